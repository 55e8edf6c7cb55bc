package in.gov.valberio.ec.ui.enrol.document;

/**
 * Element and event handler ids used by the scan preview.
 * 
 */
public interface IScanPreviewConstants {

    String EID_SCAN_IMGVIEW = "eID_Scan_ImageView";

    /**
     * Bound in DocumentsControl. DocumentsAttachController also fetches the HID_SHOW_PREVIEW
     * listener to open the preview after a scan.
     */
    String HID_SHOW_PREVIEW = "hID_ShowPreview";
    String HID_SCAN_PREVIEW_CLOSE = "hID_ScanPreview_Close";

    String QC_DISPLAY_BTN = "showDvsQcResult";
    String PREVIEW = "preview";
    String SCAN_CONFIG = "scan_config";

}
