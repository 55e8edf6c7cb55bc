/*
 * Drives ReportControl's end-of-day Go handler against the runtime test database with no Swing at
 * all. One packet row for operator op7 is inserted with the current time, and a ReportDAO reads
 * that same database. The control is wired to proxy-built display, view, preference and session
 * objects, and the Element maps record whatever the control sets on them. After onEODReportGo the
 * test reads the details element's "value" list and the view's extra-data "report-data" entry.
 * Every collaborator is set before Go is pressed.
 */
package in.gov.valberio.ec.ui.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import in.gov.valberio.ec.db.TestDatabases;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.onboarding.UserCredentials;
import in.gov.valberio.ec.service.report.EODDetailsSummary;
import in.gov.valberio.ec.service.report.EODReportData;
import in.gov.valberio.ec.service.report.ReportDAO;
import in.gov.valberio.ec.service.session.ISessionService;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IViewElement;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The end-of-day report generated through ReportControl from the runtime database, as the report
 * tab's Go button runs it (the view and its elements are plain maps here).
 */
public class ReportControlTest {

	/** A view element that keeps what is set on it. */
	static class Element implements IViewElement {
		/**
		 * Each set call lands in props, and get returns null for a name never set; mset and call
		 * ignore their arguments, so only plain set calls can be asserted on.
		 */
		final Map<String, Object> props = new HashMap<>();
		public IViewElement set(String name, Object value) { props.put(name, value); return this; }
		public IViewElement mset(String name, Object... values) { return this; }
		public Object get(String name) { return props.get(name); }
		public IViewElement call(String name) { return this; }
	}

	/** The named answers; String getters with one argument return that argument (a default). */
	@SuppressWarnings("unchecked")
	static <T> T stub(Class<T> type, Map<String, Object> answers) {
		// Answers are keyed by method name alone, so every overload shares one answer and
		// arguments never change it; any method returning int or another non-boolean primitive
		// must be answered in the map, since a null result cannot be unboxed.
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, args) -> {
			if (answers.containsKey(m.getName())) return answers.get(m.getName());
			// For example, a getter called with "key" returns "key", while a String method with no
			// arguments returns null.
			if (m.getReturnType() == String.class && args != null && args.length == 1) return args[0];
			return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
		});
	}

	@Test
	public void eodReportShowsTheEnrolmentsMadeToday() throws Exception {
		// A 14-digit prefix plus a 14-digit timestamp gives a 28-character id that differs for
		// runs started in different seconds.
		String eid = "55555555555555" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		// PACKET_CREATION_DATE takes epoch milliseconds taken now, so the row falls inside the
		// window set below.
		new JdbcTemplate(TestDatabases.runtime()).update("INSERT INTO APP.PACKET_SUMMARY (ENROL_ID, OPERATOR_ID,"
				+ " RESIDENT_NAME, PACKET_TYPE, STATUS, PACKET_CREATION_DATE) VALUES (?, 'op7', 'Asha', 'E', 2, ?)",
				eid, System.currentTimeMillis());
		ReportDAO dao = new ReportDAO();
		dao.setDataSource(TestDatabases.runtime());

		Map<String, IViewElement> elements = new HashMap<>();
		for (String id : new String[] {"eID_Report_EODDateFrom", "eID_Report_EODDateTo", "eID_Report_EODDateSummary", "eID_Report_EODDetails"}) {
			elements.put(id, new Element());
		}
		// From is 3,600,000 ms (one hour) before now, and To is taken after the insert, so the
		// inserted row lies between them.
		elements.get("eID_Report_EODDateFrom").set("dateValue", new Date(System.currentTimeMillis() - 3600000));
		elements.get("eID_Report_EODDateTo").set("dateValue", new Date());
		Map<String, Object> extra = new HashMap<>();
		// extra is a mutable map, so the control can store its report data there for the check at
		// the end.
		ILiteView view = stub(ILiteView.class, Map.of("getElementMap", elements, "getExtraDataMap", extra));
		UserCredentials operator = new UserCredentials();
		operator.setOperatorId("op7");

		ReportControl control = new ReportControl();
		// The display stub hands back this same view for any id passed to getView.
		control.populateOnScreenDisplay(stub(IOnScreenDisplay.class, Map.of("getView", view)));
		control.setReport(dao);
		control.setUIPreference(stub(IUIPreference.class, Map.of()));
		control.setEnrollmentService(new EnrollmentService());
		control.setSessionService(stub(ISessionService.class, Map.of("getOperatorCredentials", operator)));

		// Only the view and scaffold ids are answered; other one-argument String getters on the
		// event echo their argument.
		control.onEODReportGo(stub(ILiteEvent.class, Map.of("getViewId", "reportView", "getScaffoldId", "mainWin")));

		@SuppressWarnings("unchecked")
		List<EODDetailsSummary> shown = (List<EODDetailsSummary>) elements.get("eID_Report_EODDetails").get("value");
		// A row matches only when its enrol id equals the raw 28-character id and the resident
		// name is Asha.
		assertTrue(shown.stream().anyMatch(row -> eid.equals(row.getEnrolIdDate()) && "Asha".equals(row.getResidentName())));
		EODReportData saved = (EODReportData) extra.get("report-data");
		assertEquals("op7", saved.getOperatorId());
	}
}
