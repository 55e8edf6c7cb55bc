/*
 * Groups introducer data (uid, name, timestamp, a biometric capture and LVS details) with a
 * version attribute. XmlRootElement lets it be marshalled or unmarshalled on its own as an
 * introducer-details root element. Child elements may come in any order because propOrder is
 * empty, and each null field is left out of the output.
 */
package in.gov.valberio.ec.service.packetgenerator.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "introducer-details", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", propOrder = {

})
@XmlRootElement(name = "introducer-details", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
public class IntroducerDetails {

    @XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
    protected String uid;
    @XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
    protected String name;
    // The timestamp is kept as text, so its format is whatever the caller supplies; nothing here
    // parses it.
    @XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
    protected String timestamp;
    // Nested objects marshal as child elements built from their own fields; LVSDetails is the same
    // type defined in its own file.
    @XmlElement(name = "biometric-capture", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
    protected BiometricCaptureType biometricCapture;
    @XmlElement(name = "lvs-details", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
    protected LVSDetails lvsDetails;
    // Written as an attribute on the introducer-details element rather than as a child element.
    @XmlAttribute(name = "version")
    protected String version;

    public String getUid() {
        return uid;
    }

    public void setUid(String value) {
        this.uid = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String value) {
        this.timestamp = value;
    }

    public BiometricCaptureType getBiometricCapture() {
        return biometricCapture;
    }

    public void setBiometricCapture(BiometricCaptureType value) {
        this.biometricCapture = value;
    }

    public LVSDetails getLvsDetails() {
        return lvsDetails;
    }

    public void setLvsDetails(LVSDetails value) {
        this.lvsDetails = value;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

}
