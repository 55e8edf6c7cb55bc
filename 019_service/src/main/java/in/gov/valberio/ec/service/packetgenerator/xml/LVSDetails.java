/*
 * Stores an LVS flag and two status strings, current and allowed, bound by field with unordered
 * elements. Nothing in this class compares the current status with the allowed one; it only keeps
 * what callers set.
 */
package in.gov.valberio.ec.service.packetgenerator.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LVSDetails", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", propOrder = {

})
public class LVSDetails {

    @XmlElement(name = "lvs-check", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
    protected Boolean lvsCheck;
    @XmlElement(name = "current-lvs-status", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
    protected String currentLvsStatus;
    @XmlElement(name = "allowed-lvs-status", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
    protected String allowedLvsStatus;

    // Returns the Boolean wrapper, which is null until set, so unboxing it directly can throw a
    // NullPointerException.
    public Boolean isLvsCheck() {
        return lvsCheck;
    }


    public void setLvsCheck(Boolean value) {
        this.lvsCheck = value;
    }

    public String getCurrentLvsStatus() {
        return currentLvsStatus;
    }

    public void setCurrentLvsStatus(String value) {
        this.currentLvsStatus = value;
    }

    public String getAllowedLvsStatus() {
        return allowedLvsStatus;
    }

    public void setAllowedLvsStatus(String value) {
        this.allowedLvsStatus = value;
    }

}
