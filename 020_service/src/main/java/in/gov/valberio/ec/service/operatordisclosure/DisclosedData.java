package in.gov.valberio.ec.service.operatordisclosure;

/**
 * One row of the disclosure screen: how many packets were uploaded on a day.
 */
public class DisclosedData {

	private final int serialNumber;
	private final String disclosedDate;
	private final String numberOfPacketsUploaded;

	public DisclosedData(int serialNumber, String disclosedDate, String numberOfPacketsUploaded) {
		this.serialNumber = serialNumber;
		this.disclosedDate = disclosedDate;
		this.numberOfPacketsUploaded = numberOfPacketsUploaded;
	}

	public int getSerialNumber() {
		return serialNumber;
	}

	public String getDisclosedDate() {
		return disclosedDate;
	}

	public String getNumberOfPacketsUploaded() {
		return numberOfPacketsUploaded;
	}
}
