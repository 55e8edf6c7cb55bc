/*
 * Inserts one APP.UC_PACKETS row per universal client packet, taking the SID, operator, type and
 * NRI flag from the summary.
 */
package in.gov.valberio.ec.service.packet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * JDBC implementation of IUCPacketSummaryDAO on the runtime database.
 */
public class UCPacketSummaryDAO extends JdbcDaoSupport implements IUCPacketSummaryDAO {
	private static final Logger LOGGER = LoggerFactory.getLogger(UCPacketSummaryDAO.class);

	private static final String INSERT_UC_PACKET = "INSERT INTO APP.UC_PACKETS (SID, OPERATOR_ID, TYPE, IS_NRI) VALUES (?, ?, ?, ?)";

	@Override
	public void putUCPacketSummary(UCPacketSummary summary) {
		LOGGER.debug("storing uc packet summary for sid " + summary.getSid());
		// IS_NRI is written as the text "true" or "false", not as a number or a boolean.
		getJdbcTemplate().update(INSERT_UC_PACKET, summary.getSid(), summary.getOpId(), summary.getPktType(),
				String.valueOf(summary.isNRI()));
	}
}
