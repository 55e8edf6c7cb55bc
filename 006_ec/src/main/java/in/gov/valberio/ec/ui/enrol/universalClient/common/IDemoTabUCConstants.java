/*
 * Shared styling and text constants: hex colour strings, a font name, component name keys,
 * single-character icon glyphs and tooltip texts.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.common;

public interface IDemoTabUCConstants {
    
    /**
     * Colours are "#RRGGBB" strings that callers turn into colours with Color.decode. DemoSections
     * uses the disable, enable and title colours to show a stage's state.
     */
    public static final String GRAY_COLOR = "#cccccc";
    public static final String HEADING_COLOR = "#34495E";
    public static final String TITLE_COLOR = "#297FB8";
    public static final String DISABLE_COLOR = "#BEC3C7";
    public static final String ENABLE_COLOR = "#27AE61";
    public static final String ICON_COLOR = "#34495E";
    public static final String STEP_COLOR = "#7E8C8D";
    public static final String DEMO_HEAD_COLOR = "#2D3E50";
    
    public static final String FONT_NAME = "Segoe UI";
    
    public static final String GENERATE_OTP = "generateOTP";
    public static final String HID_OTP_ESCAPE = "hID_Otp_Escape";
    public static final String CONTACT_PANEL = "contactPanel";
    
    /**
     * Each icon value is one character. It shows as a symbol only in a label whose font supplies
     * that glyph, as DemoSections does with STATUS_ICON.
     */
    public static final String ATTACH_ICON = "\ue627";
    public static final String SCANNER_ICON = "\ue329";
    public static final String STATUS_ICON = "\ue86c";
    public static final String PREVIEW_ICON = "\uf1c5";
    public static final String STATUS_FAILED = "\ue5c9";
    
    
    /**
     * Another hex colour string, kept here among the text constants.
     */
    public static final String ICON_FAILED = "#B30202";
    public static final String ATTACH_TIP = "Sync the list";
    public static final String SCAN_TIP = "Scan document";
    public static final String DIGI_TIP = "Fetch document from digilocker";
    public static final String PREVIEW_TIP = "Document preview";
    public static final String STATUS_TIP = "Status of the document";
    
    
}
