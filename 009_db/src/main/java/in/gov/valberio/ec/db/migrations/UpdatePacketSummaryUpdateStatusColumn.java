/*
 * Runs one UPDATE that sets UPLOAD_STATUS from 0 to 1 on PACKET_SUMMARY rows with STATUS 10 and
 * AUTO_MIGRATION_STATUS 'N/A'.
 */
package in.gov.valberio.ec.db.migrations;

import java.sql.Connection;
import java.sql.Statement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpdatePacketSummaryUpdateStatusColumn implements IMigrationQuery {
	private static final Logger LOGGER = LoggerFactory.getLogger(UpdatePacketSummaryUpdateStatusColumn.class);
	
	/**
	 * Requiring UPLOAD_STATUS=0 means a rerun matches no rows, since rows already set to 1 no
	 * longer qualify.
	 */
	private String update_packet_summary_update_status_column = "UPDATE APP.PACKET_SUMMARY SET UPLOAD_STATUS = 1 where STATUS=10 AND AUTO_MIGRATION_STATUS='N/A' AND UPLOAD_STATUS=0";

	 @Override	
	 public void Execute(Connection connection){
	    	try (Statement statement = connection.createStatement()) {
				statement.execute(update_packet_summary_update_status_column);
				LOGGER.info("update_packet_summary_update_status_column migration ran successfully");
			}catch(Exception e){
		        LOGGER.error("update_packet_summary_update_status_column migration failed");
		        LOGGER.error(e.toString());
	    	}
	 }	
}
