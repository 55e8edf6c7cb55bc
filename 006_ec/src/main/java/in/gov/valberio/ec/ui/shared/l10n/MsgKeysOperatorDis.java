/*
 * Message keys for operator disclosure results, turned into keys such as
 * "msg-stat:OperatorDis.operator.disclosure.successful".
 */
package in.gov.valberio.ec.ui.shared.l10n;

public enum MsgKeysOperatorDis {
   OPERATOR_AUTHENTICATION_SUCCESSFUL,
   OPERATOR_DISCLOSURE_SUCCESSFUL,
   OPERATOR_AUTHENTICATION_ERROR;
    
    @Override
    public String toString() {
        return _KeyToStringBuilder.toString(this);
    }
}
