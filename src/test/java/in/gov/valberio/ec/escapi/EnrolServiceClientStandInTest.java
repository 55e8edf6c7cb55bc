package in.gov.valberio.ec.escapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.net.ServerSocket;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.enrolserver.LocalEnrolServiceStandIn;

/**
 * The enrolment client's local service calls (EnrolServiceClientApiService) against the stand-in at
 * 127.0.0.1:4421: it answers the ping, gives back the station settings it was given, and has no
 * registration before one is stored.
 */
public class EnrolServiceClientStandInTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void keepsWhatTheClientStoresAndAnswersItBack() throws Exception {
		try (ServerSocket probe = new ServerSocket(4421)) {
			// free: the stand-in takes it below
		} catch (java.io.IOException busy) {
			assumeTrue("127.0.0.1:4421 is taken by another local service", false);
		}
		LocalEnrolServiceStandIn service = new LocalEnrolServiceStandIn(tmp.newFolder());
		service.start(4421);
		try {
			EnrolServiceClientApiService api = new EnrolServiceClientApiService();
			assertTrue(api.ping().getNetworkStatus().isOnline());
			try {
				api.fetchRegistrationInfo();
				assertTrue("a registration before one was stored", false);
			} catch (FetchRegistrationException expected) {
				// none stored yet
			}
			StationSettingsInfo settings = new StationSettingsInfo();
			settings.setMaxPacketsPerDay(77);
			api.storeStationInfo(settings);
			assertEquals(77, ((StationSettingsInfo) api.fetchStationInfo(settings.getPath())).getMaxPacketsPerDay());
		} finally {
			service.stop();
		}
	}
}
