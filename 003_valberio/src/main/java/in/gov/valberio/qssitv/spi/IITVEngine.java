package in.gov.valberio.qssitv.spi;

import in.gov.valberio.qssitv.model.BiometricError;
import in.gov.valberio.qssitv.model.BiometricPosition;
import in.gov.valberio.qssitv.model.BiometricTemplate;

import java.util.List;
import java.util.Map;

/**
 * Template extraction, identification and verification (ITV) engine. Qssitv registers an engine
 * for each modality it supports.
 */
public interface IITVEngine {

	boolean supportsFace();

	boolean supportsFinger();

	boolean supportsIris();

	List<BiometricTemplate> getFingerTemplate(byte[] input, List<BiometricPosition> missingfingers, int age,
			boolean iso);

	List<BiometricTemplate> getFaceTemplate(byte[] input, boolean iso);

	List<BiometricTemplate> getIrisTemplate(byte[] input, boolean iso);

	BiometricError insertFingerRecord(String encounterId, List<BiometricTemplate> fingerRecords);

	BiometricError insertFaceRecord(String encounterId, List<BiometricTemplate> faceRecords);

	BiometricError insertIrisRecord(String encounterId, List<BiometricTemplate> irisRecords);

	void clearRecords();

	/**
	 * Each returns the inserted records that match at or above the threshold, keyed by encounter
	 * id.
	 */
	Map<String, Double> identifyIris(List<BiometricTemplate> irisRecords, double threshold);

	Map<String, Double> identifyFace(List<BiometricTemplate> faceRecords, double threshold);

	Map<String, Double> identifyFinger(List<BiometricTemplate> fingerRecords, int age, double threshold);

	double verifyFinger(List<BiometricTemplate> probeRecord, List<BiometricTemplate> galleryRecord);

	double verifyIris(List<BiometricTemplate> probeRecord, List<BiometricTemplate> galleryRecord);

	double verifyFace(List<BiometricTemplate> probeRecord, List<BiometricTemplate> galleryRecord);
}
