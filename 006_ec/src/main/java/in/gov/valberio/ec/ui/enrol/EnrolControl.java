/*
 * Handles the enrolment screen's UI events. The menu handlers for new, update and offline-document
 * update enrolment each pass a startup verification and the unsaved-work tracker, then call
 * openEnrol. openEnrol starts a session in EnrollmentService, fetches reference lists in the
 * background, and composes the enrol view on a pool thread while a modal progress bar shows. Other
 * handlers stop active captures on tab switches, show the receipt preview, and move from OSI
 * confirmation to packet confirmation. ControlMembers holds the display, event context, biox
 * provider, current view and last tab index that these handlers share. userAcceptedChanges carries
 * the tracker's answer from a menu handler into openEnrol.
 */
package in.gov.valberio.ec.ui.enrol;

import in.gov.valberio.ec.biometrics.postcap.IBioxDataProvider;
import in.gov.valberio.ec.biometrics.rddup.IResidentDedupAnalyzer;
import in.gov.valberio.ec.escapi.StationInfoStoreException;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.icas.text.UidLocaleUtils;
import in.gov.valberio.ec.oauthapi.OnlineGatewayException;
import in.gov.valberio.ec.oauthapi.exception.ErrorCodes;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.UpdateType;
import in.gov.valberio.ec.service.receipt.ReceiptService;
import in.gov.valberio.ec.service.universalClient.uiHandler.FieldInfoUtils;
import in.gov.valberio.ec.service.verification.VerificationService;
import in.gov.valberio.ec.swing.imgvu.DisplayMode;
import in.gov.valberio.ec.telemetry.TelemetryService;
import in.gov.valberio.ec.ui.main.UnsavedTracker;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.VerificationGuard;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysMainWin;
import in.gov.valberio.ec.ui.shared.l10n.MsgKeysEnrol;
import in.gov.valberio.ec.ui.utils.ThreadPool;
import in.gov.valberio.ec.ui.utils.Utils;
import in.gov.valberio.litef.beans.ModalVisualExecutionContext;
import in.gov.valberio.litef.devapi.EventHandler;
import in.gov.valberio.litef.devapi.GenericEventHandler;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.IEventContextAware;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.devapi.ILiteScaffold;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IOnScreenDisplayAware;
import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.litef.devapi.IVisualExecutionContext;
import in.gov.valberio.litef.devapi.ScaffoldPlacement;
import in.gov.valberio.litef.widgets.TabbedPaneElement;
import in.gov.valberio.swing.l10n.L10nDecorator;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;

import java.io.IOException;
import java.util.Map;

import javax.swing.JOptionPane;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EnrolControl implements IOnScreenDisplayAware, IEventContextAware {

	private static final Logger LOGGER = LoggerFactory.getLogger(EnrolControl.class);

	/**
	 * Shared state for the handlers: the on-screen display, event context, biox provider and
	 * enrollment service, plus the current view id and last selected tab index used by
	 * onEnrolTabSwitch.
	 */
	private final ControlMembers members = new ControlMembers();

	private UnsavedTracker tracker;

	private IResidentDedupAnalyzer rddup;

	private VerificationGuard verificationGuard;

	private EnrollmentService enrollmentService;

	private ReceiptService receiptService;

	/**
	 * Set true by a menu handler once tracker.selectEnrol has agreed, so that openEnrol does not
	 * ask the tracker a second time. openEnrol clears it every time it gets past its guard.
	 */
	private boolean userAcceptedChanges;
	private IResourceBundleContext enrolRbCtxt;

	public EnrolControl() {
		super();
	}

	public void setResourceBundleContext(IResourceBundleContext rbCtxt) {
		this.enrolRbCtxt = rbCtxt;
	}

	@Override
	public void populateOnScreenDisplay(IOnScreenDisplay osd) {
		this.members.setOSD(osd);
	}

	@Override
	public void populateEventContext(IEventContext ctxt) {
		this.members.setEventContext(ctxt);
	}

	public void setVerificationGuard(VerificationGuard verificationGuard) {
		this.verificationGuard = verificationGuard;
	}

	public void setUnsavedTracker(UnsavedTracker tracker) {
		this.tracker = tracker;
	}

	public final void setBioxDataProvider(IBioxDataProvider provider) {
		this.members.setBioxProvider(provider);
	}

	/**
	 * Stores the service both here and in members, so the handlers and ControlMembers work on the
	 * same enrollment session.
	 */
	public void setEnrollmentService(EnrollmentService enrollmentService) {
		this.enrollmentService = enrollmentService;
		this.members.setEnrollmentService(enrollmentService);
	}

	public void setResidentDedupAnalyzer(IResidentDedupAnalyzer rddup) {
		this.rddup = rddup;
	}

	public void setReceiptService(ReceiptService receiptService) {
		this.receiptService = receiptService;
	}

	/**
	 * Reads enrollmentService, so setEnrollmentService must be called first. A blank language code
	 * only logs and shows a warning dialog, and the client language code is left unchanged.
	 */
	public void setUIPreference(IUIPreference pref) throws StationInfoStoreException {
		String localeStr = pref.getTransliterationLocale("hi_in");
		String langCode = UidLocaleUtils.getLangCodeFrmLocaleStr(localeStr);
		if (StringUtils.isNotBlank(langCode)) {
			enrollmentService.setClientLangCode(langCode);
		} else {
			LOGGER.info("Please select the Language from the ECA");
			showPopupMessageLangCodeMissing();
		}
	}

	@EventHandler(name = "hID_New_Enrol", method = "actionPerformed")
	public void onEnrolSelectNewEnrollment(ILiteEvent evt) {

		// When verification fails, the handler returns before the tracker is asked, and
		// userAcceptedChanges keeps its previous value.
		if (false == verificationGuard.verifyOnStartUp(VerificationService.Type.StartUp, evt))
			return;
		if (this.tracker.selectEnrol(evt)) {
			userAcceptedChanges = true;
			openEnrol(evt, true, false, false, false);
		} else {
			userAcceptedChanges = false;
		}
	} // method : onEnrolSelectNewEnrollment

	@EventHandler(name = "hID_Update_Enrol", method = "actionPerformed")
	public void onEnrolSelectUpdateEnrollment(ILiteEvent evt) {
		// Enrollment state is cleared before verification, so it stays cleared even when
		// verification then fails and the handler returns.
		enrollmentService.clearEnrollmentState();
		if (false == verificationGuard.verifyOnStartUp(VerificationService.Type.StartUp, evt))
			return;

		if (this.tracker.selectEnrol(evt)) {
			userAcceptedChanges = true;
			// Flags: new session, update enrolment, not online, not offline document; openEnrol
			// then calls initiateUpdateEnrollment(false, false, false).
			openEnrol(evt, true, true, false, false);
		} else {
			userAcceptedChanges = false;
		}
	} // method : onEnrolSelectUpdateEnrollment

	@EventHandler(name = "hID_ODUpdate_Enrol", method = "actionPerformed")
	public void onEnrolSelectOffDocUpdateEnrollment(ILiteEvent evt) {
		enrollmentService.clearEnrollmentState();
		if (false == verificationGuard.verifyOnStartUp(VerificationService.Type.StartUp, evt))
			return;

		if (this.tracker.selectEnrol(evt)) {
			userAcceptedChanges = true;
			// The warning dialog is modal and blocks until the operator dismisses it. Only then
			// does openEnrol start the session with the offline-document flag set.
			showOffDocUpdatePopupMessage();
			openEnrol(evt, true, true, false, true);
		} else {
			userAcceptedChanges = false;
		}
	} // method : onEnrolSelectOffDocUpdateEnrollment

	// ================================================
	// - Enrollment entry method
	// ================================================

	@GenericEventHandler("start update enrollment")
	public void startEnrol(ILiteEvent evt) {
		// Starts no session and relies on state already held by enrollmentService. The reference
		// lookups are submitted to the pool and can run at the same time as the view composition
		// below.
		if (enrollmentService.isForeignResident() || enrollmentService.doesNriHaveForeignAddress())
			populateNationalities(evt);
		if (!enrollmentService.isForeignResident())
			populateProofDocumentList("INDIAN", false);
		if (enrollmentService.isHofEnrollment()
				&& (enrollmentService.isChildEnrollment() || enrollmentService.isMinorEnrollment()))
			populateBrnStates(evt);

		// Modal context with no parent window. The progress bar shown on it stays up until the
		// pool task cancels it, on success or on failure.
		IVisualExecutionContext veCtxt = new ModalVisualExecutionContext(null, false,
				new L10nDecorator(this.enrolRbCtxt, false));

		Utils.showProgressBar(veCtxt, "Loading next page, please wait");

		// Builds the enrol view off the calling thread. The progress bar is cancelled as soon as
		// the scaffold is obtained, before the header label is chosen.
		ThreadPool.commonPool().submit(() -> {
			try {
				String scafId = members.getOSD().recompose(evt.getScaffoldId(), "enrolView");

				ILiteScaffold scaffold = members.getOSD().getScaffold(scafId);
				Utils.cancelProgressBar(veCtxt);

				LabelKeysMainWin label;
				// The first matching test wins. For example, an update where isAadhaarActive() is
				// false gets LIFECYCLE_REACTIVATE, even for a foreign resident. A minor is tested
				// before a child, so a session flagged as both gets CHILDABOVE5.
				if (enrollmentService.isUpdateUC() && !enrollmentService.isAadhaarActive())
					label = LabelKeysMainWin.LIFECYCLE_REACTIVATE;
				else if (enrollmentService.isUpdateUC())
					label = LabelKeysMainWin.LIFECYCLE_UPDATE_ONLINE;
				else if (enrollmentService.isForeignResident())
					label = LabelKeysMainWin.ENROL_NEW_FOREIGN_UC;
				else if (enrollmentService.isNRIEnrolment())
					label = LabelKeysMainWin.ENROL_NEW_NRI_UC;
				else if (enrollmentService.isMinorEnrollment())
					label = LabelKeysMainWin.ENROL_NEW_CHILDABOVE5_UC;
				else if (enrollmentService.isChildEnrollment())
					label = LabelKeysMainWin.ENROL_NEW_CHILDBELOW5_UC;
				else
					label = LabelKeysMainWin.ENROL_NEW_ADULT_UC;

				// If the scaffold has no hID_MainWin_Header element, get returns null and the call
				// throws. The catch below then reports UC_GEN_114.
				scaffold.getElementMap().get("hID_MainWin_Header").set("text", label);
				// Points members at the new view, then resets the biox provider and the dedup
				// analyzer so the new view starts with their state reset.
				this.members.updateViewId(scaffold.getViewId());
				this.members.resetBioxProvider();
				this.rddup.reset();
			} catch (Exception e) {
				Utils.cancelProgressBar(veCtxt);
				// A failure is logged, shown to the operator with the gateway transaction id, and
				// posted to telemetry with the UC_GEN_114 code.
				LOGGER.error(ErrorCodes.UC_GEN_114.getReason(), e);
				L10nOptionPaneBuilder.getInstance().showErrorUC(ErrorCodes.UC_GEN_114.getReason(), null,
						ErrorCodes.UC_GEN_114.getErrorCode(), enrollmentService.getOauthGwApiService().getTransactionId());
				TelemetryService.getTelemetryServiceInstance().postLogData(e, ErrorCodes.UC_GEN_114.getErrorCode());
			}
		});
	}

	@GenericEventHandler("hID_Enrol")
	public void openEnrol(ILiteEvent evt, boolean createNewSession, boolean isUpdateEnrollment, boolean isOnlineUpdate,
			boolean isOffLineDocumentUpdate) {
		// Chooses the log text from the flags: "New" when not an update, otherwise "Online Update"
		// or "Offline Update" from isOnlineUpdate.
		LOGGER.info("Starting {} Enrollment",
				isUpdateEnrollment ? ((!isOnlineUpdate) ? "Offline Update" : "Online Update") : "New");
		if (isOnlineUpdate && !isUpdateEnrollment && createNewSession)
			userAcceptedChanges = true;

		// The tracker is consulted only for a new session that no menu handler has already
		// approved and that is not an online update. If the operator declines, the method returns
		// with no state changed. Example: hID_New_Enrol sets the flag to true, so this call skips
		// the second prompt.
		if (createNewSession && !userAcceptedChanges && !isOnlineUpdate && !this.tracker.selectEnrol(evt)) {
			return;
		}
		// Cleared here so that a later direct hID_Enrol event asks the tracker again.
		userAcceptedChanges = false;

		// Online updates start no session here and use whatever state enrollmentService already
		// holds. Without createNewSession, offline calls start none either.
		if (!isOnlineUpdate) {
			// The offline-document case must be tested first, because the plain update branch
			// below would also match it.
			if (createNewSession && isUpdateEnrollment && isOffLineDocumentUpdate) {
				enrollmentService.initiateUpdateEnrollment(false, false, true);
			} else if (createNewSession && isUpdateEnrollment) {
				enrollmentService.initiateUpdateEnrollment(false, false, false);
			} else if (createNewSession) {
				enrollmentService.initiateNewEnrollment();
			}
		}
		// Reference lists are fetched only for UC_UPDATE or UC_ENROLLMENT. getUpdateType must not
		// return null here, or equals throws.
		if (enrollmentService.getUpdateType().equals(UpdateType.UC_UPDATE)
				|| enrollmentService.getUpdateType().equals(UpdateType.UC_ENROLLMENT)) {
			if (!enrollmentService.isForeignResident())
				populateProofDocumentList("INDIAN", false);
			if (enrollmentService.isForeignResident() || enrollmentService.doesNriHaveForeignAddress())
				populateNationalities(evt);
			if (enrollmentService.isHofEnrollment()
					&& (enrollmentService.isChildEnrollment() || enrollmentService.isMinorEnrollment()))
				populateBrnStates(evt);
		}

		IVisualExecutionContext veCtxt = new ModalVisualExecutionContext(null, false,
				new L10nDecorator(this.enrolRbCtxt, false));

		Utils.showProgressBar(veCtxt, "Loading next page, please wait");

		ThreadPool.commonPool().submit(() -> {
			try {
				String scafId = members.getOSD().recompose(evt.getScaffoldId(), "enrolView");

				ILiteScaffold scaffold = members.getOSD().getScaffold(scafId);
				Utils.cancelProgressBar(veCtxt);

				// ENROL_NEW stays for a new enrolment that is not a universal-client transaction.
				// For example, an update with isUniversalClientTrnx true gets
				// LIFECYCLE_UPDATE_ONLINE even when isOnlineUpdate is false.
				LabelKeysMainWin label = LabelKeysMainWin.ENROL_NEW;
				if (isUpdateEnrollment) {
					if (enrollmentService.isUniversalClientTrnx())
						label = LabelKeysMainWin.LIFECYCLE_UPDATE_ONLINE;
					else if (enrollmentService.isDocumentUpdate())
						label = LabelKeysMainWin.LIFECYCLE_UPDATE_DOCUMENT_ONLINE;
					else if (isOnlineUpdate)
						label = LabelKeysMainWin.LIFECYCLE_UPDATE_ONLINE;
					else if (enrollmentService.isOffLineDocumentUpdate())
						label = LabelKeysMainWin.LIFECYCLE_UPDATE_DOCUMENT_OFFLINE;
					else
						label = LabelKeysMainWin.LIFECYCLE_UPDATE_OFFLINE;
				} else if (enrollmentService.isUniversalClientTrnx()) {
					if (enrollmentService.isForeignResident())
						label = LabelKeysMainWin.ENROL_NEW_FOREIGN_UC;
					else if (enrollmentService.isNRIEnrolment())
						label = LabelKeysMainWin.ENROL_NEW_NRI_UC;
					else if (enrollmentService.isMinorEnrollment())
						label = LabelKeysMainWin.ENROL_NEW_CHILDABOVE5_UC;
					else if (enrollmentService.isChildEnrollment())
						label = LabelKeysMainWin.ENROL_NEW_CHILDBELOW5_UC;
					else
						label = LabelKeysMainWin.ENROL_NEW_ADULT_UC;
				}

				scaffold.getElementMap().get("hID_MainWin_Header").set("text", label);
				this.members.updateViewId(scaffold.getViewId());
				this.members.resetBioxProvider();
				this.rddup.reset();
			} catch (Exception e) {
				// Same reporting as in startEnrol, except that this path posts nothing to
				// telemetry.
				Utils.cancelProgressBar(veCtxt);
				LOGGER.error(ErrorCodes.UC_GEN_114.getReason(), e);
				L10nOptionPaneBuilder.getInstance().showErrorUC(ErrorCodes.UC_GEN_114.getReason(), null,
						ErrorCodes.UC_GEN_114.getErrorCode(), enrollmentService.getOauthGwApiService().getTransactionId());
			}
		});

	}

	// ================================================
	// - Supplementary entry methods
	// ================================================
	@GenericEventHandler("UC_Docs")
	public void populateProofDocumentList(String foreignType, boolean refresh) {
		// Returns at once and does the fetch on a pool thread. Nothing is fetched unless this is a
		// new universal-client enrolment or FieldInfoUtils says the reference tab is needed.
		ThreadPool.commonPool().submit(() -> {
			boolean isRefrequired = enrollmentService.isNewEnrollmentUC() || FieldInfoUtils.isReferenceTabRequired();
			if (isRefrequired) {
				try {
					// The second argument is "UPDATE" or "NEW", taken from isUpdateUC. The age
					// group must already be set in the personal details, because its toString is
					// passed in.
					enrollmentService.populateProofDocuments(foreignType,
							enrollmentService.isUpdateUC() ? "UPDATE" : "NEW",
							enrollmentService.getDemoPersonalDetails().getAgeDob().getAgeGroup().toString());
					enrollmentService.getReferences().setAllowedDocuments(enrollmentService.getReferences().getAllowedDocuments());
					// With refresh, the existing references are re-checked against the NRI flag,
					// age group and HOF relation type.
					if (refresh)
						enrollmentService.getReferences().reEvaluateReferences(enrollmentService.isNRIEnrolment(),
								this.enrollmentService.getDemoPersonalDetails().getAgeDob().getAgeGroup(),
								this.enrollmentService.getDemographics().getHofRelationType());
				} catch (OnlineGatewayException ex) {
					// Only OnlineGatewayException is caught: it is posted to telemetry and shown
					// with its own error code and the transaction id.
					TelemetryService.getTelemetryServiceInstance().postLogData(ex, ex.getErrorCode());
					L10nOptionPaneBuilder.getInstance().showErrorUC("Error fetching proof documents: " + ex.getDisplayMessage(), null,
							ex.getErrorCode(), enrollmentService.getOauthGwApiService().getTransactionId());
				}
			}

		});
	}

	@EventHandler(name = "UC_Brn", method = "actionPerformed")
	public void populateBrnStates(ILiteEvent evt) {
		ThreadPool.commonPool().submit(() -> {
			// The condition is re-checked inside the task, because this method is also bound
			// directly to the UC_Brn event and can be reached without the caller's check.
			if (enrollmentService.isNewEnrollmentUC() && enrollmentService.isHofEnrollment()
					&& (enrollmentService.isChildEnrollment() || enrollmentService.isMinorEnrollment())) {
				try {
					enrollmentService.populateBrnStates();
				} catch (OnlineGatewayException ex) {
					L10nOptionPaneBuilder.getInstance().showErrorUC("Error fetching brn states: " + ex.getDisplayMessage(), null,
							ex.getErrorCode(), enrollmentService.getOauthGwApiService().getTransactionId());
				}
			}
		});
	}

	@EventHandler(name = "UC_Nationality", method = "actionPerformed")
	public void populateNationalities(ILiteEvent evt) {
		ThreadPool.commonPool().submit(() -> {
			try {
				enrollmentService.populateNationalities();
			} catch (OnlineGatewayException ex) {
				L10nOptionPaneBuilder.getInstance().showErrorUC("Error fetching nationalities: " + ex.getDisplayMessage(), null,
						ex.getErrorCode(), enrollmentService.getOauthGwApiService().getTransactionId());
			}
			// Sits outside the try, so fireForeignTypeSuccess runs after the error dialog as well
			// as after a successful fetch.
			enrollmentService.fireForeignTypeSuccess();
		});
	}

	@EventHandler(name = "hID_Enrol_TabSwitch", method = "stateChanged")
	public void onEnrolTabSwitch(ILiteEvent evt) {

		// The view id is refreshed from the event first, so getView below returns the view the tab
		// pane belongs to.
		this.members.updateViewId(evt);

		ILiteView view = this.members.getView();
		// An invalid view or an empty element map ends the handler before any capture is stopped.
		if ((view == null) || (!view.isValid()))
			return;

		Map<String, IViewElement> eMap = view.getElementMap();
		if ((eMap == null) || (eMap.isEmpty()))
			return;

		// stop live feed if active...
		if (eMap.get("eID_PhotoTab_Face") != null)
			eMap.get("eID_PhotoTab_Face").call("stopCapture");

		// Every capture element present in the view gets stopCapture, not only the element on the
		// tab being left. Elements absent from this view are skipped.
		IViewElement bioxField = eMap.get("eID_PhotoTab_Biox");
		if (bioxField != null)
			bioxField.call("stopCapture");

		IViewElement residentField = eMap.get("eID_PhotoTab_ResidentConfirm");
		if (residentField != null)
			residentField.call("stopCapture");

		IViewElement leftSlap = eMap.get("eID_FingerTab_LeftSlap");
		if (leftSlap != null)
			leftSlap.call("stopCapture");

		IViewElement rightSlap = eMap.get("eID_FingerTab_RightSlap");
		if (rightSlap != null)
			rightSlap.call("stopCapture");

		IViewElement thumbSlap = eMap.get("eID_FingerTab_ThumbSlap");
		if (thumbSlap != null)
			thumbSlap.call("stopCapture");

		IViewElement leftEye = eMap.get("eID_IrisTab_LeftEye");
		if (leftEye != null)
			leftEye.call("stopCapture");

		IViewElement rightEye = eMap.get("eID_IrisTab_RightEye");
		if (rightEye != null)
			rightEye.call("stopCapture");

		IViewElement bothEyes = eMap.get("eID_IrisTab_BothEyes");
		if (bothEyes != null)
			bothEyes.call("stopCapture");

		// fetch tab selection...
		TabbedPaneElement tabElement = (TabbedPaneElement) eMap.get("hID_Enrol_TabPane");
		if (tabElement == null)
			return;

		// A stateChanged event that reports the already-recorded index returns here, so a repeated
		// event is not counted as a transition.
		int tabIndex = (int) tabElement.get("selected-index");
		if (this.members.getLastTabIndex() == tabIndex) {
			return; // nothing changed...
		}

		// The old index is captured before setLastTabIndex overwrites it. Example: moving from tab
		// 2 to 4 calls recordTabChanged(2, 4), stores 4, then fireTabTransition(2).
		int fromStep = this.members.getLastTabIndex();
		this.enrollmentService.recordTabChanged(fromStep, tabIndex);
		this.members.setLastTabIndex(tabIndex);

		enrollmentService.fireTabTransition(fromStep);

	}

	@EventHandler(name = "hID_Enrol_Preview", method = "actionPerformed")
	public void onPrintPreview(ILiteEvent evt) {

		// Assumes a view exists for the event's view id, since getVisualExecutionContext is called
		// on it directly.
		ILiteView view = this.members.getOSD().getView(evt.getViewId());

        // The execution context may be null. Every exit path below cancels it only when it is
        // present.
        IVisualExecutionContext veCtxt = view.getVisualExecutionContext();
        if(veCtxt != null) {
            veCtxt.reset();
            veCtxt.setMessage(MsgKeysEnrol.VEX_PREVIEW.toString());
        }
		try {
				IOnScreenDisplay osd = this.members.getOSD();
				// The preview scaffold is composed before the receipt image is fetched. When the
				// image is null, it is composed but never displayed, and no message is shown.
				String scafID = osd.compose(evt.getScaffoldId(), "printPreviewWin", "printPreview");
				ILiteView osiView = this.members.getOSD().getView((this.members.getOSD().getScaffold(scafID)).getViewId());
				Map<String, IViewElement> osiMap = osiView.getElementMap();
				byte[] image = this.receiptService.getEnrolmentReceiptPreview();
				if (veCtxt != null) {
					veCtxt.cancel();
				}
				if (image != null) {
					IViewElement previewLabel = osiMap.get("eID_Prnprvu_ImageView");
					previewLabel.set("image", image);
					// ORIGINAL_SIZE shows the receipt image unscaled.
					previewLabel.set("displayMode", DisplayMode.ORIGINAL_SIZE);
					osd.display(scafID, ScaffoldPlacement.CENTERED);
				}
			} 
		
		catch (IOException e) {
			// Connection failures, station store failures and any other exception each get their
			// own log entry and operator message, and all three cancel the progress context.
			LOGGER.info("Failed to connect to Enrol Service Client!!!", e.getStackTrace());
            if(veCtxt != null) {
                veCtxt.cancel();
            }
			L10nOptionPaneBuilder.getInstance().showError(
                    "Failed to connect to Enrol Service Client. Make sure it is running.",
					this.members.getOSD().getWindowForScaffold(evt.getScaffoldId()));
		} catch (StationInfoStoreException e) {
			LOGGER.info("Failed to store/retrieve information from Enrol Service Client!!!", e);
            if(veCtxt != null) {
                veCtxt.cancel();
            }
			L10nOptionPaneBuilder.getInstance().showError(
                    "Failed to store/retrieve information from Enrol Service Client. Please try again.",
					this.members.getOSD().getWindowForScaffold(evt.getScaffoldId()));
		} catch (Exception e) {
			LOGGER.error("Error occurred while receipt preview", e);
            if(veCtxt != null) {
                veCtxt.cancel();
            }
			L10nOptionPaneBuilder.getInstance().showError(MsgKeysEnrol.ERROR_PREVIEW,
					this.members.getOSD().getWindowForScaffold(evt.getScaffoldId()));
		}
	}

	@EventHandler(name = "hID_Osi_Confirm", method = "actionPerformed")
	public void onOSIConfirm(ILiteEvent evt) {
		LOGGER.info("Completed OSI verification");
		ILiteView view = this.members.getOSD().getView(evt.getViewId());
		ILiteScaffold pScaf = this.members.getOSD().getScaffold(evt.getScaffoldId());

		// A missing parent scaffold ends the handler before the view is disabled or anything is
		// disposed.
		if (pScaf == null)
			return;

		// The OSI view is disabled and disposed, all enrol tabs are disabled, and the unsaved
		// tracker is reset before the packet confirmation view opens.
		view.setEnabled(false);
		this.members.getOSD().dispose(evt.getScaffoldId());
		enrollmentService.fireDisableAllTabs();
		this.tracker.reset();

		// pScaf was read before dispose, so its parent id is still available for composing the
		// confirmation window under the same parent.
		String scafId = this.members.getOSD().compose(pScaf.getParentId(), "packetConfirmWin", "packetConfirmView");
		members.getOSD().display(scafId, ScaffoldPlacement.CENTERED);
		LOGGER.info("Launching Document Attachment & Packet Confirm View");
	}

	@EventHandler(name = "hID_ShowPreview", method = "actionPerformed")
	public void showPreview(ILiteEvent evt) {
		// Composes the scan preview as a child of the event's scaffold and centers it.
		String scafID = this.members.getOSD().compose(evt.getScaffoldId(), "docScanPreviewWin", "docScanPreview");
		this.members.getOSD().display(scafID, ScaffoldPlacement.CENTERED);
	}

	@EventHandler(name = "hID_ScanPreview_Close", method = "windowClosing")
	public void onScanPreviewCloseButton(ILiteEvent evt) {
		this.members.getOSD().dispose(evt.getScaffoldId());
		// Disposing the window alone would keep the scanned document; resetDocument clears it in
		// the doc manager.
		enrollmentService.getDocManager().resetDocument();
	}

	private void showOffDocUpdatePopupMessage() {
		// The message is wrapped in html tags, so the Swing dialog renders the line breaks and
		// font size.
		StringBuilder message = new StringBuilder("<html><font size=3>");
		message.append(
				"Dear Operator if you have Single Finger/ Iris (RD) device,<br> Please use the Online Document Update feature.<br>This feature will only allow Document Update.<br> No changes to aadhaar account will be possible.<br> To update Aadhaar, please use Update Flow.");
		message.append("</font></html>").toString();
		// The dialog has no parent window and blocks the calling thread until dismissed.
		JOptionPane.showMessageDialog(null, message, "Aadhaar Message", JOptionPane.WARNING_MESSAGE);

	}

	private void showPopupMessageLangCodeMissing() {
		// Shown by setUIPreference when no language code can be derived from the transliteration
		// locale.
		StringBuilder message = new StringBuilder("<html><font size=3>");
		message.append("Language code is missing for the current enrolment packet. "
				+ "Please do the enrolment again");
		message.append("</font></html>").toString();
		JOptionPane.showMessageDialog(null, message, "Aadhaar Message", JOptionPane.WARNING_MESSAGE);

	}
}
