/*
 * Records which screen mode the application is in and, before a screen change or logout, asks the
 * user to confirm leaving when that mode holds unsaved work. Each select method calls checkStatus,
 * which picks a localized yes/no message from the current status and shows it over the scaffold's
 * main window. The new status takes effect only when the answer is not No. The on-screen display
 * must be populated before any select call, since every confirmation looks up its window through
 * it.
 */
package in.gov.valberio.ec.ui.main;

import in.gov.valberio.ec.ui.shared.l10n.MsgKeysLifeCycle;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IOnScreenDisplayAware;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;
import in.gov.valberio.swing.l10n.MsgKeysCommon;

import java.awt.Window;
import java.util.stream.IntStream;

/**
 * The tracker for unsaved data. This class expresses the latest status of the
 * application with respect to unsaved data.
 *
 **/
@SuppressWarnings("java:S6813")
public class UnsavedTracker implements IOnScreenDisplayAware {

    /**
     * Status codes held in currentStatus and previousStatus; ENROL, APPOINTMENT and PRINT_AADHAAR
     * count as unsaved, and LOGOUT is used only while selectLogout asks for confirmation.
     */
    private static final int STATUS_OTHER = 0;
    private static final int STATUS_ENROL = 1;
    private static final int STATUS_PRINT_AADHAAR = 3;
    private static final int STATUS_APPOINTMENT=4;
    private static final int STATUS_LOGOUT = 5;

    private IOnScreenDisplay osd;

    private int currentStatus;

    /**
     * Written only by selectLogout, so checkStatus can choose a logout message for the page being
     * left.
     */
    private int previousStatus;

    @Override
    public void populateOnScreenDisplay(final IOnScreenDisplay osd) {
        this.osd = osd;
    }

    /**
     * Clears only the current status; previousStatus keeps its value, unlike
     * setCurrentStatusToOther.
     */
    public void reset(){
        currentStatus = STATUS_OTHER;
    }

    public boolean isUnsaved() {

        return IntStream.of(STATUS_ENROL, STATUS_APPOINTMENT, STATUS_PRINT_AADHAAR).anyMatch(i -> currentStatus == i);
    }

    /**
     * Each select method leaves the status unchanged and returns false when the user declines; on
     * confirmation it records the new mode and returns true.
     */
    public boolean selectPrintAadhaar(final ILiteEvent evt) {
        if (!checkStatus(evt)) {
            return false;
        }
        currentStatus = STATUS_PRINT_AADHAAR;
        return true;
    }

    public boolean selectEnrol(final ILiteEvent evt) {
        if (!checkStatus(evt)) {
            return false;
        }
        currentStatus = STATUS_ENROL;
        return true;
    }
    
    public boolean selectAppointment(final ILiteEvent evt) {
        if (!checkStatus(evt)) {
            return false;
        }
        currentStatus = STATUS_APPOINTMENT;
        return true;
    }

    public boolean selectOther(final ILiteEvent evt) {
        if (!checkStatus(evt)) {
            return false;
        }
        currentStatus = STATUS_OTHER;
        return true;
    }

    private boolean checkStatus(final ILiteEvent evt) {
        // Get a main window of scaffold
        final Window mainWin = osd.getWindowForScaffold(evt.getScaffoldId());

        // Show Confirmation
        MsgKeysLifeCycle mode = null;
        // STATUS_OTHER matches no case, so mode stays null and the change goes ahead with no
        // prompt; appointment reuses the enrol message.
        switch (currentStatus) {
            case STATUS_ENROL:
            case STATUS_APPOINTMENT:
                mode = MsgKeysLifeCycle.MODE_ENROL;
                break;
            case STATUS_PRINT_AADHAAR:
                mode = MsgKeysLifeCycle.MODE_PRINTAADHAAR;
                break;
            case STATUS_LOGOUT:
                // Get confirmation after selecting Logout, based on the
                // previous page.
                switch (previousStatus) {
                    case STATUS_ENROL:
                    case STATUS_APPOINTMENT:
                        mode = MsgKeysLifeCycle.MODE_ENROL_LOGOUT;
                        break;
                    case STATUS_PRINT_AADHAAR:
                        mode = MsgKeysLifeCycle.MODE_PRINTAADHAAR_LOGOUT;
                        break;
                    default:
                        mode = MsgKeysLifeCycle.MODE_LOGOUT;
                        break;
                }
                break;
        }

        // Only an explicit No blocks the change.
        return mode == null
                || !L10nOptionPaneBuilder.getInstance().showYesNoConfirmation(mode, mainWin).equals(MsgKeysCommon.NO);
    }

    /**
     * Sets LOGOUT just long enough for checkStatus to pick a message from the page being left,
     * then restores the status whatever the answer, so logout never changes currentStatus.
     * Example: from ENROL the prompt uses MODE_ENROL_LOGOUT; from OTHER it still asks, with
     * MODE_LOGOUT.
     */
    public boolean selectLogout(final ILiteEvent evt) {
        previousStatus = currentStatus;
        currentStatus = STATUS_LOGOUT;
        // Check Status
        if (!checkStatus(evt)) {
            currentStatus = previousStatus;
            return false;
        }
        currentStatus = previousStatus;
        return true;
    }

    /**
     * Call this method to set the current status to "STATUS_OTHER"
     */
    public void setCurrentStatusToOther() {
        this.currentStatus = STATUS_OTHER;
        this.previousStatus = STATUS_OTHER;
    }
    
    /**
     * Always prompts with the fixed cancel-enrolment text, whatever the status, and never changes
     * the status.
     */
    public boolean selectEnrolUC(final ILiteEvent evt) {
        return checkStatusUC(evt);
    }
    
    private boolean checkStatusUC(final ILiteEvent evt) {
        // Get a main window of scaffold
        final Window mainWin = osd.getWindowForScaffold(evt.getScaffoldId());
        final String msg = "This will cancel the current enrolment. Data for the current process, collected so far, will be lost. Do you wish to continue?";
        // Show Confirmation
        return !L10nOptionPaneBuilder.getInstance().showYesNoUC(msg, mainWin).equals(MsgKeysCommon.NO);
    }

}
