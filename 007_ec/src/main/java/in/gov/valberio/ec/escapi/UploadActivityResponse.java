/*
 * Maps an upload-status reply whose single top-level key "UploadActivity" wraps pending-upload
 * counts and the identifiers and time of the last uploaded and oldest un-uploaded packets. The
 * outer class only unwraps that level; callers read the figures through getUploadActivity().
 */
package in.gov.valberio.ec.escapi;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect(fieldVisibility = Visibility.ANY)
public class UploadActivityResponse {

	
	/**
	 * Package-private, yet still bound because field visibility is opened to Jackson;
	 * {"UploadActivity":{"PendingUploadCount":3}} fills it with a nested object whose count is 3.
	 */
	@JsonProperty(value = "UploadActivity", required=true)
	UploadActivity uploadActivity;
	public UploadActivity getUploadActivity() {
		return uploadActivity;
	}
	public void setUploadActivity(UploadActivity uploadActivity) {
		this.uploadActivity = uploadActivity;
	}
	/**
	 * Static, so Jackson can create it without an outer instance, which it cannot do for an inner
	 * class.
	 */
	@JsonAutoDetect(fieldVisibility = Visibility.ANY)
	public static class UploadActivity {
		
		/**
		 * Primitive int, as is the count for today: a value left out reads as 0, the same as a
		 * real zero count.
		 */
		@JsonProperty(value = "PendingUploadCount" , required=true)
		int pendingUploadCount;
		
		@JsonProperty(value = "PendingUploadCountForToday", required=true)
		int pendingUploadCountForToday;
		
		@JsonProperty(value = "LastUploadedPacketEid", required=true)
		String lastUploadedPacketEid;
		
		/**
		 * Kept as the raw string; no date parsing happens here.
		 */
		@JsonProperty(value = "LastUploadedPacketTime", required=true)
		String lastUploadedPacketTime;
		
		@JsonProperty(value = "OldestUnUploadedPacketEid", required=true)
		String oldestUnUploadedPacketEid;
		public int getPendingUploadCount() {
			return pendingUploadCount;
		}
		public void setPendingUploadCount(int pendingUploadCount) {
			this.pendingUploadCount = pendingUploadCount;
		}
		public int getPendingUploadCountForToday() {
			return pendingUploadCountForToday;
		}
		public void setPendingUploadCountForToday(int pendingUploadCountForToday) {
			this.pendingUploadCountForToday = pendingUploadCountForToday;
		}
		public String getLastUploadedPacketEid() {
			return lastUploadedPacketEid;
		}
		public void setLastUploadedPacketEid(String lastUploadedPacketEid) {
			this.lastUploadedPacketEid = lastUploadedPacketEid;
		}
		public String getLastUploadedPacketTime() {
			return lastUploadedPacketTime;
		}
		public void setLastUploadedPacketTime(String lastUploadedPacketTime) {
			this.lastUploadedPacketTime = lastUploadedPacketTime;
		}
		public String getOldestUnUploadedPacketEid() {
			return oldestUnUploadedPacketEid;
		}
		public void setOldestUnUploadedPacketEid(String oldestUnUploadedPacketEid) {
			this.oldestUnUploadedPacketEid = oldestUnUploadedPacketEid;
		}
	}
}
