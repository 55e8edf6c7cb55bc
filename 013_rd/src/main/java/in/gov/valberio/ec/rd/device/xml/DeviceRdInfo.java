/*
 * Holds a DeviceInfo element that JAXB reads straight into its fields, because field access is
 * chosen and there are no setters. Callers read the six attribute strings and the additional_info
 * list through the getters.
 */
package in.gov.valberio.ec.rd.device.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The <code>DeviceInfo</code> element of the RD service: the DEVICEINFO answer and the device
 * part of PidData. Provider, service, model and device code are attributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "DeviceInfo")
public class DeviceRdInfo {

    /**
     * Each attribute is kept as a plain string and is not checked or parsed here; one missing from
     * the XML stays null.
     */
    @XmlAttribute(name = "dpId")
    protected String dpId;
    @XmlAttribute(name = "rdsId")
    protected String rdsId;
    @XmlAttribute(name = "rdsVer")
    protected String rdsVer;
    @XmlAttribute(name = "dc")
    protected String dc;
    @XmlAttribute(name = "mi")
    protected String mi;
    @XmlAttribute(name = "mc")
    protected String mc;
    /**
     * The getter hands back this list itself, not a copy, so a change made by the caller alters
     * the object.
     */
    @XmlElement(name = "additional_info")
    protected List<additional_info> additional_info = new ArrayList<additional_info>();

    public String getDpId() {
        return dpId;
    }

    public String getRdsId() {
        return rdsId;
    }

    public String getRdsVer() {
        return rdsVer;
    }

    public String getDc() {
        return dc;
    }

    public String getMi() {
        return mi;
    }

    public String getMc() {
        return mc;
    }

    public List<additional_info> getAdditional_info() {
        return additional_info;
    }
}
