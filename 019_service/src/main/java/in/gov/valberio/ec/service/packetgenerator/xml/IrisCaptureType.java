/*
 * Records one iris capture for the audit namespace: start and end times as text, a manual
 * intervention value, the iris position, a failure flag and an optional quality block. Fields are
 * bound directly and may appear in any element order.
 */
package in.gov.valberio.ec.service.packetgenerator.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "irisCaptureType", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1", propOrder = {

})
public class IrisCaptureType {

    // Times are stored as text, so nothing here parses them or checks that the end comes after the
    // start.
    @XmlElement(name = "start-time", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
    protected String startTime;
    @XmlElement(name = "end-time", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
    protected String endTime;
    @XmlElement(name = "manual-intervention", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
    protected ManualInterventionType manualIntervention;
    @XmlElement(name = "iris-position", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1", required = true)
    protected String irisPosition;
    // A Boolean wrapper, so null leaves the element out while false writes it explicitly.
    @XmlElement(name = "failure-to-capture", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
    protected Boolean failureToCapture;
    // Quality scores, feedback and landmarks for this capture, described by IrisQssType.
    @XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
    protected IrisQssType qss;
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String value) {
        this.startTime = value;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String value) {
        this.endTime = value;
    }

    public ManualInterventionType getManualIntervention() {
        return manualIntervention;
    }

    public void setManualIntervention(ManualInterventionType value) {
        this.manualIntervention = value;
    }

    public String getIrisPosition() {
        return irisPosition;
    }

    public void setIrisPosition(String value) {
        this.irisPosition = value;
    }

    // Returns the wrapper as it is, so callers must handle null before unboxing, or they get a
    // NullPointerException.
    public Boolean isFailureToCapture() {
        return failureToCapture;
    }

    public void setFailureToCapture(Boolean value) {
        this.failureToCapture = value;
    }

    public IrisQssType getQss() {
        return qss;
    }

    public void setQss(IrisQssType value) {
        this.qss = value;
    }

}
