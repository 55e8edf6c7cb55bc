/*
 * Handles the events of the packet-confirm screen and of its PAC child window. Opening the PAC
 * window composes a child scaffold and centers it. Validating reads the entered code, calls the
 * payment service, and on success enables the print and attach controls on the parent view before
 * closing itself. Completing the enrolment checks the local connect type against the session,
 * saves the packet and records the transaction time. It then closes the window and fires a
 * main-window event chosen by the update type, whether or not saving succeeded. Services and
 * display arrive through setters and aware callbacks before any handler runs.
 */
package in.gov.valberio.ec.ui.enrol.packetconfirm;

import in.gov.valberio.ec.escapi.DateMismatchException;
import in.gov.valberio.ec.escapi.DerbyDbException;
import in.gov.valberio.ec.escapi.DocumentDetailsException;
import in.gov.valberio.ec.escapi.LanguageCodeMissingException;
import in.gov.valberio.ec.escapi.StationInfoStoreException;
import in.gov.valberio.ec.icas.error.ClientException;
import in.gov.valberio.ec.icas.preference.IPreferenceStore;
import in.gov.valberio.ec.icas.preference.IPreferenceStoreAware;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.autosyncupload.IAutoSyncUploadService;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.UpdateType;
import in.gov.valberio.ec.service.pac.PaymentAuthException;
import in.gov.valberio.ec.service.pac.PaymentAuthService;
import in.gov.valberio.ec.service.presync.IPreSyncPreference;
import in.gov.valberio.ec.service.receipt.PrintReceiptDocNameException;
import in.gov.valberio.ec.service.receipt.ReceiptService;
import in.gov.valberio.ec.service.session.ISessionService;
import in.gov.valberio.ec.ui.shared.l10n.MsgKeysILV;
import in.gov.valberio.litef.devapi.EventHandler;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.IEventContextAware;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.devapi.ILiteScaffold;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IOnScreenDisplayAware;
import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.litef.devapi.IVisualExecutionContext;
import in.gov.valberio.litef.devapi.ScaffoldPlacement;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PacketConfirmControl implements
		IOnScreenDisplayAware, IEventContextAware, IPacketConfirmConstants, IPACConstant, IPreferenceStoreAware {

	private static final Logger LOGGER = LoggerFactory.getLogger(PacketConfirmControl.class);
	
	private PaymentAuthService paymentAuthService;

	private IResourceBundleContext rbCtxt;
	
	/**
	 * Set through populateOnScreenDisplay. Every handler uses it to find views, scaffolds and
	 * dialog parent windows.
	 */
	private IOnScreenDisplay osd;

	private IEventContext evtCtxt;

	private EnrollmentService enrollmentService;

	private IAutoSyncUploadService autoSyncUploadService;
	
	/**
	 * The last enrolment time lives here, and prefStore is saved after it changes, so both must be
	 * set before an enrolment is completed.
	 */
	private IPreSyncPreference preSyncPref;

	private IPreferenceStore prefStore;

	private ReceiptService receiptService;

	private ISessionService sessionService;

	
	/**
	 * @return the sessionService
	 */
	public ISessionService getSessionService() {
		return sessionService;
	}

	/**
	 * @param sessionService the sessionService to set
	 */
	public void setSessionService(ISessionService sessionService) {
		this.sessionService = sessionService;
	}

	/**
	 * @param receiptService the receiptService to set
	 */
	public void setReceiptService(ReceiptService receiptService) {
		this.receiptService = receiptService;
	}

	public void setPaymentAuthService(PaymentAuthService paymentAuthService) {
		this.paymentAuthService = paymentAuthService;
	}
	
	public void setResourceBundleContext(IResourceBundleContext ctxt) {
		rbCtxt = ctxt;
	}

	@Override
	public void populateOnScreenDisplay(IOnScreenDisplay osd) {
		this.osd = osd;
	}

	@Override
	public void populateEventContext(IEventContext ctxt) {
		this.evtCtxt = ctxt;
	}

	public void setEnrollmentService(EnrollmentService enrollmentService) {
		this.enrollmentService = enrollmentService;
	}

	public void setAutoSyncUploadService(IAutoSyncUploadService autoSyncUploadService) {
		this.autoSyncUploadService = autoSyncUploadService;
	}


	public final void setPreSyncPreference(IPreSyncPreference preSyncPref) {
		this.preSyncPref = preSyncPref;
	}

	@Override
	public void setPreferenceStore(IPreferenceStore store) {
		this.prefStore = store;
	}
	
	@EventHandler(name = HID_VALIDATE_PAC_SHOW_WIN, method = "actionPerformed")
	public void onValidatePacShowWin(ILiteEvent evt) {
		LOGGER.info("validatePacShowWin started");
		// The PAC window is composed as a child of the event's scaffold. validatePac later reaches
		// back to this parent through getParentId.
		String scafId = osd.compose(evt.getScaffoldId(), "pacWin", "pacView");
		osd.display(scafId, ScaffoldPlacement.CENTERED);
		LOGGER.info("validatePacShowWin Ends");
	}

	@EventHandler(name = HID_PRINT_RECEIPT, method = "actionPerformed")
	public void onPrintReceipt(ILiteEvent evt) {
		// Complete Enrollment is disabled before printing, and nothing here enables it again, even
		// when printing fails.
		Map<String, IViewElement> eMap = osd.getView(evt.getViewId())
				.getElementMap();
		eMap.get(EID_COMPLETE_ENROLLMENT).set("enable",false);
		// The cast unboxes the property value, so a null value would throw before printing starts.
		boolean localLang = (Boolean) eMap.get(EID_CONFIRM_LOC_PRINT_OPT).get("isSelected");
		// When an exception is caught, status stays false, so each specific dialog is followed by
		// the generic print error below. That generic error also shows on its own when the service
		// returns false.
		boolean status=false;
		try {
			status = receiptService.printEnrolmentReceipt(localLang);
		} catch (PrintReceiptDocNameException e) {
			LOGGER.info("Failed to get uploaded document list",e);
			L10nOptionPaneBuilder.getInstance().showError(
					"Failed to get uploaded document list information from Enrol Service Client. Please try again.",
					osd.getWindowForScaffold(evt.getScaffoldId()), new Object[] {});
		} catch (StationInfoStoreException e) {
			LOGGER.info("Failed to store/retrieve information from Enrol Service Client!!!",e);
			L10nOptionPaneBuilder.getInstance().showError(
					"Failed to store/retrieve information from Enrol Service Client. Please try again.",
					osd.getWindowForScaffold(evt.getScaffoldId()), new Object[] {});
		} catch (IOException e) {
			LOGGER.info("Failed to connect to Enrol Service Client!!!",e.getStackTrace());
			L10nOptionPaneBuilder.getInstance().showError(
					"Failed to connect to Enrol Service Client. Make sure it is running.",
					osd.getWindowForScaffold(evt.getScaffoldId()), new Object[] {});
		}
		if(!status){
			L10nOptionPaneBuilder.getInstance().showError(
					"Error encountered during print. Please try again.",
					osd.getWindowForScaffold(evt.getScaffoldId()), new Object[] {});
		}
	}

	@EventHandler(name = HID_COMPLETE_ENROLLMENT, method = "actionPerformed")
	public void onCompleteEnrollment(ILiteEvent evt) {
		LOGGER.info("Packet Creation started for EID: "
				+ enrollmentService.getEnrolId());
		// The progress message is set on this view's execution context. Every catch branch cancels
		// it before showing its dialog.
		IVisualExecutionContext veCtxt = osd.getView(evt.getViewId())
				.getVisualExecutionContext();
		veCtxt.reset();
		veCtxt.setMessage("Saving enrolment details. Please wait.");
		// This call comes before the connect-type check, so it runs even when the save later
		// fails.
		this.paymentAuthService.resetPacValidation();

		try {
			// The local file, trimmed of surrounding whitespace such as a trailing newline, must
			// equal the session's connect type, ignoring case; a mismatch goes to the
			// UnsupportedOperationException branch.
			String connectType=new String(Files.readAllBytes(Paths.get("./conf/connect.type"))).trim();
			if(!connectType.equalsIgnoreCase(this.sessionService.getConnectTypeKey())){
				throw new UnsupportedOperationException(); 
			}
			// Both values are logged only after they match, so a mismatch leaves neither in the
			// log.
			LOGGER.info("Connect type from DB ::: "+this.sessionService.getConnectTypeKey());
			LOGGER.info("Connect type from Local ::: "+connectType);
			// If savePacket throws, updateLastTransactionTime is skipped and the stored time stays
			// unchanged.
			autoSyncUploadService.savePacket();
			updateLastTransactionTime();
			LOGGER.info("Successfully created packet for EID: "
					+ enrollmentService.getEnrolId());
		} catch (IOException e) {
			veCtxt.cancel();
			LOGGER.info("Failed to connect to Enrol Service Client!!!",e.getStackTrace());
			L10nOptionPaneBuilder.getInstance().showError(
					"Failed to connect to Enrol Service Client. Make sure it is running.",
					osd.getWindowForScaffold(evt.getScaffoldId()), new Object[] {});
		} catch (StationInfoStoreException e) {
			veCtxt.cancel();
			LOGGER.info("Failed to store/retrieve information from Enrol Service Client!!!",e);
			L10nOptionPaneBuilder.getInstance().showError(
					"Failed to store/retrieve information from Enrol Service Client. Please try again.",
					osd.getWindowForScaffold(evt.getScaffoldId()), new Object[] {});
		} catch (UnsupportedOperationException e) {
			veCtxt.cancel();
			L10nOptionPaneBuilder.getInstance().showError(
					"Client Type Mismatch Error. This enrolment is now invalid and has been deleted. Please do the enrolment again.",
					osd.getWindowForScaffold(evt.getScaffoldId()), new Object[] {});
		}catch (DocumentDetailsException e) {
			veCtxt.cancel();
			String errMsg="POA / POI Document Name/Doc ID missing while creating enrolment. This enrolment is now invalid and has been deleted. Please do the enrolment again.";
			LOGGER.error(errMsg);
			L10nOptionPaneBuilder.getInstance().showError(
					errMsg,
					osd.getWindowForScaffold(evt.getScaffoldId()), new Object[] {});
			
		} catch (LanguageCodeMissingException e) {
			veCtxt.cancel();
			String errMsg="Language Code is missing while creating enrolment. This enrolment is now invalid and has been deleted. Please do the enrolment again.";
			LOGGER.error(errMsg);
			L10nOptionPaneBuilder.getInstance().showError(
					errMsg,
					osd.getWindowForScaffold(evt.getScaffoldId()), new Object[] {});
			
		} catch (DateMismatchException e) {
			veCtxt.cancel();
			String errMsg="Enrolment date and system date are mismatch. This enrollment is now invalid and has been deleted. Please do the enrollment again.";
			LOGGER.error(errMsg);
			L10nOptionPaneBuilder.getInstance().showError(
					errMsg,
					osd.getWindowForScaffold(evt.getScaffoldId()), new Object[] {});
			
		}catch (DerbyDbException e) {
			veCtxt.cancel();
			// Unlike the other branches, this message treats the enrolment as valid. Only the
			// caught type picks the wording.
			String errMsg="This enrolment is valid, error has occurred while updating local Derby DB details. Please do the next enrolment.";
			LOGGER.error(errMsg);
			L10nOptionPaneBuilder.getInstance().showError(
					errMsg,
					osd.getWindowForScaffold(evt.getScaffoldId()), new Object[] {});
			
		}catch (ClientException e) {
			
			veCtxt.cancel();
			String errMsg="This enrollment is now invalid missing mandatory fields and has been deleted. Please do the enrollment again.";
			LOGGER.error(errMsg);
			L10nOptionPaneBuilder.getInstance().showError(
					errMsg,
					osd.getWindowForScaffold(evt.getScaffoldId()), new Object[] {});
			
		}catch (Exception e) {
			veCtxt.cancel();
			String errMsg="Error occurred while creating enrolment. This enrolment is " +
					"now invalid and has been deleted. Please do the enrolment again.";
			LOGGER.error(errMsg+","+e.getMessage());
			L10nOptionPaneBuilder.getInstance().showError(
					errMsg,
					osd.getWindowForScaffold(evt.getScaffoldId()), new Object[] {});
		}
		// Reached after success and after every caught failure, so the window is disposed and a
		// main-window event fires either way.
		closeWindow(evt);
		UpdateType updateType=enrollmentService.getUpdateType();
		String mainwinEnrolEvent;
		
		// A null update type would throw NullPointerException here, after the window is already
		// closed. A type that is not listed falls back to the same event as NEW_ENROLLMENT.
		switch (updateType) {
		case APPOINTMENT_UPDATE:
			mainwinEnrolEvent="hID_MainWin_Appointment_Enrol";
			break;
		case ONLINE_UPDATE:
			mainwinEnrolEvent="hID_MainWin_Online_Uenrol";
			break;
			case OFFLINE_UPDATE:
				mainwinEnrolEvent="hID_MainWin_Uenrol";
			break;
		case NEW_ENROLLMENT:
			mainwinEnrolEvent="hID_MainWin_Enrol";
			break;

			case ONLINE_DOC_UPDATE:
				mainwinEnrolEvent="hID_MainWin_Online_Doc_Uenrol";
				break;
			case OFFLINE_DOC_UPDATE:
				mainwinEnrolEvent="hID_MainWin_Offline_Doc_Uenrol";
				break;

		default:
			mainwinEnrolEvent="hID_MainWin_Enrol";
			break;
		}
		evtCtxt.fireGenericEvent(mainwinEnrolEvent, new Object[] {});


	}
	
	/**
	 * Stores the current time only when it is later than the stored value, so a clock set backward
	 * never lowers it. For example, with 1000 stored, a time of 900 saves nothing, while 1200 is
	 * stored and the preference store is saved.
	 */
	public void updateLastTransactionTime() {
		long lastTransTime = System.currentTimeMillis();
		long prevTransactionOn = preSyncPref.getLastEnrolmentTime();
		
		if(lastTransTime>prevTransactionOn){
		preSyncPref.setLastEnrolmentTime(lastTransTime);
		prefStore.save();
		}

	}
	
	/**
	 * Disposes the scaffold the event came from. Shared by PAC cancel, PAC success and enrolment
	 * completion.
	 */
	private void closeWindow(ILiteEvent evt) {
		osd.dispose(evt.getScaffoldId());
	}
	

	/**
	 * Cancel in the PAC window closes it without touching the parent view.
	 */
	@EventHandler(name = HID_PAC_CLOSE_WIN, method = "actionPerformed")
	public void onPacCloseWin(ILiteEvent evt) {
		closeWindow(evt);
	}
	
	@EventHandler(name = HID_VALIDATE_PAC_WIN, method = "actionPerformed")
	public void validatePac(ILiteEvent evt) {
		LOGGER.info("Payment Validation started");
		IVisualExecutionContext veCtxt = osd.getView(evt.getViewId())
				.getVisualExecutionContext();
		ILiteScaffold scaff = osd.getScaffold(evt.getScaffoldId());
		// The code is read from the view registered on the event's scaffold, through the exported
		// PAC field's text property.
		Map<String, IViewElement> eMap = osd.getView(scaff.getViewId())
				.getElementMap();
		String pacCode = (String) eMap.get(EID_OSI_PAC_CODE).get("text");
		
		// Null, empty and whitespace-only codes all count as blank. The field shows the
		// mandatory-field notification, and the payment service is never called.
		if (StringUtils.isBlank(pacCode)) {
			eMap.get(EID_OSI_PAC_CODE).mset(
					"notify",
					new Object[] { "error",
							rbCtxt.getMessage(MsgKeysILV.MANDATORY, new Object[] {}) });
			return;
		}
		
		// The execution context may be null, so every use of it is guarded.
		if(veCtxt!=null){
			veCtxt.reset();
			veCtxt.setMessage("Validating Pac code.Please wait.");
		}

		try {
			// If makePayment returns normally, the code is accepted. A PaymentAuthException skips
			// all of the parent-view updates below.
			this.paymentAuthService.makePayment(pacCode);
			if(veCtxt!=null)
			veCtxt.cancel();
			// The parent scaffold is the window this PAC window was composed from. There the
			// Validate PAC control is disabled and relabelled, and attaching documents and
			// printing the receipt are enabled.
			Map<String, IViewElement> packetConfirmElementMap = osd.getView(osd.getScaffold(scaff.getParentId()).getViewId())
					.getElementMap();
			packetConfirmElementMap.get(EID_VALIDATE_PAC).set("enable",false);
			packetConfirmElementMap.get(EID_VALIDATE_PAC).set("text","PAC Validated");
			packetConfirmElementMap.get(EID_ATTACH_DOCUMENTS).set("enable",true);
			packetConfirmElementMap.get(EID_PRINT_RECEIPT).set("enable",true);
			L10nOptionPaneBuilder.getInstance().showInfo(
					"PAC Validation Successful.",
					osd.getWindowForScaffold(evt.getScaffoldId()), new Object[] {});
			// The PAC window closes only on success. After an error it stays open so the code can
			// be retried.
			closeWindow(evt);
		} catch (PaymentAuthException e) {
			if(veCtxt!=null)
			veCtxt.cancel();
			String errorMsg = null;
			// Some types show the exception's own message, and the rest get fixed text. A type not
			// listed leaves errorMsg null, and that null is logged and passed to the dialog as it
			// is.
			switch (e.getExceptionType()) {
			case APIUrlMissing:
				errorMsg = "Payment API Url is empty. Please contact UIDAI support";
				break;
			case APIKeyMissing:
				errorMsg = "Payment API Key is empty. Please contact UIDAI support";
				break;
			case APIKeyVersionMissing:
				errorMsg = "Payment API Key Version is empty. Please contact UIDAI support";
				break;
			case InvalidResponseSignature:
				errorMsg = "Failed to validate pac response signature. Please try again.";
				break;
			case InvalidResponseAPIKeyVersion:
				errorMsg = "Failed to validate pac response api key version. Please try again.";
				break;
			case ServiceUnavailable:
				errorMsg = "Failed to process the request. Please try again.";
				break;
			case NotAcceptable:
				errorMsg = e.getMessage();
				break;
			case BadRequest:
				errorMsg = e.getMessage();
				break;
			case InternalError:
				errorMsg = "Internal error. Please try again.";
				break;
			case NetworkError:
				errorMsg = "Payment Verification failed. Please check your internet connection and try again.";
				break;
			case ServerError:
				errorMsg = e.getMessage();
				break;
			case AuthorizationFailure:
				errorMsg = e.getMessage();
				break;
			case InvalidRequest:
				errorMsg = e.getMessage();
				break;
			case ServerNotFound:
				errorMsg = "Server not found. Please contact UIDAI support.";
				break;
			default:
				break;
			}
			LOGGER.error(errorMsg);
			L10nOptionPaneBuilder.getInstance().showError(
					errorMsg,
					osd.getWindowForScaffold(evt.getScaffoldId()), new Object[] {});
		}
	}

}
