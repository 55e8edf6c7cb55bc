/*
 * Builds a white panel with absolute positions that shows the Name, Gender and Age/DOB rows of the
 * review, each value starting as "-". The value labels are public fields so other code can fill in
 * their text after create has run. When the resident is not foreign, create also calls
 * createEnrolment to add a second, local-language column of labels and values. createEnrolment
 * relies on the local value labels that create instantiates, so it must not run before create.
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
 * for universal client
 */
public class ReviewPersonal implements IViewElementComposite {

    /**
     * Resource context for the English messages and for the LocaleLabel texts of the local column.
     */
    private final IResourceBundleContext enrolRbctx;

    /**
     * Each create call replaces these labels, so holders of older references no longer affect the
     * panel on screen.
     */
    public JLabel dobField, locDob;
    public JLabel genderField, locGender;
    public JLabel nameField, locName;

    public ReviewPersonal(IResourceBundleContext enrolRbctx) {
        this.enrolRbctx = enrolRbctx;
    }

    /**
     * Rows sit at y=20 (title), 50 (name), 80 (gender) and 110 (DOB). English labels are at x=20
     * and their values at x=230. A width or height of -1 lets AbsoluteLayout use the component's
     * preferred size.
     */
    public JComponent create(boolean isForeign) {
        JPanel reviewPersonal = new JPanel();
        JLabel dob = new JLabel();
        dobField = new JLabel();
        JLabel gender = new JLabel();
        genderField = new JLabel();
        JLabel name = new JLabel();
        nameField = new JLabel();
        // The local labels are created even for foreign residents, so these fields are never null
        // after create. In that case they are simply not added to the panel.
        locDob = new JLabel();
        locGender = new JLabel();
        locName = new JLabel();

        JLabel title = new JLabel();

        reviewPersonal.setBackground(new Color(255, 255, 255));
        // AbsoluteLayout places each child at its fixed constraints and does not reflow when the
        // panel is resized.
        reviewPersonal.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        dob.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14));
        dob.setForeground(Color.decode("#34495E"));
        dob.setText(enrolRbctx.getMessage(LabelKeysDemoTab.ADD_AGEDOB.toString()));
        reviewPersonal.add(dob, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 110, -1, -1));

        dobField.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14));
        dobField.setForeground(Color.decode("#34495E"));
        // "-" is a placeholder shown until a caller sets the real value through the public field.
        dobField.setText("-");
        reviewPersonal.add(dobField, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 110, -1, -1));

        genderField.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14));
        genderField.setForeground(Color.decode("#34495E"));
        genderField.setText("-");
        reviewPersonal.add(genderField, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 80, -1, -1));

        nameField.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14));
        nameField.setForeground(Color.decode("#34495E"));
        nameField.setText("-");
        reviewPersonal.add(nameField, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 50, -1, -1));

        gender.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14));
        gender.setForeground(Color.decode("#34495E"));
        gender.setText(enrolRbctx.getMessage(LabelKeysDemoTab.GENDER.toString()));
        reviewPersonal.add(gender, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 80, -1, -1));

        name.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14));
        name.setForeground(Color.decode("#34495E"));
        name.setText(enrolRbctx.getMessage(LabelKeysDemoTab.NAME.toString()));
        reviewPersonal.add(name, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 50, -1, -1));

        title.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14));
        title.setForeground(Color.decode("#297FB8"));
        title.setText(enrolRbctx.getMessage(LabelKeysHeader.PERSONAL.toString()));
        reviewPersonal.add(title, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, -1, -1));
        // foreign residents have no local-language column
        if (!isForeign) {
            // Adds the local column to the same panel, at x=470 for labels and x=619 for values,
            // to the right of the English column.
            createEnrolment(reviewPersonal);
        }

        return reviewPersonal;
    }

    /**
     * Reuses the locName, locGender and locDob labels made by create, so calling this first fails
     * on a null field. Calling it twice adds each label a second time.
     */
    public void createEnrolment(JPanel reviewPersonal) {
        JLabel dob = new JLabel();
        JLabel gender = new JLabel();
        JLabel name = new JLabel();

        name.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14));
        name.setForeground(Color.decode("#34495E"));
        // A LocaleLabel is built only to read its localised text for the given key.
        name.setText((new LocaleLabel(enrolRbctx, "label-tlit:demotab.name")).getText());
        reviewPersonal.add(name, new org.netbeans.lib.awtextra.AbsoluteConstraints(470, 50, -1, -1));

        locName.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14));
        locName.setForeground(Color.decode("#34495E"));
        locName.setText("-");
        reviewPersonal.add(locName, new org.netbeans.lib.awtextra.AbsoluteConstraints(619, 50, -1, -1));

        gender.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14));
        gender.setForeground(Color.decode("#34495E"));
        gender.setText((new LocaleLabel(enrolRbctx, "label-tlit:demotab.gender")).getText());
        reviewPersonal.add(gender, new org.netbeans.lib.awtextra.AbsoluteConstraints(470, 80, -1, -1));

        locGender.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14));
        locGender.setForeground(Color.decode("#34495E"));
        locGender.setText("-");
        reviewPersonal.add(locGender, new org.netbeans.lib.awtextra.AbsoluteConstraints(619, 80, -1, -1));

        dob.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14));
        dob.setForeground(Color.decode("#34495E"));
        dob.setText((new LocaleLabel(enrolRbctx, "label-tlit:demotab.agedob")).getText());
        reviewPersonal.add(dob, new org.netbeans.lib.awtextra.AbsoluteConstraints(470, 110, -1, -1));

        locDob.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14));
        locDob.setForeground(Color.decode("#34495E"));
        locDob.setText("-");
        reviewPersonal.add(locDob, new org.netbeans.lib.awtextra.AbsoluteConstraints(619, 110, -1, -1));
    }

}
