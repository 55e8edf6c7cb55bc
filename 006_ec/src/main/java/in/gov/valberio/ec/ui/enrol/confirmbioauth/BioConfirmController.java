package in.gov.valberio.ec.ui.enrol.confirmbioauth;

import in.gov.valberio.ec.biometrics.device.DeviceType;
import in.gov.valberio.ec.ecmpapi.RequestEncryptionHelper;
import in.gov.valberio.ec.oauthapi.OnlineGatewayException;
import in.gov.valberio.ec.oauthapi.exception.ErrorCodes;
import in.gov.valberio.ec.rd.device.xml.PidData;
import in.gov.valberio.ec.service.biometricsauth.AuthParamType;
import in.gov.valberio.ec.ui.biologin.BioLoginController;
import in.gov.valberio.ec.ui.biologin.BiometricType;
import in.gov.valberio.ec.ui.enrol.EnrollmentControllerBase;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.utils.ThreadPool;
import in.gov.valberio.litef.devapi.IVisualExecutionContext;
import in.gov.valberio.swing.bio.confirm.BiometricsNonRDField;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.util.Base64;

import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The universal client's operator sign-off of an enrolment (BioConfirmViewPeer): the operator's capture
 * enables Authenticate, which sends it to the gateway's confirm-enrolment authentication; on success the
 * review goes on to the acknowledgement slip (operatorConfirmationSucess) and the window closes.
 */
public class BioConfirmController extends EnrollmentControllerBase {

	private static final Logger LOGGER = LoggerFactory.getLogger(BioConfirmController.class);
	private final BioConfirmViewPeer view;

	BioConfirmController(BioConfirmViewPeer viewElements) {
		super(viewElements.getView(), viewElements.enrollmentService, -1, -1);
		this.view = viewElements;
		initView();
	}

	private void initView() {
		if (view.isRDBasedUpdate) {
			addRDBiometricsListener(view.bioPanel.getRDBioField(AuthParamType.OPERATOR, deviceType()), e -> enableSaveButton());
		} else {
			BiometricsNonRDField field = nonRDField();
			addStartCaptureListener(field, label -> view.saveButton.setEnabled(false));
			addBiometricsListener(field, e -> enableSaveButton());
		}
		addActionListener(view.saveButton, this::onSaveButtonClick);
	}

	private DeviceType deviceType() {
		return view.authTypeIsFinger() ? DeviceType.FINGERPRINT_AUTH : DeviceType.IRIS_AUTH;
	}

	private BiometricsNonRDField nonRDField() {
		return view.authTypeIsFinger() ? view.opFingerField : view.opIrisField;
	}

	private void enableSaveButton() {
		view.saveButton.setEnabled(true);
		view.savePanel.setBackground(new Color(19, 126, 178));
		view.enable = true;
	}

	private void onSaveButtonClick(ActionEvent evt) {
		IVisualExecutionContext veCtxt = view.getView().getVisualExecutionContext();
		if (veCtxt != null) {
			veCtxt.reset();
			veCtxt.setMessage("Authenticating, please wait.");
		}
		ThreadPool.commonPool().submit(() -> {
			try {
				BioAuth16Response response = view.isRDBasedUpdate ? enrollmentService.bioRDAuthConfirmEnrol(prepareAuth25Request())
						: enrollmentService.bioAuthConfirmEnrol(prepareAuth16Request());
				if (veCtxt != null) {
					veCtxt.cancel();
				}
				if (response.failure()) {
					LOGGER.error("Operator confirmation refused: {}, Error code: {}", CommonUtilsUC.getErrorMessage(response),
							CommonUtilsUC.getErrorCode(response, ErrorCodes.UC_GEN_001.getErrorCode()));
					L10nOptionPaneBuilder.getInstance().showErrorUC(CommonUtilsUC.getErrorMessage(response), view.getContentPane(),
							CommonUtilsUC.getErrorCode(response, ErrorCodes.UC_GEN_001.getErrorCode()), enrollmentService.getTransactionId());
					return;
				}
				enrollmentService.operatorConfirmationSucess();
				SwingUtilities.invokeLater(view.cancelButton::doClick);
			} catch (OnlineGatewayException e) {
				LOGGER.error("Failed while calling the confirm enrolment auth: {}", e.getMessage());
				if (veCtxt != null) {
					veCtxt.cancel();
				}
				L10nOptionPaneBuilder.getInstance().showErrorUC(e.getMessage(), view.getContentPane(), e.getErrorCode(),
						enrollmentService.getTransactionId());
			} catch (RuntimeException e) {
				LOGGER.error("Failed while calling the confirm enrolment auth", e);
				if (veCtxt != null) {
					veCtxt.cancel();
				}
				L10nOptionPaneBuilder.getInstance().showErrorUC(ErrorCodes.UC_GEN_001.getReason(), view.getContentPane(),
						ErrorCodes.UC_GEN_001.getErrorCode(), enrollmentService.getTransactionId());
			}
		});
	}

	/** The operator's non-RD capture, encrypted for the gateway. */
	private BioAuth16Request prepareAuth16Request() {
		BiometricsNonRDField field = nonRDField();
		byte[] data = field.getCaptureAttempt().getImage().getOriginalData();
		ByteArrayOutputStream baos = new ByteArrayOutputStream(data.length);
		baos.write(data, 0, data.length);
		BioAuth16Request request = new BioAuth16Request();
		request.setUid(view.getTokenData().getUser_id());
		request.setIsBio(true);
		request.setIsOtp(false);
		request.setBiometricType((view.authTypeIsFinger() ? BiometricType.FIR : BiometricType.IIR).name());
		request.setPositionHintType(field.getConfirmPositions().getAvailable().get(0).name());
		request.setBiometric(Base64.getEncoder().encodeToString(RequestEncryptionHelper.encryptRequest(baos, null)));
		request.setBioEncrypted(true);
		return request;
	}

	/**
	 * The operator's RD capture (its PID block), wrapped as the RD sign-in wraps it
	 * (BioLoginController); the transaction is set by the enrolment service.
	 */
	private BioAuth25Request prepareAuth25Request() {
		PidData pidData = view.bioPanel.getRDBioField(AuthParamType.OPERATOR, deviceType()).getPidData();
		BioAuth25Request request = new BioAuth25Request();
		request.setUid(view.getTokenData().getUser_id());
		request.setTid("registered");
		request.setRdPidData(BioLoginController.toPidAuthWrapper(pidData, view.authTypeIsFinger()));
		return request;
	}
}
