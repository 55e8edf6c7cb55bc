/*
 * Holds one row of a quality table as five text fields, the quality attribute, its modality,
 * value, compliance and a comment, exposed through plain getters and setters with no checks.
 */
package in.gov.valberio.eca.ui.onboard;

/**
 * Data container to wrap quality table entry
 */
public class QATableEntry {

	
	private String qualityAttribute;
	private String modality;
	private String value;
	private String compliance;
	private String comment;

	public QATableEntry() {
	}

	public String getQualityAttribute() {
		return qualityAttribute;
	}

	public void setQualityAttribute(String qattr) {
		this.qualityAttribute = qattr;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getCompliance() {
		return compliance;
	}

	public void setCompliance(String compliance) {
		this.compliance = compliance;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getModality() {
		return modality;
	}

	public void setModality(String modality) {
		this.modality = modality;
	}
}
