package in.gov.valberio.ec.service.packetgenerator;

import in.gov.valberio.ec.biometrics.model.CaptureModality;
import in.gov.valberio.ec.biometrics.util.BiometricsPacketUtility;
import in.gov.valberio.ec.service.enrollment.BiometricsCapture;
import in.gov.valberio.ec.service.enrollment.BiometricsCaptureTrail;
import in.gov.valberio.ec.service.packetgenerator.xml.BDBInfoType;
import in.gov.valberio.ec.service.packetgenerator.xml.BIRInfoType;
import in.gov.valberio.ec.service.packetgenerator.xml.Bir;
import in.gov.valberio.ec.service.packetgenerator.xml.RevisionType;
import in.gov.valberio.ec.service.packetgenerator.xml.UidEnrolmentResidentAuth;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Builds the CBEFF biometric records (BIR) of a packet: one outer record holding one record per
 * capture. For a resident, the captures of each trail are taken in the order and with the CBEFF
 * indexes the demographics list them (history only when the best capture is missing or below 50,
 * then the best capture).
 */
class _BiometricsDOMBuilder {

    private static final String CREATOR = "ECMP";
    private final BiometricsPacketUtility packetUtility = new BiometricsPacketUtility();

    Bir toBir4Resident(Map<CaptureModality, BiometricsCaptureTrail> trails) {
        Bir root = newBir();
        trails.forEach((modality, trail) -> {
            int index = 0;
            BiometricsCapture best = trail.getBestCapture();
            if (best == null || best.getQuality() < 50.0) {
                for (BiometricsCapture capture : trail.getCaptureHistory()) {
                    root.getBir().add(toBir(modality, capture, _CbeffGenerator.getCbeffIndex(modality, index++)));
                }
            }
            if (best != null) {
                root.getBir().add(toBir(modality, best, _CbeffGenerator.getCbeffIndex(modality, index)));
            }
        });
        return root;
    }

    /**
     * The record of an operator's, supervisor's or introducer's confirming capture; null without a
     * capture.
     */
    Bir toBir4User(BiometricsCapture capture) {
        if (capture == null) {
            return null;
        }
        Bir root = newBir();
        root.getBir().add(toBir(modalityOf(capture), capture, null));
        return root;
    }

    /**
     * How the resident authorised a demographic update: with the best capture of the confirming
     * modality (the first trail other than the photographs), or of the photograph when no such
     * trail exists and faceAllowed.
     */
    static UidEnrolmentResidentAuth toResidentAuth(Map<CaptureModality, BiometricsCaptureTrail> trails, String eid,
            boolean faceAllowed) {
        UidEnrolmentResidentAuth auth = new UidEnrolmentResidentAuth();
        auth.setEid(eid);
        BiometricsCaptureTrail chosen = trails.values().stream()
                .filter(t -> t.getModality() != CaptureModality.FACE && t.getModality() != CaptureModality.BIOX)
                .findFirst().orElse(faceAllowed ? trails.get(CaptureModality.FACE) : null);
        if (chosen != null && chosen.getBestCapture() != null) {
            auth.setModality(chosen.getModality().getType());
            auth.setBiometricCapture(_DemoDOMBuilder.toBiometricCaptureType(chosen.getBestCapture()));
        }
        return auth;
    }

    private static CaptureModality modalityOf(BiometricsCapture capture) {
        if (capture.getBodyParts().isEmpty()) {
            return CaptureModality.UNKNOWN;
        }
        switch (capture.getBodyParts().get(0)) {
            case IRIS_LEFT:
                return CaptureModality.LEFT_IRIS;
            case IRIS_RIGHT:
                return CaptureModality.RIGHT_IRIS;
            case FACE:
                return CaptureModality.FACE;
            default:
                return CaptureModality.THUMB_SLAP;
        }
    }

    private Bir toBir(CaptureModality modality, BiometricsCapture capture, String cbeffIndex) {
        String created = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(capture.getEndTime()));
        Bir bir = newBir();
        BIRInfoType birInfo = new BIRInfoType();
        birInfo.setCreator(CREATOR);
        birInfo.setIndex(cbeffIndex);
        birInfo.setIntegrity(false);
        birInfo.setCreationDate(created);
        bir.setBirInfo(birInfo);
        BDBInfoType bdbInfo = new BDBInfoType();
        bdbInfo.setType(modality.getType());
        List<in.gov.valberio.ec.biometrics.model.BodyPart> parts = new ArrayList<>(capture.getBodyParts());
        bdbInfo.setSubtype(parts.isEmpty() ? null : packetUtility.getSubType(modality, parts));
        bdbInfo.setQuality(String.valueOf((int) capture.getQuality()));
        bdbInfo.setCreationDate(created);
        bdbInfo.setEncryption(false);
        bdbInfo.setPurpose("Enroll");
        bir.setBdbInfo(bdbInfo);
        bir.setBdb(capture.getSampleDataByteArray());
        return bir;
    }

    private static Bir newBir() {
        Bir bir = new Bir();
        RevisionType version = new RevisionType();
        version.setMajor(1);
        version.setMinor(1);
        bir.setVersion(version);
        RevisionType cbeffVersion = new RevisionType();
        cbeffVersion.setMajor(1);
        cbeffVersion.setMinor(1);
        bir.setCbeffVersion(cbeffVersion);
        return bir;
    }
}
