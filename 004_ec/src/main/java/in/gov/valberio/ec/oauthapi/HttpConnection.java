/*
 * Sends one HTTP request to the gateway and turns the reply into an object of a given type. The
 * package-private constructor builds the target URI by filling {name} placeholders and adding
 * query parameters, fixes the headers, and creates a client with the configured timeouts and the
 * default SSL context. processPostRequest, processGetRequest and their Xml variants then pass
 * through submitRequest and hand the reply to a Jackson (JSON) or JAXB (XML) reader. On failures,
 * the value of the x-serving-dc response header is attached to telemetry. The one-argument
 * constructor only records a domain and creates no client, so close and destroy do nothing for it.
 */
package in.gov.valberio.ec.oauthapi;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.databind.SerializationFeature;

import in.gov.valberio.ec.oauthapi.exception.ErrorCodes;
import in.gov.valberio.ec.telemetry.TelemetryService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.net.ssl.SSLContext;
import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Source;
import javax.xml.transform.sax.SAXSource;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class HttpConnection implements OauthGWConstants, DisposableBean {

    private static final Logger LOGGER = LoggerFactory.getLogger(HttpConnection.class);

    /**
     * Built once in the full constructor. It is null on a domain-only connection, as are headers
     * and httpClient.
     */
    private final URI requestUri;
    private final CloseableHttpClient httpClient;
    /**
     * The class that Jackson or JAXB reads the response body into.
     */
    private Class<?> responseType;
    private final Map<String, String> headers;
    private String transactionId;
    private String domain;

    /**
     * The connection of one transaction: it names the gateway domain (data centre) that the
     * transaction's calls go to.
     */
    public HttpConnection(String domain) {
        // A domain-only connection is only for getDomain, close and destroy. Its process methods
        // would reach submitRequest with null headers and client.
        this.domain = domain;
        this.requestUri = null;
        this.headers = null;
        this.httpClient = null;
    }

    public String getDomain() {
        return domain;
    }

    public void close() throws IOException {
        if (httpClient != null) {
            httpClient.close();
        }
    }

    /**
     * Create a http client for Oauth Gateway
     */
    HttpConnection(String requestUrl,
                          Map<String, String> pathParams,
                          Map<String, String> queryParams,
                          Map<String, String> headers,
                          Class<?> responseType,
                          boolean isJson, String transactionId) throws URISyntaxException {
        // Null path and query maps are treated as empty, so a URL without placeholders or
        // parameters passes through unchanged.
        requestUrl = replacePathParams(requestUrl, Optional.ofNullable(pathParams).orElse(Collections.emptyMap()));
        queryParams = Optional.ofNullable(queryParams).orElse(Collections.emptyMap());

        URIBuilder builder = new URIBuilder(requestUrl);
        // setParameter replaces any parameter of the same name already in the URL rather than
        // adding a second one.
        queryParams.forEach(builder::setParameter);
        this.requestUri = builder.build();

        // A non-null caller map is used itself, not copied, so it receives the Content-Type entry
        // below.
        this.headers = Optional.ofNullable(headers).orElse(new HashMap<>());
        this.headers.put("Content-Type", "application/json");
        // The second put overwrites the first, so Content-Type is application/json only when
        // isJson is true and text/plain otherwise.
        if (!isJson)
            this.headers.put("Content-Type", "text/plain");
        this.responseType = responseType;
        this.transactionId = transactionId;

        SSLContext sslContext = null;
        RequestConfig config = RequestConfig.custom()
                .setConnectTimeout(CONN_TIMEOUT)
                .setSocketTimeout(SOCK_TIMEOUT)
                .build();

        try {
            // NoSuchAlgorithmException is checked and the constructor only declares
            // URISyntaxException, so it is rethrown unchecked.
            sslContext = SSLContext.getDefault();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        this.httpClient = HttpClientBuilder.create().setDefaultRequestConfig(config).setSSLContext(sslContext).build();
    }

    Object processPostRequest(Object request)
            throws IOException, OnlineGatewayException {
		byte[] requestJSONBytes = null;
		// A String body is sent as it is, encoded in the platform default charset. Any other
		// object is serialized to JSON by getObjectWriter.
		if (request instanceof String)
			requestJSONBytes = ((String) request).getBytes();
		else {
			try {
				requestJSONBytes = getObjectWriter().writeValueAsBytes(request);
			} catch (IOException e) {
                LOGGER.error("Error serializing request object: {}", e.getMessage());
				// A serialization failure ends the call with UC_VAL_001 before anything is sent.
				throw OnlineGatewayException.getClientExceptionFromEnum(ErrorCodes.UC_VAL_001, transactionId, e);
			}
		}

        CloseableHttpResponse httpResponse = null;
        String xServingDcValue = null;

		try {
			httpResponse = submitRequest(new HttpPost(requestUri), requestJSONBytes);
			// The header is read here so that the finally block can tag a close failure with the
			// data centre that served the reply.
			Header xServingDcHeader = httpResponse.getFirstHeader(X_SERVING_DC);
			if (null != xServingDcHeader && null != xServingDcHeader.getValue())
				xServingDcValue = xServingDcHeader.getValue();
			// convertResponseToObject throws OnlineGatewayException rather than IOException, so a
			// parse failure passes the catch below unchanged.
			return convertResponseToObject(httpResponse);
		} catch (IOException e) {
            LOGGER.error("POST request failed: {}", e.getMessage());
			throw OnlineGatewayException.getClientExceptionFromEnum(ErrorCodes.UC_NET_001, transactionId, e);
		} finally {
			// The response is closed on every path. A close failure is only logged and reported as
			// UC_GEN_110, so it never replaces the returned object or the exception already
			// thrown.
			if (null != httpResponse) {
				try {
					httpResponse.close();
				} catch (IOException ioException) {
                    LOGGER.error("Error while closing HTTP response: {}", ioException.getMessage());
					TelemetryService.getTelemetryServiceInstance().postLogData(ioException, ErrorCodes.UC_GEN_110.getErrorCode(), xServingDcValue);
				}
			}
		}
    }

    /**
     * Builds the body the same way as processPostRequest but reports serialization failures as
     * UC_VAL_002. IOExceptions from sending are not wrapped and reach the caller as they are.
     */
    Object processPostRequestXml(Object request)
            throws IOException, OnlineGatewayException {
        byte[] requestJSONBytes;
        if (request instanceof String)
            requestJSONBytes = ((String) request).getBytes();
        else {
            try {
                requestJSONBytes = getObjectWriter().writeValueAsBytes(request);
            } catch (IOException e) {
                throw OnlineGatewayException.getClientExceptionFromEnum(ErrorCodes.UC_VAL_002, transactionId, e);
            }
        }
        LOGGER.debug("Sending Request : {}", new String(requestJSONBytes));
        try (CloseableHttpResponse httpResponse = submitRequest(new HttpPost(requestUri), requestJSONBytes)) {
            return convertResponseToXmlObject(httpResponse);
        }
    }

    Object processGetRequest()
            throws IOException, OnlineGatewayException {
		CloseableHttpResponse httpResponse = null;
		String xServingDcValue = null;
		try {
			// GET carries no entity, so no body bytes are passed.
			httpResponse = submitRequest(new HttpGet(requestUri), null);
			Header xServingDcHeader = httpResponse.getFirstHeader(X_SERVING_DC);
			if (null != xServingDcHeader && null != xServingDcHeader.getValue())
				xServingDcValue = xServingDcHeader.getValue();
			return convertResponseToObject(httpResponse);
		} catch (IOException e) {
            LOGGER.error("GET request failed: {}", e.getMessage());
			throw OnlineGatewayException.getClientExceptionFromEnum(ErrorCodes.UC_NET_001, transactionId, e);
		} finally {
			if (null != httpResponse) {
				try {
					httpResponse.close();
				} catch (IOException ioException) {
                    LOGGER.error("Error while closing HTTP response: {}", ioException.getMessage());
					TelemetryService.getTelemetryServiceInstance().postLogData(ioException, ErrorCodes.UC_GEN_110.getErrorCode(), xServingDcValue);
				}
			}
		}
    }

    Object processGetRequestXml()
            throws IOException, OnlineGatewayException {
        // Try-with-resources closes the response, and any IOException propagates unwrapped.
        try (CloseableHttpResponse httpResponse = submitRequest(new HttpGet(requestUri), null)) {
            return convertResponseToXmlObject(httpResponse);
        }
    }


    /**
     * Adds the connection's headers to the request and attaches the byte body only to
     * entity-enclosing requests such as POST, so the null body of a GET is never used.
     */
    private CloseableHttpResponse submitRequest(HttpRequestBase httpRequest, byte[] baosByteArray) throws IOException {
        // add headers
        headers.forEach(httpRequest::addHeader);
        // Add body
        if (httpRequest instanceof HttpEntityEnclosingRequestBase) {
            HttpEntity ise = new ByteArrayEntity(baosByteArray);
            ((HttpEntityEnclosingRequestBase) httpRequest).setEntity(ise);
        }
        URI requestUri = httpRequest.getURI();
        // The target host, port and scheme are taken from the request's own URI.
        HttpHost target = new HttpHost(requestUri.getHost(), requestUri.getPort(), requestUri.getScheme());
        return httpClient.execute(target, httpRequest);
    }

    private Object convertResponseToObject(HttpResponse httpResponse) throws OnlineGatewayException {
        ObjectMapper objectMapper = new ObjectMapper();
        String response = null;
        String xServingDcValue = null;
        try {
            // getResponse joins the body's lines with no separator, so line breaks are dropped
            // before Jackson parses the text.
            response = getResponse(httpResponse.getEntity().getContent());
            Header xServingDcHeader = httpResponse.getFirstHeader(X_SERVING_DC);
            if (null != xServingDcHeader && null != xServingDcHeader.getValue())
                xServingDcValue = xServingDcHeader.getValue();
			return objectMapper.readValue(response, responseType);
		} catch (IOException e) {
            LOGGER.error("JSON parsing failed. Raw Response may be invalid: {}", e.getMessage());
            // On a parse failure, the error, the raw body (if it was read) and the response
            // headers are all sent to telemetry, tagged with the serving data centre, before
            // UC_VAL_001 is thrown.
            TelemetryService.getTelemetryServiceInstance().postLogData(e, ErrorCodes.UC_GEN_112.getErrorCode(), xServingDcValue);
			if (null != response)
				TelemetryService.getTelemetryServiceInstance().postDebugData(response, xServingDcValue);
			if (null != httpResponse.getAllHeaders())
				TelemetryService.getTelemetryServiceInstance().postDebugData(headersToString(httpResponse.getAllHeaders()), xServingDcValue);
			throw OnlineGatewayException.getClientExceptionFromEnum(ErrorCodes.UC_VAL_001, transactionId, e);
		}
    }

    private Object convertResponseToXmlObject(HttpResponse httpResponse) throws OnlineGatewayException {
        SAXParserFactory spf = SAXParserFactory.newInstance();
        Source xmlSource = null;
        try {
            // External general and parameter entities and external DTD loading are turned off, and
            // secure processing is turned on, before the parser is built. This keeps the reply
            // from pulling in outside content during unmarshalling.
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            spf.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            xmlSource = new SAXSource(spf.newSAXParser().getXMLReader(), new InputSource(httpResponse.getEntity().getContent()));
        } catch (ParserConfigurationException | SAXException | IOException e) {
            LOGGER.error(e.getMessage(), e);
            throw OnlineGatewayException.getClientExceptionFromEnum(ErrorCodes.UC_VAL_002, transactionId, e);
        }

        try {
            // A JAXBContext is created on each call for the current responseType.
            JAXBContext jaxbContext = JAXBContext.newInstance(responseType);
            Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
            return unmarshaller.unmarshal(xmlSource);
        } catch (JAXBException e) {
            LOGGER.error("Error in ummarshalling XML:" + e);
            throw OnlineGatewayException.getClientExceptionFromEnum(ErrorCodes.UC_VAL_002, transactionId, e);
        }
    }

    private ObjectWriter getObjectWriter() {
        ObjectMapper objectMapper = new ObjectMapper();
        // Fields of any visibility are serialized, so private fields without getters still appear
        // in the JSON.
        objectMapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
        // Dates are written as text instead of epoch-millisecond numbers, and the pretty printer
        // adds indentation.
        objectMapper.disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);
        return objectMapper.writer().withDefaultPrettyPrinter();
    }

    /**
     * Called by Spring when the bean is disposed. A domain-only connection has no client and
     * returns at once.
     */
    public void destroy() throws IOException {
        if (this.httpClient == null)
            return;
        this.httpClient.getConnectionManager().closeExpiredConnections();
        this.httpClient.close();
    }

    private static String replacePathParams(String requestUrl, Map<String, String> pathParameters) {
        for (Map.Entry<String, String> entry : pathParameters.entrySet()) {
            // Each "{key}" is replaced literally. For example, "/uos/ext/cancel/{sid}" with sid=42
            // becomes "/uos/ext/cancel/42". Keys absent from the URL have no effect, and a null
            // value makes replace throw NullPointerException.
            requestUrl = requestUrl.replace("{" + entry.getKey() + "}", entry.getValue());
        }
        return requestUrl;
    }

    private static String getResponse(InputStream httpResponse) {
        // Decodes with the platform default charset and joins the lines with an empty separator.
        return new BufferedReader(new InputStreamReader(httpResponse)).lines().collect(Collectors.joining());
    }

    private String headersToString(Header[] headers) {
        // Headers a=1 and b=2 give "[a:1,b:2,]", with a comma after every entry including the
        // last.
        StringBuffer headerString = new StringBuffer("[");
        for (Header headerElement : headers) {
            headerString.append(headerElement.getName());
            headerString.append(":");
            headerString.append(headerElement.getValue());
            headerString.append(",");
        }
        headerString.append("]");
        return headerString.toString();
    }

}
