/*
 * Adds SUB_REJECT_REASON_CODE and SUB_REJECT_REASON_DESC to APP.PACKET_SUMMARY, checking each
 * column separately in database metadata before altering. Both lookups run before either ALTER, so
 * the two existence flags describe the table as it was at the start. Errors from a lookup or an
 * ALTER are logged and not rethrown. If the code column's ALTER fails, the description ALTER is
 * not attempted on that run.
 */
package in.gov.valberio.ec.db.migrations;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AddSubRejectReasonColumnToPacketSummary implements IMigrationQuery {

    private static final Logger LOGGER = LoggerFactory.getLogger(AddSubRejectReasonColumnToPacketSummary.class);

    @Override
    public void Execute(Connection connection) {

        // Both result sets stay open together. The finally block closes each one in its own try,
        // so a failure closing the first still lets the second close.
        ResultSet resultSetCode = null, resultSetDesc = null;

        try {
            resultSetCode = connection.getMetaData().getColumns(null, "APP", "PACKET_SUMMARY", "SUB_REJECT_REASON_CODE");
            resultSetDesc = connection.getMetaData().getColumns(null, "APP", "PACKET_SUMMARY", "SUB_REJECT_REASON_DESC");

            // Each column is added only when it is missing. Finding both columns skips both ALTERs.
            boolean codeExists = resultSetCode != null && resultSetCode.next();
            boolean descExists = resultSetDesc != null && resultSetDesc.next();
            if (codeExists && descExists) {
                LOGGER.info("skipping subRejectReasonIfNotExists migration because column SUB_REJECT_REASON already exists");
            } else {
                // Both new columns default to NULL, so existing rows carry no sub-reason until one
                // is written.
                String subRejectReasonCodeIfNotExists = "ALTER TABLE APP.PACKET_SUMMARY ADD SUB_REJECT_REASON_CODE VARCHAR(100) DEFAULT NULL";
                String subRejectReasonDescIfNotExists = "ALTER TABLE APP.PACKET_SUMMARY ADD SUB_REJECT_REASON_DESC VARCHAR(1000) DEFAULT NULL";
                // These run as two separate statements. A column left missing by a failed run is
                // added on a later run.
                if (!codeExists) {
                    try (Statement statement = connection.createStatement()) {
                        statement.execute(subRejectReasonCodeIfNotExists);
                    }
                }
                if (!descExists) {
                    try (Statement statement = connection.createStatement()) {
                        statement.execute(subRejectReasonDescIfNotExists);
                    }
                }
                // For example, if only the code column already exists, just the description ALTER
                // runs and this message is still logged.
                LOGGER.info("subRejectReasonIfNotExists migration ran successfully");
            }

        } catch (Exception e) {
            LOGGER.error(e.toString());
        } finally {
            if (resultSetCode != null) {
                try {
                    resultSetCode.close();
                } catch (Exception e) {
                    LOGGER.error("Error while closing the resource", e);
                }
            }
            if (resultSetDesc != null) {
                try {
                    resultSetDesc.close();
                } catch (Exception e) {
                    LOGGER.error("Error while closing the resource", e);
                }
            }
        }
    }
}
