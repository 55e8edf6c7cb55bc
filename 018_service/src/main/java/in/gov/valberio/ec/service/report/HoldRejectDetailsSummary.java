/*
 * Holds one integrity-failed packet as ReportDAO maps it: serial number, enrolment number,
 * resident name, mobile and status, which the report template reads through the getters.
 */
package in.gov.valberio.ec.service.report;

import in.gov.valberio.ec.service.packet.PacketStatusType;

/**
 * One packet row of the integrity-failed report.
 */
public class HoldRejectDetailsSummary {

	/**
	 * Numbered from 1 in query order, that is by packet creation time.
	 */
	private int serialNum;
	private String enrolIdDate;
	private String name;
	private String address;
	private String mobile;
	/**
	 * Set from PacketStatusType.fromIntValue; rows of the integrity-failed query carry the
	 * integrity-failed status.
	 */
	private PacketStatusType status;

	public int getSerialNum() {
		return serialNum;
	}

	public void setSerialNum(int serialNum) {
		this.serialNum = serialNum;
	}

	public String getEnrolIdDate() {
		return enrolIdDate;
	}

	public void setEnrolIdDate(String enrolIdDate) {
		this.enrolIdDate = enrolIdDate;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public PacketStatusType getStatus() {
		return status;
	}

	public void setStatus(PacketStatusType status) {
		this.status = status;
	}
}
