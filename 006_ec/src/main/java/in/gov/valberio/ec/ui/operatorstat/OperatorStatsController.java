/*
 * Fills the two HTML labels of OperatorStatsViewPeer with text built from the session, packet,
 * report and pre-sync services. The constructor copies those services from the peer's fields and
 * calls initView right away. The peer must therefore have its services injected and its labels
 * created before this is constructed; OperatorStatsViewPeer does so at the end of prepareImpl.
 * Both texts are computed once, at construction.
 */
package in.gov.valberio.ec.ui.operatorstat;

import in.gov.valberio.ec.service.packet.IPacketService;
import in.gov.valberio.ec.service.presync.IPreSyncPreference;
import in.gov.valberio.ec.service.report.IEodReportSearch;
import in.gov.valberio.ec.service.session.ISessionService;
import in.gov.valberio.ec.ui.ControllerBase;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class OperatorStatsController extends ControllerBase {

	private final ISessionService sessionService;
	private final IPacketService packetService;
	private final IEodReportSearch eodReportSearch;
	private final IPreSyncPreference preSyncPref;

	private final OperatorStatsViewPeer viewPeer;

	public OperatorStatsController(OperatorStatsViewPeer viewPeer) {
		super(viewPeer.getView());
		this.sessionService = viewPeer.sessionService;
		this.packetService = viewPeer.packetService;
		this.eodReportSearch = viewPeer.eodReportSearch;
		this.preSyncPref = viewPeer.preSyncPref;
		this.viewPeer = viewPeer;
		initView();
	}

	private void initView() {
		viewPeer.stationInfo.setText(showStationInfo());
		viewPeer.packetRejectionSummary.setText(showPacketStatsForOperator());		
	}

	private String showStationInfo() {
		StringBuilder message = new StringBuilder("<html><font size=4><ol>");

		// Today's date is passed as an eight-digit yyyyMMdd string.
		int packetsAsOfToday = eodReportSearch.getCountOfEnrolmentsAsOn(
				new SimpleDateFormat("yyyyMMdd").format(new Date()));
		final int maxPacketsPerDay = preSyncPref.getMaxPacketsPerDay();
		// The count and the limit are shown together only when both are positive. With a positive
		// limit but no enrolments, only the limit is shown; with no positive limit, neither item
		// appears.
		if(packetsAsOfToday > 0 && maxPacketsPerDay > 0)
			message.append("<li>Total enrolments done today is ").append(packetsAsOfToday)
			.append(" and max allowed is ").append(maxPacketsPerDay);
		else if(maxPacketsPerDay > 0) {
			message.append("<li>This client\'s daily packet limit is ").append(maxPacketsPerDay).append(".");
		}
		// Zero remaining days means the sync is due today, a negative value means it is overdue,
		// and a positive value means days are left; for example, -3 produces "overdue by 3
		// day(s)".
		if(sessionService.getSessionRemainingValidityInDays() ==0) {
			message.append("<li>Operator have to sync today. Your last sync was done on ").append(sessionService.getStartTime());
		} else if(sessionService.getSessionRemainingValidityInDays() < 0) {
			// Math.abs shows a negative remaining validity as the number of days overdue.
			message.append("<li>Operator sync is overdue by "+Math.abs(sessionService.getSessionRemainingValidityInDays())+" day(s). Operator last sync was done on "+sessionService.getStartTime());
		} else {
			message.append("<li>Operator have "+Math.abs(sessionService.getSessionRemainingValidityInDays())+" day(s) left to sync. Operator last sync was done on "+sessionService.getStartTime());
		}
		message.append("<li>Total number of un-uploaded packets in station is ").append(eodReportSearch.getUnUploadedPacketsCount());
		
		message.append("</ol></font></html>");

		return message.toString();
	}

	private String showPacketStatsForOperator() {
		// Both the rejected list and the quality-check list are fetched for the logged-in
		// operator's id; only the size of the first one is used.
		final String operatorId = sessionService.getOperatorCredentials().getOperatorId();
		StringBuilder message = new StringBuilder("<html><font size=4>");
		int rejectedPacketSize = packetService.findRejectedPackets(operatorId).size();
		List<Map<String, String>> qcRejectedPackets = packetService.getQcRejectedPackets(operatorId);
		List<String> packetSummaryDetails = getPacketSummaryDetails(qcRejectedPackets);
		
		message.append("&nbsp &nbsp Total number of packets rejected in past 30 days: ")
				.append(rejectedPacketSize)
				.append("<br><br>");
		message.append("&nbsp &nbsp Number of document based rejections: ")
				.append(qcRejectedPackets.size())
				.append("<br><br>");
		
		// The reasons heading and list are left out when no reason was counted, for example when
		// there are no quality-check rejections.
		if(!packetSummaryDetails.isEmpty()) {
			message.append("<b>&nbsp &nbsp &nbsp &nbsp Common document based rejection reasons:</b><br><ol>");
			packetSummaryDetails.forEach(detail -> message.append("<li>")
										 .append(detail)
										 .append("</li>"));
			

			
			message.append("</ol>");
		} 

		return message.append("</font></html>").toString();
	}

	/**
	 * Each non-null map must carry SUB_REJECT_REASON_DESC. Its value is split on commas, trimmed
	 * and counted, and the three most frequent reasons come back, most frequent first. For
	 * example, "A, B" and "B" give B=2 and A=1, returning [B, A]. Null maps are skipped, and ties
	 * follow HashMap iteration, so their order is not fixed.
	 */
	private List<String> getPacketSummaryDetails(List<Map<String, String>> packetStatusList) {
		Map<String, Integer> descMap = new HashMap<>();

		for (Map<String, String> packetStatus : packetStatusList) {
			if(packetStatus != null){
				String[] descriptions = packetStatus.get("SUB_REJECT_REASON_DESC").split(",");
				Arrays.stream(descriptions)
							.map(String::trim)
							.forEach(desc -> {descMap.put(desc, descMap.getOrDefault(desc, 0) + 1);});
			}
		}
	   
		return   descMap.entrySet().stream()
				   					.sorted(Collections.reverseOrder(Map.Entry.comparingByValue()))
				   					.limit(3)
				   					.map(Map.Entry::getKey)
				   					.collect(Collectors.toList());	   
	}

}
