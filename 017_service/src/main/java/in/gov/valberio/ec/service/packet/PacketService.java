/*
 * Implements IPacketService by forwarding every call: the listing and status counts go to the
 * packet review, the last-sync time goes to the server sync DAO under one fixed key, and
 * everything else goes to the packet summary DAO. The three collaborators are set through setters
 * and have no defaults, so any of them left unset makes its calls throw NullPointerException. The
 * time-window queries turn a relative window into an absolute cut-off taken from the current clock
 * at call time.
 */
package in.gov.valberio.ec.service.packet;

import in.gov.valberio.ec.service.autosyncupload.EnrolmentCreationInformation;
import in.gov.valberio.ec.service.autosyncupload.PacketSkipReason;
import in.gov.valberio.ec.service.autosyncupload.ProcessingStatus;
import in.gov.valberio.ec.service.presync.IServerSyncDAO;
import in.gov.valberio.ec.service.report.PacketStatusWiseSummary;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * IPacketService over the PACKET_SUMMARY DAO; the listing and the status counts come from the
 * packet review (the local enrolment service).
 */
public class PacketService implements IPacketService {

	/**
	 * 30 days in milliseconds, 2,592,000,000; both rejection queries subtract it from now to get
	 * their cut-off.
	 */
	private static final long REJECTION_WINDOW = TimeUnit.DAYS.toMillis(30);
	/**
	 * The key under which updateServerSyncDetails stores the time, so every upsertLastSync call
	 * writes to the same entry.
	 */
	private static final String LAST_SYNC = "LAST_SYNC";

	private IPacketSummaryDAO packetSummaryDAO;
	private IServerSyncDAO serverSyncDAO;
	private IPacketReview packetReview;

	public void setPacketSummaryDAO(IPacketSummaryDAO packetSummaryDAO) {
		this.packetSummaryDAO = packetSummaryDAO;
	}

	public void setServerSyncDAO(IServerSyncDAO serverSyncDAO) {
		this.serverSyncDAO = serverSyncDAO;
	}

	public void setPacketReview(IPacketReview packetReview) {
		this.packetReview = packetReview;
	}

	@Override
	public List<PacketData> getDataForListing(String searchKey, List<String> searchValues) {
		return packetReview.getDataForListing(searchKey, searchValues);
	}

	@Override
	public PacketStatusWiseSummary getPacketStatusWiseSummary() {
		return packetReview.getPacketStatusWiseSummary();
	}

	@Override
	public List<EnrolmentCreationInformation> getPacketStatusList() {
		return packetSummaryDAO.getPacketStatusList();
	}

	@Override
	public void updatePacketStatusForEids(List<String> enrolIds, PacketStatusType status) {
		packetSummaryDAO.updateStatus(enrolIds, status);
	}

	@Override
	public void updatePacketSummaryStatusForEids(List<String> enrolIds, PacketStatusType status) {
		packetSummaryDAO.updateUploadStatus(enrolIds, status);
	}

	@Override
	public void updatePacketSummaryProcessingStateForEids(List<String> enrolIds, ProcessingStatus processingStatus) {
		packetSummaryDAO.updateProcessingState(enrolIds, processingStatus);
	}

	@Override
	public void setAutoSyncUploadSkipped(Map<String, PacketSkipReason> packets, boolean skipped) {
		packetSummaryDAO.setAutoSyncUploadSkipped(packets, skipped);
	}

	@Override
	public void upsertLastSync(long time) {
		serverSyncDAO.updateServerSyncDetails(time, LAST_SYNC);
	}

	@Override
	public List<String> findByStatus(PacketStatusType status, long purgeTime) {
		// Turns the age into an absolute cut-off: with now at 1,000,000,000 and purgeTime 600,000,
		// packets in the status processed before 999,400,000 are returned.
		return packetSummaryDAO.findByStatusBefore(status, System.currentTimeMillis() - purgeTime);
	}

	@Override
	public List<String> findRejectedPackets(String operatorId) {
		// The cut-off moves with the clock, so the same operator can get fewer packets on a later
		// call as rejections pass 30 days.
		return packetSummaryDAO.findByOperatorAndStatusSince(operatorId, PacketStatusType.REJECTED,
				System.currentTimeMillis() - REJECTION_WINDOW);
	}

	@Override
	public List<Map<String, String>> getQcRejectedPackets(String operatorId) {
		// Uses the same 30-day cut-off as findRejectedPackets, so both lists cover the same
		// period.
		return packetSummaryDAO.getSubRejectReasons(operatorId, System.currentTimeMillis() - REJECTION_WINDOW);
	}

	@Override
	public List<Map<String, String>> getUploadedPacketsCountByDate() {
		return packetSummaryDAO.getUploadedPacketsCountByDate();
	}
}
