/*
 * Checks a view's OTP entry. It first clears the entry's notice, then sets an error notice and
 * returns false when the text is blank or shorter than six characters.
 */
package in.gov.valberio.eca.ui.cid;

import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.litef.devapi.IViewElement;

import org.apache.commons.lang.StringUtils;

class OtpValidationDelegate {

	boolean isOtpValid(ILiteView view) {
		if(
				(view == null) ||
				!view.isValid()
			) return false;
		IViewElement element = view.getElementMap().get(
		        ICidConstants.EID_CID_OTP_REG);
		// Cleared before the checks so that an earlier error does not stay shown once the value
		// passes.
		element.mset("notify", new Object[] {""});
		String value = (String)element.get("text");
		if(
				StringUtils.isBlank(value) ||
				StringUtils.equalsIgnoreCase(value, "")
		) {
			element.mset("notify", new Object[] {"error", "OTP Cannot be empty"});
			return false;
		}
		// "12345" fails here and "123456" passes; only the length is tested.
		if (value.length() < 6) {
			element.mset("notify", new Object[] {"error",
			        "OTP should be minimum of 6 digits."});
			return false;
		}
		return true;
	}
}
