/*
 * Static UI helpers: an error dialog shown over a given window, progress-bar control on a visual
 * execution context that tolerates null, and a switch that turns an update type into the
 * main-window enrolment event to fire.
 */
package in.gov.valberio.ec.ui.utils;

import in.gov.valberio.ec.service.enrollment.UpdateType;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.IVisualExecutionContext;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;

import java.awt.Window;

public class Utils {

    public static void showError(Window window, String title, String message) {
        L10nOptionPaneBuilder.getInstance()
                .createErrorPane()
                .title(title)
                .message(message)
                .show(window);
    }

    /**
     * Both progress helpers do nothing when the context is null, so views without a visual
     * execution context can call them freely.
     */
    public static void cancelProgressBar(IVisualExecutionContext veCtxt) {
        if (veCtxt != null) {
            veCtxt.cancel();
        }
    }

    public static void showProgressBar(IVisualExecutionContext veCtxt, String message) {
        if (veCtxt != null) {
            veCtxt.reset();
            veCtxt.setMessage(message);
        }
    }

    /**
     * Maps the update type to an event ID: ONLINE_UPDATE fires "hID_MainWin_Operator_Uenrol", and
     * any type other than the two named cases fires "hID_MainWin_Enrol". A null type throws
     * NullPointerException at the switch.
     */
    public static void openEnrolEvent(IEventContext eventContext, UpdateType targetEnrolEvent) {
        String mainWinEnrolEvent;
        switch (targetEnrolEvent) {
            case APPOINTMENT_UPDATE:
                mainWinEnrolEvent = "hID_MainWin_Appointment_Enrol";
                break;
            case ONLINE_UPDATE:
                mainWinEnrolEvent = "hID_MainWin_Operator_Uenrol";
                break;
            default:
                mainWinEnrolEvent = "hID_MainWin_Enrol";
                break;
        }
        eventContext.fireGenericEvent(mainWinEnrolEvent);
    }
}
