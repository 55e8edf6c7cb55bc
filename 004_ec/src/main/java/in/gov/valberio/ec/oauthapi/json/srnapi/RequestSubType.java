/*
 * Sub-type values DEMO, BIO and DEMO_BIO, held as SrnGenRequest's enrolmentSubType.
 */
package in.gov.valberio.ec.oauthapi.json.srnapi;

public enum RequestSubType {
    DEMO,
    BIO,
    DEMO_BIO
}
