/*
 * Moves the onboarding tab pane between tabs in response to previous and next events. Each handler
 * gets the view for the event's view id from the on-screen display, fetches the EID_OB_TABPANE
 * element and sets its selected-index. Read together, the handlers give this tab order: user list
 * 0, BIOX 1, iris 2, capture 3. populateOnScreenDisplay must run before any event arrives, because
 * osd is used without a null check.
 */
package in.gov.valberio.eca.ui.onboard;

import in.gov.valberio.litef.devapi.EventHandler;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IOnScreenDisplayAware;
import in.gov.valberio.litef.devapi.IViewElement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Controller for the tab navigation in the onboarding view.
 *
 */
public class NavigationControl implements IOnScreenDisplayAware {

	private static final Logger LOGGER = LoggerFactory.getLogger(NavigationControl.class);
	private IOnScreenDisplay osd;

	/**
	 * Assigns the dependency for this class
	 */
	public void populateOnScreenDisplay(IOnScreenDisplay osd) {
		this.osd = osd;
		LOGGER.debug("on screen display set");
	}

	/**
	 * This Event handler will switch from Users details tab to
	 * Fingerprint data capture tab.
	 *
	 * @param evt
	 *            the ILiteEvent, needs the viewId
	 */
	@EventHandler(name = IOnboardConstants.HID_OB_LIST_NEXT, method = "actionPerformed")
	public void onListNext(ILiteEvent evt) {
		// The view id must resolve to a view whose element map holds EID_OB_TABPANE; nothing here
		// checks for null.
		IViewElement tabPane = osd.getView(evt.getViewId()).getElementMap()
				.get(IOnboardConstants.EID_OB_TABPANE);
		tabPane.set("selected-index", 1);
	}

	@EventHandler(name = IOnboardConstants.HID_OB_BIOX_PREVIOUS, method = "actionPerformed")
	public void onBioxPrevious(ILiteEvent evt) {
		IViewElement tabPane = osd.getView(evt.getViewId()).getElementMap()
				.get(IOnboardConstants.EID_OB_TABPANE);
		tabPane.set("selected-index", 0);
	}

	@EventHandler(name = IOnboardConstants.HID_OB_BIOX_NEXT, method = "actionPerformed")
	public void onBioxNext(ILiteEvent evt) {
		IViewElement tabPane = osd.getView(evt.getViewId()).getElementMap()
				.get(IOnboardConstants.EID_OB_TABPANE);
		// Index 2 is the iris tab, the same tab onCapturePrevious returns to.
		tabPane.set("selected-index", 2);
	}

	@EventHandler(name = IOnboardConstants.HID_OB_IRIS_PREVIOUS, method = "actionPerformed")
	public void onIrisPrevious(ILiteEvent evt) {
		IViewElement tabPane = osd.getView(evt.getViewId()).getElementMap()
				.get(IOnboardConstants.EID_OB_TABPANE);
		tabPane.set("selected-index", 1);
	}

	@EventHandler(name = IOnboardConstants.HID_OB_IRIS_NEXT, method = "actionPerformed")
	public void onIrisNext(ILiteEvent evt) {
		IViewElement tabPane = osd.getView(evt.getViewId()).getElementMap()
				.get(IOnboardConstants.EID_OB_TABPANE);
		// Index 3 is the capture tab, which onCapturePrevious leaves for index 2.
		tabPane.set("selected-index", 3);
	}

	@EventHandler(name = IOnboardConstants.HID_OB_CAP_PREVIOUS, method = "actionPerformed")
	public void onCapturePrevious(ILiteEvent evt) {
		IViewElement tabPane = osd.getView(evt.getViewId()).getElementMap()
				.get(IOnboardConstants.EID_OB_TABPANE);
		tabPane.set("selected-index", 2);
	}
}
