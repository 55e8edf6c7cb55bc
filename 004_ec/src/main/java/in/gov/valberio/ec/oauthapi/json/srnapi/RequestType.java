/*
 * Single-letter request codes held as SrnGenRequest's enrolmentType; Jackson writes them by
 * constant name.
 */
package in.gov.valberio.ec.oauthapi.json.srnapi;

public enum RequestType {
    N,
    C,
    D,
    B,
    E,
    Q,
    L,
    R,
    P,
    G,
    S,
    U
}
