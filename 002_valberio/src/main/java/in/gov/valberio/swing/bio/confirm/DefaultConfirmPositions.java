/*
 * Holds the biometric positions offered for confirmation and remembers the last one used. The
 * positions are loaded either from an LVS registration result for a uid or from a given list.
 */
package in.gov.valberio.swing.bio.confirm;

import in.gov.valberio.ec.biometrics.lvs.LVSLocator;
import in.gov.valberio.ec.biometrics.lvs.LVSPolicy;
import in.gov.valberio.lvs.model.RegistrationResult;
import in.gov.valberio.qssitv.model.BiometricPosition;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultConfirmPositions implements IConfirmPositions {
    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultConfirmPositions.class);
    private final List<BiometricPosition> availPosList = new ArrayList<>();
    private BiometricPosition lastPos;

    /**
     * LVS errors are logged and swallowed, which leaves the list empty. The PARTIAL policy takes
     * all registered positions; any other policy takes only the verified ones.
     */
    public DefaultConfirmPositions(String uid, LVSPolicy policy) {
        try {
            RegistrationResult regres = LVSLocator.instance().getRegistrationResult(uid);
            if (regres != null) {
                List<BiometricPosition> poslist = policy.equals(LVSPolicy.PARTIAL)
                        ? regres.getAllPositions()
                        : regres.getVerifiedPositions();

                if (poslist != null) {
                    availPosList.addAll(poslist);
                }
            }
        } catch (Exception e) {
            LOGGER.error("unable to fetch from LVS", e);
        }
        // An empty list gives UNKNOWN, otherwise the first entry, e.g. [LEFT_INDEX, FACE] starts
        // at LEFT_INDEX.
        lastPos = availPosList.isEmpty()
                ? BiometricPosition.UNKNOWN
                : availPosList.get(0);
    }

    public DefaultConfirmPositions(List<BiometricPosition> posList) {
        if (posList != null) {
            availPosList.addAll(posList);
        }
        // Unlike the LVS constructor, an empty or null list leaves lastPos null rather than
        // UNKNOWN.
        if (!availPosList.isEmpty()) {
            lastPos = availPosList.get(0);
        }
    }

    @Override
    public List<BiometricPosition> getAvailable() {
        // Returns the internal list itself, so changes made by callers alter the positions held
        // here.
        return availPosList;
    }

    @Override
    public BiometricPosition getLastUsed() {
        return lastPos;
    }

    @Override
    public void setLastUsed(BiometricPosition pos) {
        lastPos = pos;
    }

}
