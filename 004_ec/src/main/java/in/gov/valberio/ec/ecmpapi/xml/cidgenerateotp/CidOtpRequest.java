package in.gov.valberio.ec.ecmpapi.xml.cidgenerateotp;

import in.gov.valberio.ec.ecmpapi.EcmpRequest;
import in.gov.valberio.ec.ecmpapi.xml.common.ModeType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * JSON Object for cid-otp-request
 * 
 * <p>
 * Java class for CidOtpRequest complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="CidOtpRequest">
 *   &lt;complexContent>
 *     &lt;extension base="EcmpRequest">
 *       &lt;sequence>
 *         &lt;element name="genOtpOrVerifyOtp" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *         &lt;element name="pid" type="{http://www.valberio.gov.in/client-integration/cidgenerateotp/1.0}Pid" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="clientType" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="modeType" type="{http://www.valberio.gov.in/client-integration/common/1.0}ModeType" minOccurs="0"/>
 *         &lt;element name="operatorId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CidOtpRequest", namespace = "http://www.valberio.gov.in/client-integration/cidgenerateotp/1.0", propOrder =
{ "genOtpOrVerifyOtp", "pid", "clientType", "modeType", "operatorId" })
public class CidOtpRequest extends EcmpRequest {

	// Binding is by field, so these field names, not the getter names, must match the propOrder
	// entries, and the elements are written in that order. genOtpOrVerifyOtp is a primitive
	// boolean, so it defaults to false and is always written.
	@XmlElement(namespace = "http://www.valberio.gov.in/client-integration/cidgenerateotp/1.0")
	protected boolean genOtpOrVerifyOtp;
	// Each list item becomes its own pid element. A null or empty list writes none.
	@XmlElement(name = "pid", namespace = "http://www.valberio.gov.in/client-integration/cidgenerateotp/1.0")
	protected List<Pid> pid;
	@XmlElement(namespace = "http://www.valberio.gov.in/client-integration/cidgenerateotp/1.0")
	protected String clientType;
	@XmlElement(namespace = "http://www.valberio.gov.in/client-integration/cidgenerateotp/1.0")
	protected ModeType modeType;
	// The binding marks operatorId required, but neither the setter nor anything else in this
	// class checks it for null.
	@XmlElement(namespace = "http://www.valberio.gov.in/client-integration/cidgenerateotp/1.0", required = true)
	protected String operatorId;

	/**
	 * Gets the value of the genOtpOrVerifyOtp property.
	 * 
	 * 
	 */
	public boolean isGenOtpOrVerifyOtp() {
		return genOtpOrVerifyOtp;
	}

	/**
	 * Sets the value of the genOtpOrVerifyOtp property.
	 * 
	 * 
	 */
	public void setGenOtpOrVerifyOtp(boolean value) {
		this.genOtpOrVerifyOtp = value;
	}

	/**
	 * Gets the value of the pid property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 *    getPids().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link Pid }
	 * 
	 * 
	 */
	public List<Pid> getPids() {
		// The list is created on first access, so this never returns null and callers can add to
		// it directly.
		if (pid == null) {
			pid = new ArrayList<Pid>();
		}
		return this.pid;
	}

	// This keeps the caller's list itself, so later changes to that list show up here. Passing
	// null makes the next getPids call start a new empty list.
	public void setPid(List<Pid> pid) {
		this.pid = pid;
	}

	/**
	 * Gets the value of the clientType property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getClientType() {
		return clientType;
	}

	/**
	 * Sets the value of the clientType property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setClientType(String value) {
		this.clientType = value;
	}

	/**
	 * Gets the value of the modeType property.
	 * 
	 * @return possible object is {@link ModeType }
	 * 
	 */
	public ModeType getModeType() {
		return modeType;
	}

	/**
	 * Sets the value of the modeType property.
	 * 
	 * @param value
	 *            allowed object is {@link ModeType }
	 * 
	 */
	public void setModeType(ModeType value) {
		this.modeType = value;
	}

	/**
	 * Gets the value of the operatorId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getOperatorId() {
		return operatorId;
	}

	/**
	 * Sets the value of the operatorId property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setOperatorId(String value) {
		this.operatorId = value;
	}

}
