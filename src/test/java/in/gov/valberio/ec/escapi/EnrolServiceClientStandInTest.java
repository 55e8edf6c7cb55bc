package in.gov.valberio.ec.escapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.net.BindException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.enrolserver.LocalEnrolServiceStandIn;

/**
 * The enrolment client's local service calls (EnrolServiceClientApiService) against the stand-in at
 * 127.0.0.1:4421: it answers the ping, gives back the station settings it was given, and before
 * anything is stored answers the empty forms the client reads as "not registered" and "no GPS fix".
 */
public class EnrolServiceClientStandInTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void keepsWhatTheClientStoresAndAnswersItBack() throws Exception {
		LocalEnrolServiceStandIn service = new LocalEnrolServiceStandIn(tmp.newFolder());
		try {
			// the client's address is fixed; bound here directly so that no other start slips in after a probe
			service.start(4421);
		} catch (BindException busy) {
			assumeTrue("127.0.0.1:4421 is taken by another local service", false);
		}
		try {
			EnrolServiceClientApiService api = new EnrolServiceClientApiService();
			assertTrue(api.ping().getNetworkStatus().isOnline());
			// not registered yet: what the client reads as no registration and no GPS fix
			assertNull(api.fetchRegistrationInfo().getRegistrationDetails());
			assertTrue(((GpsInfo) api.fetchStationInfo(new GpsInfo().getPath())).isEmpty());
			StationSettingsInfo settings = new StationSettingsInfo();
			settings.setMaxPacketsPerDay(77);
			api.storeStationInfo(settings);
			assertEquals(77, ((StationSettingsInfo) api.fetchStationInfo(settings.getPath())).getMaxPacketsPerDay());
		} finally {
			service.stop();
		}
	}
}
