package in.gov.valberio.ec.service.packet;

/**
 * The stored biometric exception of an update packet; it has the shape of an {@link EnrolSummary}.
 */
public class UenrolSummary extends EnrolSummary {
}
