/*
 * Starts an online enrolment or update from the operator's side. It checks the operator session,
 * shows the transaction-type screen, records the resident and transaction chosen there, and sets
 * enrolment flags on the shared EnrollmentService. It then asks for consent, fetches a profile or
 * requests a new SID over gRPC. Handlers share state through fields such as mainEvent,
 * residentInfo, transactionType and the flags showTransactionPage and operatorLogout, so a later
 * handler depends on what an earlier one stored. SID generation blocks the calling thread on a
 * latch for up to 25 seconds while the gRPC callbacks store the SID and open the enrolment screen
 * or the consent popup. Cancelling, logging out and mode selection all drop an open SID through
 * cancelDemo, whose success callback may reopen the transaction screen.
 */
package in.gov.valberio.ec.ui.onlineupdate.start;

import com.google.common.base.Strings;

import in.gov.valberio.ec.biometrics.device.IClientDeviceManager;
import in.gov.valberio.ec.ecmpapi.xml.genericotp.GenerateOtpResponse;
import in.gov.valberio.ec.escapi.StationInfoStoreException;
import in.gov.valberio.ec.grpc.GrpcService;
import in.gov.valberio.ec.icas.preference.IOucDataStore;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.icas.util.ApplicationVersion;
import in.gov.valberio.ec.oauthapi.OnlineGatewayException;
import in.gov.valberio.ec.oauthapi.exception.ErrorCodes;
import in.gov.valberio.ec.oauthapi.json.UosResponse;
import in.gov.valberio.ec.oauthapi.json.countapi.CountLimitData;
import in.gov.valberio.ec.oauthapi.json.countapi.UpdateCountResponse;
import in.gov.valberio.ec.oauthapi.json.srnapi.AgeGroup;
import in.gov.valberio.ec.oauthapi.json.srnapi.RequestSubType;
import in.gov.valberio.ec.oauthapi.json.srnapi.RequestType;
import in.gov.valberio.ec.oauthapi.json.srnapi.ResidentType;
import in.gov.valberio.ec.oauthapi.token.TokenManager;
import in.gov.valberio.ec.protobuf.UcDemographicServiceProto;
import in.gov.valberio.ec.protobuf.UosProto;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.Email;
import in.gov.valberio.ec.service.enrollment.model.FieldsUpdateCount;
import in.gov.valberio.ec.service.enrollment.model.Mobile;
import in.gov.valberio.ec.service.enrollment.model.ResidentInfo;
import in.gov.valberio.ec.ui.oponlinelogin.gps.GeoData;
import in.gov.valberio.ec.service.isd.ISD;
import in.gov.valberio.ec.service.pincode.IPinCodeService;
import in.gov.valberio.ec.service.registration.IRegistrationService;
import in.gov.valberio.ec.telemetry.TelemetryService;
import in.gov.valberio.ec.ui.biologin.LogoutResponse;
import in.gov.valberio.ec.ui.enrol.operator.TransactionType;
import in.gov.valberio.ec.ui.enrol.resident.IResidentLoginConstants;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.main.UnsavedTracker;
import in.gov.valberio.ec.ui.oponlinelogin.IOperatorOnlineLoginConstants;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysMainWin;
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
import in.gov.valberio.swing.l10n.L10nDecorator;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementing the two Aware interfaces lets the UI framework inject the on-screen display and the
 * event context through populateOnScreenDisplay and populateEventContext. The annotated public
 * methods are the event entry points, and the private methods are the steps they share.
 */
public class OnlineUpdateStartControl implements IOnScreenDisplayAware, IEventContextAware, IOperatorOnlineLoginConstants, IResidentLoginConstants {

    private static final Logger LOGGER = LoggerFactory.getLogger(OnlineUpdateStartControl.class);
    private EnrollmentService enrollmentService;
    private IClientDeviceManager cdm;
    private IResourceBundleContext enrolRbCtxt;
    private UnsavedTracker tracker;
    private IOnScreenDisplay osd;
    private IEventContext evtCtxt;
    /**
     * Holds the most recent event seen by several handlers. Later code uses its source component
     * as the parent of warning dialogs, and passes the event as the first element of every
     * hID_Enrol generic event this class fires.
     */
    private ILiteEvent mainEvent;
    private IPinCodeService pinCodeService;
    private IOucDataStore oucDataStore;
    private TransactionType transactionType;
    private TokenManager opTokenManager;
    /**
     * Holds the resident consent session. Whether it is valid decides between showing the consent
     * popup and going straight to the profile fetch, and cancelDemo invalidates it when a
     * transaction is dropped.
     */
    private TokenManager consentTokenManager;
    private IRegistrationService registrationService;
    /**
     * Guards testTranx so that it composes the transaction screen only once. testTranx2 and
     * showModeSelectionPage reset it to false.
     */
    private boolean firstLogin;
    /**
     * When this is true, a successful cancellation in cancelDemo returns to the transaction-type
     * screen. displayTransactionWin and testTranx set it; showModeSelectionPage and operatorLogout
     * clear it.
     */
    private boolean showTransactionPage;
    /**
     * When this is true, cancelDemo skips the unsaved-changes prompt from tracker.selectEnrolUC,
     * so a logout can drop the open SID without asking.
     */
    private boolean operatorLogout;
    /**
     * Built in displayTransactionWin from the source of the triggering event. After an SID is
     * issued, handleSrnResponse passes it to the email and mobile resend-OTP listeners, so it
     * stays null until displayTransactionWin has run once.
     */
    private ActionEvent dummyActionEvent;


    /**
     * Shared gRPC client. onSelectOnlineNewEnrolment sets its services URL and operator token
     * before any SID request. The transaction ID and the consent token manager are set later by
     * obtainSId and afterConsent.
     */
    GrpcService grpcService = GrpcService.getInst();

    /**
     * Taken from the extra parameters of the transaction_selected event.
     * onSelectOnlineNewEnrolment and handleSrnResponse dereference it, so transactionSelected must
     * run before they do.
     */
    ResidentInfo residentInfo;

    public void setClientDeviceManager(IClientDeviceManager cdm) {
        this.cdm = cdm;
    }


    /**
     * Entry to the transaction-type screen. If no operator is logged in, it shows a warning and
     * stops. If an SID is still open, it hands off to cancelDemo, and because showTransactionPage
     * was just set to true, the cancel callback calls back in here with an empty SID. Otherwise it
     * starts a fresh UC enrolment and shows the screen.
     */
    @EventHandler(name = "operatorTransactionType", method = "actionPerformed")
    public void displayTransactionWin(ILiteEvent evt) {
        mainEvent = evt;
        showTransactionPage = true;
        // The synthetic event keeps the original source component so that listeners invoked later
        // with it can anchor their dialogs to the same window.
        dummyActionEvent = new ActionEvent(evt.getEvent().getSource(), 1, "actionPerformed");
        if(!opTokenManager.isValid()){
            LOGGER.info("Operator not logged in");
            L10nOptionPaneBuilder
                    .getInstance()
                    .showWarningUC(
                            "Operator needs to be logged in for online update",
                            (Component) evt.getEvent().getSource());
            return;
        }
        // With an open SID, cancelDemo runs first. On success it clears the SID and re-enters this
        // method, which then reaches the fresh-enrolment branch below instead of looping.
        if (enrollmentService.getSid() != null && !enrollmentService.getSid().isEmpty()) {
            cancelDemo(evt);
            return;
        }
        enrollmentService.initiateUcEnrollment(enrollmentService.isPACValidationRequired());
        // Any non-null SID left after initiation is reset to the empty string, so the
        // null-or-empty checks used elsewhere treat the transaction as fresh.
        if(enrollmentService.getSid() !=null){
            enrollmentService.setSid("");
        }
        // Composes a blank main window, sets its header label and then swaps the view to the
        // transaction-type view inside the same scaffold.
        String sId = osd.compose("mainWin", "blankView");
        ILiteScaffold scaffold = osd.getScaffold(sId);
        scaffold.getElementMap().get("hID_MainWin_Header").set("text", LabelKeysMainWin.TRNX_TYPE);

        osd.recompose(sId, "transactionTypeView");
    }


    /**
     * Only records the event, so that later handlers have a dialog parent and an hID_Enrol
     * payload.
     */
    @GenericEventHandler("get_event")
    public void getMainEvent(ILiteEvent evt) {
        mainEvent = evt;
    }

    /**
     * Receives the resident details and the transaction type picked on the transaction screen,
     * then routes to one of four paths. This is the only handler that fills residentInfo and
     * transactionType.
     */
    @EventHandler(name = "transaction_selected", method = "actionPerformed")
    public void transactionSelected(ILiteEvent evt) {
        mainEvent = evt;
        // Both casts assume the sender put a ResidentInfo and a TransactionType under these keys.
        // A missing key leaves the field null, and the later dereferences fail.
        residentInfo = (ResidentInfo) evt.getExtraParameters().get("residentInfo");
        transactionType = (TransactionType) evt.getExtraParameters().get("transactionType");
        enrollmentService.getOauthGwApiService().clearTransactionId();
        // A stored biometric consent token that is no longer valid is invalidated, so that the
        // validity checks below start from a cleared state.
        if(consentTokenManager.getBioAuthToken()!=null && !consentTokenManager.getBioAuthToken().isEmpty() && !consentTokenManager.isValid()){
            consentTokenManager.invalidate();
        }


        // The routes are chosen in this order. With no SID, it begins a new enrolment. A HOF-based
        // resident without valid consent gets the consent latch and popup. A HOF-based resident
        // with valid consent goes straight to afterConsent for the profile fetch. Anything else
        // goes to obtainSid with the existing SID. Each route receives a null event.
        if (Strings.isNullOrEmpty(enrollmentService.getSid())) {
            // SID is not generated therefore can't check if HOF is valid.
            onSelectOnlineNewEnrolment(null);
        } else if (residentInfo.isHofBased() && !consentTokenManager.isValid()) {
            // If no valid consent token then take HOF consent
            consentInitialise(null);
            // consentInitialise runs first, so that the latch and its waiting task exist before
            // the popup that completes the consent is on screen.
            displayConsent(null); // capture consent
        } else if (residentInfo.isHofBased() && consentTokenManager.isValid()) {
            // Else do profile fetch and proceed further
            afterConsent(null);
        } else {
            obtainSid(null);
        }
    }

    /**
     * Sets the mobile ISD code to the ISD service's default before starting the same flow as a new
     * online enrolment.
     */
    @GenericEventHandler("hID_Online_Enrol")
    public void initAppointmentEnrol(ILiteEvent evt) {
        enrollmentService.getDemoContactDetails().getMobile().setIsdCode(
                enrollmentService.getIsdService().getDefaultSelect().getISDCode()
        );
        onSelectOnlineNewEnrolment(evt);
    }

    /**
     * Resets the in-memory enrolment, checks GPS in production, configures gRPC, copies resident
     * and transaction flags into EnrollmentService, then requests or reuses an SID through
     * obtainSid. It reads residentInfo and transactionType, so transactionSelected must have set
     * them first.
     */
    @EventHandler(name = "hID_Online_Enrol", method = "actionPerformed")
    public void onSelectOnlineNewEnrolment(ILiteEvent evt) {
        enrollmentService.clearMemory();
        // Production is the registered-device environment equal to "P", compared ignoring case.
        // Only then is a valid GPS fix required.
        boolean isProd = cdm.getRegisteredDeviceManager().getRdManagerPreference().getRegisteredDeviceEnvironment().equalsIgnoreCase("P");
        // When the GPS fix is invalid, the UC_GEN_011 error is posted to telemetry, logged and
        // shown, and the flow stops before any gRPC setup or SID request.
        if(isProd && !CommonUtilsUC.isGpsValid(oucDataStore)){
            TelemetryService.getTelemetryServiceInstance().postLogData(
                    new Exception(ErrorCodes.UC_GEN_011.getReason()), ErrorCodes.UC_GEN_011.getErrorCode());
            LOGGER.error(ErrorCodes.UC_GEN_011.getReason());
            L10nOptionPaneBuilder.getInstance().
                    showErrorUC(ErrorCodes.UC_GEN_011.getReason(),
                            null,ErrorCodes.UC_GEN_011.getErrorCode(),
                            enrollmentService.getTransactionId());
            return;
        }

        // The gRPC endpoint and the operator token must be in place before obtainSid issues the
        // SRN request below.
        grpcService.setGrpcConfigUOS(
                enrollmentService.getOauthGwApiService()
                        .getGatewayPreference()
                        .getGrpcServicesUrl());

        grpcService.setTokenManager(opTokenManager);

        enrollmentService.setForeignResident(residentInfo.isForeignResident());

        // A new UC enrolment is started only when there is neither an SID nor an appointment ID,
        // so an appointment-driven or resumed transaction keeps its state.
        if (Strings.isNullOrEmpty(enrollmentService.getSid()) && enrollmentService.getAppointmentId() == null) {
            enrollmentService.initiateUcEnrollment(enrollmentService.isPACValidationRequired());
        }
        // HOF mode is switched on only when the resident is HOF-based and a HOF UID was supplied.
        // Without a UID the HOF flags are left as they are.
        if (!Strings.isNullOrEmpty(residentInfo.getHofUid()) && residentInfo.isHofBased()) {
            enrollmentService.setHofUid(residentInfo.getHofUid());
            enrollmentService.setHofEnrollment(true);
        }
        enrollmentService.setDocumentBasedEnrollment(residentInfo.isDocumentBased());
        // The flags follow the transaction type. CHILD_ENROL_BELOW_5 sets child true, minor false
        // and biometric false. CHILD_ENROL_ABOVE_5 sets minor true and biometric true. Any other
        // type sets child and minor false and biometric true. A null transactionType throws here.
        enrollmentService.setChildEnrollment(transactionType.equals(TransactionType.CHILD_ENROL_BELOW_5));
        enrollmentService.setMinorEnrollment(transactionType.equals(TransactionType.CHILD_ENROL_ABOVE_5));
        enrollmentService.setBiometricUpdate(!transactionType.equals(TransactionType.CHILD_ENROL_BELOW_5));

        enrollmentService.setForeignResident(residentInfo.isForeignResident());
        enrollmentService.setIsNRIEnrolment(residentInfo.isNriResident());

        // The mobile and email are prefilled only for a fresh transaction whose SID is null or "".
        if(!Strings.isNullOrEmpty(residentInfo.getMobile()) && Strings.isNullOrEmpty(enrollmentService.getSid())){
            enrollmentService.getDemographics().getContact().getMobile().setNumber(residentInfo.getMobile());
            // The ISD code is copied together with the number, so the pair always comes from the
            // same residentInfo.
            enrollmentService.getDemoContactDetails().getMobile().setIsdCode(residentInfo.getIsd());
        }

        if(!Strings.isNullOrEmpty(residentInfo.getEmail()) && Strings.isNullOrEmpty(enrollmentService.getSid())){
            enrollmentService.getDemographics().getContact().getEmail().setEmail(residentInfo.getEmail());
        }

        // A foreign resident needs a non-English local language. If verifyLocalLanguage fails, the
        // flow stops before any SID request. Otherwise the enrolment locale is set to the code
        // "06".
        if(residentInfo.isForeignResident()){
            if(!verifyLocalLanguage()){
                return;
            }
            enrollmentService.setEnrollmentLocaleUC("06");
        }
        enrollmentService.setNriHaveForeignAddress(residentInfo.isForeignAddress());
        enrollmentService.setPobRequired(residentInfo.isPobPresent());
        // Both DOB widgets, the age/DOB and the confirmation, get the same selected state as the
        // proof-of-birth flag, so the two screens agree.
        enrollmentService.getDemoPersonalDetails().getAgeDob().setDobSelected(residentInfo.isPobPresent());
        enrollmentService.getDemoPersonalDetails().getConfirmDob().setDobSelected(residentInfo.isPobPresent());
        enrollmentService.getDemographics().getOtherDetail().setRelationType(residentInfo.getResidentType());

        // Check again for HOF
        if (enrollmentService.isHofEnrollment() && !consentTokenManager.isValid()) {
            consentInitialise(evt);
        }
        obtainSid(evt);
        // for screen transition
        opTokenManager.setUniversalClientTransaction(enrollmentService.isUniversalClientTrnx());
    }


    /**
     * Shows the transaction-type screen once per login. firstLogin makes repeated events a no-op
     * until testTranx2 or showModeSelectionPage clears it.
     */
    @EventHandler(name = "test_trnx", method = "actionPerformed")
    public void testTranx(ILiteEvent evt) {
        if(firstLogin){
            return;
        }
        firstLogin = true;
        showTransactionPage = true;
        operatorLogout = false;
        // A fresh UC enrolment is started before the screen appears, so the selection that follows
        // works on clean enrolment state.
        enrollmentService.initiateUcEnrollment(enrollmentService.isPACValidationRequired());

        String sId = osd.compose("mainWin", "blankView");
        ILiteScaffold scaffold = osd.getScaffold(sId);
        scaffold.getElementMap().get("hID_MainWin_Header").set("text", LabelKeysMainWin.TRNX_TYPE);
        osd.recompose(sId, "transactionTypeView" );
    }

    /**
     * Closes the current window and clears firstLogin, so that the call to testTranx rebuilds the
     * transaction screen instead of returning early.
     */
    @EventHandler(name = "test_trnx2", method = "actionPerformed")
    public void testTranx2(ILiteEvent evt) {
        closeWinImpl(evt);
        firstLogin = false;
        testTranx(evt);
    }

    /**
     * Returns to the lifecycle mode selection. Clearing showTransactionPage first means that a
     * cancellation triggered here does not reopen the transaction screen from cancelDemo's
     * callback.
     */
    @EventHandler(name = "mode_select", method = "actionPerformed")
    public void showModeSelectionPage(ILiteEvent evt) {
        firstLogin = false;
        showTransactionPage = false;
        operatorLogout = false;

        // Cancellation happens only when enrolment state exists and an SID is non-empty.
        // cancelDemo may still stop here if the user declines the unsaved-changes prompt.
        if (!enrollmentService.isEnrolmentStateNull()
                && enrollmentService.getSid() != null
                && !enrollmentService.getSid().isEmpty()) {
            cancelDemo(evt);
        }

        // The mode-selection view is composed into the main window, its header is relabelled and
        // the scaffold is displayed centred.
        final String scaffoldId =
                osd.compose(
                        "mainWin",
                        "modeSelectionViewPeer");
        ILiteScaffold scaffold = osd.getScaffold(scaffoldId);
        scaffold.getElementMap().get("hID_MainWin_Header")
                .set("text", LabelKeysMainWin.LIFECYCLE_MODE_SELECTION);

        osd.display(scaffoldId, ScaffoldPlacement.CENTERED);
    }

    /**
     * Opens the scanner configuration view in its own popup window, centred.
     */
    @EventHandler(name = "scanner_select", method = "actionPerformed")
    public void scannerConfig(ILiteEvent evt) {
        String sid = osd.compose(
                "scannerPopupWin",
                "scannerConfigViewPeer"
        );
        ILiteScaffold scopePopup = osd.getScaffold(sid);
        osd.display(sid, ScaffoldPlacement.CENTERED);
    }


    /**
     * Logs the operator out. Setting operatorLogout first lets cancelDemo drop an open SID without
     * the unsaved-changes prompt. With no SID, the tracker prompt decides whether to continue. The
     * gateway logout runs only while an access token is present.
     */
    @EventHandler(name = "operator_logout", method = "actionPerformed")
    public void operatorLogout(ILiteEvent evt) {
        showTransactionPage = false;
        operatorLogout = true;

        // Handle SID cancellation
        if (!Strings.isNullOrEmpty(enrollmentService.getSid())) {
            // cancelDemo answers asynchronously, so the logout below goes ahead without waiting
            // for the cancellation result.
            cancelDemo(evt);
        } else if (!tracker.selectEnrolUC(evt)) {
            return;
        }
        // An empty or missing access token means the session is already gone, so no logout request
        // is sent.
        if (opTokenManager.getAccessToken() == null || opTokenManager.getAccessToken().isEmpty()) {
            // Already logged out, no further action needed.
            return;
        }

        final Component parent = osd.getWindowForScaffold(evt.getScaffoldId());

        try {
            // The status is compared with "Success" ignoring case. Any other status shows the
            // gateway message under UC_NET_002 and leaves the local session untouched.
            LogoutResponse response = enrollmentService.operatorLogout();
            if (!response.getStatus().equalsIgnoreCase("Success")) {
                LOGGER.error("Operator logout failed");
                L10nOptionPaneBuilder
                        .getInstance()
                        .showErrorUC(
                                response.getMessage(), parent, ErrorCodes.UC_NET_002.getErrorCode(),
                                enrollmentService.getOauthGwApiService().getTransactionId());
            } else {
                // On success, local session state is torn down in this order: the transaction ID,
                // the gRPC consent token, the operator details and the operator token, then the
                // PAC flag, the enrolment memory and the enrolment state.
                enrollmentService.getOauthGwApiService().clearTransactionId();
                grpcService.removeConsentToken();
                enrollmentService.clearOperatorDetails();
                opTokenManager.invalidate();
                enrollmentService.setPACValidationRequired(false);
                enrollmentService.clearMemory();
                enrollmentService.clearEnrollmentState();
                var msg = "Operator logged out successfully";
                LOGGER.info(msg);
                L10nOptionPaneBuilder.getInstance().showInfoUC(msg);
                // Mode selection resets operatorLogout to false, so later cancellations ask about
                // unsaved changes again.
                showModeSelectionPage(evt);
            }
        } catch (OnlineGatewayException e) {
            LOGGER.error("Error While Operator logout", e);
            L10nOptionPaneBuilder.getInstance()
                    .showErrorUC(e.getMessage(), parent,
                            e.getErrorCode(),
                            enrollmentService.getOauthGwApiService().getTransactionId());
            TelemetryService.getTelemetryServiceInstance().postLogData(e, e.getErrorCode());

        }
    }

    /**
     * Validates the mobile number typed on the current view. On the default ISD code it requests
     * an OTP. On any other ISD code it skips the OTP and continues the enrolment directly.
     */
    @EventHandler(name = "residentMobileVerifyButton", method = "actionPerformed")
    public void residentMobileVerifyButton(ILiteEvent evt) {
        ILiteView view = osd.getView(evt.getViewId());
        final Component parent = osd.getWindowForScaffold(evt.getScaffoldId());
        IVisualExecutionContext veCtxt = view.getVisualExecutionContext();

        // The enrolment and update screens use different field IDs for the mobile text box, and
        // this flag chooses between them.
        boolean isEnrolment = enrollmentService.isNewEnrollmentUC();


        // The element named check_sid holds the ISD selector, and its selected item is read as an
        // ISD.
        IViewElement isdEntered = view.getElementMap().get("check_sid");
        String isdEntered1 = ((ISD) isdEntered.get("selectedItem")).getISDCode();
        IViewElement mobileEntered = view.getElementMap().get(
                isEnrolment ?
                        "enrolResMobile" : "resMobile"
        );
        String mobile = (String) mobileEntered.get("text");

        // The checks run in order: empty, then shorter than 10 characters, then equal to the
        // existing number. For example, "98765" passes the first check and stops at the second
        // with the length warning.
        if (mobile.length() == 0) {
            LOGGER.info("Mobile number is not entered");
            L10nOptionPaneBuilder
                    .getInstance()
                    .showWarningUC("Mobile number is not entered. Please enter the mobile number. ",
                            (Component) mainEvent.getEvent().getSource());
            return;
        }

        if (mobile.length() < 10) {
            LOGGER.info("Mobile length is less than 10 digit");
            L10nOptionPaneBuilder
                    .getInstance()
                    .showWarningUC("Mobile length is less than 10 digit. Please enter correctly.",
                            (Component) mainEvent.getEvent().getSource());
            return;
        }

        if (mobile.equals(enrollmentService.getDemoContactDetails().getMobile().getExistingNumber())) {
            LOGGER.info("Entered Same Mobile Number");
            L10nOptionPaneBuilder
                    .getInstance()
                    .showWarningUC("Entered same mobile number. Please enter different mobile number.",
                            (Component) mainEvent.getEvent().getSource());
            return;
        }

        // An ISD code that differs from the service default skips OTP generation and goes straight
        // on to the new-enrolment flow.
        if (!enrollmentService.getIsdService().getDefaultSelect().getISDCode().equalsIgnoreCase(isdEntered1)) {
            onSelectOnlineNewEnrolment(evt);
            return;
        }

        Utils.showProgressBar(veCtxt, "Generating OTP ... ");

        LOGGER.info("Making Generic OTP Request");
        try {
            // The mobile number goes to the gateway's generic OTP request, and the progress bar is
            // closed as soon as the call returns.
            GenerateOtpResponse otpResponse =
                    enrollmentService
                            .getOauthGwApiService()
                            .otpRequestSubmit(
                                    true,
                                    mobile);
            Utils.cancelProgressBar(veCtxt);
            LOGGER.info("Otp Request successfully completed");
            // Result "Y", compared ignoring case, means the OTP was sent. An update then opens the
            // OTP window, and an enrolment continues with onSelectOnlineNewEnrolment. Any other
            // result shows the response's message and error code.
            if (otpResponse.getResult().equalsIgnoreCase("Y")) {
                if (!isEnrolment) {
                    displayOtpWindow();
                } else {
                    onSelectOnlineNewEnrolment(evt);
                }
            } else {
                LOGGER.error(otpResponse.getMessage());
                L10nOptionPaneBuilder
                        .getInstance()
                        .showErrorUC(otpResponse.getMessage(),
                                parent,
                                otpResponse.getErrorCode(),
                                enrollmentService.getOauthGwApiService().getTransactionId());
            }
        } catch (OnlineGatewayException e) {
            // The progress bar is closed on failure too, before the error is shown and posted to
            // telemetry.
            Utils.cancelProgressBar(veCtxt);
            LOGGER.error("Error While Generating Otp", e);
            L10nOptionPaneBuilder.getInstance()
                    .showErrorUC(e.getMessage(), parent,
                            e.getErrorCode(),
                            enrollmentService.getOauthGwApiService().getTransactionId());
            TelemetryService.getTelemetryServiceInstance().postLogData(e, e.getErrorCode());

        }
    }

    /**
     * The consent scaffold is always composed but displayed only for a HOF enrolment or for an
     * update, never for a plain new enrolment.
     */
    @EventHandler(name = "displayConsent", method = "actionPerformed")
    public void displayConsent(ILiteEvent evt) {
        String scaffoldId =
                osd.compose(
                        "operatorLoginWin",
                        "consentLoginPreview");
        if (enrollmentService.isHofEnrollment() || !enrollmentService.isNewEnrollmentUC()) {
            osd.display(scaffoldId, ScaffoldPlacement.CENTERED);
        }
    }

    /**
     * Opens the DVS QC result view in its popup window, centred.
     */
    @EventHandler(name = "showDvsQcResult", method = "actionPerformed")
    public void showDvsQcResult(ILiteEvent evt) {

        String scaffoldId =
                osd.compose(
                        "showQCResultPopupWin",
                        "qcViewPeer");
            osd.display(scaffoldId, ScaffoldPlacement.CENTERED);
    }

    /**
     * Opens the reason-code view in its popup window, centred.
     */
    @EventHandler(name = "reasonCode", method = "actionPerformed")
    public void displayReasonCodePopup(ILiteEvent evt) {
        String scaffoldId =
                osd.compose(
                        "reasonCodePopupWin",
                        "reasonCodeViewPeer");
        osd.display(scaffoldId, ScaffoldPlacement.CENTERED);
    }

    /**
     * Disposes the event's scaffold and then its view. Any exception is logged and swallowed, so
     * callers such as testTranx2 always continue.
     */
    @EventHandler(name = "closeWin", method = "actionPerformed")
    public void closeWinImpl(ILiteEvent evt) {
        try {
            if (osd != null) {
                osd.dispose(evt.getScaffoldId());
                osd.disposeView(evt.getViewId());
            } else {
                LOGGER.info("OSD is not initialized.");
            }
        } catch (Exception e) {
            LOGGER.error("Error closing window: " + e.getMessage());
        }

    }

    /**
     * Cancels the open SID through gRPC. Outside a logout, the user may veto this at the
     * unsaved-changes prompt. On success the callback clears the SID, the transaction ID, the
     * consent tokens and the memory, and reopens the transaction screen if showTransactionPage is
     * set. With no SID, it goes straight to the transaction screen.
     */
    @EventHandler(name = "cancelDemo", method = "actionPerformed")
    public void cancelDemo(ILiteEvent event) {
        if(!operatorLogout && !tracker.selectEnrolUC(event)){
            return;
        }
        LOGGER.info("Cancelling the transaction...");

        // Build the request for cancel demographic service
        UcDemographicServiceProto.CancelDemoRequest.Builder requestBuilder =
                UcDemographicServiceProto.CancelDemoRequest.newBuilder();
        requestBuilder.setSid(enrollmentService.getSid());
        UcDemographicServiceProto.CancelDemoRequest request = requestBuilder.build();

        // The SID is copied into a local before the call, so the success message still names it
        // after setSid("") has cleared the service's value.
        String sid = enrollmentService.getSid();
        if(!Strings.isNullOrEmpty(sid)){
            // The same context instance is captured by both callbacks, so the progress bar they
            // close is the one opened here.
            IVisualExecutionContext veCtxt = createVisualExecutionContext();
            Utils.showProgressBar(veCtxt, "Cancelling the transaction, please wait..");
            grpcService.cancelDemo(
                    request,
                    cancelDemoResponse -> {
                        LOGGER.info("Transaction Canceled : " + sid);
                        enrollmentService.setSid("");
                        Utils.cancelProgressBar(veCtxt);
                        L10nOptionPaneBuilder.getInstance().showInfoUC(
                                "The transaction is cancelled for the SID: " + sid
                        );
                        enrollmentService.getOauthGwApiService().clearTransactionId();
                        // The consent is dropped both in the token manager and in the gRPC client,
                        // so the next transaction has to take consent again.
                        consentTokenManager.invalidate();
                        grpcService.removeConsentToken();
                        enrollmentService.clearMemory();
                        if(showTransactionPage){
                            // Re-entering displayTransactionWin finds the SID empty, so it starts
                            // a fresh enrolment instead of cancelling again.
                            displayTransactionWin(event);
                        }
                    },
                    error -> {
                        Utils.cancelProgressBar(veCtxt);
                        LOGGER.info(CommonUtilsUC.getErrorMessage(error), error);
                        L10nOptionPaneBuilder.getInstance().showErrorUC(CommonUtilsUC.getErrorMessage(error),
                                (JComponent) (event.getEvent().getSource()),
                                error.getErrorCode(),
                                enrollmentService.getOauthGwApiService().getTransactionId());
                    }
            );
        }else{
            // With no SID there is nothing to cancel, so the transaction screen opens whatever the
            // value of showTransactionPage.
            displayTransactionWin(event);
        }
    }
    // Show BioLoginPopup for Operator
    @EventHandler(name = "showBioLoginPopup", method = "ActionPerformed")
    public void showBioLoginPopup(ILiteEvent evt) {
        // The operator and resident biometric logins share one popup window and differ only in the
        // view composed into it.
        String scaffoldId =
                osd.compose(
                        "opBioLoginViewWin",
                        "opBioLoginView");
        osd.display(scaffoldId, ScaffoldPlacement.CENTERED);
    }

    // Show BioLoginPopup for Resident
    @EventHandler(name = "showResBioLoginPopup", method = "ActionPerformed")
    public void showResBioLoginPopup(ILiteEvent evt) {
        String scaffoldId =
                osd.compose(
                        "opBioLoginViewWin",
                        "resBioLoginView");
        osd.display(scaffoldId, ScaffoldPlacement.CENTERED);
    }

    /**
     * Composes and shows the resident UID popup, centred.
     */
    private void displayUIdWindow() {
        String scaffoldId =
                osd.compose(
                        "residentUidPopupWin",
                        "residentUidPreview");
        osd.display(scaffoldId, ScaffoldPlacement.CENTERED);
    }

    /**
     * Opens the window where the resident enters the OTP sent to the new mobile number.
     */
    private void displayOtpWindow() {
        String scaffoldId =
                osd.compose(
                        "verifyResidentMobilePopupWin",
                        "otpViewPeer");
        osd.display(scaffoldId, ScaffoldPlacement.CENTERED);
    }

    // Update Count call
    private void countCall(ILiteEvent evt) throws OnlineGatewayException {
        // Fetches the update counts for the resident UID through the REST gateway. A "Success"
        // status copies them into the shared counts. Any other status only shows an error dialog.
        // Gateway exceptions go back to the caller unchanged.
        final Component parent = osd.getWindowForScaffold(evt.getScaffoldId());
        LOGGER.info("Making Update Count Request");
        try {
            UpdateCountResponse updateCountResponse =
                    enrollmentService
                            .getOauthGwApiService()
                            .getUpdateCountData(enrollmentService.getResidentUid());

            if (updateCountResponse.getStatus().equalsIgnoreCase("Success")) {
                LOGGER.info("Count Request successfully completed");
                // Update the Count Details in Update Flow
                updateCountDetailsInUpdateFlow(updateCountResponse);
            } else {
                LOGGER.error("Error : {}", CommonUtilsUC.getErrorMessage(updateCountResponse));
                L10nOptionPaneBuilder.getInstance().showErrorUC(
                        CommonUtilsUC.getErrorMessage(updateCountResponse)
                        , parent
                        , updateCountResponse.getErrorCode(),
                        enrollmentService.getOauthGwApiService().getTransactionId());
            }
        } catch (OnlineGatewayException e) {
            throw e;
        }
    }

    // GRPC calls
    private void grpcCountCall(IVisualExecutionContext veCtxt) {
        LOGGER.info("Update Call Request Started");
        // Build the request
        UcDemographicServiceProto.DemographicCountRequest countRequest = UcDemographicServiceProto.DemographicCountRequest.newBuilder()
                .setUid(enrollmentService.getResidentUid()) // Set the UID
                .build();
            grpcService.getUpdateCount(countRequest,
                    (UcDemographicServiceProto.DemographicCountResponse response) -> handleCountResponse(response, veCtxt),
                    error -> handleErrorResponse(error, veCtxt)
            );
    }

    // Update the Count Details in Update Flow
    private void updateCountDetailsInUpdateFlow(UpdateCountResponse updateCountResponse) {
        FieldsUpdateCount fieldsUpdateCount = enrollmentService.getFieldsUpdateCount();
        CountLimitData countLimitData = updateCountResponse.getCountLimitData();
        fieldsUpdateCount.setLanguage(countLimitData.getLanguage());
        fieldsUpdateCount.setName(countLimitData.getName());
        fieldsUpdateCount.setAddress(countLimitData.getAddress());
        fieldsUpdateCount.setDob(countLimitData.getDob());
        fieldsUpdateCount.setGender(countLimitData.getGender());
        fieldsUpdateCount.setMobile(countLimitData.getMobile());
        fieldsUpdateCount.setEmail(countLimitData.getEmail());
    }

    /**
     * Reuses the open SID when neither the email nor the mobile was changed. An update without
     * valid consent then shows the consent popup, and a new enrolment opens the enrolment screen.
     * An update whose consent is still valid matches neither branch and does nothing here. Any
     * other case requests a new SID.
     */
    @EventHandler(name = "sid_gen", method = "ActionPerformed")
    public void obtainSid(ILiteEvent evt) {
        Mobile mobile = enrollmentService.getDemoContactDetails().getMobile();
        Email email = enrollmentService.getDemoContactDetails().getEmail();
        if (!Strings.isNullOrEmpty(enrollmentService.getSid()) && !email.isUpdated() && !mobile.isUpdated()) {
            if (!enrollmentService.isNewEnrollmentUC() && !consentTokenManager.isValid()) {
                displayConsent(null);
            } else if (enrollmentService.isNewEnrollmentUC()) {
                // The hID_Enrol payload is the main event, false, the update flag, true and false.
                // Every place in this class that opens the enrolment screen uses this same shape.
                evtCtxt.fireGenericEvent("hID_Enrol", new Object[]{mainEvent, false, enrollmentService.isUpdateUC(), true, false});
            }
        } else {
            obtainSId(evt);

        }
    }

    /**
     * Builds and sends the SRN request that yields a new SID, and blocks in handleNewEnrollment
     * until a callback arrives or 25 seconds pass.
     */
    private void obtainSId(ILiteEvent evt) throws RuntimeException {
        IVisualExecutionContext veCtxt = createVisualExecutionContext();

        // The request type and age group come from the selected transaction type. The subtype and
        // resident type come from the enrolment flags set earlier.
        RequestType requestType = getRequestType();
        RequestSubType requestSubType = getRequestSubType();
        AgeGroup ageGroup = getAgeGroup();
        ResidentType residentType = getResidentType();

        Utils.showProgressBar(veCtxt, "Generating Sid");
        // The gateway transaction ID is copied into the gRPC client, so the SRN request carries
        // the same transaction as the REST calls.
        grpcService.setTransactionId(enrollmentService.getOauthGwApiService().getTransactionId());
        try {
            handleNewEnrollment(evt, veCtxt, requestType, requestSubType, residentType, ageGroup);
        } catch (OnlineGatewayException e) {
            // As SidHandler does: a request that can't be built ends the wait with its error.
            Utils.cancelProgressBar(veCtxt);
            L10nOptionPaneBuilder.getInstance().showErrorUC(e.getDisplayMessage(), null, e.getErrorCode(), enrollmentService.getTransactionId());
        }
    }

    /**
     * Each call creates a new modal context with no parent window, localised through the enrolment
     * resource bundle. A progress bar must be cancelled on the same instance that showed it, which
     * is why veCtxt is passed along to the callbacks.
     */
    private IVisualExecutionContext createVisualExecutionContext() {
        return new ModalVisualExecutionContext(
                null,
                false,
                new L10nDecorator(enrolRbCtxt, false));
    }

    private RequestType getRequestType() {
        return transactionType.getRequestType();
    }

    /**
     * For example, a new enrolment gives DEMO_BIO. An update without biometrics gives DEMO. A
     * biometric update without demographic changes gives BIO. An update with both gives DEMO_BIO.
     */
    private RequestSubType getRequestSubType() {
        if (enrollmentService.isNewEnrollmentUC()) {
            return RequestSubType.DEMO_BIO;
        } else if (!enrollmentService.isBiometricUpdate()) {
            return RequestSubType.DEMO;
        } else if (!enrollmentService.isDemoUpdate()) {
            return RequestSubType.BIO;
        } else {
            return RequestSubType.DEMO_BIO;
        }
    }

    private AgeGroup getAgeGroup() {
        return transactionType.getAgeGroup();
    }

    /**
     * The foreign flag is checked first, so a resident marked both foreign and NRI is sent as
     * FOREIGN.
     */
    private ResidentType getResidentType() {
        if (enrollmentService.isForeignResident()) {
            return ResidentType.FOREIGN;
        } else if (enrollmentService.isNRIEnrolment()) {
            return ResidentType.NRI;
        } else {
            return ResidentType.CITIZEN;
        }
    }

    /**
     * Assembles the update indicator, the audit block and the SRN request, then sends it.
     * createAuditGrpc can throw OnlineGatewayException before anything is sent, and obtainSId
     * handles that.
     */
    private void handleNewEnrollment(ILiteEvent evt, IVisualExecutionContext veCtxt, RequestType requestType, RequestSubType requestSubType, ResidentType residentType, AgeGroup ageGroup) {
        UcDemographicServiceProto.UpdateIndicator updateIndicatorGrpc = createUpdateIndicatorGrpc();
        UcDemographicServiceProto.EnrolMetadataAudit srnAudit = createAuditGrpc();
        UosProto.SrnRequest srnRequest = prepareSrnRequest(requestType, requestSubType, srnAudit, enrollmentService.getResidentUid(), updateIndicatorGrpc, residentType, ageGroup);

        AtomicBoolean srnCallSuccess = new AtomicBoolean(false);
        // The latch starts at one. The success callback counts it down as its last step, and the
        // error callback counts it down before showing the error.
        CountDownLatch srnCompleted = new CountDownLatch(1);

        grpcService.generateSrn(srnRequest,
                srnResponse -> handleSrnResponse(srnResponse, veCtxt, srnCompleted, evt),
                errorResponse -> {
                    srnCompleted.countDown();
                    handleErrorResponse(errorResponse, veCtxt);
                });

        // The calling thread waits here for a callback or for the timeout, whichever comes first.
        waitForSrnCompletion(srnCompleted, srnCallSuccess, veCtxt);
    }

    /**
     * Copies six counts from the gRPC response, language not among them, then closes the progress
     * bar and tells the enrolment service that the count screen succeeded.
     */
    private void handleCountResponse(UcDemographicServiceProto.DemographicCountResponse countResponse, IVisualExecutionContext veCtxt) {
        FieldsUpdateCount fieldsUpdateCount = enrollmentService.getFieldsUpdateCount();
        fieldsUpdateCount.setName(countResponse.getName());
        fieldsUpdateCount.setDob(countResponse.getDob());
        fieldsUpdateCount.setAddress(countResponse.getAddress());
        fieldsUpdateCount.setGender(countResponse.getGender());
        fieldsUpdateCount.setEmail(countResponse.getEmail());
        fieldsUpdateCount.setMobile(countResponse.getMobile());
        Utils.cancelProgressBar(veCtxt);
        enrollmentService.countScreenSuccess();
    }

    /**
     * Stores the new SID and reference ID, and tags telemetry with the SID. It fires resend-OTP
     * listeners for any prefilled email or Indian mobile, opens the enrolment screen or the
     * consent popup, and finally releases the waiting thread.
     */
    private void handleSrnResponse(UcDemographicServiceProto.EnrolMetadataResponse srnResponse, IVisualExecutionContext veCtxt, CountDownLatch srnCompleted, ILiteEvent evt) {
        enrollmentService.setSid(srnResponse.getSid());
        enrollmentService.setRefId(srnResponse.getRefId());
        LOGGER.info("Sid: " + srnResponse.getSid());
        TelemetryService.getTelemetryServiceInstance().setSid(enrollmentService.getSid());

        if(!Strings.isNullOrEmpty(residentInfo.getEmail())){
            // The listener runs on the common pool with the synthetic event from
            // displayTransactionWin, so this callback does not wait for the OTP request.
            ThreadPool.commonPool().submit(() -> {
                evtCtxt.getEventListener(
                        "email_resend_otp",
                        ActionListener.class
                ).actionPerformed(dummyActionEvent);
            });
        }

        // The mobile OTP is sent only when the ISD string contains "+91". A mobile under any other
        // ISD code gets no automatic OTP.
        if(!Strings.isNullOrEmpty(residentInfo.getMobile()) && residentInfo.getIsd().contains("+91")){
            ThreadPool.commonPool().submit(() -> {
                evtCtxt.getEventListener(
                        "mobile_resend_otp",
                        ActionListener.class
                ).actionPerformed(dummyActionEvent);
            });
        }

        // A new non-HOF enrolment goes straight to the enrolment screen. A HOF enrolment or any
        // update needs the consent popup first.
        if (!enrollmentService.isHofEnrollment() && !enrollmentService.isUpdateUC() ) {
            evtCtxt.fireGenericEvent("hID_Enrol", new Object[]{mainEvent, false, enrollmentService.isUpdateUC(), true, false});
        } else {
            displayConsent(null);
        }
        Utils.cancelProgressBar(veCtxt);
        // Counting down last means waitForSrnCompletion resumes only after the screens and
        // listeners above have been set in motion.
        srnCompleted.countDown();
    }

    /**
     * The progress bar is closed before the dialog, so the error does not appear behind a modal
     * progress display.
     */
    private void handleErrorResponse(UosResponse errorResponse, IVisualExecutionContext veCtxt) {
        Utils.cancelProgressBar(veCtxt);
        LOGGER.error(CommonUtilsUC.getErrorMessage(errorResponse), errorResponse);
        L10nOptionPaneBuilder.getInstance().showErrorUC(CommonUtilsUC.getErrorMessage(errorResponse), null,
                errorResponse.getErrorCode(),
                enrollmentService.getOauthGwApiService().getTransactionId());
    }

    /**
     * await returns false after 25 seconds without a callback. The progress bar is cancelled
     * either way, and an interrupt is rethrown unchecked.
     */
    private void waitForSrnCompletion(CountDownLatch srnCompleted, AtomicBoolean srnCallSuccess, IVisualExecutionContext veCtxt) {
        try {
            boolean success = srnCompleted.await(25, TimeUnit.SECONDS);
            Utils.cancelProgressBar(veCtxt);
            srnCallSuccess.set(success);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * For a new enrolment, name, gender and language are always flagged. Address follows
     * document-based enrolment, DOB follows proof of birth, and mobile and email are flagged when
     * non-empty. For example, document-based with no proof of birth, a mobile and no email flags
     * name, address, gender, language and mobile. A demo update uses the counts' hasToBeUpdated
     * flags with language off. A biometric-only update sets none of these.
     */
    private UcDemographicServiceProto.UpdateIndicator createUpdateIndicatorGrpc() {
        UcDemographicServiceProto.UpdateIndicator.Builder updateIndicatorBuilder = UcDemographicServiceProto.UpdateIndicator.newBuilder();

        if (enrollmentService.isNewEnrollmentUC()) {
            updateIndicatorBuilder.setName(true)
                .setAddress(enrollmentService.isDocumentBasedEnrollment())
                .setGender(true)
                .setDob(enrollmentService.getIsPobRequired())
                .setLanguage(true)
                .setMobile(!Strings.isNullOrEmpty(enrollmentService.getDemographics().getContact().getMobile().number()))
                .setEmail(!Strings.isNullOrEmpty(enrollmentService.getDemoContactDetails().getEmail().email()));
        } else if (enrollmentService.isDemoUpdate()) {
            FieldsUpdateCount fieldsUpdateCount = enrollmentService.getFieldsUpdateCount();
            updateIndicatorBuilder.setName(fieldsUpdateCount.getName().hasToBeUpdated())
                    .setAddress(fieldsUpdateCount.getAddress().hasToBeUpdated())
                    .setGender(fieldsUpdateCount.getGender().hasToBeUpdated())
                    .setDob(fieldsUpdateCount.getDob().hasToBeUpdated())
                    .setLanguage(false)
                    .setMobile(fieldsUpdateCount.getMobile().hasToBeUpdated())
                    .setEmail(fieldsUpdateCount.getEmail().hasToBeUpdated());
        }
        // These four flags are set for every request type, after the demographic branch.
        updateIndicatorBuilder.setBio(enrollmentService.isBiometricUpdate()); // Set biometric status
        updateIndicatorBuilder.setHof(enrollmentService.isHofEnrollment());
        updateIndicatorBuilder.setResidentForeigner(enrollmentService.isForeignResident());
        updateIndicatorBuilder.setNri(enrollmentService.isNRIEnrolment());

        return updateIndicatorBuilder.build();
    }

    /**
     * Enum values are sent by name. The UID is set only when non-empty, so a new enrolment without
     * a UID leaves the field at its protobuf default.
     */
    private UosProto.SrnRequest prepareSrnRequest(
            RequestType requestType,
            RequestSubType requestSubType,
            UcDemographicServiceProto.EnrolMetadataAudit audit,
            String uid,
            UcDemographicServiceProto.UpdateIndicator updateIndicator,
            ResidentType residentType,
            AgeGroup ageGroup ) {

        UosProto.SrnRequest.Builder builder = UosProto.SrnRequest.newBuilder()
                .setAgeGroup(ageGroup.name())
                .setEnrolmentType(requestType.name())
                .setEnrolmentSubType(requestSubType.name())
                .setAudit(audit)
                .setUpdateIndicator(updateIndicator)
                .setResidentType(residentType.name());

        if (!Strings.isNullOrEmpty(uid)) {
            builder.setUid(uid);
        }
        return builder.build();
    }

    /**
     * The GPS coordinates are converted to decimal degrees. Any failure (such as a station detail
     * missing) is rethrown as UC_GEN_013, as SidHandler's twin does.
     */
    private UcDemographicServiceProto.EnrolMetadataAudit createAuditGrpc()  {
        try {
            UcDemographicServiceProto.EnrolMetadataAudit.Builder auditBuilder =
                    UcDemographicServiceProto.EnrolMetadataAudit.newBuilder()
                            .setOperatorId(enrollmentService.getOAuthSessionService().getOperatorDetails().getOperatorId())
                            .setEnrolmentCentre(registrationService.getClientLocation())
                            .setLongitude(GeoData.convertToDecimalDegrees(oucDataStore.getGpsInfo().getLongitude()))
                            .setLatitude(GeoData.convertToDecimalDegrees(oucDataStore.getGpsInfo().getLatitude()))
                            .setClientVersion(ApplicationVersion.FULLDISPLAYVERSION)
                            .setMachineCode(registrationService.getRegisteredMachineCode())
                            .setAgencyCode(registrationService.getAgencyId())
                            .setRegistrarId(registrationService.getRegistrarId())
                            .setStationId(registrationService.getStationId());

            // Check if hofId is not empty and is 12 digits
            if (enrollmentService.getHofUid() != null && enrollmentService.getHofUid().length() == 12) {
                // Any other HOF UID value, including null or a different length, leaves the
                // audit's HOF UID unset.
                auditBuilder.setHofUid(enrollmentService.getHofUid());
            }

            return auditBuilder.build();
        } catch (Exception e) {
            // The transaction ID and the original cause travel with the UC_GEN_013 exception.
            throw OnlineGatewayException.getClientExceptionFromEnum(ErrorCodes.UC_GEN_013, enrollmentService.getTransactionId(), e);
        }
    }

    @EventHandler(name = "consent_init", method = "ActionPerformed")
    public void consentInitialise(ILiteEvent evt) {
        // Countdown latch to wait for consent POPUP
        enrollmentService.setConsentCountDownLatch(new CountDownLatch(1));

        // A pool thread waits up to two minutes on the latch, which it reads from the service when
        // it starts. If the latch is released in time, it runs afterConsent on that thread. A
        // timeout or an interrupt ends the task silently.
        ThreadPool.commonPool().submit(() -> {
            boolean isSuccess;
            try {
                isSuccess = enrollmentService.getConsentCountDownLatch().await(2, TimeUnit.MINUTES);
            } catch (InterruptedException e) {
                return;
            }
            if (isSuccess) {
                afterConsent(evt);
            }
        });
    }

    /**
     * Called once consent is in place. It hands the consent token to gRPC and marks it as a
     * universal-client transaction. A new non-HOF enrolment then goes straight to the enrolment
     * screen. Otherwise it starts the asynchronous profile fetch.
     */
    @EventHandler(name = "consent_after", method = "ActionPerformed")
    public void afterConsent(ILiteEvent evt) {
        grpcService.setConsentTokenManager(consentTokenManager);
        consentTokenManager.setUniversalClientTransaction(true);
        LOGGER.info("Consent Taken Successfully. Preparing other tabs");
        IVisualExecutionContext veCtxt = createVisualExecutionContext();

        try {
            if(enrollmentService.isNewEnrollmentUC() && !enrollmentService.isHofEnrollment()){
                evtCtxt.fireGenericEvent("hID_Enrol", new Object[]{mainEvent, false, enrollmentService.isUpdateUC(), true, false});
                return;
            }
            // makeProfileFetch only issues the asynchronous request, so this progress bar closes
            // once the request is sent, not when the profile arrives.
            Utils.showProgressBar(veCtxt, "Making Profile Request");
            makeProfileFetch();
            Utils.cancelProgressBar(veCtxt);
        } catch (OnlineGatewayException e) {
            LOGGER.error("Error calling profile service", e);
            L10nOptionPaneBuilder.getInstance().showErrorUC("Error occurred while fetching profile data",
                    null,
                    ErrorCodes.UC_GEN_001.getErrorCode(),
                    enrollmentService.getOauthGwApiService().getTransactionId());
        } catch (Exception e) {
            L10nOptionPaneBuilder.getInstance().showErrorUC("Error occurred while fetching profile data" + " : " + e.getMessage(),
                    null,
                    ErrorCodes.UC_GEN_001.getErrorCode(),
                    enrollmentService.getOauthGwApiService().getTransactionId());
        } finally {
            Utils.cancelProgressBar(veCtxt);
        }

    }

    /**
     * Requests the profile of the resident UID. If that is empty it falls back to the HOF UID, so
     * a HOF enrolment with no resident UID fetches the HOF's profile.
     */
    private void makeProfileFetch() {
        LOGGER.info("Making Profile Request");
        // Determine which UID to use
        String uid;
        if (Strings.isNullOrEmpty(enrollmentService.getResidentUid())) {
            uid = enrollmentService.getHofUid(); // Use HOF UID if resident UID is empty
        } else {
            uid = enrollmentService.getResidentUid(); // Use the resident UID if it's not empty
        }
        // Build the profile data request for HOF
        UcDemographicServiceProto.ProfileDataRequest profileDataRequest = UcDemographicServiceProto.ProfileDataRequest.newBuilder()
            .setUid(uid)
            .build();

        // Define success and error consumers
        grpcService.getProfileData(profileDataRequest,
                this::handleProfileResponse,
                errorResponse -> handleErrorResponse(errorResponse, createVisualExecutionContext())
        );
    }


    /**
     * A resident aged five or less is stopped: the UC_GEN_012 error is shown and posted to
     * telemetry. Otherwise the profile is written into the enrolment demographics and the
     * enrolment screen opens. A failure while writing is shown and posted to telemetry.
     */
    private void handleProfileResponse(UcDemographicServiceProto.ProfileDataResponse profileDataResponse) {
        if(CommonUtilsUC.isAgeFiveOrLess(profileDataResponse.getDob())){
            L10nOptionPaneBuilder.getInstance().showErrorUC(ErrorCodes.UC_GEN_012.getReason(),
                    (JComponent) mainEvent.getEvent().getSource(),
                    ErrorCodes.UC_GEN_012.getErrorCode(),
                    enrollmentService.getOauthGwApiService().getTransactionId());
            OnlineGatewayException exception = new OnlineGatewayException(
                    ErrorCodes.UC_GEN_012.getReason(),
                    ErrorCodes.UC_GEN_012.getReason(),
                    ErrorCodes.UC_GEN_012.getErrorCode());
            TelemetryService.getTelemetryServiceInstance().postLogData(exception, exception.getErrorCode());
            return;
        }
        try {
            enrollmentService.updateDemographicsDataInEnrolment(profileDataResponse, pinCodeService);
            evtCtxt.fireGenericEvent("hID_Enrol", new Object[]{mainEvent, false, enrollmentService.isUpdateUC(), true, false});
        } catch (OnlineGatewayException e) {
            L10nOptionPaneBuilder.getInstance()
                    .showErrorUC(e.getDisplayMessage(), (JComponent) mainEvent.getEvent().getSource(),
                            e.getErrorCode(), enrollmentService.getTransactionId());
            TelemetryService.getTelemetryServiceInstance().postLogData(e, e.getErrorCode());
        }
    }

    /**
     * This and the setters below, together with the two populate methods, supply the
     * collaborators. Each must run before any handler that uses the field it sets.
     */
    public void setPinCodeService(IPinCodeService pinCodeService) {
        this.pinCodeService = pinCodeService;
    }

    public void setResourceBundleContext(IResourceBundleContext ctxt) {
        enrolRbCtxt = ctxt;
    }

    public void setOucDataStore(IOucDataStore oucDataStore) {
        this.oucDataStore = oucDataStore;
    }

    public void setConsentTokenManager(TokenManager consentTokenManager) {
        this.consentTokenManager = consentTokenManager;
    }

    public void setEnrollmentService(EnrollmentService enrollmentService) {
        this.enrollmentService = enrollmentService;
    }

    public void setTracker(UnsavedTracker tracker) {
        this.tracker = tracker;
    }

    public void setOpTokenManager(TokenManager opTokenManager) {
        this.opTokenManager = opTokenManager;
    }

    @Override
    public void populateEventContext(IEventContext ctxt) {
        evtCtxt = ctxt;
    }

    @Override
    public void populateOnScreenDisplay(IOnScreenDisplay osd) {
        this.osd = osd;
    }

    public void setRegistrationService(IRegistrationService registrationService) {
        this.registrationService = registrationService;
    }

    /**
     * Returns true only when the station locale can be read and differs from "en_in", ignoring
     * case. An "en_in" locale shows a warning and returns false. A store or I/O failure is posted
     * to telemetry and also returns false.
     */
    private boolean verifyLocalLanguage() {
        IOucDataStore ouc = oucDataStore;
        try {
            if(!ouc.getLocalisationInfo().getLocale().equalsIgnoreCase("en_in")){
                return true;
            }else{
                L10nOptionPaneBuilder
                        .getInstance()
                        .showWarningUC("Please select other than english as local language for Foreign Enrollment", null);
                return false;
            }
        } catch (StationInfoStoreException | IOException e) {
            TelemetryService.getTelemetryServiceInstance().postLogData(e, ErrorCodes.UC_GEN_001.getErrorCode());
        }
        return false;
    }
}
