/*
 * Creates the FIND_AADHAAR_ATTEMPTS table when a metadata lookup, restricted to base tables in
 * schema APP, finds none by that name. Each row gets an identity ID counting up from 1 and a
 * CREATED_TIME filled with the current timestamp when no value is given; the other columns are
 * nullable. Errors are logged, not rethrown, and the metadata result set is closed in every case.
 */
package in.gov.valberio.ec.db.migrations;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Statement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AddFindAadhaarAttemptsTable implements IMigrationQuery{

	private static final Logger LOGGER = LoggerFactory.getLogger(AddFindAadhaarAttemptsTable.class); 
	
	private String create_find_aadhaar_attempts_table = "CREATE TABLE FIND_AADHAAR_ATTEMPTS ("
			+ "ID int primary key GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1),"
			+ "UID varchar(4),"
			+ "ENROL_ID varchar(30),"
			+ "ENO varchar(20),"
			+ "OPERATOR_ID varchar(50),"
			+ "RESIDENT_NAME varchar(99),"
			+ "CREATED_TIME timestamp not null with default current timestamp)";
	
	@Override
	public void Execute(Connection connection) {
		
		ResultSet findAadhaarAttemptsResultSet = null; 
		
		try {
			
			// Limiting the lookup to type TABLE means an object of another type with the same name
			// does not count as existing.
			String[] tableTypes = {"TABLE"};
			DatabaseMetaData dataBaseMetaData = connection.getMetaData();
			findAadhaarAttemptsResultSet = dataBaseMetaData.getTables(null, "APP", "FIND_AADHAAR_ATTEMPTS", tableTypes);
			
			if(findAadhaarAttemptsResultSet == null || !findAadhaarAttemptsResultSet.next()) {
				
				try (Statement statement = connection.createStatement()) {
					statement.execute(create_find_aadhaar_attempts_table);
				}
			}
			else {
				
				LOGGER.info("FIND_AADHAAR_ATTEMPTS table creation: skipping because table already exists");
			}
		} 
		catch (Exception e) {
			LOGGER.error("FIND_AADHAAR_ATTEMPTS table creation:  Migration failed", e);
		}
		finally {
			if (findAadhaarAttemptsResultSet != null) {
	            try {
	            	findAadhaarAttemptsResultSet.close();
	            } catch (Exception e) {
	                LOGGER.error("Error while closing the resource", e);
	            }
	        }
		}
	}

}
