package in.gov.valberio.ec.service.packet;

import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * JDBC implementation of IPacketSummaryDAO on the runtime database.
 */
public class PacketSummaryDAO extends JdbcDaoSupport implements IPacketSummaryDAO {
}
