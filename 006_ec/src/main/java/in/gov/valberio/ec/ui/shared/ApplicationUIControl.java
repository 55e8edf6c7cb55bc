/*
 * Switches the main window into a notice state. It writes a header text on the main window and
 * fills the notification view's message. It sets whether the de-registration notice is visible and
 * strips the enrolment key bindings from the main toolbar.
 */
package in.gov.valberio.ec.ui.shared;

import in.gov.valberio.ec.ui.main.MainWinDecorator;
import in.gov.valberio.litef.devapi.ILiteScaffold;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.litef.widgets.ToolBarElement;

import java.util.Map;

public class ApplicationUIControl {
    public static void disableEnrolments(final IOnScreenDisplay osd, final ILiteScaffold thisScaffold,
            final String messageHeader, final String message, final boolean enableDeReg) {
        final Map<String, IViewElement> eMap = thisScaffold.getElementMap();
        final String viewId = osd.compose("mainWin", "notificationView");
        eMap.get("hID_MainWin_Header").set("text", messageHeader);
        // The composed id names a scaffold, and that scaffold's view id is what fetches the live
        // notification view.
        final ILiteView view = osd.getView(osd.getScaffold(viewId).getViewId());
        view.getElementMap().get(ICommonConstants.EID_NOTIFICATION).set("text", message);
        view.getElementMap().get(ICommonConstants.EID_DEREG_NOTIFICATION).set("visible", enableDeReg);
        final ToolBarElement toolbarEl = ((ToolBarElement) eMap.get("hID_MainWin_ToolBar"));
        // Each enrolment key binding is removed from the toolbar, and nothing in this method adds
        // them back.
        MainWinDecorator.getEnrolKeys().forEach(key -> toolbarEl.set("removeKeyBinding", key));
    }
}
