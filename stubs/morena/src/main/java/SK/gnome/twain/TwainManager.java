/*
 * Stand-in for the Morena scanner library (SK.gnome, not served): only the members that the
 * project's scan classes call. Lists the image files of this machine as TWAIN sources (see
 * SK.gnome.morena.ImageFileSource).
 */
package SK.gnome.twain;

import java.io.File;
import java.util.List;

import SK.gnome.morena.ImageFileSource;

public final class TwainManager {

	private TwainManager() {
	}

	public static TwainSource[] listSources() throws TwainException {
		List<File> files = ImageFileSource.imageFiles();
		TwainSource[] sources = new TwainSource[files.size()];
		for (int i = 0; i < sources.length; i++) {
			sources[i] = new TwainSource(files.get(i));
		}
		return sources;
	}
}
