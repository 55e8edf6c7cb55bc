package in.gov.valberio.ec.service.presync;

/**
 * A checksum stored under its name in SERVER_SYNC_DETAILS.
 */
public class CheckSumDetails {

	private String checkSumValue;

	public String getCheckSumValue() {
		return checkSumValue;
	}

	public void setCheckSumValue(String checkSumValue) {
		this.checkSumValue = checkSumValue;
	}
}
