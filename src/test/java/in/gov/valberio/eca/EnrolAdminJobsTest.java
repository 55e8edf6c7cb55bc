package in.gov.valberio.eca;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The administrator's jobs in the main window of the administration client, each run by
 * EnrolAdminStartProbe after the login (see EnrolAdminStartTest.probe).
 */
public class EnrolAdminJobsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void registersTheStationWithTheAdminsOtpAndDeregistersIt() throws Exception {
		String log = EnrolAdminStartTest.probe(tmp, "cid");
		String job = log.substring(log.indexOf("PROBE logged in"));
		assertTrue(log, job.contains("PROBE registered false"));
		assertTrue(log, job.contains("PROBE window OTP Verification"));
		assertTrue(log, job.contains("PROBE dialog Station registration is complete."));
		assertTrue(log, job.contains("PROBE registered true R001-A001-10001"));
		assertTrue(log, job.contains("PROBE dialog De-registration successfully completed."));
		assertTrue(log, job.trim().endsWith("PROBE registered false"));
	}

	@Test
	public void importsTheCredentialsAndSavesTheSettings() throws Exception {
		String log = EnrolAdminStartTest.probe(tmp, "settings");
		String job = log.substring(log.indexOf("PROBE logged in"));
		assertTrue(log, job.contains("PROBE dialog The credentials were imported."));
		assertTrue(log, job.contains("operatorId=\"op1\""));
		assertTrue(log, job.contains("PROBE command lines gpg -e %s | gpg -d %s"));
		assertTrue(log, job.contains("PROBE dialog Changes updated successfully."));
		assertTrue(log, job.contains("addr.house=Door No"));
	}

	@Test
	public void listsTheStationsUsersAndStartsOnboardingAnOperator() throws Exception {
		String log = EnrolAdminStartTest.probe(tmp, "onboard");
		String job = log.substring(log.indexOf("PROBE logged in"));
		assertTrue(log, job.contains("PROBE user admin1 Supervisor Not Enrolled"));
		assertTrue(log, job.contains("PROBE user op1 Operator Not Enrolled"));
		assertTrue(log, job.contains("PROBE start onboarding Start Onboarding true"));
		assertTrue(log, job.contains("PROBE tab 1"));
	}

	@Test
	public void offboardsAnOperatorAfterTheDisclosurePopup() throws Exception {
		String log = EnrolAdminStartTest.probe(tmp, "offboard");
		String job = log.substring(log.indexOf("PROBE logged in"));
		assertTrue(log, job.contains("PROBE user op1 Operator Partially Enrolled"));
		assertTrue(log, job.contains("PROBE remove true"));
		// a disclosure of an earlier day: the popup instead of the removal
		assertTrue(log, job.indexOf("PROBE window Operator Disclosure") < job.indexOf("PROBE dialog Do you want to offboard"));
		assertTrue(log, job.contains("PROBE window Operator Disclosure"));
		assertTrue(log, job.contains("PROBE dialog The operator was offboarded."));
		assertTrue(log, job.trim().endsWith("PROBE user op1 Operator Not Enrolled"));
	}
}
