/*
 * Lays out the popup where the resident's Aadhaar number is entered: a titled dashed-border panel,
 * the main and HOF number fields side by side, an OK button and a hidden valid/invalid label.
 * prepareImpl builds these parts, hands them to ResidentUidPopupController, which attaches
 * validation and the OK action, and then sets the focus order. The enrollment service must be set
 * before prepareImpl because the controller reads it at construction. The resource bundle context
 * is passed on to PanelBuilder while the fields are built.
 */
package in.gov.valberio.ec.ui.enrol.resident;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.swing.shared.PanelBuilder;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysDemoTab;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.beans.stdview.StandardViewPeer;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.swing.EidUidFieldBuilder;
import in.gov.valberio.swing.ExplicitFocusTraversalPolicy;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.border.DashedBorder;
import in.gov.valberio.swing.notify.OverlayResetDocumentListener;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class ResidentUidViewPeer extends StandardViewPeer implements IViewElementComposite, IResidentLoginConstants {

	protected IResourceBundleContext rbCtxt;
	private IUIPreference uiPref;
	protected IEventContext evtCtxt;
	protected EnrollmentService enrollmentService;
	
	/**
	 * These are exposed through ExportViewElement under the interface's constant names, and
	 * prepareImpl creates the instances they hold.
	 */
	@ExportViewElement(as = RESIDENT_UID, using = StandardSwingElementFactory.class)
	protected JFormattedTextField aadhaarNoField;

	@ExportViewElement(as = HOF_UID, using = StandardSwingElementFactory.class)
	protected JFormattedTextField hofAadhaarNoField;
	
	@ExportViewElement(as =VALID_UID , using = StandardSwingElementFactory.class)
	protected JLabel isValidUid;
	
	/**
	 * Not exported; the controller attaches its action listeners to it directly.
	 */
	protected JButton okButton;

	/**
	 * Sets the UI preferences.
	 * 
	 * @param pref  the UI preference
	 */
	public void setUIPreference(final IUIPreference pref) {
		uiPref = pref;
	}
	
	public void setResourceBundleContext(final IResourceBundleContext ctxt) {
		rbCtxt = ctxt;
	}
	
	@Override
	protected void prepareImpl() {
		setMenuBar(null);
		
		// Five column guides and seven row guides. The constraint strings given to cntPane.add
		// refer to them by index, and column 2 is the 600-wide middle column.
		double[][] mainGuides = { 
				{ -1, 3, 600, 3, -1 }, 
				{ 5, 100, 15, -1, 5, 25, 10 } 
		};
		
		final TransparentBox cntPane = new TransparentBox(new TableLayout(mainGuides));

		// designing
		DashedBorder innerBorder = new DashedBorder().lineColor("#000000").lineThickness(1f).dashInterval("5, 5");
		Font titleFont = new JLabel().getFont().deriveFont(Font.BOLD, 18.0f);

		TransparentBox uidMessagePanel = new TransparentBox(new FlowLayout(FlowLayout.CENTER, 0, 5));
		uidMessagePanel.setBorder(new TitledBorder(innerBorder, "Enter Aadhaar Number", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP, titleFont));
		
		// ok button
		okButton = new JButton("OK");
		okButton.setPreferredSize(new Dimension(60,25));
		okButton.setFocusable(true);
		
		// valid/invalid
		isValidUid = new JLabel("check");
		// Created hidden, so the Valid or Invalid text the controller writes is not seen unless
		// the label is made visible.
		isValidUid.setVisible(false);
		
		// textfield
		aadhaarNoField = EidUidFieldBuilder.createUidField();
		aadhaarNoField.getDocument().addDocumentListener(new OverlayResetDocumentListener(aadhaarNoField));
		// setValue(null) starts each field with no value.
		aadhaarNoField.setValue(null);
		hofAadhaarNoField = EidUidFieldBuilder.createUidField();
		hofAadhaarNoField.getDocument().addDocumentListener(new OverlayResetDocumentListener(hofAadhaarNoField));
		hofAadhaarNoField.setValue(null);
		// Disabled, so no HOF number can be typed, yet the controller still reads this field when
		// the main field loses focus in a universal client transaction.
		hofAadhaarNoField.setEnabled(false);
		hofAadhaarNoField.setToolTipText("Available in upcoming version");
		
		JPanel uidPanel = new JPanel(new GridLayout(1,2));
	    uidPanel.add(createAadhaarNoPanel(aadhaarNoField, LabelKeysDemoTab.UID.toString(), true));
	    uidPanel.add(createAadhaarNoPanel(hofAadhaarNoField, LabelKeysDemoTab.HOF_UID.toString(), false));
	    
		//add components to content pane
		cntPane.add(uidMessagePanel, "2, 1, full, full");
		cntPane.add(uidPanel, "2, 0, 2, 2 center, center");
		cntPane.add(okButton, "2, 5, center, center");
		cntPane.add(isValidUid, "2, 6, center, center");

		setContentPane(cntPane);
		// Created only after the fields and button exist, because its constructor attaches
		// listeners to them and reads enrollmentService.
		new ResidentUidPopupController(this);
		
		// Runs after setContentPane, so the policy is built on the final content pane.
		addTraversal();
		
	}
	
	/**
	 * Puts the field in the first cell of a one-row guide of 95, 5 and -1, then passes it to
	 * PanelBuilder with its label key and mandatory flag. The main field is marked mandatory and
	 * the HOF field is not.
	 */
	JComponent createAadhaarNoPanel(JFormattedTextField field, String label, boolean isMandatory){
		
		double[][] guides = {
		        {95, 5, -1},
		        {22}
		};
		
		JPanel aadhaarPanelBox = new JPanel(new TableLayout(guides));
		aadhaarPanelBox.add(field, "0, 0, f, f");		
		
		return new PanelBuilder().createPanel(label, aadhaarPanelBox, isMandatory, rbCtxt);
	}

	@Override
	protected void enableImpl(boolean flag) {
	}

	@Override
	protected void disposeImpl() {
	}
	
	public void setEnrollmentService(EnrollmentService enrollmentService) {
		this.enrollmentService = enrollmentService;
	}
	/**
	 * Gives the controller the event context, from which it looks up the OK button listeners by
	 * name.
	 */
	public IEventContext getEvtCtxt() {
		return this.getEventContext();
	}

	/**
	 * Only the main field and the OK button are listed; the disabled HOF field is left out.
	 */
	private void addTraversal() {
		final ExplicitFocusTraversalPolicy eftp = new ExplicitFocusTraversalPolicy(this.getContentPane());
		eftp.addComponent(aadhaarNoField)
			.addComponent(okButton);
	}
	
}
