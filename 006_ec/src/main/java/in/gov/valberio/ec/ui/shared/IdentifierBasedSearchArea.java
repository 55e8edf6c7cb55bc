/*
 * Builds a two-row search form in which a radio group chooses between searching by enrolment ID
 * and by UID. The first row holds the enrolment-ID radio with two formatted fields joined by a
 * colon. The second row holds the UID radio with one field. All fields start empty, and the
 * enrolment-ID choice starts selected. Callers read the public buttons and fields directly and
 * embed the panel returned by getBasePanel or toSwing.
 */
package in.gov.valberio.ec.ui.shared;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.swing.MandatoryLabelBuilder;
import in.gov.valberio.ec.ui.findaadhaar.IGetAadhaarTabConstants;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysPrintAadhaarTab;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.swing.EidUidFieldBuilder;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.table.TableLayout;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public class IdentifierBasedSearchArea implements IGetAadhaarTabConstants, IViewElementComposite {

    protected JLabel colon;
    protected JLabel manEid;
    protected JLabel manUid;
    public ButtonGroup identifierSearchTypeBtnGrp;
    public JFormattedTextField enrolId;
    public JFormattedTextField enrolDate;
    public JFormattedTextField uidField;
    public JRadioButton enrolIdRbt; 
    public JRadioButton uidRbt;
    
    protected TransparentBox leftForm;
    
    public IdentifierBasedSearchArea(final IResourceBundleContext rbc) {
        MandatoryLabelBuilder manBuilder = new MandatoryLabelBuilder(rbc);
        // Cell indices are zero-based. Column 3 (90 wide) takes the radios, column 5 (105) the
        // first field of each row, column 6 (10) the colon, and column 7 (115) the second
        // enrolment field. Rows 2 and 4 are the two 22-high rows.
        double[][] leftGuides = new double[][]{
                {0, 5, 5, 90, 5, 105, 10, 115},
                {0, 5, 22, 10, 22}};

        this.leftForm = new TransparentBox(new TableLayout(leftGuides));

        this.enrolIdRbt = new JRadioButton(rbc.getMessage(LabelKeysPrintAadhaarTab.ENROLMENT_ID, new Object[0]));
        this.enrolIdRbt.setName("eid");
        this.enrolIdRbt.setActionCommand("eid");
        // doClick selects this button before it joins the group. ButtonGroup.add then keeps it as
        // the group's selection, because no other button is selected yet.
        this.enrolIdRbt.doClick();

        this.uidRbt = new JRadioButton(rbc.getMessage(LabelKeysPrintAadhaarTab.UID, new Object[0]));
        this.uidRbt.setName("uid");
        this.uidRbt.setActionCommand("uid");

        this.identifierSearchTypeBtnGrp = new ButtonGroup();
        this.identifierSearchTypeBtnGrp.add(enrolIdRbt);
        this.identifierSearchTypeBtnGrp.add(uidRbt);

        this.enrolId = EidUidFieldBuilder.createEid1Field();
        this.enrolDate = EidUidFieldBuilder.createEid2Field();
        this.uidField = EidUidFieldBuilder.createUidField();

        // Start the fields out with no value.
        this.enrolId.setValue(null);
        this.enrolDate.setValue(null);
        this.uidField.setValue(null);

        manEid = manBuilder.create("");
        manUid = manBuilder.create("");
        manEid.setVisible(enrolIdRbt.isSelected());
        manUid.setVisible(uidRbt.isSelected());

        leftForm.add(enrolIdRbt, "3, 2, left, full");
        leftForm.add(enrolId, "5, 2, full, full");
        colon = new JLabel(":");
        leftForm.add(colon, "6, 2, center, full");        
        leftForm.add(enrolDate, "7, 2, full, full");
        leftForm.add(uidRbt, "3, 4, left, full");
        leftForm.add(uidField, "5, 4, full, full");
    }
    
    /**
     * This method and toSwing return the same panel instance.
     */
    public JComponent getBasePanel() {
        return leftForm;
    }
    public JComponent toSwing() {
        return leftForm;
    }

    /**
     * Clears the three input fields and leaves the radio selection unchanged.
     */
    public void resetAllFields() {
        this.enrolId.setText(null);
        this.enrolDate.setText(null);
        this.uidField.setValue(null);
    }

}
