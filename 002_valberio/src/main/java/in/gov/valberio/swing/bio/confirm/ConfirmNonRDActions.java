/*
 * Builds four asynchronous actions (start capture, stop capture, force capture and QSS details)
 * whose handlers call back into the given BiometricsNonRDField. Three of them are bound to keys on
 * that field. The getters return the same instances that the key bindings use, so disabling one
 * action also stops its key from firing it.
 */
package in.gov.valberio.swing.bio.confirm;

import in.gov.valberio.swing.ImageIconCache;
import in.gov.valberio.swing.bio.BiometricsIcons;
import in.gov.valberio.swing.event.AsyncAction;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

class ConfirmNonRDActions {
    private final AsyncAction startAxn;
    private final AsyncAction stopAxn;
    private final AsyncAction forceAxn;
    private final AsyncAction qssAxn;
    private final BiometricsNonRDField cfmField;

    ConfirmNonRDActions(BiometricsNonRDField cap) {
        this.cfmField = cap;

        //start capture action
        new BiometricsIcons();
        // The start, stop and force handlers ignore the event, while the QSS handler below
        // receives it through the method reference.
        startAxn = new AsyncAction()
                .setName("Start Capture")
                .setCommandKey("StartCapture")
                .setSmallIcon(ImageIconCache.getInst().getIcon("KEY_CAP_START_ICON"))
                .setHandler(evt -> cfmField.doStartCapture());

        //stop capture action
        stopAxn = new AsyncAction()
                .setName("Stop Capture")
                .setCommandKey("StopCapture")
                .setSmallIcon(ImageIconCache.getInst().getIcon("KEY_CAP_STOP_ICON"))
                .setHandler(evt -> cfmField.doEndCapture());

        //force capture action
        forceAxn = new AsyncAction()
                .setName("Force Capture")
                .setCommandKey("ForceCapture")
                .setSmallIcon(ImageIconCache.getInst().getIcon("KEY_CAP_FORCE_ICON"))
                .setHandler(evt -> cfmField.doForceCapture());

        //QSS action
        qssAxn = new AsyncAction()
                .setName("QSS Details")
                .setCommandKey("QSSDetails")
                .setSmallIcon(ImageIconCache.getInst().getIcon("KEY_QSS_ICON"))
                .setHandler(cfmField::doQSSActionPerformed);

        // The bindings use WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so SPACE, ENTER and Ctrl+Q fire
        // while focus is anywhere inside the field. The stop action has no key and is reachable
        // only through getStopAction.
        InputMap ipMap = cfmField.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        ActionMap axnMap = cfmField.getActionMap();
        ipMap.put(KeyStroke.getKeyStroke("SPACE"), "start");
        axnMap.put("start", this.startAxn);

        ipMap.put(KeyStroke.getKeyStroke("ENTER"), "force");
        axnMap.put("force", this.forceAxn);

        ipMap.put(KeyStroke.getKeyStroke("control Q"), "qss");
        axnMap.put("qss", qssAxn);
    }

    protected Action getStartAction() {
        return this.startAxn;
    }

    protected Action getStopAction() {
        return this.stopAxn;
    }

    protected Action getForceAction() {
        return this.forceAxn;
    }

    protected Action getQSSAction() {
        return this.qssAxn;
    }

}
