/*
 * Decides, when the consent step is rendered, whether to start the update enrolment at once, show
 * the consent window, or treat consent as already given and carry on. After consent it gives the
 * consent token manager to the gRPC service, then either fetches the resident's profile in the
 * background or fires "start update enrollment" with the stored main event. The main event must
 * arrive through "get_event" and the event context through populateEventContext before
 * displayConsent or afterConsentSuccess runs, because both later paths read them. Profile failures
 * end in a localised error dialog plus a telemetry post.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.control;

import com.google.common.base.Strings;

import in.gov.valberio.ec.grpc.GrpcService;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.oauthapi.OnlineGatewayException;
import in.gov.valberio.ec.oauthapi.exception.ErrorCodes;
import in.gov.valberio.ec.oauthapi.json.UosResponse;
import in.gov.valberio.ec.oauthapi.token.TokenManager;
import in.gov.valberio.ec.protobuf.UcDemographicServiceProto;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.pincode.IPinCodeService;
import in.gov.valberio.ec.telemetry.TelemetryService;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.utils.ThreadPool;
import in.gov.valberio.ec.ui.utils.Utils;
import in.gov.valberio.litef.beans.ModalVisualExecutionContext;
import in.gov.valberio.litef.devapi.EventHandler;
import in.gov.valberio.litef.devapi.GenericEventHandler;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.IEventContextAware;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IVisualExecutionContext;
import in.gov.valberio.litef.devapi.ScaffoldPlacement;
import in.gov.valberio.swing.l10n.L10nDecorator;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;

import java.awt.Component;

import javax.swing.JComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConsentHandler implements IEventContextAware {

    private static final Logger LOGGER = LoggerFactory.getLogger(ConsentHandler.class);
    private final EnrollmentService enrollmentService;
    private final IOnScreenDisplay osd;
    private final GrpcService grpcService;
    /**
     * Set only by populateEventContext; until then it is null and startEnrolment would throw a
     * NullPointerException.
     */
    private IEventContext evtCtxt;
    private final IPinCodeService pinCodeService;
    private final TokenManager consentTokenManager;
    private final IResourceBundleContext enrolRbCtxt;
    /**
     * Captured by getMainEvent. It is passed on as the only argument of the start event, supplies
     * the view id for profileFetch, and its source component anchors the age error dialog.
     */
    private ILiteEvent mainEvent;

    public ConsentHandler(EnrollmentService enrollmentService, IOnScreenDisplay osd, TokenManager consentTokenManager, IResourceBundleContext enrolRbCtxt, IPinCodeService pinCodeService) {
        this.enrollmentService = enrollmentService;
        this.osd = osd;
        this.pinCodeService = pinCodeService;
        this.consentTokenManager = consentTokenManager;
        this.enrolRbCtxt = enrolRbCtxt;
        // The gRPC service comes from the static accessor, not from the constructor arguments;
        // afterConsentSuccess later installs the consent token manager on it.
        this.grpcService = GrpcService.getInst();
    }

    @GenericEventHandler("get_event")
    public void getMainEvent(ILiteEvent evt) {
        this.mainEvent = evt;
    }

    @EventHandler(name = "renderConsent", method = "actionPerformed")
    public void displayConsent(ILiteEvent evt) {

        //new Enrollment in Universal Client
        if (enrollmentService.isNewEnrollmentUC() && !enrollmentService.isHofEnrollment()) {
            // A new Universal Client enrolment that is not head-of-family skips both consent and
            // the profile fetch.
            startEnrolment();
            return;
        }

        // Consent is asked again when the consent token is no longer valid
        if (!consentTokenManager.isValid() && (enrollmentService.isAadhaarActive() || enrollmentService.isHofEnrollment())) {

            // The outer test means this point is reached only for an update or a HOF enrolment
            // with an invalid consent token, and only when Aadhaar is active or it is HOF.
            String scaffoldId = osd.compose("operatorLoginWin", "consentLoginPreview");

            // Consent window is shown for HOF enrollment or for updates
            if (enrollmentService.isHofEnrollment() || !enrollmentService.isNewEnrollmentUC()) {
                osd.display(scaffoldId, ScaffoldPlacement.CENTERED); // Consent
            }

        } else {
            // Reached when the consent token is still valid, or when the resident is neither
            // Aadhaar-active nor HOF. For example, a valid token goes straight on without the
            // consent window.
            afterConsentSuccess();
        }
    }


    /**
     * Runs directly from displayConsent and also when the "consent success" generic event fires.
     */
    @GenericEventHandler("consent success")
    public void afterConsentSuccess() {
        // Later gRPC calls, such as the profile fetch below, run with the consent token manager.
        // The transaction is also flagged as Universal Client.
        grpcService.setConsentTokenManager(consentTokenManager);
        consentTokenManager.setUniversalClientTransaction(true);
        LOGGER.info("Consent Taken Successfully. Preparing other tabs");
        // The profile is fetched only for HOF, or for a demographic update on an active Aadhaar. A
        // demographic update on an inactive Aadhaar goes straight to startEnrolment.
        if (enrollmentService.isHofEnrollment() || (enrollmentService.isDemoUpdate() && enrollmentService.isAadhaarActive())) {
            profileFetch();
        } else {
            startEnrolment();
        }
    }

    /**
     * The request runs on the common pool, off the calling thread. Each path closes the progress
     * bar: handleProfileResponse on a reply, the catches below on any runtime failure.
     */
    private void profileFetch() {

        LOGGER.info("Making Profile Request");
        osd.getView(mainEvent.getViewId());
        // Built with no parent component. It carries the progress bar, and texts are localised
        // through the enrolment resource bundle.
        IVisualExecutionContext veCtxt = createVisualExecutionContext(null);

        ThreadPool.commonPool().submit(
                () -> {
                    try {
                        Utils.showProgressBar(veCtxt, "Fetching Demographic detail, Please wait..");
                        // A null or empty resident UID falls back to the HOF UID. For example,
                        // resident "" with HOF set sends the HOF UID.
                        String uid = Strings.isNullOrEmpty(enrollmentService.getResidentUid()) ? enrollmentService.getHofUid() : enrollmentService.getResidentUid();
                        UcDemographicServiceProto.ProfileDataRequest profileDataRequest = UcDemographicServiceProto.ProfileDataRequest.newBuilder().setUid(uid).build();
                        // Replies go to handleProfileResponse, which closes the progress bar.
                        // Error replies go to handleUOSErrorResponse, which turns them into an
                        // OnlineGatewayException.
                        grpcService.getProfileData(profileDataRequest, response -> handleProfileResponse(response, veCtxt), this::handleUOSErrorResponse);
                    } catch (OnlineGatewayException exception) {
                        Utils.cancelProgressBar(veCtxt);
                        LOGGER.error("Error in profile fetch :: {}, transaction id :: {}", exception.getDisplayMessage(), enrollmentService.getTransactionId());
                        handleError(exception);
                    } catch (RuntimeException exception) {
                        Utils.cancelProgressBar(veCtxt);
                        LOGGER.error("Error in profile fetch", exception);
                        // Any other runtime failure is wrapped as UC_GEN_001 with the current
                        // transaction id, so the dialog and the telemetry always get a gateway
                        // error code.
                        handleError(OnlineGatewayException.getClientExceptionFromEnum(ErrorCodes.UC_GEN_001, enrollmentService.getTransactionId(), exception));
                    }
                }
        );
    }

    private void startEnrolment() {
        // The main event is forwarded as the single argument, so listeners of the start event
        // depend on getMainEvent having run.
        evtCtxt.fireGenericEvent("start update enrollment", new Object[]{mainEvent});
    }

    private void handleProfileResponse(UcDemographicServiceProto.ProfileDataResponse profileDataResponse, IVisualExecutionContext veCtxt) {
        LOGGER.info("Demographics fetched successfully");
        // A date of birth giving age five or less stops the flow. The bar is closed, UC_GEN_012 is
        // shown on the main event's source (cast to JComponent), telemetry is posted, and
        // enrolment is not started.
        if (CommonUtilsUC.isAgeFiveOrLess(profileDataResponse.getDob())) {
            Utils.cancelProgressBar(veCtxt);
            L10nOptionPaneBuilder.getInstance().showErrorUC(ErrorCodes.UC_GEN_012.getReason(), (JComponent) mainEvent.getEvent().getSource(),
                    ErrorCodes.UC_GEN_012.getErrorCode(), enrollmentService.getOauthGwApiService().getTransactionId());
            OnlineGatewayException exception = new OnlineGatewayException(ErrorCodes.UC_GEN_012.getReason(), ErrorCodes.UC_GEN_012.getReason(), ErrorCodes.UC_GEN_012.getErrorCode());
            TelemetryService.getTelemetryServiceInstance().postLogData(exception, exception.getErrorCode());
            return;
        }
        // The bar is closed before the update, so it cannot stay open if
        // updateDemographicsDataInEnrolment throws.
        Utils.cancelProgressBar(veCtxt);
        try {
            // Copies the fetched demographics into the enrolment using the pin code service. On an
            // OnlineGatewayException the error is shown and enrolment is not started.
            enrollmentService.updateDemographicsDataInEnrolment(profileDataResponse, pinCodeService);
            startEnrolment();
        } catch (OnlineGatewayException e) {
            handleError(e);
        }
    }

    /**
     * Always throws. It builds a client exception from the response's error code and message with
     * the current transaction id.
     */
    private void handleUOSErrorResponse(UosResponse errorResponse) throws OnlineGatewayException {
        LOGGER.error(CommonUtilsUC.getErrorMessage(errorResponse), errorResponse);
        throw OnlineGatewayException.getClientException(errorResponse.getErrorCode(), CommonUtilsUC.getErrorMessage(errorResponse), enrollmentService.getTransactionId(), null);
    }

    private void handleError(OnlineGatewayException exception) {
        // The dialog has no parent component. Every handled error is also posted to telemetry
        // under its error code.
        L10nOptionPaneBuilder.getInstance().showErrorUC(exception.getDisplayMessage(), null, exception.getErrorCode(), enrollmentService.getTransactionId());
        TelemetryService.getTelemetryServiceInstance().postLogData(exception, exception.getErrorCode());
    }

    private IVisualExecutionContext createVisualExecutionContext(Component component) {
        return new ModalVisualExecutionContext(component, false, new L10nDecorator(enrolRbCtxt, false));
    }


    @Override
    public void populateEventContext(IEventContext ctxt) {
        // Supplies the event context that startEnrolment uses to fire its generic event.
        evtCtxt = ctxt;
    }
}
