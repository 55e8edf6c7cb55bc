package in.gov.valberio.ec.ecmpapi.xml.cidgenerateotp;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>JSON Object for pid
 *
 * <p>Java class for Pid complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="Pid">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="uid" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="pidType" type="{http://www.valberio.gov.in/client-integration/cidgenerateotp/1.0}PidType" />
 *       &lt;attribute name="otpReceived" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Pid", namespace = "http://www.valberio.gov.in/client-integration/cidgenerateotp/1.0")
public class Pid {

    /**
     * All three fields are attributes and the type has no child elements, so it declares no
     * propOrder. Fields that are null are left out when written.
     */
    @XmlAttribute(name = "uid")
    protected String uid;
    /**
     * This uses the same cidgenerateotp PidType as CidResult, so a request entry's pidType can be
     * copied straight to a result entry.
     */
    @XmlAttribute(name = "pidType")
    protected PidType pidType;
    /**
     * otpReceived is a plain string, and nothing in this class checks its format.
     */
    @XmlAttribute(name = "otpReceived")
    protected String otpReceived;

    /**
	 * Gets the value of the uid property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getUid() {
		return uid;
	}

	/**
	 * Sets the value of the uid property.
	 *
	 * @param value
	 *            allowed object is {@link String }
	 *
	 */
	public void setUid(String value) {
		this.uid = value;
	}

	/**
	 * Gets the value of the pidType property.
	 *
	 * @return possible object is {@link PidType }
	 *
	 */
	public PidType getPidType() {
		return pidType;
	}

	/**
	 * Sets the value of the pidType property.
	 *
	 * @param value
	 *            allowed object is {@link PidType }
	 *
	 */
	public void setPidType(PidType value) {
		this.pidType = value;
	}

	/**
	 * Gets the value of the otpReceived property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getOtpReceived() {
		return otpReceived;
	}

	/**
	 * Sets the value of the otpReceived property.
	 *
	 * @param value
	 *            allowed object is {@link String }
	 *
	 */
	public void setOtpReceived(String value) {
		this.otpReceived = value;
	}

}
