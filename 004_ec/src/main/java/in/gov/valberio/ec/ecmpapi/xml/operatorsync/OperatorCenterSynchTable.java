package in.gov.valberio.ec.ecmpapi.xml.operatorsync;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Under FIELD access JAXB reads and writes the fields directly, so the getters and setters below
 * play no part in marshalling. Elements are written in propOrder order, not declaration order.
 * Every name listed must match a field, or JAXB refuses to build the context; renaming a field
 * means renaming its entry here as well.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OperatorCenterSynchTable", namespace = "http://www.valberio.gov.in/client-integration/operator-center-sync/1.0", propOrder = { "operatorId",
		"registarId", "ea", "stationId", "centerType", "centerName", "centerId", "centerAddress", "vtc", "subDistrict", "district", "state", "pincode",
		"postOffice", "operatorName", "operatorMobileNo", "operatorUID", "latitude", "longitude", "altitude", "witelistingForBE", "machineCode", "clientVersion",
		"clientType", "createdBy", "creationDate", "lastUpdatedBy", "lastUpdatedDate", "syncInterval" })
public class OperatorCenterSynchTable {

	// Each element names the operator-center-sync namespace explicitly. An element without it
	// would be written and matched under a different qualified name, and by default unmarshalling
	// skips the unmatched element and leaves the field null. required = true only marks the
	// element mandatory in a schema generated from this class. Nothing here enforces it: setters
	// accept null, and a document without the element leaves the field null.
	@XmlElement(namespace = "http://www.valberio.gov.in/client-integration/operator-center-sync/1.0", required = true)
	protected String operatorId;
	@XmlElement(namespace = "http://www.valberio.gov.in/client-integration/operator-center-sync/1.0", required = true)
	protected String registarId;
	@XmlElement(namespace = "http://www.valberio.gov.in/client-integration/operator-center-sync/1.0", required = true)
	protected String ea;
	@XmlElement(namespace = "http://www.valberio.gov.in/client-integration/operator-center-sync/1.0", required = true)
	protected String stationId;
	@XmlElement(namespace = "http://www.valberio.gov.in/client-integration/operator-center-sync/1.0", required = true)
	protected String centerType;
	@XmlElement(namespace = "http://www.valberio.gov.in/client-integration/operator-center-sync/1.0", required = true)
	protected String centerName;
	@XmlElement(namespace = "http://www.valberio.gov.in/client-integration/operator-center-sync/1.0", required = true)
	protected String centerId;
	@XmlElement(namespace = "http://www.valberio.gov.in/client-integration/operator-center-sync/1.0", required = true)
	protected String centerAddress;
	@XmlElement(namespace = "http://www.valberio.gov.in/client-integration/operator-center-sync/1.0", required = true)
	protected String vtc;
	@XmlElement(namespace = "http://www.valberio.gov.in/client-integration/operator-center-sync/1.0", required = true)
	protected String subDistrict;
	@XmlElement(namespace = "http://www.valberio.gov.in/client-integration/operator-center-sync/1.0", required = true)
	protected String district;
	@XmlElement(namespace = "http://www.valberio.gov.in/client-integration/operator-center-sync/1.0", required = true)
	protected String state;
	@XmlElement(namespace = "http://www.valberio.gov.in/client-integration/operator-center-sync/1.0", required = true)
	protected String pincode;
	@XmlElement(namespace = "http://www.valberio.gov.in/client-integration/operator-center-sync/1.0", required = true)
	protected String postOffice;
	@XmlElement(namespace = "http://www.valberio.gov.in/client-integration/operator-center-sync/1.0", required = true)
	protected String operatorName;
	@XmlElement(namespace = "http://www.valberio.gov.in/client-integration/operator-center-sync/1.0", required = true)
	protected String operatorMobileNo;
	@XmlElement(namespace = "http://www.valberio.gov.in/client-integration/operator-center-sync/1.0", required = true)
	protected String operatorUID;
	// Latitude, longitude and altitude are kept as text. No range or number format is checked, and
	// whatever string is set is written unchanged.
	@XmlElement(namespace = "http://www.valberio.gov.in/client-integration/operator-center-sync/1.0", required = true)
	protected String latitude;
	@XmlElement(namespace = "http://www.valberio.gov.in/client-integration/operator-center-sync/1.0", required = true)
	protected String longitude;
	@XmlElement(namespace = "http://www.valberio.gov.in/client-integration/operator-center-sync/1.0", required = true)
	protected String altitude;
	// The wire name starts with a capital W while the field does not, so the XML element is
	// WitelistingForBE. As a primitive boolean it is never null: a new object, or a document
	// lacking the element, gives false, and the value is always written on marshal.
	@XmlElement(name = "WitelistingForBE", namespace = "http://www.valberio.gov.in/client-integration/operator-center-sync/1.0")
	protected boolean witelistingForBE;
	@XmlElement(namespace = "http://www.valberio.gov.in/client-integration/operator-center-sync/1.0", required = true)
	protected String machineCode;
	@XmlElement(namespace = "http://www.valberio.gov.in/client-integration/operator-center-sync/1.0", required = true)
	protected String clientVersion;
	@XmlElement(namespace = "http://www.valberio.gov.in/client-integration/operator-center-sync/1.0", required = true)
	protected String clientType;
	@XmlElement(namespace = "http://www.valberio.gov.in/client-integration/operator-center-sync/1.0", required = true)
	protected String createdBy;
	// Both timestamps are mapped to XML Schema dateTime. The calendar's own fields decide whether
	// a timezone offset and fractional seconds appear in the text.
	@XmlElement(namespace = "http://www.valberio.gov.in/client-integration/operator-center-sync/1.0", required = true)
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar creationDate;
	@XmlElement(namespace = "http://www.valberio.gov.in/client-integration/operator-center-sync/1.0", required = true)
	protected String lastUpdatedBy;
	@XmlElement(namespace = "http://www.valberio.gov.in/client-integration/operator-center-sync/1.0", required = true)
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar lastUpdatedDate;
	// The interval is plain text. This class imposes no unit, numeric format or range on it.
	@XmlElement(namespace = "http://www.valberio.gov.in/client-integration/operator-center-sync/1.0", required = true)
	protected String syncInterval;

	/**
	 * Gets the value of the operatorId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getOperatorId() {
		return operatorId;
	}

	/**
	 * Sets the value of the operatorId property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setOperatorId(String value) {
		this.operatorId = value;
	}

	/**
	 * Gets the value of the registarId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRegistarId() {
		return registarId;
	}

	/**
	 * Sets the value of the registarId property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setRegistarId(String value) {
		this.registarId = value;
	}

	/**
	 * Gets the value of the ea property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getEa() {
		return ea;
	}

	/**
	 * Sets the value of the ea property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setEa(String value) {
		this.ea = value;
	}

	/**
	 * Gets the value of the stationId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getStationId() {
		return stationId;
	}

	/**
	 * Sets the value of the stationId property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setStationId(String value) {
		this.stationId = value;
	}

	/**
	 * Gets the value of the centerType property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCenterType() {
		return centerType;
	}

	/**
	 * Sets the value of the centerType property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCenterType(String value) {
		this.centerType = value;
	}

	/**
	 * Gets the value of the centerName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCenterName() {
		return centerName;
	}

	/**
	 * Sets the value of the centerName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCenterName(String value) {
		this.centerName = value;
	}

	/**
	 * Gets the value of the centerId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCenterId() {
		return centerId;
	}

	/**
	 * Sets the value of the centerId property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCenterId(String value) {
		this.centerId = value;
	}

	/**
	 * Gets the value of the centerAddress property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCenterAddress() {
		return centerAddress;
	}

	/**
	 * Sets the value of the centerAddress property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCenterAddress(String value) {
		this.centerAddress = value;
	}

	/**
	 * Gets the value of the vtc property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getVtc() {
		return vtc;
	}

	/**
	 * Sets the value of the vtc property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setVtc(String value) {
		this.vtc = value;
	}

	/**
	 * Gets the value of the subDistrict property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSubDistrict() {
		return subDistrict;
	}

	/**
	 * Sets the value of the subDistrict property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSubDistrict(String value) {
		this.subDistrict = value;
	}

	/**
	 * Gets the value of the district property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDistrict() {
		return district;
	}

	/**
	 * Sets the value of the district property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDistrict(String value) {
		this.district = value;
	}

	/**
	 * Gets the value of the state property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getState() {
		return state;
	}

	/**
	 * Sets the value of the state property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setState(String value) {
		this.state = value;
	}

	/**
	 * Gets the value of the pincode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPincode() {
		return pincode;
	}

	/**
	 * Sets the value of the pincode property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPincode(String value) {
		this.pincode = value;
	}

	/**
	 * Gets the value of the postOffice property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPostOffice() {
		return postOffice;
	}

	/**
	 * Sets the value of the postOffice property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPostOffice(String value) {
		this.postOffice = value;
	}

	/**
	 * Gets the value of the operatorName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getOperatorName() {
		return operatorName;
	}

	/**
	 * Sets the value of the operatorName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setOperatorName(String value) {
		this.operatorName = value;
	}

	/**
	 * Gets the value of the operatorMobileNo property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getOperatorMobileNo() {
		return operatorMobileNo;
	}

	/**
	 * Sets the value of the operatorMobileNo property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setOperatorMobileNo(String value) {
		this.operatorMobileNo = value;
	}

	/**
	 * Gets the value of the operatorUID property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getOperatorUID() {
		return operatorUID;
	}

	/**
	 * Sets the value of the operatorUID property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setOperatorUID(String value) {
		this.operatorUID = value;
	}

	/**
	 * Gets the value of the latitude property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLatitude() {
		return latitude;
	}

	/**
	 * Sets the value of the latitude property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setLatitude(String value) {
		this.latitude = value;
	}

	/**
	 * Gets the value of the longitude property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLongitude() {
		return longitude;
	}

	/**
	 * Sets the value of the longitude property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setLongitude(String value) {
		this.longitude = value;
	}

	/**
	 * Gets the value of the altitude property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAltitude() {
		return altitude;
	}

	/**
	 * Sets the value of the altitude property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setAltitude(String value) {
		this.altitude = value;
	}

	/**
	 * Gets the value of the witelistingForBE property.
	 * 
	 */
	public boolean isWitelistingForBE() {
		// The is-prefix follows the primitive boolean type. Renaming this accessor does not change
		// the XML, because the field itself is bound.
		return witelistingForBE;
	}

	/**
	 * Sets the value of the witelistingForBE property.
	 * 
	 */
	public void setWitelistingForBE(boolean value) {
		this.witelistingForBE = value;
	}

	/**
	 * Gets the value of the machineCode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMachineCode() {
		return machineCode;
	}

	/**
	 * Sets the value of the machineCode property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMachineCode(String value) {
		this.machineCode = value;
	}

	/**
	 * Gets the value of the clientVersion property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getClientVersion() {
		return clientVersion;
	}

	/**
	 * Sets the value of the clientVersion property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setClientVersion(String value) {
		this.clientVersion = value;
	}

	/**
	 * Gets the value of the clientType property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getClientType() {
		return clientType;
	}

	/**
	 * Sets the value of the clientType property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setClientType(String value) {
		this.clientType = value;
	}

	/**
	 * Gets the value of the createdBy property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCreatedBy() {
		return createdBy;
	}

	/**
	 * Sets the value of the createdBy property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCreatedBy(String value) {
		this.createdBy = value;
	}

	/**
	 * Gets the value of the creationDate property.
	 * 
	 * @return possible object is {@link XMLGregorianCalendar }
	 * 
	 */
	public XMLGregorianCalendar getCreationDate() {
		// Returns the stored calendar itself. XMLGregorianCalendar is mutable, so a caller that
		// changes the returned object changes this record too.
		return creationDate;
	}

	/**
	 * Sets the value of the creationDate property.
	 * 
	 * @param value
	 *            allowed object is {@link XMLGregorianCalendar }
	 * 
	 */
	public void setCreationDate(XMLGregorianCalendar value) {
		// Keeps the caller's calendar instance rather than a copy, so later changes to it by the
		// caller alter what gets marshalled.
		this.creationDate = value;
	}

	/**
	 * Gets the value of the lastUpdatedBy property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLastUpdatedBy() {
		return lastUpdatedBy;
	}

	/**
	 * Sets the value of the lastUpdatedBy property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setLastUpdatedBy(String value) {
		this.lastUpdatedBy = value;
	}

	/**
	 * Gets the value of the lastUpdatedDate property.
	 * 
	 * @return possible object is {@link XMLGregorianCalendar }
	 * 
	 */
	public XMLGregorianCalendar getLastUpdatedDate() {
		// Returns the same mutable instance, with the same sharing as creationDate.
		return lastUpdatedDate;
	}

	/**
	 * Sets the value of the lastUpdatedDate property.
	 * 
	 * @param value
	 *            allowed object is {@link XMLGregorianCalendar }
	 * 
	 */
	public void setLastUpdatedDate(XMLGregorianCalendar value) {
		// Stores the caller's instance, with the same sharing as creationDate.
		this.lastUpdatedDate = value;
	}

	/**
	 * Gets the value of the syncInterval property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSyncInterval() {
		return syncInterval;
	}

	/**
	 * Sets the value of the syncInterval property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSyncInterval(String value) {
		this.syncInterval = value;
	}

}
