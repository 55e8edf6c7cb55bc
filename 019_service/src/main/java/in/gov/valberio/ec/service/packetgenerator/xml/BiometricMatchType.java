package in.gov.valberio.ec.service.packetgenerator.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for BiometricMatchType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BiometricMatchType", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", propOrder = {

})
public class BiometricMatchType {

    // The empty propOrder leaves element order unconstrained. The nested BodyPartList and
    // MissingPartList are declared again here and are distinct from the classes of the same names
    // in BiometricCaptureType, so imports must name the right outer class.
    @XmlElement(name = "body-part-list", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
    protected BodyPartList bodyPartList;
    @XmlElement(name = "missing-part-list", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
    protected MissingPartList missingPartList;
    // Integer, so an absent quality stays null and is not written.
    @XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
    protected Integer quality;
    // Required, but this class does not check for null.
    @XmlElement(name = "cbeff-index", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", required = true)
    protected String cbeffIndex;
    // Optional wrapper. When it is null no to-cbeff-index element is written, which differs from
    // an empty wrapper with no targets, which still writes the element.
    @XmlElement(name = "to-cbeff-index", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
    protected ToCbeffIndex toCbeffIndex;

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
     * Gets the value of the toCbeffIndex property.
     * 
     * @return
     *     possible object is
     *     {@link ToCbeffIndex }
     *     
     */
    public ToCbeffIndex getToCbeffIndex() {
        return toCbeffIndex;
    }

    /**
     * Sets the value of the toCbeffIndex property.
     * 
     * @param value
     *     allowed object is
     *     {@link ToCbeffIndex }
     *     
     */
    public void setToCbeffIndex(ToCbeffIndex value) {
        this.toCbeffIndex = value;
    }

    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"bodyParts"})
    public static class BodyPartList {

        // Anonymous inline type; the list is created on first get and filled through the returned
        // reference.
        @XmlElement(name = "body-part", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", required = true)
        protected List<BodyPartType> bodyParts;

        /**
         * Gets the value of the bodyParts property.
         * 
         */
        public List<BodyPartType> getBodyParts() {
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
    @XmlType(name = "", propOrder = {"bodyParts"})
    public static class MissingPartList {

        // Same lazy list; only the wrapper name separates missing parts from matched ones.
        @XmlElement(name = "body-part", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", required = true)
        protected List<BodyPartType> bodyParts;

        /**
         * Gets the value of the bodyParts property.
         * 
         */
        public List<BodyPartType> getBodyParts() {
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
    @XmlType(name = "", propOrder = {"targetCbeffIndices"})
    public static class ToCbeffIndex {

        // Each target pairs a cbeff-index with a matchability value. Duplicates are not filtered,
        // and the list order is the order written.
        @XmlElement(name = "target-cbeff-indices", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", required = true)
        protected List<CBEFFIndexMatchType> targetCbeffIndices;

        /**
         * Gets the value of the targetCbeffIndices property.
         * 
         */
        public List<CBEFFIndexMatchType> getTargetCbeffIndices() {
            // Never null; add targets to the returned list.
            if (targetCbeffIndices == null) {
                targetCbeffIndices = new ArrayList<CBEFFIndexMatchType>();
            }
            return this.targetCbeffIndices;
        }

    }

}
