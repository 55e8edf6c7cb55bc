/*
 * Four age-group values: three bands and ALL.
 */
package in.gov.valberio.ec.service.enrollment.model;

public enum UCAgeGroup {
    BELOW5,
    BELOW18,
    ABOVE18,
    ALL
}
