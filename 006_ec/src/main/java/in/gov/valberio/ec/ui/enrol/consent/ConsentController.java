/*
 * Drives the resident consent step inside an embedded JavaFX WebView. It builds an OAuth authorize
 * URL with a PKCE code challenge, loads it, and then reacts to JSON messages the page sends
 * through JavaScript alert calls. Those messages can set the code verifier, start biometric
 * authentication, report the page load, reload or close the page, or return an authorization code
 * for the consent token manager to exchange. A daemon timer closes the popup if the page has not
 * reported a load within 60 seconds. Closing goes through closePopup, which acts only once, and a
 * granted token fires the "consent success" event.
 */
package in.gov.valberio.ec.ui.enrol.consent;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.javafx.webkit.WebConsoleListener;

import in.gov.valberio.ec.oauthapi.OnlineGatewayException;
import in.gov.valberio.ec.oauthapi.exception.ErrorCodes;
import in.gov.valberio.ec.oauthapi.token.AuthCodeListener;
import in.gov.valberio.ec.oauthapi.token.TokenManager;
import in.gov.valberio.ec.oauthapi.token.TokenUtils;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.telemetry.TelemetryService;
import in.gov.valberio.ec.ui.ControllerBase;
import in.gov.valberio.ec.ui.biologin.BioAuthType;
import in.gov.valberio.ec.ui.biologin.UserType;
import in.gov.valberio.ec.ui.enrol.INavigationConstants;
import in.gov.valberio.ec.ui.oponlinelogin.IOperatorOnlineLoginConstants;
import in.gov.valberio.ec.ui.oponlinelogin.OAuthAlert;
import in.gov.valberio.ec.ui.oponlinelogin.gps.WebViewWrapper;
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
import java.util.Timer;
import java.util.TimerTask;

import javafx.application.Platform;
import javafx.scene.input.KeyCode;
import javafx.scene.web.WebView;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.apache.http.client.utils.URIBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConsentController extends ControllerBase implements IConsentConstants, IOperatorOnlineLoginConstants,
        INavigationConstants {

    private static final Logger LOGGER = LoggerFactory.getLogger(ConsentController.class);

    private final ConsentViewPeer viewElements;
    private final EnrollmentService enrollmentService;
    private final AuthCodeListener authCodeListener;
    private final TokenManager consentTokenManager;
    private final TokenManager opTokenManager;
    private final JButton initBioCaptureButton;
    /**
     * PKCE verifier sent with the auth code in onSuccess; renderResidentConsentPage sets it, and
     * the page's setCodeVerifier message may replace it.
     */
    private String codeVerifier;
    /**
     * Written by the page's pageLoaded message on the JavaFX thread and read by the timer thread,
     * hence volatile; false at 60 seconds makes the timer close the popup.
     */
    private volatile boolean isConsentPageLoaded;
    /**
     * Set by the first closePopup call and never reset here, so each controller closes its popup
     * at most once.
     */
    private volatile boolean isClosePopup;


    IVisualExecutionContext veCtxt;

    /**
     * Wires three things: a hidden button that fires the view's "showResBioLoginPopup" listener
     * when clicked, a bio-login failure hook that closes the popup with UC_CST_002, and a deferred
     * render. The peer's enrollmentService must already be set, since it is used here.
     */
    public ConsentController(ConsentViewPeer viewElements, AuthCodeListener consentAuthCodeListener,
                             TokenManager consentTokenManager, TokenManager opTokenManager) {

        super(viewElements.getView());
        this.viewElements = viewElements;
        enrollmentService = viewElements.enrollmentService;
        this.consentTokenManager = consentTokenManager;
        this.opTokenManager = opTokenManager;
        this.authCodeListener = consentAuthCodeListener;

        initBioCaptureButton = new JButton("test");
        initBioCaptureButton.addActionListener(viewElements.evtCtxt.getEventListener("showResBioLoginPopup", ActionListener.class));

        enrollmentService.addOnBioLoginFailureListener(s -> closePopup(s, ErrorCodes.UC_CST_002.getErrorCode()));
        veCtxt = viewElements.getView().getVisualExecutionContext();
        // Keeps the JavaFX runtime alive after its last window closes, so later renders can still
        // run on the JavaFX thread.
        Platform.setImplicitExit(false);

        // WebView work has to happen on the JavaFX application thread.
        Platform.runLater(() -> {
            LOGGER.trace("Inside platform run later call");
            renderResidentConsentPage();
        });

    }

    /**
     * Either skips consent or loads the consent page, on the JavaFX thread. A fresh code verifier
     * is generated on each call and stored before the URI is built from it.
     */
    public void renderResidentConsentPage() {

        // New enrolments that are neither HOF nor child enrolments need no consent: success fires
        // at once, and no page or timer is set up.
        if (enrollmentService.isNewEnrollmentUC() && !enrollmentService.isHofEnrollment() && !enrollmentService.isChildEnrollment()) {
            onConsentSuccess();
            return;
        }

        final String loginContext = "Consent";
        LOGGER.info("Initiating {} Login screen", loginContext);

        WebView webView = WebViewWrapper.getWebViewWrapper().getWebView();

        // Routes the page's JavaScript console output to the debug log.
        WebConsoleListener wc = (web, message, lineNumber, sourceId) -> LOGGER.debug("Console: [" + message + ":" + lineNumber +
                "] " + sourceId);

        WebConsoleListener.setDefaultListener(wc);

        String codeVerifier = TokenUtils.randomString();
        setCodeVerifier(codeVerifier);

        String uri;
        try {
            // On failure the error is logged, posted to telemetry with UC_CST_003 and shown to the
            // user; nothing is loaded and no timer starts.
            uri = createUri(codeVerifier, enrollmentService.getSid());
        } catch (URISyntaxException | NoSuchAlgorithmException e) {
            LOGGER.error("Error creating URI", e);
            TelemetryService.getTelemetryServiceInstance().postLogData(e, ErrorCodes.UC_CST_003.getErrorCode());
            showSimpleError(viewElements.getContentPane(), "Error occurred while trying to log in: Please contact support team");
            return;
        }

        // Daemon timer, so it never keeps the JVM alive; it fires once and cancels itself. Closing
        // is handed to the Swing thread because closePopup runs Swing listeners.
        Timer timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                if (!isConsentPageLoaded) {
                    LOGGER.info("Closing Consent Screen Now after waiting for 1 minute");
                    SwingUtilities.invokeLater(() -> {
                        try {
                            closePopup("Page Load Failure", ErrorCodes.UC_CST_001.getErrorCode());
                        } catch (Exception e) {
                            LOGGER.info("Exception while calling closing popup");
                        }
                    });
                }
            }
        }, 60 * 1000L); //60 seconds
        Utils.showProgressBar(veCtxt, "Loading " + loginContext + " Login Page");
        LOGGER.debug("Webview Location : {}", webView.getEngine().getLocation());
        // Installs a fresh, emptied default cookie store before loading, so the page starts
        // without cookies from an earlier session.
        CookieManager manager = new CookieManager();
        CookieHandler.setDefault(manager);
        manager.getCookieStore().removeAll();
        // The page talks back only through alert(); the text of each alert is parsed as JSON and
        // dispatched by event name.
        webView.getEngine().setOnAlert(event -> parseAlertAndCall(event.getData()));
        webView.getEngine().load(uri);

        viewElements.getJfxPanel().setScene(WebViewWrapper.getWebViewWrapper().getScene());

        // Escape, or Alt with F4 (&& binds tighter than ||), replaces the page with a blank one
        // instead of closing the popup; the timer and the flags are left as they are.
        viewElements.getJfxPanel().getScene().setOnKeyPressed(e -> {
            if (e.getCode() == KeyCode.ESCAPE || e.getCode() == KeyCode.F4 && e.isAltDown()) {
                LOGGER.debug("Closing {} Login Javafx Engine through ESC press", loginContext);
                if (WebViewWrapper.getWebViewWrapper().getWebView() != null) {
                    String path = getClass().getResource("/res/ecmp/html/blank.html").toExternalForm();
                    LOGGER.debug("Loaded " + loginContext.toLowerCase() + " blank page");
                    WebViewWrapper.getWebViewWrapper().getWebView().getEngine().load(path);
                }
            }
        });
    }

    /**
     * Cancels the progress bar at once, then loads the blank page on the JavaFX thread, because
     * closePopup can be called from the Swing side.
     */
    private void closeJavaFxEngine() {
        LOGGER.debug("Closing Consent Javafx Engine through Close popup");
        Utils.cancelProgressBar(veCtxt);
        Platform.runLater(() -> {
            if (WebViewWrapper.getWebViewWrapper().getWebView() != null) {
                String path = getClass().getResource("/res/ecmp/html/blank.html").toExternalForm();
                LOGGER.debug("Loaded " + "consent" + " blank page");
                WebViewWrapper.getWebViewWrapper().getWebView().getEngine().load(path);
            }
        });
    }

    /**
     * The set path replaces any path in the configured gateway URL. The challenge is derived from
     * the verifier, and the operator's access token goes in as the authorization parameter. A HOF
     * new enrolment adds is_hof=true; a HOF update adds is_hof=true and the resident UID as
     * metadata; other cases add neither.
     */
    private String createUri(String codeVerifier, String sid) throws URISyntaxException, NoSuchAlgorithmException {
        URIBuilder uriBuilder = new URIBuilder(enrollmentService.getOauthGwApiService().getGatewayPreference().getOAuthGWServicesUrl());
        uriBuilder.setPath("/consent/oauth/authorize");
        uriBuilder.setParameter("client_id", enrollmentService.getOauthGwApiService().getGatewayPreference().getConsentOAuthClientId());
        uriBuilder.setParameter("grant_type", enrollmentService.getOauthGwApiService().getGatewayPreference().getOAuthGrantType());
        uriBuilder.setParameter("response_type", "code");
        uriBuilder.setParameter("scope", "READ");
        uriBuilder.setParameter("code_challenge_method", "S256");
        uriBuilder.setParameter("SID", sid);
        uriBuilder.setParameter("code_challenge", TokenUtils.getCodeChallenge(codeVerifier));
        uriBuilder.setParameter("authorization", opTokenManager.getAccessToken());
        if (enrollmentService.isHofEnrollment() && enrollmentService.isNewEnrollmentUC()) {
            uriBuilder.setParameter("is_hof", "true");
        } else if (enrollmentService.isHofEnrollment() && enrollmentService.isUpdateUC()) {
            uriBuilder.setParameter("is_hof", "true");
            uriBuilder.setParameter("metadata", enrollmentService.getResidentUid());
        }

        // The full URI carries the operator access token, so only the path is logged
        LOGGER.debug("Consent authorize URI built for {}", uriBuilder.getPath());
        return uriBuilder.toString();
    }

    /**
     * Expects JSON that maps onto OAuthAlert, with an event name and a string map of params;
     * malformed JSON is rethrown unchecked and nothing is dispatched.
     */
    private void parseAlertAndCall(String jsonString) {
        //create object mapper instance
        OAuthAlert oAuthAlert;
        try {
            oAuthAlert = new ObjectMapper().readValue(jsonString, OAuthAlert.class);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        String funcName = oAuthAlert.getEvent();
        HashMap<String, String> params = oAuthAlert.getParams();

        callFrontendUtil(funcName, params);
    }


    /**
     * Maps each event name to one handler and pulls the needed keys from params; a missing key
     * arrives as null. A closePopup sent by the page passes no error code, so no error dialog is
     * shown. Unknown names are only logged.
     */
    private void callFrontendUtil(String funcName, HashMap<String, String> params) {
        switch (funcName) {
            case "setCodeVerifier" -> setCodeVerifier(params.get("codeVerifier"));
            case "startBioAuth" -> startBioAuth(params.get("token"), params.get("bioAuthType"));
            case "closePopup" -> closePopup(params.get("errorMessage"), null);
            case "reLoginClosePopup" -> reLoginClosePopup();
            case "onSuccess" -> onSuccess(params.get("authCode"));
            case "pageLoaded" -> pageLoaded(params.get("isLoadSuccess"));
            default -> {
                LOGGER.info("Failed to call FE function");
            }
        }
    }

    /**
     * Only reloads the current page so the user can log in again; the popup stays open.
     */
    public void reLoginClosePopup() {
        LOGGER.info("Consent re-login initiated");
        WebViewWrapper.getWebViewWrapper().getWebView().getEngine().reload();
    }

    /**
     * Fires the event that moves the flow past consent.
     */
    private void onConsentSuccess() {
        Utils.cancelProgressBar(veCtxt);
        viewElements.eventContext.fireGenericEvent("consent success");
    }

    // Call is from front end as a part of alert call
    public void setCodeVerifier(String codeVerifier) {
        this.codeVerifier = codeVerifier;
    }

    public String getSid() {
        return enrollmentService.getSid();
    }

    // Call is from front end as a part of alert call
    public void startBioAuth(String token, String bioAuthType) {
        LOGGER.debug("Calling Resident Bio Auth through javafx " + bioAuthType);

        if (enrollmentService.isHofEnrollment()) {
            // The user type is HOF for HOF enrolments and RESIDENT otherwise; the gateway
            // transaction id is passed along in both cases.
            authCodeListener.acceptBioAuth(token, bioAuthType, UserType.HOF,enrollmentService.getOauthGwApiService().getTransactionId());
        } else {
            authCodeListener.acceptBioAuth(token, bioAuthType, UserType.RESIDENT,enrollmentService.getOauthGwApiService().getTransactionId());
        }
        // Face auth opens no capture popup; every other type clicks the hidden button, which fires
        // the "showResBioLoginPopup" listener.
        if (!bioAuthType.equalsIgnoreCase(BioAuthType.face.name()))
            initBioCaptureButton.doClick();

    }

    // Call is from front end as a part of alert call
    public void closePopup(final String errorMessage, String errorCode) {
        // Check-and-set under the lock, so when the timer, the bio-failure hook and page messages
        // race, only the first caller goes on.
        synchronized (this) {
            if (isClosePopup) return;
            isClosePopup = true;
        }

        String message = errorMessage;
        if (message == null) message = "";

        // The event goes to the dummy button's listeners, which include closeWin.
        ActionEvent jButtonEvent = new ActionEvent(viewElements.dummyActionListenerComp, ActionEvent.ACTION_PERFORMED, "Anything",
                System.currentTimeMillis(), 0);

        closeJavaFxEngine();
        // Only callers that pass an error code show the error dialog; the page's own close and
        // onSuccess pass null.
        if (errorCode != null) {
            showErrorUC(viewElements.getContentPane(), "Consent Page Error: " + message, errorCode, enrollmentService.getOauthGwApiService().getTransactionId());
        }

        // Runs the listeners on the calling thread, after the blank-page load has been queued and
        // any error dialog shown.
        for (ActionListener listener : viewElements.dummyActionListenerComp.getActionListeners()) {
            listener.actionPerformed(jButtonEvent);
        }
    }

    // Call is from front end as a part of alert call
    public void onSuccess(String authCode) {

        Utils.showProgressBar(veCtxt, "Processing consent request");
        try {
            // Exchanges the code, together with the stored verifier, through the consent token
            // manager.
            consentTokenManager.accept(authCode, codeVerifier);
            LOGGER.info("Consent login successful");
        } catch (OnlineGatewayException e) {
            LOGGER.error(e.getMessage(), e);
            Utils.cancelProgressBar(veCtxt);
            showError(viewElements.getContentPane(), e.getMessage());
            TelemetryService.getTelemetryServiceInstance().postLogData(e, e.getErrorCode());
            return;
        } finally {
            Utils.cancelProgressBar(veCtxt);
            closePopup(null, null);
            // Success fires only when the manager holds an access token; otherwise the popup just
            // closes.
            if (consentTokenManager.getAccessToken() != null) {
                onConsentSuccess();
            }
        }
    }

    // Call is from front end as a part of alert call
    public void pageLoaded(String isLoadSuccess) {

        // Only a case-insensitive "true" counts as loaded. Any other value clears the flag, so the
        // 60-second timer closes the popup unless a later "true" arrives first.
        if (isLoadSuccess.equalsIgnoreCase("true")) {
            Utils.cancelProgressBar(veCtxt);
            LOGGER.info("Consent Page Loaded Successfully");
        }
        isConsentPageLoaded = isLoadSuccess.equalsIgnoreCase("true");
    }
}
