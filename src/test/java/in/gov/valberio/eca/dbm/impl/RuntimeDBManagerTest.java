package in.gov.valberio.eca.dbm.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import in.gov.valberio.ec.db.DerbyDBDeployer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runtime database management: createAndDeploy builds a fresh runtime database from the DDL and
 * leaves it in ./data/import with its trigger; the next start's DerbyDBDeployer.deploy puts it in
 * place with its tables. Runs in a child JVM in a temporary working folder (the paths are relative
 * to the working folder, and Derby's home is set once per JVM).
 */
public class RuntimeDBManagerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	public static void main(String[] args) throws Exception {
		// loaded first, as at the clients' start: it sets Derby's home (./data/derbydb)
		DerbyDBDeployer deployer = new DerbyDBDeployer();
		new RuntimeDBManager().createAndDeploy();
		System.out.println("trigger " + new File("data/import/__deploy_runtime").isFile());
		deployer.deploy();
		try (Connection c = DriverManager.getConnection("jdbc:derby:runtime");
				ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM APP.USER_CREDENTIALS")) {
			rs.next();
			System.out.println("users " + rs.getInt(1));
		}
		System.out.println("trigger " + new File("data/import/__deploy_runtime").isFile());
	}

	@Test
	public void deploysAFreshRuntimeDatabaseAtTheNextStart() throws Exception {
		File out = tmp.newFile("out.txt");
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), getClass().getName()).directory(tmp.getRoot())
				.redirectErrorStream(true).redirectOutput(out).start();
		assertTrue(p.waitFor(120, TimeUnit.SECONDS));
		String log = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
		assertEquals(log, 0, p.exitValue());
		assertTrue(log, log.matches("(?s).*trigger true\n.*users 0\n.*trigger false\n.*"));
	}
}
