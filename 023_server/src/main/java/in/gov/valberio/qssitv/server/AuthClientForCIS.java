/*
 * Authenticates a user against a remote service one biometric template at a time, through the
 * injected EcmpApiService. The first template in the list goes out as a sync-token request, and
 * each later one goes out as a biometric verification request. Each template yields one AuthOutput
 * in input order, flagged successful only when the service answers SUCCESS. Exceptions thrown
 * inside either service call are logged and leave that template's output unflagged, so the
 * remaining templates are still tried. The service must be set before authenticate is called.
 */
package in.gov.valberio.qssitv.server;

import in.gov.valberio.ec.ecmpapi.EcmpApiService;
import in.gov.valberio.ec.ecmpapi.xml.api.PositionHintType;
import in.gov.valberio.ec.ecmpapi.xml.bioverify.BioVerify;
import in.gov.valberio.ec.ecmpapi.xml.bioverify.xml.BioVerifyResponse;
import in.gov.valberio.ec.ecmpapi.xml.bioverify.xml.PidType;
import in.gov.valberio.ec.ecmpapi.xml.bioverify.xml.Result;
import in.gov.valberio.ec.ecmpapi.xml.qssitv.TokenRequest;
import in.gov.valberio.ec.ecmpapi.xml.qssitv.TokenResponse;
import in.gov.valberio.qssitv.model.BiometricPosition;
import in.gov.valberio.qssitv.model.BiometricTemplate;
import in.gov.valberio.qssitv.server.shared.AuthOutput;

import java.io.IOException;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;

public class AuthClientForCIS implements InitializingBean {

	private static final Logger LOGGER = LoggerFactory.getLogger(AuthClientForCIS.class);
	/**
	 * Set by the setter. authenticate dereferences it for every template, so it must be injected
	 * first.
	 */
	private EcmpApiService ecmpApiService;

	public void setEcmpApiService(final EcmpApiService ecmpApiService) {
		this.ecmpApiService = ecmpApiService;
	}

	@Override
	public void afterPropertiesSet() {
		// Spring calls this once properties are set. It installs the BouncyCastle JCE provider,
		// and addProvider skips a provider that is already installed, so a repeat call changes
		// nothing.
		Security.addProvider(new BouncyCastleProvider());
	}

	public List<AuthOutput> authenticate(final String uid, final String pidType, final List<BiometricTemplate> templates) {
		LOGGER.debug("AuthClient authenticate...");
		final ArrayList<AuthOutput> outList = new ArrayList<AuthOutput>();
		for (final BiometricTemplate bt : templates) {
			final AuthOutput output = new AuthOutput();
			output.setBiometricPosition(bt.getBiometricPosition());
			// outList is still empty only on the first pass, so only the first template takes the
			// token path. For example, templates [A, B, C] send a token request for A and
			// verification requests for B and C. An empty list returns an empty result.
			if (outList.size() == 0) {
				final TokenRequest request = new TokenRequest();
				request.setBiometrics(bt.getProbeTemplate());
				final String biometricPositionString = BiometricPosition.getBiometricsPositionString(
						bt.getBiometricPosition().toString());
				request.setPositionHintType(PositionHintType.fromValue(biometricPositionString));
				request.setUid(uid);
				try {
					final TokenResponse response = ecmpApiService.syncToken(request);
					if (processTokenResponse(response)) {
						output.setSuccessFlag(true);
						LOGGER.info("Sync Token Request Passed for: " + bt.getBiometricPosition().toString());
					} else {
						LOGGER.info("Sync Token Request Failed for: " + bt.getBiometricPosition().toString());
					}
				} catch (final IOException e) {
					LOGGER.error("Failed to authenticate due to network error", e);
				} catch (final Exception e) {
					LOGGER.error("Error while authenticate", e);
				}
			} else {
				final BioVerify bioVerify = new BioVerify();
				final String biometricPositionString = BiometricPosition.getBiometricsPositionString(
						bt.getBiometricPosition().toString());
				// pidType must name a PidType constant exactly. valueOf runs outside the try, so
				// any other string throws IllegalArgumentException out of authenticate instead of
				// being logged.
				bioVerify.addPidDetails(uid, bt.getProbeTemplate(), PidType.valueOf(pidType), PositionHintType
						.fromValue(biometricPositionString));
				try {
					final BioVerifyResponse bioVerifyResponse = ecmpApiService.verifyBiometrics(bioVerify
							.getBioVerifyRequest(), false);
					if (processBioVerifyResponse(bioVerifyResponse)) {
						output.setSuccessFlag(true);
						LOGGER.info("Biometric verification Passed for: " + bt.getBiometricPosition().toString());
					} else {
						LOGGER.info("Biometric verification Failed for: " + bt.getBiometricPosition().toString());
					}
				} catch (final IOException e) {
					LOGGER.error("Connecting to the Server failed.", e);
				} catch (final Exception e) {
					LOGGER.error("Error during authentication during onboard", e);
				}
			}
			// Added after success, failure or a caught exception alike, which keeps the entries
			// aligned with the templates.
			outList.add(output);
		}
		return outList;
	}

	/**
	 * Only Result.SUCCESS counts as true. Any other result logs the server's message, error code
	 * type and code, then returns false.
	 */
	private boolean processBioVerifyResponse(final BioVerifyResponse bioVerifyResponse) {
		if (bioVerifyResponse.getResult() == Result.SUCCESS) {
			return true;
		}
		LOGGER.error(bioVerifyResponse.getErrorMessage() + " " + bioVerifyResponse.getErrorCodeType().toString() + ":"
				+ bioVerifyResponse.getErrorCode());
		return false;
	}

	/**
	 * Same check for the token response, which has its own Result enum in the qssitv package,
	 * hence the fully qualified name.
	 */
	private boolean processTokenResponse(final TokenResponse tokenResponse) {
		if (tokenResponse.getResult() == in.gov.valberio.ec.ecmpapi.xml.qssitv.Result.SUCCESS) {
			return true;
		}
		LOGGER.error(tokenResponse.getErrorMessage() + " " + tokenResponse.getErrorCodeType().toString() + ":"
				+ tokenResponse.getErrorCode());
		return false;
	}
}
