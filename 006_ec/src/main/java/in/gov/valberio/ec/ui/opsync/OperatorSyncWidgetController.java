/*
 * Runs the operator sync dialogs across three UI events. Opening the sync loads operator data,
 * makes a pre-sync request and shows a details window. Submitting the details calls the service
 * and, on success, opens an OTP window. Submitting the OTP verifies it and stores the returned
 * session, then checks the locally configured connect type and the GPS position before the
 * operator disclosure popup. The services and the display handle come in through setters and
 * populateOnScreenDisplay, and handlers use them without null checks. The details window id lives
 * in a static field from the first step to the last, and the escape handlers close a window and
 * clear service state.
 */
package in.gov.valberio.ec.ui.opsync;

import in.gov.valberio.ec.ecmpapi.CIDRStatus;
import in.gov.valberio.ec.ecmpapi.EcmpApiBusinessException;
import in.gov.valberio.ec.ecmpapi.EcmpApiService;
import in.gov.valberio.ec.ecmpapi.xml.Gps.GpsDataReadReq;
import in.gov.valberio.ec.ecmpapi.xml.Gps.GpsValidationResponse;
import in.gov.valberio.ec.ecmpapi.xml.operatorsync.OperatorCenterSyncErrorCode;
import in.gov.valberio.ec.ecmpapi.xml.operatorsync.OperatorCenterSyncResponse;
import in.gov.valberio.ec.ecmpapi.xml.operatorsync.OperatorCenterSyncResult;
import in.gov.valberio.ec.ecmpapi.xml.operatorsync.Result;
import in.gov.valberio.ec.escapi.GpsInfo;
import in.gov.valberio.ec.icas.preference.IOucDataStore;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.biometricsauth.BiometricsAuthService;
import in.gov.valberio.ec.service.opsync.OperatorSyncService;
import in.gov.valberio.ec.service.packetgenerator.xml.GpsDataType;
import in.gov.valberio.ec.service.session.ISessionService;
import in.gov.valberio.ec.service.session.model.ResumePassword;
import in.gov.valberio.ec.service.verification.VerificationService;
import in.gov.valberio.ec.ui.main.MainWinControl;
import in.gov.valberio.ec.ui.shared.VerificationGuard;
import in.gov.valberio.ec.ui.shared.l10n.MsgKeysOperatorSync;
import in.gov.valberio.litef.devapi.EventHandler;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IOnScreenDisplayAware;
import in.gov.valberio.litef.devapi.IVisualExecutionContext;
import in.gov.valberio.litef.devapi.ScaffoldPlacement;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;

import java.awt.Window;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OperatorSyncWidgetController implements IOnScreenDisplayAware,
		IOpSyncFormConstants {

	private static final Logger LOGGER = LoggerFactory
			.getLogger(OperatorSyncWidgetController.class);

	/**
	 * Static, so all instances of this controller share it. onOperatorSync writes it when the
	 * details window is composed, and otpSubmit reads it to close that window after a successful
	 * OTP. If composing fails, it keeps whatever value it held before.
	 */
	private static String detailsWinScaffoldId;

	private IResourceBundleContext rbCtxt;

	private ISessionService sessionService;

	private OperatorSyncService operatorSyncService;

	private IOnScreenDisplay osd;

	private BiometricsAuthService biometricsAuthService;

	private VerificationGuard verificationGuard;

	private MainWinControl mainWinCtrl;

	private IOucDataStore oucDataStore;

	private EcmpApiService ecmpApiService;

	/**
	 * @param oucDataStore the oucDataStore to set
	 */
	public void setOucDataStore(IOucDataStore oucDataStore) {
		this.oucDataStore = oucDataStore;
	}

	/**
	 * @param ecmpApiService the ecmpApiService to set
	 */
	public void setEcmpApiService(EcmpApiService ecmpApiService) {
		this.ecmpApiService = ecmpApiService;
	}

	/**
	 * @param sessionService
	 *            the sessionService to set
	 */
	public void setSessionService(ISessionService sessionService) {
		this.sessionService = sessionService;
	}

	/**
	 * @param biometricsAuthService
	 *            the biometricsAuthService to set
	 */
	public void setBiometricsAuthService(
			BiometricsAuthService biometricsAuthService) {
		this.biometricsAuthService = biometricsAuthService;
	}

	/**
	 * @param operatorSyncService
	 *            the operatorSyncService to set
	 */
	public void setOperatorSyncService(OperatorSyncService operatorSyncService) {
		this.operatorSyncService = operatorSyncService;
	}

	/**
	 * @param verificationGuard
	 *            the verificationGuard to set
	 */
	public void setVerificationGuard(VerificationGuard verificationGuard) {
		this.verificationGuard = verificationGuard;
	}

	/**
	 * @param mainWinCtrl
	 *            the mainWinCtrl to set
	 */
	public void setMainWinCtrl(MainWinControl mainWinCtrl) {
		this.mainWinCtrl = mainWinCtrl;
	}

	/**
	 * 
	 *			{@inheritDoc}
	 */
	@Override
	public void populateOnScreenDisplay(IOnScreenDisplay osd) {
		// Every event handler goes through this display handle, so it must be set before any event
		// arrives.
		this.osd = osd;
	}

	public final void setResourceBundleContext(IResourceBundleContext ctxt) {
		this.rbCtxt = ctxt;
	}

	/**
	 * Called when "Operator Sync" menu option is selected
	 * 
	 * @param evt
	 */
	@EventHandler(name = "hID_On_Operator_Sync", method = "actionPerformed")
	public void onOperatorSync(ILiteEvent evt) {

		// The execution context drives the progress message, and the helpers below tolerate it
		// being null.
		IVisualExecutionContext veCtxt = osd.getView(evt.getViewId())
				.getVisualExecutionContext();

		CIDRStatus status;
		showProgressBar(veCtxt, "Loading details for operator..");
		// Loading must succeed before the pre-sync request. A failure here returns before the
		// second try block, so its finally, which resets auto launch, does not run on this path.
		try {
			// Load operator details
			operatorSyncService.init();
		} catch (Exception e) {
			LOGGER.error("Fetching operator details failed", e);
			showErrorPopup(evt, veCtxt,
					"Failed to read operator details from Aadhaar Enrol Service Client");
			return;
		} finally {
			cancelProgressBar(veCtxt);
		}

		try {
			showProgressBar(veCtxt,
					"Syncing operator details with server. Please wait.");
			status = operatorSyncService.makePreSyncRequest();
			// Only an explicit SUCCESS moves on. A null status and any other status both fall to
			// the error branch, which logs them differently.
			if (null != status && status.equals(CIDRStatus.SUCCESS)) {
				cancelProgressBar(veCtxt);

				// Need to check if the verification is required
				if (!verificationGuard.verifyOnStartUp(
						VerificationService.Type.OperatorSync, evt)) {
					return;
				}

				try {
					detailsWinScaffoldId = osd
							.compose(evt.getScaffoldId(),
									"operatorDetailsSyncWin",
									"operatorDetailsSyncView");
					osd.display(detailsWinScaffoldId, ScaffoldPlacement.CENTERED);
				} catch (Exception e) {
					cancelProgressBar(veCtxt);
					LOGGER.warn("Operator Sync issue. ", e);
				}
			} else {
				if (null != status) {
					LOGGER.error("PreSync with Server failed with status "
							+ status.getDescription());
				} else {
					LOGGER.error("PreSync with Server failed with unknown status");
				}
				showErrorPopup(evt, veCtxt,
						"Failed to sync operator details with Server. Please try again.");
			}

		} catch (IOException e) {
			LOGGER.error("PreSync with Server failed with network exception", e);
			// The same network failure is worded as an online login failure when the sync was auto
			// launched, and as a sync failure otherwise.
			if (operatorSyncService.isAutoLaunchEnabled()) {
				showErrorPopup(
						evt,
						veCtxt,
						"Failed to perform online login due to network issue. Please check your internet connection and try again.");
			} else {
				showErrorPopup(
						evt,
						veCtxt,
						"Failed to sync operator details due to network issue. Please check your internet connection and try again.");
			}
		} catch (Exception e) {
			LOGGER.error("PreSync with Server failed", e);
			showErrorPopup(evt, veCtxt,
					"Failed to sync operator details with Server. Please try again.");
		} finally {
			// Runs on every exit from this try block, including the verification return, so auto
			// launch applies to one sync attempt only.
			operatorSyncService.setAutoLaunch(false);
			cancelProgressBar(veCtxt);
		}
	}

	/**
	 * Called when "Operator Sync" menu option is selected and user clicks on Submit button in OTP and Details window
	 * 
	 * @param evt
	 */
	@EventHandler(name = "hId_On_Operator_Sync_Otp_Details_Submit", method = "actionPerformed")
	public void opDetailsSubmit(ILiteEvent evt) {
		ILiteView view = osd.getView(evt.getViewId());
		IVisualExecutionContext veCtxt = view.getVisualExecutionContext();

		showProgressBar(veCtxt, "Processing operator details. Please wait.");
		try {
			OperatorCenterSyncResponse opSyncResponse = operatorSyncService
					.makeDetailsSubmitCall();

			// On FAILURE the handler shows the message and clears progress itself. The early
			// return then skips opening the OTP window, although the finally still runs.
			if (opSyncResponse.getResult().equals(Result.FAILURE)) {
				operatorSyncFailureHandler(evt, veCtxt, opSyncResponse);
				return;
			} else {
				LOGGER.debug("opSyncResponse" + opSyncResponse);
			}
		} catch (IOException e) {
			LOGGER.error("Operator Sync failed due to network error.", e);
			showErrorPopup(evt, veCtxt,
					"Operator Sync failed due to network error. Please try again.");
			return;
		} catch (EcmpApiBusinessException e) {
			LOGGER.error(e.getMessage());
			showErrorPopup(evt, veCtxt, e.getMessage());
			return;
		} catch (Exception e) {
			LOGGER.error("Error during Operator Sync", e);
			showErrorPopup(evt, veCtxt,
					"Operator Sync Failed. Please try again. " + e.getMessage());
			return;
		} finally {
			cancelProgressBar(veCtxt);
		}
		// This is reached only when every catch was skipped, meaning the submit call returned a
		// non-failure result.
		String otpWinScaffoldId = osd.compose("operatorOTPWin",
				"operatorOTPView");
		osd.display(otpWinScaffoldId, ScaffoldPlacement.CENTERED);
	}

	/**
	 * Called when "Operator Sync" menu option is selected and user clicks on Submit button in OTP window
	 * 
	 * @param evt
	 */
	@EventHandler(name = "hID_On_OpSync_Otp_Submit", method = "actionPerformed")
	public void otpSubmit(ILiteEvent evt) {
		LOGGER.info("OperatorSyncFormControl : otpSubmit : Start");
		// The OTP check happens before the session is cleared and before the try block. An invalid
		// entry leaves the session and the OTP window untouched so the user can retry.
		ResumePassword opSyncOtp = this.sessionService.getOperatorLoginDetails().getResumePassword();
		Window windowForScaffold=osd.getWindowForScaffold(evt.getScaffoldId());
		if (!opSyncOtp.isValid()) {
			L10nOptionPaneBuilder.getInstance().showError(opSyncOtp.getError(),
					windowForScaffold);
			return;
		}

		// Clear current session
		this.sessionService.clearCurrentSession();

		ILiteView view = osd.getView(evt.getViewId());
		IVisualExecutionContext veCtxt = view.getVisualExecutionContext();

		showProgressBar(veCtxt,
				"Verifying operator biometrics and OTP. Please wait.");
		// These flags steer the finally block and the generic error message. otpVerified picks
		// "Internal Error" over "Authentication Error", and authFailed decides whether the OTP
		// window stays open.
		boolean otpVerified = false;
		boolean authFailed = false;
		try {
			OperatorCenterSyncResponse opSyncResponse = operatorSyncService
					.makeOTPSubmitCall();

			if (opSyncResponse.getResult().equals(Result.FAILURE)) {
				operatorSyncFailureHandler(evt, veCtxt, opSyncResponse);

				// Don't dispose OTP window on authentication failure
				authFailed = opSyncResponse.getOperatorCenterSyncResults().get(0)
						.getErrorCode() == OperatorCenterSyncErrorCode.AUTH_FAILED;
				if (!authFailed) {
					osd.dispose(evt.getScaffoldId());
				}
				return;
			} else {
				otpVerified = true;
				try {
					// A failure while saving here is only logged. The flow still goes on to store
					// the session.
					operatorSyncService.saveOnOTPSubmit();
				} catch (Exception e) {
					cancelProgressBar(veCtxt);
					LOGGER.warn("Error: ", e);
				}

				try {
					operatorSyncService.saveSessionData(opSyncResponse
							.getSessionData());
				} catch (Exception e) {
					LOGGER.error("Unable to create session. ", e);
					cancelProgressBar(veCtxt);
					L10nOptionPaneBuilder
							.getInstance()
							.createErrorPane()
							.message("Unable to create session."
									+ e.getMessage()).title("Internal Error")
							.show(osd.getWindowForScaffold(evt.getScaffoldId()));
					return;
				}

				cancelProgressBar(veCtxt);
				// Onboard operators see the sync success text, and others see the online login
				// text. The title reads "Operator Sync Successful" either way.
				MsgKeysOperatorSync successMsgKey = this.sessionService
						.getOperatorCredentials().isOnboard() ? MsgKeysOperatorSync.OPERATOR_SYNC_SUCCESSFUL
						: MsgKeysOperatorSync.ONLINE_LOGIN_SUCCESSFUL;

				L10nOptionPaneBuilder
						.getInstance()
						.createInfoPane()
						.message(rbCtxt.getMessage(successMsgKey))
						.title("Operator Sync Successful")
						.show(osd.getWindowForScaffold(evt.getScaffoldId()));
				// The success popup is shown first, so the details window closes only after the
				// user dismisses it, if the pane is modal.
				osd.dispose(detailsWinScaffoldId);

				// Verify client type against the locally configured connect type
				try {
					// The path is relative to the working directory. The file content, without
					// surrounding whitespace, must match the session key ignoring case. A
					// missing or unreadable file raises an IOException, and the outer catch shows
					// it as a network error.
					String connectType = new String(Files.readAllBytes(Paths
							.get("./conf/connect.type"))).trim();
					if (connectType.equalsIgnoreCase(this.sessionService
							.getConnectTypeKey())) {
						LOGGER.info("Connect type from DB ::: "+ this.sessionService.getConnectTypeKey());
						LOGGER.info("Connect type from Local ::: "+ connectType);
						try {
							// This can return null, or leave latitude or longitude unset. Either
							// way the check below throws, and the catch below disables the buttons.
							GpsInfo gpsInfo = this.oucDataStore.getGpsInfo();
							GpsDataType gpsData = this.getGpsData(gpsInfo);
							if (gpsData == null || gpsData.getLatitude() == null
									|| gpsData.getLongitude() == null) {
								// This is thrown inside the inner try, so the inner catch handles
								// it: the buttons are disabled and no popup is shown.
								throw new IllegalStateException("GPS co-ordinates not captured");
							}

							GpsDataReadReq gpsDataReadReq = new GpsDataReadReq(); 
							// The stored values are sent as they are, without formatting or rounding.
							gpsDataReadReq.setLatitude(gpsInfo.getLatitude()); 
							gpsDataReadReq.setLongitude(gpsInfo.getLongitude()); 
							GpsValidationResponse gpsValidationResponse = this.ecmpApiService.makeGPSValidationApiCall(gpsDataReadReq);
							// Zero marks the position as invalid. Any other value counts as valid
							// and leads to the disclosure popup.
							if(gpsValidationResponse.getIntValidGPS()==0) {
								LOGGER.info("GPS co-ordinates are not valid: "+gpsData.getLatitude()+":"+gpsData.getLongitude()+":"+gpsData.getAltitude()+":"+System.currentTimeMillis());
								// A null owner window is passed here, unlike the other popups,
								// which attach to the event's scaffold window.
								L10nOptionPaneBuilder.getInstance().showError("GPS co-ordinates are not valid. Please capture it again", null);
								this.mainWinCtrl.disableButtonsAfterClientTypeError();
							} else {
								LOGGER.info("Valid GPS co-ordinates : "+gpsData.getLatitude()+":"+gpsData.getLongitude()+":"+gpsData.getAltitude()+":"+System.currentTimeMillis());
								this.mainWinCtrl.showOpDisclosurePopup();
							}
						} catch (Exception e) {
							LOGGER.info("GPS call failed", e);
							this.mainWinCtrl.disableButtonsAfterClientTypeError();
						}
					} else {
						this.mainWinCtrl.disableButtonsAfterClientTypeError();
						// This exception only carries the mismatch to the catch just below. That
						// catch shows the client verification message under a mismatch title.
						throw new UnsupportedOperationException();
					}
				} catch (UnsupportedOperationException e) {
					showErrorPopup(
							evt,
							veCtxt,
							rbCtxt.getMessage(MsgKeysOperatorSync.CLIENT_VERIFICATION_ERROR),
							"Client Type Mismatch Error");
					return;
				}
			}
		} catch (IOException e) {
			showErrorPopup(evt, veCtxt,
					"Operator Sync failed due to network error. Please try again. "+ e.getMessage(),
					"Network Error");
			return;
		} catch (Exception e) {
			// otpVerified is still false if the OTP call itself threw. In that case the localized
			// OTP verification error is shown rather than the exception text.
			LOGGER.error("Error during Operator Sync OTP submit", e);
			showErrorPopup(evt, veCtxt,
					otpVerified ? "Operator Sync Failed. Please try again. " + e.getMessage()
							: rbCtxt.getMessage(MsgKeysOperatorSync.OTP_VERIFICATION_ERROR),
					otpVerified ? "Internal Error" : "Authentication Error");
			return;
		} finally {
			// Disposes the OTP window on every path past the validity check, including the early
			// returns, except an authentication failure, which keeps it open for another try.
			if (!authFailed) {
				osd.dispose(evt.getScaffoldId());
			}
		}
	}

	/**
	 *  GPS Data type
	 * 
	 * @param gpsInfo the position read from the station store
	 * @return gpsDataType
	 */
  private GpsDataType getGpsData(GpsInfo gpsInfo) {
		// The result is null only for the all -1 sentinel. Otherwise each negative component is
		// left unset: for example, lat 12.5, lon -77.2 and alt 900 give a latitude of "00012.50",
		// no longitude and an altitude of "00900.00", and otpSubmit then rejects the missing
		// longitude.
		GpsDataType gpsDataType = new GpsDataType();

		float lat = gpsInfo.getLatitude();
		float lon = gpsInfo.getLongitude();
		float alt = gpsInfo.getAltitude();
		// Exact float comparison works here because -1.00f is exactly representable, so only a
		// stored sentinel of exactly -1 matches.
		if(lat == -1.00f && lon == -1.00f && alt == -1.00f){
			return null;
		}
		if (lat >= 0) {
			gpsDataType.setLatitude(GPS_FORMAT.format(lat));
		}
		if (lon >= 0) {
			gpsDataType.setLongitude(GPS_FORMAT.format(lon));
		}
		if (alt >= 0) {
			gpsDataType.setAltitude(GPS_FORMAT.format(alt));
		}
		return gpsDataType;
	}

	/**
	 * Pads to at least five integer digits and keeps two decimals. For example, 7.5f becomes
	 * "00007.50" and 12.9716f becomes "00012.97".
	 */
	private static final DecimalFormat GPS_FORMAT = new DecimalFormat("00000.00");
	
	
	private void operatorSyncFailureHandler(ILiteEvent evt,
			IVisualExecutionContext veCtxt,
			OperatorCenterSyncResponse opSyncResponse) {
		cancelProgressBar(veCtxt);
		List<OperatorCenterSyncResult> list = opSyncResponse
				.getOperatorCenterSyncResults();
		LOGGER.info("list::" + list);
		// Only the first result is reported, and an empty list would fail here.
		OperatorCenterSyncResult result = list.get(0);
		LOGGER.info("list result::" + result);
		// Tests the code's value for blankness but appends the code itself. A blank value leaves
		// only "Operator Sync failed. Please try again".
		String errorCode=StringUtils.isNotBlank(result.getErrorCode().value())? (" due to " + result.getErrorCode()) : "";
		String message = "Operator Sync failed" + errorCode + ". Please try again";
		String resultErrorMessage = result.getErrorMessage();
		String opSyncResponseErrorMessage = opSyncResponse.getErrorMessage();
		// The per-result message replaces the generic text. The response-level message is then put
		// on a line above it unless the two are equal. For example, "Auth failed" and "Invalid
		// OTP" give "Auth failed \nInvalid OTP".
		if (StringUtils.isNotBlank(resultErrorMessage)) {
			message = resultErrorMessage;
		}
		if (StringUtils.isNotBlank(opSyncResponseErrorMessage)
				&& !opSyncResponseErrorMessage.equals(resultErrorMessage)) {
			message = opSyncResponseErrorMessage + " \n" + message;
		}
		LOGGER.error("Operator Sync Failed, " + message + ", "
				+ result.getErrorCode() + ", ErrorCodeType: "
				+ opSyncResponse.getErrorCodeType());
		L10nOptionPaneBuilder.getInstance().createErrorPane()
				.message(message).title("Authentication Error")
				.show(osd.getWindowForScaffold(evt.getScaffoldId()));
	}

	private void cancelProgressBar(IVisualExecutionContext veCtxt) {
		if (veCtxt != null) {
			veCtxt.cancel();
		}
	}

	private void showProgressBar(IVisualExecutionContext veCtxt, String message) {
		if (veCtxt != null) {
			// Resetting before setting the message reuses the same context for several steps
			// within one handler.
			veCtxt.reset();
			veCtxt.setMessage(message);
		}
	}

	private void showErrorPopup(ILiteEvent evt, IVisualExecutionContext veCtxt,
			String message, String title) {
		// Both popup helpers clear progress first, so callers may call them without cancelling the
		// progress message.
		cancelProgressBar(veCtxt);
		L10nOptionPaneBuilder
				.getInstance()
				.createErrorPane()
				.message(message)
				.title(title)
				.show(osd.getWindowForScaffold(evt.getScaffoldId()));
	}

	private void showErrorPopup(ILiteEvent evt, IVisualExecutionContext veCtxt,
			String message) {
		cancelProgressBar(veCtxt);
		L10nOptionPaneBuilder.getInstance().showError(message,
				osd.getWindowForScaffold(evt.getScaffoldId()));
	}

	@EventHandler(name = "hID_On_OpSync_Otp_Submit_Escape", method = "actionPerformed")
	public void onOtpSubmitEscCloseWin(ILiteEvent evt) {
		disposeView(evt);
		// Closing the OTP window clears only biometric state, so data loaded by the sync service
		// stays.
		biometricsAuthService.clear();
	}

	@EventHandler(name = "hID_On_Operator_Sync_Escape", method = "actionPerformed")
	public void onEscCloseWin(ILiteEvent evt) {
		disposeView(evt);
		// Escaping the sync window also clears the sync service, so the next sync starts again
		// from init.
		operatorSyncService.clear();
		biometricsAuthService.clear();
	}

	private void disposeView(ILiteEvent evt) {
		String scaffoldId = evt.getScaffoldId();
 		osd.dispose(scaffoldId);
	}

}
