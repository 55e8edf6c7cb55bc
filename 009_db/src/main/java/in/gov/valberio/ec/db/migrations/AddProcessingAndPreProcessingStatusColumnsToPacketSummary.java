package in.gov.valberio.ec.db.migrations;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Statement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Adds five nullable processing-status columns to APP.PACKET_SUMMARY as one batch.
 */
public class AddProcessingAndPreProcessingStatusColumnsToPacketSummary implements IMigrationQuery {

    private static final Logger LOGGER = LoggerFactory.getLogger(AddProcessingAndPreProcessingStatusColumnsToPacketSummary.class);

    /**
     * All five columns default to NULL, so existing rows need no backfill.
     */
    private String add_processing_state = "ALTER TABLE APP.PACKET_SUMMARY ADD COLUMN PROCESSING_STATE VARCHAR(200) DEFAULT NULL";

    private String add_processing_state_desc = "ALTER TABLE APP.PACKET_SUMMARY ADD COLUMN PROCESSING_STATE_DESC VARCHAR(1000) DEFAULT NULL";

    private String add_hold_or_reject_reason_code = "ALTER TABLE APP.PACKET_SUMMARY ADD COLUMN HOLD_OR_REJECT_REASON_CODE VARCHAR(200) DEFAULT NULL";

    private String add_hold_or_reject_reason_desc = "ALTER TABLE APP.PACKET_SUMMARY ADD COLUMN HOLD_OR_REJECT_REASON_DESC VARCHAR(1000) DEFAULT NULL";

    private String add_last_processed_time = "ALTER TABLE APP.PACKET_SUMMARY ADD COLUMN LAST_PROCESSED_TIME BIGINT DEFAULT NULL";

    @Override
    public void Execute(Connection connection) {
        Statement statement = null;
        ResultSet processingStateResultSet = null;
        ResultSet processingStateDescResultSet = null;
        ResultSet holdOrRejectReasonCodeResultSet = null;
        ResultSet holdOrRejectReasonDescResultSet = null;
        // Despite its name, this holds the lookup for LAST_PROCESSED_TIME.
        ResultSet lastStatusUpdateTime = null;

        try {
            DatabaseMetaData dataBaseMetaData = connection.getMetaData();
            processingStateResultSet = dataBaseMetaData.getColumns(null, "APP", "PACKET_SUMMARY", "PROCESSING_STATE");
            processingStateDescResultSet = dataBaseMetaData.getColumns(null, "APP", "PACKET_SUMMARY", "PROCESSING_STATE_DESC");
            holdOrRejectReasonCodeResultSet = dataBaseMetaData.getColumns(null, "APP", "PACKET_SUMMARY", "HOLD_OR_REJECT_REASON_CODE");
            holdOrRejectReasonDescResultSet = dataBaseMetaData.getColumns(null, "APP", "PACKET_SUMMARY", "HOLD_OR_REJECT_REASON_DESC");
            lastStatusUpdateTime = dataBaseMetaData.getColumns(null, "APP", "PACKET_SUMMARY", "LAST_PROCESSED_TIME");

            // If any one of the five columns is found, the whole batch is skipped. A table holding
            // only some of them never gets the rest. The || short-circuits, so later result sets
            // may stay unread; they are still closed in finally.
            if (
                    ((processingStateResultSet != null && processingStateResultSet.next())) ||
                            ((processingStateDescResultSet != null && processingStateDescResultSet.next())) ||
                            ((holdOrRejectReasonCodeResultSet != null && holdOrRejectReasonCodeResultSet.next())) ||
                            ((holdOrRejectReasonDescResultSet != null && holdOrRejectReasonDescResultSet.next())) ||
                            ((lastStatusUpdateTime != null && lastStatusUpdateTime.next()))
            ) {
                LOGGER.info("skipping add_processing_and_pre_processing_status_columns because the columns already exists");
            } else {
                statement = connection.createStatement();

                // With autocommit off, the five ALTERs are sent as one batch and committed by a
                // single commit call below.
                connection.setAutoCommit(false);
                statement.addBatch(add_processing_state);
                statement.addBatch(add_processing_state_desc);
                statement.addBatch(add_hold_or_reject_reason_code);
                statement.addBatch(add_hold_or_reject_reason_desc);
                statement.addBatch(add_last_processed_time);

                statement.executeBatch();
                connection.commit();
                // If the batch or commit throws, the catch below rolls back and restores autocommit.
                connection.setAutoCommit(true);

                LOGGER.info("add_processing_and_pre_processing_status_columns migration ran successfully");
            }

        } catch (Exception e) {
            // The failure is logged and not rethrown, so Execute returns normally.
            LOGGER.error("add_processing_and_pre_processing_status_columns migration failed" + e.toString());
            if (statement != null) {
                _MigrationRollback.rollback(connection, LOGGER);
            }
        } finally {
            // Each resource is closed in its own try, so one failing close does not stop the
            // others from being closed.
            if (statement != null) {
                try {
                    statement.close();
                } catch (Exception e) {
                    LOGGER.error("Error while closing the resource", e);
                }
            }

            if (processingStateResultSet != null) {
                try {
                    processingStateResultSet.close();
                } catch (Exception e) {
                    LOGGER.error("Error while closing the resource", e);
                }
            }
            if (processingStateDescResultSet != null) {
                try {
                    processingStateDescResultSet.close();
                } catch (Exception e) {
                    LOGGER.error("Error while closing the resource", e);
                }
            }

            if (holdOrRejectReasonCodeResultSet != null) {
                try {
                    holdOrRejectReasonCodeResultSet.close();
                } catch (Exception e) {
                    LOGGER.error("Error while closing the resource", e);
                }
            }

            if (holdOrRejectReasonDescResultSet != null) {
                try {
                    holdOrRejectReasonDescResultSet.close();
                } catch (Exception e) {
                    LOGGER.error("Error while closing the resource", e);
                }
            }

            if (lastStatusUpdateTime != null) {
                try {
                    lastStatusUpdateTime.close();
                } catch (Exception e) {
                    LOGGER.error("Error while closing the resource", e);
                }
            }

        }
    }
}
