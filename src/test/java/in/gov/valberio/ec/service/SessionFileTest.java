/*
 * Writes data with SessionFile under a 16-byte key and the text "op1". It then checks that the
 * file does not hold the plain text and reads back only with the same key and text.
 */
package in.gov.valberio.ec.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class SessionFileTest {

	@Test
	public void writesEncryptedAndReadsBackOnlyWithTheSameKeyAndData() throws Exception {
		File file = new File(Files.createTempDirectory("session").toFile(), "session.dat");
		byte[] key = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);
		byte[] data = "operator session".getBytes(StandardCharsets.UTF_8);

		new SessionFile(file.getPath(), key, "op1").write(data);

		// ISO-8859-1 maps each byte to one char, so this searches for the plain bytes anywhere in
		// the file.
		assertFalse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).contains("operator session"));
		assertArrayEquals(data, new SessionFile(file.getPath(), key, "op1").read());
		try {
			// The same key with "op2" in place of "op1" must raise SecureFileException.
			new SessionFile(file.getPath(), key, "op2").read();
			fail("read with other associated data");
		} catch (SecureFileException expected) {
			// the tag does not match
		}
	}
}
