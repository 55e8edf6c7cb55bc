/*
 * Handles the operator sync toolbar action, the go-to-sync action and the dereg checklist action
 * by driving the on-screen display. populateOnScreenDisplay, setUnsavedTracker and
 * setOperatorSyncService must all run before any handler, since the handlers dereference osd,
 * tracker or operatorSyncService. Selecting sync first asks the unsaved tracker whether the switch
 * may go ahead, then recomposes the scaffold into the process view, sets its header and, when auto
 * launch is on, clicks the exported window button on the user's behalf.
 */
package in.gov.valberio.ec.ui.opsync;

import in.gov.valberio.ec.service.opsync.OperatorSyncService;
import in.gov.valberio.ec.ui.main.UnsavedTracker;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysMainWin;
import in.gov.valberio.litef.devapi.EventHandler;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IOnScreenDisplayAware;
import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.litef.devapi.ScaffoldPlacement;

import java.util.Map;

public class OpSyncControl implements IOnScreenDisplayAware {

    private IOnScreenDisplay osd;

    private UnsavedTracker tracker;

    private OperatorSyncService operatorSyncService;

    @Override
    public void populateOnScreenDisplay(IOnScreenDisplay osd) {
        this.osd = osd;
    }

    /**
     * Sets the unsaved tracker.
     * @param tracker the new unsaved tracker
     */
    public final void setUnsavedTracker(UnsavedTracker tracker) {
        this.tracker = tracker;
    }

    @EventHandler(name = IOpSyncConstants.HID_OP_SYNC, method = "actionPerformed")
    public void onOperatorSyncSelect(ILiteEvent evt) {
        // A false result from selectOther ends the handler here, so no navigation, title change or
        // auto launch happens.
        if (!tracker.selectOther(evt)) {
            return;
        }

        // OSD Navigation
        Map<String, IViewElement> eMap =
                osd.getScaffold(osd.recompose(evt.getScaffoldId(), "processOpSyncView")).getElementMap();

        // Setting Title
        eMap.get("hID_MainWin_Header").set("text", LabelKeysMainWin.PROCESS_OPERATOR_SYNC);

        // View Element Retrieval
        ILiteView view = osd.getView(osd.getScaffold(evt.getScaffoldId()).getViewId());
        view.setEnabled(true);

        if (operatorSyncService.isAutoLaunchEnabled()) {
            // The exported button is operatorSyncBut from OpSyncViewPeer, whose action listener is
            // the HID_ON_OPERATOR_SYNC handler; hiding it, clicking it programmatically and
            // showing it again starts the sync without the user pressing it.
            view.getElementMap().get(IOpSyncConstants.EID_OP_SYNC_WINBUT).set("visible", false);
            view.getElementMap().get(IOpSyncConstants.EID_OP_SYNC_WINBUT).call("click");
            view.getElementMap().get(IOpSyncConstants.EID_OP_SYNC_WINBUT).set("visible", true);
        }

    }

    /**
     * On Go To Sync.
     * @param evt the evt
     */
    @EventHandler(name = IOpSyncConstants.HID_GOTO_SYNC_PAGE, method = "actionPerformed")
    public void onGoToSync(ILiteEvent evt) {
        // The tracker is reset before the simulated click, because the click then goes through the
        // toolbar button's own handlers.
        tracker.reset();
        Map<String, IViewElement> eMap = osd.getScaffold(evt.getScaffoldId()).getElementMap();
        eMap.get(IOpSyncConstants.EID_OP_SYNC_TOOLBUT).call("click");
    }

    /**
     * Shows the dereg checklist window.
     * @param evt
     */
    @EventHandler(name = "hID_deregChecklist", method = "actionPerformed")
    public void onShowDeregChecklistWin(ILiteEvent evt) {
        // compose builds a new scaffold from the window and view names, and display then shows it
        // centered.
        String scafId = osd.compose(evt.getScaffoldId(), "deregChecklistWin", "deregChecklistView");
        osd.display(scafId, ScaffoldPlacement.CENTERED);
    }

    public void setOperatorSyncService(OperatorSyncService operatorSyncService) {
        this.operatorSyncService = operatorSyncService;
    }
}
