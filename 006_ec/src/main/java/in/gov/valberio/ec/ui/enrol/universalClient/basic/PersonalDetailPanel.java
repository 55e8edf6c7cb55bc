/*
 * Builds the personal-details section of an enrolment form: a heading row, then name, gender and
 * age sub-panels whose order and grid layout depend on the enrollment service's flags and on the
 * foreign flag passed in. createNew creates fresh NamePanel, GenderPanel and AgePanel instances on
 * every call. Every other method reaches through those instances, so createNew must run first or
 * they throw a NullPointerException. The getters return the sub-panels' own field references, so
 * edits through them change the live form.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.basic;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.swing.tlit.DirectTranslitField;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysHeader;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.swing.border.SingleLineBorder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class PersonalDetailPanel implements IViewElementComposite {

    /**
     * Supplies the heading text and is passed on to each sub-panel.
     */
    private final IResourceBundleContext enrolRbctx;

    private NamePanel namePanel;
    private GenderPanel genderPanel;
    protected AgePanel agePanel;
    protected IUIPreference uiPref;
    protected EnrollmentService enrollmentService;

    public PersonalDetailPanel(IResourceBundleContext enrolRbctx, IUIPreference uiPref, EnrollmentService enrollmentService) {
        this.enrolRbctx = enrolRbctx;
        this.uiPref = uiPref;
        this.enrollmentService = enrollmentService;
    }


    /**
     * isVerified goes only to AgePanel. isForeign only picks a layout, and only when the
     * head-of-family child or minor case does not apply.
     */
    public JComponent createNew(boolean isForeign, boolean isVerified) {

        JPanel mainPanel = new JPanel();

        // These are reassigned on each call, so getter calls after a second createNew return the
        // new components.
        namePanel = new NamePanel(enrolRbctx, uiPref,enrollmentService);
        genderPanel = new GenderPanel(enrolRbctx, uiPref,enrollmentService);
        agePanel = new AgePanel(enrolRbctx, uiPref, isVerified,enrollmentService);

        JLabel title = new JLabel();
        title.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14f)); // NOI18N
        title.setForeground(Color.decode("#297FB8")); // NOI18N
        title.setText(enrolRbctx.getMessage(LabelKeysHeader.PERSONAL.toString()));

        mainPanel.setBackground(Color.WHITE);
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

        // The heading row is a 10-pixel leading strut, the title, and an empty label whose border
        // draws the divider. Every branch below adds it first.
        JPanel headPanel = new JPanel();
        JLabel label = new JLabel();
        label.setBorder(new SingleLineBorder().drawEdges(false,false,true,false).lineColor("#cccccc"));
        headPanel.setLayout(new FlowLayout(FlowLayout.LEADING));
        headPanel.add(Box.createHorizontalStrut(10));
        headPanel.add(title);
        headPanel.add(label);
        //Minor Enrolment Section


        if ((enrollmentService.isHofEnrollment()) && (enrollmentService.isChildEnrollment() || enrollmentService.isMinorEnrollment())) {
            // A head-of-family enrolment of a child or minor orders the fields name, age, gender.
            // The domestic branch orders them name, gender, age.
            mainPanel.add(headPanel);
            mainPanel.add(namePanel.createNew());
            mainPanel.add(Box.createVerticalStrut(5));

            mainPanel.add(agePanel.createNew());

            mainPanel.add(Box.createVerticalStrut(5));
            mainPanel.add(genderPanel.createNew());

        } else if (!isForeign) {
            mainPanel.add(headPanel);
            mainPanel.add(namePanel.createNew());
            mainPanel.add(Box.createVerticalStrut(5));
            mainPanel.add(genderPanel.createNew());

            mainPanel.add(Box.createVerticalStrut(5));
            mainPanel.add(agePanel.createNew());

        } else {
            // Foreign layouts use the foreign variants of the sub-panels instead of createNew.
            mainPanel.add(headPanel);
            JPanel second = new JPanel();

            if(!enrollmentService.isUpdateUC()) {
                // A GridLayout with a fixed row count derives its columns from the component
                // count. With 1 row and 2 components, name and gender sit side by side, and age
                // follows below a 10-pixel strut.
                second.setLayout(new GridLayout(1, 1, 0, 5));
                second.add(namePanel.createNewForeign());
                second.add(genderPanel.createForeign());
                mainPanel.add(second);
                mainPanel.add(Box.createVerticalStrut(10));
                mainPanel.add(agePanel.createForeign());

            }else{
                // For an update, 2 rows and 4 components give (4 + 2 - 1) / 2 = 2 columns. The
                // grid fills row by row: foreign name and gender, then new name and age.
                second.setLayout(new GridLayout(2, 1, 0, 5));
                second.add(namePanel.createNewForeign());
                second.add(genderPanel.createForeign());
                second.add(namePanel.createNewName());
                second.add(agePanel.createForeign());
                mainPanel.add(second);
            }
        }

        // This runs after all children are added, so the main panel's preferred width includes
        // them. Height 1 leaves only the border visible. For example, a 600-pixel panel and a
        // 120-pixel title give a 480-pixel divider.
        label.setPreferredSize(new Dimension(mainPanel.getPreferredSize().width - title.getPreferredSize().width, 1));
        return mainPanel;
    }

    /**
     * Resets all three sub-panels. It fails if createNew has not run.
     */
    public void setDefault(){
        namePanel.setDefault();
        genderPanel.setDefault();
        agePanel.setDefault();
    };
    public JTextField getNameField() {
        return namePanel.nameTextField;
    }

    public JTextField getNewNameField() {
        return namePanel.newNameTextField;
    }

    public JTextField getNewLocalNameField() {
        return namePanel.newLocFullNameField;
    }

    public JTextField getLocalName() {
        return namePanel.locFullNameField;
    }

    public GenderPanel getGenderPanel() {
        return genderPanel;
    }

    public DirectTranslitField getLocalGender() {
        return genderPanel.locGenderField;
    }

    public JTextField getDobField() {
        return agePanel.date;
    }

    public JTextField getAgeField() {
        return agePanel.ageTextField;
    }

    public JTextField getConfirmAgeField() {
        return agePanel.confirmAgeTextField;
    }

    public DirectTranslitField getLocalAge() {
        return agePanel.locAgeDobField;
    }

    public AgePanel getAgePanel() {
        return agePanel;
    }

    public NamePanel getNamePanel() {
        return namePanel;
    }

    public JTextField getConfirmDobField() {
        return agePanel.confirmDate;
    }

    /**
     * The four radio-button getters return AgePanel's button fields as they stand.
     */
    public JRadioButton getDobOpt() {
        return agePanel.dobButton;
    }

    public JRadioButton getConfirmDobOpt() {
        return agePanel.confirmDobButton;
    }


    public JRadioButton getAgeOpt() {
        return agePanel.ageButton;
    }

    public JRadioButton getConfirmAgeOpt() {
        return agePanel.confirmAgeButton;
    }

}
