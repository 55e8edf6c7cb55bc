/*
 * Wraps a PropertyResourceBundle in Utf8PropertyResourceBundle and checks that keys come back as
 * the UTF-8 text written. This holds whether the inner reader decoded the bytes as ISO-8859-1 or
 * as UTF-8, and ASCII values and missing keys behave as usual.
 */
package in.gov.valberio.ec.icas.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import org.junit.Test;

public class Utf8PropertyResourceBundleTest {

	private static ResourceBundle load(String text, java.nio.charset.Charset readAs) throws Exception {
		// The text is always encoded as UTF-8 bytes and only the decoding charset changes, so
		// ISO-8859-1 hands the inner bundle one char per byte.
		return new Utf8PropertyResourceBundle(new PropertyResourceBundle(new InputStreamReader(
				new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), readAs)));
	}

	@Test
	public void givesUtf8TextWhicheverWayTheFileWasRead() throws Exception {
		String text = "title=नामांकन\nplain=Enrolment\n";
		assertEquals("नामांकन", load(text, StandardCharsets.ISO_8859_1).getString("title"));
		assertEquals("नामांकन", load(text, StandardCharsets.UTF_8).getString("title"));
		assertEquals("Enrolment", load(text, StandardCharsets.ISO_8859_1).getString("plain"));
		assertFalse(load(text, StandardCharsets.UTF_8).containsKey("missing"));
	}
}
