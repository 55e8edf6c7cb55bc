/*
 * Walks RegistrationService through its lifecycle against an in-memory enrol service client: a
 * rejected request, an accepted request, the confirmed registration, then deregistration back to a
 * state where registering is allowed again. RegisterStationDelegate turns each canned server
 * response into a CIDRStatus and records the outcome in the service, which reads and writes the
 * client's stored RegistrationInfo.
 */
package in.gov.valberio.ec.service.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import in.gov.valberio.ec.ecmpapi.CIDRStatus;
import in.gov.valberio.ec.ecmpapi.ClientInformation;
import in.gov.valberio.ec.ecmpapi.xml.stationregister.RegisterStationRequest;
import in.gov.valberio.ec.ecmpapi.xml.stationregister.RegisterStationResponse;
import in.gov.valberio.ec.ecmpapi.xml.stationregister.RegistrarDetails;
import in.gov.valberio.ec.ecmpapi.xml.stationregister.Result;
import in.gov.valberio.ec.ecmpapi.xml.stationregister.StationRegistrationErrorCode;
import in.gov.valberio.ec.escapi.EnrolServiceClientApiService;
import in.gov.valberio.ec.escapi.RegistrationInfo;

import org.junit.Test;

public class RegistrationServiceTest {

	/** The enrol service client's registration store, kept in memory. */
	static class Esc extends EnrolServiceClientApiService {
		/**
		 * The registration that fetchRegistrationInfo returns; null means none, and
		 * completeDeRegistration sets it back to null.
		 */
		RegistrationInfo stored;
		/**
		 * Set when the service starts deregistration, so the test can see the call reached the
		 * client.
		 */
		boolean deRegStarted;

		@Override
		public RegistrationInfo fetchRegistrationInfo() {
			return stored;
		}

		@Override
		public void storeRegistration(RegistrationInfo info) {
			stored = info;
		}

		@Override
		public void startDeRegistration() {
			deRegStarted = true;
		}

		@Override
		public void completeDeRegistration() {
			stored = null;
		}
	}

	@Test
	public void twoStepRegistrationThenDeregistration() throws Exception {
		Esc esc = new Esc();
		RegistrationService service = new RegistrationService();
		service.setEnrolServiceClientApiService(esc);
		assertTrue(service.canDoRegistration());

		ClientInformation client = new ClientInformation();
		client.setRegistrarId("R1");
		client.setAgencyId("A1");
		client.setStationId("S1");
		client.setMachineCode("M1");
		RegisterStationDelegate delegate = new RegisterStationDelegate(service);
		RegisterStationRequest request = new RegisterStationRequest();
		// The request carries the delegate-built registration data for R1, A1, S1 and M1; M1 is
		// what getRegisteredMachineCode reports once registered.
		request.setRegistrationData(delegate.prepareRegistrationDataForRegister(client, true));
		RegisterStationResponse response = new RegisterStationResponse();
		response.setResult(Result.FAILURE);
		response.setErrorCode(StationRegistrationErrorCode.STATION_IN_USE);
		// A failure result maps its error code to the matching status and records no registration
		// request.
		assertEquals(CIDRStatus.STATION_IN_USE, delegate.processServiceResponse(request, response, true));
		assertFalse(service.isRegistrationRequested());

		response.setResult(Result.SUCCESS);
		// The same request succeeding with the flag true only marks registration as requested; the
		// station is not yet registered.
		assertEquals(CIDRStatus.SUCCESS, delegate.processServiceResponse(request, response, true));
		assertTrue(service.isRegistrationRequested());
		assertFalse(service.isRegistered());

		RegistrarDetails registrar = new RegistrarDetails();
		registrar.setName("Registrar One");
		response.setRegistarDetails(registrar);
		// With the flag false and registrar details attached, success completes registration and
		// copies the registrar name into the stored RegistrationInfo.
		assertEquals(CIDRStatus.SUCCESS, delegate.processServiceResponse(request, response, false));
		assertTrue(service.isRegistered());
		assertEquals("Registrar One", esc.stored.getRegistrationDetails().getRegistrarName());
		assertEquals("M1", service.getRegisteredMachineCode());
		assertFalse(service.canDoRegistration());

		// The deregistration calls move the prerequisite state from not started to in progress to
		// completed, and completeDeRegistration clears the client's record, which makes the
		// station registrable again.
		assertTrue(service.isDeregistrationPrerequisitesNotStarted());
		service.doStartDeregistrationPrerequisites();
		assertTrue(service.isDeregistrationPrerequisitesInProgress());
		service.startDeRegistration();
		assertTrue(esc.deRegStarted);
		assertTrue(service.isDeregistrationPrerequisitesCompleted());
		service.doDeregistration();
		service.completeDeRegistration();
		assertTrue(service.isDeregistered());
		assertFalse(service.isRegistered());
		assertTrue(service.canDoRegistration());
	}
}
