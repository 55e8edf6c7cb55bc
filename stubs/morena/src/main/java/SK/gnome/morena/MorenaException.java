/*
 * Stand-in for the Morena scanner library (SK.gnome, not served): only the members that the
 * project's scan classes call. The scanners it lists are image files on this machine (see
 * ImageFileSource).
 */
package SK.gnome.morena;

public class MorenaException extends Exception {

	private static final long serialVersionUID = 1L;

	public MorenaException(String message) {
		super(message);
	}

	public MorenaException(String message, Throwable cause) {
		super(message, cause);
	}
}
