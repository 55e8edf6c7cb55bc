/*
 * Builds the proof-of-identity section for foreign applicants: a document-type list with a refresh
 * button, a document number field, and issue and expiry date fields, placed by absolute
 * coordinates on a white panel. Each date field gets a DateDocument filter, so it can only hold
 * DD-MM-YYYY input. The components are protected so ForeignPanel in the same package reads them
 * directly, and they stay null until create runs. setEnable, setMandatory and
 * setExpiryDateMandatory switch headings between marked and unmarked text and change enabled
 * state, clearing field text along the way.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.foreign;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.document.ProofDocument;
import in.gov.valberio.ec.swing.TipListCellRenderer;
import in.gov.valberio.ec.swing.shared.ViewUtils;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.enrol.universalClient.customUI.DateDocument;
import in.gov.valberio.ec.ui.enrol.universalClient.customUI.PlaceholderTextField;
import in.gov.valberio.ec.ui.shared.InlineValidations;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysDemoTab;
import in.gov.valberio.swing.ScrollToVisibleFocusHandler;
import in.gov.valberio.swing.border.RoundedBorder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JButton;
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
     * These components are assigned only in create, so calling clearFields or the setters earlier
     * dereferences null.
     */
    protected PlaceholderTextField docNoTextField;
    protected PlaceholderTextField issueDateField;
    protected PlaceholderTextField expiryDateField;
    protected JLabel expiryDateHeading;
    protected JLabel heading;
    protected JLabel issue;
    protected JLabel docNoHeading;
    /**
     * Holds ProofDocument choices. Its action command "POI" is set in create so that action
     * listeners can tell it apart.
     */
    protected JComboBox<ProofDocument> poiList;
    protected JButton refresh;

    public ForeignProofPanel(IResourceBundleContext enrolRbctx) {
        this.enrolRbctx = enrolRbctx;
    }

    public JComponent create() {
        JPanel foreignPanel = new JPanel();
        JLabel title = new JLabel();
        heading = new JLabel();
        docNoTextField = new PlaceholderTextField();
        issueDateField = new PlaceholderTextField();
        expiryDateField = new PlaceholderTextField();

        foreignPanel.setBackground(new Color(255, 255, 255));
        foreignPanel.setLayout(new AbsoluteLayout());
        foreignPanel.setPreferredSize(new Dimension(980, 120));

        title.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14));
        title.setForeground(Color.decode("#297FB8"));
        title.setText(enrolRbctx.getMessage(LabelKeysDemoTab.POF.toString()));
        // A width of -1 lets AbsoluteLayout use the label's preferred width.
        foreignPanel.add(title, new AbsoluteConstraints(24, 17, -1, 20));

        foreignPanel.add(CommonUtilsUC.createDivider(), new AbsoluteConstraints(375, 17, 650, 10));

        heading.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14));
        heading.setForeground(Color.decode("#34495E"));
        // The heading starts marked as mandatory, and setMandatory(false) swaps in the unmarked
        // text.
        heading.setText(CommonUtilsUC.setMandatoryText("Proof of Identity"));
        foreignPanel.add(heading, new AbsoluteConstraints(24, 49, -1, 20));

        poiList = new JComboBox<>();
        poiList.setActionCommand("POI");
        poiList.setRenderer(new TipListCellRenderer(poiList));
        poiList.addFocusListener(new ScrollToVisibleFocusHandler());
        poiList.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1).rounding(3, 3));
        poiList.addPropertyChangeListener(new ViewUtils.ClearOnDisableHandler());
        poiList.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14));
        foreignPanel.add(poiList, new AbsoluteConstraints(24, 75, 435, 40));
        poiList.setName("PoiList");

        refresh = new JButton();
        // The text is a single glyph drawn with the icon font set on the next line, so the button
        // shows an icon.
        refresh.setText("\ue627");
        refresh.setFont(new Font("Material Icons", Font.PLAIN, 25));
        refresh.setForeground(Color.decode("#34495E"));
        refresh.setHorizontalAlignment(JButton.CENTER);
        refresh.setToolTipText("Sync the list");
        foreignPanel.add(refresh, new AbsoluteConstraints(465, 75, 40, 40));

        docNoHeading = new JLabel();
        docNoHeading.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14));
        docNoHeading.setForeground(Color.decode("#34495E"));
        docNoHeading.setText(CommonUtilsUC.setMandatoryText(enrolRbctx.getMessage(LabelKeysDemoTab.DOCUMENT.toString())));
        foreignPanel.add(docNoHeading, new AbsoluteConstraints(519, 49, 147, 20));


        docNoTextField.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14));
        docNoTextField.setPlaceholder(enrolRbctx.getMessage(LabelKeysDemoTab.ENTER_DOCUMENT.toString()));
        docNoTextField.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1).rounding(3, 3));
        new InlineValidations(enrolRbctx);
        // Enter in the field moves focus to the panel, which ends editing. The date fields below
        // do the same.
        docNoTextField.addActionListener(e -> {
            foreignPanel.requestFocusInWindow();
        });
        foreignPanel.add(docNoTextField, new AbsoluteConstraints(519, 75, 480, 40));
        docNoTextField.setName("PoiNo");

        issue = new JLabel();
        issue.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14));
        issue.setForeground(Color.decode("#34495E"));
        issue.setText(CommonUtilsUC.setMandatoryText(enrolRbctx.getMessage(LabelKeysDemoTab.ISSUE.toString())));
        foreignPanel.add(issue, new AbsoluteConstraints(24, 125, 480, 20));

        issueDateField.setName("Issue");
        // The field's name is set before prepare wraps it in its own panel and installs the date
        // filter.
        JPanel issueDate = prepare(issueDateField);
        issueDateField.addActionListener(e -> {
            foreignPanel.requestFocusInWindow();
        });
        foreignPanel.add(issueDate, new AbsoluteConstraints(24, 155, 480, 40));

        expiryDateHeading = new JLabel();
        expiryDateHeading.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14));
        expiryDateHeading.setForeground(Color.decode("#34495E"));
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
     * Styles a date field and installs DateDocument. Ten columns match the ten-character
     * DD-MM-YYYY limit that the filter enforces.
     */
    private JPanel prepare(PlaceholderTextField date) {
        JPanel panel = new JPanel();
        date.setPlaceholder("DD-MM-YYYY");
        date.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1).rounding(3, 3));
        date.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14));
        date.setColumns(10);
        // The cast needs the field's document to be an AbstractDocument; any other document type
        // throws ClassCastException here.
        AbstractDocument document = (AbstractDocument) date.getDocument();

        // The filter receives the field itself, so its error tooltip appears on this field.
        document.setDocumentFilter(new DateDocument(date));
      
        panel.setBackground(new Color(255, 255, 255));
        panel.setLayout(new AbsoluteLayout());
        panel.add(date, new AbsoluteConstraints(0, 0, 480, 40));
        return panel;
    }

    /**
     * Empties only the three text fields; the list selection is left as it is.
     */
    protected void clearFields() {

        // Empty text matches DateDocument's partial pattern, so these calls pass through the
        // filter on the date fields.
        docNoTextField.setText("");
        issueDateField.setText("");
        expiryDateField.setText("");
    }

    /**
     * Text is cleared first, then the three fields and the list all get the same enabled state.
     */
    public void setEnable(boolean enable) {
        clearFields();
        docNoTextField.setEnabled(enable);
        issueDateField.setEnabled(enable);
        expiryDateField.setEnabled(enable);
        poiList.setEnabled(enable);
    }

    /**
     * True marks all four headings as mandatory. False clears the text fields and restores the
     * plain headings.
     */
    public void setMandatory(boolean mandatory) {
        if (mandatory) {
            heading.setText(CommonUtilsUC.setMandatoryText("Proof of Identity"));
            issue.setText(CommonUtilsUC.setMandatoryText(enrolRbctx.getMessage(LabelKeysDemoTab.ISSUE.toString())));
            expiryDateHeading.setText(CommonUtilsUC.setMandatoryText(enrolRbctx.getMessage(LabelKeysDemoTab.EXPIRY.toString())));
            docNoHeading.setText(CommonUtilsUC.setMandatoryText(enrolRbctx.getMessage(LabelKeysDemoTab.DOCUMENT.toString())));
        } else {
            clearFields();
            heading.setText("Proof of Identity");
            issue.setText(enrolRbctx.getMessage(LabelKeysDemoTab.ISSUE.toString()));
            expiryDateHeading.setText(enrolRbctx.getMessage(LabelKeysDemoTab.EXPIRY.toString()));
            docNoHeading.setText(enrolRbctx.getMessage(LabelKeysDemoTab.DOCUMENT.toString()));
        }
    }

    /**
     * The expiry field is enabled only when mandatory. When it is not, its text is emptied and its
     * heading is unmarked.
     */
    public void setExpiryDateMandatory(boolean mandatory) {
        if (mandatory) {
            expiryDateHeading.setText(CommonUtilsUC.setMandatoryText(enrolRbctx.getMessage(LabelKeysDemoTab.EXPIRY.toString())));
        } else {
            expiryDateHeading.setText(enrolRbctx.getMessage(LabelKeysDemoTab.EXPIRY.toString()));
            expiryDateField.setText("");
        }
        expiryDateField.setEnabled(mandatory);
    }
}
