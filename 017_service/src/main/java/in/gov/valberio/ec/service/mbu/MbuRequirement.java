package in.gov.valberio.ec.service.mbu;

/**
 * Whether the resident has to give a mandatory biometric update, free of charge or paid.
 */
public enum MbuRequirement {
    REQUIRED_FREE, REQUIRED_PAID, NOT_REQUIRED, NOT_APPLICABLE
}
