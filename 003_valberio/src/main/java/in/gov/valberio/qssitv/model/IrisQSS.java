/*
 * Holds the quality result for one eye: overall compliance, score and comment, the eye position,
 * feedback for each attribute, and landmarks. The constructor sets a not-computed state, so an
 * object that is never filled reports ERROR rather than nulls.
 */
package in.gov.valberio.qssitv.model;

import java.util.ArrayList;
import java.util.List;

public class IrisQSS {
	
	private Compliance overallCompliance;
	private double overallScore;
	private String overallComments;
		
	private BiometricPosition eyePosition;
	private List<IrisQualityFeedback> qualityFeedback = new ArrayList<IrisQualityFeedback>();
	
	private List<LandMark> landMarks;
	
	/**
	 * Defaults are ERROR compliance, score 0, a placeholder comment and UNKNOWN position, and a
	 * filled result overwrites them through the setters.
	 */
	public IrisQSS () {
		overallCompliance = Compliance.ERROR;
		overallScore = 0;
		overallComments = "Quality not calculated";
		eyePosition = BiometricPosition.UNKNOWN;
		landMarks = new ArrayList<LandMark>();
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

	public BiometricPosition getEyePosition() {
		return eyePosition;
	}

	public void setEyePosition(BiometricPosition eyePosition) {
		this.eyePosition = eyePosition;
	}

	public List<IrisQualityFeedback> getQualityFeedback() {
		return qualityFeedback;
	}

	/**
	 * A null argument is replaced by a new empty list, so getQualityFeedback never returns null.
	 */
	public void setQualityFeedback(List<IrisQualityFeedback> qualityFeedback) {
		if(qualityFeedback == null) {
			this.qualityFeedback = new ArrayList<IrisQualityFeedback>();
		} else {
			this.qualityFeedback = qualityFeedback;
		}
	}
	
	/**
	 * Returns the stored list itself, so adding to it changes this object, just as addLandMark
	 * does.
	 */
	public List<LandMark> getLandMarkList() {
		return landMarks;
	}

	/**
	 * Appends to the list made in the constructor, and first creates a list if it is null.
	 */
	public void addLandMark(LandMark landMark) {
		if( landMarks == null ){
			landMarks = new ArrayList<LandMark>();
		}
		landMarks.add(landMark);
	}
}
