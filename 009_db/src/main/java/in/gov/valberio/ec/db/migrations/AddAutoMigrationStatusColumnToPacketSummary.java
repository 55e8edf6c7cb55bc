/*
 * Makes sure APP.PACKET_SUMMARY has an AUTO_MIGRATION_STATUS column. When metadata shows it
 * missing, it is added as a nullable VARCHAR(20); when it is present, every row holding 'PENDING'
 * is reset to NULL. Exactly one of the two branches runs per call, so the reset repeats on each
 * later call but never on the call that creates the column.
 */
package in.gov.valberio.ec.db.migrations;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AddAutoMigrationStatusColumnToPacketSummary implements IMigrationQuery {

	private static final Logger LOGGER = LoggerFactory.getLogger(AddAutoMigrationStatusColumnToPacketSummary.class);

	@Override
	public void Execute(Connection connection) {

		ResultSet rs = null;

		try {

			rs = connection.getMetaData().getColumns(null, "APP", "PACKET_SUMMARY", "AUTO_MIGRATION_STATUS");

			if (rs != null && rs.next()) {
				LOGGER.info(
						"skipping createAutoMigrationStatusIfNotExists migration because column AUTO_MIGRATION_STATUS already exists");
				
				// Runs on every call once the column exists. For example, three rows marked
				// PENDING become three NULLs, while other values are left as they are.
				String updatePendingAutoMigrationStatusToNull = "UPDATE APP.PACKET_SUMMARY"
						+ " SET AUTO_MIGRATION_STATUS = NULL where AUTO_MIGRATION_STATUS = 'PENDING'";
				
				try (Statement statement = connection.createStatement()) {
					statement.execute(updatePendingAutoMigrationStatusToNull);
				}
				LOGGER.info("updating AUTO_MIGRATION_STATUS to NULL if PENDING");
			} else {
				String createAutoMigrationStatusIfNotExists = "ALTER TABLE APP.PACKET_SUMMARY ADD AUTO_MIGRATION_STATUS VARCHAR(20) DEFAULT NULL";
				
				try (Statement statement = connection.createStatement()) {
					statement.execute(createAutoMigrationStatusIfNotExists);
				}
				LOGGER.info("createAutoMigrationStatusIfNotExists migration ran successfully");
			}
		} catch (Exception e) {
			LOGGER.error(e.toString());
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					LOGGER.error("Error while closing the resource", e);
				}
			}
		}
	}
}
