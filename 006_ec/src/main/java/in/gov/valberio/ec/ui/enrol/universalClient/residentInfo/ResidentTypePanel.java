/*
 * Builds a Swing panel where the operator picks one of three resident types as mutually exclusive
 * radio buttons under a titled header with a rule line. create() first builds the buttons and
 * their group, then lays out the title in row 0 and the three buttons side by side in row 1. The
 * buttons are public fields, so callers read or change the choice directly, and setEnable switches
 * all three together.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.residentInfo;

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

/**
 * Holds the buttons of the last create() call, so one instance backs one visible panel; setEnable
 * before create() meets null fields.
 */
public class ResidentTypePanel {
    public RadioButtonCustom indian;
    public RadioButtonCustom nri;
    public RadioButtonCustom foreign;
    /**
     * Enforces that at most one of the three buttons is selected; each button's action command
     * names the chosen type.
     */
    protected ButtonGroup btnGrp;

    /**
     * Returns a new panel on each call and rebuilds the buttons, replacing the fields, so earlier
     * panels lose their link to this object.
     */
    public JComponent create() {
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new GridBagLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 30));
        // Must run before the add calls below, since the button fields are still null until it
        // runs.
        buttonInitialise();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 0;
        // The title spans all three button columns, and its weight lets it take the panel's extra
        // width.
        gbc.gridwidth = 3;
        gbc.weightx = 1.0;

        GridBagConstraints gbcColumn1 = new GridBagConstraints();
        gbcColumn1.fill = GridBagConstraints.HORIZONTAL;
        gbcColumn1.gridx = 0;
        gbcColumn1.gridwidth = 1;
        // Each button cell gets 5 pixels above and 10 pixels on each side, so neighbouring buttons
        // sit 20 pixels apart.
        gbcColumn1.insets = new Insets(5, 10, 0, 10);

        GridBagConstraints gbcColumn2 = new GridBagConstraints();
        gbcColumn2.fill = GridBagConstraints.HORIZONTAL;
        gbcColumn2.gridx = 1;
        gbcColumn2.gridwidth = 1;
        gbcColumn2.insets = new Insets(5, 10, 0, 10);

        GridBagConstraints gbcColumn3 = new GridBagConstraints();
        gbcColumn3.fill = GridBagConstraints.HORIZONTAL;
        gbcColumn3.gridx = 2;
        gbcColumn3.gridwidth = 1;
        gbcColumn3.insets = new Insets(5, 10, 0, 10);

        // Row 0 holds the title and row 1 the buttons, one per column from 0 to 2.
        gbc.gridy = 0;
        mainPanel.add(createTitlePanel(), gbc);
        gbcColumn3.gridy = 1;
        gbcColumn2.gridy = 1;
        gbcColumn1.gridy = 1;

        mainPanel.add(indian,gbcColumn1);
        mainPanel.add(nri,gbcColumn2);
        mainPanel.add(foreign,gbcColumn3);

        return mainPanel;
    }


    /**
     * Creates the three buttons, groups them and styles them alike, differing only in text and
     * action command.
     */
    private void buttonInitialise() {
        indian = new RadioButtonCustom();
        nri = new RadioButtonCustom();
        foreign = new RadioButtonCustom();

        btnGrp = new ButtonGroup();
        btnGrp.add(indian);
        btnGrp.add(nri);
        btnGrp.add(foreign);

        indian.setBackground(Color.decode("#297FB8"));
        indian.setForeground(Color.decode("#34495E"));
        indian.setText("Indian Resident");
        // Preselects Indian Resident, so the group never starts empty; the other two stay
        // unselected until the user clicks.
        indian.setSelected(true);
        // Derives a 14-point plain face from the shared semi-bold font; the same derivation
        // repeats for each button.
        indian.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14));
        // INDIAN, NRI and FOREIGN are the strings a caller gets from the selected button model of
        // the group.
        indian.setActionCommand("INDIAN");

        nri.setBackground(Color.decode("#297FB8"));
        nri.setForeground(Color.decode("#34495E"));
        nri.setText("Non Resident Indian");
        nri.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14));
        nri.setActionCommand("NRI");
        

        foreign.setBackground(Color.decode("#297FB8"));
        foreign.setForeground(Color.decode("#34495E"));
        foreign.setText("Resident Foreigner");
        foreign.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14));
        foreign.setActionCommand("FOREIGN");
        
    }
    /**
     * Puts the title text and a stretching rule in one horizontal box, so the line runs from the
     * end of the text to the right edge.
     */
    private JPanel createTitlePanel() {
        JPanel titlePanel = new JPanel();
        JLabel titleLabel = new JLabel();
        titleLabel.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14));
        titleLabel.setForeground(Color.decode("#297FB8"));
        titleLabel.setText("Resident Type");
        titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.X_AXIS));
        titlePanel.add(titleLabel);
        JLabel label = new JLabel();
        // An empty label whose border draws a single edge in light grey forms the rule line.
        label.setBorder(new SingleLineBorder().drawEdges(false,false,true,false).lineColor("#cccccc"));
        JPanel linePanel = new JPanel();
        linePanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        // Fill and weight stretch the label across the line panel's full width, with a 5-pixel gap
        // after the title text.
        gbc.weightx = 1.0;
        gbc.insets =  new Insets(0,5,0,0);
        linePanel.add(label,gbc);
        titlePanel.add(linePanel);
        return titlePanel;
    }

    /**
     * Changes only the enabled state, so the current selection is kept while the buttons are
     * locked.
     */
    public void setEnable(boolean enable) {
        indian.setEnabled(enable);
        foreign.setEnabled(enable);
        nri.setEnabled(enable);
    }
}
