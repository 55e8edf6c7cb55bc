package in.gov.valberio.qssitv.server.shared;

import in.gov.valberio.lvs.model.OnBoardingStatus;
import in.gov.valberio.lvs.model.RegistrationResult;
import in.gov.valberio.qssitv.model.BiometricTemplate;

import java.io.IOException;
import java.util.List;

/**
 * QSSITV Data Store Interface for Local Validation Scheme
 * 
 * Used to implement the actual storage API as per the implementation
 */
public interface ILVSDataStore
{
	/**
	 * API will return the list of userIds available in PersistanceStore 
	 * 
	 * @return List of User IDs
	 */
	public List<String> listUsers();
	
	/**
	 * API will check whether UserData for the given specific uid is available or not.
	 * 
	 * @param uid
	 * @return true - UserData available, false - UserData NOT available
	 */
	public boolean isUserDataAvailable(String uid);
	
	/**
	 * Updates the Individual's Registration Result into PersistantStore.
	 * 
	 * @throws IOException 
	 */
	public void addupRegResult(String locTxnId, RegistrationResult regRes) throws IOException;
	
	/**
	 * Retrieves the Individual's Registration Result from PersistantStore.
	 * 
	 * @param locTxnId
	 * @return Returns the Registration Result
	 * 
	 * @throws IOException 
	 */
	public RegistrationResult getRegResult(String locTxnId) throws IOException;
	
	/**
	 * Invalidates the Registration Status for given Individual
	 * 
	 * @throws IOException 
	 */
	public void clearRegResult(String locTxnId) throws IOException;
	
	
	/**
	 * Updates the Individual's OnBoardingStatus Details into PersistantStore.
	 * 
	 * @throws IOException 
	 */
	public void addupOBStatus(String locTxnId, OnBoardingStatus obStatus) throws IOException;
	
	/**
	 * Retrieves the Individual's OnBoardingStatus Details from PersistantStore.
	 * 
	 * @param locTxnId
	 * @return obStatus 
	 * @throws IOException 
	 */
	public OnBoardingStatus getOBStatus(String locTxnId) throws IOException;
	
	/**
	 * Removes the Individual's OnBoardingStatus Details from PersistantStore.
	 * 
	 * @throws IOException 
	 */
	public void clearOBStatus(String locTxnId) throws IOException;
	
	
	
	/**
	 * Updates the given Biometric Extract info into PersistantStore 
	 * 
	 * @throws IOException 
	 */
	public void addupBioTemplate(String locTxnId, BiometricTemplate extract, boolean forAuth) throws IOException;
	
	/**
	 * Clears (or removes) all the available biometric extracts for a given locTxnId
	 * 
	 * @throws IOException 
	 * 
	 */
	public void clearBioTemplates(String locTxnId) throws IOException;
	
	/**
	 * Lists all the available biometric extracts for a given locTxnId.
	 * 
	 * @throws IOException 
	 * 
	 */
	public List<BiometricTemplate> listBioTemplates(String locTxnId, boolean forAuth) throws IOException;
}
