package in.gov.valberio.ec.service.report;

import in.gov.valberio.ec.service.findaadhaar.FindAadhaarAttempt;
import in.gov.valberio.ec.service.packet.EnrolSummary;
import in.gov.valberio.ec.service.packet.UenrolSummary;

import java.util.Date;
import java.util.List;

/**
 * The report queries of the runtime database (APP.PACKET_SUMMARY and APP.FIND_AADHAAR_ATTEMPTS).
 * Periods take the packet creation time; both ends are included.
 */
public interface IReportDAO {

	/**
	 * Every packet made in the period.
	 */
	EODReportData loadEODReport(Date from, Date to);

	/**
	 * The packets of the period that carry a biometric exception, of one operator or of all when
	 * userId is "ALL".
	 */
	EODReportData loadBEEODReport(Date from, Date to, String userId);

	/**
	 * Every packet of the period, with one summary line per given user: the user's packets and
	 * those with a biometric exception.
	 */
	EODReportData loadBEEODReportSummary(Date from, Date to, List<SupervisorBeSummaryReport> users);

	/**
	 * The integrity-failed packets of the period (milliseconds since the epoch), those already
	 * marked re-enrolled or those not yet marked.
	 */
	HoldRejectReportData loadIntegrityFailedReport(long from, long to, boolean reEnrolled);

	void updateReEnrolledStatusPktStatus(String enrolId);

	/**
	 * The printed resident copies of the period (milliseconds since the epoch), oldest first. The
	 * period is kept for getPrintAadhaarDateWiseSummary.
	 */
	List<FindAadhaarAttempt> getPrintAadhaarReportData(long from, long to);

	/**
	 * The day-by-day count of the period of the last getPrintAadhaarReportData call.
	 */
	List<PrintAadhaarDateWiseSummary> getPrintAadhaarDateWiseSummary();

	/**
	 * Null when the packet is unknown or has no exception recorded.
	 */
	EnrolSummary getBioException(String enrolId);

	UenrolSummary getBioExceptionForEnrolment(String enrolId);
}
