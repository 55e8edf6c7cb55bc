/*
 * Drives the report screen. Handlers bound by @EventHandler names fill default date ranges and
 * generate EOD, BE, BE summary, integrity-failed and PA reports, mostly from the report DAO and on
 * the universal-client path from a gRPC call. They can then save a report as HTML or CSV inside a
 * password-protected zip. Generate handlers check the range, load data, stamp it with station and
 * operator details and store it in the view's extra-data map under the KEY_ constants, plus
 * "fromDate" and "toDate". Save handlers read it back from there, so a report must be generated in
 * the same view before it can be saved. Collaborators arrive through setters and must be set
 * before events fire.
 */
package in.gov.valberio.ec.ui.report;

import in.gov.valberio.ec.grpc.GrpcService;
import in.gov.valberio.ec.icas.preference.TimeInterval;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.icas.util.ApplicationVersion;
import in.gov.valberio.ec.protobuf.UcDemographicServiceProto;
import in.gov.valberio.ec.service.enrol.ECMPDateFormatHelper;
import in.gov.valberio.ec.service.enrol.ECMPDateFormats;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.findaadhaar.FindAadhaarAttempt;
import in.gov.valberio.ec.service.onboarding.IOnboardingService;
import in.gov.valberio.ec.service.onboarding.UserCredentials;
import in.gov.valberio.ec.service.packet.EnrolSummary;
import in.gov.valberio.ec.service.packet.PacketStatusType;
import in.gov.valberio.ec.service.packet.UenrolSummary;
import in.gov.valberio.ec.service.presync.IServerSyncDAO;
import in.gov.valberio.ec.service.registration.IRegistrationService;
import in.gov.valberio.ec.service.report.CsvReportWriter;
import in.gov.valberio.ec.service.report.EODDetailsSummary;
import in.gov.valberio.ec.service.report.EODReportData;
import in.gov.valberio.ec.service.report.HoldRejectDetailsSummary;
import in.gov.valberio.ec.service.report.HoldRejectReportData;
import in.gov.valberio.ec.service.report.IReportDAO;
import in.gov.valberio.ec.service.report.PrintAadhaarDateWiseSummary;
import in.gov.valberio.ec.service.report.SupervisorBeSummaryReport;
import in.gov.valberio.ec.service.report.VelocityHelper;
import in.gov.valberio.ec.service.session.ISessionService;
import in.gov.valberio.ec.telemetry.TelemetryService;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.main.UnsavedTracker;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysMainWin;
import in.gov.valberio.ec.ui.shared.l10n.MsgKeysReport;
import in.gov.valberio.ec.util.ProtectedZipUtil;
import in.gov.valberio.litef.devapi.EventHandler;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.devapi.ILiteScaffold;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IOnScreenDisplayAware;
import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.litef.devapi.IVisualExecutionContext;
import in.gov.valberio.litef.widgets.TabbedPaneElement;
import in.gov.valberio.qssitv.model.BiometricPosition;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;

import java.awt.Component;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements IOnScreenDisplayAware so the framework can hand it the on-screen display through
 * populateOnScreenDisplay; every handler resolves views, scaffolds and windows through that
 * object.
 */
public class ReportControl implements IOnScreenDisplayAware {

	private static final Logger LOGGER = LoggerFactory.getLogger(ReportControl.class);

	/**
	 * Extra-data map keys: each generate handler writes its result under one of these, and the
	 * matching save handler reads it back, treating null as not yet generated.
	 */
	private static final String KEY_EOD_REPORT_DATA = "report-data";
	private static final String KEY_INT_FAILED_REPORT_DATA = "int-failed-report-data";
		
	private static final String KEY_EOD_BE_REPORT_DATA = "be-report-data";

	/**
	 * The BE summary save reads this key but exports the operator summary list from the stored
	 * data rather than its details list.
	 */
	private static final String KEY_EOD_BE_SUMMARY_REPORT_DATA = "be-summary-report-data";

	private static final String KEY_PA_SUMMARY_REPORT_DATA = "pa-summary-report-data";
	/**
	 * The PA handlers keep two entries, the attempt list and the date-wise summary, and saving
	 * requires both to be present.
	 */
	private static final String KEY_PA_DATEWISE_REPORT_DATA = "pa-datewise-report-data";

	/**
	 * Set by populateOnScreenDisplay; every handler dereferences it without a null check.
	 */
	private IOnScreenDisplay osd;	
	private IResourceBundleContext rbCtxt;
	/**
	 * Consulted by the toolbar selection handlers; when selectOther refuses the switch they return
	 * before touching the view.
	 */
	private UnsavedTracker tracker;
	private IReportDAO report;
	/**
	 * Working report shared by the EOD, UC EOD, BE and BE summary generators. Each replaces it
	 * before addStationDetails stamps and stores it, so addStationDetails must run only after this
	 * field is assigned.
	 */
	private EODReportData eodReportData;
	/**
	 * Last integrity-failed result; the re-enrol and save handlers use the copy stored in the
	 * view's extra-data map instead.
	 */
	private HoldRejectReportData integrityFailedReportData;
	/**
	 * Supplies registrar, agency and station ids, each requested with "0" as the default.
	 */
	private IUIPreference uiPref;
	private IServerSyncDAO serverSyncDAO;
	private IOnboardingService onboardingService;
	private ISessionService sessionService;
	private IRegistrationService registrationService;
	private EnrollmentService enrollmentService;

	/**
	 * Called by the framework with the display object; this must happen before any event handler
	 * runs.
	 */
	public void populateOnScreenDisplay(IOnScreenDisplay osd) {
		this.osd = osd;
	}

	public final void setUnsavedTracker(UnsavedTracker tracker) {
		this.tracker = tracker;
	}

	public final void setResourceBundleContext(IResourceBundleContext ctxt) {
		this.rbCtxt = ctxt;
	}
	public final void setReport(IReportDAO report) {
		this.report = report;
	}
	
	public void setSessionService(ISessionService iSessionService){
		this.sessionService = iSessionService;
	}

	public final void setUIPreference(IUIPreference pref) {
		this.uiPref = pref;
	}

	public void setServSyncDAO(IServerSyncDAO serverSyncDAO) {
		this.serverSyncDAO = serverSyncDAO;
	}

	public void setOnboardingService(IOnboardingService onboardingService) {
		this.onboardingService = onboardingService;
	}

	/**
	 * Runs when the report toolbar button is pressed. Sets the header, a default EOD range from 24
	 * hours ago up to now, and the last sync time when one is recorded.
	 */
	@EventHandler(name = "hID_Report_ToolBut_Sel", method = "actionPerformed")
	public void onReportSelect(ILiteEvent evt) {
		LOGGER.debug("report tab selected");
		// selectOther decides whether leaving the current screen is allowed; false means stay, so
		// nothing on the report view is changed.
		if (!tracker.selectOther(evt)) {
			return;
		}
		// Derives the report scaffold id from the event's scaffold id and the "reportView" name.
		String scafId = osd.recompose(evt.getScaffoldId(), "reportView");

		ILiteScaffold scaffold = osd.getScaffold(scafId);		
		IViewElement vElem = scaffold.getElementMap().get("hID_MainWin_Header");		
		vElem.set("text", LabelKeysMainWin.PROCESS_REPORT);

		ILiteView view = osd.getView(scaffold.getViewId());
		Map<String, IViewElement> eMap = view.getElementMap();
		
		// 24*60*60*1000 is one day in milliseconds, 86,400,000, so the from field starts exactly
		// 24 hours before now.
		Date fromDate = new Date(System.currentTimeMillis()- 24*60*60*1000l);
		eMap.get("eID_Report_EODDateFrom").set("dateValue", fromDate);
		eMap.get("eID_Report_EODDateTo").set("dateValue", new Date());
		
		// A stored value of 0 means no sync is recorded; the label then keeps whatever text it
		// had.
		long lastSyncOn = serverSyncDAO.getServerSyncDetails("LAST_SYNC");		
		if(lastSyncOn != 0) {
			Date lastSyncDate = new Date(lastSyncOn);			
			eMap.get("eID_Report_EODLastSyncDate").set("value", ECMPDateFormatHelper
					.getDateStr(lastSyncDate, ECMPDateFormats.FULL_DELIM_DATE_FORMAT));
		}
	}

	/**
	 * Universal-client variant of onReportSelect: same header and default 24-hour range, but no
	 * last sync label is filled.
	 */
	@EventHandler(name = "hID_Report_ToolBut_Sel_for_UC", method = "actionPerformed")
	public void onReportSelectForUC(ILiteEvent evt) {
		LOGGER.debug("report tab selected");
		if (!tracker.selectOther(evt)) {
			return;
		}
		String scafId = osd.recompose(evt.getScaffoldId(), "reportView");

		ILiteScaffold scaffold = osd.getScaffold(scafId);
		IViewElement vElem = scaffold.getElementMap().get("hID_MainWin_Header");
		vElem.set("text", LabelKeysMainWin.PROCESS_REPORT);

		ILiteView view = osd.getView(scaffold.getViewId());
		Map<String, IViewElement> eMap = view.getElementMap();

		Date fromDate = new Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000l);
		eMap.get("eID_Report_EODDateFrom").set("dateValue", fromDate);
		eMap.get("eID_Report_EODDateTo").set("dateValue", new Date());
	}

	/**
	 * Fires when the report tabs change and fills defaults for the newly selected tab. BE gets the
	 * operator list, the last sync date and a 7-day range; BE summary gets the sync date and a
	 * 7-day range; PA gets now in both fields.
	 */
	@EventHandler(name = "hID_Report_TabSwitch", method = "stateChanged")
	public void onReportTabSwitch(ILiteEvent evt) {
		LOGGER.debug("handling report tab switch");		
		ILiteView view = osd.getView(evt.getViewId());

		// A missing or invalid view, or an empty element map, leaves every tab untouched.
		if (null != view && view.isValid()) {
			Map<String, IViewElement> eMap = view.getElementMap();
			if(null == eMap || eMap.isEmpty())
				return;

			TabbedPaneElement tabElement = (TabbedPaneElement) eMap.get("dID_Report_TabPane");
			int tabIndex = (Integer) tabElement.get("selected-index");
			if(tabIndex == IReportConstants.BE_TAB) {
				
				IViewElement opIdElement = view.getElementMap().get("eID_Report_UserCombo");
				// The combo lists "ALL" first and then every onboarded operator id;
				// onBEEODReportGo passes the chosen string straight to the DAO.
				opIdElement.set("options",
									getUserBEList(onboardingService.getAllUsers()));		
				
				long lastSyncOn = serverSyncDAO.getServerSyncDetails("LAST_SYNC");		
				if(lastSyncOn != 0) {
					Date lastSyncDate = new Date(lastSyncOn);	
					eMap.get("eID_Report_BELastSyncDate").set("value",  ECMPDateFormatHelper
						   .getDateStr(lastSyncDate, ECMPDateFormats.FULL_DELIM_DATE_FORMAT));
				}				
				
				// 7*24*60*60*1000 is 604,800,000 milliseconds, one week before now.
				Date fromDate = new Date(System.currentTimeMillis()- 7*24*60*60*1000l);
				eMap.get("eID_Report_BEDateFrom").set("dateValue", fromDate);
				eMap.get("eID_Report_BEDateTo").set("dateValue", new Date());
				
			}			
			else if(tabIndex == IReportConstants.BE_SUMMARY_TAB) {
				long lastSyncOn = serverSyncDAO.getServerSyncDetails("LAST_SYNC");		
				if(lastSyncOn != 0) {
					Date lastSyncDate = new Date(lastSyncOn);	
					eMap.get("eID_Report_BESummaryLastSyncDate").set("value", ECMPDateFormatHelper
							.getDateStr(lastSyncDate, ECMPDateFormats.FULL_DELIM_DATE_FORMAT));
				}
				
				Date fromDate = new Date(System.currentTimeMillis()- 7*24*60*60*1000l);
				eMap.get("eID_Report_BESummaryDateFrom").set("dateValue", fromDate);
				eMap.get("eID_Report_BESummaryDateTo").set("dateValue", new Date());
			} 
			// Checked apart from the chain above; both PA fields default to the current moment,
			// and validateDates later extends the to side to 23:59:59 of that day.
			if (tabIndex == IReportConstants.PA_TAB) {
				// pa
				eMap.get("pa_Report_DateFrom").set("dateValue", new Date());
				eMap.get("pa_Report_DateTo").set("dateValue", new Date(System.currentTimeMillis()));
			}
		} else {
			LOGGER.debug("view not found");
		}
	}

	
	/**
	 * Generates the local EOD report. Shows a wait message, checks the range against a "10d"
	 * limit, loads data from the from date to the end of the to day, stores it with station
	 * details and fills the date-wise and details tables.
	 */
	@EventHandler(name = "hID_Report_EODGen", method = "actionPerformed")
	public void onEODReportGo(ILiteEvent evt) {
		LOGGER.trace("loading EOD report data");
		long start = System.currentTimeMillis();
		Component msgPeer = osd.getWindowForScaffold(evt.getScaffoldId());

		ILiteView view = osd.getView(evt.getViewId());
		Map<String, IViewElement> eMap = view.getElementMap();

		IVisualExecutionContext veCtxt = view.getVisualExecutionContext();
		if(veCtxt != null) {
			veCtxt.reset();
			veCtxt.setMessage(rbCtxt.getMessage(MsgKeysReport.PLEASE_WAIT));
		}

		Date fromDateVal = (Date)eMap.get("eID_Report_EODDateFrom").get("dateValue");		
		Date toDateVal = (Date)eMap.get("eID_Report_EODDateTo").get("dateValue");		
		
		long fromDate = fromDateVal.getTime();
		// Moves the to date to 23:59:59 of its day, keeping its milliseconds, so records from the
		// whole last day are loaded; e.g. 5 March 10:15:30.250 becomes 5 March 23:59:59.250.
		Calendar  calender = new GregorianCalendar();	
		calender.setTime(toDateVal);
		calender.set(Calendar.HOUR_OF_DAY, 23);
		calender.set(Calendar.MINUTE, 59);
		calender.set(Calendar.SECOND, 59);
		long toDate = calender.getTimeInMillis();

		// On a failed check both tables are emptied, so no rows from an earlier run stay on screen
		// against the new dates.
		if(!validateDates(fromDateVal, toDateVal, msgPeer, "10d")) {
			if(veCtxt != null) {
				veCtxt.cancel();
			}	
			eMap.get("eID_Report_EODDateSummary").set("value", new ArrayList<>());
			eMap.get("eID_Report_EODDetails").set("value", new ArrayList<EODDetailsSummary>());
			return;
		}

		LOGGER.trace("loading from date " + fromDateVal + " to date " + toDateVal);
		// calender.getTime() is passed rather than toDateVal, so the DAO receives the end-of-day
		// time.
		this.eodReportData = report.loadEODReport(fromDateVal, calender.getTime());
		// Stores the data under KEY_EOD_REPORT_DATA, which onEODReportSave needs, and reports an
		// empty result; the tables are still filled afterwards.
		addStationDetails(msgPeer, view, veCtxt, fromDateVal, toDateVal,KEY_EOD_REPORT_DATA);

		eMap.get("eID_Report_EODDateSummary").set("value", eodReportData.getDatewiseSummary());
		eMap.get("eID_Report_EODDetails").set("value", eodReportData.getDetailsSummary());

		if(veCtxt != null) {
			veCtxt.cancel();
		}	
		// Elapsed time in whole seconds by integer division, so 2,500 ms is logged as 2.
		LOGGER.debug("Time taken to generate the EOD Report: " + ((System.currentTimeMillis()- start)/1000) + " Seconds");
	}

	/**
	 * Universal-client EOD report: same checks as onEODReportGo, but the rows come from
	 * fetchEodReport using this machine's registered code. Ending the progress state and filling
	 * the tables happen in its callbacks through setDetailsList, not here.
	 */
	@EventHandler(name = "hID_Report_EODGen_for_UC", method = "actionPerformed")
	public void onEODReportGoForUC(ILiteEvent evt) {
		LOGGER.trace("loading EOD report data");
		long start = System.currentTimeMillis();
		Component msgPeer = osd.getWindowForScaffold(evt.getScaffoldId());

		ILiteView view = osd.getView(evt.getViewId());
		Map<String, IViewElement> eMap = view.getElementMap();

		IVisualExecutionContext veCtxt = view.getVisualExecutionContext();
		if (veCtxt != null) {
			veCtxt.reset();
			veCtxt.setMessage(rbCtxt.getMessage(MsgKeysReport.PLEASE_WAIT));
		}

		Date fromDateVal = (Date) eMap.get("eID_Report_EODDateFrom").get("dateValue");
		Date toDateVal = (Date) eMap.get("eID_Report_EODDateTo").get("dateValue");

		long fromDate = fromDateVal.getTime();
		Calendar calender = new GregorianCalendar();
		calender.setTime(toDateVal);
		calender.set(Calendar.HOUR_OF_DAY, 23);
		calender.set(Calendar.MINUTE, 59);
		calender.set(Calendar.SECOND, 59);
		long toDate = calender.getTimeInMillis();

		if (!validateDates(fromDateVal, toDateVal, msgPeer, "10d")) {
			if (veCtxt != null) {
				veCtxt.cancel();
			}
			eMap.get("eID_Report_EODDateSummary").set("value", new ArrayList<>());
			eMap.get("eID_Report_EODDetails").set("value", new ArrayList<EODDetailsSummary>());
			return;
		}

		LOGGER.trace("loading from date " + fromDateVal + " to date " + toDateVal);

		fetchEodReport(evt, start,registrationService.getRegisteredMachineCode(), fromDateVal, calender.getTime());

	}

	/**
	 * Builds a FetchEodReportDetailsRequest with both times formatted as yyyy-MM-dd HH:mm:ss.SSS
	 * and the station machine code, and hands two callbacks to GrpcService. Every outcome ends in
	 * setDetailsList. A successful response passes the converted rows, while an unsuccessful
	 * response or a failed call passes the still-empty list, so the screen is reset.
	 */
	private void fetchEodReport(ILiteEvent evt, long startTimeForFetchEod, String machineId,Date fromDate, Date toDate){

		Component msgPeer = osd.getWindowForScaffold(evt.getScaffoldId());
		// A new transaction id is set on the shared GrpcService before the call and is also shown
		// in the error dialogs, tying each dialog to this request.
		String transactionId = UUID.randomUUID().toString();
		GrpcService.getInst().setTransactionId(transactionId);
		// Replaced before the request so the callbacks fill a new object; setDetailsList and
		// addStationDetails work on this field.
		eodReportData = new EODReportData();
		UcDemographicServiceProto.FetchEodReportDetailsRequest fetchEodReportDetailsRequest = UcDemographicServiceProto.FetchEodReportDetailsRequest.newBuilder()
				.setFromTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(fromDate))
				.setToTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(toDate))
				.setStationMachineCode(machineId)
				.build();
		List<EODDetailsSummary> detailsList  = new ArrayList<>();

		GrpcService.getInst().fetchEodReportDetails(fetchEodReportDetailsRequest, response -> {
			// A response with success false is posted to telemetry as message plus code and shown
			// to the user, and then the empty list is published.
			if(!response.getSuccess()){
				TelemetryService.getTelemetryServiceInstance().postDebugData(response.getErrorDetail().getErrorMessage()+" "+response.getErrorDetail().getErrorCode());
				L10nOptionPaneBuilder.getInstance().showErrorUC(response.getErrorDetail().getErrorMessage(), msgPeer, response.getErrorDetail().getErrorCode(), transactionId);
				setDetailsList(evt,startTimeForFetchEod, fromDate, toDate, detailsList);
				return;
			}
			// One-element array so the lambda can increment the counter; serial numbers start at 1
			// and follow response order.
			final int[] serialNum = {1};

			response.getData().getReportsList().forEach((eodReportDetails) -> {
				EODDetailsSummary detailsSummary = new EODDetailsSummary();
				detailsSummary.setSerialNum(serialNum[0]);
				detailsSummary.setEnrolIdDate(eodReportDetails.getSid());
				detailsSummary.setAppointmentId(eodReportDetails.getAppointmentId());
				detailsSummary.setType(eodReportDetails.getType());
				detailsSummary.setOnlyMandatoryBiometricUpdate(getYesOrNo(eodReportDetails.getIsMBU()));
				detailsSummary.setIsNRI(getYesOrNo(eodReportDetails.getIsNRI()));
				detailsSummary.setForeignResident(getYesOrNo(eodReportDetails.getIsForeignResident()));
				detailsSummary.setOpId(eodReportDetails.getOperatorId());
				// The new-enrolment amount is fixed at 0.00 on this path; the payable amount from
				// the response goes into the update amount.
				detailsSummary.setAmountChargedForNewEnrolment(0.00f);
				detailsSummary.setAmountChargedForUpdateEnrolment((float) eodReportDetails.getPayableAmount());
				detailsSummary.setGstApplied((float) eodReportDetails.getGST());
				detailsSummary.setIsPacketSkipped( getYesOrNo(eodReportDetails.getPacketSkipped()));
				detailsSummary.setTotalAmountCharged(eodReportDetails.getTotalPayableAmount());
				detailsSummary.setProcessingStateDesc(eodReportDetails.getStage());
				// Normalises the stage status before the enum lookup by lowercasing it and
				// dropping underscores, e.g. "ABC_DEF" becomes "abcdef".
				String packetStatusType =  eodReportDetails.getStageStatus().toLowerCase().replace("_","");
				detailsSummary.setStatus(PacketStatusType.fromString(packetStatusType));
				detailsSummary.setRejectReasonDesc(eodReportDetails.getRejectReason());
				serialNum[0]++;
				detailsList.add(detailsSummary);

			});

			setDetailsList(evt,startTimeForFetchEod, fromDate, toDate, detailsList);
		},errorResponse -> {
			setDetailsList(evt,startTimeForFetchEod, fromDate, toDate, detailsList);
			L10nOptionPaneBuilder.getInstance().showErrorUC(CommonUtilsUC.getErrorMessage(errorResponse), msgPeer, errorResponse.getErrorCode(), transactionId);
		});
	}

	/**
	 * Shared end of both UC callbacks. Looks up the view again from the event, sets the rows on
	 * eodReportData, stores it with station details and the range, fills both tables and ends the
	 * progress state.
	 */
	private void setDetailsList(ILiteEvent evt,long startTimeForFetchEod, Date fromDateVal,Date toDateVal, List<EODDetailsSummary> detailsSummaryList){

		Component msgPeer = osd.getWindowForScaffold(evt.getScaffoldId());
		ILiteView view = osd.getView(evt.getViewId());
		Map<String, IViewElement> eMap = view.getElementMap();
		IVisualExecutionContext veCtxt = view.getVisualExecutionContext();
		eodReportData.setDetailsSummary(detailsSummaryList);
		addStationDetails(msgPeer, view, veCtxt, fromDateVal, toDateVal,KEY_EOD_REPORT_DATA);

		eMap.get("eID_Report_EODDateSummary").set("value", eodReportData.getDatewiseSummary());
		eMap.get("eID_Report_EODDetails").set("value", eodReportData.getDetailsSummary());

		if(veCtxt != null) {
			veCtxt.cancel();
		}
		LOGGER.debug("Time taken to generate the EOD Report: " + ((System.currentTimeMillis()- startTimeForFetchEod)/1000) + " Seconds");
	}

	/**
	 * Maps a response flag to the Yes/No text shown in the details table.
	 */
	private String getYesOrNo(boolean value) {
		return (value) ? "Yes" : "No";
	}

	/**
	 * Saves the last generated EOD report. The user picks a path and a filter and must enter a
	 * non-empty password. An HTML file or a CSV is written, and exportToCSV then zips it with the
	 * password and removes it.
	 */
	@EventHandler(name = "hID_Report_EODSave", method = "actionPerformed")
	public void onEODReportSave(ILiteEvent evt) {
		LOGGER.debug("generating EOD report");
		LOGGER.debug("scaffold is: " + evt.getScaffoldId());

		Component msgPeer = osd.getWindowForScaffold(evt.getScaffoldId());
		ILiteView view = osd.getView(evt.getViewId());
		EODReportData rptData = (EODReportData) view.getExtraDataMap().get(KEY_EOD_REPORT_DATA);
		// Null means no EOD report was generated in this view, so there is nothing to save.
		if(rptData == null) {
			L10nOptionPaneBuilder.getInstance().showError(MsgKeysReport.EOD_NOGEN, msgPeer);
			return;
		}

		String loadPath = ".";
		// The save dialog opens in the working directory.
		JFileChooser chooser = new JFileChooser(new File(loadPath));
		FileNameExtensionFilter htmlFilter = new FileNameExtensionFilter("HTML (*.html)", "html");
		FileNameExtensionFilter csvFilter = new FileNameExtensionFilter("Comma Separated Values (*.csv)", "csv");
		// The CSV filter is set last, so it is the selected filter when the dialog opens.
		chooser.setFileFilter(htmlFilter);
		chooser.setFileFilter(csvFilter);

		int returnVal = chooser.showSaveDialog(osd.getWindowForScaffold(evt.getScaffoldId()));
		if(returnVal == JFileChooser.APPROVE_OPTION) {

			String reportFileName = chooser.getSelectedFile().getAbsolutePath();
			if(StringUtils.isBlank(reportFileName)) {
				L10nOptionPaneBuilder.getInstance().showError(MsgKeysReport.EOD_NOFILE, msgPeer);
				return;
			}

			final String zipPassword;
			String fileName = reportFileName;
			// showPasswordDialog returns empty only on cancel, since an empty OK prompts again;
			// cancelling ends the save without a message.
			zipPassword = showPasswordDialog(false);

			if(zipPassword.isEmpty()) {
				return;
			}
			
			// Filters are matched by their description text rather than by identity.
			if (chooser.getFileFilter().getDescription().equals(htmlFilter.getDescription())) {
				// E.g. typing /tmp/r with the HTML filter writes /tmp/r.html, which exportToCSV
				// then zips to /tmp/r.zip.
				if (!reportFileName.endsWith(".html"))
					fileName = reportFileName + ".html";

				// These range entries are overwritten by the EOD, BE, BE summary and PA generators
				// alike, so they hold the range of the most recent of those runs in this view.
				Date fromDate = (Date) view.getExtraDataMap().get("fromDate");
				Date toDate = (Date) view.getExtraDataMap().get("toDate");
				String fromDateStr = ECMPDateFormatHelper.getDateStr(fromDate, ECMPDateFormats.STANDARD_DATE_FORMAT);
				String toDateStr = ECMPDateFormatHelper.getDateStr(toDate, ECMPDateFormats.STANDARD_DATE_FORMAT);

				VelocityHelper helper = new VelocityHelper();
				try {
					// On failure the method returns before exportToCSV, so no zip is made.
					helper.generateEODReportFile(rptData, fromDateStr, toDateStr, fileName, "conf/eodreport.vm");
					L10nOptionPaneBuilder.getInstance().showInfo(MsgKeysReport.EOD_SUCCESS, msgPeer);
				} catch (Exception e) {
					LOGGER.warn("", e);
					L10nOptionPaneBuilder.getInstance().showError(MsgKeysReport.EOD_ERROR, msgPeer);
					return;
				}
			} // html ext chooser

			// Writes the CSV when the CSV or all-files filter is selected. In each case it zips the
			// written file to the typed path plus ".zip" and deletes the unzipped file.
			exportToCSV(msgPeer, rptData.getDetailsSummary(), chooser, csvFilter, reportFileName, fileName, zipPassword,
					"eodreport.csv.properties", MsgKeysReport.EOD_SUCCESS, MsgKeysReport.EOD_ERROR);

		}
	}

	/**
	 * Same save flow as onEODReportSave for the BE report, using the BE data key, the bereport.vm
	 * template, bereport.csv.properties and the BE message keys.
	 */
	@EventHandler(name = "hID_Report_BESave", method = "actionPerformed")
	public void onBEEODReportSave(ILiteEvent evt) {
		LOGGER.debug("generating BE EOD report");
		LOGGER.debug("scaffold is: " + evt.getScaffoldId());

		Component msgPeer = osd.getWindowForScaffold(evt.getScaffoldId());
		ILiteView view = osd.getView(evt.getViewId());
		EODReportData rptData = (EODReportData) view.getExtraDataMap().get(KEY_EOD_BE_REPORT_DATA);
		if(rptData == null) {
			L10nOptionPaneBuilder.getInstance().showError(MsgKeysReport.BE_NOGEN, msgPeer);
			return;
		}

		String loadPath = ".";
		JFileChooser chooser = new JFileChooser(new File(loadPath));
		FileNameExtensionFilter htmlFilter = new FileNameExtensionFilter("HTML (*.html)", "html");
		FileNameExtensionFilter csvFilter = new FileNameExtensionFilter("Comma Separated Values (*.csv)", "csv");
		chooser.setFileFilter(htmlFilter);
		chooser.setFileFilter(csvFilter);

		int returnVal = chooser.showSaveDialog(osd.getWindowForScaffold(evt.getScaffoldId()));
		if(returnVal == JFileChooser.APPROVE_OPTION) {

			String reportFileName = chooser.getSelectedFile().getAbsolutePath();
			if(StringUtils.isBlank(reportFileName)) {
				L10nOptionPaneBuilder.getInstance().showError(MsgKeysReport.BE_NOFILE, msgPeer);
				return;
			}

			final String zipPassword;
			String fileName = reportFileName;
			zipPassword = showPasswordDialog(false);

			if(zipPassword.isEmpty()) {
				return;
			}

			if (chooser.getFileFilter().getDescription().equals(htmlFilter.getDescription())) {
				if (!reportFileName.endsWith(".html"))
					fileName = reportFileName + ".html";

				Date fromDate = (Date) view.getExtraDataMap().get("fromDate");
				Date toDate = (Date) view.getExtraDataMap().get("toDate");
				String fromDateStr = ECMPDateFormatHelper.getDateStr(fromDate, ECMPDateFormats.STANDARD_DATE_FORMAT);
				String toDateStr = ECMPDateFormatHelper.getDateStr(toDate, ECMPDateFormats.STANDARD_DATE_FORMAT);

				VelocityHelper helper = new VelocityHelper();
				try {
					helper.generateEODReportFile(rptData, fromDateStr, toDateStr, fileName, "conf/bereport.vm");
					L10nOptionPaneBuilder.getInstance().showInfo(MsgKeysReport.BE_SUCCESS, msgPeer);
				} catch (Exception e) {
					LOGGER.warn(e.getMessage(),e);
					L10nOptionPaneBuilder.getInstance().showError(MsgKeysReport.BE_ERROR, msgPeer);
					return;
				}

			}

			exportToCSV(msgPeer, rptData.getDetailsSummary(), chooser, csvFilter, reportFileName, fileName, zipPassword,
					"bereport.csv.properties", MsgKeysReport.BE_SUCCESS, MsgKeysReport.BE_ERROR);
		}
	}

	/**
	 * Save flow for the BE summary. The HTML uses bereport.vm, while the CSV is written from the
	 * operator summary list rather than the details list.
	 */
	@EventHandler(name = "hID_Report_Operator_BESummarySave", method = "actionPerformed")
	public void onBESummaryOperatorReportSave(ILiteEvent evt) {
		LOGGER.debug("generating BE EOD report");
		LOGGER.debug("scaffold is: " + evt.getScaffoldId());

		Component msgPeer = osd.getWindowForScaffold(evt.getScaffoldId());
		ILiteView view = osd.getView(evt.getViewId());
		EODReportData rptData = (EODReportData) view.getExtraDataMap().get(KEY_EOD_BE_SUMMARY_REPORT_DATA);
		if(rptData == null) {
			L10nOptionPaneBuilder.getInstance().showError(MsgKeysReport.BESUMMARY_NOGEN, msgPeer);
			return;
		}

		String loadPath = ".";
		JFileChooser chooser = new JFileChooser(new File(loadPath));
		FileNameExtensionFilter htmlFilter = new FileNameExtensionFilter("HTML (*.html)", "html");
		FileNameExtensionFilter csvFilter = new FileNameExtensionFilter("Comma Separated Values (*.csv)", "csv");
		chooser.setFileFilter(htmlFilter);
		chooser.setFileFilter(csvFilter);

		int returnVal = chooser.showSaveDialog(osd.getWindowForScaffold(evt.getScaffoldId()));
		if(returnVal == JFileChooser.APPROVE_OPTION) {

			String reportFileName = chooser.getSelectedFile().getAbsolutePath();
			if(StringUtils.isBlank(reportFileName)) {
				L10nOptionPaneBuilder.getInstance().showError(MsgKeysReport.OPERAT_NOFILE, msgPeer);
				return;
			}

			final String zipPassword;
			String fileName = reportFileName;
			zipPassword = showPasswordDialog(false);

			if(zipPassword.isEmpty()) {
				return;
			}

			if (chooser.getFileFilter().getDescription().equals(htmlFilter.getDescription())) {
				if (!reportFileName.endsWith(".html"))
					fileName = reportFileName + ".html";

				Date fromDate = (Date) view.getExtraDataMap().get("fromDate");
				Date toDate = (Date) view.getExtraDataMap().get("toDate");
				String fromDateStr = ECMPDateFormatHelper.getDateStr(fromDate, ECMPDateFormats.STANDARD_DATE_FORMAT);
				String toDateStr = ECMPDateFormatHelper.getDateStr(toDate, ECMPDateFormats.STANDARD_DATE_FORMAT);

				VelocityHelper helper = new VelocityHelper();
				try {
					helper.generateEODReportFile(rptData, fromDateStr, toDateStr, fileName, "conf/bereport.vm");
					L10nOptionPaneBuilder.getInstance().showInfo(MsgKeysReport.OPERAT_SUCCESS, msgPeer);
				} catch (Exception e) {
					LOGGER.warn("", e);
					L10nOptionPaneBuilder.getInstance().showError(MsgKeysReport.OPERAT_ERROR, msgPeer);
					return;
				}

			} // html ext chooser end
			
			// CSV rows come from getOperatorBeSummaryReport, the same list shown in the operator
			// summary table.
			exportToCSV(msgPeer, rptData.getOperatorBeSummaryReport(), chooser, csvFilter, reportFileName, fileName,
					zipPassword, "bereportsummaryoperator.csv.properties", MsgKeysReport.OPERAT_SUCCESS,
					MsgKeysReport.OPERAT_ERROR);

		}
	}

	/**
	 * Loads integrity-failed records from the from date to the end of the to day, filtered by the
	 * re-enrolled checkbox, stores them under KEY_INT_FAILED_REPORT_DATA and shows them.
	 */
	@EventHandler(name = "hID_Report_INT_FAILEDGen", method = "actionPerformed")
	public void onIntegrityFailedGen(ILiteEvent evt) {
		LOGGER.debug("loading Integrity Failed Report data");
		Component msgPeer = osd.getWindowForScaffold(evt.getScaffoldId());

		ILiteView view = osd.getView(evt.getViewId());
		Map<String, IViewElement> eMap = view.getElementMap();
		IVisualExecutionContext veCtxt = view.getVisualExecutionContext();

		Date fromDateVal = (Date)eMap.get("hID_Report_INT_DateFrom").get("dateValue");
		String toDateStr = (String) eMap.get("hID_Report_INT_DateTo").get("value");
		// A blank to field, or one reading "00000000", is treated as unset and replaced by today
		// before the date is read.
		if(StringUtils.isBlank(toDateStr) || toDateStr.equalsIgnoreCase("00000000")) {
			eMap.get("hID_Report_INT_DateTo").set("dateValue",  new Date());
		}
		Date toDateVal = (Date)eMap.get("hID_Report_INT_DateTo").get("dateValue");

		// The from date is used as entered, while the to date is moved to 23:59:59.000 by
		// getRoundOfTime.
		long fromDate = fromDateVal.getTime();
		long toDate = getRoundOfTime(toDateVal);

		// The check reads both fields again from eMap, so it sees the to date filled in above.
		if(!validateIntegrityFailedDates(eMap, msgPeer)) {
			return;
		}
		boolean reEnrolledStatus = (Boolean) eMap.get("hID_Report_INT_Status").get("isSelected");
		if(veCtxt != null) {
			veCtxt.reset();
			veCtxt.setMessage(rbCtxt.getMessage(MsgKeysReport.PLEASE_WAIT));
		}		
		this.integrityFailedReportData = report.loadIntegrityFailedReport(fromDate, toDate, reEnrolledStatus);
		// An empty result only shows an info message. The empty data is still stored and shown, so
		// the re-enrol handler can then report that there are no records.
		if(this.integrityFailedReportData.getDetailsSummary().isEmpty()) {

			if(veCtxt != null) {
				veCtxt.cancel();
			}

			L10nOptionPaneBuilder.getInstance().showInfo(MsgKeysReport.INTEGRITY_EMPTY, msgPeer);            
		}
		view.getExtraDataMap().put(KEY_INT_FAILED_REPORT_DATA, this.integrityFailedReportData);

		eMap.get("eID_Report_Int_Failed_Details").set("value", this.integrityFailedReportData.getDetailsSummary());
		if(veCtxt != null) {
			veCtxt.cancel();
		}

	}

	/**
	 * Reacts to row selection in the BE details table. For the first selected row it reads the
	 * biometric exception string, marks missing fingers and irises on the hand and eye widgets,
	 * and lists the positions as HTML text.
	 */
	@EventHandler(name = "eID_Report_SelectionChanged", method = "valueChanged")
	public void onBEReportListSelectionChanged(ILiteEvent evt) {
		// Ignores intermediate events while the selection is still changing, so the lookup runs
		// once per settled selection.
		if(((ListSelectionEvent)evt.getEvent()).getValueIsAdjusting())
			return;		

		ILiteView view = osd.getView(evt.getViewId());
		Map<String, IViewElement> eMap = view.getElementMap();

		// Both hand widgets get this same list and both eye widgets the missing-eyes list, so each
		// widget receives every missing position of its kind.
		List<BiometricPosition> missingFingers = new ArrayList<BiometricPosition>();
		List<BiometricPosition> missingEyes = new ArrayList<BiometricPosition>();
		List<Integer> selRow =(List<Integer>) eMap.get("eID_Report_BEDetails").get("selectedRows");		
		
		StringBuffer missingPositions = new StringBuffer("<html> Missing Positions: ");
		
		// With no selection the lists stay empty, which clears the widgets and leaves the label
		// with only its heading.
		if(selRow != null && !selRow.isEmpty()) {
			EODReportData beReportData = (EODReportData) view.getExtraDataMap().get(KEY_EOD_BE_REPORT_DATA);
			List<EODDetailsSummary> eodDetailsSummary = beReportData.getDetailsSummary();
			// Selected row numbers are looked up in the data stored by the last BE generation,
			// which is the list the BE table was filled from.
			String enrolId = eodDetailsSummary.get(selRow.get(0)).getEnrolIdDate();
			
			// Type "E", in any case, reads the exception through getBioException; any other type
			// uses getBioExceptionForEnrolment. A null summary leaves the lists empty.
			if("E".equalsIgnoreCase(eodDetailsSummary.get(selRow.get(0)).getType())) {
				EnrolSummary enrolSummary = report.getBioException(enrolId);
				if(enrolSummary != null) {
					biometricException(missingFingers, missingEyes, missingPositions, enrolSummary.getBioException());
				}
			} else {
				UenrolSummary uenrolSummary = report.getBioExceptionForEnrolment(enrolId);
				if(uenrolSummary != null) {
					biometricException(missingFingers, missingEyes, missingPositions, uenrolSummary.getBioException());
				}
			}
			// When a ", " separator is present, deletes the comma of the last one and keeps its
			// space, so "A, B, " becomes "A, B ".
			if (missingPositions.toString().endsWith(", "))
				missingPositions.replace(missingPositions.length()-2, missingPositions.length()-1, "");		
		}
		
		missingPositions.append(" </html>");
		eMap.get("Biox_LeftHand").set("missing", missingFingers);
		eMap.get("Biox_RightHand").set("missing", missingFingers);
	
		eMap.get("Biox_LeftEye").set("missing", missingEyes);
		eMap.get("Biox_RightEye").set("missing", missingEyes);
		
		// The StringBuffer itself is passed as the label's text value.
		eMap.get("eID_Report_MissingPosition").set("text", missingPositions);
		
	}

	/**
	 * Reads a positional exception string in which the character '0' marks a missing position:
	 * index 0 right iris, 1 left iris, 2 to 6 right thumb to little, 7 to 11 left thumb to little.
	 * Each match goes to the eye or finger list and appends the position plus ", " to the text;
	 * any other character counts as present. The string needs at least 12 characters, or charAt
	 * throws. E.g. "011111111110" adds RIGHT_IRIS and LEFT_LITTLE.
	 */
	private void biometricException(
			List<BiometricPosition> missingFingers, 
			List<BiometricPosition> missingEyes, 
			StringBuffer missigPositions, 
			String bioException) {
		
		if('0'==bioException.charAt(0)) {
			missingEyes.add(BiometricPosition.RIGHT_IRIS);
			missigPositions.append(BiometricPosition.RIGHT_IRIS + ", ");
			}
		
		if('0'==bioException.charAt(1)) {
			missingEyes.add(BiometricPosition.LEFT_IRIS);
			missigPositions.append(BiometricPosition.LEFT_IRIS + ", ");
		}
		
		if('0'==bioException.charAt(2)) {
			missingFingers.add(BiometricPosition.RIGHT_THUMB);
			missigPositions.append(BiometricPosition.RIGHT_THUMB + ", ");
		}
		
		if('0'==bioException.charAt(3)) {
			missingFingers.add(BiometricPosition.RIGHT_INDEX);
			missigPositions.append(BiometricPosition.RIGHT_INDEX + ", ");
		}
		
		if('0'==bioException.charAt(4)) {
			missingFingers.add(BiometricPosition.RIGHT_MIDDLE);
			missigPositions.append(BiometricPosition.RIGHT_MIDDLE + ", ");
		}
		
		if('0'==bioException.charAt(5)) {
			missingFingers.add(BiometricPosition.RIGHT_RING);
			missigPositions.append(BiometricPosition.RIGHT_RING + ", ");
		}
		
		if('0'==bioException.charAt(6)) {
			missingFingers.add(BiometricPosition.RIGHT_LITTLE);
			missigPositions.append(BiometricPosition.RIGHT_LITTLE + ", ");
		}
		
		if('0'==bioException.charAt(7)) {
			missingFingers.add(BiometricPosition.LEFT_THUMB);
			missigPositions.append(BiometricPosition.LEFT_THUMB + ", ");
		}
		
		if('0'==bioException.charAt(8)) {
			missingFingers.add(BiometricPosition.LEFT_INDEX);
			missigPositions.append(BiometricPosition.LEFT_INDEX + ", ");
		}
		
		if('0'==bioException.charAt(9)) {
			missingFingers.add(BiometricPosition.LEFT_MIDDLE);
			missigPositions.append(BiometricPosition.LEFT_MIDDLE + ", ");
		}
		
		if('0'==bioException.charAt(10)) {
			missingFingers.add(BiometricPosition.LEFT_RING);
			missigPositions.append(BiometricPosition.LEFT_RING + ", ");
		}
		
		if('0'==bioException.charAt(11)) {
			missingFingers.add(BiometricPosition.LEFT_LITTLE);
			missigPositions.append(BiometricPosition.LEFT_LITTLE + ", ");
		}
	
	}

	/**
	 * Marks every selected integrity-failed row as re-enrolled through the DAO, then clears the
	 * stored data and the table, so the list must be generated again. Without stored data it shows
	 * INTEGRITY_NOGEN. With data but no selection it asks for a selection, or reports no records
	 * when the list is empty.
	 */
	@EventHandler(name = "hID_Report_INT_ReEnrol", method = "actionPerformed")
	public void onIntegrityFailedReEnrolUpdate(ILiteEvent evt) {
		LOGGER.debug("loading Integrity Failed Report data");
		Component msgPeer = osd.getWindowForScaffold(evt.getScaffoldId());

		ILiteView view = osd.getView(evt.getViewId());
		Map<String, IViewElement> eMap = view.getElementMap();

		List<Integer> selRows = (List<Integer>) eMap.get("eID_Report_Int_Failed_Details").get("selectedRows");
		HoldRejectReportData rptData = (HoldRejectReportData) view.getExtraDataMap().get(KEY_INT_FAILED_REPORT_DATA);
		if(rptData != null) {

			List<HoldRejectDetailsSummary> detailsSummary = rptData.getDetailsSummary();

			if(selRows != null && !selRows.isEmpty()) {
				for(Integer selRow : selRows) {
					// Row indexes map straight into the stored details list, which is the list the
					// table was filled from.
					report.updateReEnrolledStatusPktStatus(detailsSummary.get(selRow).getEnrolIdDate());
				}
				L10nOptionPaneBuilder.getInstance().showInfo(MsgKeysReport.INTEGRITY_REENROLED_RECORD, msgPeer);
				rptData =  new HoldRejectReportData();
				// Storing null makes the save and re-enrol handlers treat the report as not
				// generated.
				view.getExtraDataMap().put(KEY_INT_FAILED_REPORT_DATA, null);
				eMap.get("eID_Report_Int_Failed_Details").set("value", rptData.getDetailsSummary());
			} else {
				if(detailsSummary.size() > 0 ) {
					L10nOptionPaneBuilder.getInstance().showError(MsgKeysReport.INTEGRITY_SELECT_RECORD, msgPeer);            
				} else {
					L10nOptionPaneBuilder.getInstance().showError(MsgKeysReport.INTEGRITY_NO_RECORD, msgPeer);
				}
			}
		} else {
			L10nOptionPaneBuilder.getInstance().showError(MsgKeysReport.INTEGRITY_NOGEN, msgPeer);            
		}
	}

	/**
	 * Saves the integrity-failed report like the other save handlers, but the HTML comes from
	 * generateIntegrityFailedReportFile, which takes no date range.
	 */
	@EventHandler(name = "hID_Report_INT_FAILEDSave", method = "actionPerformed")
	public void onIntegrityFailedSave(ILiteEvent evt) {
		LOGGER.trace("generating Integrity Failed report");
		LOGGER.trace("scaffold is: " + evt.getScaffoldId());

		Component msgPeer = osd.getWindowForScaffold(evt.getScaffoldId());
		ILiteView view = osd.getView(evt.getViewId());
		HoldRejectReportData rptData = (HoldRejectReportData) view.getExtraDataMap().get(KEY_INT_FAILED_REPORT_DATA);
		if(rptData == null) {
			L10nOptionPaneBuilder.getInstance().showError(MsgKeysReport.INTEGRITY_NOGEN, msgPeer);
			return;
		}

		String loadPath = ".";
		JFileChooser chooser = new JFileChooser(new File(loadPath));
		FileNameExtensionFilter htmlFilter = new FileNameExtensionFilter("HTML (*.html)", "html");
		FileNameExtensionFilter csvFilter = new FileNameExtensionFilter("Comma Separated Values (*.csv)", "csv");
		// Removes the chooser's initial filter before the two report filters are set.
		chooser.removeChoosableFileFilter(chooser.getFileFilter());
		chooser.setFileFilter(htmlFilter);
		chooser.setFileFilter(csvFilter);

		int returnVal = chooser.showSaveDialog(osd.getWindowForScaffold(evt.getScaffoldId()));
		if(returnVal == JFileChooser.APPROVE_OPTION) {

			String reportFileName = chooser.getSelectedFile().getAbsolutePath();
			if(StringUtils.isBlank(reportFileName)) {
				L10nOptionPaneBuilder.getInstance().showError(MsgKeysReport.INTEGRITY_NOFILE, msgPeer);
				return;
			}
			final String zipPassword;
			String fileName = reportFileName;
			zipPassword = showPasswordDialog(false);

			if(zipPassword.isEmpty()) {
				return;
			}

			if (chooser.getFileFilter().getDescription().equals(htmlFilter.getDescription())) {
				if (!reportFileName.endsWith(".html"))
					fileName = reportFileName + ".html";

				VelocityHelper helper = new VelocityHelper();
				try {

					helper.generateIntegrityFailedReportFile(rptData, fileName);
					L10nOptionPaneBuilder.getInstance().showInfo(MsgKeysReport.INTEGRITY_SUCCESS, msgPeer);
				} catch (Exception e) {
					LOGGER.error("", e);
					L10nOptionPaneBuilder.getInstance().showError(MsgKeysReport.INTEGRITY_ERROR, msgPeer);
					return;
				}
			} // html ext chooser end

			exportToCSV(msgPeer, rptData.getDetailsSummary(), chooser, csvFilter, reportFileName, fileName, zipPassword,
					"integrityfailedreport.csv.properties", MsgKeysReport.INTEGRITY_SUCCESS,
					MsgKeysReport.INTEGRITY_ERROR);
		}
	}

	/**
	 * Generates the BE report for the operator chosen in the user combo, which may be "ALL", with
	 * a "30d" limit. The data is stored under KEY_EOD_BE_REPORT_DATA, which the row-selection
	 * handler also reads.
	 */
	@EventHandler(name = "hID_Report_BEGen", method = "actionPerformed")
	public void onBEEODReportGo(ILiteEvent evt) {
		LOGGER.trace("loading EOD report data");
		long start = System.currentTimeMillis();
		Component msgPeer = osd.getWindowForScaffold(evt.getScaffoldId());

		ILiteView view = osd.getView(evt.getViewId());
		Map<String, IViewElement> eMap = view.getElementMap();

		IVisualExecutionContext veCtxt = view.getVisualExecutionContext();
		if(veCtxt != null) {
			veCtxt.reset();
			veCtxt.setMessage(rbCtxt.getMessage(MsgKeysReport.PLEASE_WAIT));
		}

		Date fromDateVal = (Date)eMap.get("eID_Report_BEDateFrom").get("dateValue");		
		Date toDateVal = (Date)eMap.get("eID_Report_BEDateTo").get("dateValue");		

		Calendar  calender = new GregorianCalendar();	
		calender.setTime(toDateVal);
		calender.set(Calendar.HOUR_OF_DAY, 23);
		calender.set(Calendar.MINUTE, 59);
		calender.set(Calendar.SECOND, 59);

		// Unlike the EOD handlers, a failed check leaves the tables showing the previous result.
		if(!validateDates(fromDateVal, toDateVal, msgPeer, "30d")) {
			if(veCtxt != null) {
				veCtxt.cancel();
			}
			return;
		}

		LOGGER.trace("loading from date " + fromDateVal + " to date " + toDateVal);
		IViewElement opIdElement = view.getElementMap().get("eID_Report_UserCombo");
		String userId = (String)opIdElement.get("selectedItem");
		this.eodReportData = report.loadBEEODReport(fromDateVal, calender.getTime(), userId);

		addStationDetails(msgPeer, view, veCtxt, fromDateVal, toDateVal,KEY_EOD_BE_REPORT_DATA);

		eMap.get("eID_Report_BEDateSummary").set("value", eodReportData.getDatewiseSummary());
		eMap.get("eID_Report_BEDetails").set("value", eodReportData.getDetailsSummary());

		if(veCtxt != null) {
			veCtxt.cancel();
		}
		LOGGER.debug("Time taken to generate the EOD Report: " + ((System.currentTimeMillis()- start)/1000) + " Seconds");

	}

	/**
	 * Stamps and stores eodReportData through the four-argument overload. When there are no detail
	 * rows, it ends the progress state and shows EOD_EMPTY; callers still fill their tables
	 * afterwards and end the progress state again.
	 */
	private void addStationDetails(Component msgPeer, ILiteView view,
			IVisualExecutionContext veCtxt, Date fromDateVal,Date toDateVal, String keyEodBeReportData) {
		addStationDetails(view, fromDateVal, toDateVal, keyEodBeReportData);

		if(this.eodReportData.getDetailsSummary().isEmpty()) {

			if(veCtxt != null) {
				veCtxt.cancel();
			}        

			L10nOptionPaneBuilder.getInstance().showInfo(MsgKeysReport.EOD_EMPTY, msgPeer);            
		}

	}

	/**
	 * Stamps eodReportData with registrar, agency and station ids, operator id and client version,
	 * then stores it under the given key together with the range. The operator id comes from the
	 * OAuth session's operator details for a universal-client transaction, and from the session's
	 * operator credentials otherwise.
	 */
	private void addStationDetails(ILiteView view,Date fromDateVal,Date toDateVal, String keyEodBeReportData) {
		this.eodReportData.setRegistrarId(uiPref.getRegistrarId("0"));
		this.eodReportData.setEnrolmentAgencyId(uiPref.getAgencyId("0"));
		this.eodReportData.setStationId(uiPref.getStationId("0"));
		if(this.enrollmentService.isUniversalClientTrnx()){
		this.eodReportData.setOperatorId(this.enrollmentService.getOAuthSessionService().getOperatorDetails().getOperatorId());
		}else{
		this.eodReportData.setOperatorId(sessionService.getOperatorCredentials().getOperatorId());
		}
		this.eodReportData.setClientVersion(ApplicationVersion.VERSION);
		// The range is stored as selected, without the end-of-day change, and the save handlers
		// format it with STANDARD_DATE_FORMAT for the HTML.
		view.getExtraDataMap().put(keyEodBeReportData, this.eodReportData);
		view.getExtraDataMap().put("fromDate", fromDateVal);
		view.getExtraDataMap().put("toDate", toDateVal);
	}

	/**
	 * Generates the BE summary across all onboarded operators with a "30d" limit; the DAO receives
	 * one SupervisorBeSummaryReport per user, built by getUserList.
	 */
	@EventHandler(name = "hID_Report_BESummaryGen", method = "actionPerformed")
	public void onBEEODReportSummaryGo(ILiteEvent evt) {
		LOGGER.trace("loading EOD report data");
		long start = System.currentTimeMillis();
		Component msgPeer = osd.getWindowForScaffold(evt.getScaffoldId());

		ILiteView view = osd.getView(evt.getViewId());
		Map<String, IViewElement> eMap = view.getElementMap();

		IVisualExecutionContext veCtxt = view.getVisualExecutionContext();
		if(veCtxt != null) {
			veCtxt.reset();
			veCtxt.setMessage(rbCtxt.getMessage(MsgKeysReport.PLEASE_WAIT));
		}

		Date fromDateVal = (Date)eMap.get("eID_Report_BESummaryDateFrom").get("dateValue");		
		Date toDateVal = (Date)eMap.get("eID_Report_BESummaryDateTo").get("dateValue");		

		Calendar  calender = new GregorianCalendar();	
		calender.setTime(toDateVal);
		calender.set(Calendar.HOUR_OF_DAY, 23);
		calender.set(Calendar.MINUTE, 59);
		calender.set(Calendar.SECOND, 59);

		if(!validateDates(fromDateVal, toDateVal, msgPeer, "30d")) {
			if(veCtxt != null) {
				veCtxt.cancel();
			}
			return;
		}

		LOGGER.trace("loading from date " + fromDateVal + " to date " + toDateVal);

		this.eodReportData = report.loadBEEODReportSummary(fromDateVal, calender.getTime(), getUserList(onboardingService.getAllUsers()));

		// Stored before the empty check, so a save after an empty result still finds data.
		addStationDetails(view, fromDateVal, toDateVal, KEY_EOD_BE_SUMMARY_REPORT_DATA);

		// Returns on an empty result, so both summary tables keep what they showed before.
		if(this.eodReportData.getDetailsSummary().isEmpty()) {

			if(veCtxt != null) {
				veCtxt.cancel();
			}

			L10nOptionPaneBuilder.getInstance().showInfo(MsgKeysReport.EOD_EMPTY, msgPeer);
			return;
		}

		eMap.get("eID_Report_BESummaryDateSummary").set("value", eodReportData.getDatewiseSummary());
		eMap.get("eID_Report_BEOperatorSummaryDetails").set("value", eodReportData.getOperatorBeSummaryReport());

		if(veCtxt != null) {
			veCtxt.cancel();
		}
		LOGGER.debug("Time taken to generate the EOD Report: " + ((System.currentTimeMillis()- start)/1000) + " Seconds");
	}

	/**
	 * Generates the PA report. Loads attempts from the from date to the end of the to day, then
	 * the date-wise summary, and stores both with the range for onPrintAadhaarSummarySave.
	 */
	@EventHandler(name = "pa_Report_SummaryGen", method = "actionPerformed")
	public void onPrintAadhaarSummaryGo(ILiteEvent evt) {
		LOGGER.trace("loading Print Aadhaar Report data");
		long start = System.currentTimeMillis();
		Component msgPeer = osd.getWindowForScaffold(evt.getScaffoldId());

		ILiteView view = osd.getView(evt.getViewId());
		Map<String, IViewElement> eMap = view.getElementMap();

		IVisualExecutionContext veCtxt = view.getVisualExecutionContext();

		if (veCtxt != null) {
			veCtxt.reset();
			veCtxt.setMessage(rbCtxt.getMessage(MsgKeysReport.PLEASE_WAIT));
		}

		Date fromDateVal = (Date) eMap.get("pa_Report_DateFrom").get("dateValue");
		Date toDateVal = (Date) eMap.get("pa_Report_DateTo").get("dateValue");

		long fromDate = fromDateVal.getTime();
		Calendar calender = new GregorianCalendar();
		calender.setTime(toDateVal);
		calender.set(Calendar.HOUR_OF_DAY, 23);
		calender.set(Calendar.MINUTE, 59);
		calender.set(Calendar.SECOND, 59);
		long toDate = calender.getTimeInMillis();

		if(!validateDates(fromDateVal, toDateVal, msgPeer, "30d")) {
			if(veCtxt != null) {
				veCtxt.cancel();
			}
			return;
		}

		LOGGER.trace("loading from date " + fromDateVal + " to date " + toDateVal);

		// The range is stored here directly, since this handler does not go through
		// addStationDetails.
		view.getExtraDataMap().put("fromDate", fromDateVal);
		view.getExtraDataMap().put("toDate", toDateVal);

		List<FindAadhaarAttempt> printAadhaarReportData = this.report.getPrintAadhaarReportData(fromDate, toDate);
		// The attempt list is stored even when empty; the date-wise entry is written only further
		// down.
		view.getExtraDataMap().put(KEY_PA_SUMMARY_REPORT_DATA, printAadhaarReportData);

		if (printAadhaarReportData.isEmpty()) {

			if (veCtxt != null) {
				veCtxt.cancel();
			}

			L10nOptionPaneBuilder.getInstance().showInfo(MsgKeysReport.EOD_EMPTY, msgPeer);
			return;
		}
		// Takes no range and is called only after getPrintAadhaarReportData. When the attempt list
		// is empty this call is skipped, so a save right after shows PA_NOGEN unless an earlier
		// run stored a date-wise list.
		List<PrintAadhaarDateWiseSummary> printAadhaarDateWiseSummary = this.report.getPrintAadhaarDateWiseSummary();

		view.getExtraDataMap().put(KEY_PA_DATEWISE_REPORT_DATA, printAadhaarDateWiseSummary);

		eMap.get("pa_Report_DateSummary").set("value", printAadhaarDateWiseSummary);
		eMap.get("pa_Report_Summary").set("value", printAadhaarReportData);
		if (veCtxt != null) {
			veCtxt.cancel();
		}

		LOGGER.debug("Time taken to generate the Print Aadhaar Report: " + ((System.currentTimeMillis() - start) / 1000) + " Seconds");

	}

	/**
	 * Saves the PA report, and both stored lists are required. The HTML gets both lists and the
	 * range, while the CSV is written from the attempt list alone.
	 */
	@EventHandler(name = "pa_Report_SummarySave", method = "actionPerformed")
	public void onPrintAadhaarSummarySave(ILiteEvent evt) {
		LOGGER.debug("generating Print Aadhaar report");
		LOGGER.debug("scaffold is: " + evt.getScaffoldId());

		Component msgPeer = osd.getWindowForScaffold(evt.getScaffoldId());
		ILiteView view = osd.getView(evt.getViewId());
		@SuppressWarnings("unchecked")
		List<FindAadhaarAttempt> attemptSummary = (List<FindAadhaarAttempt>) view.getExtraDataMap().get(KEY_PA_SUMMARY_REPORT_DATA);
		@SuppressWarnings("unchecked")
		List<PrintAadhaarDateWiseSummary> dateWiseSummaries = (List<PrintAadhaarDateWiseSummary>) view.getExtraDataMap().get(KEY_PA_DATEWISE_REPORT_DATA);

		if (attemptSummary == null || dateWiseSummaries == null) {
			L10nOptionPaneBuilder.getInstance().showError(MsgKeysReport.PA_NOGEN, msgPeer);
			return;
		}

		String loadPath = ".";
		JFileChooser chooser = new JFileChooser(new File(loadPath));
		FileNameExtensionFilter htmlFilter = new FileNameExtensionFilter("HTML (*.html)", "html");
		FileNameExtensionFilter csvFilter = new FileNameExtensionFilter("Comma Separated Values (*.csv)", "csv");
		chooser.setFileFilter(htmlFilter);
		chooser.setFileFilter(csvFilter);

		int returnVal = chooser.showSaveDialog(osd.getWindowForScaffold(evt.getScaffoldId()));
		if (returnVal == JFileChooser.APPROVE_OPTION) {

			String reportFileName = chooser.getSelectedFile().getAbsolutePath();
			if (StringUtils.isBlank(reportFileName)) {
				L10nOptionPaneBuilder.getInstance().showError(MsgKeysReport.PA_NOFILE, msgPeer);
				return;
			}

			final String zipPassword;
			String fileName = reportFileName;

			zipPassword = showPasswordDialog(false);

			if(zipPassword.isEmpty()) {
				return;
			}

			if (chooser.getFileFilter().getDescription().equals(htmlFilter.getDescription())) {
				if (!reportFileName.endsWith(".html"))
					fileName = reportFileName + ".html";

				Date fromDate = (Date) view.getExtraDataMap().get("fromDate");
				Date toDate = (Date) view.getExtraDataMap().get("toDate");
				String fromDateStr = ECMPDateFormatHelper.getDateStr(fromDate, ECMPDateFormats.STANDARD_DATE_FORMAT);
				String toDateStr = ECMPDateFormatHelper.getDateStr(toDate, ECMPDateFormats.STANDARD_DATE_FORMAT);

				VelocityHelper helper = new VelocityHelper();
				try {

					helper.generatePrintAadhaarReportFile(attemptSummary, dateWiseSummaries, fromDateStr, toDateStr,
							fileName);
					L10nOptionPaneBuilder.getInstance().showInfo(MsgKeysReport.PA_SUCCESS, msgPeer);
				} catch (Exception e) {

					LOGGER.warn("", e);
					L10nOptionPaneBuilder.getInstance().showError(MsgKeysReport.PA_ERROR, msgPeer);
					return;
				}
			} // html ext chooser end
			
			exportToCSV(msgPeer, attemptSummary, chooser, csvFilter, reportFileName, fileName, zipPassword,
					"pareport.csv.properties", MsgKeysReport.PA_SUCCESS, MsgKeysReport.PA_ERROR);

		}
	}

	/**
	 * Shows the matching error and returns false for the first rule that fails. Checked in order:
	 * from and to against fixed empty-date constants, either equal to the current millisecond,
	 * from after to, the from date's age over defRange, from in the future, and to past the end of
	 * today. The to side is taken as 23:59:59 of its day for the first comparisons.
	 */
	private  boolean validateDates(Date fromDateVal, Date toDateVal, Component msgPeer, String defRange) {

		long fromDate = fromDateVal.getTime();
		Calendar  calender = new GregorianCalendar();	
		calender.setTime(toDateVal);
		calender.set(Calendar.HOUR_OF_DAY, 23);
		calender.set(Calendar.MINUTE, 59);
		calender.set(Calendar.SECOND, 59);
		long toDate = calender.getTimeInMillis();

		// Both constants are compared exactly, so any other value passes these two checks.
		if(fromDate == -62170176600000l) {
			L10nOptionPaneBuilder.getInstance().showError(MsgKeysReport.DATE_FROM_EMPTY,msgPeer);
			return false;
		}

		if(toDate == -62170090201000l) {
			L10nOptionPaneBuilder.getInstance().showError(MsgKeysReport.DATE_TO_EMPTY,msgPeer);
			return false;
		}

		if(fromDate ==  System.currentTimeMillis()) {
			L10nOptionPaneBuilder.getInstance().showError(MsgKeysReport.DATE_FROM_EMPTY,msgPeer);
			return false;
		}

		if(toDateVal.getTime() ==  System.currentTimeMillis()) {
			L10nOptionPaneBuilder.getInstance().showError(MsgKeysReport.DATE_TO_EMPTY,msgPeer);
			return false;
		}

		// The to side here is the end of its day, so same-day dates pass; e.g. from 5 March 09:00
		// with to 5 March 08:00 is accepted.
		if(fromDate > toDate) {
			L10nOptionPaneBuilder.getInstance().showError(MsgKeysReport.DATE_FROM_AFTERTO,msgPeer);
			return false;
		}

		// Measures the from date's age from now, not the span between the two dates, and the error
		// text shows defRange as given, e.g. "10d".
		if(System.currentTimeMillis()-fromDate > new TimeInterval(defRange).getValue()) {
			L10nOptionPaneBuilder.getInstance().showError("The date range between From-date and To-date cannot be greater than past " + defRange, msgPeer);
			return false;
		}

		if(fromDate > System.currentTimeMillis() ) {
			L10nOptionPaneBuilder.getInstance().showError(MsgKeysReport.DATE_FROM_FUTURE,msgPeer);
			return false;
		}

		Date currDateVal = new Date(); 

		Calendar cal = new GregorianCalendar();
		cal.setTime(currDateVal);
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		long currDate = cal.getTimeInMillis();
		// The raw to date, not its end-of-day value, is compared with 23:59:59 today, so any time
		// today passes and any time tomorrow fails.
		if(toDateVal.getTime() > currDate) {
			L10nOptionPaneBuilder.getInstance().showError(MsgKeysReport.DATE_TO_FUTURE,msgPeer);
			return false;
		}

		return true;
	}

	/**
	 * Checks the integrity-failed range by whole days. A blank or "00000000" from field counts as
	 * empty; the from day must be before today, the to day must not be after today, and from must
	 * not be after to.
	 */
	private boolean validateIntegrityFailedDates(Map<String, IViewElement> eMap, Component msgPeer) {

		Date fromDateVal = (Date) eMap.get("hID_Report_INT_DateFrom").get("dateValue");
		String fromDateStr = (String) eMap.get("hID_Report_INT_DateFrom").get("value");
		if(StringUtils.isBlank(fromDateStr) || fromDateStr.equalsIgnoreCase("00000000")) {
			L10nOptionPaneBuilder.getInstance().showError(MsgKeysReport.DATE_FROM_EMPTY,msgPeer);
			return false;
		}

		Date toDateVal = (Date) eMap.get("hID_Report_INT_DateTo").get("dateValue");

		long	fromDate = getRoundOfTime(fromDateVal);
		long toDate = getRoundOfTime(toDateVal);
		long currDate = getRoundOfTime(new Date());

		// Since both sides are end-of-day values, a from date of today fails while a to date of
		// today passes.
		if(fromDate >= currDate) {
			L10nOptionPaneBuilder.getInstance().showError("From date cannot be a current/future date." , msgPeer);
			return false;
		}

		if(toDate > currDate ) {
			L10nOptionPaneBuilder.getInstance().showError("To date cannot be a future date." , msgPeer);
			return false;
		}

		if(fromDate > toDate) {
			L10nOptionPaneBuilder.getInstance().showError("From date cannot be greater than To date." , msgPeer);
			return false;
		}

		return true;
	}

	/**
	 * Moves a date to 23:59:59.000 of its day in the default time zone, so any two times on the
	 * same day give equal values; e.g. 5 March 10:15:30.250 and 5 March 01:00 both become 5 March
	 * 23:59:59.000.
	 */
	private long getRoundOfTime(Date dateTime) {

		Calendar cal = new GregorianCalendar();
		cal.setTime(dateTime);
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}

	/**
	 * Builds one SupervisorBeSummaryReport per user, in input order, holding only the operator id
	 * as supervisor id and the full name.
	 */
	private List<SupervisorBeSummaryReport> getUserList(List<UserCredentials> credList) {
		List<SupervisorBeSummaryReport> userNameList = new ArrayList<SupervisorBeSummaryReport>();

		for(UserCredentials cred : credList) {
			String operatorId = cred.getOperatorId();
			SupervisorBeSummaryReport newReportItem = new SupervisorBeSummaryReport();
			newReportItem.setSupervisorId(operatorId);
			newReportItem.setSupervisorName(cred.getFullName());
			userNameList.add(newReportItem);
		}

		return userNameList;
	}

	/**
	 * "ALL" always comes first, followed by each operator id in input order; an empty user list
	 * yields just ["ALL"].
	 */
	private ArrayList<String> getUserBEList(List<UserCredentials> credList) {
		ArrayList<String> userIdList = new ArrayList<String>();
		userIdList.add("ALL");

		for(UserCredentials cred : credList) {
			userIdList.add(cred.getOperatorId());
		}	
		return userIdList;	
	}
	
	/**
	 * Asks for the zip password in a modal confirm dialog. Cancel or closing returns the empty
	 * string, which callers treat as an abort. OK with an empty field calls this method again with
	 * initialFlag true so the mandatory hint shows, repeating until text is entered or the dialog
	 * is cancelled.
	 */
	private String showPasswordDialog(boolean initialFlag) {
		
		// A throwaway frame parents the dialog and is disposed as soon as the dialog returns.
		JFrame frame = new JFrame("Input Dialog");
		
		JPasswordField passwordField = new JPasswordField();
		JLabel mandatoryLabel = new JLabel("You must have to enter the password to save the Report.");
		mandatoryLabel.setVisible(initialFlag);
		String zipPassword = "";
		final JComponent[] INITIAL_INPUTS = new JComponent[] {
				new JLabel("Please enter the password to save the Report"), 
				passwordField,
				mandatoryLabel
		};
		
			int x = JOptionPane.showConfirmDialog(frame, INITIAL_INPUTS, 
					"Enter Password.", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
			frame.dispose();
			if (x == JOptionPane.OK_OPTION) {
				zipPassword = passwordField.getText();
				if (zipPassword.equals("")) {
					zipPassword = showPasswordDialog(true);
				} 
			}
			
		
		return zipPassword;
	}

	/**
	 * Writes the CSV when the CSV or all-files filter is selected, adding ".csv" when it is missing, and
	 * returns before zipping if writing fails. In both the CSV and HTML cases it then zips
	 * fileName and deletes it. fileName is reassigned only inside this method.
	 */
	private <T> void exportToCSV(Component component, List<T> rptData, JFileChooser chooser,
			FileNameExtensionFilter filter, String reportFileName, String fileName, String zipPassword, String fieldNamePropertyFile,
			MsgKeysReport infoKey, MsgKeysReport errorKey) {
		// The all-files filter is handled like CSV, so a save under it writes a CSV.
		if (chooser.getFileFilter().getDescription().equals(filter.getDescription())
				|| chooser.getFileFilter() == chooser.getAcceptAllFileFilter()) {
			// fileName may arrive as the HTML name set by the caller; in the CSV case it becomes
			// the typed path plus .csv unless it already ends so.
			if (!reportFileName.endsWith(".csv"))
				fileName = reportFileName + ".csv";
			try {
				CsvReportWriter writer = new CsvReportWriter(fileName, fieldNamePropertyFile);
				writer.storeData(rptData);
				L10nOptionPaneBuilder.getInstance().showInfo(infoKey, component);
			} catch (Exception e) {
				LOGGER.warn("", e);
				L10nOptionPaneBuilder.getInstance().showError(errorKey, component);
				return;
			}
		}
		
		String zipPath = reportFileName + ".zip";
		ProtectedZipUtil.doZipWithPassword(fileName, zipPath, zipPassword);
        // The unzipped file is deleted after zipping, so on success only the zip remains; a failed
        // delete is only logged.
        boolean del = new File(fileName).delete();
        if (del) {
            LOGGER.info("File deleted");
        } else {
            LOGGER.info("File not deleted");
        }
}

	/**
	 * Needed by onEODReportGoForUC, which reads this machine's registered code from it.
	 */
	public void setRegistrationService(IRegistrationService registrationService) {
		this.registrationService = registrationService;
	}

	/**
	 * Needed by addStationDetails to detect a universal-client transaction and read the OAuth
	 * operator, so every generator that stamps station details depends on it.
	 */
	public void setEnrollmentService(EnrollmentService enrollmentService) {
		this.enrollmentService = enrollmentService;
	}
}
