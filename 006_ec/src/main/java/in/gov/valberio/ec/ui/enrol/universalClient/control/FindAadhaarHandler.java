package in.gov.valberio.ec.ui.enrol.universalClient.control;

import com.google.protobuf.ByteString;

import in.gov.valberio.ec.biometrics.device.DeviceType;
import in.gov.valberio.ec.escapi.StationInfoStoreException;
import in.gov.valberio.ec.icas.preference.IOucDataStore;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.icas.util.ApplicationVersion;
import in.gov.valberio.ec.icas.util.OS;
import in.gov.valberio.ec.oauthapi.OnlineGatewayException;
import in.gov.valberio.ec.oauthapi.exception.ErrorCodes;
import in.gov.valberio.ec.oauthapi.json.UosResponse;
import in.gov.valberio.ec.protobuf.findAadhaarServiceProto.AuditData;
import in.gov.valberio.ec.protobuf.findAadhaarServiceProto.Demo;
import in.gov.valberio.ec.protobuf.findAadhaarServiceProto.FindAadhaarRequest;
import in.gov.valberio.ec.protobuf.findAadhaarServiceProto.FindAadhaarResponse;
import in.gov.valberio.ec.protobuf.findAadhaarServiceProto.Gender;
import in.gov.valberio.ec.protobuf.findAadhaarServiceProto.GpsCoordinates;
import in.gov.valberio.ec.protobuf.findAadhaarServiceProto.IdDataType;
import in.gov.valberio.ec.protobuf.findAadhaarServiceProto.Oad;
import in.gov.valberio.ec.protobuf.findAadhaarServiceProto.Pa;
import in.gov.valberio.ec.protobuf.findAadhaarServiceProto.Pi;
import in.gov.valberio.ec.protobuf.findAadhaarServiceProto.Rad;
import in.gov.valberio.ec.protobuf.findAadhaarServiceProto.SearchData;
import in.gov.valberio.ec.service.biometricsauth.AuthParamType;
import in.gov.valberio.ec.service.biometricsauth.BiometricsAuthService;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.FindAadhaarInfo;
import in.gov.valberio.ec.ui.oponlinelogin.gps.GeoData;
import in.gov.valberio.ec.service.registration.IRegistrationService;
import in.gov.valberio.ec.telemetry.TelemetryService;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.shared.l10n.MsgKeysPrintAadhaarTab;
import in.gov.valberio.ec.ui.utils.ThreadPool;
import in.gov.valberio.ec.ui.utils.Utils;
import in.gov.valberio.litef.beans.ModalVisualExecutionContext;
import in.gov.valberio.litef.devapi.GenericEventHandler;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.IEventContextAware;
import in.gov.valberio.litef.devapi.IVisualExecutionContext;
import in.gov.valberio.swing.l10n.L10nDecorator;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handler for 'Find Aadhaar' operations in the Universal Client.
 * 
 * <p>This class is responsible for initiating the 'Find Aadhaar' process,
 * triggering a gRPC request to UOS, and handling the resulting PDF download.</p>
 */
public class FindAadhaarHandler implements IEventContextAware {
	private static final Logger LOGGER = LoggerFactory.getLogger(FindAadhaarHandler.class);
	private IEventContext evtCtxt;
	private final EnrollmentService enrollmentService;
	private final IResourceBundleContext enrolRbCtxt;
	private final IRegistrationService registrationService;
	private final IOucDataStore oucDataStore;
	private final BiometricsAuthService biometricsAuthService;

	// Retain reference to find aadhaar info for post-download reset
	private FindAadhaarInfo findAadhaarInfo;

	/**
	 * Constructs a FindAadhaarHandler with necessary service dependencies.
	 * 
	 * @param enrollmentService     enrollment service context
	 * @param enrolRbCtxt           resource bundle context for localization
	 * @param registrationService   registration/station configuration service
	 * @param oucDataStore          data store for GPS details
	 * @param biometricsAuthService biometrics service for operator and resident
	 *                              authentication
	 */
	public FindAadhaarHandler(EnrollmentService enrollmentService, IResourceBundleContext enrolRbCtxt,
			IRegistrationService registrationService, IOucDataStore oucDataStore,
			BiometricsAuthService biometricsAuthService) {
		this.enrollmentService = enrollmentService;
		this.enrolRbCtxt = enrolRbCtxt;
		this.registrationService = registrationService;
		this.oucDataStore = oucDataStore;
		this.biometricsAuthService = biometricsAuthService;
	}

	/**
	 * The stored context is used later to look up the "validate_pac_uc" and
	 * "operatorTransactionType" listeners after a successful response.
	 */
	@Override
	public void populateEventContext(IEventContext ctxt) {
		this.evtCtxt = ctxt;
	}

	/**
	 * Event handler for the "find aadhaar" button click.
	 * 
	 * <p>This method extracts the necessary information from the UI model,
	 * creates and sends a gRPC find Aadhaar request, and downloads the resulting
	 * Aadhaar PDF.</p>
	 * 
	 * @param findAadhaarInfo model containing UI input data
	 * @param event           the ActionEvent triggering this method
	 */
	@GenericEventHandler("find aadhaar")
	public void execute(final FindAadhaarInfo findAadhaarInfo, final ActionEvent event) {
		// Kept so downloadAadhaarPdf can clear the model once the PDF is written. Each call
		// overwrites it, so only the latest request's model is cleared.
		this.findAadhaarInfo = findAadhaarInfo;
		IVisualExecutionContext veCtxt = createVisualExecutionContext(null);
		// The finally block cancels the progress bar on every path, whether the request is sent or
		// building it throws.
		ThreadPool.commonPool().submit(() -> {
			try {
				Utils.showProgressBar(veCtxt,
						enrolRbCtxt.getMessage(MsgKeysPrintAadhaarTab.FIND_AADHAAR));
				FindAadhaarRequest request = createFindAadhaarRequest(findAadhaarInfo);
				enrollmentService.getEnuState().getGrpcTransactionService()
						.findAadhaar(request, response -> handleFindAadhaarResponse(response, findAadhaarInfo, event),
								error -> handleUOSErrorResponse(error, veCtxt));
			} catch (final Exception e) {
				Utils.cancelProgressBar(veCtxt);
				LOGGER.error("Find Aadhaar Flow Error", e);
				// Captured operator and resident biometrics are discarded on any failure, so a
				// retry needs a fresh capture.
				biometricsAuthService.getRdAuthBiometrics().clearAll();
				handleError(OnlineGatewayException.getClientException(ErrorCodes.UC_FIN_001.getErrorCode(),
						ErrorCodes.UC_FIN_001.getReason(), enrollmentService.getTransactionId(), e));
			}
			finally {
				Utils.cancelProgressBar(veCtxt);
				
			}
		});
	}

	/**
	 * Creates the Protobuf FindAadhaarRequest from the provided UI model.
	 * 
	 * @param info model containing user inputs
	 * @return populated FindAadhaarRequest
	 * @throws StationInfoStoreException if station info retrieval fails
	 * @throws IOException               if audit data creation fails
	 */
	private FindAadhaarRequest createFindAadhaarRequest(final FindAadhaarInfo info)
			throws StationInfoStoreException, IOException {

		// The ID is resolved even for demographic searches but is attached only when the search is
		// ID-based.
		final IdDataType resolvedId = resolveIdDataType(info);
		final SearchData.Builder searchDataBuilder = SearchData.newBuilder();

		// For an ID-based search with no resolvable ID, the search data carries no ID data and the
		// request is still sent.
		if (info.isIDBased()) {
			if (resolvedId != null) {
				searchDataBuilder.setIdData(resolvedId);
			}
		} else {
			// Only the name is upper-cased; the other fields are sent exactly as entered.
			final Pi pi = Pi.newBuilder().setName(StringUtils.upperCase(info.getName()))
					.setPhone(info.getMobileNumber()).setEmail(info.getEmail()).setGender(mapGenderToProto(info.getGender()))
					.setDobt(info.getDobStatus()).build();

			final Pa pa = Pa.newBuilder().setCo(info.getCareOf())
					.setPc(info.getPincode()).setDist(info.getDistrict()).setState(info.getState()).build();
			searchDataBuilder.setDemoData(Demo.newBuilder().setPi(pi).setPa(pa).build());
		}
		// The operator and resident PID blocks both come from the RD biometrics store. The
		// resident UID is taken from the Aadhaar number field even for ENO or SRN searches.
		final Oad oad = Oad.newBuilder().setUid(enrollmentService.getOAuthSessionService().getOperatorDetails().getOpUid())
				.setPidData(ByteString.copyFrom(
						biometricsAuthService.getRdAuthBiometrics()
								.getCapRdPid(AuthParamType.OPERATOR, DeviceType.FINGER_OR_IRIS).getBytes()))
				.build();
		final Rad rad = Rad.newBuilder().setUid(info.getAadhaarNumber())
				.setPidData(ByteString.copyFrom(biometricsAuthService.getRdAuthBiometrics()
						.getCapRdPid(AuthParamType.RESIDENT, DeviceType.FINGER_OR_IRIS).getBytes()))
				.build();
		FindAadhaarRequest request = FindAadhaarRequest.newBuilder()
				.setVer("2.5")
				.setTxn(enrollmentService.getTransactionId())
				.setTs(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()))
				.setTid("registered")
				.setLk("YOUR_LICENSE_KEY")
				.setRetry("n")
				.setMode("PDF")
				.setAuditData(createAuditData())
				.setOad(oad)
				.setRad(rad)
				.setSearchData(searchDataBuilder)
				.build();
		return request;
	}

	/**
	 * Only the first letter of the upper-cased value matters. For example, "male" maps to M and
	 * "Female" to F. Blank input, or any other first letter, maps to GENDER_UNSPECIFIED.
	 */
	private Gender mapGenderToProto(String gender) {
		if (StringUtils.isBlank(gender))
			return Gender.GENDER_UNSPECIFIED;
		return switch (gender.toUpperCase().substring(0, 1)) {
			case "M" -> Gender.M;
			case "F" -> Gender.F;
			case "T" -> Gender.T;
			default -> Gender.GENDER_UNSPECIFIED;
		};
	}

	/**
	 * Resolves the ID type and number based on available fields in the model.
	 * 
	 * @param info UI model containing identity information
	 * @return populated IdDataType object or null if no ID found
	 */
	private IdDataType resolveIdDataType(final FindAadhaarInfo info) {

		// The first non-blank identifier wins, in this order: Aadhaar number, then ENO, then SRN.
		// A null return means none was given.
		IdDataType.Builder builder = IdDataType.newBuilder();

		if (!StringUtils.isBlank(info.getAadhaarNumber())) {
			LOGGER.info("Resolving as UID search");
			return builder.setId(info.getAadhaarNumber()).setIdType("uid").build();
		}
		if (!StringUtils.isBlank(info.getEno())) {
			String idValue = info.getEno();
			String type = "eno";
			// The ENO and the enrolment date-time are joined with no separator, and the type
			// changes from "eno" to "eid".
			if (!StringUtils.isBlank(info.getEnrolmentDateTime())) {
				idValue += info.getEnrolmentDateTime();
				type = "eid";
			}
			LOGGER.info("Resolving as {} search.", type);
			return builder.setId(idValue).setIdType(type).build();
		}
		if (!StringUtils.isBlank(info.getSrn())) {
			String idValue = info.getSrn();
			String type = "srn";
			// The SRN and its timestamp are joined with no separator, and the type changes from
			// "srn" to "sid".
			if (!StringUtils.isBlank(info.getSrnTimeStamp())) {
				idValue += info.getSrnTimeStamp();
				type = "sid";
			}
			LOGGER.info("Resolving as {} search.", type);
			return builder.setId(idValue).setIdType(type).build();
		}
		return null;

	}

	/**
	 * Creates the client audit data required for gRPC communication.
	 * 
	 * @return populated AuditData object
	 * @throws StationInfoStoreException if station info retrieval fails
	 * @throws IOException               if GPS or other info cannot be retrieved
	 */
	private AuditData createAuditData() throws StationInfoStoreException, IOException {
		final String operatorId = enrollmentService.getOAuthSessionService().getOperatorDetails().getOperatorId();
		final String operatorUid = enrollmentService.getOAuthSessionService().getOperatorDetails().getOpUid();
		final String clientLocation = registrationService.getClientLocation();
		final String machineCode = registrationService.getRegisteredMachineCode();
		final String agencyId = registrationService.getAgencyId();
		final String registrarId = registrationService.getRegistrarId();
		final String stationId = registrationService.getStationId();
		// The client id and the machine id are both set from the registered machine code.
		final String clientId = registrationService.getRegisteredMachineCode();
		final String clientVersion = ApplicationVersion.FULLDISPLAYVERSION;

		// Retrieve and convert GPS coordinates
		final String longitude = GeoData.convertToDecimalDegrees(oucDataStore.getGpsInfo().getLongitude());
		final String latitude = GeoData.convertToDecimalDegrees(oucDataStore.getGpsInfo().getLatitude());
		final GpsCoordinates gps = GpsCoordinates.newBuilder().setLatitude(latitude).setLongitude(longitude).build();
		return AuditData.newBuilder().setOperatorId(operatorId).setOperatorUid(operatorUid).setLocation(clientLocation)
				.setClientMachineId(machineCode).setClientId(clientId).setAgencyCode(agencyId)
				.setRegistrarCode(registrarId).setStationCode(stationId).setClientVersion(clientVersion)
				.setGpsCoordinates(gps)
				.setTimestamp(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()))
				.setClientType("UCL").setDeviceSerialNumber("UCL12345").setClientPlatform("Windows").build();
	}

	/**
	 * Handles the gRPC response and initiates the PDF download on success.
	 * 
	 * @param response the gRPC response containing the PDF data or an error message
	 * @param findAadhaarInfo model containing UI input data for PAC validation check
	 * @param event the ActionEvent triggering the search
	 */
	private void handleFindAadhaarResponse(final FindAadhaarResponse response, final FindAadhaarInfo findAadhaarInfo, final ActionEvent event) {
		LOGGER.info("Find Aadhaar call successfully completed. Success status: {}", response.getSuccess());

		// The PAC check runs after downloadAadhaarPdf returns. It still runs if the PDF was empty
		// or could not be written, because that method reports its own errors and returns
		// normally.
		if (response.getSuccess()) {
			final String pacNumber = findAadhaarInfo.getPacNumber();
			downloadAadhaarPdf(response.getPrintPdfData().toByteArray());

			// Post-search PAC validation
			if (StringUtils.isNotEmpty(pacNumber)) {
				evtCtxt.getEventListener("validate_pac_uc", ActionListener.class)
						.actionPerformed(event);
			}
		} else {
			// An unsuccessful response shows a fixed "Aadhaar Not Found" message and clears
			// biometrics, but leaves the model intact.
			L10nOptionPaneBuilder.getInstance().showErrorUC("Aadhaar Not Found", null, "UC_FIND_001",
					enrollmentService.getTransactionId());
			biometricsAuthService.getRdAuthBiometrics().clearAll();
		}

	}

	/**
	 * Downloads the Aadhaar PDF to the local disk and clears all captured data.
	 * 
	 * @param pdfData byte array containing the PDF content
	 */
	private void downloadAadhaarPdf(final byte[] pdfData) {
		// For an empty payload, UC_FIN_002 is shown and nothing is cleared, so the model and
		// biometrics stay for a retry.
		if (pdfData == null || pdfData.length == 0) {
			LOGGER.error("No PDF data found to download.");
			handleError(OnlineGatewayException.getClientException(ErrorCodes.UC_FIN_002.getErrorCode(),
					ErrorCodes.UC_FIN_002.getReason(), enrollmentService.getTransactionId(), null));
			return;
		}

		// Generate a filename for the PDF
		final String fileName = getWorkingDirectory() + File.separator + "EAadhaar.pdf";
		final File pdfFile = new File(fileName);

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(pdfFile);
			fos.write(pdfData);
			fos.flush();
			LOGGER.info("Aadhaar PDF downloaded successfully to: {}", pdfFile.getAbsolutePath());
			
			// Clearing happens in this order, only after a successful write: model, then
			// biometrics, then enrollment memory. The reset is queued after all three.
			L10nOptionPaneBuilder.getInstance().showInfoUC(enrolRbCtxt.getMessage(MsgKeysPrintAadhaarTab.PDF_GENERATE_SUCCESS));
			
			if (findAadhaarInfo != null) {
				findAadhaarInfo.clear();
				LOGGER.info("FindAadhaarInfo model has been cleared.");
			}
			if (biometricsAuthService != null && biometricsAuthService.getRdAuthBiometrics() != null) {
				biometricsAuthService.getRdAuthBiometrics().clearAll();
				LOGGER.info("Biometric captured data and PID data cleared.");
			}
			enrollmentService.clearMemory();
			
			// The reset is dispatched on the Swing event thread. If no "operatorTransactionType"
			// listener is registered, it is skipped silently.
			SwingUtilities.invokeLater(() -> {
				ActionListener complete = evtCtxt.getEventListener("operatorTransactionType",
						ActionListener.class);
				if (complete != null) {
					ActionEvent resetEvent = new ActionEvent(new JButton(), ActionEvent.ACTION_PERFORMED,
							"CLOSE_AND_RESET");
					complete.actionPerformed(resetEvent);
					LOGGER.info("Triggered event handler to close window and return to main screen.");
				}
			});

		} catch (final IOException e) {
			LOGGER.error("Failed to write PDF to disk", e);
			handleError(OnlineGatewayException.getClientException(ErrorCodes.UC_FIN_003.getErrorCode(),
					ErrorCodes.UC_FIN_003.getReason(), enrollmentService.getTransactionId(), null));
		} finally {
			// Close failures are only logged; they never replace the outcome reported above.
			if (fos != null) {
				try {
					fos.close();
				} catch (final IOException e) {
					LOGGER.error("Error closing FileOutputStream", e);
				}
			}
		}
	}

	/**
	 * Constructs the path based on the OS.
	 */
	private String getWorkingDirectory() {
		// Returns null on any OS other than Windows or Linux.
		if (OS.IsWindows()) {
			return "C:\\UID Authority of India\\";
		} else if (OS.IsLinux()) {
			return "//opt//AadhaarEnrolmentClient//";
		}
		return null;
	}

	/**
	 * Handle UOS error.
	 * 
	 * @param errorResponse the gRPC error response from UOS
	 */
	private void handleUOSErrorResponse(final UosResponse errorResponse, IVisualExecutionContext veCtxt) {
		// This error path cancels the progress bar itself, then clears biometrics before showing
		// the UOS error code.
		Utils.cancelProgressBar(veCtxt);

		LOGGER.error("UOS Error: {}", errorResponse.getErrorCode());

		biometricsAuthService.getRdAuthBiometrics().clearAll();

		handleError(OnlineGatewayException.getClientException(errorResponse.getErrorCode(),
				CommonUtilsUC.getErrorMessage(errorResponse.getErrorDetail()),
				enrollmentService.getTransactionId(), null));
	}

	/**
	 * Handles and displays domain-specific errors.
	 */
	private void handleError(final OnlineGatewayException exception) {
		L10nOptionPaneBuilder.getInstance().showErrorUC(exception.getDisplayMessage(), null, exception.getErrorCode(),
				enrollmentService.getTransactionId());

		// Post telemetry data for error tracking
		TelemetryService.getTelemetryServiceInstance().postLogData(exception, exception.getErrorCode());
	}

	private IVisualExecutionContext createVisualExecutionContext(Component component) {
		return new ModalVisualExecutionContext(component, false, new L10nDecorator(enrolRbCtxt, false));
	}

}
