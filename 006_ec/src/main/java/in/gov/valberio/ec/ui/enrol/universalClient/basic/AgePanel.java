/*
 * Builds the age / date-of-birth entry block: an age-or-DOB choice, a matching confirmation
 * choice, and a local-language field for the same value. initialise() must run first, because it
 * creates every field and radio button and wires them so both rows always follow the same mode.
 * createNew() or createForeign() then calls initialiseUI() to style the fields and set the heading
 * texts, and lays the parts out as a date-only grid (verified) or as radio-plus-field rows. The
 * public setters act on the fields made by the latest initialise() call, so they need that call to
 * have run.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.basic;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.swing.MandatoryLabelBuilder;
import in.gov.valberio.ec.swing.ToggleButtonAssociation;
import in.gov.valberio.ec.swing.shared.LocaleLabel;
import in.gov.valberio.ec.swing.tlit.DirectTranslitField;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.enrol.universalClient.customUI.DateDocument;
import in.gov.valberio.ec.ui.enrol.universalClient.customUI.PlaceholderTextField;
import in.gov.valberio.ec.ui.enrol.universalClient.customUI.RadioButtonCustom;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysDemoTab;
import in.gov.valberio.ec.ui.shared.l10n.MsgKeysILV;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.swing.border.RoundedBorder;
import in.gov.valberio.swing.notify.OverlayResetDocumentListener;
import in.gov.valberio.swing.tilv.FBNumericDocument;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.AbstractDocument;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class AgePanel implements IViewElementComposite {

    /**
     * Supplies every label and placeholder text, the numeric-input message, and the locale given
     * to the transliteration field.
     */
    private final IResourceBundleContext enrolRbctx;
    @ExportViewElement(as = "Date", using = StandardSwingElementFactory.class)
    protected PlaceholderTextField date;
    protected RadioButtonCustom ageButton;
    @ExportViewElement(as = "DOB radio button", using = StandardSwingElementFactory.class)
    protected RadioButtonCustom dobButton;
    @ExportViewElement(as = "Age", using = StandardSwingElementFactory.class)
    protected PlaceholderTextField ageTextField;

    @ExportViewElement(as = "Confirm Date", using = StandardSwingElementFactory.class)
    protected PlaceholderTextField confirmDate;
    protected RadioButtonCustom confirmAgeButton;
    protected RadioButtonCustom confirmDobButton;
    @ExportViewElement(as = "Confirm Age", using = StandardSwingElementFactory.class)
    protected PlaceholderTextField confirmAgeTextField;
    /**
     * Takes the age or DOB in the locale of enrolRbctx; setDobFields() fills it and setDefault()
     * clears it.
     */
    protected DirectTranslitField locAgeDobField;
    protected IUIPreference uiPref;
    /**
     * heading sits over the age/DOB choice, heading1 over the confirm choice, heading3 over
     * confirm DOB and heading4 over DOB; setMandatory() sets their texts.
     */
    private JLabel heading, heading1, heading3, heading4;
    /**
     * Not created here: setMandatory() builds a new label on each call and assigns it to this
     * field.
     */
    private LocaleLabel heading2;
    /**
     * isVerified picks the date-only layout and preselects DOB; isNewEnrollment decides whether
     * the headings are shown as mandatory.
     */
    private final boolean isVerified, isNewEnrollment;

    /**
     * The service is queried only once, so a later change in its new-enrollment state does not
     * reach this panel.
     */
    public AgePanel(final IResourceBundleContext enrolRbctx, final IUIPreference uiPref, final boolean isVerified, EnrollmentService enrollmentService) {
        this.enrolRbctx = enrolRbctx;
        this.uiPref = uiPref;
        this.isVerified = isVerified;
        this.isNewEnrollment = enrollmentService.isNewEnrollmentUC();
    }

    /**
     * Wraps one date field in a white absolute-layout panel. It sets the field up as a disabled
     * DD-MM-YYYY input whose DateDocument filter controls what can be typed. The field stays
     * disabled until a DOB radio button's association or setAgeEnable(false) enables it.
     */
    private JPanel prepare(PlaceholderTextField date) {

        JPanel panel = new JPanel();
        date.setPlaceholder("DD-MM-YYYY");
        date.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1.0f).rounding(3, 3));
        date.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14));
        date.setEnabled(false);
        date.setColumns(10);
        // The cast needs the field's document to be an AbstractDocument; any other document type
        // throws ClassCastException here.
        AbstractDocument document = (AbstractDocument) date.getDocument();
        document.setDocumentFilter(new DateDocument(date));
        panel.setBackground(new Color(255, 255, 255));
        panel.setLayout(new AbsoluteLayout());
        // In the verified layout the date column is 235 wide, which matches the preferred size set
        // in createNew(); otherwise it is 210, so it fits beside its radio button.
        int width = isVerified ? 235 : 210;
        panel.add(date, new AbsoluteConstraints(0, 0, width, 40));

        return panel;

    }

    /**
     * Switches between modes: true enables both age inputs and disables both DOB inputs, false
     * does the reverse. It neither changes which button is selected nor clears any text.
     */
    public void setAgeEnable(boolean enable) {
        ageButton.setEnabled(enable);
        ageTextField.setEnabled(enable);
        confirmAgeButton.setEnabled(enable);
        confirmAgeTextField.setEnabled(enable);
        dobButton.setEnabled(!enable);
        date.setEnabled(!enable);
        confirmDobButton.setEnabled(!enable);
        confirmDate.setEnabled(!enable);
    }

    /**
     * Verified: row 0 holds headings and row 1 holds DOB, confirm DOB and the local field, in
     * columns 0 to 2. Otherwise: row 0 holds the choice heading and heading2, row 1 holds the age
     * and DOB choices plus the local field, row 2 holds heading1, and row 3 holds the confirm
     * choices.
     */
    public JComponent createNew() {

        // initialise() must come before initialiseUI(), which styles the components it creates;
        // the AbsoluteLayout set in initialise() is replaced by GridBagLayout here.
        JPanel mainPanel = (JPanel) initialise();
        initialiseUI();
        mainPanel.setBackground(Color.WHITE);
        mainPanel.setLayout(new GridBagLayout());
        if (isVerified) {
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.insets = new Insets(2, 0, 2, 0);
            gbc.fill = GridBagConstraints.HORIZONTAL;
            // The preferred width is set before prepare() places the field with an absolute width
            // of 235, so both sizes agree.
            date.setPreferredSize(new Dimension(235, 40));
            confirmDate.setPreferredSize(new Dimension(235, 40));
            mainPanel.add(heading4, gbc);
            gbc.gridy = 1;
            mainPanel.add(prepare(date), gbc);
            // Each gridx++ moves to the next column, and gridy returns to 0 so that column's
            // heading goes on top.
            gbc.gridx++;
            gbc.gridy = 0;
            gbc.insets = new Insets(0, 10, 0, 0);
            mainPanel.add(heading3, gbc);
            gbc.gridy = 1;
            mainPanel.add(prepare(confirmDate), gbc);
            gbc.gridx++;
            gbc.gridy = 0;
            gbc.insets = new Insets(0, 30, 0, 0);
            mainPanel.add(heading2, gbc);
            gbc.gridy = 1;
            mainPanel.add(locAgeDobField, gbc);
        } else {

            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.insets = new Insets(5, 0, 0, 0);
            gbc.fill = GridBagConstraints.HORIZONTAL;
            mainPanel.add(heading, gbc);
            gbc.gridy = 1;
            gbc.insets = new Insets(0, 0, 0, 0);
            // In this branch each mode is a radio button followed by its input, placed side by
            // side by prepareAge().
            mainPanel.add(prepareAge(ageButton, ageTextField), gbc);
            gbc.gridx++;
            gbc.insets = new Insets(0, 10, 0, 0);
            mainPanel.add(prepareAge(dobButton, prepare(date)), gbc);

            gbc.gridx++;
            gbc.gridy = 0;
            gbc.insets = new Insets(5, 30, 0, 0);
            mainPanel.add(heading2, gbc);
            gbc.gridy = 1;
            gbc.insets = new Insets(0, 30, 0, 0);
            mainPanel.add(locAgeDobField, gbc);
            // gridx goes back to 0 so the confirmation row starts under the first column.
            gbc.gridx = 0;
            gbc.gridy = 2;
            gbc.insets = new Insets(5, 0, 0, 0);
            mainPanel.add(heading1, gbc);
            gbc.gridy = 3;
            gbc.insets = new Insets(0, 0, 0, 0);
            mainPanel.add(prepareAge(confirmAgeButton, confirmAgeTextField), gbc);
            gbc.gridx++;
            gbc.insets = new Insets(0, 10, 0, 0);
            mainPanel.add(prepareAge(confirmDobButton, prepare(confirmDate)), gbc);

        }
        return mainPanel;
    }

    /**
     * Same build as createNew() but without the local-language field. When not verified, the
     * confirm choices sit on the same row in columns 2 and 3, with heading1 above column 2 and a
     * 50-pixel gap. heading2 is still built by setMandatory() but is never added.
     */
    public JComponent createForeign() {

        JPanel mainPanel = (JPanel) initialise();
        initialiseUI();
        mainPanel.setBackground(Color.WHITE);
        mainPanel.setLayout(new GridBagLayout());
        if (isVerified) {

            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.insets = new Insets(2, 0, 2, 0);
            gbc.fill = GridBagConstraints.HORIZONTAL;
            date.setPreferredSize(new Dimension(235, 40));
            confirmDate.setPreferredSize(new Dimension(235, 40));
            mainPanel.add(heading4, gbc);
            gbc.gridy = 1;
            mainPanel.add(prepare(date), gbc);
            gbc.gridx++;
            gbc.gridy = 0;
            gbc.insets = new Insets(0, 10, 0, 0);
            mainPanel.add(heading3, gbc);
            gbc.gridy = 1;
            mainPanel.add(prepare(confirmDate), gbc);

        } else {
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.insets = new Insets(0, 0, 0, 0);
            gbc.fill = GridBagConstraints.HORIZONTAL;
            mainPanel.add(heading, gbc);
            gbc.gridy = 1;
            mainPanel.add(prepareAge(ageButton, ageTextField), gbc);
            gbc.gridx++;
            gbc.insets = new Insets(0, 10, 0, 0);
            mainPanel.add(prepareAge(dobButton, prepare(date)), gbc);

            gbc.gridx++;
            gbc.gridy = 0;
            gbc.insets = new Insets(0, 50, 0, 0);
            mainPanel.add(heading1, gbc);
            gbc.gridy = 1;
            mainPanel.add(prepareAge(confirmAgeButton, confirmAgeTextField), gbc);
            gbc.gridx++;
            gbc.insets = new Insets(0, 10, 0, 0);
            mainPanel.add(prepareAge(confirmDobButton, prepare(confirmDate)), gbc);

        }
        return mainPanel;
    }

    private JComponent prepareAge(RadioButtonCustom button, JComponent field) {
        JPanel panel = new JPanel();
        // Left-aligned with a 2-pixel horizontal and 5-pixel vertical gap between the button and
        // its field.
        panel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 5));
        panel.add(button);
        panel.add(field);
        return panel;
    }

    /**
     * Creates the four plain headings, then sets the starting selection, sizes, fonts, numeric
     * documents and placeholders. The headings must exist before setMandatory() sets their texts.
     */
    private void initialiseUI() {
        heading = new javax.swing.JLabel();
        heading1 = new javax.swing.JLabel();
        heading3 = new javax.swing.JLabel();
        heading4 = new javax.swing.JLabel();

        // Starting mode: verified preselects DOB in both rows, otherwise age in both rows.
        ageButton.setSelected(!isVerified);
        confirmAgeButton.setSelected(!isVerified);
        dobButton.setSelected(isVerified);
        confirmDobButton.setSelected(isVerified);
        ageButton.setBackground(Color.decode("#297FB8"));

        dobButton.setPreferredSize(new Dimension(20, 20));
        ageButton.setPreferredSize(new Dimension(20, 20));
        confirmDobButton.setPreferredSize(new Dimension(20, 20));
        confirmAgeButton.setPreferredSize(new Dimension(20, 20));

        heading.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14));
        heading.setForeground(Color.decode("#34495E"));

        heading3.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14));
        heading3.setForeground(Color.decode("#34495E"));

        heading4.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14));
        heading4.setForeground(Color.decode("#34495E"));

        // Replaces the age field's document with a numeric one capped at 3 characters, so ages of
        // up to 999 are accepted. The reset listener goes on this new document, so it is only
        // attached after the swap.
        FBNumericDocument ageFieldDoc = new FBNumericDocument(ageTextField, enrolRbctx.getMessage(MsgKeysILV.NUMERIC));
        ageFieldDoc.setMaxLength(3);
        ageTextField.setDocument(ageFieldDoc);
        ageFieldDoc.addDocumentListener(new OverlayResetDocumentListener(ageTextField));
        ageTextField.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14));
        ageTextField.setPlaceholder(enrolRbctx.getMessage(LabelKeysDemoTab.AGE.toString()));
        ageTextField.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1.0f).rounding(3, 3));
        ageTextField.setPreferredSize(new Dimension(205, 40));

        heading1.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14));
        heading1.setForeground(Color.decode("#34495E"));

        FBNumericDocument confirmAgeFieldDoc = new FBNumericDocument(confirmAgeTextField, enrolRbctx.getMessage(MsgKeysILV.NUMERIC));
        confirmAgeFieldDoc.setMaxLength(3);
        confirmAgeTextField.setDocument(confirmAgeFieldDoc);
        confirmAgeFieldDoc.addDocumentListener(new OverlayResetDocumentListener(confirmAgeTextField));
        confirmAgeTextField.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14));
        confirmAgeTextField.setPlaceholder(enrolRbctx.getMessage(LabelKeysDemoTab.CONFIRM_AGE.toString()));
        confirmAgeTextField.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1.0f).rounding(3, 3));
        confirmAgeTextField.setPreferredSize(new Dimension(205, 40));
        // Must come before the next line: setMandatory() creates heading2, whose font family the
        // local field borrows.
        setMandatory(isNewEnrollment);
        locAgeDobField.setFont(new Font(heading2.getFont().getName(), Font.PLAIN, 14));
        locAgeDobField.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1.0f).rounding(3, 3));
        locAgeDobField.setPreferredSize(new Dimension(480, 40));
    }

    /**
     * Each call builds a fresh set of fields and buttons and replaces the ones held in the fields.
     * The four associations keep both rows in step: choosing age in either row selects age in the
     * other row, enables both age inputs, and disables and clears both date inputs; choosing DOB
     * does the mirror image.
     */
    public JComponent initialise() {
        final JPanel agePanel = new JPanel();
        agePanel.setBackground(Color.WHITE);
        agePanel.setLayout(new AbsoluteLayout());

        ageTextField = new PlaceholderTextField();
        date = new PlaceholderTextField();

        ageButton = new RadioButtonCustom();
        dobButton = new RadioButtonCustom();

        confirmAgeTextField = new PlaceholderTextField();
        confirmDate = new PlaceholderTextField();
        confirmAgeButton = new RadioButtonCustom();
        confirmDobButton = new RadioButtonCustom();

        locAgeDobField = new DirectTranslitField();
        locAgeDobField.setResourceBundleContext(enrolRbctx);
        locAgeDobField.setLocale(enrolRbctx.getLocale().toString());
        // Each ButtonGroup lets only one of age and DOB be selected within its own row; the
        // associations below handle the link across rows.
        final ButtonGroup ageGrp = new ButtonGroup();
        ageGrp.add(ageButton);
        ageGrp.add(dobButton);
        final ButtonGroup ConfirmAgeGrp = new ButtonGroup();
        ConfirmAgeGrp.add(confirmAgeButton);
        ConfirmAgeGrp.add(confirmDobButton);

        new ToggleButtonAssociation(ageButton)
                .enable(ageTextField)
                .enable(confirmAgeTextField)
                .disable(date)
                .disable(confirmDate)
                .reset(date)
                .reset(confirmDate)
                .select(confirmAgeButton)
                .deselect(confirmDobButton)
                .deselect(dobButton);

        new ToggleButtonAssociation(dobButton)
                .enable(date)
                .enable(confirmDate)
                .disable(ageTextField)
                .disable(confirmAgeTextField)
                .reset(ageTextField)
                .reset(confirmAgeTextField)
                .select(confirmDobButton)
                .deselect(confirmAgeButton)
                .deselect(ageButton);
        new ToggleButtonAssociation(confirmAgeButton)
                .enable(ageTextField)
                .enable(confirmAgeTextField)
                .disable(date)
                .disable(confirmDate)
                .reset(date)
                .reset(confirmDate)
                .select(ageButton)
                .deselect(dobButton)
                .deselect(confirmDobButton);

        new ToggleButtonAssociation(confirmDobButton)
                .enable(date)
                .enable(confirmDate)
                .disable(confirmAgeTextField)
                .disable(ageTextField)
                .reset(confirmAgeTextField)
                .reset(ageTextField)
                .select(dobButton)
                .deselect(ageButton)
                .deselect(confirmAgeButton);
        // Pressing Enter in any of the four inputs moves focus to the returned container. The
        // listeners capture that container, even though createNew() later changes its layout.
        ageTextField.addActionListener((ActionEvent e) -> {
            agePanel.requestFocusInWindow();
        });
        confirmAgeTextField.addActionListener((ActionEvent e) -> {
            agePanel.requestFocusInWindow();
        });
        date.addActionListener((ActionEvent e) -> {
            agePanel.requestFocusInWindow();
        });
        confirmDate.addActionListener((ActionEvent e) -> {
            agePanel.requestFocusInWindow();
        });

        return agePanel;
    }

    /**
     * Both date fields always get day-month-year, even with empty parts: ("", "", "") yields "--".
     * The local field is cleared if any part is empty; ("1", "2", "3") yields "1-2-3" in all three
     * fields.
     */
    public void setDobFields(final String day, final String month, final String year) {
        date.setText(day + "-" + month + "-" + year);
        confirmDate.setText(day + "-" + month + "-" + year);
        if (day.equalsIgnoreCase("") || month.equalsIgnoreCase("") || year.equalsIgnoreCase("")) {
            locAgeDobField.setText("");
        } else {
            String locDobDate = day + "-" + month + "-" + year;
            locAgeDobField.setText(locDobDate);
        }
    }

    /**
     * Clears the text only; the selected mode and the enabled states stay as they are.
     */
    public void setDefault() {
        ageTextField.setText("");
        date.setText("");
        confirmAgeTextField.setText("");
        confirmDate.setText("");
        locAgeDobField.setText("");
    }

    /**
     * Applies to every text input at once, whichever mode is selected; the radio buttons are left
     * as they are.
     */
    public void setEnable(boolean enable) {
        ageTextField.setEnabled(enable);
        date.setEnabled(enable);
        confirmAgeTextField.setEnabled(enable);
        confirmDate.setEnabled(enable);
        locAgeDobField.setEnabled(enable);
    }

    /**
     * True adds the mandatory marker from CommonUtilsUC to each heading text. heading2 is
     * replaced, not updated, so only a layout built after this call shows the new label.
     */
    public void setMandatory(final boolean isMandatory) {
        if (isMandatory) {
            heading.setText(CommonUtilsUC.setMandatoryText(enrolRbctx.getMessage(LabelKeysDemoTab.ADD_AGEDOB.toString())));
            heading3.setText(CommonUtilsUC.setMandatoryText(enrolRbctx.getMessage(LabelKeysDemoTab.CONFIRM_DOB.toString())));
            heading4.setText(CommonUtilsUC.setMandatoryText(enrolRbctx.getMessage(LabelKeysDemoTab.DOB.toString())));
            heading1.setText(CommonUtilsUC.setMandatoryText(enrolRbctx.getMessage(LabelKeysDemoTab.ADD_CONFIRM_AGEDOB.toString())));
            heading2 = new MandatoryLabelBuilder(this.enrolRbctx).createLocalUCenrolMandatory("label-tlit:demotab.agedob");
        } else {
            heading.setText(enrolRbctx.getMessage(LabelKeysDemoTab.ADD_AGEDOB.toString()));
            heading3.setText(enrolRbctx.getMessage(LabelKeysDemoTab.CONFIRM_DOB.toString()));
            heading4.setText(enrolRbctx.getMessage(LabelKeysDemoTab.DOB.toString()));
            heading1.setText(enrolRbctx.getMessage(LabelKeysDemoTab.ADD_CONFIRM_AGEDOB.toString()));
            heading2 = new MandatoryLabelBuilder(this.enrolRbctx).createLocalUCenrol("label-tlit:demotab.agedob");
        }
    }
}
