/*
 * Builds a titled section with one text field for entering a new date of birth in DD-MM-YYYY form,
 * with a caption label above it. create() calls initialise() to make the field and attach
 * DateDocument as its document filter, then stacks the title row and a field container in a
 * GridBagLayout. setEnable() toggles the field and greys its label, and getUpdatingDOBText() reads
 * the trimmed input; both handle being called before create(), while the fields are still null.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.updateTypeInfo;

import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.enrol.universalClient.customUI.DateDocument;
import in.gov.valberio.ec.ui.enrol.universalClient.customUI.PlaceholderTextField;
import in.gov.valberio.swing.border.RoundedBorder;
import in.gov.valberio.swing.border.SingleLineBorder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.AbstractDocument;

public class DobUpdateTypeInfoPanel {

    private PlaceholderTextField dobField;
    private JLabel fieldLabel;

    public JComponent create() {
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new GridBagLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 30));

        // dobField is null until this runs, and it is added to fieldContainer further down, so
        // this call has to come first.
        initialise();

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 0;
        gbc.gridwidth = 1;
        gbc.weightx = 1;
        gbc.gridy = 0;
        mainPanel.add(createTitlePanel(), gbc);

        JPanel fieldContainer = new JPanel(new GridBagLayout());
        GridBagConstraints fieldGbc = new GridBagConstraints();
        fieldGbc.gridx = 0;
        fieldGbc.weightx = 1;
        // No fill with a west anchor keeps the field at its preferred size and left-aligned
        // instead of stretched across the row.
        fieldGbc.fill = GridBagConstraints.NONE;
        fieldGbc.anchor = GridBagConstraints.WEST;

        fieldLabel = new JLabel("Enter New Date of Birth (DoB)");
        fieldLabel.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14f));
        fieldLabel.setForeground(Color.decode("#34495E"));
        // fieldGbc is reused for both rows; GridBagLayout copies the constraints on each add, so
        // changing gridy and insets afterwards affects only the next component.
        fieldGbc.gridy = 0;
        fieldGbc.insets = new Insets(0, 0, 5, 0);
        fieldContainer.add(fieldLabel, fieldGbc);

        fieldGbc.gridy = 1;
        fieldGbc.insets = new Insets(0, 0, 0, 0);
        fieldContainer.add(dobField, fieldGbc);

        GridBagConstraints mainFieldGbc = new GridBagConstraints();
        mainFieldGbc.fill = GridBagConstraints.HORIZONTAL;
        mainFieldGbc.gridx = 0;
        mainFieldGbc.gridy = 1;
        mainFieldGbc.weightx = 1;
        mainFieldGbc.insets = new Insets(15, 10, 10, 10);
        mainPanel.add(fieldContainer, mainFieldGbc);

        return mainPanel;
    }

    private void initialise() {

        dobField = new PlaceholderTextField();
        // The placeholder shows the expected day-month-year layout while the field is empty.
        dobField.setPlaceholder("DD-MM-YYYY");
        dobField.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14f));
        dobField.setBackground(Color.decode("#297FB8"));
        dobField.setForeground(Color.decode("#34495E"));
        dobField.setPreferredSize(new Dimension(400, 35));
        dobField.setBorder(new RoundedBorder()
                .lineColor("#cccccc")
                .lineThickness(1)
                .rounding(3, 3));
        dobField.setEnabled(true);
        dobField.setColumns(10);

        // The cast assumes the field's document is an AbstractDocument and throws
        // ClassCastException otherwise; DateDocument is also handed the field itself.
        AbstractDocument document = (AbstractDocument) dobField.getDocument();
        document.setDocumentFilter(new DateDocument(dobField));

    }

    private JPanel createTitlePanel() {
        JPanel titlePanel = new JPanel();
        JLabel titleLabel = new JLabel();
        titleLabel.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14F));
        titleLabel.setForeground(Color.decode("#297FB8"));
        titleLabel.setText("Provide Details for DoB Update");

        titlePanel.setLayout(new BoxLayout(titlePanel,BoxLayout.X_AXIS));
        titlePanel.add(titleLabel);

        JLabel label = new JLabel();
        // An empty label with one drawn edge serves as a rule line that fills the width beside the
        // title, 5 pixels from it.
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
        if (dobField != null) {
            dobField.setEnabled(enable);
        }
        if (fieldLabel != null) {
            // The label is never disabled; only its text colour switches between the normal and
            // the greyed shade.
            fieldLabel.setForeground(enable ? Color.decode("#34495E") : Color.decode("#BEC3C7"));
        }
    }

    public PlaceholderTextField getDobField() {
        return dobField;
    }

    public String getUpdatingDOBText() {
        // Returns an empty string before create(); otherwise leading and trailing spaces are
        // dropped before the caller sees the text.
        return dobField!=null?dobField.getText().trim():"";
    }

}
