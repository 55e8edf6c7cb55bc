package in.gov.valberio.ec.biometrics.rddup;

import in.gov.valberio.qssitv.model.BiometricPosition;
import in.gov.valberio.qssitv.model.BiometricTemplate;

import java.util.List;
import java.util.Map;

/**
 * intra-session de-dup (aka resident de-dup) for single resident
 * when a new biometric template is added, it is checked against previous attempts
 * (ever since last reset)
 */
public interface IResidentDedupAnalyzer {

    /**
     * add NEW biometric info to be checked against previous attempts
     *   - at most one error per error type
     *   - if it returns empty list then means template is good with no errors
     *   - if errors, then each entry in the list names the previous attempts it conflicts with
     */
    List<DedupError> add(BiometricPosition bioPos, String attemptId,
            List<BiometricTemplate> tplList,
            Map<BiometricPosition, Double> nfiqScoreMap);

    /**
     * delete all saved info on a previous attempt
     * if needed, you will need to re-add all other attempts
     */
    void delete(String attemptId);

    /**
     * given an attempt-id, get the position against which the attempt was stored
     * if not found, then return null
     */
    BiometricPosition getPosition(String attemptId);

    /**
     * for each attempt, get the de-dup score
     *   - average of the match scores saved against other attempts
     *   - 0 if no match score was saved for the attempt
     */
    Map<String, Double> getScores();

    /**
     * reset
     *   - clear any/all biometric data got from previous calls
     */
    void reset();

    /**
     * Diagnostic dump of the saved state. The implementation here returns at once unless debug
     * logging is enabled.
     */
    void stat();
}
