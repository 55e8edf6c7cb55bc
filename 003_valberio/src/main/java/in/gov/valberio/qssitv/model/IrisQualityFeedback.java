/*
 * Holds the attribute, compliance, score and comment for one iris quality check, as an entry in an
 * iris quality result's feedback list.
 */
package in.gov.valberio.qssitv.model;

public class IrisQualityFeedback {
	
	/**
	 * These defaults describe a check that was not run, with NOT_APPLIED compliance, score 0.0 and
	 * IRISNESS, so an entry that is never set has no null fields.
	 */
	private String comments = "quality check not applied";
	private Compliance compliance = Compliance.NOT_APPLIED;
	private IrisQualityAttribute qualityAttribute = IrisQualityAttribute.IRISNESS;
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

	public IrisQualityAttribute getQualityAttribute() {
		return qualityAttribute;
	}

	public void setQualityAttribute(IrisQualityAttribute qualityAttribute) {
		this.qualityAttribute = qualityAttribute;
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}
}
