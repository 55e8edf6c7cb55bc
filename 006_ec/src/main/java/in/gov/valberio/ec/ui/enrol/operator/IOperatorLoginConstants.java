/*
 * Shared string keys and values: an event listener name, mode and relogin keys, and online/offline
 * values.
 */
package in.gov.valberio.ec.ui.enrol.operator;

public interface IOperatorLoginConstants {

    String OPERATOR_TRANSACTION_TYPE = "operatorTransactionType";
    String MODE_SELECTION = "mode_selection";
    String MODE_SELECTED = "mode_selected";
    String RELOGIN_SELECTION = "relogin_selection";
    String ONLINE = "online";
    String OFFLINE = "offline";
}
