/*
 * Builds the basic-details row: a row title, a full-name text field, a gender drop-down and a
 * care-of text field, each under a header label. create() calls initialise() to build the
 * components into public fields. It then lays them out in a header row and a field row on a
 * GridBagLayout, with the title fixed in column 0 and three equal-weight columns after it.
 * setNameMandatory() and setGenderMandatory() rewrite header texts, and setEnable() toggles
 * everything. All three need create() to have run first, since the fields are null until then.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.FindAadhaar;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.enrol.universalClient.customUI.PlaceholderTextField;
import in.gov.valberio.ec.ui.shared.InlineValidations;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.swing.border.RoundedBorder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class BasicInfoPanel implements IViewElementComposite {

    public PlaceholderTextField nameField, careOfField;
    public JLabel basicLabel, nameLabel, genderLabel, careOfLabel;
    public JComboBox<String> genderDropdown;
    protected IResourceBundleContext rbCtxt;

    public BasicInfoPanel(IResourceBundleContext rbCtxt) {
        this.rbCtxt = rbCtxt;
    }

    public JComponent create() {
        JPanel mainPanel = new JPanel(new GridBagLayout());
        mainPanel.setBackground(Color.WHITE);
        mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 20, 5, 30));
        initialise();

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 10, 0, 10);

        // Header Row
        gbc.gridy = 0;
        gbc.gridy = 0;
        // The header labels take columns 1 to 3 in the same order as the fields in row 1, so each
        // label sits directly above its field.
        gbc.gridx = 1;
        gbc.weightx = 0.3;
        mainPanel.add(nameLabel, gbc);

        gbc.gridx = 2;
        gbc.weightx = 0.3;
        mainPanel.add(genderLabel, gbc);

        gbc.gridx = 3;
        gbc.weightx = 0.3;
        mainPanel.add(careOfLabel, gbc);

        // Row 1
        gbc.gridy = 1;
        gbc.gridx = 0;
        // Weight 0 keeps the title column at its preferred 120-pixel width. The three 0.3 weights
        // split the remaining width equally among name, gender and care-of.
        gbc.weightx = 0.0;
        mainPanel.add(basicLabel, gbc);

        gbc.gridx = 1;
        gbc.weightx = 0.3;
        mainPanel.add(nameField, gbc);

        gbc.gridx = 2;
        gbc.weightx = 0.3;
        mainPanel.add(genderDropdown, gbc);

        gbc.gridx = 3;
        gbc.weightx = 0.3;
        mainPanel.add(careOfField, gbc);

        return mainPanel;
    }

    private void initialise() {


        {
            basicLabel = new JLabel("Basic Info");
            basicLabel.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14f));
            basicLabel.setForeground(Color.decode("#34495E"));
            basicLabel.setPreferredSize(new Dimension(120, 40));

            nameLabel = new JLabel("Full Name");
            nameLabel.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14f));

            genderLabel = new JLabel("Gender");
            genderLabel.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14f));

            careOfLabel = new JLabel("Care Of");
            careOfLabel.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14f));

            nameField = new PlaceholderTextField();
            nameField.setPlaceholder("Full Name");
            nameField.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14f));
            nameField.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1f).rounding(3, 3));
            nameField.setPreferredSize(new Dimension(-1, 40));
            nameField.setMargin(new Insets(0, 10, 0, 10));

            // The first entry is a prompt. JComboBox selects it by default, so the selection reads
            // "Select Gender" until the user picks Male, Female or Transgender.
            String[] genders = {"Select Gender", "Male", "Female", "Transgender"};
            genderDropdown = new JComboBox<>(genders);
            genderDropdown.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14f));
            genderDropdown.setBackground(Color.WHITE);
            genderDropdown.setPreferredSize(new Dimension(-1, 40));
            genderDropdown.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1f).rounding(3, 3));

            careOfField = new PlaceholderTextField();
            careOfField.setPlaceholder("Care Of (C/O)");
            careOfField.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14f));
            careOfField.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1f).rounding(3, 3));
            careOfField.setPreferredSize(new Dimension(-1, 40));
            careOfField.setMargin(new Insets(0, 10, 0, 10));

            // apply ILV
            InlineValidations ilv = new InlineValidations(rbCtxt);
            ilv.applyFullNameILV(nameField);
            ilv.applyFullNameILV(careOfField);
        }


    }

    /**
     * Adds or removes the mandatory marking on the "Full Name" header through
     * CommonUtilsUC.setMandatoryText. Passing false restores the plain text, and nameField itself
     * is not changed.
     */
    public void setNameMandatory( boolean mandatory ){
        if ( mandatory ){
            nameLabel.setText( CommonUtilsUC.setMandatoryText( "Full Name" ) );
        }else {
            nameLabel.setText("Full Name");
        }
    }
    /**
     * Works like setNameMandatory but on the gender header; the drop-down and its items stay as
     * they are.
     */
    public void setGenderMandatory( boolean mandatory ){
        if ( mandatory ){
            genderLabel.setText( CommonUtilsUC.setMandatoryText( "Gender" ) );
        }else {
            genderLabel.setText("Gender");
        }
    }

    /**
     * Toggles the four labels, the two text fields and the drop-down together. It needs create()
     * first.
     */
    public void setEnable(boolean enable) {
        basicLabel.setEnabled(enable);
        nameLabel.setEnabled(enable);
        genderLabel.setEnabled(enable);
        careOfLabel.setEnabled(enable);
        nameField.setEnabled(enable);
        genderDropdown.setEnabled(enable);
        careOfField.setEnabled(enable);
    }

}
