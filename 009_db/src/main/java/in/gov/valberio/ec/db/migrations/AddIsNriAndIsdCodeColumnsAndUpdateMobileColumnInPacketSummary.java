/*
 * Adds IS_NRI VARCHAR(6) and ISD_CODE VARCHAR(4) to APP.PACKET_SUMMARY and widens MOBILE to
 * VARCHAR(15), sending all three as one batch followed by a single commit. The batch runs only
 * when neither new column appears in metadata and MOBILE is not already a VARCHAR of size 15;
 * otherwise nothing changes. If a failure happens after the statement is created, the connection
 * is handed to _MigrationRollback.rollback. All three metadata result sets are closed afterwards.
 */
package in.gov.valberio.ec.db.migrations;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Statement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AddIsNriAndIsdCodeColumnsAndUpdateMobileColumnInPacketSummary implements IMigrationQuery {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(AddIsNriAndIsdCodeColumnsAndUpdateMobileColumnInPacketSummary.class);
	
	private String add_is_nri_status = "ALTER TABLE APP.PACKET_SUMMARY ADD COLUMN IS_NRI VARCHAR(6)";
	
	private String add_isd_code = "ALTER TABLE APP.PACKET_SUMMARY ADD COLUMN ISD_CODE VARCHAR(4)";

	private String update_mobile_data_type = "ALTER TABLE APP.PACKET_SUMMARY ALTER MOBILE SET DATA TYPE VARCHAR(15)";
	
	@Override
	public void Execute(Connection connection) {

		Statement statement = null;
		ResultSet isNriStatusSet = null;
		ResultSet isdCodeSet = null;
		ResultSet mobileDatatypeUpdate = null;

		try {

			DatabaseMetaData dataBaseMetaData = connection.getMetaData();

			isNriStatusSet = dataBaseMetaData.getColumns(null, "APP", "PACKET_SUMMARY", "IS_NRI");

			isdCodeSet = dataBaseMetaData.getColumns(null, "APP", "PACKET_SUMMARY", "ISD_CODE");

			mobileDatatypeUpdate = dataBaseMetaData.getColumns(null, "APP", "PACKET_SUMMARY", "MOBILE");

			// Skipped if either new column exists or MOBILE is already VARCHAR(15)
			if (!(isNriStatusSet != null && isNriStatusSet.next() || isdCodeSet != null && isdCodeSet.next()
					|| mobileDatatypeUpdate != null && mobileDatatypeUpdate.next()
							&& mobileDatatypeUpdate.getString("TYPE_NAME").equals("VARCHAR")
							&& mobileDatatypeUpdate.getInt("COLUMN_SIZE") == 15)) {

				statement = connection.createStatement();
				connection.setAutoCommit(false);
				statement.addBatch(add_is_nri_status);
				statement.addBatch(add_isd_code);
				statement.addBatch(update_mobile_data_type);
				statement.executeBatch();
				connection.commit();
				connection.setAutoCommit(true);
				LOGGER.info(
						"add_is_nri_and_isd_code_columns & update_mobile_column_size migration ran successfully");
			} else {
				LOGGER.info(
						"skipping add_is_nri_and_isd_code_columns and because the columns already exists");
				LOGGER.info(
						"skipping update_mobile_column_size and because the columns is already updated");
			}

		} catch (Exception e) {

			LOGGER.error(
					"add_is_nri_and_isd_code_columns & update_mobile_column_size migration failed. " + e.toString());

			if (statement != null) {
				_MigrationRollback.rollback(connection, LOGGER);
			}

		} finally {

			closeResultSet(isNriStatusSet);
			closeResultSet(isdCodeSet);
			closeResultSet(mobileDatatypeUpdate);

			if (statement != null) {
				try {
					statement.close();
				} catch (Exception e) {
					LOGGER.error("Error while closing the resource", e);
				}
			}
		}
	}

	/**
	 * Logs instead of throwing on a failed close, so one bad close in the finally block does not
	 * stop the later result sets and the statement from being closed.
	 */
	private static void closeResultSet(ResultSet resultSet) {
		if (resultSet != null) {
			try {
				resultSet.close();
			} catch (Exception e) {
				LOGGER.error("Error while closing the resource", e);
			}
		}
	}
}
