/*
 * Adds three columns to APP.PACKET_SUMMARY: IS_AUTO_SYNC_UPLOAD_SKIPPED, SKIP_REASON_CODE and
 * SKIP_REASON_DESCRIPTION, one per helper, in that order. Each helper looks its column up in
 * metadata and runs an ALTER only when the lookup is null or empty. Each helper catches and logs
 * its own errors, so a failure adding one column does not stop the next helper from running. The
 * ALTERs run in the connection's current commit mode, with no explicit commit.
 */
package in.gov.valberio.ec.db.migrations;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AddIsAutoSyncUploadSkippedToPacketSummary implements IMigrationQuery {

	private static final Logger LOGGER = LoggerFactory.getLogger(AddIsAutoSyncUploadSkippedToPacketSummary.class);

	@Override
	public void Execute(Connection connection) {
		// The three calls are independent. Running this again skips any column already present and
		// adds only the missing ones, for example just SKIP_REASON_DESCRIPTION if the first two
		// exist.
		try {
			addIsAutoSyncUploadSkippedColumnToPacketSummary(connection);
			addPacketSkipReasonCodeColumnToPacketSummary(connection);
			addPacketSkipReasonDescColumnToPacketSummary(connection);
		} catch (Exception e) {
			LOGGER.error("add_IsAutoSyncUploadSkipped_to_PacketSummary migration failed");
			LOGGER.error(e.toString());
		}
	}

	/**
	 * Adds IS_AUTO_SYNC_UPLOAD_SKIPPED as a SMALLINT flag defaulting to 0, skipping it when
	 * metadata already lists the column.
	 */
	private void addIsAutoSyncUploadSkippedColumnToPacketSummary(Connection connection) throws SQLException {

		ResultSet rs = null;

		try {

			rs = connection.getMetaData().getColumns(null, "APP", "PACKET_SUMMARY", "IS_AUTO_SYNC_UPLOAD_SKIPPED");

			if (rs != null && rs.next()) {
				LOGGER.info(
						"skipping addIsAutoSyncUploadSkippedToPacketSummary migration because column IS_AUTO_SYNC_UPLOAD_SKIPPED already exists");
			} else {
				String addIsAutoSyncUploadSkippedToPacketSummary = "ALTER TABLE APP.PACKET_SUMMARY"
						+ " ADD IS_AUTO_SYNC_UPLOAD_SKIPPED SMALLINT DEFAULT 0";

				try (Statement statement = connection.createStatement()) {
					statement.execute(addIsAutoSyncUploadSkippedToPacketSummary);
				}
			}
		} catch (Exception e) {
			// The error is logged by string concatenation, so only its text is recorded, and the
			// exception does not reach Execute.
			LOGGER.error("Error while update Packet Summary" + e);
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

	/**
	 * Same check-then-ALTER pattern for SKIP_REASON_CODE, a nullable VARCHAR(50).
	 */
	private void addPacketSkipReasonCodeColumnToPacketSummary(Connection connection) throws SQLException {

		ResultSet rs = null;

		try {

			rs = connection.getMetaData().getColumns(null, "APP", "PACKET_SUMMARY", "SKIP_REASON_CODE");

			if (rs != null && rs.next()) {
				LOGGER.info(
						"skipping addPacketSkipReasonCodeColumnToPacketSummary migration because column SKIP_REASON_CODE already exists");
			} else {
				String addSkipReasonCodeToPacketSummary = "ALTER TABLE APP.PACKET_SUMMARY"
						+ " ADD SKIP_REASON_CODE VARCHAR(50) DEFAULT NULL";

				try (Statement statement = connection.createStatement()) {
					statement.execute(addSkipReasonCodeToPacketSummary);
				}
			}
		} catch (Exception e) {
			LOGGER.error("Error while update Packet Summary" + e);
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

	/**
	 * Same check-then-ALTER pattern for SKIP_REASON_DESCRIPTION, a nullable VARCHAR(100).
	 */
	private void addPacketSkipReasonDescColumnToPacketSummary(Connection connection) throws SQLException {

		ResultSet rs = null;

		try {

			rs = connection.getMetaData().getColumns(null, "APP", "PACKET_SUMMARY", "SKIP_REASON_DESCRIPTION");

			if (rs != null && rs.next()) {
				LOGGER.info(
						"skipping addPacketSkipReasonDescColumnToPacketSummary migration because column SKIP_REASON_DESCRIPTION already exists");
			} else {
				String addSkipReasonDescToPacketSummary = "ALTER TABLE APP.PACKET_SUMMARY"
						+ " ADD SKIP_REASON_DESCRIPTION VARCHAR(100) DEFAULT NULL";

				try (Statement statement = connection.createStatement()) {
					statement.execute(addSkipReasonDescToPacketSummary);
				}
			}
		} catch (Exception e) {
			LOGGER.error("Error while update Packet Summary" + e);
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
