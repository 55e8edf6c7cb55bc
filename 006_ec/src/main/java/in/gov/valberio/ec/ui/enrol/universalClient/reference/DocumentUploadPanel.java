/*
 * Assembles the document-upload stage: a vertical column holding the proof-of-birth panel and the
 * identity-verification panel. When proof of birth is required, that column sits beside a notice
 * board of broadcast messages in a fixed split pane. Layout and enabled states are decided once,
 * inside create(), from EnrollmentService flags. The getters return the sub-panels built by the
 * latest call and return null before create() has run.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.reference;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.ui.enrol.operator.NoticeBoardPanel;
import in.gov.valberio.ec.ui.enrol.references.ReferenceStagesUC;
import in.gov.valberio.ec.ui.enrol.universalClient.customUI.ShadowPanel;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.EmptyBorder;

/**
 *
 * Provides GUI for document upload <br/>
 *
 */
public class DocumentUploadPanel implements IViewElementComposite {

	private IResourceBundleContext enrolRbctx;
	/** Panel containing Pob GUI */
	private PobPanel pobPanel;
	/** Panel containing id verification GUI */
	private IdVerificationPanel idVerificationPanel;
	/** Notice board to show broadcast messages and recommended documents **/
	private NoticeBoardPanel noticeBoard;

	public DocumentUploadPanel(IResourceBundleContext enrolRbctx) {
		this.enrolRbctx = enrolRbctx;
	}
	

	/**
	 * Create document upload panel
	 *
	 * @return document upload panel
	 */
	public JComponent create(EnrollmentService enrollmentService) {
		ShadowPanel mainPanel = new ShadowPanel();
		mainPanel.setReferenceStage(ReferenceStagesUC.DOCUMENT_UPLOAD);
		mainPanel.setLayout(new FlowLayout());

		JPanel documentsDropdownPanel = new JPanel();
		documentsDropdownPanel.setBackground(Color.WHITE);
		documentsDropdownPanel.setLayout(new BoxLayout(documentsDropdownPanel, BoxLayout.Y_AXIS));

		// Each sub-panel's create() runs before its setEnable because its widgets only exist after
		// create(). The additional proof-of-birth controls are enabled by their own service flag.
		pobPanel = new PobPanel(enrolRbctx);
		documentsDropdownPanel.add(pobPanel.create());
		pobPanel.setEnable(enrollmentService.getIsPobRequired());
		pobPanel.getAdditionalPobPanel().setEnable(enrollmentService.isAdditionalPobEnabled());

		idVerificationPanel = new IdVerificationPanel(enrolRbctx);
		documentsDropdownPanel.add(idVerificationPanel.create(enrollmentService));
		// Notice board with the broadcast messages beside the document dropdowns
		if(enrollmentService.getIsPobRequired()) {
			
			// The notice board is built only when proof of birth is required. If create() has only
			// ever run with that flag false, getNoticeBoardPanel returns null.
			noticeBoard = new NoticeBoardPanel(enrollmentService.getDocManager().getBroadCastMessages(), "Recommended Documents");
			noticeBoard.setBorder(new EmptyBorder(10, 10, 10, 10));
			noticeBoard.setMaximumSize(new Dimension(500,300 ) );
			
			// A resize weight of 0.7 gives the dropdown column 70% of any extra width. Disabling
			// the pane stops the user from dragging the divider.
			JSplitPane jsp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,documentsDropdownPanel, noticeBoard);
			jsp.setDividerSize(10);
			jsp.setDividerLocation(0.2);
			jsp.setResizeWeight(0.7);
			jsp.setBorder(null);
			jsp.setEnabled(false);
			
			mainPanel.add(jsp);
		} else {
			// Without a notice board, the dropdown column is added to the shadow panel directly.
			mainPanel.add(documentsDropdownPanel);
		}

		return mainPanel;
	}

	public PobPanel getPobPanel() {
		return pobPanel;
	}

	public IdVerificationPanel getIdVerificationPanel() {
		return idVerificationPanel;
	}
	
	public NoticeBoardPanel getNoticeBoardPanel() {
		return noticeBoard;
	}
}
