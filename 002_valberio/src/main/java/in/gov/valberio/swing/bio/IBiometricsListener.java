/*
 * One callback per BiometricsEvent id; BiometricsFieldBase calls each from the matching fire
 * method with the same event object.
 */
package in.gov.valberio.swing.bio;

import java.util.EventListener;

public interface IBiometricsListener extends EventListener {

	void captureStarted(BiometricsEvent evt);

	void captureStopped(BiometricsEvent evt);

	void captureForced(BiometricsEvent evt);

	void sampleReceived(BiometricsEvent evt);

	void sampleDeleted(BiometricsEvent evt);

	void componentIsBusy(BiometricsEvent evt);

	void componentIsReady(BiometricsEvent evt);
}
