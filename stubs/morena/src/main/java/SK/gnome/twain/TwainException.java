/*
 * Stand-in for the Morena scanner library (SK.gnome, not served): only the members that the
 * project's scan classes call.
 */
package SK.gnome.twain;

import SK.gnome.morena.MorenaException;

public class TwainException extends MorenaException {

	private static final long serialVersionUID = 1L;

	public TwainException(String message) {
		super(message);
	}
}
