package in.gov.valberio.ec.ecmpapi.xml.bioverify.auth;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the child order when marshalling: version, cbeff-version, bir-info, bdb-info,
 * nested bir elements, then bdb. Renaming a field means updating this list too. As a root element
 * it can also be unmarshalled on its own.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "bir", namespace = "urn:oid:1.1.19785.0.257.1.7.0", propOrder = {
        "version",
        "cbeffVersion",
        "birInfo",
        "bdbInfo",
        "birs",
        "bdb"
})
@XmlRootElement(name = "bir", namespace = "urn:oid:1.1.19785.0.257.1.7.0")
public class Bir {

    @XmlElement(namespace = "urn:oid:1.1.19785.0.257.1.7.0")
    protected RevisionType version;
    @XmlElement(name = "cbeff-version", namespace = "urn:oid:1.1.19785.0.257.1.7.0")
    protected RevisionType cbeffVersion;
    @XmlElement(name = "bir-info", namespace = "urn:oid:1.1.19785.0.257.1.7.0")
    protected BIRInfoType birInfo;
    @XmlElement(name = "bdb-info", namespace = "urn:oid:1.1.19785.0.257.1.7.0")
    protected BDBInfoType bdbInfo;
    // Recursive: a Bir may hold nested Bir elements, each also named bir. They are written before
    // bdb, as propOrder requires.
    @XmlElement(name = "bir", namespace = "urn:oid:1.1.19785.0.257.1.7.0")
    protected List<Bir> birs;
    // JAXB maps byte[] to base64Binary, so the block data appears base64-encoded in the XML. Null
    // leaves the element out.
    @XmlElement(namespace = "urn:oid:1.1.19785.0.257.1.7.0")
    protected byte[] bdb;

    /**
     * Gets the value of the version property.
     *
     * @return possible object is {@link RevisionType }
     */
    public RevisionType getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     *
     * @param value allowed object is {@link RevisionType }
     */
    public void setVersion(RevisionType value) {
        this.version = value;
    }

    /**
     * Gets the value of the cbeffVersion property.
     *
     * @return possible object is {@link RevisionType }
     */
    public RevisionType getCbeffVersion() {
        return cbeffVersion;
    }

    /**
     * Sets the value of the cbeffVersion property.
     *
     * @param value allowed object is {@link RevisionType }
     */
    public void setCbeffVersion(RevisionType value) {
        this.cbeffVersion = value;
    }

    /**
     * Gets the value of the birInfo property.
     *
     * @return possible object is {@link BIRInfoType }
     */
    public BIRInfoType getBirInfo() {
        return birInfo;
    }

    /**
     * Sets the value of the birInfo property.
     *
     * @param value allowed object is {@link BIRInfoType }
     */
    public void setBirInfo(BIRInfoType value) {
        this.birInfo = value;
    }

    /**
     * Gets the value of the bdbInfo property.
     *
     * @return possible object is {@link BDBInfoType }
     */
    public BDBInfoType getBdbInfo() {
        return bdbInfo;
    }

    /**
     * Sets the value of the bdbInfo property.
     *
     * @param value allowed object is {@link BDBInfoType }
     */
    public void setBdbInfo(BDBInfoType value) {
        this.bdbInfo = value;
    }

    /**
     * Gets the value of the birs property.
     *
     * @return <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a {@code set} method for the birs property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <p>
     * getBirs().add(newItem);
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Bir }
     */
    public List<Bir> getBirs() {
        // The list is created lazily, so this never returns null even when no nested bir was read.
        // The caller gets the live list.
        if (birs == null) {
            birs = new ArrayList<>();
        }
        return this.birs;
    }

    /**
     * Gets the value of the bdb property.
     *
     * @return possible object is byte[]
     */
    public byte[] getBdb() {
        return bdb;
    }

    /**
     * Sets the value of the bdb property.
     *
     * @param value allowed object is byte[]
     */
    public void setBdb(byte[] value) {
        // Stores the caller's array reference without copying it. Later changes to that array show
        // up in this Bir, and getBdb returns the same array.
        this.bdb = value;
    }

}
