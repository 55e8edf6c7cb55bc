package in.gov.valberio.ec.service.packet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * JDBC implementation of IEnrolVerifyDAO on the runtime database: an enrolment's record is its
 * PACKET_SUMMARY row.
 */
public class EnrolVerifyDAO extends JdbcDaoSupport implements IEnrolVerifyDAO {
	private static final Logger LOGGER = LoggerFactory.getLogger(EnrolVerifyDAO.class);

	private static final String DELETE_PACKET_SUMMARY = "DELETE FROM APP.PACKET_SUMMARY WHERE ENROL_ID = ?";

	@Override
	public void delete(String enrolId) {
		int rows = getJdbcTemplate().update(DELETE_PACKET_SUMMARY, enrolId);
		LOGGER.debug("deleted " + rows + " record(s) of " + enrolId);
	}
}
