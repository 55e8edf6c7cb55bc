package in.gov.valberio.ec.service.packet;

import in.gov.valberio.ec.service.report.PacketStatusWiseSummary;

import java.util.List;

/**
 * The packet list and the status counts that the enrolment details screen shows.
 */
public interface IPacketReview {

	/**
	 * searchKey is null (all), "ResidentName", "Status" or "IsSkipped", matched against
	 * searchValues.
	 */
	List<PacketData> getDataForListing(String searchKey, List<String> searchValues);

	PacketStatusWiseSummary getPacketStatusWiseSummary();
}
