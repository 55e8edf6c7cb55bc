/*
 * Builds named resilience4j Retry instances with a fixed two-second wait and listeners that log
 * each retry and post its number as a retry-count metric. getRetry retries any failure for three
 * attempts in all. The second builder takes the attempt count from the caller and skips retrying
 * failures whose message contains a listed code.
 */
package in.gov.valberio.ec.grpc;

import in.gov.valberio.ec.telemetry.TelemetryMetrics;
import in.gov.valberio.ec.telemetry.TelemetryService;

import io.github.resilience4j.retry.Retry;
import io.github.resilience4j.retry.RetryConfig;

import java.time.Duration;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RetryConfigUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(RetryConfigUtil.class);

    public static Retry getRetry(String retryName){
        // Lives as long as the returned Retry and is never reset, so it counts retries across
        // every call made through that instance.
        AtomicInteger attemptCounter = new AtomicInteger(0);
        RetryConfig config = RetryConfig.custom()
                .maxAttempts(3)                  // Max attempts of 3 includes the first call
                .waitDuration(Duration.ofMillis(2000))
                .build();

        Retry retry = Retry.of(retryName, config);

// Listen to retry events
        retry.getEventPublisher()
                .onRetry(event -> {
                    int currentAttempt = attemptCounter.incrementAndGet();
                    // Posts the running retry number, following the 0 that GrpcUtil posts when
                    // each operation starts.
                    sendRetryCount(retryName, currentAttempt);
                    LOGGER.info("Retry attempt " + currentAttempt + " for " + event.getName() + ": " + event.getLastThrowable());
                })
                .onSuccess(event -> {
                    LOGGER.info("Successful after " + attemptCounter.get() + " retries");
                })
                .onError(event -> {
                    LOGGER.error("All retries failed for " + event.getName());
                });

        return retry;
    }

    /**
     * Like getRetry, with maxAttempts attempts in all, but a failure whose message names one of
     * the given error codes (e.g. "BPR" in "UC-BPR-001") is not retried.
     */
    public static Retry getRetryWithErrorMessageException(String retryName, Set<String> skipRetryErrorCodes, int maxAttempts) {
        AtomicInteger attemptCounter = new AtomicInteger(0);
        // Zero or a negative maxAttempts becomes 1, which means a single attempt and no retries.
        RetryConfig config = RetryConfig.custom()
                .maxAttempts(Math.max(1, maxAttempts))
                .waitDuration(Duration.ofMillis(2000))
                .retryOnException(e -> e.getMessage() == null
                        || skipRetryErrorCodes.stream().noneMatch(code -> e.getMessage().contains(code)))
                .build();

        Retry retry = Retry.of(retryName, config);
        retry.getEventPublisher()
                .onRetry(event -> {
                    int currentAttempt = attemptCounter.incrementAndGet();
                    sendRetryCount(retryName, currentAttempt);
                    LOGGER.info("Retry attempt " + currentAttempt + " for " + event.getName() + ": " + event.getLastThrowable());
                })
                .onError(event -> LOGGER.error("All retries failed for " + event.getName()));
        return retry;
    }

    public static void sendRetryCount(String operationName, long retryCount){
        // Posts without a serving-dc tag, unlike the latency metric in GrpcUtil.
        TelemetryService.getTelemetryServiceInstance().postMetricsData(operationName, TelemetryMetrics.RETRY_COUNT, retryCount);
    }

}
