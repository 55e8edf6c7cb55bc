/*
 * Builds a Swing panel with a title row and two mutually exclusive radio buttons for choosing
 * between an Indian and a foreign address. create() must run first, because it calls
 * buttonInitialise(), which creates the buttons and their group; setEnable and
 * enableButtonGroupWithDefault read those fields and would fail on nulls before that. Both buttons
 * start disabled with the Indian option selected, and callers turn them on later through either
 * enabling method. Each call to create() replaces the buttons and group with new ones.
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
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AddressType {
    public RadioButtonCustom indian;
    public RadioButtonCustom foreign;
    /**
     * Holds both buttons so that selecting one clears the other; enableButtonGroupWithDefault
     * walks it to set every member's enabled state.
     */
    protected ButtonGroup btnGrp;

    public JComponent create() {
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new GridBagLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 30));
        // Must come before the add calls below, since indian and foreign stay null until
        // buttonInitialise assigns them.
        buttonInitialise();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 0;
        // The title spans two columns so it stretches across both radio-button columns, which sit
        // at gridx 0 and 1.
        gbc.gridwidth = 2;
        gbc.weightx = 1;
        GridBagConstraints gbcColumn1 = new GridBagConstraints();
        gbcColumn1.fill = GridBagConstraints.HORIZONTAL;
        gbcColumn1.gridx = 0;
        gbcColumn1.gridwidth = 1;
        gbcColumn1.insets = new Insets(5, 10, 0, 10);
        GridBagConstraints gbcColumn2 = new GridBagConstraints();
        gbcColumn2.fill = GridBagConstraints.HORIZONTAL;
        gbcColumn2.gridx = 1;
        gbcColumn2.gridwidth = 1;
        gbcColumn2.insets = new Insets(5, 10, 0, 10);

        // The title takes row 0, and the two buttons share row 1, one per column.
        gbc.gridy = 0;
        mainPanel.add(createTitlePanel(), gbc);
        gbcColumn2.gridy = 1;
        gbcColumn1.gridy = 1;
        mainPanel.add(indian, gbcColumn1);
        mainPanel.add(foreign, gbcColumn2);
        return mainPanel;
    }

    private void buttonInitialise() {
        indian = new RadioButtonCustom();
        foreign = new RadioButtonCustom();
        btnGrp = new ButtonGroup();
        btnGrp.add(indian);
        btnGrp.add(foreign);
        indian.setBackground(Color.decode("#297FB8"));
        indian.setForeground(Color.decode("#34495E"));
        indian.setText("Indian Address");
        // Indian is the default choice, and with both buttons disabled the user cannot change it
        // until setEnable or enableButtonGroupWithDefault enables them.
        indian.setSelected(true);
        indian.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN,14));
        indian.setEnabled(false);

        foreign.setBackground(Color.decode("#297FB8"));
        foreign.setForeground(Color.decode("#34495E"));
        foreign.setText("Foreign Address");
        foreign.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN,14));
        foreign.setEnabled(false);
    }

    /**
     * Places the heading label beside a filler panel whose empty label draws one edge of a light
     * grey line border. Weight 1 lets that line stretch over the remaining width, so it reads as a
     * rule after the heading.
     */
    private JPanel createTitlePanel() {
        JPanel titlePanel = new JPanel();
        JLabel titleLabel = new JLabel();
        titleLabel.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14));

        titleLabel.setForeground(Color.decode("#297FB8"));
        titleLabel.setText("Type of Address");
        titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.X_AXIS));
        titlePanel.add(titleLabel);
        JLabel label = new JLabel();
        label.setBorder(new SingleLineBorder().drawEdges(false, false, true, false).lineColor("#cccccc"));
        JPanel linePanel = new JPanel();
        linePanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        gbc.insets = new Insets(0, 5, 0, 0);
        linePanel.add(label, gbc);
        titlePanel.add(linePanel);
        return titlePanel;
    }

    /**
     * Changes only the enabled state of both buttons and leaves the current selection as it is.
     */
    public void setEnable(boolean enable) {
        indian.setEnabled(enable);
        foreign.setEnabled(enable);
    }

    /**
     * Selects the given button first, which through the group clears the other, then applies the
     * enabled flag to every button in the group. For example, passing foreign with false leaves
     * Foreign selected and both buttons greyed out.
     */
    public void enableButtonGroupWithDefault(RadioButtonCustom button, boolean enable) {
        button.setSelected(true);
        Enumeration<AbstractButton> buttonGroupEnumeration = btnGrp.getElements();
        while (buttonGroupEnumeration.hasMoreElements()) {
            buttonGroupEnumeration.nextElement().setEnabled(enable);
        }
    }
}
