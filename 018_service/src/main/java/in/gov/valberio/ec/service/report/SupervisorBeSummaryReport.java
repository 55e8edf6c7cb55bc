package in.gov.valberio.ec.service.report;

/**
 * One user's line of the BE summary report: the packets the user made in the period and how many
 * of them carry a biometric exception. The report shows the user as operator.
 */
public class SupervisorBeSummaryReport {

	private String supervisorId;
	private String supervisorName;
	private int toatlCount;
	private int beCount;

	public String getSupervisorId() {
		return supervisorId;
	}

	public void setSupervisorId(String supervisorId) {
		this.supervisorId = supervisorId;
	}

	public String getSupervisorName() {
		return supervisorName;
	}

	public void setSupervisorName(String supervisorName) {
		this.supervisorName = supervisorName;
	}

	public String getOperatorId() {
		return supervisorId;
	}

	public String getOperatorName() {
		return supervisorName;
	}

	public int getToatlCount() {
		return toatlCount;
	}

	public void setToatlCount(int toatlCount) {
		this.toatlCount = toatlCount;
	}

	public int getBeCount() {
		return beCount;
	}

	public void setBeCount(int beCount) {
		this.beCount = beCount;
	}
}
