/*
 * Maps a Version XML element to and from Java objects through JAXB. It holds five string
 * attributes and a list of ProviderModel child elements, and its accessors read and write the same
 * fields that JAXB fills on unmarshalling and reads on marshalling.
 */
package in.gov.valberio.ec.rd.rest.xml;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Field access makes JAXB bind the private fields directly, so the getters and setters play no
 * part in binding.
 */
@XmlRootElement(name = "Version")
@XmlAccessorType(XmlAccessType.FIELD)
public class Version {

    /**
     * No attribute is marked required, so a missing attribute leaves its field null.
     */
    @XmlAttribute(name = "rdsVer")
    private String rdsVer;
    @XmlAttribute(name = "rdsMD5")
    private String rdsMD5;
    @XmlAttribute(name = "osId")
    private String osId;
    @XmlAttribute(name = "osVer")
    private String osVer;
    @XmlAttribute(name = "status")
    private String status;
    /**
     * Each list entry becomes one ProviderModel element; while the field is null, marshalling
     * writes none.
     */
    @XmlElement(name = "ProviderModel")
    private List<ProviderModel> providerModel;

    public String getRdsVer() {
        return rdsVer;
    }

    public void setRdsVer(String rdsVer) {
        this.rdsVer = rdsVer;
    }

    public String getRdsMD5() {
        return rdsMD5;
    }

    public void setRdsMD5(String rdsMD5) {
        this.rdsMD5 = rdsMD5;
    }

    public String getOsId() {
        return osId;
    }

    public void setOsId(String osId) {
        this.osId = osId;
    }

    public String getOsVer() {
        return osVer;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public List<ProviderModel> getProviderModel() {
        return providerModel;
    }

    public void setProviderModel(List<ProviderModel> providerModel) {
        this.providerModel = providerModel;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
