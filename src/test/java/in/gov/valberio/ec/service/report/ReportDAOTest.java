/*
 * Seeds packet rows and find attempts straight into the runtime test database with JdbcTemplate,
 * then reads them back through ReportDAO's end-of-day, biometric-exception, integrity-failure and
 * print summaries. Each test dates its rows in its own year, so rows inserted by another test fall
 * outside its period.
 */
package in.gov.valberio.ec.service.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import in.gov.valberio.ec.db.TestDatabases;

import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

public class ReportDAOTest {

	private static final String INSERT = "INSERT INTO APP.PACKET_SUMMARY (ENROL_ID, OPERATOR_ID, PACKET_TYPE, STATUS,"
			+ " PACKET_CREATION_DATE, BIO_EXCEPTION) VALUES (?, ?, ?, ?, ?, ?)";

	/**
	 * Epoch millis for 10:00 local time on a 1-based month; at(2001, 3, 2) is 2 March 2001 10:00,
	 * because GregorianCalendar counts months from 0.
	 */
	private static long at(int year, int month, int day) {
		return new GregorianCalendar(year, month - 1, day, 10, 0).getTimeInMillis();
	}

	@Test
	public void reportsShowThePacketsOfThePeriodWithTheirExceptions() throws Exception {
		JdbcTemplate jdbc = new JdbcTemplate(TestDatabases.runtime());
		// Each enrolment id is a 14-digit number followed by a 14-digit stamp matching the
		// creation date; the last argument is the biometric exception string, null for none.
		jdbc.update(INSERT, "12345678901234" + "20010302100000", "op1", "E", 2, at(2001, 3, 2), "111111111111");
		jdbc.update(INSERT, "12345678901234" + "20010302110000", "op2", "U", 2, at(2001, 3, 2), "011111111100");
		jdbc.update(INSERT, "12345678901234" + "20010303100000", "op1", "E", 16, at(2001, 3, 3), null);
		jdbc.update(INSERT, "12345678901234" + "20010310100000", "op1", "E", 2, at(2001, 3, 10), null);
		ReportDAO dao = new ReportDAO();
		dao.setDataSource(TestDatabases.runtime());
		// The period runs from 1 March 10:00 to 5 March 10:00, so the 10 March row is left out.
		// That leaves three detail rows over two dates, with the E row of 2 March counted as an
		// enrolment and the U row as an update.
		Date from = new Date(at(2001, 3, 1));
		Date to = new Date(at(2001, 3, 5));

		EODReportData eod = dao.loadEODReport(from, to);
		assertEquals(3, eod.getDetailsSummary().size());
		assertEquals(2, eod.getDatewiseSummary().size());
		EODDateSummary march2 = eod.getDatewiseSummary().get(0);
		assertEquals("02/03/2001", march2.getEnrolmentDate());
		assertEquals(1, march2.getEnrolCount());
		assertEquals(1, march2.getUpdateCount());

		// For all operators only op2's row is reported, with two missing fingers and one missing
		// iris, and a query for op1 finds nothing, even though op1's 2 March row also has an
		// exception string.
		EODReportData be = dao.loadBEEODReport(from, to, "ALL");
		assertEquals(1, be.getDetailsSummary().size());
		assertEquals(2, be.getDetailsSummary().get(0).getMissingFingerCount());
		assertEquals(1, be.getDetailsSummary().get(0).getMissingIrisCount());
		assertEquals(0, dao.loadBEEODReport(from, to, "op1").getDetailsSummary().size());

		SupervisorBeSummaryReport op2 = new SupervisorBeSummaryReport();
		op2.setSupervisorId("op2");
		// Fills the passed supervisor summaries in place rather than returning new ones.
		dao.loadBEEODReportSummary(from, to, Arrays.asList(op2));
		assertEquals(1, op2.getToatlCount());
		assertEquals(1, op2.getBeCount());

		assertEquals("011111111100", dao.getBioExceptionForEnrolment("12345678901234" + "20010302110000").getBioException());
		// A packet whose exception column is null yields null here.
		assertNull(dao.getBioException("12345678901234" + "20010303100000"));
	}

	@Test
	public void reEnrolledIntegrityFailuresLeaveTheOpenList() throws Exception {
		JdbcTemplate jdbc = new JdbcTemplate(TestDatabases.runtime());
		String eid = "12345678901234" + "20020406100000";
		jdbc.update(INSERT, eid, "op1", "E", 16, at(2002, 4, 6), null);
		ReportDAO dao = new ReportDAO();
		dao.setDataSource(TestDatabases.runtime());
		long from = at(2002, 4, 1);
		long to = at(2002, 4, 30);
		assertEquals(eid, dao.loadIntegrityFailedReport(from, to, false).getDetailsSummary().get(0).getEnrolIdDate());

		// Marks the packet re-enrolled: the list read with the flag false drops it, while the list
		// read with the flag true still holds it.
		dao.updateReEnrolledStatusPktStatus(eid);

		assertEquals(0, dao.loadIntegrityFailedReport(from, to, false).getDetailsSummary().size());
		assertEquals(1, dao.loadIntegrityFailedReport(from, to, true).getDetailsSummary().size());
	}

	@Test
	public void printAadhaarSummaryCountsTheDaysOfTheLastPeriod() throws Exception {
		JdbcTemplate jdbc = new JdbcTemplate(TestDatabases.runtime());
		String insert = "INSERT INTO APP.FIND_AADHAAR_ATTEMPTS (UID, ENROL_ID, OPERATOR_ID, RESIDENT_NAME, CREATED_TIME) VALUES (?, ?, ?, ?, ?)";
		jdbc.update(insert, "1234", "E1", "op1", "Asha", new java.sql.Timestamp(at(2003, 5, 1)));
		jdbc.update(insert, "5678", "E2", "op1", "Ravi", new java.sql.Timestamp(at(2003, 5, 1) + 3600000));
		jdbc.update(insert, "9012", "E3", "op1", "Mina", new java.sql.Timestamp(at(2003, 5, 2)));
		ReportDAO dao = new ReportDAO();
		dao.setDataSource(TestDatabases.runtime());

		// The UID comes back behind eight X's. The day summary takes no period and groups the two
		// 1 May attempts into one day with count 2.
		assertEquals("XXXXXXXX1234", dao.getPrintAadhaarReportData(at(2003, 4, 30), at(2003, 5, 3)).get(0).getMaskedUid());
		java.util.List<PrintAadhaarDateWiseSummary> days = dao.getPrintAadhaarDateWiseSummary();
		assertEquals(2, days.size());
		assertEquals(2, days.get(0).getCount());
	}
}
