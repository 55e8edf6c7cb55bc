package in.gov.valberio.ec.service.enrol;

/**
 * Kind of identifier given for a guardian, relative or head of family: an Aadhaar number (UID) or
 * an enrolment id (EID). The packet and the receipt write the constant's name.
 */
public enum GuardianIdType {
    UID, EID
}
