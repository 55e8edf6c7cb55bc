/*
 * Builds the Swing screen for entering an appointment number: a dashed, titled box, a labelled
 * mandatory ID field and an OK button, placed with TableLayout. After the components exist, it
 * attaches AppointmentUIController and sets the focus order to ID field then OK. The resource
 * bundle context is read while the screen is built, by the validation setup and the labelled
 * panel. setResourceBundleContext therefore has to be called before prepareImpl.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.appointment;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.swing.shared.PanelBuilder;
import in.gov.valberio.ec.ui.shared.InlineValidations;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysDemoTab;
import in.gov.valberio.litef.beans.stdview.StandardViewPeer;
import in.gov.valberio.swing.ExplicitFocusTraversalPolicy;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.border.DashedBorder;
import in.gov.valberio.swing.notify.OverlayResetDocumentListener;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class AppointmentViewPeer extends StandardViewPeer {

    protected IResourceBundleContext rbCtxt;
    protected JFormattedTextField appointmentIdField;
    protected EnrollmentService enrollmentService;
    protected JButton okButton;

    @Override
    protected void prepareImpl() {
        // The first array gives column sizes and the second row sizes. The field and titled box
        // sit in the 600-wide column 2, and the OK button sits in row 5.
        double[][] mainGuides = {{-1.0, 3.0, 600, 3.0, -1.0}, {5.0, 100.0, 15.0, -1.0, 5.0, 25, 10}};
        TransparentBox cntPane = new TransparentBox(new TableLayout(mainGuides));
        DashedBorder innerBorder = new DashedBorder().lineColor("#000000").lineThickness(1).dashInterval("5, 5");
        Font titleFont = new JLabel().getFont().deriveFont(Font.BOLD, 18.0F);
        TransparentBox appointmentPanel = new TransparentBox(new FlowLayout(FlowLayout.CENTER, 0, 5));
        appointmentPanel.setBorder(new TitledBorder(innerBorder, "Enter Appointment Number", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP, titleFont));
        okButton = new JButton("OK");
        okButton.setPreferredSize(new Dimension(60, 25));
        okButton.setFocusable(true);
        appointmentIdField = new JFormattedTextField();
        // This must run after the field is created, because it attaches validation and a document
        // listener to it.
        addValidation();
        JPanel uiPanel = new JPanel(new GridLayout(1, 1));
        uiPanel.add(createAppointmentFetchPanel(appointmentIdField, LabelKeysDemoTab.APPOINTMENT.toString(), true));
        cntPane.add(appointmentPanel, "2, 1, full, full");
        cntPane.add(uiPanel, "2, 0, 2, 2 center, center");
        cntPane.add(okButton, "2, 5, center, center");
        setContentPane(cntPane);
        // The controller is created last, because its constructor registers listeners on the field
        // and button. No reference to it is kept.
        new AppointmentUIController(this);
        addTraversal();
    }

    /**
     * Puts the field in a fixed 200-wide, 22-high cell, then wraps it with a label and mandatory
     * flag using the current resource bundle context.
     */
    JComponent createAppointmentFetchPanel(JFormattedTextField field, String label, boolean isMandatory) {
        double[][] guides = {{200, 5.0, -1.0}, {22.0}};
        JPanel aadhaarPanelBox = new JPanel(new TableLayout(guides));
        aadhaarPanelBox.add(field, "0, 0, f, f");
        return new PanelBuilder().createPanel(label, aadhaarPanelBox, isMandatory, rbCtxt);
    }

    @Override
    protected void disposeImpl() {

    }

    @Override
    protected void enableImpl(boolean flag) {

    }

    private void addTraversal() {
        // Focus moves from the ID field to the OK button.
        ExplicitFocusTraversalPolicy eftp = new ExplicitFocusTraversalPolicy(getContentPane());
        eftp
                .addComponent(appointmentIdField)
                .addComponent(okButton);

    }

    public void setResourceBundleContext(IResourceBundleContext ctxt) {
        rbCtxt = ctxt;
    }

    public void setEnrollmentService(EnrollmentService enrollmentService) {
        this.enrollmentService = enrollmentService;
    }

    private void addValidation() {
        InlineValidations ilv = new InlineValidations(rbCtxt);
        ilv.applyAppointmentIdILV(appointmentIdField);
        // Attached to the field's document, so it runs on every edit.
        appointmentIdField.getDocument().addDocumentListener(new OverlayResetDocumentListener(appointmentIdField));
    }
}
