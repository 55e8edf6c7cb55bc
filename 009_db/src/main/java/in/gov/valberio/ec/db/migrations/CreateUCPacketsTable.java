/*
 * Creates the UC_PACKETS table when metadata finds no table of that name in schema APP; otherwise
 * it only logs that the step was skipped. Checking before creating lets Execute run again without
 * error on a database that already has the table. Errors are logged with their stack trace, not
 * thrown.
 */
package in.gov.valberio.ec.db.migrations;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Statement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CreateUCPacketsTable implements IMigrationQuery {

    private static final Logger LOGGER = LoggerFactory.getLogger(CreateUCPacketsTable.class);

    /**
     * The database fills ID, counting up from 1, so inserts may not set it. CREATED_TIME defaults
     * to the insert time, so inserts may leave it out.
     */
    private final String create_uc_packets = "CREATE TABLE UC_PACKETS"
            + " (ID int primary key GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1),"
            + "SID varchar(30),"
            + "OPERATOR_ID varchar(50),"
            + "TYPE varchar(25),"
            + "STATUS varchar(30),"
            + "REJECT_REASON varchar(30),"
            + "IS_NRI varchar(30),"
            + "CREATED_TIME timestamp not null "
            + "with default current timestamp)";

    @Override
    public void Execute(Connection connection) {

        ResultSet ucPacketsTableResultSet = null;

        try {
            // The lookup is limited to type TABLE, so a view named UC_PACKETS would not count as
            // existing.
            String[] tableTypes = {"TABLE"};
            DatabaseMetaData dataBaseMetaData = connection.getMetaData();
            ucPacketsTableResultSet = dataBaseMetaData.getTables(null, "APP", "UC_PACKETS", tableTypes);

            if (ucPacketsTableResultSet != null && ucPacketsTableResultSet.next()) {
                LOGGER.info("UC_PACKETS table creation: skipping because table already exists");
            } else {
                try (Statement statement = connection.createStatement()) {
                    statement.execute(create_uc_packets);
                }
            }
        } catch (Exception e) {
            LOGGER.error("UC_PACKETS table creation:  Migration failed", e);
        } finally {

            if (ucPacketsTableResultSet != null) {
                try {
                    ucPacketsTableResultSet.close();
                } catch (Exception e) {
                    LOGGER.error("Error while closing the resource", e);
                }
            }
        }
    }
}
