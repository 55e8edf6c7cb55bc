/*
 * Turns client information into registration data and maps the server's answer to a CIDRStatus,
 * updating the registration service given at construction. The same response method serves both
 * steps. The isStep1 flag decides whether success only marks the request or stores the
 * registration.
 */
package in.gov.valberio.ec.service.registration;

import in.gov.valberio.ec.ecmpapi.CIDRStatus;
import in.gov.valberio.ec.ecmpapi.ClientInformation;
import in.gov.valberio.ec.ecmpapi.xml.stationregister.RegisterStationRequest;
import in.gov.valberio.ec.ecmpapi.xml.stationregister.RegisterStationResponse;
import in.gov.valberio.ec.ecmpapi.xml.stationregister.Result;
import in.gov.valberio.ec.ecmpapi.xml.stationregister.StationRegistrationData;
import in.gov.valberio.ec.ecmpapi.xml.stationregister.StationRegistrationErrorCode;

/**
 * Builds a station registration request and records the server's answer. Registration takes two
 * steps: the first asks the server (which then sends an OTP), the second, after the OTP, registers.
 */
public class RegisterStationDelegate {

	/**
	 * Also sent by the deregistration delegate, so both requests identify the client the same way.
	 */
	static final String CLIENT_TYPE = "ECMP";

	private final IRegistrationService registrationService;

	public RegisterStationDelegate(IRegistrationService registrationService) {
		this.registrationService = registrationService;
	}

	public StationRegistrationData prepareRegistrationDataForRegister(ClientInformation clientInformation, boolean isStep1) {
		StationRegistrationData data = new StationRegistrationData();
		data.setRegistrarId(clientInformation.getRegistrarId());
		data.setEnrolmentAgencyCode(clientInformation.getAgencyId());
		data.setStationNumber(clientInformation.getStationId());
		data.setMachineCode(clientInformation.getMachineCode());
		data.setClientVersion(clientInformation.getVersion());
		data.setClientType(CLIENT_TYPE);
		return data;
	}

	/**
	 * A successful first step marks the registration as requested; a successful second step
	 * stores the registration with the names the server sent.
	 */
	public CIDRStatus processServiceResponse(RegisterStationRequest request, RegisterStationResponse response,
			boolean isStep1) {
		// A null response goes through toStatus with a null code, which gives
		// NO_ERROR_DESCRIPTION_FROM_SERVER.
		if (response == null || response.getResult() != Result.SUCCESS) {
			return toStatus(response == null ? null : response.getErrorCode());
		}
		if (isStep1) {
			registrationService.setRegistrationRequested(true);
			return CIDRStatus.SUCCESS;
		}
		// Step two takes the ids and the machine code from the request that was sent, not from the
		// response, so the request must be given. Only the two names come from the server.
		StationRegistrationData data = request.getRegistrationData();
		try {
			registrationService.storeRegistration(data.getRegistrarId(),
					response.getRegistarDetails() == null ? null : response.getRegistarDetails().getName(),
					data.getEnrolmentAgencyCode(),
					response.getAgencyDetails() == null ? null : response.getAgencyDetails().getName(),
					data.getStationNumber(), data.getMachineCode());
		} catch (Exception e) {
			// Any failure while storing, checked or unchecked, is returned as OUC_ACCESS_ERROR
			// instead of being thrown.
			return CIDRStatus.OUC_ACCESS_ERROR;
		}
		return CIDRStatus.SUCCESS;
	}

	/**
	 * Server codes map one to one where the names match. LOGIN_FAILED becomes LOGIN_FAILURE, and
	 * any other code becomes UNKNOWN_ERROR.
	 */
	static CIDRStatus toStatus(StationRegistrationErrorCode code) {
		if (code == null) {
			return CIDRStatus.NO_ERROR_DESCRIPTION_FROM_SERVER;
		}
		switch (code) {
		case STATION_IN_USE:
			return CIDRStatus.STATION_IN_USE;
		case EA_NOT_LINKED_TO_REGISTRAR:
			return CIDRStatus.EA_NOT_LINKED_TO_REGISTRAR;
		case INVALID_ENROLMENT_AGENCY:
			return CIDRStatus.INVALID_ENROLMENT_AGENCY;
		case INVALID_REGISTRAR:
			return CIDRStatus.INVALID_REGISTRAR;
		case LOGIN_FAILED:
			return CIDRStatus.LOGIN_FAILURE;
		default:
			return CIDRStatus.UNKNOWN_ERROR;
		}
	}
}
