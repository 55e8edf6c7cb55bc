/*
 * Holds the element and handler ids for the operator statistics toolbar button.
 */
package in.gov.valberio.ec.ui.operatorstat;

public interface IStatsConstants {

	public static final String EID_OPSTAT_TOOLBUT = "eID_OpStat_Toolbut";
	public static final String HID_OPSTAT_TOOLBUT_SEL = "hID_OpStat_Toolbut_sel";
	
}
