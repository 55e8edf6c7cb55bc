/*
 * Stand-in for the Morena scanner library (SK.gnome, not served): only the members that the
 * project's scan classes call. A TWAIN scanner that is an image file on this machine.
 */
package SK.gnome.twain;

import java.io.File;

import SK.gnome.morena.ImageFileSource;
import SK.gnome.morena.MorenaSource;

public class TwainSource extends ImageFileSource implements MorenaSource {

	TwainSource(File file) {
		super(file);
	}

	public boolean getDeviceOnLine() throws TwainException {
		return online();
	}

	@Override
	public void setColorMode() throws TwainException {
		colorMode(false);
	}

	@Override
	public void setGrayScaleMode() throws TwainException {
		colorMode(true);
	}

	@Override
	public void setBlackWhiteMode() throws TwainException {
		blackWhiteMode();
	}

	@Override
	public void setResolution(double dpi) throws TwainException {
		if (!resolution(dpi)) {
			throw new TwainException("bad resolution " + dpi);
		}
	}

	@Override
	public void setVisible(boolean visible) {
		// a file has no settings dialog
	}

	public void setIndicators(boolean show) throws TwainException {
		// no progress indicators to show
	}

	@Override
	public void maskUnsupportedCapabilityException(boolean mask) {
		// every capability called is supported
	}

	@Override
	public void maskBadValueException(boolean mask) {
		maskBadValue(mask);
	}

	/** Units of the frame: 0 = inches, the only unit that the callers set. */
	public void setUnits(int units) throws TwainException {
		if (units != 0) {
			throw new TwainException("unsupported units " + units);
		}
	}

	/** The page is the whole image file, whatever frame is asked for. */
	public void setFrame(double left, double top, double right, double bottom) throws TwainException {
		if (right <= left || bottom <= top) {
			throw new TwainException("empty frame");
		}
	}

	@Override
	public String toString() {
		return deviceName();
	}
}
