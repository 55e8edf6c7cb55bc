/*
 * Supplies missing and available finger and eye positions; BioxDataAnalyzer reads only the missing
 * lists, and all of its checks except hasExceptions need them to be non-null.
 */
package in.gov.valberio.ec.biometrics.postcap;

import in.gov.valberio.qssitv.model.BiometricPosition;

import java.util.List;

public interface IBioxDataProvider {
    
    public List<BiometricPosition> getMissingFingers();

    public List<BiometricPosition> getAvailableFingers();
    
    public List<BiometricPosition> getMissingEyes();

    public List<BiometricPosition> getAvailableEyes();
    
    public void resetData();
    
    
}
