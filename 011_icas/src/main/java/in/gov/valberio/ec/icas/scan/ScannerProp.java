/*
 * Mutable holder of the resolution and mode passed to setProperties; dpi starts at 0 and mode at
 * null.
 */
package in.gov.valberio.ec.icas.scan;

/**
 * Object representing scanner properties
 */
public class ScannerProp {

	private int dpi;
	private ScanMode mode;

	public int getDpi() {
		return dpi;
	}

	public void setDpi(int dpi) {
		this.dpi = dpi;
	}

	public ScanMode getMode() {
		return mode;
	}

	public void setMode(ScanMode mode) {
		this.mode = mode;
	}

}
