/*
 * Fills a deregistration request from the registration service and the current time, and maps the
 * server's result to a CIDRStatus. It sends the same client type constant as the registration
 * delegate.
 */
package in.gov.valberio.ec.service.registration;

import in.gov.valberio.ec.ecmpapi.CIDRStatus;
import in.gov.valberio.ec.ecmpapi.xml.stationderegister.DeRegisterStationResponse;
import in.gov.valberio.ec.ecmpapi.xml.stationderegister.Result;
import in.gov.valberio.ec.ecmpapi.xml.stationderegister.StationDeRegistrationData;

import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

/**
 * Builds the request that deregisters this station and reads the server's answer.
 */
public class DeRegisterStationDelegate {

	public StationDeRegistrationData prepareServiceRequest(String userName, IRegistrationService registrationService)
			throws DatatypeConfigurationException {
		StationDeRegistrationData data = new StationDeRegistrationData();
		data.setUserName(userName);
		data.setRegistrarId(registrationService.getRegistrarId());
		data.setEnrolmentAgencyCode(registrationService.getAgencyId());
		data.setStationNumber(registrationService.getStationId());
		data.setMachineCode(registrationService.getRegisteredMachineCode());
		data.setClientVersion(registrationService.getApplicationFullVersion());
		data.setClientType(RegisterStationDelegate.CLIENT_TYPE);
		// Stamps the request with the current local time in the default time zone. The factory
		// lookup can throw DatatypeConfigurationException, which the caller must handle.
		data.setDeRegistrationTime(DatatypeFactory.newInstance().newXMLGregorianCalendar(new GregorianCalendar()));
		return data;
	}

	public CIDRStatus processServiceResponse(DeRegisterStationResponse response) {
		if (response != null && response.getResult() == Result.SUCCESS) {
			return CIDRStatus.SUCCESS;
		}
		// A null response, or one without an error code, gives DEREGISTRATION_FAIL; any error code
		// at all gives UNKNOWN_ERROR.
		return response == null || response.getErrorCode() == null ? CIDRStatus.DEREGISTRATION_FAIL : CIDRStatus.UNKNOWN_ERROR;
	}
}
