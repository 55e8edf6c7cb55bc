/*
 * Stand-in for the Morena scanner library (SK.gnome, not served): only the members that the
 * project's scan classes call. A SANE scanner that is an image file on this machine.
 */
package SK.gnome.sane;

import java.io.File;

import SK.gnome.morena.ImageFileSource;
import SK.gnome.morena.MorenaSource;

public class SaneSource extends ImageFileSource implements MorenaSource {

	SaneSource(File file) {
		super(file);
	}

	public String getName() {
		return "file:" + deviceName();
	}

	public String getModel() {
		return deviceName();
	}

	@Override
	public void setColorMode() throws SaneException {
		colorMode(false);
	}

	@Override
	public void setGrayScaleMode() throws SaneException {
		colorMode(true);
	}

	@Override
	public void setBlackWhiteMode() throws SaneException {
		blackWhiteMode();
	}

	@Override
	public void setResolution(double dpi) throws SaneException {
		if (!resolution(dpi)) {
			throw new SaneException("bad resolution " + dpi);
		}
	}

	@Override
	public void setVisible(boolean visible) {
		// a file has no settings dialog
	}

	@Override
	public void maskUnsupportedCapabilityException(boolean mask) {
		// every capability called is supported
	}

	@Override
	public void maskBadValueException(boolean mask) {
		maskBadValue(mask);
	}
}
