/*
 * Handles the appointment ID screen. Moving focus off the field checks that the ID is not blank.
 * Pressing OK runs the same check and, only if it passes, fires the view's "appointment_api_call"
 * listener with the ID as a parameter.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.appointment;

import com.google.common.base.Strings;

import in.gov.valberio.ec.ui.ControllerBase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.util.HashMap;

import javax.swing.SwingUtilities;

public class AppointmentUIController extends ControllerBase {

    private final AppointmentViewPeer viewPeer;
    /**
     * Null when the ID is valid, otherwise the message shown on the field.
     */
    private String appointIdError;

    public AppointmentUIController(AppointmentViewPeer viewPeer) {
        super(viewPeer.getView());
        this.viewPeer = viewPeer;
        initView();
    }

    private void initView() {
        super.addFocusListener(viewPeer.appointmentIdField, this::getAppointmentId);
        super.addActionListener(viewPeer.okButton, this::makeAppointmentApiCall);
    }

    private void getAppointmentId(FocusEvent focusEvent) {
        String appointmentId = viewPeer.appointmentIdField.getText().trim();

        if (Strings.isNullOrEmpty(appointmentId)) {
            // OK also runs this check, so the field is checked even if it never lost focus.
            appointIdError = "Appointment Id cannot be empty.";
        } else {
            appointIdError = null;
        }

        updateAppointmentFieldState();
    }

    private void makeAppointmentApiCall(ActionEvent event) {
        // The event argument is not used by the check, so null is passed.
        getAppointmentId(null);
        if (Strings.isNullOrEmpty(appointIdError)) {
            HashMap<String, Object> evtParams = new HashMap<>();
            // The raw field text is sent; only the blank check works on the trimmed value.
            evtParams.put("appointmentId", viewPeer.appointmentIdField.getText());
            viewPeer.evtCtxt.getEventListener("appointment_api_call", ActionListener.class, evtParams).actionPerformed(event);
        }
    }

    private void updateAppointmentFieldState() {
        // The old error is cleared at once. The new one is shown later on the event thread, after
        // the current event is handled.
        clearFieldError(viewPeer.appointmentIdField);
        SwingUtilities.invokeLater(() -> showFieldError(viewPeer.appointmentIdField, appointIdError));
    }
}
