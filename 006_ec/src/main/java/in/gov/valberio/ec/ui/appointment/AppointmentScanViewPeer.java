/*
 * Builds the appointment-slip screen: a 700-pixel tile holding the scanner settings section, an
 * appointment header, and a form where a slip is attached or scanned and its file name, status and
 * appointment ID are shown. The setters must run before prepareImpl, which reads the injected
 * resource bundle, preferences and stores directly. Buttons are created in
 * createAppointmentDetailsArea and only then wired to handler IDs from IAppointmentConstants
 * through the event context.
 */
package in.gov.valberio.ec.ui.appointment;

import in.gov.valberio.ec.icas.preference.IOucDataStore;
import in.gov.valberio.ec.icas.preference.IPreferenceStore;
import in.gov.valberio.ec.icas.preference.IPreferenceStoreAware;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.swing.ButtonFactory;
import in.gov.valberio.ec.swing.FixedWidthTopDownTile;
import in.gov.valberio.ec.swing.shared.SectionHeader;
import in.gov.valberio.ec.ui.enrol.IEnrolConstants;
import in.gov.valberio.ec.ui.enrol.document.IDocumentsPreference;
import in.gov.valberio.ec.ui.enrol.document.ScannerConfigComposite;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysAction;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysDocuments;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysHeader;
import in.gov.valberio.litef.beans.ModalVisualExecutionContext;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.beans.stdview.StandardViewPeer;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.l10n.L10nDecorator;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * The constant interfaces are implemented so their IDs can be used unqualified in the annotations
 * and listener lookups below.
 */
public class AppointmentScanViewPeer extends StandardViewPeer implements IAppointmentConstants,IEnrolConstants,IViewElementComposite,IPreferenceStoreAware {

	
	/**
	 * Exported under a literal ID rather than a constant; the field is only assigned at the end of
	 * prepareImpl, where it becomes the parent of the modal execution context.
	 */
	@ExportViewElement(as = "hID_Enrol_TabPane", using = StandardSwingElementFactory.class)
	protected JTabbedPane tabbedPane;
	
	/**
	 * The exported text fields and button are created in createAppointmentDetailsArea, so they
	 * stay null until prepareImpl has run.
	 */
	@ExportViewElement(as = EID_APPOINTMENT_SLIP_FILENAME, using = StandardSwingElementFactory.class)
	protected JTextField fileName;
	
	@ExportViewElement(as = EID_APPOINTMENT_ID, using = StandardSwingElementFactory.class)
	protected JTextField appointmentId;
	
	@ExportViewElement(as = EID_APPOINTMENT_STATUS, using = StandardSwingElementFactory.class)
	protected JTextField status;
	
	@ExportViewElement(as = EID_APPOINTMENT_CONTINUE_BTN, using = StandardSwingElementFactory.class)
	protected JButton continueButton;
	
	/**
	 * Attach and scan buttons are not exported; they are reached only through the listeners added
	 * in prepareImpl.
	 */
	private JButton scanBtn;
	private IResourceBundleContext rbCtxt;
	private IPreferenceStore prefStore;
	private IOucDataStore oucDataStore;
	private IDocumentsPreference docPref;
	private JComponent docArea;
	private IUIPreference uiPref;
	private JButton attachBtn;
	public void setDocumentsPreference(IDocumentsPreference pref) {
		docPref = pref;
	}

	public void setOucDataStore(IOucDataStore store) {
		oucDataStore = store;
	};
	
	@Override
	public void setPreferenceStore(IPreferenceStore store) {
		prefStore = store;
	}
	
	public void setUIPreference(IUIPreference pref) {
		uiPref = pref;
	}

	public final void setResourceBundleContext(IResourceBundleContext ctxt) {
		rbCtxt = ctxt;
	}
	
	@Override
	protected void prepareImpl() {
		FixedWidthTopDownTile mainTile = new FixedWidthTopDownTile();
		mainTile.setWidth(700);
		mainTile.setScrollable(false);
		mainTile.setPadding(40, 0, 5, 0);
		mainTile.prepare();
		
		IEventContext evtCtxt = getEventContext();
		
		// Throws NullPointerException if setUIPreference was not called before prepare.
		L10nDecorator ldeco = new L10nDecorator(rbCtxt, uiPref.getApplicationLocalize(false));
		
		SectionHeader scannerHeader = new SectionHeader(null, null);
		scannerHeader.setText(rbCtxt.getMessage(LabelKeysHeader.SCANNER_CONFIG));
		mainTile.addTopComponent(scannerHeader);
		
		// The scanner composite shares docPref, oucDataStore and prefStore with this view, so all
		// three must be injected before prepare.
		mainTile.addTopComponent(new ScannerConfigComposite(rbCtxt, 
				docPref,
				oucDataStore, 
				getView(), 
				prefStore,false).toSwing());
		
		mainTile.addTopComponent(Box.createVerticalStrut(0));
		SectionHeader docHeader = new SectionHeader(null, null);
		docHeader.setText(rbCtxt.getMessage(LabelKeysHeader.APPOINTMENT));
		mainTile.addTopComponent(docHeader);
		
		// The content pane is taken from the tile before the details area exists; the area is
		// appended to the same tile afterwards.
		JComponent docPanel = mainTile.toSwing();
		setContentPane(docPanel);
		
		docArea = createAppointmentDetailsArea();
		mainTile.addTopComponent(docArea);
		// Listeners are attached only after createAppointmentDetailsArea, because attachBtn,
		// scanBtn and continueButton are null until that call creates them.
		attachBtn.addActionListener(evtCtxt.getEventListener(HID_APPOINTMENT_SLIP_ATTACH, ActionListener.class)); 
		scanBtn.addActionListener(evtCtxt.getEventListener(HID_APPOINTMENT_SLIP_SCAN, ActionListener.class));
		continueButton.addActionListener(evtCtxt.getEventListener(HID_APPOINTMENT_CONTINUE, ActionListener.class));
		
		// Never added to the content pane; it only owns the modal execution context, at a
		// preferred size of 1000 by 650.
		tabbedPane = new JTabbedPane();
		tabbedPane.setPreferredSize(new Dimension(1000, 650));
		
		ModalVisualExecutionContext mvex = new ModalVisualExecutionContext(tabbedPane, false);
		mvex.setL10nDecorator(ldeco);
		setVisualExecutionContext(mvex);
	}
	
	private JComponent createAppointmentDetailsArea() {
		// Each guide array lists column widths, then row heights, and cells are addressed as
		// "column, row, horizontal, vertical". The 470 and 520 columns sit between two -1 columns,
		// and the two form parts go into column 1, rows 1 and 2 (25 and 160 high).
		double[][] stdGuides = new double[][] {
				new double[] { -1, 470, 5, 520, -1 },
				new double[] { 15, 25, 160 }
		};
		
		// The slip row fits in the 470 column: 145 label + 10 gap + 80 button cell + 15 gap + 200
		// note = 450.
		double[][] formSlipGuides = new double[][] { new double[] { 145, 10, 80, 15, 200 } ,new double[]{22}};
		// Detail rows alternate 12-high spacers with 22-high rows. The four entries use indices 2,
		// 4, 6 and 8, all 22 high, with labels in column 0 and inputs in the 315-wide column 2.
		double[][] formDetailGuides = new double[][] { new double[] { -1, 10, 315 } ,new double[]{12,12,22,12,22,12,22,12,22,12,22,12,22}};
		
		TransparentBox result = new TransparentBox(new TableLayout(stdGuides));
		
		TransparentBox leftFormSlip = new TransparentBox(new TableLayout(formSlipGuides));
		TransparentBox leftFormDetail = new TransparentBox(new TableLayout(formDetailGuides));
		
		String attachIcon = "res/ecmp/images/but-attach.png";
		attachBtn = new ButtonFactory(rbCtxt).createButton(attachIcon, rbCtxt.getMessage(LabelKeysDocuments.ATTACH));
		
		String scanIcon = "res/ecmp/images/but-scan.png";
		scanBtn = new ButtonFactory(rbCtxt).createButton(scanIcon, rbCtxt.getMessage(LabelKeysDocuments.SCAN));
		
		continueButton = new JButton(rbCtxt.getMessage(LabelKeysAction.CONTINUE));
		
		// These four labels use fixed English text, unlike the buttons and headers, which come
		// from the resource bundle.
		JLabel fileNameLabel = new JLabel();
		fileNameLabel.setText("File name");

		JLabel statusLabel = new JLabel();
		statusLabel.setText("Status");
		
		JLabel appointmentIdLabel = new JLabel();
		appointmentIdLabel.setText("Appointment ID");
		
		JLabel attachmentType = new JLabel();
		attachmentType.setText("Only PDF document can be attached.");
		
		fileName = new JTextField();
		appointmentId = new JTextField();
		status = new JTextField();
		
		result.add(leftFormSlip, "1, 1, left, bottom");
		result.add(leftFormDetail, "1, 2, full, top");
		
		leftFormSlip.add(new JLabel(rbCtxt.getMessage(LabelKeysDocuments.APPOINTMENT_SLIP)),"0, 0, right, full");
		// Attach and scan buttons share one cell, aligned to its left and right edges
		leftFormSlip.add(attachBtn, "2, 0, left, full");
		leftFormSlip.add(scanBtn, "2,0, right, full");
		
		leftFormSlip.add(attachmentType,"4, 0, left, full");
		
		leftFormDetail.add(fileNameLabel, "0, 2, right, full");
		leftFormDetail.add(fileName,"2, 2, full, full");
		leftFormDetail.add(statusLabel, "0, 4, right, full");
		leftFormDetail.add(status, "2, 4, full, full");
		leftFormDetail.add(appointmentIdLabel, "0, 6, right, full");
		leftFormDetail.add(appointmentId, "2, 6, full, full");
		leftFormDetail.add(continueButton, "2, 8, center, full");
		
		// All three fields and the continue button start disabled; nothing in this class enables
		// them again.
		fileName.setEnabled(false);
		continueButton.setEnabled(false);
		status.setEnabled(false);
		appointmentId.setEnabled(false);
		return result;
	}

	

	/**
	 * The flag is ignored, so each widget keeps the enabled state set in
	 * createAppointmentDetailsArea.
	 */
	@Override
	protected void enableImpl(boolean flag) {
	}

	@Override
	protected void disposeImpl() {
	}

}
