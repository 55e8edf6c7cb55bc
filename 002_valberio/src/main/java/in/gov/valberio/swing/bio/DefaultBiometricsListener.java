/*
 * No-op IBiometricsListener. Callers subclass it and override only the events they need.
 */
package in.gov.valberio.swing.bio;

public class DefaultBiometricsListener implements IBiometricsListener {

	/**
	 * Protected, so only subclasses or code in this package can create one.
	 */
	protected DefaultBiometricsListener() {
		super();
	}

	@Override
	public void captureStarted(BiometricsEvent evt) {
		
	}

	@Override
	public void captureStopped(BiometricsEvent evt) {
		
	}

	@Override
	public void captureForced(BiometricsEvent evt) {
		
	}

	@Override
	public void sampleReceived(BiometricsEvent evt) {
		
	}

	@Override
	public void sampleDeleted(BiometricsEvent evt) {
		
	}

	@Override
	public void componentIsBusy(BiometricsEvent evt) {
		
	}

	@Override
	public void componentIsReady(BiometricsEvent evt) {
		
	}	
}
