/*
 * Pairs a DedupStatus with the attempt ids it conflicts with. The package-private constructor
 * limits creation to this package, and the list is kept as passed, not copied.
 */
package in.gov.valberio.ec.biometrics.rddup;

import java.util.List;

/**
 * TODO: 
 * - rename the class; e.g.: ResidentDedupError
 * - use Optional
 */
public class DedupError {

    private DedupStatus status;
    private List<String> conflictIdList;
    
    DedupError(DedupStatus status, List<String> idList) {
        this.status = status;
        conflictIdList = idList;
    }
    
    public DedupStatus getStatus() {
        return status;
    }
    
    public List<String> getConflictingAttempts() {
        return conflictIdList;
    }
}
