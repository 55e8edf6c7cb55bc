/*
 * Builds the JAXB payload that asks a device to start capturing, copied once from a
 * CaptureRequest. The position, the manual-capture flag and the video and sample format ids become
 * XML attributes, and the missing positions become MissingBiometric children under a
 * MissingBiometrics wrapper. The class has no setters, so the request constructor decides all of
 * its content.
 */
package in.gov.valberio.ec.biometrics.device.xml;

import in.gov.valberio.ec.biometrics.device.CaptureRequest;
import in.gov.valberio.qssitv.model.BiometricPosition;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;

public class StartCapture {

    private String biometricPosition;
    private boolean allowManualCapture;
    private String videoFormatId;
    private String sampleFormatId;
    private List<MissingBiometric> missingBios;

    public StartCapture() {
        // Required for JAXB
    }

    public StartCapture(CaptureRequest request) {

        // Left null when the request has no position, and JAXB then writes no biometricPosition
        // attribute.
        if (request.getBiometricPosition() != null) {
            this.biometricPosition = request.getBiometricPosition().toString();
        }
        this.allowManualCapture = request.isManualCapture();
        this.videoFormatId = request.getVideoFormatId();
        this.sampleFormatId = request.getSampleFormatId();
        // Always a fresh non-null list, so a request with no missing positions still produces an
        // empty MissingBiometrics wrapper; request.getMissingBiometrics() must not be null or the
        // loop throws.
        this.missingBios = new ArrayList<MissingBiometric>();
        for (BiometricPosition bpos : request.getMissingBiometrics()) {
            missingBios.add(new MissingBiometric(bpos));
        }
    }

    @XmlAttribute(name = "biometricPosition")
    public String getBiometricPosition() {
        return biometricPosition;
    }

    @XmlAttribute(name = "allowManualCapture")
    public boolean isAllowManualCapture() {
        return allowManualCapture;
    }

    @XmlAttribute(name = "videoFormatId")
    public String getVideoFormatId() {
        return videoFormatId;
    }

    @XmlAttribute(name = "sampleFormatId")
    public String getSampleFormatId() {
        return sampleFormatId;
    }

    @XmlElementWrapper(name = "MissingBiometrics")
    @XmlElement(name = "MissingBiometric")
    public List<MissingBiometric> getMissingBiometrics() {
        return missingBios;
    }
}
