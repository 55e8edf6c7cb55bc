/*
 * Runs the supervisor-biox browser login. It follows the same flow as the plain supervisor login,
 * but uses the "supervisorBioxAuth" event, sends role "supervisor-biox" and exchanges the code
 * through SupervisorBioxAuthCodeHandler. Starting registers an auth-code callback, stores a fresh
 * PKCE verifier, shows a popup and opens the browser at the authorize URL. The callback exchanges
 * the code on a pool thread, switches the gRPC service to the supervisor token and opens the
 * acknowledgement-slip panel. osd and evtCtx must be injected by the framework before the event
 * fires.
 */
package in.gov.valberio.ec.ui.oponlinelogin;

import com.fasterxml.jackson.core.JsonProcessingException;

import in.gov.valberio.ec.oauthapi.OnlineGatewayException;
import in.gov.valberio.ec.oauthapi.exception.ErrorCodes;
import in.gov.valberio.ec.oauthapi.token.TokenManager;
import in.gov.valberio.ec.oauthapi.token.TokenUtils;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.telemetry.TelemetryService;
import in.gov.valberio.ec.ui.utils.ThreadPool;
import in.gov.valberio.litef.devapi.EventHandler;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.IEventContextAware;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IOnScreenDisplayAware;
import in.gov.valberio.litef.devapi.ScaffoldPlacement;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;

import java.awt.Desktop;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import javax.swing.JComponent;

import org.apache.http.client.utils.URIBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SupervisorBioxAuthenticationController implements IEventContextAware, IOnScreenDisplayAware, IAuthenticationController {
  private static final Logger LOGGER = LoggerFactory.getLogger(SupervisorBioxAuthenticationController.class);
  /**
   * The gateway reads this role value from the authorize URL. It differs from the plain supervisor
   * controller's "supervisor".
   */
  private static final String ROLE = "supervisor-biox";
  private final TokenManager supervisorToken;
  private final EnrollmentService enrollmentService;
  /**
   * Written by startSupervisorAuth and read by the pool thread in onSuccess. A restart before the
   * code arrives overwrites it with a verifier the earlier URL did not use.
   */
  private String codeVerifier;
  private IOnScreenDisplay osd;
  private IEventContext evtCtx;
  /**
   * Id of the shown popup. It stays null until the first start, and closePopup uses it.
   */
  private String scaffoldId;
  protected SupervisorBioxAuthCodeHandler supervisorBioxAuthCodeHandler;
  private final LocalAuthServer localAuthServer;

  public SupervisorBioxAuthenticationController(TokenManager supervisorToken,
      EnrollmentService enrollmentService, LocalAuthServer localAuthServer,
      SupervisorBioxAuthCodeHandler supervisorBioxAuthCodeHandler) {
    this.supervisorToken = supervisorToken;
    this.enrollmentService = enrollmentService;
    this.localAuthServer = localAuthServer;
    this.supervisorBioxAuthCodeHandler = supervisorBioxAuthCodeHandler;
    // The local server is started when the controller is built, not at each login, so it is
    // running before any callback context is added.
    localAuthServer.startLocalServer();
  }

  @EventHandler(name = "supervisorBioxAuth", method = "actionPerformed")
  public void startSupervisorAuth(ILiteEvent event) {
    // The handler dereferences this service in acceptAuthCode, so it must be set before the
    // callback can fire.
    supervisorBioxAuthCodeHandler.setOauthGWTransactionService(
        enrollmentService.getOAuthGwTransactionService());
    // Registering before the browser opens means an early redirect to the local server is not
    // lost.
    localAuthServer.createAuthCodeContext( this::onSuccess);
    String codeVerifier = TokenUtils.randomString();
    this.codeVerifier = codeVerifier;
    try {
      String uri = createUri(codeVerifier);
      enrollmentService.setSupervisorAuthUrl(uri);
      // Both controllers compose the same popup definition, so the popup text does not tell the
      // two flows apart.
      scaffoldId = osd.compose("supervisorAuthPopupWin", "supervisorAuthPopup");
      osd.display(scaffoldId, ScaffoldPlacement.CENTERED);
      LOGGER.info("Opening browser for Supervisor Biox Authentication");
      Desktop.getDesktop().browse(new URI(uri));
    }catch (URISyntaxException | NoSuchAlgorithmException | IOException e) {
      LOGGER.error("Error creating URI", e);
      TelemetryService.getTelemetryServiceInstance().postLogData(e, ErrorCodes.UC_VAL_005.getErrorCode());
      L10nOptionPaneBuilder.getInstance().showErrorUC(
          "Error occurred while trying to do supervisor auth. Please contact support team",
          (JComponent) event.getEvent().getSource(), ErrorCodes.UC_VAL_005.getErrorCode(),
          enrollmentService.getTransactionId());
    }
  }

  @Override
  public String createUri(String codeVerifier) throws URISyntaxException, NoSuchAlgorithmException,
      JsonProcessingException {
    // A new UUID is made for each authorize URL and logged, tying the gateway-side session to this
    // client's log.
    String telemetrySessionId = UUID.randomUUID().toString();
    LOGGER.info("Telemetry Session ID for Operator Login page: {}", telemetrySessionId);
    // The base URL comes from the gateway HTTP connection's domain, and its path is replaced with
    // the authorize path.
    URIBuilder uriBuilder = new URIBuilder(enrollmentService.getOAuthGwTransactionService().getHttpConnection().getDomain());
    uriBuilder.setPath("/uc-access/oauth/authorize");
    uriBuilder.setParameter("client_id", enrollmentService.getOAuthGwTransactionService().getGatewayPreference().getOAuthClientId());
    uriBuilder.setParameter("grant_type", enrollmentService.getOAuthGwTransactionService().getGatewayPreference().getOAuthGrantType());
    uriBuilder.setParameter("response_type", "code");
    uriBuilder.setParameter("scope", "READ");
    // Only the S256 hash of the verifier is sent here. The plain verifier goes out later with the
    // code exchange.
    uriBuilder.setParameter("code_challenge", TokenUtils.getCodeChallenge(codeVerifier));
    uriBuilder.setParameter("telemetry_session_id", telemetrySessionId);
    uriBuilder.setParameter("code_challenge_method", "S256");
    uriBuilder.setParameter("role", ROLE);
    LOGGER.info(uriBuilder.toString());
    return uriBuilder.toString();
  }

  /**
   * The local server calls this with the code. Work moves to a pool thread so the exchange and UI
   * steps do not run on the caller's thread.
   */
  private void onSuccess(String authCode) {
    ThreadPool.commonPool().submit(() -> {
      try {
        LOGGER.info("Successfully removed supervisor Biox auth and callback context from local server");
        supervisorBioxAuthCodeHandler.acceptAuthCode(authCode, codeVerifier,
            enrollmentService.getTransactionId());
        // The token switch happens only if acceptAuthCode returned normally. A gateway error skips
        // it and the slip panel.
        enrollmentService.getEnuState().getGrpcTransactionService().setTokenManager(supervisorToken);
        closePopup();
        // The listener is fetched by name from the injected event context and invoked with a null
        // event.
        evtCtx.getEventListener("HID_ACK_SLIP_PANEL_DISPLAY",
            ActionListener.class).actionPerformed(null);
      } catch (OnlineGatewayException e) {
        LOGGER.error(e.getMessage(), e);
        closePopup();
        // The error dialog has no parent component here because there is no event source in the
        // callback, unlike the start path.
        L10nOptionPaneBuilder.getInstance()
            .showErrorUC(e.getDisplayMessage(), null,
                e.getErrorCode(), enrollmentService.getTransactionId());
        TelemetryService.getTelemetryServiceInstance().postLogData(e, e.getErrorCode());
        return;
      }finally {
        // Runs after both the success path and the early return, so the callback context never
        // outlives one attempt.
        localAuthServer.removeOpCallbackContext();
      }
    });
  }

  /**
   * Any exception from dispose is logged and swallowed. A missing display is logged only, so
   * callers always go on.
   */
  public void closePopup() {
    try {
      if (osd != null) {
        osd.dispose(scaffoldId);
      } else {
        LOGGER.info("OSD is not initialized.");
      }
    } catch (Exception e) {
      LOGGER.error("Error closing window: " + e.getMessage());
    }
  }

  @Override
  public void populateOnScreenDisplay(IOnScreenDisplay osd) {
    this.osd = osd;
  }

  @Override
  public void populateEventContext(IEventContext ctx) {
    evtCtx = ctx;
  }
}
