package in.gov.valberio.ec.service.registration;

import in.gov.valberio.ec.escapi.CompleteDeRegistrationException;
import in.gov.valberio.ec.escapi.StartDeRegistrationException;
import in.gov.valberio.ec.escapi.StoreRegistrationException;

import java.io.IOException;

/**
 * This station's registration with the server (registrar, agency, station and the machine it
 * was registered on), kept by the enrol service client, and the steps of its deregistration.
 */
public interface IRegistrationService {

	boolean isRegistered();

	/**
	 * A station that is not registered and not being deregistered can be registered.
	 */
	boolean canDoRegistration();

	/**
	 * True between the first step of a registration (server request sent) and its completion.
	 */
	boolean isRegistrationRequested();

	void setRegistrationRequested(boolean requested);

	/**
	 * Records a registration that the server accepted.
	 */
	void storeRegistration(String registrarId, String registrarName, String agencyId, String agencyName,
			String stationId, String machineCode) throws StoreRegistrationException, IOException;

	String getRegistrarId();

	String getRegistrarName();

	String getAgencyId();

	String getAgencyName();

	String getStationId();

	/**
	 * The station's centre (its name is the client location), as the operator sync hands it over.
	 */
	void storeCentre(String centreId, String centreName) throws StoreRegistrationException, IOException;

	String getClientLocation();

	String getRegistrationTime();

	String getRegisteredMachineCode();

	/**
	 * The machine code of the machine the client runs on now.
	 */
	String getSystemMachineCode();

	boolean hasMachineCodeChanged();

	String getApplicationFullVersion();

	boolean isDeregistrationPrerequisitesNotStarted();

	boolean isDeregistrationPrerequisitesInProgress();

	boolean isDeregistrationPrerequisitesCompleted();

	void doStartDeregistrationPrerequisites();

	void startDeRegistration() throws StartDeRegistrationException, IOException;

	/**
	 * Records locally that the server has deregistered the station.
	 */
	void doDeregistration();

	void completeDeRegistration() throws CompleteDeRegistrationException, IOException;

	boolean isDeregistered();
}
