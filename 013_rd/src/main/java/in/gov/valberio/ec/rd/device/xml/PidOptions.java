/*
 * The caller builds it with setVer and setOpts, and it is then marshalled with Opts nested inside;
 * ver has no getter.
 */
package in.gov.valberio.ec.rd.device.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The <code>PidOptions</code> body of a CAPTURE call.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "PidOptions")
public class PidOptions {

    @XmlAttribute(name = "ver", required = true)
    protected String ver;
    /**
     * The field is named Opts, like its type, but the annotation fixes the element name, so
     * renaming the field leaves the XML unchanged.
     */
    @XmlElement(name = "Opts", required = true)
    protected Opts Opts;

    public void setVer(String value) {
        this.ver = value;
    }

    public Opts getOpts() {
        return Opts;
    }

    public void setOpts(Opts value) {
        this.Opts = value;
    }
}
