/*
 * Builds a read-only appointment block of three stacked rows: a blue title with a one-pixel rule,
 * a heading, and a disabled text field. Each row is indented by a 10-pixel strut. Other code
 * reaches the field through getAppointmentTextField() to read it or enable it.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.basic;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.enrol.universalClient.customUI.PlaceholderTextField;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysDemoTab;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysHeader;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.swing.border.RoundedBorder;
import in.gov.valberio.swing.border.SingleLineBorder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class AppointmentPanel implements IViewElementComposite {

    private final IResourceBundleContext enrolRbctx;

    /**
     * Reassigned on every createNew() call, so the getter returns the field of the latest build,
     * or null before the first one.
     */
    private PlaceholderTextField appointmentTextField;

    public AppointmentPanel(final IResourceBundleContext enrolRbctx) {
        this.enrolRbctx = enrolRbctx;
    }

    public JComponent createNew() {
        final JPanel appointmentPanel = new JPanel();
        final JLabel title = new JLabel();
        final JLabel heading = new JLabel();
        appointmentTextField = new PlaceholderTextField();
        appointmentPanel.setBackground(Color.white);
        // PAGE_AXIS stacks the rows in the order they are added below: header, heading, then
        // field.
        appointmentPanel.setLayout(new javax.swing.BoxLayout(appointmentPanel, BoxLayout.PAGE_AXIS));

        final JPanel headPanel = new javax.swing.JPanel();
        final JLabel label = new JLabel();
        // Only one edge of this label's border is drawn; sized 850 by 1 further down, it shows as
        // a thin rule beside the title.
        label.setBorder(new SingleLineBorder().drawEdges(false, false, true, false).lineColor("#cccccc"));
        headPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        headPanel.add(Box.createHorizontalStrut(10));
        headPanel.add(title);
        headPanel.add(label);
        title.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14));
        title.setForeground(Color.decode("#297FB8"));
        title.setText(enrolRbctx.getMessage(LabelKeysHeader.APPOINTMENT.toString()));

        heading.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14));
        heading.setForeground(Color.decode("#34495E"));
        heading.setText(enrolRbctx.getMessage(LabelKeysDemoTab.APPOINTMENT.toString()));

        appointmentTextField.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14));
        appointmentTextField.setPlaceholder(enrolRbctx.getMessage(LabelKeysDemoTab.ENTER_APPOINTMENT.toString()));
        appointmentTextField.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1.0f).rounding(3, 3));

        // Starts disabled; enabling it is left to callers that use the getter.
        appointmentTextField.setEnabled(false);
        appointmentTextField.setPreferredSize(new java.awt.Dimension(480, 40));
        final JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel.add(Box.createHorizontalStrut(10));
        panel.add(appointmentTextField);
        final JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel2.add(Box.createHorizontalStrut(10));
        panel2.add(heading);
        appointmentPanel.add(headPanel);
        appointmentPanel.add(panel2);
        appointmentPanel.add(panel);

        label.setPreferredSize(new Dimension(850, 1));
        return appointmentPanel;
    }

    /**
     * Returns null until createNew() has run.
     */
    public JTextField getAppointmentTextField() {
        return appointmentTextField;
    }

}
