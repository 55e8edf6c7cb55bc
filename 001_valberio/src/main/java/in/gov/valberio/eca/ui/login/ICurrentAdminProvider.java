package in.gov.valberio.eca.ui.login;

/**
 * Interface for retrieving details of the authenticated Administrator during a
 * session.
 */
public interface ICurrentAdminProvider {
    public String getUserId();
    public String getUserName();
}
