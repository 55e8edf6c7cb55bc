/*
 * Builds the resident-details part of the review as a white panel with absolute positions, showing
 * the resident type label with a "-" placeholder value. For foreign residents, create adds a
 * nationality label and value on the right. Otherwise, createEnrolment places a local-language
 * resident-type label and value in that same spot. The value labels are public fields that other
 * code fills in after create.
 */
package in.gov.valberio.ec.ui.enrol.demographics.universalClient.review;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.swing.shared.LocaleLabel;
import in.gov.valberio.ec.ui.enrol.demographics.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysDemoTab;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysHeader;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * for Universal client
 */
public class ReviewResidential implements IViewElementComposite {

    /**
     * Resource context for the English messages and the local-language label text.
     */
    private final IResourceBundleContext enrolRbctx;

    public JLabel typeField, locType;
    public JLabel nationalityField, locNationality;

    public ReviewResidential(IResourceBundleContext enrolRbctx) {
        this.enrolRbctx = enrolRbctx;
    }

    /**
     * Unlike the personal section, most labels here get fixed widths, so longer text is cut off
     * with an ellipsis by the JLabel.
     */
    public JComponent create(boolean isForeign) {
        JPanel reviewResidential = new JPanel();
        JLabel title = new JLabel();
        JLabel type = new JLabel();
        typeField = new JLabel();
        JLabel nationality = new JLabel();
        nationalityField = new JLabel();
        // locType is created on both paths, so it is non-null after create even when the foreign
        // branch leaves it off the panel.
        locType = new JLabel();
        
        reviewResidential.setBackground(new Color(255, 255, 255));
        reviewResidential.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        title.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14));
        title.setForeground(Color.decode("#297FB8"));
        title.setText(enrolRbctx.getMessage(LabelKeysHeader.RESIDENT_DETAILS.toString()));
        reviewResidential.add(title, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, 130, 20));
        type.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14));
        type.setForeground(Color.decode("#34495E"));
        type.setText(enrolRbctx.getMessage(LabelKeysDemoTab.RESIDENT_TYPE.toString()));
        reviewResidential.add(type, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 50, 108, 20));

        typeField.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14));
        typeField.setForeground(Color.decode("#34495E"));
        typeField.setText("-");
        // The width is fixed at 140 while the height of -1 takes the label's preferred height.
        reviewResidential.add(typeField, new org.netbeans.lib.awtextra.AbsoluteConstraints(177, 50, 140, -1));
        // foreign residents show nationality instead of the local-language resident type
        if (isForeign) {

            nationality.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14));
            nationality.setForeground(Color.decode("#34495E"));
            nationality.setText(enrolRbctx.getMessage(LabelKeysDemoTab.NATIONALITY.toString()));
            nationalityField.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14));
            nationalityField.setForeground(Color.decode("#34495E"));
            nationalityField.setText("-");
            // The nationality pair uses x=400 and x=619, the same positions the local
            // resident-type pair takes in createEnrolment.
            reviewResidential.add(nationality, new org.netbeans.lib.awtextra.AbsoluteConstraints(400, 50, 86, 20));
            reviewResidential.add(nationalityField, new org.netbeans.lib.awtextra.AbsoluteConstraints(619, 50, 100, -1));
        } else {
            createEnrolment(reviewResidential);
        }

        return reviewResidential;
    }

    /**
     * Depends on the locType label made in create, so it must run afterwards. Calling it again
     * adds duplicate components.
     */
    public void createEnrolment(JPanel reviewResidential) {
        JLabel type = new JLabel();

        type.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14));
        type.setForeground(Color.decode("#34495E"));
        type.setText((new LocaleLabel(enrolRbctx, "label-tlit:demotab.resident.type")).getText());
        reviewResidential.add(type, new org.netbeans.lib.awtextra.AbsoluteConstraints(400, 50, 108, 20));

        locType.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14));
        locType.setForeground(Color.decode("#34495E"));
        // This value starts as "not given" rather than the "-" used by the other placeholders.
        locType.setText("not given");
        reviewResidential.add(locType, new org.netbeans.lib.awtextra.AbsoluteConstraints(619, 50, 140, -1));
    }

}
