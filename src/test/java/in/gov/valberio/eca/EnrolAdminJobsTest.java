package in.gov.valberio.eca;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import in.gov.valberio.ec.ui.main.MainJobsContext;

import java.io.File;
import java.util.Collections;

import javax.swing.JLabel;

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

	/** What the probe printed, for the messages. */
	private String log;

	@Test
	public void registersTheStationWithTheAdminsOtpAndDeregistersIt() throws Exception {
		// the registrar and agency that the registrar database ships with
		String job = job("cid", "PROBE registered false", "PROBE registrars 0:Select R001:Stand-in Registrar",
				"PROBE agencies 0:Select A001:Stand-in Agency", "PROBE window OTP Verification", "PROBE dialog Station registration is complete.",
				"PROBE registered true R001-A001-10001", "PROBE dialog De-registration successfully completed.");
		assertTrue(log, job.trim().endsWith("PROBE registered false"));
	}

	@Test
	public void importsTheCredentialsAndSavesTheSettings() throws Exception {
		// the demographics screen's English labels: the shipped ones first, then the one saved
		job("settings", "PROBE dialog The credentials were imported.", "eacode=\"1111\"", "PROBE command lines gpg -e %s | gpg -d %s",
				"PROBE house label House", "PROBE dialog Changes updated successfully.", "addr.house=Door No");
		// the enrolment client in the same working folder shows the saved label on its address panel
		TemporaryFolder enrol = new TemporaryFolder(tmp.newFolder("enrol"));
		enrol.create();
		String log = EnrolAdminStartTest.probe(enrol, new File(tmp.getRoot(), "workdir"), AddressPanelProbe.class, 60);
		assertTrue(log, log.contains("PROBE address label Door No, Street"));
	}

	/** The enrolment client's new enrolment (MainJobsContext): prints the label of the address panel's first row. */
	public static class AddressPanelProbe {
		public static void main(String[] args) throws Exception {
			try {
				// not yet the operator's login and sync (MainJobsContext.startClassicEnrolment): its central server would have to
				// run in this JVM for the OTPs, where EnrolAdminStartTest.probe runs the stand-in in a process of its own
				MainJobsContext.saveSession(Collections.emptyMap());
				MainJobsContext.login("op1");
				MainJobsContext.showMainWin();
				MainJobsContext.click("hID_Enrol_ToolBut");
				JLabel label = MainJobsContext.find(JLabel.class, l -> l.getText() != null && l.getText().endsWith(", Street"));
				System.out.println("PROBE address label " + label.getText());
			} catch (Throwable t) {
				t.printStackTrace();
				System.exit(1);
			}
			System.exit(0);
		}
	}

	@Test
	public void listsTheStationsUsersAndStartsOnboardingAnOperator() throws Exception {
		job("onboard", "PROBE user admin1 Supervisor Not Enrolled", "PROBE user op1 Operator Not Enrolled",
				"PROBE start onboarding Start Onboarding true", "PROBE tab 1");
	}

	@Test
	public void offboardsAnOperatorAfterTheDisclosurePopup() throws Exception {
		String job = job("offboard", "PROBE user op1 Operator Partially Enrolled", "PROBE remove true", "PROBE window Operator Disclosure",
				"PROBE dialog The operator was offboarded.");
		// a disclosure of an earlier day: the popup instead of the removal
		assertTrue(log, job.indexOf("PROBE window Operator Disclosure") < job.indexOf("PROBE dialog Do you want to offboard"));
		assertTrue(log, job.substring(job.indexOf("PROBE dialog The operator was offboarded.")).contains("PROBE user op1 Operator Not Enrolled"));
	}

	@Test
	public void stagesARegistrarDatabaseArchiveAndANewRuntimeDatabaseThatTheNextStartDeploys() throws Exception {
		File wd = EnrolAdminStartTest.workdir(tmp);
		job(wd, "dbm", "PROBE dialog The registrar database archive was staged.", "PROBE staged registrar true true",
				"PROBE dialog A new runtime database was created and staged.", "PROBE staged runtime true true");
		// the next start puts both in place: the archive's registrars are listed, and the admin logs in
		// from the new runtime database (which the credentials file fills again)
		job(wd, "registrars", "PROBE window Aadhaar Enrolment Client Administration",
				"PROBE registrars 0:Select R002:Second Registrar R001:Stand-in Registrar");
		assertFalse(new File(wd, "data/import/__deploy_registrar").exists());
		assertFalse(new File(wd, "data/import/__deploy_runtime").exists());
	}

	/** Runs the job after the login and checks that it printed each of the lines; returns what it printed after the login. */
	private String job(String name, String... lines) throws Exception {
		return job(EnrolAdminStartTest.workdir(tmp), name, lines);
	}

	/** The same in the working folder given. */
	private String job(File wd, String name, String... lines) throws Exception {
		log = EnrolAdminStartTest.probe(tmp, wd, name);
		String job = log.substring(log.indexOf("PROBE logged in"));
		for (String line : lines) {
			assertTrue(log, job.contains(line));
		}
		return job;
	}
}
