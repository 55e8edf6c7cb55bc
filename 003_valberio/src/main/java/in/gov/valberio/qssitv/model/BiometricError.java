package in.gov.valberio.qssitv.model;

/**
 * BiometricError
 * 
 * 
 */
public class BiometricError {

	/**
	 * Holds only a message. Qssitv returns null instead of an instance when no engine handles the
	 * modality.
	 */
	private String errorMessage;

	/**
	 * setter for errormessage
	 * 
	 * @param errorMessage
	 */
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * getter method for errormessage
	 * 
	 * @return
	 */
	public String getErrorMessage() {
		return errorMessage;
	}

}
