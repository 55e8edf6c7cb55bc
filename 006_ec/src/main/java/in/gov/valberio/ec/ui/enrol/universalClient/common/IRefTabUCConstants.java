/*
 * String keys in two groups, panel names and attach names, with one entry for each short prefix
 * plus a refresh key. Each value is matched as exact, case-sensitive text.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.common;

public interface IRefTabUCConstants {
    
    public static final String POB_PANEL = "PobPanel";
    public static final String POI_PANEL = "PoiPanel";
    public static final String POA_PANEL = "PoaPanel";
    public static final String POR_PANEL = "PorPanel";
    public static final String POF_PANEL = "PofPanel";
    
    public static final String POB_ATTACH = "PobAttach";
    public static final String POI_ATTACH = "PoiAttach";
    public static final String POA_ATTACH = "PoaAttach";
    public static final String POR_ATTACH = "PorAttach";
    public static final String REFRESH = "Refresh";
    public static final String POF_ATTACH = "PofAttach";
    
    

    

}
