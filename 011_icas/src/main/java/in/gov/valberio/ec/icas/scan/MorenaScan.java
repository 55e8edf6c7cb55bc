package in.gov.valberio.ec.icas.scan;

import java.awt.image.BufferedImage;

/**
 * Forwards every call to the implementation chosen once, at construction.
 */
public class MorenaScan implements IDocScan {

	private IDocScan morenaScan;

	public MorenaScan() {
		// An os.name containing none of "win", "nix" or "nux" leaves morenaScan null, and every
		// method then throws NullPointerException.
		if (isWindows()) {
			this.morenaScan = new MorenaTwainScan();
		} else if (isUnix()) {
			this.morenaScan = new MorenaSaneScan();
		}
	}

	@Override
	public String[] getDeviceList() {
		return this.morenaScan.getDeviceList();
	}

	@Override
	public void acquireImage(String fileName) {
		this.morenaScan.acquireImage(fileName);

	}

	@Override
	public BufferedImage acquireImage() {
		return this.morenaScan.acquireImage();
	}

	@Override
	public void setSource(String sourceName) {
		this.morenaScan.setSource(sourceName);
	}

	@Override
	public void showUI(boolean uiFlag) {
		this.morenaScan.showUI(uiFlag);
	}

	@Override
	public void setProperties(ScannerProp scanProp) {
		this.morenaScan.setProperties(scanProp);
	}

	@Override
	public void close() {
		this.morenaScan.close();
	}

	/**
	 * Helper to check if underlying OS is a Windows system
	 *
	 * @return Boolean value indicating if the system is Windows
	 */
	private boolean isWindows() {
		String os = System.getProperty("os.name").toLowerCase();
		// The lowercased name is matched, so "Windows 10" qualifies.
		return os.contains("win");
	}

	/**
	 * Helper to check if underlying OS is a *nix system
	 *
	 * @return Boolean value indicating if *nix system
	 */
	private boolean isUnix() {
		String os = System.getProperty("os.name").toLowerCase();
		return (os.contains("nix") || os.contains("nux"));
	}

}
