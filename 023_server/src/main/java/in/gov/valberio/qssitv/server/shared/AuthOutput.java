/*
 * Holds one authentication outcome: a biometric position, a success flag and an error message,
 * each kept in a private field with a plain getter and setter.
 */
package in.gov.valberio.qssitv.server.shared;

import in.gov.valberio.qssitv.model.BiometricPosition;

public class AuthOutput
{
	private BiometricPosition bioPos;
	
	/**
	 * Defaults to false, so an instance whose flag is never set reads as a failure.
	 */
	private boolean successFlag;
	
	/**
	 * Stays null until setErrorMsg is called.
	 */
	private String errorMsg;

	public BiometricPosition getBiometricPosition()
	{
		return bioPos;
	}

	public void setBiometricPosition(BiometricPosition bioPos)
	{
		this.bioPos = bioPos;
	}

	public boolean isSuccessFlag()
	{
		return successFlag;
	}

	public void setSuccessFlag(boolean successFlag)
	{
		this.successFlag = successFlag;
	}

	public String getErrorMsg()
	{
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg)
	{
		this.errorMsg = errorMsg;
	}
}
