/*
 * Single callback that is handed a biometrics event as a sample.
 */
package in.gov.valberio.ec.ui.shared;

import in.gov.valberio.swing.bio.BiometricsEvent;

public interface IBiometricReceivedListener {
    void sampleReceived(BiometricsEvent sample);
}
