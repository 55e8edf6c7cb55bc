/*
 * Builds a titled row of radio buttons, one per NameUpdateType constant, for picking the reason
 * for a name update. create() calls initialise() to make the buttons and register them in
 * updateOptions and a shared ButtonGroup, then puts the title across row 0 and the buttons side by
 * side in row 1. The ButtonGroup allows at most one selection, which getCurrentSelected() maps
 * back to its constant; setEnable() switches every button at once.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.updateTypeInfo;

import in.gov.valberio.ec.service.enrollment.model.NameUpdateType;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.enrol.universalClient.customUI.RadioButtonCustom;
import in.gov.valberio.swing.border.SingleLineBorder;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class NameUpdateTypeInfoPanel {

    /**
     * Insertion order is enum declaration order, which fixes both the column order on screen and
     * the order getCurrentSelected() scans.
     */
    private final Map<NameUpdateType, RadioButtonCustom> updateOptions = new LinkedHashMap<>();
    private ButtonGroup btnGrp;

    public JComponent create() {

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new GridBagLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 30));
        // Has to come before the layout loop, which iterates the buttons this creates.
        initialise();

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 0;
        // Spanning as many columns as there are constants lets the title run over the full width
        // of the button row.
        gbc.gridwidth = NameUpdateType.values().length;
        gbc.weightx = 1;
        gbc.gridy = 0;
        mainPanel.add(createTitlePanel(), gbc);

        int colIndex = 0;
        int totalOptions = NameUpdateType.values().length;
        // Each column gets an equal share of extra width; with three constants that is about 0.333
        // each. Zero constants would give Infinity, not an exception, and no column would be
        // added.
        double weightPerColumn = 1.0 / totalOptions;

        for (Map.Entry<NameUpdateType, RadioButtonCustom> entry : updateOptions.entrySet()) {
            GridBagConstraints gbcColumn = new GridBagConstraints();
            gbcColumn.fill = GridBagConstraints.HORIZONTAL;
            gbcColumn.gridx = colIndex++;
            gbcColumn.gridy = 1;
            gbcColumn.gridwidth = 1;
            gbcColumn.weightx = weightPerColumn;
            gbcColumn.insets = new Insets(15, 12, 10, 12);
            mainPanel.add(entry.getValue(), gbcColumn);
        }

        return mainPanel;
    }

    private void initialise() {

        btnGrp = new ButtonGroup();

        Color bgColor = Color.decode("#297FB8");
        Color fgColor = Color.decode("#34495E");

        Font btnFont = CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14f);

        for (NameUpdateType nameUpdateType : NameUpdateType.values()) {

            RadioButtonCustom radioButton = new RadioButtonCustom();

            radioButton.setBackground(bgColor);
            radioButton.setForeground(fgColor);
            radioButton.setText(nameUpdateType.getLabel());
            radioButton.setFont(btnFont);
            // Using the enum name as action command lets listeners recover the constant with
            // valueOf.
            radioButton.setActionCommand(nameUpdateType.name());
            radioButton.setEnabled(true);

            btnGrp.add(radioButton);
            updateOptions.put(nameUpdateType, radioButton);
        }

        // Preselecting OTHER means a choice is already made when the panel first appears.
        if (updateOptions.containsKey(NameUpdateType.OTHER)) {
            updateOptions.get(NameUpdateType.OTHER).setSelected(true);
        }

    }

    private JPanel createTitlePanel() {
        JPanel titlePanel = new JPanel();
        JLabel titleLabel = new JLabel();
        titleLabel.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14F));
        titleLabel.setForeground(Color.decode("#297FB8"));
        titleLabel.setText("Select Reason for Name Update");

        titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.X_AXIS));
        titlePanel.add(titleLabel);

        JLabel label = new JLabel();
        // The empty label's single drawn edge forms the rule line that fills the space after the
        // title text.
        label.setBorder(new SingleLineBorder().drawEdges(false, false, true, false).lineColor("#cccccc"));

        JPanel linePanel = new JPanel();
        linePanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1;
        gbc.insets = new Insets(0, 5, 0, 0);
        linePanel.add(label, gbc);

        titlePanel.add(linePanel);
        return titlePanel;
    }

    public void setEnable(boolean enable) {
        // Selection is untouched; disabled buttons keep whichever one was chosen.
        for (RadioButtonCustom button : updateOptions.values()) {
            button.setEnabled(enable);
        }
    }

    public NameUpdateType getCurrentSelected() {
        for (Map.Entry<NameUpdateType, RadioButtonCustom> entry :
                updateOptions.entrySet()) {
            if (entry.getValue().isSelected())
                return entry.getKey();
        }
        // Only when no button is selected.
        return null;
    }
}
