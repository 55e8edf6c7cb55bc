/*
 * Represents one level of a pin-code address as a code, an English value and a local-script value,
 * each with an "existing" baseline copy, plus error messages for the two values. Display getters
 * prefer the current value and fall back to the baseline, the change tests compare current values
 * against the baseline, and the element counts as valid only while both error fields are null.
 */
package in.gov.valberio.ec.service.enrollment.model;

import in.gov.valberio.ec.service.pincode.PostalAddressElement;

import org.apache.commons.lang.StringUtils;

public class PinCodeElement {

	private String addressCode = "";
	private String existingAddressCode = "";
	private String addressValue = "";
	private String existingAddressValue = "";
	private String addressValueLocal = "";
	private String existingAddressValueLocal = "";
	private String addressValueError;
	private String addressValueLocalError;


	public String getAddressCode() {
		return addressCode;
	}

	public String getAddressValue() {
		return addressValue;
	}

	/**
	 * Takes the code and English value from the same element so that the two stay paired; the
	 * local value is left unchanged.
	 */
	public void setAddressValue(PostalAddressElement addressValue) {
		this.addressCode = addressValue.getAddressCode();
		this.addressValue = addressValue.getAddressValue();
	}

	String getAddressValueLocal() {
		return addressValueLocal;
	}

	public void setAddressValueLocal(String addressValueLocal) {
		this.addressValueLocal = addressValueLocal;
	}

	public String getAddressValueError() {
		return addressValueError;
	}

	/**
	 * Errors can only be set from within this package, and isValid reads them.
	 */
	void setAddressValueError(String addressValueError) {
		this.addressValueError = addressValueError;
	}

	public String getAddressValueLocalError() {
		return addressValueLocalError;
	}

	void setAddressValueLocalError(String addressValueLocalError) {
		this.addressValueLocalError = addressValueLocalError;
	}

	public boolean isValid() {
		return addressValueError == null && addressValueLocalError == null;
	}

	public void setExistingAddressCode(String existingAddressCode) {
		this.existingAddressCode = existingAddressCode;
	}

	public String getExistingAddressValue() {
		return existingAddressValue;
	}

	public void setExistingAddressValue(String existingAddressValue) {
		this.existingAddressValue = existingAddressValue;
	}

	public String getExistingAddressValueLocal() {
		return existingAddressValueLocal;
	}

	public void setExistingAddressValueLocal(String existingAddressValueLocal) {
		this.existingAddressValueLocal = existingAddressValueLocal;
	}

	public String getDisplayValueEnglish() {
		// Blank or whitespace-only current values fall back to the baseline. For example, "" with
		// a baseline of "Pune" displays "Pune".
		return StringUtils.isNotBlank(addressValue) ? addressValue : existingAddressValue;
	}

	public String getDisplayValueLocal() {
		return StringUtils.isNotBlank(addressValueLocal) ? addressValueLocal : existingAddressValueLocal;
	}


	/**
	 * Also overwrites both error fields and leaves the baselines untouched.
	 */
	public void reset() {
		addressCode = "";
		addressValue = "";
		addressValueLocal = "";
		addressValueError = "";
		addressValueLocalError = "";
	}

	/**
	 * Restores only the values, so any error messages set earlier remain.
	 */
	public void resetToExistingValue() {
		addressCode = existingAddressCode;
		addressValue = existingAddressValue;
		addressValueLocal = existingAddressValueLocal;
	}
	
	public boolean englishValueChanged() {
		// A differing code counts as a change for both the English and the local test, even when
		// the text values match.
		return !addressCode.equals(existingAddressCode) || !addressValue.equals(existingAddressValue);
	}

	public boolean locValueChanged() {
		return !addressCode.equals(existingAddressCode) || !addressValueLocal.equals(existingAddressValueLocal);
	}
}
