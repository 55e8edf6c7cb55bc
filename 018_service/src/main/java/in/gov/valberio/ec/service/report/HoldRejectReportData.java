/*
 * Wraps the rows of the integrity-failed report so the template can reach them as
 * $report.detailsSummary; the setter keeps a reference to the caller's list.
 */
package in.gov.valberio.ec.service.report;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the integrity-failed report.
 */
public class HoldRejectReportData {

	private List<HoldRejectDetailsSummary> detailsSummary = new ArrayList<HoldRejectDetailsSummary>();

	public List<HoldRejectDetailsSummary> getDetailsSummary() {
		return detailsSummary;
	}

	public void setDetailsSummary(List<HoldRejectDetailsSummary> detailsSummary) {
		this.detailsSummary = detailsSummary;
	}
}
