/*
 * Builds the proof-of-identity section for foreign applicants: a document-type combo box, a
 * document number field, and issue and expiry date fields. create assembles these and stores them
 * in protected fields that ForeignPanel, in the same package, reads directly. Both date fields
 * share one setup in prepare, which installs a DateDocument as the document filter so every edit
 * to their text passes through it. setExpiryDateMandatory and clearFields act on components that
 * create makes, so both need create to have run first.
 */
package in.gov.valberio.ec.ui.enrol.demographics.universalClient.foreign;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.document.ProofDocument;
import in.gov.valberio.ec.swing.TipListCellRenderer;
import in.gov.valberio.ec.swing.shared.ViewUtils;
import in.gov.valberio.ec.ui.enrol.demographics.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.enrol.demographics.universalClient.customUI.PlaceholderTextField;
import in.gov.valberio.ec.ui.enrol.universalClient.customUI.DateDocument;
import in.gov.valberio.ec.ui.shared.InlineValidations;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysDemoTab;
import in.gov.valberio.swing.ScrollToVisibleFocusHandler;
import in.gov.valberio.swing.border.RoundedBorder;

import java.awt.Font;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.AbstractDocument;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class ForeignProofPanel {

    private IResourceBundleContext enrolRbctx;
    /**
     * These fields stay null until create runs, after which ForeignPanel passes them to its
     * callers.
     */
    protected PlaceholderTextField docNoTextField;
    protected PlaceholderTextField issueDateField;
    protected PlaceholderTextField expiryDateField;
    protected JLabel expiryDateHeading;
    protected JComboBox<ProofDocument> pofList;

    public ForeignProofPanel(IResourceBundleContext enrolRbctx) {
        this.enrolRbctx = enrolRbctx;

    }

    /**
     * Heading labels given a width of -1 in AbsoluteConstraints take their preferred width. The
     * inputs sit in two 480-pixel columns starting at x 24 and x 519.
     */
    public JComponent create() {

        JPanel foreignPanel = new JPanel();
        JLabel title = new JLabel();
        JLabel heading = new JLabel();

        docNoTextField = new PlaceholderTextField();
        issueDateField = new PlaceholderTextField();
        expiryDateField = new PlaceholderTextField();

        foreignPanel.setBackground(new java.awt.Color(255, 255, 255));
        foreignPanel.setLayout(new AbsoluteLayout());
        foreignPanel.setPreferredSize(new java.awt.Dimension(980, 120));

        title.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14f));
        title.setForeground(java.awt.Color.decode("#297FB8"));
        title.setText(enrolRbctx.getMessage(LabelKeysDemoTab.POF.toString()));;
        foreignPanel.add(title, new AbsoluteConstraints(24, 17, -1, 20));

        foreignPanel.add(CommonUtilsUC.createDivider(), new AbsoluteConstraints(375, 17, 650, 10));

        //Foreign doc
        heading.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14f));
        heading.setForeground(java.awt.Color.decode("#34495E"));
        heading.setText(CommonUtilsUC.setMandatoryText("Proof of Identity"));
        foreignPanel.add(heading, new AbsoluteConstraints(24, 49, -1, 20));

        // Nothing here adds items, so the combo box starts empty. The action command POI labels
        // the events it fires for any listener that handles several sources.
        pofList = new JComboBox<>();
        pofList.setActionCommand("POI");
        pofList.setRenderer(new TipListCellRenderer(pofList));
        pofList.addFocusListener(new ScrollToVisibleFocusHandler());
        pofList.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1f).rounding(3, 3));
        pofList.addPropertyChangeListener(new ViewUtils.ClearOnDisableHandler());
        pofList.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14f));
        foreignPanel.add(pofList, new AbsoluteConstraints(24, 75, 480, 40));
        pofList.setName("PoiList");

        JLabel docNoHeading = new JLabel();

        // Foreign document Number
        docNoHeading.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14f));
        docNoHeading.setForeground(java.awt.Color.decode("#34495E"));
        docNoHeading.setText(CommonUtilsUC.setMandatoryText(enrolRbctx.getMessage(LabelKeysDemoTab.DOCUMENT.toString())));
        foreignPanel.add(docNoHeading, new AbsoluteConstraints(519, 49, 147, 20));

        docNoTextField.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14f));
        docNoTextField.setPlaceholder(enrolRbctx.getMessage(LabelKeysDemoTab.ENTER_DOCUMENT.toString()));
        docNoTextField.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1f).rounding(3, 3));
        new InlineValidations(enrolRbctx);
        // Pressing Enter in the field moves focus to the surrounding panel, so the field loses
        // focus just as if the user had tabbed away.
        docNoTextField.addActionListener(e -> {
            foreignPanel.requestFocusInWindow();
        });

        foreignPanel.add(docNoTextField, new AbsoluteConstraints(519, 75, 480, 40));
        docNoTextField.setName("PoiNo");

        // Foreign document Issue Date
        JLabel issue = new JLabel();
        issue.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14f));
        issue.setForeground(java.awt.Color.decode("#34495E"));
        issue.setText(CommonUtilsUC.setMandatoryText(enrolRbctx.getMessage(LabelKeysDemoTab.ISSUE.toString())));
        foreignPanel.add(issue, new AbsoluteConstraints(24, 125, 480, 20));

        issueDateField.setName("Issue");

        JPanel issueDate = prepare(issueDateField);
        issueDateField.addActionListener(e -> {
            foreignPanel.requestFocusInWindow();
        });
        foreignPanel.add(issueDate, new AbsoluteConstraints(24, 155, 480, 40));

        // Foreign document Expiry Date
        expiryDateHeading = new JLabel();
        expiryDateHeading.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14f));
        expiryDateHeading.setForeground(java.awt.Color.decode("#34495E"));
        expiryDateHeading.setText(CommonUtilsUC.setMandatoryText(enrolRbctx.getMessage(LabelKeysDemoTab.EXPIRY.toString())));
        foreignPanel.add(expiryDateHeading, new AbsoluteConstraints(519, 125, 480, 20));

        expiryDateField.setName("Expiry");

        JPanel expiryDate = prepare(expiryDateField);
        expiryDateField.addActionListener(e -> {
            foreignPanel.requestFocusInWindow();
        });
        foreignPanel.add(expiryDate, new AbsoluteConstraints(519, 155, 480, 40));

        return foreignPanel;
    }

    /**
     * Wraps a date field in its own white 480 by 40 panel after giving it the DD-MM-YYYY
     * placeholder, a rounded border, a font and ten columns. Sharing this setup keeps the issue
     * and expiry fields identical.
     */
    private JPanel prepare(PlaceholderTextField date) {

        JPanel jPanel1 = new JPanel();

        date.setPlaceholder("DD-MM-YYYY");
        date.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1f).rounding(3, 3));
        date.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14f));
        date.setColumns(10);

        // The cast relies on the text field's document being an AbstractDocument. The filter then
        // sees every insert, remove and replace on the text, including those made by setText.
        AbstractDocument document = (AbstractDocument) date.getDocument();
        document.setDocumentFilter(new DateDocument(date));

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setLayout(new AbsoluteLayout());
        jPanel1.add(date, new AbsoluteConstraints(0, 0, 480, 40));

        return jPanel1;

    }

    /**
     * Empties the three text fields and leaves the combo box selection as it is. The date fields'
     * setText calls pass through their DateDocument filter.
     */
    protected void clearFields() {

        docNoTextField.setText("");
        issueDateField.setText("");
        expiryDateField.setText("");
    }

    /**
     * With false, the heading loses its mandatory marker, the expiry text is emptied and the field
     * is disabled. With true, the marker returns and the field is enabled, but any earlier text
     * stays cleared.
     */
    public void setExpiryDateMandatory(boolean mandatory) {
        if (mandatory) {
            expiryDateHeading.setText(CommonUtilsUC.setMandatoryText(enrolRbctx.getMessage(LabelKeysDemoTab.EXPIRY.toString())));
        } else {
            expiryDateHeading.setText(enrolRbctx.getMessage(LabelKeysDemoTab.EXPIRY.toString()));
            expiryDateField.setText("");
        }

        // The enabled state is set last, so a false call disables the field after emptying it.
        expiryDateField.setEnabled(mandatory);
    }
}
