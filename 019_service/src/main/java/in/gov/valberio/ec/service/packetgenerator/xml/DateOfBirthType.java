package in.gov.valberio.ec.service.packetgenerator.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DateOfBirthType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DateOfBirthType", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", propOrder = {

})
public class DateOfBirthType {

    // Primitive ints cannot be null, so day, month and year are always written. An unset date
    // marshals as day 0, month 0, year 0, and a missing element unmarshals as 0. The empty
    // propOrder leaves element order unconstrained.
    @XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
    protected int day;
    @XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
    protected int month;
    @XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
    protected int year;
    // The only required element of the outer type; this class does not reject null.
    @XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", required = true)
    protected StatusType status;
    // The element name is upper case, POB, and the getter and setter follow it as getPOB and
    // setPOB.
    @XmlElement(name = "POB", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
    protected POB pob;

    /**
     * Gets the value of the day property.
     * 
     */
    public int getDay() {
        return day;
    }

    /**
     * Sets the value of the day property.
     * 
     */
    public void setDay(int value) {
        // No range check: setDay(31) with month 2 is kept as given.
        this.day = value;
    }

    /**
     * Gets the value of the month property.
     * 
     */
    public int getMonth() {
        return month;
    }

    /**
     * Sets the value of the month property.
     * 
     */
    public void setMonth(int value) {
        this.month = value;
    }

    /**
     * Gets the value of the year property.
     * 
     */
    public int getYear() {
        return year;
    }

    /**
     * Sets the value of the year property.
     * 
     */
    public void setYear(int value) {
        this.year = value;
    }

    /**
     * Gets the value of the status property.
     * 
     * @return
     *     possible object is
     *     {@link StatusType }
     *     
     */
    public StatusType getStatus() {
        return status;
    }

    /**
     * Sets the value of the status property.
     * 
     * @param value
     *     allowed object is
     *     {@link StatusType }
     *     
     */
    public void setStatus(StatusType value) {
        this.status = value;
    }

    /**
     * Gets the value of the pob property.
     * 
     * @return
     *     possible object is
     *     {@link POB }
     *     
     */
    public POB getPOB() {
        return pob;
    }

    /**
     * Sets the value of the pob property.
     * 
     * @param value
     *     allowed object is
     *     {@link POB }
     *     
     */
    public void setPOB(POB value) {
        this.pob = value;
    }

    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"documentType", "documentId"})
    public static class POB {

        // documentType is required and written before documentId, which is optional and omitted
        // when null.
        @XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", required = true)
        protected String documentType;
        @XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
        protected String documentId;

        /**
         * Gets the value of the documentType property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getDocumentType() {
            return documentType;
        }

        /**
         * Sets the value of the documentType property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setDocumentType(String value) {
            this.documentType = value;
        }

        /**
         * Gets the value of the documentId property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getDocumentId() {
            return documentId;
        }

        /**
         * Sets the value of the documentId property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setDocumentId(String value) {
            this.documentId = value;
        }

    }

}
