/*
 * Builds a PAC validation request from registration, session and enrolment state, sends it to the
 * payment server, and turns the reply into either a normal return or a PaymentAuthException.
 * makePayment takes the endpoint, key and key version from the session and uses the enrol id as
 * eid. makePacValidateUC takes all of these from the enrolment's PacDetail. Both fill the same
 * Meta and TransactionInfo and pass them to makePaymentTransactionWithServer, which signs the JSON
 * body, checks the reply's signature and key-version headers, and maps the HTTP status. The
 * services arrive through setters and must be set before the methods that use them run.
 */
package in.gov.valberio.ec.service.pac;

import com.fasterxml.jackson.databind.ObjectMapper;

import in.gov.valberio.ec.icas.util.ApplicationVersion;
import in.gov.valberio.ec.security.impl.HashGeneratorImpl;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.Contact;
import in.gov.valberio.ec.service.pac.validatepac.Meta;
import in.gov.valberio.ec.service.pac.validatepac.TransactionInfo;
import in.gov.valberio.ec.service.pac.validatepac.ValidatePACRequest;
import in.gov.valberio.ec.service.pac.validatepac.ValidatePACResponse;
import in.gov.valberio.ec.service.registration.IRegistrationService;
import in.gov.valberio.ec.service.session.ISessionService;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Validates a PAC with the payment server through a signed JSON POST. Success is recorded as the
 * enrolment state's pacSuccess flag and, in the UC flow, also on the PacDetail.
 */
public class PaymentAuthService {

    private static final Logger LOGGER = LoggerFactory.getLogger(PaymentAuthService.class);

    private static final String ORGANISATION = "UIDAI";
    private static final String CLIENT = "ECMP";

    /**
     * The same header names carry the request's signature and key version and are read back from
     * the response, where both must match.
     */
    private static final String X_PAC_SIGNATURE = "X-PAC-Signature";
    private static final String X_PAC_KEY_VERSION = "X-PAC-Key-Version";

    private EnrollmentService enrollmentService;
    private IRegistrationService registrationService;
    private ISessionService sessionService;

    public void setSessionService(ISessionService sessionService){
        this.sessionService = sessionService;
    }

    public void setEnrollmentService(EnrollmentService enrollmentService) {
        this.enrollmentService = enrollmentService;
    }

    public void setRegistrationService(IRegistrationService registrationService) {
        this.registrationService = registrationService;
    }

    /**
     * Clears an earlier successful PAC validation of this enrolment.
     */
    public void resetPacValidation() {
        // With no enrolment state there is nothing to clear, so the call does nothing.
        if (enrollmentService.getEnuState() != null)
            enrollmentService.getEnuState().setPacSuccess(false);
    }

    /**
     * URL, key and key version are checked in that order. The first one that is null, empty or
     * whitespace throws its own exception type before any request is built. A normal return means
     * the server accepted the PAC.
     */
    public void makePayment(String pac) throws PaymentAuthException {
        String pacApiUrl = this.sessionService.getPacApiUrl();
        if (StringUtils.isBlank(pacApiUrl)) {
            throw new PaymentAuthException(PaymentAuthExceptionType.APIUrlMissing);
        }

        String pacApiKey = this.sessionService.getPacApiKey();
        if (StringUtils.isBlank(pacApiKey)) {
            throw new PaymentAuthException(PaymentAuthExceptionType.APIKeyMissing);
        }

        String pacApiKeyVersion = this.sessionService.getPacApiKeyVersion();
        if (StringUtils.isBlank(pacApiKeyVersion)) {
            throw new PaymentAuthException(PaymentAuthExceptionType.APIKeyVersionMissing);
        }

        ValidatePACRequest validatePACRequest = new ValidatePACRequest();
        validatePACRequest.setOrg(ORGANISATION);

        Meta meta = new Meta();
        meta.setClient(CLIENT);
        // The client version is the two ApplicationVersion values joined by a hyphen.
        meta.setClientVer(
                ApplicationVersion.INTERNALVERSION + "-" + ApplicationVersion.DISTRIBUTION);
        meta.setRegistrarcode(registrationService.getRegistrarId());
        meta.setEaCode(registrationService.getAgencyId());
        meta.setStationId(registrationService.getStationId());
        meta.setOperatorId(sessionService.getOperatorCredentials().getOperatorId());
        validatePACRequest.setMeta(meta);

        TransactionInfo transactionInfo = new TransactionInfo();
        // A null enrol id throws NullPointerException here, outside PaymentAuthException and
        // before anything is sent.
        transactionInfo.setEid(enrollmentService.getEnrolId().toString());
        transactionInfo.setPac(pac);
        transactionInfo.setServiceType(getServiceType());
        validatePACRequest.setTransactionInfo(transactionInfo);

        makePaymentTransactionWithServer(validatePACRequest, pacApiUrl, pacApiKey, pacApiKeyVersion);
    }


    /**
     * Builds a new HTTP client for each call. IOException, which includes Jackson parse failures
     * of the response, becomes NetworkError. Any other exception becomes InternalError; both carry
     * the cause's message.
     */
    private void makePaymentTransactionWithServer(ValidatePACRequest pacRequest, String url,
            String apiKey, String apiKeyVersion) throws PaymentAuthException {

        DefaultHttpClient client = new DefaultHttpClient();
        HttpPost httpRequest = new HttpPost(url);
        HttpResponse response;

        String responseString;
        String responseSignature;
        ValidatePACResponse validatePACResponse;

        try {
            // Serialize Payment request to JSON
            String jsonRequest = new ObjectMapper().writeValueAsString(pacRequest);

            // Generate signature for payment request
            String pacSignature = new HashGeneratorImpl().encrypt(jsonRequest, apiKey);
            // The signature covers the exact JSON string sent as the body, so the body must not be
            // re-serialised after this point.
            httpRequest.addHeader(X_PAC_SIGNATURE, pacSignature);
            httpRequest.addHeader(X_PAC_KEY_VERSION, apiKeyVersion);

            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Validate PAC request:\n" + pacRequest);
            }

            // Make HTTP request to the server
            httpRequest.setEntity(new StringEntity(jsonRequest, "application/json",
                    StandardCharsets.UTF_8.displayName()));
            response = client.execute(httpRequest);

            // Read response
            try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
                // The body is buffered into a string so the same text can be hashed for the
                // signature check and then parsed. A response with no entity throws here and ends
                // as InternalError.
                response.getEntity().writeTo(out);
                responseString = out.toString();
            }

            // Generate signature for the response
            responseSignature = new HashGeneratorImpl().encrypt(responseString, apiKey);

            // The full body is logged at info level before its signature has been checked.
            LOGGER.info("Validate PAC response:\n" + responseString);

            // Deserialize the response
            validatePACResponse = new ObjectMapper().readValue(responseString,
                    ValidatePACResponse.class);
        } catch (IOException e) {
            LOGGER.error("", e);
            throw new PaymentAuthException(PaymentAuthExceptionType.NetworkError, e.getMessage());
        } catch (Exception e) {
            LOGGER.error("", e);
            throw new PaymentAuthException(PaymentAuthExceptionType.InternalError, e.getMessage());
        } finally {
            // Runs on every exit from the try, including rethrows. Headers and status are still
            // read below, after shutdown; the body was already copied.
            client.getConnectionManager().shutdown();
        }

        // validate response
        Header signatureHeader = response.getFirstHeader(X_PAC_SIGNATURE);
        // The signature header must equal the locally computed hash of the body, ignoring case.
        // Otherwise InvalidResponseSignature is thrown without looking at the status. For example,
        // a 401 with no signature header gives InvalidResponseSignature, not AuthorizationFailure.
        if (signatureHeader != null
                && signatureHeader.getValue().equalsIgnoreCase(responseSignature)) {

            Header responseKeyVersionHeader = response.getFirstHeader(X_PAC_KEY_VERSION);
            // The key-version header must echo the version that was sent; a missing or different
            // value gives InvalidResponseAPIKeyVersion. Only after both checks is the status code
            // used.
            if (responseKeyVersionHeader != null
                    && responseKeyVersionHeader.getValue().equalsIgnoreCase(apiKeyVersion)) {
                int statusCode = response.getStatusLine().getStatusCode();
                LOGGER.info("Validate PAC status code:" + statusCode);

                // This is the only path that returns normally, and it marks the PAC as successful
                // in the universal client's enrolment state, when there is one.
                if (statusCode == 200) {
                    if (enrollmentService.getEnuState() != null)
                        enrollmentService.getEnuState().setPacSuccess(true);
                    // The request is logged at info level only here; the earlier request log is
                    // debug only.
                    LOGGER.info("Validate PAC request:\n" + pacRequest);
                    LOGGER.info("Pac verification response returned successfully");
                    return;
                } else if (statusCode == 404) {
                    throw new PaymentAuthException(PaymentAuthExceptionType.ServerNotFound);
                } else if (statusCode == 401) {
                    throw new PaymentAuthException(PaymentAuthExceptionType.AuthorizationFailure,
                            validatePACResponse.getMsg());
                } else if (statusCode == 400) {
                    throw new PaymentAuthException(PaymentAuthExceptionType.BadRequest,
                            validatePACResponse.getMsg());
                } else if (statusCode == 503) {
                    throw new PaymentAuthException(PaymentAuthExceptionType.ServiceUnavailable,
                            validatePACResponse.getMsg());
                } else if (statusCode == 406) {
                    throw new PaymentAuthException(PaymentAuthExceptionType.NotAcceptable,
                            validatePACResponse.getMsg());
                } else if (statusCode == 500) {
                    throw new PaymentAuthException(PaymentAuthExceptionType.ServerError,
                            validatePACResponse.getMsg());
                } else if (statusCode == 422) {
                    throw new PaymentAuthException(PaymentAuthExceptionType.InvalidRequest,
                            validatePACResponse.getMsg());
                } else {
                    throw new PaymentAuthException(PaymentAuthExceptionType.InternalError,
                            validatePACResponse.getMsg());
                }
            }
            throw new PaymentAuthException(PaymentAuthExceptionType.InvalidResponseAPIKeyVersion);
        } else {
            throw new PaymentAuthException(PaymentAuthExceptionType.InvalidResponseSignature);
        }
    }

    /**
     * Adds one label per changed category in fixed order and joins them with '|'. For example,
     * updated demographics plus a new mobile number gives DEMO-UPDATE|MOB-EMAIL-UPDATE, and
     * nothing updated gives an empty string. The demographics, contact, email, mobile and
     * photograph objects must be non-null.
     */
    private String getServiceType(){

		List<String> params = new ArrayList<>();

		if (enrollmentService.getDemographics().isUpdated()){
			params.add(PacVerTypeParams.DEMO_UPDATE.toString());
		}

		Contact contact = enrollmentService.getDemographics().getContact();
		// Email and mobile share one label, so changing both still adds MOB-EMAIL-UPDATE once.
		if (contact.getEmail().isUpdated() || contact.getMobile().isUpdated()){
			params.add(PacVerTypeParams.MOB_EMAIL_UPDATE.toString());
		}

		if (enrollmentService.getPhotograph().getPhoto().isUpdated()){
			params.add(PacVerTypeParams.PHOTO_UPDATE.toString());
		}
		
		// Either document-update flag alone is enough for DOC-UPDATE.
		if (enrollmentService.isOffLineDocumentUpdate() || enrollmentService.isDocumentUpdate()){
			params.add(PacVerTypeParams.DOC_UPDATE.toString());
		}

		if (enrollmentService.isFindAadhaar()) {
			params.add(PacVerTypeParams.FIND_AADHAAR.toString());
		}

		return String.join("|", params);
	}

    /**
     * UC flow variant. Connection details and the PAC code come from the PacDetail that the
     * operator login stored rather than the session, the eid is the SID, and the operator comes
     * from the OAuth session. Returns true once the server accepted the PAC.
     */
    public Boolean makePacValidateUC() throws PaymentAuthException {
        // A null PacDetail throws NullPointerException here. Unlike makePayment, these values are
        // not checked for blank before they are used.
        PacDetail pacDetail = enrollmentService.getPacDetail();
        String pacApiUrl = pacDetail.getPacUrl();
        String pacApiKey = pacDetail.getPacKey();
        String pacApiKeyVersion = pacDetail.getPacVersion();
        String pac = pacDetail.getPacCode();

        ValidatePACRequest validatePACRequest = new ValidatePACRequest();
        validatePACRequest.setOrg(ORGANISATION);

        Meta meta = new Meta();
        meta.setClient(CLIENT);
        meta.setClientVer(
                ApplicationVersion.INTERNALVERSION + "-" + ApplicationVersion.DISTRIBUTION);
        meta.setRegistrarcode(registrationService.getRegistrarId());
        meta.setEaCode(registrationService.getAgencyId());
        meta.setStationId(registrationService.getStationId());
        meta.setOperatorId(enrollmentService.getOAuthSessionService().getOperatorDetails().getOperatorId());
        validatePACRequest.setMeta(meta);

        TransactionInfo transactionInfo = new TransactionInfo();
        transactionInfo.setEid(enrollmentService.getSid());
        transactionInfo.setPac(pac);
        transactionInfo.setServiceType(getServiceType());
        validatePACRequest.setTransactionInfo(transactionInfo);

        // Also sets the enrolment state's flag when that state exists. Any failure propagates
        // before the next line, so the PacDetail flag turns true only after a verified 200 reply.
        // The method never returns FALSE.
        makePaymentTransactionWithServer(validatePACRequest, pacApiUrl, pacApiKey,
                pacApiKeyVersion);
        pacDetail.setPacSuccess(true);
        return Boolean.TRUE;
    }
    
    

}
