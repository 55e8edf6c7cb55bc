/*
 * Adds a nullable BIGINT PACKET_CREATION_DATE column to APP.PACKET_SUMMARY when column metadata
 * shows it is missing, then fills it for every row still NULL by parsing a timestamp out of that
 * row's ENROL_ID. The ALTER, the backfill and one final commit all run on a single updatable
 * statement with auto-commit off. If a failure happens after the statement exists, the connection
 * is handed to _MigrationRollback.rollback. When the column already exists nothing changes, so the
 * backfill only runs on the call that creates the column.
 */
package in.gov.valberio.ec.db.migrations;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AddAndUpdateCreationDateColumnToPacketSummary implements IMigrationQuery {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(AddAndUpdateCreationDateColumnToPacketSummary.class);  
	
	private String add_creation_date_to_summary = "ALTER TABLE APP.PACKET_SUMMARY"
			+ " ADD COLUMN PACKET_CREATION_DATE BIGINT DEFAULT NULL";
	
	private String query_for_all_eid_where_creation_date_is_null = "SELECT ENROL_ID, PACKET_CREATION_DATE "
			+ "FROM APP.PACKET_SUMMARY "
			+ "WHERE PACKET_CREATION_DATE IS NULL";

	@Override
	public void Execute(Connection connection) {
		
		Statement statement = null;
		ResultSet eidSet = null;
		ResultSet packetCreationDateResultSet = null;
		
		try {
			
			DatabaseMetaData dataBaseMetaData = connection.getMetaData();
			packetCreationDateResultSet = dataBaseMetaData.getColumns(null, "APP",
					"PACKET_SUMMARY", "PACKET_CREATION_DATE");

			/**
			 * If Condition will be true only when resultset will not contain column i.e
			 * there will not be PACKET_CREATION_DATE column of PACKET_SUMMARY
			 */
			if(packetCreationDateResultSet == null || !packetCreationDateResultSet.next()) {
				
				// Scroll-sensitive and updatable, so the result set read through it can write each
				// row back with updateLong and updateRow instead of issuing separate UPDATE
				// statements.
				statement = connection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
				connection.setAutoCommit(false);
				
				statement.addBatch(add_creation_date_to_summary);
				statement.executeBatch();
				
				eidSet = statement.executeQuery(query_for_all_eid_where_creation_date_is_null);
				
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
				Date d;
				
				while(eidSet.next()) {
					
					String eid = eidSet.getString("ENROL_ID");
					
					try {
						
						// Characters from index 14 onward are read as yyyyMMddHHmmss in the JVM
						// default time zone and stored as epoch milliseconds. parse(String)
						// ignores any text after the 14 digits. An ID of exactly 14 characters
						// yields an empty string and fails to parse, and a shorter one makes
						// substring throw.
						d = sdf.parse(eid.substring(14));
						eidSet.updateLong("PACKET_CREATION_DATE", d.getTime());
						eidSet.updateRow();
					}catch(Exception e) {
						LOGGER.error("Error while migration. could not update creation date for eid ", e);
					}
				}
				connection.commit();
				connection.setAutoCommit(true);
				LOGGER.info("PACKET_CREATION_DATE  addition: Migration ran successfully");
			}
			else {
				LOGGER.info("PACKET_CREATION_DATE column addition: skipping because column already exists");
			}
		} catch (Exception e) {
			LOGGER.error("PACKET_CREATION_DATE addition:  Migration failed", e);
			if (statement != null) {
				_MigrationRollback.rollback(connection, LOGGER);
			}
		}
		finally {
			if (statement != null) {
				try {
					statement.close();
				} catch (Exception e) {
					LOGGER.error("Error while closing the resource", e);
				}
			}
			if (eidSet != null) {
				try {
					eidSet.close();
				} catch (Exception e) {
					LOGGER.error("Error while closing the resource", e);
				}
			}
			if (packetCreationDateResultSet != null) {
				try {
					packetCreationDateResultSet.close();
				} catch (Exception e) {
					LOGGER.error("Error while closing the resource", e);
				}
			}
		}
	}
}
