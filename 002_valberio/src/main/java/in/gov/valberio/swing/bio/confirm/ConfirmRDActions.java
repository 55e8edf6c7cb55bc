/*
 * Creates start and stop capture actions that call back into the given BiometricsRDField, and
 * binds only start to SPACE while focus is anywhere inside that field. The getters return these
 * same instances, so disabling start also silences its key binding.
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

public class ConfirmRDActions {
    private final AsyncAction startAxn;
    private final AsyncAction stopAxn;

    private final BiometricsRDField cfmField;

    ConfirmRDActions(BiometricsRDField cap) {
        this.cfmField = cap;

        //start capture action
        new BiometricsIcons();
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

        // Stop gets no key here; callers reach it only through getStopAction.
        InputMap ipMap = cfmField.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        ActionMap axnMap = cfmField.getActionMap();
        ipMap.put(KeyStroke.getKeyStroke("SPACE"), "start");
        axnMap.put("start", this.startAxn);
    }

    protected Action getStartAction() {
        return this.startAxn;
    }

    protected Action getStopAction() {
        return this.stopAxn;
    }
}
