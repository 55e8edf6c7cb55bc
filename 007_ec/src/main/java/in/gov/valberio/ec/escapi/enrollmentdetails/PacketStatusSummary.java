/*
 * Holds per-status packet counts (approved, synced, uploaded, rejected, skipped) read from a JSON
 * reply with PascalCase keys.
 */
package in.gov.valberio.ec.escapi.enrollmentdetails;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PacketStatusSummary {

	/**
	 * Integer wrappers: a count that was never read is null rather than 0, so a caller unboxing it
	 * into an int gets a NullPointerException.
	 */
	@JsonProperty(value = "ApprovedCount", required = true)
	private Integer approvedCount;
	
	@JsonProperty(value = "SyncedCount", required = true)
	private Integer syncedCount;
	
	@JsonProperty(value = "UploadedCount", required = true)
	private Integer uploadedCount;
	
	@JsonProperty(value = "RejectedCount", required = true)
	private Integer rejectedCount;

	@JsonProperty(value = "SkippedCount", required = true)
	private Integer skippedCount;

	public Integer getApprovedCount() {
		return approvedCount;
	}

	public void setApprovedCount(Integer approvedCount) {
		this.approvedCount = approvedCount;
	}

	public Integer getSyncedCount() {
		return syncedCount;
	}

	public void setSyncedCount(Integer syncedCount) {
		this.syncedCount = syncedCount;
	}

	public Integer getUploadedCount() {
		return uploadedCount;
	}

	public void setUploadedCount(Integer uploadedCount) {
		this.uploadedCount = uploadedCount;
	}

	public Integer getRejectedCount() {
		return rejectedCount;
	}

	public void setRejectedCount(Integer rejectedCount) {
		this.rejectedCount = rejectedCount;
	}

	public Integer getSkippedCount() {
		return skippedCount;
	}

	public void setSkippedCount(Integer skippedCount) {
		this.skippedCount = skippedCount;
	}
	
	
}
