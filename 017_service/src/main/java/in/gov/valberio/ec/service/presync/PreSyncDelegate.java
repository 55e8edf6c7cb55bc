/*
 * Builds the pre-sync request from the station's registration and the given operators, then reads
 * the server's answer in two separate calls. One call hands the operator sync table to the enrol
 * service client and the centre to the registration. The other turns the named parameters into
 * station settings kept in the oucDataStore. All three collaborators arrive through setters and
 * must be set before the methods that use them run. A failure result becomes a CIDRStatus by
 * matching the reason's name.
 */
package in.gov.valberio.ec.service.presync;

import in.gov.valberio.ec.ecmpapi.CIDRStatus;
import in.gov.valberio.ec.ecmpapi.xml.presync.ConfigParameters;
import in.gov.valberio.ec.ecmpapi.xml.presync.OnBoardedOperator;
import in.gov.valberio.ec.ecmpapi.xml.presync.OnBoardedOperatorList;
import in.gov.valberio.ec.ecmpapi.xml.presync.OperatorSynchTable;
import in.gov.valberio.ec.ecmpapi.xml.presync.PreSyncRequest;
import in.gov.valberio.ec.ecmpapi.xml.presync.PreSyncRequestDetails;
import in.gov.valberio.ec.ecmpapi.xml.presync.PreSyncResponse;
import in.gov.valberio.ec.ecmpapi.xml.presync.Result;
import in.gov.valberio.ec.escapi.EnrolServiceClientApiService;
import in.gov.valberio.ec.escapi.OperatorInfo;
import in.gov.valberio.ec.escapi.StationInfoStoreException;
import in.gov.valberio.ec.escapi.StationSettingsInfo;
import in.gov.valberio.ec.escapi.StoreOperatorDetailException;
import in.gov.valberio.ec.icas.preference.IOucDataStore;
import in.gov.valberio.ec.service.onboarding.UserCredentials;
import in.gov.valberio.ec.service.registration.IRegistrationService;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The pre-sync: tells the server which of this station's operators are onboarded, and takes the
 * station settings it answers with. The settings come as named parameters: allowFullBe,
 * maxUnuploadedPackets, maxPacketsPerDay, fingerIrisAuthType, fingerIrisAuthTypeOsi,
 * gpsCaptureIntervalOffline, gpsUpdateVerify; blacklisted operators come as UIDs.
 */
public class PreSyncDelegate {

	private IRegistrationService registrationService;
	private IOucDataStore oucDataStore;
	private EnrolServiceClientApiService enrolServiceClientApiService;

	public void setRegistrationService(IRegistrationService registrationService) {
		this.registrationService = registrationService;
	}

	public void setOucDataStore(IOucDataStore oucDataStore) {
		this.oucDataStore = oucDataStore;
	}

	public void setEnrolServiceClientApiService(EnrolServiceClientApiService enrolServiceClientApiService) {
		this.enrolServiceClientApiService = enrolServiceClientApiService;
	}

	/**
	 * The station's identity is read from the registration service at call time. A null user list
	 * gives an empty operator list rather than none, so the request always carries the element.
	 */
	public PreSyncRequest prepareServiceRequest(String userCode, List<UserCredentials> users, boolean onboardStatus) {
		PreSyncRequestDetails details = new PreSyncRequestDetails();
		details.setRegistrarId(registrationService.getRegistrarId());
		details.setEaCode(registrationService.getAgencyId());
		details.setStationCode(registrationService.getStationId());
		details.setMachineCode(registrationService.getRegisteredMachineCode());
		details.setClientVersion(registrationService.getApplicationFullVersion());
		details.setClientType("ECMP");
		details.setUsercode(userCode);
		details.setOnboardStatus(onboardStatus);
		OnBoardedOperatorList list = new OnBoardedOperatorList();
		if (users != null) {
			for (UserCredentials user : users) {
				OnBoardedOperator op = new OnBoardedOperator();
				op.setOperatorUID(user.getUid());
				op.setUserCode(user.getOperatorId());
				op.setIsOnBoarded(user.isOnboard());
				list.getOnBoardedOperator().add(op);
			}
		}
		details.setOnBoardedOperators(list);
		PreSyncRequest request = new PreSyncRequest();
		request.setPreSyncData(details);
		return request;
	}

	/**
	 * Hands the operator's center details to the enrol service client, for a later operator sync,
	 * and the center to the station's registration.
	 */
	public void storeOperatorDetails(PreSyncResponse response) throws StoreOperatorDetailException, IOException {
		// A missing response, a missing table or a blank operator id returns at once and stores
		// nothing.
		OperatorSynchTable table = response == null ? null : response.getOperatorSynchTable();
		if (table == null || StringUtils.isBlank(table.getOperatorId())) {
			return;
		}
		// The table is converted property by property into OperatorInfo; properties that
		// OperatorInfo lacks are skipped instead of failing the conversion.
		ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		enrolServiceClientApiService.storeOperatorDetails(table.getOperatorId(), mapper.convertValue(table, OperatorInfo.class));
		// Runs only after the operator store has returned; if that call throws, the centre is
		// never recorded.
		registrationService.storeCentre(table.getCenterId(), table.getCenterName());
	}

	/**
	 * On success the station settings are stored (with the enrol service client, which also
	 * updates the pre-sync preferences); a failure gives the server's reason.
	 */
	public CIDRStatus processServiceResponse(PreSyncResponse response) throws IOException, StationInfoStoreException {
		if (response == null) {
			return CIDRStatus.NO_ERROR_DESCRIPTION_FROM_SERVER;
		}
		if (response.getResult() != Result.SUCCESS) {
			// The failure reason is passed by its enum name, so a reason whose name is also a
			// CIDRStatus constant keeps its meaning.
			return toStatus(response.getFailureReason() == null ? null : response.getFailureReason().name());
		}
		Map<String, String> params = new HashMap<>();
		if (response.getParameters() != null) {
			for (ConfigParameters p : response.getParameters().getConfigParam()) {
				// A parameter name that appears twice keeps its last value.
				params.put(p.getName(), p.getValue());
			}
		}
		StationSettingsInfo settings = new StationSettingsInfo();
		// Missing or unparsable values fall back to defaults: a missing allowFullBe gives false,
		// and a missing or non-numeric count such as "ten" gives 0. The string settings stay null
		// when absent.
		settings.setFullBiometricExceptionAllowed(Boolean.parseBoolean(params.get("allowFullBe")));
		settings.setMaxUnuploadedPackets(NumberUtils.toInt(params.get("maxUnuploadedPackets")));
		settings.setMaxPacketsPerDay(NumberUtils.toInt(params.get("maxPacketsPerDay")));
		settings.setFingerIrisAuthType(params.get("fingerIrisAuthType"));
		settings.setFingerIrisAuthTypeOsi(params.get("fingerIrisAuthTypeOsi"));
		settings.setGpsCaptureIntervalOffline(params.get("gpsCaptureIntervalOffline"));
		settings.setGpsUpdateVerify(params.get("gpsUpdateVerify"));
		// The blacklisted UIDs are set only when the server sent the list; otherwise the settings
		// keep their default.
		if (response.getBlackListedOperatorList() != null) {
			settings.setBlacklistedOperatorIds(
					response.getBlackListedOperatorList().getOperatorUID().toArray(new String[0]));
		}
		// Settings are stored only on success, and an exception from storing goes to the caller
		// instead of a status.
		oucDataStore.setStationSettingsInfo(settings);
		return CIDRStatus.SUCCESS;
	}

	/**
	 * Matches the name exactly and case-sensitively against every CIDRStatus constant. For
	 * example, "STATION_IN_USE" gives CIDRStatus.STATION_IN_USE, a null reason gives
	 * NO_ERROR_DESCRIPTION_FROM_SERVER, and an unmatched name gives UNKNOWN_ERROR.
	 */
	static CIDRStatus toStatus(String reason) {
		if (reason == null) {
			return CIDRStatus.NO_ERROR_DESCRIPTION_FROM_SERVER;
		}
		for (CIDRStatus s : CIDRStatus.values()) {
			if (s.name().equals(reason)) {
				return s;
			}
		}
		return CIDRStatus.UNKNOWN_ERROR;
	}
}
