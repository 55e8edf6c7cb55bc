/*
 * Builds a fixed-layout Swing form for an additional document: a type/class combo box with a sync
 * button, a document number field, and issue and expiry date fields, each under its own heading.
 * create() must run first, because it creates every component the other methods touch. Before that
 * call, setEnabled, clearFields and the mandatory setters throw NullPointerException. After it,
 * they only relabel, clear or enable those same components. create() adds no items to the combo
 * box.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.foreign;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.document.ProofDocument;
import in.gov.valberio.ec.swing.TipListCellRenderer;
import in.gov.valberio.ec.swing.shared.ViewUtils;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.enrol.universalClient.customUI.DateDocument;
import in.gov.valberio.ec.ui.enrol.universalClient.customUI.PlaceholderTextField;
import in.gov.valberio.swing.ScrollToVisibleFocusHandler;
import in.gov.valberio.swing.border.RoundedBorder;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.text.AbstractDocument;

public class VisaPanel {

    private IResourceBundleContext enrolRbctx;
    /**
     * Protected or package-private so that subclasses and same-package classes can reach the
     * inputs. All of them stay null until create() runs.
     */
    protected PlaceholderTextField visaNumberTextField;
    private JPanel issueDatePanel;
    private JPanel expiryDatePanel;
    protected PlaceholderTextField issueDateField;
    protected PlaceholderTextField expiryDateField;
    protected JComboBox<ProofDocument> visaList;
    protected JButton refresh;
    /**
     * Headings are kept as fields because setMandatory and setExpiryDateMandatory rewrite their
     * text after creation.
     */
    JLabel visaTypeHeading;
    JLabel visaNumberHeading;
    JLabel issueDateHeading;
    JLabel expiryDateHeading;

    public VisaPanel(IResourceBundleContext enrolRbctx) {
        this.enrolRbctx = enrolRbctx;
    }

    /**
     * Each call builds a new panel and replaces every component field, so the other methods affect
     * only the components from the latest call. AbsoluteConstraints are (x, y, width, height),
     * with -1 meaning preferred size. The result is two columns, at x=24 and x=519, with headings
     * at y=49 and y=125 and inputs at y=75 and y=155.
     */
    public JComponent create() {

        JLabel title;
        JPanel visaPanel;

        title = new JLabel();
        visaPanel = new JPanel();
        visaTypeHeading = new JLabel();
        visaNumberHeading = new JLabel();
        issueDateHeading = new JLabel();
        expiryDateHeading = new JLabel();
        issueDateField = new PlaceholderTextField();
        expiryDateField = new PlaceholderTextField();
        visaNumberTextField = new PlaceholderTextField();
        visaList = new JComboBox<>();

        visaPanel.setBackground(Color.WHITE);
        visaPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        visaPanel.setBackground(new java.awt.Color(255, 255, 255));
        // The width covers the right column, which ends at 519+480 = 999. The height covers the
        // last row, which ends at 155+40 = 195.
        visaPanel.setPreferredSize(new java.awt.Dimension(1026, 240));

        title.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14f));
        title.setForeground(new java.awt.Color(41, 127, 184));
        title.setText("Additional Document");
        visaPanel.add(title, new org.netbeans.lib.awtextra.AbsoluteConstraints(24, 17, -1, 20));

        visaPanel.add(CommonUtilsUC.createDivider(), new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 17, 900, 10));

        visaTypeHeading.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14f));
        visaTypeHeading.setForeground(new java.awt.Color(52, 73, 94));
        // Headings start out marked as mandatory. setMandatory(false) swaps in plain strings,
        // which must match the ones used here.
        visaTypeHeading.setText(CommonUtilsUC.setMandatoryText("Type/Class"));
        visaPanel.add(visaTypeHeading, new org.netbeans.lib.awtextra.AbsoluteConstraints(24, 49, -1, 20));

        // ActionEvents from this combo box carry "Visa" as their command string, which lets a
        // shared listener tell the source apart.
        visaList.setActionCommand("Visa");
        visaList.setRenderer(new TipListCellRenderer(visaList));
        visaList.addFocusListener(new ScrollToVisibleFocusHandler());
        visaList.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1).rounding(3, 3));
        visaList.addPropertyChangeListener(new ViewUtils.ClearOnDisableHandler());
        visaList.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14f));
        visaPanel.add(visaList, new org.netbeans.lib.awtextra.AbsoluteConstraints(24, 75, 435, 40));
        visaList.setName("PofList");

        // Shows one glyph in the Material Icons font. create() attaches no listener to it, and
        // setEnabled leaves its state alone.
        refresh = new JButton();
        refresh.setText("\ue627");
        refresh.setFont(new java.awt.Font("Material Icons", 0, 25));
        refresh.setForeground(Color.decode("#34495E"));
        refresh.setHorizontalAlignment(SwingConstants.CENTER);
        refresh.setToolTipText("Sync the list");
        visaPanel.add(refresh, new org.netbeans.lib.awtextra.AbsoluteConstraints(465, 75, 40, 40));

        visaNumberHeading.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14f));
        visaNumberHeading.setForeground(new java.awt.Color(52, 73, 94));
        visaNumberHeading.setText(CommonUtilsUC.setMandatoryText("Document Number"));
        visaPanel.add(visaNumberHeading, new org.netbeans.lib.awtextra.AbsoluteConstraints(519, 49, 147, 20));

        visaNumberTextField.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14f));
        visaNumberTextField.setPlaceholder("Document Number");
        visaNumberTextField.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1).rounding(3, 3));
        // Enter fires an ActionEvent, and the handler moves focus to the form panel, away from the
        // field.
        visaNumberTextField.addActionListener(e -> visaPanel.requestFocusInWindow());
        visaPanel.add(visaNumberTextField, new org.netbeans.lib.awtextra.AbsoluteConstraints(519, 75, 480, 40));
        visaNumberTextField.setName("PofNo");

        issueDateHeading.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14f));
        issueDateHeading.setForeground(new java.awt.Color(52, 73, 94));
        issueDateHeading.setText(CommonUtilsUC.setMandatoryText("Issue Date (DD/MM/YYYY)"));
        visaPanel.add(issueDateHeading, new org.netbeans.lib.awtextra.AbsoluteConstraints(24, 125, 480, 20));

        issueDateField.setName("VisaIssue");
        issueDatePanel = prepare(issueDateField);
        issueDateField.addActionListener(e -> visaPanel.requestFocusInWindow());
        visaPanel.add(issueDatePanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(24, 155, 480, 40));

        expiryDateHeading.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14f));
        expiryDateHeading.setForeground(new java.awt.Color(52, 73, 94));
        expiryDateHeading.setText(CommonUtilsUC.setMandatoryText("Expiry Date (DD/MM/YYYY)"));
        visaPanel.add(expiryDateHeading, new org.netbeans.lib.awtextra.AbsoluteConstraints(519, 125, 480, 20));

        expiryDateField.setName("VisaExpiry");
        expiryDatePanel = prepare(expiryDateField);
        expiryDateField.addActionListener(e -> visaPanel.requestFocusInWindow());
        visaPanel.add(expiryDatePanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(519, 155, 480, 40));

        return visaPanel;
    }

    /**
     * Styles a date field, sets it to 10 columns and installs a DateDocument filter. It then
     * returns a white panel holding the field at 480x40, the same size create() reserves for it.
     */
    private JPanel prepare(PlaceholderTextField date) {
        JPanel panel = new JPanel();
        date.setPlaceholder("DD-MM-YYYY");
        date.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1).rounding(3, 3));
        date.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14f));
        date.setColumns(10);
        // The cast assumes an AbstractDocument, the type that accepts a DocumentFilter; any other
        // document type throws ClassCastException. Once the filter is set, every insert, remove
        // and replace on the text passes through DateDocument.
        AbstractDocument document = (AbstractDocument) date.getDocument();
        document.setDocumentFilter(new DateDocument(date));
        panel.setBackground(new java.awt.Color(255, 255, 255));
        panel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        panel.add(date, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 480, 40));
        return panel;
    }

    /**
     * Disabling clears the three texts before disabling them along with the combo box. Enabling
     * does not bring back earlier text.
     */
    public void setEnabled(boolean enable) {
        if (!enable) {
            visaNumberTextField.setText("");
            issueDateField.setText("");
            expiryDateField.setText("");
        }
        visaNumberTextField.setEnabled(enable);
        issueDateField.setEnabled(enable);
        expiryDateField.setEnabled(enable);
        visaList.setEnabled(enable);
    }

    /**
     * Empties the three text fields but leaves the combo box selection and all enabled states as
     * they are.
     */
    protected void clearFields() {
        visaNumberTextField.setText("");
        issueDateField.setText("");
        expiryDateField.setText("");

    }

    /**
     * Changes all four headings together, using the same strings that create() set.
     */
    public void setMandatory(boolean mandatory) {
        if (mandatory) {
            visaTypeHeading.setText(CommonUtilsUC.setMandatoryText("Type/Class"));
            visaNumberHeading.setText(CommonUtilsUC.setMandatoryText("Document Number"));
            issueDateHeading.setText(CommonUtilsUC.setMandatoryText("Issue Date (DD/MM/YYYY)"));
            expiryDateHeading.setText(CommonUtilsUC.setMandatoryText("Expiry Date (DD/MM/YYYY)"));
        } else {
            visaTypeHeading.setText("Type/Class");
            visaNumberHeading.setText("Document Number");
            issueDateHeading.setText("Issue Date (DD/MM/YYYY)");
            expiryDateHeading.setText("Expiry Date (DD/MM/YYYY)");
        }
    }

    /**
     * Touches only the expiry heading, so a later setMandatory call overrides it. Call this after
     * setMandatory when the two should differ.
     */
    public void setExpiryDateMandatory(boolean mandatory) {
        if (mandatory) {
            expiryDateHeading.setText(CommonUtilsUC.setMandatoryText("Expiry Date (DD/MM/YYYY)"));
        } else {
            expiryDateHeading.setText("Expiry Date (DD/MM/YYYY)");
        }
    }

    /**
     * Applies the same clear-then-disable step as setEnabled, but only to the expiry field.
     */
    public void setExpiryDateEnabled(boolean enable) {
        if (!enable) {
            expiryDateField.setText("");
        }
        expiryDateField.setEnabled(enable);
    }
}
