/*
 * Runs a callback-style gRPC call as a blocking, retried attempt and turns the outcome into calls
 * of a success consumer or an error consumer. Each attempt takes a permit from a JVM-wide
 * semaphore, starts the call through a GrpcCallExecutor, and blocks on a CompletableFuture that
 * the StreamObserver completes; a Retry wraps that attempt. When the attempts end in a
 * StatusRuntimeException, its status picks one of three ways to build a UosResponse: from trailer
 * JSON, from description JSON, or from the gRPC code alone. Telemetry is tagged with the
 * x-serving-dc value captured on the last attempt. An optional fallback executor is chained in
 * first, so a failed call reruns on a second executor before the retry sees a failure.
 */
package in.gov.valberio.ec.grpc;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import in.gov.valberio.ec.oauthapi.OnlineGatewayException;
import in.gov.valberio.ec.oauthapi.exception.ErrorCodes;
import in.gov.valberio.ec.oauthapi.json.ErrorDetail;
import in.gov.valberio.ec.oauthapi.json.UosResponse;
import in.gov.valberio.ec.telemetry.TelemetryMetrics;
import in.gov.valberio.ec.telemetry.TelemetryService;

import io.github.resilience4j.retry.Retry;
import io.grpc.Metadata;
import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import io.grpc.stub.StreamObserver;

import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Semaphore;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GrpcUtil {

    /**
     * Caps concurrent attempts at 10 across every operation in the JVM, because the semaphore is
     * static and shared by all callers.
     */
    private static final int MAX_CONCURRENT_REQUESTS = 10;
    private static final Semaphore semaphore = new Semaphore(MAX_CONCURRENT_REQUESTS);
    /**
     * Trailer key that carries a JSON UosResponse when the status description contains "code 200".
     * Matched case-insensitively, so the lowercased gRPC key "uc_error" also matches.
     */
    private static final String GRPC_ERROR_HEADER = "UC_ERROR";

    private static final Logger LOGGER = LoggerFactory.getLogger(GrpcUtil.class);

    /**
     * This function awaits the completion of a CompletableFuture, where the
     * CompletableFuture is completed by a StreamObserver. The function can also
     * apply a retry mechanism to the asynchronous operation.
     *
     * @param operationName    The name of the operation, used for logging and telemetry.
     * @param grpcCallExecutor The GrpcCallExecutor interface that provides a method
     *                         to execute a gRPC call with a StreamObserver.
     * @param request          The request object to be sent to the gRPC service.
     * @param responseConsumer The Consumer function that will handle the response
     *                         of the gRPC call.
     * @param errorConsumer    The Consumer function that will handle the error
     *                         response when the gRPC call fails.
     * @param defaultRetry     A Retry object that can be used to apply a retry
     *                         mechanism to the asynchronous operation.
     * @param <T>              The type of the request object.
     */
    public static <T, S> void executeWithRetry(String operationName, GrpcCallExecutor<T, S> grpcCallExecutor,
                                               GrpcCallExecutor<T, S> fallbackExecutor, T request,
                                               Consumer<S> responseConsumer, Consumer<UosResponse> errorConsumer, Retry defaultRetry) {
        // A null fallback leaves the executor unchanged; otherwise the two executors are chained
        // so that the retry treats them as one attempt.
        executeWithRetry(operationName, fallbackExecutor == null ? grpcCallExecutor
                : withFallback(operationName, grpcCallExecutor, fallbackExecutor), request, responseConsumer, errorConsumer, defaultRetry);
    }

    /**
     * Runs the first executor (the library-routed call); when it fails, the same request goes
     * through the second one (the client's own stub) on the same observer.
     */
    private static <T, S> GrpcCallExecutor<T, S> withFallback(String operationName, GrpcCallExecutor<T, S> first,
                                                              GrpcCallExecutor<T, S> fallback) {
        // The fallback runs with the caller's own observer, so its onError goes straight to that
        // observer and is not caught again here.
        return (request, responseObserver) -> {
            StreamObserver<S> fallbackOnError = new StreamObserver<S>() {
                @Override
                public void onNext(S response) {
                    responseObserver.onNext(response);
                }

                @Override
                public void onError(Throwable throwable) {
                    LOGGER.warn("{}: library call failed ({}), falling back to the client stub", operationName, throwable.getMessage());
                    fallback.execute(request, responseObserver);
                }

                @Override
                public void onCompleted() {
                    responseObserver.onCompleted();
                }
            };
            try {
                first.execute(request, fallbackOnError);
            } catch (RuntimeException e) {
                // A synchronous throw from the first executor is handled like an asynchronous
                // onError, so both failure paths reach the fallback.
                fallbackOnError.onError(e);
            }
        };
    }

    /**
     * Makes host names resolve afresh: sets the JVM's positive and negative address cache times
     * to zero, so a channel built after this call looks the host up again.
     */
    public static void expireDnsCache() {
        // These security properties are JVM-wide, so every later address lookup in the process
        // skips the cache, not just gRPC channels.
        java.security.Security.setProperty("networkaddress.cache.ttl", "0");
        java.security.Security.setProperty("networkaddress.cache.negative.ttl", "0");
    }

    public static <T, S> void executeWithRetry(String operationName, GrpcCallExecutor<T, S> grpcCallExecutor, T request,
                                               Consumer<S> responseConsumer, Consumer<UosResponse> errorConsumer, Retry defaultRetry) {

        // Resets the retry-count metric to 0 for this operation; the Retry listeners then post 1,
        // 2 and so on as retries happen.
        RetryConfigUtil.sendRetryCount(operationName, 0);
        // A one-element array lets the supplier lambda hand the captured x-serving-dc value back
        // out, since lambdas may only capture effectively final locals.
        String[] lastServiceCode = {""};
        Supplier<S> supplier =  () -> {
            // Each attempt, including each retry, takes its own permit and blocks while 10
            // attempts are already in flight.
            acquirePermit();
            long startTime = System.currentTimeMillis();
            CompletableFuture<S> future = new CompletableFuture<>();
            try {
            // The future completes only in onNext or onError, so an attempt ends only when the
            // executor drives one of those two callbacks.
            grpcCallExecutor.execute(request, new StreamObserver<S>() {
                @Override
                public void onNext(S response) {
                    LOGGER.info("{} is success", operationName);
                    sendLatency(operationName, startTime);
                    future.complete(response);
                    // The future is completed before the consumer runs, so future.get() can return
                    // while responseConsumer is still running on the callback thread.
                    responseConsumer.accept(response);
                }

                @Override
                public void onError(Throwable throwable) {
                    // An "unexpected EOS" failure still fails the attempt, and so can be retried,
                    // but posts no latency metric.
                    if(String.valueOf(throwable.getMessage()).contains("Received unexpected EOS")) { future.completeExceptionally(throwable); return; } //not logged; ends the attempt
                    LOGGER.error("{} failed.", operationName, throwable);
                    sendLatency(operationName, startTime);
                    future.completeExceptionally(throwable);
                }

                @Override
                public void onCompleted() {
                    LOGGER.info("{} is completed.", operationName);
                }
            });
            } catch (RuntimeException | Error e) {
                // The permit is released here only when the executor throws synchronously; the
                // finally at the end of the wait covers every other path, so each permit is
                // released once.
                semaphore.release();
                throw e;
            }

            try {
                return future.get(); // Wait for the asynchronous task to complete
            } catch (StatusRuntimeException | InterruptedException | ExecutionException exception) {
                Throwable cause = exception.getCause();
                // A StatusRuntimeException is unwrapped from the ExecutionException and rethrown
                // as is, so both the retry and the status-based handling below see the original
                // status.
                if (cause instanceof StatusRuntimeException) {
                    throw (StatusRuntimeException) cause;
                }
                if (exception instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                }
                // Splits the message into a code and a text. For "A1: timed out after 5s" the code
                // is "A1" (text before the first ':') and the text is "timed out after 5s" (text
                // after the first space). With no space, indexOf gives -1, so the whole message is
                // kept.
                String message = Objects.toString(cause == null ? exception.getMessage() : cause.getMessage(), "");
                throw OnlineGatewayException.getClientException(Objects.toString(message.split(":")[0]),
                        message.substring(message.indexOf(" ")+1), "", exception);
            } finally {
                semaphore.release();
                // Read before clearing, so the value from the last attempt survives for the error
                // handling once all retries have run.
                lastServiceCode[0] = XServingDcInterceptor.getXServingDc();
                XServingDcInterceptor.clearXServingDc();
            }
        };

        // The decorated supplier reruns the attempt as the Retry config allows and rethrows the
        // last exception. Only a StatusRuntimeException is handled below; any other exception
        // leaves this method.
        Supplier<S> decoratedSupplier = Retry.decorateSupplier(defaultRetry, supplier);

        try {
            decoratedSupplier.get();
        } catch (StatusRuntimeException ex) {
            Status status = ex.getStatus();
            // Value held on the calling thread by the last attempt; this is "" when none was captured.
            String serviceCode = lastServiceCode[0];
            // A "code 200" description means the error body travels in the UC_ERROR trailer rather
            // than in the description.
            if (ex.getStatus().getDescription() != null && ex.getStatus().getDescription().contains("code 200")) {
                assert ex.getTrailers() != null;
                handleMetaDataErrors(ex.getTrailers(), errorConsumer, ex, serviceCode);
            }
            else if (isGrpcError(status) || status.getDescription() == null) {
                TelemetryService.getTelemetryServiceInstance().postLogData(ex, "UC-GRPC-"+ex.getStatus().getCode().name(), serviceCode);
                // For an "unexpected EOS" failure, telemetry is posted but errorConsumer is not
                // called.
                if(!ex.getMessage().contains("Received unexpected EOS"))handleGrpcErrors(errorConsumer, ex, serviceCode);
            } else {
                handleServiceErrors(status.getDescription(), errorConsumer, ex, serviceCode);
            }
        } finally {
            XServingDcInterceptor.clearXServingDc();
        }

    }

    /**
     * An interrupt while waiting for a permit becomes a RuntimeException, which the Retry may
     * treat as a failed attempt.
     */
    private static void acquirePermit() {
        try {
            semaphore.acquire();
        } catch (InterruptedException e) {
            throw new RuntimeException("Backpressure limit reached: " + e.getMessage(), e);
        }
    }

    private static void handleServiceErrors(String description, Consumer<UosResponse> errorConsumer, StatusRuntimeException ex, String serviceCode) {
        try {
            // The description must be JSON in UosResponse form. A parse failure is rethrown
            // unchecked, and errorConsumer is not called.
            UosResponse uosResponse = new ObjectMapper().readValue(description, UosResponse.class);
            TelemetryService.getTelemetryServiceInstance().postLogData(ex, uosResponse.getErrorCode(), serviceCode);
            errorConsumer.accept(uosResponse);
        } catch (JsonProcessingException e) {
            throw new RuntimeException(e);
        }
    }

    private static void handleGrpcErrors(Consumer<UosResponse> errorConsumer, StatusRuntimeException ex, String serviceCode) {
        ErrorDetail errorDetail = new ErrorDetail();
        String grpcCode = ex.getStatus().getCode().name();
        String errorReason = ErrorCodes.UC_NET_004.getReason();
        // Only DEADLINE_EXCEEDED gets the UC_NET_005 reason; every other code gets UC_NET_004. The
        // error code is "UC-GRPC-" plus the code name, for example "UC-GRPC-UNAVAILABLE".
        if("DEADLINE_EXCEEDED".equalsIgnoreCase(grpcCode)){
            errorReason = ErrorCodes.UC_NET_005.getReason();
        }
        errorDetail.setMessage(errorReason);
        errorDetail.setMessageEnglish(errorReason);
        UosResponse uosResponse = new UosResponse();
        uosResponse.setErrorDetail(errorDetail);
        uosResponse.setErrorCode("UC-GRPC-"+grpcCode);
        errorConsumer.accept(uosResponse);
    }

    private static boolean isGrpcError(Status status) {
        // Compares status codes only, since code.toStatus() drops the description. INTERNAL counts
        // only when its description exists and lacks "message"; an INTERNAL status with no
        // description is caught by the null check at the caller instead.
        return status.getCode().toStatus().equals(Status.UNAVAILABLE) ||
                status.getCode().toStatus().equals(Status.UNIMPLEMENTED) ||
                status.getCode().toStatus().equals(Status.DEADLINE_EXCEEDED) ||
                (status.getCode().toStatus().equals(Status.INTERNAL) && status.getDescription()!= null &&
                        !status.getDescription().contains("message"));
    }

    private static void sendLatency(String operationName, long startTime) {
        // Wall-clock milliseconds from just before the executor call to the callback, tagged with
        // the x-serving-dc value held by the thread running the callback.
        long latency = System.currentTimeMillis()-startTime;
        String serviceCode = XServingDcInterceptor.getXServingDc();
        LOGGER.info("{} latency is {}", operationName, latency);
        TelemetryService.getTelemetryServiceInstance().postMetricsData(operationName, TelemetryMetrics.API_LATENCY, latency, serviceCode);
    }

    private static void handleMetaDataErrors(Metadata metadata, Consumer<UosResponse> errorConsumer, StatusRuntimeException exception, String serviceCode) {
        // Keys are distinct, so at most one UC_ERROR entry is handled. If none is present,
        // errorConsumer is not called; bad JSON is rethrown unchecked.
        for (String key : metadata.keys()) {
            if (GRPC_ERROR_HEADER.equalsIgnoreCase(key)) {
                String value = metadata.get(Metadata.Key.of(key, Metadata.ASCII_STRING_MARSHALLER));
                try {
                    UosResponse uosResponse = new ObjectMapper().readValue(value, UosResponse.class);
                    TelemetryService.getTelemetryServiceInstance().postLogData(exception, uosResponse.getErrorCode(), serviceCode);
                    errorConsumer.accept(uosResponse);
                } catch (JsonProcessingException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * Adapts one stub method to a request and an observer. To end an attempt, an implementation
     * must call onNext or onError, because onCompleted alone leaves the waiting attempt blocked.
     */
    @FunctionalInterface
    public interface GrpcCallExecutor<T,S> {
        void execute(T request, StreamObserver<S> responseObserver);

    }

}
