package in.gov.valberio.eca.ui.msg;

/**
 * Defines message keys used across application.
 */
public enum MsgKeysCommon {
    TITLE;

    /**
     * Constant names form the bundle key: TITLE becomes "msg-stat:Common.title".
     */
    @Override
    public String toString() {
        return _AdminKeyToStringBuilder.toString(this);
    }
}
