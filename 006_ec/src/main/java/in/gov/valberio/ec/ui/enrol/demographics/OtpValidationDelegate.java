/*
 * Checks an OTP entry in a view element. It first clears the element's notice, then shows an error
 * and returns false when the text is blank or has fewer than six characters; a null view returns
 * false with no notice.
 */
package in.gov.valberio.ec.ui.enrol.demographics;

import in.gov.valberio.litef.devapi.IViewElement;

import org.apache.commons.lang.StringUtils;

public class OtpValidationDelegate {

    static boolean isOtpValid(IViewElement view) {
        if (view == null) {
            return false;
        }
        // Clearing the notice first means an error from an earlier attempt does not stay on screen
        // after a valid entry.
        view.mset("notify", new Object[]{""});
        String value = (String) view.get("text");
        if (StringUtils.isBlank(value) || StringUtils.equalsIgnoreCase(value, "")) {
            view.mset("notify", new Object[]{"error", "OTP Cannot be empty"});
            return false;
        }
        if (value.length() < 6) {
            view.mset("notify", new Object[]{"error", "OTP should be minimum of 6 digits."});
            return false;
        }
        return true;

    }
}
