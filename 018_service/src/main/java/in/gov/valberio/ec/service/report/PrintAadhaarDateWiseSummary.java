package in.gov.valberio.ec.service.report;

import java.util.Date;

/**
 * One day of the print-Aadhaar report: how many resident copies were fetched that day.
 */
public class PrintAadhaarDateWiseSummary {

	private int serialNum;
	private Date date;
	private int count;

	public int getSerialNum() {
		return serialNum;
	}

	public void setSerialNum(int serialNum) {
		this.serialNum = serialNum;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
