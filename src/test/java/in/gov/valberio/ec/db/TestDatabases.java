package in.gov.valberio.ec.db;

import java.nio.file.Files;

import javax.sql.DataSource;

/**
 * The registrar and runtime databases of the tests: created once per test JVM in a temporary
 * derby.system.home through the data sources of DBSpringConfig/RuntimeDBSpringConfig, then
 * deployed by their DerbyDBDeployer (warmup and migrations) as the clients do at start.
 */
public final class TestDatabases {
	private static DataSource registrar;
	private static DataSource runtime;
	private static DerbyDBDeployer deployer;

	private TestDatabases() {
	}

	public static synchronized DataSource registrar() throws Exception {
		init();
		return registrar;
	}

	public static synchronized DataSource runtime() throws Exception {
		init();
		return runtime;
	}

	static synchronized DerbyDBDeployer deployer() throws Exception {
		init();
		return deployer;
	}

	private static void init() throws Exception {
		if (runtime != null) {
			return;
		}
		// DerbyDBDeployer points derby.system.home at ./data/derbydb when it loads: load it first,
		// then move the home to a temporary folder before Derby boots.
		Class.forName(DerbyDBDeployer.class.getName());
		System.setProperty("derby.system.home", Files.createTempDirectory("derbyhome").toString());
		registrar = new DBSpringConfig().registrarDataSource();
		RuntimeDBSpringConfig runtimeConfig = new RuntimeDBSpringConfig();
		runtime = runtimeConfig.runtimeDataSource();
		deployer = runtimeConfig.derbyDBDeployer(registrar);
		deployer.setDataSource(runtime);
		deployer.warmup(registrar);
		deployer.warmup(runtime);
		deployer.runMigration();
	}
}
