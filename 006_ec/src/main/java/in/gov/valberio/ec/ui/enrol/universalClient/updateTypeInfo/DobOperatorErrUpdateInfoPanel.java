/*
 * Builds a titled row of radio buttons, one per DobOpErrUpdateType constant, for picking the kind
 * of operator-error date of birth update. create() first fills updateOptions through initialise(),
 * then places a title spanning every column in grid row 0 and one button per column in row 1. A
 * shared ButtonGroup keeps at most one button selected, and getCurrentSelected() maps that button
 * back to its constant, while setEnable() toggles all buttons together.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.updateTypeInfo;

import in.gov.valberio.ec.service.enrollment.model.DobOpErrUpdateType;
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

public class DobOperatorErrUpdateInfoPanel {

    /**
     * LinkedHashMap keeps enum declaration order, so the columns run left to right in values()
     * order and getCurrentSelected() checks the buttons in that same order.
     */
    private final Map<DobOpErrUpdateType, RadioButtonCustom> updateOptions = new LinkedHashMap<>();
    private ButtonGroup btnGrp;

    public JComponent create() {

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new GridBagLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 30));
        // Must run before the loop below, which reads the buttons this puts into updateOptions.
        initialise();

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 0;
        // One grid column per constant lets the title stretch across the whole radio row beneath
        // it.
        gbc.gridwidth = DobOpErrUpdateType.values().length;
        gbc.weightx = 1;
        gbc.gridy = 0;
        mainPanel.add(createTitlePanel(), gbc);

        int colIndex = 0;
        int totalOptions = DobOpErrUpdateType.values().length;
        // Columns share the extra width equally: with four constants each gets weightx 0.25.
        // Floating-point division means zero constants would give Infinity rather than throw, but
        // the loop would then add nothing.
        double weightPerColumn = 1.0 / totalOptions;

        for (Map.Entry<DobOpErrUpdateType, RadioButtonCustom> entry : updateOptions.entrySet()) {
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

        for (DobOpErrUpdateType type : DobOpErrUpdateType.values()) {

            RadioButtonCustom radioButton = new RadioButtonCustom();
            radioButton.setBackground(bgColor);
            radioButton.setForeground(fgColor);
            radioButton.setText(type.getLabel());
            radioButton.setFont(btnFont);
            // The constant's name becomes the action command, so a listener can turn it back into
            // the constant with valueOf.
            radioButton.setActionCommand(type.name());
            radioButton.setEnabled(true);

            btnGrp.add(radioButton);
            updateOptions.put(type, radioButton);
        }

        // OTHER starts selected, so getCurrentSelected() returns a value before the user clicks
        // anything.
        if (updateOptions.containsKey(DobOpErrUpdateType.OTHER)) {
            updateOptions.get(DobOpErrUpdateType.OTHER).setSelected(true);
        }

    }

    private JPanel createTitlePanel() {
        JPanel titlePanel = new JPanel();
        JLabel titleLabel = new JLabel();
        titleLabel.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14F));
        titleLabel.setForeground(Color.decode("#297FB8"));
        titleLabel.setText("Select Type of Operator Error DoB Update");

        titlePanel.setLayout(new BoxLayout(titlePanel,BoxLayout.X_AXIS));
        titlePanel.add(titleLabel);

        JLabel label = new JLabel();
        // An empty label with a single drawn edge acts as a thin rule line; weightx 1 with
        // horizontal fill lets it take the width left beside the title, 5 pixels away from it.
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

        // Only changes whether the buttons respond; the current selection is left as it is.
        for (RadioButtonCustom button : updateOptions.values()) {
            button.setEnabled(enable);
        }

    }

    public DobOpErrUpdateType getCurrentSelected() {
        for (Map.Entry<DobOpErrUpdateType, RadioButtonCustom> entry :
                updateOptions.entrySet()) {
            if (entry.getValue().isSelected())
                return entry.getKey();
        }
        // Reached only when no button in the map is selected.
        return null;
    }
}
