/*
 * Stand-in for the Morena scanner library (SK.gnome, not served): only the members that the
 * project's scan classes call.
 */
package SK.gnome.morena;

public final class Morena {

	private Morena() {
	}

	/** Ends the scanning session: nothing stays open between scans in this stand-in. */
	public static void close() throws MorenaException {
		// image files are read and closed per scan
	}
}
