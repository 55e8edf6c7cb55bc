/*
 * Builds the demographics-tab row with a single appointment ID text field. The field is kept in
 * appointmentIdField so it can be read and filled later, and it is disabled in both modes.
 */
package in.gov.valberio.ec.ui.enrol.demographics;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.swing.shared.PanelBuilder;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysDemoTab;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.swing.notify.OverlayResetDocumentListener;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * 
 * AppointmentPanel returns the JPanel consisting its contents.
 * 
 */
public class AppointmentPanel implements IViewElementComposite {

    private final IResourceBundleContext rbCtxt;
    protected JTextField appointmentIdField;

    public AppointmentPanel (IResourceBundleContext rbc) {
        rbCtxt = rbc;
    }

    public JComponent create(boolean isOnlineUpdate) {

        appointmentIdField = new JTextField();
        appointmentIdField.getDocument().addDocumentListener(new OverlayResetDocumentListener(appointmentIdField));
        // Disabled in both online and offline modes, so users cannot type into it.
        appointmentIdField.setEnabled(false);

        if (isOnlineUpdate) {
            // Online updates use the createPanel overload without a flag. Every other case passes
            // false.
            return new PanelBuilder().createPanel(LabelKeysDemoTab.APPOINTMENT.toString(), appointmentIdField, rbCtxt);
        }
        else {
        return new PanelBuilder().createPanel(LabelKeysDemoTab.APPOINTMENT.toString(), appointmentIdField, false, rbCtxt);
        }
    }
}
