/*
 * Recomputes two MD5 checksums and compares each with copies kept in the pre-sync preferences and
 * in the server sync store. The client checksum hashes registration identifiers joined with
 * pre-sync settings. The LVS checksum hashes users' biometric template lists joined with machine
 * code, client version and registration time. Both are hashed by getCheckSumValue, which gives
 * null on any hashing error.
 */
package in.gov.valberio.ec.service.verification;

import in.gov.valberio.ec.biometrics.lvs.LVSLocator;
import in.gov.valberio.ec.security.impl.HashGeneratorImpl;
import in.gov.valberio.ec.service.presync.CheckSumDetails;
import in.gov.valberio.ec.service.presync.IPreSyncPreference;
import in.gov.valberio.ec.service.presync.IServerSyncDAO;
import in.gov.valberio.ec.service.registration.IRegistrationService;
import in.gov.valberio.lvs.spi.ILocalVerificationService;
import in.gov.valberio.qssitv.model.BiometricTemplate;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Used for verification of client checksum and LVS checksum to check integrity
 * of data
 */
public class ClientLvsChecksum {

	private static final Logger LOGGER = LoggerFactory.getLogger(ClientLvsChecksum.class);
	
	/**
	 * Digest name passed to HashGeneratorImpl; changing it changes every computed checksum, so
	 * none would match values stored earlier.
	 */
	private static final String MSG_DIGEST_ALGORITHM = "MD5";
	/**
	 * This method to verify client checksum
	 * 
	 * @param registrationService
	 *            reference of IRegistrationService
	 * @param syncPreference
	 *            reference of IPreSyncPreference
	 * @param servSyncDAO
	 *            reference of IServerSyncDAO
	 * @return true if the checksum matches
	 */
	public boolean verifyClientChecksum(IRegistrationService registrationService, IPreSyncPreference syncPreference, IServerSyncDAO servSyncDAO) {
		LOGGER.debug("Entered verifyClientChecksum");
		String preSyncNewCeckSum = createNewClientChecksum(registrationService, syncPreference);
		String checkSum = syncPreference.getClientSyncNewCheckSum();
		CheckSumDetails details = servSyncDAO.getCheckSum("CLIENT_CHECK_SUM_NEW_VERSION");
		// Passes when both stored copies are absent. Fails when the preference copy differs from
		// the recomputed value, or when the DAO record differs from the preference copy; a DAO
		// record with a null preference copy fails, since equals(null) is false.
		if ((checkSum != null && !preSyncNewCeckSum.equals(checkSum)) || (details != null && !details.getCheckSumValue().equals(checkSum))){
			LOGGER.debug("Checksum for client does not matches successfully.");
			return false;
		}
		LOGGER.debug("Checksum for client matches successfully.");
		return true;
	}

	private String createNewClientChecksum(IRegistrationService registrationService, IPreSyncPreference syncPreference) {
		// Fields are joined with no separator in this fixed order, and a null getter result
		// becomes the text "null", so the key is never empty; reordering or adding a field breaks
		// matching with stored checksums.
		String key = registrationService.getAgencyId() + registrationService.getRegisteredMachineCode()
				+ registrationService.getStationId() + registrationService.getRegistrarId()
				+ syncPreference.getNewClientVersion() + syncPreference.getMaxPacketsPerDay()
				+ syncPreference.getMaxUnexportedPackets() + syncPreference.getMaxUnuploadedPackets()
				+ syncPreference.getClientForceShutdown() + syncPreference.getGPSUpdateVerifyRequired()
				+ syncPreference.getRGIRegistrar() + syncPreference.getScanDocuments() + syncPreference.getKeySize()
				+ syncPreference.getAuthRequestType() + syncPreference.getSecretKey();
		return getCheckSumValue(key.getBytes());
	}

	/**
	 * Returns the hex digest, or null if hashing throws; the error is only logged, so callers must
	 * expect null.
	 */
	private String getCheckSumValue(byte[] decryptedPaketData) {
		String checkSum = null;
		try {
			checkSum = getChecksum(decryptedPaketData);
		} catch (Exception e) {
			LOGGER.error("Hashig Exception while getting checksum from decryptedPaketData " + e);
		}
		return checkSum;
	}

	private String getChecksum(byte[] decryptedPaketData) {
		final HashGeneratorImpl generatorImpl = new HashGeneratorImpl();
		generatorImpl.setAlgorithm(MSG_DIGEST_ALGORITHM);
		// Null or zero-length input gives null without hashing.
		return decryptedPaketData != null && decryptedPaketData.length > 0 ? generatorImpl.generateHashHexString(decryptedPaketData) : null;
	}

	/**
	 * To verify LVS checksum properties
	 * 
	 * @param registrationService
	 * @param syncPreference
	 * @param servSyncDAO
	 * @param userIdList
	 * @return true if the checksum matches
	 */
	public boolean verifyLvsChecksum(IRegistrationService registrationService, IPreSyncPreference syncPreference, IServerSyncDAO servSyncDAO, ArrayList<String> userIdList) {
		String lvsChecksum = calculateLVSChecksum(registrationService, syncPreference, userIdList);
		final CheckSumDetails details = servSyncDAO.getCheckSum("LVS_CHECKSUM");
		String preSyncCheckSum = syncPreference.getLvsCheckSum();
		LOGGER.debug("lvsChecksum preSyncCheckSum::" + preSyncCheckSum);
		LOGGER.debug("lvsChecksum preSyncCheckSum details::" + (details != null ? details.getCheckSumValue() : null));
		// All three values must agree; a null computed checksum or a missing DAO record fails
		// first, so the later equals calls never get a null receiver.
		if (lvsChecksum == null || details == null || !lvsChecksum.equals(preSyncCheckSum) || !lvsChecksum.equals(details.getCheckSumValue())) {
			LOGGER.info("Checksum does not matches for LVS properties.");
			return false;
		}
		LOGGER.debug("Checksum for LVS properties matches successfully.");
		return true;
	}

	public String calculateLVSChecksum(IRegistrationService registrationService, IPreSyncPreference syncPreference, ArrayList<String> userIdList) {
		ILocalVerificationService lvs = null;
		String time = registrationService.getRegistrationTime();
		try {
			// If the locator throws, lvs stays null and the checksum is built without any
			// biometric templates.
			lvs = LVSLocator.instance();
		} catch (Exception exep) {
			LOGGER.error("unable to connect with lvs",exep);
		}
		StringBuilder appendingValues = new StringBuilder();
		// Each template list is appended in its toString form, in userIdList order; a null list or
		// unavailable service takes the else branch, while an empty list appends nothing.
		if (userIdList != null && lvs != null) {
			for (String opeUid : userIdList) {
				List<BiometricTemplate> bioTemplates = lvs.getBioTemplatesForLoggedinUser(opeUid);
				appendingValues.append(bioTemplates);
			}
		}
		else{
			LOGGER.error("userIdList empty::");
		}

		appendingValues.append(registrationService.getRegisteredMachineCode());
		// Uses the current client version, not the new version used in the client checksum.
		appendingValues.append(syncPreference.getClientVersion());
		appendingValues.append(time);
		
		String key = appendingValues.toString();
		String lvsChecksum = getCheckSumValue(key.getBytes());
		LOGGER.debug("lvsChecksum::" + lvsChecksum);
		return lvsChecksum;
	}
}
