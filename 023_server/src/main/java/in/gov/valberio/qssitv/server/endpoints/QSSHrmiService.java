/*
 * Serves quality scoring for face, fingerprint and iris images and ISO format conversion, handing
 * each call to the shared Qssitv engine instance. Each entry point first logs a SHA-256 digest of
 * the input when debug logging is on, so a payload can be identified in the logs without printing
 * its bytes. Face and fingerprint results are copied into new objects holding selected fields
 * before reflective logging. The caller always receives the engine's own result object.
 */
package in.gov.valberio.qssitv.server.endpoints;

import in.gov.valberio.ec.icas.hrmi.IHrmiService;
import in.gov.valberio.qssitv.Qssitv;
import in.gov.valberio.qssitv.model.BiometricPosition;
import in.gov.valberio.qssitv.model.FaceQSS;
import in.gov.valberio.qssitv.model.FingerSegment;
import in.gov.valberio.qssitv.model.FingerprintQSS;
import in.gov.valberio.qssitv.model.FormatType;
import in.gov.valberio.qssitv.model.IrisQSS;
import in.gov.valberio.qssitv.model.LandMark;
import in.gov.valberio.qssitv.spi.IQSSEngine;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QSSHrmiService implements IQSSEngine, IHrmiService {
    private static final Logger LOGGER
    = LoggerFactory.getLogger(QSSHrmiService.class);

    /**
     * All three modalities are reported as supported unconditionally, whatever the engine can do
     * at run time.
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

    /**
     * @param input
     *            face image
     * @param landmarks
     *            a list of landmarks detected
     * @return face quality score
     */
    @Override
    public FaceQSS getQSSDataForFace(byte[] input, List<LandMark> landmarks) {
    	
    	debugDigest(input);
    	
        FaceQSS result = Qssitv.getInst().getQSSDataForFace(input, landmarks);
        // Only the overall comments, compliance, score and quality feedback are copied, so the
        // debug line shows just these. A null result skips logging and is returned as null.
        if (LOGGER.isDebugEnabled() && result != null) {
            FaceQSS qss = new FaceQSS();
            qss.setOverallComments(result.getOverallComments());
            qss.setOverallCompliance(result.getOverallCompliance());
            qss.setOverallScore(result.getOverallScore());
            qss.setQualityFeedback(result.getQualityFeedback());
            LOGGER.debug(ReflectionToStringBuilder.toString(qss));
        }

        return result;
    }

    /**
     * @param input
     *            fingerprint image
     * @param missingFingers
     *            a list of fingers expected to be missing in the
     *            fingerprint image
     * @return fingerprint quality score
     */
    @Override
    public FingerprintQSS getQSSDataForFingerprint(byte[] input,
            List<BiometricPosition> missingFingers) {
        debugDigest(input);
        
    	
    	
        FingerprintQSS result = Qssitv.getInst().getQSSDataForFingerprint(
                input, missingFingers);
        if (LOGGER.isDebugEnabled() && result != null) {
            // The copy takes handedness, the overall fields, feedback and a field-by-field copy of
            // each finger segment, and is built only for the debug output.
            FingerprintQSS qss = new FingerprintQSS();
            qss.setHandedness(result.getHandedness());
            qss.setOverallComments(result.getOverallComments());
            qss.setOverallConfidence(result.getOverallConfidence());
            qss.setOverallCompliance(result.getOverallCompliance());
            qss.setOverallScore(result.getOverallScore());
            qss.setQualityFeedback(result.getQualityFeedback());

            ArrayList<FingerSegment> segList = new ArrayList<FingerSegment>();
            for (FingerSegment segment : result.getFingerSegments()) {
                FingerSegment copySeg = new FingerSegment();
                copySeg.setBottomLeft(segment.getBottomLeft());
                copySeg.setBottomRight(segment.getBottomRight());
                copySeg.setFingerPosition(segment.getFingerPosition());
                copySeg.setQuality(segment.getQuality());
                copySeg.setTopLeft(segment.getTopLeft());
                copySeg.setTopRight(segment.getTopRight());
                segList.add(copySeg);
            }
            qss.setFingerSegments(segList);
            LOGGER.debug(ReflectionToStringBuilder.toString(qss));
        }
        return result;
    }

    /**
     * @param input
     *            iris image
     * @return iris quality score
     */
    @Override
    public List<IrisQSS> getQSSDataForIris(byte[] input) {
        debugDigest(input);
        
    	
    	
        List<IrisQSS> result = Qssitv.getInst().getQSSDataForIris(input);
        // Each iris entry is logged whole by reflection; the list itself is returned unchanged.
        if (LOGGER.isDebugEnabled()) {
            for (IrisQSS qss : result) {
                LOGGER.debug(ReflectionToStringBuilder.toString(qss));
            }
        }
        return result;
    }

    @Override
    public byte[] convertISO(byte[] input, FormatType type) {
        debugDigest(input);
        // Conversion goes straight to the engine; only the digest logging is added.
        return Qssitv.getInst().convertISO(input, type);
    }
    
    /**
     * new BigInteger(byte[]) reads the digest as a signed two's-complement number, so about half
     * of the digests print with a leading minus sign in base 36. Every exception is swallowed,
     * including the NullPointerException from a null input, so logging never stops the call.
     */
    private void debugDigest(byte[] input) {
        if (LOGGER.isDebugEnabled()) {
        	try {
                byte[] digest = MessageDigest.getInstance("SHA-256")
                        .digest(input);
                LOGGER.debug("digest for data received: " + new BigInteger(
                        digest).toString(36).toUpperCase(Locale.getDefault()));
        	} catch(Exception e) {}
        }
    }
}
