/*
 * Source of selectable biometric positions, plus a read-write record of the last used one.
 */
package in.gov.valberio.swing.bio.confirm;

import in.gov.valberio.qssitv.model.BiometricPosition;

import java.util.List;

public interface IConfirmPositions {
    List<BiometricPosition> getAvailable();
    BiometricPosition getLastUsed();
    void setLastUsed(BiometricPosition pos);
}
