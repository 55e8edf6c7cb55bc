/*
 * Matches and labels PostOffice options by name. The prefix test ignores case, so typing "ne"
 * matches "New...". Any other option type never matches and displays as an empty string.
 */
package in.gov.valberio.ec.ui.enrol.demographics;

import in.gov.valberio.ec.service.pincode.PostOffice;
import in.gov.valberio.ec.swing.combo.IOptionHandler;

import org.apache.commons.lang.StringUtils;

public class PostOfficeOptionHandler 
    implements IOptionHandler {

    @Override
    public boolean matches(String text, Object option) {
        if(!(option instanceof PostOffice)) return false;
        
        PostOffice po = (PostOffice) option;
        return StringUtils.startsWithIgnoreCase(po.getName(), text);
    }

    @Override
    public String toString(Object option) {
        if(!(option instanceof PostOffice)) return "";
        
        PostOffice po = (PostOffice) option;
        return po.getName();
    }
}
