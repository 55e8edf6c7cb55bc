package in.gov.valberio.ec.biometrics.device.xml;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * Represents the <code>Return</code> entity of the DSTP Device Client XML Protocol: the outcome
 * of a request ("Success" or "Failure") and the reason, both carried as attributes.
 */
public class Return {

	private String value;
	private String failureReason;

	@XmlAttribute(name = "value")
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@XmlAttribute(name = "failureReason")
	public String getFailureReason() {
		return failureReason;
	}

	public void setFailureReason(String failureReason) {
		this.failureReason = failureReason;
	}
}
