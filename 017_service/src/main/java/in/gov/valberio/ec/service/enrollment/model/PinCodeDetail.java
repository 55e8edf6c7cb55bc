/*
 * Groups the address levels derived from a pin code (state, district, sub-district, VTC and pin
 * code) with the chosen post office's name, type, local name and pin. Every current value has an
 * "existing" counterpart that acts as a baseline: the display getters fall back to it,
 * setToExistingPinCode copies it back, and addressValueChanged compares the levels against it.
 * Validity is the conjunction of the five levels' own validity.
 */
package in.gov.valberio.ec.service.enrollment.model;

import in.gov.valberio.ec.service.pincode.PostOffice;
import in.gov.valberio.ec.service.pincode.PostOfficeType;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class PinCodeDetail {

	// Address from pincode
	private PinCodeElement state = new PinCodeElement();
	private PinCodeElement district = new PinCodeElement();
	private PinCodeElement subDistrict = new PinCodeElement();
	private PinCodeElement vtc = new PinCodeElement();
	private PinCodeElement pinCode = new PinCodeElement();

	private String poName = "";
	private String existingPoName = "";
	private PostOfficeType poType = PostOfficeType.SUB_OFFICE;
	private PostOfficeType existingPoType = PostOfficeType.SUB_OFFICE;
	private String poNameLocal = "";
	private String existingPoNameLocal = "";
	private String poPinCode = "";
	private String existingPoPinCode = "";
	private String defaultPoName="";
	private String existingDefaultPoName="";

	private List<PostOffice> postOfficeList = new ArrayList<>();

	/**
	 * Package-private, so only classes in this package create instances.
	 */
	PinCodeDetail() {
	}

	public PinCodeElement getState() {
		return state;
	}

	public void setState(PinCodeElement state) {
		this.state = state;
	}

	public PinCodeElement getDistrict() {
		return district;
	}

	public void setDistrict(PinCodeElement district) {
		this.district = district;
	}

	public PinCodeElement getSubDistrict() {
		return subDistrict;
	}

	public void setSubDistrict(PinCodeElement subDistrict) {
		this.subDistrict = subDistrict;
	}

	public PinCodeElement getVtc() {
		return vtc;
	}

	public void setVtc(PinCodeElement vtc) {
		this.vtc = vtc;
	}

	public PinCodeElement getPinCode() {
		return pinCode;
	}

	public void setPinCode(PinCodeElement pinCode) {
		this.pinCode = pinCode;
	}

	String getDefaultPoName() {
		return defaultPoName;
	}

	public void setDefaultPoName(String defaultPoName) {
		this.defaultPoName = defaultPoName;
	}

	String getPoNameEnglish() {
		return poName;
	}

	String getExistingPoNameEnglish() {
		return existingPoName;
	}

	String getPoNameForDisplay() {
		// Falls back to the existing name when the current one is blank or whitespace. For
		// example, poName "  " with existingPoName "Main" gives "Main".
		return StringUtils.isNotBlank(poName) ? poName : existingPoName;
	}

	String getPoNameLocal() {
		return poNameLocal;
	}

	void setPoNameLocal(String poNameLocal) {
		this.poNameLocal = poNameLocal;
	}

	String getPoNameLocalForDisplay() {
		return StringUtils.isNotBlank(poNameLocal) ? poNameLocal : existingPoNameLocal;
	}

	PostOfficeType getPoType() {
		return poType;
	}

	void setPoType(PostOfficeType poType) {
		this.poType = poType;
	}

	String getPoPinCode() {
		return poPinCode;
	}

	void setPoPinCode(String poPinCode) {
		this.poPinCode = poPinCode;
	}

	public List<PostOffice> getPostOfficeList() {
		return postOfficeList;
	}

	public void setPostOfficeList(List<PostOffice> postOfficeList) {
		this.postOfficeList = postOfficeList;
	}

	void setPoName(String poName) {
		this.poName = poName;
	}

	public void setExistingPoName(String existingPoName) {
		this.existingPoName = existingPoName;
	}

	public void setExistingPoType(PostOfficeType existingPoType) {
		this.existingPoType = existingPoType;
	}

	public String getExistingPoNameLocal() {
		return existingPoNameLocal;
	}

	public void setExistingPoNameLocal(String existingPoNameLocal) {
		this.existingPoNameLocal = existingPoNameLocal;
	}

	public void setExistingPoPinCode(String existingPoPinCode) {
		this.existingPoPinCode = existingPoPinCode;
	}

	public void setExistingDefaultPoName(String existingDefaultPoName) {
		this.existingDefaultPoName = existingDefaultPoName;
	}

	public boolean isValid() {
		// Post office fields play no part here; only the five address levels are checked.
		return state.isValid() && district.isValid() && subDistrict.isValid() && vtc.isValid() && pinCode.isValid();
	}

	/**
	 * Clears the current values only. The existing values, defaultPoName and the post office list
	 * are left as they were.
	 */
	public void reset() {
		state.reset();
		district.reset();
		subDistrict.reset();
		vtc.reset();
		pinCode.reset();
		poName = "";
		poType = PostOfficeType.SUB_OFFICE;
		poNameLocal = "";
		poPinCode = "";
	}

	/**
	 * Restores every current value from its baseline, including defaultPoName, which reset does
	 * not touch.
	 */
	public void setToExistingPinCode() {
		state.resetToExistingValue();
		district.resetToExistingValue();
		subDistrict.resetToExistingValue();
		vtc.resetToExistingValue();
		pinCode.resetToExistingValue();
		poName = existingPoName;
		poType = existingPoType;
		poNameLocal = existingPoNameLocal;
		poPinCode = existingPoPinCode;
		defaultPoName = existingDefaultPoName;
	}
	
	public boolean addressValueChanged() {
		// True if any level differs from its baseline in code, English value or local value; post
		// office fields are not compared.
		return state.englishValueChanged() || district.englishValueChanged() || subDistrict.englishValueChanged() || vtc.englishValueChanged() || pinCode.englishValueChanged() || state.locValueChanged() || district.locValueChanged() || subDistrict.locValueChanged() || vtc.locValueChanged() || pinCode.locValueChanged();
	}
}
