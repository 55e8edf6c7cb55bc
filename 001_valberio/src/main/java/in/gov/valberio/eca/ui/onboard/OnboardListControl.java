/*
 * Drives the onboarding list screen: it fills the user table from the onboarding service or the
 * introducer DAO, narrows it by a free-text query, reacts to row selection by setting buttons and
 * marking fingerprint positions, and handles removal of a boarded user. Dependencies arrive
 * through setters, and the on-screen display must be set through populateOnScreenDisplay before
 * any event handler runs, since each handler looks up its view through it. The refreshed list is
 * stored twice, as the table value and in the view's extra data map, and the selection and unboard
 * handlers read rows back from that map by the table's selected indices. Several setters also
 * forward their dependency to the shared onboarding delegate, which performs the actual removal.
 */
package in.gov.valberio.eca.ui.onboard;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.onboarding.IIntroducerDetailsDAO;
import in.gov.valberio.ec.service.onboarding.IOnboardingAdminService;
import in.gov.valberio.ec.service.onboarding.IOnboardingService;
import in.gov.valberio.ec.service.onboarding.IntroducerDetails;
import in.gov.valberio.ec.service.onboarding.UserCredentials;
import in.gov.valberio.ec.service.operatordisclosure.DisclosureInfoData;
import in.gov.valberio.ec.service.operatordisclosure.DisclosureProcessor;
import in.gov.valberio.ec.service.registration.IRegistrationService;
import in.gov.valberio.eca.ui.msg.MsgKeysCommon;
import in.gov.valberio.eca.ui.msg.MsgKeysOnboard;
import in.gov.valberio.litef.devapi.EventHandler;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.devapi.ILiteScaffold;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IOnScreenDisplayAware;
import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.litef.devapi.IVisualExecutionContext;
import in.gov.valberio.litef.devapi.ScaffoldPlacement;
import in.gov.valberio.lvs.model.RegistrationResult;
import in.gov.valberio.qssitv.model.BiometricPosition;

import java.awt.Window;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OnboardListControl implements IOnScreenDisplayAware {
	private static final Logger LOGGER = LoggerFactory.getLogger(OnboardListControl.class);
	/**
	 * All ten finger positions, five per hand; on selection a copy is taken and the positions
	 * present in the registration result are removed from it, leaving the missing fingers to mark
	 * on the hand widgets.
	 */
	private static final BiometricPosition[] ALLPOS = { BiometricPosition.LEFT_INDEX, BiometricPosition.LEFT_MIDDLE, BiometricPosition.LEFT_RING,
			BiometricPosition.LEFT_LITTLE, BiometricPosition.LEFT_THUMB, BiometricPosition.RIGHT_INDEX, BiometricPosition.RIGHT_MIDDLE,
			BiometricPosition.RIGHT_RING, BiometricPosition.RIGHT_LITTLE, BiometricPosition.RIGHT_THUMB };

	private IOnScreenDisplay osd;
	private IIntroducerDetailsDAO introDAO;
	private IResourceBundleContext rbCtxt;
	/**
	 * Created eagerly so the setters can forward the registration service, admin service, resource
	 * bundle and display to it before onListUnboard calls it.
	 */
	private _OnboardDelegate onboardDelegate = new _OnboardDelegate();
	private IRegistrationService registrationService;
	private IOnboardingService onboardingService;
	private DisclosureProcessor disclosureProcessor;
	/**
	 * May be injected, but onListUnboard replaces it with the processor's freshly read data on
	 * every call.
	 */
	private DisclosureInfoData disclosureInfoData;
	private ILiteScaffold mainWin;

	public OnboardListControl() {
	}

	/**
	 * To provide registration service dependency
	 * 
	 * @param registrationService
	 */
	public void setRegistrationService(IRegistrationService registrationService) {
		this.registrationService = registrationService;
		// Forwarded so the delegate works with the same registration service instance as the
		// selection handler.
		onboardDelegate.setRegistrationService(registrationService);
	}

	/**
	 * To provide onboarding service dependency
	 * 
	 * @param onboardingService
	 */
	public void setOnboardingService(IOnboardingService onboardingService) {
		this.onboardingService = onboardingService;
	}

	/**
	 * To provide onboarding admin service dependency
	 * 
	 * @param onboardingAdminService
	 */
	public void setOnboardingAdminService(IOnboardingAdminService onboardingAdminService) {
		// Not kept here; only the delegate uses the admin service.
		onboardDelegate.setOnboardingAdminService(onboardingAdminService);
	}

	/**
	 * To provide introducer DAO dependency
	 * 
	 * @param dao
	 */
	public void setIntroducerDetailsDAO(IIntroducerDetailsDAO dao) {
		introDAO = dao;
	}

	/**
	 * To provide resource bundle dependency
	 * 
	 * @param ctxt
	 */
	public void setResourceBundleContext(IResourceBundleContext ctxt) {
		rbCtxt = ctxt;
		// Shared with the delegate so its messages come from the same bundle context.
		onboardDelegate.setResourceBundleContext(rbCtxt);
	}

	/**
	 * To provide disclosure processor dependency
	 *
	 */
	public void setDisclosureProcessor(DisclosureProcessor disclosureProcessor) {
		this.disclosureProcessor = disclosureProcessor;
	}

	/**
	 * To provide disclosure info data dependency
	 *
	 */
	public void setDisclosureInfoData(DisclosureInfoData disclosureInfoData) {
		this.disclosureInfoData = disclosureInfoData;
	}

	@Override
	public void populateOnScreenDisplay(IOnScreenDisplay osd) {
		this.osd = osd;
		// The delegate is later called with only a view id, so it receives the display here.
		onboardDelegate.setOSD(osd);
		LOGGER.debug("on screen display set");
	}

	/**
	 * This event method is called when user tries to see operator, supervisor and
	 * introducer list
	 * 
	 * @param evt
	 */
	@EventHandler(name = "hID_Ob_ListRefresh", method = "actionPerformed")
	public void onListRefresh(ILiteEvent evt) {
		LOGGER.debug("refresh user list");
		// Returns quietly when the event's view is no longer known, leaving the table unchanged.
		ILiteView view = osd.getView(evt.getViewId());
		if (view == null) {
			return;
		}

		Map<String, IViewElement> eMap = view.getElementMap();
		_LazyUserDataLoader ludl = new _LazyUserDataLoader();
		IVisualExecutionContext veCtxt = view.getVisualExecutionContext();
		// The execution context is optional; when present it shows a loading message that is
		// cancelled once the table has been set.
		if (veCtxt != null) {
			veCtxt.reset();
			veCtxt.setMessage("Loading list of operators, supervisors and introducers");
		}

		ArrayList<UserTableData> utdList = new ArrayList<UserTableData>();

		String queryStr = (String) eMap.get("eID_Ob_ListQueryStr").get("text");
		// Each option element must return a Boolean for isSelected, since the cast unboxes it.
		boolean allOpt = (Boolean) eMap.get("eID_Ob_ListOptAll").get("isSelected");
		boolean opOpt = (Boolean) eMap.get("eID_Ob_ListOptOp").get("isSelected");
		boolean supOpt = (Boolean) eMap.get("eID_Ob_ListOptSup").get("isSelected");
		boolean introOpt = (Boolean) eMap.get("eID_Ob_ListOptIntro").get("isSelected");

		// Options are checked in the order all, operator, supervisor, introducer, and only the
		// first selected one is used; if none is selected the list stays empty.
		if (allOpt) {
			// loading all users
			List<UserCredentials> userList = onboardingService.getAllUsers();
			loadUserTableData(ludl, userList, utdList);
		} else if (opOpt) {
			// loading only operators
			List<UserCredentials> userList = onboardingService.getAllOperators();
			loadUserTableData(ludl, userList, utdList);
		} else if (supOpt) {
			// loading only supervisors
			List<UserCredentials> userList = onboardingService.getAllSupervisors();
			loadUserTableData(ludl, userList, utdList);
		} else if (introOpt) {
			// loading only introducers
			List<IntroducerDetails> introList = introDAO.getAllIntroducers();
			// Introducers come from the DAO rather than the onboarding service and are mapped by
			// their own loader method.
			loadIntroducers(ludl, introList, utdList);
		}

		// perform query based filter on the list
		if (StringUtils.isNotBlank(queryStr)) {
			// A blank query skips filtering; otherwise the list is replaced by a filtered copy,
			// e.g. the query "ram 42" keeps rows whose name, user id or uid contains "ram" or
			// "42".
			utdList = filterByQueryStr(queryStr, utdList);
		}

		eMap.get("eID_Ob_ListUserTable").set("value", utdList);
		// The selection and unboard handlers index into this stored copy, so it must be the same
		// list the table shows or row indices would point at the wrong user.
		view.getExtraDataMap().put("eID_Ob_ListUserTable", utdList);

		if (veCtxt != null) {
			veCtxt.cancel();
		}
	}

	@EventHandler(name = "hID_Ob_ListSelChange", method = "valueChanged")
	public void onUserListSelectionChanged(ILiteEvent evt) {

		// Selection changes are ignored while deregistration prerequisites are in progress or
		// completed, or after deregistration, so buttons and tabs keep their current state.
		if(registrationService.isDeregistrationPrerequisitesInProgress()
				|| registrationService.isDeregistrationPrerequisitesCompleted()
				|| registrationService.isDeregistered()) {
			return;
		}

		ILiteView view = osd.getView(evt.getViewId());
		Map<String, IViewElement> eMap = view.getElementMap();
		refreshSelection(view, eMap);
	}

	@EventHandler(name = "hID_Ob_ListUnboard", method = "actionPerformed")
	public void onListUnboard(ILiteEvent evt) {

		// The parent window for the dialogs comes from the event's scaffold.
		Window msgPeer = osd.getWindowForScaffold(evt.getScaffoldId());
		// The disclosure file is read anew on each unboard; the resulting map is keyed by user id
		// and holds a date string in ISO year-month-day form.
		disclosureProcessor.readingFromDisclosureDatFile();

		disclosureInfoData = disclosureProcessor.getDisclosureInfoData();
		Map<String, String> disclosedData = disclosureInfoData.getDisclosedData();

		boolean flag = false;

		ILiteView view = osd.getView(evt.getViewId());
		Map<String, IViewElement> eMap = view.getElementMap();
		UserTableData utd = null;
		List<Integer> selectedRow = (List<Integer>) eMap.get("eID_Ob_ListUserTable").get("selectedRows");

		// Only the first selected row is used, looked up in the list stored by the last refresh.
		if (selectedRow.size() > 0) {
			List<UserTableData> utdList = (List<UserTableData>) view.getExtraDataMap().get("eID_Ob_ListUserTable");
			utd = utdList.get(selectedRow.get(0));
		}
		if (utd == null) {
			return; // nothing selected to unboard
		}

		// a disclosure from an earlier day must be handled before unboarding
		if (disclosedData.containsKey(utd.getUserId()) && !disclosedData.get(utd.getUserId()).equals(LocalDate.now().toString())) {
			// A disclosure recorded for a day other than today opens the disclosure popup instead,
			// and no removal happens here; a disclosure dated today, or none at all, goes on to
			// the confirm dialog.
			String scafId = osd.compose("DisclosurePopupAtUnboardingWin",
					"DisclosurePopupAtUnboardingView");
			osd.display(scafId, ScaffoldPlacement.CENTERED);
		} else {
			int choice = JOptionPane.showConfirmDialog(msgPeer, rbCtxt.getMessage(MsgKeysOnboard.CONFIRM_REMOVE),
					rbCtxt.getMessage(MsgKeysCommon.TITLE), JOptionPane.YES_NO_OPTION);
			// Any answer other than yes, including closing the dialog, aborts.
			if (choice != JOptionPane.YES_OPTION) {
				return; // user did not confirm
			}

			// The delegate's boolean result chooses between the error and success message; either
			// way the list is refreshed afterwards so the table matches the stored data.
			if (!onboardDelegate.unboardUser(evt.getViewId())) {
				Object[] options = { "Ok" };
				// removal fails
				JOptionPane.showOptionDialog(msgPeer, rbCtxt.getMessage(MsgKeysOnboard.ERROR_REMOVE), rbCtxt.getMessage(MsgKeysCommon.TITLE),
						JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
			} else {
				Object[] options = { "Ok" };
				// removal succeeded
				JOptionPane.showOptionDialog(msgPeer, rbCtxt.getMessage(MsgKeysOnboard.SUCCESS_REMOVE), rbCtxt.getMessage(MsgKeysCommon.TITLE),
						JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
			}

			// now since the removal has been done, refetch the list
			onListRefresh(evt); // simulate as if refresh operation has been called
		}

	}

	/**
	 * Everything is first put into a disabled, cleared state and then re-enabled from the first
	 * selected row, so an empty selection leaves buttons, hands, captures and tabs off.
	 */
	private void refreshSelection(ILiteView view, Map<String, IViewElement> eMap) {
		// initial settings
		eMap.get("eID_Ob_ListDeleteBut").set("enable", false);
		eMap.get("eID_Ob_ListNextBut").set("enable", false);

		eMap.get("eID_Ob_ListLeftHand").call("reset");
		eMap.get("eID_Ob_ListRightHand").call("reset");
		eMap.get("eID_Ob_BioxLeftHand").call("reset");
		eMap.get("eID_Ob_BioxRightHand").call("reset");
		eMap.get("eID_Ob_CapLeftSlap").call("clear");
		eMap.get("eID_Ob_CapRightSlap").call("clear");
		eMap.get("eID_Ob_CapThumbSlap").call("clear");
		eMap.get("eID_Ob_IrisTab_BothEyes").call("clear");

		eMap.get("eID_Ob_TabPane").set("enable", false);

		// fetch the onboard data
		UserTableData utd = null;
		List<Integer> selectedRows = (List<Integer>) eMap.get("eID_Ob_ListUserTable").get("selectedRows");
		if (!selectedRows.isEmpty()) {
			List<UserTableData> utdList = (List<UserTableData>) view.getExtraDataMap().get("eID_Ob_ListUserTable");
			utd = utdList.get(selectedRows.get(0));
		}

		if (utd != null) {
			// Reading the status may ask the row's loader to update it, so it is read before the
			// boarded check and the registration result below.
			String enrolstatus = utd.getOnboardStatus();

			// status is handled here
			if (utd.isNotBoarded()) {
				// not boarded yet
				eMap.get("eID_Ob_ListDeleteBut").set("enable", false);
				// Not-boarded rows, including those with no status, allow moving on to capture but
				// not deletion; boarded rows allow deletion only.
				eMap.get("eID_Ob_ListNextBut").set("enable", true);
				eMap.get("eID_Ob_TabPane").set("enable", true);
			} else {
				// the user has been boarded
				eMap.get("eID_Ob_ListDeleteBut").set("enable", true);
				eMap.get("eID_Ob_ListNextBut").set("enable", false);
				eMap.get("eID_Ob_TabPane").set("enable", false);
			}

			// configure the positions for proper filling
			ArrayList<BiometricPosition> missingPos = new ArrayList<BiometricPosition>();
			missingPos.addAll(Arrays.asList(ALLPOS));

			RegistrationResult rrs = utd.getRegistrationResult();
			// Positions are shown only for an "Enrolled" status; other users keep the hand widgets
			// reset. Example: a result holding eight positions leaves two, which are marked
			// missing on both hands.
			if (rrs != null && enrolstatus.equalsIgnoreCase("Enrolled")) {

				// only if the user is enrolled do we search for fingerprint positions
				// otherwise we do not
				missingPos.removeAll(rrs.getAllPositions());

				// The same lists go to both hand widgets.
				eMap.get("eID_Ob_ListLeftHand").set("missing", missingPos);
				eMap.get("eID_Ob_ListRightHand").set("missing", missingPos);

				// fingerprint positions that have been verified
				List<BiometricPosition> verifiedPos = rrs.getVerifiedPositions();
				eMap.get("eID_Ob_ListLeftHand").set("authenticated", verifiedPos);
				eMap.get("eID_Ob_ListRightHand").set("authenticated", verifiedPos);
			}
		}

	}

	/**
	 * Every row shares the one loader; type 0 becomes "Operator" and any other value "Supervisor".
	 */
	private void loadUserTableData(_LazyUserDataLoader ludl, List<UserCredentials> usersList, List<UserTableData> utdList) {
		for (UserCredentials userCr : usersList) {
			UserTableData utd = new UserTableData(ludl);
			utd.setFullName(userCr.getFullName());
			utd.setUserId(userCr.getOperatorId());
			utd.setUid(userCr.getUid());
			utd.setEacode(userCr.getEacode());
			utd.setUserType(userCr.getType() == 0 ? "Operator" : "Supervisor");
			utdList.add(utd);
		}
	}

	/**
	 * Introducer rows get no user id or EA code; the introducer id is stored as the uid, so a
	 * query matches them only by name or uid.
	 */
	private void loadIntroducers(_LazyUserDataLoader ludl, List<IntroducerDetails> introList, List<UserTableData> utdList) {
		for (IntroducerDetails intro : introList) {
			UserTableData utd = new UserTableData(ludl);
			utd.setFullName(intro.getFullName());
			utd.setUid((intro.getIntroducerId()));
			utd.setUserType("Introducer");
			utdList.add(utd);
		}
	}

	private ArrayList<UserTableData> filterByQueryStr(String queryStr, ArrayList<UserTableData> utdList) {
		// Splits on each whitespace or punctuation character, e.g. "ram,42" gives "ram" and "42",
		// while "a  b" yields an empty part between the two spaces.
		String[] parts = queryStr.split("[\\s\\p{Punct}]");
		// Starts from a full copy and removes rows without a match; a row matches when any
		// non-empty part occurs case-insensitively in its name, user id or uid. A query made only
		// of punctuation yields no parts and removes every row.
		ArrayList<UserTableData> result = new ArrayList<UserTableData>(utdList);

		for (UserTableData utd : utdList) {
			boolean match = false;
			for (String part : parts) {
				// empty parts come from adjacent separators and would match everything
				if (part.isEmpty()) {
					continue;
				}
				if (StringUtils.containsIgnoreCase(utd.getFullName(), part)) {
					match = true;
					break;
				}
				if (StringUtils.containsIgnoreCase(utd.getUserId(), part)) {
					match = true;
					break;
				}
				if (StringUtils.containsIgnoreCase(utd.getUid(), part)) {
					match = true;
					break;
				}
			}
			if (!match) {
				result.remove(utd);
			}
		}

		return result;
	}

}
