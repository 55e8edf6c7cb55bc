/*
 * Builds the UidEnrolmentAudit record for one enrolment or update from what the enrolment service,
 * the registration service and the station data store hold. toEnrolmentAudit runs the steps in
 * order: populateGenericInfo fills in dates, registrar, operator, client and GPS details;
 * populateBiometricInfo turns each modality's capture trail into finger, iris and photo capture
 * entries with their quality scores; then the step transitions and the update or enrolment type
 * are added. All timestamps go through one shared formatter, and the iris and face landmark names
 * share one rewrite pattern. A machine-code mismatch shows a modal dialog partway through the
 * build.
 */
package in.gov.valberio.ec.service.packetgenerator;

import in.gov.valberio.ec.escapi.GpsInfo;
import in.gov.valberio.ec.escapi.StationInfoStoreException;
import in.gov.valberio.ec.icas.preference.IOucDataStore;
import in.gov.valberio.ec.icas.util.ApplicationVersion;
import in.gov.valberio.ec.service.enrol.ECMPDateFormatHelper;
import in.gov.valberio.ec.service.enrol.ECMPDateFormats;
import in.gov.valberio.ec.service.enrollment.BiometricsCapture;
import in.gov.valberio.ec.service.enrollment.BiometricsCaptureTrail;
import in.gov.valberio.ec.biometrics.model.CaptureModality;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.UserDetails;
import in.gov.valberio.ec.service.packetgenerator.xml.ComplianceType;
import in.gov.valberio.ec.service.packetgenerator.xml.FaceQssType;
import in.gov.valberio.ec.service.packetgenerator.xml.FaceQualityFeedbackType;
import in.gov.valberio.ec.service.packetgenerator.xml.FingerCaptureType;
import in.gov.valberio.ec.service.packetgenerator.xml.FingerQssType;
import in.gov.valberio.ec.service.packetgenerator.xml.FingerQualityFeedbackType;
import in.gov.valberio.ec.service.packetgenerator.xml.GpsDataType;
import in.gov.valberio.ec.service.packetgenerator.xml.IrisCaptureType;
import in.gov.valberio.ec.service.packetgenerator.xml.IrisQssType;
import in.gov.valberio.ec.service.packetgenerator.xml.IrisQualityFeedbackType;
import in.gov.valberio.ec.service.packetgenerator.xml.ManualInterventionType;
import in.gov.valberio.ec.service.packetgenerator.xml.OperatorSupervisorType;
import in.gov.valberio.ec.service.packetgenerator.xml.PhotoCaptureType;
import in.gov.valberio.ec.service.packetgenerator.xml.Point;
import in.gov.valberio.ec.service.packetgenerator.xml.StepTransitionType;
import in.gov.valberio.ec.service.packetgenerator.xml.UidEnrolmentAudit;
import in.gov.valberio.ec.service.registration.IRegistrationService;
import in.gov.valberio.qssitv.model.Compliance;
import in.gov.valberio.qssitv.model.FaceQSS;
import in.gov.valberio.qssitv.model.FingerSegment;
import in.gov.valberio.qssitv.model.FingerprintQSS;
import in.gov.valberio.qssitv.model.IrisQSS;

import java.io.IOException;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import javax.swing.JOptionPane;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Package-private builder. Each call to toEnrolmentAudit creates a new audit object, so one
 * instance can be reused across calls.
 */
class _AuditDOMBuilder {

    private static final Logger LOGGER = LoggerFactory.getLogger(_AuditDOMBuilder.class);

    /**
     * Pads the whole part to five digits and rounds to two decimals, so 12.3456 becomes
     * "00012.35".
     */
    private static final DecimalFormat GPS_FORMAT = new DecimalFormat("00000.00");
    /**
     * Writes local wall-clock time in the JVM's default time zone with no zone offset, for example
     * "2020-01-31T09:05:00". The instance is shared by every timestamp this class writes.
     */
    private static final SimpleDateFormat ISO_8601_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    /**
     * These three names are matched against the modality type after it has been trimmed and
     * lower-cased, so "Finger " or "IRIS" still match.
     */
    private static final String FACE = "face";
    private static final String IRIS = "iris";

    private static final String FINGER = "finger";
    private final EnrollmentService enrollmentService;
    private final IRegistrationService registrationService;
    private final IOucDataStore oucDataStore;

    // Turns camelCase landmark names into UPPER_SNAKE form.
    String regex = "([a-z])([A-Z])";
    /**
     * The back-references keep both letters and put an underscore between them. Traced through the
     * upper-casing that follows, "leftEyeCenter" becomes "left_Eye_Center" and then
     * "LEFT_EYE_CENTER".
     */
    String replacement = "$1_$2";

    /**
     * The three collaborators are only read from during a build. Each one is needed, because the
     * build calls into all of them.
     */
    _AuditDOMBuilder(EnrollmentService enrollmentService, IRegistrationService registrationService, IOucDataStore oucDataStore) {
        this.enrollmentService = enrollmentService;
        this.registrationService = registrationService;
        this.oucDataStore = oucDataStore;
    }

    /**
     * Generic info comes first because it creates the audit object that the later steps fill in.
     * Step transitions and the update or enrolment type are added after it. Exceptions from
     * reading GPS data propagate, and no partial audit is returned.
     */
    UidEnrolmentAudit toEnrolmentAudit() throws IOException, StationInfoStoreException {
        UidEnrolmentAudit audit = populateGenericInfo();

        // For an RD-based update the whole biometric section is skipped, so the audit carries no
        // finger, iris or photo capture lists.
        if (!enrollmentService.isRDBasedUpdate()) { // RD based updates will not have the capaptureList
            populateBiometricInfo(audit);
        }

        audit.setStepTransitions(toStepTransitions());

        setUpdateType(audit);
        return audit;
    }

    /**
     * Exactly one of UpdateType and EnrolmentType is set on the audit. For an update, the mode is
     * "ONLINE" only when it is RD-based and "OFFLINE" otherwise. A new enrolment is always
     * recorded as "OFFLINE".
     */
    private void setUpdateType(UidEnrolmentAudit audit) {
        // for existing residents
        if (enrollmentService.isUpdateEnrollment()) {
            UidEnrolmentAudit.UpdateType type = new UidEnrolmentAudit.UpdateType();
            type.setUpdateMode(enrollmentService.isRDBasedUpdate() ? "ONLINE" : "OFFLINE");
            type.setType("UpdateStandard");
            audit.setUpdateType(type);
        } else {
            UidEnrolmentAudit.EnrolmentType type = new UidEnrolmentAudit.EnrolmentType();
            type.setClientType("ECMP");
            type.setEnrolmentMode("OFFLINE");
            audit.setEnrolmentType(type);
        }
    }

    /**
     * The start and end times from the enrolment service are passed to getTimestamp, so they are
     * treated as epoch milliseconds.
     */
    private UidEnrolmentAudit populateGenericInfo() throws IOException, StationInfoStoreException {

        UidEnrolmentAudit audit = new UidEnrolmentAudit();
        audit.setVersion(ApplicationVersion.VERSION);
        audit.setStartDate(getTimestamp(enrollmentService.getStartTime()));
        audit.setEndDate(getTimestamp(enrollmentService.getEndTime()));

        //Registrar
        audit.setRegistrarId(registrationService.getRegistrarId());
        audit.setRegistrarName(registrationService.getRegistrarName());
        audit.setAgencyName(registrationService.getAgencyName());
        audit.setAgencyId(registrationService.getAgencyId());

        //Operator Details.
        audit.setCurrentOperator(toOpSupType(enrollmentService.getConfirmerDetails().getOperator()));

        // The operator is always written, and a null operator would fail inside toOpSupType. The
        // supervisor is optional and is left out of the audit when absent.
        if (enrollmentService.getConfirmerDetails().getSupervisor() != null) {
            audit.setCurrentSupervisor(toOpSupType(enrollmentService.getConfirmerDetails().getSupervisor()));
        }

        //Client Details.
        audit.setClientId(registrationService.getStationId());
        String strSystemMachineCode = registrationService.getSystemMachineCode();
        String strRegisteredMachineCode = registrationService.getRegisteredMachineCode();

        LOGGER.info("System : " + strSystemMachineCode + " Registered:" + strRegisteredMachineCode);

        // The comparison ignores case, so "ab12" and "AB12" count as the same machine. A null
        // system machine code would throw here.
        if (!strSystemMachineCode.equalsIgnoreCase(strRegisteredMachineCode)) {
            // The dialog is modal, so the build blocks until the user closes it. The build then
            // carries on and still records the system machine code, not the registered one.
            showMachineCodeMismatchPopupInfoMessage();
        }

        audit.setClientMachineId(strSystemMachineCode);
        audit.setClientVersion(ApplicationVersion.VERSION);

        // getGpsData may return null, and then the audit has no GPS element.
        audit.setGps(getGpsData());
        String location = registrationService.getClientLocation();
        // Blank or whitespace-only location and demographics-override values are left out rather
        // than written as empty fields.
        if (StringUtils.isNotBlank(location)) {
            audit.setLocation(location);
        }

        if (StringUtils.isNotBlank(enrollmentService.getDemographicsOverride())) {
            audit.setDemoOverride(enrollmentService.getDemographicsOverride());
        }

        return audit;
    }

    private void showMachineCodeMismatchPopupInfoMessage() {
        final StringBuilder message = new StringBuilder("<html>");
        message.append("<font size=3>");
        message.append("Please ensure registered machine and enrolment machine are same");
        message.append("</font>");
        message.append("</html>");
        // Passing a null parent centres the dialog on the screen. The StringBuilder is shown
        // through its toString, and the html wrapper makes Swing render the font tag.
        JOptionPane.showMessageDialog(null, message, "Aadhaar", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * All three readings equal to -1 means no GPS data at all, and the method returns null. Apart
     * from that case, each value that is negative is left unset on its own. For example, latitude
     * 12.5, longitude -1 and altitude 300 gives "00012.50", no longitude and "00300.00".
     */
    private GpsDataType getGpsData() throws IOException, StationInfoStoreException {

        GpsDataType gpsDataType = new GpsDataType();
        GpsInfo gpsInfo = oucDataStore.getGpsInfo();
        float latitude = gpsInfo.getLatitude();
        float longitude = gpsInfo.getLongitude();
        float altitude = gpsInfo.getAltitude();
        if ((latitude == -1) && (longitude == -1) && (altitude == -1)) {
            return null;
        }
        if (latitude >= 0) {
            gpsDataType.setLatitude(GPS_FORMAT.format(latitude));
        }
        if (longitude >= 0) {
            gpsDataType.setLongitude(GPS_FORMAT.format(longitude));
        }
        if (altitude >= 0) {
            gpsDataType.setAltitude(GPS_FORMAT.format(altitude));
        }
        return gpsDataType;
    }

    /**
     * Transitions are appended in the order getEnrolSteps yields them. An empty step list still
     * produces a non-null, empty StepTransitions element.
     */
    private UidEnrolmentAudit.StepTransitions toStepTransitions() {
        UidEnrolmentAudit.StepTransitions transitions = new UidEnrolmentAudit.StepTransitions();
        enrollmentService.getEnrolSteps().forEach(stepInfo -> {
            StepTransitionType stepTransType = new StepTransitionType();
            stepTransType.setFromStep(stepInfo.getFromStep());
            stepTransType.setToStep(stepInfo.getToStep());
            stepTransType.setTimestamp(getTimestamp(stepInfo.getTimeStamp()));
            transitions.getTransitions().add(stepTransType);
        });
        return transitions;
    }

    /**
     * The timestamp is the time this audit is built, not when the operator or supervisor logged
     * in. It uses the helper's ISO format rather than this class's own formatter.
     */
    private OperatorSupervisorType toOpSupType(UserDetails opsup) {
        OperatorSupervisorType opsupDetails = new OperatorSupervisorType();
        opsupDetails.setVersion(ApplicationVersion.VERSION);
        opsupDetails.setName(opsup.getFullName());
        opsupDetails.setOpid(opsup.getUserId());
        opsupDetails.setTimestamp(ECMPDateFormatHelper.getDateStr(new Date(), ECMPDateFormats.ISO_8601_DATE_FORMAT));
        return opsupDetails;

    }

    // Builds the finger, iris and photo capture lists from the capture trails.
    private void populateBiometricInfo(UidEnrolmentAudit audit) {
        // Each key is one capture position, for example a slap or an eye. Its trail holds the
        // capture history and an optional best capture.
        Map<CaptureModality, BiometricsCaptureTrail> biometrics = enrollmentService.getBiometricsTrailMap();
        // One list per modality is shared by every key of that modality, so all finger positions
        // end up in one FingerCaptureList. A modality with no keys leaves its list unset on the
        // audit.
        UidEnrolmentAudit.FingerCaptureList fplist = new UidEnrolmentAudit.FingerCaptureList();
        UidEnrolmentAudit.IrisCaptureList irlist = new UidEnrolmentAudit.IrisCaptureList();
        UidEnrolmentAudit.PhotoCaptureList facelist = new UidEnrolmentAudit.PhotoCaptureList();
        for (final Object key : biometrics.keySet()) {
            BiometricsCaptureTrail biometricCaptureTrail = biometrics.get(key);
            // The position text is whatever the key's toString returns. Face entries do not record
            // it.
            String position = key.toString();
            // The modality type comes from the trail, not from the key, and is normalised before
            // the switch. An unknown type falls to the default branch and adds nothing.
            String modalityType = StringUtils.trimToEmpty(biometricCaptureTrail.getModality().getType()).toLowerCase();
            switch (modalityType) {
                case FINGER:
                    // History entries are added in their recorded order, and the best capture, if
                    // any, is added after them. Setting the list on the audit again for each key
                    // is harmless, because it is the same object each time.
                    biometricCaptureTrail.getCaptureHistory().forEach(capture -> fplist.getFingerCaptures().add(populateFingerCaptureType(position, capture)));
                    if (biometricCaptureTrail.getBestCapture() != null) {
                        fplist.getFingerCaptures().add(populateFingerCaptureType(position, biometricCaptureTrail.getBestCapture()));
                    }
                    audit.setFingerCaptureList(fplist);
                    break;
                case IRIS:
                    biometricCaptureTrail.getCaptureHistory().forEach(capture -> irlist.getIrisCaptures().add(populateIrisCaptureType(position, capture)));
                    if (biometricCaptureTrail.getBestCapture() != null) {
                        irlist.getIrisCaptures().add(populateIrisCaptureType(position, biometricCaptureTrail.getBestCapture()));
                    }
                    audit.setIrisCaptureList(irlist);
                    break;
                case FACE:
                    biometricCaptureTrail.getCaptureHistory().forEach(capture -> facelist.getPhotoCaptures().add(populatePhotoCaptureType(capture)));
                    if (biometricCaptureTrail.getBestCapture() != null) {
                        facelist.getPhotoCaptures().add(populatePhotoCaptureType(biometricCaptureTrail.getBestCapture()));
                    }
                    audit.setPhotoCaptureList(facelist);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The long is passed as a Number, which DateFormat reads as epoch milliseconds. For example, 0
     * is midnight on 1 January 1970 UTC, written in local time.
     */
    private String getTimestamp(long time) {
        return ISO_8601_DATE_FORMAT.format(time);
    }

    private FingerCaptureType populateFingerCaptureType(String position, BiometricsCapture biometricCapture) {
        FingerCaptureType fingerCaptureType = new FingerCaptureType();
        fingerCaptureType.setSlapPosition(position);
        fingerCaptureType.setStartTime(getTimestamp(biometricCapture.getStartTime()));
        fingerCaptureType.setEndTime(getTimestamp(biometricCapture.getEndTime()));
        // Forced captures are marked FORCED and all others NONE. Face and iris captures use the
        // same rule.
        fingerCaptureType.setManualIntervention((biometricCapture.isForcedCapture()) ? ManualInterventionType.FORCED : ManualInterventionType.NONE);
        // The cast assumes a finger capture always carries a FingerprintQSS. Any other QSS type
        // throws ClassCastException.
        FingerprintQSS fingerprintQss = (FingerprintQSS) biometricCapture.getQss();
        FingerQssType fingerQssType = new FingerQssType();
        // With no QSS, an empty FingerQssType is still attached, so every capture entry has a qss
        // element.
        if (fingerprintQss != null) {
            // The compliance is mapped by enum constant name. A Compliance name with no matching
            // ComplianceType constant makes valueOf throw IllegalArgumentException.
            fingerQssType.setOverallCompliance(ComplianceType.valueOf(fingerprintQss.getOverallCompliance().name()));
            fingerQssType.setOverallScore(fingerprintQss.getOverallScore());
            fingerQssType.setOverallComments(fingerprintQss.getOverallComments());
            fingerQssType.setOverallConfidenence(fingerprintQss.getOverallConfidence());
            fingerQssType.setHandedness(fingerprintQss.getHandedness());
            FingerQssType.FingerQualityFeedbackList qualityFeedbackList = new FingerQssType.FingerQualityFeedbackList();
            fingerprintQss.getQualityFeedback().forEach(fingerprintQualityFeedback -> {
                FingerQualityFeedbackType fingerQualityFeedbackType = new FingerQualityFeedbackType();
                fingerQualityFeedbackType.setCompliance(ComplianceType.valueOf(fingerprintQualityFeedback.getCompliance().name()));
                fingerQualityFeedbackType.setScore(fingerprintQualityFeedback.getScore());
                fingerQualityFeedbackType.setComments(fingerprintQualityFeedback.getComments());
                // The attribute name is upper-cased and any spaces become underscores, so it can
                // be used as a token.
                fingerQualityFeedbackType.setFingerQualityAttribute(fingerprintQualityFeedback.getQualityAttribute().name().replaceAll(" ", "_").toUpperCase());
                qualityFeedbackList.getFingerQualityFeedbacks().add(fingerQualityFeedbackType);
            });
            fingerQssType.setFingerQualityFeedbackList(qualityFeedbackList);
            FingerQssType.FingerSegmentList fingersegmentList = new FingerQssType.FingerSegmentList();

            for (FingerSegment fingerSegment : fingerprintQss.getFingerSegments()) {
                FingerQssType.FingerSegmentList.FingerSegments fingersegments = new FingerQssType.FingerSegmentList.FingerSegments();
                fingersegments.setFingerPosition(fingerSegment.getFingerPosition().name());
                fingersegments.setQuality(fingerSegment.getQuality());
                fingersegments.setTopleft(getPoint(fingerSegment.getTopLeft()));
                fingersegments.setTopright(getPoint(fingerSegment.getTopRight()));
                fingersegments.setBottomleft(getPoint(fingerSegment.getBottomLeft()));
                fingersegments.setBottomright(getPoint(fingerSegment.getBottomRight()));
                // The capture-level failure-to-capture flag is copied onto every segment of that
                // capture, but only when it is true. A false flag leaves the field absent instead
                // of writing false.
                if (biometricCapture.isFtcFlag()) {
                    fingersegments.setFailureToCapture(biometricCapture.isFtcFlag());
                }
                fingersegmentList.getFingerSegments().add(fingersegments);
            }
            fingerQssType.setFingerSegmentList(fingersegmentList);
        }
        fingerCaptureType.setQss(fingerQssType);
        return fingerCaptureType;
    }

    private IrisCaptureType populateIrisCaptureType(String position, BiometricsCapture biometricsCapture) {
        IrisCaptureType irisCaptureType = new IrisCaptureType();
        irisCaptureType.setIrisPosition(position);
        irisCaptureType.setStartTime(getTimestamp(biometricsCapture.getStartTime()));
        irisCaptureType.setEndTime(getTimestamp(biometricsCapture.getEndTime()));
        irisCaptureType.setManualIntervention((biometricsCapture.isForcedCapture()) ? ManualInterventionType.FORCED : ManualInterventionType.NONE);
        // As with fingers, a non-iris QSS would throw ClassCastException, and a null QSS leaves
        // the attached IrisQssType empty.
        IrisQSS irisQss = (IrisQSS) biometricsCapture.getQss();
        IrisQssType irisQssType = new IrisQssType();
        if (irisQss != null) {
            Compliance compliance = irisQss.getOverallCompliance();
            irisQssType.setOverallCompliance(ComplianceType.valueOf(compliance.name()));
            irisQssType.setOverallScore(irisQss.getOverallScore());
            irisQssType.setOverallComments(irisQss.getOverallComments());
            IrisQssType.IrisQualityFeedbackList qualityFeedbackList = new IrisQssType.IrisQualityFeedbackList();
            irisQss.getQualityFeedback().forEach(irisQualityFeedback -> {
                IrisQualityFeedbackType irisQualityFeedbackType = new IrisQualityFeedbackType();
                irisQualityFeedbackType.setCompliance(ComplianceType.valueOf(irisQualityFeedback.getCompliance().name()));
                irisQualityFeedbackType.setScore(irisQualityFeedback.getScore());
                irisQualityFeedbackType.setComments(irisQualityFeedback.getComments());
                irisQualityFeedbackType.setIrisQualityAttribute(irisQualityFeedback.getQualityAttribute().toString().replaceAll(" ", "_").toUpperCase());
                qualityFeedbackList.getIrisQualityFeedbacks().add(irisQualityFeedbackType);
            });
            irisQssType.setIrisQualityFeedbackList(qualityFeedbackList);
            IrisQssType.IrisLandmarkList landmarkList = new IrisQssType.IrisLandmarkList();
            // The landmark list is attached inside the loop, so an iris with no landmarks leaves
            // it unset, unlike the face path. Each iteration attaches the same list again before
            // adding to it.
            irisQss.getLandMarkList().forEach(landMark -> {
                IrisQssType.IrisLandmarkList.Landmark landmark = new IrisQssType.IrisLandmarkList.Landmark();
                landmark.setLandmarkType(landMark.getLandMarkType().toString().replaceAll(regex, replacement).toUpperCase());
                // Each number is turned into text and then parsed as a BigInteger, so it must
                // print as a whole number. A value of 42 works, but a printed form such as 42.0
                // would throw NumberFormatException.
                landmark.setValue(new BigInteger("" + landMark.getValue()));
                landmark.setX(new BigInteger("" + landMark.getX()));
                landmark.setY(new BigInteger("" + landMark.getY()));
                irisQssType.setIrisLandmarkList(landmarkList);
                irisQssType.getIrisLandmarkList().getLandmarks().add(landmark);
            });
        }
        irisCaptureType.setQss(irisQssType);
        return irisCaptureType;
    }

    private PhotoCaptureType populatePhotoCaptureType(BiometricsCapture biometricCapture) {
        PhotoCaptureType photoCaptureType = new PhotoCaptureType();
        photoCaptureType.setStartTime(getTimestamp(biometricCapture.getStartTime()));
        photoCaptureType.setEndTime(getTimestamp(biometricCapture.getEndTime()));
        photoCaptureType.setManualIntervention((biometricCapture.isForcedCapture()) ? ManualInterventionType.FORCED : ManualInterventionType.NONE);
        // No position is recorded for photos, because the face has a single capture position.
        FaceQssType faceQssType = new FaceQssType();
        FaceQSS faceQss = (FaceQSS) biometricCapture.getQss();
        if (faceQss != null) {
            faceQssType.setOverallCompliance(ComplianceType.valueOf(faceQss.getOverallCompliance().name()));
            faceQssType.setOverallScore(faceQss.getOverallScore());
            faceQssType.setOverallComments(faceQss.getOverallComments());
            FaceQssType.FaceQualityFeedbackList qualityFeedbackList = new FaceQssType.FaceQualityFeedbackList();
            faceQss.getQualityFeedback().forEach(faceQualityFeedback -> {
                FaceQualityFeedbackType faceQualityFeedbackType = new FaceQualityFeedbackType();
                faceQualityFeedbackType.setComments(faceQualityFeedback.getComments());
                faceQualityFeedbackType.setFaceQualityAttribute(faceQualityFeedback.getQualityAttribute().toString().replaceAll(" ", "_").toUpperCase());
                faceQualityFeedbackType.setScore(faceQualityFeedback.getScore());
                faceQualityFeedbackType.setCompliance(ComplianceType.valueOf(faceQualityFeedback.getCompliance().name()));
                qualityFeedbackList.getFaceQualityFeedbacks().add(faceQualityFeedbackType);
            });
            faceQssType.setFaceQualityFeedbackList(qualityFeedbackList);
            FaceQssType.FaceLandmarkList landmarkList = new FaceQssType.FaceLandmarkList();
            faceQss.getLandMarkList().forEach(landMark -> {
                FaceQssType.FaceLandmarkList.Landmark landmark = new FaceQssType.FaceLandmarkList.Landmark();
                // The landmark names are rewritten with the same pattern as iris landmarks. For
                // example, "noseTip" becomes "NOSE_TIP".
                landmark.setLandmarkType(landMark.getLandMarkType().toString().replaceAll(regex, replacement).toUpperCase());
                landmark.setValue(new BigInteger("" + landMark.getValue()));
                landmark.setX(new BigInteger("" + landMark.getX()));
                landmark.setY(new BigInteger("" + landMark.getY()));
                landmarkList.getLandmarks().add(landmark);
            });
            // The face landmark list is attached after the loop, so a face with no landmarks still
            // gets an empty list.
            faceQssType.setFaceLandmarkList(landmarkList);
        }
        photoCaptureType.setQss(faceQssType);
        return photoCaptureType;
    }

    /**
     * Copies the integer pixel coordinates from the AWT point into the schema Point. A null corner
     * from the segment would throw NullPointerException here.
     */
    private Point getPoint(java.awt.Point pt) {
        Point point = new Point();
        point.setX(pt.x);
        point.setY(pt.y);
        return point;
    }
}
