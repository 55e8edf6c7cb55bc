/*
 * Wraps one Apache HttpClient per instance to send signed requests to one fixed URL and, for XML,
 * to parse the reply. A request body is built as JAXB XML, as Jackson JSON or from a given string.
 * submitRequest then computes an X-Client-Verification header from that body, the client
 * identification header, the URI and the distribution key, adds a one-time X-Session-Verification
 * header when a session key is set, copies the request's own headers and executes the request.
 * Callers then check the status with processResponseStatus and, for XML replies, call
 * convertResponseXMLToObject, which parses into responseType and shuts the client down.
 */
package in.gov.valberio.ec.ecmpapi;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;

/**
 * A wrapper class for Connecting to ECMP web using httpClient
 */
class HttpConnection implements DisposableBean, EcmpApiConstants {

    private static final Logger LOGGER = LoggerFactory.getLogger(HttpConnection.class);

    /**
     * Secret input to the client verification signature computed for every request.
     */
    private final String distributionKey;

    private final String requestURL;

    @Deprecated
    private final DefaultHttpClient client;

    /**
     * Target class for convertResponseXMLToObject; the two-argument constructor leaves it null.
     */
    private Class<?> responseType;

    /**
     * Optional key for X-Session-Verification, set only by the four-argument constructor.
     */
    private String sessionKey;

    HttpConnection(String distributionKey, String requestURL) {
        this.distributionKey = distributionKey;
        this.requestURL = requestURL;

        // Each connection gets its own client, as destroy() shuts its connection manager down
        this.client = new DefaultHttpClient(new SingleClientConnManager());
        ProxyConfiguration.initialize(client);
    }

    HttpConnection(Class<?> responseType, String distributionKey, String requestURL) {
        this(distributionKey, requestURL);
        this.responseType = responseType;
    }

    HttpConnection(Class<?> responseType, String distributionKey, String requestURL, String sessionKey) {
        this(responseType, distributionKey, requestURL);
        this.sessionKey = sessionKey;
    }

    private HttpResponse submitPostRequest(EcmpRequest request, byte[] baosByteArray) throws IOException {
        return submitRequest(new HttpPost(requestURL), request, baosByteArray);
    }

    @SuppressWarnings("resource")
    HttpResponse submitGetRequest(EcmpRequest request) throws IOException {
        return submitRequest(new HttpGet(requestURL), request, null);
    }

    @SuppressWarnings("resource")
    private HttpResponse submitRequest(HttpRequestBase httpRequest, EcmpRequest request, byte[] baosByteArray)
            throws IOException {
        // GET requests keep this empty body, so their signature covers an empty string.
        String body = "";
        if (httpRequest instanceof HttpEntityEnclosingRequestBase) {
            HttpEntity ise = new ByteArrayEntity(baosByteArray);
            ((HttpEntityEnclosingRequestBase) httpRequest).setEntity(ise);
            // The signed text is the entity's own bytes read back as UTF-8, so the signature
            // matches exactly what is sent.
            body = IOUtils.toString(ise.getContent(), StandardCharsets.UTF_8.displayName());
        }

        URI requestUri = httpRequest.getURI();
        // Host, port and scheme come from the request URL; a URL without an explicit port gives
        // -1, which HttpHost treats as the scheme's default port.
        HttpHost target = new HttpHost(requestUri.getHost(), requestUri.getPort(), requestUri.getScheme());

        // The signature reads X-Client-Identification from the request's header map, not from
        // httpRequest, so callers must add it there before sending.
        addVerificationHeaders(httpRequest, request, body);

        // The session key signs only the first request made through this connection
        if (sessionKey != null) {
            addSessionVerificationHeader(httpRequest, request, body);
            sessionKey = null;
        }

        // Headers from the request map are copied last and appended, not put in place of any
        // header already on httpRequest.
        addRequestHeaders(request, httpRequest);

        return client.execute(target, httpRequest);
    }

    private void addVerificationHeaders(HttpRequestBase httpRequest, EcmpRequest request, String body) {
        try {
            httpRequest.addHeader("X-Client-Verification", new VerificationSignatureGenerator().generate(body,
                    request.getHeader().get("X-Client-Identification"), httpRequest.getURI(), distributionKey));
        } catch (InvalidKeyException | NoSuchAlgorithmException e) {
            throw new EcmpApiException("Failed to add verification headers while processing HttpRequest ", e);
        }
    }

    private void addSessionVerificationHeader(HttpRequestBase httpRequest, EcmpRequest request, String body) {
        try {
            httpRequest.addHeader("X-Session-Verification", new SessionVerificationSignatureGenerature().generate(body,
                    sessionKey));
        } catch (InvalidKeyException | NoSuchAlgorithmException e) {
            throw new EcmpApiException("Failed to add verification headers while processing HttpRequest ", e);
        }
    }

    private void addRequestHeaders(EcmpRequest request, HttpRequestBase httpRequest) {
        HashMap<String, String> headers = request.getHeader();
        // HashMap has no fixed iteration order, so the order of headers on the wire is not stable.
        headers.keySet().forEach( key -> httpRequest.addHeader(key, headers.get(key)));
    }

	HttpResponse processXMLRequest(EcmpRequest request) throws IOException {

		try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
			convertRequestObjectToXML(request, baos);
			return submitPostRequest(request, baos.toByteArray());
		}
	}

    HttpResponse processJsonRequest(EcmpRequest request) throws IOException {
        // Field visibility ANY serialises private fields without getters, dates are written as
        // text rather than epoch numbers, and the pretty printer's whitespace becomes part of the
        // signed body.
        byte[] requestJSONBytes = getObjectWriter().writeValueAsBytes(request);
        return submitPostRequest(request, requestJSONBytes);
    }

    HttpResponse processJsonRequest(EcmpRequest request, String body) throws IOException {
        // Encodes the body as UTF-8, matching the decoding used for the signature.
        byte[] requestJSONBytes = body.getBytes(StandardCharsets.UTF_8);
        return submitPostRequest(request, requestJSONBytes);
    }
    private ObjectWriter getObjectWriter() {
        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
        objectMapper.disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);
        return objectMapper.writer().withDefaultPrettyPrinter();
    }

    /**
     * Example: 422 with no X-IVS-Error header raises EcmpApiBusinessException about the
     * distribution key; 422 with a non-blank X-IVS-Error raises it with that text; 422 with a
     * blank value falls through and, like any other non-200 status, raises EcmpApiException
     * "Connection Failure"; 200 returns normally.
     */
    void processResponseStatus(HttpResponse response) {
        // Check for success
        int execStatus = response.getStatusLine().getStatusCode();
        LOGGER.info("Status received from server : " + execStatus);
        if (422 == execStatus) {
            // Client verification failed
            Header ivsError = response.getFirstHeader("X-IVS-Error");
            if (ivsError == null) {
                throw new EcmpApiBusinessException("Client Distribution key verification failed");
            }
            String apiServerError = ivsError.getValue();
            if (!StringUtils.isBlank(apiServerError)) {
                throw new EcmpApiBusinessException(apiServerError);
            }
        }

        if (execStatus != HttpStatus.SC_OK) {
            throw new EcmpApiException("Connection Failure");
        }
    }

    private void convertRequestObjectToXML(Object request, ByteArrayOutputStream baos) {
        // create JAXBElement object from the request class object
        XmlType xmlType = request.getClass().getAnnotation(XmlType.class);
        JAXBElement authElement = new JAXBElement(new QName(xmlType.namespace(), xmlType.name()), request.getClass(),
                request);

        try {
            // the request xml is written to the byte array output stream, which is
            // later submitted to the ECMP server as the request entity
            JAXBContext.newInstance(request.getClass()).createMarshaller().marshal(authElement, baos);

        } catch (JAXBException e) {
            throw new EcmpApiException("XmlCreationFailure", e);
        }

    }

    Object convertResponseXMLToObject(HttpResponse response) throws IOException {

        Object retObj;
        try {
            // Parses the entity stream directly into responseType, rethrowing JAXB and StAX errors
            // as EcmpApiException.
            retObj = CommonUtils.unmarshal(response.getEntity().getContent(), responseType);
        } catch (JAXBException | XMLStreamException e) {
            throw new EcmpApiException("XmlParsingFailure", e);
        }

        // After receiving the response, connection is forcefully closed by
        // destroying it
        this.destroy();

        return retObj;
    }

    @Override
    public void destroy() {
        // After shutdown the connection manager, and with it this client, can send no further
        // requests; convertResponseXMLToObject calls this method, and Spring calls it when the
        // object is a managed bean.
        client.clearRequestInterceptors();
        client.getConnectionManager().closeExpiredConnections();
        client.getConnectionManager().shutdown();
    }
}
