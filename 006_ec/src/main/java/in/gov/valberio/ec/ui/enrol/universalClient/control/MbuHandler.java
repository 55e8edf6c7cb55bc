/*
 * Reads the resident UID and an optional HOF UID from the view, starts a Universal Client update,
 * and checks MBU availability over gRPC in the background. A successful reply becomes an MbuStatus
 * stored on the enrollment service. The handler then calls the "initiate update" listener from the
 * event context directly, with a new ActionEvent. The constructor sets the gRPC endpoint and the
 * operator token manager on the service instance, so calls made later go through them. Each
 * failure, whether a gateway error, an unsuccessful reply or a mapping error, ends in a localised
 * error dialog and a telemetry post.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.control;

import com.google.common.base.Strings;

import in.gov.valberio.ec.grpc.GrpcService;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.oauthapi.OnlineGatewayException;
import in.gov.valberio.ec.oauthapi.exception.ErrorCodes;
import in.gov.valberio.ec.oauthapi.json.UosResponse;
import in.gov.valberio.ec.oauthapi.token.TokenManager;
import in.gov.valberio.ec.protobuf.Mbu;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.mbu.MbuRequirement;
import in.gov.valberio.ec.service.mbu.MbuStatus;
import in.gov.valberio.ec.telemetry.TelemetryService;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.utils.ThreadPool;
import in.gov.valberio.ec.ui.utils.Utils;
import in.gov.valberio.litef.beans.ModalVisualExecutionContext;
import in.gov.valberio.litef.devapi.EventHandler;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IVisualExecutionContext;
import in.gov.valberio.swing.l10n.L10nDecorator;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MbuHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(MbuHandler.class);
    private final IOnScreenDisplay osd;//This variable is being initialised from constructor, used for forming the required scaffolds
    private final EnrollmentService enrollmentService;
    private final IResourceBundleContext enrolRbCtxt;
    private final GrpcService grpcService;
    /**
     * Given at construction. It is used only to find the "initiate update" listener after a
     * successful availability check.
     */
    private final IEventContext eventContext;

    public MbuHandler(EnrollmentService enrollmentService, IOnScreenDisplay osd, IResourceBundleContext enrolRbCtxt, TokenManager opTokenManager, IEventContext eventContext) {
        this.enrollmentService = enrollmentService;
        this.osd = osd;
        this.enrolRbCtxt = enrolRbCtxt;
        this.eventContext = eventContext;
        this.grpcService = GrpcService.getInst();
        // The endpoint comes from the gateway preference's gRPC URL. The operator token manager is
        // set next, replacing any token manager set on the service earlier.
        grpcService.setGrpcConfigUOS(enrollmentService.getOauthGwApiService().getGatewayPreference().getGrpcServicesUrl());
        grpcService.setTokenManager(opTokenManager);
    }

    @EventHandler(name = "mbu handler", method = "actionPerformed")
    public void initiateMbu(ILiteEvent evt) {
        osd.getWindowForScaffold(evt.getScaffoldId());
        ILiteView view = osd.getView(evt.getViewId());
        IVisualExecutionContext veCtxt = createVisualExecutionContext(null);
        // Acts only when no SID is set yet. If a SID exists, the event does nothing: no window is
        // closed and no call is made.
        if (Strings.isNullOrEmpty(enrollmentService.getSid())) {
            // Both UIDs are read from the "value" entry of their view elements, and each entry is
            // cast to String.
            String residentUid = (String) view.getElementMap().get("resUid").get("value");
            String hofUid = (String) view.getElementMap().get("hofUid").get("value");
            // The update is started with the resident UID and the PAC validation flag before any
            // HOF data is recorded.
            enrollmentService.initiateUcUpdate(residentUid, enrollmentService.isPACValidationRequired());
            // A non-empty HOF UID marks the enrolment as HOF and stores that UID. A null or empty
            // one leaves both HOF settings untouched.
            if (!Strings.isNullOrEmpty(hofUid)) {
                enrollmentService.setHofEnrollment(true);
                enrollmentService.setHofUid(hofUid);
            }
            // The UID window is closed before the background call, so only the progress bar stays
            // visible while the check runs.
            closeWinImpl(evt);
            grpcMbuCall(veCtxt, evt);
        }
    }

    private void grpcMbuCall(IVisualExecutionContext veCtxt, ILiteEvent event) {
        ThreadPool.commonPool().submit(
                () -> {
                    try {
                        LOGGER.info("Initiating MBU availability check call");
                        Utils.showProgressBar(veCtxt, "Fetching MBU Availability details, Please wait..");
                        // The UID is read back from the enrollment service, not from the view
                        // field.
                        Mbu.MbuRequest mbuAvailabilityCheck = Mbu.MbuRequest.newBuilder().setUid(enrollmentService.getResidentUid()).build();
                        // Replies go to processMbuAvailabilityCheckResponse, which closes the bar.
                        // Error replies are turned into an OnlineGatewayException by
                        // handleUOSErrorResponse.
                        grpcService.mbuAvailabilityCheck(mbuAvailabilityCheck, mbuResponse -> processMbuAvailabilityCheckResponse(mbuResponse, veCtxt, event), this::handleUOSErrorResponse);
                    } catch (OnlineGatewayException exception) {
                        Utils.cancelProgressBar(veCtxt);
                        LOGGER.error("Error in Grpc MBU Availability Call :: {}, transaction id :: {}", exception.getDisplayMessage(), enrollmentService.getTransactionId());
                        handleError(exception);
                    } catch (RuntimeException exception) {
                        Utils.cancelProgressBar(veCtxt);
                        LOGGER.error("Error in Grpc MBU Availability Call", exception);
                        // Any other runtime failure is wrapped as UC_MBU_001 with the current
                        // transaction id.
                        handleError(OnlineGatewayException.getClientExceptionFromEnum(ErrorCodes.UC_MBU_001, enrollmentService.getTransactionId(), exception));
                    }
                }
        );
    }

    private void processMbuAvailabilityCheckResponse(Mbu.MbuResponse mbuResponse, IVisualExecutionContext veCtxt, ILiteEvent event) {
        LOGGER.info("GRPC MBU availability check call successfully completed");
        // The bar is cancelled before branching, so both outcomes below leave it closed.
        Utils.cancelProgressBar(veCtxt);
        // An unsuccessful reply uses its own error code and message. In that case no status is
        // stored and the next step is not started.
        if(!mbuResponse.getSuccess()){
            Mbu.ErrorDetail errorDetail = mbuResponse.getErrorDetail();
            OnlineGatewayException onlineGatewayException = OnlineGatewayException.getClientException(
                    errorDetail.getErrorCode(),
                    errorDetail.getErrorMessage(),
                    enrollmentService.getTransactionId(),
                    null);
            handleError(onlineGatewayException);
        }else{
            try {
                MbuStatus mbuStatus = prepareMbuStatusFromResponse(mbuResponse.getData());
                enrollmentService.setMbuStatus(mbuStatus);
                // The synthesised event keeps the original event's source, with id 1 and command
                // "actionPerformed". The listener runs synchronously inside this callback.
                ActionEvent actionEvent = new ActionEvent(event.getEvent().getSource(), 1, "actionPerformed");
                eventContext.getEventListener("initiate update", ActionListener.class).actionPerformed(actionEvent);
            }catch (Exception e){
                LOGGER.error("Error in processing MBU availability check call response :: {}, transaction id :: {}", e.getMessage(), enrollmentService.getTransactionId());
                OnlineGatewayException onlineGatewayException = OnlineGatewayException.getClientExceptionFromEnum(
                        ErrorCodes.UC_MBU_001,
                        enrollmentService.getTransactionId(),
                        e
                );
                handleError(onlineGatewayException);
            }
        }
    }

    /**
     * Maps the status case-insensitively. "Yes" parses the MBU type and the bio capture flag, then
     * picks REQUIRED_FREE or REQUIRED_PAID from the free update field. For example, status "yes",
     * mbu "2", freeUpdate "no" gives type 2 with REQUIRED_PAID. "No" gives NOT_REQUIRED and "NA"
     * gives NOT_APPLICABLE. Any other value returns a fresh MbuStatus with nothing set.
     */
    private MbuStatus prepareMbuStatusFromResponse(Mbu.MbuData mbuData) {
        MbuStatus status = new MbuStatus();
        String respStatus = mbuData.getStatus();
        if ("Yes".equalsIgnoreCase(respStatus)) {
            int mbuType = Integer.parseInt(mbuData.getMbu());
            boolean isFreeUpdate = "Yes".equalsIgnoreCase(mbuData.getFreeUpdate());
            status.setBioCaptured("Yes".equalsIgnoreCase(mbuData.getBioCapture()));
            status.setMbuType(mbuType);
            if (isFreeUpdate) {
                status.setMbuRequirement(MbuRequirement.REQUIRED_FREE);
            } else {
                status.setMbuRequirement(MbuRequirement.REQUIRED_PAID);
            }
        } else if ("No".equalsIgnoreCase(respStatus)) {
            status.setMbuRequirement(MbuRequirement.NOT_REQUIRED);
        } else if ("NA".equalsIgnoreCase(respStatus)) {
            status.setMbuRequirement(MbuRequirement.NOT_APPLICABLE);
        }
        return status;
    }

    /**
     * Disposes the scaffold, then the view. Exceptions are only logged, so initiateMbu still goes
     * on to the gRPC call if closing fails.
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
     * Always throws. It builds a client exception from the response's error code and message with
     * the current transaction id.
     */
    private void handleUOSErrorResponse(UosResponse errorResponse) throws OnlineGatewayException {
        LOGGER.error(CommonUtilsUC.getErrorMessage(errorResponse), errorResponse);
        throw OnlineGatewayException.getClientException(errorResponse.getErrorCode(), CommonUtilsUC.getErrorMessage(errorResponse), enrollmentService.getTransactionId(), null);
    }

    /**
     * The dialog has no parent component, and every handled error is posted to telemetry under its
     * error code.
     */
    private void handleError(OnlineGatewayException exception) {
        L10nOptionPaneBuilder.getInstance().showErrorUC(exception.getDisplayMessage(), null, exception.getErrorCode(), enrollmentService.getTransactionId());
        TelemetryService.getTelemetryServiceInstance().postLogData(exception, exception.getErrorCode());
    }

    /**
     * Builds the context for the progress bar with no parent component, localised through the
     * enrolment resource bundle.
     */
    private IVisualExecutionContext createVisualExecutionContext(Component component) {
        return new ModalVisualExecutionContext(component, false, new L10nDecorator(enrolRbCtxt, false));
    }
}
