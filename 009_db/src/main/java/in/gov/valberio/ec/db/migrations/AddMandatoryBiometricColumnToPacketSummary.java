/*
 * Adds the IS_ONLY_MANDATORY_BIOMETRIC_UPDATE column to APP.PACKET_SUMMARY only when database
 * metadata shows it is missing, so running Execute again on an upgraded database only logs. Any
 * failure is logged and swallowed, so the caller never gets an exception.
 */
package in.gov.valberio.ec.db.migrations;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AddMandatoryBiometricColumnToPacketSummary implements IMigrationQuery {

    private static final Logger LOGGER = LoggerFactory.getLogger(AddMandatoryBiometricColumnToPacketSummary.class);

    /**
     * The new column holds a text flag of up to three characters, and existing rows receive 'No'.
     */
    private String create_is_biometric_mandatory_if_not_exists = "ALTER TABLE APP.PACKET_SUMMARY ADD IS_ONLY_MANDATORY_BIOMETRIC_UPDATE VARCHAR(3) DEFAULT 'No'";

    @Override
    public void Execute(Connection connection) {

        ResultSet rs = null;

        try {
            // The lookup returns one row per matching column, and the null catalog leaves the
            // catalog out of the match.
            rs = connection.getMetaData().getColumns(null, "APP", "PACKET_SUMMARY", "IS_ONLY_MANDATORY_BIOMETRIC_UPDATE");

            if (rs != null && rs.next()) {
                LOGGER.info("skipping create_is_biometric_mandatory_if_not_exists migration because column IS_ONLY_MANDATORY_BIOMETRIC_UPDATE already exists");
            } else {
                try (Statement statement = connection.createStatement()) {
                    statement.execute(create_is_biometric_mandatory_if_not_exists);
                }
                LOGGER.info("create_is_biometric_mandatory_if_not_exists migration ran successfully");
            }

        } catch (Exception e) {
            // Only the exception's string form is logged, without its stack trace.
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
