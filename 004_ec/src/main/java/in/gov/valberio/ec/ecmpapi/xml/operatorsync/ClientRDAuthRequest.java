/*
 * Maps the JAXB root element ClientRDAuthRequest field by field. Each of its twelve child elements
 * is marked required and is written in the fixed order given by propOrder, so a field added here
 * must also be listed there or JAXB context creation fails. Six flags are YesOrNo enum values
 * written as schema strings, and the other six children are plain strings. The class holds no
 * logic: callers fill it through setters before marshalling and read it through getters after
 * unmarshalling.
 */
package in.gov.valberio.ec.ecmpapi.xml.operatorsync;

import in.gov.valberio.ec.ecmpapi.xml.findaadhaar.YesOrNo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * With field access, JAXB reads and writes the fields directly and does not go through the getters
 * and setters.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "uid",
    "transactionId",
    "rdpidxml",
    "udc",
    "tid",
    "isBio",
    "isOtp",
    "isPa",
    "isPfa",
    "isPi",
    "isPin",
    "bt"
})
@XmlRootElement(name = "ClientRDAuthRequest")
public class ClientRDAuthRequest {

	@XmlElement(required = true)
	protected String uid;

	@XmlElement(required = true)
	protected String transactionId;

	@XmlElement(required = true)
	protected String rdpidxml;

	@XmlElement(required = true)
	protected String udc;

	@XmlElement(required = true)
	protected String tid;

	// Each YesOrNo flag is written to XML as a string holding the enum value.
	@XmlElement(required = true)
	@XmlSchemaType(name = "string")
	protected YesOrNo isBio;

	@XmlElement(required = true)
	@XmlSchemaType(name = "string")
	protected YesOrNo isOtp;

	@XmlElement(required = true)
	@XmlSchemaType(name = "string")
	protected YesOrNo isPa;

	@XmlElement(required = true)
	@XmlSchemaType(name = "string")
	protected YesOrNo isPfa;

	@XmlElement(required = true)
	@XmlSchemaType(name = "string")
	protected YesOrNo isPi;

	@XmlElement(required = true)
	@XmlSchemaType(name = "string")
	protected YesOrNo isPin;

	// bt is last in propOrder, so its element closes the request body.
	@XmlElement(required = true)
	protected String bt;

	public String getUid() {
		return uid;
	}

	public void setUid(String value) {
		this.uid = value;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String value) {
		this.transactionId = value;
	}

	public String getRdpidxml() {
		return rdpidxml;
	}

	public void setRdpidxml(String value) {
		this.rdpidxml = value;
	}

	public String getUdc() {
		return udc;
	}

	public void setUdc(String value) {
		this.udc = value;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String value) {
		this.tid = value;
	}

	public YesOrNo getIsBio() {
		return isBio;
	}

	public void setIsBio(YesOrNo value) {
		this.isBio = value;
	}

	public YesOrNo getIsOtp() {
		return isOtp;
	}

	public void setIsOtp(YesOrNo value) {
		this.isOtp = value;
	}

	public YesOrNo getIsPa() {
		return isPa;
	}

	public void setIsPa(YesOrNo value) {
		this.isPa = value;
	}

	public YesOrNo getIsPfa() {
		return isPfa;
	}

	public void setIsPfa(YesOrNo value) {
		this.isPfa = value;
	}

	public YesOrNo getIsPi() {
		return isPi;
	}

	public void setIsPi(YesOrNo value) {
		this.isPi = value;
	}

	public YesOrNo getIsPin() {
		return isPin;
	}

	public void setIsPin(YesOrNo value) {
		this.isPin = value;
	}

	public String getBt() {
		return bt;
	}

	public void setBt(String bt) {
		this.bt = bt;
	}
}
