/*
 * Builds and drives the modal dialog that shows document quality-check results. prepareImpl lays
 * out an optional error banner, the results table and blue panel-style Override and Close
 * controls, then fills the table from the document manager's result map, keyed by proof type. The
 * enrolment service and resource bundle context must be injected through the setters before
 * prepareImpl runs. Clicks on the coloured panels are forwarded to hidden JButtons, whose handlers
 * record the override choice and call the window's "closeWin" listener.
 */
package in.gov.valberio.ec.ui.enrol.references;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.document.ProofDocument;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.References;
import in.gov.valberio.litef.beans.ModalVisualExecutionContext;
import in.gov.valberio.litef.beans.stdview.StandardViewPeer;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.border.RoundedBorder;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;
import in.gov.valberio.swing.l10n.MsgKeysCommon;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.commons.lang.StringUtils;

/**
 * View peer for the dialog box that shows the result of Qc in the Online
 * Document Qc Result table.
 */
public class QCViewPeer extends StandardViewPeer {

	protected QCPanel qcPanel;

	protected QCMismatchMessagePanel qcMismatchMessagePanel;

	private IResourceBundleContext rbCtxt;

	private EnrollmentService enrollmentService;

	private ActionListener closeListener;

	/**
	 * Never added to the content pane; they stay hidden and act only as action sources that the
	 * coloured panels fire with doClick.
	 */
	JButton close;
	JButton overrideBtn;
	private JPanel closePanel, overridePanel, overrideRow, closeRow;
	private JLabel closeLabel, overrideLabel;

	private static final Color customBlue = new Color(19, 126, 178);

	@Override
	protected void prepareImpl() {
		qcMismatchMessagePanel = new QCMismatchMessagePanel(rbCtxt);
		qcPanel = new QCPanel();

		TransparentBox cntPane = new TransparentBox();

		Dimension resolution = Toolkit.getDefaultToolkit().getScreenSize();

		// Half the screen in each direction, since height * 10 / 20 halves it: a 1920 x 1080
		// screen gives 960 x 540.
		cntPane.setPreferredSize(new Dimension((int) (resolution.getWidth()) / 2, (int) (resolution.getHeight() * 10) / 20));

		// The error banner appears only when the result map holds at least one entry.
		if (enrollmentService.getDocManager().getDvsResultMap().size() > 0) {
			cntPane.add(Box.createVerticalStrut(5));
			cntPane.add(qcMismatchMessagePanel.create());
		}
		cntPane.add(Box.createVerticalStrut(5));
		cntPane.add(qcPanel.create());
		cntPane.add(Box.createVerticalStrut(5));


		// Create QcResult page button override/close.
		overrideBtn = new JButton("Override");
		overrideBtn.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1.0f).rounding(5, 5));
		overrideBtn.setFocusable(true);
		overrideBtn.setVisible(false);


		// button customization

		overridePanel = new JPanel();
		overrideLabel = new JLabel("Override");
		closePanel = new JPanel();
		closeLabel = new JLabel("Close");
		overrideRow = new JPanel();
		closeRow = new JPanel();

		addPanelToRow(overrideRow, overridePanel);
		addPanelToRow(closeRow, closePanel);
		buttonViewPeer(overridePanel, overrideLabel);
		buttonViewPeer(closePanel, closeLabel);
		addListener(overridePanel);
		addListener(closePanel);

		// A single result value containing "Technical Error" is enough to withhold the Override
		// row.
		boolean isDvsFail = enrollmentService.getDocManager().getDvsResultMap().values().stream()
											  .anyMatch(error -> error.contains("Technical Error"));

		// Override is offered only when errors exist and none is technical. The banner appears
		// under the same non-empty condition, so the banner label that parents the override prompt
		// exists whenever Override can be clicked.
		if ((enrollmentService.getDocManager().getDvsResultMap().size() > 0) && !isDvsFail)
			cntPane.add(overrideRow);


		cntPane.add(Box.createVerticalStrut(5));

		close = new JButton("close");
		close.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1.0f).rounding(5, 5));
		close.setFocusable(true);
		close.setVisible(false);

		cntPane.add(closeRow);
		// The layout is set after the children are added; BoxLayout still stacks them top to
		// bottom in insertion order.
		cntPane.setLayout(new BoxLayout(cntPane, BoxLayout.Y_AXIS));

		setContentPane(cntPane);
		super.setVisualExecutionContext(new ModalVisualExecutionContext(cntPane, false));

		// Both click handlers call this listener to end the dialog.
		closeListener = evtCtxt.getEventListener("closeWin", ActionListener.class);
		close.addActionListener(this::onCloseButtonClick);
		overrideBtn.addActionListener(this::onOverrideButtonClick);

		// Runs last, after qcPanel.create() has built the table model this method writes to.
		populateDataToTable(enrollmentService.getDocManager().getDvsResultMap());
	}

	/**
	 * Styles a panel as a blue button with a white bold label, at least 100 by 31 and able to
	 * grow. The label becomes the panel's component 0, which selectPanel and unSelectPanel
	 * recolour.
	 */
	private void buttonViewPeer(JPanel panel, JLabel label) {
		// Font customization
		label.setFont(new Font("Segoe UI", Font.BOLD, 14));
		label.setForeground(Color.white);
		label.setHorizontalAlignment(SwingConstants.CENTER);

		panel.setBackground(customBlue);
		GroupLayout savePanelLayout = new GroupLayout(panel);
		panel.setLayout(savePanelLayout);

		savePanelLayout.setHorizontalGroup(savePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(label, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE));
		savePanelLayout.setVerticalGroup(savePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(label, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 31, Short.MAX_VALUE));

	}

	/**
	 * Centres the panel horizontally with equal flexible gaps on both sides and leaves a bottom
	 * gap of at least 17.
	 */
	private void addPanelToRow(JPanel row, JPanel panel) {
		GroupLayout buttonLayout2 = new GroupLayout(row);
		row.setLayout(buttonLayout2);
		buttonLayout2.setHorizontalGroup(buttonLayout2.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(buttonLayout2.createSequentialGroup()
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(panel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		buttonLayout2.setVerticalGroup(buttonLayout2.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(buttonLayout2.createSequentialGroup().addContainerGap()
						.addComponent(panel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addContainerGap(17, Short.MAX_VALUE)));
	}

	/**
	 * A press inverts the colours; the release fires the matching hidden button and then restores
	 * them. Swing delivers the release to the panel that was pressed, so the action fires even if
	 * the pointer has left it.
	 */
	private void addListener(JPanel panel) {
		panel.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				super.mousePressed(e);
				selectPanel(panel);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				super.mouseReleased(e);

				if (panel == overridePanel) {
					overrideBtn.doClick();
				} else if (panel == closePanel) {
					close.doClick();
				} else
					return;

				unSelectPanel(panel);
			}
		});
	}

	private void selectPanel(JPanel panel) {
		panel.setBackground(Color.white);
		panel.getComponent(0).setForeground(customBlue);
	}

	private void unSelectPanel(JPanel panel) {
		panel.setBackground(customBlue);
		panel.getComponent(0).setForeground(Color.white);
	}

	@Override
	protected void enableImpl(boolean flag) {

	}

	@Override
	protected void disposeImpl() {

	}
	
	/**
	 * Builds three rows, POI, POA and POB, or four when a fourth proof applies: POR when
	 * isHofEnrollment() is true, otherwise POF for a foreign resident. isHofEnrollment() is tested
	 * first, so it wins when both hold. A type missing from the map gets a null list and shows as
	 * Verified.
	 */
	public void populateDataToTable(Map<String, List<String>> dvsUnmatched) {

		String[][] data = new String[3][3];

		if(enrollmentService.isHofEnrollment()){
			data = new String[4][3];
			setQCResultTableModel(data[3], "POR", dvsUnmatched.get("POR"));
		} else if (enrollmentService.isForeignResident()) {
			data = new String[4][3];
			setQCResultTableModel(data[3], "POF", dvsUnmatched.get("POF"));
		}

		setQCResultTableModel(data[0], "POI", dvsUnmatched.get("POI"));
		setQCResultTableModel(data[1], "POA", dvsUnmatched.get("POA"));
		setQCResultTableModel(data[2], "POB", dvsUnmatched.get("POB"));
		
		((OnlineQCResultTableModel) qcPanel.qcResultsTable.getModel()).setValues(data);

	}

	/**
	 * Fills one row: column 0 holds the proof label, column 1 the document name, column 2 the
	 * outcome. A non-null list joins each comment plus a newline and appends a red re-upload
	 * prompt; null gives a green Verified. An empty document id shows N/A instead, whatever the
	 * list held. For ["Name mismatch"], column 2 becomes <html>Name mismatch\n<br><p
	 * color="red">Please upload document again </p></html>.
	 */
	private void setQCResultTableModel(String[] data, String type, List<String> comments) {

		String displayMsg = "";
		if (comments != null) {
			for (String comment : comments) {
				displayMsg += comment;
				displayMsg += "\n";
			}
			displayMsg+="<br><p color=\"red\">Please upload document again </p>";

		} else
			displayMsg = "<br><p color=\"green\">Verified</p>";


		References references = enrollmentService.getReferences();

		switch (type) {

		case "POI":
			data[0] = "Identity Proof";
			data[1] = documentNameForDisplay(references.getPoi().getProof());
			displayMsg = (references.getPoi().getProof().getDocId().length() == 0) ? "N/A" : displayMsg;
			break;

		case "POB":
			data[0] = "Birth Proof";
			data[1] = documentNameForDisplay(references.getPob().getProof());
			displayMsg = (references.getPob().getProof().getDocId().length() == 0) ? "N/A" : displayMsg;
			break;

		case "POA":
			data[0] = "Address Proof";
			data[1] = documentNameForDisplay(references.getPoa().getProof());
			displayMsg = (references.getPoa().getProof().getDocId().length() == 0) ? "N/A" : displayMsg;
			break;

		case "POR":
			data[0] = "Relation Proof";
			data[1] = documentNameForDisplay(references.getPor().getProof());
			displayMsg = (references.getPor().getProof().getDocId().length() == 0) ? "N/A" : displayMsg;

			break;

		case "POF":
			data[0] = "Additional Proof";
			data[1] = documentNameForDisplay(references.getPof().getProof());
			displayMsg = (references.getPof().getProof().getDocId().length() == 0) ? "N/A" : displayMsg;
			break;

		default:
			break;

		}
		
		data[1] = "<html>" + data[1] + "</html>";
		data[2] = "<html>" + displayMsg + "</html>";
	}
	
	/**
	 * Asks a yes/no question parented to the banner label's root pane. Only a YES answer sets the
	 * override flag true, any other answer stores false, and the dialog closes either way.
	 */
	private void onOverrideButtonClick(ActionEvent actionEvent) {
		boolean overrideQcErrors = L10nOptionPaneBuilder.getInstance()
				.showYesNoUC("Are you Sure ?\nDo you want to override the document errors?",
						qcMismatchMessagePanel.qcErrorMsgLabel.getRootPane())
				.equals(MsgKeysCommon.YES);
		// set Override flag in docManager
		enrollmentService.getDocManager().setDocValidationOverride(overrideQcErrors);
		closeListener.actionPerformed(actionEvent);
	}

	private void onCloseButtonClick(ActionEvent actionEvent) {
		closeListener.actionPerformed(actionEvent);
	}

	
	/**
	 * Same effect as setRbCtxt; one of the two must run before prepareImpl, which hands the
	 * context to the banner panel.
	 */
	public void setResourceBundleContext(IResourceBundleContext ctxt) {
		rbCtxt = ctxt;
	}

	public void setRbCtxt(IResourceBundleContext rbCtxt) {
		this.rbCtxt = rbCtxt;
	}

	/**
	 * Required before prepareImpl, which reads the result map, enrolment kind and references
	 * through this service.
	 */
	public void setEnrollmentService(EnrollmentService enrollmentService) {
		this.enrollmentService = enrollmentService;
	}
	
	/**
	 * A null proof, a blank name or a name equal to "Select" in any letter case all show as N/A.
	 */
	private String documentNameForDisplay(ProofDocument proofDocument) {
		if(proofDocument==null)
			return "N/A";
		String docName=proofDocument.getDocName();
		if(StringUtils.isBlank(docName)|| StringUtils.equalsIgnoreCase(docName,"Select"))
			return "N/A";
		return docName;
	}

}
