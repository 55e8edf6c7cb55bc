/*
 * Builds the age or date-of-birth entry row of the demographics tab and keeps its controls in
 * fields so the package setters can fill them later. In age mode it shows an age radio with a
 * three-digit age field beside a DOB radio, day, month and year fields and a verified box. In
 * update mode, or when the enrolment already has DOB selected, only the DOB inputs appear.
 * ToggleButtonAssociation links each radio to the inputs it enables, and a transliteration field
 * mirrors the chosen value. create must run before any setter or addToFocusTraversalPolicy, since
 * they use the fields it assigns.
 */
package in.gov.valberio.ec.ui.enrol.demographics;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.swing.ToggleButtonAssociation;
import in.gov.valberio.ec.swing.shared.LocaleLabel;
import in.gov.valberio.ec.swing.shared.PanelBuilder;
import in.gov.valberio.ec.swing.shared.ViewUtils;
import in.gov.valberio.ec.swing.tlit.DirectTranslitField;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysDemoTab;
import in.gov.valberio.ec.ui.shared.l10n.MsgKeysILV;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.swing.ExplicitFocusTraversalPolicy;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.notify.OverlayResetDocumentListener;
import in.gov.valberio.swing.table.TableLayout;
import in.gov.valberio.swing.tilv.FBNumericDocument;

import java.awt.Font;
import java.util.stream.IntStream;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class AgeDobPanel implements IDemoTabConstants, IViewElementComposite {

    /**
     * This field is for ButtonGroup component.
     */
    protected ButtonGroup ageDobGrp;

    /**
     * This field is for Radio component.
     */
    protected JRadioButton ageOpt;

    /**
     * This field is for Radio component.
     */
    protected JRadioButton dobOpt;

    /**
     * This field is for TextField component.
     */
    protected JTextField ageField;

    /**
     * This field is for TextField component.
     */
    protected JTextField dobDayField;


    /**
     * This field is for TextField component.
     */
    protected JTextField dobMonthField;

    /**
     * This field is for TextField component.
     */
    protected JTextField dobYearField;

    /**
     * This field is for CheckBox component.
     */
    protected JCheckBox verifiedOptField;

    /**
     * This field is for Panel component.
     */
    protected TransparentBox ageDobBox;

    /**
     * This field is for Transliterate Field.
     */
    protected DirectTranslitField locAgeDobField;

    /**
     * This field is for edit option.
     */
    @ExportViewElement(as = "eID_DemoTab_AdobOpt", using = StandardSwingElementFactory.class)
    protected JCheckBox adobEditOpt;

    /**
     * Supplies the numeric-input message for every FBNumericDocument. It is also passed to the
     * transliteration field, the edit label, the locale labels and PanelBuilder.
     */
    private final IResourceBundleContext rbc;

    /**
     * Read only for the transliteration locale, with "hi_IN" as the argument.
     */
    private final IUIPreference pref;

    AgeDobPanel (IResourceBundleContext aRbc, IUIPreference aPref) {
        this.rbc = aRbc;
        this.pref = aPref;
    }


    /**
     * Two inputs choose the mode: isUpdateEnrollment from the caller, and isPobRequired, which is
     * true when the enrolment's age/DOB entry has DOB selected. Either one switches to the
     * DOB-only layout. The service also decides which controls are hidden, the fonts, and which of
     * three header forms wraps the DOB row.
     */
    public JComponent create(boolean isUpdateEnrollment, EnrollmentService enrollmentService) {

        ageDobGrp = new ButtonGroup();


        ageOpt = new JRadioButton();
        // Built in every mode, but it gets the three-digit numeric document only in age mode. In
        // the DOB-only layout it is never added to the row.
        ageField = new JTextField();

        boolean isPobRequired = enrollmentService.getDemographics()
                .getPersonalDetail()
                .getAgeDob()
                .isDobSelected();

        // True whenever the enrolment is not a new-enrolment UC. It is used both to hide controls
        // and to pick the header.
        boolean isOnlineUcUpdate = !enrollmentService.isNewEnrollmentUC();
        boolean isOnline = enrollmentService.isOnlineUpdate();

        // In age mode the age radio starts selected, so the row opens with age entry active and
        // the DOB inputs disabled.
        if (!(isUpdateEnrollment) && !(isPobRequired)) {
            ageOpt.setActionCommand("AGE");
            ageOpt.setName("age");
            ageOpt.setSelected(true);
            ageDobGrp.add(ageOpt);

            FBNumericDocument ageFieldDoc = new FBNumericDocument(ageField, rbc.getMessage(MsgKeysILV.NUMERIC));
            // Limits entry to three digits, so ages run up to 999.
            ageFieldDoc.setMaxLength(3);
            ageField.setDocument(ageFieldDoc);
            ageFieldDoc.addDocumentListener(new OverlayResetDocumentListener(ageField));
        }

        dobOpt = new JRadioButton();
        dobOpt.setActionCommand("DOB");
        dobOpt.setName("dob");
        ageDobGrp.add(dobOpt);

        dobDayField = new JTextField();

        // Day and month take at most two digits and year at most four. The watermark shows the
        // expected part, and each field starts disabled until the DOB radio or setDobEnabled(true)
        // enables it.
        FBNumericDocument dobDayDoc = new FBNumericDocument(dobDayField, rbc.getMessage(MsgKeysILV.NUMERIC));
        dobDayDoc.setMaxLength(2);
        dobDayField.setDocument(dobDayDoc);
        dobDayDoc.addDocumentListener(new OverlayResetDocumentListener(dobDayField));
        dobDayField.putClientProperty("watermark-text", "DD");
        dobDayField.setEnabled(false);

        dobMonthField = new JTextField();

        FBNumericDocument dobMnthDoc = new FBNumericDocument(dobMonthField, rbc.getMessage(MsgKeysILV.NUMERIC));
        dobMnthDoc.setMaxLength(2);
        dobMonthField.setDocument(dobMnthDoc);
        dobMnthDoc.addDocumentListener(new OverlayResetDocumentListener(dobMonthField));
        dobMonthField.putClientProperty("watermark-text", "MM");
        dobMonthField.setEnabled(false);

        dobYearField = new JTextField();
        FBNumericDocument dobYearDoc = new FBNumericDocument(dobYearField, rbc.getMessage(MsgKeysILV.NUMERIC));
        dobYearDoc.setMaxLength(4);
        dobYearField.setDocument(dobYearDoc);
        dobYearDoc.addDocumentListener(new OverlayResetDocumentListener(dobYearField));
        dobYearField.putClientProperty("watermark-text", "YYYY");
        dobYearField.setEnabled(false);

        // Starts disabled. The DOB radio association or setDobVerified can enable it, while
        // setDobEnabled always leaves it disabled.
        verifiedOptField = new JCheckBox("Verified");
        verifiedOptField.setEnabled(false);

        // For a new-enrolment UC without DOB selected, both radios and all DOB inputs are hidden.
        // That leaves the age text field as the only visible input in the row.
        if (!(isOnlineUcUpdate) && !(isPobRequired)) {
            dobOpt.setVisible(false);
            dobDayField.setVisible(false);
            dobMonthField.setVisible(false);
            dobYearField.setVisible(false);
            verifiedOptField.setVisible(false);
            ageOpt.setVisible(false);

        }

        /**Code Starts for enabling and disabling the ageOpt and dobOpt.*/
        if (!(isUpdateEnrollment) && !(isPobRequired)) {
            // Choosing age enables ageField and disables, resets and unticks the DOB controls.
            // Choosing DOB disables and resets ageField, so only one entry stays editable.
            ToggleButtonAssociation tba_AgeOption = new ToggleButtonAssociation(ageOpt);
            tba_AgeOption.enable(ageField)
                    .disable(dobDayField, dobMonthField, dobYearField, verifiedOptField)
                    .reset(dobDayField, dobMonthField, dobYearField, verifiedOptField)
                    .deselect(verifiedOptField);

            ToggleButtonAssociation tba_DobOption = new ToggleButtonAssociation(dobOpt);
            tba_DobOption.disable(ageField).reset(ageField);

        }

        // Applies in both modes, so the DOB radio always enables day, month, year and the verified
        // box. In age mode dobOpt therefore carries two associations.
        ToggleButtonAssociation tba_DobOption = new ToggleButtonAssociation(dobOpt);
        tba_DobOption.enable(dobDayField, dobMonthField, dobYearField, verifiedOptField);
        /**Code ends for the enabling and disabling the ageOpt and dobOpt.*/

        locAgeDobField = new DirectTranslitField();
        locAgeDobField.setResourceBundleContext(rbc);
        // User can choose to set this to another transliteration locale.
        locAgeDobField.setLocale(pref.getTransliterationLocale("hi_IN"));

        // Online screens use plain 12-point text in the numeric fields, keeping ageField's font
        // family, and 15-point text in the transliteration field.
        if (isOnline) {
            Font f = new Font(ageField.getFont().getName(), Font.PLAIN, 12);
            dobDayField.setFont(f);
            dobMonthField.setFont(f);
            dobYearField.setFont(f);
            ageField.setFont(f);
            locAgeDobField.setFont(new Font(locAgeDobField.getFont().getName(), Font.PLAIN, 15));
        }

        if (!(isUpdateEnrollment) && !(isPobRequired)) {
            // Columns of width 5 alternate with content columns, so components sit at odd indices
            // 1 to 13. The widths are age radio 15, age 40, DOB radio 15, day 25, month 25 and
            // year 50, and the verified box takes the last column, -1.
            double[][] guides = { { 5, 15, 5, 40, 5, 15, 5, 25, 5, 25, 5, 50, 5, -1 }, { 22 } };
            ageDobBox = new TransparentBox(new TableLayout(guides));

            ageDobBox.add(ageOpt, "1, 0, f, c");
            ageDobBox.add(ageField, "3, 0, f, c");
            ageDobBox.add(dobOpt, "5, 0, f, c");
            ageDobBox.add(dobDayField, "7, 0, f, c");
            ageDobBox.add(dobMonthField, "9, 0, f, c");
            ageDobBox.add(dobYearField, "11, 0, f, c");
            ageDobBox.add(verifiedOptField, "13, 0, f, c");


            // Runs once during building, while the age radio is selected, so the transliteration
            // field gets the age text plus " years", for example "42 years". Because ageField is
            // still empty at this point, it reads " years".
            updateLocField();

             if (isOnline) {
                 // Online mode uses the AGE label and a createPanel overload without the boolean.
                 // Offline mode uses ADD_AGEDOB with true.
                 return new PanelBuilder().createPanel(LabelKeysDemoTab.AGE.toString(), ageDobBox, "label-tlit:demotab.agedob", locAgeDobField, rbc);
             }
             else{
                 return new PanelBuilder().createPanel(LabelKeysDemoTab.ADD_AGEDOB.toString(), ageDobBox, "label-tlit:demotab.agedob", locAgeDobField, true, rbc);
             }

        } else {
            // Only the DOB day, month and year are shown.
            double[][] guides = { { 0, 28, 5, 28, 5, 50, 5, 100, 5, -1 }, { 22 } };

            // A zero-width first column keeps the odd-index scheme: day and month are 28 wide,
            // year 50 and the verified box 100.
            ageDobBox = new TransparentBox(new TableLayout(guides));

            ageDobBox.add(dobDayField, "1, 0, f, c");
            ageDobBox.add(dobMonthField, "3, 0, f, c");
            ageDobBox.add(dobYearField, "5, 0, f, c");
            ageDobBox.add(verifiedOptField, "7, 0, f, c");

            // The DOB-only row opens read-only, with the inputs disabled and the verified box
            // unticked and disabled.
            setDobEnabled(false);
            // adobEditOpt is the exported edit check box. It is assigned only in this branch, so
            // in age mode it keeps whatever it held before.
            adobEditOpt = ViewUtils.createEditLabel(LabelKeysDemoTab.DOB.toString(), 2, rbc);

            // The first match wins. An online update that is not a new-enrolment UC passes the DOB
            // field's hasToBeUpdated flag. An online enrolment with DOB selected gets the age/DOB
            // transliteration key as a string. Every other case, including every offline one, uses
            // the edit check box as the header.
            if(isOnlineUcUpdate && isOnline){
                return (new PanelBuilder())
                        .createPanel(LabelKeysDemoTab.DOB.toString(), ageDobBox,
                                new LocaleLabel(rbc, "label-tlit:demotab.dob"), locAgeDobField, rbc,enrollmentService.getFieldsUpdateCount().getDob().hasToBeUpdated());
            }
            else if(isPobRequired && isOnline){
                return (new PanelBuilder())
                        .createPanel(LabelKeysDemoTab.DOB.toString(), ageDobBox,
                                "label-tlit:demotab.agedob" , locAgeDobField, rbc);
            }
            else {
                return (new PanelBuilder())
                        .createPanel(adobEditOpt, ageDobBox,
                                new LocaleLabel(rbc, "label-tlit:demotab.dob"), locAgeDobField, rbc);
            }
        }

    }

    /**
     * A variant driven only by isUpdateEnrollment, with no service lookup, no hiding and no font
     * changes. Only the offline header forms are used.
     */
    public JComponent create(boolean isUpdateEnrollment) {

        ageDobGrp = new ButtonGroup();


        ageOpt = new JRadioButton();

        if (!(isUpdateEnrollment)) {
            ageOpt.setActionCommand("AGE");
            ageOpt.setName("age");
            ageOpt.setSelected(true);
            ageDobGrp.add(ageOpt);

            // Unlike the two-argument create, ageField is created only in age mode; in update mode
            // it keeps its previous value.
            ageField = new JTextField();

            FBNumericDocument ageFieldDoc = new FBNumericDocument(ageField, rbc.getMessage(MsgKeysILV.NUMERIC));
            ageFieldDoc.setMaxLength(3);
            ageField.setDocument(ageFieldDoc);
            ageFieldDoc.addDocumentListener(new OverlayResetDocumentListener(ageField));
        }

        dobOpt = new JRadioButton();
        dobOpt.setActionCommand("DOB");
        dobOpt.setName("dob");
        ageDobGrp.add(dobOpt);

        dobDayField = new JTextField();

        FBNumericDocument dobDayDoc = new FBNumericDocument(dobDayField, rbc.getMessage(MsgKeysILV.NUMERIC));
        dobDayDoc.setMaxLength(2);
        dobDayField.setDocument(dobDayDoc);
        dobDayDoc.addDocumentListener(new OverlayResetDocumentListener(dobDayField));
        dobDayField.putClientProperty("watermark-text", "DD");
        dobDayField.setEnabled(false);

        dobMonthField = new JTextField();

        FBNumericDocument dobMnthDoc = new FBNumericDocument(dobMonthField, rbc.getMessage(MsgKeysILV.NUMERIC));
        dobMnthDoc.setMaxLength(2);
        dobMonthField.setDocument(dobMnthDoc);
        dobMnthDoc.addDocumentListener(new OverlayResetDocumentListener(dobMonthField));
        dobMonthField.putClientProperty("watermark-text", "MM");
        dobMonthField.setEnabled(false);

        dobYearField = new JTextField();
        FBNumericDocument dobYearDoc = new FBNumericDocument(dobYearField, rbc.getMessage(MsgKeysILV.NUMERIC));
        dobYearDoc.setMaxLength(4);
        dobYearField.setDocument(dobYearDoc);
        dobYearDoc.addDocumentListener(new OverlayResetDocumentListener(dobYearField));
        dobYearField.putClientProperty("watermark-text", "YYYY");
        dobYearField.setEnabled(false);

        verifiedOptField = new JCheckBox("Verified");
        verifiedOptField.setEnabled(false);

        /**Code Starts for enabling and disabling the ageOpt and dobOpt.*/
        if (!(isUpdateEnrollment)) {
            // Uses the same radio-to-input wiring as the two-argument create: age enables itself
            // and clears DOB, and DOB disables and resets age.
            ToggleButtonAssociation tba_AgeOption = new ToggleButtonAssociation(ageOpt);
            tba_AgeOption.enable(ageField).disable(dobDayField, dobMonthField, dobYearField, verifiedOptField).reset(
                            dobDayField, dobMonthField, dobYearField, verifiedOptField).deselect(verifiedOptField);

            ToggleButtonAssociation tba_DobOption = new ToggleButtonAssociation(dobOpt);
            tba_DobOption.disable(ageField).reset(ageField);

        }

        ToggleButtonAssociation tba_DobOption = new ToggleButtonAssociation(dobOpt);
        tba_DobOption.enable(dobDayField, dobMonthField, dobYearField, verifiedOptField);
        /**Code ends for the enabling and disabling the ageOpt and dobOpt.*/

        locAgeDobField = new DirectTranslitField();
        locAgeDobField.setResourceBundleContext(rbc);
        // User can choose to set this to another transliteration locale.
        locAgeDobField.setLocale(pref.getTransliterationLocale("hi_IN"));

        // The age layout matches the two-argument create. The DOB-only layout below uses 25-wide
        // day and month columns instead of 28.
        if (!(isUpdateEnrollment)) {
            double[][] guides = { { 5, 15, 5, 40, 5, 15, 5, 25, 5, 25, 5, 50, 5, -1 }, { 22 } };
            ageDobBox = new TransparentBox(new TableLayout(guides));

            ageDobBox.add(ageOpt, "1, 0, f, c");
            ageDobBox.add(ageField, "3, 0, f, c");
            ageDobBox.add(dobOpt, "5, 0, f, c");
            ageDobBox.add(dobDayField, "7, 0, f, c");
            ageDobBox.add(dobMonthField, "9, 0, f, c");
            ageDobBox.add(dobYearField, "11, 0, f, c");
            ageDobBox.add(verifiedOptField, "13, 0, f, c");


            // ageField is empty here, so the transliteration field reads " years".
            updateLocField();

            return (new PanelBuilder()).createPanel(LabelKeysDemoTab.ADD_AGEDOB.toString(), ageDobBox,
                            "label-tlit:demotab.agedob", locAgeDobField, true, rbc);
        } else {
            // While updating an enrollment, show only DOB date month and year.
            double[][] guides = { { 0, 25, 5, 25, 5, 50, 5, 100, 5, -1 }, { 22 } };

            ageDobBox = new TransparentBox(new TableLayout(guides));

            ageDobBox.add(dobDayField, "1, 0, f, c");
            ageDobBox.add(dobMonthField, "3, 0, f, c");
            ageDobBox.add(dobYearField, "5, 0, f, c");
            ageDobBox.add(verifiedOptField, "7, 0, f, c");

            setDobEnabled(false);
               // Update mode always ends with the edit check box as the header.
               adobEditOpt = ViewUtils.createEditLabel(LabelKeysDemoTab.DOB.toString(), 2, rbc);

            return (new PanelBuilder())
                    .createPanel(adobEditOpt, ageDobBox,
                            new LocaleLabel(rbc, "label-tlit:demotab.dob"), locAgeDobField, rbc);


        }


    }

    /**
     * Method setDobFields.
     * 
     * @param day of type String
     * @param month of type String
     * @param year of type String
     */
    void setDobFields(String day, String month, String year) {
        // Selects the DOB radio, then writes the parts as given. day, month and year must be
        // non-null, because each is compared with the empty string.
        dobOpt.setSelected(true);
        dobDayField.setText(day);
        dobMonthField.setText(month);
        dobYearField.setText(year);

        // Any empty part clears the transliteration field. Otherwise it gets day/month/year as
        // given, for example "5", "3", "1990" gives "5/3/1990" with no zero padding.
        if (day.equalsIgnoreCase("") || month.equalsIgnoreCase("") || year.equalsIgnoreCase("")) {
            locAgeDobField.setText("");
        }
        else {
            String locDobDate = day + "/" + month + "/" + year;
            locAgeDobField.setText(locDobDate);
        }
    }

    /**
     * Method setDobFields.
     * 
     * @param day Integer
     * @param month Integer
     * @param year Integer
     */
    void setDobFields(Integer day, Integer month, Integer year) {
        // -1 in any part clears all three fields; for example (12, -1, 1990) leaves day, month and
        // year blank. The arguments are unboxed, so a null argument throws NullPointerException.
        if (day == -1 || month == -1 || year == -1) {
            setDobFields("", "", "");
        }
        else {
            setDobFields(day.toString(), month.toString(), year.toString());
        }
    }

    /**
     * Method setDobEnabled.
     * 
     * @param flag of type boolean
     */
    void setDobEnabled(boolean flag) {
        // The verified tick mirrors flag, but the box itself stays disabled either way.
        dobDayField.setEnabled(flag);
        dobMonthField.setEnabled(flag);
        dobYearField.setEnabled(flag);
        verifiedOptField.setSelected(flag);
        verifiedOptField.setEnabled(false);
    }

    /**
     * Method setAgeField.
     * 
     * @param age of type int
     */
    void setAgeField(int age) {
        // Values of zero or less show as blank, for example 0 gives "" and 35 gives "35". The
        // transliteration field is not updated here.
        ageOpt.setSelected(true);
        if (age > 0) {
            ageField.setText(String.valueOf(age));
        }
        else {
            ageField.setText("");
        }
    }

    /**
     * Method setDobVerified.
     * 
     * @param verified of type boolean
     */
    void setDobVerified(boolean verified) {
        // Sets the tick and enables the box. This is the only setter that leaves it enabled.
        verifiedOptField.setSelected(verified);
        verifiedOptField.setEnabled(true);
    }


    /**
     * Method addToFocusTraversalPolicy
     * 
     * @param eftp of type ExplicitFocusTraversalPolicy
     */
    public void addToFocusTraversalPolicy(ExplicitFocusTraversalPolicy eftp) {

        // Adds ageDobBox's children in the order create added them; in age mode that is age radio,
        // age, DOB radio, day, month, year, verified. create must have run first, or ageDobBox is
        // null.
        IntStream.range(0, ageDobBox.getComponentCount()).mapToObj(i -> ageDobBox.getComponent(i)).forEach(
                        eftp::addComponent);
    }


    // Copies the selected age or DOB entry into the transliteration field.
    private void updateLocField() {
        // If neither radio is selected, the transliteration field is left unchanged.
        if (ageOpt.isSelected()) {
            String locText = ageField.getText() + " years";
            locAgeDobField.setText(locText);
        } else {
            if(dobOpt.isSelected()){
                String locText = dobDayField.getText() + "/" + dobMonthField.getText() + "/" + dobYearField.getText();
                locAgeDobField.setText(locText);
            }

        }

    }

}
