package in.gov.valberio.ec.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

public class DerbyDBDeployerTest {

	@Test
	public void newDatabasesGetTheBaseTablesAndEveryMigrationOnRepeatedRuns() throws Exception {
		JdbcTemplate runtime = new JdbcTemplate(TestDatabases.runtime());
		// a second run finds everything in place and changes nothing
		TestDatabases.deployer().runMigration();

		// columns added by the migrations, with their defaults, and the widened MOBILE
		runtime.update("INSERT INTO APP.PACKET_SUMMARY (ENROL_ID, STATUS, MOBILE, SUB_REJECT_REASON_DESC) VALUES (?, ?, ?, ?)",
				"D1", 10, "+919999999999", "desc");
		assertEquals("No", runtime.queryForObject("SELECT IS_ONLY_MANDATORY_BIOMETRIC_UPDATE FROM APP.PACKET_SUMMARY"
				+ " WHERE IS_AUTO_SYNC_UPLOAD_SKIPPED = 0 AND ENROL_ID = ?", String.class, "D1"));
		// tables made by the migrations, and the registrar tables
		runtime.queryForObject("SELECT COUNT(*) FROM APP.UC_PACKETS", Integer.class);
		runtime.queryForObject("SELECT COUNT(*) FROM APP.FIND_AADHAAR_ATTEMPTS", Integer.class);
		new JdbcTemplate(TestDatabases.registrar()).queryForObject("SELECT COUNT(*) FROM APP.ENROLMENT_AGENCY", Integer.class);
	}

	/** A database archive whose file's data is damaged (its checksum fails): the deploy fails and its trigger stays for the next start. */
	@Test
	public void aDamagedArchiveKeepsTheDeployTrigger() throws Exception {
		File imports = new File("./data/import");
		try {
			imports.mkdirs();
			byte[] data = new byte[1000];
			Arrays.fill(data, (byte) 'd');
			CRC32 crc = new CRC32();
			crc.update(data);
			ZipEntry entry = new ZipEntry("runtime/seg0/c10.dat");
			entry.setMethod(ZipEntry.STORED);
			entry.setSize(data.length);
			entry.setCrc(crc.getValue());
			ByteArrayOutputStream zip = new ByteArrayOutputStream();
			try (ZipOutputStream out = new ZipOutputStream(zip)) {
				out.putNextEntry(entry);
				out.write(data);
			}
			byte[] archive = zip.toByteArray();
			archive[30 + entry.getName().length() + 10] = 'x'; // a byte of the file's data, after its local header
			Files.write(new File(imports, "runtime.zip").toPath(), archive);
			File trigger = new File(imports, "__deploy_runtime");
			trigger.createNewFile();

			new DerbyDBDeployer().deploy();

			assertTrue(trigger.exists());
		} finally {
			FileUtils.deleteDirectory(imports);
			FileUtils.deleteDirectory(new File("./data/derbydb"));
		}
	}
}
