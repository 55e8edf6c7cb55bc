package in.gov.valberio.ec.grpc;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ClientCall;
import io.grpc.ClientInterceptor;
import io.grpc.ForwardingClientCall;
import io.grpc.ForwardingClientCallListener;
import io.grpc.Metadata;
import io.grpc.MethodDescriptor;
import io.grpc.Status;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client interceptor that captures the x-serving-dc value from the response
 * headers or trailers of a gRPC call and keeps it in thread-local storage.
 */
public class XServingDcInterceptor implements ClientInterceptor {

    private static final Logger LOGGER = LoggerFactory.getLogger(XServingDcInterceptor.class);

    // Metadata key for x-serving-dc
    private static final Metadata.Key<String> X_SERVING_DC_HEADER_KEY =
            Metadata.Key.of("x-serving-dc", Metadata.ASCII_STRING_MARSHALLER);

    // Thread-local storage for x-serving-dc
    private static final ThreadLocal<String> X_SERVING_DC_THREAD_LOCAL = new ThreadLocal<>();

    /**
     * Retrieves the x-serving-dc value for the current thread.
     * @return The x-serving-dc value captured for the current request, or an empty string if not available.
     */
    public static String getXServingDc() {
        // Never returns null, so callers can pass the value on or concatenate it directly.
        String value = X_SERVING_DC_THREAD_LOCAL.get();
        return value != null ? value : "";
    }

    /**
     * Clears the x-serving-dc value for the current thread.
     * This should be called after the request is fully processed to prevent memory leaks.
     */
    public static void clearXServingDc() {
        X_SERVING_DC_THREAD_LOCAL.remove();
    }

    @Override
    public <ReqT, RespT> ClientCall<ReqT, RespT> interceptCall(
            MethodDescriptor<ReqT, RespT> method,
            CallOptions callOptions,
            Channel next) {

        // Wraps every call on the channel so the serving DC is captured per call.
        return new ForwardingClientCall.SimpleForwardingClientCall<ReqT, RespT>(next.newCall(method, callOptions)) {
            // The clear here acts on the thread that starts the call. The listener callbacks below
            // may run on a gRPC executor thread, and the value is stored on whichever thread
            // delivers them.
            @Override
            public void start(Listener<RespT> responseListener, Metadata headers) {
                // Clear any previous value before starting a new call
                clearXServingDc();

                super.start(new ForwardingClientCallListener.SimpleForwardingClientCallListener<RespT>(responseListener) {
                    private volatile String headerXServingDc;

                    @Override
                    public void onHeaders(Metadata headers) {
                        // Headers arrive before messages, so code driven by onNext, such as
                        // latency reporting, finds the value on the same thread.
                        String xServingDc = headers.get(X_SERVING_DC_HEADER_KEY);
                        headerXServingDc = xServingDc;
                        if (xServingDc != null) {
                            X_SERVING_DC_THREAD_LOCAL.set(xServingDc);
                            LOGGER.debug("Interceptor: Captured X-Serving-DC from headers: {}", xServingDc);
                        } else {
                            clearXServingDc();
                        }
                        super.onHeaders(headers); // Important: Call super to ensure the original listener gets the headers
                    }
                    @Override
                    public void onClose(Status status, Metadata trailers) {
                        // A value from the headers takes precedence; the trailer value is used
                        // only when none, or an empty one, was captured.
                        String xServingDc = trailers.get(X_SERVING_DC_HEADER_KEY);
                        // Only use the trailer value if this call's headers didn't contain a non-empty one.
                        String value = headerXServingDc;
                        if (xServingDc != null && (value == null || value.isEmpty())) {
                            value = xServingDc;
                            LOGGER.debug("Interceptor: Captured X-Serving-DC from trailers: {}", xServingDc);
                        }
                        if (value != null) {
                            X_SERVING_DC_THREAD_LOCAL.set(value);
                        } else {
                            clearXServingDc();
                        }
                        // Code reached from onClose, such as the observer's onError, still sees
                        // the value. It is removed only after super.onClose returns, so it cannot
                        // be read later on this thread.
                        super.onClose(status, trailers); // Ensure the original listener gets the trailers
                        // After the call is fully closed, clear the thread-local.
                        clearXServingDc();
                    }
                }, headers);
            }
        };
    }
}
