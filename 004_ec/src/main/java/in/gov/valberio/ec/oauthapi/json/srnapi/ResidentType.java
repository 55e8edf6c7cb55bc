/*
 * Resident categories carried by SrnGenRequest, with ALL as a separate fourth value.
 */
package in.gov.valberio.ec.oauthapi.json.srnapi;

public enum ResidentType {
    CITIZEN,
    NRI,
    FOREIGN,
    ALL
}
