/*
 * Builds the request-type selector: a titled row with two grouped radio buttons, one for an
 * ID-based request and one for a demographic request. create() first builds the buttons, then
 * places the title across row 0 and the buttons in row 1. The buttons share a ButtonGroup and
 * carry the action commands "IDTYPE" and "DEMOTYPE", so the current choice can be read from the
 * group's selection. setEnable toggles both buttons and needs create() to have run.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.FindAadhaar;

import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.enrol.universalClient.customUI.RadioButtonCustom;
import in.gov.valberio.swing.border.SingleLineBorder;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FindAadhaarTypePanel {

    public RadioButtonCustom idBased;
    public RadioButtonCustom demoBased;
    /**
     * Makes the two buttons mutually exclusive, so choosing one clears the other.
     */
    protected ButtonGroup btnGrp;

        public JComponent create() {
            JPanel mainPanel = new JPanel();
            mainPanel.setLayout(new GridBagLayout());
            mainPanel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 30));

            // Has to run before the adds, because it assigns both buttons and the group.
            buttonInitialise();
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.gridx = 0;
            // The title spans columns 0 and 1, the two columns the radio buttons use, so its rule
            // runs over both.
            gbc.gridwidth = 2;
            gbc.weightx = 1.0;

            GridBagConstraints gbcColumn1 = new GridBagConstraints();
            gbcColumn1.fill = GridBagConstraints.HORIZONTAL;
            gbcColumn1.gridx = 0;
            gbcColumn1.gridwidth = 1;
            // The 80-pixel right inset on the first column, plus the second column's 20-pixel left
            // inset, puts a 100-pixel gap between the two buttons.
            gbcColumn1.insets = new Insets(5, 10, 0, 80);

            GridBagConstraints gbcColumn2 = new GridBagConstraints();
            gbcColumn2.fill = GridBagConstraints.HORIZONTAL;
            gbcColumn2.gridx = 1;
            gbcColumn2.gridwidth = 1;
            gbcColumn2.insets = new Insets(5, 20, 0, 10);

            GridBagConstraints gbcColumn3 = new GridBagConstraints();
            gbcColumn3.fill = GridBagConstraints.HORIZONTAL;
            gbcColumn3.gridx = 2;
            gbcColumn3.gridwidth = 1;
            gbcColumn3.insets = new Insets(5, 10, 0, 10);

            gbc.gridy = 0;
            mainPanel.add(createTitlePanel(), gbc);
            gbcColumn3.gridy = 1;
            gbcColumn2.gridy = 1;
            // Both buttons sit in row 1 under the title, the ID choice in column 0 and the
            // demographic choice in column 1.
            gbcColumn1.gridy = 1;
            mainPanel.add(idBased,gbcColumn1);
            mainPanel.add(demoBased,gbcColumn2);

            return mainPanel;
        }

        /**
         * Builds both buttons and groups them, with the ID-based option selected by default. The
         * action commands are the values a listener or the group's selection model returns, so
         * code that switches on "IDTYPE" or "DEMOTYPE" relies on these exact strings.
         */
        private void buttonInitialise(){
            idBased = new RadioButtonCustom();
            demoBased = new RadioButtonCustom();
            btnGrp = new ButtonGroup();
            btnGrp.add(idBased);
            btnGrp.add(demoBased);
            idBased.setBackground(Color.decode("#297FB8"));
            idBased.setForeground(Color.decode("#34495E"));
            idBased.setText(" ID Based Request");
            idBased.setSelected(true);
            idBased.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN,14.0f));
            idBased.setActionCommand("IDTYPE");
            demoBased.setBackground(Color.decode("#297FB8"));
            demoBased.setForeground(Color.decode("#34495E"));
            demoBased.setText(" Demo Based Request");
            demoBased.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN,14.0f));
            demoBased.setActionCommand("DEMOTYPE");
        }

        /**
         * Title text followed by a grey rule: the empty label draws only its bottom edge, and the
         * GridBag wrapper with weightx 1 stretches it across the rest of the row.
         */
        private JPanel createTitlePanel() {
            JPanel titlePanel = new JPanel();

            JLabel titleLabel = new JLabel();
            titleLabel.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN,14.0f));
            titleLabel.setForeground(Color.decode("#297FB8"));
            titleLabel.setText("Find Aadhaar Request Type");

            titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.X_AXIS));
            titlePanel.add(titleLabel);

            JLabel label = new JLabel();
            label.setBorder(new SingleLineBorder()
                    .drawEdges(false, false, true, false)
                    .lineColor("#cccccc"));

            JPanel linePanel = new JPanel();
            linePanel.setLayout(new GridBagLayout());

            GridBagConstraints gbc = new GridBagConstraints();
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.weightx = 1.0;
            gbc.insets = new Insets(0,5,0,0);

            linePanel.add(label,gbc);

            titlePanel.add(linePanel);

            return titlePanel;
        }
        /**
         * Assumes create() has run, since both buttons are assigned in buttonInitialise().
         */
        public void setEnable(boolean enable) {
            idBased.setEnabled(enable);
            demoBased.setEnabled(enable);
        }
}
