/*
 * Names for the panel and attach component of each of five proof categories, paired by a shared
 * prefix.
 */
package in.gov.valberio.ec.ui.enrol.demographics.universalClient.common;

public interface IRefTabUCConstants {
    String POB_PANEL = "PobPanel";
    String POI_PANEL = "PoiPanel";
    String POA_PANEL = "PoaPanel";
    String POR_PANEL = "PorPanel";
    String POF_PANEL = "PofPanel";
    String POB_ATTACH = "PobAttach";
    String POI_ATTACH = "PoiAttach";
    String POA_ATTACH = "PoaAttach";
    String POR_ATTACH = "PorAttach";
    String POF_ATTACH = "PofAttach";
}
