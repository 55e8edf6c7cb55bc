package in.gov.valberio.eca.ui.login;

/**
 * Various constants used in the login form.
 */
public interface IECALoginConstants {
    public static final String EID_LOGIN_OPID = "eID_LoginOpId",
        EID_LOGIN_OPNAME = "eID_LoginOpName",EID_LOGIN_UID = "eID_LoginOpUid";
}
