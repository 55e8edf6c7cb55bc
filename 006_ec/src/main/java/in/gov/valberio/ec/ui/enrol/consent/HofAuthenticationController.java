/*
 * Runs the head-of-family consent login for an enrolment. When the HOFAuth action fires, it
 * registers two callbacks on a local auth server, builds an OAuth authorize URL with an S256 code
 * challenge and opens it in the system browser. The local server later calls back with either an
 * auth code, which is exchanged using the stored verifier, or a token and modality for biometric
 * authentication. populateEventContext must run before any callback, because the callbacks fire
 * events and click a button that it creates.
 */
package in.gov.valberio.ec.ui.enrol.consent;

import com.fasterxml.jackson.core.JsonProcessingException;

import in.gov.valberio.ec.oauthapi.OnlineGatewayException;
import in.gov.valberio.ec.oauthapi.exception.ErrorCodes;
import in.gov.valberio.ec.oauthapi.token.TokenManager;
import in.gov.valberio.ec.oauthapi.token.TokenUtils;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.telemetry.TelemetryService;
import in.gov.valberio.ec.ui.biologin.BioAuthType;
import in.gov.valberio.ec.ui.biologin.UserType;
import in.gov.valberio.ec.ui.oponlinelogin.HofAuthCodeHandler;
import in.gov.valberio.ec.ui.oponlinelogin.IAuthenticationController;
import in.gov.valberio.ec.ui.oponlinelogin.LocalAuthServer;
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

import javax.swing.JButton;
import javax.swing.JComponent;

import org.apache.http.client.utils.URIBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HofAuthenticationController implements IAuthenticationController, IEventContextAware
{
	private static final Logger LOGGER = LoggerFactory.getLogger(HofAuthenticationController.class);
	private final HofAuthCodeHandler hofAuthCodeHandler;
	private final EnrollmentService enrollmentService;
	/**
	 * Verifier shared between createUri and onSuccess. Only its hashed challenge goes into the
	 * URL, and the raw value is sent when the auth code is exchanged, so it must not change
	 * between the two.
	 */
	private String codeVerifier;
	IVisualExecutionContext veCtxt;
	private final LocalAuthServer localAuthServer;
	/**
	 * Never shown on screen. Clicking it from code is how a server callback raises the
	 * showHofBioLoginPopup event.
	 */
	private JButton initBioCaptureButton;
	private final TokenManager hofConsentTokenManager;
	private final TokenManager opTokenManager;
	private IEventContext evtCtxt;

	public HofAuthenticationController(LocalAuthServer localAuthServer, EnrollmentService enrollmentService,
			TokenManager opTokenManager, HofAuthCodeHandler hofAuthCodeHandler, TokenManager hofConsentTokenManager)
	{
		this.localAuthServer = localAuthServer;
		this.enrollmentService = enrollmentService;
		this.opTokenManager = opTokenManager;
		this.hofAuthCodeHandler = hofAuthCodeHandler;
		this.hofConsentTokenManager = hofConsentTokenManager;
		// Started in the constructor so the server is listening before any browser redirect. The
		// consent contexts are attached later, once per attempt.
		this.localAuthServer.startLocalServer();
	}

	/**
	 * Also stores the verifier, so a later onSuccess exchanges the code with the verifier that
	 * matches the challenge in the URL returned here.
	 */
	public String createUri(String codeVerifier) throws URISyntaxException, NoSuchAlgorithmException, JsonProcessingException
	{
		URIBuilder uriBuilder = new URIBuilder(enrollmentService.getOAuthGwTransactionService().getHttpConnection().getDomain());

		uriBuilder.setPath("/consent-uc/oauth/authorize");
		uriBuilder.setParameter("client_id", enrollmentService.getOAuthGwTransactionService().getGatewayPreference().getConsentOAuthClientId());
		uriBuilder.setParameter("grant_type", enrollmentService.getOAuthGwTransactionService().getGatewayPreference().getOAuthGrantType());
		uriBuilder.setParameter("response_type", "code");
		uriBuilder.setParameter("scope", "READ");
		uriBuilder.setParameter("code_challenge_method", "S256");
		uriBuilder.setParameter("SID", enrollmentService.getSid());
		// The gateway checks this challenge against the verifier sent with the code exchange.
		uriBuilder.setParameter("code_challenge", TokenUtils.getCodeChallenge(codeVerifier));
		uriBuilder.setParameter("opCode", opTokenManager.getOperatorUid());
		uriBuilder.setParameter("is_hof", "true");
		this.codeVerifier = codeVerifier;
		LOGGER.debug(uriBuilder.toString());
		return uriBuilder.toString();
	}

	@EventHandler(name = "HOFAuth", method = "actionPerformed")
	public void startHofAuth(ILiteEvent evt)
	{
		hofAuthCodeHandler.setOauthGWTransactionService(enrollmentService.getOAuthGwTransactionService());
		// Registered each time the action fires, before the check below decides whether a browser
		// login is needed.
		localAuthServer.createConsentAuthCodeContext(this :: onSuccess);
		localAuthServer.createConsentAuthContext(this :: startBioAuth);

		// A new enrolment that is neither head-of-family nor child needs no consent login, so
		// success is reported at once.
		if (enrollmentService.isNewEnrollmentUC() && !enrollmentService.isHofEnrollment() && !enrollmentService.isChildEnrollment())
		{
			onConsentSuccess();
			return;
		}
		String codeVerifier = TokenUtils.randomString();
		this.codeVerifier = codeVerifier;
		try
		{
			String uri = createUri(codeVerifier);
			LOGGER.info("Initiating HOF consent auth, opening browser");
			Desktop.getDesktop().browse(new URI(uri));
		}
		catch(URISyntaxException | NoSuchAlgorithmException e)
		{
			LOGGER.error("Error creating URI", e);
			TelemetryService.getTelemetryServiceInstance().postLogData(e, ErrorCodes.UC_VAL_005.getErrorCode());
			// The cast expects the event source to be a Swing component.
			L10nOptionPaneBuilder.getInstance().showSimpleErrorUC("Error occurred while trying to do supervisor auth. Please contact support team",
					(JComponent) evt.getEvent().getSource());
		}
		catch(IOException e)
		{
			// A failure to open the browser is rethrown unchecked instead of being shown in a
			// dialog.
			throw new RuntimeException(e);
		}
	}

	private void onConsentSuccess()
	{
		Utils.cancelProgressBar(veCtxt);
		// Both the skip path and a successful code exchange end here, and this event moves the
		// workflow on.
		evtCtxt.fireGenericEvent("consent success");
	}

	public void startBioAuth(String token, String modality)
	{
		LOGGER.debug("Calling Resident Bio Auth " + modality);
		hofConsentTokenManager.acceptBioAuth(token, modality.toLowerCase(), UserType.HOF, enrollmentService.getTransactionId(),
				enrollmentService.getOAuthGwTransactionService().getHttpConnection());
		// Face authentication opens no capture popup. Any other modality clicks the hidden button
		// to open the head-of-family bio login popup.
		if (!modality.equalsIgnoreCase(BioAuthType.face.name()))
		{
			initBioCaptureButton.doClick();
		}
	}

	public void onSuccess(String authCode)
	{
		Utils.showProgressBar(veCtxt, "Processing consent request");
		try
		{
			hofAuthCodeHandler.acceptAuthCode(authCode, codeVerifier, enrollmentService.getTransactionId());
			LOGGER.info("HOF Consent login successful");
		}
		catch(OnlineGatewayException e)
		{
			LOGGER.error(e.getMessage(), e);
			Utils.cancelProgressBar(veCtxt);
			L10nOptionPaneBuilder.getInstance().showErrorUC(e.getDisplayMessage(), null, e.getErrorCode(), enrollmentService.getTransactionId());
			TelemetryService.getTelemetryServiceInstance().postLogData(e, e.getErrorCode());
			return;
		}
		finally
		{
			// This also runs after the catch block returns. Success is judged only by whether the
			// consent token manager now holds an access token. The server contexts are removed
			// either way, so a retry has to go back through startHofAuth to register them again.
			if (hofConsentTokenManager.getAccessToken(null) != null)
			{
				onConsentSuccess();
			}
			localAuthServer.removeConsentCallbackContext();
			localAuthServer.removeConsentAuthContext();
			LOGGER.info("Successfully removed Hof auth and callback context from local server");

		}
	}

	@Override
	public void populateEventContext(IEventContext ctxt)
	{
		evtCtxt = ctxt;
		initBioCaptureButton = new JButton("test");
		initBioCaptureButton.addActionListener(evtCtxt.getEventListener("showHofBioLoginPopup", ActionListener.class));

	}
}
