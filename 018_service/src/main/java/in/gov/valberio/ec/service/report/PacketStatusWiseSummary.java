package in.gov.valberio.ec.service.report;

/**
 * The station's packet counts by status, as the local enrolment service reports them. The
 * un-uploaded count is set by the screen that shows it.
 */
public class PacketStatusWiseSummary {

	private int approvedCount;
	private int syncedCount;
	private int uploadedCount;
	private int rejectedCount;
	private int skippedCount;
	private int unUploadedCount;

	public int getApprovedCount() {
		return approvedCount;
	}

	public void setApprovedCount(int approvedCount) {
		this.approvedCount = approvedCount;
	}

	public int getSyncedCount() {
		return syncedCount;
	}

	public void setSyncedCount(int syncedCount) {
		this.syncedCount = syncedCount;
	}

	public int getUploadedCount() {
		return uploadedCount;
	}

	public void setUploadedCount(int uploadedCount) {
		this.uploadedCount = uploadedCount;
	}

	public int getRejectedCount() {
		return rejectedCount;
	}

	public void setRejectedCount(int rejectedCount) {
		this.rejectedCount = rejectedCount;
	}

	public int getSkippedCount() {
		return skippedCount;
	}

	public void setSkippedCount(int skippedCount) {
		this.skippedCount = skippedCount;
	}

	public int getUnUploadedCount() {
		return unUploadedCount;
	}

	public void setUnUploadedCount(int unUploadedCount) {
		this.unUploadedCount = unUploadedCount;
	}
}
