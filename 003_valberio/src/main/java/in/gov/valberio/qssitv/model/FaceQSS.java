/*
 * Holds the outcome of one face quality assessment: an overall compliance, score and comment,
 * per-check feedback entries, detected landmarks and two encoded face images. A new instance reads
 * as not yet assessed, and the assessing code fills it through the setters and addLandMark.
 * Nothing is computed here, so each field means whatever the filler last set.
 */
package in.gov.valberio.qssitv.model;

import java.util.ArrayList;
import java.util.List;

public class FaceQSS {

	private Compliance overallCompliance;
	private double overallScore;
	private String overallComments;

	/**
	 * Starts empty and is never null, because the setter swaps null for a new list. The getter
	 * hands back this same list, so entries added through it are kept.
	 */
	private List<FaceQualityFeedback> qualityFeedback = new ArrayList<FaceQualityFeedback>();

	private List<LandMark> landMarks;

	/**
	 * The cropped full frontal face, and the same face scaled for display, both as encoded images.
	 */
	private byte[] fullFrontalFace;
	private byte[] fullFrontalFaceForDisplay;

	/**
	 * The defaults describe a sample that has not been assessed: ERROR compliance and score 0.
	 */
	public FaceQSS() {
		overallCompliance = Compliance.ERROR;
		overallScore = 0;
		overallComments = "Quality not calculated";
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

	public List<FaceQualityFeedback> getQualityFeedback() {
		return qualityFeedback;
	}

	/**
	 * Null is replaced with an empty list, so getQualityFeedback never returns null.
	 */
	public void setQualityFeedback(List<FaceQualityFeedback> qualityFeedback) {
		if (qualityFeedback == null) {
			this.qualityFeedback = new ArrayList<FaceQualityFeedback>();
		} else {
			this.qualityFeedback = qualityFeedback;
		}
	}

	public List<LandMark> getLandMarkList() {
		return landMarks;
	}

	/**
	 * Appends to the list that getLandMarkList returns, creating that list first if it is null.
	 * Duplicates and null entries are kept as given.
	 */
	public void addLandMark(LandMark landMark) {
		if (landMarks == null) {
			landMarks = new ArrayList<LandMark>();
		}
		landMarks.add(landMark);
	}

	public byte[] getFullFrontalFace() {
		return fullFrontalFace;
	}

	public void setFullFrontalFace(byte[] fullFrontalFace) {
		this.fullFrontalFace = fullFrontalFace;
	}

	public byte[] getFullFrontalFaceForDisplay() {
		return fullFrontalFaceForDisplay;
	}

	public void setFullFrontalFaceForDisplay(byte[] fullFrontalFaceForDisplay) {
		this.fullFrontalFaceForDisplay = fullFrontalFaceForDisplay;
	}
}
