/*
 * Lists security message keys for credential import and GPS state. toString turns GPS_ACTIVE into
 * msg-stat:Security.gps.active.
 */
package in.gov.valberio.eca.ui.msg;

/** Message keys for messages related to security */
public enum MsgKeysSecurity {
    CLI_SUCCESS,
    CRED_IMPORT_NONAME,
    CRED_IMPORT_NOFILE,
    CRED_IMPORT_NOLVS,
    CRED_IMPORT_VERIFY,
    CRED_IMPORT_SAVE,
    CRED_IMPORT_SUCCESS,
    GPS_ACTIVE,
    GPS_STARTED,
    GPS_STOPPED,
    GPS_PASSIVE,;

    @Override
    public String toString() {
        return _AdminKeyToStringBuilder.toString(this);
    }
}
