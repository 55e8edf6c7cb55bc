package in.gov.valberio.ec.service.document;

/**
 * Age band that a proof document is accepted for. The names are the ones the document catalogue
 * of the online service sends (read with valueOf).
 */
public enum AgeGroup {
    BELOW5, BETWEEN5TO18, ABOVE18
}
