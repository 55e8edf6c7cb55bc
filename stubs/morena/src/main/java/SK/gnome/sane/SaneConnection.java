/*
 * Stand-in for the Morena scanner library (SK.gnome, not served): only the members that the
 * project's scan classes call. Instead of a SANE daemon it lists the image files of this machine
 * as scanners (see SK.gnome.morena.ImageFileSource).
 */
package SK.gnome.sane;

import java.io.File;
import java.io.IOException;
import java.util.List;

import SK.gnome.morena.ImageFileSource;

public class SaneConnection {

	private final String host;

	private boolean open = true;

	private SaneConnection(String host) {
		this.host = host;
	}

	/** Only this machine's scanners can be reached. */
	public static SaneConnection connect(String host) throws SaneException, IOException {
		if (!"localhost".equals(host) && !"127.0.0.1".equals(host)) {
			throw new IOException("no SANE daemon at " + host);
		}
		return new SaneConnection(host);
	}

	public SaneSource[] listSources() throws SaneException, IOException {
		if (!open) {
			throw new SaneException("connection to " + host + " closed");
		}
		List<File> files = ImageFileSource.imageFiles();
		SaneSource[] sources = new SaneSource[files.size()];
		for (int i = 0; i < sources.length; i++) {
			sources[i] = new SaneSource(files.get(i));
		}
		return sources;
	}

	public void close() throws IOException {
		open = false;
	}
}
