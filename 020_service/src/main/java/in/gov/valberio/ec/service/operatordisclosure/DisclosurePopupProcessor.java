/*
 * Compares today's date on the system clock, in ISO yyyy-MM-dd form, with the day that the shared
 * DisclosureProcessor holds for the operator id set here.
 */
package in.gov.valberio.ec.service.operatordisclosure;

import java.time.LocalDate;

/**
 * Tells whether the logged-in operator has made today's disclosure.
 */
public class DisclosurePopupProcessor {

	private DisclosureProcessor disclosureProcessor;
	private String operatorId;

	public void setDisclosureProcessor(DisclosureProcessor disclosureProcessor) {
		this.disclosureProcessor = disclosureProcessor;
	}

	public void setOperatorId(String operatorId) {
		this.operatorId = operatorId;
	}

	/**
	 * An operator with no entry gives null, which never equals today's string, so the answer is
	 * false until a disclosure for today is read or put.
	 */
	public boolean isDisclosureDone() {
		return LocalDate.now().toString()
				.equals(disclosureProcessor.getDisclosureInfoData().getDisclosedData().get(operatorId));
	}
}
