/*
 * Adds a VARCHAR(50) EMAIL_ID column to APP.PACKET_SUMMARY when column metadata does not list it,
 * sending the ALTER as a one-statement batch inside an explicit commit. Any exception is logged
 * with its text. If the failure came after the statement was created, the connection is passed to
 * _MigrationRollback.rollback. When the column already exists, the call only logs.
 */
package in.gov.valberio.ec.db.migrations;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Statement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AddEmailIdColumnInPacketSummary implements IMigrationQuery{
	
	private static final Logger LOGGER = LoggerFactory.getLogger(AddEmailIdColumnInPacketSummary.class); 
	
	private String add_email_id = "ALTER TABLE APP.PACKET_SUMMARY"
			+ " ADD COLUMN EMAIL_ID VARCHAR(50)";
	
	@Override
	public void Execute(Connection connection) {
		
		Statement statement = null;
		ResultSet emailIdSet = null;
		
		try {
			
			DatabaseMetaData dataBaseMetaData = connection.getMetaData();
			emailIdSet = dataBaseMetaData.getColumns(null, "APP",
					"PACKET_SUMMARY", "EMAIL_ID");
			
			// A null or empty metadata result is treated as the column being absent.
			if(emailIdSet == null || !emailIdSet.next()) {
				
				statement = connection.createStatement();
				// Auto-commit is turned off around the batch; a failure rolls back and sets it back
				// to true.
				connection.setAutoCommit(false);
				statement.addBatch(add_email_id);
				statement.executeBatch();
				connection.commit();
				connection.setAutoCommit(true);
				LOGGER.info("add_email_id_column migration ran successfully");
			}
			else {
				LOGGER.info("skipping add_email_id_column and because the column already exists");
			}
		}
		catch(Exception e) {
			LOGGER.error("add_email_id_column migration failed. "+ e.toString());
			// A null statement means the failure came from the metadata lookup or from
			// createStatement, before auto-commit was changed, so there is nothing to undo.
			if (statement != null) {
				_MigrationRollback.rollback(connection, LOGGER);
			}
		}
		finally {
			if (emailIdSet != null) {
				try {
					emailIdSet.close();
				} catch (Exception e) {
					LOGGER.error("Error while closing the resource", e);
				}
			}
			
			if (statement != null) {
				try {
					statement.close();
				} catch (Exception e) {
					LOGGER.error("Error while closing the resource", e);
				}
			}
		}
	}

}
