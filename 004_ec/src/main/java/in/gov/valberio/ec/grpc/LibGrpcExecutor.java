/*
 * Sends a protobuf request through SecureCommunicationBridge instead of a direct gRPC channel, and
 * reports the outcome on a StreamObserver. execute serializes the request, passes it to the bridge
 * with the fixed target, service and method and fresh metadata, then branches on the returned
 * LibGrpcResponse. It parses a Base64 payload on success, rebuilds a gRPC Status when the bridge
 * gives a status code and message, and otherwise wraps the error text (or a fallback text) in a
 * UC_NET_004 client exception. Failures are posted to telemetry under UC_GEN_197.
 */
package in.gov.valberio.ec.grpc;

import com.google.protobuf.Message;
import com.google.protobuf.Parser;

import in.gov.valberio.ec.oauthapi.OnlineGatewayException;
import in.gov.valberio.ec.oauthapi.exception.ErrorCodes;
import in.gov.valberio.ec.oauthapi.json.ErrorDetail;
import in.gov.valberio.ec.oauthapi.json.UosResponse;
import in.gov.valberio.ec.security.dto.LibGrpcResponse;
import in.gov.valberio.ec.security.impl.SecureCommunicationBridge;
import in.gov.valberio.ec.telemetry.TelemetryService;

import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import io.grpc.stub.StreamObserver;

import java.util.Base64;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.helpers.MessageFormatter;

public class LibGrpcExecutor<ReqT extends Message, RespT extends Message>
		implements GrpcUtil.GrpcCallExecutor<ReqT, RespT> {

	private static final Logger LOGGER = LoggerFactory.getLogger(LibGrpcExecutor.class);

	private final String targetUrl;
	private final String serviceName;
	private final String methodName;
	/**
	 * Turns the decoded payload bytes into the typed response; it must match the method's response
	 * message.
	 */
	private final Parser<RespT> responseParser;
	/**
	 * Called once per execute, so each call can send different metadata.
	 */
	private final Supplier<String> metadataSupplier;

	private static final String successTelemetryTemplate = "CORE_CONNECT GRPC call succeeded for service: {}, method: {}";

	public LibGrpcExecutor(String targetUrl, String serviceName, String methodName, Parser<RespT> responseParser,
			Supplier<String> metadataSupplier) {
		this.targetUrl = targetUrl;
		this.serviceName = serviceName;
		this.methodName = methodName;
		this.responseParser = responseParser;
		this.metadataSupplier = metadataSupplier;
	}

	@Override
	public void execute(ReqT request, StreamObserver<RespT> responseObserver) {
		try {
			byte[] requestBytes = request.toByteArray();

			// The bridge call is synchronous here, and its result decides which of the four
			// branches below runs.
			LibGrpcResponse result = SecureCommunicationBridge.getInstance().sendGrpcRequestTo(targetUrl, serviceName,
					methodName, requestBytes, metadataSupplier.get(),
					SecureCommunicationBridge.DPoPTokenType.INCLUDE_ACCESS_TOKEN_HASH);

			// Case 1: Success
			if (result.success) {
				// A payload that is not valid Base64 throws IllegalArgumentException, which is
				// caught below and passed to onError.
				byte[] responseBytes = Base64.getDecoder().decode(result.payloadBase64);
				// Bytes that do not form a valid RespT throw InvalidProtocolBufferException, which
				// the catch block also handles.
				RespT resp = responseParser.parseFrom(responseBytes);

				String telemetryMessage = MessageFormatter.format(successTelemetryTemplate, serviceName, methodName)
						.getMessage();
				TelemetryService.getTelemetryServiceInstance().postDebugData(telemetryMessage);

				// onNext must come before onCompleted, because no further events are accepted
				// after completion.
				responseObserver.onNext(resp);
				responseObserver.onCompleted();
			}

			// Case 2: gRPC-level status error
			else if (result.grpcStatus != null && result.grpcMessage != null) {
				// The status arrives as text; for example "14" maps to UNAVAILABLE. A non-numeric
				// value throws NumberFormatException, which is caught below.
				Status grpcStatus = Status.fromCodeValue(Integer.parseInt(result.grpcStatus));
				StatusRuntimeException e = grpcStatus.withDescription(result.grpcMessage).asRuntimeException();
				TelemetryService.getTelemetryServiceInstance().postLogData(e, ErrorCodes.UC_GEN_197.getErrorCode());
				responseObserver.onError(e);
			}

			// Case 3: General error string
			else if (result.error != null) {
				UosResponse response = new UosResponse();
				ErrorDetail errorDetail = new ErrorDetail();
				errorDetail.setMessage(result.error);
				errorDetail.setMessageEnglish(result.error);
				response.setErrorDetail(errorDetail);
				response.setErrorCode(ErrorCodes.UC_NET_004.getErrorCode());

				RuntimeException re = new RuntimeException(result.error);
				TelemetryService.getTelemetryServiceInstance().postLogData(re, ErrorCodes.UC_GEN_197.getErrorCode());
				// The client sees the raw error text under UC_NET_004, while telemetry records it
				// under UC_GEN_197.
				responseObserver.onError(OnlineGatewayException.getClientException(ErrorCodes.UC_NET_004.getErrorCode(),
						result.error, ErrorCodes.UC_NET_004.getReason(), null));
			}

			// Case 4: Unexpected/Fallback error
			else {
				// Reached when the bridge reports no success, no complete gRPC status and no error
				// text.
				String msg = "Unknown error occurred in gRPC bridge";
				LOGGER.error("gRPC Error for {}.{}: {}", serviceName, methodName, msg);

				UosResponse response = new UosResponse();
				ErrorDetail errorDetail = new ErrorDetail();
				errorDetail.setMessage(msg);
				errorDetail.setMessageEnglish(msg);
				response.setErrorDetail(errorDetail);
				response.setErrorCode(ErrorCodes.UC_NET_004.getErrorCode());

				RuntimeException re = new RuntimeException(msg);
				TelemetryService.getTelemetryServiceInstance().postLogData(re, ErrorCodes.UC_GEN_197.getErrorCode());
				responseObserver.onError(OnlineGatewayException.getClientException(ErrorCodes.UC_NET_004.getErrorCode(),
						msg, ErrorCodes.UC_NET_004.getReason(), null));
			}

		} catch (Exception e) {
			LOGGER.error("Secure gRPC exception for {}.{}", serviceName, methodName, e);
			// Telemetry gets a message that adds the service and method names, but the observer
			// receives the original exception unchanged.
			RuntimeException re = new RuntimeException("Secure gRPC exception for " + serviceName + "." + methodName + ": " + e.getMessage());
			TelemetryService.getTelemetryServiceInstance().postLogData(re, ErrorCodes.UC_GEN_197.getErrorCode());
			responseObserver.onError(e);
		}
	}
}
