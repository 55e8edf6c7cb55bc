/*
 * Runs the operator's online login inside an embedded JavaFX WebView and bridges the page back to
 * Java. The constructor wires helper Swing buttons to view event listeners and schedules
 * renderOperatorLoginPage on the FX thread. That method builds a PKCE authorize URL, loads it and
 * routes every JavaScript alert through parseAlertAndCall to callFrontendUtil. The page reports
 * its load, bio-auth requests, success or closing through those alerts. onSuccess exchanges the
 * auth code with the stored codeVerifier on a pool thread, starts the session and opens the
 * transaction page. closePopup acts only once: it blanks the WebView and fires the view's close
 * listeners.
 */
package in.gov.valberio.ec.ui.oponlinelogin;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Strings;
import com.sun.javafx.webkit.WebConsoleListener;

import in.gov.valberio.ec.escapi.StationInfoStoreException;
import in.gov.valberio.ec.oauthapi.OnlineGatewayException;
import in.gov.valberio.ec.oauthapi.token.AuthCodeListener;
import in.gov.valberio.ec.oauthapi.token.TokenUtils;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.ui.oponlinelogin.gps.GeoData;
import in.gov.valberio.ec.service.pac.PacDetail;
import in.gov.valberio.ec.service.session.OperatorDetails;
import in.gov.valberio.ec.telemetry.TelemetryService;
import in.gov.valberio.ec.ui.ControllerBase;
import in.gov.valberio.ec.ui.biologin.BioAuthType;
import in.gov.valberio.ec.ui.biologin.UserType;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.oponlinelogin.gps.GpsControl;
import in.gov.valberio.ec.ui.oponlinelogin.gps.WebViewWrapper;
import in.gov.valberio.ec.ui.pac.PacResponse;
import in.gov.valberio.ec.ui.utils.ThreadPool;
import in.gov.valberio.ec.ui.utils.Utils;
import in.gov.valberio.litef.devapi.IVisualExecutionContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.URISyntaxException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import javafx.application.Platform;
import javafx.scene.input.KeyCode;
import javafx.scene.web.WebView;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.apache.http.client.utils.URIBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Controller Class of Online Login
 * <ul>
 *     <li>Load the online login page inside the JavaFX engine</li>
 *     <li>Junction between the JavaScript and Java code</li>
 *     <li>Process OTP validation</li>
 * </ul>
 */
@SuppressWarnings("unchecked")
public class OperatorLoginController extends ControllerBase implements IOperatorOnlineLoginConstants {

    private static final Logger LOGGER = LoggerFactory.getLogger(OperatorLoginController.class);
    private final OperatorLoginViewPeer viewElements;
    private final EnrollmentService enrollmentService;
    private final AuthCodeListener authCodeListener;
    private final ActionListener operatorBioListener;
    private final ActionListener transactionPageListner;
    private JButton initBioCaptureButton;
    private JButton transactionPageButton;
    private GpsControl gpsControl;
    /**
     * PKCE verifier whose S256 challenge goes into the authorize URL; onSuccess sends it with the
     * auth code, so it must match the challenge the loaded page was built with.
     */
    private String codeVerifier;
    /**
     * Written by pageLoaded on the FX thread and read by the one-minute timer thread, hence
     * volatile; it stays false until the page reports "true".
     */
    private volatile boolean isLoadSuccess;
    /**
     * Set once by closePopup under the instance lock; after that, every further close request
     * returns at once.
     */
    private volatile boolean isClosePopup;

    /**
     * Execution context used to show and cancel the progress bar while the page loads and while
     * login completes.
     */
    IVisualExecutionContext veCtxt;

    /**
     * Constructor for the class
     * @param view view associated with this operator online login
     */
    @SuppressWarnings("unchecked")
    public OperatorLoginController(OperatorLoginViewPeer view, AuthCodeListener authCodeListener) {
        super(view.getView());
        this.viewElements = view;
        this.enrollmentService = view.enrollmentService;
        this.authCodeListener = authCodeListener;
        // Clicking initBioCaptureButton fires the view's showBioLoginPopup listener, and clicking
        // transactionPageButton fires test_trnx; the buttons exist so doClick can dispatch these
        // listeners.
        this.operatorBioListener = view.evtCtxt.getEventListener("showBioLoginPopup", ActionListener.class);
        this.transactionPageListner = view.evtCtxt.getEventListener("test_trnx", ActionListener.class);
        this.initBioCaptureButton = new JButton("test");
        this.initBioCaptureButton.addActionListener(operatorBioListener);
        // A bio-login failure reported by the enrollment service closes this popup through the
        // same once-only path as every other close.
        this.enrollmentService.addOnBioLoginFailureListener(this::closePopup);
        transactionPageButton = new JButton();
        transactionPageButton.addActionListener(transactionPageListner);
        veCtxt = view.getView().getVisualExecutionContext();
        this.gpsControl = new GpsControl();
        gpsControl.start();

        // Keeps the JavaFX runtime alive when its last window closes, so the shared WebView can
        // serve later logins; the page must be built on the FX thread, hence runLater.
        Platform.setImplicitExit(false);
        Platform.runLater(() -> {
            LOGGER.trace("Inside platform run later call");
            renderOperatorLoginPage();
        });
    }

    /**
     * Method to render the Default HTML Login Page
     */
    public void renderOperatorLoginPage() {
        LOGGER.info("Initiating Operator Login screen");
        WebView webView = WebViewWrapper.getWebViewWrapper().getWebView();
        // Forwards the page's JavaScript console output to the debug log with its line number and
        // source.
        WebConsoleListener consoleListener = (webView1, message, lineNumber, sourceId) -> {
            LOGGER.debug("Console: [" + message + ":" + lineNumber + "] " + sourceId);
        };
        WebConsoleListener.setDefaultListener(consoleListener);
        // A fresh verifier per render means each load of the page carries a new code_challenge.
        String codeVerifier = TokenUtils.randomString();
        setCodeVerifier(codeVerifier);
        String uri;

        // If the URL can't be built, the user sees an error and nothing is loaded, timed or shown
        // as progress.
        try {
            uri = createUri(codeVerifier);
        } catch (URISyntaxException | NoSuchAlgorithmException e) {
            LOGGER.error("Error creating URI", e);
            showSimpleError(viewElements.getContentPane(), "Error occurred while trying to log in: Please contact support team");
            return;
        }

        // Start a timer to check for page load failure case and call close popup
        Timer timer = new Timer(true);
        // Daemon timer that fires once after 60 * 1000 = 60000 ms, and cancelling it inside run
        // ends its thread. If pageLoaded has not reported success by then, the popup is closed on
        // the Swing thread with "Page Load Failure".
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                if (!isLoadSuccess) {
                    LOGGER.info("Closing Operator Screen Now after waiting for 1 minute");
                    SwingUtilities.invokeLater(() -> {
                        try {
                            closePopup("Page Load Failure");
                        } catch (Exception e) {
                            LOGGER.info("Exception while calling closing popup");
                        }
                    });
                }
            }
        }, 60 * 1000);

        Utils.showProgressBar(veCtxt, "Loading Operator Login Page");

        LOGGER.debug("Webview Location : {}", webView.getEngine().getLocation());

        // Installs a new JVM-wide default cookie handler with an empty store before loading, so
        // cookies from an earlier login are not sent with this one.
        CookieManager manager = new CookieManager();
        CookieHandler.setDefault(manager);
        manager.getCookieStore().removeAll();

        // The page talks to Java only through alert(), so each alert payload must be JSON that
        // parseAlertAndCall accepts.
        webView.getEngine().setOnAlert(event -> parseAlertAndCall(event.getData()));
        webView.getEngine().load(uri);
        viewElements.getJfxPanel().setScene(WebViewWrapper.getWebViewWrapper().getScene());

        // Escape or Alt+F4 only loads the bundled blank page to unload the login page; this
        // handler does not call closePopup.
        viewElements.getJfxPanel().getScene().setOnKeyPressed(keyEvent -> {
            if (keyEvent.getCode() == KeyCode.ESCAPE || (keyEvent.getCode() == KeyCode.F4 && keyEvent.isAltDown())) {
                LOGGER.debug("Closing Operator Login Javafx Engine through ESC press");

                if (WebViewWrapper.getWebViewWrapper().getWebView() != null) {
                    String path = getClass().getResource("/res/ecmp/html/blank.html").toExternalForm();
                    LOGGER.debug("Loaded blank page");
                    WebViewWrapper.getWebViewWrapper().getWebView().getEngine().load(path);
                }
            }
        });
    }

    /**
     * Swaps the WebView to the bundled blank page on the FX thread, unloading the login page.
     * runLater is needed because callers run on Swing, timer or pool threads.
     */
    private void closeJavaFxEngine() {
        LOGGER.debug("Closing Operator Login Javafx Engine through Close popup");
        Platform.runLater(() -> {
            if (WebViewWrapper.getWebViewWrapper().getWebView() != null) {
                String path = getClass().getResource("/res/ecmp/html/blank.html").toExternalForm();
                LOGGER.debug("Loaded blank page");
                WebViewWrapper.getWebViewWrapper().getWebView().getEngine().load(path);
            }
        });
    }

    /**
     * Reads Gateway preferences for URLs, etc. to create the authorize URL and login flow.
     *
     * @return Authorize URL
     * @throws URISyntaxException       if error creating URI
     * @throws NoSuchAlgorithmException if necessary algo is not found
     */
    private String createUri(String codeVerifier) throws URISyntaxException, NoSuchAlgorithmException {
        String telemetrySessionId = UUID.randomUUID().toString();
        LOGGER.info("Telemetry Session ID for Operator Login page: {}", telemetrySessionId);

        // The authorize URL is the gateway base with path /access/oauth/authorize. Its query
        // carries the client ID, the grant type, a code response, READ scope, the S256 challenge
        // of codeVerifier, the random telemetry session ID and role operator. setParameter
        // replaces any same-named parameter already in the base URL.
        URIBuilder uriBuilder = new URIBuilder(enrollmentService.getOauthGwApiService().getGatewayPreference().getOAuthGWServicesUrl());
        uriBuilder.setPath("/access/oauth/authorize");
        uriBuilder.setParameter("client_id", enrollmentService.getOauthGwApiService().getGatewayPreference().getOAuthClientId());
        uriBuilder.setParameter("grant_type", enrollmentService.getOauthGwApiService().getGatewayPreference().getOAuthGrantType());
        uriBuilder.setParameter("response_type", "code");
        uriBuilder.setParameter("scope", "READ");
        uriBuilder.setParameter("code_challenge", TokenUtils.getCodeChallenge(codeVerifier));
        uriBuilder.setParameter("telemetry_session_id", telemetrySessionId);
        uriBuilder.setParameter("code_challenge_method", "S256");
        uriBuilder.setParameter("role", "operator");

        LOGGER.info(uriBuilder.toString());
        return uriBuilder.toString();
    }

    /**
     * Method to parse event alert
     *
     * @param jsonString - event string
     */
    private void parseAlertAndCall(String jsonString) {
        OAuthAlert oAuthAlert;
        try {
            // Jackson maps the alert text onto OAuthAlert. Malformed text raises IOException,
            // which is rethrown unchecked, so nothing is dispatched.
            oAuthAlert = new ObjectMapper().readValue(jsonString, OAuthAlert.class);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        String funcName = oAuthAlert.getEvent();
        HashMap<String, String> params = oAuthAlert.getParams();
        callFrontendUtil(funcName, params);
    }

    /**
     * Method to call respective functions from FE util
     *
     * @param funcName - Function name to call
     * @param params   - Parameter for the respective function
     */
    private void callFrontendUtil(String funcName, HashMap<String, String> params) {
        // Dispatches by exact event name, and each case reads only the param keys it needs, so a
        // missing key passes null through. Unknown names are logged and ignored.
        switch (funcName) {
            case "setCodeVerifier":
                setCodeVerifier(params.get("codeVerifier"));
                break;
            case "startBioAuth":
                startBioAuth(params.get("token"), params.get("bioAuthType"));
                break;
            case "closePopup":
                closePopup(params.get("errorMessage"));
                break;
            case "reLoginClosePopup":
                reLoginClosePopup();
                break;
            case "onSuccess":
                onSuccess(params.get("authCode"));
                break;
            case "pageLoaded":
                pageLoaded(params.get("isLoadSuccess"));
                break;
            default:
                LOGGER.info("Failed to call FE function");
                break;
        }
    }

    /**
     * Store the Code Verifier
     *
     * @param codeVerifier code verifier generated
     */
    public void setCodeVerifier(String codeVerifier) {
        // Also called by the page through the setCodeVerifier event, which replaces the verifier
        // created in renderOperatorLoginPage.
        this.codeVerifier = codeVerifier;
    }

    /**
     * Start Operator Bio Auth
     *
     * @param token       operator token
     * @param bioAuthType authentication mode
     */
    public void startBioAuth(String token, String bioAuthType) {
        LOGGER.debug("Calling Bio Auth through javafx for operator login " + bioAuthType);
        // Hands the token and mode to the listener first. For every mode except face, matched
        // ignoring case so "FACE" also counts, the bio capture popup is then opened by clicking
        // initBioCaptureButton.
        authCodeListener.acceptBioAuth(token, bioAuthType, UserType.OPERATOR, null);
        if (!bioAuthType.equalsIgnoreCase(BioAuthType.face.name())) {
            initBioCaptureButton.doClick();
        }
    }

    /**
     * Method to close the popup
     *
     * @param errorMessage error message thrown to show in UI
     */
    public void closePopup(String errorMessage) {
        // Check-and-set under the lock lets only the first caller proceed, for example when a
        // success close races the one-minute timeout.
        synchronized (this) {
            if (isClosePopup) return;
            isClosePopup = true;
        }
        // The source is the view's dummy button, whose listeners include the view's closeWin
        // listener. They are called directly on the current thread, after the WebView blanking has
        // been queued.
        ActionEvent jButtonEvent = new ActionEvent(viewElements.dummyActionListenerComp, ActionEvent.ACTION_PERFORMED, "Anything", System.currentTimeMillis(), 0);

        closeJavaFxEngine();

        for (ActionListener listener : viewElements.dummyActionListenerComp.getActionListeners()) {
            listener.actionPerformed(jButtonEvent);
        }
    }

    /**
     * Method to reload the login page for re-login
     */
    public void reLoginClosePopup() {
        LOGGER.info("Operator re-login initiated");
        // Reload keeps the current URL, so the code_challenge stays the one derived in
        // renderOperatorLoginPage. No new timer is started and cookies are not reset.
        WebViewWrapper.getWebViewWrapper().getWebView().getEngine().reload();
    }

    /**
     * Method to get called on successful login and close the popup
     */
    public void onSuccess(final String authCode) {
        LOGGER.info("Operator login otp matched");
        Utils.showProgressBar(veCtxt, "Logging in");
        // The token exchange and session setup run on a pool thread, keeping blocking gateway
        // calls off the FX thread that delivered the alert.
        ThreadPool.commonPool().submit(() -> {
            try {
                // Exchanges authCode together with the stored codeVerifier, and passes
                // operatorLogoutReminder as the callback for a later logout.
                authCodeListener.acceptOp(authCode, codeVerifier, this::operatorLogoutReminder);


                OperatorDetails operatorDetails = new OperatorDetails();
                operatorDetails.setOpUid(authCodeListener.getOperatorUid());
                operatorDetails.setOperatorId(authCodeListener.getOperatorId());
                operatorDetails.setOpName(authCodeListener.getOperatorName());
                LOGGER.info("Operator login successful");

                // getPacInfo submits its own task and returns at once, so the PAC settings may be
                // stored after the session below has started.
                getPacInfo() ;
                // Coordinates come from the station's stored GPS info: latitude and longitude go
                // through GeoData.convertCoords, and altitude through COORD_FORMAT.
                operatorDetails.setLatitude(GeoData.convertCoords(viewElements.oucDataStore.getGpsInfo().getLatitude()));
                operatorDetails.setLongitude(GeoData.convertCoords(viewElements.oucDataStore.getGpsInfo().getLongitude()));
                operatorDetails.setAltitude(GeoData.COORD_FORMAT.format(viewElements.oucDataStore.getGpsInfo().getAltitude()));
                enrollmentService.initiateNewSession(operatorDetails);
                // The transaction page opens only once the session has begun with the GPS data.
                transactionPageButton.doClick();

            } catch (OnlineGatewayException e) {
                LOGGER.error(e.getMessage(), e);
                Utils.cancelProgressBar(veCtxt);
                showError(viewElements.getContentPane(), "Error occurred while trying to log in");
                return;
            } catch (StationInfoStoreException | IOException e) {
                LOGGER.error(e.getMessage(), e);
                showError(viewElements.getContentPane(), "Error occurred while trying to log in");
                return;
            } finally {
                // Runs on success and after each caught failure, since the returns in the catch
                // blocks still reach it. The progress bar is always cancelled and closePopup runs
                // after any error dialog above.
                Utils.cancelProgressBar(veCtxt);
                closePopup("Successfully logged in");
            }
        });
    }

    /**
     * Method for loading page successfully
     *
     * @param isLoadSuccess page load success case
     */
    public void pageLoaded(String isLoadSuccess) {
        // Any value other than "true" (ignoring case) leaves the progress bar showing and records
        // false, so the one-minute timer will close the popup.
        if (isLoadSuccess.equalsIgnoreCase("true")) {
            Utils.cancelProgressBar(veCtxt);
            LOGGER.info("Operator Page Loaded Successfully");
        }
        this.isLoadSuccess = isLoadSuccess.equalsIgnoreCase("true");
    }

    /**
     * Displays the logged out warning to the operator.
     */
    private void operatorLogoutReminder() {

        LOGGER.info("Universal Client : Operator is logged out");

        showWarningUC("Universal Client : Operator is logged out, Please login again to continue Universal Client transaction.", viewElements.getContentPane());
    }

    private void getPacInfo(){
        // Runs as its own pool task and sends the station's registrar, agency and station IDs to
        // ask whether PAC validation is needed. It stores that flag and, when validation is
        // needed, the PAC URL, key and version.
        ThreadPool.commonPool().submit(() ->
        {

            Map<String, String> queryParams = new HashMap<>();
            queryParams.put("registrarId",viewElements.registrationService.getRegistrarId());
            queryParams.put("agencyId", viewElements.registrationService.getAgencyId());
            queryParams.put("stationId", viewElements.registrationService.getStationId());

            PacResponse pacResponse = enrollmentService.getOauthGwApiService().checkPacRequired(queryParams);


            enrollmentService.setPACValidationRequired(pacResponse.isValidatePac());
            if (pacResponse.isValidatePac()) {
                LOGGER.info("PAC permitted to the operator.");
                enrollmentService.setPacDetail(new PacDetail(pacResponse.getPacUrl(),pacResponse.getPacKey(),pacResponse.getPacVersion()));

            } else {

                LOGGER.info("PAC not permitted to the operator.");
                // When PAC is not permitted, a non-empty error code and a non-empty error
                // description are each posted to telemetry as a client exception with the current
                // transaction ID, so both may be posted.
                LOGGER.error(pacResponse.getErrorCode()+":"+ CommonUtilsUC.getErrorMessage(pacResponse));
                if (!Strings.isNullOrEmpty(pacResponse.getErrorCode())) {
                    TelemetryService.getTelemetryServiceInstance().postLogData(OnlineGatewayException.getClientException(pacResponse.getErrorCode(),
                            CommonUtilsUC.getErrorMessage(pacResponse),enrollmentService.getTransactionId(), new Exception()),pacResponse.getErrorCode());
                }

                if (!Strings.isNullOrEmpty(pacResponse.getErrDescription())) {
                    TelemetryService.getTelemetryServiceInstance().postLogData(OnlineGatewayException.getClientException(pacResponse.getErrShortName(),
                            pacResponse.getErrDescription(),enrollmentService.getTransactionId(), new Exception()),pacResponse.getErrShortName());
                }

            }

        });

    }

}
