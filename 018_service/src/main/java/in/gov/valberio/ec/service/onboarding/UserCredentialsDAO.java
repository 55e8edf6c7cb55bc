/*
 * Loads and replaces the station's users in APP.USER_CREDENTIALS, sorted by operator ID. saveAll
 * swaps the whole table in one transaction, so a failure never leaves it half replaced.
 */
package in.gov.valberio.ec.service.onboarding;

import java.util.List;

import org.springframework.jdbc.core.support.JdbcDaoSupport;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * JDBC implementation of IUserCredentialsDAO on the runtime database.
 */
public class UserCredentialsDAO extends JdbcDaoSupport implements IUserCredentialsDAO {

	private static final String SELECT_USERS = "SELECT OPERATOR_ID, FULL_NAME, UID, EA_CODE, AUTH_ID, USER_TYPE, ONBOARD"
			+ " FROM APP.USER_CREDENTIALS ORDER BY OPERATOR_ID";
	private static final String DELETE_USERS = "DELETE FROM APP.USER_CREDENTIALS";
	private static final String INSERT_USER = "INSERT INTO APP.USER_CREDENTIALS"
			+ " (OPERATOR_ID, FULL_NAME, UID, EA_CODE, AUTH_ID, USER_TYPE, ONBOARD) VALUES (?, ?, ?, ?, ?, ?, ?)";

	@Override
	public List<UserCredentials> getAllUsers() {
		return getJdbcTemplate().query(SELECT_USERS, (rs, rowNum) -> {
			UserCredentials cred = new UserCredentials();
			cred.setOperatorId(rs.getString("OPERATOR_ID"));
			cred.setFullName(rs.getString("FULL_NAME"));
			cred.setUid(rs.getString("UID"));
			cred.setEacode(rs.getString("EA_CODE"));
			cred.setAuthId(rs.getString("AUTH_ID"));
			// JDBC getInt and getBoolean return 0 and false for SQL NULL, so a row without
			// USER_TYPE or ONBOARD reads as type 0 and not onboard.
			cred.setType(rs.getInt("USER_TYPE"));
			cred.setOnboard(rs.getBoolean("ONBOARD"));
			return cred;
		});
	}

	@Override
	public void saveAll(List<UserCredentials> users) {
		// A runtime exception inside the callback rolls back the delete as well, so a failed
		// insert keeps the previous users; an empty list leaves the table empty.
		new TransactionTemplate(new DataSourceTransactionManager(getDataSource())).executeWithoutResult(status -> {
			getJdbcTemplate().update(DELETE_USERS);
			for (UserCredentials cred : users) {
				// The argument order must match INSERT_USER's column list and the names read in
				// getAllUsers; type and onboard flag go in as int and boolean.
				getJdbcTemplate().update(INSERT_USER, cred.getOperatorId(), cred.getFullName(), cred.getUid(), cred.getEacode(),
						cred.getAuthId(), cred.getType(), cred.isOnboard());
			}
		});
	}
}
