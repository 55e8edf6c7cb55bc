/*
 * Adds a UNIQUE constraint named UQ_SERVER_SYNC_DETAILS_ACTIVITY_NAME on
 * APP.SERVER_SYNC_DETAILS(ACTIVITY_NAME) unless the system catalog already lists a constraint with
 * that name. One Statement serves both the catalog query and the ALTER, and errors are logged
 * rather than thrown.
 */
package in.gov.valberio.ec.db.migrations;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AddUniqueConstraintToServerSyncDetailsActivityName implements IMigrationQuery {

    private static final Logger LOGGER = LoggerFactory.getLogger(AddUniqueConstraintToServerSyncDetailsActivityName.class);

    private String keyName = "UQ_SERVER_SYNC_DETAILS_ACTIVITY_NAME";

    /**
     * This field is built from keyName at instance initialization, which works because keyName is
     * declared above it. The catalog lookup uses the same name.
     */
    private String addUniqueConstraintToServerSyncDetailActivity = "ALTER TABLE APP.SERVER_SYNC_DETAILS ADD CONSTRAINT " + keyName + " UNIQUE (ACTIVITY_NAME)";

    @Override
    public void Execute(Connection connection) {
        Statement statement = null;
        ResultSet rs = null;

        try {
            statement = connection.createStatement();
             // Any row means some constraint already has the name keyName. The join on TABLEID can
             // return several rows for one constraint, but only the first row is checked.
             rs = statement.executeQuery("SELECT CONGLOMERATENAME FROM SYS.SYSCONGLOMERATES, SYS.SYSCONSTRAINTS " +
                     "WHERE SYS.SYSCONGLOMERATES.TABLEID = SYS.SYSCONSTRAINTS.TABLEID AND CONSTRAINTNAME = '" + keyName + "'");

            if (rs != null && rs.next()) {
                LOGGER.info("skipping add_unique_constraint_to_server_sync_details migration because unique constraint already exist");
            } else {
                // The ALTER fails if ACTIVITY_NAME already holds duplicate values. That error is
                // caught and logged, and the table is left without the constraint.
                statement.execute(addUniqueConstraintToServerSyncDetailActivity);
                LOGGER.info("add_unique_constraint_to_server_sync_details migration ran successfully");
            }

        } catch (Exception e) {
            LOGGER.error(e.toString());
        } finally {
            if (statement != null){
                try{
                    statement.close();
                } catch (Exception e) {
                    LOGGER.error("Error while closing the resource", e);
                }
            }

            if (rs != null){
                try{
                    rs.close();
                } catch (Exception e) {
                    LOGGER.error("Error while closing the resource", e);
                }
            }
        }
    }
}
