/*
 * Lists the enrolment states bound to an XML schema type; each state's string form is the constant
 * name itself.
 */
package in.gov.valberio.ec.escapi.packet.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnrolStatus", namespace = "http://www.valberio.gov.in/admin/enrolment/client-sync-api/3.0")
@XmlEnum
public enum EnrolStatus {
	PENDING_APPROVAL,
	ON_HOLD,
	REJECTED,
	REJECTED_NC,
	AUTO_REJECTED,
	APPROVED,
	APPROVED_NC,
	REVIEWER_APPROVED,
	REVIEWER_APPROVED_NC,
	INTRODUCER_APPROVED,
	INTRODUCER_APPROVED_NC,
	RESEND,
	PKTINTG_FAILED;
	public String value() {
        return name();
    }
	
	 /**
	  * Delegates to valueOf, so an unknown or differently cased name throws
	  * IllegalArgumentException.
	  */
	 public static EnrolStatus fromValue(String v) {
	        return valueOf(v);
	}
	 
}
