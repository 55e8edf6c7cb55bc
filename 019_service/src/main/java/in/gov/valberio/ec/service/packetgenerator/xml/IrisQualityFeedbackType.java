/*
 * Scores one named iris quality attribute with a compliance value, a numeric score and free-text
 * comments; IrisQssType holds a list of these. Child elements may appear in any order.
 */
package in.gov.valberio.ec.service.packetgenerator.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "irisQualityFeedbackType", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1", propOrder = {

})
public class IrisQualityFeedbackType {

    @XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
    protected ComplianceType compliance;
    // An optional Double, so null drops the element; no range is checked.
    @XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
    protected Double score;
    @XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
    protected String comments;
    // The attribute name is free text; required only shapes the schema, so a null here is omitted
    // on marshalling rather than rejected.
    @XmlElement(name = "iris-quality-attribute", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1", required = true)
    protected String irisQualityAttribute;

    public ComplianceType getCompliance() {
        return compliance;
    }

    public void setCompliance(ComplianceType value) {
        this.compliance = value;
    }

    public Double getScore() {
        return score;
    }

    public void setScore(Double value) {
        this.score = value;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String value) {
        this.comments = value;
    }

    public String getIrisQualityAttribute() {
        return irisQualityAttribute;
    }

    public void setIrisQualityAttribute(String value) {
        this.irisQualityAttribute = value;
    }

}
