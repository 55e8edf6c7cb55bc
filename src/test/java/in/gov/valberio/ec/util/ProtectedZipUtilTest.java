/*
 * Checks that ProtectedZipUtil.doZipWithPassword packs a one-line CSV from a temporary folder into
 * a zip that zip4j reports as encrypted, and that extracting it with the same password gives back
 * the CSV's exact text.
 */
package in.gov.valberio.ec.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.lingala.zip4j.ZipFile;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

public class ProtectedZipUtilTest {

	@Test
	public void reportIsPackedIntoAZipThatOpensOnlyWithThePassword() throws Exception {
		File dir = Files.createTempDirectory("report").toFile();
		File csv = new File(dir, "eod.csv");
		FileUtils.writeStringToFile(csv, "a,b\n", StandardCharsets.UTF_8);
		File zip = new File(dir, "eod.zip");

		ProtectedZipUtil.doZipWithPassword(csv.getPath(), zip.getPath(), "secret");

		try (ZipFile zipFile = new ZipFile(zip, "secret".toCharArray())) {
			assertTrue(zipFile.isEncrypted());
			zipFile.extractAll(new File(dir, "out").getPath());
		}
		// The test expects the extracted file to keep the name eod.csv, under the out folder given
		// to extractAll.
		assertEquals("a,b\n", FileUtils.readFileToString(new File(dir, "out/eod.csv"), StandardCharsets.UTF_8));
	}
}
