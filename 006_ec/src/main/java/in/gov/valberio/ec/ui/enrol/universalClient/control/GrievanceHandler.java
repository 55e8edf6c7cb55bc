/*
 * Fetches a grievance id for the current enrolment when the "get grievance id" action fires. The
 * handler builds a modal visual context and submits a background task that shows a progress bar,
 * builds a gRPC request from the linked id, and passes success and error callbacks to the
 * transaction service. On success the id is stored, the progress bar is cancelled and grievance
 * status success is reported. On failure the bar is cancelled, and a localized error dialog
 * carrying the transaction id is shown and posted to telemetry.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.control;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.oauthapi.OnlineGatewayException;
import in.gov.valberio.ec.oauthapi.exception.ErrorCodes;
import in.gov.valberio.ec.oauthapi.json.UosResponse;
import in.gov.valberio.ec.oauthapi.token.TokenManager;
import in.gov.valberio.ec.protobuf.Rgs;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.telemetry.TelemetryService;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.utils.ThreadPool;
import in.gov.valberio.ec.ui.utils.Utils;
import in.gov.valberio.litef.beans.ModalVisualExecutionContext;
import in.gov.valberio.litef.devapi.EventHandler;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.IEventContextAware;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.devapi.IVisualExecutionContext;
import in.gov.valberio.swing.l10n.L10nDecorator;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;

import java.awt.Component;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GrievanceHandler implements IEventContextAware {
    private IEventContext evtCtxt;
    private static final Logger LOGGER = LoggerFactory.getLogger(GrievanceHandler.class);

    private final EnrollmentService enrollmentService;
    private final IResourceBundleContext enrolRbCtxt;

    public GrievanceHandler(EnrollmentService enrollmentService,
                            IResourceBundleContext enrolRbCtxt,
                            TokenManager opTokenManager) {
        this.enrollmentService = enrollmentService;
        this.enrolRbCtxt = enrolRbCtxt;
    }

    @Override
    public void populateEventContext(IEventContext ctxt) {
        // Keeps the event context supplied by the framework through the IEventContextAware
        // contract.
        this.evtCtxt = ctxt;
    }

    @EventHandler(name = "get grievance id", method = "actionPerformed")
    public void getGrievanceId(ILiteEvent evt) {
        // A null component gives the modal context no owner component; the same context is passed
        // down so every later step shows and cancels the same progress bar.
        IVisualExecutionContext veCtxt = createVisualExecutionContext(null);
        grpcGrievanceIdCall(veCtxt);
    }

    private void grpcGrievanceIdCall(IVisualExecutionContext veCtxt) {
        // The request runs on the common pool, not the event thread. Every path that shows the
        // progress bar must cancel it: the success handler or the catches below.
        ThreadPool.commonPool().submit(() -> {
            try {
                LOGGER.info("Get Grievance Id Request Started");
                Utils.showProgressBar(veCtxt, "Verifying, Please wait..");
                // The request carries only the linked id held by the enrolment service.
                Rgs.GetGrievanceIdRequest request = Rgs.GetGrievanceIdRequest.newBuilder()
                        .setLinkedEid(enrollmentService.getLinkedEid())
                        .build();
                // The response callback captures veCtxt so it can cancel the progress bar.
                // Exceptions thrown synchronously by this call land in the catches below.
                enrollmentService.getEnuState().getGrpcTransactionService().getGrievanceId(
                        request, r -> handleGrievanceResponse(r, veCtxt), this::handleUOSErrorResponse);
            } catch (OnlineGatewayException exception) {
                Utils.cancelProgressBar(veCtxt);
                LOGGER.error("Error in Grpc Count Call");
                handleError(exception);
            } catch (RuntimeException exception) {
                Utils.cancelProgressBar(veCtxt);
                LOGGER.error("Error in Grpc Get Grievance Id Call", exception);
                handleError(OnlineGatewayException.getClientExceptionFromEnum(
                        ErrorCodes.UC_CNT_001, enrollmentService.getTransactionId(), exception));
            }
        });
    }

    /**
     * Success callback: the id is stored before the bar is cancelled and success is reported, so
     * the status step sees the new id. Any failure is rethrown as a UC_CNT_001 client exception
     * chained to the cause.
     */
    private void handleGrievanceResponse(Rgs.GetGrievanceIdResponse response, IVisualExecutionContext veCtxt) {
        LOGGER.info("Grpc grievance id call successfully completed");
        try {
            enrollmentService.setGrievanceId(response.getGrievanceId());
            Utils.cancelProgressBar(veCtxt);
            enrollmentService.grievanceStatusSuccess();
        } catch (Exception e) {
            LOGGER.error("Error in Grpc Get Grievance Id Response");
            throw OnlineGatewayException.getClientExceptionFromEnum(
                    ErrorCodes.UC_CNT_001, enrollmentService.getTransactionId(), e);
        }
    }

    /**
     * Error callback: logs the server's error detail and rethrows it as a client exception
     * carrying the server's error code, the derived message and the transaction id, with no cause.
     */
    private void handleUOSErrorResponse(UosResponse errorResponse) throws OnlineGatewayException {
        LOGGER.error(CommonUtilsUC.getErrorMessage(errorResponse.getErrorDetail()), errorResponse);
        throw OnlineGatewayException.getClientException(errorResponse.getErrorCode(),
                CommonUtilsUC.getErrorMessage(errorResponse.getErrorDetail()), enrollmentService.getTransactionId(), null);
    }

    /**
     * Shows the error dialog with the exception's display message, code and transaction id, then
     * posts the same exception to telemetry under its error code.
     */
    private void handleError(final OnlineGatewayException exception) {
        L10nOptionPaneBuilder.getInstance().showErrorUC(exception.getDisplayMessage(),
                null, exception.getErrorCode(), enrollmentService.getTransactionId());
        TelemetryService.getTelemetryServiceInstance().postLogData(exception, exception.getErrorCode());
    }

    /**
     * Dialogs and progress text in this context go through a decorator built on the enrolment
     * resource bundle context.
     */
    private IVisualExecutionContext createVisualExecutionContext(Component component) {
        return new ModalVisualExecutionContext(component, false, new L10nDecorator(enrolRbCtxt, false));
    }
}
