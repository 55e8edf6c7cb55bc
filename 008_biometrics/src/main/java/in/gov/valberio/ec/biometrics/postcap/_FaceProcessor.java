/*
 * Runs face quality assessment on a captured image and turns the result into a quality score, a
 * pass flag and a list of acceptance messages. process() sends the capture's original data to the
 * shared Qssitv instance and keeps the returned face QSS. When QSS is present, it rewrites the
 * CapturedImage in place: the quality score, the display image as jpeg2000, and the full frontal
 * face as the new original data. isPass() and getAcceptance() only read what process() stored, so
 * process() must run first.
 */
package in.gov.valberio.ec.biometrics.postcap;

import in.gov.valberio.ec.biometrics.device.CapturedImage;
import in.gov.valberio.qssitv.Qssitv;
import in.gov.valberio.qssitv.model.BiometricPosition;
import in.gov.valberio.qssitv.model.BiometricTemplate;
import in.gov.valberio.qssitv.model.Compliance;
import in.gov.valberio.qssitv.model.FaceQSS;
import in.gov.valberio.qssitv.model.FaceQualityAttribute;
import in.gov.valberio.qssitv.model.FaceQualityFeedback;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Face processor.
 * 
 */

class _FaceProcessor implements IQSSProcessor {// NO_UCD

	private final static Logger LOGGER = LoggerFactory.getLogger(_FaceProcessor.class);
	
	private CapturedImage capImg; 
	private FaceQSS qss;
	/**
	 * Stays false unless process() receives QSS whose overall compliance is OK and whose score is
	 * at least 50.
	 */
	private boolean passFlag;
	/**
	 * Built on the first getAcceptance() call and returned unchanged after that, so a call made
	 * before process() leaves the qss.none error cached.
	 */
	private List<Acceptance> acceptanceList;
	
	_FaceProcessor(CapturedImage capim) {
		capImg = capim;
	}
	
	@Override
	public boolean process() {		
		qss = Qssitv.getInst().getQSSDataForFace(capImg.getOriginalData(), null);	
		
		LOGGER.debug("face qss available: {}", qss != null);
		
		if (qss != null) {
			
			// The cast truncates, so an overall score of 49.9 becomes 49 and fails the 50
			// threshold.
			int score = (int) qss.getOverallScore();
			capImg.setQuality(score);
			
			passFlag = qss.getOverallCompliance().equals(Compliance.OK) && score >= 50;			

			// These writes happen only when QSS exists; without QSS the CapturedImage is left as
			// it was and process() returns false.
			capImg.setImageData(qss.getFullFrontalFaceForDisplay());
			capImg.setEncoding("jpeg2000");
			capImg.setOriginalData(qss.getFullFrontalFace());
			
			return true;
		}

		return false;
	}

	@Override
	public Object getQSSData() {
		return qss;
	}

	@Override
	public CapturedImage getCapturedImage() {
		return capImg;
	}

	@Override
	public List<BiometricTemplate> getTemplates() {
		return null;
	}

	@Override
	public List<Acceptance> getAcceptance() {
		
		if (acceptanceList != null) {
			return acceptanceList;
		}
		
		acceptanceList = new ArrayList<Acceptance>();
		
		if (qss == null) {
			acceptanceList.add(new Acceptance(Acceptance.Level.ERROR, "qsslvs-stat:qss.none"));
			return acceptanceList;
		}
		
		// A failed capture whose feedback has no entry in ERROR, BELOW_THRESHOLD or NOT_APPLIED
		// gets one unaction warning, since no feedback explains the failure.
		if (!isPass()) {
			
			boolean feedback = false;
			
			for (FaceQualityFeedback fqf : qss.getQualityFeedback()) {
				
				switch (fqf.getCompliance()) {
					case ERROR:
					case BELOW_THRESHOLD:
					case NOT_APPLIED:
						feedback = true;
						break;
						
					default:
						break;
				}
				
				if (feedback) break;
			}
			
			if (!feedback) {
				acceptanceList.add(new Acceptance(Acceptance.Level.WARN, "qsslvs-stat:qss.unaction"));
			}					
		}
		
		// This check runs even for a passing capture; the first FACENESS feedback that is not OK
		// adds a single warning.
		boolean facenessErr = false;
		
		for (FaceQualityFeedback fqf : qss.getQualityFeedback()) {
			
			if (fqf.getQualityAttribute().equals(FaceQualityAttribute.FACENESS) && 
					!fqf.getCompliance().equals(Compliance.OK)) {
				
				facenessErr = true;
				break;
			}
		}
		
		if (facenessErr) {
			acceptanceList.add(new Acceptance(Acceptance.Level.WARN, "qsslvs-stat:qss.faceness"));
		}		
		
		return acceptanceList;
	}

	@Override
	public boolean isPass() {
		return passFlag;
	}

	@Override
	public BiometricPosition getBiometricPosition() {
		return null;
	}


}
