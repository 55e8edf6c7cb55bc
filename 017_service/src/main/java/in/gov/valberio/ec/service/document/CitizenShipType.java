package in.gov.valberio.ec.service.document;

/**
 * Whether a proof document is accepted where the NRC is mandatory (NRC), where it is not
 * (NON_NRC), or in both cases (NRC_AND_NON_NRC).
 */
public enum CitizenShipType {
    NRC, NON_NRC, NRC_AND_NON_NRC
}
