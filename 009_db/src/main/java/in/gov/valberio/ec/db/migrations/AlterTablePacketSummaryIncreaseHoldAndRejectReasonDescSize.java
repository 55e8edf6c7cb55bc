/*
 * Widens APP.PACKET_SUMMARY.HOLD_OR_REJECT_REASON_DESC to VARCHAR(3000) when metadata reports a
 * different size. After the change it commits and switches the connection to auto-commit. A
 * missing column, or a size already at 3000, skips the change, so repeat runs only log. Failures
 * are logged with their stack trace and not rethrown.
 */
package in.gov.valberio.ec.db.migrations;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Statement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AlterTablePacketSummaryIncreaseHoldAndRejectReasonDescSize implements IMigrationQuery {

    private static final Logger LOGGER = LoggerFactory.getLogger(AlterTablePacketSummaryIncreaseHoldAndRejectReasonDescSize.class);
    private String query = "ALTER TABLE APP.PACKET_SUMMARY ALTER HOLD_OR_REJECT_REASON_DESC SET DATA TYPE VARCHAR(3000)";

    @Override
    public void Execute(Connection connection) {
        ResultSet holdOrRejectReasonDescResultSet = null;

        try {
            DatabaseMetaData dataBaseMetaData = connection.getMetaData();
            holdOrRejectReasonDescResultSet = dataBaseMetaData.getColumns(null, "APP", "PACKET_SUMMARY", "HOLD_OR_REJECT_REASON_DESC");

            // COLUMN_SIZE is compared as text against "3000". A reported size of 1000 leads to the
            // ALTER, while finding no row at all short-circuits the check and also skips it.
            if (!holdOrRejectReasonDescResultSet.next() ||
                    (holdOrRejectReasonDescResultSet.getString("COLUMN_SIZE").equals("3000"))) {
                LOGGER.info("Alter HOLD_OR_REJECT_REASON_DESC column from PACKET_SUMMARY table to increase column size: size is already updated");
            } else {
                try (Statement statement = connection.createStatement()) {
                    statement.execute(query);
                }
                // Only the path that ran the ALTER commits explicitly. After it, auto-commit stays
                // on for later work on this connection.
                connection.commit();
                connection.setAutoCommit(true);

                LOGGER.info("Alter HOLD_OR_REJECT_REASON_DESC column from PACKET_SUMMARY table to increase column size: successfully executed");
            }

        } catch (Exception e) {
            LOGGER.error("Alter column HOLD_OR_REJECT_REASON_DESC increase size:  Migration failed", e);
        } finally {
            if (holdOrRejectReasonDescResultSet != null) {
                try {
                    holdOrRejectReasonDescResultSet.close();
                } catch (Exception e) {
                    LOGGER.error("Error while closing the resource", e);
                }
            }
        }

    }
}
