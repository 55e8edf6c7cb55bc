/*
 * Builds the contact-address section of a review screen as a white panel of caption and value
 * label pairs at fixed pixel positions. Most captions come from the resource bundle context, while
 * each value label starts as "-" and is a public field, so other code can write the entered values
 * into it after create returns. The isForeign flag decides where the house, locality, landmark,
 * district and state rows go: either a second column beside the first six rows, or stacked below
 * them. Each create call replaces the public field references with fresh labels, so values must be
 * written through the fields after the latest call.
 */
package in.gov.valberio.ec.ui.enrol.demographics.universalClient.review;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.ui.enrol.demographics.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysDemoTab;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class ReviewContact implements IViewElementComposite {

    /**
     * Supplies caption text through getMessage; the constructor stores it and create reads it.
     */
    private final IResourceBundleContext enrolRbctx;
    public JLabel pincodeField;
    public JLabel poField;
    public JLabel vtcField;
    public JLabel streetField;
    public JLabel careOfField;
    public JLabel houseField;
    public JLabel localityField;
    public JLabel districtField;
    public JLabel stateField;
    public JLabel landmarkField;
    
    public ReviewContact(IResourceBundleContext enrolRbctx) {
        this.enrolRbctx = enrolRbctx;
    }

    public JComponent create(boolean isForeign) {
        JPanel reviewContact = new JPanel();
        JLabel pincode = new JLabel();
        pincodeField = new JLabel();
        poField = new JLabel();
        vtcField = new JLabel();
        streetField = new JLabel();
        careOfField = new JLabel();
        JLabel title = new JLabel();
        JLabel careOf = new JLabel();
        JLabel street = new JLabel();
        JLabel vtc = new JLabel();
        JLabel po = new JLabel();
        JLabel state = new JLabel();
        JLabel district = new JLabel();
        JLabel locality = new JLabel();
        JLabel house = new JLabel();
        JLabel landmark = new JLabel();
        houseField = new JLabel();
        localityField = new JLabel();
        districtField = new JLabel();
        stateField = new JLabel();
        landmarkField = new JLabel();

        reviewContact.setBackground(new java.awt.Color(255, 255, 255));
        // With AbsoluteLayout each child sits at the x and y of its AbsoluteConstraints, and a
        // width or height of -1 gives it its preferred size, so each label is as wide as its
        // current text.
        reviewContact.setLayout(new AbsoluteLayout());

        pincode.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14)); // NOI18N
        pincode.setForeground(Color.decode("#34495E"));
        pincode.setText(enrolRbctx.getMessage(LabelKeysDemoTab.PINCODE.toString()));
        // The first column keeps captions at x 20 and values at x 177, with rows 30 pixels apart:
        // title at y 20, then care-of at 50, street at 80, village at 110, post office at 140 and
        // pincode at 170; only the pincode value sits at x 180.
        reviewContact.add(pincode, new AbsoluteConstraints(20, 170, -1, -1));

        pincodeField.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14));
        pincodeField.setForeground(Color.decode("#34495E"));
        // "-" stays visible in the review until a caller replaces the text through the public
        // field.
        pincodeField.setText("-");
        reviewContact.add(pincodeField, new AbsoluteConstraints(180, 170, -1, -1));

        poField.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14));
        poField.setForeground(Color.decode("#34495E"));
        poField.setText("-");
        reviewContact.add(poField, new AbsoluteConstraints(177, 140, -1, -1));

        vtcField.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14));
        vtcField.setForeground(Color.decode("#34495E"));
        vtcField.setText("-");
        reviewContact.add(vtcField, new AbsoluteConstraints(177, 110, -1, -1));

        streetField.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14));
        streetField.setForeground(Color.decode("#34495E"));
        streetField.setText("-");
        reviewContact.add(streetField, new AbsoluteConstraints(177, 80, -1, -1));

        careOfField.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14));
        careOfField.setForeground(Color.decode("#34495E"));
        careOfField.setText("-");
        reviewContact.add(careOfField, new AbsoluteConstraints(177, 50, -1, -1));

        title.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14)); // NOI18N
        title.setForeground(Color.decode("#297FB8"));
        title.setText(enrolRbctx.getMessage(LabelKeysDemoTab.CONTACT.toString()));
        reviewContact.add(title, new AbsoluteConstraints(20, 20, -1, -1));

        careOf.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14)); // NOI18N
        careOf.setForeground(Color.decode("#34495E"));
        careOf.setText(enrolRbctx.getMessage(LabelKeysDemoTab.CO.toString()));
        reviewContact.add(careOf, new AbsoluteConstraints(20, 50, -1, -1));

        street.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14)); // NOI18N
        street.setForeground(Color.decode("#34495E"));
        street.setText(enrolRbctx.getMessage(LabelKeysDemoTab.STREET.toString()));
        reviewContact.add(street, new AbsoluteConstraints(20, 80, -1, -1));

        vtc.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14)); // NOI18N
        vtc.setForeground(Color.decode("#34495E"));
        vtc.setText(enrolRbctx.getMessage(LabelKeysDemoTab.VILLAGE.toString()));
        reviewContact.add(vtc, new AbsoluteConstraints(20, 110, -1, -1));

        po.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14)); // NOI18N
        po.setForeground(Color.decode("#34495E"));
        po.setText(enrolRbctx.getMessage(LabelKeysDemoTab.POSTOFFICE.toString()));
        reviewContact.add(po, new AbsoluteConstraints(20, 140, -1, -1));

        // The next five caption and value pairs are styled here but not added yet, because their
        // positions depend on isForeign below.
        house.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14)); // NOI18N
        house.setForeground(Color.decode("#34495E"));
        // This caption is a fixed English string, while the other captions are looked up through
        // enrolRbctx.
        house.setText("House/Building/Apartment");
        
        houseField.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14));
        houseField.setForeground(Color.decode("#34495E"));
        houseField.setText("-");
        
        locality.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14)); // NOI18N
        locality.setForeground(Color.decode("#34495E"));
        locality.setText(enrolRbctx.getMessage(LabelKeysDemoTab.LOCALITY.toString()));
        
        localityField.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14));
        localityField.setForeground(Color.decode("#34495E"));
        localityField.setText("-");

        landmark.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14)); // NOI18N
        landmark.setForeground(Color.decode("#34495E"));
        landmark.setText(enrolRbctx.getMessage(LabelKeysDemoTab.LANDMARK.toString()));

        landmarkField.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14));
        landmarkField.setForeground(Color.decode("#34495E"));
        landmarkField.setText("-");
                
        district.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14)); // NOI18N
        district.setForeground(Color.decode("#34495E"));
        district.setText(enrolRbctx.getMessage(LabelKeysDemoTab.DISTRICT.toString()));

        districtField.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14));
        districtField.setForeground(Color.decode("#34495E"));
        districtField.setText("-");
                        
        state.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14)); // NOI18N
        state.setForeground(Color.decode("#34495E"));
        state.setText(enrolRbctx.getMessage(LabelKeysDemoTab.STATE.toString()));
        
        stateField.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14));
        stateField.setForeground(Color.decode("#34495E"));
        stateField.setText("-");
        
        // For a foreign address the five rows form a second column, with captions at x 400 and
        // values at x 619, on the same y values 50 to 170 as care-of through pincode; for example,
        // district lands at y 140, level with post office.
        if (isForeign) {
            reviewContact.add(house, new AbsoluteConstraints(400, 50, -1, -1));
            reviewContact.add(houseField, new AbsoluteConstraints(619, 50, -1, -1));

            reviewContact.add(locality, new AbsoluteConstraints(400, 80, -1, -1));
            reviewContact.add(localityField, new AbsoluteConstraints(619, 80, -1, -1));
            
            reviewContact.add(landmark, new AbsoluteConstraints(400, 110, -1, -1));
            reviewContact.add(landmarkField, new AbsoluteConstraints(619, 110, -1, -1));
            
            reviewContact.add(district, new AbsoluteConstraints(400, 140, -1, -1));
            reviewContact.add(districtField, new AbsoluteConstraints(619, 140, -1, -1));
            
            reviewContact.add(state, new AbsoluteConstraints(400, 170, -1, -1));
            reviewContact.add(stateField, new AbsoluteConstraints(619, 170, -1, -1));
            
        } else {
            // Otherwise the five rows continue the first column at x 20 and 177, each 30 pixels
            // lower: pincode is at y 170, so house comes at 200 and state at 320, which makes the
            // panel taller than in the foreign case.
            reviewContact.add(house, new AbsoluteConstraints(20, 200, -1, -1));
            reviewContact.add(houseField, new AbsoluteConstraints(177, 200, -1, -1));
            reviewContact.add(locality, new AbsoluteConstraints(20, 230, -1, -1));
            reviewContact.add(localityField, new AbsoluteConstraints(177, 230, -1, -1));
            reviewContact.add(landmark, new AbsoluteConstraints(20, 260, -1, -1));
            reviewContact.add(landmarkField, new AbsoluteConstraints(177, 260, -1, -1));
            reviewContact.add(district, new AbsoluteConstraints(20, 290, -1, -1));
            reviewContact.add(districtField, new AbsoluteConstraints(177, 290, -1, -1));
            reviewContact.add(state, new AbsoluteConstraints(20, 320, -1, -1));
            reviewContact.add(stateField, new AbsoluteConstraints(177, 320, -1, -1));
        }
        // The panel has no fixed size of its own; AbsoluteLayout derives its preferred size from
        // the placed children, so its height follows the branch taken.
        return reviewContact;
    }

}
