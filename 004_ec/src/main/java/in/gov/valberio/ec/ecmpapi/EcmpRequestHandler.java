/*
 * Sends requests from this client to the ECMP services over HTTP as encrypted XML, plain XML, JSON
 * or GET exchanges. Each sending method builds an HttpConnection for a URL, adds the client
 * identification header to the request, and lets the connection sign, post and, for most methods,
 * check the status. The setters must run first: every sending method dereferences
 * clientInformation, every connection receives distributionKey, and ecmpServicesUrl prefixes most
 * request paths. In the encrypted path, one fresh session key per call encrypts the request,
 * travels inside the encrypted security parameters and in a header, and is then reused to decrypt
 * the reply.
 */
package in.gov.valberio.ec.ecmpapi;

import com.fasterxml.jackson.databind.ObjectMapper;

import in.gov.valberio.ec.ecmpapi.json.StationRegistrationHelperRequest;
import in.gov.valberio.ec.ecmpapi.xml.Gps.GpsValidationResponse;
import in.gov.valberio.ec.ecmpapi.xml.api.ApiRequestMessage;
import in.gov.valberio.ec.ecmpapi.xml.api.ApiResponseMessage;
import in.gov.valberio.ec.ecmpapi.xml.api.ApiSessionData;
import in.gov.valberio.ec.ecmpapi.xml.api.Result;
import in.gov.valberio.ec.ecmpapi.xml.disclosure.DisclosureResponse;
import in.gov.valberio.ec.ecmpapi.xml.docarchival.DocArchivalGetDocumentDetailsAPIResponse;
import in.gov.valberio.ec.ecmpapi.xml.operatorsync.OperatorCenterSyncResponse;
import in.gov.valberio.ec.ecmpapi.xml.security.SecurityParameters;
import in.gov.valberio.ec.ecmpapi.xml.stationregister.RegistrationSecurityParameters;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.UUID;

import javax.xml.bind.JAXB;
import javax.xml.bind.JAXBException;
import javax.xml.stream.XMLStreamException;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class to handle ECMP requests for GET, XML and JSON
 */
class EcmpRequestHandler implements EcmpApiConstants {

    private static final Logger LOGGER = LoggerFactory.getLogger(EcmpRequestHandler.class);

    /**
     * Identifies this station: its toString() value is sent as X-Client-Identification and its ids
     * fill the security parameters, so it must be set before any request or a NullPointerException
     * follows.
     */
    ClientInformation clientInformation;

    /**
     * Passed to every HttpConnection, which uses it to compute each request's
     * X-Client-Verification header.
     */
    private String distributionKey;

    /**
     * Base URL joined to each relative path by plain string concatenation, so the slashes between
     * the two must already match; doPostTelemetricJson does not use it.
     */
    private String ecmpServicesUrl;

    public void setDistributionKey(String distributionKey) {
        this.distributionKey = distributionKey;
    }

    public void setClientInformation(ClientInformation clientInformation) {
        this.clientInformation = clientInformation;
    }

    public void setServiceUrls(String ecmpServicesUrl) {
        this.ecmpServicesUrl = ecmpServicesUrl;
    }

    /**
     * Returns the decrypted reply as decryptedResponseClass, or the raw ApiResponseMessage when
     * that class is null; the cast is unchecked, so a mismatched T surfaces as a
     * ClassCastException at the caller.
     */
    @SuppressWarnings("unchecked")
    <T> T doPostEncrypted(String url, EcmpRequest ecmpRequest, String token, Class<T> decryptedResponseClass) throws IOException {

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        JAXB.marshal(ecmpRequest, outputStream);

        // A new key for each call encrypts the request body here and decrypts the reply later, so
        // both steps must use this same array.
        byte[] sessionKey = RequestEncryptionHelper.generateSecretKey();
        byte[] apiData = RequestEncryptionHelper.encryptRequest(outputStream, sessionKey);
        // The checksum covers the encrypted bytes, not the plain XML, and travels inside the
        // security parameters.
        String checksum = new EcmpApiHashGenerator().generateHashHexString(apiData);

        ApiRequestMessage apiRequestMessage = new ApiRequestMessage();
        apiRequestMessage.setSecurityParameters(getEncryptedSecurityParameters(checksum, token, sessionKey));
        apiRequestMessage.setData(apiData);
        apiRequestMessage.setTimestamp(CommonUtils.getXMLTimeStamp());
        apiRequestMessage.addHeader("X-Client-Identification", clientInformation.toString());
        // The session key is also sent Base64-encoded in this header, alongside its copy inside
        // the encrypted security parameters.
        apiRequestMessage.addHeader("X-Response-Key", new String(Base64.encodeBase64(sessionKey)));
        // Only these two optional values are copied from ecmpRequest onto the outer message; its
        // other headers are not forwarded.
        String deviceType = ecmpRequest.getHeader().get("X-Request-Device-Type");
        if (deviceType != null) {
            apiRequestMessage.addHeader("X-Request-Device-Type", deviceType);
        }
        String reqParams = ecmpRequest.getRequestParams();
        if (reqParams != null) {
            apiRequestMessage.addHeader("X-Request-Params", reqParams);
        }

        // The connection always unmarshals into the ApiResponseMessage envelope, whatever
        // decryptedResponseClass is.
        HttpConnection httpConnection = new HttpConnection(ApiResponseMessage.class, distributionKey, ecmpServicesUrl
                + url);
        LOGGER.info("ECMP URL :- " + ecmpServicesUrl + url);

        HttpResponse httpResponse = httpConnection.processXMLRequest(apiRequestMessage);
        // The status is checked before parsing, so a 422 or any other non-200 reply raises its own
        // exception instead of an XML parsing failure.
        httpConnection.processResponseStatus(httpResponse);

        Object processRequest = httpConnection.convertResponseXMLToObject(httpResponse);
        if (processRequest instanceof ApiResponseMessage && decryptedResponseClass != null) {
            processRequest = decryptResponse((ApiResponseMessage) processRequest, decryptedResponseClass, sessionKey);
            // Only OperatorCenterSyncResponse receives session data, read as JSON from the
            // X-Server-SessionDetails header; when that header is absent, the session data is set
            // to null rather than left unchanged.
            if (decryptedResponseClass == OperatorCenterSyncResponse.class) {
                ApiSessionData apiSessionData = null;
                Header sessionDataHeader = httpResponse.getFirstHeader("X-Server-SessionDetails");
                if (sessionDataHeader != null) {
                    ObjectMapper mapper = new ObjectMapper();
                    apiSessionData = mapper.readValue(sessionDataHeader.getValue(), ApiSessionData.class);
                }
                ((OperatorCenterSyncResponse) processRequest).setSessionData(apiSessionData);
            }
        }

        return (T) processRequest;
    }

    /**
     * Sends a signed GET that carries only the client identification header and returns the raw
     * response; nothing here checks the status or reads the body, so the caller must do both.
     */
    HttpResponse doGet(String url)
            throws IOException {
        EcmpRequest request = new EcmpRequest();
        request.addHeader("X-Client-Identification", clientInformation.toString());
        HttpConnection httpConnection = new HttpConnection(distributionKey, ecmpServicesUrl + url);
        LOGGER.info("ECMP URL for RD: " + ecmpServicesUrl + url);
        return httpConnection.submitGetRequest(request);

    }

    /**
     * Posts the request marshalled as XML and unmarshals a 200 reply into responseType through the
     * connection, which shuts its client down after parsing.
     */
    @SuppressWarnings("unchecked")
    <T> T doPostXML(EcmpRequest request, String url, Class<T> responseType)
            throws IOException {
        String xClientIdentification = clientInformation.toString();
        HttpConnection httpConnection = new HttpConnection(responseType, distributionKey, ecmpServicesUrl + url);
        LOGGER.info("ECMP URL for Presync : " + ecmpServicesUrl + url);
        // This header must be added before processXMLRequest, because the connection reads
        // X-Client-Identification from the request when it computes the verification signature.
        request.addHeader("X-Client-Identification", xClientIdentification);
        HttpResponse httpResponse = httpConnection.processXMLRequest(request);
        httpConnection.processResponseStatus(httpResponse);
        return (T) httpConnection.convertResponseXMLToObject(httpResponse);
    }

    <T> T doPostJson(String url, EcmpRequest ecmpRequest, Class<T> responseType, String sessionKey)
            throws IOException {
        // The session key makes the connection add a one-time X-Session-Verification header; the
        // status is only logged, so any reply body, error or not, is parsed as responseType, and a
        // read or parse failure becomes EcmpApiException.
        HttpConnection httpConnection = new HttpConnection(responseType, distributionKey, ecmpServicesUrl + url,
                sessionKey);
        ecmpRequest.addHeader("X-Client-Identification", clientInformation.toString());
        HttpResponse httpResponse = httpConnection.processJsonRequest(ecmpRequest);

        LOGGER.info("status received from server : " + httpResponse.getStatusLine().getStatusCode());
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            return objectMapper.readValue(httpResponse.getEntity().getContent(), responseType);
        } catch (IOException e) {
            throw new EcmpApiException("Failed to obtain response from server. Please try again", e);
        }
    }

    /**
     * Sends the helper's prepared message string as the body instead of serialising the object,
     * and discards the reply after logging its status.
     */
    void doPostJson(String url, StationRegistrationHelperRequest ecmpRequest)
            throws IOException {
        HttpConnection httpConnection = new HttpConnection(distributionKey, ecmpServicesUrl + url);
        ecmpRequest.addHeader("X-Client-Identification", clientInformation.toString());
        HttpResponse httpResponse = httpConnection.processJsonRequest(ecmpRequest, ecmpRequest.getMessage());
        LOGGER.info("status received from server : " + httpResponse.getStatusLine().getStatusCode());
    }

    /**
     * Posts JSON marked with version V2; for a DisclosureResponse type it returns a result built
     * from the status alone, and for any other type it parses the body of a 200 reply.
     */
    @SuppressWarnings("unchecked")
    <T> T doPostJson(String url, EcmpRequest ecmpRequest, Class<T> responseType)
            throws IOException {

        HttpConnection httpConnection = new HttpConnection(responseType, distributionKey, ecmpServicesUrl + url);
        ecmpRequest.addHeader("X-Client-Identification", clientInformation.toString());
        ecmpRequest.addHeader("X-OSD-Version", "V2");
        ecmpRequest.addHeader("Content-Type", ContentType.APPLICATION_JSON.getMimeType());

        HttpResponse httpResponse = httpConnection.processJsonRequest(ecmpRequest);
        LOGGER.info("status received from server : " + httpResponse.getStatusLine().getStatusCode());
        LOGGER.info("JSON Content Data :::: " + httpResponse.getEntity().getContent());
        
        // Buffer the body so the entity can be read again
        HttpEntity entity = httpResponse.getEntity();
        String body = EntityUtils.toString(entity);
        // ContentType.get(entity) carries the original media type and charset over to the
        // replacement entity.
        HttpEntity newEntity = new StringEntity(body, ContentType.get(entity));
        httpResponse.setEntity(newEntity);
        
        httpResponse.getEntity().getContent();
        
        try {
            ObjectMapper objectMapper = new ObjectMapper();

            // isAssignableFrom is true for DisclosureResponse itself and for any supertype of it,
            // and in that case the body is ignored. Example: status 200 gives code "200" and
            // message "OK", 500 gives the connectivity message, and 404 gives "Unable perform
            // Operator Disclosure with error : 404".
            if(responseType.isAssignableFrom(DisclosureResponse.class)) {
                DisclosureResponse response = new DisclosureResponse();
                response.setCode(String.valueOf(httpResponse.getStatusLine().getStatusCode()));
                if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    response.setMessage("OK");
                } else if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
                    response.setMessage("Internet Connectivity Failed with error : " + httpResponse.getStatusLine().getStatusCode());
                } else {
                    response.setMessage("Unable perform Operator Disclosure with error : " + httpResponse.getStatusLine().getStatusCode());
                }
                return (T) response;
            }
            // For other types only a 200 body is parsed; an IOException from reading or parsing is
            // logged and rethrown as EcmpApiException with its cause kept.
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                return objectMapper.readValue(httpResponse.getEntity().getContent(), responseType);
            } else {
                // A non-200 reply has no body of responseType to parse, so it fails like a parse failure.
                throw new EcmpApiException("Failed to obtain response from server. Please try again");
            }
        } catch (IOException e) {
            LOGGER.error("Error : ", e);
            throw new EcmpApiException("Failed to obtain response from server. Please try again", e);
        }
    }

    /**
     * method to decrypt response xml and create response object
     */
    private Object decryptResponse(ApiResponseMessage responseMessage, Class<?> responseClass, byte[] sessionKey) {
        // A FAILURE result stops here with the server's error message; any other result is
        // decrypted with the session key that encrypted the request and unmarshalled into
        // responseClass, with XML errors rethrown as EcmpApiException.
        Result result = responseMessage.getResult();
        if (result == Result.FAILURE) {
            throw new EcmpApiException(responseMessage.getErrorMessage());
        }

        byte[] response = new AuthResponseDecryptorImpl().decrypt(responseMessage.getData(), sessionKey);
        ByteArrayInputStream inputStream = new ByteArrayInputStream(response);

        try {
            return CommonUtils.unmarshal(inputStream, responseClass);

        } catch (JAXBException | XMLStreamException e) {
            throw new EcmpApiException("XmlParsingFailure", e);
        }
    }

    /**
     * Packs the token, the four client codes, the checksum and the session key into
     * SecurityParameters, marshals them to XML and encrypts the result, passing null as the key
     * argument instead of the session key.
     */
    private byte[] getEncryptedSecurityParameters(String checksum, String token, byte[] sessionKey) {
        SecurityParameters securityParameters = new SecurityParameters();
        securityParameters.setToken(token);
        securityParameters.setRegistrarCode(clientInformation.getRegistrarId());
        securityParameters.setAgencyCode(clientInformation.getAgencyId());
        securityParameters.setStationCode(clientInformation.getStationId());
        securityParameters.setMachineCode(clientInformation.getMachineCode());
        securityParameters.setChecksum(checksum);
        securityParameters.setSessionKey(sessionKey);

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        JAXB.marshal(securityParameters, outputStream);
        return RequestEncryptionHelper.encryptRequest(outputStream, null);
    }

    /**
     * Builds registration credentials locally without any network call; the hashcode comes from a
     * CIDRCredentials object built from the same user name and password.
     */
    RegistrationSecurityParameters getSecurityParams(String userName, String password) {
        RegistrationSecurityParameters securityParams = new RegistrationSecurityParameters();
        CIDRCredentials cred = new CIDRCredentials(userName, password);

        securityParams.setUsername(cred.getUserName());
        securityParams.setPassword(cred.getPassword());
        securityParams.setHashcode(cred.getHash());

        return securityParams;
    }

 /**
  * Posts an XML request with a new random X-Request-id on each call and a fixed appId, then reads
  * a 200 body as UTF-8 JSON into DocArchivalGetDocumentDetailsAPIResponse; responseType only
  * reaches the connection, so T must accept that class.
  */
 @SuppressWarnings("unchecked")
    <T> T doDocPostXML(EcmpRequest request, String url, Class<T> responseType)
            throws IOException {
        String xClientIdentification = clientInformation.toString();
        HttpConnection httpConnection = new HttpConnection(responseType, distributionKey, ecmpServicesUrl + url);
        request.addHeader("X-Client-Identification", xClientIdentification);
        request.addHeader("X-Request-id", UUID.randomUUID().toString());
        request.addHeader("Content-Type", "application/xml;");
        request.addHeader("appId", "PORTAL");
        HttpResponse httpResponse = httpConnection.processXMLRequest(request);
        httpConnection.processResponseStatus(httpResponse);
        HttpEntity entity = httpResponse.getEntity();
        String responseString = EntityUtils.toString(entity, "UTF-8");
        DocArchivalGetDocumentDetailsAPIResponse response = new ObjectMapper().readValue(responseString, DocArchivalGetDocumentDetailsAPIResponse.class);
        return (T) response; 
    }


    /**
     * The url is used exactly as given, without the services base, so it must be absolute; only
     * the reply status is logged.
     */
    void doPostTelemetricJson(String url, EcmpRequest ecmpRequest)
            throws IOException {
        HttpConnection httpConnection = new HttpConnection(String.class, distributionKey, url);
        ecmpRequest.addHeader("X-Client-Identification", clientInformation.toString());

        HttpResponse httpResponse = httpConnection.processJsonRequest(ecmpRequest);

        LOGGER.info("status received from telemetric server : " + httpResponse.getStatusLine().getStatusCode());
    }
 
    
    /**
     * Follows the same flow as doDocPostXML but without the extra headers, and parses the UTF-8
     * JSON body as GpsValidationResponse.
     */
    @SuppressWarnings("unchecked")
    <T> T doGPSPostXML(EcmpRequest request, String url, Class<T> responseType)
            throws IOException {
        String xClientIdentification = clientInformation.toString();
        HttpConnection httpConnection = new HttpConnection(responseType, distributionKey, ecmpServicesUrl + url);
        request.addHeader("X-Client-Identification", xClientIdentification);
        HttpResponse httpResponse = httpConnection.processXMLRequest(request);
        httpConnection.processResponseStatus(httpResponse);
        HttpEntity entity = httpResponse.getEntity();
        String responseString = EntityUtils.toString(entity, "UTF-8");
        GpsValidationResponse response = new ObjectMapper().readValue(responseString, GpsValidationResponse.class);
        return (T) response; 
    }
    

}
