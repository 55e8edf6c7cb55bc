/*
 * Handles the enrolment-details screen's two events: selecting it from the toolbar and pressing
 * refresh. Selection passes three gates in order: the unsaved-changes tracker, the verification
 * guard, and, for universal-client transactions only, a valid operator token. It then sets the
 * screen header and refreshes. A refresh first loads the status summary, deriving the un-uploaded
 * count, and then loads the packet list filtered by the query text and the selected option. All
 * widget access goes through the view's element map using the shared identifiers.
 */
package in.gov.valberio.ec.ui.vrol;

import in.gov.valberio.ec.oauthapi.token.TokenManager;
import in.gov.valberio.ec.service.packet.IPacketService;
import in.gov.valberio.ec.service.packet.IPacketSummaryDAO;
import in.gov.valberio.ec.service.packet.PacketData;
import in.gov.valberio.ec.service.presync.IPreSyncPreference;
import in.gov.valberio.ec.service.report.IEodReportSearch;
import in.gov.valberio.ec.service.report.PacketStatusWiseSummary;
import in.gov.valberio.ec.service.verification.VerificationService;
import in.gov.valberio.ec.ui.main.UnsavedTracker;
import in.gov.valberio.ec.ui.shared.VerificationGuard;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysMainWin;
import in.gov.valberio.litef.devapi.EventHandler;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IOnScreenDisplayAware;
import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements controller logic for view enrolment detail action.
 *              
 */
public class ViewEnrolmentDetailsControl implements IOnScreenDisplayAware, IViewEnrolmentDetailsConstants {

    // ##############################################
    // Static data
    // ##############################################

    private static final Logger LOGGER  = LoggerFactory.getLogger(ViewEnrolmentDetailsControl.class);
    
    // ##############################################
    // Injectables
    // ##############################################

    private IOnScreenDisplay                osd;
    /**
     * Injected through setters and used without null checks, so every collaborator must be set
     * before any handler runs.
     */
    private UnsavedTracker                  tracker;
    private IPacketService					packetService;
    private IPacketSummaryDAO				packetSummaryDAO;
    private IPreSyncPreference			    preSyncPref;
    private IEodReportSearch				eodReportSearch;
    private VerificationGuard				verificationGuard;
    private TokenManager                     opTokenManager;

    public void setOpTokenManager(TokenManager opTokenManager) {
        this.opTokenManager = opTokenManager;
    }
    
	@Override
    public void populateOnScreenDisplay(IOnScreenDisplay osd) {
        this.osd = osd;
    }

	public void setPacketService(IPacketService packetService) {
        this.packetService = packetService;
    }
    
	public void setUnsavedTracker(UnsavedTracker tracker) {
		this.tracker = tracker;
	}

	public final void setPacketSummaryDAO(IPacketSummaryDAO packetSummaryDAO) {
        this.packetSummaryDAO = packetSummaryDAO;
    }

	public final void setPreSyncPreference(IPreSyncPreference preSyncPref) {
		this.preSyncPref = preSyncPref;
	}

	public void setEodReportSearch(IEodReportSearch eodReportSearch) {
		this.eodReportSearch = eodReportSearch;
	}
	
	public void setVerificationGuard(VerificationGuard verificationGuard) {
		this.verificationGuard = verificationGuard;
	}
	
	// ##############################################
    // Event handlers
    // ##############################################
    
	@EventHandler(name = HID_VROL_TOOLBUT_SEL, method = "actionPerformed")
	public void onViewEnrollmentDetailsSelect(ILiteEvent evt) {

		// A false result means the switch to this screen was refused, so nothing else happens.
		if (!tracker.selectOther(evt))
			return;

		// Verification
		if (!verificationGuard.verifyOnStartUp(VerificationService.Type.ViewEnrolmentDetails, evt)) {
			return;
		}
		// The token check applies only to universal-client transactions; other transactions
		// proceed without a valid operator token.
		if(opTokenManager.isUniversalClientTransaction() && !opTokenManager.isValid()) {
			LOGGER.info("Operator not logged in");
			// The event source is cast to a Component so the warning dialog has a parent; the
			// screen is not refreshed.
			L10nOptionPaneBuilder.getInstance().showWarningUC("Operator needs to be logged in for status check", (Component)evt.getEvent().getSource());
			return;
		}
		
		// The event's scaffold id is combined with the view name to address the scaffold whose
		// header label is changed.
		String scafId = osd.recompose(evt.getScaffoldId(), "viewEnrollmentDetailsView");
		osd.getScaffold(scafId).getElementMap().get("hID_MainWin_Header").set("text", LabelKeysMainWin.VIEW_ENROLLMENT_DETAILS);
    	
		// The view to refresh is the one attached to the scaffold the event came from, not the
		// recomposed one.
		refreshEnrollmentDetails(osd.getView(osd.getScaffold(evt.getScaffoldId()).getViewId()));

	}
	
	@EventHandler(name = HID_VROL_REFRESH, method = "actionPerformed")
    public void onRefreshEnrollmentDetails(ILiteEvent evt) {
    	// A refresh event carries its own view id, so no scaffold lookup is needed here.
    	refreshEnrollmentDetails(osd.getView(evt.getViewId()));
    }
	

	// ##############################################
    // Private methods
    // ##############################################
	
	private void refreshEnrollmentDetails(ILiteView view) {
		Map<String, IViewElement> elementMap = view.getElementMap();
  		
  		// Resetting packet status summary
  		elementMap.get(EID_VROL_PACKET_STATUS_SUMMARY).set("value", new ArrayList<PacketStatusWiseSummary>());
  		
  		PacketStatusWiseSummary statusSummary = packetService.getPacketStatusWiseSummary();
  				
  		// Un-uploaded means approved plus synced, so 3 approved and 4 synced gives 7.
  		int unUploadedCount = statusSummary.getApprovedCount()+statusSummary.getSyncedCount();
  		statusSummary.setUnUploadedCount(unUploadedCount);
  		
  		elementMap.get(EID_VROL_PACKET_STATUS_SUMMARY).set("value", Collections.singletonList(statusSummary));
  		
		showPacketDataList(elementMap); 
		
	}
	
	private void showPacketDataList(Map<String, IViewElement> elementMap) {

    	
    	String queryStr = ((String)elementMap.get(EID_VROL_LIST_QUERYSTR).get("text")).trim().toLowerCase();
    	
    	boolean residentOpt = (Boolean)elementMap.get(EID_VROL_LIST_OPT_RESIDENT).get("isSelected");
    	boolean statusOpt   = (Boolean)elementMap.get(EID_VROL_LIST_OPT_STATUS).get("isSelected");
    	boolean skippedOpt	= (Boolean)elementMap.get(EID_VROL_LIST_OPT_SKIPPED).get("isSelected");
    	
    	// The list is emptied before querying, so the old rows disappear first.
    	elementMap.get(EID_VROL_PKTLIST).set("value", new ArrayList<PacketData>());
    	
    	List<PacketData> packetDataList = new ArrayList<PacketData>();
    	
    	String searchKey = null;
    	// A fresh mutable list is needed because the branches below add to it.
    	List<String> searchValues = new ArrayList<String>(Collections.EMPTY_LIST);
    	// With an empty query, only the skipped option sets a key ("IsSkipped") and no values are
    	// passed. With text, resident name or status becomes the key and the text its single
    	// value. Text with skipped selected leaves the key null and ignores the text.
    	if(queryStr.isEmpty()){
    		if(skippedOpt) {
    			searchKey = "IsSkipped";
    		} 
    	} else if(residentOpt) {
    		searchKey = "ResidentName";
    		searchValues.add(queryStr);	
    	} else if(statusOpt) {
    		searchKey = "Status";
    		searchValues.add(queryStr);
    	}
    	packetDataList = packetService.getDataForListing(searchKey, searchValues);
    	
    	elementMap.get(EID_VROL_PKTLIST).set("value", packetDataList);
    	
    }
	
	/**
	 * Builds an HTML warning from two checks: the share of the un-uploaded limit that is used, and
	 * the age of the oldest un-uploaded packet against the allowed age.
	 */
	private void updateNotificationInfo(Map<String, IViewElement> elementMap, int unUploadedCount) {
		String notificationMessage="<html><br>";
		
		// Integer percentage: 80 un-uploaded with a limit of 100 gives 80, which passes the 75
		// threshold. A limit of 0 throws ArithmeticException.
		int unUploadedPacketsPercentage = (unUploadedCount*100)/preSyncPref.getMaxUnuploadedPackets();
		if(unUploadedPacketsPercentage>75) {
			notificationMessage+="Total un-uploaded packet has reached "+unUploadedPacketsPercentage+"% of max allowed limit.<br>";
		}
		// Drops the last character of the configured value and parses the rest as days. A value
		// made of the digits 45 and one trailing character gives 45, and a value with fewer than
		// two characters fails.
		long maxAllowedDays = Long.parseLong(preSyncPref.getMaxUnuploadedDateAllowed().substring(0, preSyncPref.getMaxUnuploadedDateAllowed().length()-1));
		long daysOfOldestUnUploadedPacket = eodReportSearch.getDaysOfOldestUnUploadedPacket();
		// The warning starts beyond 75% of the allowed age: with 45 allowed days the threshold is
		// 33.75, so a packet 34 days old triggers it.
		if(daysOfOldestUnUploadedPacket>maxAllowedDays*0.75) {
			notificationMessage+="This client has un-uploaded packets older than "+daysOfOldestUnUploadedPacket+" days of max allowed "
										+maxAllowedDays+" days.";
		}
		// Closing the html wrapper makes the label render the <br> tags as line breaks.
		notificationMessage += "</html>";
		
		elementMap.get(EID_VROL_NOTIFICATION).set("text", notificationMessage);

	}
}
