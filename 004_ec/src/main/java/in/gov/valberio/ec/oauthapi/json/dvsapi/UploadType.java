/*
 * Three upload kinds: MANUAL and two DIGILOCKER variants.
 */
package in.gov.valberio.ec.oauthapi.json.dvsapi;

public enum UploadType {
    MANUAL, DIGILOCKER_NMR,
    DIGILOCKER_MR;
}
