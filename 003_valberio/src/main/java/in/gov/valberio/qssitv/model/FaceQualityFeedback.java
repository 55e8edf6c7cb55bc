package in.gov.valberio.qssitv.model;

public class FaceQualityFeedback {

	/**
	 * The defaults describe a check that did not run: NOT_APPLIED, score 0.0 and the lowest-coded attribute, so an entry that
	 * is never set never reads as OK.
	 */
	private String comments = "quality check not applied";
	private Compliance compliance = Compliance.NOT_APPLIED;
	private FaceQualityAttribute qualityAttribute = FaceQualityAttribute.FACE_GRAY_VALUES;
	private double score = 0.0;

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public Compliance getCompliance() {
		return compliance;
	}

	public void setCompliance(Compliance compliance) {
		this.compliance = compliance;
	}

	public FaceQualityAttribute getQualityAttribute() {
		return qualityAttribute;
	}

	public void setQualityAttribute(FaceQualityAttribute qualityAttribute) {
		this.qualityAttribute = qualityAttribute;
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}
}
