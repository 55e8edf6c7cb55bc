/*
 * Callers fill it through the setters, and it is then marshalled as the Opts child of PidOptions.
 * Because access is by field, each XML attribute name comes from its annotation, so accessor names
 * in the getfCount style don't shape the XML.
 */
package in.gov.valberio.ec.rd.device.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * The <code>Opts</code> of a PidOptions: what to capture (finger, iris and face counts and
 * types), the PID format and version, the timeout, and the optional otp, wadh, posh and env.
 * A null attribute is left out of the XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Opts {

    /**
     * Counts are kept as text, so whatever string is set, such as "1", goes into the attribute
     * unchanged; no range or number check happens here.
     */
    @XmlAttribute(name = "fCount")
    protected String fCount;
    @XmlAttribute(name = "fType")
    protected String fType;
    @XmlAttribute(name = "iCount")
    protected String iCount;
    @XmlAttribute(name = "iType")
    protected String iType;
    @XmlAttribute(name = "pCount")
    protected String pCount;
    @XmlAttribute(name = "pType")
    protected String pType;
    /**
     * format and pidVer are free strings as well, and the class enforces no allowed value for
     * either.
     */
    @XmlAttribute(name = "format")
    protected String format;
    @XmlAttribute(name = "pidVer")
    protected String pidVer;
    /**
     * timeout is text too and is written exactly as set; nothing here reads or converts it.
     */
    @XmlAttribute(name = "timeout")
    protected String timeout;
    /**
     * otp, wadh, posh and env stay null unless set, and the annotations mark none of them as
     * required, so a request may carry any subset of them.
     */
    @XmlAttribute(name = "otp")
    protected String otp;
    @XmlAttribute(name = "wadh")
    protected String wadh;
    @XmlAttribute(name = "posh")
    protected String posh;
    @XmlAttribute(name = "env")
    protected String env;

    public String getfCount() {
        return fCount;
    }

    /**
     * Each setter only stores its value; it doesn't trim, check, or clear a partner field, so
     * fCount can be set without fType.
     */
    public void setfCount(String value) {
        this.fCount = value;
    }

    public String getfType() {
        return fType;
    }

    public void setfType(String value) {
        this.fType = value;
    }

    public String getiCount() {
        return iCount;
    }

    public void setiCount(String value) {
        this.iCount = value;
    }

    public String getiType() {
        return iType;
    }

    public void setiType(String value) {
        this.iType = value;
    }

    public String getpCount() {
        return pCount;
    }

    public void setpCount(String value) {
        this.pCount = value;
    }

    public String getpType() {
        return pType;
    }

    public void setpType(String value) {
        this.pType = value;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String value) {
        this.format = value;
    }

    public String getPidVer() {
        return pidVer;
    }

    public void setPidVer(String value) {
        this.pidVer = value;
    }

    public String getTimeout() {
        return timeout;
    }

    public void setTimeout(String value) {
        this.timeout = value;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String value) {
        this.otp = value;
    }

    public String getWadh() {
        return wadh;
    }

    public void setWadh(String value) {
        this.wadh = value;
    }

    public String getPosh() {
        return posh;
    }

    public void setPosh(String value) {
        this.posh = value;
    }

    public String getEnv() {
        return env;
    }

    public void setEnv(String value) {
        this.env = value;
    }
}
