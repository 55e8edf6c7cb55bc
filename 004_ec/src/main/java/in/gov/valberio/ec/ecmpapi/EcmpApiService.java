package in.gov.valberio.ec.ecmpapi;

import com.fasterxml.jackson.databind.ObjectMapper;

import in.gov.valberio.ec.ecmpapi.json.StationRegistrationHelperRequest;
import in.gov.valberio.ec.ecmpapi.json.mandatorybiometriccheck.MandatoryBiometricCheckResponse;
import in.gov.valberio.ec.ecmpapi.json.onlineqc.EnrollmentUploadResponse;
import in.gov.valberio.ec.ecmpapi.json.onlineqc.OnlineEnrollmentRequest;
import in.gov.valberio.ec.ecmpapi.json.sessionlogout.SessionLogoutResponse;
import in.gov.valberio.ec.ecmpapi.json.sessionvalidation.SessionValidationResponse;
import in.gov.valberio.ec.ecmpapi.json.statuscheck.UidStatusCheckResponse;
import in.gov.valberio.ec.ecmpapi.model.RegisteredDeviceType;
import in.gov.valberio.ec.ecmpapi.model.RegisteredDeviceTypeError;
import in.gov.valberio.ec.ecmpapi.xml.Gps.GpsDataReadReq;
import in.gov.valberio.ec.ecmpapi.xml.Gps.GpsValidationResponse;
import in.gov.valberio.ec.ecmpapi.xml.api.ApiResponseMessage;
import in.gov.valberio.ec.ecmpapi.xml.api.ApiServerError;
import in.gov.valberio.ec.ecmpapi.xml.bioverify.xml.BioVerifyRequest;
import in.gov.valberio.ec.ecmpapi.xml.bioverify.xml.BioVerifyResponse;
import in.gov.valberio.ec.ecmpapi.xml.cidgenerateotp.CidOtpRequest;
import in.gov.valberio.ec.ecmpapi.xml.cidgenerateotp.CidOtpResponse;
import in.gov.valberio.ec.ecmpapi.xml.disclosure.DisclosureRequest;
import in.gov.valberio.ec.ecmpapi.xml.disclosure.DisclosureResponse;
import in.gov.valberio.ec.ecmpapi.xml.docarchival.DocArchivalDataReadReq;
import in.gov.valberio.ec.ecmpapi.xml.docarchival.DocArchivalGetDocumentDetailsAPIResponse;
import in.gov.valberio.ec.ecmpapi.xml.findaadhaar.FindAadhaarRequest;
import in.gov.valberio.ec.ecmpapi.xml.operatorsync.OperatorCenterSyncRequest;
import in.gov.valberio.ec.ecmpapi.xml.operatorsync.OperatorCenterSyncResponse;
import in.gov.valberio.ec.ecmpapi.xml.presync.PreSyncRequest;
import in.gov.valberio.ec.ecmpapi.xml.presync.PreSyncResponse;
import in.gov.valberio.ec.ecmpapi.xml.qssitv.Result;
import in.gov.valberio.ec.ecmpapi.xml.qssitv.TokenRequest;
import in.gov.valberio.ec.ecmpapi.xml.qssitv.TokenResponse;
import in.gov.valberio.ec.ecmpapi.xml.stationderegister.DeRegisterStationRequest;
import in.gov.valberio.ec.ecmpapi.xml.stationderegister.DeRegisterStationResponse;
import in.gov.valberio.ec.ecmpapi.xml.stationregister.RegisterStationRequest;
import in.gov.valberio.ec.ecmpapi.xml.stationregister.RegisterStationResponse;
import in.gov.valberio.ec.security.impl.DistributionKeyProviderImpl;

import java.io.IOException;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.utils.URIBuilder;
import in.gov.valberio.ec.telemetry.TelemetryService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;

/**
 * Class encapsulating all ECMP API functionality provided to client applications
 *
 */
public class EcmpApiService extends EcmpRequestHandler implements EcmpApiConstants, InitializingBean {
	private static final Logger LOGGER = LoggerFactory.getLogger(EcmpApiService.class);

	/**
	 * Instance of {@link SecurityTokenManager}
	 *
	 */
	private final SecurityTokenManager securityTokenManager = new SecurityTokenManager();

	/**
	 * Provider of the API tokens
	 *
	 */
	private ITokenProvider tokenDAO;

	/**
	 * Must be injected before afterPropertiesSet runs, which reads the ECMP services URL from it.
	 */
	private ICIDRPreference cidrPreference;

	public void setCidrPreference(ICIDRPreference cidrPreference){
		this.cidrPreference=cidrPreference;
	}

	/**
	 * Sets the token provider component
	 *
	 * @param dao
	 */
	public void setTokenManagerDAO(ITokenProvider dao) {
		// Source of the PACKET_STATUS_API token used by makeFindAadhaarRequest; kept apart from
		// the token held in securityTokenManager.
		this.tokenDAO = dao;
	}

	/**
	 * Makes a call to the ECMP API DetailsSubmit call to authenticate the logged in Operator.
	 *
	 * @throws IOException
	 */
	public OperatorCenterSyncResponse operatorSyncDetailsSubmit(OperatorCenterSyncRequest operatorCenterSyncRequest, boolean rdCaptured) throws IOException {
		try {
			// The header tells the server whether capture used a registered device; it is added
			// before the post so it travels with this request.
			operatorCenterSyncRequest.addHeader("X-Request-Device-Type", rdCaptured ? "registered" : "non-registered");

			return doPostEncrypted("/uidclientintegrationserver/v3/operatorCenterSyncApiDetailsSubmit", operatorCenterSyncRequest,
					String.valueOf(securityTokenManager.getToken()), OperatorCenterSyncResponse.class);
		} catch (EcmpApiBusinessException e) {
			// The business exception message is expected to hold the server's JSON error body,
			// which is parsed into ApiServerError here.
			ObjectMapper mapper = new ObjectMapper();
			ApiServerError apiServerData = mapper.readValue(e.getMessage(), ApiServerError.class);

			// For ACTIVE_SESSION_EXISTS the description must carry at least three comma-separated
			// parts, registrar, agency and station, e.g. "R1,A1,S1".
			String[] regDetails = apiServerData.getDescription().split(",");

			// Only the active-session case keeps the business exception type, with a readable
			// message; every other business error becomes a generic EcmpApiException wrapping the
			// original.
			if (apiServerData.getShortName().equals("ACTIVE_SESSION_EXISTS")) {
				throw new EcmpApiBusinessException(String.format("Only one active session allowed per operator. \nActive session exist on registrar: %s, agency: %s, station: %s", regDetails[0], regDetails[1], regDetails[2] ));
			} else {
				throw new EcmpApiException("Operator sync failed", e);
			}
		}
	}

	/**
	 * Makes a call to the ECMP API OtpSubmit call to authenticate the logged in Operator.
	 *
	 * @throws IOException
	 */
	public OperatorCenterSyncResponse operatorSyncOtpSubmit(OperatorCenterSyncRequest operatorCenterSyncRequest, boolean rdCaptured) throws IOException {
		operatorCenterSyncRequest.addHeader("X-Request-Device-Type", rdCaptured ? "registered" : "non-registered");

		// Registered-device captures go to the v25 endpoint, others to v2; both carry the same
		// device-type header.
		if(rdCaptured)
			return doPostEncrypted("/uidclientintegrationserver/v25/operatorCenterSyncApi25", operatorCenterSyncRequest,
				String.valueOf(securityTokenManager.getToken()), OperatorCenterSyncResponse.class);
		else
			return doPostEncrypted("/uidclientintegrationserver/v2/operatorCenterSyncApiOtpSubmit", operatorCenterSyncRequest,
					String.valueOf(securityTokenManager.getToken()), OperatorCenterSyncResponse.class);
	}

	/**
	 * Makes a call to the ECMP API Token Synchronization call
	 *
	 * @throws IOException
	 */
	public TokenResponse syncToken(TokenRequest tokenRequest) throws IOException {
		// The request is authenticated with the current token, which is replaced below only on
		// success.
		TokenResponse tokenResponse = doPostEncrypted("/uidclientintegrationserver/requestToken", tokenRequest,
				String.valueOf(securityTokenManager.getToken()), TokenResponse.class);

		// On any other result the previous token and incrementor stay in place.
		if (tokenResponse.getResult() == Result.SUCCESS) {
			securityTokenManager.setToken(tokenResponse.getToken());
			securityTokenManager.setIncrementor(tokenResponse.getIncrementor());
		}

		return tokenResponse;
	}

	/**
	 * Makes a call to the ECMP API to validate the operator biometrics
	 *
	 * @throws IOException
	 */
	public BioVerifyResponse verifyBiometrics(BioVerifyRequest bioVerifyRequest, boolean rdDeviceSelected) throws IOException {
		// The token is advanced after every call that returns, on either endpoint; if the post
		// throws, it is not advanced.
		if(rdDeviceSelected) {
			BioVerifyResponse bioVerifyResponse = doPostEncrypted("/uidclientintegrationserver/verifyBio25",
					bioVerifyRequest, String.valueOf(securityTokenManager.getToken()), BioVerifyResponse.class);
			securityTokenManager.incrementToken();
			return bioVerifyResponse;
		} else {
			BioVerifyResponse bioVerifyResponse = doPostEncrypted("/uidclientintegrationserver/verifyBio",
					bioVerifyRequest, String.valueOf(securityTokenManager.getToken()), BioVerifyResponse.class);
			securityTokenManager.incrementToken();
			return bioVerifyResponse;
		}
	}

	/**
	 * Makes a call to the ECMP API to validate the OTP
	 *
	 * @throws IOException
	 */
	public CidOtpResponse registrationOtpVerify(CidOtpRequest cidOtpRequest) throws IOException {
		return doPostEncrypted("/uidclientintegrationserver/cidOtp", cidOtpRequest,
				String.valueOf(securityTokenManager.getToken()), CidOtpResponse.class);
	}

	/**
	 * Makes call to the ECMP API to find an Aadhaar number
	 *
	 * @throws IOException
	 */
	public ApiResponseMessage makeFindAadhaarRequest(FindAadhaarRequest findAadhaarRequest) throws IOException {
		// Uses the PACKET_STATUS_API token from tokenDAO rather than securityTokenManager, and
		// passes no response class.
		return doPostEncrypted("/ecmp/findaadhaar", findAadhaarRequest, tokenDAO.getToken("PACKET_STATUS_API"), null);
	}

	/**
	 * Makes call for registration of the station with the enrolment agency
	 *
	 * @throws IOException
	 */
	public RegisterStationResponse makeRegistrationRequest(String userName, String password,
			RegisterStationRequest request) throws IOException {
		// The agency id comes from clientInformation, which must be populated before registration.
		String url = "/admin/enrolmentagency/" + clientInformation.getAgencyId();
		request.setTimestamp(CommonUtils.getXMLTimeStamp());
		// Security parameters are built from the supplied user name and password and set before
		// the request is posted.
		request.setSecurityParameters(getSecurityParams(userName, password));

		try {
			return doPostXML(request, url, RegisterStationResponse.class);
		} catch (EcmpApiException e) {
			throw new EcmpApiException("Client Registration failed", e);
		}
	}

	/**
	 * Makes call for deregistration/unregistration of client application
	 *
	 * @throws IOException
	 */
	public DeRegisterStationResponse deregisterClient(DeRegisterStationRequest request) throws IOException {
		// Unlike registration, no security parameters are added here.
		request.setTimestamp(CommonUtils.getXMLTimeStamp());

		return doPostXML(request, "/admin/deregistration/enrolmentagency/station", DeRegisterStationResponse.class);
	}

	/**
	 * Called to Presync client application
	 *
	 * @throws IOException
	 */
	public PreSyncResponse preSyncClient(PreSyncRequest preSyncRequest) throws IOException {
		preSyncRequest.setTimestamp(CommonUtils.getXMLTimeStamp());
		return doPostXML(preSyncRequest, "/admin/presync/config/params", PreSyncResponse.class);
	}

	/**
	 * Called to get type of registered device for the registered device
	 *
	 */
	public String getRegisteredDeviceType(String dpId, String rdsId, String rdsVer, String mi) {
		try {
			// URIBuilder encodes the query values, so ids containing spaces or '&' reach the
			// server intact.
			URIBuilder ub = new URIBuilder("/ecmp/registereddevice/type");
			ub.addParameter("dpId", dpId);
			ub.addParameter("rdsId", rdsId);
			ub.addParameter("rdsVer", rdsVer);
			ub.addParameter("mi", mi);

			HttpResponse httpResponse = doGet(ub.toString());
			int execStatus = httpResponse.getStatusLine().getStatusCode();
			LOGGER.info("Status received from server for getting registered device type: " + execStatus);
			ObjectMapper objectMapper = new ObjectMapper();

			// Non-200 bodies are read as RegisteredDeviceTypeError; the content stream is read on
			// only one of the two paths.
			if(HttpStatus.SC_OK != execStatus) {
				RegisteredDeviceTypeError error = objectMapper.readValue(httpResponse.getEntity().getContent(), RegisteredDeviceTypeError.class);
				throw new EcmpApiException("Get Registered Device type request failed. Error: " + error.getErrorName());
			}

			RegisteredDeviceType deviceType = objectMapper.readValue(httpResponse.getEntity().getContent(), RegisteredDeviceType.class);

			return deviceType.getDeviceType();
		} catch (IOException | URISyntaxException e) {
			throw new EcmpApiException(e.getMessage(), e);
		}
	}

	/**
	 * Called to Validate/Verify Operator session
	 *
	 *
	 * @throws IOException
	 */
	public SessionValidationResponse validateSessionRequest(EcmpRequest request, String sessionKey) throws IOException {
		// The session key goes with the request; the mandatory biometric and update-count calls
		// below send none.
		return doPostJson("/ecmp/session/verify", request, SessionValidationResponse.class, sessionKey);
	}

	/**
	 * Called to Logout/Close Operator session
	 *
	 *
	 * @throws IOException
	 */
	public SessionLogoutResponse doSessionLogout(EcmpRequest request, String sessionKey) throws IOException {
		return doPostJson("/ecmp/session/logout", request, SessionLogoutResponse.class, sessionKey);
	}

	/**
	 * Called to get mandatory biometric check
	 *
	 *
	 * @throws IOException
	 */
	public MandatoryBiometricCheckResponse doMandatoryBiometricCheck(EcmpRequest request) throws IOException {
		return doPostJson("/ecmp/mandatorybiometriccheckV2", request, MandatoryBiometricCheckResponse.class);
	}

	/**
	 * Called to get the UID status and update count
	 *
	 *
	 * @throws IOException
	 */
	public UidStatusCheckResponse doUpdateContCheck(EcmpRequest request) throws IOException {
		return doPostJson("/ecmp/StatusSearchUpdateCount", request, UidStatusCheckResponse.class);
	}

	/**
	 * Makes a call to the ECMP API to send the uploaded packet count disclosure for the station
	 *
	 * @throws IOException
	 */
	public DisclosureResponse makeDisclosureRequest(DisclosureRequest request) throws IOException {
		String url = "/ecmp/enrolment/uploadedpacketcount";
		try {
			// Only EcmpApiException is rewrapped; IOException propagates unchanged.
			return doPostJson(url, request, DisclosureResponse.class);
		} catch (EcmpApiException e) {
			throw new EcmpApiException("Disclosure Request failed", e);
		}
	}

	/**
	 * Makes a call to the ECMP API to send station registration helper information;
	 * failures are only logged
	 *
	 */
	public void doPostStationRegistrationHelperInfo(StationRegistrationHelperRequest request) {
		String url = "/ecmp/station/TEMSubmit";
		try {
			// Failures are logged and swallowed, so the caller continues whatever the outcome of
			// this post.
			doPostJson(url, request);
		} catch (EcmpApiException | IOException e) {
			LOGGER.error("Unable to post registration helper information", e);
		}
	}

	/**
	 * Sets the service urls from cidrPreference and the distribution key
	 *
	 * @throws Exception
	 */
	@Override
	public void afterPropertiesSet() throws Exception {
		// Spring calls this once after injection; cidrPreference must be non-null here, and the
		// distribution key is loaded once for the life of this instance.
		setServiceUrls(cidrPreference.getEcmpServicesUrl());
		setDistributionKey(new DistributionKeyProviderImpl().getKey());
	}

	/**
	 * Makes a call to the ECMP API to upload enrollment data for the station
	 *
	 * @throws IOException
	 */
	public EnrollmentUploadResponse uploadEnrollmentData(OnlineEnrollmentRequest onlineEnrollmentRequest, String sessionKey) throws IOException {
		return doPostJson("/oes/enrollment" , onlineEnrollmentRequest, EnrollmentUploadResponse.class, sessionKey);
	}

	/**
	 * Makes a call to the ECMP API to get the document update status for a UID
	 *
	 * @throws IOException
	 */
	public DocArchivalGetDocumentDetailsAPIResponse makeDocArchivalApiCall(DocArchivalDataReadReq request) throws IOException {
		// The id is appended without URL encoding, so it must contain only characters valid in a
		// query string.
		String url = "/ecmp/docupdatestatus/getDocumentUpdateStatus/" + "?uid="+request.getId();
		try {
			return doDocPostXML(request, url, DocArchivalGetDocumentDetailsAPIResponse.class);
		} catch (EcmpApiException e) {
			throw new EcmpApiException("DocArchival Request failed", e);
		}
	}

	/**
	 * Makes a call to the ECMP API to validate the GPS latitude and longitude
	 *
	 * @throws IOException
	 */
	public GpsValidationResponse makeGPSValidationApiCall(GpsDataReadReq request) throws IOException {
		// Coordinates are concatenated as given, e.g. latitude 12.97 and longitude 77.59 give
		// "?lat=12.97&long=77.59".
		String url = "/ecmp/longitudeLatitude/getLongitudeLatitude" + "?lat="+request.getLatitude()+"&long="+request.getLongitude();
		try {
			return doGPSPostXML(request, url, GpsValidationResponse.class);
		} catch (EcmpApiException e) {
			throw new EcmpApiException("GPS Validation Request failed", e);
		}
	}

	/**
	 * Reports a failure (with its error code) to telemetry.
	 */
	public void sendTelemetry(String message, String errorCode, Exception exception) {
		LOGGER.warn("{}: {}", errorCode, message);
		TelemetryService.getTelemetryServiceInstance().postLogData(exception, errorCode);
	}

	/**
	 * Sends a debug message to telemetry.
	 */
	public void sendTelemetryDebug(String message) {
		TelemetryService.getTelemetryServiceInstance().postDebugData(message);
	}
}
