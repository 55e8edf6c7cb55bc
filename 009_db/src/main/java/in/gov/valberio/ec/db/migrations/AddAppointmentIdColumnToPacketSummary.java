/*
 * Adds a nullable APPOINTMENT_ID VARCHAR(50) column to APP.PACKET_SUMMARY unless column metadata
 * already lists it. The ALTER runs in the connection's current commit mode, and any error is
 * logged, never rethrown.
 */
package in.gov.valberio.ec.db.migrations;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AddAppointmentIdColumnToPacketSummary implements IMigrationQuery{
	
	private static final Logger LOGGER=LoggerFactory.getLogger(AddAppointmentIdColumnToPacketSummary.class);
	
	private String add_appointment_id_col_if_not_exists = "ALTER TABLE APP.PACKET_SUMMARY ADD APPOINTMENT_ID VARCHAR(50) DEFAULT NULL";
	
	@Override
	public void Execute(Connection connection) {

		ResultSet rs = null;
		
		try {
			
			rs = connection.getMetaData().getColumns(null, "APP", "PACKET_SUMMARY", "APPOINTMENT_ID");

			// A non-empty metadata result means the column is present; a null or empty one falls
			// through to the ALTER.
			if (rs != null && rs.next()) {
				LOGGER.info("skipping add_appointment_id_col_if_not_exists migration because column APPOINTMENT_ID already exists");
			}
			else {
				try (Statement statement = connection.createStatement()) {
					statement.execute(add_appointment_id_col_if_not_exists);
				}
				LOGGER.info("add_appointment_id_col_if_not_exists migration ran successfully");
			}
		}
		catch(Exception e) {
			// Only the exception's text is logged, without its stack trace.
			LOGGER.error(e.toString());
		}
		finally {
			if(rs != null) {
				try {
					rs.close();
				} 
				catch (Exception e) {
					LOGGER.error("Error while closing the resource", e);
				}
			}
		}
	}
}
