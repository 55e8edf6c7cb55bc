package in.gov.valberio.ec.icas.hrmi;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stream Utilities
 */
public final class StreamUtils {

	/**
	 * Private constructor to prevent instantiating the class.
	 */
	private StreamUtils() {
		/* hide constructor */
	}
	
	/**
	 * Reads HTTP headers from the stream, up to the first empty line.
	 * @param input Input stream
	 * @return headers as properties, in case of successful read.
	 * @throws IOException in case of any error reading the headers
	 */
	public static Properties readHeaders(InputStream input)
			throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		int i;
		// afterNewline records that the previous byte was '\n'. Two '\n' bytes in a row end the header
		// block, and the second one is not buffered.
		boolean afterNewline = false;
		while ((i = input.read()) >= 0) {
			if (i == '\n') {
				if(afterNewline) {
					break;
				} else {
					afterNewline = true;
				}
			} else {
				afterNewline = false;
			}
			buffer.write(i);
		}
		buffer.flush();
		buffer.close();
		Properties result = new Properties();
		// Properties.load reads the bytes as ISO 8859-1 and takes ':', '=' or whitespace as the
		// key/value separator, so "status-code: 200" gives key "status-code".
		result.load(new ByteArrayInputStream(buffer.toByteArray()));
		return result;
	}
	
	/**
	 * Reads the body of the message from stream
	 * @param input input stream
	 * @param length length of the body of the message
	 * @return Input Stream with the required length to read from
	 * @throws IOException in case of errors while reading from the stream
	 */
	public static InputStream readBody(final InputStream input, final int length)
	throws IOException {
		if (length < 0) {
			throw new IOException("Invalid content length: " + length);
		}
		// The buffer and chunk are capped at 8192 bytes. A length of 20000 is read as 8192, 8192
		// and 3616.
		ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(length, 8192));
		byte[] chunk = new byte[Math.min(length, 8192)];
		int remaining = length;
		while (remaining > 0) {
			int amt = input.read(chunk, 0, Math.min(chunk.length, remaining));
			// If the stream ends early, the result holds fewer bytes than length and no error is
			// raised.
			if (amt < 0) {
				break;
			}
			buffer.write(chunk, 0, amt);
			remaining -= amt;
		}
		return new ByteArrayInputStream(buffer.toByteArray());
	}
}
