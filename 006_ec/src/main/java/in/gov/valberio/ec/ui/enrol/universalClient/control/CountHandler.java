package in.gov.valberio.ec.ui.enrol.universalClient.control;

import in.gov.valberio.ec.grpc.GrpcService;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.oauthapi.OnlineGatewayException;
import in.gov.valberio.ec.oauthapi.exception.ErrorCodes;
import in.gov.valberio.ec.oauthapi.json.UosResponse;
import in.gov.valberio.ec.oauthapi.token.TokenManager;
import in.gov.valberio.ec.protobuf.UcDemographicServiceProto;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.FieldsUpdateCount;
import in.gov.valberio.ec.telemetry.TelemetryService;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.utils.ThreadPool;
import in.gov.valberio.ec.ui.utils.Utils;
import in.gov.valberio.litef.beans.ModalVisualExecutionContext;
import in.gov.valberio.litef.devapi.EventHandler;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IVisualExecutionContext;
import in.gov.valberio.litef.devapi.ScaffoldPlacement;
import in.gov.valberio.swing.l10n.L10nDecorator;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;

import java.awt.Component;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles the retrieval of the update count and display UID window in the generic UI update operation.
 * This class manages the update count retrieval, handles errors, and updates the UI accordingly.
 */
public class CountHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(CountHandler.class);
    private final IOnScreenDisplay osd;//This variable is being initialised from constructor, used for forming the required scaffolds
    private final EnrollmentService enrollmentService;
    private final IResourceBundleContext enrolRbCtxt;
    private final GrpcService grpcService;

    /**
     * Constructs a new CountHandler with the specified enrollment service, OSD, and resource bundle context.
     *
     * @param enrollmentService Service for handling enrollment processes. This service provides access to enrollment data and
     *                          functionality.
     * @param osd               The IOnScreenDisplay instance used for managing UI components.
     * @param enrolRbCtxt       The IResourceBundleContext instance for localized resources in the enrollment process.
     * @param opTokenManager    Token manager for handling OAuth gateway authentication tokens.
     */
    public CountHandler(EnrollmentService enrollmentService, IOnScreenDisplay osd, IResourceBundleContext enrolRbCtxt, TokenManager opTokenManager) {
        this.enrollmentService = enrollmentService;
        this.osd = osd;
        this.enrolRbCtxt = enrolRbCtxt;
        this.grpcService = GrpcService.getInst();
        // Configures the instance from GrpcService.getInst() when the handler is constructed, not
        // per request. MbuHandler sets the same endpoint and operator token manager on it.
        grpcService.setGrpcConfigUOS(enrollmentService.getOauthGwApiService().getGatewayPreference().getGrpcServicesUrl());
        // This is the operator token manager. ConsentHandler later gives the same service a
        // separate consent token manager through setConsentTokenManager.
        grpcService.setTokenManager(opTokenManager);
    }

    /**
     * Sets the transaction id on the gRPC service and displays the UID window.
     *
     * @param evt The event triggered by the UI interaction.
     */
    @EventHandler(name = "Display uid window", method = "actionPerformed")
    public void displayUIdWindow(ILiteEvent evt) {
        // Set before the UID window opens, so the transaction id is in place for any count request
        // started from that window.
        grpcService.setTransactionId(enrollmentService.getTransactionId());
        String scaffoldId = osd.compose("residentUidPopupWin", "residentUidPreview");
        osd.display(scaffoldId, ScaffoldPlacement.CENTERED);
    }

    /**
     * Initiates the process to update the count based on the resident UID entered.
     *
     * @param evt The event triggered by the UI interaction.
     */
    @EventHandler(name = "initiate update", method = "actionPerformed")
    public void initiateUpdate(ILiteEvent evt) {
        // Both return values are unused. The execution context below is created with no owner
        // component.
        osd.getWindowForScaffold(evt.getScaffoldId());
        osd.getView(evt.getViewId());
        IVisualExecutionContext veCtxt = createVisualExecutionContext(null);
        // The UID window is disposed before the count call is submitted. grpcCountCall reads the
        // resident UID from enrollmentService, not from this view, so it must already be stored
        // there; MbuHandler stores it through initiateUcUpdate before firing "initiate update".
        closeWinImpl(evt);
        grpcCountCall(veCtxt);
    }

    /**
     * Sends a request to the gRPC service to get the update count.
     *
     * @param veCtxt The visual execution context for managing UI interactions.
     */
    private void grpcCountCall(IVisualExecutionContext veCtxt) {
        ThreadPool.commonPool().submit(
                () -> {
                    try {
                        LOGGER.info("Update Call Request Started");
                        // This runs on the common pool, so the progress bar is shown off the event
                        // thread. Every exit must cancel it: handleCountResponse on success, the
                        // catches below on an OnlineGatewayException or any other runtime failure.
                        Utils.showProgressBar(veCtxt, "Fetching update limits, Please wait..");
                        UcDemographicServiceProto.DemographicCountRequest countRequest = UcDemographicServiceProto.DemographicCountRequest.newBuilder().setUid(enrollmentService.getResidentUid()).build();
                        grpcService.getUpdateCount(countRequest, countResponse -> handleCountResponse(countResponse, veCtxt), this::handleUOSErrorResponse);
                    } catch (OnlineGatewayException exception) {
                        Utils.cancelProgressBar(veCtxt);
                        LOGGER.error("Error in Grpc Count Call");
                        handleError(exception);
                    } catch (RuntimeException exception) {
                        Utils.cancelProgressBar(veCtxt);
                        LOGGER.error("Error in Grpc Count Call", exception);
                        handleError(OnlineGatewayException.getClientExceptionFromEnum(ErrorCodes.UC_CNT_001, enrollmentService.getTransactionId(), exception));
                    }
                }
        );
    }

    /**
     * Handles the response from the gRPC service regarding the update count.
     *
     * @param countResponse The response containing the update count details.
     * @param veCtxt        The visual execution context for managing UI interactions.
     */
    private void handleCountResponse(UcDemographicServiceProto.DemographicCountResponse countResponse, IVisualExecutionContext veCtxt) {
        LOGGER.info("Grpc count call successfully completed");
        try {
            // Six counts are copied from the response. setBio and setActivationAadhaar take no
            // value from it.
            FieldsUpdateCount fieldsUpdateCount = enrollmentService.getFieldsUpdateCount();
            fieldsUpdateCount.setName(countResponse.getName());
            fieldsUpdateCount.setDob(countResponse.getDob());
            fieldsUpdateCount.setAddress(countResponse.getAddress());
            fieldsUpdateCount.setGender(countResponse.getGender());
            fieldsUpdateCount.setEmail(countResponse.getEmail());
            fieldsUpdateCount.setMobile(countResponse.getMobile());
            fieldsUpdateCount.setBio();
            fieldsUpdateCount.setActivationAadhaar();
            Utils.cancelProgressBar(veCtxt);
            // Reached only after every field is copied and the progress bar is closed.
            enrollmentService.countScreenSuccess();
        }
        catch (Exception e) {
            LOGGER.error("Error in Grpc Count Response");
            // Any failure, including one from countScreenSuccess, is rethrown as UC_CNT_001 with
            // the transaction id and is not shown here. The exception must be unchecked, because
            // this method declares none.
            throw OnlineGatewayException.getClientExceptionFromEnum(ErrorCodes.UC_CNT_001, enrollmentService.getTransactionId(), e);
        }
    }

    /**
     * Closes the window associated with the given event.
     *
     * @param evt The event triggered by the UI interaction.
     */
    @EventHandler(name = "closeWin", method = "actionPerformed")
    public void closeWinImpl(ILiteEvent evt) {
        try {
            // osd is final and set only in the constructor, so it is null only if null was passed
            // in.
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
     * Handles gRPC error responses during the update process.
     *
     * @param errorResponse The error response from the gRPC service.
     * @throws OnlineGatewayException If an error occurs during processing
     */
    private void handleUOSErrorResponse(UosResponse errorResponse) throws OnlineGatewayException {
        LOGGER.error(CommonUtilsUC.getErrorMessage(errorResponse), errorResponse);
        throw OnlineGatewayException.getClientException(errorResponse.getErrorCode(), CommonUtilsUC.getErrorMessage(errorResponse), enrollmentService.getTransactionId(), null);
    }

    /**
     * Handles general errors encountered during processing.
     *
     * @param exception The online gateway exception encountered.
     */
    private void handleError(OnlineGatewayException exception) {
        L10nOptionPaneBuilder.getInstance().showErrorUC(exception.getDisplayMessage(), null, exception.getErrorCode(), enrollmentService.getTransactionId());
        TelemetryService.getTelemetryServiceInstance().postLogData(exception, exception.getErrorCode());
    }

    /**
     * Creates a new visual execution context for managing UI interactions.
     *
     * @param component The component associated with the context.
     * @return A new visual execution context.
     */
    private IVisualExecutionContext createVisualExecutionContext(Component component) {
        return new ModalVisualExecutionContext(component, false, new L10nDecorator(enrolRbCtxt, false));
    }


}
