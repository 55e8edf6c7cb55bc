package in.gov.valberio.eca.ui.msg;

/** Message keys for messages related to database management */
public enum MsgKeysDbm {
    REGISTRAR_IMPORT_FAIL,
    REGISTRAR_IMPORT_SUCCESS,
    RUNTIME_CREATE_FAIL,
    RUNTIME_CREATE_SUCCESS;

    /**
     * RUNTIME_CREATE_FAIL resolves to "msg-stat:Dbm.runtime.create.fail".
     */
    @Override
    public String toString() {
        return _AdminKeyToStringBuilder.toString(this);
    }
}
