/*
 * Stand-in for the Morena scanner library (SK.gnome, not served): only the members that the
 * project's scan classes call.
 */
package SK.gnome.sane;

import SK.gnome.morena.MorenaException;

public class SaneException extends MorenaException {

	private static final long serialVersionUID = 1L;

	public SaneException(String message) {
		super(message);
	}
}
