package in.gov.valberio.ec.service.report;

/**
 * One day of the date-wise summary of the EOD, BE and BE summary reports.
 */
public class EODDateSummary {

	private int serialNum;
	private String enrolmentDate;
	private int enrolCount;
	private int updateCount;
	private int missingFingerCount;
	private int missingIrisCount;

	public int getSerialNum() {
		return serialNum;
	}

	public void setSerialNum(int serialNum) {
		this.serialNum = serialNum;
	}

	/**
	 * dd/MM/yyyy.
	 */
	public String getEnrolmentDate() {
		return enrolmentDate;
	}

	public void setEnrolmentDate(String enrolmentDate) {
		this.enrolmentDate = enrolmentDate;
	}

	public int getEnrolCount() {
		return enrolCount;
	}

	public int getUpdateCount() {
		return updateCount;
	}

	public int getTotalCount() {
		return enrolCount + updateCount;
	}

	public int getMissingFingerCount() {
		return missingFingerCount;
	}

	public int getMissingIrisCount() {
		return missingIrisCount;
	}

	/**
	 * Counts one packet of the day: type "E" as new, any other as update.
	 */
	void add(EODDetailsSummary row) {
		if ("E".equalsIgnoreCase(row.getType())) {
			enrolCount++;
		} else {
			updateCount++;
		}
		missingFingerCount += row.getMissingFingerCount();
		missingIrisCount += row.getMissingIrisCount();
	}
}
