/*
 * Builds the read-only "Document Submitted" section of an enrolment review screen in Swing, in two
 * independent ways. create returns a self-contained panel: a title row spanning four columns, then
 * four fixed rows of hard-coded English and Devanagari texts styled by createLabel and
 * createValueLabel. addRows instead writes five rows of resource keys into a caller's panel
 * through ReviewLayoutHelper and returns the next free row, so further sections can follow. Both
 * paths use the shared fonts in CommonUtilsUC and keep default label fonts when those are null.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.review;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.swing.border.SingleLineBorder;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DocumentSubmitted {
    IResourceBundleContext  resourceBundleContext;
    
    public  DocumentSubmitted(IResourceBundleContext resourceBundleContext){
        this.resourceBundleContext = resourceBundleContext;
    }
    
    public JComponent create() {
        // Main panel with GridBagLayout
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new GridBagLayout());
        // Pads 20 px on the left and 30 px on the right, with none above or below.
        mainPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 20, 0, 30));
        
        // GridBagConstraints for the main panel
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 0;
        // Spanning four cells lets the title cover the columns used by rows 1 to 4, and weightx
        // 1.0 with HORIZONTAL fill lets it take any spare width.
        gbc.gridwidth = 4; // Span all columns
        gbc.weightx = 1.0;
        
        // GridBagConstraints for columns
        GridBagConstraints gbcColumn1 = new GridBagConstraints();
        gbcColumn1.fill = GridBagConstraints.HORIZONTAL;
        gbcColumn1.gridx = 0; // Column 1
        gbcColumn1.gridwidth = 1;
        // Each cell gets 5 px above, 10 px left and 30 px right; all four columns repeat these
        // values, so change them together to keep the grid even.
        gbcColumn1.insets = new Insets(5, 10, 0, 30);
        
        GridBagConstraints gbcColumn2 = new GridBagConstraints();
        gbcColumn2.fill = GridBagConstraints.HORIZONTAL;
        gbcColumn2.gridx = 1; // Column 2
        gbcColumn2.gridwidth = 1;
        gbcColumn2.insets = new Insets(5, 10, 0, 30);
        
        GridBagConstraints gbcColumn3 = new GridBagConstraints();
        gbcColumn3.fill = GridBagConstraints.HORIZONTAL;
        gbcColumn3.gridx = 2; // Column 3
        gbcColumn3.gridwidth = 1;
        gbcColumn3.insets = new Insets(5, 10, 0, 30);
        
        GridBagConstraints gbcColumn4 = new GridBagConstraints();
        gbcColumn4.fill = GridBagConstraints.HORIZONTAL;
        gbcColumn4.gridx = 3; // Column 4
        gbcColumn4.gridwidth = 1;
        gbcColumn4.insets = new Insets(5, 10, 0, 30);
        
        // Row 0: Title
        gbc.gridy = 0;
        mainPanel.add(createTitlePanel("Document Submitted"), gbc);
        
        // Row 1: Birth Proof
        gbcColumn1.gridy = 1;
        // The four constraint objects are reused for every row by changing only gridy;
        // GridBagLayout copies constraints when a component is added, so later edits don't move
        // earlier cells.
        gbcColumn2.gridy = 1;
        gbcColumn3.gridy = 1;
        gbcColumn4.gridy = 1;
        // Column 1 holds the field name, columns 2 and 3 its English and Devanagari texts, and
        // column 4 a shorter English text.
        mainPanel.add(createLabel("Birth Proof"), gbcColumn1);
        mainPanel.add(createValueLabel("Birth Certificate issued under the Registration of Births and Deaths Act"), gbcColumn2);
        mainPanel.add(createValueLabel("जन्म प्रमाणपत्र (पंजीकरण अधिनियम के अंतर्गत)"), gbcColumn3);
        mainPanel.add(createValueLabel("Birth Certificate"), gbcColumn4);
        
        // Row 2: Identity Proof
        gbcColumn1.gridy = 2;
        gbcColumn2.gridy = 2;
        gbcColumn3.gridy = 2;
        gbcColumn4.gridy = 2;
        mainPanel.add(createLabel("Identity Proof"), gbcColumn1);
        mainPanel.add(createValueLabel("Driving License"), gbcColumn2);
        mainPanel.add(createValueLabel("पहचान प्रमाण"), gbcColumn3);
        mainPanel.add(createValueLabel("Driving License"), gbcColumn4);
        
        // Row 3: Proof of Foreigner
        gbcColumn1.gridy = 3;
        gbcColumn2.gridy = 3;
        gbcColumn3.gridy = 3;
        gbcColumn4.gridy = 3;
        mainPanel.add(createLabel("Proof of Foreigner"), gbcColumn1);
        mainPanel.add(createValueLabel("—"), gbcColumn2);
        mainPanel.add(createValueLabel("अतिरिक्त दस्तावेज़"), gbcColumn3);
        mainPanel.add(createValueLabel("—"), gbcColumn4);
        
        // Row 4: Address Proof
        gbcColumn1.gridy = 4;
        gbcColumn2.gridy = 4;
        gbcColumn3.gridy = 4;
        gbcColumn4.gridy = 4;
        mainPanel.add(createLabel("Address Proof"), gbcColumn1);
        mainPanel.add(createValueLabel("Gas Connection Bill (not older than 3 months)"), gbcColumn2);
        mainPanel.add(createValueLabel("पते का प्रमाण (गैस कनेक्शन बिल, 3 महीने से पुराना नहीं)"), gbcColumn3);
        mainPanel.add(createValueLabel("Gas Connection Bill"), gbcColumn4);
        
        return mainPanel;
    }
    
    private JPanel createTitlePanel(String title) {
        // Section title followed by a horizontal line
        JPanel titlePanel = new JPanel();
        
        
        JLabel titleLabel = new JLabel();
        // With no shared font loaded the label keeps Swing's default font; otherwise deriveFont
        // keeps the loaded face at plain style, 14 points.
        if(CommonUtilsUC.regularFont != null)
            titleLabel.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14));
        titleLabel.setForeground(java.awt.Color.decode("#297FB8"));
        titleLabel.setText(title);
        // The X-axis BoxLayout places the title label and the line panel side by side, in the
        // order they are added.
        titlePanel.setLayout(new javax.swing.BoxLayout(titlePanel, javax.swing.BoxLayout.X_AXIS));
        titlePanel.add(titleLabel);
        
        JLabel lineLabel = new JLabel();
        // The border draws a single edge of an empty label, forming the rule beside the title; the
        // drawEdges flags choose which edge.
        lineLabel.setBorder(new SingleLineBorder().drawEdges(false, false, true, false).lineColor("#34495E"));
        JPanel linePanel = new JPanel();
        linePanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        // weightx 1.0 with HORIZONTAL fill stretches the empty line label across the line panel's
        // spare width.
        gbc.weightx = 1.0;
        gbc.insets = new Insets(0, 5, 0, 0); // Add spacing between label and line
        linePanel.add(lineLabel, gbc);
        titlePanel.add(linePanel);
        return titlePanel;
    }
    
    public JLabel createLabel(String text){
        JLabel label = new JLabel(text);
        label.setBackground(java.awt.Color.decode("#297FB8"));
        label.setForeground(java.awt.Color.decode("#34495E"));
        // Field names use the semi-bold face at 14 points, one point larger than value labels.
        if(CommonUtilsUC.semiBoldFont != null)
            label.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14));
        return label;
    }
    public JLabel createValueLabel(String text){
        JLabel value = new JLabel(text);
        // Values get a light grey foreground, set apart from the darker field-name color.
        value.setForeground(java.awt.Color.decode("#cccccc"));
        if(CommonUtilsUC.regularFont != null)
            value.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 13));
        return value;
    }
    
    /**
     * Shared method to add rows to any panel using ReviewLayoutHelper
     * 
     * @param panel The panel to add rows to
     * @param row The starting row index
     * @param layoutHelper The ReviewLayoutHelper instance
     * @return The next row index
     */
    public int addRows(JPanel panel, int row, ReviewLayoutHelper layoutHelper) {
        // Document Submitted title
        row = layoutHelper.addSectionTitle(panel, "Document Submitted", row, CommonUtilsUC.semiBoldFont);
        
        // Birth Proof row
        layoutHelper.addThreeColumnRow(panel, "PROOF_OF_BIRTH_KEY", "POB_DOCUMENT_VALUE", "POB_DOCUMENT_VERIFICATION_STATUS", row++);
        
        // Identity Proof row
        layoutHelper.addThreeColumnRow(panel, "PROOF_OF_IDENTITY_KEY", "POI_DOCUMENT_VALUE", "POI_DOCUMENT_VERIFICATION_STATUS", row++);
        
        // Proof of Foreigner row
        layoutHelper.addThreeColumnRow(panel, "PROOF_OF_FOREIGNER_KEY", "POF_DOCUMENT_VALUE", "POF_DOCUMENT_VERIFICATION_STATUS", row++);
        
        // Address Proof row
        layoutHelper.addThreeColumnRow(panel, "PROOF_OF_ADDRESS_KEY", "POA_DOCUMENT_VALUE", "POA_DOCUMENT_VERIFICATION_STATUS", row++);
        
        // Proof of Relation row
        layoutHelper.addThreeColumnRow(panel, "PROOF_OF_RELATION_KEY", "POR_DOCUMENT_VALUE", "POR_DOCUMENT_VERIFICATION_STATUS", row++);
        
        // Each addThreeColumnRow call uses the current row and then advances it, so the five rows
        // land on consecutive indices after the title: if addSectionTitle returns 3, rows 3 to 7
        // are filled and 8 is returned. The strings are keys handed to the helper, not display
        // text, and unlike create this path adds a fifth row for relation proof.
        return row;
    }
}
