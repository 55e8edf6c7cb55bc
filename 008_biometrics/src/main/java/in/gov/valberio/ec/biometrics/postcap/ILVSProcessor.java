/*
 * Verification step for one capture; LVSProcessor reports any failure as false rather than as an
 * exception.
 */
package in.gov.valberio.ec.biometrics.postcap;

public interface ILVSProcessor {

    public boolean verify(String userId, String authtype);
    
}
