/*
 * Runs the operator's browser-based OAuth login and then opens an operator session.
 * startOperatorAuth registers two callbacks on the local server, builds an authorize URL carrying
 * a PKCE challenge, and opens it in the system browser. The server later calls onSuccess with the
 * auth code, or startBioAuth with a modality and token. onSuccess exchanges the code using the
 * stored verifier, starts the session with operator and GPS details, and clicks a hidden button to
 * move to the transaction page. populateEventContext must run first, since both callbacks click
 * buttons it creates.
 */
package in.gov.valberio.ec.ui.oponlinelogin;

import com.google.common.base.Strings;

import in.gov.valberio.ec.escapi.StationInfoStoreException;
import in.gov.valberio.ec.grpc.DomainSelector;
import in.gov.valberio.ec.icas.preference.IOucDataStore;
import in.gov.valberio.ec.oauthapi.OnlineGatewayException;
import in.gov.valberio.ec.oauthapi.exception.ErrorCodes;
import in.gov.valberio.ec.oauthapi.token.TokenManager;
import in.gov.valberio.ec.oauthapi.token.TokenUtils;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.ui.oponlinelogin.gps.GeoData;
import in.gov.valberio.ec.service.pac.PacDetail;
import in.gov.valberio.ec.service.registration.IRegistrationService;
import in.gov.valberio.ec.service.session.OperatorDetails;
import in.gov.valberio.ec.telemetry.TelemetryService;
import in.gov.valberio.ec.ui.biologin.UserType;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.oponlinelogin.gps.GpsControl;
import in.gov.valberio.ec.ui.pac.PacResponse;
import in.gov.valberio.ec.ui.utils.ThreadPool;
import in.gov.valberio.ec.ui.utils.Utils;
import in.gov.valberio.litef.devapi.EventHandler;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.IEventContextAware;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.devapi.IVisualExecutionContext;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;

import java.awt.Desktop;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.swing.JButton;
import javax.swing.JComponent;

import lombok.extern.slf4j.Slf4j;

import org.apache.http.client.utils.URIBuilder;

@Slf4j
public class OperatorLoginController
    implements IEventContextAware, IOperatorOnlineLoginConstants, IAuthenticationController {

  /**
   * Hidden button created in populateEventContext; startBioAuth clicks it to fire the listener
   * registered for showBioLoginPopup.
   */
  private JButton initBioCaptureButton;
  /**
   * Hidden button whose click fires the operatorTransactionType listener; onSuccess clicks it only
   * after the session has been created.
   */
  private JButton transactionPageButton;
  /**
   * Raw PKCE verifier for the current login attempt: the browser only receives its challenge, and
   * onSuccess sends this value with the auth code. A new attempt overwrites it.
   */
  private String codeVerifier;
  /**
   * Taken from each operatorAuth event and reused by the progress-bar calls made later from the
   * worker thread in onSuccess.
   */
  IVisualExecutionContext veCtxt;
  protected EnrollmentService enrollmentService;
  private final TokenManager opTokenManager;
  protected IRegistrationService registrationService;
  protected OperatorAuthCodeHandler operatorAuthCodeHandler;
  /**
   * Injected through the setter rather than the constructor; onSuccess reads GPS info from it, so
   * it must be set before a login completes.
   */
  private IOucDataStore oucDataStore;

  private final LocalAuthServer localAuthServer;

  public OperatorLoginController(
      LocalAuthServer localAuthServer,
      EnrollmentService enrollmentService,
      TokenManager opTokenManager,
      IRegistrationService registrationService,
      OperatorAuthCodeHandler operatorAuthCodeHandler) {
    this.localAuthServer = localAuthServer;
    this.enrollmentService = enrollmentService;
    this.opTokenManager = opTokenManager;
    this.registrationService = registrationService;
    this.operatorAuthCodeHandler = operatorAuthCodeHandler;
    // The local server is started once, at construction; each login attempt only adds contexts to
    // it, and onSuccess removes them.
    localAuthServer.startLocalServer();
  }

  public void setOucDataStore(IOucDataStore oucDataStore) {
    this.oucDataStore = oucDataStore;
  }

  @EventHandler(name = "operatorAuth", method = "actionPerformed")
  public void startOperatorAuth(ILiteEvent event) {
    GpsControl gpsControl = new GpsControl();
    gpsControl.start();
    veCtxt = (IVisualExecutionContext) event.getExtraParameters().get("veCtxt");
    // The UC state is created lazily because onSuccess and startBioAuth both read its transaction
    // id.
    if (enrollmentService.getUcState() == null) {
      enrollmentService.initUcState();
    }
    // Routes the auth-code callback to onSuccess and the operator-auth callback to startBioAuth;
    // both contexts are removed in onSuccess's finally block.
    localAuthServer.createAuthCodeContext(this::onSuccess);
    localAuthServer.createOperatorAuthContext(this::startBioAuth);
    L10nOptionPaneBuilder.getInstance().setEnrollmentService(enrollmentService);
    String codeVerifier = TokenUtils.randomString();
    this.codeVerifier = codeVerifier;
    try {
      String uri = createUri(codeVerifier);
      // The login then continues in the browser; only the URI build and browser launch are covered
      // here, and their failures are reported under UC_VAL_005.
      Desktop.getDesktop().browse(new URI(uri));
      log.info("Rendering operator login page in default browser");
    } catch (URISyntaxException | NoSuchAlgorithmException | IOException e) {
      Utils.cancelProgressBar(veCtxt);
      log.error("Error creating URI", e);
      TelemetryService.getTelemetryServiceInstance()
          .postLogData(e, ErrorCodes.UC_VAL_005.getErrorCode());
      L10nOptionPaneBuilder.getInstance()
          .showSimpleErrorUC(
              "Error occurred while trying to do supervisor auth. Please contact support team",
              (JComponent) event.getEvent().getSource());
      return;
    } finally {
      // Runs on both the success and the error path, so the progress bar is gone once the browser
      // has been handed the URL.
      Utils.cancelProgressBar(veCtxt);
    }
  }

  /**
   * Picks the login domain, then builds the authorize URL with the PKCE challenge. With no DC on
   * the enrollment state, a gateway URL on port 8443 is used as the domain unchanged, while port
   * 443 falls back to the default HTTP domain. With a DC, MDC selects the MDC domain and any other
   * DC value selects HDC.
   */
  @Override
  public String createUri(String codeVerifier)
      throws URISyntaxException, NoSuchAlgorithmException {
    String telemetrySessionId = UUID.randomUUID().toString();
    log.info("Telemetry Session ID for Operator Login page: {}", telemetrySessionId);
    DomainSelector.DC dc = null;
    if (enrollmentService.getEnuState() != null) {
      dc = enrollmentService.getEnuState().getGrpcTransactionService().getDc();
    }
    String gatewayServiceUrl =
        enrollmentService.getOauthGwApiService().getGatewayPreference().getOAuthGWServicesUrl();
    TokenManager opTokenManager = enrollmentService.getOauthGwApiService().getOpTokenManager();
    String domain;
    if (dc == null) {
      int port = DomainSelector.extractPortFromUrl(gatewayServiceUrl);
      if (port != 443) {
        domain = gatewayServiceUrl;
      } else {
        domain = DomainSelector.getDomain(DomainSelector.Protocol.HTTP);
      }
    } else {
      if (dc.equals(DomainSelector.DC.MDC)) {
        domain =
            DomainSelector.getDomain(
                DomainSelector.Protocol.HTTP, DomainSelector.DC.MDC);
      } else {
        domain =
            DomainSelector.getDomain(
                DomainSelector.Protocol.HTTP, DomainSelector.DC.HDC);
      }
    }

    // Records the chosen domain on the operator token manager obtained from the gateway service
    // before the URL is built from it.
    opTokenManager.setOpLoginDomain(domain);
    URIBuilder uriBuilder = new URIBuilder(domain);
    uriBuilder.setPath("/access-uc/oauth/authorize");
    uriBuilder.setParameter(
        "client_id", enrollmentService.getOauthGwApiService().getGatewayPreference().getOAuthClientId());
    uriBuilder.setParameter(
        "grant_type",
        enrollmentService.getOauthGwApiService().getGatewayPreference().getOAuthGrantType());
    uriBuilder.setParameter("response_type", "code");
    uriBuilder.setParameter("scope", "READ");
    // The challenge is computed from the verifier by TokenUtils and declared as S256, so the
    // server can later check the raw verifier that onSuccess sends.
    uriBuilder.setParameter("code_challenge", TokenUtils.getCodeChallenge(codeVerifier));
    // A new UUID per call links this page load's telemetry to the session id logged above.
    uriBuilder.setParameter("telemetry_session_id", telemetrySessionId);
    uriBuilder.setParameter("code_challenge_method", "S256");
    uriBuilder.setParameter("role", "operator");
    log.info(uriBuilder.toString());
    return uriBuilder.toString();
  }

  /**
   * Called by the local server with the auth code. All network work runs on the common pool so the
   * caller is not blocked while the progress bar is shown.
   */
  public void onSuccess(String authCode) {
    log.info("Operator login otp matched");
    Utils.showProgressBar(veCtxt, "Logging in");
    ThreadPool.commonPool()
        .submit(
            () -> {
              try {
                // Operator uid, id and name are read from opTokenManager only after this exchange;
                // a failure here skips session creation entirely.
                operatorAuthCodeHandler.acceptAuthCode(
                    authCode, codeVerifier, enrollmentService.getUcState().getTransactionId());
                OperatorDetails operatorDetails = new OperatorDetails();
                operatorDetails.setOpUid(opTokenManager.getOperatorUid());
                operatorDetails.setOperatorId(opTokenManager.getOperatorId());
                operatorDetails.setOpName(opTokenManager.getOperatorName());
                log.info("Operator login successful");
                // getPacInfo submits its own task and returns at once, so the session below is
                // started without waiting for the PAC result.
                getPacInfo();
                // Latitude and longitude go through GeoData.convertCoords, while altitude is only
                // formatted with COORD_FORMAT.
                operatorDetails.setLatitude(
                    GeoData.convertCoords(oucDataStore.getGpsInfo().getLatitude()));
                operatorDetails.setLongitude(
                    GeoData.convertCoords(oucDataStore.getGpsInfo().getLongitude()));
                operatorDetails.setAltitude(
                    GeoData.COORD_FORMAT.format(oucDataStore.getGpsInfo().getAltitude()));
                enrollmentService.initiateNewSession(operatorDetails);
                // The transaction page opens only once the session has begun with the GPS data.
                transactionPageButton.doClick();
              } catch (OnlineGatewayException | StationInfoStoreException | IOException e) {
                log.error(e.getMessage(), e);
                Utils.cancelProgressBar(veCtxt);
                // An OnlineGatewayException keeps its own code and display message; a
                // StationInfoStoreException or IOException is reported as UC_VAL_006 with that
                // code's reason.
                String errorCode =
                    e instanceof OnlineGatewayException
                        ? ((OnlineGatewayException) e).getErrorCode()
                        : ErrorCodes.UC_VAL_006.getErrorCode();
                String errorMessage =
                    e instanceof OnlineGatewayException
                        ? ((OnlineGatewayException) e).getDisplayMessage()
                        : ErrorCodes.UC_VAL_006.getReason();

                TelemetryService.getTelemetryServiceInstance().postLogData(e, errorCode);
                L10nOptionPaneBuilder.getInstance()
                    .showErrorUC(
                        errorMessage,
                        null,
                        errorCode,
                        enrollmentService.getTransactionId());
              } finally {
                // Both contexts are removed after success or failure alike, so another login needs
                // startOperatorAuth to register them again.
                localAuthServer.removeOpAuthContext();
                localAuthServer.removeOpCallbackContext();
                log.info("Successfully removed operator auth and callback context from local server");
                Utils.cancelProgressBar(veCtxt);
              }
            });
  }

  /**
   * Asks the gateway whether PAC applies to this registrar, agency and station. When validatePac
   * is true, the flag and PAC url, key and version are stored on the UC state. Otherwise it logs
   * the result and posts up to two telemetry entries: one keyed by errorCode and one keyed by
   * errShortName, each only when its field is non-empty.
   */
  private void getPacInfo() {
    ThreadPool.commonPool()
        .submit(
            () -> {
              Map<String, String> queryParams = new HashMap<>();
              queryParams.put("registrarId", registrationService.getRegistrarId());
              queryParams.put("agencyId", registrationService.getAgencyId());
              queryParams.put("stationId", registrationService.getStationId());
              PacResponse pacResponse =
                  enrollmentService
                      .getOauthGwApiService()
                      .checkPacRequired(queryParams, enrollmentService.getUcState().getTransactionId());
              if (pacResponse.isValidatePac()) {
                log.info("PAC permitted to the operator.");
                enrollmentService.getUcState().setPacValidForOperator(pacResponse.isValidatePac());
                enrollmentService
                    .getUcState()
                    .setPacDetail(
                        new PacDetail(
                            pacResponse.getPacUrl(),
                            pacResponse.getPacKey(),
                            pacResponse.getPacVersion()));
              } else {
                log.info("PAC not permitted to the operator.");
                log.error(
                    pacResponse.getErrorCode()
                        + ":"
                        + CommonUtilsUC.getErrorMessage(pacResponse));
                if (!Strings.isNullOrEmpty(pacResponse.getErrorCode())) {
                  TelemetryService.getTelemetryServiceInstance()
                      .postLogData(
                          OnlineGatewayException.getClientException(
                              pacResponse.getErrorCode(),
                              CommonUtilsUC.getErrorMessage(pacResponse),
                              enrollmentService.getTransactionId(),
                              new Exception()),
                          pacResponse.getErrorCode());
                }
                if (!Strings.isNullOrEmpty(pacResponse.getErrDescription())) {
                  TelemetryService.getTelemetryServiceInstance()
                      .postLogData(
                          OnlineGatewayException.getClientException(
                              pacResponse.getErrShortName(),
                              pacResponse.getErrDescription(),
                              enrollmentService.getTransactionId(),
                              new Exception()),
                          pacResponse.getErrShortName());
                }
              }
            });
  }

  /**
   * Both buttons are never displayed; they exist only so that doClick fires the framework
   * listeners looked up here by event name.
   */
  public void populateEventContext(IEventContext ctxt) {

    initBioCaptureButton = new JButton();
    initBioCaptureButton.setText("dummy");
    initBioCaptureButton.addActionListener(
        (ActionListener) ctxt.getEventListener("showBioLoginPopup", ActionListener.class));
    transactionPageButton = new JButton();
    transactionPageButton.setText("dummy");
    transactionPageButton.addActionListener(
        (ActionListener) ctxt.getEventListener("operatorTransactionType", ActionListener.class));
  }

  /**
   * The modality is lowercased before being passed on, so "FACE" becomes "face". Clicking
   * initBioCaptureButton then opens the biometric login popup.
   */
  public void startBioAuth(String modality, String token) {
    opTokenManager.acceptBioAuth(
        token,
        modality.toLowerCase(),
        UserType.OPERATOR,
        enrollmentService.getUcState().getTransactionId(),
        null);
    initBioCaptureButton.doClick();
  }
}
