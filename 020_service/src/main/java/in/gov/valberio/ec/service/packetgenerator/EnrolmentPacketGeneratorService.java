/*
 * Builds one enrolment packet from the current enrolment session and packs it into an encrypted
 * archive. getEnrollmentPacket rebuilds the DOM builders from the injected services and fills the
 * packet with demographics, biometrics, signer details, audit, an automatic review and metadata.
 * generatePacket then encrypts that packet, writes it into a zip as "<enrolNum>.zip" followed by
 * one PDF entry per document type, and encrypts the finished zip bytes. All four setters must run
 * before generatePacket, because the builders and the packet read those services at generation
 * time. Any failure is logged and surfaces as a ClientException.
 */
package in.gov.valberio.ec.service.packetgenerator;

import in.gov.valberio.ec.ecmpapi.RequestEncryptionHelper;
import in.gov.valberio.ec.icas.error.ClientException;
import in.gov.valberio.ec.icas.preference.IOucDataStore;
import in.gov.valberio.ec.service.document.DocumentType;
import in.gov.valberio.ec.service.enrol.ECMPDateFormatHelper;
import in.gov.valberio.ec.service.enrol.ECMPDateFormats;
import in.gov.valberio.ec.service.enrol.EID;
import in.gov.valberio.ec.service.enrol.dynaddr.IDynaddrTemplateManager;
import in.gov.valberio.ec.service.enrollment.BiometricsCaptureTrail;
import in.gov.valberio.ec.biometrics.model.CaptureModality;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.UserDetails;
import in.gov.valberio.ec.service.enrollment.model.document.DocumentsManager;
import in.gov.valberio.ec.service.packetgenerator.xml.EnrolmentType;
import in.gov.valberio.ec.service.packetgenerator.xml.Metadata;
import in.gov.valberio.ec.service.packetgenerator.xml.Review;
import in.gov.valberio.ec.service.packetgenerator.xml.ReviewStatusType;
import in.gov.valberio.ec.service.packetgenerator.xml.ReviewType;
import in.gov.valberio.ec.service.registration.IRegistrationService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JOptionPane;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is the service for generating enrolment packets
 *
 */
public class EnrolmentPacketGeneratorService implements IEnrolPacketGeneratorService {

	/**
	 * slf4j Logger instance
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(EnrolmentPacketGeneratorService.class);

	private IDynaddrTemplateManager dynaddrTplManager;
	private IRegistrationService registrationService;
	private EnrollmentService enrollmentService;

	/**
	 * Recreated by initializeDomBuilders on every packet build, so they always wrap the services
	 * injected at that moment.
	 */
	private _AuditDOMBuilder auditDOM;
	private _DemoDOMBuilder demodom;
	private _BiometricsDOMBuilder biodom;
	private _UserDetailsDOMBuilder operatorDOM;

	private IOucDataStore oucDataStore;

	public void setDynaddrTplManager(IDynaddrTemplateManager dynaddrTplManager) {
		this.dynaddrTplManager = dynaddrTplManager;
	}

	public void setRegistrationService(IRegistrationService registrationService) {
		this.registrationService = registrationService;
	}

	public void setEnrollmentService(EnrollmentService enrollmentService) {
		this.enrollmentService = enrollmentService;
	}
	
	public void setOucDataStore(IOucDataStore dataStore) {
		this.oucDataStore = dataStore;
	}

	/**
	 * The audit builder needs the registration service and data store as well as the enrolment
	 * service, so a setter left uncalled passes null into it here.
	 */
	private void initializeDomBuilders() {
		auditDOM = new _AuditDOMBuilder(enrollmentService, registrationService, this.oucDataStore);
		demodom = new _DemoDOMBuilder(enrollmentService);
		biodom = new _BiometricsDOMBuilder();
		operatorDOM = new _UserDetailsDOMBuilder(enrollmentService);
	}

	@Override
	public byte[] generatePacket() throws ClientException {
		// Every exception, including ClientException from the helpers below, is caught by the
		// outer handler and rethrown as a new ClientException that keeps only the message; the
		// full stack is logged first.
		try {

			EnrollmentPacket packet = getEnrollmentPacket();
			// The zip stream is closed by its own inner try before baos is read at the return, so
			// the zip's closing records are already written when the bytes are encrypted.
			try (ByteArrayOutputStream baos = new ByteArrayOutputStream();) {
				try (ZipOutputStream zos = new ZipOutputStream(baos);) {
					/*
					 * Write the main packet
					 */
					EID enrolId = enrollmentService.getEnrolId();

					byte[] encryptedEnrollmentPacket = packet.createEncryptedPacket();
					// The main packet is already encrypted by createEncryptedPacket, and the whole
					// archive is encrypted again at the return, so it is encrypted twice.
					writeRawByteArray(zos, enrolId.getEnrolNum() + ".zip", encryptedEnrollmentPacket);

					/*
					 * Write the attachments
					 */
					DocumentsManager manager = enrollmentService.getDocManager();
					Set<DocumentType> documentTypes = manager.getDocumentTypes();
					LOGGER.info("documentTypes-----"+documentTypes.toArray() + " , DocumentsManager Validate "+manager.isValid());
					// One entry per document type reported by the manager; an empty set yields an
					// archive holding only the main packet.
					for (DocumentType type : documentTypes) {

						// For a type whose toString is ABC, the name is "<enrolId>_abc." followed
						// by DocumentsManager.PDF_FILE_EXTENSION.
						String documentFileName = getDocumentFileName(enrolId, type);
						LOGGER.info("document File Name ::: "+documentFileName);
						byte[] data = manager.getDocumentBytes(type);
						LOGGER.info("document Size ::: "+(data == null ? 0 : data.length));
						writeRawByteArray(zos, documentFileName, data);
					}
				}
				return RequestEncryptionHelper.encryptRequest(baos, null);
			}
		} catch (Exception e) {
			LOGGER.error("Problem while generating the actual packet.", e);
			throw new ClientException(e.getMessage());
		}
	}

	/**
	 * A null type throws ClientException, which generatePacket rewraps with the same message.
	 */
	private String getDocumentFileName(EID enrolId, DocumentType type) {
		if (null != type) {
			return enrolId.toString() + "_" + type.toString().toLowerCase() + "."
					+ DocumentsManager.PDF_FILE_EXTENSION;
		} else {
			throw new ClientException("Mandatory Document missing");
		}
	}

	/**
	 * The main packet also goes through this check, so an empty encrypted packet shows the same
	 * missing-document dialog and message. ZipOutputStream.putNextEntry closes any open entry, so
	 * successive calls append entries one after another.
	 */
	private void writeRawByteArray(ZipOutputStream zos, String name, byte[] data) throws IOException {
		
		// Null or zero-length data never becomes an entry: a modal warning dialog blocks the
		// calling thread until dismissed, then the build aborts.
		if(data == null || data.length == 0) {
			LOGGER.error("Problem while generating the actual packet.");
			showPopupMessageDocMissing();
			throw new ClientException("Mandatory Document missing");
		}
			

		ZipEntry zipEntry = new ZipEntry(name);
		zos.putNextEntry(zipEntry);
		zos.write(data);
		zos.flush();
	}

	/**
	 * Only generatePacket calls this method, and it must create the builders first because every
	 * builder call below uses them.
	 */
	private EnrollmentPacket getEnrollmentPacket() throws Exception {
		initializeDomBuilders();
		EnrollmentPacket packet = new EnrollmentPacket();
		/*
		 * TODO : Move the residentProfile toSchemaObject to the DTO object and get
		 * rid of DOM builder
		 */
		packet.setResidentDemographics(demodom.getResidentDemographicsProfile());
		// A print layout is attached only when the resident address has a non-blank pin code.
		if (StringUtils.isNotBlank(enrollmentService.getDemoContactDetails().getAddress().getPinCodeValue())) {
			packet.setPrintLayoutData(dynaddrTplManager.getCurrentPrintLayout());
		}
		final boolean isPhotographCaptureEnabled = enrollmentService.isPhotographCaptureEnabled();
		/* Chances of npe, should be reviewed */
		final boolean demoOnlyUpdate = enrollmentService.isUpdateEnrollment()
				&& !enrollmentService.isBiometricUpdate();
		final boolean isRDBasedUpdate = enrollmentService.isRDBasedUpdate();

		/*
		 * Start filling biometric details
		 */
		LinkedHashMap<CaptureModality, BiometricsCaptureTrail> biometricsTrailMap = enrollmentService
				.getBiometricsTrailMap();
		// In a demographic-only update (an update without biometric update), the captured trail
		// authorizes the change rather than being sent as new biometrics; the third argument is
		// true when photo capture is disabled.
		if (demoOnlyUpdate) {
			// Demographic-only update: resident authorizes with the captured biometrics
			packet.setResidentAuthorization(_BiometricsDOMBuilder.toResidentAuth(biometricsTrailMap,
					enrollmentService.getEnrolId().toString(), !isPhotographCaptureEnabled));
			
			// RD-based updates take the signature stored with the photograph's resident
			// confirmation; otherwise it is built from the trail map.
			packet.setResidentSignature(isRDBasedUpdate ? this.enrollmentService.getPhotograph().getResidentConfirmation().getRdSignature() : biodom.toBir4Resident(biometricsTrailMap));
			
			// With photo capture enabled, the resident biometrics element is built from an empty
			// trail instead of being left unset.
			if (isPhotographCaptureEnabled) {
				Map<CaptureModality, BiometricsCaptureTrail> emptyTrail = new LinkedHashMap<>();
				packet.setResidentBiometrics(biodom.toBir4Resident(emptyTrail));
			}
		} else {
			packet.setResidentBiometrics(biodom.toBir4Resident(biometricsTrailMap));
		}
		// Exception biometrics are added only when a biometric exception is applied.
		if (enrollmentService.getBiometricsException().getExceptionDetail().isBiometricExceptionApplied()){
			packet.setResidentBiox(biodom.toBir4Resident(enrollmentService.getBiometricsExceptionTrailMap()));
		}

		/*
		 * End filling biometric details
		 */

		packet.setOperatorDemographics(operatorDOM.toOperatorDetails());
		
		// Same RD rule as the resident: stored signature when RD-based, else one built from the
		// operator's captured biometrics.
		packet.setOperatorSignature(isRDBasedUpdate ? this.enrollmentService.getConfirmerDetails().getOperator().getSignature() : biodom.toBir4User(enrollmentService.getConfirmerDetails().getOperator().getBiometrics()));

		// Supervisor signature and demographics are both optional and set together; the supervisor
		// signature is always built from biometrics, with no RD branch.
		if (enrollmentService.getConfirmerDetails().getSupervisor() != null) {
			packet.setSupervisorSignature(
					biodom.toBir4User(enrollmentService.getConfirmerDetails().getSupervisor().getBiometrics()));
			packet.setSupervisorDemographics(operatorDOM.toSupervisorDetails());
		}
		
		UserDetails uDetails = enrollmentService.getConfirmerDetails().getIntroducer();

		// Without RD, an introducer who has no biometrics still gets demographics but no
		// signature.
		if (uDetails != null) {
			packet.setIntroducerDemographics(operatorDOM.toIntroducerDetails());
			if (!isRDBasedUpdate) {
				if (uDetails.getBiometrics() != null)
					packet.setIntroducerSignature(biodom.toBir4User(uDetails.getBiometrics()));
			} else {
				packet.setIntroducerSignature(uDetails.getSignature());
			}
		}

		packet.setAudit(auditDOM.toEnrolmentAudit());

		// Every packet gets an automatic APPROVED review stamped with the current time in
		// FULL_DATE_FORMAT.
		try {
			Review review = new Review();
			review.setReviewStatus(ReviewStatusType.APPROVED);
			review.setReviewType(ReviewType.AUTO);
			review.setReviewDate(ECMPDateFormatHelper.getDateStr(new Date(), ECMPDateFormats.FULL_DATE_FORMAT));
			packet.setReview(review);
		} catch (Exception e) {
			LOGGER.error("Problem while creating review details", e);
			throw new ClientException(e.getMessage());
		}

		try {
			Metadata metaData = new Metadata();
			metaData.setType(EnrolmentType.RESIDENT);
			metaData.setFilename(enrollmentService.getEnrolId().toString() + ".zip");
			packet.setMetaData(metaData);
		} catch (Exception e) {
			LOGGER.error("Problem while creating metadata details", e);
			throw new ClientException(e.getMessage());
		}
		return packet;
	}

	/**
	 * JOptionPane with a null parent shows a modal dialog not tied to any window; the HTML wrapper
	 * sets the font size.
	 */
	private void showPopupMessageDocMissing() {
		StringBuilder message = new StringBuilder("<html><font size=3>");
		message.append("Documents are missing for the current enrolment packet.");
		message.append("</font></html>").toString();
		JOptionPane.showMessageDialog(null, message, "Aadhaar Message", JOptionPane.WARNING_MESSAGE);
	}
}
