/*
 * Removes REQUESTER_UID from APP.FIND_AADHAAR_ATTEMPTS only while metadata still reports that
 * column, so running the step again only logs a skip.
 */
package in.gov.valberio.ec.db.migrations;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Statement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpdateFindAadhaarAttemptsTable implements IMigrationQuery{

	private static final Logger LOGGER = LoggerFactory.getLogger(UpdateFindAadhaarAttemptsTable.class);
	
	private String drop_requester_uid = "ALTER TABLE APP.FIND_AADHAAR_ATTEMPTS DROP COLUMN REQUESTER_UID";

	@Override
	public void Execute(Connection connection){
		try {
			DatabaseMetaData dataBaseMetaData = connection.getMetaData();
			boolean columnExists;
			// A null catalog matches any catalog, and any returned row means the column exists;
			// the result set is closed before the ALTER runs.
			try (ResultSet requesterUIDUpdate = dataBaseMetaData.getColumns(null, "APP", "FIND_AADHAAR_ATTEMPTS", "REQUESTER_UID")) {
				columnExists = requesterUIDUpdate.next();
			}
			if(!columnExists) {
				LOGGER.info("Drop REQUESTER_UID column from FIND_AADHAAR_ATTEMPTS table: skipping because the column is already removed");
				return;
			}
			try (Statement statement = connection.createStatement()) {
				statement.execute(drop_requester_uid);
			}
			// Commits the drop explicitly, then switches the caller's connection to auto-commit,
			// so later statements on it commit on their own.
			connection.commit();
			connection.setAutoCommit(true);
		} catch(Exception e){
			LOGGER.error("FIND_AADHAAR_ATTEMPTS table creation:  Migration failed", e);
		}
	}
	
}
