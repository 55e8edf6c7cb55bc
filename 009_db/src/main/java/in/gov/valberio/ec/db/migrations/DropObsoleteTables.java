/*
 * Drops a fixed list of ten tables from the APP schema, each with its own statement and error
 * handling, so a failure on one table is logged and the remaining drops still run.
 */
package in.gov.valberio.ec.db.migrations;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DropObsoleteTables implements IMigrationQuery {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(DropObsoleteTables.class);
	
	@Override
	public void Execute(Connection connection){
		dropTable(connection, "DMS_DATA");
		dropTable(connection, "GUARDIAN_DETAILS");
		dropTable(connection, "DOCUMENT_DETAILS");
		dropTable(connection, "CENROL_SUMMARY");
		dropTable(connection, "ENROL_EXPORT");
		dropTable(connection, "ENROL_REGISTRAR_EXPORT");
		dropTable(connection, "EXT_PRE_ENROL_MASTER");
		dropTable(connection, "PERSONAL_BANK_DETAILS");
		dropTable(connection, "LITE_PRE_ENROL_MASTER");
		dropTable(connection, "UID_BANK_DETAILS");
	}
	
	private void dropTable(Connection connection, String table){
		// The table name is concatenated into the SQL, so it must be a plain identifier; for
		// example "DMS_DATA" gives DROP TABLE APP.DMS_DATA.
		String drop_table = "DROP TABLE APP." + table;
		try (Statement statement = connection.createStatement()) {
    		statement.execute(drop_table);
    		LOGGER.info("Successfully Dropped " + table + " table");
    	}catch(SQLException e) {
    		// a table that is already gone is not an error
    		if (!e.getMessage().toLowerCase().contains("does not exist")) {
    			LOGGER.error("Migration to drop " + table + " table failed", e);
    		}
     	}catch(Exception e){
    		LOGGER.error("Migration to drop " + table + " table failed", e);
    	}
	}
}
