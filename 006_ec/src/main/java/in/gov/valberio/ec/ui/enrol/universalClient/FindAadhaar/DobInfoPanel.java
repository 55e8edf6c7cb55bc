/*
 * Builds the date-of-birth row of the demographic form: a year-of-birth text field and a DOB type
 * dropdown, with headers above them and a caption to their left. create() first calls initialise()
 * to build and style the widgets and attach year-of-birth validation, then lays them out in a
 * two-row grid. setEnable toggles every widget and so depends on create() having run. Each call to
 * create() builds fresh widgets and points the public fields at the newest ones.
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

public class DobInfoPanel implements IViewElementComposite {

    /**
     * These public widgets stay null until create() runs initialise().
     */
    public PlaceholderTextField yobField;
    public JComboBox<String> dobTypeDropdown;
    public JLabel dobLabel;
    public JLabel yobLabel;
    public JLabel dobTypeLabel;
    /**
     * Used only to construct the InlineValidations object that checks the year field.
     */
    protected IResourceBundleContext rbCtxt;


    public DobInfoPanel(IResourceBundleContext rbCtxt){
        this.rbCtxt=rbCtxt;
    }

        public JComponent create() {
            JPanel mainPanel = new JPanel(new GridBagLayout());
            mainPanel.setBackground(Color.WHITE);
            mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 20, 5, 30));

            // Must run before the adds below, because it is what assigns every widget that gets
            // placed.
            initialise();
        GridBagConstraints gbc=new GridBagConstraints();
            gbc.fill=GridBagConstraints.HORIZONTAL;
            gbc.insets = new Insets(0, 10, 0, 10);
            gbc.gridy = 0;

            gbc.gridy = 0;
            // Row 0 holds headers over columns 1 and 2, and row 1 holds the caption in column 0
            // with the inputs under their headers. Column 0 has weight 0 and the other two 0.45
            // each, so spare width is shared equally between them: 200 extra pixels give 100 to
            // each input column and none to the caption.
            gbc.gridx = 1; gbc.weightx = 0.45;
            mainPanel.add(yobLabel, gbc);

            gbc.gridx = 2; gbc.weightx = 0.45;
            mainPanel.add(dobTypeLabel,gbc);

            gbc.gridy = 1;

            gbc.gridx = 0; gbc.weightx = 0.0;
            mainPanel.add(dobLabel,gbc);

            gbc.gridx = 1; gbc.weightx = 0.45;
            mainPanel.add(yobField, gbc);

            gbc.gridx = 2; gbc.weightx = 0.45;
            mainPanel.add(dobTypeDropdown, gbc);

            return mainPanel;
        }

        private void initialise(){
            dobLabel = new JLabel("DOB Info");
            dobLabel.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN,14.0f));
            dobLabel.setForeground(Color.decode("#34495E"));
            // The fixed 120-pixel width sets the caption column, and the 40-pixel height matches
            // the inputs' height.
            dobLabel.setPreferredSize(new Dimension(120,40));

            yobLabel = new JLabel("Year of Birth");
            yobLabel.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN,14.0f));

            dobTypeLabel = new JLabel("DOB Type");
            dobTypeLabel.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN,14.0f));


            // TextField for YOB
            yobField = new PlaceholderTextField();
            yobField.setPlaceholder("Year of Birth (YYYY)");
            yobField.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN,14.0f));
            yobField.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1).rounding(3,3));
            // Only the 40-pixel height is meant here; the horizontal fill in create() stretches
            // the width to the column.
            yobField.setPreferredSize(new Dimension(-1, 40));
            yobField.setMargin(new Insets(0,10,0,10));

            // Index 0 is a prompt, not a type, so a real choice has index 1 to 3.
            String dobTypes[] = {"Select DOB Type", "Verified", "Declared", "Approximate"};
            // DOB Type Dropdown
            dobTypeDropdown = new JComboBox<>(dobTypes);
            dobTypeDropdown.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN,14.0f));
            dobTypeDropdown.setBackground(Color.WHITE);
            dobTypeDropdown.setPreferredSize(new Dimension(-1, 40));
            dobTypeDropdown.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1).rounding(3,3));

            InlineValidations ilv = new InlineValidations(rbCtxt);
            // Validation is attached only after the field is fully configured, and a new
            // InlineValidations is made on each create() call.
            ilv.applyYOBILV(yobField);

        }
        /**
         * Needs create() first, since every widget it touches is assigned in initialise().
         */
        public void setEnable(boolean enable) {
               dobLabel.setEnabled(enable);
               yobLabel.setEnabled(enable);
               dobTypeLabel.setEnabled(enable);
               yobField.setEnabled(enable);
               dobTypeDropdown.setEnabled(enable);
            }
    }
