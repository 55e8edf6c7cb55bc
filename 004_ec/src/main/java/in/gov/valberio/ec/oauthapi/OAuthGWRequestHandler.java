/*
 * Runs gateway calls with retries and telemetry. Each doPostJson or doGetJson overload resolves a
 * base domain (the configured service URL or an HttpConnection's domain) and then delegates to a
 * worker. The worker builds a resilience4j Retry, and on every attempt it creates a new
 * HttpConnection for domain + url and runs the POST or GET. Failures are counted as EXCEPTIONS
 * metrics and mapped to OnlineGatewayException codes. After a successful attempt, the latency
 * across all attempts is posted under the transaction id and the result is cast to the requested
 * type.
 */
package in.gov.valberio.ec.oauthapi;

import in.gov.valberio.ec.oauthapi.exception.ErrorCodes;
import in.gov.valberio.ec.telemetry.TelemetryMetrics;
import in.gov.valberio.ec.telemetry.TelemetryService;

import io.github.resilience4j.core.IntervalFunction;
import io.github.resilience4j.retry.Retry;
import io.github.resilience4j.retry.RetryConfig;

import java.io.IOException;
import java.net.ConnectException;
import java.net.URISyntaxException;
import java.util.Map;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OAuthGWRequestHandler implements OauthGWConstants {

	/**
	 * The base prepended to url by the overloads that take no domain. Until setServiceUrl is
	 * called it is null, and string concatenation then produces a URL that begins with the text
	 * "null".
	 */
	private String gatewayServiceUrl;
	private static final Logger LOGGER = LoggerFactory.getLogger(OAuthGWRequestHandler.class);

	public void setServiceUrl(String serviceUrl) {
		this.gatewayServiceUrl = serviceUrl;
	}

	/**
	 * Uses the configured service URL as the domain and always sends a JSON content type.
	 */
	public <T> T doPostJson(String url, Object request, Map<String, String> pathParams, Map<String, String> queryParams,
							 Map<String, String> headers, Class<T> responseType, String transactionId) throws OnlineGatewayException {
		return doPostJson(url, request, pathParams, queryParams, headers, responseType, transactionId, gatewayServiceUrl, true);
	}

	/**
	 * Same call against the domain of a transaction's connection (the data centre chosen for it).
	 */
	public <T> T doPostJson(String url, Object request, Map<String, String> pathParams, Map<String, String> queryParams,
							Map<String, String> headers, Class<T> responseType, String transactionId,
							HttpConnection httpConnection, boolean isJson) throws OnlineGatewayException {
		// Only the connection's domain is read. Its client is not used, because each attempt
		// builds its own HttpConnection.
		return doPostJson(url, request, pathParams, queryParams, headers, responseType, transactionId, httpConnection.getDomain(), isJson);
	}

	public <T> T doPostJson(String url, Object request, Map<String, String> pathParams, Map<String, String> queryParams,
							Map<String, String> headers, Class<T> responseType, String transactionId,
							String domain, boolean isJson) throws OnlineGatewayException {

		// maxAttempts counts the first call. A URL containing "authwrapper" gets maxRetryAuth = 1,
		// a single attempt with no retry, and any other URL gets maxRetry = 3. With
		// initialIntervalMillis = 1000 and multiplier = 1, each wait is 1000 × 1^n = 1000 ms.
		RetryConfig retryConfig = RetryConfig.custom().maxAttempts(url.contains("authwrapper")? maxRetryAuth:maxRetry)
				.intervalFunction(IntervalFunction.ofExponentialBackoff(initialIntervalMillis, multiplier)).build();
		// A new Retry is built per call, so attempt counts are never shared between calls.
		Retry retry = Retry.of("doPost", retryConfig);
		retry.getEventPublisher().onRetry(event -> LOGGER.info(event.toString()))
				.onSuccess(event -> LOGGER.info(event.toString()))
				.onError(event -> LOGGER.info(event.toString()));


		// OnlineGatewayException must be unchecked, since it escapes a Supplier. Each failed
		// attempt posts one EXCEPTIONS metric before rethrowing.
		Supplier<Object> supplier = () -> {
			try {
									return new HttpConnection(domain + url, pathParams, queryParams, headers, responseType, isJson, transactionId)
						.processPostRequest(request);
			} catch (URISyntaxException e) {
				LOGGER.error("Failed :{}", e.getMessage(), e);
				TelemetryService.getTelemetryServiceInstance().postMetricsData(url, TelemetryMetrics.EXCEPTIONS, 1L);
				throw OnlineGatewayException.getClientExceptionFromEnum(ErrorCodes.UC_VAL_003, transactionId, e);
			} catch (ConnectException e) {
				LOGGER.error("Failed :{}", e.getMessage(), e);
				TelemetryService.getTelemetryServiceInstance().postMetricsData(url, TelemetryMetrics.EXCEPTIONS, 1L);
				throw OnlineGatewayException.getClientExceptionFromEnum(ErrorCodes.UC_GEN_001, transactionId, e);
			} catch (IOException e) {
				LOGGER.error("Failed :{}", e.getMessage(), e);
				TelemetryService.getTelemetryServiceInstance().postMetricsData(url, TelemetryMetrics.EXCEPTIONS, 1L);
				throw OnlineGatewayException.getClientExceptionFromEnum(ErrorCodes.UC_NET_001, transactionId, e);
			}
		};
		long startTime = System.currentTimeMillis();
		// Reruns the supplier until it succeeds or attempts run out, then rethrows the last
		// exception. In that case no latency metric is posted.
		Object response = retry.executeSupplier(supplier);
		// The measured time includes every attempt and the backoff waits between them.
		long responseTime = System.currentTimeMillis() - startTime;
		// The transaction id is set on telemetry just before the latency metric is posted.
		TelemetryService.getTelemetryServiceInstance().setTransactionId(transactionId);
		TelemetryService.getTelemetryServiceInstance().postMetricsData(url, TelemetryMetrics.API_LATENCY, responseTime);
		// The object was read by Jackson as responseType, so the cast matches it.
		return responseType.cast(response);
	}

	<T> T doGetJson(String url, Map<String, String> pathParams, Map<String, String> queryParams, Map<String, String> headers,
			Class<T> responseType, String transactionId) throws OnlineGatewayException {
		return doGetJson(url, pathParams, queryParams, headers, responseType, transactionId, gatewayServiceUrl, true);
	}

	<T> T doGetJson(String url, Map<String, String> pathParams, Map<String, String> queryParams, Map<String, String> headers,
			Class<T> responseType, String transactionId, HttpConnection httpConnection, boolean isJson) throws OnlineGatewayException {
		// As with POST, only the domain is taken from the connection.
		return doGetJson(url, pathParams, queryParams, headers, responseType, transactionId, httpConnection.getDomain(), isJson);
	}

	private <T> T doGetJson(String url, Map<String, String> pathParams, Map<String, String> queryParams, Map<String, String> headers,
			Class<T> responseType, String transactionId, String domain, boolean isJson) throws OnlineGatewayException {

		// Unlike POST, GET uses maxRetry whatever the URL contains.
		RetryConfig retryConfig = RetryConfig.custom().maxAttempts(maxRetry)
				.intervalFunction(IntervalFunction.ofExponentialBackoff(initialIntervalMillis, multiplier)).build();
		Retry retry = Retry.of("doGet", retryConfig);
		retry.getEventPublisher().onRetry(event -> LOGGER.info(event.toString()))
				.onSuccess(event -> LOGGER.info(event.toString()))
				.onError(event -> LOGGER.info(event.toString()));

		Supplier<Object> supplier = () -> {
			try {
				HttpConnection httpConnection = new HttpConnection(domain + url, pathParams, queryParams,
						headers, responseType, isJson, transactionId);
				return httpConnection.processGetRequest();
			} catch (URISyntaxException e) {
				// Unlike the POST path, failures here are logged at info level without the stack
				// trace.
				LOGGER.info("Failed :{}", e.getMessage());
				TelemetryService.getTelemetryServiceInstance().postMetricsData(url, TelemetryMetrics.EXCEPTIONS, 1L);
				throw OnlineGatewayException.getClientExceptionFromEnum(ErrorCodes.UC_VAL_003, transactionId, e);
			} catch (IOException e) {
				LOGGER.info("Failed :{}", e.getMessage());
				TelemetryService.getTelemetryServiceInstance().postMetricsData(url, TelemetryMetrics.EXCEPTIONS, 1L);
				throw OnlineGatewayException.getClientExceptionFromEnum(ErrorCodes.UC_NET_001, transactionId, e);
			}
		};
		long startTime = System.currentTimeMillis();
		Object response = retry.executeSupplier(supplier);
		long responseTime = System.currentTimeMillis() - startTime;
		TelemetryService.getTelemetryServiceInstance().setTransactionId(transactionId);
		TelemetryService.getTelemetryServiceInstance().postMetricsData(url, TelemetryMetrics.API_LATENCY, responseTime);
		return responseType.cast(response);
	}

}
