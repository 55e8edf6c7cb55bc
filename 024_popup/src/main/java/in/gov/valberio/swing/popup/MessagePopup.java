/*
 * Chooses an owner window for a set of message dialogs, then shows error, warning, info and yes/no
 * prompts through them. The constructor creates one instance of each dialog type. Each create
 * method refills that same instance and shows it, so repeated calls reuse a dialog and overwrite
 * its earlier content. The warning, info and error variants share one simple dialog and differ
 * only in the icon resource path they pass to it.
 */
package in.gov.valberio.swing.popup;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class MessagePopup {

    private static final String ERROR_ICON = "uidlaf/images/msg-error.png";
    private static final String WARNING_ICON = "uidlaf/images/msg-warning.png";
    private static final String INFO_ICON = "uidlaf/images/msg-info.png";

    private SimpleMsgPopup simpleMsgPopup;
    private ErrorMsgPopup errorMsgPopup;

    private YesNoInfoMsgPopup yesNoInfoMsgPopup;


    public MessagePopup(Component parent) {
        // The owner is the component itself when it is a Window, otherwise its nearest window
        // ancestor, and null for a null parent.
        Window window = parent instanceof Window ? (Window) parent
                : parent == null ? null : SwingUtilities.getWindowAncestor(parent);
        if (!(window instanceof Frame) && !(window instanceof Dialog)) {
            // JOptionPane.getFrameForComponent returns a Frame, falling back to a shared owner
            // frame when the component has no frame of its own.
            window = JOptionPane.getFrameForComponent(parent);
        }
        // The owner's type decides which constructor runs, so the dialogs are modal and attached
        // to that owner.
        if (window instanceof Frame) {
            simpleMsgPopup = new SimpleMsgPopup((Frame) window);
            errorMsgPopup = new ErrorMsgPopup((Frame) window);
            yesNoInfoMsgPopup = new YesNoInfoMsgPopup((Frame) window);
        } else if (window instanceof Dialog) {
            simpleMsgPopup = new SimpleMsgPopup((Dialog) window);
            errorMsgPopup = new ErrorMsgPopup((Dialog) window);
            yesNoInfoMsgPopup = new YesNoInfoMsgPopup((Dialog) window);
        } else {
            simpleMsgPopup = new SimpleMsgPopup();
            errorMsgPopup = new ErrorMsgPopup();
            yesNoInfoMsgPopup = new YesNoInfoMsgPopup();
        }

    }

    public void createMessage(String message, String code, String trnx, Image winIcon) {
        errorMsgPopup.setMessage(message, code, trnx, winIcon);
        // When the dialog is modal, this call blocks until the user closes it.
        errorMsgPopup.setVisible(true);
    }

    public void createWarningMessage(String message, Image winIcon) {
        simpleMsgPopup.createMessage(message, WARNING_ICON, winIcon);
        simpleMsgPopup.setVisible(true);
    }

    public void createInfoMessage(String message, Image winIcon) {
        simpleMsgPopup.createMessage(message, INFO_ICON, winIcon);
        simpleMsgPopup.setVisible(true);
    }

    public void createErrorMessage(String message, Image winIcon) {
        simpleMsgPopup.createMessage(message, ERROR_ICON, winIcon);
        simpleMsgPopup.setVisible(true);
    }

    public void createInfoMessageTest(String message, JOptionPane op) {
        yesNoInfoMsgPopup.createMessage(message, INFO_ICON, op);
        yesNoInfoMsgPopup.setVisible(true);
    }

    /**
     * Returns the answer read from the yes/no dialog, so the value only reflects a choice after
     * createInfoMessageTest has shown that dialog.
     */
    public Object getOpValue(){
       return yesNoInfoMsgPopup.getOpValue();
    }

}
