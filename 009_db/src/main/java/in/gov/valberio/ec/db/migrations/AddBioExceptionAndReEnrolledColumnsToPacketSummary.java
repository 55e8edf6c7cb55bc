package in.gov.valberio.ec.db.migrations;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Adds BIO_EXCEPTION (one character per biometric position, '0' for a missing one) and RE_ENROLLED
 * (1 once an integrity-failed packet is marked re-enrolled) to APP.PACKET_SUMMARY. Each column is
 * added only when metadata does not list it, so repeated calls change nothing.
 */
public class AddBioExceptionAndReEnrolledColumnsToPacketSummary implements IMigrationQuery {

	private static final Logger LOGGER = LoggerFactory.getLogger(AddBioExceptionAndReEnrolledColumnsToPacketSummary.class);

	@Override
	public void Execute(Connection connection) {
		addColumn(connection, "BIO_EXCEPTION", "ALTER TABLE APP.PACKET_SUMMARY ADD BIO_EXCEPTION VARCHAR(12) DEFAULT NULL");
		addColumn(connection, "RE_ENROLLED", "ALTER TABLE APP.PACKET_SUMMARY ADD RE_ENROLLED SMALLINT DEFAULT 0");
	}

	private void addColumn(Connection connection, String column, String alter) {
		try (ResultSet rs = connection.getMetaData().getColumns(null, "APP", "PACKET_SUMMARY", column)) {
			if (rs.next()) {
				LOGGER.info("skipping add " + column + " migration because the column already exists");
				return;
			}
			try (Statement statement = connection.createStatement()) {
				statement.execute(alter);
			}
			LOGGER.info("add " + column + " migration ran successfully");
		} catch (Exception e) {
			LOGGER.error("add " + column + " migration failed", e);
		}
	}
}
