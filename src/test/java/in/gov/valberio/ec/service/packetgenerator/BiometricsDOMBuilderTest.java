/*
 * Checks that _BiometricsDOMBuilder.toBir4Resident turns capture trails into BIR entries in map
 * order, each indexed by modality name and a running number within that modality. The iris and
 * face trails differ in how many entries they yield from their captures, and the BDB info of the
 * iris entries carries type iris and subtype left.
 */
package in.gov.valberio.ec.service.packetgenerator;

import static org.junit.Assert.assertEquals;

import in.gov.valberio.ec.biometrics.model.BodyPart;
import in.gov.valberio.ec.biometrics.model.CaptureModality;
import in.gov.valberio.ec.service.enrollment.BiometricsCapture;
import in.gov.valberio.ec.service.enrollment.BiometricsCaptureTrail;
import in.gov.valberio.ec.service.packetgenerator.xml.Bir;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;

public class BiometricsDOMBuilderTest {

    /**
     * Each capture gets a one-byte sample so the builder has data to write; quality and body parts
     * vary per call.
     */
    private static BiometricsCapture capture(double quality, BodyPart... parts) {
        BiometricsCapture capture = new BiometricsCapture();
        capture.setQuality(quality);
        capture.setBodyParts(Arrays.asList(parts));
        capture.setSampleDataByteArray(new byte[] {1});
        return capture;
    }

    private static BiometricsCaptureTrail trail(CaptureModality modality, BiometricsCapture best, BiometricsCapture... history) {
        BiometricsCaptureTrail trail = new BiometricsCaptureTrail();
        trail.setModality(modality);
        trail.setBestCapture(best);
        trail.getCaptureHistory().addAll(Arrays.asList(history));
        return trail;
    }

    @Test
    public void recordsEachCaptureUnderTheIndexTheDemographicsGiveIt() {
        // LinkedHashMap keeps insertion order, which is the order the entries are expected in:
        // iris first, then face.
        Map<CaptureModality, BiometricsCaptureTrail> trails = new LinkedHashMap<>();
        trails.put(CaptureModality.LEFT_IRIS, trail(CaptureModality.LEFT_IRIS, capture(40, BodyPart.IRIS_LEFT),
                capture(30, BodyPart.IRIS_LEFT), capture(35, BodyPart.IRIS_LEFT)));
        trails.put(CaptureModality.FACE, trail(CaptureModality.FACE, capture(80, BodyPart.FACE), capture(60, BodyPart.FACE)));

        Bir packet = new _BiometricsDOMBuilder().toBir4Resident(trails);

        // The left iris trail holds a best capture and two history captures and yields indexes 0
        // to 2; the face trail holds a best capture and one history capture yet yields only
        // FACE-0.
        assertEquals("LEFT_IRIS-0 LEFT_IRIS-1 LEFT_IRIS-2 FACE-0", packet.getBir().stream()
                .map(b -> b.getBirInfo().getIndex()).collect(Collectors.joining(" ")));
        assertEquals("iris", packet.getBir().get(0).getBdbInfo().getType());
        // Index 2 is the last iris entry.
        assertEquals("left", packet.getBir().get(2).getBdbInfo().getSubtype());
    }
}
