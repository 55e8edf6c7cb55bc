/*
 * Runs a supervisor or operator sign-in through the system browser, using a proof key:
 * startSupervisorAuth makes a random verifier, builds the authorization URL from its challenge,
 * shows a waiting popup, opens the browser, then starts a loopback HTTP listener. The listener
 * takes the returned code from the first request, answers it, and stops itself. onSuccess then, on
 * a pool thread, hands the code and the stored verifier to the listener, installs the supervisor
 * token manager for gRPC, closes the popup and fires the acknowledgement-slip panel event. The
 * display and event context must be injected before a login starts.
 */
package in.gov.valberio.ec.ui.oponlinelogin;

import com.google.common.base.Strings;
import com.sun.net.httpserver.HttpServer;

import in.gov.valberio.ec.grpc.GrpcService;
import in.gov.valberio.ec.oauthapi.exception.ErrorCodes;
import in.gov.valberio.ec.oauthapi.token.AuthCodeListener;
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
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import javax.swing.JComponent;

import org.apache.http.client.utils.URIBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SupervisorAuthControl implements IEventContextAware, IOnScreenDisplayAware {

    private static final Logger LOGGER = LoggerFactory.getLogger(SupervisorAuthControl.class);

    private final TokenManager supervisorToken;
    private final EnrollmentService enrollmentService;
    /**
     * Holds the verifier between building the URL and the callback; each new login overwrites it,
     * so a late callback pairs with the newest verifier.
     */
    private String codeVerifier;
    /**
     * Kept so a repeated login can stop the previous listener before binding port 9009 again.
     */
    private HttpServer server;
    private final AuthCodeListener authCodeListener;
    private IOnScreenDisplay osd;
    private IEventContext evtCtx;
    private String scaffoldId;

    public SupervisorAuthControl(TokenManager supervisorToken, EnrollmentService enrollmentService, AuthCodeListener authCodeListener) {
        this.supervisorToken = supervisorToken;
        this.enrollmentService = enrollmentService;
        this.authCodeListener = authCodeListener;
    }

    @EventHandler(name = IOperatorOnlineLoginConstants.SUPERVISOR_AUTH, method = "actionPerformed")
    public void startSupervisorAuth(ILiteEvent event) {
        // The verifier stays in this class; only its derived challenge goes into the URL.
        String codeVerifier = TokenUtils.randomString();
        this.codeVerifier = codeVerifier;
        String uri;

        try {
            uri = createUri(codeVerifier);
            enrollmentService.setSupervisorAuthUrl(uri);
            this.scaffoldId = this.osd.compose("supervisorAuthPopupWin", "supervisorAuthPopup");
            this.osd.display(this.scaffoldId, ScaffoldPlacement.CENTERED);

            Desktop.getDesktop().browse(new URI(uri));
        } catch (URISyntaxException | NoSuchAlgorithmException e) {
            LOGGER.error("Error creating URI", e);
            L10nOptionPaneBuilder.getInstance().showSimpleErrorUC("Error occurred while trying to do supervisor auth. Please contact support team", (JComponent) event.getEvent().getSource());
            return;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        try {
            // The server is created after the browser has been opened.
            initialiseServer();
            simpleServer();
        } catch (IOException e) {
            TelemetryService.getTelemetryServiceInstance().postLogData(e, ErrorCodes.UC_GEN_119.getErrorCode());
            throw new RuntimeException(e);
        }
    }

    public void closePopup() {
        try {
            if (this.osd != null) {
                // Failures while disposing are logged and swallowed, so the success path still
                // reaches the panel event.
                this.osd.dispose(this.scaffoldId);
            } else {
                LOGGER.info("OSD is not initialized.");
            }
        } catch (Exception e) {
            LOGGER.error("Error closing window: " + e.getMessage());
        }
    }



    private String createUri(String codeVerifier) throws URISyntaxException, NoSuchAlgorithmException {
        // A fresh session id is made on each call and logged so this login can be matched in
        // telemetry.
        String telemetrySessionId = UUID.randomUUID().toString();
        LOGGER.info("Telemetry Session ID for Operator Login page: {}", telemetrySessionId);
        URIBuilder uriBuilder = new URIBuilder(enrollmentService.getOauthGwApiService().getGatewayPreference().getOAuthGWServicesUrl());
        // setPath replaces any path already on the configured gateway URL.
        uriBuilder.setPath("/uc-access" + IOperatorOnlineLoginConstants.OAUTH_ENDPOINT);
        uriBuilder.setParameter(IOperatorOnlineLoginConstants.CLIENT_ID_LABEL, enrollmentService.getOauthGwApiService().getGatewayPreference().getOAuthClientId());
        uriBuilder.setParameter(IOperatorOnlineLoginConstants.GRANT_TYPE_LABEL, enrollmentService.getOauthGwApiService().getGatewayPreference().getOAuthGrantType());
        uriBuilder.setParameter(IOperatorOnlineLoginConstants.RESPONSE_TYPE_LABEL, "code");
        uriBuilder.setParameter(IOperatorOnlineLoginConstants.SCOPE_LABEL, "READ");
        uriBuilder.setParameter(IOperatorOnlineLoginConstants.CODE_CHALLENGE_LABEL, TokenUtils.getCodeChallenge(codeVerifier));
        uriBuilder.setParameter(IOperatorOnlineLoginConstants.TELEMETRY_SESSION_ID, telemetrySessionId);
        uriBuilder.setParameter(IOperatorOnlineLoginConstants.CODE_CHALLENGE_METHOD_LABEL, IOperatorOnlineLoginConstants.CODE_CHALLENGE_METHOD_S256);
        uriBuilder.setParameter(IOperatorOnlineLoginConstants.ROLE_LABEL, getRole());
        LOGGER.info(uriBuilder.toString());
        return uriBuilder.toString();
    }

    private void initialiseServer() {
        try {
            // Stopping first frees port 9009 on a repeat login; a zero delay closes open exchanges
            // at once.
            if (server != null) {
                server.stop(0);
            }
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 9009), 0);
        } catch (IOException e) {
            LOGGER.error(ErrorCodes.UC_GEN_119.getReason(), e);
            TelemetryService.getTelemetryServiceInstance().postLogData(e, ErrorCodes.UC_GEN_119.getErrorCode());
        }
    }



    public void simpleServer() throws IOException {
        server.createContext("/", httpExchange -> {
            // The query is turned into the code by removing the literal prefix, so "code=abc123"
            // yields "abc123".
            String code = httpExchange.getRequestURI().getQuery().replace("code=","");
            onSuccess(code);
            String response = "Successful login";
            // The length is the character count of an ASCII message, which equals its byte count.
            httpExchange.sendResponseHeaders(200, response.length());
            OutputStream os = httpExchange.getResponseBody();
            os.write(response.getBytes());
            LOGGER.info("Client stops listening");
            os.close();
            httpExchange.close();
            // Stopping here makes the listener serve a single redirect per login.
            server.stop(0);
        });

        server.setExecutor(null); // creates a default executor
        server.start();
    }

    private void onSuccess(String authCode) {
        // The work runs on the shared pool rather than the HTTP handler thread.
        ThreadPool.commonPool().submit(()-> {
            // Uses the verifier field as it stands when this task runs; the third argument is
            // passed as null.
            authCodeListener.acceptOp(authCode, codeVerifier, null);
            GrpcService.getInst().setTokenManager(supervisorToken);
            closePopup();
            // Needs populateEventContext to have run; the listener is invoked with a null event.
            evtCtx.getEventListener("HID_ACK_SLIP_PANEL_DISPLAY", ActionListener.class).actionPerformed(null);
        });
    }


    private String getRole() {
        // The checks run in order: a non-empty grievance id wins, so biometric exceptions are only
        // checked when there is none.
        if (!Strings.isNullOrEmpty(enrollmentService.getGrievanceId())) {
            return "supervisor";
        } else if (enrollmentService.getBiometricsException().getExceptionDetail().isBiometricExceptionApplied()) {
            return "supervisor-biox";
        } else {
            return "operator";
        }
    }


    @Override
    public void populateOnScreenDisplay(IOnScreenDisplay osd) {
        // Must be set before startSupervisorAuth, which composes and displays the popup through
        // it.
        this.osd = osd;

    }

    @Override
    public void populateEventContext(IEventContext ctx) {
        this.evtCtx = ctx;
    }
}
