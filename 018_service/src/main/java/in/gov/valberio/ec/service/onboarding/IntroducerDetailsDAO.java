/*
 * Reads and replaces the station's introducer list in APP.INTRODUCER_DETAILS. Reads map each row
 * to an IntroducerDetails sorted by name, and a save wipes the table and writes the new list
 * inside one transaction.
 */
package in.gov.valberio.ec.service.onboarding;

import java.util.List;

import org.springframework.jdbc.core.support.JdbcDaoSupport;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * JDBC implementation of IIntroducerDetailsDAO on the runtime database.
 */
public class IntroducerDetailsDAO extends JdbcDaoSupport implements IIntroducerDetailsDAO {

	private static final String SELECT_INTRODUCERS = "SELECT INTRODUCER_ID, FULL_NAME FROM APP.INTRODUCER_DETAILS ORDER BY FULL_NAME";
	private static final String DELETE_INTRODUCERS = "DELETE FROM APP.INTRODUCER_DETAILS";
	private static final String INSERT_INTRODUCER = "INSERT INTO APP.INTRODUCER_DETAILS (INTRODUCER_ID, FULL_NAME) VALUES (?, ?)";

	@Override
	public List<IntroducerDetails> getAllIntroducers() {
		return getJdbcTemplate().query(SELECT_INTRODUCERS, (rs, rowNum) -> {
			IntroducerDetails intro = new IntroducerDetails();
			intro.setIntroducerId(rs.getString("INTRODUCER_ID"));
			intro.setFullName(rs.getString("FULL_NAME"));
			return intro;
		});
	}

	@Override
	public void saveAll(List<IntroducerDetails> introducers) {
		// The delete and the inserts share one transaction on the same DataSource. A failing
		// insert or a null list rolls back the delete too and keeps the old introducers, while an
		// empty list commits an empty table.
		new TransactionTemplate(new DataSourceTransactionManager(getDataSource())).executeWithoutResult(status -> {
			getJdbcTemplate().update(DELETE_INTRODUCERS);
			for (IntroducerDetails intro : introducers) {
				getJdbcTemplate().update(INSERT_INTRODUCER, intro.getIntroducerId(), intro.getFullName());
			}
		});
	}
}
