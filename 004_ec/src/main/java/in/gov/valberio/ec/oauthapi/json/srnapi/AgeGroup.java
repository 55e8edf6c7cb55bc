/*
 * Age brackets that an SrnGenRequest carries, with ALL as a fourth value.
 */
package in.gov.valberio.ec.oauthapi.json.srnapi;

public enum AgeGroup {
    BELOW5,
    BELOW18,
    ABOVE18,
    ALL
}
