package in.gov.valberio.ec.service.packetgenerator.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for BiometricCaptureType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BiometricCaptureType", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", propOrder = {

})
public class BiometricCaptureType {

    // The empty propOrder leaves the child elements unordered, so reordering these fields does not
    // change which documents bind. The wrappers device-info, body-part-list and missing-part-list
    // are optional and stay null when absent.
    @XmlElement(name = "device-info", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
    protected DeviceInfo deviceInfo;
    // body-part-list and missing-part-list both wrap body-part elements of the same BodyPartType.
    // Which wrapper a part sits in is the only thing that separates a captured part from a missing
    // one.
    @XmlElement(name = "body-part-list", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
    protected BodyPartList bodyPartList;
    @XmlElement(name = "missing-part-list", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
    protected MissingPartList missingPartList;
    // Start and end dates are plain strings; nothing here parses them or checks that the start
    // comes before the end.
    @XmlElement(name = "start-date", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
    protected String startDate;
    @XmlElement(name = "end-date", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
    protected String endDate;
    // Integer, not int, so an unset quality is omitted rather than written as 0.
    @XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
    protected Integer quality;
    // The only required element of this type, held as a String; this class does not reject null.
    @XmlElement(name = "cbeff-index", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", required = true)
    protected String cbeffIndex;
    // forced, best-attempt and deleted are boxed Booleans. Their is-getters may return null, and
    // unboxing one without a check throws NullPointerException.
    @XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
    protected Boolean forced;
    @XmlElement(name = "best-attempt", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
    protected Boolean bestAttempt;
    @XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
    protected Boolean deleted;

    /**
     * Gets the value of the deviceInfo property.
     * 
     * @return
     *     possible object is
     *     {@link DeviceInfo }
     *     
     */
    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Sets the value of the deviceInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link DeviceInfo }
     *     
     */
    public void setDeviceInfo(DeviceInfo value) {
        this.deviceInfo = value;
    }

    /**
     * Gets the value of the bodyPartList property.
     * 
     * @return
     *     possible object is
     *     {@link BodyPartList }
     *     
     */
    public BodyPartList getBodyPartList() {
        return bodyPartList;
    }

    /**
     * Sets the value of the bodyPartList property.
     * 
     * @param value
     *     allowed object is
     *     {@link BodyPartList }
     *     
     */
    public void setBodyPartList(BodyPartList value) {
        this.bodyPartList = value;
    }

    /**
     * Gets the value of the missingPartList property.
     * 
     * @return
     *     possible object is
     *     {@link MissingPartList }
     *     
     */
    public MissingPartList getMissingPartList() {
        return missingPartList;
    }

    /**
     * Sets the value of the missingPartList property.
     * 
     * @param value
     *     allowed object is
     *     {@link MissingPartList }
     *     
     */
    public void setMissingPartList(MissingPartList value) {
        this.missingPartList = value;
    }

    /**
     * Gets the value of the startDate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStartDate() {
        return startDate;
    }

    /**
     * Sets the value of the startDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStartDate(String value) {
        this.startDate = value;
    }

    /**
     * Gets the value of the endDate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEndDate() {
        return endDate;
    }

    /**
     * Sets the value of the endDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEndDate(String value) {
        this.endDate = value;
    }

    /**
     * Gets the value of the quality property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getQuality() {
        return quality;
    }

    /**
     * Sets the value of the quality property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setQuality(Integer value) {
        this.quality = value;
    }

    /**
     * Gets the value of the cbeffIndex property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCbeffIndex() {
        return cbeffIndex;
    }

    /**
     * Sets the value of the cbeffIndex property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCbeffIndex(String value) {
        this.cbeffIndex = value;
    }

    /**
     * Gets the value of the forced property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isForced() {
        return forced;
    }

    /**
     * Sets the value of the forced property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setForced(Boolean value) {
        this.forced = value;
    }

    /**
     * Gets the value of the bestAttempt property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isBestAttempt() {
        return bestAttempt;
    }

    /**
     * Sets the value of the bestAttempt property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setBestAttempt(Boolean value) {
        this.bestAttempt = value;
    }

    /**
     * Gets the value of the deleted property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isDeleted() {
        return deleted;
    }

    /**
     * Sets the value of the deleted property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setDeleted(Boolean value) {
        this.deleted = value;
    }

    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"bodyParts"})
    public static class BodyPartList {

        // This is an anonymous type (empty type name), so it exists only inline inside
        // body-part-list. It is a different class from BiometricMatchType.BodyPartList even though
        // the XML shape is the same, so instances cannot be passed between the two.
        @XmlElement(name = "body-part", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", required = true)
        protected List<BodyPartType> bodyParts;

        /**
         * Gets the value of the bodyParts property.
         * 
         */
        public List<BodyPartType> getBodyParts() {
            // Created on first call and returned live; adding to the returned list is the only way
            // to fill it, and an empty list writes no body-part elements.
            if (bodyParts == null) {
                bodyParts = new ArrayList<BodyPartType>();
            }
            return this.bodyParts;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"parameters"})
    public static class DeviceInfo {

        // Anonymous wrapper holding the parameter elements inside device-info.
        @XmlElement(name = "parameter", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", required = true)
        protected List<DeviceParameterType> parameters;

        /**
         * Gets the value of the parameters property.
         * 
         */
        public List<DeviceParameterType> getParameters() {
            // Never returns null; callers append to this same list.
            if (parameters == null) {
                parameters = new ArrayList<DeviceParameterType>();
            }
            return this.parameters;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"bodyParts"})
    public static class MissingPartList {

        // Same shape as BodyPartList but a separate class; only the wrapper name,
        // missing-part-list, marks these parts.
        @XmlElement(name = "body-part", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", required = true)
        protected List<BodyPartType> bodyParts;

        /**
         * Gets the value of the bodyParts property.
         * 
         */
        public List<BodyPartType> getBodyParts() {
            // Same lazy creation; an empty list writes no body-part children inside the wrapper.
            if (bodyParts == null) {
                bodyParts = new ArrayList<BodyPartType>();
            }
            return this.bodyParts;
        }

    }

}
