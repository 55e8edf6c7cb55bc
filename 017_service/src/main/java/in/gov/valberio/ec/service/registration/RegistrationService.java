/*
 * Holds this station's registration as read from the enrol service client, fetching it lazily on
 * first use and keeping it in memory. Every getter walks through info, details and id, putting
 * empty objects in place of missing parts, so those parts read as null instead of throwing.
 * Storing, centre updates and the deregistration steps write through the enrol service client,
 * then adjust the cached copy and the in-memory flags. Whenever a registration is read or stored,
 * the shared ClientInformation is refreshed from it.
 */
package in.gov.valberio.ec.service.registration;

import in.gov.valberio.ec.ecmpapi.ClientInformation;
import in.gov.valberio.ec.escapi.CompleteDeRegistrationException;
import in.gov.valberio.ec.escapi.EnrolServiceClientApiService;
import in.gov.valberio.ec.escapi.RegistrationInfo;
import in.gov.valberio.ec.escapi.StartDeRegistrationException;
import in.gov.valberio.ec.escapi.StoreRegistrationException;
import in.gov.valberio.ec.icas.util.ApplicationVersion;
import in.gov.valberio.ec.service.machineidentity.MachineIdentityFactory;

import java.io.IOException;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads this station's registration from the enrol service client once, and keeps it while the
 * client runs. Deregistration goes: prerequisites not started, in progress, completed (the enrol
 * service client has started the deregistration), then deregistered.
 */
public class RegistrationService implements IRegistrationService {

	private static final Logger LOGGER = LoggerFactory.getLogger(RegistrationService.class);

	/**
	 * Local view of deregistration. The stored registration only records whether a deregistration
	 * is in progress, and that is read as COMPLETED.
	 */
	enum DeRegState {
		NOT_STARTED, IN_PROGRESS, COMPLETED
	}

	private EnrolServiceClientApiService enrolServiceClientApiService;
	private RegistrationInfo info;
	/**
	 * Null until first asked, then worked out from the stored status by deRegState().
	 */
	private DeRegState deRegState;
	private boolean registrationRequested;
	private boolean deregistered;
	private String systemMachineCode;
	private ClientInformation clientInformation;

	public void setEnrolServiceClientApiService(EnrolServiceClientApiService enrolServiceClientApiService) {
		this.enrolServiceClientApiService = enrolServiceClientApiService;
	}

	/**
	 * The client's identity in its calls to the central server, filled from the registration when
	 * it is read or stored (as the administration client's registration fills it).
	 */
	public void setClientInformation(ClientInformation clientInformation) {
		this.clientInformation = clientInformation;
	}

	/**
	 * A failed read is tried again on the next call.
	 */
	private RegistrationInfo info() {
		// info is assigned before identifyClient runs, so the getters that identifyClient calls
		// find it set and do not fetch again.
		if (info == null) {
			try {
				info = enrolServiceClientApiService.fetchRegistrationInfo();
			} catch (Exception e) {
				LOGGER.error("Unable to read the registration from the enrol service client", e);
			}
			if (info != null) {
				identifyClient();
			}
		}
		// While the read keeps failing, each call returns a fresh empty object, so any change made
		// to it is lost.
		return info != null ? info : new RegistrationInfo();
	}

	private void identifyClient() {
		if (clientInformation != null) {
			clientInformation.setRegistrarId(getRegistrarId());
			clientInformation.setAgencyId(getAgencyId());
			clientInformation.setStationId(getStationId());
			clientInformation.setMachineCode(getRegisteredMachineCode());
			clientInformation.setVersion(getApplicationFullVersion());
		}
	}

	private RegistrationInfo.RegistrationDetails details() {
		RegistrationInfo.RegistrationDetails d = info().getRegistrationDetails();
		return d != null ? d : new RegistrationInfo.RegistrationDetails();
	}

	private RegistrationInfo.Id id() {
		RegistrationInfo.Id id = details().getId();
		return id != null ? id : new RegistrationInfo.Id();
	}

	private DeRegState deRegState() {
		if (deRegState == null) {
			RegistrationInfo.RegistrationStatusDetails s = info().getRegistrationStatusDetails();
			// A stored deregistration in progress means the enrol service client has already
			// started it, so the prerequisites count as COMPLETED.
			deRegState = s != null && s.isDeRegistrationInProgress() ? DeRegState.COMPLETED : DeRegState.NOT_STARTED;
		}
		return deRegState;
	}

	@Override
	public boolean isRegistered() {
		// A blank or missing station id means not registered. After doDeregistration the station
		// reads as unregistered even while the cached id remains.
		return !deregistered && StringUtils.isNotBlank(id().getStationId());
	}

	@Override
	public boolean canDoRegistration() {
		// Registration is blocked while any deregistration step is in progress or completed.
		return !isRegistered() && deRegState() == DeRegState.NOT_STARTED;
	}

	@Override
	public boolean isRegistrationRequested() {
		return registrationRequested;
	}

	@Override
	public void setRegistrationRequested(boolean requested) {
		this.registrationRequested = requested;
	}

	@Override
	public void storeRegistration(String registrarId, String registrarName, String agencyId, String agencyName,
			String stationId, String machineCode) throws StoreRegistrationException, IOException {
		RegistrationInfo.Id id = new RegistrationInfo.Id();
		id.setRegistrarId(registrarId);
		id.setAgencyId(agencyId);
		id.setStationId(stationId);
		RegistrationInfo.MachineCodeDetails machine = new RegistrationInfo.MachineCodeDetails();
		machine.setRegisteredValue(machineCode);
		RegistrationInfo.RegistrationDetails details = new RegistrationInfo.RegistrationDetails();
		details.setId(id);
		details.setRegistrarName(registrarName);
		details.setAgencyName(agencyName);
		details.setMachineCodeDetails(machine);
		details.setTimeStamp(OffsetDateTime.now().format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
		RegistrationInfo registration = new RegistrationInfo();
		registration.setRegistrationDetails(details);
		// The registration is written to the enrol service client first; if that throws, the
		// cached registration and the flags keep their old values.
		enrolServiceClientApiService.storeRegistration(registration);
		info = registration;
		identifyClient();
		// A new registration clears any earlier deregistration and the pending first-step request.
		deRegState = DeRegState.NOT_STARTED;
		deregistered = false;
		registrationRequested = false;
	}

	@Override
	public String getRegistrarId() {
		return id().getRegistrarId();
	}

	@Override
	public String getRegistrarName() {
		return details().getRegistrarName();
	}

	@Override
	public String getAgencyId() {
		return id().getAgencyId();
	}

	@Override
	public String getAgencyName() {
		return details().getAgencyName();
	}

	@Override
	public String getStationId() {
		return id().getStationId();
	}

	/**
	 * Kept with the registration of a registered station.
	 */
	@Override
	public void storeCentre(String centreId, String centreName) throws StoreRegistrationException, IOException {
		// Only a registered station has a non-blank id, which means info and its details are the
		// stored objects. Both setters therefore change what is then written back.
		if (isRegistered()) {
			details().setCenterId(centreId);
			details().setCenterName(centreName);
			enrolServiceClientApiService.storeRegistration(info);
		}
	}

	@Override
	public String getClientLocation() {
		return details().getCenterName();
	}

	@Override
	public String getRegistrationTime() {
		return details().getTimeStamp();
	}

	@Override
	public String getRegisteredMachineCode() {
		RegistrationInfo.MachineCodeDetails m = details().getMachineCodeDetails();
		return m == null ? null : m.getRegisteredValue();
	}

	@Override
	public String getSystemMachineCode() {
		// Computed once. A failure is logged, returns null, and is tried again on the next call.
		if (systemMachineCode == null) {
			try {
				systemMachineCode = MachineIdentityFactory.getIdentity().getUniqueMachineHash();
			} catch (Exception e) {
				LOGGER.error("Unable to work out the machine code", e);
			}
		}
		return systemMachineCode;
	}

	@Override
	public boolean hasMachineCodeChanged() {
		// The comparison is null-safe. If the system code could not be worked out, a station
		// registered with a machine code reads as changed.
		return isRegistered() && !StringUtils.equals(getRegisteredMachineCode(), getSystemMachineCode());
	}

	@Override
	public String getApplicationFullVersion() {
		return ApplicationVersion.FULLDISPLAYVERSION;
	}

	@Override
	public boolean isDeregistrationPrerequisitesNotStarted() {
		return deRegState() == DeRegState.NOT_STARTED;
	}

	@Override
	public boolean isDeregistrationPrerequisitesInProgress() {
		return deRegState() == DeRegState.IN_PROGRESS;
	}

	@Override
	public boolean isDeregistrationPrerequisitesCompleted() {
		return deRegState() == DeRegState.COMPLETED;
	}

	@Override
	public void doStartDeregistrationPrerequisites() {
		// Moves only from NOT_STARTED, so calling it again, or after completion, changes nothing.
		if (deRegState() == DeRegState.NOT_STARTED) {
			deRegState = DeRegState.IN_PROGRESS;
		}
	}

	/**
	 * The enrol service client stops taking packets and records the start; the prerequisites are
	 * then complete.
	 */
	@Override
	public void startDeRegistration() throws StartDeRegistrationException, IOException {
		enrolServiceClientApiService.startDeRegistration();
		// Set only after the enrol service client call returns; if that call throws, the state
		// stays as it was.
		deRegState = DeRegState.COMPLETED;
	}

	@Override
	public void doDeregistration() {
		deregistered = true;
	}

	@Override
	public void completeDeRegistration() throws CompleteDeRegistrationException, IOException {
		enrolServiceClientApiService.completeDeRegistration();
		// An empty but non-null info keeps info() from fetching again, so the station reads as
		// unregistered until storeRegistration. The deregistered flag stays as doDeregistration
		// set it.
		info = new RegistrationInfo();
		deRegState = DeRegState.NOT_STARTED;
	}

	@Override
	public boolean isDeregistered() {
		return deregistered;
	}
}
