package in.gov.valberio.ec.rd.device.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * The <code>Resp</code> element of PidData: the capture's error code ("0" on success), its text,
 * and the counts, types and quality of what was captured, all as attribute strings.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Resp {

    @XmlAttribute(name = "errCode", required = true)
    protected String errCode;
    @XmlAttribute(name = "errInfo")
    protected String errInfo;
    @XmlAttribute(name = "fCount")
    protected String fCount;
    @XmlAttribute(name = "fType")
    protected String fType;
    @XmlAttribute(name = "iCount")
    protected String iCount;
    @XmlAttribute(name = "pCount")
    protected String pCount;
    @XmlAttribute(name = "nmPoints")
    protected String nmPoints;
    @XmlAttribute(name = "qScore")
    protected String qScore;

    public String getErrCode() {
        return errCode;
    }

    public String getErrInfo() {
        return errInfo;
    }

    public String getfCount() {
        return fCount;
    }

    public String getfType() {
        return fType;
    }

    public String getiCount() {
        return iCount;
    }

    public String getpCount() {
        return pCount;
    }

    public String getNmPoints() {
        return nmPoints;
    }

    public String getqScore() {
        return qScore;
    }
}
