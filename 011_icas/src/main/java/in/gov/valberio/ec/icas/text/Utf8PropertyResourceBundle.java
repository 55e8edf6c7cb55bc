package in.gov.valberio.ec.icas.text;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Wraps a properties bundle whose files are written in UTF-8. A value that was read byte by byte
 * as ISO-8859-1 is decoded again as UTF-8; a value already read as UTF-8 (or not valid UTF-8) is
 * returned as it is.
 */
public class Utf8PropertyResourceBundle extends ResourceBundle {

	private final PropertyResourceBundle bundle;

	public Utf8PropertyResourceBundle(PropertyResourceBundle bundle) {
		this.bundle = bundle;
	}

	@Override
	public Enumeration<String> getKeys() {
		return bundle.getKeys();
	}

	@Override
	protected Object handleGetObject(String key) {
		if (!bundle.containsKey(key)) {
			return null;
		}
		Object value = bundle.getObject(key);
		return value instanceof String ? redecode((String) value) : value;
	}

	private static String redecode(String value) {
		byte[] bytes = new byte[value.length()];
		boolean nonAscii = false;
		for (int i = 0; i < bytes.length; i++) {
			char ch = value.charAt(i);
			if (ch > 0xFF) {
				return value;
			}
			nonAscii |= ch > 0x7F;
			bytes[i] = (byte) ch;
		}
		if (!nonAscii) {
			return value;
		}
		try {
			return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(bytes)).toString();
		} catch (CharacterCodingException exep) {
			return value;
		}
	}
}
