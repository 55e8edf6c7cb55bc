/*
 * Builds the personal-details input panel: name, gender, year of birth, email, mobile, care-of,
 * state, district and pincode, placed in a TableLayout inside one TransparentBox. Fields annotated
 * with ExportViewElement are published under element names, which ValidationDelegate uses to read
 * their text or selection. The constructor wires focus, item and popup listeners taken from the
 * event context and applies inline validations. setStateList and setPaeList refill the two combos
 * with a "Select" placeholder at index 0, and resetAllFields relies on that placeholder.
 */
package in.gov.valberio.ec.ui.findaadhaar;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.pincode.PostalAddressElement;
import in.gov.valberio.ec.swing.MandatoryLabelBuilder;
import in.gov.valberio.ec.ui.shared.InlineValidations;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysPrintAadhaarTab;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.notify.OverlayResetDocumentListener;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class PersonalDetailsComposite implements IGetAadhaarTabConstants , IViewElementComposite{
	/**
	 * Supplies both the year field and the options panel that holds it in the layout.
	 */
	private final YOBPanelBuilder yobPanelBuilder;
	/**
	 * Kept only so resetAllFields can clear it; it is not exported as a view element.
	 */
	private final JTextField yobField;
	/**
	 * The one container returned by both getBasePanel and toSwing, and hidden by hideAllFields.
	 */
	private final TransparentBox result;
	
	/**
	 * The export names are the keys ValidationDelegate looks up in the element map, and they must
	 * match exactly, including the differing "Paadhar" and "Paadhaar" spellings.
	 */
	@ExportViewElement(as = "eID_PaadharTab_Name", using = StandardSwingElementFactory.class)
	protected JTextField nameField;
	@ExportViewElement(as = "eID_PaadharTab_Email", using = StandardSwingElementFactory.class)
	protected JTextField emailField;

	@ExportViewElement(as = "eID_PaadharTab_Mobile", using = StandardSwingElementFactory.class)
	protected JTextField mobField;
	
	@ExportViewElement(as = "eID_PaadharTab_Gender", using = StandardSwingElementFactory.class)
	protected JComboBox<String> genderField;
	
	@ExportViewElement(as = "eID_PaadhaarTab_Careof", using = StandardSwingElementFactory.class)
	protected JTextField cofField;
	@ExportViewElement(as = "eID_PaadharTab_Pincode", using = StandardSwingElementFactory.class)
	protected JTextField pincodeField;
	@ExportViewElement(as = "eID_PaadharTab_State", using = StandardSwingElementFactory.class)
	protected JComboBox<String> stateField;
	
	@ExportViewElement(as = "eID_PaadharTab_District", using = StandardSwingElementFactory.class)
	protected JComboBox<String> districtField;

	

	PersonalDetailsComposite(IResourceBundleContext rbCtxt, IEventContext evtCtxt) {
		final MandatoryLabelBuilder manBuilder = new MandatoryLabelBuilder(rbCtxt);
		JLabel nameLabel = manBuilder.create(LabelKeysPrintAadhaarTab.NAME.toString());
		nameField = new JTextField();
		// Name and pincode share the same lost-focus listener from the event context.
		nameField.addFocusListener(evtCtxt
				.getEventListener("hID_Paadhaar_LostFocus", FocusListener.class));
		nameField.getDocument().addDocumentListener(new OverlayResetDocumentListener(nameField));
		
		JLabel yobLabel = new JLabel(rbCtxt.getMessage(LabelKeysPrintAadhaarTab.YOB));
		yobPanelBuilder = new YOBPanelBuilder(rbCtxt);
		yobField = yobPanelBuilder.getYobField();
		
		JLabel genderLabel = manBuilder.create(LabelKeysPrintAadhaarTab.GENDER.toString());
		genderField = new JComboBox<String>();
		// "Select" at index 0 stands for no choice: validateGender treats it, ignoring case, as a
		// missing gender, and resetAllFields returns to it.
		genderField.addItem("Select");
		genderField.addItem("Male");
		genderField.addItem("Female");
		genderField.addItem("Transgender");

		// The gender change event is raised when the drop-down list closes rather than through an
		// item listener; the other two callbacks do nothing.
		genderField.addPopupMenuListener(new PopupMenuListener() {
			
			@Override
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {

			}
			
			@Override
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
				evtCtxt.getEventListener("eID_GenderPaadhaar_ItemChange", PopupMenuListener.class)
						.popupMenuWillBecomeInvisible(e);
				
			}
			
			@Override
			public void popupMenuCanceled(PopupMenuEvent e) {
				
			}
		});
		
		JLabel coLabel = new JLabel(rbCtxt.getMessage(LabelKeysPrintAadhaarTab.CAREOF));
		cofField = new JTextField();
		
		JLabel emailLabel = new JLabel(rbCtxt.getMessage(LabelKeysPrintAadhaarTab.EMAIL));
		emailField = new JTextField();

		JLabel mobNoLabel = new JLabel(rbCtxt.getMessage(LabelKeysPrintAadhaarTab.MOBILE));
		mobField = new JTextField();
		
		JLabel stateLabel = new JLabel(rbCtxt.getMessage(LabelKeysPrintAadhaarTab.STATE));
		stateField = new JComboBox<String>();
		// Item events fire on every selection change, including those caused by setStateList
		// refilling the combo.
		stateField.addItemListener(evtCtxt.getEventListener("hID_statePaadhaar_LostFocus", ItemListener.class));
		
		// District and pincode are alternatives: validatePinDistStatus accepts either a
		// six-character pincode or a district other than "Select", and districtMsgLabel states
		// this below the pair.
		final JLabel districtLabel = manBuilder.create(LabelKeysPrintAadhaarTab.DISTRICT_PIN.toString());
		districtField = new JComboBox<String>();
		
		pincodeField = new JTextField();
		pincodeField.addFocusListener(evtCtxt.getEventListener("hID_Paadhaar_LostFocus", FocusListener.class));
		pincodeField.getDocument()
				.addDocumentListener(new OverlayResetDocumentListener(pincodeField));

		JLabel districtMsgLabel = new JLabel(
				rbCtxt.getMessage(LabelKeysPrintAadhaarTab.MANDATORY_EITHER));

		InlineValidations ilv = new InlineValidations(rbCtxt);
		ilv.applyFullNameILV(nameField);
		ilv.applyEmailILV(emailField);
		ilv.applyMobileILV(mobField, null);
		ilv.applyFullNameILV(cofField);
		// The length 6 given here matches the six-character pincode length that
		// validatePinDistStatus checks.
		ilv.applyPIN(pincodeField, 6);

		// Labels sit in column 0 and fields in column 2, some spanning to column 4; each label and
		// field pair uses an odd row index, which falls on the 22 entries of the second array.
		double[][] guides = { { 90, 5, 180, 5, -1 }, 
				{ 10, 22, 10, 22, 10, 22, 10, 22, 10, 22, 10, 22, 5, 22, 10, 22, 10, 22, -1 }, };
		result = new TransparentBox(new TableLayout(guides));
		
		
		result.add(nameLabel, "0, 1, right, full");
		result.add(nameField, "2, 1, 4, 1");
		result.add(genderLabel, "0, 3, right, full");
		
		double[][] guides1 = { { 100, 5, -1}, {22}};
		// Gender gets a nested one-row panel, so the combo fills only that panel's first column
		// instead of the full width that the other fields span.
		JPanel genderBox = new JPanel(new TableLayout(guides1));
		genderBox.add(genderField, "0, 0, full, full");
		genderField.setSize(40, 22);
		result.add(genderBox, "2, 3, 4, 3");
		result.add(yobLabel, "0, 5, right, full");
		result.add(yobPanelBuilder.getOptionsPanel(), "2, 5, full, full");
		result.add(emailLabel, "0, 7, right, full");
		result.add(emailField, "2, 7, 4, 7");
		result.add(mobNoLabel, "0, 9, right, full");
		result.add(mobField, "2, 9, 4, 9");
		result.add(coLabel, "0, 11, right, full");
		result.add(cofField, "2, 11, 4, 11");
		result.add(stateLabel, "0, 13, right, full");
		result.add(stateField, "2, 13, 4, 13");
		result.add(districtLabel, "0, 15, right, full");
		// District and pincode share row 15, with district in column 2 and pincode in column 4.
		result.add(districtField, "2, 15, full, full");
		result.add(pincodeField, "4, 15, full, full");
		result.add(districtMsgLabel, "2, 17, 4, 17");
	

	}
	
	/**
	 * Clears the district combo, puts "Select" first, then appends each element's address value in
	 * list order; duplicates are added as they come, and a null list throws NullPointerException
	 * after the combo is already cleared.
	 */
	void setPaeList(List<PostalAddressElement> paeList) {
		
		districtField.removeAllItems();
		districtField.addItem("Select");
		districtField.setSelectedIndex(0);
		paeList.forEach(postalAddressElement ->districtField.addItem(postalAddressElement.getAddressValue()));
		
		
	}
	/**
	 * Works the same way as setPaeList, but for states; these selection changes reach the state
	 * item listener registered in the constructor.
	 */
	void setStateList(List<PostalAddressElement> stateList) {
		stateField.removeAllItems();
        stateField.addItem("Select");
        stateField.setSelectedIndex(0);
		stateList.forEach(postalAddressElement ->stateField.addItem(postalAddressElement.getAddressValue()));
	 
	}

	
	
	JComponent getBasePanel() {
		return result;
	}

	public JComponent toSwing() {
		return result;
	}

	/**
	 * Hides only the container; the values in the fields are kept.
	 */
	void hideAllFields() {
		result.setVisible(false);
	}
	
    /**
     * setSelectedIndex(0) throws IllegalArgumentException on an empty combo, so setStateList and
     * setPaeList must have run before this is called.
     */
    void resetAllFields() {
        nameField.setText(null);
        emailField.setText(null);
        mobField.setText(null);
        cofField.setText(null);
        pincodeField.setText(null);
        stateField.setSelectedIndex(0);
        districtField.setSelectedIndex(0);
         genderField.setSelectedIndex(0);
        yobField.setText(null);
    }
    
    
   
}
