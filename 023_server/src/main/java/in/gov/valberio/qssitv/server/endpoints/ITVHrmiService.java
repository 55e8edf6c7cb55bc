/*
 * Exposes the biometric engine operations by forwarding each call unchanged to the Qssitv
 * singleton. These are template extraction, record insertion and clearing, identification and
 * verification. The three extraction methods also log a SHA-256 digest of the raw input at debug
 * level before forwarding. No state is kept here; results and errors come straight from the
 * singleton.
 */
package in.gov.valberio.qssitv.server.endpoints;

import in.gov.valberio.ec.icas.hrmi.IHrmiService;
import in.gov.valberio.qssitv.Qssitv;
import in.gov.valberio.qssitv.model.BiometricError;
import in.gov.valberio.qssitv.model.BiometricPosition;
import in.gov.valberio.qssitv.model.BiometricTemplate;
import in.gov.valberio.qssitv.spi.IITVEngine;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ITVHrmiService implements IITVEngine, IHrmiService {

	private static final Logger LOGGER = LoggerFactory.getLogger(ITVHrmiService.class);

	/**
	 * The three supports methods return true unconditionally, without asking any registered
	 * engine.
	 */
	@Override
	public boolean supportsFace() {
		return true;
	}

	@Override
	public boolean supportsFinger() {
		return true;
	}

	@Override
	public boolean supportsIris() {
		return true;
	}

	@Override
	public List<BiometricTemplate> getFingerTemplate(final byte[] input, final List<BiometricPosition> missingfingers,
			final int age, final boolean iso) {
		// Only a digest of the raw input is logged; the input itself is passed on untouched.
		debugDigest(input);
		return Qssitv.getInst().getFingerTemplate(input, missingfingers, age, iso);
	}

	@Override
	public List<BiometricTemplate> getFaceTemplate(final byte[] input, final boolean iso) {
		debugDigest(input);
		return Qssitv.getInst().getFaceTemplate(input, iso);
	}

	@Override
	public List<BiometricTemplate> getIrisTemplate(final byte[] input, final boolean iso) {
		debugDigest(input);
		return Qssitv.getInst().getIrisTemplate(input, iso);
	}

	@Override
	public BiometricError insertFingerRecord(final String encounterId, final List<BiometricTemplate> fingerRecords) {
		// Insert, clear, identify and verify calls forward without any digest logging.
		return Qssitv.getInst().insertFingerRecord(encounterId, fingerRecords);
	}

	@Override
	public BiometricError insertFaceRecord(final String encounterId, final List<BiometricTemplate> faceRecords) {
		return Qssitv.getInst().insertFaceRecord(encounterId, faceRecords);
	}

	@Override
	public BiometricError insertIrisRecord(final String encounterId, final List<BiometricTemplate> irisRecords) {
		return Qssitv.getInst().insertIrisRecord(encounterId, irisRecords);
	}

	@Override
	public void clearRecords() {
		Qssitv.getInst().clearRecords();
	}

	@Override
	public Map<String, Double> identifyIris(final List<BiometricTemplate> irisRecords, final double threshold) {
		// threshold is forwarded as given, and the returned map comes straight from the singleton.
		return Qssitv.getInst().identifyIris(irisRecords, threshold);
	}

	@Override
	public Map<String, Double> identifyFace(final List<BiometricTemplate> faceRecords, final double threshold) {
		return Qssitv.getInst().identifyFace(faceRecords, threshold);
	}

	@Override
	public Map<String, Double> identifyFinger(final List<BiometricTemplate> fingerRecords, final int age,
			final double threshold) {
		return Qssitv.getInst().identifyFinger(fingerRecords, age, threshold);
	}

	@Override
	public double verifyFinger(final List<BiometricTemplate> probeRecord, final List<BiometricTemplate> galleryRecord) {
		return Qssitv.getInst().verifyFinger(probeRecord, galleryRecord);
	}

	@Override
	public double verifyIris(final List<BiometricTemplate> probeRecord, final List<BiometricTemplate> galleryRecord) {
		return Qssitv.getInst().verifyIris(probeRecord, galleryRecord);
	}

	@Override
	public double verifyFace(final List<BiometricTemplate> probeRecord, final List<BiometricTemplate> galleryRecord) {
		return Qssitv.getInst().verifyFace(probeRecord, galleryRecord);
	}

	/**
	 * Hashes only when debug logging is on. Any exception is swallowed, so the digest log never
	 * affects the request it belongs to.
	 */
	private void debugDigest(final byte[] input) {
		if (LOGGER.isDebugEnabled()) {
			try {
				final MessageDigest dgstr = MessageDigest.getInstance("SHA-256");
				final byte[] digest = dgstr.digest(input);
				LOGGER.debug("digest for data received");
				// BigInteger reads the 32 digest bytes as a signed number, so a digest whose first
				// byte is 0x80 or above prints with a leading minus sign. Base 36 keeps the text
				// short.
				LOGGER.debug(new BigInteger(digest).toString(36).toUpperCase(Locale.getDefault()));
			} catch (final Exception e) {
			}
		}
	}
}
