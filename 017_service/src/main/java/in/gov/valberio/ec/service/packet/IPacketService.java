package in.gov.valberio.ec.service.packet;

import in.gov.valberio.ec.service.autosyncupload.EnrolmentCreationInformation;
import in.gov.valberio.ec.service.autosyncupload.PacketSkipReason;
import in.gov.valberio.ec.service.autosyncupload.ProcessingStatus;

import java.util.List;
import java.util.Map;

/**
 * The station's packets: the listing and counts of the screens, and the status updates that the
 * packet status updater writes to PACKET_SUMMARY.
 */
public interface IPacketService extends IPacketReview {

	List<EnrolmentCreationInformation> getPacketStatusList();

	void updatePacketStatusForEids(List<String> enrolIds, PacketStatusType status);

	void updatePacketSummaryStatusForEids(List<String> enrolIds, PacketStatusType status);

	void updatePacketSummaryProcessingStateForEids(List<String> enrolIds, ProcessingStatus processingStatus);

	void setAutoSyncUploadSkipped(Map<String, PacketSkipReason> packets, boolean skipped);

	/**
	 * Records the time of the last packet status sync (LAST_SYNC).
	 */
	void upsertLastSync(long time);

	/**
	 * The packets in the status that were last processed longer than purgeTime milliseconds ago.
	 */
	List<String> findByStatus(PacketStatusType status, long purgeTime);

	/**
	 * The operator's packets rejected in the past 30 days.
	 */
	List<String> findRejectedPackets(String operatorId);

	/**
	 * The operator's packets rejected in the past 30 days on document checks, each with its
	 * SUB_REJECT_REASON_DESC.
	 */
	List<Map<String, String>> getQcRejectedPackets(String operatorId);

	/**
	 * Uploaded packets per day: key "1" the yyyyMMdd, key "2" the count.
	 */
	List<Map<String, String>> getUploadedPacketsCountByDate();
}
