package in.gov.valberio.ec.service.report;

/**
 * Counts over the station's packets for the limits shown to the operator. A packet is
 * un-uploaded while it is approved or synced and not yet uploaded.
 */
public interface IEodReportSearch {

	int getUnUploadedPacketsCount();

	/**
	 * Whole days since the oldest un-uploaded packet was made; 0 when there is none.
	 */
	long getDaysOfOldestUnUploadedPacket();

	/**
	 * The packets made on the given day, yyyyMMdd.
	 */
	int getCountOfEnrolmentsAsOn(String date);
}
