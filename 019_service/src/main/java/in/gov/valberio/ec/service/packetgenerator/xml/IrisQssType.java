/*
 * Holds quality results for one iris capture: overall compliance, score and comments, plus two
 * optional wrapper lists, one of per-attribute feedback and one of landmark points. Each list sits
 * inside its own wrapper element, so a caller first sets an IrisQualityFeedbackList or
 * IrisLandmarkList here and then adds entries to the list its getter returns. If a wrapper is
 * never set, its whole element is missing; if it is set but empty, an empty wrapper element is
 * written. All child elements are bound by field and may come in any order.
 */
package in.gov.valberio.ec.service.packetgenerator.xml;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "irisQssType", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1", propOrder = {

})
public class IrisQssType {

    @XmlElement(name = "overall-compliance", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
    protected ComplianceType overallCompliance;
    // The Double wrapper keeps the score optional; no range is enforced here.
    @XmlElement(name = "overall-score", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
    protected Double overallScore;
    @XmlElement(name = "overall-comments", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
    protected String overallComments;
    // The wrapper stays null until it is set through the setter; the getter below never creates
    // it.
    @XmlElement(name = "iris-quality-feedback-list", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
    protected IrisQualityFeedbackList irisQualityFeedbackList;
    @XmlElement(name = "iris-landmark-list", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
    protected IrisLandmarkList irisLandmarkList;
    public ComplianceType getOverallCompliance() {
        return overallCompliance;
    }

    public void setOverallCompliance(ComplianceType value) {
        this.overallCompliance = value;
    }

    public Double getOverallScore() {
        return overallScore;
    }

    public void setOverallScore(Double value) {
        this.overallScore = value;
    }

    public String getOverallComments() {
        return overallComments;
    }

    public void setOverallComments(String value) {
        this.overallComments = value;
    }

    public IrisQualityFeedbackList getIrisQualityFeedbackList() {
        return irisQualityFeedbackList;
    }

    public void setIrisQualityFeedbackList(IrisQualityFeedbackList value) {
        this.irisQualityFeedbackList = value;
    }

    public IrisLandmarkList getIrisLandmarkList() {
        return irisLandmarkList;
    }

    public void setIrisLandmarkList(IrisLandmarkList value) {
        this.irisLandmarkList = value;
    }

    // An anonymous nested type, so it has no schema type name of its own and appears only inside
    // iris-landmark-list.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "landmarks"
    })
    public static class IrisLandmarkList {
        // Each entry marshals as a repeated landmark element directly inside the wrapper.
        @XmlElement(name = "landmark", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
        protected List<Landmark> landmarks;
        // Creates the list on the first call and returns the live list; there is no setter, so
        // entries are added through this reference.
        public List<Landmark> getLandmarks() {
            if (landmarks == null) {
                landmarks = new ArrayList<Landmark>();
            }
            return this.landmarks;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {

        })
        public static class Landmark {

            @XmlElement(name = "landmark-type", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
            protected String landmarkType;
            // BigInteger lets x, y and value hold an integer of any size, negatives included, and
            // this class checks no bounds.
            @XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
            protected BigInteger x;
            @XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
            protected BigInteger y;
            @XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
            protected BigInteger value;

            public String getLandmarkType() {
                return landmarkType;
            }
            public void setLandmarkType(String value) {
                this.landmarkType = value;
            }

            public BigInteger getX() {
                return x;
            }

            public void setX(BigInteger value) {
                this.x = value;
            }

            public BigInteger getY() {
                return y;
            }

            public void setY(BigInteger value) {
                this.y = value;
            }

            public BigInteger getValue() {
                return value;
            }

            public void setValue(BigInteger value) {
                this.value = value;
            }

        }

    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "irisQualityFeedbacks"
    })
    public static class IrisQualityFeedbackList {

        // Each entry becomes an iris-quality-feedback element inside iris-quality-feedback-list.
        @XmlElement(name = "iris-quality-feedback", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
        protected List<IrisQualityFeedbackType> irisQualityFeedbacks;
        // Works like getLandmarks: a null list becomes an empty ArrayList on the first call, and
        // later calls return that same list.
        public List<IrisQualityFeedbackType> getIrisQualityFeedbacks() {
            if (irisQualityFeedbacks == null) {
                irisQualityFeedbacks = new ArrayList<IrisQualityFeedbackType>();
            }
            return this.irisQualityFeedbacks;
        }

    }

}
