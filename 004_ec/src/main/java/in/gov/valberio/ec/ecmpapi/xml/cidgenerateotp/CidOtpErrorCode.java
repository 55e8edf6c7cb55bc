package in.gov.valberio.ec.ecmpapi.xml.cidgenerateotp;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>JSON Object for cid-otp-errorcode
 * 
 * <p>Java class for CidOtpErrorCode.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="CidOtpErrorCode">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="SERVER_ERROR"/>
 *     &lt;enumeration value="CLIENT_ERROR"/>
 *     &lt;enumeration value="UID_NOT_FOUND"/>
 *     &lt;enumeration value="OTP_FAILED"/>
 *     &lt;enumeration value="ADMIN_SERVER_FAILED"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "CidOtpErrorCode", namespace = "http://www.valberio.gov.in/client-integration/cidgenerateotp/1.0")
@XmlEnum
public enum CidOtpErrorCode {
	/**
	 * Each constant's name is its XML value, since no XmlEnumValue overrides it. Renaming a
	 * constant changes what is written and read.
	 */
	SERVER_ERROR, CLIENT_ERROR, UID_NOT_FOUND, OTP_FAILED, ADMIN_SERVER_FAILED;

	public String value() {
		return name();
	}

	/**
	 * Matches names exactly, including case. An unknown string throws IllegalArgumentException and
	 * null throws NullPointerException.
	 */
	public static CidOtpErrorCode fromValue(String v) {
		return valueOf(v);
	}

}
