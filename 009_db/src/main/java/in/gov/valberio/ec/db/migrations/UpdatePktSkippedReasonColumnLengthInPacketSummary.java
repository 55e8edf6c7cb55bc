/*
 * Widens PACKET_SUMMARY.SKIP_REASON_DESCRIPTION to VARCHAR(1000), reading column metadata first so
 * the ALTER is skipped when the size is already 1000.
 */
package in.gov.valberio.ec.db.migrations;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpdatePktSkippedReasonColumnLengthInPacketSummary implements IMigrationQuery {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(UpdatePktSkippedReasonColumnLengthInPacketSummary.class);
	
	@Override
	public void Execute(Connection connection){
		 try {
			updateSkipReasonDescLength(connection);
		} catch (Exception e) {
			LOGGER.error("updatePkt_SkippedReason_ColumnLength migration failed");
			LOGGER.error(e.toString());
		}
	}
	
	private void updateSkipReasonDescLength(Connection connection) throws SQLException {
		try (ResultSet rs = connection.getMetaData().getColumns(null, "APP", "PACKET_SUMMARY", "SKIP_REASON_DESCRIPTION")) {
			
			// Skipping needs a row whose COLUMN_SIZE is exactly 1000; a missing column or any
			// other size, such as 500, falls through to the ALTER.
			if(rs != null && rs.next() && rs.getInt("COLUMN_SIZE") == 1000) {
				LOGGER.info("skipping updatePktSkippedReasonColumnLength migration because column length of SKIP_REASON_DESCRIPTION is already updated");
				return;
			}
		}
		try (Statement statement = connection.createStatement()) {
			String updateSkipReasonDescLength = "ALTER TABLE APP.PACKET_SUMMARY"
					+ " ALTER SKIP_REASON_DESCRIPTION SET DATA TYPE VARCHAR(1000)";
			
			statement.execute(updateSkipReasonDescLength);
		} catch (SQLException e) {
			LOGGER.error("updateSkipReasonDescLength execution failed", e);
		}
	}

}
