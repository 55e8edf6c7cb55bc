package in.gov.valberio.ec.ecmpapi.xml.presync;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for OperatorSynchTable complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="OperatorSynchTable"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="operatorId" type="{http://www.w3.org/2001/XMLSchema}string" form="qualified" namespace="http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0"/&gt;
 *         &lt;element name="registarId" type="{http://www.w3.org/2001/XMLSchema}string" form="qualified" namespace="http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0"/&gt;
 *         &lt;element name="ea" type="{http://www.w3.org/2001/XMLSchema}string" form="qualified" namespace="http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0"/&gt;
 *         &lt;element name="stationId" type="{http://www.w3.org/2001/XMLSchema}string" form="qualified" namespace="http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0"/&gt;
 *         &lt;element name="centerType" type="{http://www.w3.org/2001/XMLSchema}string" form="qualified" namespace="http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0"/&gt;
 *         &lt;element name="centerName" type="{http://www.w3.org/2001/XMLSchema}string" form="qualified" namespace="http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0"/&gt;
 *         &lt;element name="centerId" type="{http://www.w3.org/2001/XMLSchema}string" form="qualified" namespace="http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0"/&gt;
 *         &lt;element name="centerAddress" type="{http://www.w3.org/2001/XMLSchema}string" form="qualified" namespace="http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0"/&gt;
 *         &lt;element name="vtc" type="{http://www.w3.org/2001/XMLSchema}string" form="qualified" namespace="http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0"/&gt;
 *         &lt;element name="subDistrict" type="{http://www.w3.org/2001/XMLSchema}string" form="qualified" namespace="http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0"/&gt;
 *         &lt;element name="district" type="{http://www.w3.org/2001/XMLSchema}string" form="qualified" namespace="http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0"/&gt;
 *         &lt;element name="state" type="{http://www.w3.org/2001/XMLSchema}string" form="qualified" namespace="http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0"/&gt;
 *         &lt;element name="pincode" type="{http://www.w3.org/2001/XMLSchema}string" form="qualified" namespace="http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0"/&gt;
 *         &lt;element name="postOffice" type="{http://www.w3.org/2001/XMLSchema}string" form="qualified" namespace="http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0"/&gt;
 *         &lt;element name="operatorName" type="{http://www.w3.org/2001/XMLSchema}string" form="qualified" namespace="http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0"/&gt;
 *         &lt;element name="operatorMobileNo" type="{http://www.w3.org/2001/XMLSchema}string" form="qualified" namespace="http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0"/&gt;
 *         &lt;element name="operatorUID" type="{http://www.w3.org/2001/XMLSchema}string" form="qualified" namespace="http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0"/&gt;
 *         &lt;element name="latitude" type="{http://www.w3.org/2001/XMLSchema}string" form="qualified" namespace="http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0"/&gt;
 *         &lt;element name="longitude" type="{http://www.w3.org/2001/XMLSchema}string" form="qualified" namespace="http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0"/&gt;
 *         &lt;element name="altitude" type="{http://www.w3.org/2001/XMLSchema}string" form="qualified" namespace="http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0"/&gt;
 *         &lt;element name="WitelistingForBE" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0" form="qualified" namespace="http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0"/&gt;
 *         &lt;element name="machineCode" type="{http://www.w3.org/2001/XMLSchema}string" form="qualified" namespace="http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0"/&gt;
 *         &lt;element name="clientVersion" type="{http://www.w3.org/2001/XMLSchema}string" form="qualified" namespace="http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0"/&gt;
 *         &lt;element name="clientType" type="{http://www.w3.org/2001/XMLSchema}string" form="qualified" namespace="http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0"/&gt;
 *         &lt;element name="createdBy" type="{http://www.w3.org/2001/XMLSchema}string" form="qualified" namespace="http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0"/&gt;
 *         &lt;element name="creationDate" type="{http://www.w3.org/2001/XMLSchema}dateTime" form="qualified" namespace="http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0"/&gt;
 *         &lt;element name="lastUpdatedBy" type="{http://www.w3.org/2001/XMLSchema}string" form="qualified" namespace="http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0"/&gt;
 *         &lt;element name="lastUpdatedDate" type="{http://www.w3.org/2001/XMLSchema}dateTime" form="qualified" namespace="http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0"/&gt;
 *         &lt;element name="syncInterval" type="{http://www.w3.org/2001/XMLSchema}string" form="qualified" namespace="http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OperatorSynchTable", namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", propOrder = { "operatorId", "registarId", "ea", "stationId", "centerType", "centerName", "centerId",
        "centerAddress", "vtc", "subDistrict", "district", "state", "pincode", "postOffice", "operatorName", "operatorMobileNo", "operatorUID", "latitude", "longitude", "altitude",
        "witelistingForBE", "machineCode", "clientVersion", "clientType", "createdBy", "creationDate", "lastUpdatedBy", "lastUpdatedDate", "syncInterval" })
public class OperatorSynchTable {

    // Every field name must appear in propOrder, and propOrder sets the element order on the wire
    // to follow the schema sequence. With field access JAXB reads and writes these fields
    // directly, so logic put into the accessors does not run during marshalling or unmarshalling.
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", required = true)
    protected String operatorId;
    // required = true shapes the generated schema only. At runtime a null String is left out when
    // marshalling, and a missing element leaves the field null after unmarshalling unless a schema
    // is set for validation.
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", required = true)
    protected String registarId;
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", required = true)
    protected String ea;
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", required = true)
    protected String stationId;
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", required = true)
    protected String centerType;
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", required = true)
    protected String centerName;
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", required = true)
    protected String centerId;
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", required = true)
    protected String centerAddress;
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", required = true)
    protected String vtc;
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", required = true)
    protected String subDistrict;
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", required = true)
    protected String district;
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", required = true)
    protected String state;
    // Kept as a String, so leading zeros survive a round trip: "012345" is not turned into 12345.
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", required = true)
    protected String pincode;
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", required = true)
    protected String postOffice;
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", required = true)
    protected String operatorName;
    // Kept as text with no format check. Any string, including an empty one, passes through
    // unchanged.
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", required = true)
    protected String operatorMobileNo;
    // Named like the operatorUID element of the other operator types in this package. No check
    // ties it to operatorId.
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", required = true)
    protected String operatorUID;
    // Coordinates are strings, not numbers. No parsing or range check happens here, so a
    // non-numeric or out-of-range value is stored and marshalled as given.
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", required = true)
    protected String latitude;
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", required = true)
    protected String longitude;
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", required = true)
    protected String altitude;
    // The XML element is WitelistingForBE with a capital W, while propOrder names the field
    // witelistingForBE; the name attribute bridges the two. The schema marks the element optional,
    // but a primitive boolean cannot be absent: a missing element reads as false, and marshalling
    // always writes it.
    @XmlElement(name = "WitelistingForBE", namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0")
    protected boolean witelistingForBE;
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", required = true)
    protected String machineCode;
    // Held as a plain string. No version ordering or comparison happens here.
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", required = true)
    protected String clientVersion;
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", required = true)
    protected String clientType;
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", required = true)
    protected String createdBy;
    // Mapped to xs:dateTime. A timezone set on the calendar is written with the value, and an
    // undefined timezone produces a dateTime without an offset.
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar creationDate;
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", required = true)
    protected String lastUpdatedBy;
    // Same mapping as creationDate. Nothing here keeps lastUpdatedDate at or after creationDate.
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar lastUpdatedDate;
    // Text with no unit or numeric check in this class.
    @XmlElement(namespace = "http://www.valberio.gov.in/admin/enrolment/pre-sync-api/1.0", required = true)
    protected String syncInterval;

    /**
     * Gets the value of the operatorId property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getOperatorId() {
        // Returns null when the element was absent from the input or the setter was never called.
        return operatorId;
    }

    /**
     * Sets the value of the operatorId property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setOperatorId(String value) {
        // No check of format, length or null. The value is stored as given, and a null operatorId
        // is left out when marshalling.
        this.operatorId = value;
    }

    /**
     * Gets the value of the registarId property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getRegistarId() {
        return registarId;
    }

    /**
     * Sets the value of the registarId property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setRegistarId(String value) {
        this.registarId = value;
    }

    /**
     * Gets the value of the ea property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getEa() {
        return ea;
    }

    /**
     * Sets the value of the ea property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setEa(String value) {
        this.ea = value;
    }

    /**
     * Gets the value of the stationId property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getStationId() {
        return stationId;
    }

    /**
     * Sets the value of the stationId property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setStationId(String value) {
        this.stationId = value;
    }

    /**
     * Gets the value of the centerType property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getCenterType() {
        return centerType;
    }

    /**
     * Sets the value of the centerType property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setCenterType(String value) {
        this.centerType = value;
    }

    /**
     * Gets the value of the centerName property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getCenterName() {
        return centerName;
    }

    /**
     * Sets the value of the centerName property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setCenterName(String value) {
        this.centerName = value;
    }

    /**
     * Gets the value of the centerId property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getCenterId() {
        return centerId;
    }

    /**
     * Sets the value of the centerId property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setCenterId(String value) {
        // centerId and centerName are independent fields. Setting one neither changes nor checks
        // the other.
        this.centerId = value;
    }

    /**
     * Gets the value of the centerAddress property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getCenterAddress() {
        return centerAddress;
    }

    /**
     * Sets the value of the centerAddress property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setCenterAddress(String value) {
        this.centerAddress = value;
    }

    /**
     * Gets the value of the vtc property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getVtc() {
        return vtc;
    }

    /**
     * Sets the value of the vtc property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setVtc(String value) {
        this.vtc = value;
    }

    /**
     * Gets the value of the subDistrict property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getSubDistrict() {
        return subDistrict;
    }

    /**
     * Sets the value of the subDistrict property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setSubDistrict(String value) {
        this.subDistrict = value;
    }

    /**
     * Gets the value of the district property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getDistrict() {
        return district;
    }

    /**
     * Sets the value of the district property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setDistrict(String value) {
        this.district = value;
    }

    /**
     * Gets the value of the state property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getState() {
        return state;
    }

    /**
     * Sets the value of the state property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setState(String value) {
        this.state = value;
    }

    /**
     * Gets the value of the pincode property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getPincode() {
        return pincode;
    }

    /**
     * Sets the value of the pincode property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setPincode(String value) {
        // Stored without trimming or validation. Whitespace around the value is kept and
        // marshalled.
        this.pincode = value;
    }

    /**
     * Gets the value of the postOffice property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getPostOffice() {
        return postOffice;
    }

    /**
     * Sets the value of the postOffice property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setPostOffice(String value) {
        this.postOffice = value;
    }

    /**
     * Gets the value of the operatorName property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getOperatorName() {
        return operatorName;
    }

    /**
     * Sets the value of the operatorName property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setOperatorName(String value) {
        this.operatorName = value;
    }

    /**
     * Gets the value of the operatorMobileNo property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getOperatorMobileNo() {
        return operatorMobileNo;
    }

    /**
     * Sets the value of the operatorMobileNo property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setOperatorMobileNo(String value) {
        // No digit or length check. A value with spaces or a country prefix is stored and
        // marshalled unchanged.
        this.operatorMobileNo = value;
    }

    /**
     * Gets the value of the operatorUID property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getOperatorUID() {
        return operatorUID;
    }

    /**
     * Sets the value of the operatorUID property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setOperatorUID(String value) {
        // Accepts null and empty values. No check ties it to operatorId or to entries in the
        // blacklisted or inactive lists.
        this.operatorUID = value;
    }

    /**
     * Gets the value of the latitude property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getLatitude() {
        return latitude;
    }

    /**
     * Sets the value of the latitude property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setLatitude(String value) {
        // Latitude, longitude and altitude are set independently. Nothing requires them to be set
        // together.
        this.latitude = value;
    }

    /**
     * Gets the value of the longitude property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getLongitude() {
        return longitude;
    }

    /**
     * Sets the value of the longitude property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setLongitude(String value) {
        this.longitude = value;
    }

    /**
     * Gets the value of the altitude property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getAltitude() {
        return altitude;
    }

    /**
     * Sets the value of the altitude property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setAltitude(String value) {
        // Stored as text, so units and sign are whatever the caller supplies.
        this.altitude = value;
    }

    /**
     * Gets the value of the witelistingForBE property.
     *
     */
    public boolean isWitelistingForBE() {
        // The is prefix follows the bean convention for a primitive boolean. This returns false
        // both when the flag was never set and when it was read as false.
        return witelistingForBE;
    }

    /**
     * Sets the value of the witelistingForBE property.
     *
     */
    public void setWitelistingForBE(boolean value) {
        // Setting false and never setting produce the same marshalled output, since the element is
        // always written.
        this.witelistingForBE = value;
    }

    /**
     * Gets the value of the machineCode property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getMachineCode() {
        return machineCode;
    }

    /**
     * Sets the value of the machineCode property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setMachineCode(String value) {
        this.machineCode = value;
    }

    /**
     * Gets the value of the clientVersion property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getClientVersion() {
        return clientVersion;
    }

    /**
     * Sets the value of the clientVersion property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setClientVersion(String value) {
        this.clientVersion = value;
    }

    /**
     * Gets the value of the clientType property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getClientType() {
        return clientType;
    }

    /**
     * Sets the value of the clientType property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setClientType(String value) {
        // Free text. Nothing here limits it to a fixed set of client types.
        this.clientType = value;
    }

    /**
     * Gets the value of the createdBy property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getCreatedBy() {
        return createdBy;
    }

    /**
     * Sets the value of the createdBy property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setCreatedBy(String value) {
        // Like every setter here, this stores the value as given with no trimming or null check.
        this.createdBy = value;
    }

    /**
     * Gets the value of the creationDate property.
     *
     * @return possible object is
     * {@link XMLGregorianCalendar }
     *
     */
    public XMLGregorianCalendar getCreationDate() {
        // Returns the stored calendar itself. XMLGregorianCalendar is mutable, so changes made
        // through the result alter this object's creationDate.
        return creationDate;
    }

    /**
     * Sets the value of the creationDate property.
     *
     * @param value allowed object is
     * {@link XMLGregorianCalendar }
     *
     */
    public void setCreationDate(XMLGregorianCalendar value) {
        // Keeps the caller's instance rather than a copy, so later changes to that calendar show
        // up here. Null clears the field, and the element is then omitted when marshalling.
        this.creationDate = value;
    }

    /**
     * Gets the value of the lastUpdatedBy property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getLastUpdatedBy() {
        return lastUpdatedBy;
    }

    /**
     * Sets the value of the lastUpdatedBy property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setLastUpdatedBy(String value) {
        // Nothing here updates lastUpdatedBy or lastUpdatedDate when other setters run. Each field
        // changes only through its own setter.
        this.lastUpdatedBy = value;
    }

    /**
     * Gets the value of the lastUpdatedDate property.
     *
     * @return possible object is
     * {@link XMLGregorianCalendar }
     *
     */
    public XMLGregorianCalendar getLastUpdatedDate() {
        // Returns the live calendar, not a copy.
        return lastUpdatedDate;
    }

    /**
     * Sets the value of the lastUpdatedDate property.
     *
     * @param value allowed object is
     * {@link XMLGregorianCalendar }
     *
     */
    public void setLastUpdatedDate(XMLGregorianCalendar value) {
        // Stores the given calendar as is, like setCreationDate. Passing the same instance to both
        // setters links the two dates.
        this.lastUpdatedDate = value;
    }

    /**
     * Gets the value of the syncInterval property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getSyncInterval() {
        return syncInterval;
    }

    /**
     * Sets the value of the syncInterval property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setSyncInterval(String value) {
        // Stored verbatim. An empty string is written as an empty element, while null omits the
        // element.
        this.syncInterval = value;
    }

}
