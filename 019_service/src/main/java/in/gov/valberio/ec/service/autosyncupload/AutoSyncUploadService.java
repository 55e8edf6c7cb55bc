/*
 * Runs one save pass for the confirmed enrolment. savePacket generates the encrypted packet and
 * places it under the auto-sync root. It then builds a summary row and, from that row plus
 * session, registration and GPS state, the metadata envelope for the enrol service client. Last,
 * it records the row. The steps must stay in this order: the packet hash is read from the written
 * file while the metadata is built, and the row is inserted only after the metadata was accepted.
 */
package in.gov.valberio.ec.service.autosyncupload;

import in.gov.valberio.ec.escapi.DerbyDbException;
import in.gov.valberio.ec.escapi.EnrolServiceClientApiService;
import in.gov.valberio.ec.escapi.GpsInfo;
import in.gov.valberio.ec.escapi.StationInfoStoreException;
import in.gov.valberio.ec.escapi.packet.metadata.AutoPacketMetadata;
import in.gov.valberio.ec.escapi.packet.metadata.AutoPacketMetadataEnvelope;
import in.gov.valberio.ec.escapi.packet.metadata.EnrolStatus;
import in.gov.valberio.ec.escapi.packet.metadata.EnrolmentMetadata;
import in.gov.valberio.ec.escapi.packet.metadata.PacketStatusMetadata;
import in.gov.valberio.ec.escapi.packet.metadata.SecurityParameterMetadata;
import in.gov.valberio.ec.escapi.packet.metadata.SessionMetadata;
import in.gov.valberio.ec.escapi.packet.metadata.StationMetadata;
import in.gov.valberio.ec.icas.preference.IOucDataStore;
import in.gov.valberio.ec.security.sapi.IHashGenerator;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.UpdateType;
import in.gov.valberio.ec.service.enrollment.model.Contact;
import in.gov.valberio.ec.service.enrollment.model.UserDetails;
import in.gov.valberio.ec.service.packet.IPacketSummaryDAO;
import in.gov.valberio.ec.service.packet.PacketData;
import in.gov.valberio.ec.service.packet.PacketStatusType;
import in.gov.valberio.ec.service.packetgenerator.IEnrolPacketGeneratorService;
import in.gov.valberio.ec.service.registration.IRegistrationService;
import in.gov.valberio.ec.service.session.ISessionService;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Base64;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;

/**
 * Saves the confirmed enrolment for automatic upload: the encrypted packet goes to the auto-sync
 * folder's tmp (written to a copy, then renamed, so the enrol service client never sees half a
 * packet), its metadata (station, session, enrolment with the packet's hash, status, signed and
 * chained to the previous packet's signature) to the enrol service client, and its row to
 * PACKET_SUMMARY. A packet whose metadata did not reach the client is deleted again.
 */
public class AutoSyncUploadService implements IAutoSyncUploadService {

	private static final Logger LOGGER = LoggerFactory.getLogger(AutoSyncUploadService.class);

	/**
	 * Collaborators arrive through the setters below and savePacket reads every one of them, so
	 * each must be set before it runs; autoSyncRootFolder is the root PathProvider resolves the
	 * tmp folder and packet paths against.
	 */
	private EnrollmentService enrollmentService;
	private ISessionService sessionService;
	private IRegistrationService registrationService;
	private IEnrolPacketGeneratorService packetGenerator;
	private IEnrolmentPacketHashProvider packetHashProvider;
	private IHashGenerator hashGenerator;
	private EnrolServiceClientApiService enrolServiceClientApiService;
	private IPacketSummaryDAO packetSummaryDAO;
	private IOucDataStore oucDataStore;
	private String autoSyncRootFolder;

	public void setEnrollmentService(EnrollmentService enrollmentService) {
		this.enrollmentService = enrollmentService;
	}

	public void setSessionService(ISessionService sessionService) {
		this.sessionService = sessionService;
	}

	public void setRegistrationService(IRegistrationService registrationService) {
		this.registrationService = registrationService;
	}

	public void setPacketGenerator(IEnrolPacketGeneratorService packetGenerator) {
		this.packetGenerator = packetGenerator;
	}

	public void setPacketHashProvider(IEnrolmentPacketHashProvider packetHashProvider) {
		this.packetHashProvider = packetHashProvider;
	}

	public void setHashGenerator(IHashGenerator hashGenerator) {
		this.hashGenerator = hashGenerator;
	}

	public void setEnrolServiceClientApiService(EnrolServiceClientApiService enrolServiceClientApiService) {
		this.enrolServiceClientApiService = enrolServiceClientApiService;
	}

	public void setPacketSummaryDAO(IPacketSummaryDAO packetSummaryDAO) {
		this.packetSummaryDAO = packetSummaryDAO;
	}

	public void setOucDataStore(IOucDataStore oucDataStore) {
		this.oucDataStore = oucDataStore;
	}

	public void setAutoSyncRootFolder(String autoSyncRootFolder) {
		this.autoSyncRootFolder = autoSyncRootFolder;
	}

	@Override
	public void savePacket() throws IOException, StationInfoStoreException, DerbyDbException {
		// The enrolment id names the packet files and is also written into the summary row and,
		// through it, the metadata, tying the three together.
		String eid = enrollmentService.getEnrolId().toString();
		byte[] packet = packetGenerator.generatePacket();

		// Deleting and recreating the tmp folder drops whatever an earlier attempt left there
		// before this packet is written.
		File tmp = PathProvider.TempFolder(autoSyncRootFolder);
		FileUtils.deleteQuietly(tmp);
		tmp.mkdirs();
		File copy = PathProvider.PacketCopyDestFile(autoSyncRootFolder, eid);
		Files.write(copy.toPath(), packet);
		// ATOMIC_MOVE makes the packet appear under its final name in one step; where the file
		// system cannot do that, Files.move throws AtomicMoveNotSupportedException, an
		// IOException, and the packet stays under its copy name.
		Files.move(copy.toPath(), PathProvider.PacketDestFile(autoSyncRootFolder, eid).toPath(), StandardCopyOption.ATOMIC_MOVE);
		LOGGER.info("Packet of {} written ({} bytes)", eid, packet.length);

		// The row is built before the metadata because toMetadata takes the enrolment id, type,
		// operator, supervisor, introducer, appointment and resident name from it, so the summary
		// and the metadata agree.
		PacketData row = toPacketData(eid);
		String mobile = enrollmentService.getDemoContactDetails().getMobile().number();
		try {
			AutoPacketMetadata metadata = toMetadata(row, mobile, packet.length);
			// The packet signature is the Base64 hash of the serialized metadata; the sequence
			// signature hashes the client's last packet signature followed by this one.
			String packetSignature = sign(metadata.toByteArray());
			String sequenceSignature = sign((enrolServiceClientApiService.getLastPacketSignature() + packetSignature)
					.getBytes(StandardCharsets.UTF_8));
			enrolServiceClientApiService.saveMetaDataToTmpDir(
					new AutoPacketMetadataEnvelope(metadata, packetSignature, sequenceSignature));
		} catch (Exception e) {
			FileUtils.deleteQuietly(tmp);
			LOGGER.error("Metadata of {} not handed to the enrol service client; its packet is deleted", eid);
			throw e;
		}
		LOGGER.info("Metadata of {} handed to the enrol service client", eid);

		try {
			// Reached only after the metadata was handed over, so a failed insert leaves packet
			// and metadata in place and surfaces as DerbyDbException; the row is stamped with the
			// current time in milliseconds since the epoch.
			packetSummaryDAO.insert(row, mobile, System.currentTimeMillis());
		} catch (DataAccessException e) {
			throw new DerbyDbException("PACKET_SUMMARY of " + eid + " not recorded", e);
		}
	}

	private PacketData toPacketData(String eid) {
		PacketData row = new PacketData();
		row.setEnrolIdDate(eid);
		UpdateType type = enrollmentService.getUpdateType();
		// E for a new enrolment or an unset type, DU for an online or offline document update, U
		// for every other update type; for example OFFLINE_DOC_UPDATE gives DU.
		row.setType(type == null || type == UpdateType.NEW_ENROLLMENT ? "E"
				: type == UpdateType.ONLINE_DOC_UPDATE || type == UpdateType.OFFLINE_DOC_UPDATE ? "DU" : "U");
		row.setResidentName(enrollmentService.getDemoPersonalDetails().getName().english());
		row.setOpId(sessionService.getOperatorCredentials().getOperatorId());
		row.setSupId(userId(enrollmentService.getConfirmerDetails().getSupervisor()));
		row.setIntroId(userId(enrollmentService.getConfirmerDetails().getIntroducer()));
		row.setAppointmentId(enrollmentService.getAppointmentId());
		row.setIsNRI(String.valueOf(enrollmentService.isNRIEnrolment()));
		row.setStatus(PacketStatusType.PENDING_APPROVAL);
		return row;
	}

	/**
	 * Supervisor and introducer may be absent, which leaves their ids null in both the row and the
	 * metadata.
	 */
	private static String userId(UserDetails user) {
		return user == null ? null : user.getUserId();
	}

	private AutoPacketMetadata toMetadata(PacketData row, String mobile, int packetSize)
			throws IOException, StationInfoStoreException {
		StationMetadata station = new StationMetadata(registrationService.getRegistrarId(), registrationService.getAgencyId(),
				registrationService.getStationId(), registrationService.getRegisteredMachineCode(), null,
				registrationService.getApplicationFullVersion(), null, sessionService.getConnectTypeKey());

		GpsInfo gps = oucDataStore.getGpsInfo();
		SessionMetadata session = new SessionMetadata(row.getOpId(), sessionService.getUserSessionId(),
				String.valueOf(gps.getLatitude()), String.valueOf(gps.getLongitude()), String.valueOf(gps.getAltitude()));

		Contact contact = enrollmentService.getDemoContactDetails();
		EnrolmentMetadata enrolment = new EnrolmentMetadata(row.getEnrolIdDate(), row.getAppointmentId(), row.getType(),
				new Date(), row.getSupId(), row.getIntroId(), null, null, enrollmentService.getEnrollmentLangCode(),
				packetHash(), mobile, contact.getMobile().isdCode(), contact.getEmail().email(),
				enrollmentService.getUpdatedBitValues());
		enrolment.setResidentName(row.getResidentName());
		enrolment.setNprNumber(enrollmentService.getNPRNumber());
		enrolment.setNriEnrollment(enrollmentService.isNRIEnrolment());
		enrolment.setBiometricsMandatory(enrollmentService.isMandatoryBiometricUpdate());

		PacketStatusMetadata status = new PacketStatusMetadata();
		status.setStatus(EnrolStatus.PENDING_APPROVAL);
		status.setActor(row.getOpId());
		status.setPacketSize(String.valueOf(packetSize));
		status.setLocationCode(registrationService.getClientLocation());
		status.setDate(now());

		return new AutoPacketMetadata(station, session, enrolment, status, new SecurityParameterMetadata(null));
	}

	/** The hash of the packet in tmp (the one just written). */
	private String packetHash() throws IOException {
		try {
			return packetHashProvider.getCurrentPacketHash();
		} catch (IOException | RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	/**
	 * The current time in the default time zone as an XML calendar for the status date; a
	 * DatatypeFactory that cannot be created becomes IllegalStateException.
	 */
	private static XMLGregorianCalendar now() {
		try {
			return DatatypeFactory.newInstance().newXMLGregorianCalendar(new GregorianCalendar());
		} catch (DatatypeConfigurationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Base64 text of the hash generator's output for data; both signatures in savePacket come from
	 * here.
	 */
	private String sign(byte[] data) {
		return Base64.getEncoder().encodeToString(hashGenerator.generateHash(data));
	}
}
