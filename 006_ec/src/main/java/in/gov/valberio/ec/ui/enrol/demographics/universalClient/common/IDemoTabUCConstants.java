/*
 * Shared UI constants: hex color strings that callers parse with Color.decode, component names,
 * code points for an icon font, and tooltip texts.
 */
package in.gov.valberio.ec.ui.enrol.demographics.universalClient.common;

public interface IDemoTabUCConstants {
    String GRAY_COLOR = "#cccccc";
    String HEADING_COLOR = "#34495E";
    String TITLE_COLOR = "#297FB8";
    String DISABLE_COLOR = "#BEC3C7";
    String ENABLE_COLOR = "#27AE61";
    String ICON_COLOR = "#34495E";
    String STEP_COLOR = "#7E8C8D";
    String DEMO_HEAD_COLOR = "#2D3E50";
    String FONT_NAME = "Segoe UI";
    String GENERATE_OTP = "generateOTP";
    String HID_OTP_ESCAPE = "hID_Otp_Escape";
    String CONTACT_PANEL = "contactPanel";


    /**
     * Icon-font code points, which show as icons only in a font that defines them.
     */
    String ATTACH_ICON = "\ue627";
    String SCANNER_ICON = "\ue329";
    String STATUS_ICON = "\ue86c";
    String PREVIEW_ICON = "\uf1c5";
    String STATUS_FAILED = "\ue5c9";

    String ICON_FAILED = "#B30202";

    String ATTACH_TIP = "Sync the list";
    String SCAN_TIP = "Scan document";
    String DIGI_TIP = "Fetch document from digilocker";
    String PREVIEW_TIP = "Document preview";
    String STATUS_TIP = "Status of the document";


}
