/*
 * Renders supervisor combo-box entries as HTML: a credential's full name, followed by its operator
 * ID in grey when one is set, while null shows no text and other objects show their toString.
 */
package in.gov.valberio.ec.ui.enrol.osi;

import in.gov.valberio.ec.service.onboarding.UserCredentials;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import org.apache.commons.lang.StringUtils;

public class SupervisorListRenderer extends DefaultListCellRenderer {

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // The superclass call sets selection colours and the focus border, so only the text is
        // replaced below.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        if (value == null) {
            setText(null);
            return this;
        }

        if (!(value instanceof UserCredentials)) {
            setText(value.toString());
            return this;
        }

        UserCredentials cred = (UserCredentials) value;
        // display only the name for the "Select ..." entry
        if (StringUtils.isBlank(cred.getOperatorId())) {
            setText("<html>" + cred.getFullName() + "</html>");
        } else {
            // For example, name "A" with ID "7" shows as "A ( 7 )", the ID part in grey.
            setText("<html>" + cred.getFullName() + "<font color='#666666'> ( " + cred.getOperatorId() + " )</font></html>");
        }
        return this;
    }
}
