/*
 * Builds the confirm-date-of-birth row: three numeric fields for day, month and year plus a
 * "Verified" checkbox, laid out in one table row, next to a transliterated field that shows the
 * joined date. Both create methods build the widgets into the shared protected fields. The setter
 * methods then fill, verify or lock those fields, so a create method must run before any of them.
 * The service-aware create changes fonts and panel style for online updates. It also picks a label
 * variant for new enrollments versus updates.
 */
package in.gov.valberio.ec.ui.enrol.demographics;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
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

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class ConfirmDOBPanel implements IDemoTabConstants , IViewElementComposite {

    private final IResourceBundleContext rbc;

    protected DirectTranslitField locDobField;
    protected JTextField confirmDobField = new JTextField();

    private final IUIPreference pref;
    protected JTextField dobDayField;
    protected JTextField dobMonthField;
    protected JTextField dobYearField;
    protected JCheckBox verifiedOptField;
    protected TransparentBox confirmDobBox;
    protected DirectTranslitField locConfirmDobField;

    /**
     * Checkbox exported to the view framework. It comes from ViewUtils.createEditLabel, so it
     * takes the place of a plain text label for the row.
     */
    @ExportViewElement(as="eID_DemoTab_AdobOpt", using=StandardSwingElementFactory.class)
    protected JCheckBox cdobEditOpt;

    ConfirmDOBPanel(IResourceBundleContext rbc, IUIPreference pref) {
        this.rbc = rbc;
        this.pref = pref;
    }

    /**
     * Builds the row using the enrollment service's flags. isOnlineUpdate sets the fonts and the
     * panel style, and isNewEnrollmentUC plus the DOB update count pick the label form.
     */
    public JComponent create(EnrollmentService enrollmentService) {
        dobDayField = new JTextField();
        // Each date part gets a numeric-only document with a length cap: 2 for day, 2 for month
        // and 4 for year. The document is built with a localized "numeric" message from the
        // resource context.
        FBNumericDocument dobDayDoc = new FBNumericDocument(dobDayField, rbc.getMessage(MsgKeysILV.NUMERIC));
        dobDayDoc.setMaxLength(2);
        dobDayField.setDocument(dobDayDoc);
        dobDayDoc.addDocumentListener(new OverlayResetDocumentListener(dobDayField));
        // The watermark client property shows "DD", "MM" and "YYYY" as hints in the empty fields.
        dobDayField.putClientProperty("watermark-text", "DD");
        dobDayField.setEnabled(true);

        dobMonthField = new JTextField();
        FBNumericDocument dobMnthDoc = new FBNumericDocument(dobMonthField, rbc.getMessage(MsgKeysILV.NUMERIC));
        dobMnthDoc.setMaxLength(2);
        dobMonthField.setDocument(dobMnthDoc);
        dobMnthDoc.addDocumentListener(new OverlayResetDocumentListener(dobMonthField));
        dobMonthField.putClientProperty("watermark-text", "MM");
        dobMonthField.setEnabled(true);

        dobYearField = new JTextField();
        FBNumericDocument dobYearDoc = new FBNumericDocument(dobYearField, rbc.getMessage(MsgKeysILV.NUMERIC));
        dobYearDoc.setMaxLength(4);
        dobYearField.setDocument(dobYearDoc);
        dobYearDoc.addDocumentListener(new OverlayResetDocumentListener(dobYearField));
        dobYearField.putClientProperty("watermark-text", "YYYY");
        dobYearField.setEnabled(true);

        // Disabled until setDobVerified enables it. setDobEnabled disables it again.
        verifiedOptField = new JCheckBox("Verified");
        verifiedOptField.setEnabled(false);

        locConfirmDobField = new DirectTranslitField();
        locConfirmDobField.setResourceBundleContext(rbc);
        // The local-script date field takes its locale from the UI preference, which is passed
        // "hi_IN".
        locConfirmDobField.setLocale(pref.getTransliterationLocale("hi_IN"));

        // First online-update font pass. The date parts get size 12 and the transliterated field
        // gets size 17.
        if(enrollmentService.isOnlineUpdate()) {
            Font font = new Font(dobDayField.getFont().getName(), Font.PLAIN, 12);
            dobDayField.setFont(font);
            dobMonthField.setFont(font);
            dobYearField.setFont(font);

            locConfirmDobField.setFont(new Font(locConfirmDobField.getFont().getName(), Font.PLAIN, 17));
        }

        // Column sizes alternate between content and 5-wide gaps: 28 for day, 28 for month, 50 for
        // year and 100 for the checkbox. Index 0 is a zero-width column, and the single row is 22
        // high.
        double [][]guides = {
            //1      2    3      4         5          6       7          8          9     10
            {0.0,    28.0, 5.0,28.0, 	  5.0,       50.0,     5.0,      100.0,       5.0, -1.0},    //COLUMNS
            {22.0}};      //ROWS
        confirmDobBox = new TransparentBox(new TableLayout(guides));

        // Components go into the odd columns 1, 3, 5 and 7, so the gap columns separate them.
        // Their order here also sets the focus order used by addToFocusTraversalPolicy.
        confirmDobBox.add(dobDayField, "1, 0, f, c");
        confirmDobBox.add(dobMonthField, "3, 0, f, c");
        confirmDobBox.add(dobYearField, "5, 0, f, c");
        confirmDobBox.add(verifiedOptField, "7, 0, f, c");

        cdobEditOpt = ViewUtils.createEditLabel(LabelKeysDemoTab.CONFIRM_DOB.toString(),2,rbc);

        // Second online-update font pass. It runs after the first one, so its sizes are the ones
        // that remain: 12 for the date parts and 15 instead of 17 for the transliterated field.
        if(enrollmentService.isOnlineUpdate()){

             Font font = dobDayField.getFont();
            dobDayField.setFont(new Font(font.getName(), Font.PLAIN, 12));
            dobMonthField.setFont(new Font(font.getName(), Font.PLAIN, 12));
            dobYearField.setFont(new Font(font.getName(), Font.PLAIN, 12));

            locConfirmDobField.setFont(new Font(font.getName(), Font.PLAIN, 15));

            // New enrollments get the string-label panel form. Other online updates pass whether
            // the DOB still has to be updated as PanelBuilder's last argument.
            if(enrollmentService.isNewEnrollmentUC())
            {
                    return new PanelBuilder().createPanel(LabelKeysDemoTab.CONFIRM_DOB.toString(),
                        confirmDobBox,
                        "label-tlit:demotab.confirm.dob",
                            locConfirmDobField,rbc);
            }else{
                  return new PanelBuilder().createPanel(LabelKeysDemoTab.CONFIRM_DOB.toString(),
                        confirmDobBox,
                        new LocaleLabel(rbc, "label-tlit:demotab.confirm.dob"),
                            locConfirmDobField,rbc,enrollmentService.getFieldsUpdateCount().getDob().hasToBeUpdated());

                }

        }



        // Non-online-update layout: the edit checkbox serves as the row label.
        return new PanelBuilder().createPanel(cdobEditOpt,
                confirmDobBox,
                new LocaleLabel(rbc, "label-tlit:demotab.confirm.dob"),
                locConfirmDobField,
                rbc);
    }

    /**
     * Same widgets as the service-aware create but with no font changes. The day and month columns
     * are 25 wide instead of 28, and the edit checkbox always serves as the label.
     */
    public JComponent create() {

        dobDayField = new JTextField();
        FBNumericDocument dobDayDoc = new FBNumericDocument(dobDayField, rbc.getMessage(MsgKeysILV.NUMERIC));
        dobDayDoc.setMaxLength(2);
        dobDayField.setDocument(dobDayDoc);
        dobDayDoc.addDocumentListener(new OverlayResetDocumentListener(dobDayField));
        dobDayField.putClientProperty("watermark-text", "DD");
        dobDayField.setEnabled(true);

        dobMonthField = new JTextField();
        FBNumericDocument dobMnthDoc = new FBNumericDocument(dobMonthField, rbc.getMessage(MsgKeysILV.NUMERIC));
        dobMnthDoc.setMaxLength(2);
        dobMonthField.setDocument(dobMnthDoc);
        dobMnthDoc.addDocumentListener(new OverlayResetDocumentListener(dobMonthField));
        dobMonthField.putClientProperty("watermark-text", "MM");
        dobMonthField.setEnabled(true);

        dobYearField = new JTextField();
        FBNumericDocument dobYearDoc = new FBNumericDocument(dobYearField, rbc.getMessage(MsgKeysILV.NUMERIC));
        dobYearDoc.setMaxLength(4);
        dobYearField.setDocument(dobYearDoc);
        dobYearDoc.addDocumentListener(new OverlayResetDocumentListener(dobYearField));
        dobYearField.putClientProperty("watermark-text", "YYYY");
        dobYearField.setEnabled(true);

        verifiedOptField = new JCheckBox("Verified");
        verifiedOptField.setEnabled(false);

        locConfirmDobField = new DirectTranslitField();
        locConfirmDobField.setResourceBundleContext(rbc);
        locConfirmDobField.setLocale(pref.getTransliterationLocale("hi_IN"));

        double [][]guides = {
            //1       2    3      4           5       6       7          8          9     10
            {0.0,    25.0, 5.0,  25.0, 		5.0,    50.0,   5.0,     100.0,   5.0,    -1.0},    //COLUMNS
            {22.0}};      //ROWS
        confirmDobBox = new TransparentBox(new TableLayout(guides));
        confirmDobBox.add(dobDayField, "1, 0, f, c");
        confirmDobBox.add(dobMonthField, "3, 0, f, c");
        confirmDobBox.add(dobYearField, "5, 0, f, c");
        confirmDobBox.add(verifiedOptField, "7, 0, f, c");

        cdobEditOpt = ViewUtils.createEditLabel(LabelKeysDemoTab.CONFIRM_DOB.toString(),2,rbc);

        return new PanelBuilder().createPanel(cdobEditOpt,
                confirmDobBox,
                new LocaleLabel(rbc, "label-tlit:demotab.confirm.dob"),
                locConfirmDobField,
                rbc);
    }

    /**
     * Writes the three parts and rebuilds the local-script text. If any part is empty, the
     * transliterated field is cleared. Otherwise it shows day/month/year exactly as given, without
     * zero padding: "5", "3", "1990" gives "5/3/1990".
     */
    void setDobFields(String day, String month, String year) {

        dobDayField.setText(day);
        dobMonthField.setText(month);
        dobYearField.setText(year);

        if (day.equalsIgnoreCase("") || month.equalsIgnoreCase("") || year.equalsIgnoreCase("")) {
            locConfirmDobField.setText("");
        } else {
            String locDobDate = day + "/" + month + "/" + year;
            locConfirmDobField.setText(locDobDate);
        }

    }

    /**
     * -1 in any part counts as "no date" and blanks all three fields. For example, (12, -1, 1990)
     * clears everything. Otherwise the numbers are turned to text and passed on, so 5 becomes "5"
     * and not "05".
     */
    void setDobFields(Integer day, Integer month, Integer year) {
        if (day == -1 || month == -1 || year == -1) {
            setDobFields("", "", "");
        } else {
            setDobFields(day.toString(), month.toString(), year.toString());
        }
    }

    /**
     * Sets the checkbox state and also makes it editable, undoing the disabled state it starts
     * with.
     */
    void setDobVerified(boolean verified) {
        verifiedOptField.setSelected(verified);
            verifiedOptField.setEnabled(true);
    }

    /**
     * Adds the box's children in the order they were added: day, month, year, then the checkbox.
     * It needs create to have run first.
     */
    public void addToFocusTraversalPolicy(ExplicitFocusTraversalPolicy eftp) {
        IntStream.range(0, confirmDobBox.getComponentCount())
                .mapToObj(i -> confirmDobBox.getComponent(i))
                .forEach(eftp::addComponent);
    }

    /**
     * Toggles editing of the three date parts. The checkbox is ticked when the flag is true and
     * cleared when it is false, but it is left disabled either way.
     */
    void setDobEnabled(boolean flag){
        dobDayField.setEnabled(flag);
        dobMonthField.setEnabled(flag);
        dobYearField.setEnabled(flag);
           verifiedOptField.setSelected(flag);
            verifiedOptField.setEnabled(false);

    }

}
