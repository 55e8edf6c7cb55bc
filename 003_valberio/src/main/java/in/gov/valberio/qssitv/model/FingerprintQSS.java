package in.gov.valberio.qssitv.model;

import java.util.ArrayList;
import java.util.List;

public class FingerprintQSS {

	private Compliance overallCompliance;
	private double overallScore;
	private String overallComments;
	private double overallConfidence;

	/**
	 * Which hand the slap looks like: positive for right, negative for left, 0 when unknown.
	 */
	private int handedness;

	private List<FingerprintQualityFeedback> qualityFeedback = new ArrayList<FingerprintQualityFeedback>();
	private List<FingerSegment> fingerSegments = new ArrayList<FingerSegment>();

	/**
	 * The defaults describe a sample that has not been assessed: ERROR compliance and score 0.
	 */
	public FingerprintQSS() {
		overallCompliance = Compliance.ERROR;
		overallScore = 0;
		overallComments = "Quality not calculated";
	}

	public String getOverallComments() {
		return overallComments;
	}

	public void setOverallComments(String overallComments) {
		this.overallComments = overallComments;
	}

	public Compliance getOverallCompliance() {
		return overallCompliance;
	}

	public void setOverallCompliance(Compliance overallCompliance) {
		this.overallCompliance = overallCompliance;
	}

	public double getOverallScore() {
		return overallScore;
	}

	public void setOverallScore(double overallScore) {
		this.overallScore = overallScore;
	}

	public double getOverallConfidence() {
		return overallConfidence;
	}

	public void setOverallConfidence(double overallConfidence) {
		this.overallConfidence = overallConfidence;
	}

	public int getHandedness() {
		return handedness;
	}

	public void setHandedness(int handedness) {
		this.handedness = handedness;
	}

	public List<FingerprintQualityFeedback> getQualityFeedback() {
		return qualityFeedback;
	}

	/**
	 * Null is replaced with an empty list, so getQualityFeedback never returns null.
	 */
	public void setQualityFeedback(List<FingerprintQualityFeedback> qualityFeedback) {
		if (qualityFeedback == null) {
			this.qualityFeedback = new ArrayList<FingerprintQualityFeedback>();
		} else {
			this.qualityFeedback = qualityFeedback;
		}
	}

	public List<FingerSegment> getFingerSegments() {
		return fingerSegments;
	}

	/**
	 * Null is replaced with an empty list, so getFingerSegments never returns null.
	 */
	public void setFingerSegments(List<FingerSegment> fingerSegments) {
		if (fingerSegments == null) {
			this.fingerSegments = new ArrayList<FingerSegment>();
		} else {
			this.fingerSegments = fingerSegments;
		}
	}
}
