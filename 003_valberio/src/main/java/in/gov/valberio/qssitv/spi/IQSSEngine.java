package in.gov.valberio.qssitv.spi;

import in.gov.valberio.qssitv.model.BiometricPosition;
import in.gov.valberio.qssitv.model.FaceQSS;
import in.gov.valberio.qssitv.model.FingerprintQSS;
import in.gov.valberio.qssitv.model.FormatType;
import in.gov.valberio.qssitv.model.IrisQSS;
import in.gov.valberio.qssitv.model.LandMark;

import java.util.List;

/**
 * Quality scoring (QSS) engine. Qssitv registers an engine for each modality it supports.
 */
public interface IQSSEngine {

	boolean supportsFace();

	boolean supportsFinger();

	boolean supportsIris();

	FaceQSS getQSSDataForFace(byte[] input, List<LandMark> landmarks);

	FingerprintQSS getQSSDataForFingerprint(byte[] input, List<BiometricPosition> missingFingers);

	List<IrisQSS> getQSSDataForIris(byte[] input);

	/**
	 * Re-encodes the image of an ISO record (or a plain image) in the given format.
	 */
	byte[] convertISO(byte[] input, FormatType type);
}
