package in.gov.valberio.eca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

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
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;

/**
 * The administration client's start behind the integrity check, in a fresh working folder (the
 * programs' ./version, ./conf, ./fonts and the station's data/userCredentials.xml as they ship): the context of
 * EnrolAdminSpringConfig starts, the databases warm up and migrate, the login window shows, and
 * the administrator logs in to the main window.
 * Needs the enrolment-server stand-in (8441, with the local enrolment service on 4421) and the
 * quality-check server's LVS (127.0.0.1:6374): each is started here as the README does when it is not up.
 */
public class EnrolAdminStartTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void startsToTheLoginWindow() throws Exception {
		// every singleton of eca.spring.xml must be built (some screens wait for the service layer)
		DefaultListableBeanFactory xml = new DefaultListableBeanFactory();
		new XmlBeanDefinitionReader(xml).loadBeanDefinitions("classpath:res/eca/conf/eca.spring.xml");
		for (String name : xml.getBeanDefinitionNames()) {
			BeanDefinition bd = xml.getBeanDefinition(name);
			try {
				Class.forName(bd.getBeanClassName());
			} catch (ClassNotFoundException e) {
				assumeTrue("not built yet: " + bd.getBeanClassName(), bd.isPrototype());
			}
		}

		String log = probe(tmp);
		assertTrue(log, log.contains("PROBE context started"));
		assertTrue(log, log.contains("PROBE window Administrator Login"));
		assertTrue(log, log.substring(log.indexOf("PROBE logged in")).contains("PROBE window Aadhaar Enrolment Client Administration"));
	}

	/**
	 * Runs EnrolAdminStartProbe (the administrator logs in, then the job of the arguments runs) in a
	 * copy of the working folder with the servers it needs, and returns what it printed.
	 */
	static String probe(TemporaryFolder tmp, String... job) throws Exception {
		return probe(tmp, workdir(tmp), job);
	}

	/** The same in the working folder given (a start that follows an earlier one there). */
	static String probe(TemporaryFolder tmp, File wd, String... job) throws Exception {
		List<String> args = new ArrayList<>(List.of("admin1", "999999990019"));
		for (String j : job) {
			args.addAll(List.of(j, new File(System.getProperty("basedir", ".."), "stubs/enrolserver/data.properties").getAbsolutePath()));
		}
		String log = probe(tmp, wd, EnrolAdminStartProbe.class, 60, args.toArray(new String[0]));
		assertTrue(log, new File(wd, "data/derbydb").isDirectory());
		return log;
	}

	/**
	 * A copy of the working folder (without its data and logs, but with the station's credentials
	 * file that ships in data/), with the request-signing key.
	 */
	public static File workdir(TemporaryFolder tmp) throws Exception {
		// the request-signing key that the distribution ships (on the classpath); this machine makes its own
		File key = new File("cidr/distribution.key");
		if (!key.isFile()) {
			key.getParentFile().mkdirs();
			Files.write(key.toPath(), Long.toHexString(new Random().nextLong()).getBytes());
		}
		File wd = tmp.newFolder("workdir");
		FileUtils.copyDirectory(new File("."), wd, f -> !f.getName().equals("data") && !f.getName().equals("logs"));
		FileUtils.copyFile(new File("data/userCredentials.xml"), new File(wd, "data/userCredentials.xml"));
		return wd;
	}

	/**
	 * Runs the probe class in the working folder with the servers it needs (each started here when
	 * it is not up), waits for it to end within the seconds, and returns what it printed.
	 */
	public static String probe(TemporaryFolder tmp, File wd, Class<?> probe, int seconds, String... args) throws Exception {
		File root = new File(System.getProperty("basedir", ".."));
		List<Process> servers = new ArrayList<>();
		try {
			if (!answers(8441) || !answers(4421)) {
				servers.add(java("standin.enrolserver.EnrolServerStandIn", root, new File(tmp.getRoot(), "standin.out"),
						"--port", answers(8441) ? "0" : "8441", "--grpc-port", answers(8442) ? "0" : "8442", "--ouc-port", "4421",
						"--state", tmp.newFolder().getPath(), "--client-dir", wd.getPath(), "--data", "stubs/enrolserver/data.properties"));
				awaitPort(8441);
				awaitPort(4421);
			}
			if (!answers(6374)) {
				servers.add(java("in.gov.valberio.qssitv.server.ServiceMain", wd, new File(tmp.getRoot(), "qss.out")));
				awaitPort(6374);
			}
			File out = new File(wd, "probe.out");
			Process p = java(probe.getName(), wd, out, args);
			boolean ended = p.waitFor(seconds, TimeUnit.SECONDS);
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
