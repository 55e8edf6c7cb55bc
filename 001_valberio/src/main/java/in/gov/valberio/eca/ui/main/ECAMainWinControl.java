/*
 * Runs the main window's lifecycle from framework events. populateOnScreenDisplay stores the
 * display, and every handler then uses it. onShowMainWin builds and shows the maximized window,
 * stores it in mainWin and clicks its client identity element so that section opens first. The two
 * section handlers later click elements of that stored window, so they need onShowMainWin to have
 * run. The time, timezone and window-closing handlers dispose a scaffold and end the process.
 */
package in.gov.valberio.eca.ui.main;

import in.gov.valberio.litef.devapi.EventHandler;
import in.gov.valberio.litef.devapi.GenericEventHandler;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.devapi.ILiteScaffold;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IOnScreenDisplayAware;
import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.litef.devapi.ScaffoldPlacement;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;

import java.util.Map;

public class ECAMainWinControl implements IOnScreenDisplayAware {
	private IOnScreenDisplay osd;
	private ILiteScaffold mainWin;

	public void populateOnScreenDisplay(final IOnScreenDisplay osd) {
		this.osd = osd;
	}

	@GenericEventHandler("showMainWin")
	public void onShowMainWin() {
		final String sId = osd.compose("mainWin", "blankView");
		osd.display(sId, ScaffoldPlacement.MAXIMIZED);
		// Kept so that later section events reach this same window's elements; mainWin stays null
		// until this handler has run.
		mainWin = osd.getScaffold(sId);

		final Map<String, IViewElement> elementMap = mainWin.getElementMap();
		// The key matches EID_CLIENT_IDENTITY, under which the decorator exports the client
		// identity toolbar button, so this click opens that section first.
		elementMap.get("mainWin.clientIdentity").call("click");
	}

	@GenericEventHandler("timeChangeClosing")
	public void ChangingTime() {
		// Composes an id from the same pair of names that onShowMainWin uses and disposes it after
		// the error message has been shown.
		final String sId = osd.compose("mainWin", "blankView");
		L10nOptionPaneBuilder.getInstance().showError("System time has been changed, application will be closed!",
				null);
		osd.dispose(sId);
		// System.exit(0) ends the whole process with status 0, so nothing after this line runs.
		System.exit(0);
	}

	@GenericEventHandler("timeZoneChangeClosing")
	public void ChangingTimeZone() {
		final String sId = osd.compose("mainWin", "blankView");
		L10nOptionPaneBuilder
				.getInstance()
				.showError(
						"System timezone does not match with (UTC+05:30)Chennai,Kolkata,Mumbai,New Delhi, Application will be closed !",
						null);
		osd.dispose(sId);
		System.exit(0);
	}

	@EventHandler(name = "mainWinHandler", method = "windowClosing")
	public void onWindowClosing(ILiteEvent evt) {
		// Disposes the scaffold that raised the closing event, not one composed here, and then
		// exits the process.
		osd.dispose(evt.getScaffoldId());
		System.exit(0);
	}
	@GenericEventHandler("showClientIdentity")
	public void onShowClientIdentity() {
		// Reads mainWin, which is set only in onShowMainWin; if this event arrives before that,
		// the call fails on null.
		Map<String, IViewElement> elementMap = mainWin.getElementMap();
		elementMap.get("mainWin.clientIdentity").call("click");
	}
	@GenericEventHandler("showClientSecurity")
	public void onShowClientSecurity() {
		Map<String, IViewElement> elementMap = mainWin.getElementMap();
		elementMap.get("mainWin.security").call("click");
	}

}
