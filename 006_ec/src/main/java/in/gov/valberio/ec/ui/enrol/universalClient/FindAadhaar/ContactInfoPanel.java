/*
 * Builds the contact row: a row title with mobile-number and email text fields, each under a
 * header label and each given inline validation. create() calls initialise() to build the
 * components, then lays out a header row and a field row on a GridBagLayout. setEnable() toggles
 * all labels and fields. The fields are set only in initialise(), so create() must run before
 * setEnable().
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
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ContactInfoPanel implements IViewElementComposite {

    public PlaceholderTextField mobileField, emailField;
    public JLabel contactLabel, mobileLabel, emailLabel;

    protected IResourceBundleContext rbCtxt;

    public ContactInfoPanel(IResourceBundleContext rbCtxt) {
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
        gbc.gridx = 1;
        // With two data columns at 0.45 each and the title column at 0, spare width is split
        // evenly between mobile and email.
        gbc.weightx = 0.45;
        mainPanel.add(mobileLabel, gbc);

        gbc.gridx = 2;
        gbc.weightx = 0.45;
        mainPanel.add(emailLabel, gbc);

        // Row 1
        gbc.gridy = 1;
        // Column 0 holds the row title, whose 120-pixel preferred width is kept because its weight
        // is 0.
        gbc.gridx = 0;
        gbc.weightx = 0.0;
        mainPanel.add(contactLabel, gbc);

        // The fields reuse gridx 1 and 2 from the header row, so each sits under its own label.
        gbc.gridx = 1;
        gbc.weightx = 0.45;
        mainPanel.add(mobileField, gbc);

        gbc.gridx = 2;
        gbc.weightx = 0.45;
        mainPanel.add(emailField, gbc);

        return mainPanel;
    }

    private void initialise() {


        {
            contactLabel = new JLabel("Contact Info");
            contactLabel.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14f));
            contactLabel.setForeground(Color.decode("#34495E"));
            contactLabel.setPreferredSize(new Dimension(120, 40));

            mobileLabel = new JLabel("Mobile Number");
            mobileLabel.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14f));

            emailLabel = new JLabel("Email ID");
            emailLabel.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14f));

            mobileField = new PlaceholderTextField();
            mobileField.setPlaceholder("Mobile Number (10-Digit)");
            mobileField.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14f));
            mobileField.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1f).rounding(3, 3));
            mobileField.setPreferredSize(new Dimension(-1, 40));
            mobileField.setMargin(new Insets(0, 10, 0, 10));

            emailField = new PlaceholderTextField();
            emailField.setPlaceholder("Email Address");
            emailField.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14f));
            emailField.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1f).rounding(3, 3));
            emailField.setPreferredSize(new Dimension(-1, 40));
            emailField.setMargin(new Insets(0, 10, 0, 10));

            // apply ILV
            InlineValidations ilv = new InlineValidations(rbCtxt);
            ilv.applyEmailILV(emailField);
            ilv.applyMobileILV(mobileField, null);
        }


    }

    /**
     * Toggles the three labels and both text fields together, and fails if create() has not yet
     * built them.
     */
    public void setEnable(boolean enable) {

            contactLabel.setEnabled( enable );
            mobileLabel.setEnabled( enable );
            emailLabel.setEnabled( enable );
            mobileField.setEnabled( enable );
            emailField.setEnabled( enable );
    }

}
