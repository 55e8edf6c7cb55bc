package in.gov.valberio.ec.service.packet;

import in.gov.valberio.ec.service.autosyncupload.SyncUploadStatus;

/**
 * Reads what the enrol service client reports about an uploaded packet.
 */
public interface IPacketStatusReader {

	/**
	 * The packet's upload status; only reports changed after lastCheckTime (milliseconds since
	 * the epoch) are read.
	 */
	SyncUploadStatus getStatus(String eid, long lastCheckTime);
}
