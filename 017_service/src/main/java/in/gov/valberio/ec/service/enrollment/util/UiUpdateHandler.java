/*
 * Callbacks that push SID version, operator details and new-message notices to the UI.
 */
package in.gov.valberio.ec.service.enrollment.util;

import in.gov.valberio.ec.service.session.OperatorDetails;

public interface UiUpdateHandler {
    void onSidUpdated(String sidVersion);
    void onOperatorUpdate(OperatorDetails operatorDetails);
    void onNewMessageReceived();
}
