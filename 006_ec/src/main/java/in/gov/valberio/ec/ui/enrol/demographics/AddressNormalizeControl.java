/*
 * Fills the address section of a demographics form from pincode lookups. When the pincode field
 * loses focus, it fills the state, district, sub-district and VTC fields, then loads the post
 * office list. For a non-English transliteration locale, it also fills local-language names into
 * the parallel "T" fields. Handlers bound by @EventHandler take the view from the on-screen
 * display and call an IPinCodeService chosen per call from enrollment state. The fields
 * pincodePopupMenuVisible and pinPropogate carry state between handlers, and the operator-sync
 * variants repeat the flow with fallback element ids.
 */
package in.gov.valberio.ec.ui.enrol.demographics;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.UpdateType;
import in.gov.valberio.ec.service.enrollment.model.Address;
import in.gov.valberio.ec.service.enrollment.model.PinCodeDetail;
import in.gov.valberio.ec.service.enrollment.model.PinCodeElement;
import in.gov.valberio.ec.service.pincode.IPinCodeService;
import in.gov.valberio.ec.service.pincode.PostOffice;
import in.gov.valberio.ec.service.pincode.PostalAddress;
import in.gov.valberio.ec.service.pincode.PostalAddressElement;
import in.gov.valberio.ec.ui.opsync.IOpSyncFormConstants;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.MsgKeysILV;
import in.gov.valberio.litef.devapi.EventHandler;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IOnScreenDisplayAware;
import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.litef.devapi.IVisualExecutionContext;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AddressNormalizeControl implements IOnScreenDisplayAware, IDemoTabConstants, IOpSyncFormConstants {

	private static final Logger LOGGER = LoggerFactory.getLogger(AddressNormalizeControl.class);

	/**
	 * Compared case-insensitively with the transliteration locale; a match means local lookups are
	 * skipped and local fields take English values or stay untouched.
	 */
	private static final String ENG_TLIT_LOCALE = "en_in";

	/**
	 * Set through populateOnScreenDisplay; every handler dereferences it to reach the view, so it
	 * must be set before the first event arrives.
	 */
	private IOnScreenDisplay osd;
	/**
	 * getPinCodeService chooses between this and the online service on each call; the handlers
	 * that check for null return early when the chosen one is missing.
	 */
	private IPinCodeService offlinePinCodeService;
	private IPinCodeService onlinePinCodeService;

	private IResourceBundleContext resBundleCtxt;

	/**
	 * True between popupMenuWillBecomeVisible and popupMenuWillBecomeInvisible of the pincode
	 * dropdown; while set, a focus loss with no selected address clears the fields but skips the
	 * pincode lookup and its dialogs.
	 */
	private boolean pincodePopupMenuVisible;

	private IUIPreference uiPref;

	/**
	 * Set true at the start of both pincode focus-lost handlers and reset to false only in the
	 * finally blocks of their no-selection branches; while true, post office lists are stored
	 * under "default_po_list" and the operator-sync post office loaders show no progress message
	 * of their own.
	 */
	private boolean pinPropogate;

	/**
	 * Source of the enrollment state that picks the pin code service, the enrollment language code
	 * for local lookups, the update type that picks dialog styles, and the Address model written
	 * by the last-saved-address action.
	 */
	private EnrollmentService enrollmentService;

	@Override
	public void populateOnScreenDisplay(IOnScreenDisplay osd) {
		this.osd = osd;
	}

	public void setOfflinePinCodeService(final IPinCodeService _postOfficeDataService) {
		this.offlinePinCodeService = _postOfficeDataService;
	}

	public void setOnlinePinCodeService(IPinCodeService onlinePinCodeService) {
		this.onlinePinCodeService = onlinePinCodeService;
	}

	public void setResourceBundleContext(final IResourceBundleContext rbc) {
		this.resBundleCtxt = rbc;
	}

	public void setUIPreference(IUIPreference pref) {
		this.uiPref = pref;
	}
	
	public void setEnrolmentService(EnrollmentService enrolmentService) {
		this.enrollmentService = enrolmentService;
	}
	/**
	 * Runs when the post office field loses focus: ignores temporary losses and views without the
	 * post office element, looks up the local name of a selected PostOffice, then notifies
	 * listeners through firePOCodeLoaded on the event queue.
	 */
	@EventHandler(name = "hID_DemoTab_PostOfficePropagate", method = "focusLost")
	public void onPostOfficePropagate(ILiteEvent event) {
		final Map<String, IViewElement> eMap = osd.getView(event.getViewId()).getElementMap();
		final IPinCodeService pinCodeService = getPinCodeService();
		if (pinCodeService == null) {
			return;
		}
		// A temporary focus loss, such as the window losing activation, is not treated as leaving
		// the field, so no lookup or notification happens.
		if (((FocusEvent) event.getEvent()).isTemporary()) {
			return;
		}

		if (eMap.get("eID_DemoTab_PostOff") == null)
			return;

		final PostOffice postOffice = (PostOffice) eMap.get("eID_DemoTab_PostOff").get("selectedOption");

		if (postOffice != null) {
			// On selection/tab after selection of PO
			populateLocalPO(eMap, postOffice.getName());
		}
		// Queued with invokeLater so listeners run only after this focus event has been fully
		// handled.
		SwingUtilities.invokeLater(() -> {
			enrollmentService.firePOCodeLoaded();
		});
	}

	/**
	 * On a permanent focus gain with a non-English local language and an empty post office field,
	 * clears the local post office text if a previous selection was recorded. Because it continues
	 * only for empty text, the value stored back is always "". Example: last_selected_post_office
	 * = "Main" and an empty field clears the local field and stores "".
	 */
	@EventHandler(name = "hID_DemoTab_PostOfficePropagate", method = "focusGained")
	public void onPostOfficeFocusGain(ILiteEvent event) {
		if (isEnglishLocalLanguage()) {
			return;
		}
		if (((FocusEvent) event.getEvent()).isTemporary()) {
			return;
		}
		final ILiteView view = osd.getView(event.getViewId());
		final Map<String, IViewElement> eMap = view.getElementMap();

		String selectedPostOffice = (String) eMap.get("eID_DemoTab_PostOff").get("text");
		if (!selectedPostOffice.isEmpty()) {
			return;
		}
		String lastSelectedPo = (String) view.getExtraDataMap().get("last_selected_post_office");
		if (StringUtils.isNotBlank(lastSelectedPo)) {
			eMap.get("eID_DemoTab_TPostOff").set("textDirect", "");
		}
		view.getExtraDataMap().put("last_selected_post_office", selectedPostOffice);
	}

	/**
	 * Installs options as the dropdown choices and preselects the first entry, which is the
	 * "Select" placeholder when one was prepended. On an empty list it warns and clears the text
	 * instead. For a non-English local language it also clears the local post office text and the
	 * remembered selection, so no local name from the previous list remains.
	 */
	private void setPostOfficeValue(ILiteEvent event, IViewElement postOfficeElement, List<PostOffice> options) {
		postOfficeElement.set("options", options);
		if (options.isEmpty()) {
			showWarningMessage(event, postOfficeElement);
		} else {
			postOfficeElement.set("text", options.get(0).getName());
			postOfficeElement.set("selectedOption", options.get(0));

			final ILiteView view = osd.getView(event.getViewId());
			if (!isEnglishLocalLanguage()) {
				view.getElementMap().get("eID_DemoTab_TPostOff").set("text", "");
				view.getExtraDataMap().put("last_selected_post_office", "");
			}

		}

	}

	private void showWarningMessage(ILiteEvent event, IViewElement postOfficeElement) {
		// The event source is cast to Component and used as the dialog parent, so the event must
		// originate from a Swing component.
		Component comp = (Component) event.getEvent().getSource();
		L10nOptionPaneBuilder.getInstance().showWarning(resBundleCtxt.getMessage(MsgKeysILV.ADDR_POSTOFFICE), comp);
		postOfficeElement.set("text", "");
	}

	/**
	 * Chooses the lookup by the VTC field state. When isValidVTC reports the VTC element disabled,
	 * post offices are searched by pincode plus the selected VTC. Otherwise all head and sub post
	 * offices for the pincode are listed.
	 */
	private void populatePostOffice(ILiteEvent event) {
		if (isValidVTC(event)) {
			populatePostOfficeList(event);
		} else {
			populatePostOfficeListNoVTC(event);
		}
	}

	/**
	 * Reads the VTC from the pincode element's selected PostalAddress and looks up matching post
	 * offices, caching the list while a pincode propagation is in progress.
	 */
	private void populatePostOfficeList(ILiteEvent event) {
		final ILiteView view = osd.getView(event.getViewId());
		final IViewElement pinCodeElement = view.getElementMap().get("eID_DemoTab_SPinCode");
		final IViewElement postOfficeElement = view.getElementMap().get("eID_DemoTab_PostOff");
		// Options are dropped first so the previous pincode's list is gone before the new one is
		// set.
		postOfficeElement.set("options", null);

		String pincode = (String) pinCodeElement.get("text");
		PostalAddress postAddr = (PostalAddress) pinCodeElement.get("selectedOption");

		if (StringUtils.isNotBlank(pincode)) {
			final IPinCodeService pinCodeService = getPinCodeService();
			// Integer.parseInt throws NumberFormatException on non-numeric text, which this method
			// does not catch, so it reaches the caller.
			final List<PostOffice> options = pinCodeService.findPostOffices(Integer.parseInt(pincode),
					postAddr.getVtc());
			// Example: three post offices become four entries with "Select" at index 0, so the
			// placeholder is preselected; a single result is left as is and selected directly.
			if (options != null && options.size() > 1) {
				// Add a dummy "Select" value as the first value
				PostOffice select = new PostOffice();
				select.setName("Select");
				options.add(0, select);
			}
			setPostOfficeValue(event, postOfficeElement, options);
			// The list is cached in the view's extra data only during a pincode focus-lost
			// propagation.
			if (pinPropogate) {
				view.getExtraDataMap().put("default_po_list", options);
			}
			// If the dummy was prepended, the local name is looked up only once a post office is picked.
			if (options != null && options.size() == 1 && options.get(0) != null) {
				populateLocalPO(view.getElementMap(), options.get(0).getName());
			}
		}
	}

	/**
	 * Fills the local post office field from a lookup keyed by pincode, VTC code, the English post
	 * office name and the enrollment language code. A found name that passes validateTlitAddress
	 * is written with "textDirect" and the field stays disabled. An invalid name shows an error
	 * and leaves the field blank and disabled. No match copies the English name and enables the
	 * field for manual entry.
	 */
	private void populateLocalPO(Map<String, IViewElement> eMap, String poName) {
		if (isEnglishLocalLanguage()) {
			// As local language is English
			return;
		}

		PostalAddress postAddr = (PostalAddress) eMap.get("eID_DemoTab_SPinCode").get("selectedOption");
		String pincode = (String) eMap.get("eID_DemoTab_SPinCode").get("text");

		// Without a selected address there is nothing to key the lookup on, so the local field is
		// left untouched.
		if (postAddr == null)
			return;

		// When the selected address has no VTC, an empty code is passed to the lookup.
		String vtcCode = "";
		if (postAddr.getVtc() != null) {
			vtcCode = postAddr.getVtc().getAddressCode();
		}

		try {
			final IPinCodeService pinCodeService = getPinCodeService();
			// populate it from LocalPO
			eMap.get("eID_DemoTab_TPostOff").set("text", "");
			eMap.get("eID_DemoTab_TPostOff").set("enable", false);

			PostOffice locPO = pinCodeService.findLocalePostOffice(pincode, vtcCode, poName,
					(enrollmentService.getEnrollmentLangCode()));
			if (locPO != null) {
				boolean validateLocPo = validateTlitAddress(locPO.getLocaleName());
				if (validateLocPo) {
					eMap.get("eID_DemoTab_TPostOff").set("textDirect", locPO.getLocaleName());
				} else {
					L10nOptionPaneBuilder.getInstance().showError("Local PO Name is not valid", null);
				}
			} else {
				// make by default ENGLISH
				eMap.get("eID_DemoTab_TPostOff").set("text", poName);
				// if not found
				eMap.get("eID_DemoTab_TPostOff").set("enable", true);
			}
		} catch (Exception e) {
			// Any exception is only logged; the local field keeps whatever state was set before
			// the failure.
			LOGGER.error("Error in populateLocalPO", e);
		}
	}

	/**
	 * Rejects a local name that contains a run of two or more spaces, dots, hashes, hyphens or
	 * commas. Null is rejected and an empty string passes. Each matches() call must cover the
	 * whole string, hence the surrounding ".*". Example: "Rama Nagar" passes, while "Rama  Nagar"
	 * with two spaces, or "P.O..", fails.
	 */
	private boolean validateTlitAddress(String taddress) {
		boolean isAddressValid = true;
		if (taddress != null) {
			// matches multiple spaces
			isAddressValid = !taddress.matches(".*[ ]{2,}.*");
			// matches multiple dots
			isAddressValid &= !taddress.matches(".*[\\.]{2,}.*");
			// matches multiple hashes
			isAddressValid &= !taddress.matches(".*[#]{2,}.*");
			// matches multiple hyphens
			isAddressValid &= !taddress.matches(".*[-]{2,}.*");
			// matches multiple commas
			isAddressValid &= !taddress.matches(".*[,]{2,}.*");
		} else {
			// a missing local name is not valid
			isAddressValid = false;
		}

		return isAddressValid;
	}

	/**
	 * Returns true only when a VTC element exists and is disabled, looking first for the
	 * demographics id and then for the operator-sync one. A missing element yields false, which
	 * selects the pincode-only post office path.
	 */
	private boolean isValidVTC(ILiteEvent event) {
		final ILiteView view = osd.getView(event.getViewId());
		IViewElement vtcListView = (view.getElementMap().get("eID_DemoTab_SVtc") != null)
				? view.getElementMap().get("eID_DemoTab_SVtc")
				: view.getElementMap().get("eId_OpSync_Svtc");
		if (vtcListView != null) {
			return !(Boolean) vtcListView.get("enable");
		} else {
			return false;
		}
	}

	/**
	 * Lists head and sub post offices for the pincode alone, looks up the local name of the first
	 * entry, and then notifies listeners through firePOCodeLoaded on the event queue.
	 */
	private void populatePostOfficeListNoVTC(ILiteEvent event) {
		final ILiteView view = osd.getView(event.getViewId());
		final IViewElement pinCodeElement = view.getElementMap().get("eID_DemoTab_SPinCode");
		String pincode = (String) pinCodeElement.get("text");
		final IViewElement postOfficeElement = view.getElementMap().get("eID_DemoTab_PostOff");
		postOfficeElement.set("options", null);
		// Starts as an empty list so that, when parsing or the lookup throws, setPostOfficeValue
		// still gets a list and shows the post office warning.
		List<PostOffice> options = new ArrayList<PostOffice>();
		try {
			final IPinCodeService pinCodeService = getPinCodeService();
			options = pinCodeService.findHeadAndSubPostOffices(Integer.parseInt(pincode));
		} catch (Exception e) {
			// the pincode is not valid
		}
		setPostOfficeValue(event, postOfficeElement, options);
		// The first entry is used for the local lookup because setPostOfficeValue has just
		// preselected it.
		if (!options.isEmpty() && options.get(0) != null) {
			// populate it from LocalPO
			populateLocalPO(view.getElementMap(), options.get(0).getName());
		}
		SwingUtilities.invokeLater(() -> {
			enrollmentService.firePOCodeLoaded();
		});

	}

	/**
	 * Fills the pincode dropdown just before it opens. The popup flag is set first, so it holds
	 * even when no service is available. The typed text is parsed as an integer and passed to
	 * findByPinCode with true, using the operator-sync pincode element when the demographics one
	 * is absent.
	 */
	@EventHandler(name = "hID_DemoTab_SPinCodePopup", method = "popupMenuWillBecomeVisible")
	public void onPinCodePopupTrigger(final ILiteEvent event) {
		this.pincodePopupMenuVisible = true;
		final IPinCodeService pinCodeService = getPinCodeService();
		if (pinCodeService == null) {
			return;
		}

		final ILiteView view = osd.getView(event.getViewId());
		final IViewElement pinCodeElement = (view.getElementMap().get("eID_DemoTab_SPinCode") != null)
				? view.getElementMap().get("eID_DemoTab_SPinCode")
				: view.getElementMap().get("eId_OpSync_SPinCode");
		// Cleared before the lookup so entries for a previous pincode are dropped; if parseInt
		// then throws on empty or non-numeric text, the options stay null.
		pinCodeElement.set("options", null);
		String partialValue = (String) pinCodeElement.get("text");
		final List<PostalAddress> options = pinCodeService.findByPinCode(Integer.parseInt(partialValue), true);

		pinCodeElement.set("options", options);
	}

	/**
	 * Clearing the flag lets the next focus loss with no selected address run the full pincode
	 * lookup.
	 */
	@EventHandler(name = "hID_DemoTab_SPinCodePopup", method = "popupMenuWillBecomeInvisible")
	public void onpinCodePopupHidden(ILiteEvent event) {
		pincodePopupMenuVisible = false;
	}

	/**
	 * Main pincode focus-lost path. After the service and temporary-focus checks, it fills the
	 * administrative fields and post offices from the pincode. It then copies English address
	 * lines into hidden local fields and notifies firePincodeLoaded on the event queue.
	 */
	@EventHandler(name = "hID_DemoTab_SPinCodePropagate", method = "focusLost")
	public void onStrictPinCodePropagate(ILiteEvent event) {
		// Set before the early returns, so the flag stays true when the handler exits at one of
		// them.
		pinPropogate = true;
		final IPinCodeService pinCodeService = getPinCodeService();
		if (pinCodeService == null) {
			return;
		}
		if (((FocusEvent) event.getEvent()).isTemporary()) {
			return;
		}

		final ILiteView view = osd.getView(event.getViewId());
		final Map<String, IViewElement> eMap = view.getElementMap();
		if (eMap == null) {
			return;
		}
		populatePincodeDetails(event);

		populateLocAddressDetails(event);

		SwingUtilities.invokeLater(() -> {
			enrollmentService.firePincodeLoaded();
		});

	}

	/**
	 * Copies each English address line into its local counterpart only when that local field is
	 * not showing. Hidden local fields therefore carry the English text, while visible ones keep
	 * what the operator typed. Example: if TStreet is hidden and Street reads "MG Road", TStreet
	 * becomes "MG Road".
	 */
	private void populateLocAddressDetails(ILiteEvent event) {
		final ILiteView view = osd.getView(event.getViewId());
		final Map<String, IViewElement> eMap = view.getElementMap();

		String house = (String) eMap.get("eID_DemoTab_House").get("text");
		String street = (String) eMap.get("eID_DemoTab_Street").get("text");
		String landmark = (String) eMap.get("eID_DemoTab_Landmark").get("text");
		String locality = (String) eMap.get("eID_DemoTab_Locality").get("text");

		// This has to be populated only if local addr fields aren't showing
		if (!((Boolean) eMap.get("eID_DemoTab_THouse").get("showing"))) {
			eMap.get("eID_DemoTab_THouse").set("text", house);
		}
		if (!((Boolean) eMap.get("eID_DemoTab_TStreet").get("showing"))) {
			eMap.get("eID_DemoTab_TStreet").set("text", street);
		}
		if (!((Boolean) eMap.get("eID_DemoTab_TLandmark").get("showing"))) {
			eMap.get("eID_DemoTab_TLandmark").set("text", landmark);
		}
		if (!((Boolean) eMap.get("eID_DemoTab_TLocality").get("showing"))) {
			eMap.get("eID_DemoTab_TLocality").set("text", locality);
		}
	}

	/**
	 * With a selected PostalAddress, updates state, district and sub-district only when the text
	 * differs ignoring case, mirroring each change into its local field. The VTC and post offices
	 * are reloaded only when the pincode or VTC differs from what was last loaded. Without a
	 * selection, it clears every field and, unless the popup is open, looks up the typed pincode.
	 * No match shows an error, several matches ask the operator to choose and refocus the pincode,
	 * and exactly one match is adopted.
	 */
	private void populatePincodeDetails(ILiteEvent event) {
		final ILiteView view = osd.getView(event.getViewId());
		final Map<String, IViewElement> eMap = view.getElementMap();

		final IViewElement stateField = eMap.get("eID_DemoTab_SState");
		final IViewElement distField = eMap.get("eID_DemoTab_SDist");
		final IViewElement subDistField = eMap.get("eID_DemoTab_SubDist");
		final IViewElement postOffField = eMap.get("eID_DemoTab_PostOff");
		final IViewElement vtcField = eMap.get("eID_DemoTab_SVtc");

		final IViewElement locStateField = eMap.get("eID_DemoTab_TState");
		final IViewElement locDistField = eMap.get("eID_DemoTab_TDist");
		final IViewElement locSubDistField = eMap.get("eID_DemoTab_TSubDist");
		final IViewElement locPostOffField = eMap.get("eID_DemoTab_TPostOff");
		final IViewElement locVtcField = eMap.get("eID_DemoTab_TVtc");

		final IViewElement pinCodeField = eMap.get("eID_DemoTab_SPinCode");
		PostalAddress postAddr = (PostalAddress) pinCodeField.get("selectedOption");

		if (postAddr != null) {
			String nState = postAddr.getState().getAddressValue();
			String cvState = (String) stateField.get("text");
			if (!StringUtils.equalsIgnoreCase(cvState, nState)) {
				stateField.set("text", nState);
				// change local field for this also
				locStateField.set("textDirect", nState);
			}

			String nDist = postAddr.getDistrict().getAddressValue();
			String cvDist = (String) distField.get("text");
			if (!StringUtils.equalsIgnoreCase(cvDist, nDist)) {
				distField.set("text", nDist);
				// change local field for this also
				locDistField.set("textDirect", nDist);
			}

			String nSDist = postAddr.getSubDistrict().getAddressValue();
			String cvSDist = (String) subDistField.get("text");
			if (!StringUtils.equalsIgnoreCase(cvSDist, nSDist)) {
				subDistField.set("text", nSDist);
				// change local field for this also
				locSubDistField.set("textDirect", nSDist);
			}

			String nVtc = postAddr.getVtc().getAddressValue();
			String cvVtc = (String) vtcField.get("text");

			String nPincode = postAddr.getPinCode().getAddressCode();
			// "CV_PINCODE" holds the pincode text from the last post office load. Example: cached
			// "110001", selected code "110001" and an unchanged VTC text skip the reload, so the
			// operator's post office choice survives a repeat focus loss.
			String cvPincode = (String) view.getExtraDataMap().get("CV_PINCODE");

			if (!StringUtils.equalsIgnoreCase(cvPincode, nPincode) || !StringUtils.equalsIgnoreCase(cvVtc, nVtc)) {
				vtcField.set("text", nVtc);
				// local field also
				locVtcField.set("text", nVtc);
				// The cache stores the field's text, which the next call compares with the
				// selected address's pincode code.
				view.getExtraDataMap().put("CV_PINCODE", eMap.get("eID_DemoTab_SPinCode").get("text"));
				populatePostOffice(event);
			}
			// Local names are refreshed on every call that has a selection, even when no English
			// field changed.
			populateLocaleFields(postAddr, eMap);
		} else {
			stateField.set("text", "");
			distField.set("text", "");
			subDistField.set("text", "");
			postOffField.set("text", "");
			vtcField.set("text", "");

			locStateField.set("textDirect", "");
			locDistField.set("textDirect", "");
			locSubDistField.set("textDirect", "");
			locPostOffField.set("textDirect", "");
			locVtcField.set("textDirect", "");

			// While the dropdown is open the operator is still choosing, so the lookup and its
			// dialogs are skipped and the fields stay cleared.
			if (pincodePopupMenuVisible) {
				return;
			}
			String pinCodeStr = (String) pinCodeField.get("text");
			try {
				final IPinCodeService pinCodeService = getPinCodeService();
				List<PostalAddress> postAddrList = new ArrayList<PostalAddress>();
				// A blank pincode leaves the list empty, which leads to the pin error dialog
				// below.
				if (StringUtils.isNotBlank(pinCodeStr)) {
					postAddrList = pinCodeService.findByPinCode(Integer.parseInt(pinCodeStr), false);
				}

				Component comp = (Component) event.getEvent().getSource();
				if (postAddrList == null || postAddrList.isEmpty()) {
					// UC_UPDATE and UC_ENROLLMENT use the UC dialog variants; every other update
					// type uses the standard dialogs with the field as parent.
					if ((enrollmentService.getUpdateType().equals(UpdateType.UC_UPDATE))
							|| (enrollmentService.getUpdateType().equals(UpdateType.UC_ENROLLMENT))) {
						L10nOptionPaneBuilder.getInstance()
								.showSimpleErrorUC(resBundleCtxt.getMessage(MsgKeysILV.ADDR_PIN), comp);
					} else {
						L10nOptionPaneBuilder.getInstance().showError(resBundleCtxt.getMessage(MsgKeysILV.ADDR_PIN),
								comp);
					}
					return;
				}

				// Several addresses for one pincode cannot be picked automatically, so focus
				// returns to the pincode field for a choice from the dropdown.
				if (postAddrList.size() > 1) {
					if ((enrollmentService.getUpdateType().equals(UpdateType.UC_UPDATE))
							|| (enrollmentService.getUpdateType().equals(UpdateType.UC_ENROLLMENT))) {
						L10nOptionPaneBuilder.getInstance()
								.showInfoUC(resBundleCtxt.getMessage(MsgKeysILV.SELECT_VTC_PO));
					} else {
						L10nOptionPaneBuilder.getInstance().showInfo(resBundleCtxt.getMessage(MsgKeysILV.SELECT_VTC_PO),
								comp);
					}

					pinCodeField.call("grabFocus");
				} else {
					postAddr = postAddrList.get(0);
					// Storing the single match as selectedOption makes the next focus loss take
					// the selected-address branch instead of repeating the lookup.
					pinCodeField.set("selectedOption", postAddr);

					stateField.set("text", postAddr.getState().getAddressValue());
					distField.set("text", postAddr.getDistrict().getAddressValue());
					subDistField.set("text", postAddr.getSubDistrict().getAddressValue());
					vtcField.set("text", postAddr.getVtc().getAddressValue());

					populatePostOffice(event);

					populateLocaleFields(postAddr, eMap);
				}
			} finally {
				// Runs for every outcome of the lookup branch, including the early return after
				// the pin error.
				pinPropogate = false;
			}

		}

	}

	/**
	 * For a non-English local language, looks up the local address by pincode, VTC, sub-district,
	 * district and state codes plus the enrollment language code. A hit fills the local fields and
	 * the last-local-VTC holder, then disables the local fields. A miss, which also covers English
	 * since no lookup is made, clears the last local VTC, enables the fields and seeds them with
	 * English values.
	 */
	private void populateLocaleFields(PostalAddress postAddr, Map<String, IViewElement> eMap) {
		PostalAddress locPOA = null;
		if (postAddr != null) {
			try {
				final IPinCodeService pinCodeService = getPinCodeService();
				if (!isEnglishLocalLanguage()) {
					locPOA = pinCodeService.findLocalePostalAddress(postAddr.getPinCode().getAddressCode(),
							postAddr.getVtc().getAddressCode(), postAddr.getSubDistrict().getAddressCode(),
							postAddr.getDistrict().getAddressCode(), postAddr.getState().getAddressCode(),
							(enrollmentService.getEnrollmentLangCode()));
				}
				if (locPOA != null) {

					eMap.get("eID_DemoTab_TState").set("textDirect", locPOA.getState().getAddressValue());
					eMap.get("eID_DemoTab_TDist").set("textDirect", locPOA.getDistrict().getAddressValue());
					eMap.get("eID_DemoTab_TVtc").set("textDirect", locPOA.getVtc().getAddressValue());
					// Holds the looked-up local VTC name; the miss branch resets it to "".
					eMap.get("eID_DemoTab_LastLocVtc").set("textDirect", locPOA.getVtc().getAddressValue());
					eMap.get("eID_DemoTab_TSubDist").set("textDirect", locPOA.getSubDistrict().getAddressValue());

					// The local post office field is disabled here too; populateLocalPO later sets
					// its text and enable state again for the chosen post office.
					enablePOElements(eMap, false);
				} else {

					// reset last vtc
					eMap.get("eID_DemoTab_LastLocVtc").set("text", "");

					// enable the element
					enablePOElements(eMap, true);

					// make it English by default
					eMap.get("eID_DemoTab_TState").set("text", postAddr.getState().getAddressValue());
					eMap.get("eID_DemoTab_TDist").set("text", postAddr.getDistrict().getAddressValue());
					eMap.get("eID_DemoTab_TVtc").set("text", postAddr.getVtc().getAddressValue());
					eMap.get("eID_DemoTab_TSubDist").set("text", postAddr.getSubDistrict().getAddressValue());
				}
			} catch (Exception e) {
				// Lookup failures are logged at debug level only, leaving the local fields as they
				// were before the call.
				LOGGER.debug("Error while getting Local Pincode Details: " + e.getMessage());
			}
		}

	}

	/**
	 * Toggles the local state, district, sub-district, VTC and post office fields together, so
	 * they are always all editable or all locked.
	 */
	private void enablePOElements(Map<String, IViewElement> eMap, boolean enableFlag) {
		eMap.get("eID_DemoTab_TState").set("enable", enableFlag);
		eMap.get("eID_DemoTab_TDist").set("enable", enableFlag);
		eMap.get("eID_DemoTab_TSubDist").set("enable", enableFlag);
		eMap.get("eID_DemoTab_TVtc").set("enable", enableFlag);
		eMap.get("eID_DemoTab_TPostOff").set("enable", enableFlag);
	}

	/**
	 * Passes "hi_IN" to getTransliterationLocale and compares the result with ENG_TLIT_LOCALE
	 * ignoring case, so "EN_IN" also counts as English.
	 */
	private boolean isEnglishLocalLanguage() {
		String localeStr = uiPref.getTransliterationLocale("hi_IN");
		return localeStr.equalsIgnoreCase(ENG_TLIT_LOCALE);
	}

	/**
	 * Restores the last saved address only if one exists and is both mandatory and valid. Text
	 * lines and pincode detail are copied into the current Address model and the form at once. The
	 * pincode-dependent part is queued so populatePincodeDetails runs first. Its results are then
	 * overwritten with the saved names, and the saved post office is chosen by exact name from the
	 * options it loaded.
	 */
	@EventHandler(name = "hID_DemoTab_LastSavedAddr", method = "actionPerformed")
	public void onLastSavedAddress(ILiteEvent event) {
		Address lastSavedAddress = enrollmentService.getDemoContactDetails().getLastSavedAddress();
		LastSavedAddress savedAddr = getLastSavedAddress(lastSavedAddress);
		// getLastSavedAddress returns null only for a null address, so the first test stands for
		// nothing saved and guards the dereferences that follow.
		if (savedAddr == null || !lastSavedAddress.isMandatory() || !lastSavedAddress.isValid()) {
			return;
		}
		Address address = enrollmentService.getDemoContactDetails().getAddress();
		PostalAddress pa = savedAddr.getPincode();
		address.setCareOfName(lastSavedAddress.getCareOfName());
		address.setCareOfNameLocal(lastSavedAddress.getCareOfNameLocal());
		address.setBuilding(lastSavedAddress.getBuilding());
		address.setBuildingLocal(lastSavedAddress.getBuildingLocal());
		address.setStreet(lastSavedAddress.getStreet());
		address.setStreetLocal(lastSavedAddress.getStreetLocal());
		address.setLandmark(lastSavedAddress.getLandmark());
		address.setLandmarkLocal(lastSavedAddress.getLandmarkLocal());
		address.setLocality(lastSavedAddress.getLocality());
		address.setLocalityLocal(lastSavedAddress.getLocalityLocal());
		address.setPinCodeDetail(lastSavedAddress.getPinCodeDetail());

		final ILiteView view = osd.getView(event.getViewId());
		final Map<String, IViewElement> eMap = view.getElementMap();

		eMap.get("eID_DemoTab_CareOf").set("text",savedAddr.getCareOfName());
		eMap.get("eID_DemoTab_TCareOf").set("text",savedAddr.getCareOfName());
		eMap.get("eID_DemoTab_House").set("text", savedAddr.getHouse());
		eMap.get("eID_DemoTab_Street").set("text", savedAddr.getStreet());
		eMap.get("eID_DemoTab_Landmark").set("text", savedAddr.getLandmark());
		eMap.get("eID_DemoTab_Locality").set("text", savedAddr.getLocality());
		eMap.get("eID_DemoTab_THouse").set("textDirect", savedAddr.getLocHouse());
		eMap.get("eID_DemoTab_TStreet").set("textDirect", savedAddr.getLocStreet());
		eMap.get("eID_DemoTab_TLandmark").set("textDirect", savedAddr.getLocLandmark());
		eMap.get("eID_DemoTab_TLocality").set("textDirect", savedAddr.getLocLocality());
		if (pa != null) {
			eMap.get("eID_DemoTab_SPinCode").set("text", pa.getPinCode().getAddressCode());
			// The selection is set before the deferred populatePincodeDetails runs, so it takes
			// the selected-address branch and shows no pincode lookup dialogs.
			eMap.get("eID_DemoTab_SPinCode").set("selectedOption", pa);
			address.setPinCode(pa.getPinCode());
			address.setPinCodeLocal(pa.getPinCode().getAddressCode());
			try {
				// The lambda runs later on the event queue, so this try only covers scheduling;
				// failures inside the lambda are not caught here.
				SwingUtilities.invokeLater(() -> {
					populatePincodeDetails(event);
					// Written after populatePincodeDetails so the saved VTC, district and state
					// names replace whatever it set.
					eMap.get("eID_DemoTab_SVtc").set("text", pa.getVtc().getAddressValue());
					eMap.get("eID_DemoTab_SDist").set("text", pa.getDistrict().getAddressValue());
					eMap.get("eID_DemoTab_SState").set("text", pa.getState().getAddressValue());
					eMap.get("eID_DemoTab_TVtc").set("textDirect", savedAddr.getLocVtc());
					eMap.get("eID_DemoTab_TDist").set("textDirect", savedAddr.getLocDistrict());
					eMap.get("eID_DemoTab_TState").set("textDirect", savedAddr.getLocState());
					address.setVTC(pa.getVtc());
					address.setDistrict(pa.getDistrict());
					address.setSubDistrict(pa.getSubDistrict());
					address.setState(pa.getState());
					address.setVTCLocal(lastSavedAddress.getVTCLocal());
					address.setDistrictLocal(lastSavedAddress.getDistrictLocal());
					address.setSubDistrictLocal(lastSavedAddress.getSubDistrictLocal());
					address.setStateLocal(lastSavedAddress.getStateLocal());
					IViewElement postOfficeElement = view.getElementMap().get("eID_DemoTab_PostOff");
					Object options = postOfficeElement.get("options");
					// Only a List is searched; if no name matches, the post office selection stays
					// as loaded, but the local name and default post office are still copied.
					if (options instanceof List<?>) {
						try {
							// Unchecked cast; an element that is not a PostOffice throws
							// ClassCastException during the loop, which the catch below logs.
							List<PostOffice> postOffices = (List<PostOffice>) options;
							for (PostOffice postOffice : postOffices) {
								if (StringUtils.equals(postOffice.getName(), savedAddr.getPostOffice())) {
									eMap.get("eID_DemoTab_PostOff").set("text", postOffice.getName());
									eMap.get("eID_DemoTab_PostOff").set("selectedOption", postOffice);
									address.setPostOffice(postOffice);
									break;
								}

							}
							eMap.get("eID_DemoTab_TPostOff").set("textDirect", savedAddr.getLocPostOffice());
							address.setPostOfficeLocal(lastSavedAddress.getPoNameLocal());
							address.setDefaultPo(lastSavedAddress.getDefaultPoName());
						} catch (Exception ignore) {
							LOGGER.debug("error occured while getting postoffice details.");
						}

					}
				});
			} catch (Exception e) {
				LOGGER.debug("error occured while getting pincode details.");
			}
		}
	}


	/**
	 * Operator-sync counterpart of the pincode focus-lost handler, with the same guards, but it
	 * fills only the administrative fields and post offices. It touches no local fields and fires
	 * no loaded notification.
	 */
	@EventHandler(name = "hID_DemoTab_SPinCodePropagate_Operator", method = "focusLost")
	public void onStrictPinCodePropagateForOperatorSync(ILiteEvent event) {
		pinPropogate = true;
		final IPinCodeService pinCodeService = getPinCodeService();
		if (pinCodeService == null) {
			return;
		}
		if (((FocusEvent) event.getEvent()).isTemporary()) {
			return;
		}
		populatePincodeDetailsForOperatorSync(event);

	}

	/**
	 * Operator-sync variant of populatePincodeDetails that resolves each element by its
	 * demographics id, falling back to the "eId_OpSync_" id. Lookups show a progress message
	 * through the view's IVisualExecutionContext, which is cancelled in finally blocks. Local
	 * fields are never touched, and the multi-match case always uses showInfoUC.
	 */
	private void populatePincodeDetailsForOperatorSync(ILiteEvent event) {
		final ILiteView view = osd.getView(event.getViewId());
		final Map<String, IViewElement> eMap = view.getElementMap();

		final IViewElement stateField = (eMap.get("eID_DemoTab_SState") != null) ? (eMap.get("eID_DemoTab_SState"))
				: (eMap.get("eId_OpSync_SState"));
		final IViewElement distField = (eMap.get("eID_DemoTab_SDist") != null) ? (eMap.get("eID_DemoTab_SDist"))
				: (eMap.get("eId_OpSync_SDist"));
		final IViewElement subDistField = (eMap.get("eID_DemoTab_SubDist") != null) ? (eMap.get("eID_DemoTab_SubDist"))
				: (eMap.get("eId_OpSync_SubDist"));
		final IViewElement postOffField = (eMap.get("eID_DemoTab_PostOff") != null) ? (eMap.get("eID_DemoTab_PostOff")) : (eMap.get("eId_OpSync_PostOff"));
		final IViewElement vtcField = (eMap.get("eID_DemoTab_SVtc") != null) ? (eMap.get("eID_DemoTab_SVtc"))
				: (eMap.get("eId_OpSync_Svtc"));

		final IViewElement pinCodeField = (eMap.get("eID_DemoTab_SPinCode") != null) ? (eMap.get("eID_DemoTab_SPinCode")): (eMap.get("eId_OpSync_SPinCode"));
		PostalAddress postAddr = (PostalAddress) pinCodeField.get("selectedOption");

		if (postAddr != null) {
			String nState = postAddr.getState().getAddressValue();
			String cvState = (String) stateField.get("text");
			if (!StringUtils.equalsIgnoreCase(cvState, nState)) {
				stateField.set("text", nState);
			}

			String nDist = postAddr.getDistrict().getAddressValue();
			String cvDist = (String) distField.get("text");
			if (!StringUtils.equalsIgnoreCase(cvDist, nDist)) {
				distField.set("text", nDist);
			}

			String nSDist = postAddr.getSubDistrict().getAddressValue();
			String cvSDist = (String) subDistField.get("text");
			if (!StringUtils.equalsIgnoreCase(cvSDist, nSDist)) {
				subDistField.set("text", nSDist);
			}

			String nVtc = postAddr.getVtc().getAddressValue();
			String cvVtc = (String) vtcField.get("text");

			String nPincode = postAddr.getPinCode().getAddressCode();
			String cvPincode = (String) view.getExtraDataMap().get("CV_PINCODE");

			final IVisualExecutionContext vex = view.getVisualExecutionContext();
			if (vex != null) {
				vex.reset();
				vex.setMessage("Retrieving pincode details from pincode db. Please wait.");
			}
			try {
				if (!StringUtils.equalsIgnoreCase(cvPincode, nPincode) || !StringUtils.equalsIgnoreCase(cvVtc, nVtc)) {
					vtcField.set("text", nVtc);
					// Outside the view titled "Synchronize Operator Details" the cache is updated
					// as in populatePincodeDetails; in that view it is left as it was.
					if ((view.getTitle() == null) || !(view.getTitle().equals("Synchronize Operator Details"))) {
						view.getExtraDataMap().put("CV_PINCODE", eMap.get("eID_DemoTab_SPinCode").get("text"));
					}
					populatePostOfficeForOperatorSync(event);
				}
			} finally {
				if (vex != null) {
					vex.cancel();
				}
			}
		} else {
			stateField.set("text", "");
			distField.set("text", "");
			subDistField.set("text", "");
			postOffField.set("text", "");
			vtcField.set("text", "");

			if (pincodePopupMenuVisible) {
				return;
			}
			String pinCodeStr = (String) pinCodeField.get("text");
			// Empty text returns without any dialog, whereas the main path shows the pin error for
			// a blank pincode.
			if (StringUtils.isEmpty(pinCodeStr)) {
				return;
			}

			final IVisualExecutionContext vex = view.getVisualExecutionContext();
			if (vex != null) {
				vex.reset();
				vex.setMessage("Retrieving pin code details from pincode db. Please wait.");
			}

			try {
				final IPinCodeService pinCodeService = getPinCodeService();
				List<PostalAddress> postAddrList = pinCodeService.findByPinCode(Integer.parseInt(pinCodeStr), false);

				Component comp = (Component) event.getEvent().getSource();
				if (postAddrList == null || postAddrList.isEmpty()) {
					// The progress message is cancelled before each dialog so it does not stay up
					// behind it; the finally cancels again, so cancel may be called twice.
					if (vex != null) {
						vex.cancel();
					}
					L10nOptionPaneBuilder.getInstance().showError(resBundleCtxt.getMessage(MsgKeysILV.ADDR_PIN), comp);
					return;
				}

				else if (postAddrList.size() > 1) {
					if (vex != null) {
						vex.cancel();
					}
					L10nOptionPaneBuilder.getInstance().showInfoUC(resBundleCtxt.getMessage(MsgKeysILV.SELECT_VTC_PO));
					pinCodeField.call("grabFocus");
				} else {
					postAddr = postAddrList.get(0);
					pinCodeField.set("selectedOption", postAddr);

					stateField.set("text", postAddr.getState().getAddressValue());
					distField.set("text", postAddr.getDistrict().getAddressValue());
					subDistField.set("text", postAddr.getSubDistrict().getAddressValue());
					vtcField.set("text", postAddr.getVtc().getAddressValue());

					populatePostOfficeForOperatorSync(event);

				}
			} finally {
				if (vex != null) {
					vex.cancel();
				}
				// Reached on every outcome of the lookup, so pinPropogate is reset whether a
				// match, several matches or none were found.
				pinPropogate = false;
			}

		}

	}

	private void populatePostOfficeForOperatorSync(ILiteEvent event) {
		if (isValidVTC(event)) {
			populatePostOfficeListForOperatorSync(event);
		} else {
			populatePostOfficeListNoVTCForOperatorSync(event);
		}

	}

	/**
	 * Lists head and sub post offices for the pincode alone. A progress message is shown only
	 * outside a pincode propagation, since those callers already show their own. Unlike the main
	 * path, parse and lookup exceptions are not caught, and no local name is looked up.
	 */
	private void populatePostOfficeListNoVTCForOperatorSync(ILiteEvent event) {
		final ILiteView view = osd.getView(event.getViewId());
		final IViewElement pinCodeElement = (view.getElementMap().get("eID_DemoTab_SPinCode") != null)
				? view.getElementMap().get("eID_DemoTab_SPinCode")
				: view.getElementMap().get("eId_OpSync_SPinCode");
		String pincode = (String) pinCodeElement.get("text");
		final IViewElement postOfficeElement = (view.getElementMap().get("eID_DemoTab_PostOff") != null)
				? view.getElementMap().get("eID_DemoTab_PostOff")
				: view.getElementMap().get("eId_OpSync_PostOff");

		postOfficeElement.set("options", null);
		IVisualExecutionContext vex = null;
		if (!pinPropogate) {
			vex = osd.getView(event.getViewId()).getVisualExecutionContext();
			if (vex != null) {
				vex.reset();
				vex.setMessage("Retrieving post office details from pincode db. Please wait.");
			}
		}

		try {
			final IPinCodeService pinCodeService = getPinCodeService();
			final List<PostOffice> options = pinCodeService.findHeadAndSubPostOffices(Integer.parseInt(pincode));
			setPostOfficeValue(event, postOfficeElement, options);
		} finally {
			if (vex != null) {
				vex.cancel();
			}
		}
	}

	/**
	 * Lists post offices for the pincode plus the selected VTC. Unlike populatePostOfficeList, it
	 * prepends "Select" whenever the list is non-null. Example: one result becomes ["Select", X],
	 * and the placeholder is preselected.
	 */
	private void populatePostOfficeListForOperatorSync(ILiteEvent event) {
		final ILiteView view = osd.getView(event.getViewId());
		final IViewElement pinCodeElement = (view.getElementMap().get("eID_DemoTab_SPinCode") != null)
				? view.getElementMap().get("eID_DemoTab_SPinCode")
				: view.getElementMap().get("eId_OpSync_SPinCode");
		final IViewElement postOfficeElement = (view.getElementMap().get("eID_DemoTab_PostOff") != null)
				? view.getElementMap().get("eID_DemoTab_PostOff")
				: view.getElementMap().get("eId_OpSync_PostOff");
		postOfficeElement.set("options", null);
		String pincode = (String) pinCodeElement.get("text");
		PostalAddress postAddr = (PostalAddress) pinCodeElement.get("selectedOption");

		IVisualExecutionContext vex = null;
		if (!pinPropogate) {
			vex = osd.getView(event.getViewId()).getVisualExecutionContext();
			if (vex != null) {
				vex.reset();
				vex.setMessage("Retrieving post office details from master data. Please wait.");
			}
		}

		List<PostOffice> options;
		try {
			final IPinCodeService pinCodeService = getPinCodeService();
			options = pinCodeService.findPostOffices(Integer.parseInt(pincode), postAddr.getVtc());
			if (options != null) {
				// Add a dummy "Select" value as the first value
				PostOffice select = new PostOffice();
				select.setName("Select");
				options.add(0, select);
			}
		} finally {
			if (vex != null) {
				vex.cancel();
			}
		}

		// Called after the finally block, so the list is installed once the progress message has
		// been cancelled.
		setPostOfficeValueForOperator(event, postOfficeElement, options);
		if (pinPropogate) {
			view.getExtraDataMap().put("default_po_list", options);
		}

	}
	
	/**
	 * Same as setPostOfficeValue, except that the local post office field is only cleared when
	 * the view has one.
	 */
	private void setPostOfficeValueForOperator(ILiteEvent event, IViewElement postOfficeElement,
			List<PostOffice> options) {
		postOfficeElement.set("options", options);
		if (options.isEmpty()) {
			showWarningMessage(event, postOfficeElement);
		} else {
			postOfficeElement.set("text", options.get(0).getName());
			postOfficeElement.set("selectedOption", options.get(0));

			final ILiteView view = osd.getView(event.getViewId());
			final IViewElement locPostOffElement = view.getElementMap().get("eID_DemoTab_TPostOff");
			if (!isEnglishLocalLanguage() && locPostOffElement != null) {
				locPostOffElement.set("text", "");
				view.getExtraDataMap().put("last_selected_post_office", "");
			}

		}

	}
	
	/**
	 * Copies the saved Address into a LastSavedAddress holder, mapping building to house and the
	 * PinCodeDetail to a PostalAddress; returns null only for null input.
	 */
	private LastSavedAddress getLastSavedAddress(Address lastSavedAddress) {
		if (lastSavedAddress == null) {
			return null;
		}
		LastSavedAddress lstSavedAddress = new LastSavedAddress();
		lstSavedAddress.setCareOfName(lastSavedAddress.getCareOfName());
		lstSavedAddress.setHouse(lastSavedAddress.getBuilding());
		lstSavedAddress.setLocHouse(lastSavedAddress.getBuildingLocal());
		lstSavedAddress.setStreet(lastSavedAddress.getStreet());
		lstSavedAddress.setLocStreet(lastSavedAddress.getStreetLocal());
		lstSavedAddress.setLandmark(lastSavedAddress.getLandmark());
		lstSavedAddress.setLocLandmark(lastSavedAddress.getLandmarkLocal());
		lstSavedAddress.setLocality(lastSavedAddress.getLocality());
		lstSavedAddress.setLocLocality(lastSavedAddress.getLocalityLocal());
		lstSavedAddress.setLocDistrict(lastSavedAddress.getDistrictLocal());
		lstSavedAddress.setPincode(getPostalAddress(lastSavedAddress));
		lstSavedAddress.setPostOffice(lastSavedAddress.getPoName());
		lstSavedAddress.setLocPostOffice(lastSavedAddress.getPoNameLocal());
		lstSavedAddress.setVtc(lastSavedAddress.getVTC());
		lstSavedAddress.setLocVtc(lastSavedAddress.getVTCLocal());
		lstSavedAddress.setLocState(lastSavedAddress.getStateLocal());
		return lstSavedAddress;

	}

	/**
	 * Rebuilds a PostalAddress from the saved PinCodeDetail element by element, copying each code
	 * and value; the detail and each of its five elements are dereferenced, so all must be
	 * present.
	 */
	private PostalAddress getPostalAddress(Address lastSavedAddress) {

		PinCodeDetail pinCodeDetail = lastSavedAddress.getPinCodeDetail();
		PostalAddress postalAddress = new PostalAddress();
		postalAddress.setDistrict(getPostalAddressElement(pinCodeDetail.getDistrict()));
		postalAddress.setSubDistrict(getPostalAddressElement(pinCodeDetail.getSubDistrict()));
		postalAddress.setState(getPostalAddressElement(pinCodeDetail.getState()));
		postalAddress.setPinCode(getPostalAddressElement(pinCodeDetail.getPinCode()));
		postalAddress.setVtc(getPostalAddressElement(pinCodeDetail.getVtc()));

		return postalAddress;
	}

	private PostalAddressElement getPostalAddressElement(PinCodeElement pinCodeElement) {
		PostalAddressElement postalAddressElement = new PostalAddressElement();
		postalAddressElement.setAddressCode(pinCodeElement.getAddressCode());
		postalAddressElement.setAddressValue(pinCodeElement.getAddressValue());
		return postalAddressElement;
	}

	/**
	 * Returns the online service when the enrollment state is set and either isDemoUpdate or
	 * isNewEnrollmentUC holds, and the offline one otherwise. The choice is made on each call, so
	 * a state change takes effect at the next event.
	 */
	private IPinCodeService getPinCodeService() {
		if(!enrollmentService.isEnrolmentStateNull() && (enrollmentService.isDemoUpdate() || enrollmentService.isNewEnrollmentUC())) {
			return onlinePinCodeService;

		}
		return offlinePinCodeService;
	}

}
