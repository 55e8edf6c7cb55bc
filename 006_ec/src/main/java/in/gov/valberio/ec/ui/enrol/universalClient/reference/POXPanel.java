/*
 * Builds a Swing panel for one document type: a heading above a single row holding a text field, a
 * Verify button, two icon status labels and a metrics label. create first calls
 * initialiseComponents to make and style every component, then lays them out in a GridBagLayout
 * row. Callers use the getters to reach those same components after create has run; before that,
 * each getter returns null. The field and button start disabled, and the metrics label starts
 * hidden.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.reference;

import in.gov.valberio.ec.service.document.DocumentType;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.enrol.universalClient.customUI.PlaceholderTextField;
import in.gov.valberio.swing.border.RoundedBorder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class POXPanel {

    private DocumentType documentType;

    private JLabel heading;
    private PlaceholderTextField textField;
    private JButton verifyButton;
    private JLabel registryStatus;

    private JLabel ocrStatus;

    private JLabel metricsLabel;

    /**
     * Declared as JTextField, so callers see only plain text-field methods, not the placeholder
     * setter.
     */
    public JTextField getTextField() {
        return textField;
    }

    public JButton getVerifyButton() {
        return verifyButton;
    }

    public JLabel getRegistryStatus() {
        return registryStatus;
    }

    public JLabel getOcrStatus() {
        return ocrStatus;
    }

    public JLabel getMetricsLabel() {
        return metricsLabel;
    }

    /**
     * Only records the document type; no Swing component exists until create or
     * initialiseComponents runs.
     */
    POXPanel(DocumentType documentType) {
        this.documentType = documentType;
    }


    /**
     * Each call rebuilds every component, so a second call leaves the getters pointing at the new
     * components rather than those in any earlier panel.
     */
    public JPanel create(String headingText) {

        initialiseComponents(headingText);

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        JPanel contentPanel = new JPanel(new GridBagLayout());
        mainPanel.setBackground((new java.awt.Color(255, 255, 255)));

        JPanel headingPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        headingPanel.add(heading);

        // One constraints object is reused for all five cells, so gridy, fill and ipady set once
        // carry over, and only gridx, weightx and insets change per cell.
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.ipady = 8;

        // number field
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.BOTH;

        gbc.gridx = 0;
        // Extra width is shared by column weight: 50, 15, 7, 7 and 35 sum to 114, so the text
        // field gets about 44% of any surplus while the metrics column is hidden from layout.
        gbc.weightx = 50;
        gbc.insets = new Insets(20, 5, 20, 5);
        contentPanel.add(textField, gbc);

        // verify button
        gbc.gridx = 1;
        gbc.weightx = 15;
        gbc.insets = new Insets(20, 5, 20, 5);
        contentPanel.add(verifyButton, gbc);

        // registry status
        registryStatus.setHorizontalAlignment(SwingConstants.CENTER);
        gbc.gridx = 2;
        gbc.weightx = 7;
        gbc.insets = new Insets(20, 5, 20, 5);
        contentPanel.add(registryStatus, gbc);

        // ocr status
        ocrStatus.setHorizontalAlignment(SwingConstants.CENTER);
        gbc.gridx = 3;
        gbc.weightx = 7;
        gbc.insets = new Insets(20, 5, 20, 5);
        contentPanel.add(ocrStatus, gbc);

        // metrics
        metricsLabel.setHorizontalAlignment(SwingConstants.CENTER);
        gbc.gridx = 4;
        gbc.weightx = 35;
        gbc.insets = new Insets(20, 5, 20, 5);
        contentPanel.add(metricsLabel, gbc);
        // GridBagLayout skips invisible components, so until this label is shown the other four
        // columns split the row.
        metricsLabel.setVisible(false);

        // Only the 40 pixel height is meant here; the negative width is passed through as given.
        contentPanel.setPreferredSize(new Dimension(-1, 40));

        mainPanel.add(headingPanel);
        mainPanel.add(contentPanel);

        return mainPanel;
    }

    public void initialiseComponents(String headingText) {

        heading = new JLabel();
        textField = new PlaceholderTextField();
        verifyButton = new JButton();
        registryStatus = new JLabel();
        ocrStatus = new JLabel();
        metricsLabel = new JLabel();

        // Both the button and the text field start disabled; nothing in this class enables them,
        // so that is left to code holding the getters.
        verifyButton.setEnabled(false);

        heading.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN,14f));
        heading.setForeground(Color.decode("#34495E"));
        heading.setText(headingText);

        textField.setPlaceholder("No Document Selected");
        textField.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1f).rounding(3,3));
        textField.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN,14f));

        textField.setEnabled(false);

        verifyButton.setText("Verify");

        // This glyph only renders as intended when the Material Icons font is available, and both
        // status labels start with the same glyph and grey colour.
        registryStatus.setText("\uE86C");
        registryStatus.setFont(new java.awt.Font("Material Icons", 0, 25));
        registryStatus.setForeground(Color.decode("#BEC3C7"));
        registryStatus.setHorizontalAlignment(SwingConstants.CENTER);
        registryStatus.setToolTipText("Status of the document");
        registryStatus.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1f).rounding(3,3));

        ocrStatus.setText("\uE86C");
        ocrStatus.setFont(new java.awt.Font("Material Icons", 0, 25));
        ocrStatus.setForeground(Color.decode("#BEC3C7"));
        ocrStatus.setHorizontalAlignment(SwingConstants.CENTER);
        ocrStatus.setToolTipText("Status of the document");
        ocrStatus.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1f).rounding(3,3));

        metricsLabel.setText("Verification would speed up the process by x%");
        // Unlike the rounded grey borders on the other components, this label gets a plain black
        // line border.
        metricsLabel.setBorder(BorderFactory.createLineBorder(Color.BLACK));

    }

}
