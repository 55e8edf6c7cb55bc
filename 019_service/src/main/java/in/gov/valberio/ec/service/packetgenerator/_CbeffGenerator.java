package in.gov.valberio.ec.service.packetgenerator;

import in.gov.valberio.ec.biometrics.model.CaptureModality;

/**
 * CBEFF indexes that tie a capture listed in the demographics to its biometric record (BIR) in
 * the biometrics section: the modality and the capture's position in its trail, e.g. LEFT_SLAP-0.
 */
final class _CbeffGenerator {

    private _CbeffGenerator() {
    }

    static String getCbeffIndex(CaptureModality modality, int index) {
        return modality.name() + "-" + index;
    }
}
