/*
 * Holds the string ids and tab indices that the report screens share; the values are matched as
 * exact strings, so changing one breaks every lookup that uses it. Fields in an interface are
 * implicitly public, static and final, so the explicit modifiers change nothing. Ids come in
 * prefix groups, hID, eID, dID and pa, and several have a _for_UC twin beside the base id.
 */
package in.gov.valberio.ec.ui.report;

/*
 * All the constants defined for reports.
 */
public interface IReportConstants {
	// hotkey ids
	public static final String HID_RPT_TOOLBUT_SEL	= "hID_Report_ToolBut_Sel";
	/**
	 * Twin of the id above it, with _for_UC appended to the same value.
	 */
	public static final String HID_RPT_TOOLBUT_SEL_FOR_UC	= "hID_Report_ToolBut_Sel_for_UC";
	public static final String HID_RPT_EOD_GEN = "hID_Report_EODGen";
	public static final String HID_RPT_EOD_GEN_FOR_UC = "hID_Report_EODGen_for_UC";
	public static final String HID_RPT_EOD_SAVE 	  = "hID_Report_EODSave";	
	public static final String HID_INT_FAILED_GEN = "hID_Report_INT_FAILEDGen";
	public static final String HID_INT_FAILED_SAVE	= "hID_Report_INT_FAILEDSave";
	public static final String HID_RPT_TABSWITCH = "hID_Report_TabSwitch";
	public static final String HID_RPT_BE_GEN = "hID_Report_BEGen";
	public static final String HID_RPT_BE_SAVE	= "hID_Report_BESave";
	public static final String HID_RPT_BESUMMARY_GEN	= "hID_Report_BESummaryGen";
	public static final String HID_RPT_OPERATOR_BESUMMARY_SAVE = "hID_Report_Operator_BESummarySave";
	public static final String HID_INT_FAILED_DATE_FROM = "hID_Report_INT_DateFrom";
	public static final String HID_INT_FAILED_DATE_TO	= "hID_Report_INT_DateTo";
	public static final String HID_INT_FAILED_STATUS = "hID_Report_INT_Status";
	public static final String HID_INT_FAILED_REENROL = "hID_Report_INT_ReEnrol";
	
	
	// element id for ToolbarButton
	public static final String EID_RPT_TOOLBUT		= "eID_Report_ToolBut";
	/**
	 * Twin of EID_RPT_TOOLBUT, with _for_UC appended to its value.
	 */
	public static final String EID_RPT_TOOLBUT_FOR_UC	= "eID_Report_ToolBut_for_UC";
	
	public static final String DID_RPT_TABPANE		= "dID_Report_TabPane";
	public static final String EID_RPT_EOD_DATE_FROM = "eID_Report_EODDateFrom";
	public static final String EID_RPT_EOD_DATE_TO = "eID_Report_EODDateTo";
	public static final String EID_RPT_EOD_DATE_SUMMARY = "eID_Report_EODDateSummary";
	public static final String EID_RPT_EOD_DETAILS = "eID_Report_EODDetails";
	public static final String EID_RPT_EOD_LAST_SYNC_DATE = "eID_Report_EODLastSyncDate";
	public static final String EID_INT_FAILED_DETAILS = "eID_Report_Int_Failed_Details";
	public static final String EID_RPT_BE_DATE_FROM = "eID_Report_BEDateFrom";
	public static final String EID_RPT_BE_DATE_TO = "eID_Report_BEDateTo";
	public static final String EID_RPT_BE_USER_COMBO = "eID_Report_UserCombo";
	public static final String EID_RPT_BE_DATE_SUMMARY = "eID_Report_BEDateSummary";
	public static final String EID_RPT_BE_DETAILS = "eID_Report_BEDetails";
	public static final String EID_RPT_BE_MISSING_POSITIONS	= "eID_Report_MissingPosition";
	public static final String EID_RPT_BE_LAST_SYNC_DATE = "eID_Report_BELastSyncDate";
	public static final String EID_EOD_BE_SEL_CHANGE		= "eID_Report_SelectionChanged";
	public static final String EID_RPT_BESUMMARY_DATE_FROM = "eID_Report_BESummaryDateFrom";
	public static final String EID_RPT_BESUMMARY_DATE_TO   = "eID_Report_BESummaryDateTo";	
	public static final String EID_RPT_BESUMMARY_DATE_SUMMARY = "eID_Report_BESummaryDateSummary";
	public static final String EID_RPT_BEOPERATORSUMMARY_DETAILS = "eID_Report_BEOperatorSummaryDetails";
	
	public static final String EID_RPT_BESUMMARY_LAST_SYNC_DATE = "eID_Report_BESummaryLastSyncDate";
	
	public static final String PA_RPT_DATE_FROM = "pa_Report_DateFrom";
	public static final String PA_RPT_DATE_TO = "pa_Report_DateTo";
	public static final String PA_RPT_DATE_SUMMARY = "pa_Report_DateSummary";
	public static final String PA_RPT_SUMMARY = "pa_Report_Summary";
	
	public static final String PA_RPT_SUMMARY_GEN	= "pa_Report_SummaryGen";
	public static final String PA_RPT_SUMMARY_SAVE	= "pa_Report_SummarySave";
	
	// tab index for tab pane
	public static final int BE_TAB = 2;
	/**
	 * The three indices run consecutively from 2 to 4, so inserting a tab in front of them shifts
	 * all three.
	 */
	public static final int BE_SUMMARY_TAB = 3;
	public static final int PA_TAB = 4;
}
