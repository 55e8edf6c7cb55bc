/*
 * Shows an appointment ID in one of two ways. create() returns a standalone panel with a title row
 * and a caption/value row whose value is fixed text. addRows() instead appends an "Appointment
 * Details" section to a caller's grid through ReviewLayoutHelper. Neither method reads
 * resourceBundleContext, and the no-argument constructor leaves it null.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.review;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.swing.border.SingleLineBorder;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AppointmentPanel {

    IResourceBundleContext resourceBundleContext;

    public AppointmentPanel(IResourceBundleContext resourceBundleContext){
        this.resourceBundleContext = resourceBundleContext;
    }


    public AppointmentPanel(){

    }
    /**
     * The title constraint spans two columns, and two extra constraint objects hold the caption in
     * column 0 and the value in column 1 of row 1.
     */
    public JComponent create(){
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new GridBagLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(0,20,0,30));

        final JLabel appointmentNumberLabel = new JLabel("Appointment ID");
        JLabel appointmentNumber = new JLabel("1234567890");

        appointmentNumberLabel.setBackground(Color.decode("#297FB8"));
        appointmentNumberLabel.setForeground(Color.decode("#34495E"));

        appointmentNumber.setBackground(Color.decode("#297FB8"));
        appointmentNumber.setForeground(Color.decode("#34495E"));
        appointmentNumber.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN,14f));
        appointmentNumberLabel.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN,14f));


        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 0;
        gbc.gridwidth = 2;
        gbc.weightx = 1.0;

        GridBagConstraints gbcColumn1 = new GridBagConstraints();
        gbcColumn1.fill = GridBagConstraints.HORIZONTAL;
        gbcColumn1.gridx = 0;
        gbcColumn1.gridwidth = 1;
        gbcColumn1.insets = new Insets(5,10,0,10);

        GridBagConstraints gbcColumn2 = new GridBagConstraints();
        gbcColumn2.fill = GridBagConstraints.HORIZONTAL;
        gbcColumn2.gridx = 1;
        gbcColumn2.gridwidth = 1;
        gbcColumn2.insets = new Insets(5,10,0,10);


        gbc.gridy = 0;
        mainPanel.add(createTitlePanel(), gbc);

        // Both column constraints get the same gridy so the caption and the value share one row.
        gbcColumn2.gridy = 1;
        gbcColumn1.gridy = 1;
        mainPanel.add(appointmentNumberLabel, gbcColumn1);
        mainPanel.add(appointmentNumber,gbcColumn2);

        return mainPanel;

    }

    private JPanel createTitlePanel() {
        JPanel titlePanel = new JPanel();
        JLabel titleLabel = new JLabel();
        titleLabel.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14f));
        titleLabel.setForeground(Color.decode("#297FB8"));
        titleLabel.setText("Appointment Number");
        titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.X_AXIS));
        titlePanel.add(titleLabel);

        JLabel label = new JLabel();
        label.setBorder(new SingleLineBorder()
                .drawEdges(false, false, true, false)
                .lineColor("#34495E"));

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
     * Adds a title, one two-column row and a separator, and returns the next free row. If
     * addSectionTitle returns 7, the row is placed at 7, the separator at 8, and 9 is returned.
     */
    public int addRows(JPanel parent, int startRow, ReviewLayoutHelper reviewLayoutHelper) {
        int row = startRow;
        row = reviewLayoutHelper.addSectionTitle(parent, "Appointment Details", row, CommonUtilsUC.semiBoldFont);
        // The post-increment places the row at the current index and then moves to the next one,
        // and the separator line does the same.
        reviewLayoutHelper.addTwoColumnRow(parent, "APPOINTMENT_ID_KEY", "APPOINTMENT_LABEL_VALUE", row++);
        reviewLayoutHelper.addHorizontalSeparator(parent, row++);

        return row;
    }
}
