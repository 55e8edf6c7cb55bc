/*
 * Picks a post-capture processor for one captured image by the device type fixed at construction:
 * IQSSProcessor variants for photo, fingerprint and iris, and an LVSProcessor for fingerprint and
 * iris only. Finger processors also receive the mismatch counter and the exception data provider
 * held by the factory.
 */
package in.gov.valberio.ec.biometrics.postcap;

import in.gov.valberio.ec.biometrics.device.CapturedImage;
import in.gov.valberio.ec.biometrics.device.DeviceType;
import in.gov.valberio.qssitv.model.BiometricPosition;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CaptureProcessorFactory {

    private static final Logger LOGGER = LoggerFactory.getLogger(CaptureProcessorFactory.class);
    private DeviceType devType;
    private IBioxDataProvider biox;
    /**
     * Stays null until setFingerMismatchCounter is called; each finger processor gets the
     * reference held at the moment it is created, so all processors made after one setter call
     * share the same counter.
     */
    private _FingerMismatchCounter fingerMismatchCounter;

    public CaptureProcessorFactory(DeviceType dt, IBioxDataProvider bdp) {
        this.devType = dt;
        this.biox = bdp;
        
    }

    public IQSSProcessor createQSSProcessor(CapturedImage capim, BiometricPosition bpos) {
        LOGGER.debug("creating processor for {}", devType);
        // devType must not be null, since equals is called on it.
        if (devType.equals(DeviceType.PHOTO)) {
            return new _FaceProcessor(capim);
        }
        if (devType.equals(DeviceType.FINGERPRINT)) {
            _FingerProcessor proc = new _FingerProcessor(capim);
            proc.setBiometricPosition(bpos);
            proc.setFingerMismatchCounter(fingerMismatchCounter);
            // Skipped when the factory was given a null provider.
            if (this.biox != null) {
                proc.setBioxDataProvider(biox);
            }
            return proc;
        }
        if (devType.equals(DeviceType.IRIS)) {
            _IrisProcessor proc = new _IrisProcessor(capim);
            proc.setBiometricPosition(bpos);
            return proc;
        }
        // Any other device type gets no processor, so callers must handle null.
        return null;
    }

    
    public ILVSProcessor createLVSProcessor(CapturedImage capim, BiometricPosition bpos){
        // Photo and any other type return null; bpos is passed through unchecked.
        if (!devType.equals(DeviceType.FINGERPRINT) && !devType.equals(DeviceType.IRIS)) {
            return null;
        }
        return new LVSProcessor(capim, bpos);
    }

    
    public _FingerMismatchCounter getFingerMismatchCounter() {
        return fingerMismatchCounter;
    }

    public void setFingerMismatchCounter(_FingerMismatchCounter fingerMismatchCounter) {
        this.fingerMismatchCounter = fingerMismatchCounter;
    }

    
}
