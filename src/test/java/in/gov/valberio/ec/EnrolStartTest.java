package in.gov.valberio.ec;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import in.gov.valberio.eca.EnrolAdminStartTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The enrolment client's start behind the integrity check, in a fresh working folder (the
 * programs' ./version, ./conf, ./fonts): the context of EnrolSpringConfig starts with all its XML
 * files, the databases migrate, LoginControl's start-up checks pass for a registered station, the
 * offline (ECMP) mode opens the operator login window, and the operator's login reaches the main
 * window, which asks a new station's operator to sync first.
 * Needs the enrolment-server stand-in (8441, with the local enrolment service on 4421) and the
 * quality-check server's LVS (127.0.0.1:6374): each is started here as the README does when it is not up.
 */
public class EnrolStartTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void startsToTheLoginWindowAndTheOperatorToTheMainWindow() throws Exception {
		String log = probe();
		assertTrue(log, log.contains("PROBE context started"));
		String start = log.substring(0, log.indexOf("PROBE logged in"));
		String in = log.substring(log.indexOf("PROBE logged in"));
		assertTrue(log, start.contains("PROBE window Operator Login"));
		assertFalse(log, in.contains("PROBE window Operator Login"));
		assertTrue(log, in.contains("PROBE window Aadhaar Enrolment Client"));
		assertTrue(log, in.contains("PROBE header Operator Sync"));
		// no screen's handler failed on the way (the registry only logs such failures)
		assertFalse(log, log.contains("handler execution failed"));
	}

	/** Runs EnrolStartProbe in a copy of the working folder with the servers it needs, and returns what it printed. */
	private String probe() throws Exception {
		return EnrolAdminStartTest.probe(tmp, EnrolAdminStartTest.workdir(tmp), EnrolStartProbe.class, 75);
	}
}
