/*
 * Groups the captures of one modality: every capture made, plus a separate reference to the best
 * one. The best capture is held by reference rather than by index, so nothing here ties it to an
 * entry in the history.
 */
package in.gov.valberio.ec.service.enrollment;

import in.gov.valberio.ec.biometrics.model.CaptureModality;

import java.util.ArrayList;
import java.util.List;

/**
 * Record of the captures of one modality: every capture made (history) and the one chosen as
 * best.
 */
public class BiometricsCaptureTrail {

    private CaptureModality modality;
    private List<BiometricsCapture> captureHistory = new ArrayList<>();
    private BiometricsCapture bestCapture;

    public CaptureModality getModality() {
        return modality;
    }

    public void setModality(CaptureModality modality) {
        this.modality = modality;
    }

    public List<BiometricsCapture> getCaptureHistory() {
        return captureHistory;
    }

    /**
     * Stores the argument as is, including null, unlike the list setters of BiometricsCapture.
     */
    public void setCaptureHistory(List<BiometricsCapture> captureHistory) {
        this.captureHistory = captureHistory;
    }

    public BiometricsCapture getBestCapture() {
        return bestCapture;
    }

    public void setBestCapture(BiometricsCapture bestCapture) {
        this.bestCapture = bestCapture;
    }
}
