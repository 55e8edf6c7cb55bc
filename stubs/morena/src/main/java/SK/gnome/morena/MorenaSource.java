/*
 * Stand-in for the Morena scanner library (SK.gnome, not served): only the members that the
 * project's scan classes call.
 */
package SK.gnome.morena;

/** A scanner as Morena hands it out (TWAIN or SANE). */
public interface MorenaSource {

	void setColorMode() throws MorenaException;

	void setGrayScaleMode() throws MorenaException;

	void setBlackWhiteMode() throws MorenaException;

	void setResolution(double dpi) throws MorenaException;

	void setVisible(boolean visible);

	void maskUnsupportedCapabilityException(boolean mask);

	void maskBadValueException(boolean mask);
}
