/*
 * Forwards two cleanup calls to an injected FindAadhaarService; setFindAadhaarService must run
 * first, because both methods use the field unchecked.
 */
package in.gov.valberio.ec.ui.shared;

import in.gov.valberio.ec.service.findaadhaar.FindAadhaarService;

public class ShutdownHook {
	
	private FindAadhaarService findAadhaarService;

	public void setFindAadhaarService(FindAadhaarService findAadhaarService) {
		this.findAadhaarService = findAadhaarService;
	}
	
	public void cleanupFindAadhaarGeneratedFile() {
		findAadhaarService.cleanGeneratedFile();
	}
	
	public void cleanupFindAadhaarOldData() {
		findAadhaarService.cleanOldData();
	}

}
