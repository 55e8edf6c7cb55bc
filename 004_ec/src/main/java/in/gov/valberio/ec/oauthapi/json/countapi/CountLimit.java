/*
 * Per-item update allowance made of a flag, a used count and a limit, which isUpdatePossible
 * combines into one answer.
 */
package in.gov.valberio.ec.oauthapi.json.countapi;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CountLimit {
    @JsonProperty("updateAllowed")
    private boolean updateAllowed;
    /**
     * The JSON key updatedCount is bound to this field despite the different Java name.
     */
    @JsonProperty("updatedCount")
    private int updatesAvailed;
    @JsonProperty("updateAttemptLimit")
    private int updateAttemptLimit;

    public boolean isUpdateAllowed() {
        return updateAllowed;
    }

    public void setUpdateAllowed(boolean updateAllowed) {
        this.updateAllowed = updateAllowed;
    }

    public int getUpdatesAvailed() {
        return updatesAvailed;
    }

    public void setUpdatesAvailed(int updatesAvailed) {
        this.updatesAvailed = updatesAvailed;
    }

    public int getUpdateAttemptLimit() {
        return updateAttemptLimit;
    }

    public void setUpdateAttemptLimit(int updateAttemptLimit) {
        this.updateAttemptLimit = updateAttemptLimit;
    }

    /**
     * True only when updates are allowed and the limit minus the used count is positive: allowed
     * with limit 3 and used 2 gives 1, so true; used 3 gives 0, so false.
     */
    public boolean isUpdatePossible() {
        return this.updateAllowed && this.updateAttemptLimit - this.updatesAvailed > 0;
    }
}
