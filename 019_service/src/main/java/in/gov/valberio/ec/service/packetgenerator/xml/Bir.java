package in.gov.valberio.ec.service.packetgenerator.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for bir complex type.
 * 
 *
 */
@XmlAccessorType(XmlAccessType.PROPERTY)
@XmlType(name = "bir", namespace = "urn:oid:1.1.19785.0.257.1.7.0", propOrder = {
        "version",
        "cbeffVersion",
        "birInfo",
        "bdbInfo",
        "bir",
        "bdb"
})
@XmlRootElement(name = "bir", namespace = "urn:oid:1.1.19785.0.257.1.7.0")
public class Bir {

    // With property access, JAXB binds through the annotated getters, not these fields. The
    // propOrder entries therefore name properties, such as bdb from getBdb/setBdb, not fields, and
    // renaming a getter must be matched in propOrder.
    private RevisionType version;
    private RevisionType cbeffVersion;
    private BIRInfoType birInfo;
    private BDBInfoType bdbInfo;
    // Nested bir elements make the record recursive; each child is a full Bir written after
    // bdb-info and before bdb.
    private List<Bir> bir;
    // Written as base64 text in the bdb element, the standard JAXB mapping for byte[].
    private byte[] bdbData;

    /**
     * Gets the value of the version property.
     * 
     * @return
     *     possible object is
     *     {@link RevisionType }
     *     
     */
    @XmlElement(namespace = "urn:oid:1.1.19785.0.257.1.7.0")
    public RevisionType getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value
     *     allowed object is
     *     {@link RevisionType }
     *     
     */
    public void setVersion(RevisionType value) {
        this.version = value;
    }

    /**
     * Gets the value of the cbeffVersion property.
     * 
     * @return
     *     possible object is
     *     {@link RevisionType }
     *     
     */
    @XmlElement(name = "cbeff-version", namespace = "urn:oid:1.1.19785.0.257.1.7.0")
    public RevisionType getCbeffVersion() {
        return cbeffVersion;
    }

    /**
     * Sets the value of the cbeffVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link RevisionType }
     *     
     */
    public void setCbeffVersion(RevisionType value) {
        this.cbeffVersion = value;
    }

    /**
     * Gets the value of the birInfo property.
     * 
     * @return
     *     possible object is
     *     {@link BIRInfoType }
     *     
     */
    @XmlElement(name = "bir-info", namespace = "urn:oid:1.1.19785.0.257.1.7.0")
    public BIRInfoType getBirInfo() {
        return birInfo;
    }

    /**
     * Sets the value of the birInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link BIRInfoType }
     *     
     */
    public void setBirInfo(BIRInfoType value) {
        this.birInfo = value;
    }

    /**
     * Gets the value of the bdbInfo property.
     * 
     * @return
     *     possible object is
     *     {@link BDBInfoType }
     *     
     */
    @XmlElement(name = "bdb-info", namespace = "urn:oid:1.1.19785.0.257.1.7.0")
    public BDBInfoType getBdbInfo() {
        return bdbInfo;
    }

    /**
     * Sets the value of the bdbInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link BDBInfoType }
     *     
     */
    public void setBdbInfo(BDBInfoType value) {
        this.bdbInfo = value;
    }

    /**
     * Gets the value of the bir property.
     * 
     */
    @XmlElement(namespace = "urn:oid:1.1.19785.0.257.1.7.0")
    public List<Bir> getBir() {
        // There is no setter, so unmarshalling adds children through this getter. It must keep
        // returning the same mutable list, never null.
        if (bir == null) {
            bir = new ArrayList<>();
        }
        return bir;
    }

    /**
     * Gets the value of the bdb property.
     * 
     * @return
     *     possible object is
     *     byte[]
     */
    @XmlElement(namespace = "urn:oid:1.1.19785.0.257.1.7.0")
    public byte[] getBdb() {
        // Returns the stored array itself, so changing its bytes changes what will be marshalled.
        return bdbData;
    }

    /**
     * Sets the value of the bdb property.
     * 
     * @param value
     *     allowed object is
     *     byte[]
     */
    public void setBdb(byte[] value) {
        this.bdbData = value;
    }

}
