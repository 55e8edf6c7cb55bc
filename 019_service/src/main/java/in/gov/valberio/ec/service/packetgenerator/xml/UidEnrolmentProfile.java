package in.gov.valberio.ec.service.packetgenerator.xml;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.apache.commons.lang.StringUtils;

/**
 * This class holds all the UID fields during enrolment.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "uid-enrolment-profile", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", propOrder = {})
@XmlRootElement(name = "uid-enrolment-profile", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
public class UidEnrolmentProfile {

	/** holds eid */
	@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", required = true)
	protected String eid;

	/** holds enrolment-number */
	@XmlElement(name = "enrolment-number", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", required = true)
	protected String enrolmentNumber;

	/** holds enrolment-date */
	@XmlElement(name = "enrolment-date", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", required = true)
	protected String enrolmentDate;

	/** holds application-number */
	@XmlElement(name = "application-number", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String applicationNumber;

	/** holds sspid */
	@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String sspid;

	/** holds jobcard-number */
	@XmlElement(name = "jobcard-number", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String jobcardNumber;

	/** holds res-name */
	@XmlElement(name = "res-name", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String resName;

	/** holds res-original-name */
	@XmlElement(name = "res-original-name", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String resOriginalName;

	/** holds gender */
	@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected GenderType gender;

	/** holds dob */
	@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected DateOfBirthType dob;

	/** holds dod */
	@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected DateOfDeathType dod;

	/** holds pincode */
	@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String pincode;

	/** holds po-name */
	@XmlElement(name = "po-name", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String poName;

	/** holds po-type */
	@XmlElement(name = "po-type", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String poType;

	/** holds default-po-name */
	@XmlElement(name = "default-po-name", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String defaultPoName;

	/** holds careof */
	@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String careof;

	/** holds building */
	@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String building;

	/** holds street */
	@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String street;

	/** holds landmark */
	@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String landmark;

	/** holds locality */
	@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String locality;

	/** holds building-label */
	@XmlElement(name = "building-label", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String buildingLabel;

	/** holds street-label */
	@XmlElement(name = "street-label", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String streetLabel;

	/** holds landmark-label */
	@XmlElement(name = "landmark-label", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String landmarkLabel;

	/** holds locality-label */
	@XmlElement(name = "locality-label", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String localityLabel;

	/** holds vtc */
	@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String vtc;

	/** holds vtc-name */
	@XmlElement(name = "vtc-name", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String vtcName;

	/** holds district */
	@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String district;

	/** holds district-name */
	@XmlElement(name = "district-name", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String districtName;

	/** holds sub-district */
	@XmlElement(name = "sub-district", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String subDistrict;

	/** holds sub-district-name */
	@XmlElement(name = "sub-district-name", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String subDistrictName;

	/** holds state */
	@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String state;

	/** holds state-name */
	@XmlElement(name = "state-name", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String stateName;

	/** holds mobile */
	@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String mobile;

	/** holds ISD-code */
	@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String isdCode;

	/** holds NRI */
	@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String isNRI;

	/** holds mobile-verified */
	@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", defaultValue = "false")
	protected Boolean mobileVerified;

	/** holds email */
	@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String email;

	/** holds email-verified */
	@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", defaultValue = "false")
	protected Boolean emailVerified;

	/** holds country */
	@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String country;

	/** holds lang-code */
	@XmlElement(name = "lang-code", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String langCode;

	/** holds local-res-name */
	@XmlElement(name = "local-res-name", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String localResName;

	/** holds local-res-original-name */
	@XmlElement(name = "local-res-original-name", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String localResOriginalName;

	/** holds local-careof */
	@XmlElement(name = "local-careof", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String localCareof;

	/** holds local-building */
	@XmlElement(name = "local-building", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String localBuilding;

	/** holds local-street */
	@XmlElement(name = "local-street", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String localStreet;

	/** holds local-landmark */
	@XmlElement(name = "local-landmark", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String localLandmark;

	/** holds local-locality */
	@XmlElement(name = "local-locality", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String localLocality;

	/** holds local-building-label */
	@XmlElement(name = "local-building-label", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String localBuildingLabel;

	/** holds local-street-label */
	@XmlElement(name = "local-street-label", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String localStreetLabel;

	/** holds local-landmark-label */
	@XmlElement(name = "local-landmark-label", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String localLandmarkLabel;

	/** holds local-locality-label */
	@XmlElement(name = "local-locality-label", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String localLocalityLabel;

	/** holds local-vtc */
	@XmlElement(name = "local-vtc", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String localVtc;

	/** holds local-district */
	@XmlElement(name = "local-district", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String localDistrict;

	/** holds local-sub-district */
	@XmlElement(name = "local-sub-district", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String localSubDistrict;

	/** holds local-state */
	@XmlElement(name = "local-state", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String localState;

	/** holds local-country */
	@XmlElement(name = "local-country", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String localCountry;

	/** holds po-name-local */
	@XmlElement(name = "po-name-local", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected String poNameLocal;

	/** holds relation */
	@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected RelationType relation;

	/** holds extended-attributes */
	@XmlElement(name = "extended-attributes", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected ExtendedAttributes extendedAttributes;

	/** holds biometric-capture */
	@XmlElement(name = "biometric-capture", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected ResidentBiometricType biometricCapture;

	/** holds biometric-match */
	@XmlElement(name = "biometric-match", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected BiometricMatchabilityType biometricMatch;

	/** holds information-sharing-consent */

	@XmlElement(name = "information-sharing-consent", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected Boolean informationSharingConsent;

	/** holds verification */
	@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected VerificationProofType verification;

	/** holds the mode */
	@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", required = true)
	protected ModeType mode;

	/** holds linked-enrolment */
	@XmlElement(name = "linked-enrolment", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected LinkEnrolmentType linkedEnrolment;

	/** holds name-changed */
	@XmlElement(name = "name-changed", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected Boolean nameChanged;

	/** holds language-changed */
	@XmlElement(name = "language-changed", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected Boolean languageChanged;

	/** holds dob-changed */
	@XmlElement(name = "dob-changed", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected Boolean dobChanged;

	/** holds address-changed */
	@XmlElement(name = "address-changed", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected Boolean addressChanged;

	/** holds gender-changed */
	@XmlElement(name = "gender-changed", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected Boolean genderChanged;

	/** holds child-update */
	@XmlElement(name = "child-update", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected Boolean childUpdate;

	/** holds biometrics-changed */
	@XmlElement(name = "biometrics-changed", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected Boolean biometricsChanged;

	/**
	 * holds photo-changed
	 */
	@XmlElement(name = "photo-changed", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected Boolean photoChanged;

	/**
	 * holds no-of-document-pages
	 */
	@XmlElement(name = "no-of-document-pages", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected BigInteger noOfDocumentPages;

	/**
	 * holds version
	 */
	@XmlAttribute(name = "version")
	protected String version;

	/**
	 * @return the eid
	 */
	public String getEid() {
		// This stays null until a non-empty value is set. The element is marked required, but that
		// only matters if the caller calls this setter, because the guard below never stores an
		// empty eid.
		return eid;
	}

	/**
	 * @param eid
	 *            the eid to set
	 */
	public void setEid(String eid) {

		// Every String setter in this class follows the same rule: null or "" is ignored and the
		// previous value stays. So a String field can never be cleared back to null through its
		// setter, and calling a setter twice with an empty second value keeps the first value.
		// JAXB uses field access here, so unmarshalling writes the fields directly and skips this
		// guard.
		if (StringUtils.isNotEmpty(eid)) {
			this.eid = eid;
		}
	}

	/**
	 * @return the enrolmentNumber
	 */
	public String getEnrolmentNumber() {
		return enrolmentNumber;
	}

	/**
	 * @param enrolmentNumber
	 *            the enrolmentNumber to set
	 */
	public void setEnrolmentNumber(String enrolmentNumber) {

		if (StringUtils.isNotEmpty(enrolmentNumber)) {
			this.enrolmentNumber = enrolmentNumber;
		}
	}

	/**
	 * @return the enrolmentDate
	 */
	public String getEnrolmentDate() {
		return enrolmentDate;
	}

	/**
	 * @param enrolmentDate
	 *            the enrolmentDate to set
	 */
	public void setEnrolmentDate(String enrolmentDate) {
		// The date is kept as plain text. Any non-empty string is stored unchanged, with no
		// parsing or format check.
		if (StringUtils.isNotEmpty(enrolmentDate)) {
			this.enrolmentDate = enrolmentDate;
		}
	}

	/**
	 * @return the applicationNumber
	 */
	public String getApplicationNumber() {
		return applicationNumber;
	}

	/**
	 * @param applicationNumber
	 *            the applicationNumber to set
	 */
	public void setApplicationNumber(String applicationNumber) {

		if (StringUtils.isNotEmpty(applicationNumber)) {
			this.applicationNumber = applicationNumber;
		}
	}

	/**
	 * @return the sspid
	 */
	public String getSspid() {
		return sspid;
	}

	/**
	 * @param sspid
	 *            the sspid to set
	 */
	public void setSspid(String sspid) {
		if (StringUtils.isNotEmpty(sspid)) {
			this.sspid = sspid;
		}
	}

	/**
	 * @return the jobcardNumber
	 */
	public String getJobcardNumber() {
		return jobcardNumber;
	}

	/**
	 * @param jobcardNumber
	 *            the jobcardNumber to set
	 */
	public void setJobcardNumber(String jobcardNumber) {

		if (StringUtils.isNotEmpty(jobcardNumber)) {
			this.jobcardNumber = jobcardNumber;
		}
	}

	/**
	 * @return the resName
	 */
	public String getResName() {
		return resName;
	}

	/**
	 * @param resName
	 *            the resName to set
	 */
	public void setResName(String resName) {

		if (StringUtils.isNotEmpty(resName)) {
			this.resName = resName;
		}
	}

	/**
	 * @return the resOriginalName
	 */
	public String getResOriginalName() {
		return resOriginalName;
	}

	/**
	 * @param resOriginalName
	 *            the resOriginalName to set
	 */
	public void setResOriginalName(String resOriginalName) {

		if (StringUtils.isNotEmpty(resOriginalName)) {
			this.resOriginalName = resOriginalName;
		}
	}

	/**
	 * @return the gender
	 */
	public GenderType getGender() {
		return gender;
	}

	/**
	 * @param gender
	 *            the gender to set
	 */
	public void setGender(GenderType gender) {

		{
			// This setter has no emptiness guard, so null is stored and clears any earlier gender.
			this.gender = gender;
		}
	}

	/**
	 * @return the dob
	 */
	public DateOfBirthType getDob() {
		return dob;
	}

	/**
	 * @param dob
	 *            the dob to set
	 */
	public void setDob(DateOfBirthType dob) {
		// Null is accepted and clears the date of birth. Only the String fields ignore empty
		// input.
		this.dob = dob;
	}

	/**
	 * @return the dod
	 */
	public DateOfDeathType getDod() {
		return dod;
	}

	/**
	 * @param dod
	 *            the dod to set
	 */
	public void setDod(DateOfDeathType dod) {
		// Null is accepted and clears the date of death.
		this.dod = dod;
	}

	/**
	 * @return the pincode
	 */
	public String getPincode() {
		return pincode;
	}

	/**
	 * @param pincode
	 *            the pincode to set
	 */
	public void setPincode(String pincode) {

		// The pincode is held as a String, so leading zeros and the exact text survive. Any
		// non-empty value is stored as given.
		if (StringUtils.isNotEmpty(pincode)) {
			this.pincode = pincode;
		}
	}

	/**
	 * @return the poName
	 */
	public String getPoName() {
		return poName;
	}

	/**
	 * @param poName
	 *            the poName to set
	 */
	public void setPoName(String poName) {

		// This is stored separately from defaultPoName. Neither setter falls back to the other
		// value.
		if (StringUtils.isNotEmpty(poName)) {
			this.poName = poName;
		}
	}

	/**
	 * @return the poType
	 */
	public String getPoType() {
		return poType;
	}

	/**
	 * @param poType
	 *            the poType to set
	 */
	public void setPoType(String poType) {

		if (StringUtils.isNotEmpty(poType)) {
			this.poType = poType;
		}
	}

	/**
	 * @return the defaultPoName
	 */
	public String getDefaultPoName() {
		return defaultPoName;
	}

	/**
	 * @param defaultPoName
	 *            the defaultPoName to set
	 */
	public void setDefaultPoName(String defaultPoName) {

		// This is only filled by an explicit non-empty call. It is never copied from poName.
		if (StringUtils.isNotEmpty(defaultPoName)) {
			this.defaultPoName = defaultPoName;
		}
	}

	/**
	 * @return the careof
	 */
	public String getCareof() {
		return careof;
	}

	/**
	 * @param careof
	 *            the careof to set
	 */
	public void setCareof(String careof) {

		if (StringUtils.isNotEmpty(careof)) {
			this.careof = careof;
		}
	}

	/**
	 * @return the building
	 */
	public String getBuilding() {
		return building;
	}

	/**
	 * @param building
	 *            the building to set
	 */
	public void setBuilding(String building) {

		if (StringUtils.isNotEmpty(building)) {
			this.building = building;
		}
	}

	/**
	 * @return the street
	 */
	public String getStreet() {
		return street;
	}

	/**
	 * @param street
	 *            the street to set
	 */
	public void setStreet(String street) {

		if (StringUtils.isNotEmpty(street)) {
			this.street = street;
		}
	}

	/**
	 * @return the landmark
	 */
	public String getLandmark() {
		return landmark;
	}

	/**
	 * @param landmark
	 *            the landmark to set
	 */
	public void setLandmark(String landmark) {

		if (StringUtils.isNotEmpty(landmark)) {
			this.landmark = landmark;
		}
	}

	/**
	 * @return the locality
	 */
	public String getLocality() {
		return locality;
	}

	/**
	 * @param locality
	 *            the locality to set
	 */
	public void setLocality(String locality) {

		if (StringUtils.isNotEmpty(locality)) {
			this.locality = locality;
		}
	}

	/**
	 * @return the buildingLabel
	 */
	public String getBuildingLabel() {
		return buildingLabel;
	}

	/**
	 * @param buildingLabel
	 *            the buildingLabel to set
	 */
	public void setBuildingLabel(String buildingLabel) {

		if (StringUtils.isNotEmpty(buildingLabel)) {
			this.buildingLabel = buildingLabel;
		}
	}

	/**
	 * @return the streetLabel
	 */
	public String getStreetLabel() {
		return streetLabel;
	}

	/**
	 * @param streetLabel
	 *            the streetLabel to set
	 */
	public void setStreetLabel(String streetLabel) {

		if (StringUtils.isNotEmpty(streetLabel)) {
			this.streetLabel = streetLabel;
		}
	}

	/**
	 * @return the landmarkLabel
	 */
	public String getLandmarkLabel() {
		return landmarkLabel;
	}

	/**
	 * @param landmarkLabel
	 *            the landmarkLabel to set
	 */
	public void setLandmarkLabel(String landmarkLabel) {
		if (StringUtils.isNotEmpty(landmarkLabel)) {
			this.landmarkLabel = landmarkLabel;
		}
	}

	/**
	 * @return the localityLabel
	 */
	public String getLocalityLabel() {
		return localityLabel;
	}

	/**
	 * @param localityLabel
	 *            the localityLabel to set
	 */
	public void setLocalityLabel(String localityLabel) {

		if (StringUtils.isNotEmpty(localityLabel)) {
			this.localityLabel = localityLabel;
		}
	}

	/**
	 * @return the vtc
	 */
	public String getVtc() {
		return vtc;
	}

	/**
	 * @param vtc
	 *            the vtc to set
	 */
	public void setVtc(String vtc) {
		if (StringUtils.isNotEmpty(vtc)) {
			this.vtc = vtc;
		}
	}

	/**
	 * @return the vtcName
	 */
	public String getVtcName() {
		return vtcName;
	}

	/**
	 * @param vtcName
	 *            the vtcName to set
	 */
	public void setVtcName(String vtcName) {

		if (StringUtils.isNotEmpty(vtcName)) {
			this.vtcName = vtcName;
		}
	}

	/**
	 * @return the district
	 */
	public String getDistrict() {
		return district;
	}

	/**
	 * @param district
	 *            the district to set
	 */
	public void setDistrict(String district) {
		if (StringUtils.isNotEmpty(district)) {
			this.district = district;
		}
	}

	/**
	 * @return the districtName
	 */
	public String getDistrictName() {
		return districtName;
	}

	/**
	 * @param districtName
	 *            the districtName to set
	 */
	public void setDistrictName(String districtName) {
		if (StringUtils.isNotEmpty(districtName)) {
			this.districtName = districtName;
		}
	}

	/**
	 * @return the subDistrict
	 */
	public String getSubDistrict() {
		return subDistrict;
	}

	/**
	 * @param subDistrict
	 *            the subDistrict to set
	 */
	public void setSubDistrict(String subDistrict) {
		if (StringUtils.isNotEmpty(subDistrict)) {
			this.subDistrict = subDistrict;
		}
	}

	/**
	 * @return the subDistrictName
	 */
	public String getSubDistrictName() {
		return subDistrictName;
	}

	/**
	 * @param subDistrictName
	 *            the subDistrictName to set
	 */
	public void setSubDistrictName(String subDistrictName) {
		if (StringUtils.isNotEmpty(subDistrictName)) {
			this.subDistrictName = subDistrictName;
		}

	}

	/**
	 * @return the state
	 */
	public String getState() {
		return state;
	}

	/**
	 * @param state
	 *            the state to set
	 */
	public void setState(String state) {

		if (StringUtils.isNotEmpty(state)) {
			this.state = state;
		}
	}

	/**
	 * @return the stateName
	 */
	public String getStateName() {
		return stateName;
	}

	/**
	 * @param stateName
	 *            the stateName to set
	 */
	public void setStateName(String stateName) {

		if (StringUtils.isNotEmpty(stateName)) {
			this.stateName = stateName;
		}
	}

	/**
	 * @return the mobile
	 */
	public String getMobile() {
		return mobile;
	}

	/**
	 * @param mobile
	 *            the mobile to set
	 */
	public void setMobile(String mobile) {

		// Setting the mobile later does not bring back an ISD code that was dropped earlier. An
		// empty value cannot clear the mobile, so once an ISD code is stored its mobile stays set.
		if (StringUtils.isNotEmpty(mobile)) {
			this.mobile = mobile;
		}
	}

	// This returns null when setIsdCode ran before setMobile, even if both values were non-empty.
	public String getIsdCode() {
		return isdCode;
	}

	public void setIsdCode(String isdCode) {

		// The ISD code is stored only if a non-empty mobile is already set. Call setMobile before
		// setIsdCode, or the code is silently dropped. For example, setIsdCode("91") followed by
		// setMobile("x") leaves isdCode null.
		if (StringUtils.isNotEmpty(isdCode)
				&& StringUtils.isNotEmpty(this.mobile)) {
			this.isdCode = isdCode;
		}
	}

	public String getIsNRI() {
		return isNRI;
	}

	// This setter writes the field isNRI, which is read through getIsNRI. It is a String, not a
	// Boolean, so any non-empty text is kept exactly as given.
	public void setNRI(String nri) {

		if (StringUtils.isNotEmpty(nri)) {
			this.isNRI = nri;
		}
	}

	/**
	 * @return the mobileVerified
	 */
	public Boolean isMobileVerified() {
		// This may return null. The defaultValue "false" belongs only to the XML mapping and never
		// initialises the field. Unboxing the result straight to boolean throws
		// NullPointerException when it was never set.
		return mobileVerified;
	}

	/**
	 * @param mobileVerified
	 *            the mobileVerified to set
	 */
	public void setMobileVerified(Boolean mobileVerified) {
		// Unlike the String setters, this accepts null. A null value leaves the element out of the
		// marshalled XML.
		this.mobileVerified = mobileVerified;
	}

	/**
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * @param email
	 *            the email to set
	 */
	public void setEmail(String email) {

		// The email is stored as given, with no format check. An empty value does not clear an
		// existing email.
		if (StringUtils.isNotEmpty(email)) {
			this.email = email;
		}
	}

	/**
	 * @return the emailVerified
	 */
	public Boolean isEmailVerified() {
		// This may return null for the same reason as isMobileVerified, so callers must check
		// before unboxing.
		return emailVerified;
	}

	/**
	 * @param emailVerified
	 *            the emailVerified to set
	 */
	public void setEmailVerified(Boolean emailVerified) {
		this.emailVerified = emailVerified;
	}

	/**
	 * @return the country
	 */
	public String getCountry() {
		return country;
	}

	/**
	 * @param country
	 *            the country to set
	 */
	public void setCountry(String country) {
		// The country is free text with no lookup. An empty value leaves the earlier country in
		// place.
		if (StringUtils.isNotEmpty(country)) {
			this.country = country;
		}
	}

	/**
	 * @return the langCode
	 */
	public String getLangCode() {
		return langCode;
	}

	/**
	 * @param langCode
	 *            the langCode to set
	 */
	public void setLangCode(String langCode) {
		// An empty language code is ignored, so the local-script fields below keep whatever code
		// was set before.
		if (StringUtils.isNotEmpty(langCode)) {
			this.langCode = langCode;
		}
	}

	/**
	 * @return the localResName
	 */
	public String getLocalResName() {
		return localResName;
	}

	/**
	 * @param localResName
	 *            the localResName to set
	 */
	public void setLocalResName(String localResName) {
		// Like the other local-script setters, this keeps the previous value when given null or an
		// empty string.
		if (StringUtils.isNotEmpty(localResName)) {
			this.localResName = localResName;
		}

	}

	/**
	 * @return the localResOriginalName
	 */
	public String getLocalResOriginalName() {
		return localResOriginalName;
	}

	/**
	 * @param localResOriginalName
	 *            the localResOriginalName to set
	 */
	public void setLocalResOriginalName(String localResOriginalName) {
		if (StringUtils.isNotEmpty(localResOriginalName)) {
			this.localResOriginalName = localResOriginalName;
		}
	}

	/**
	 * @return the localCareof
	 */
	public String getLocalCareof() {
		return localCareof;
	}

	/**
	 * @param localCareof
	 *            the localCareof to set
	 */
	public void setLocalCareof(String localCareof) {
		if (StringUtils.isNotEmpty(localCareof)) {
			this.localCareof = localCareof;
		}
	}

	/**
	 * @return the localBuilding
	 */
	public String getLocalBuilding() {
		return localBuilding;
	}

	/**
	 * @param localBuilding
	 *            the localBuilding to set
	 */
	public void setLocalBuilding(String localBuilding) {
		if (StringUtils.isNotEmpty(localBuilding)) {
			this.localBuilding = localBuilding;
		}
	}

	/**
	 * @return the localStreet
	 */
	public String getLocalStreet() {
		return localStreet;
	}

	/**
	 * @param localStreet
	 *            the localStreet to set
	 */
	public void setLocalStreet(String localStreet) {
		if (StringUtils.isNotEmpty(localStreet)) {
			this.localStreet = localStreet;
		}
	}

	/**
	 * @return the localLandmark
	 */
	public String getLocalLandmark() {
		return localLandmark;
	}

	/**
	 * @param localLandmark
	 *            the localLandmark to set
	 */
	public void setLocalLandmark(String localLandmark) {
		if (StringUtils.isNotEmpty(localLandmark)) {
			this.localLandmark = localLandmark;
		}
	}

	/**
	 * @return the localLocality
	 */
	public String getLocalLocality() {
		return localLocality;
	}

	/**
	 * @param localLocality
	 *            the localLocality to set
	 */
	public void setLocalLocality(String localLocality) {
		if (StringUtils.isNotEmpty(localLocality)) {
			this.localLocality = localLocality;
		}
	}

	/**
	 * @param localBuildingLabel
	 *            the localBuildingLabel to set
	 */
	public void setLocalBuildingLabel(String localBuildingLabel) {
		// JAXB reads this field directly through field access, so a value stored here reaches the
		// marshalled XML.
		if (StringUtils.isNotEmpty(localBuildingLabel)) {
			this.localBuildingLabel = localBuildingLabel;
		}
	}

	/**
	 * @return the localStreetLabel
	 */
	public String getLocalStreetLabel() {
		return localStreetLabel;
	}

	/**
	 * @param localStreetLabel
	 *            the localStreetLabel to set
	 */
	public void setLocalStreetLabel(String localStreetLabel) {

		if (StringUtils.isNotEmpty(localStreetLabel)) {
			this.localStreetLabel = localStreetLabel;
		}
	}

	/**
	 * @return the localLandmarkLabel
	 */
	public String getLocalLandmarkLabel() {
		return localLandmarkLabel;
	}

	/**
	 * @param localLandmarkLabel
	 *            the localLandmarkLabel to set
	 */
	public void setLocalLandmarkLabel(String localLandmarkLabel) {
		if (StringUtils.isNotEmpty(localLandmarkLabel)) {
			this.localLandmarkLabel = localLandmarkLabel;
		}
	}

	/**
	 * @return the localLocalityLabel
	 */
	public String getLocalLocalityLabel() {
		return localLocalityLabel;
	}

	/**
	 * @param localLocalityLabel
	 *            the localLocalityLabel to set
	 */
	public void setLocalLocalityLabel(String localLocalityLabel) {
		if (StringUtils.isNotEmpty(localLocalityLabel)) {
			this.localLocalityLabel = localLocalityLabel;
		}
	}

	/**
	 * @return the localVtc
	 */
	public String getLocalVtc() {
		return localVtc;
	}

	/**
	 * @param localVtc
	 *            the localVtc to set
	 */
	public void setLocalVtc(String localVtc) {
		if (StringUtils.isNotEmpty(localVtc)) {
			this.localVtc = localVtc;
		}
	}

	/**
	 * @return the localDistrict
	 */
	public String getLocalDistrict() {
		return localDistrict;
	}

	/**
	 * @param localDistrict
	 *            the localDistrict to set
	 */
	public void setLocalDistrict(String localDistrict) {
		if (StringUtils.isNotEmpty(localDistrict)) {
			this.localDistrict = localDistrict;
		}
	}

	/**
	 * @return the localSubDistrict
	 */
	public String getLocalSubDistrict() {
		return localSubDistrict;
	}

	/**
	 * @param localSubDistrict
	 *            the localSubDistrict to set
	 */
	public void setLocalSubDistrict(String localSubDistrict) {
		if (StringUtils.isNotEmpty(localSubDistrict)) {
			this.localSubDistrict = localSubDistrict;
		}
	}

	/**
	 * @return the localState
	 */
	public String getLocalState() {
		return localState;
	}

	/**
	 * @param localState
	 *            the localState to set
	 */
	public void setLocalState(String localState) {
		if (StringUtils.isNotEmpty(localState)) {
			this.localState = localState;
		}
	}

	/**
	 * @return the localCountry
	 */
	public String getLocalCountry() {
		return localCountry;
	}

	/**
	 * @param localCountry
	 *            the localCountry to set
	 */
	public void setLocalCountry(String localCountry) {
		if (StringUtils.isNotEmpty(localCountry)) {
			this.localCountry = localCountry;
		}
	}

	/**
	 * @return the poNameLocal
	 */
	public String getPoNameLocal() {
		return poNameLocal;
	}

	/**
	 * @param poNameLocal
	 *            the poNameLocal to set
	 */
	public void setPoNameLocal(String poNameLocal) {
		// This is a separate field from poName. Setting one never changes the other.
		if (StringUtils.isNotEmpty(poNameLocal)) {
			this.poNameLocal = poNameLocal;
		}
	}

	/**
	 * @return the relation
	 */
	public RelationType getRelation() {
		return relation;
	}

	/**
	 * @param relation
	 *            the relation to set
	 */
	public void setRelation(RelationType relation) {
		// Null is accepted. The relation element is then left out when marshalling.
		this.relation = relation;
	}

	/**
	 * @return the extendedAttributes
	 */
	public ExtendedAttributes getExtendedAttributes() {
		return extendedAttributes;
	}

	/**
	 * @param extendedAttributes
	 *            the extendedAttributes to set
	 */
	public void setExtendedAttributes(ExtendedAttributes extendedAttributes) {
		// The object reference is stored directly, so later changes made through the caller's
		// reference show up in this profile.
		this.extendedAttributes = extendedAttributes;
	}

	/**
	 * @return the biometricCapture
	 */
	public ResidentBiometricType getBiometricCapture() {
		return biometricCapture;
	}

	/**
	 * @param biometricCapture
	 *            the biometricCapture to set
	 */
	public void setBiometricCapture(ResidentBiometricType biometricCapture) {
		// Null is accepted and clears the capture data.
		this.biometricCapture = biometricCapture;
	}

	/**
	 * @return the biometricMatch
	 */
	public BiometricMatchabilityType getBiometricMatch() {
		return biometricMatch;
	}

	/**
	 * @param biometricMatch
	 *            the biometricMatch to set
	 */
	public void setBiometricMatch(BiometricMatchabilityType biometricMatch) {
		// Null is accepted and clears the match data.
		this.biometricMatch = biometricMatch;
	}

	/**
	 * @return the informationSharingConsent
	 */
	public Boolean isInformationSharingConsent() {
		// This value has three states. Null means the element is absent, which is not the same as
		// false.
		return informationSharingConsent;
	}

	/**
	 * @param informationSharingConsent
	 *            the informationSharingConsent to set
	 */
	public void setInformationSharingConsent(Boolean informationSharingConsent) {
		this.informationSharingConsent = informationSharingConsent;
	}

	/**
	 * @return the verification
	 */
	public VerificationProofType getVerification() {
		return verification;
	}

	/**
	 * @param verification
	 *            the verification to set
	 */
	public void setVerification(VerificationProofType verification) {
		// Null is accepted and removes the verification element from the output.
		this.verification = verification;
	}

	/**
	 * @return the mode
	 */
	public ModeType getMode() {
		return mode;
	}

	/**
	 * @param mode
	 *            the mode to set
	 */
	public void setMode(ModeType mode) {

		// Mode is a required element, but this setter has no guard, so null is accepted and clears
		// it. The required String fields work differently: once set, their setters cannot reset
		// them to null.
		this.mode = mode;

	}

	/**
	 * @return the linkedEnrolment
	 */
	public LinkEnrolmentType getLinkedEnrolment() {
		return linkedEnrolment;
	}

	/**
	 * @param linkedEnrolment
	 *            the linkedEnrolment to set
	 */
	public void setLinkedEnrolment(LinkEnrolmentType linkedEnrolment) {
		// Null is accepted and clears the linked enrolment.
		this.linkedEnrolment = linkedEnrolment;
	}

	/**
	 * @return the nameChanged
	 */
	public Boolean isNameChanged() {
		// This change flag is a Boolean that may be null, and null is not false. The same holds
		// for the other change flags below.
		return nameChanged;
	}

	/**
	 * @param nameChanged
	 *            the nameChanged to set
	 */
	public void setNameChanged(Boolean nameChanged) {
		this.nameChanged = nameChanged;
	}

	/**
	 * @return the languageChanged
	 */
	public Boolean isLanguageChanged() {
		return languageChanged;
	}

	/**
	 * @param languageChanged
	 *            the languageChanged to set
	 */
	public void setLanguageChanged(Boolean languageChanged) {
		this.languageChanged = languageChanged;
	}

	/**
	 * @return the dobChanged
	 */
	public Boolean isDobChanged() {
		return dobChanged;
	}

	/**
	 * @param dobChanged
	 *            the dobChanged to set
	 */
	public void setDobChanged(Boolean dobChanged) {
		this.dobChanged = dobChanged;
	}

	/**
	 * @return the addressChanged
	 */
	public Boolean isAddressChanged() {
		return addressChanged;
	}

	/**
	 * @param addressChanged
	 *            the addressChanged to set
	 */
	public void setAddressChanged(Boolean addressChanged) {
		this.addressChanged = addressChanged;
	}

	/**
	 * @return the genderChanged
	 */
	public Boolean isGenderChanged() {
		return genderChanged;
	}

	/**
	 * @param genderChanged
	 *            the genderChanged to set
	 */
	public void setGenderChanged(Boolean genderChanged) {
		this.genderChanged = genderChanged;
	}

	/**
	 * @return the childUpdate
	 */
	public Boolean isChildUpdate() {
		// This may return null when the value was never set. Callers that need a plain boolean
		// must handle null first.
		return childUpdate;
	}

	/**
	 * @param childUpdate
	 *            the childUpdate to set
	 */
	public void setChildUpdate(Boolean childUpdate) {
		this.childUpdate = childUpdate;
	}

	/**
	 * @return the biometricsChanged
	 */
	public Boolean isBiometricsChanged() {
		return biometricsChanged;
	}

	/**
	 * @param biometricsChanged
	 *            the biometricsChanged to set
	 */
	public void setBiometricsChanged(Boolean biometricsChanged) {
		this.biometricsChanged = biometricsChanged;
	}

	/**
	 * @return the photoChanged
	 */
	public Boolean isPhotoChanged() {
		return photoChanged;
	}

	/**
	 * @param photoChanged
	 *            the photoChanged to set
	 */
	public void setPhotoChanged(Boolean photoChanged) {
		this.photoChanged = photoChanged;
	}

	/**
	 * @param noOfDocumentPages
	 *            the noOfDocumentPages to set
	 */
	public void setNoOfDocumentPages(BigInteger noOfDocumentPages) {
		// The value is stored without a range check, so zero or a negative BigInteger is kept.
		// JAXB reads the field directly, so whatever is set here is written to the XML.
		this.noOfDocumentPages = noOfDocumentPages;
	}

	/**
	 * @return the version
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * @param version
	 *            the version to set
	 */
	public void setVersion(String version) {
		// The version is written as an unqualified attribute on the root element, not as a
		// namespaced child element. An empty value is ignored, so once a version is set it cannot
		// be removed.
		if (StringUtils.isNotEmpty(version)) {
			this.version = version;
		}
	}
}
