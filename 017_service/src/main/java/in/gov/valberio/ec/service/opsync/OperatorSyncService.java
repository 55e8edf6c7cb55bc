/*
 * Runs an operator sync in a fixed order. makePreSyncRequest pre-syncs and, through init, loads
 * the center details into an OperatorSyncState. The setters then edit those details, and each edit
 * re-validates them. makeDetailsSubmitCall sends them with an OTP request, and makeOTPSubmitCall
 * sends the OTP with one finger or iris capture. saveOnOTPSubmit and saveSessionData keep the
 * outcome. Device start and stop events fill a set of plain devices, and that set decides whether
 * registered-device captures are sent.
 */
package in.gov.valberio.ec.service.opsync;

import in.gov.valberio.ec.biometrics.device.DeviceType;
import in.gov.valberio.ec.biometrics.device.IClientDeviceManager;
import in.gov.valberio.ec.biometrics.device.impl.DeviceLifeCycleListener;
import in.gov.valberio.ec.ecmpapi.CIDRStatus;
import in.gov.valberio.ec.ecmpapi.EcmpApiService;
import in.gov.valberio.ec.ecmpapi.xml.api.ApiSessionData;
import in.gov.valberio.ec.ecmpapi.xml.common.ModeType;
import in.gov.valberio.ec.ecmpapi.xml.operatorsync.BioMetricType1;
import in.gov.valberio.ec.ecmpapi.xml.operatorsync.OperatorCenterSyncRequest;
import in.gov.valberio.ec.ecmpapi.xml.operatorsync.OperatorCenterSyncResponse;
import in.gov.valberio.ec.ecmpapi.xml.operatorsync.OperatorCenterSynchTable;
import in.gov.valberio.ec.ecmpapi.xml.operatorsync.Pid;
import in.gov.valberio.ec.ecmpapi.xml.operatorsync.PidType;
import in.gov.valberio.ec.ecmpapi.xml.operatorsync.PositionHintType;
import in.gov.valberio.ec.ecmpapi.xml.presync.PreSyncResponse;
import in.gov.valberio.ec.escapi.EnrolServiceClientApiService;
import in.gov.valberio.ec.escapi.OperatorInfo;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.biometricsauth.AuthParamType;
import in.gov.valberio.ec.service.biometricsauth.BiometricsAuthService;
import in.gov.valberio.ec.service.onboarding.IOnboardingService;
import in.gov.valberio.ec.service.onboarding.UserCredentials;
import in.gov.valberio.ec.service.presync.PreSyncDelegate;
import in.gov.valberio.ec.service.registration.IRegistrationService;
import in.gov.valberio.ec.service.session.ISessionService;
import in.gov.valberio.ec.service.session.OperatorDetails;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.InitializingBean;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

/**
 * The operator sync: a pre-sync with the server, then the operator confirms his center details
 * (sent with a request for an OTP), then the OTP and a biometric authenticate him, and the server
 * grants a session. The center details come from the enrol service client, where the pre-sync
 * left them.
 */
public class OperatorSyncService implements InitializingBean {

	/**
	 * Sent both inside the sync table and on the request itself.
	 */
	private static final String CLIENT_TYPE = "ECMP";

	private ISessionService sessionService;
	private IRegistrationService registrationService;
	private IOnboardingService onboardingService;
	private BiometricsAuthService biometricsAuthService;
	private IClientDeviceManager devMgr;
	private DeviceLifeCycleListener deviceLifeCycleListener;
	private IResourceBundleContext resourceBundleContext;
	private EcmpApiService ecmpApiService;
	private EnrolServiceClientApiService enrolServiceClientApiService;
	private PreSyncDelegate preSyncDelegate;
	private OperatorSyncState operatorSyncState;
	private boolean autoLaunch;
	/**
	 * Holds the plain iris and fingerprint devices started and not yet stopped; while it has any
	 * member, raw captures are sent instead of registered-device PIDs.
	 */
	private final Set<DeviceType> nonRdDevices = Collections.synchronizedSet(new HashSet<>());

	public void setSessionService(ISessionService sessionService) {
		this.sessionService = sessionService;
	}

	public void setRegistrationService(IRegistrationService registrationService) {
		this.registrationService = registrationService;
	}

	public void setOnboardingService(IOnboardingService onboardingService) {
		this.onboardingService = onboardingService;
	}

	public void setBiometricsAuthService(BiometricsAuthService biometricsAuthService) {
		this.biometricsAuthService = biometricsAuthService;
	}

	public void setClientDeviceManager(IClientDeviceManager cdm) {
		this.devMgr = cdm;
	}

	public void setDeviceLifeCycleListener(DeviceLifeCycleListener deviceLifeCycleListener) {
		this.deviceLifeCycleListener = deviceLifeCycleListener;
	}

	public void setResourceBundleContext(IResourceBundleContext ctxt) {
		this.resourceBundleContext = ctxt;
	}

	public void setEcmpApiService(EcmpApiService ecmpApiService) {
		this.ecmpApiService = ecmpApiService;
	}

	public void setEnrolServiceClientApiService(EnrolServiceClientApiService enrolServiceClientApiService) {
		this.enrolServiceClientApiService = enrolServiceClientApiService;
	}

	public void setPreSyncDelegate(PreSyncDelegate preSyncDelegate) {
		this.preSyncDelegate = preSyncDelegate;
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		// The state must exist before any setter or getter here runs, so nothing works until
		// Spring has called this; device events from before the listeners are registered are not
		// seen.
		operatorSyncState = new OperatorSyncState(resourceBundleContext);
		deviceLifeCycleListener.addDeviceStartedListener(this::onDeviceStarted);
		deviceLifeCycleListener.addDeviceStoppedListener(type -> nonRdDevices.remove(type));
	}

	public void onDeviceStarted(DeviceType type) {
		// Only the plain IRIS and FINGERPRINT types enter the set; other types, such as the
		// FINGERPRINT_AUTH and IRIS_AUTH types used for registered captures, never do, and the
		// stop listener removes any type.
		if (type == DeviceType.IRIS || type == DeviceType.FINGERPRINT) {
			nonRdDevices.add(type);
		}
	}

	/**
	 * Registered devices are used unless a plain (non-registered) device is started.
	 */
	public boolean isRdDeviceSelected() {
		// The device manager refreshes its device states before the set is read.
		devMgr.refreshDeviceStates();
		// Example: a plain fingerprint that was started and not stopped leaves the set non-empty,
		// so both submit calls go out with rd false.
		return nonRdDevices.isEmpty();
	}

	public OperatorSyncState getOperatorSyncState() {
		return operatorSyncState;
	}

	public void setFingerAndIrisStatus(boolean fingerEnabled, boolean irisEnabled) {
		operatorSyncState.setFingerAndIrisStatus(fingerEnabled, irisEnabled);
	}

	public boolean isFingerEnabled() {
		// Both flags are read straight from the public fields of the state, as set by
		// setFingerAndIrisStatus.
		return operatorSyncState.isFingerEnabled;
	}

	public boolean isIrisEnabled() {
		return operatorSyncState.isIrisEnabled;
	}

	/**
	 * Operators (type 0) authenticate as operators, everyone else as supervisors.
	 */
	public AuthParamType getAuthParamType() {
		// Needs logged-in credentials in the session service; the type split is the same as the
		// onboarding service's operator/supervisor split.
		return sessionService.getOperatorCredentials().getType() == 0 ? AuthParamType.OPERATOR : AuthParamType.SUPERVISOR;
	}

	public boolean isAutoLaunchEnabled() {
		return autoLaunch;
	}

	public void setAutoLaunch(boolean autoLaunch) {
		this.autoLaunch = autoLaunch;
	}

	/**
	 * Reads the logged-in operator's center details from the enrol service client.
	 */
	public void init() throws IOException {
		UserCredentials operator = sessionService.getOperatorCredentials();
		// The stored OperatorInfo is turned into a map by Jackson, so fields are looked up by
		// their JSON property names. FAIL_ON_EMPTY_BEANS is off, so an info without serialisable
		// properties gives an empty map instead of an exception. A null info also gives an empty
		// map. Then name and uid fall back to the login credentials, and every center field stays
		// null.
		OperatorInfo info = enrolServiceClientApiService.fetchOperatorDetails(operator.getOperatorId());
		@SuppressWarnings("unchecked")
		Map<String, Object> m = info == null ? Collections.emptyMap()
				: new ObjectMapper().disable(SerializationFeature.FAIL_ON_EMPTY_BEANS).convertValue(info, Map.class);
		OperatorDetails d = new OperatorDetails();
		d.setOperatorId(operator.getOperatorId());
		d.setOpName(str(m, "operatorName", operator.getFullName()));
		d.setOpUid(str(m, "operatorUID", operator.getUid()));
		d.setOpMobile(str(m, "operatorMobileNo", null));
		// Registrar, agency and station always come from the registration service, not from the
		// stored info.
		d.setRegistrarName(registrationService.getRegistrarName());
		d.setEnrolmentAgencyName(registrationService.getAgencyName());
		d.setStationId(registrationService.getStationId());
		d.setCenterId(str(m, "centerId", null));
		d.setCenterName(str(m, "centerName", null));
		d.setCenterType(str(m, "centerType", null));
		d.setCenterAddress(str(m, "centerAddress", null));
		d.setVtcDetails(str(m, "vtc", null));
		d.setSubDistrict(str(m, "subDistrict", null));
		d.setDistrict(str(m, "district", null));
		d.setState(str(m, "state", null));
		d.setPostOffice(str(m, "postOffice", null));
		d.setPincode(str(m, "pincode", null));
		d.setLatitude(str(m, "latitude", null));
		d.setLongitude(str(m, "longitude", null));
		d.setAltitude(str(m, "altitude", null));
		// Only Boolean.TRUE becomes "True"; any other non-null value, even the string "true",
		// becomes "False", and an absent value stays null, which the state reports as required.
		Object whitelisted = m.get("witelistingForBE");
		d.setWhiteListedForBE(whitelisted == null ? null : Boolean.TRUE.equals(whitelisted) ? "True" : "False");
		// Replacing the details re-validates at once and may tell validity listeners of a change.
		operatorSyncState.setOperatorDetails(operator.getOperatorId(), d);
	}

	private static String str(Map<String, Object> m, String key, String dflt) {
		Object v = m.get(key);
		// String.valueOf keeps non-string values readable. Example: a numeric pincode 560001
		// becomes "560001", and a missing key gives the default.
		return v == null ? dflt : String.valueOf(v);
	}

	/**
	 * Pre-syncs for the logged-in operator and keeps the server's answer: the center details it
	 * hands out are read back (init) for the details form that opens next.
	 */
	public CIDRStatus makePreSyncRequest() throws Exception {
		// Order matters. The server's answer is stored with the enrol service client first. init
		// then reads those details back into the state. Only after that is the response turned
		// into the status returned. The onboarded-user list is empty when the LVS cannot be
		// listed.
		List<UserCredentials> users = onboardingService.getAllOnboardedUsers();
		PreSyncResponse response = ecmpApiService.preSyncClient(preSyncDelegate.prepareServiceRequest(getOpId(), users, true));
		preSyncDelegate.storeOperatorDetails(response);
		init();
		return preSyncDelegate.processServiceResponse(response);
	}

	public OperatorDetails getOperatorDetails() {
		return operatorSyncState.getOperatorDetails();
	}

	public String getOpId() {
		// Uses the id stored with the loaded details, and falls back to the session operator
		// before the first init or after clear.
		return operatorSyncState.getOpId() != null ? operatorSyncState.getOpId()
				: sessionService.getOperatorCredentials().getOperatorId();
	}

	/**
	 * Edits made before details are loaded are dropped silently; after each edit the whole form is
	 * checked again so listeners hear of validity changes.
	 */
	private void change(Runnable setter) {
		if (getOperatorDetails() != null) {
			setter.run();
			operatorSyncState.validate();
		}
	}

	public void setWhiteListedForBE(String v) {
		change(() -> getOperatorDetails().setWhiteListedForBE(v));
	}

	public void setCenterType(String v) {
		change(() -> getOperatorDetails().setCenterType(v));
	}

	public void setCenterName(String v) {
		change(() -> getOperatorDetails().setCenterName(v));
	}

	public void setCenterAddress(String v) {
		change(() -> getOperatorDetails().setCenterAddress(v));
	}

	public void setPostOffice(String v) {
		change(() -> getOperatorDetails().setPostOffice(v));
	}

	public void setPincode(String v) {
		change(() -> getOperatorDetails().setPincode(v));
	}

	public void setVtcDetails(String v) {
		change(() -> getOperatorDetails().setVtcDetails(v));
	}

	public void setSubDistrict(String v) {
		change(() -> getOperatorDetails().setSubDistrict(v));
	}

	public void setDistrict(String v) {
		change(() -> getOperatorDetails().setDistrict(v));
	}

	public void setState(String v) {
		change(() -> getOperatorDetails().setState(v));
	}

	/**
	 * Each error getter returns null while no details are loaded, even though the form is then
	 * invalid.
	 */
	public String getWhiteListedBEError() {
		return operatorSyncState.getWhiteListedBEError();
	}

	public String getCenterTypeError() {
		return operatorSyncState.getCenterTypeError();
	}

	public String getCenterNameError() {
		return operatorSyncState.getCenterNameError();
	}

	public String getCenterAddressError() {
		return operatorSyncState.getCenterAddressError();
	}

	public String getPostOfficeError() {
		return operatorSyncState.getPostOfficeError();
	}

	public String getPinCodeError() {
		return operatorSyncState.getPinCodeError();
	}

	public String getVTCError() {
		return operatorSyncState.getVTCError();
	}

	public void validateView() {
		operatorSyncState.validate();
	}

	public boolean operatorDetailsValid() {
		return operatorSyncState.isValid();
	}

	/**
	 * Sends the confirmed center details; the server answers by sending the operator an OTP.
	 */
	public OperatorCenterSyncResponse makeDetailsSubmitCall() throws IOException {
		// newRequest(true) asks the server to generate an OTP; the rd flag tells the API which
		// kind of device captured the biometrics.
		OperatorCenterSyncRequest request = newRequest(true);
		return ecmpApiService.operatorSyncDetailsSubmit(request, isRdDeviceSelected());
	}

	/**
	 * Sends the OTP with the operator's biometric; on success the server grants the session.
	 */
	public OperatorCenterSyncResponse makeOTPSubmitCall() throws IOException {
		// rd is read once, so the pid contents and the API call agree even if a device starts or
		// stops meanwhile.
		boolean rd = isRdDeviceSelected();
		OperatorCenterSyncRequest request = newRequest(false);
		Pid pid = new Pid();
		pid.setUid(getOperatorDetails().getOpUid());
		pid.setPidType(getAuthParamType() == AuthParamType.OPERATOR ? PidType.OPERATOR : PidType.SUPERVISOR);
		// The OTP comes from the session's login details, so it must be stored there before this
		// call.
		pid.setOtpReceived(sessionService.getOperatorLoginDetails().getResumePassword().getOpSyncOtp());
		// Finger wins when both flags are set; with neither, the pid carries uid, type and OTP but
		// no biometric.
		if (isFingerEnabled()) {
			pid.setPositionHintType(PositionHintType.LEFT_THUMB);
			// Registered-device captures go out as the RD PID string in UTF-8 bytes under oad;
			// plain captures go out as the raw image bytes under biometrics.
			if (rd) {
				pid.setModality(BioMetricType1.MULTI_FINGER_MODALITY);
				pid.setOad(biometricsAuthService.getRdAuthBiometrics().getCapRdPid(getAuthParamType(), DeviceType.FINGERPRINT_AUTH)
						.getBytes(StandardCharsets.UTF_8));
			} else {
				pid.setModality(BioMetricType1.FIR);
				pid.setBiometrics(biometricsAuthService.getSingleFingerAuth().getCaptureAttempt().getImage().getOriginalData());
			}
		} else if (isIrisEnabled()) {
			pid.setPositionHintType(PositionHintType.LEFT_IRIS);
			pid.setModality(BioMetricType1.IIR);
			if (rd) {
				pid.setOad(biometricsAuthService.getRdAuthBiometrics().getCapRdPid(getAuthParamType(), DeviceType.IRIS_AUTH)
						.getBytes(StandardCharsets.UTF_8));
			} else {
				pid.setBiometrics(biometricsAuthService.getLeftIrisAuth().getCaptureAttempt().getImage().getOriginalData());
			}
		}
		List<Pid> pids = new ArrayList<>();
		pids.add(pid);
		request.setPid(pids);
		return ecmpApiService.operatorSyncOtpSubmit(request, rd);
	}

	/**
	 * Copies the loaded details and the station's identity into the sync table; details must be
	 * loaded, since d is used without a check.
	 */
	private OperatorCenterSyncRequest newRequest(boolean generateOtp) {
		OperatorDetails d = getOperatorDetails();
		OperatorCenterSynchTable t = new OperatorCenterSynchTable();
		t.setOperatorId(getOpId());
		t.setRegistarId(registrationService.getRegistrarId());
		t.setEa(registrationService.getAgencyId());
		t.setStationId(registrationService.getStationId());
		t.setMachineCode(registrationService.getRegisteredMachineCode());
		t.setClientVersion(registrationService.getApplicationFullVersion());
		t.setClientType(CLIENT_TYPE);
		t.setCenterId(d.getCenterId());
		t.setCenterName(d.getCenterName());
		t.setCenterType(d.getCenterType());
		t.setCenterAddress(d.getCenterAddress());
		t.setVtc(d.getVtcDetails());
		t.setSubDistrict(d.getSubDistrict());
		t.setDistrict(d.getDistrict());
		t.setState(d.getState());
		t.setPostOffice(d.getPostOffice());
		t.setPincode(d.getPincode());
		t.setOperatorName(d.getOpName());
		t.setOperatorMobileNo(d.getOpMobile());
		t.setOperatorUID(d.getOpUid());
		t.setLatitude(d.getLatitude());
		t.setLongitude(d.getLongitude());
		t.setAltitude(d.getAltitude());
		// Whitelisting is true only for "True" in any letter case, so null and "Select" both send
		// false.
		t.setWitelistingForBE("True".equalsIgnoreCase(d.getWhiteListedForBE()));
		OperatorCenterSyncRequest request = new OperatorCenterSyncRequest();
		request.setOperatorCenterSynchTable(t);
		request.setGenOtpOrVerifyOtp(generateOtp);
		request.setClientType(CLIENT_TYPE);
		request.setModeType(ModeType.ONLINE);
		return request;
	}

	/**
	 * Keeps the confirmed center details with the enrol service client for the next sync.
	 */
	public void saveOnOTPSubmit() throws IOException {
		// Builds the same table as the submit calls, with the OTP flag unused here. Jackson
		// converts it into OperatorInfo, and init reads it back from there by property name on the
		// next sync.
		OperatorCenterSyncRequest request = newRequest(false);
		enrolServiceClientApiService.storeOperatorDetails(getOpId(),
				new ObjectMapper().convertValue(request.getOperatorCenterSynchTable(), OperatorInfo.class));
	}

	public void saveSessionData(ApiSessionData sessionData) throws IOException {
		sessionService.saveSession(sessionData);
	}

	/**
	 * Forgets the operator's center details and biometric choice.
	 */
	public void clear() {
		// The id is cleared too, so getOpId falls back to the session operator; validating null
		// details turns the form invalid and tells listeners if it was valid.
		operatorSyncState.setOperatorDetails(null, null);
		operatorSyncState.setFingerAndIrisStatus(false, false);
		if (biometricsAuthService != null) {
			biometricsAuthService.clear();
		}
	}
}
