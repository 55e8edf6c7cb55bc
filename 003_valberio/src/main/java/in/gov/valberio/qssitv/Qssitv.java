package in.gov.valberio.qssitv;

import in.gov.valberio.qssitv.model.BiometricError;
import in.gov.valberio.qssitv.model.BiometricPosition;
import in.gov.valberio.qssitv.model.BiometricTemplate;
import in.gov.valberio.qssitv.model.FaceQSS;
import in.gov.valberio.qssitv.model.FingerprintQSS;
import in.gov.valberio.qssitv.model.FormatType;
import in.gov.valberio.qssitv.model.IrisQSS;
import in.gov.valberio.qssitv.model.LandMark;
import in.gov.valberio.qssitv.spi.IITVEngine;
import in.gov.valberio.qssitv.spi.IQSSEngine;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Process-wide singleton. It sends each modality (face, finger, iris) to the first registered QSS
 * or ITV engine that supports it. When no engine covers the modality, calls log at debug and
 * return null, or 0.0 for the verify methods, rather than throwing.
 */
public class Qssitv {

	private static final Logger LOGGER = LoggerFactory.getLogger(Qssitv.class);

	private IQSSEngine faceQss;
	private IQSSEngine fingerQss;
	private IQSSEngine irisQss;
	private IITVEngine faceItv;
	private IITVEngine fingerItv;
	private IITVEngine irisItv;

	/**
	 * 
	 * Getting SInglentton Instance of QSSITV
	 * 
	 * @return
	 */
	public static Qssitv getInst() {
		return QSSITV;
	}

	/**
	 * Created eagerly when the class loads, so getInst needs no locking.
	 */
	private static final Qssitv QSSITV = new Qssitv();

	private Qssitv() {
		super();
	}

	/**
	 * 
	 * Set the QSS Engine implementation to work with this EIS
	 * 
	 * @param engine
	 */
	public synchronized void register(final IQSSEngine engine) {
		LOGGER.debug("registering " + engine.getClass().getName()
				+ " as QSS engine");
		// The first registration wins for each modality, and a later engine never replaces one
		// already set. One engine may fill several slots.
		if (faceQss == null && engine.supportsFace()) {
			LOGGER.debug(engine.getClass().getName() + " supports face");
			this.faceQss = engine;
		}
		if (fingerQss == null && engine.supportsFinger()) {
			LOGGER.debug(engine.getClass().getName() + " supports finger");
			this.fingerQss = engine;
		}
		if (irisQss == null && engine.supportsIris()) {
			LOGGER.debug(engine.getClass().getName() + " supports iris");
			this.irisQss = engine;
		}

	}

	/**
	 * Set the ITV engine implementation to work with this EIS
	 * 
	 * @param engine
	 */
	public synchronized void register(final IITVEngine engine) {
		LOGGER.debug("registering " + engine.getClass().getName()
				+ " as ITV engine");
		// The first registration wins here as well. Register the preferred ITV engine before any
		// fallback.
		if (faceItv == null && engine.supportsFace()) {
			LOGGER.debug(engine.getClass().getName() + " supports face");
			this.faceItv = engine;
		}
		if (fingerItv == null && engine.supportsFinger()) {
			LOGGER.debug(engine.getClass().getName() + " supports finger");
			this.fingerItv = engine;
		}
		if (irisItv == null && engine.supportsIris()) {
			LOGGER.debug(engine.getClass().getName() + " supports iris");
			this.irisItv = engine;
		}

	}

	/**
	 * get QSS metrics for single face
	 * 
	 * @param input
	 * @param landMarks
	 * @return
	 */
	public FaceQSS getQSSDataForFace(final byte[] input,
			final List<LandMark> landMarks) {
		// Null means no face QSS engine is registered. Callers must check for it.
		if (faceQss != null) {
			return faceQss.getQSSDataForFace(input, landMarks);
		} else {
			LOGGER.debug("no QSS support for face");
		}
		return null;
	}

	/**
	 * get QSS metrics for fingerprint images
	 * 
	 * @param input
	 * @param missingFingers
	 * @return
	 */
	public FingerprintQSS getQSSDataForFingerprint(final byte[] input,
			final List<BiometricPosition> missingFingers) {
		if (fingerQss != null) {
			return fingerQss.getQSSDataForFingerprint(input, missingFingers);
		} else {
			LOGGER.debug("no QSS support for finger");
		}
		return null;
	}

	/**
	 * 
	 * @param input
	 * @return
	 */
	public List<IrisQSS> getQSSDataForIris(final byte[] input) {
		if (irisQss != null) {

			return irisQss.getQSSDataForIris(input);
		} else {
			LOGGER.debug("no QSS support for iris");
		}
		return null;
	}

	/**
	 * Converting supported ISO format to new ISO format
	 * 
	 * @param input
	 * @param newFormat
	 * @return
	 */
	public byte[] convertISO(final byte[] input, final FormatType newFormat) {
		// Tries the finger engine first, then the iris engine. A null or zero-length result counts
		// as a miss and falls through. The face engine is never tried, and null comes back if
		// neither engine yields bytes.
		byte[] ret = null;
		if (fingerQss != null) {
			ret = fingerQss.convertISO(input, newFormat);
			if (ret != null && ret.length > 0) {
				return ret;
			}
		}
		// Skips the iris engine when it is the same object as the finger engine, so one engine is
		// not asked twice.
		if (irisQss != null && irisQss != fingerQss) {
			ret = irisQss.convertISO(input, newFormat);
			if (ret != null && ret.length > 0) {
				return ret;
			}
		}
		return null;
	}

	/**
	 * 
	 * Generating finger Template
	 * 
	 * @param input
	 * @param missingfingers
	 * @param pixelPerUm
	 * @param istemplate
	 * @return
	 */
	public List<BiometricTemplate> getFingerTemplate(final byte[] input,
			final List<BiometricPosition> missingfingers, int pixelPerUm,
			boolean istemplate) {

		if (fingerItv != null) {
			return fingerItv.getFingerTemplate(input, missingfingers,
					pixelPerUm, istemplate);
		} else {
			LOGGER.debug("no ITV support for finger");
		}
		return null;
	}

	/**
	 * 
	 * generate face Template
	 * 
	 * @param input
	 * @param istemplate
	 * @return
	 */
	public List<BiometricTemplate> getFaceTemplate(final byte[] input,
			boolean istemplate) {

		if (faceItv != null) {
			return faceItv.getFaceTemplate(input, istemplate);
		} else {
			LOGGER.debug("no ITV support for face");
		}
		return null;
	}

	/**
	 * 
	 * generate iris Template
	 * 
	 * @param input
	 * @param istemplate
	 * @return
	 */
	public List<BiometricTemplate> getIrisTemplate(final byte[] input,
			boolean istemplate) {

		if (irisItv != null) {
			return irisItv.getIrisTemplate(input, istemplate);
		} else {
			LOGGER.debug("no ITV support for iris");
		}
		return null;
	}

	/**
	 * Insert finger into GEM
	 * 
	 * @param recordId
	 * @param fingerTemplate
	 * @return
	 */
	public BiometricError insertFingerRecord(String recordId,
			List<BiometricTemplate> fingerTemplate) {
		// Null here means only that no finger ITV engine is registered. Otherwise the engine's
		// BiometricError is passed back unchanged.
		if (fingerItv != null) {
			return fingerItv.insertFingerRecord(recordId, fingerTemplate);
		} else {
			LOGGER.debug("no ITV support for finger");
		}
		return null;
	}

	/**
	 * Insert Iris into GEM
	 * 
	 * @param recordId
	 * @param irisTemplate
	 * @return
	 */
	public BiometricError insertIrisRecord(String recordId,
			List<BiometricTemplate> irisTemplate) {
		if (irisItv != null) {
			return irisItv.insertIrisRecord(recordId, irisTemplate);
		} else {
			LOGGER.debug("no ITV support for iris");
		}
		return null;
	}

	/**
	 * Insert face into GEM
	 * 
	 * @param recordId
	 * @param faceTemplate
	 * @return
	 */
	public BiometricError insertFaceRecord(String recordId,
			List<BiometricTemplate> faceTemplate) {
		if (faceItv != null) {
			return faceItv.insertFaceRecord(recordId, faceTemplate);
		} else {
			LOGGER.debug("no ITV support for face");
		}
		return null;
	}

	/**
	 * identify Iris from GEM
	 * 
	 * @param irisTemplate
	 * @param threshold
	 * @return
	 */
	public Map<String, Double> identifyIris(
			List<BiometricTemplate> irisTemplate, double threshold) {

		if (irisItv != null) {
			return irisItv.identifyIris(irisTemplate, threshold);
		} else {
			LOGGER.debug("no ITV support for iris");
		}
		return null;
	}

	/**
	 * identify face from GEM
	 * 
	 * @param faceTemplate
	 * @param threshold
	 * @return
	 */
	public Map<String, Double> identifyFace(
			List<BiometricTemplate> faceTemplate, double threshold) {

		if (faceItv != null) {
			return faceItv.identifyFace(faceTemplate, threshold);
		} else {
			LOGGER.debug("no ITV support for face");
		}
		return null;
	}

	/**
	 * identify finger from GEM
	 * 
	 * @param fingerTemplate
	 * @param pixelPerUm
	 * @param threshold
	 * @return
	 */
	public Map<String, Double> identifyFinger(
			List<BiometricTemplate> fingerTemplate, int pixelPerUm,
			double threshold) {

		if (fingerItv != null) {
			return fingerItv.identifyFinger(fingerTemplate, pixelPerUm,
					threshold);
		} else {
			LOGGER.debug("no ITV support for finger");
		}
		return null;
	}

	/**
	 * 
	 * Verify finger
	 * 
	 * @param probeFingerTemplate
	 * @param galleryFingerTemplate
	 * @return
	 */
	public Double verifyFinger(List<BiometricTemplate> probeFingerTemplate,
			List<BiometricTemplate> galleryFingerTemplate) {
		// With no engine, the result is 0.0 rather than null, so a missing engine looks the same
		// as a zero score.
		if (fingerItv != null) {
			return fingerItv
					.verifyFinger(probeFingerTemplate, galleryFingerTemplate);
		} else {
			LOGGER.debug("no ITV support for finger");
		}
		return 0.0;
	}

	/**
	 * Verify Iris
	 * 
	 * @param probeIrisTemplate
	 * @param galleryIrisTemplate
	 * @return
	 */
	public Double verifyIris(List<BiometricTemplate> probeIrisTemplate,
			List<BiometricTemplate> galleryIrisTemplate) {
		if (irisItv != null) {
			return irisItv.verifyIris(probeIrisTemplate, galleryIrisTemplate);
		} else {
			LOGGER.debug("no ITV support for iris");
		}
		return 0.0;
	}

	/**
	 * 
	 * Verify Face
	 * 
	 * @param probeFaceTemplate
	 * @param galleryFaceTemplate
	 * @return
	 */
	public Double verifyFace(List<BiometricTemplate> probeFaceTemplate,
			List<BiometricTemplate> galleryFaceTemplate) {
		if (faceItv != null) {
			return faceItv.verifyFace(probeFaceTemplate, galleryFaceTemplate);
		} else {
			LOGGER.debug("no ITV support for face");
		}
		return 0.0;
	}

	/**
	 * Clear Record.
	 */
	public void clearRecords() {
		// One engine can serve several modalities, so each is cleared once. Finger is skipped when
		// it equals face, and iris when it equals either. This uses equals(), whereas convertISO
		// compares identity.
		if (faceItv != null) {
			faceItv.clearRecords();
		}
		if (fingerItv != null && !fingerItv.equals(faceItv)) {
			fingerItv.clearRecords();
		}
		if (irisItv != null && !irisItv.equals(faceItv)
				&& !irisItv.equals(fingerItv)) {
			irisItv.clearRecords();
		}

	}
}
