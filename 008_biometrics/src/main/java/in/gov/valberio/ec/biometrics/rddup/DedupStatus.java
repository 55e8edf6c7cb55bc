package in.gov.valberio.ec.biometrics.rddup;

/**
 * description for BAD_MATCH:
 *   A previous attempt of the same resident exists, that matched less than
 *   acceptable threshold, one or more conflicts.
 * 
 * description for DUPLICATE_BIO:
 *   A previous attempt of the same resident (for opposite biometric positions), 
 *   that matched more than acceptable threshold, one or more conflicts.
 * 
 * example: 
 *   attempt 1: left slap
 *   attempt 2: right slap, both thumbs (for approving attempt #1)
 *   attempt 3: both thumbs (error of type 'DUPLICATE_BIO')
 */
public enum DedupStatus {
    /**
     * ResidentDedupAnalyzer never puts this into a DedupError; it reports no errors as an empty
     * list instead.
     */
    NONE,
    BAD_MATCH,
    DUPLICATE_BIO
}
