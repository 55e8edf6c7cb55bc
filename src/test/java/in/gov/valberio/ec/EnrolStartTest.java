package in.gov.valberio.ec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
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
		// the request-signing key that the distribution ships (on the classpath); this machine makes its own
		File key = new File("cidr/distribution.key");
		if (!key.isFile()) {
			key.getParentFile().mkdirs();
			Files.write(key.toPath(), Long.toHexString(new Random().nextLong()).getBytes());
		}
		File wd = tmp.newFolder("workdir");
		FileUtils.copyDirectory(new File("."), wd, f -> !f.getName().equals("data") && !f.getName().equals("logs"));
		File root = new File(System.getProperty("basedir", ".."));
		List<Process> servers = new ArrayList<>();
		try {
			if (!answers(8441) || !answers(4421)) {
				servers.add(java("standin.enrolserver.EnrolServerStandIn", root, new File(tmp.getRoot(), "standin.out"),
						"--port", answers(8441) ? "0" : "8441", "--grpc-port", answers(8442) ? "0" : "8442", "--ouc-port", "4421",
						"--state", tmp.newFolder("standin").getPath(), "--client-dir", wd.getPath(), "--data", "stubs/enrolserver/data.properties"));
				awaitPort(8441);
				awaitPort(4421);
			}
			if (!answers(6374)) {
				servers.add(java("in.gov.valberio.qssitv.server.ServiceMain", wd, new File(tmp.getRoot(), "qss.out")));
				awaitPort(6374);
			}
			File out = new File(wd, "probe.out");
			Process p = java(EnrolStartProbe.class.getName(), wd, out);
			boolean ended = p.waitFor(75, TimeUnit.SECONDS);
			p.destroyForcibly();
			String log = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
			assertTrue("probe did not end: " + log, ended);
			assertEquals(log, 0, p.exitValue());
			return log;
		} finally {
			for (Process s : servers) {
				// the next probe must not find the ports of a server that is going away
				s.destroy();
				s.waitFor();
			}
		}
	}

	/**
	 * Runs the class with the working folder first on the classpath (its cidr/ keys), as the README
	 * does, and the hardware tools' stand-ins (stubs/machineid) first on the path.
	 */
	private static Process java(String main, File dir, File out, String... args) throws Exception {
		List<String> cmd = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "--add-opens",
				"java.base/java.lang=ALL-UNNAMED", "-Djna.library.path=" + System.getProperty("jna.library.path", ""), "-cp",
				dir.getAbsolutePath() + File.pathSeparator + System.getProperty("java.class.path"), main));
		cmd.addAll(List.of(args));
		ProcessBuilder pb = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).redirectOutput(out);
		pb.environment().put("PATH", new File(System.getProperty("basedir", ".."), "stubs/machineid/bin").getAbsolutePath()
				+ File.pathSeparator + System.getenv("PATH"));
		return pb.start();
	}

	private static void awaitPort(int port) throws InterruptedException {
		for (int i = 0; i < 30 && !answers(port); i++) {
			Thread.sleep(1000);
		}
	}

	private static boolean answers(int port) {
		try (Socket s = new Socket("127.0.0.1", port)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
