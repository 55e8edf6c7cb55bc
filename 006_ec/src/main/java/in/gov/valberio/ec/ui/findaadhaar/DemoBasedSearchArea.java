/*
 * Lays out the demographic search form as a label/field table: name, gender, year of birth, email,
 * mobile, care-of, state, and district with pincode on one row. Inline validators are attached to
 * the text fields. The state and district combos start empty and are filled through setStateList
 * and setPaeList. Each of these puts "Select" at index 0, and resetAllFields relies on that index.
 * The owner shows or hides the whole form through the single box returned by toSwing().
 */
package in.gov.valberio.ec.ui.findaadhaar;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.pincode.PostalAddressElement;
import in.gov.valberio.ec.swing.MandatoryLabelBuilder;
import in.gov.valberio.ec.ui.shared.InlineValidations;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysPrintAadhaarTab;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.table.TableLayout;

import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DemoBasedSearchArea implements IGetAadhaarTabConstants, IViewElementComposite {

	
	
    public static final String COMBO_BOX_SELECT = "Select";
    public final YOBPanelBuilder yobPanelBuilder;
    public final JTextField yobField;
    private final TransparentBox result;
    protected JTextField nameField;
    protected JTextField emailField;
    protected JTextField mobField;
    protected JComboBox<String> genderField;
    protected JTextField cofField;
    protected JTextField pincodeField;
    protected JComboBox<String> stateField;
    protected JComboBox<String> districtField;
    

    DemoBasedSearchArea(IResourceBundleContext rbCtxt) {
        // The columns are a 90 px label column, a 5 px gap, a 180 px field column, a 5 px gap and
        // a fill column. The rows alternate spacers with 22 px component rows, so components sit
        // on odd rows 1 to 17. For example, "2,1,4,1" spans columns 2 through 4 of row 1.
        double[][] guides = {
            {90, 5, 180, 5, -1},
            {10, 22,
                10, 22,
                10, 22,
                10, 22,
                10, 22,
                10, 22,
                5, 22,
                10, 22,
                10, 22,
                -1}
        };      
        result = new TransparentBox(new TableLayout(guides));    
       
        MandatoryLabelBuilder manBuilder = new MandatoryLabelBuilder(rbCtxt);
        JLabel nameLabel = manBuilder.create(LabelKeysPrintAadhaarTab.NAME.toString());
        nameField = new JTextField();
        result.add(nameLabel, "0,1,right,full");
        result.add(nameField, "2,1,4,1");
        
        JLabel genderLabel = manBuilder.create(LabelKeysPrintAadhaarTab.GENDER.toString());
        genderField = new JComboBox<>();
        // Index 0 is the "Select" placeholder, which resetAllFields restores.
        genderField.addItem(COMBO_BOX_SELECT);
        genderField.addItem("Male");
        genderField.addItem("Female");
        genderField.addItem("Transgender");
        result.add(genderLabel, "0,3,right,full");
        double[][] guides1 = {
            {100, 5, -1},
            {22}};
        JPanel genderBox = new JPanel(new TableLayout(guides1));
        genderBox.add(genderField, "0, 0,full,full");
        // The combo sits in a single 100 px wide cell of its own panel.
        genderField.setSize(40, 22);

        result.add(genderBox, "2,3,4,3");
        
        
        JLabel yobLabel = new JLabel(rbCtxt.getMessage(LabelKeysPrintAadhaarTab.YOB));
        yobPanelBuilder = new YOBPanelBuilder(rbCtxt);
        yobField = yobPanelBuilder.getYobField();
        result.add(yobLabel, "0,5,right,full");
        // The YOB options panel takes only the 180 px column 2, not the span to column 4.
        result.add(yobPanelBuilder.getOptionsPanel(), "2,5,full,full");
        
        
        JLabel emailLabel = new JLabel(rbCtxt.getMessage(LabelKeysPrintAadhaarTab.EMAIL));
        emailField = new JTextField();
        result.add(emailLabel, "0,7,right,full");
        result.add(emailField, "2,7,4,7");

        JLabel mobNoLabel = new JLabel(rbCtxt.getMessage(LabelKeysPrintAadhaarTab.MOBILE));
        mobField = new JTextField();
        result.add(mobNoLabel, "0,9,right,full");
        result.add(mobField, "2,9,4,9");
        
        JLabel coLabel = new JLabel(rbCtxt.getMessage(LabelKeysPrintAadhaarTab.CAREOF));
        cofField = new JTextField();
        result.add(coLabel, "0,11,right,full");
        result.add(cofField, "2,11,4,11");


        
        JLabel stateLabel = new JLabel(rbCtxt.getMessage(LabelKeysPrintAadhaarTab.STATE));
        stateField = new JComboBox<>();
        result.add(stateLabel, "0,13,right,full");
        result.add(stateField, "2,13,4,13");
        
        JLabel districtOrPincodeLabel = new JLabel(rbCtxt.getMessage(LabelKeysPrintAadhaarTab.MANDATORY_EITHER));
        JLabel districtLabel = manBuilder.create(LabelKeysPrintAadhaarTab.DISTRICT_PIN.toString());
        districtField = new JComboBox<>();
        pincodeField = new JTextField();
        // District (column 2) and pincode (column 4) share row 15. The either-one note on row 17
        // spans under both.
        result.add(districtLabel, "0,15,right,full");
        result.add(districtField, "2,15,full,full");
        result.add(pincodeField, "4,15,full,full");
        result.add(districtOrPincodeLabel, "2,17,4,17");
        
        // Validators are attached once, after every field exists. Care-of uses the same full-name
        // rule as the name field, and the pincode field is given 6 as its PIN argument.
        InlineValidations ilv = new InlineValidations(rbCtxt);
        ilv.applyFullNameILV(nameField);
        ilv.applyEmailILV(emailField);
        ilv.applyMobileILV(mobField, null);
        ilv.applyFullNameILV(cofField);
        ilv.applyPIN(pincodeField, 6);
    }

    /**
     * Clears the district combo, adds and selects "Select", and then appends each element's
     * address value in list order. Duplicates are kept as given. An empty list leaves only the
     * placeholder.
     */
    void setPaeList(List<PostalAddressElement> paeList) {
    	districtField.removeAllItems();
    	districtField.addItem("Select");
    	districtField.setSelectedIndex(0);
		paeList.forEach((PostalAddressElement postalAddressElement) -> districtField.addItem(postalAddressElement.getAddressValue()));
	}
    
    /**
     * Same procedure as setPaeList, applied to the state combo.
     */
    void setStateList(List<PostalAddressElement> stateList) {
    	stateField.removeAllItems();
    	stateField.addItem("Select");
    	stateField.setSelectedIndex(0);
		stateList.forEach((PostalAddressElement postalAddressElement) -> stateField.addItem(postalAddressElement.getAddressValue()));
	}
    
    JComponent getBasePanel(){
    	return result;
    }

    public JComponent toSwing() {
        return result;
    }

    /**
     * Hides the whole form box, so the owner's layout cell shows only the other search area.
     */
    void hideAllFields() {
    	result.setVisible(false);        
    }
    
    /**
     * Clears every text field and returns each combo to its "Select" entry. setStateList and
     * setPaeList must have run first, because setSelectedIndex(0) on an empty JComboBox throws
     * IllegalArgumentException.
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
