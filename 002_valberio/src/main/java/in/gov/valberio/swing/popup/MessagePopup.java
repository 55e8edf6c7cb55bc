/*
 * Picks an owner window from a caller component and builds one error popup, one simple popup and
 * one yes/no popup up front. Each create method fills one of these and shows it. Since the same
 * instances serve every call, labels set by an earlier call can still show in a later one.
 * getOpValue delegates to the yes/no popup.
 */
package in.gov.valberio.swing.popup;

import in.gov.valberio.ec.service.enrollment.EnrollmentService;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/*
 * This class is used to show the message to the user.
 * 
 */
public class MessagePopup {

    /**
     * Built once per MessagePopup in the constructor and shared by all its create methods.
     */
    private SimpleMsgPopup simpleMsgPopup;
    private ErrorMsgPopup errorMsgPopup;
    private YesNoInfoMsgPopup yesNoInfoMsgPopup;
    /**
     * Classpath resource paths passed to SimpleMsgPopup.createMessage, which loads them through
     * the context class loader.
     */
    private static final String ERROR_ICON = "uidlaf/images/msg-error.png";
    private static final String WARNING_ICON = "uidlaf/images/msg-warning.png";
    private static final String INFO_ICON = "uidlaf/images/msg-info.png";

    public MessagePopup(Component callerComponent) {
        // Uses the caller's Frame or Dialog, or JOptionPane's frame lookup when the caller has neither.
        Window parentWin = callerComponent instanceof Window ? (Window) callerComponent
                : callerComponent == null ? null : SwingUtilities.getWindowAncestor(callerComponent);
        // A null parent, or a Window that is neither a Frame nor a Dialog, also takes this
        // fallback.
        if (!(parentWin instanceof Frame) && !(parentWin instanceof Dialog)) {
            parentWin = JOptionPane.getFrameForComponent(callerComponent);
        }
        // The owner's type selects the matching constructor of each popup; with an owner, each
        // popup is modal to that window.
        if (parentWin instanceof Frame) {
            simpleMsgPopup = new SimpleMsgPopup((Frame) parentWin);
            errorMsgPopup = new ErrorMsgPopup((Frame) parentWin);
            yesNoInfoMsgPopup = new YesNoInfoMsgPopup((Frame) parentWin);
        } else if (parentWin instanceof Dialog) {
            simpleMsgPopup = new SimpleMsgPopup((Dialog) parentWin);
            errorMsgPopup = new ErrorMsgPopup((Dialog) parentWin);
            yesNoInfoMsgPopup = new YesNoInfoMsgPopup((Dialog) parentWin);
        } else {
            simpleMsgPopup = new SimpleMsgPopup();
            errorMsgPopup = new ErrorMsgPopup();
            yesNoInfoMsgPopup = new YesNoInfoMsgPopup();
        }
    }

    /**
     * This four-argument form leaves the sid, operator, version and time labels as they were.
     */
    public void createMessage(String message, String code, String trnx, Image winicon) {
        errorMsgPopup.setMessage(message, code, trnx, winicon);
        errorMsgPopup.setVisible(true);
    }

    public void createMessage(String message, String code, String trnx, EnrollmentService enrollmentService, Image winicon) {
        errorMsgPopup.setMessage(message, code, trnx, enrollmentService, winicon);
        errorMsgPopup.setVisible(true);
    }

    /**
     * The warning, info and error variants differ only in the icon path passed to the shared
     * simple popup.
     */
    public void createWarningMessage(String message, Image winicon) {
        simpleMsgPopup.createMessage(message, WARNING_ICON, winicon);
        simpleMsgPopup.setVisible(true);
    }

    public void createInfoMessage(String message, Image winicon) {
        simpleMsgPopup.createMessage(message, INFO_ICON, winicon);
        simpleMsgPopup.setVisible(true);
    }

    public void createErrorMessage(String message, Image winicon) {
        simpleMsgPopup.createMessage(message, ERROR_ICON, winicon);
        simpleMsgPopup.setVisible(true);
    }

    public void createInfoMessageTest(String msg, JOptionPane op) {
        yesNoInfoMsgPopup.createMessage(msg, INFO_ICON, op);
        yesNoInfoMsgPopup.setVisible(true);
    }

    public Object getOpValue() {
        return yesNoInfoMsgPopup.getOpValue();
    }
}
