package in.gov.valberio.ec.service.packet;

/**
 * The stored records of an enrolment.
 */
public interface IEnrolVerifyDAO {

	/**
	 * Deletes the record of the given enrolment id (when its packet is purged).
	 */
	void delete(String enrolId);
}
