package in.gov.valberio.ec.service.report;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The data of one EOD, BE or BE summary report: the station stamp, the date-wise summary, the
 * packet rows and (BE summary) the per-user lines. Setting the rows rebuilds the date-wise summary
 * from them.
 */
public class EODReportData {

	private String registrarId;
	private String enrolmentAgencyId;
	private String stationId;
	private String operatorId;
	private String clientVersion;
	private List<EODDateSummary> datewiseSummary = new ArrayList<EODDateSummary>();
	private List<EODDetailsSummary> detailsSummary = new ArrayList<EODDetailsSummary>();
	private List<SupervisorBeSummaryReport> operatorBeSummaryReport = new ArrayList<SupervisorBeSummaryReport>();

	public String getRegistrarId() {
		return registrarId;
	}

	public void setRegistrarId(String registrarId) {
		this.registrarId = registrarId;
	}

	public String getEnrolmentAgencyId() {
		return enrolmentAgencyId;
	}

	public void setEnrolmentAgencyId(String enrolmentAgencyId) {
		this.enrolmentAgencyId = enrolmentAgencyId;
	}

	public String getStationId() {
		return stationId;
	}

	public void setStationId(String stationId) {
		this.stationId = stationId;
	}

	public String getOperatorId() {
		return operatorId;
	}

	public void setOperatorId(String operatorId) {
		this.operatorId = operatorId;
	}

	public String getClientVersion() {
		return clientVersion;
	}

	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}

	public List<EODDateSummary> getDatewiseSummary() {
		return datewiseSummary;
	}

	public List<EODDetailsSummary> getDetailsSummary() {
		return detailsSummary;
	}

	/**
	 * Takes the rows and groups them by the date of their enrolment number (the yyyyMMdd that
	 * follows its first 14 characters), in the order of the rows. A row whose number carries no
	 * date is counted under its own text.
	 */
	public void setDetailsSummary(List<EODDetailsSummary> detailsSummary) {
		this.detailsSummary = detailsSummary;
		datewiseSummary = new ArrayList<EODDateSummary>();
		Map<String, EODDateSummary> byDate = new LinkedHashMap<String, EODDateSummary>();
		for (EODDetailsSummary row : detailsSummary) {
			String date = enrolmentDate(row.getEnrolIdDate());
			EODDateSummary day = byDate.get(date);
			if (day == null) {
				day = new EODDateSummary();
				day.setSerialNum(byDate.size() + 1);
				day.setEnrolmentDate(date);
				byDate.put(date, day);
				datewiseSummary.add(day);
			}
			day.add(row);
		}
	}

	private static String enrolmentDate(String enrolId) {
		if (enrolId == null || enrolId.length() < 22) {
			return String.valueOf(enrolId);
		}
		String ymd = enrolId.substring(14, 22);
		return ymd.substring(6, 8) + "/" + ymd.substring(4, 6) + "/" + ymd.substring(0, 4);
	}

	public List<SupervisorBeSummaryReport> getOperatorBeSummaryReport() {
		return operatorBeSummaryReport;
	}

	public void setOperatorBeSummaryReport(List<SupervisorBeSummaryReport> operatorBeSummaryReport) {
		this.operatorBeSummaryReport = operatorBeSummaryReport;
	}
}
