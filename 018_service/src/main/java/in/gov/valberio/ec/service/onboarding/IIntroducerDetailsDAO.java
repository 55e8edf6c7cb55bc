package in.gov.valberio.ec.service.onboarding;

import java.util.List;

/**
 * The introducers known to this station, kept in the INTRODUCER_DETAILS table of the runtime
 * database.
 */
public interface IIntroducerDetailsDAO {

	List<IntroducerDetails> getAllIntroducers();

	/**
	 * Replaces the stored introducers with the given ones (a synced introducer list).
	 */
	void saveAll(List<IntroducerDetails> introducers);
}
