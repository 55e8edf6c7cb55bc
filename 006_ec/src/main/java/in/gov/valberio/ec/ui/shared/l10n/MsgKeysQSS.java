/*
 * Message keys for the VEX and dedup prompts, built through the shared builder, for example
 * DEDUP_CONFLICT gives "msg-stat:QSS.dedup.conflict".
 */
package in.gov.valberio.ec.ui.shared.l10n;

public enum MsgKeysQSS {
    VEX_PHOTO,
    VEX_FINGER,
    VEX_IRIS, 
    VEX_CONFIRM, DEDUP_ONBOARD,
    DEDUP_BADMATCH,
    DEDUP_CONFLICT, 
    DELETE_CURRENT,
    DELETE_OTHER;
    
    @Override
    public String toString() {
        return _KeyToStringBuilder.toString(this);
    }
}
