package in.gov.valberio.ec.service.packet;

import in.gov.valberio.ec.service.autosyncupload.EnrolmentCreationInformation;
import in.gov.valberio.ec.service.autosyncupload.PacketSkipReason;
import in.gov.valberio.ec.service.autosyncupload.ProcessingStatus;

import java.util.List;
import java.util.Map;

/**
 * The PACKET_SUMMARY table of the runtime database (one row per enrolment packet): the status
 * updates that the packet status updater applies and the lists the screens read.
 */
public interface IPacketSummaryDAO {

	/**
	 * Records a saved packet (its enrolment id, type, resident, operator, supervisor, introducer,
	 * appointment, NRI flag and status) with its mobile number and creation time.
	 */
	void insert(PacketData packet, String mobile, long creationTime);

	/**
	 * Every packet not deleted, with its creation time.
	 */
	List<EnrolmentCreationInformation> getPacketStatusList();

	void updateStatus(List<String> enrolIds, PacketStatusType status);

	/**
	 * Marks the packets uploaded when the status is UPLOADED; other statuses leave the flag.
	 */
	void updateUploadStatus(List<String> enrolIds, PacketStatusType status);

	void updateProcessingState(List<String> enrolIds, ProcessingStatus processingStatus);

	/**
	 * Sets or clears the skipped flag and the reason of each packet.
	 */
	void setAutoSyncUploadSkipped(Map<String, PacketSkipReason> packets, boolean skipped);

	/**
	 * The packets in the status whose last processing (or creation) lies before the given time,
	 * milliseconds since the epoch.
	 */
	List<String> findByStatusBefore(PacketStatusType status, long before);

	/**
	 * The operator's packets in the status processed (or made) since the given time.
	 */
	List<String> findByOperatorAndStatusSince(String operatorId, PacketStatusType status, long since);

	/**
	 * The operator's rejected packets since the given time that carry sub-reject reasons, each as
	 * a map of ENROL_ID and SUB_REJECT_REASON_DESC.
	 */
	List<Map<String, String>> getSubRejectReasons(String operatorId, long since);

	/**
	 * The uploaded packets per day of their enrolment number: key "1" the yyyyMMdd, key "2" the
	 * count, oldest day first.
	 */
	List<Map<String, String>> getUploadedPacketsCountByDate();
}
