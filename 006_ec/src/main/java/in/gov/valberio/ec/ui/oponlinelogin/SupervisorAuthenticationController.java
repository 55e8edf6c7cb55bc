/*
 * Runs the supervisor browser login. The "supervisorAuth" event registers a callback with the
 * local auth server, makes a fresh PKCE verifier, builds the authorize URL, shows a popup and
 * opens the system browser. When the local server later delivers the authorization code, onSuccess
 * passes it and the stored verifier to the auth-code handler on a pool thread. It then points the
 * gRPC transaction service at the supervisor token, closes the popup and fires the
 * acknowledgement-slip listener. The verifier and popup id are fields shared by the event thread
 * and the pool thread, so starting again before the callback replaces both.
 */
package in.gov.valberio.ec.ui.oponlinelogin;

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

public class SupervisorAuthenticationController implements IEventContextAware, IOnScreenDisplayAware,IAuthenticationController {

  private static final Logger LOGGER = LoggerFactory.getLogger(SupervisorAuthenticationController.class);
  public static final String ROLE = "supervisor";
  /**
   * Token manager installed on the gRPC transaction service, but only after the code exchange
   * returns without an exception.
   */
  private final TokenManager supervisorToken;
  private final EnrollmentService enrollmentService;
  /**
   * PKCE verifier from the latest start. onSuccess reads it, so it must be the one whose challenge
   * went into the URL the browser opened.
   */
  private String codeVerifier;
  private IOnScreenDisplay osd;
  private IEventContext evtCtx;
  /**
   * Popup id returned by osd.compose and used by closePopup. It is null until the first start.
   */
  private String scaffoldId;
  protected SupervisorAuthCodeHandler supervisorAuthCodeHandler;
  private final LocalAuthServer localAuthServer;

  public SupervisorAuthenticationController(TokenManager supervisorToken,
      EnrollmentService enrollmentService, LocalAuthServer localAuthServer,
      SupervisorAuthCodeHandler supervisorAuthCodeHandler) {
    this.supervisorToken = supervisorToken;
    this.enrollmentService = enrollmentService;
    this.localAuthServer = localAuthServer;
    this.supervisorAuthCodeHandler = supervisorAuthCodeHandler;
    // Starting the server at construction means it is already running before any login event
    // registers a callback context.
    localAuthServer.startLocalServer();
  }

  @EventHandler(name = "supervisorAuth", method = "actionPerformed")
  public void startSupervisorAuth(ILiteEvent event) {
    // The gateway service is handed over at every start, so the exchange uses whichever service
    // the enrollment service holds at that moment.
    supervisorAuthCodeHandler.setOauthGWTransactionService(
        enrollmentService.getOAuthGwTransactionService());
    // The callback is registered before the browser opens, so a quick redirect already has a
    // receiver.
    localAuthServer.createAuthCodeContext( this::onSuccess);
    // The local copy goes to createUri. The field keeps the same value for onSuccess, which runs
    // later on another thread.
    String codeVerifier = TokenUtils.randomString();
    this.codeVerifier = codeVerifier;
    try {
      String uri = createUri( codeVerifier);
      enrollmentService.setSupervisorAuthUrl(uri);
      // The popup id is kept so that either outcome in onSuccess can dispose of this exact popup.
      scaffoldId = osd.compose("supervisorAuthPopupWin", "supervisorAuthPopup");
      osd.display(scaffoldId, ScaffoldPlacement.CENTERED);
      LOGGER.info("Opening browser for supervisor WL authentication");
      Desktop.getDesktop().browse(new URI(uri));
    } catch (URISyntaxException | NoSuchAlgorithmException | IOException e) {
      LOGGER.error("Error creating URI", e);
      TelemetryService.getTelemetryServiceInstance()
          .postLogData(e,ErrorCodes.UC_VAL_005.getErrorCode());
      L10nOptionPaneBuilder.getInstance().showErrorUC("Error occurred while trying to do supervisor auth. Please contact support team",
          (JComponent) event.getEvent().getSource(), ErrorCodes.UC_VAL_005.getErrorCode(), enrollmentService.getTransactionId());
    }
  }

  /**
   * With no display injected, this only logs. Any exception from dispose is logged and swallowed,
   * so both paths in onSuccess go on after closing.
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
  public String createUri(String codeVerifier)
      throws URISyntaxException, NoSuchAlgorithmException {
    // A new UUID is made for each URL and logged here, so this client's log can be matched to the
    // same id sent to the gateway.
    String telemetrySessionId = UUID.randomUUID().toString();

    LOGGER.info("Telemetry Session ID for Operator Login page: {}", telemetrySessionId);

    URIBuilder uriBuilder = new URIBuilder(
        enrollmentService.getOAuthGwTransactionService().getHttpConnection().getDomain());
    uriBuilder.setPath("/uc-access/oauth/authorize");
    uriBuilder.setParameter("client_id",
        enrollmentService.getOAuthGwTransactionService().getGatewayPreference().getOAuthClientId());
    uriBuilder.setParameter("grant_type",
        enrollmentService.getOAuthGwTransactionService().getGatewayPreference().getOAuthGrantType());
    uriBuilder.setParameter("response_type", "code");
    uriBuilder.setParameter("scope", "READ");
    // Only the S256 hash of the verifier leaves the client. code_challenge_method must stay S256
    // to match how the challenge was made.
    uriBuilder.setParameter("code_challenge", TokenUtils.getCodeChallenge(codeVerifier));
    uriBuilder.setParameter("telemetry_session_id", telemetrySessionId);
    uriBuilder.setParameter("code_challenge_method", "S256");
    uriBuilder.setParameter("role", ROLE);
    LOGGER.info(uriBuilder.toString());
    return uriBuilder.toString();
  }

  /**
   * Called by the local server with the received code. The token exchange and UI follow-up run on
   * a pool thread instead of the caller's thread.
   */
  private void onSuccess(String authCode) {
    ThreadPool.commonPool().submit(() -> {
      try {
        LOGGER.info("Successfully removed supervisor WL auth and callback context from local server");
        supervisorAuthCodeHandler.acceptAuthCode(authCode, codeVerifier,
            enrollmentService.getTransactionId());

        enrollmentService.getEnuState().getGrpcTransactionService().setTokenManager(supervisorToken);
        closePopup();
        // The listener is looked up by name and invoked with a null event, so the listener
        // registered under that name must accept null.
        evtCtx.getEventListener("HID_ACK_SLIP_PANEL_DISPLAY", ActionListener.class)
            .actionPerformed(null);
      } catch (OnlineGatewayException e) {
        LOGGER.error(e.getMessage(), e);
        closePopup();
        L10nOptionPaneBuilder.getInstance().showErrorUC(e.getDisplayMessage(), null, e.getErrorCode(), enrollmentService.getTransactionId());
        TelemetryService.getTelemetryServiceInstance().postLogData(e, e.getErrorCode());
        return;
      } finally {
        // The callback context is removed on success and on failure alike, which is why each start
        // registers a new one.
        localAuthServer.removeOpCallbackContext();
      }
    });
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
