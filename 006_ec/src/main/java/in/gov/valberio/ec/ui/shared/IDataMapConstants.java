/*
 * String keys for a last selected post office and a default list.
 */
package in.gov.valberio.ec.ui.shared;

public interface IDataMapConstants {
    String    LAST_SELECTED_POST_OFFICE = "last_selected_post_office";
    String    DEFAULT_PO_LIST = "default_po_list";
}
