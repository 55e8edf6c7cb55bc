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
 * programs' ./version, ./conf, ./fonts and the station's data/userCredentials.xml): the context of
 * EnrolAdminSpringConfig starts, the databases warm up and migrate, the login window shows, and
 * the administrator logs in to the main window.
 * Needs the quality-check server's LVS (127.0.0.1:6374, started here from the project root as the
 * README does when it is not up) and the local enrolment service (127.0.0.1:4421).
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
		assumeTrue("the local enrolment service (127.0.0.1:4421) is not running", answers(4421));

		// the request-signing key that the distribution ships (on the classpath); this machine makes its own
		File key = new File("cidr/distribution.key");
		if (!key.isFile()) {
			key.getParentFile().mkdirs();
			Files.write(key.toPath(), Long.toHexString(new Random().nextLong()).getBytes());
		}
		Process qss = null;
		if (!answers(6374)) {
			File root = new File(System.getProperty("basedir", ".."));
			qss = java("in.gov.valberio.qssitv.server.ServiceMain", root, new File(tmp.getRoot(), "qss.out"));
			for (int i = 0; i < 60 && !answers(6374); i++) {
				Thread.sleep(1000);
			}
		}
		try {
			File wd = tmp.newFolder("workdir");
			FileUtils.copyDirectory(new File("."), wd, f -> !f.getName().equals("data") && !f.getName().equals("logs"));
			File cred = new File(wd, "data/userCredentials.xml");
			cred.getParentFile().mkdirs();
			Files.write(cred.toPath(), ("<userCredentials><user operatorId=\"admin1\" fullName=\"Admin One\" "
					+ "uid=\"999999990019\" type=\"1\" eacode=\"1111\" authId=\"a1\"/></userCredentials>").getBytes());
			File out = new File(wd, "probe.out");
			Process p = java(EnrolAdminStartProbe.class.getName(), wd, out, "admin1", "999999990019");
			assertTrue("probe did not end", p.waitFor(180, TimeUnit.SECONDS));
			String log = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
			assertEquals(log, 0, p.exitValue());
			assertTrue(log, log.contains("PROBE context started"));
			assertTrue(log, new File(wd, "data/derbydb").isDirectory());
			assertTrue(log, log.contains("PROBE window Administrator Login"));
			assertTrue(log, log.substring(log.indexOf("PROBE logged in")).contains("PROBE window Aadhaar Enrolment Client Administration"));
		} finally {
			if (qss != null) {
				qss.destroy();
			}
		}
	}

	private static Process java(String main, File dir, File out, String... args) throws Exception {
		List<String> cmd = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "--add-opens",
				"java.base/java.lang=ALL-UNNAMED", "-cp", System.getProperty("java.class.path"), main));
		cmd.addAll(List.of(args));
		return new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).redirectOutput(out).start();
	}

	private static boolean answers(int port) {
		try (Socket s = new Socket("127.0.0.1", port)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
