/*
 * Lets an option list match and display PostalAddress options by pin code. Matching is a
 * case-sensitive prefix test on the typed text. Options of any other type never match and show as
 * an empty string.
 */
package in.gov.valberio.ec.ui.enrol.demographics;

import in.gov.valberio.ec.service.pincode.PostalAddress;
import in.gov.valberio.ec.swing.combo.IOptionHandler;

public class PinCodeOptionHandler
    implements IOptionHandler {

    @Override
    public boolean matches(String text, Object option) {
        if(!(option instanceof PostalAddress)) return false;
        
        PostalAddress pa = (PostalAddress) option;
        return pa.getPinCode()
                 .getAddressCode()
                 .startsWith(text);
    }

    @Override
    public String toString(Object option) {
        if(!(option instanceof PostalAddress)) return "";
        
        PostalAddress pa = (PostalAddress) option;
        return pa.getPinCode()
                 .getAddressCode();
    }
}
