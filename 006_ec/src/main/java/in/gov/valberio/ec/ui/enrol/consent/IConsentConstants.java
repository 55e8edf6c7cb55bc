/*
 * Shared string constants for the consent endpoint path and the SID label.
 */
package in.gov.valberio.ec.ui.enrol.consent;

public interface IConsentConstants {
    String  CONSENT_ENDPOINT = "/consent";
    String SID_LABEL = "SID";
}
