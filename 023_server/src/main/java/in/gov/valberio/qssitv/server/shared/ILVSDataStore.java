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
	public void addupRegResult(String uid, RegistrationResult regRes) throws IOException;
	
	/**
	 * Retrieves the Individual's Registration Result from PersistantStore.
	 * 
	 * @param uid
	 * @return Returns the Registration Result
	 * 
	 * @throws IOException 
	 */
	public RegistrationResult getRegResult(String uid) throws IOException;
	
	/**
	 * Invalidates the Registration Status for given Individual
	 * 
	 * @throws IOException 
	 */
	public void clearRegResult(String uid) throws IOException;
	
	
	/**
	 * Updates the Individual's OnBoardingStatus Details into PersistantStore.
	 * 
	 * @throws IOException 
	 */
	public void addupOBStatus(String uid, OnBoardingStatus obStatus) throws IOException;
	
	/**
	 * Retrieves the Individual's OnBoardingStatus Details from PersistantStore.
	 * 
	 * @param uid
	 * @return obStatus 
	 * @throws IOException 
	 */
	public OnBoardingStatus getOBStatus(String uid) throws IOException;
	
	/**
	 * Removes the Individual's OnBoardingStatus Details from PersistantStore.
	 * 
	 * @throws IOException 
	 */
	public void clearOBStatus(String uid) throws IOException;
	
	
	
	/**
	 * Updates the given Biometric Extract info into PersistantStore 
	 * 
	 * @throws IOException 
	 */
	public void addupBioTemplate(String uid, BiometricTemplate extract, boolean forAuth) throws IOException;
	
	/**
	 * Clears (or removes) all the available biometric extracts for a given uid
	 * 
	 * @throws IOException 
	 * 
	 */
	public void clearBioTemplates(String uid) throws IOException;
	
	/**
	 * Lists all the available biometric extracts for a given uid.
	 * 
	 * @throws IOException 
	 * 
	 */
	public List<BiometricTemplate> listBioTemplates(String uid, boolean forAuth) throws IOException;
}
