/*
 * Checks the personal-details and ID fields of a view through its element map. Each check clears
 * the field's notify slot, then sets an error notify with a localized message when the value
 * fails. validateDemoData runs the six personal-detail checks, validateEidEnoUid runs the EID, UID
 * and ENO checks, and validateOnLostFocus runs one check chosen by element name. setView and
 * setResourceBundleContext must be called before any check, since every check reads the view and
 * every error reads the bundle.
 */
package in.gov.valberio.ec.ui.findaadhaar;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.icas.util.Verhoeff;
import in.gov.valberio.ec.ui.shared.l10n.MsgKeysEnrol;
import in.gov.valberio.ec.ui.shared.l10n.MsgKeysILV;
import in.gov.valberio.ec.ui.shared.l10n.MsgKeysPrintAadhaarTab;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.litef.widgets.ComboElement;
import in.gov.valberio.litef.widgets.TextElement;

import java.math.BigInteger;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.apache.commons.lang.StringUtils;

public class ValidationDelegate implements IGetAadhaarTabConstants {
	
	private ILiteView view;
	private IResourceBundleContext rbCtxt;
	
	public void setView(ILiteView view) {
		this.view = view;
		return;
	}
	
	public void setResourceBundleContext(IResourceBundleContext rcCtxt) {
		this.rbCtxt = rcCtxt;
		return;
	}
	
	/**
	 * Each result is stored before the && so that every check runs and marks its own field;
	 * chaining the calls with && would stop at the first failure and leave later fields unmarked.
	 */
	boolean validateDemoData() {
		boolean nameStatus = validateNameField();
		boolean genderStatus = validateGender();
		boolean pinDistStatus = validatePinDistStatus();
		boolean emailStatus = validateEmailField();
		boolean mobileStatus = validateMobileField();
		boolean careOfStatus = validateContactOf();
		return nameStatus && genderStatus && pinDistStatus && emailStatus && mobileStatus && careOfStatus;
	}
	boolean validateEidEnoUid() {
		boolean eidStatus = validateEID();
		boolean uidStatus = validateUID();
		// Stays true when the Eid2 text is null, empty or the placeholder, so the ENO check is
		// skipped and does not fail.
		boolean enoStatus = true;
		Map<String, IViewElement> eMap = view.getElementMap();

		String eid2 = (String) eMap.get("eID_PaadhaarTab_Eid2").get("text");
		// the ENO is only validated when it differs from the cleared placeholder
		if (eid2 != null) {
			if ((!eid2.equals("00/00/0000/00/00/00")) && (!eid2.equals(""))) {
				// validateENO checks Eid1 again in the same way validateEID does, so Eid1's notify
				// is cleared and set a second time with the same outcome.
				enoStatus = validateENO();
			}
		}
		return eidStatus && uidStatus && enoStatus;
	}
	
	private boolean validateNameField() {
		IViewElement eMap = view.getElementMap().get("eID_PaadharTab_Name");
		eMap.mset("notify", "");
		String value = (String) eMap.get("text");
		if (StringUtils.isBlank(value)) {
			showFieldError(eMap, MsgKeysILV.MANDATORY);
			return false;
		}
		return nameValid(eMap, value);
	}
	
	/**
	 * The value must be at least two characters, contain an ASCII letter and not start with ".",
	 * "(", ")" or a space: "A" is too short, "12" is invalid, and " Ab" is invalid even though it
	 * is not blank.
	 */
	private boolean nameValid(IViewElement ve, String value) {
		if (value.length() < 2) {
			showFieldError(ve, MsgKeysEnrol.NAME_TOOSHORT_WARNING);
			return false;
		}
		if (!value.matches(".*[a-zA-Z]+.*")) {
			showFieldError(ve, MsgKeysEnrol.NAME_INVALID_WARNING);
			return false;
		} else if (Stream.of(".", "(", ")", " ").anyMatch(value::startsWith)) {
			showFieldError(ve, MsgKeysEnrol.NAME_INVALID_WARNING);
			return false;
		}
		return true;
	}
	
	/**
	 * Care-of is optional: blank passes, and any other value follows the same rules as the name.
	 */
	private boolean validateContactOf() {
		IViewElement eMap = view.getElementMap().get("eID_PaadhaarTab_Careof");
		eMap.mset("notify", "");
		String value = (String) eMap.get("text");

		boolean nameValid = true;
		if (StringUtils.isNotBlank(value)) {
			nameValid = nameValid(eMap, value);
		}
		return nameValid;
	}
	
	/**
	 * Mobile is optional, and only the minimum length is checked here, so an 11-character entry
	 * passes.
	 */
	private boolean validateMobileField() {
		IViewElement mobElement = view.getElementMap().get("eID_PaadharTab_Mobile");
		mobElement.mset("notify", "");
		String mobNum = (String) mobElement.get("text");
		if (StringUtils.isBlank(mobNum))
			return true;
		if (mobNum.length() < 10) {
			showFieldError(mobElement, MsgKeysILV.MOBILE_LENGTH);
			return false;
		}
		return true;
	}
	
	private boolean validateEmailField() {
		IViewElement emailElement = view.getElementMap().get("eID_PaadharTab_Email");
		emailElement.mset("notify", "");
		String email = (String) emailElement.get("text");
		String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

		// A missing '@' or '.' gets the more specific EMAIL_MANCHAR message first: "a@b" stops
		// here.
		if (StringUtils.isNotBlank(email) && (email.indexOf('@') < 0 || email.indexOf('.') < 0)) {
			showFieldError(emailElement, MsgKeysILV.EMAIL_MANCHAR);
			return false;
		}
		if (StringUtils.isNotBlank(email)) {
			final Pattern pattern = Pattern.compile(EMAIL_PATTERN);

			if (!pattern.matcher(email).matches()) {
				showFieldError(emailElement, MsgKeysILV.EMAIL_INVALID);
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Notify is cleared only on success, and on failure the error overwrites it; this depends on
	 * the combo always having a selection, which the "Select" placeholder provides.
	 */
	public boolean validateGender() {
		IViewElement element =  view.getElementMap().get("eID_PaadharTab_Gender");
		String gender = (String) element.get("selectedItem");
		if(gender.equalsIgnoreCase("Select")){
			showFieldError(element, MsgKeysILV.MANDATORY);
			return false;
		}
		element.mset("notify", "");
		return true;
	}
	
	/**
	 * Worked cases: pincode "560001" with district "Select" passes; blank pincode with a chosen
	 * district passes; "5600" with a chosen district gives ADDR_PIN on the pincode; "5600" with
	 * "Select" gives MANDATORY_EITHER on both fields.
	 */
	private boolean validatePinDistStatus() {

		IViewElement elementPin = view.getElementMap().get("eID_PaadharTab_Pincode");
		IViewElement elementDistrict = view.getElementMap().get("eID_PaadharTab_District");
		

		elementPin.mset("notify", "");
        String pinCode = (String) elementPin.get("text");
		
		String district = (String) elementDistrict.get("selectedItem");
		// This is the same element as elementDistrict, looked up again so that its notify is
		// cleared before the checks.
		IViewElement element1 = view.getElementMap().get("eID_PaadharTab_District");
		element1.mset("notify", "");
		
        if((!StringUtils.isBlank(pinCode) && (pinCode.length() == 6)) || (!StringUtils.isBlank(district) && ! StringUtils.equalsIgnoreCase(district, "Select")) ) {
        	if(StringUtils.isNotBlank(district) && ! StringUtils.equalsIgnoreCase(district, "Select"))
        	{
    			if(StringUtils.isNotBlank(pinCode)&& pinCode.length()!=6)
    			{
    				showFieldError(elementPin, MsgKeysILV.ADDR_PIN);
    				return false;
    			
    			}
    			
			}
		} else {
			showFieldError(elementPin, MsgKeysPrintAadhaarTab.MANDATORY_EITHER);
			showFieldError(elementDistrict, MsgKeysPrintAadhaarTab.MANDATORY_EITHER);
			
			return false;
		}
		return true;
	}
	
	/**
	 * A disabled field passes, while an enabled one needs a non-zero number: blank, "000" and
	 * "12a" all get the mandatory message.
	 */
	private boolean validateEID() {
		IViewElement eidElement1 = view.getElementMap().get("eID_PaadhaarTab_Eid1");
		eidElement1.mset("notify", "");
		boolean enable = (boolean) eidElement1.get("enable");
		if (!enable)
			return true;

		String eidStr1 = (String) eidElement1.get("value");

		boolean proceed = true;
		if (StringUtils.isBlank(eidStr1)) {
			showFieldError(eidElement1, MsgKeysILV.MANDATORY);
			proceed = false;
		} else {
			boolean zeroFail = false;
			try {
				if (new BigInteger(eidStr1).equals(BigInteger.ZERO))
					zeroFail = true;
			} catch (Exception exep) {
				zeroFail = true;
			}
			if (zeroFail) {
				showFieldError(eidElement1, MsgKeysILV.MANDATORY);
				proceed = false;
			}
		}

		return proceed;
	}
	
	private boolean validateENO() {
		// A new EidValidation is built on each call, with Eid1 as its number field and Eid2 as its
		// date field.
		return new EidValidation().view(view).resourceBundleContext(rbCtxt).fieldName1("eID_PaadhaarTab_Eid1")
				.fieldName2("eID_PaadhaarTab_Eid2").validate();
	}
	
	/**
	 * Blank input gets MANDATORY and a first digit of 0 or 1 gets ZERO; only input that passes
	 * both reaches the Verhoeff check, which reports UID.
	 */
	private boolean validateUID() {
		IViewElement uidElement = view.getElementMap().get("eID_PaadhaarTab_Uid");
		uidElement.mset("notify", "");
		boolean enable = (boolean) uidElement.get("enable");
		if (!enable)
			return true;

		String uidStr = (String) uidElement.get("value");

		boolean proceed = true;
		if (StringUtils.isBlank(uidStr)) {
			showFieldError(uidElement, MsgKeysILV.MANDATORY);
			proceed = false;
		} else if (uidStr.startsWith("0") || uidStr.startsWith("1")) {
			showFieldError(uidElement, MsgKeysILV.ZERO);
			proceed = false;
		}

		if (!proceed) {
			return false;
		}

		if (!Verhoeff.validate(uidStr)) {
			showFieldError(uidElement, MsgKeysILV.UID);
			return false;
		}

		return true;
	}
	
	/**
	 * District and pincode both run the combined pin/district check, and name runs the name check.
	 * Any other text element is marked mandatory when it is blank or "Select", and other combos
	 * are ignored.
	 */
	public void validateOnLostFocus(String elementName) {
		IViewElement element = view.getElementMap().get(elementName);
		if (element instanceof ComboElement) {
			if (element.equals(view.getElementMap().get("eID_PaadharTab_District"))) {
				validatePinDistStatus();
			}
		} else if (element instanceof TextElement) {

			if (element.equals(view.getElementMap().get("eID_PaadharTab_Name"))) {
				validateNameField();
			} else if (element.equals(view.getElementMap().get("eID_PaadharTab_Pincode"))) {
				validatePinDistStatus(); 
			} 

			else {
				String value = (String) element.get("text");
				if (StringUtils.isBlank(value) || StringUtils.equalsIgnoreCase(value, "Select")) {
					showFieldError(element, MsgKeysILV.MANDATORY);
				}
			}
		}
	}
	
	/**
	 * The three overloads take the three message-key enum types, and all of them set the same
	 * error notify.
	 */
	private void showFieldError(IViewElement eMap, MsgKeysEnrol message) {
		eMap.mset("notify", "error", rbCtxt.getMessage(message));
	}
	private void showFieldError(IViewElement eMap, MsgKeysILV mandatory) {
		eMap.mset("notify", "error", rbCtxt.getMessage(mandatory));
	}
	private void showFieldError(IViewElement eMap, MsgKeysPrintAadhaarTab message) {
		eMap.mset("notify", "error", rbCtxt.getMessage(message));

	}
}
