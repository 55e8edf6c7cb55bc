package in.gov.valberio.ec.ecmpapi.xml.findaadhaar;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access maps the fields directly, so renaming a field leaves the XML unchanged; only the
 * name values in the annotations decide the wire names. propOrder lists just relationInfo because
 * attributes take no part in element order. JAXB uses required only for schema generation, so a
 * missing attribute is not rejected on read.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AadhaarInfo", namespace = "http://www.valberio.gov.in/client-integration/findaadhaar/1.0", propOrder = {
    "relationInfo"
})
public class AadhaarInfo {
    // This is the only child element, and it stays null when relation-info is absent. The
    // namespace given here qualifies it, while the attributes below carry no namespace.
    @XmlElement(name = "relation-info", namespace = "http://www.valberio.gov.in/client-integration/findaadhaar/1.0")
    protected Relation relationInfo;

    // Bound as a primitive long, so the text must parse as a signed 64-bit integer and leading
    // zeros are lost. For example, "0123" is read as 123 and written back as "123". An absent
    // attribute leaves 0.
    @XmlAttribute(name = "uid", required = true)
    protected long uid;

    @XmlAttribute(name = "eno", required = true)
    protected String eno;

    @XmlAttribute(name = "name", required = true)
    protected String name;

    @XmlAttribute(name = "gender", required = true)
    protected String gender;

    // Kept as text, so no date format is checked or changed in this class.
    @XmlAttribute(name = "dob", required = true)
    protected String dob;

    // Unlike uid, this is held as a String, so leading zeros are kept exactly as sent.
    @XmlAttribute(name = "pincode", required = true)
    protected String pincode;

    @XmlAttribute(name = "po-name", required = true)
    protected String poName;

    @XmlAttribute(name = "po-type", required = true)
    protected String poType;

    @XmlAttribute(name = "careof", required = true)
    protected String careof;

    @XmlAttribute(name = "building", required = true)
    protected String building;

    @XmlAttribute(name = "street", required = true)
    protected String street;

    @XmlAttribute(name = "landmark", required = true)
    protected String landmark;

    @XmlAttribute(name = "locality", required = true)
    protected String locality;

    @XmlAttribute(name = "vtc", required = true)
    protected String vtc;

    @XmlAttribute(name = "vtc-name", required = true)
    protected String vtcName;

    @XmlAttribute(name = "district", required = true)
    protected String district;

    @XmlAttribute(name = "district-name", required = true)
    protected String districtName;

    @XmlAttribute(name = "sub-district", required = true)
    protected String subDistrict;

    @XmlAttribute(name = "sub-district-name", required = true)
    protected String subDistrictName;

    @XmlAttribute(name = "sub-district-local-name", required = true)
    protected String subDistrictLocalName;

    @XmlAttribute(name = "state", required = true)
    protected String state;

    @XmlAttribute(name = "state-name", required = true)
    protected String stateName;

    // mobile and email are plain Strings, and no format check happens in this class.
    @XmlAttribute(name = "mobile", required = true)
    protected String mobile;

    @XmlAttribute(name = "email", required = true)
    protected String email;

    @XmlAttribute(name = "lang-code", required = true)
    protected String langCode;

    @XmlAttribute(name = "local-res-name", required = true)
    protected String localResName;

    @XmlAttribute(name = "local-careof", required = true)
    protected String localCareof;

    @XmlAttribute(name = "local-building", required = true)
    protected String localBuilding;

    @XmlAttribute(name = "local-street", required = true)
    protected String localStreet;

    @XmlAttribute(name = "local-landmark", required = true)
    protected String localLandmark;

    @XmlAttribute(name = "local-locality", required = true)
    protected String localLocality;

    @XmlAttribute(name = "local-vtc", required = true)
    protected String localVtc;

    @XmlAttribute(name = "local-district", required = true)
    protected String localDistrict;

    @XmlAttribute(name = "local-state", required = true)
    protected String localState;

    @XmlAttribute(name = "po-name-local", required = true)
    protected String poNameLocal;

    // As attribute text, literal line breaks and tabs are turned into spaces by the XML parser
    // unless they are written as character references. Any multi-line value therefore loses its
    // breaks.
    @XmlAttribute(name = "residentPhoto", required = true)
    protected String residentPhoto;

    @XmlAttribute(name = "dob-status", required = true)
    protected String dobStatus;

    // Primitive boolean, so an absent attribute leaves false. Under xs:boolean the accepted text
    // is "true", "false", "1" or "0".
    @XmlAttribute(name = "information-sharing-consent", required = true)
    protected boolean informationSharingConsent;

    /**
     * Gets the value of the relationInfo property.
     *
     * @return
     *     possible object is
     *     {@link Relation }
     *
     */
    public Relation getRelationInfo() {
        // Returns the held Relation itself, so changes made by the caller show in this object.
        return relationInfo;
    }

    /**
     * Sets the value of the relationInfo property.
     *
     * @param value
     *     allowed object is
     *     {@link Relation }
     *
     */
    public void setRelationInfo(Relation value) {
        this.relationInfo = value;
    }

    /**
     * Gets the value of the uid property.
     *
     */
    public long getUid() {
        return uid;
    }

    /**
     * Sets the value of the uid property.
     *
     */
    public void setUid(long value) {
        this.uid = value;
    }

    /**
     * Gets the value of the eno property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getEno() {
        return eno;
    }

    /**
     * Sets the value of the eno property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setEno(String value) {
        this.eno = value;
    }

    /**
     * Gets the value of the name property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the gender property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getGender() {
        return gender;
    }

    /**
     * Sets the value of the gender property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setGender(String value) {
        this.gender = value;
    }

    /**
     * Gets the value of the dob property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getDob() {
        return dob;
    }

    /**
     * Sets the value of the dob property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setDob(String value) {
        this.dob = value;
    }

    /**
     * Gets the value of the pincode property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getPincode() {
        return pincode;
    }

    /**
     * Sets the value of the pincode property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setPincode(String value) {
        this.pincode = value;
    }

    /**
     * Gets the value of the poName property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getPoName() {
        return poName;
    }

    /**
     * Sets the value of the poName property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setPoName(String value) {
        this.poName = value;
    }

    /**
     * Gets the value of the poType property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getPoType() {
        return poType;
    }

    /**
     * Sets the value of the poType property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setPoType(String value) {
        this.poType = value;
    }

    /**
     * Gets the value of the careof property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getCareof() {
        return careof;
    }

    /**
     * Sets the value of the careof property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setCareof(String value) {
        this.careof = value;
    }

    /**
     * Gets the value of the building property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getBuilding() {
        return building;
    }

    /**
     * Sets the value of the building property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setBuilding(String value) {
        this.building = value;
    }

    /**
     * Gets the value of the street property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getStreet() {
        return street;
    }

    /**
     * Sets the value of the street property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setStreet(String value) {
        this.street = value;
    }

    /**
     * Gets the value of the landmark property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getLandmark() {
        return landmark;
    }

    /**
     * Sets the value of the landmark property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setLandmark(String value) {
        this.landmark = value;
    }

    /**
     * Gets the value of the locality property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getLocality() {
        return locality;
    }

    /**
     * Sets the value of the locality property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setLocality(String value) {
        this.locality = value;
    }

    /**
     * Gets the value of the vtc property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getVtc() {
        return vtc;
    }

    /**
     * Sets the value of the vtc property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setVtc(String value) {
        this.vtc = value;
    }

    /**
     * Gets the value of the vtcName property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getVtcName() {
        return vtcName;
    }

    /**
     * Sets the value of the vtcName property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setVtcName(String value) {
        this.vtcName = value;
    }

    /**
     * Gets the value of the district property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getDistrict() {
        return district;
    }

    /**
     * Sets the value of the district property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setDistrict(String value) {
        this.district = value;
    }

    /**
     * Gets the value of the districtName property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getDistrictName() {
        return districtName;
    }

    /**
     * Sets the value of the districtName property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setDistrictName(String value) {
        this.districtName = value;
    }

    /**
     * Gets the value of the subDistrict property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getSubDistrict() {
        return subDistrict;
    }

    /**
     * Sets the value of the subDistrict property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setSubDistrict(String value) {
        this.subDistrict = value;
    }

    /**
     * Gets the value of the subDistrictName property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getSubDistrictName() {
        return subDistrictName;
    }

    /**
     * Sets the value of the subDistrictName property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setSubDistrictName(String value) {
        this.subDistrictName = value;
    }

    /**
     * Gets the value of the subDistrictLocalName property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getSubDistrictLocalName() {
        return subDistrictLocalName;
    }

    /**
     * Sets the value of the subDistrictLocalName property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setSubDistrictLocalName(String value) {
        this.subDistrictLocalName = value;
    }

    /**
     * Gets the value of the state property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getState() {
        return state;
    }

    /**
     * Sets the value of the state property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setState(String value) {
        this.state = value;
    }

    /**
     * Gets the value of the stateName property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getStateName() {
        return stateName;
    }

    /**
     * Sets the value of the stateName property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setStateName(String value) {
        this.stateName = value;
    }

    /**
     * Gets the value of the mobile property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getMobile() {
        return mobile;
    }

    /**
     * Sets the value of the mobile property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setMobile(String value) {
        this.mobile = value;
    }

    /**
     * Gets the value of the email property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getEmail() {
        return email;
    }

    /**
     * Sets the value of the email property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setEmail(String value) {
        this.email = value;
    }

    /**
     * Gets the value of the langCode property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getLangCode() {
        return langCode;
    }

    /**
     * Sets the value of the langCode property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setLangCode(String value) {
        this.langCode = value;
    }

    /**
     * Gets the value of the localResName property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getLocalResName() {
        return localResName;
    }

    /**
     * Sets the value of the localResName property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setLocalResName(String value) {
        this.localResName = value;
    }

    /**
     * Gets the value of the localCareof property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getLocalCareof() {
        return localCareof;
    }

    /**
     * Sets the value of the localCareof property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setLocalCareof(String value) {
        this.localCareof = value;
    }

    /**
     * Gets the value of the localBuilding property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getLocalBuilding() {
        return localBuilding;
    }

    /**
     * Sets the value of the localBuilding property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setLocalBuilding(String value) {
        this.localBuilding = value;
    }

    /**
     * Gets the value of the localStreet property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getLocalStreet() {
        return localStreet;
    }

    /**
     * Sets the value of the localStreet property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setLocalStreet(String value) {
        this.localStreet = value;
    }

    /**
     * Gets the value of the localLandmark property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getLocalLandmark() {
        return localLandmark;
    }

    /**
     * Sets the value of the localLandmark property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setLocalLandmark(String value) {
        this.localLandmark = value;
    }

    /**
     * Gets the value of the localLocality property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getLocalLocality() {
        return localLocality;
    }

    /**
     * Sets the value of the localLocality property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setLocalLocality(String value) {
        this.localLocality = value;
    }

    /**
     * Gets the value of the localVtc property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getLocalVtc() {
        return localVtc;
    }

    /**
     * Sets the value of the localVtc property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setLocalVtc(String value) {
        this.localVtc = value;
    }

    /**
     * Gets the value of the localDistrict property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getLocalDistrict() {
        return localDistrict;
    }

    /**
     * Sets the value of the localDistrict property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setLocalDistrict(String value) {
        this.localDistrict = value;
    }

    /**
     * Gets the value of the localState property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getLocalState() {
        return localState;
    }

    /**
     * Sets the value of the localState property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setLocalState(String value) {
        this.localState = value;
    }

    /**
     * Gets the value of the poNameLocal property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getPoNameLocal() {
        return poNameLocal;
    }

    /**
     * Sets the value of the poNameLocal property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setPoNameLocal(String value) {
        this.poNameLocal = value;
    }

    /**
     * Gets the value of the residentPhoto property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getResidentPhoto() {
        return residentPhoto;
    }

    /**
     * Sets the value of the residentPhoto property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setResidentPhoto(String value) {
        this.residentPhoto = value;
    }

    /**
     * Gets the value of the dobStatus property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getDobStatus() {
        return dobStatus;
    }

    /**
     * Sets the value of the dobStatus property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setDobStatus(String value) {
        this.dobStatus = value;
    }

    /**
     * Gets the value of the informationSharingConsent property.
     *
     */
    public boolean isInformationSharingConsent() {
        // This uses the JavaBean "is" getter form for a primitive boolean. With FIELD access it
        // has no effect on the XML name.
        return informationSharingConsent;
    }

    /**
     * Sets the value of the informationSharingConsent property.
     *
     */
    public void setInformationSharingConsent(boolean value) {
        this.informationSharingConsent = value;
    }
}
