/*
 * Base controller for one enrollment tab. It keeps the tab's enabled flag in step with the
 * enrollment service, picks the tab's icon from the tab's validity and enabled state, and moves
 * the tab pane's selection forward or back. Each instance is bound to a logical tabId from
 * INavigationConstants and to a pane position tabIndex. In a universal-client transaction the pane
 * is addressed by tabIndex and navigation moves one step. Otherwise the pane is addressed by
 * tabId, and navigation skips tabs the service reports as disabled. Changes to the view need its
 * element map; until that map exists, only the service is updated.
 */
package in.gov.valberio.ec.ui.enrol;

import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.FieldsUpdateCount;
import in.gov.valberio.ec.ui.ControllerBase;
import in.gov.valberio.ec.ui.shared.l10n.MsgKeysEnrol;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.swing.l10n.L10nOptionPane;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;
import in.gov.valberio.swing.l10n.MsgKeysCommon;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import org.apache.commons.lang.StringUtils;

/**
 * Implementing the navigation interface lets tab ids such as DEMO_TAB be used unqualified in the
 * switches below.
 */
public class EnrollmentControllerBase extends ControllerBase implements INavigationConstants {

	/**
	 * Icon for a tab that is both valid and enabled; the next two are for a disabled tab and for
	 * an enabled but invalid tab.
	 */
	private static final String ICON_PATH_OK = "res/images/tab-ok.png";
	private static final String ICON_PATH_OK_DISABLE = "res/images/tab-ok-disable.png";
	private static final String ICON_PATH_ERROR = "res/images/tab-error.png";

	/**
	 * Logical id used for validity lookups and for service state; outside universal-client
	 * transactions it is also the pane index.
	 */
	private final int tabId;
	/**
	 * Position in the pane, used only in universal-client transactions.
	 */
	private final int tabIndex;

	protected EnrollmentService enrollmentService;
	/**
	 * Copied into the service every time it changes, so other controllers can ask the service
	 * whether this tab is enabled while they navigate.
	 */
	private boolean tabEnabled;

	public EnrollmentControllerBase(final ILiteView view, final EnrollmentService enrollmentService, final int tabId,
			final int tabIndex) {
		super(view);
		this.tabId = tabId;
		this.enrollmentService = enrollmentService;
		tabEnabled = true;
		// Registers the tab as enabled in the service at construction; the view is left untouched
		// here.
		this.enrollmentService.updateTabState(this.tabId, true);
		this.tabIndex = tabIndex;
	}

	/**
	 * Refreshes the tab icon from the service's current data, or does nothing while the view
	 * elements are not yet built.
	 */
	protected void updateTabValidityState(final boolean valid) {
		// Elements may not be present when controller is initialized.
		if (view == null || view.getElementMap() == null) {
			return;
		}
		updateTabState();
	}

	/**
	 * The flag is stored locally and in the service before the view check, so service state stays
	 * correct even when this runs before the element map exists.
	 */
	protected void updateTabInteractionState(final boolean enable) {
		tabEnabled = enable;
		enrollmentService.updateTabState(tabId, tabEnabled);

		// Elements may not be present when controller is initialized.
		if (view == null || view.getElementMap() == null) {
			return;
		}

		final IViewElement tabPane = view.getElementMap().get(IEnrolConstants.EID_ENROL_TABPANE);
		// The icon is refreshed with the new flag; the tab's text is then set white when enabled
		// or gray when disabled, and the tab itself is enabled or disabled at the same pane
		// position.
		updateTabState();
		// Universal-client transactions address the pane by tabIndex; other transactions address
		// it by tabId.
		if (enrollmentService.isUniversalClientTrnx()) {
			tabPane.mset("foreground-at", new Object[] { tabIndex, tabEnabled ? Color.WHITE : Color.GRAY });
			tabPane.mset("enable-at", new Object[] { tabIndex, tabEnabled });
		} else {
			tabPane.mset("foreground-at", new Object[] { tabId, tabEnabled ? Color.WHITE : Color.GRAY });
			tabPane.mset("enable-at", new Object[] { tabId, tabEnabled });

		}

	}

	/**
	 * Three outcomes: the OK icon when the tab is valid and enabled, the error icon when it is
	 * enabled but invalid, and the disabled icon whenever it is disabled, whatever its validity.
	 * For example, valid=false with enabled=false gives ICON_PATH_OK_DISABLE.
	 */
	private void updateTabState() {
		final IViewElement tabPane = view.getElementMap().get(IEnrolConstants.EID_ENROL_TABPANE);
		final boolean valid = isCurrentTabValid();
		// This local shadows the field, but it reads the value through isTabEnabled, so a subclass
		// override of that method is honoured.
		final boolean tabEnabled = isTabEnabled();

		if (enrollmentService.isUniversalClientTrnx()) {
			if (valid && tabEnabled) {
				tabPane.mset("icon", new Object[] { tabIndex, ICON_PATH_OK });
			} else if (tabEnabled) {
				tabPane.mset("icon", new Object[] { tabIndex, ICON_PATH_ERROR });
			} else {
				tabPane.mset("icon", new Object[] { tabIndex, ICON_PATH_OK_DISABLE });
			}
		} else {
			if (valid && tabEnabled) {
				tabPane.mset("icon", new Object[] { tabId, ICON_PATH_OK });
			} else if (tabEnabled) {
				tabPane.mset("icon", new Object[] { tabId, ICON_PATH_ERROR });
			} else {
				tabPane.mset("icon", new Object[] { tabId, ICON_PATH_OK_DISABLE });
			}
		}
	}

	/**
	 * Asks the service model behind this tab whether it is valid. UC_TAB is checked only in
	 * universal-client transactions. REVIEW_TAB, RES_INFO and any unlisted id fall through to
	 * false, which shows the error icon when the tab is enabled.
	 */
	private boolean isCurrentTabValid() {
		if (enrollmentService.isUniversalClientTrnx()) {
			switch (tabId) {
			case DEMO_TAB:
				return enrollmentService.getDemographics().isValid();

			case REF_TAB:
				return enrollmentService.getReferences().isValid();

			case PHOTO_TAB:
				return enrollmentService.getPhotograph().isValid();

			case FINGER_TAB:
				return enrollmentService.getFingerPrint().isValid();

			case IRIS_TAB:
				return enrollmentService.getIris().isValid();
			case UC_TAB:
				return isSelectedAnyUpdateUC();
			}
		} else {
			switch (tabId) {
			case DEMO_TAB:
				return enrollmentService.getDemographics().isValid();

			case REF_TAB:
				return enrollmentService.getReferences().isValid();

			case PHOTO_TAB:
				return enrollmentService.getPhotograph().isValid();

			case FINGER_TAB:
				return enrollmentService.getFingerPrint().isValid();

			case IRIS_TAB:
				return enrollmentService.getIris().isValid();
			}
		}
		return false;
	}

	protected boolean isTabEnabled() {
		return tabEnabled;
	}

	/**
	 * True when at least one of the eight tracked fields is flagged for update; evaluation stops
	 * at the first flagged field.
	 */
	private boolean isSelectedAnyUpdateUC() {
		final FieldsUpdateCount fieldUpdateCount = enrollmentService.getFieldsUpdateCount();

		return fieldUpdateCount.getName().hasToBeUpdated() ||
			fieldUpdateCount.getDob().hasToBeUpdated() ||
			fieldUpdateCount.getGender().hasToBeUpdated() ||
			fieldUpdateCount.getAddress().hasToBeUpdated() ||
			fieldUpdateCount.getMobile().hasToBeUpdated() ||
			fieldUpdateCount.getEmail().hasToBeUpdated() ||
			fieldUpdateCount.getBio().hasToBeUpdated() ||
			fieldUpdateCount.getActivationAadhaar()
					.hasToBeUpdated();
	}

	/**
	 * Previous-button handler; the event is ignored, and the move depends only on this
	 * controller's tabId and the transaction type.
	 */
	protected void onPrevButtonClick(final ActionEvent event) {
		navigateToPreviousTab(tabId);
	}

	protected void onNextButtonClick(final ActionEvent event) {
		navigateToNextTab(tabId);
	}

	/**
	 * Steps through the inner foreign pane before the outer one. With size 3 and foreignDemoTab 1,
	 * inner index 2 is selected; with foreignDemoTab 2, the last inner tab, control moves to the
	 * next outer tab. The incremented value stays local, so the caller must track the selection
	 * itself.
	 */
	protected void onNextButtonClickForeign(final ActionEvent event, int foreignDemoTab, int size) {
		if (foreignDemoTab < size - 1) {
			final IViewElement tabbedPaneElement = view.getElementMap()
					.get(IEnrolConstants.EID_FOREIGN_TABPANE);
			foreignDemoTab++;
			tabbedPaneElement.set("selected-index", foreignDemoTab);
		} else {
			navigateToNextTab(tabId);
		}
	}

	/**
	 * Moves back within the inner pane only; at index 0 nothing happens, and control does not move
	 * to the previous outer tab.
	 */
	protected void onPrevButtonClickForeign(final ActionEvent event, int foreignDemoTab) {
		if (foreignDemoTab > 0) {
			final IViewElement tabbedPaneElement = view.getElementMap()
					.get(IEnrolConstants.EID_FOREIGN_TABPANE);
			foreignDemoTab--;
			tabbedPaneElement.set("selected-index", foreignDemoTab);
		}
	}

	/**
	 * In a universal-client transaction this selects tabIndex + 1 unless it is on the review tab.
	 * Otherwise, if the next tab id is enabled, it selects that id as the pane index; if not, it
	 * recurses as if standing on the next tab, so disabled tabs are skipped. Example: from REF_TAB
	 * with PHOTO_TAB disabled and FINGER_TAB enabled, the call for PHOTO_TAB selects index 3. A
	 * disabled REVIEW_TAB reaches a call with no matching case, so the selection stays.
	 */
	private void navigateToNextTab(final int tabId) {

		final IViewElement tabbedPaneElement = view.getElementMap()
				.get(IEnrolConstants.EID_ENROL_TABPANE);
		if (enrollmentService.isUniversalClientTrnx()) {
			if (tabId != REVIEW_TAB)
				tabbedPaneElement.set("selected-index", tabIndex + 1);
		} else {
			switch (tabId) {
			case DEMO_TAB:
				if (enrollmentService.isTabEnabled(tabId + 1))
					tabbedPaneElement.set("selected-index", 1);
				else
					navigateToNextTab(tabId + 1);
				break;
			case REF_TAB:
				if (enrollmentService.isTabEnabled(tabId + 1))
					tabbedPaneElement.set("selected-index", 2);
				else
					navigateToNextTab(tabId + 1);
				break;
			case PHOTO_TAB:
				if (enrollmentService.isTabEnabled(tabId + 1))
					tabbedPaneElement.set("selected-index", 3);
				else
					navigateToNextTab(tabId + 1);
				break;
			case FINGER_TAB:
				if (enrollmentService.isTabEnabled(tabId + 1))
					tabbedPaneElement.set("selected-index", 4);
				else
					navigateToNextTab(tabId + 1);
				break;
			case IRIS_TAB:
				if (enrollmentService.isTabEnabled(tabId + 1))
					tabbedPaneElement.set("selected-index", 5);
				else
					navigateToNextTab(tabId + 1);
				break;
			}
		}

	}

	private void navigateToNextTabForUC(int currentTabId) {
		final IViewElement tabbedPaneElement = view.getElementMap()
				.get(IEnrolConstants.EID_ENROL_TABPANE);
		if (enrollmentService.isOnlineUpdate()) {
			if (currentTabId != REVIEW_TAB)
				tabbedPaneElement.set("selected-index", tabIndex + 1);
		} else {
			switch (currentTabId) {
			case DEMO_TAB:
				if (enrollmentService.isTabEnabled(currentTabId + 1))
					tabbedPaneElement.set("selected-index", 0);
				else
					navigateToNextTab(currentTabId + 1);
				break;
			case REF_TAB:
				if (enrollmentService.isTabEnabled(currentTabId + 1))
					tabbedPaneElement.set("selected-index", 1);
				else
					navigateToNextTab(currentTabId + 1);
				break;
			case PHOTO_TAB:
				if (enrollmentService.isTabEnabled(currentTabId + 1))
					tabbedPaneElement.set("selected-index", 2);
				else
					navigateToNextTab(currentTabId + 1);
				break;
			case FINGER_TAB:
				if (enrollmentService.isTabEnabled(currentTabId + 1))
					tabbedPaneElement.set("selected-index", 3);
				else
					navigateToNextTab(currentTabId + 1);
				break;
			case IRIS_TAB:
				if (enrollmentService.isTabEnabled(currentTabId + 1))
					tabbedPaneElement.set("selected-index", 4);
				else
					navigateToNextTab(currentTabId + 1);
				break;

			}
		}

	}

	/**
	 * Mirrors forward navigation. In a universal-client transaction it selects tabIndex - 1 unless
	 * it is on UC_TAB. Otherwise it selects the nearest earlier enabled tab, recursing past
	 * disabled ones. Example: from FINGER_TAB with PHOTO_TAB disabled, the call for PHOTO_TAB
	 * finds REF_TAB enabled and selects index 1. DEMO_TAB has no case, so if every earlier tab is
	 * disabled the selection stays.
	 */
	private void navigateToPreviousTab(final int tabId) {

		final IViewElement tabbedPaneElement = view.getElementMap()
				.get(IEnrolConstants.EID_ENROL_TABPANE);
		if (enrollmentService.isUniversalClientTrnx()) {
			if (tabId != UC_TAB)
				tabbedPaneElement.set("selected-index", tabIndex - 1);
		} else {
			switch (tabId) {
			case REF_TAB:
				if (enrollmentService.isTabEnabled(tabId - 1))
					tabbedPaneElement.set("selected-index", 0);
				else
					navigateToPreviousTab(tabId - 1);
				break;
			case PHOTO_TAB:
				if (enrollmentService.isTabEnabled(tabId - 1))
					tabbedPaneElement.set("selected-index", 1);
				else
					navigateToPreviousTab(tabId - 1);
				break;
			case FINGER_TAB:
				if (enrollmentService.isTabEnabled(tabId - 1))
					tabbedPaneElement.set("selected-index", 2);
				else
					navigateToPreviousTab(tabId - 1);
				break;
			case IRIS_TAB:
				if (enrollmentService.isTabEnabled(tabId - 1))
					tabbedPaneElement.set("selected-index", 3);
				else
					navigateToPreviousTab(tabId - 1);
				break;
			case REVIEW_TAB:
				if (enrollmentService.isTabEnabled(tabId - 1))
					tabbedPaneElement.set("selected-index", 4);
				else
					navigateToPreviousTab(tabId - 1);
				break;
			}

		}
	}

	private void navigateToPreviousTabForUC(int currentTabId) {
		final IViewElement tabbedPaneElement = view.getElementMap()
				.get(IEnrolConstants.EID_ENROL_TABPANE);
		if (enrollmentService.isOnlineUpdate()) {
			if (currentTabId != UC_TAB)
				tabbedPaneElement.set("selected-index", tabIndex - 1);
		} else {
			switch (currentTabId) {
			case REF_TAB:
				if (enrollmentService.isTabEnabled(currentTabId - 1))
					tabbedPaneElement.set("selected-index", -1);
				else
					navigateToPreviousTab(currentTabId - 1);
				break;
			case PHOTO_TAB:
				if (enrollmentService.isTabEnabled(currentTabId - 1))
					tabbedPaneElement.set("selected-index", 0);
				else
					navigateToPreviousTab(currentTabId - 1);
				break;
			case FINGER_TAB:
				if (enrollmentService.isTabEnabled(currentTabId - 1))
					tabbedPaneElement.set("selected-index", 1);
				else
					navigateToPreviousTab(currentTabId - 1);
				break;

			case IRIS_TAB:
				if (enrollmentService.isTabEnabled(currentTabId - 1))
					tabbedPaneElement.set("selected-index", 2);
				else
					navigateToPreviousTab(currentTabId - 1);
				break;
			case REVIEW_TAB:
				if (enrollmentService.isTabEnabled(currentTabId - 1))
					tabbedPaneElement.set("selected-index", 3);
				else
					navigateToPreviousTab(currentTabId - 1);
				break;
			}

		}

	}

	/**
	 * This method is used for getting a confirm from the operator to proceed with the
	 * overridden values of the L1 (english) and L2(local language) text box values
	 */
	protected boolean showTransliterationDiffWarning(String title, final Component parent) {
		// With no override text from the service (null, empty or whitespace), the method returns
		// true without asking the operator; otherwise it shows the override text followed by a
		// question.
		final String demographicsOverride = enrollmentService.getDemographicsOverride();
		if(StringUtils.isNotBlank(demographicsOverride)) {
			Object response = L10nOptionPaneBuilder.getInstance()
					.createWarningPane()
					.message(MsgKeysEnrol.WARN_EDITDIST, new Object[] { demographicsOverride + "<br>Do you wish to continue?" })
					.messageType(JOptionPane.QUESTION_MESSAGE)
					.title(title)
					.optionType(JOptionPane.YES_NO_OPTION)
					.options(new Object[]{"Yes", "No"})
					.show(parent);
			// Any response other than the literal "No" counts as consent to continue.
			return !response.equals("No");
		}
		
		return true;
	}
	
	protected boolean showTransliterationDiffWarningUC(String title, final Component parent) {
		// Returns true without a dialog when the override text is blank. Otherwise it returns true
		// only when the response equals MsgKeysCommon.YES, so unlike the method above, any other
		// response means stop.
		final String demographicsOverride = enrollmentService.getDemographicsOverride();
		if(StringUtils.isNotBlank(demographicsOverride)) {
			// The override text is appended directly after this sentence, with no separator, and
			// is followed by a fixed question.
			String message = "Input in English does not match that in local language for the following field(s)";			
			L10nOptionPane optionPane = L10nOptionPaneBuilder.getInstance()
					.createYesNoPane()
					.message(message + demographicsOverride + ".Do you wish to continue?")
					.title(title)
					.options(new Object[]{MsgKeysCommon.YES, MsgKeysCommon.NO});
			
		    // The dialog is shown through showInfoPopupUCTest with the same text built for the
		    // pane above.
		    Object option = optionPane.showInfoPopupUCTest(parent, message + demographicsOverride + ".Do you wish to continue?");
			return option.equals(MsgKeysCommon.YES);
		}
		
		return true;
		
			
	}
}
