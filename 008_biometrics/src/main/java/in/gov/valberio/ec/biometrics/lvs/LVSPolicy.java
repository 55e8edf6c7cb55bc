/*
 * Maps policy names to integer codes and back. The codes do not follow declaration order (FULL is
 * 1, PARTIAL is 2), so use getValue rather than ordinal; valueOf(int) throws for any code other
 * than 0, 1 or 2.
 */
package in.gov.valberio.ec.biometrics.lvs;

public enum LVSPolicy {

    NONE(0), PARTIAL(2), FULL(1);
    private int value;

    LVSPolicy(int polval) {
        this.value = polval;
    }

    public int getValue() {
        return value;
    }

    public static LVSPolicy valueOf(int value) {
        for (LVSPolicy policy : LVSPolicy.values()) {
            if (policy.value == value) {
                return policy;
            }
        }
        throw new IllegalArgumentException("No matching constant for " + value);
    }
}
