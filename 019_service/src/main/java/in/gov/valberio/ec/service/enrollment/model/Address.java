/*
 * Holds the editable address part of an enrolment. It covers the care-of name, building, street,
 * landmark and locality, each in English and in a local script, plus a PinCodeDetail that carries
 * state, district, sub-district, VTC, pin code and post office. Every value has an existing
 * counterpart from the record already on file, used for display fallbacks, change detection and a
 * same-address check. Most setters store their value, run validate() to recompute the error
 * messages and the valid flag, then fire a change event. Label setters skip validation, and
 * existing-value setters skip both validation and events. Whether the address is mandatory is
 * decided in the constructor from the enrollment service and can later be changed through
 * setMandatory.
 */
package in.gov.valberio.ec.service.enrollment.model;

import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.findaadhaar.model.BitIdentifierSelection;
import in.gov.valberio.ec.service.pincode.PostOffice;
import in.gov.valberio.ec.service.pincode.PostOfficeType;
import in.gov.valberio.ec.service.pincode.PostalAddress;
import in.gov.valberio.ec.service.pincode.PostalAddressElement;

import java.util.function.BiConsumer;

import org.apache.commons.lang.StringUtils;

public class Address extends EnrolmentModelBase<Address> {

	/**
	 * Created once in the constructor and never replaced. setPinCodeDetail, setPostOffice and the
	 * region setters change its contents in place, and its isValid() result is part of
	 * allFieldvalid.
	 */
	private final PinCodeDetail pinCodeDetail;

	/**
	 * Fixed country values: getCountryCode and getCountryName return them whatever pin code or
	 * state is set.
	 */
	private static final String COUNTRY_CODE = "356";

	private static final String COUNTRY_NAME = "India";
	/**
	 * Holds the isTransliterationDiffValid result for the current care-of pair. Both care-of
	 * setters recompute it, so it always reflects the latest English and local values together.
	 */
	private boolean nameTransliterationMismatch;

	/** Care of name */
	private String careOfName;
	/**
	 * The existing* fields hold the address already on record. They start as empty strings and are
	 * set only through the setExisting* methods. They are read by the display getters,
	 * valueChanged, validateAddressChange and setToExistingAddress.
	 */
	private String existingCareOfName;
	/** Care of name local */
	private String careOfNameLocal;
	private String existingCareOfNameLocal;

	/** Housing or apartment */
	private String building;

	private String existingBuilding;

	/** Housing or apartment local*/
	private String buildingLocal;

	private String existingBuildingLocal;
	/** Street. */
	private String street;

	private String existingStreet;

	/** Street local. */
	private String streetLocal;
	private String existingStreetLocal;

	/** Landmark. */
	private String landmark;

	private String existingLandmark;

	/** Landmark local. */
	private String landmarkLocal;

	private String existingLandmarkLocal;

	/** Locality. */
	private String locality;

	private String existingLocality;

	/** Locality local. */
	private String localityLocal;

	private String existingLocalityLocal;

	/**
	 * Label texts default to empty strings. Their setters fire change events but never validate,
	 * since no check in validate() reads them.
	 */
	private String buildingLabel = "";
	private String buildingLabelLocal = "";
	private String streetLabel = "";
	private String streetLabelLocal = "";
	private String landmarkLabel = "";
	private String landmarkLabelLocal = "";
	private String localityLabel = "";
	private String localityLabelLocal = "";

	/**
	 * Every text field is first set to an empty string rather than null, so the equals calls in
	 * valueChanged and validateAddressChange have values to work on during the first validate.
	 */
	Address(EnrollmentService enrollmentService) {
		super(enrollmentService);
		pinCodeDetail = new PinCodeDetail();
		this.careOfName = "";
		this.existingCareOfName = "";
		this.careOfNameLocal = "";
		this.existingCareOfNameLocal = "";
		this.building = "";
		this.existingBuilding = "";
		this.buildingLocal = "";
		this.existingBuildingLocal = "";
		this.street = "";
		this.existingStreet = "";
		this.streetLocal = "";
		this.existingStreetLocal = "";
		this.landmark = "";
		this.existingLandmark = "";
		this.landmarkLocal = "";
		this.existingLandmarkLocal = "";
		this.locality = "";
		this.existingLocality = "";
		this.localityLocal = "";
		this.existingLocalityLocal = "";

		// In universal-client transactions the address is mandatory for a new enrolment, unless
		// the NRI check on a foreign address holds. It is also mandatory whenever the field-update
		// count says the address has to be updated. Otherwise it is mandatory for any transaction
		// that is not an update.
		if(enrollmentService.isUniversalClientTrnx()) {
			super.setMandatory(
					(enrollmentService.isNewEnrollmentUC() && !enrollmentService.doesNriHaveForeignAddress()) ||
					enrollmentService.getFieldsUpdateCount().getAddress().hasToBeUpdated()
			);
		}
		else {
			super.setMandatory(!enrollmentService.isUpdateEnrollment());
		}

		// Runs once so that the error fields and the valid flag describe the empty address before
		// any setter is called. When the address is mandatory, the region and post-office checks
		// already report MANDATORY here.
		validate();
	}

	/**
	 * Returns a fixed English prefix, unlike getCareOfLocal, which looks up its text from the
	 * locale messages.
	 */
	public String getCareOf() {
		return "C/O";
	}

	public String getCareOfLocal() {
		return rbCtx.getLocaleMessage("label-tlit:addr.careof");
	}

	public String getCareOfName() {
		return careOfName;
	}

	public void setCareOfName(String careOfName) {
		// Trims the input, unlike the building, street, landmark and locality setters, which store
		// their values as given. The mismatch flag is refreshed before validation so both work
		// from the same pair.
		this.careOfName = StringUtils.trim(careOfName);
		this.nameTransliterationMismatch = super.isTransliterationDiffValid(this.careOfName, this.careOfNameLocal);
		validate();
		super.fireChangeEvent(this);
	}

	/**
	 * Falls back to the existing value when the current one is blank; e.g. a current "" with an
	 * existing "X" yields "X".
	 */
	public String getCareOfNameForDisplay() {
		return StringUtils.isNotBlank(careOfName) ? careOfName : existingCareOfName;
	}

	public String getCareOfNameLocal() {
		return careOfNameLocal;
	}

	public void setCareOfNameLocal(String careOfNameLocal) {
		// Same steps as setCareOfName, so the mismatch flag is right whichever side is set last.
		this.careOfNameLocal = StringUtils.trim(careOfNameLocal);
		this.nameTransliterationMismatch = super.isTransliterationDiffValid(this.careOfName, this.careOfNameLocal);
		validate();
		super.fireChangeEvent(this);
	}

	/**
	 * return transliteration mismatch
	 */
	public boolean hasTransliterationMismatchForName() {
		return this.nameTransliterationMismatch;
	}

	public String getCareOfNameLocaleForDisplay() {
		if(StringUtils.isNotBlank(careOfNameLocal))
			return careOfNameLocal;
		return existingCareOfNameLocal;
	}

	/**
	 * @return the building
	 */
	public String getBuilding() {
		return building;
	}

	/**
	 * @param building the building to set
	 */
	public void setBuilding(String building) {
		// Stores the value untrimmed. A value of only spaces therefore counts as blank in
		// validation, but is not equal to an empty existing value in valueChanged.
		this.building = building;
		validate();
		super.fireChangeEvent(this);
	}

	/**
	 * @return the buildingLocal
	 */
	public String getBuildingLocal() {
		return buildingLocal;
	}

	/**
	 * @param buildingLocal the buildingLocal to set
	 */
	public void setBuildingLocal(String buildingLocal) {
		this.buildingLocal = buildingLocal;
		validate();
		super.fireChangeEvent(this);
	}

	/**
	 * The display getters for building, street, landmark and locality share one rule: the current
	 * value unless it is blank, else the existing one.
	 */
	public String getDisplayBuilding(){
		return StringUtils.isNotBlank(building) ?  building : existingBuilding;
	}

	public String getDisplayBuildingLocal(){
		return StringUtils.isNotBlank(buildingLocal) ? buildingLocal : existingBuildingLocal;
	}

	/**
	 * @return the buildingLabel
	 */
	public String getBuildingLabel() {
		return buildingLabel;
	}

	/**
	 * @param buildingLabel the buildingLabel to set
	 */
	public void setBuildingLabel(String buildingLabel) {
		this.buildingLabel = buildingLabel;
		super.fireChangeEvent(this);
	}

	/**
	 * @return the buildingLabelLocal
	 */
	public String getBuildingLabelLocal() {
		return buildingLabelLocal;
	}

	/**
	 * @param buildingLabelLocal the buildingLabelLocal to set
	 */
	public void setBuildingLabelLocal(String buildingLabelLocal) {
		this.buildingLabelLocal = buildingLabelLocal;
		fireChangeEvent(this);
	}

	/**
	 * @return the street
	 */
	public String getStreet() {
		return street;
	}

	/**
	 * @param street the street to set
	 */
	public void setStreet(String street) {
		this.street = street;
		validate();
		fireChangeEvent(this);
	}

	/**
	 * @return the streetLocal
	 */
	public String getStreetLocal() {
		return streetLocal;
	}

	/**
	 * @param streetLocal the streetLocal to set
	 */
	public void setStreetLocal(String streetLocal) {
		this.streetLocal = streetLocal;
		validate();
		fireChangeEvent(this);
	}

	public String getDisplayStreet() {
		return StringUtils.isNotBlank(street) ? street : existingStreet;
	}

	public String getDisplayStreetLocal() {
		return StringUtils.isNotBlank(streetLocal) ? streetLocal : existingStreetLocal;
	}

	/**
	 * @return the streetLabel
	 */
	public String getStreetLabel() {
		return streetLabel;
	}

	/**
	 * @param streetLabel the streetLabel to set
	 */
	public void setStreetLabel(String streetLabel) {
		this.streetLabel = streetLabel;
		fireChangeEvent(this);
	}

	/**
	 * @return the streetLabelLocal
	 */
	public String getStreetLabelLocal() {
		return streetLabelLocal;
	}

	/**
	 * @param streetLabelLocal the streetLabelLocal to set
	 */
	public void setStreetLabelLocal(String streetLabelLocal) {
		this.streetLabelLocal = streetLabelLocal;
		fireChangeEvent(this);
	}

	/**
	 * @return the landmark
	 */
	public String getLandmark() {
		return landmark;
	}

	/**
	 * @param landmark the landmark to set
	 */
	public void setLandmark(String landmark) {
		this.landmark = landmark;
		validate();
		fireChangeEvent(this);
	}

	/**
	 * @return the landmarkLocal
	 */
	public String getLandmarkLocal() {
		return landmarkLocal;
	}

	/**
	 * @param landmarkLocal the landmarkLocal to set
	 */
	public void setLandmarkLocal(String landmarkLocal) {
		this.landmarkLocal = landmarkLocal;
		validate();
		fireChangeEvent(this);
	}

	/**
	 * @return the landmarkLabel
	 */
	public String getLandmarkLabel() {
		return landmarkLabel;
	}

	/**
	 * @param landmarkLabel the landmarkLabel to set
	 */
	public void setLandmarkLabel(String landmarkLabel) {
		this.landmarkLabel = landmarkLabel;
		fireChangeEvent(this);
	}

	public String getDisplayLandmark() {
		return StringUtils.isNotBlank(landmark) ? landmark : existingLandmark;
	}

	public String getDisplayLandmarkLocal() {
		return StringUtils.isNotBlank(landmarkLocal) ? landmarkLocal : existingLandmarkLocal;
	}

	/**
	 * @return the landmarkLabelLocal
	 */
	public String getLandmarkLabelLocal() {
		return landmarkLabelLocal;
	}

	/**
	 * @param landmarkLabelLocal the landmarkLabelLocal to set
	 */
	public void setLandmarkLabelLocal(String landmarkLabelLocal) {
		this.landmarkLabelLocal = landmarkLabelLocal;
		fireChangeEvent(this);
	}

	/**
	 * @return the locality
	 */
	public String getLocality() {
		return locality;
	}

	/**
	 * @param locality the locality to set
	 */
	public void setLocality(String locality) {
		this.locality = locality;
		validate();
		fireChangeEvent(this);
	}

	/**
	 * @return the localityLocal
	 */
	public String getLocalityLocal() {
		return localityLocal;
	}

	/**
	 * @param localityLocal the localityLocal to set
	 */
	public void setLocalityLocal(String localityLocal) {
		this.localityLocal = localityLocal;
		validate();
		fireChangeEvent(this);
	}

	public String getDisplayLocality() {
		return StringUtils.isNotBlank(locality) ? locality : existingLocality;
	}

	public String getDisplayLocalityLocal() {
		return StringUtils.isNotBlank(localityLocal) ? localityLocal : existingLocalityLocal;
	}

	/**
	 * @return the localityLabel
	 */
	public String getLocalityLabel() {
		return localityLabel;
	}

	/**
	 * @param localityLabel the localityLabel to set
	 */
	public void setLocalityLabel(String localityLabel) {
		this.localityLabel = localityLabel;
		fireChangeEvent(this);
	}

	/**
	 * @return the localityLabelLocal
	 */
	public String getLocalityLabelLocal() {
		return localityLabelLocal;
	}

	/**
	 * @param localityLabelLocal the localityLabelLocal to set
	 */
	public void setLocalityLabelLocal(String localityLabelLocal) {
		this.localityLabelLocal = localityLabelLocal;
		fireChangeEvent(this);
	}

	/**
	 * @return the post office name
	 */
	public String getPoName() {
		// Post office values live in pinCodeDetail, and these getters only delegate to it.
		return pinCodeDetail.getPoNameEnglish();
	}

	public String getExistingPoName() {
		return pinCodeDetail.getExistingPoNameEnglish();
	}

	/**
	 * @return the local post office name
	 */
	public String getPoNameLocal() {
		return pinCodeDetail.getPoNameLocal();
	}

	public String getExistingPoNameLocal() {
		return pinCodeDetail.getExistingPoNameLocal();
	}

	public String getDisplayPoName() {
		return pinCodeDetail.getPoNameForDisplay();
	}

	public String getDisplayPoNameLocal() {
		return pinCodeDetail.getPoNameLocalForDisplay();
	}

	public String getDefaultPoName() {
		return pinCodeDetail.getDefaultPoName();
	}

	/**
	 * @return the postOfficeType
	 */
	public PostOfficeType getPoType() {
		return pinCodeDetail.getPoType();
	}

	/**
	 * @return the poPinCode
	 */
	public String getPoPinCode() {
		return pinCodeDetail.getPoPinCode();
	}

	/**
	 * @return the districtLocal
	 */
	public String getDistrictLocal() {
		// District, sub-district, state, VTC and pin code are PinCodeElement entries of
		// pinCodeDetail. English values come in as PostalAddressElement and local values as plain
		// strings. Each element keeps its own English and local error strings.
		return pinCodeDetail.getDistrict().getAddressValueLocal();
	}

	/**
	 * @param districtLocal the districtLocal to set
	 */
	public void setDistrictLocal(String districtLocal) {
		// Setting a local region value revalidates too, because validateMandatoryElement also
		// requires the local side when the address is mandatory.
		pinCodeDetail.getDistrict().setAddressValueLocal(districtLocal);
		validate();
		fireChangeEvent(this);
	}

	public String getExistingDistrictLocal() {
		return pinCodeDetail.getDistrict().getExistingAddressValueLocal();
	}

	public String getDisplayDistrictLocal() {
		return pinCodeDetail.getDistrict().getDisplayValueLocal();
	}

	public String getDistrictLocalError() {
		return pinCodeDetail.getDistrict().getAddressValueLocalError();
	}

	/**
	 * @return the subDistrictLocal
	 */
	public String getSubDistrictLocal() {
		return pinCodeDetail.getSubDistrict().getAddressValueLocal();
	}

	/**
	 * @param subDistrictLocal the subDistrictLocal to set
	 */
	public void setSubDistrictLocal(String subDistrictLocal) {
		pinCodeDetail.getSubDistrict().setAddressValueLocal(subDistrictLocal);
		validate();
		fireChangeEvent(this);
	}

	public String getExistingSubDistrictLocal() {
		return pinCodeDetail.getSubDistrict().getExistingAddressValueLocal();
	}

	public String getDisplaySubDistrictLocal() {
		return pinCodeDetail.getSubDistrict().getDisplayValueLocal();
	}

	/**
	 * @return the pinCodeDetail
	 */
	public PinCodeDetail getPinCodeDetail() {
		return pinCodeDetail;
	}

	public void setPinCodeDetail(PinCodeDetail pinCodeDetail) {
		// Copies only the default post office name from the argument and keeps the held instance,
		// so the argument's other values are not taken over.
		this.pinCodeDetail.setDefaultPoName(pinCodeDetail.getDefaultPoName());
		validate();
		fireChangeEvent(this);
	}

	public String getSubDistrictLocalError() {
		return pinCodeDetail.getSubDistrict().getAddressValueLocalError();
	}

	public String getState() {
		return pinCodeDetail.getState().getAddressValue();
	}

	public void setState(PostalAddressElement stateValue) {
		// Each region setter revalidates the whole address. Setting one element can therefore
		// change errors on others, such as the ADDR_SAME_OR_EMPTY errors set across all fields.
		pinCodeDetail.getState().setAddressValue(stateValue);
		validate();
		fireChangeEvent(this);
	}

	public String getExistingState() {
		return pinCodeDetail.getState().getExistingAddressValue();
	}

	public String getStateCode() {
		return pinCodeDetail.getState().getAddressCode();
	}

	public String getStateLocal() {
		return pinCodeDetail.getState().getAddressValueLocal();
	}

	public void setStateLocal(String stateLocalValue) {
		pinCodeDetail.getState().setAddressValueLocal(stateLocalValue);
		validate();
		fireChangeEvent(this);
	}

	public String getExistingStateLocal() {
		return pinCodeDetail.getState().getExistingAddressValueLocal();
	}

	public String getDisplayState() {
		return pinCodeDetail.getState().getDisplayValueEnglish();
	}

	public String getDisplayStateLocal() {
		return pinCodeDetail.getState().getDisplayValueLocal();
	}

	public String getStateLocalError() {
		return pinCodeDetail.getState().getAddressValueLocalError();
	}

	public String getVTC() {
		return pinCodeDetail.getVtc().getAddressValue();
	}

	public void setVTC(PostalAddressElement vtcValue) {
		pinCodeDetail.getVtc().setAddressValue(vtcValue);
		validate();
		fireChangeEvent(this);
	}

	public String getExistingVTC() {
		return pinCodeDetail.getVtc().getExistingAddressValue();
	}

	public String getVTCCode() {
		return pinCodeDetail.getVtc().getAddressCode();
	}

	public String getVTCLocal() {
		return pinCodeDetail.getVtc().getAddressValueLocal();
	}

	public void setVTCLocal(String vtcLocalValue) {
		pinCodeDetail.getVtc().setAddressValueLocal(vtcLocalValue);
		validate();
		fireChangeEvent(this);
	}

	public String getExistingVTCLocal() {
		return pinCodeDetail.getVtc().getExistingAddressValueLocal();
	}

	public String getDisplayVTC() {
		return pinCodeDetail.getVtc().getDisplayValueEnglish();
	}

	public String getDisplayVTCLocal() {
		return pinCodeDetail.getVtc().getDisplayValueLocal();
	}

	public String getVTCLocalError() {
		return pinCodeDetail.getVtc().getAddressValueLocalError();
	}

	/**
	 * @return the pinCode
	 */
	public String getPinCode() {
		// Returns the pin code element's code, while getPinCodeValue returns its value.
		// getLocationCode uses the code; the formatted addresses use the value.
		return pinCodeDetail.getPinCode().getAddressCode();
	}

	/**
	 * @param pinCodeValue the pinCodeValue to set
	 */
	public void setPinCode(PostalAddressElement pinCodeValue) {
		pinCodeDetail.getPinCode().setAddressValue(pinCodeValue);
		validate();
		fireChangeEvent(this);
	}

	public String getPinCodeValue() {
		return  pinCodeDetail.getPinCode().getAddressValue();
	}

	public String getExistingPinCodeValue() {
		return pinCodeDetail.getPinCode().getExistingAddressValue();
	}

	public String getPinCodeLocal() {
		return pinCodeDetail.getPinCode().getAddressValueLocal();
	}

	public void setPinCodeLocal(String pinCodeLocalValue) {
		pinCodeDetail.getPinCode().setAddressValueLocal(pinCodeLocalValue);
		validate();
		fireChangeEvent(this);
	}

	public  String getDisplayPinCodeValue() {
		return pinCodeDetail.getPinCode().getDisplayValueEnglish();
	}

	public String getDisplayPinCodeLocal() {
		return pinCodeDetail.getPinCode().getDisplayValueLocal();
	}

	public String getExistingDistrict() {
		return pinCodeDetail.getDistrict().getExistingAddressValue();
	}

	public String getDisplayDistrict() {
		return pinCodeDetail.getDistrict().getDisplayValueEnglish();
	}

	public String getDistrict() {
		return pinCodeDetail.getDistrict().getAddressValue();
	}

	public void setDistrict(PostalAddressElement districtValue) {
		pinCodeDetail.getDistrict().setAddressValue(districtValue);
		validate();
		fireChangeEvent(this);
	}

	public String getDistrictCode() {
		return pinCodeDetail.getDistrict().getAddressCode();
	}

	public String getSubDistrict() {
		return pinCodeDetail.getSubDistrict().getAddressValue();
	}

	public void setSubDistrict(PostalAddressElement subDistrictValue) {
		pinCodeDetail.getSubDistrict().setAddressValue(subDistrictValue);
		validate();
		fireChangeEvent(this);
	}

	public String getExistingSubDistrict() {
		return pinCodeDetail.getSubDistrict().getExistingAddressValue();
	}

	public String getDisplaySubDistrict() {
		return pinCodeDetail.getSubDistrict().getDisplayValueEnglish();
	}

	public String getSubDistrictCode() {
		return pinCodeDetail.getSubDistrict().getAddressCode();
	}

	public String getCountryCode() {
		return COUNTRY_CODE;
	}

	public String getCountryName() {
		return COUNTRY_NAME;
	}

	public void setAddressType(String addressType) {
		// The address type is not stored.
	}

	/**
	 * Error message fields: null means no error, which is what allFieldvalid checks. The validate*
	 * methods fill them, and the getters below read them.
	 */
	private String careOfNameError;
	private String careOfNameLocalError;
	private String buildingError;
	private String buildingLocalError;
	private String streetError;
	private String streetLocalError;
	private String landmarkError;
	private String landmarkLocalError;
	private String localityError;
	private String localityLocalError;
	private String postOfficeError;
	private String postOfficeLocalError;
	private String defaultPostOfficeError;
	private String defaultPostOfficeLocalError;

	public String getCareOfNameError() {
		return careOfNameError;
	}

	public String getCareOfNameLocalError() {
		return careOfNameLocalError;
	}

	public String getBuildingError() {
		return buildingError;
	}

	public String getBuildingLocalError() {
		return buildingLocalError;
	}

	public String getStreetError() {
		return streetError;
	}

	public String getStreetLocalError() {
		return streetLocalError;
	}

	public String getLandmarkError() {
		return landmarkError;
	}

	public String getLandmarkLocalError() {
		return landmarkLocalError;
	}

	public String getLocalityError() {
		return localityError;
	}

	public String getLocalityLocalError() {
		return localityLocalError;
	}

	public String getPostOfficeError() {
		return postOfficeError;
	}

	public String getPostOfficeLocalError() {
		return postOfficeLocalError;
	}

	public String getDefaultPostOfficeError() {
		return defaultPostOfficeError;
	}

	public String getDefaultPostOfficeLocalError() {
		return defaultPostOfficeLocalError;
	}

	/**
	 * Concatenates the state, district, sub-district, VTC and pin code codes in that order. It
	 * returns an empty string when the pin code, district or sub-district getter returns null;
	 * state and VTC are not part of that null check.
	 */
	public String getLocationCode() {
		StringBuilder locationCode = new StringBuilder();
		if(getPinCode() != null && getDistrict() != null && getSubDistrict() != null) {
			locationCode.append(pinCodeDetail.getState().getAddressCode())
						.append(pinCodeDetail.getDistrict().getAddressCode())
						.append(pinCodeDetail.getSubDistrict().getAddressCode())
						.append(pinCodeDetail.getVtc().getAddressCode())
						.append(pinCodeDetail.getPinCode().getAddressCode());
		}
		return locationCode.toString();
	}

	/**
	 * This method formats a single line address
	 */
	public String getFormattedAddress(boolean isLocalised) {
		StringBuilder formattedAddress = new StringBuilder();
		if(isLocalised) {
			formatAddress(formattedAddress,buildingLocal,streetLocal,landmarkLocal,localityLocal);
			// The local form still ends with getPinCodeValue, the same pin code value as the
			// English form.
			formattedAddress.append(getVTCLocal()).append(", ")
							.append(getPoNameLocal()).append(", ")
							.append(getSubDistrictLocal()).append(", ")
							.append(getDistrictLocal()).append(", ")
							.append(getStateLocal()).append(", ")
							.append(getPinCodeValue());
		}else {
			formatAddress(formattedAddress,building,street,landmark,locality);
			formattedAddress.append(getVTC()).append(", ")
							.append(getPoName()).append(", ")
							.append(getSubDistrict()).append(", ")
							.append(getDistrict()).append(", ")
							.append(getState()).append(", ")
							.append(getPinCodeValue());
		}
		return formattedAddress.toString();
	}

	/**
	 * Mirrors getFormattedAddress over the existing values, so validateAddressChange can compare
	 * the two strings directly.
	 */
	public String getExistingFormattedAddress(boolean isLocalised) {
		StringBuilder formattedAddress = new StringBuilder();
		if(isLocalised) {
			formatAddress(formattedAddress,existingBuildingLocal,existingStreetLocal,existingLandmarkLocal,existingLocalityLocal);
			formattedAddress.append(getExistingVTCLocal()).append(", ")
							.append(getExistingPoNameLocal()).append(", ")
							.append(getExistingSubDistrictLocal()).append(", ")
							.append(getExistingDistrictLocal()).append(", ")
							.append(getExistingStateLocal()).append(", ")
							.append(getExistingPinCodeValue());
		}else {
			formatAddress(formattedAddress,existingBuilding,existingStreet,existingLandmark,existingLocality);
			formattedAddress.append(getExistingVTC()).append(", ")
							.append(getExistingPoName()).append(", ")
							.append(getExistingSubDistrict()).append(", ")
							.append(getExistingDistrict()).append(", ")
							.append(getExistingState()).append(", ")
							.append(getExistingPinCodeValue());
		}
		return formattedAddress.toString();
	}

	/**
	 * Skips blank parts. The landmark is wrapped in parentheses and followed by a space instead of
	 * a comma, so the text reads "building, street, (landmark) locality, ".
	 */
	private void formatAddress(StringBuilder formattedAddress,String building,String street,String landmark,String locality) {
		if(StringUtils.isNotBlank(building)) {
			formattedAddress.append(building).append(", ");
		}
		if(StringUtils.isNotBlank(street)) {
			formattedAddress.append(street).append(", ");
		}
		if(StringUtils.isNotBlank(landmark)) {
			formattedAddress.append("(").append(landmark).append(") ");
		}
		if(StringUtils.isNotBlank(locality)) {
			formattedAddress.append(locality).append(", ");
		}
	}

	@Override
	public void setMandatory(boolean mandatory) {
		// Revalidates because the mandatory flag decides whether the MANDATORY checks and the
		// same-address check apply.
		super.setMandatory(mandatory);
		validate();
		fireChangeEvent(this);
	}

	@Override
	public void setUpdated(boolean updated) {
		super.setUpdated(updated);
		// Also records the update in the bit given by BitIdentifierSelection.ADDRESSBIT before
		// validating. The update event is fired after the ordinary change event.
		super.setUpdatedBit(updated, BitIdentifierSelection.ADDRESSBIT.getBitIndentifier());
		validate();
		super.fireChangeEvent(this);
		super.fireUpdateChangeEvent(this);
	}

	public void setPostalAddress(PostalAddress postalAddress) {
		// A null argument becomes an empty PostalAddress, so the five region elements are still
		// set from it rather than left as they were.
		if(postalAddress == null) {
			postalAddress = new PostalAddress();
		}
		// Each setter validates and fires its own event, so the checks in between see a partly set
		// region. Only the validation in setVTC sees all five new values.
		this.setDistrict(postalAddress.getDistrict());
		this.setSubDistrict(postalAddress.getSubDistrict());
		this.setState(postalAddress.getState());
		this.setPinCode(postalAddress.getPinCode());
		this.setVTC(postalAddress.getVtc());
		fireChangeEvent(this);
	}

	public void setPostOffice(PostOffice postOffice) {
		// A null argument becomes an empty PostOffice, whose values then replace the current post
		// office data.
		if(postOffice == null)
			postOffice = new PostOffice();

		// The four post office values are copied without validation in between, then validated
		// once.
		this.pinCodeDetail.setPoName(postOffice.getName());
		this.pinCodeDetail.setPoNameLocal(postOffice.getLocaleName());
		this.pinCodeDetail.setPoPinCode(postOffice.getPincode());
		this.pinCodeDetail.setPoType(postOffice.getType());
		validate();
		fireChangeEvent(this);
	}

	public void setDefaultPo(String defaultPo) {
		pinCodeDetail.setDefaultPoName(defaultPo);
		validate();
		fireChangeEvent(this);
	}

	public void setPostOfficeLocal(String postOfficeLocal) {
		this.pinCodeDetail.setPoNameLocal(postOfficeLocal);
		validate();
		fireChangeEvent(this);
	}

	/**
	 * Existing-value setters neither validate nor fire events. Errors, validity and listeners
	 * catch up only on the next validating call, such as setToExistingAddress or any data setter.
	 */
	public void setExistingCareOfName(String existingCareOfName) {
		this.existingCareOfName = existingCareOfName;
	}

	public void setExistingCareOfNameLocal(String existingCareOfNameLocal) {
		this.existingCareOfNameLocal = existingCareOfNameLocal;
	}

	public void setExistingBuilding(String existingBuilding) {
		this.existingBuilding = existingBuilding;
	}

	public void setExistingBuildingLocal(String existingBuildingLocal) {
		this.existingBuildingLocal = existingBuildingLocal;
	}

	public void setExistingStreet(String existingStreet) {
		this.existingStreet = existingStreet;
	}

	public void setExistingStreetLocal(String existingStreetLocal) {
		this.existingStreetLocal = existingStreetLocal;
	}

	public void setExistingLandmark(String existingLandmark) {
		this.existingLandmark = existingLandmark;
	}

	public void setExistingLandmarkLocal(String existingLandmarkLocal) {
		this.existingLandmarkLocal = existingLandmarkLocal;
	}

	public void setExistingLocality(String existingLocality) {
		this.existingLocality = existingLocality;
	}

	public void setExistingLocalityLocal(String existingLocalityLocal) {
		this.existingLocalityLocal = existingLocalityLocal;
	}

	/**
	 * Validates Address Details
	 */
	private void validate() {
		validateCareOfName();
		validateBuilding();
		validateStreet();
		validateLandmark();
		validateLocality();
		validateVTC();
		validatePostOffice();
		validateDefaultPostOffice();
		validatePinCode();
		validateDistrict();
		validateSubDistrict();
		validateState();
		validateAddressChange();
		reEvaluateAddressValidity();
	}

	private void validateAddressChange() {
		// Applies only to mandatory update enrolments where both formatted addresses and both
		// care-of names equal their existing values. It never clears errors; when the condition
		// fails, the values left by the field checks stand.
		if(isMandatory()
				&& enrollmentService.isUpdateEnrollment()
				&& this.getFormattedAddress(Boolean.FALSE).equals(this.getExistingFormattedAddress(Boolean.FALSE))
				&& this.getFormattedAddress(Boolean.TRUE).equals(this.getExistingFormattedAddress(Boolean.TRUE))
				&& careOfName.equals(existingCareOfName)
				&& careOfNameLocal.equals(existingCareOfNameLocal)
			) {
			// The same message goes to every English and local error, including the region
			// elements inside pinCodeDetail, but not to the default post office errors.
			final Object errorMsgKey = MsgKeysILV.ADDR_SAME_OR_EMPTY;
			careOfNameError = getMessage(errorMsgKey);
			careOfNameLocalError = getMessage(errorMsgKey);
			buildingError = getMessage(errorMsgKey);
			buildingLocalError = getMessage(errorMsgKey);
			streetError = getMessage(errorMsgKey);
			streetLocalError = getMessage(errorMsgKey);
			landmarkError = getMessage(errorMsgKey);
			landmarkLocalError = getMessage(errorMsgKey);
			localityError = getMessage(errorMsgKey);
			localityLocalError = getMessage(errorMsgKey);
			postOfficeError = getMessage(errorMsgKey);
			postOfficeLocalError = getMessage(errorMsgKey);
			pinCodeDetail.getPinCode().setAddressValueError(getMessage(errorMsgKey));
			pinCodeDetail.getVtc().setAddressValueError(getMessage(errorMsgKey));
			pinCodeDetail.getSubDistrict().setAddressValueError(getMessage(errorMsgKey));
			pinCodeDetail.getDistrict().setAddressValueError(getMessage(errorMsgKey));
			pinCodeDetail.getState().setAddressValueError(getMessage(errorMsgKey));
			pinCodeDetail.getPinCode().setAddressValueLocalError(getMessage(errorMsgKey));
			pinCodeDetail.getVtc().setAddressValueLocalError(getMessage(errorMsgKey));
			pinCodeDetail.getSubDistrict().setAddressValueLocalError(getMessage(errorMsgKey));
			pinCodeDetail.getDistrict().setAddressValueLocalError(getMessage(errorMsgKey));
			pinCodeDetail.getState().setAddressValueLocalError(getMessage(errorMsgKey));
		}
	}

	private void validateCareOfName() {
		validateCareOfNameEnglish();
		validateCareOfNameLocal();
		reEvaluateAddressValidity();
	}

	private void validateCareOfNameEnglish() {
		Object errorMsgKey = null;
		if(isMandatory()) {
			// Sets MANDATORY only when the address is mandatory and careOfName is non-empty yet
			// blank. An empty care-of name passes this check.
			if(!careOfName.equals("")&&StringUtils.isBlank(careOfName)) {
				errorMsgKey = MsgKeysILV.MANDATORY;
			}
		}
		careOfNameError = getMessage(errorMsgKey);
	}

	private void validateCareOfNameLocal() {
		Object errorMsgKey = null;
		if(isMandatory()) {
			// The local care-of name becomes required once the English care-of name is non-empty;
			// e.g. careOfName "X" with careOfNameLocal "" gives MANDATORY on the local side only.
			if(!careOfName.equals("")&&StringUtils.isBlank(careOfNameLocal)) {
				errorMsgKey = MsgKeysILV.MANDATORY;
			}
		}
		careOfNameLocalError = getMessage(errorMsgKey);
	}

	private void validateBuilding() {
		// Building, street, landmark and locality are optional but must be filled in both scripts
		// or in neither. The lambda stores the two resulting messages in this class's fields.
		validateMandatoryIfBothElement(building,buildingLocal,(englishError,localError)-> {
			buildingError = englishError;
			buildingLocalError = localError;
		});
		// Each field check calls reEvaluateAddressValidity, so validity is recomputed many times
		// per validate(). The final call at the end of validate() settles the result.
		reEvaluateAddressValidity();

	}

	private void validateStreet() {
		validateMandatoryIfBothElement(street,streetLocal,(englishError,localError)-> {
			streetError = englishError;
			streetLocalError = localError;
		});
		reEvaluateAddressValidity();

	}

	private void validateLandmark() {
		validateMandatoryIfBothElement(landmark,landmarkLocal,(englishError,localError)-> {
			landmarkError = englishError;
			landmarkLocalError = localError;
		});
		reEvaluateAddressValidity();

	}
	private void validateLocality() {
		validateMandatoryIfBothElement(locality,localityLocal,(englishError,localError)-> {
			localityError = englishError;
			localityLocalError = localError;
		});
		reEvaluateAddressValidity();
	}

	private void validateVTC() {
		final PinCodeElement vtc =  pinCodeDetail.getVtc();
		// VTC, pin code, district, sub-district and state use the mandatory rule and store their
		// errors on the PinCodeElement itself, not in fields of this class.
		validateMandatoryElement(vtc.getAddressValue(),vtc.getAddressValueLocal(),(englishError,localError)-> {
			vtc.setAddressValueError(englishError);
			vtc.setAddressValueLocalError(localError);
		});
		reEvaluateAddressValidity();
	}

	private void validatePostOffice() {
		// Post office errors are kept in this class's fields, although the names are read from
		// pinCodeDetail.
		validateMandatoryElement(getPoName(),getPoNameLocal(),(englishError,localError)-> {
			postOfficeError = englishError;
			postOfficeLocalError = localError;
		});
		reEvaluateAddressValidity();
	}

	private void validateDefaultPostOffice() {
		// The default post office name is passed as both the English and the local value, so its
		// two errors are always set or cleared together.
		validateMandatoryElement(getDefaultPoName(),getDefaultPoName(),(englishError,localError)-> {
			defaultPostOfficeError = englishError;
			defaultPostOfficeLocalError = localError;
		});
		reEvaluateAddressValidity();
	}

	private void validateDistrict() {
		final PinCodeElement district =  pinCodeDetail.getDistrict();
		validateMandatoryElement(getDistrict(),getDistrictLocal(),(englishError,localError)-> {
			district.setAddressValueError(englishError);
			district.setAddressValueLocalError(localError);
		});
		reEvaluateAddressValidity();
	}

	private void validateSubDistrict() {
		final PinCodeElement subDistrict =  pinCodeDetail.getSubDistrict();
		validateMandatoryElement(getSubDistrict(),getSubDistrictLocal(),(englishError,localError)-> {
			subDistrict.setAddressValueError(englishError);
			subDistrict.setAddressValueLocalError(localError);
		});
		reEvaluateAddressValidity();
	}

	private void validatePinCode() {
		final PinCodeElement pinCode =  pinCodeDetail.getPinCode();
		validateMandatoryElement(pinCode.getAddressValue(),pinCode.getAddressValueLocal(),(englishError,localError)-> {
			pinCode.setAddressValueError(englishError);
			pinCode.setAddressValueLocalError(localError);
		});
		reEvaluateAddressValidity();
	}

	private void validateState() {
		final PinCodeElement state =  pinCodeDetail.getState();
		validateMandatoryElement(state.getAddressValue(),state.getAddressValueLocal(),(englishError,localError)-> {
			state.setAddressValueError(englishError);
			state.setAddressValueLocalError(localError);
		});
		reEvaluateAddressValidity();
	}

	/**
	 * A side gets MANDATORY_IF only when it is blank and the other side is not. E.g. street "Main
	 * Road" with streetLocal "" flags the local side, while both blank flags neither. The
	 * mandatory flag plays no part here.
	 */
	private void validateMandatoryIfBothElement(String englishField,String localField,BiConsumer<String,String> delegate) {
		Object errorEnglishMsgKey = null;
		Object errorLocalMsgKey = null;

		if (StringUtils.isBlank(englishField) && !StringUtils.isBlank(localField)) {
				errorEnglishMsgKey = MsgKeysILV.MANDATORY_IF;
		}

		if (StringUtils.isBlank(localField) && !StringUtils.isBlank(englishField)) {
				errorLocalMsgKey = MsgKeysILV.MANDATORY_IF;
		}
		// getMessage is called for both keys, including null ones, and its results go straight to
		// the delegate. allFieldvalid treats a null result as no error.
		delegate.accept(getMessage(errorEnglishMsgKey), getMessage(errorLocalMsgKey));
	}

	private void validateMandatoryElement(String englishField,String localField,BiConsumer<String,String> delegate) {

		Object errorEnglishMsgKey = null;
		Object errorLocalMsgKey = null;

		// When the address is not mandatory, no key is set, so blank values produce no error.
		if (isMandatory()) {
			// "Select" counts as a missing English value, just like a blank one. The local side
			// has no such check.
			if (StringUtils.isBlank(englishField) || StringUtils.equals(englishField, "Select")) {
				errorEnglishMsgKey = MsgKeysILV.MANDATORY;
			}

			if (StringUtils.isBlank(localField)) {
				errorLocalMsgKey = MsgKeysILV.MANDATORY;
			}
		}

		delegate.accept(getMessage(errorEnglishMsgKey), getMessage(errorLocalMsgKey));
	}

	private void reEvaluateAddressValidity() {
		// Runs the same-address check first, so the validity computed here always includes that
		// check's errors.
		validateAddressChange();
		// For universal-client updates where the address has to be updated, the address is valid
		// only if it also differs from the existing one per valueChanged. A fully filled but
		// unchanged address is therefore invalid.
		if(enrollmentService.isUpdateUC() && enrollmentService.getFieldsUpdateCount().getAddress().hasToBeUpdated()) {
			setValid(allFieldvalid() && valueChanged());
		}
		else {
			setValid(allFieldvalid());
		}
	}

	/**
	 * Valid means every error field here is null and pinCodeDetail reports itself valid. An
	 * empty-string error counts as an error.
	 */
	private boolean allFieldvalid() {
		return 		 careOfNameError == null &&
						careOfNameLocalError == null &&
						buildingError == null &&
						buildingLocalError == null &&
						streetError == null &&
						streetLocalError == null &&
						landmarkError == null &&
						landmarkLocalError == null &&
						localityError == null &&
						localityLocalError == null &&
						postOfficeError == null &&
						postOfficeLocalError == null &&
						defaultPostOfficeError == null &&
						defaultPostOfficeLocalError == null &&
						pinCodeDetail.isValid();
	}

	public void reset() {
		// Clears values through the setters, so each one runs validate and fires an event.
		// pinCodeDetail.reset() is called directly instead.
		this.setCareOfName("");
		this.setCareOfNameLocal("");
		this.setBuilding("");
		this.setBuildingLocal("");
		this.setStreet("");
		this.setStreetLocal("");
		this.setLandmark("");
		this.setLandmarkLocal("");
		this.setLocality("");
		this.setLocalityLocal("");
		this.pinCodeDetail.reset();

		this.setBuildingLabel("");
		this.setBuildingLabelLocal("");
		this.setStreetLabel("");
		this.setStreetLabelLocal("");
		this.setLandmarkLabel("");
		this.setLandmarkLabelLocal("");
		this.setLocalityLabel("");
		this.setLocalityLabelLocal("");
		// After the setter calls, the listed error fields are overwritten with empty strings. The
		// default post office errors and the errors held in pinCodeDetail keep what the last
		// validate left.
		this.careOfNameError = "";
		this.careOfNameLocalError = "";
		this.buildingError = "";
		this.buildingLocalError = "";
		this.streetError = "";
		this.streetLocalError = "";
		this.landmarkError = "";
		this.landmarkLocalError = "";
		this.localityError = "";
		this.localityLocalError = "";
		this.postOfficeError = "";
		this.postOfficeLocalError = "";
		super.fireChangeEvent(this);

	}

	public void setToExistingAddress() {
		// Copies each existing value into its current counterpart through the setters, then
		// restores pinCodeDetail and runs validate() once more so the restored pin code data is
		// checked too.
		this.setCareOfName(existingCareOfName);
		this.setCareOfNameLocal(existingCareOfNameLocal);
		this.setBuilding(existingBuilding);
		this.setBuildingLocal(existingBuildingLocal);
		this.setStreet(existingStreet);
		this.setStreetLocal(existingStreetLocal);
		this.setLandmark(existingLandmark);
		this.setLandmarkLocal(existingLandmarkLocal);
		this.setLocality(existingLocality);
		this.setLocalityLocal(existingLocalityLocal);
		this.pinCodeDetail.setToExistingPinCode();
		validate();
	}

	public boolean valueChanged() {
		// Compares the English street-level values and the care-of name, plus whatever
		// pinCodeDetail.addressValueChanged reports; local-script fields are not compared here. It
		// calls equals on the current values, which the constructor starts as empty strings.
		return !this.careOfName.equals(this.existingCareOfName) ||
				   !this.building.equals(this.existingBuilding)||
				   !this.street.equals(this.existingStreet)||
				   !this.landmark.equals(this.existingLandmark)||
				   !this.locality.equals(this.existingLocality)||
				   this.pinCodeDetail.addressValueChanged();
	}


}
