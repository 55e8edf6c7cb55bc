package in.gov.valberio.ec.ui.enrol.qss;

/**
 * One row of the QSS details table. The getter names are tied to the property names given to
 * BeanTableModel.addColumn, so renaming one breaks its column.
 */
public class QATableEntry {
    private String qualityAttribute;
    private String modality;
    private String value;
    /**
     * Shown as an icon: "ok" or "below threshold" in any case. A null or other value leaves the
     * cell blank.
     */
    private String compliance;
    private String comment;

    /**
     * All fields start null and are filled through the setters.
     */
    public QATableEntry() {
    }

    /**
     * @return  the qualityAttribute
     */
    public String getQualityAttribute() {
        return this.qualityAttribute;
    }

    /**
     * @param  qattr  the qualityAttribute to set
     */
    public void setQualityAttribute(String qattr) {
        this.qualityAttribute = qattr;
    }

    /**
     * @return  the value
     */
    public String getValue() {
        return this.value;
    }

    /**
     * @param  value  the value to set
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * @return  the compliance
     */
    public String getCompliance() {
        return this.compliance;
    }

    /**
     * @param  compliance  the compliance to set
     */
    public void setCompliance(String compliance) {
        this.compliance = compliance;
    }

    /**
     * @return  the comment
     */
    public String getComment() {
        return this.comment;
    }

    /**
     * @param  comment  the comment to set
     */
    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * @return  the modality
     */
    public String getModality() {
        return modality;
    }

    /**
     * @param  modality  the modality to set
     */
    public void setModality(String modality) {
        this.modality = modality;
    }
}
