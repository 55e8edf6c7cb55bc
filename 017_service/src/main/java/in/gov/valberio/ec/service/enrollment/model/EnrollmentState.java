/*
 * Holds the working state of one resident enrollment or update session: mode flags, which input
 * fields are enabled, a per-tab enable map, and sub-models for demographics, references,
 * photograph, fingerprints, iris, exceptions and confirmer. A constructor first writes the
 * whitelist flag into the update bit string kept by EnrollmentService. Then init (station flows)
 * or initUC (UC flows) derives the mode flags and update type from its arguments and builds fresh
 * sub-models that are handed the same EnrollmentService, Demographics and BiometricsException. The
 * biometric, mandatory biometric and child setters keep those three choices mutually exclusive,
 * mirror them into the same bit string and notify registered Consumer listeners. The trail-map
 * methods then gather capture trails from the sub-models, keyed by modality.
 */
package in.gov.valberio.ec.service.enrollment.model;

import in.gov.valberio.ec.icas.preference.PreferencesPostProcessor;
import in.gov.valberio.ec.icas.text.UidLocaleUtils;
import in.gov.valberio.ec.service.enrol.EID;
import in.gov.valberio.ec.service.enrollment.BiometricsCaptureTrail;
import in.gov.valberio.ec.biometrics.model.CaptureModality;
import in.gov.valberio.ec.service.enrollment.EnrolStepInfo;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.IEnrolmentIDGenerator;
import in.gov.valberio.ec.service.enrollment.UpdateType;
import in.gov.valberio.ec.service.enrollment.model.document.DocumentsManager;
import in.gov.valberio.ec.service.findaadhaar.model.BitIdentifierSelection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

public class EnrollmentState {

    private final EnrollmentService enrollmentService;
    private final IEnrolmentIDGenerator idGen;
    private final List<EnrolStepInfo> stepList;
    /**
     * Maps a tab id to whether that tab is enabled; filled by updateTabState and read by
     * isTabEnabled, with no entry for a tab never set.
     */
    private final HashMap<Integer, Boolean> tabStates;
    /**
     * Callbacks told the combined biometric or mandatory biometric choice after every call to
     * either setter, in the order they were added; nothing here removes them.
     */
    private final List<Consumer<Boolean>> biometricUpdateChangeListener;
    /**
     * Callbacks given the new value whenever the child, adult or minor flag actually changes; all
     * three flags share this one list.
     */
    private final List<Consumer<Boolean>> childEnrollmentChangeListener;
    private boolean isHofEnrollment;
    private boolean isDocumentBased;
    private FieldsUpdateCount fieldsUpdateCount;
    private Appointment appointment;
    private Demographics demographics;
    private References references;
    private Photograph photograph;
    private BiometricsException biometricsException;
    private FingerPrint fingerPrint;
    private Iris iris;
    private ConfirmerDetails confirmerDetails;
    /**
     * Wall-clock milliseconds set when init or initUC runs; endTime is set by generateEnrolmentId,
     * so both stay 0 until those are called.
     */
    private long startTime;
    private long endTime;
    /**
     * Assigned by generateEnrolmentId only when an id generator was given, or directly through
     * setEnrolId; otherwise null.
     */
    private EID enrolId;
    private String residentUid;
    private String pobDocId;
    private DocumentsManager docMan;
    private boolean isChildEnrollment;
    private boolean isAadhaarActive;
    private boolean isAdultEnrollment;
    private boolean isMinorEnrollment;
    private boolean isBiometricUpdate;
    private boolean isMandatoryBiometricUpdate;
    private boolean isUpdateEnrollment;
    private boolean isOnlineUpdate;
    private boolean isNameFieldEnable;
    private boolean isAadharFieldEnable;
    private boolean isChildEnrolmentEnable;
    private boolean isUpdateBioMetricEnable;
    private boolean isMandatoryBioMetricEnable;
    private boolean isPhotographCaptureEnabled;
    private boolean isRDBasedUpdate;
    private boolean isAppointmentBasedFlow;
    private boolean isSupervisorCaptureRequired;
    private boolean isPACValidationRequired;
    private boolean isLanguageOnlyUpdate;
    private boolean isFindAadhaar;
    private boolean isBiometricUpdateAllowed;
    private UpdateType updateType;
    private String langCode;
    private boolean isDocUpdate;
    private boolean isOffLineDocUpdate;
    private String refId;
    private boolean isDemoUpdate;
    private boolean isPobRequired;
    private boolean nriHaveForeignAddress;
    private boolean isForeignResident = false;
    private String grievanceId;
    private String linkedEid;
    private String supervisorAuthUrl;

    private String hofUid;

    private String hofName;

    private String hofNameLocal;

    /**
     * Counter behind getNextScannedDocumentId; it starts at 0, so the first id handed out is 1.
     */
    private Integer latestScannedDocumentId = 0;

    public boolean isHofConsentGoingOn() {
        return isHofConsentGoingOn;
    }

    public void setHofConsentGoingOn(boolean hofConsentGoingOn) {
        isHofConsentGoingOn = hofConsentGoingOn;
    }

    private boolean isHofConsentGoingOn;

    private String sId;

    public String getGrievanceId() {
        return grievanceId;
    }

    public void setGrievanceId(String grievanceId) {
        this.grievanceId = grievanceId;
    }
    public String getLinkedEid() {
        return linkedEid;
    }

    public void setLinkedEid(String linkedEid) {
        this.linkedEid = linkedEid;
    }

    public String getSupervisorAuthUrl() {
        return supervisorAuthUrl;
    }

    public void setSupervisorAuthUrl(String supervisorAuthUrl) {
        this.supervisorAuthUrl = supervisorAuthUrl;
    }

    private String acknowledgementSlip;
    /**
     * Kept and returned as the same array reference with no copy, so later changes a caller makes
     * to the array show up here.
     */
    private byte[] acknowledgementSlipBytes;

    /**
     * @param residentUId       -> Aadhaar uid
     * @param enrollmentService
     */
    public EnrollmentState(String residentUId, EnrollmentService enrollmentService) {
        // No id generator in this form, so generateEnrolmentId only stamps the end time and
        // enrolId stays as set by setEnrolId.
        this.idGen = null;
        this.residentUid = residentUId;
        this.enrollmentService = enrollmentService;
        this.stepList = new ArrayList<>();
        this.tabStates = new HashMap<>();
        this.biometricUpdateChangeListener = new ArrayList<>();
        this.childEnrollmentChangeListener = new ArrayList<>();

        // Every constructor writes the station type result into the whitelist slot of the
        // service's update bit string, so enrollmentService must be non-null and its bit string
        // must already reach that index.
        boolean isWhiteListed = PreferencesPostProcessor.getStationType();
        setUpdatedBit(isWhiteListed, BitIdentifierSelection.WHITELISTBIT.getBitIndentifier());
    }

    /**
     * @param gen               -> reference of id generator
     * @param enrollmentService
     */
    public EnrollmentState(IEnrolmentIDGenerator gen, EnrollmentService enrollmentService) {
        // Only this constructor supplies an id generator; residentUid stays null here.
        this.idGen = gen;
        this.enrollmentService = enrollmentService;
        this.stepList = new ArrayList<>();
        this.tabStates = new HashMap<>();
        this.biometricUpdateChangeListener = new ArrayList<>();
        this.childEnrollmentChangeListener = new ArrayList<>();

        boolean isWhiteListed = PreferencesPostProcessor.getStationType();
        setUpdatedBit(isWhiteListed, BitIdentifierSelection.WHITELISTBIT.getBitIndentifier());
    }

    /**
     * Takes neither an id generator nor a resident uid; otherwise sets up the same empty lists,
     * map and whitelist bit as the other constructors.
     */
    public EnrollmentState(EnrollmentService enrollmentService) {
        this.idGen = null;
        this.enrollmentService = enrollmentService;
        this.stepList = new ArrayList<>();
        this.tabStates = new HashMap<>();
        this.biometricUpdateChangeListener = new ArrayList<>();
        this.childEnrollmentChangeListener = new ArrayList<>();
        boolean isWhiteListed = PreferencesPostProcessor.getStationType();
        setUpdatedBit(isWhiteListed, BitIdentifierSelection.WHITELISTBIT.getBitIndentifier());
    }


    /**
     * Derives the mode flags, update type and field-enable flags from the four arguments, then
     * builds fresh sub-models, replacing any from an earlier call. For example init(true, false,
     * true, false) turns on the online, RD, appointment, PAC, language-only, find and doc flags,
     * turns off supervisor capture, photo capture and biometric-allowed, picks ONLINE_DOC_UPDATE,
     * sets the doc-only bit and leaves all five field-enable flags false.
     */
    public void init(boolean updateEnrollment, boolean onlineUpdate, final boolean docUpdate, boolean isOffLineDocumentUpdate) {

        setIsUpdateEnrollment(updateEnrollment);

        // Purely offline: an offline document update only turns on its own flag and photo capture,
        // while a plain offline session requires supervisor capture and allows photo capture and
        // biometric update. Flags not named here keep their earlier values.
        if (!onlineUpdate && !docUpdate) {
            if (isOffLineDocumentUpdate) {
                setOffLineDocUpdate(isOffLineDocumentUpdate);
                setPhotographCaptureEnabled(isOffLineDocumentUpdate);
            } else {
                setSupervisorCaptureRequired(!onlineUpdate);
                setPhotographCaptureEnabled(!onlineUpdate);
                setBiometricUpdateAllowed(!onlineUpdate);
            }
        } else {
            // Here at least one of onlineUpdate and docUpdate is true, so every OR below gives
            // true and every '!onlineUpdate && !docUpdate' gives false.
            setOnlineUpdate(onlineUpdate || docUpdate);
            setRDBasedUpdate(onlineUpdate || docUpdate);
            setSupervisorCaptureRequired(!onlineUpdate && !docUpdate);
            setPhotographCaptureEnabled(!onlineUpdate && !docUpdate);
            setBiometricUpdateAllowed(!onlineUpdate && !docUpdate);
            setAppointmentBasedFlow(onlineUpdate || docUpdate);
            setPACValidationRequired(onlineUpdate || docUpdate);
            setLanguageOnlyUpdate(onlineUpdate || docUpdate);
            setFindAadhaar(onlineUpdate || docUpdate);
            setDocUpdate(docUpdate);
        }

        // An appointment update keeps the type already set
        if (updateEnrollment) {
            // Reads the isOnlineUpdate field, which the branch above sets only for online or doc
            // runs; in the offline branch it keeps its earlier value, false on a new instance. So
            // docUpdate alone or with onlineUpdate gives ONLINE_DOC_UPDATE, and onlineUpdate alone
            // gives ONLINE_UPDATE.
            if (this.updateType != UpdateType.APPOINTMENT_UPDATE) {
                if (docUpdate && isOnlineUpdate) {
                    // Update using Doc
                    this.setUpdateType(UpdateType.ONLINE_DOC_UPDATE);
                } else if (isOnlineUpdate) {
                    // Update using RD
                    this.setUpdateType(UpdateType.ONLINE_UPDATE);
                } else {
                    if (isOffLineDocumentUpdate) {
                        this.setUpdateType(UpdateType.OFFLINE_DOC_UPDATE);
                    } else {
                        // Normal offline update
                        this.setUpdateType(UpdateType.OFFLINE_UPDATE);
                    }
                }
            }
        } else {
            // In case of new enrollment
            this.updateType = UpdateType.NEW_ENROLLMENT;
        }

        // A new enrollment only switches the name field on; the Aadhaar, child, biometric and
        // mandatory biometric enable flags keep their prior values.
        if (!updateEnrollment) {
            setIsNameFieldEnable(true);
        } else {
            if (docUpdate || isOffLineDocumentUpdate) {
                // The doc-only bit is only ever set to 1 here, never cleared, and is set for both
                // online and offline document updates.
                setUpdatedBit(true, BitIdentifierSelection.DOCONLYUPDATEBIT.getBitIndentifier());
            }

            // Offline document updates enable the name and Aadhaar fields but leave the child and
            // biometric enable flags untouched.
            if (isOffLineDocumentUpdate) {
                setIsNameFieldEnable(isOffLineDocumentUpdate);
                setIsAadharFieldEnable(isOffLineDocumentUpdate);
            } else {
                // Other updates enable all five fields only when neither online nor doc update was
                // asked for.
                setIsNameFieldEnable(!onlineUpdate && !docUpdate);
                setIsAadharFieldEnable(!onlineUpdate && !docUpdate);
                setIsChildEnrolmentEnable(!onlineUpdate && !docUpdate);
                setIsUpdateBioMetricEnable(!onlineUpdate && !docUpdate);
                setIsMandatoryBioMetricEnable(!onlineUpdate && !docUpdate);
            }
        }
        // The session start is stamped before the sub-models are built. Unlike initUC, init
        // creates no Appointment or FieldsUpdateCount, so on a fresh instance getAppointment and
        // getFieldsUpdateCount return null after init alone.
        startTime = System.currentTimeMillis();
        // Order matters: Demographics is built before References, FingerPrint and Iris, and
        // BiometricsException before Photograph, FingerPrint and Iris, because each of those
        // receives these instances.
        docMan = new DocumentsManager(enrollmentService);
        this.demographics = new Demographics(enrollmentService, null);
        this.references = new References(enrollmentService, this.demographics, null);
        biometricsException = new BiometricsException(enrollmentService);
        this.photograph = new Photograph(enrollmentService, this.biometricsException);
        this.fingerPrint = new FingerPrint(enrollmentService, this.demographics, this.biometricsException);
        this.iris = new Iris(enrollmentService, this.demographics, this.biometricsException);
        this.confirmerDetails = new ConfirmerDetails(enrollmentService);
    }

    /**
     * Duplicates are kept, so the same delegate added twice runs twice per notification.
     */
    public void addBiometricUpdateChangeListener(Consumer<Boolean> delegate) {
        biometricUpdateChangeListener.add(delegate);
    }

    public void addResidentChildEnrollmentChangeListeners(Consumer<Boolean> delegate) {
        childEnrollmentChangeListener.add(delegate);
    }

    /**
     * Always records the end time; only when the constructor received a generator does it ask that
     * generator again and replace enrolId.
     */
    public void generateEnrolmentId() {
        this.endTime = System.currentTimeMillis();
        if (idGen != null) {
            enrolId = idGen.generate();
        }
    }

    public ConfirmerDetails getConfirmerDetails() {
        return confirmerDetails;
    }

    public boolean isUpdateEnrollment() {
        return isUpdateEnrollment;
    }

    public boolean isChildEnrollment() {
        return isChildEnrollment;
    }

    /**
     * Writes the child update bit first, then, when turning the child flag on, clears both
     * biometric choices so at most one of the three stays set. Those clearing calls pass false, so
     * they never call back into this method. Listeners hear only a real change: false to true
     * fires with true, true to true fires nothing.
     */
    public void setChildEnrollment(boolean childEnrollment) {
            setUpdatedBit(childEnrollment, BitIdentifierSelection.CHILDUPDATEBIT.getBitIndentifier());

        boolean prevIsChildEnrollment = isChildEnrollment();
        this.isChildEnrollment = childEnrollment;

        if (this.isChildEnrollment) {
            this.setBiometricUpdate(false);
            this.setMandatoryBiometricUpdate(false);
        }

        if (prevIsChildEnrollment != childEnrollment) {
            fireResidentChildEnrollment(childEnrollment);
        }
    }

    public boolean isAdultEnrollment() {
        return isAdultEnrollment;
    }

    /**
     * Fires the shared child-enrollment listeners with the new adult value only when it changes;
     * no bit is written and no other flag is cleared.
     */
    public void setAdultEnrollment(boolean adultEnrollment) {
        boolean prevIsAdultEnrollment = isAdultEnrollment;
        this.isAdultEnrollment = adultEnrollment;
        if (prevIsAdultEnrollment != adultEnrollment) {
            fireResidentChildEnrollment(adultEnrollment);
        }
    }

    public boolean isMinorEnrollment() {
        return isMinorEnrollment;
    }

    /**
     * Same pattern as the adult flag: notify only on change, through the shared child listener
     * list, with no bit written.
     */
    public void setMinorEnrollment(boolean minorEnrollment) {
        boolean prevIsMinorEnrollment = isMinorEnrollment;
        this.isMinorEnrollment = minorEnrollment;
        if (prevIsMinorEnrollment != minorEnrollment) {
            fireResidentChildEnrollment(minorEnrollment);
        }
    }

    public boolean isBiometricUpdate() {
        return isBiometricUpdate;
    }

    /**
     * The biometric and photo update bits take the OR with the current mandatory flag, since
     * either choice needs them. Turning this on clears child and mandatory; the mandatory setter
     * then recomputes the biometric bit from this flag, already true, so it stays 1. Trace from
     * mandatory on: setBiometricUpdate(true) ends with biometric and photo bits 1, mandatory and
     * child bits 0. Listeners are called on every call, even with no change.
     */
    public void setBiometricUpdate(boolean biometricUpdate) {

        setUpdatedBit(biometricUpdate || isMandatoryBiometricUpdate, BitIdentifierSelection.BIOMETRICBIT.getBitIndentifier());

        // in case of update, photo update will go if biometric update is true
        setUpdatedBit(biometricUpdate || isMandatoryBiometricUpdate, BitIdentifierSelection.PHOTOUPDATEBIT.getBitIndentifier());

        boolean prevBiometricUpdate = isBiometricUpdate();

        this.isBiometricUpdate = biometricUpdate;

        if (this.isBiometricUpdate) {
            this.setChildEnrollment(false);
            this.setMandatoryBiometricUpdate(false);
        }
        fireBiometricUpdateChangeListener();
    }

    public boolean isMandatoryBiometricUpdate() {
        return isMandatoryBiometricUpdate;
    }

    /**
     * Writes the mandatory bit, then the biometric and photo bits as the OR with the current
     * biometric flag. Turning it on clears the biometric flag; that setter sees this flag already
     * true and keeps the biometric and photo bits at 1. So setMandatoryBiometricUpdate(true) ends
     * with mandatory, biometric and photo bits 1, child bit 0 and isBiometricUpdate false.
     */
    public void setMandatoryBiometricUpdate(boolean mandatoryBiometricUpdate) {
        setUpdatedBit(mandatoryBiometricUpdate, BitIdentifierSelection.MBUPDATEBIT.getBitIndentifier());
        setUpdatedBit(mandatoryBiometricUpdate || isBiometricUpdate, BitIdentifierSelection.BIOMETRICBIT.getBitIndentifier());

        // in case of update, photo update will go if mandatory biometric update is true
        setUpdatedBit(mandatoryBiometricUpdate || isBiometricUpdate, BitIdentifierSelection.PHOTOUPDATEBIT.getBitIndentifier());

        boolean prevMandatoryBiometricUpdate = isMandatoryBiometricUpdate();
        this.isMandatoryBiometricUpdate = mandatoryBiometricUpdate;

        if (this.isMandatoryBiometricUpdate) {
            if (!this.isBiometricUpdate) {
                setUpdatedBit(true, BitIdentifierSelection.BIOMETRICBIT.getBitIndentifier());
            }
            this.setBiometricUpdate(false);
            this.setChildEnrollment(false);
        }

        fireBiometricUpdateChangeListener();
    }

    public boolean isOnlineUpdate() {
        return isOnlineUpdate;
    }

    public boolean isDocUpdate() {
        return isDocUpdate;
    }

    public void setOnlineUpdate(boolean onlineUpdate) {
        isOnlineUpdate = onlineUpdate;
    }

    public void setDocUpdate(boolean isDocUpdate) {
        this.isDocUpdate = isDocUpdate;
    }

    public boolean isOffLineDocUpdate() {
        return isOffLineDocUpdate;
    }

    public void setOffLineDocUpdate(boolean isOffLineDocUpdate) {
        this.isOffLineDocUpdate = isOffLineDocUpdate;
    }

    public boolean isPhotographCaptureEnabled() {
        return isPhotographCaptureEnabled;
    }

    public void setPhotographCaptureEnabled(boolean photographCaptureEnabled) {
        isPhotographCaptureEnabled = photographCaptureEnabled;
    }

    public boolean isAppointmentBasedFlow() {
        return isAppointmentBasedFlow;
    }

    public void setAppointmentBasedFlow(boolean appointmentBasedFlow) {
        isAppointmentBasedFlow = appointmentBasedFlow;
    }

    public boolean isSupervisorCaptureRequired() {
        return isSupervisorCaptureRequired;
    }

    public void setSupervisorCaptureRequired(boolean supervisorCaptureRequired) {
        isSupervisorCaptureRequired = supervisorCaptureRequired;
    }

    public boolean isPACValidationRequired() {
        return isPACValidationRequired;
    }

    public void setPACValidationRequired(boolean PACValidationRequired) {
        isPACValidationRequired = PACValidationRequired;
    }

    public boolean isLanguageOnlyUpdate() {
        return isLanguageOnlyUpdate;
    }

    public void setLanguageOnlyUpdate(boolean languageOnlyUpdate) {
        isLanguageOnlyUpdate = languageOnlyUpdate;
    }

    public boolean isFindAadhaar() {
        return isFindAadhaar;
    }

    public void setFindAadhaar(boolean findAadhaar) {
        isFindAadhaar = findAadhaar;
    }

    public boolean isRDBasedUpdate() {
        return isRDBasedUpdate;
    }

    public void setRDBasedUpdate(boolean RDBasedUpdate) {
        isRDBasedUpdate = RDBasedUpdate;
    }

    public boolean isBiometricUpdateAllowed() {
        return isBiometricUpdateAllowed;
    }

    public void setBiometricUpdateAllowed(boolean biometricUpdateAllowed) {
        isBiometricUpdateAllowed = biometricUpdateAllowed;
    }

    public boolean isNameFieldEnable() {
        return isNameFieldEnable;
    }

    public boolean isAadhaarFieldEnable() {
        return isAadharFieldEnable;
    }

    public boolean isChildEnrolmentEnable() {
        return isChildEnrolmentEnable;
    }

    public boolean isUpdateBioMetricEnable() {
        return isUpdateBioMetricEnable;
    }

    public boolean isMandatoryBioMetricEnable() {
        return isMandatoryBioMetricEnable;
    }

    public UpdateType getUpdateType() {
        return updateType;
    }

    public void setHofEnrollment(boolean isHof) {
        this.isHofEnrollment = isHof;
    }

    public void setDocumentBasedEnrollment(boolean isDocBased) {
        this.isDocumentBased = isDocBased;
    }

    public boolean isDocumentBasedEnrollment() {
        return this.isDocumentBased;
    }

    /**
     * Plain assignment with no effect on other flags or on the update bit string.
     */
    public void setUpdateType(UpdateType updateType) {
        this.updateType = updateType;
    }

    /**
     * Null until init or initUC builds it, as are the other sub-model getters below.
     */
    public Demographics getDemographics() {
        return demographics;
    }

    public References getReferences() {
        return references;
    }

    public BiometricsException getBiometricsException() {
        return biometricsException;
    }

    public long getEndTime() {
        return endTime;
    }

    public EID getEnrolId() {
        return enrolId;
    }

    /**
     * Sets the id directly; a later generateEnrolmentId replaces it when a generator exists.
     */
    public void setEnrolId(EID eid) {
         enrolId=eid;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Builds a new insertion-ordered map on each call: face, left slap, right slap, thumbs, left
     * iris, right iris. A modality whose trail is null is left out, so a session with only a face
     * trail gives a one-entry map. Needs init or initUC first, since it dereferences the
     * photograph, fingerprint and iris models.
     */
    public LinkedHashMap<CaptureModality, BiometricsCaptureTrail> getBiometricsTrailMap() {
        LinkedHashMap<CaptureModality, BiometricsCaptureTrail> captureModalityBiometricsCaptureTrailMap = new LinkedHashMap<>();
        addToBiometricCaptureTrail(captureModalityBiometricsCaptureTrailMap, CaptureModality.FACE, photograph.getPhoto().getCaptureTrail());
        addToBiometricCaptureTrail(captureModalityBiometricsCaptureTrailMap, CaptureModality.LEFT_SLAP, fingerPrint.getLeftSlap().getCaptureTrail());
        addToBiometricCaptureTrail(captureModalityBiometricsCaptureTrailMap, CaptureModality.RIGHT_SLAP, fingerPrint.getRightSlap().getCaptureTrail());
        addToBiometricCaptureTrail(captureModalityBiometricsCaptureTrailMap, CaptureModality.THUMB_SLAP, fingerPrint.getBothThumbs().getCaptureTrail());
        addToBiometricCaptureTrail(captureModalityBiometricsCaptureTrailMap, CaptureModality.LEFT_IRIS, iris.getLeftEye().getCaptureTrail());
        addToBiometricCaptureTrail(captureModalityBiometricsCaptureTrailMap, CaptureModality.RIGHT_IRIS, iris.getRightEye().getCaptureTrail());
        return captureModalityBiometricsCaptureTrailMap;
    }

    /**
     * Holds at most the face entry taken from the resident confirmation's RD trail; empty when
     * that trail is null.
     */
    public LinkedHashMap<CaptureModality, BiometricsCaptureTrail> getRDBiometricsTrailMap() {
        LinkedHashMap<CaptureModality, BiometricsCaptureTrail> captureModalityBiometricsCaptureTrailMap = new LinkedHashMap<>();
        addToBiometricCaptureTrail(captureModalityBiometricsCaptureTrailMap, CaptureModality.FACE, photograph.getResidentConfirmation().getResidentRdCaptureTrail());
        return captureModalityBiometricsCaptureTrailMap;
    }

    /**
     * The exception photo trail under the BIOX key, or an empty map when that trail is null.
     */
    public LinkedHashMap<CaptureModality, BiometricsCaptureTrail> getBiometricsExceptionTrailMap() {
        LinkedHashMap<CaptureModality, BiometricsCaptureTrail> captureModalityBiometricsCaptureTrailMap = new LinkedHashMap<>();
        addToBiometricCaptureTrail(captureModalityBiometricsCaptureTrailMap, CaptureModality.BIOX, photograph.getExceptionPhoto().getCaptureTrail());
        return captureModalityBiometricsCaptureTrailMap;
    }

    /**
     * The same face entry as the full map, on its own.
     */
    public LinkedHashMap<CaptureModality, BiometricsCaptureTrail> getFaceTrailMap() {
        LinkedHashMap<CaptureModality, BiometricsCaptureTrail> captureModalityBiometricsCaptureTrailMap = new LinkedHashMap<>();
        addToBiometricCaptureTrail(captureModalityBiometricsCaptureTrailMap, CaptureModality.FACE, photograph.getPhoto().getCaptureTrail());
        return captureModalityBiometricsCaptureTrailMap;
    }

    /**
     * Decided by the service's biometric-update flag, not this object's isBiometricUpdate.
     * Otherwise the map holds the face trail plus at most one confirmation modality: the first one
     * marked mandatory in the order left slap, right slap, thumbs, left iris, right iris. For
     * example, with right slap and left iris both mandatory, only RIGHT_SLAP is added.
     */
    public LinkedHashMap<CaptureModality, BiometricsCaptureTrail> getBiometricsTrailMapForUpdate() {
        if (enrollmentService.isBiometricUpdate()) {
            // Biometric update sends the full capture trail
            return getBiometricsTrailMap();
        }
        LinkedHashMap<CaptureModality, BiometricsCaptureTrail> captureModalityBiometricsCaptureTrailMap = new LinkedHashMap<>();
        addToBiometricCaptureTrail(captureModalityBiometricsCaptureTrailMap, CaptureModality.FACE, photograph.getPhoto().getCaptureTrail());
        ResidentConfirmation residentConfirmation = photograph.getResidentConfirmation();
        BiometricsCaptureTrail biometricsCaptureTrail = null;
        CaptureModality captureModality = null;
        // When confirmation is not mandatory, or none of its modalities is, both locals stay null
        // and the helper below adds nothing, leaving only the face entry.
        if (residentConfirmation.isMandatory()) {
            if (residentConfirmation.getLeftSlap().isMandatory()) {
                biometricsCaptureTrail = residentConfirmation.getLeftSlap().getCaptureTrail();
                captureModality = CaptureModality.LEFT_SLAP;
            } else if (residentConfirmation.getRightSlap().isMandatory()) {
                biometricsCaptureTrail = residentConfirmation.getRightSlap().getCaptureTrail();
                captureModality = CaptureModality.RIGHT_SLAP;
            } else if (residentConfirmation.getBothThumbs().isMandatory()) {
                biometricsCaptureTrail = residentConfirmation.getBothThumbs().getCaptureTrail();
                captureModality = CaptureModality.THUMB_SLAP;
            } else if (residentConfirmation.getLeftIris().isMandatory()) {
                biometricsCaptureTrail = residentConfirmation.getLeftIris().getCaptureTrail();
                captureModality = CaptureModality.LEFT_IRIS;
            } else if (residentConfirmation.getRightIris().isMandatory()) {
                biometricsCaptureTrail = residentConfirmation.getRightIris().getCaptureTrail();
                captureModality = CaptureModality.RIGHT_IRIS;
            }
        }

        addToBiometricCaptureTrail(captureModalityBiometricsCaptureTrailMap, captureModality, biometricsCaptureTrail);
        return captureModalityBiometricsCaptureTrailMap;
    }

    /**
     * Skipping null trails is what lets callers pass a null modality together with a null trail. A
     * later put for the same modality replaces the earlier trail. The parameter is typed HashMap,
     * and the LinkedHashMap callers keep their insertion order.
     */
    private void addToBiometricCaptureTrail(HashMap<CaptureModality, BiometricsCaptureTrail> biometricCaptureTrailMap, CaptureModality captureModality, BiometricsCaptureTrail biometricsCaptureTrail) {
        if (biometricsCaptureTrail != null) {
            biometricCaptureTrailMap.put(captureModality, biometricsCaptureTrail);
        }
    }

    /**
     * Returns the live list, not a copy, so steps added by any caller are seen by every holder.
     */
    public List<EnrolStepInfo> getEnrolSteps() {
        return stepList;
    }

    public DocumentsManager getDocMan() {
        return docMan;
    }

    /**
     * Lists demographic and reference fields whose transliteration check failed, comma-joined in a
     * fixed order. An online mobile-only update returns an empty string without checking. For an
     * update the first name label is 'Old name', so old-name and introducer mismatches give 'Old
     * name,Introducer Name'; with no mismatch the result is empty.
     */
    public String getDemographicsOverride() {
        ArrayList<String> wrongFields = new ArrayList<>();
        if (enrollmentService.isOnlineUpdate() && enrollmentService.isMobileOnlyUpdate()) {
            return "";
        }
        if (demographics.getPersonalDetail().getName().hasTransliterationMismatchForName()) {
            wrongFields.add(enrollmentService.isUpdateEnrollment() ? "Old name" : "Name");
        }
        if (demographics.getPersonalDetail().getName().hasTransliterationMismatchForNewName()) {
            wrongFields.add("Name");
        }
        if (demographics.getContact().getAddress().hasTransliterationMismatchForName()) {
            wrongFields.add("C/O");
        }
        if (references.getReferenceIntroducer().hasTransliterationMismatchForName()) {
            wrongFields.add("Introducer Name");
        }
        if (references.getReferenceRelative().hasTransliterationMismatchForName()) {
            wrongFields.add("Relation Name");
        }
        StringBuilder fields = new StringBuilder();
        // The guard keeps deleteCharAt from running on an empty builder; otherwise it strips the
        // single trailing comma.
        if (!wrongFields.isEmpty()) {
            wrongFields.forEach(s -> fields.append(s).append(","));
            fields.deleteCharAt(fields.length() - 1);
        }
        return fields.toString();
    }

    /**
     * Reads through demographics, so init or initUC must have run.
     */
    public boolean isNRIEnrolment() {
        return demographics.getResidentialStatus().isNRI();
    }

    /**
     * For an online update, a tab never passed to updateTabState reports false; otherwise the
     * stored value is returned.
     */
    public boolean isTabEnabled(int tabId) {
        if (enrollmentService.isOnlineUpdate() && tabStates.get(tabId) == null) {
            return false;
        }
        return tabStates.get(tabId);
    }

    public Photograph getPhotograph() {
        return photograph;
    }

    public FingerPrint getFingerPrint() {
        return fingerPrint;
    }

    public Iris getIris() {
        return iris;
    }

    /**
     * A later call for the same tab overwrites the earlier value.
     */
    public void updateTabState(int tabId, boolean enabled) {
        tabStates.put(tabId, enabled);
    }

    /**
     * Stores the flag in the residential status model rather than in a field here, so it needs the
     * demographics built by init or initUC.
     */
    public void setIsNRIEnrolment(boolean isNRIEnrolment) {
        demographics.getResidentialStatus().setNRI(isNRIEnrolment);
    }

    public void setIsUpdateEnrollment(boolean updateEnrollment) {
        this.isUpdateEnrollment = updateEnrollment;
    }

    public void setIsNameFieldEnable(boolean enable) {
        this.isNameFieldEnable = enable;
    }

    public void setIsAadharFieldEnable(boolean enable) {
        this.isAadharFieldEnable = enable;
    }

    public void setIsChildEnrolmentEnable(boolean enable) {
        this.isChildEnrolmentEnable = enable;
    }

    public void setIsUpdateBioMetricEnable(boolean enable) {
        this.isUpdateBioMetricEnable = enable;
    }

    public void setIsMandatoryBioMetricEnable(boolean enable) {
        this.isMandatoryBioMetricEnable = enable;
    }

    /**
     * Each listener gets true when either biometric choice is on, so a switch between normal and
     * mandatory biometric update still reports true.
     */
    public void fireBiometricUpdateChangeListener() {
        biometricUpdateChangeListener.forEach(listener -> listener.accept(isBiometricUpdate() || isMandatoryBiometricUpdate()));
    }

    /**
     * Passes the caller's value through unchanged; listeners run in the order added, on the
     * calling thread.
     */
    public void fireResidentChildEnrollment(Boolean isSelected) {
        childEnrollmentChangeListener.forEach(listener -> listener.accept(isSelected));
    }

    /**
     * Converts the locale's toString form to a language code through the utility; a null locale
     * throws NullPointerException before the utility is reached.
     */
    public void setEnrollmentLocale(Locale currentTLocale) {
        langCode = UidLocaleUtils.getLangCodeFrmLocaleStr(currentTLocale.toString());
    }

    public String getLangCode() {
        return langCode;
    }

    /**
     * Replaces the single character at index in the service's update bit string with '1' or '0'
     * and stores a new builder back. For example "0000" with index 2 and true becomes "0010". The
     * index must be below the string's length, or substring throws
     * StringIndexOutOfBoundsException.
     */
    private void setUpdatedBit(boolean updated, int index) {
        StringBuilder updatedBit = new StringBuilder(updated ? "1" : "0");
        StringBuilder updatedBitValues = enrollmentService.getUpdatedBitValues();
        updatedBitValues = new StringBuilder(updatedBitValues.substring(0, index) + updatedBit + updatedBitValues.substring(index + 1));
        enrollmentService.setUpdatedBitValues(updatedBitValues);
    }

    public boolean isHofEnrollment() {
        return isHofEnrollment;
    }

    public String getHofUid() {
        return hofUid;
    }

    public void setHofUid(String hofUid) {
        this.hofUid = hofUid;
    }

    public boolean isDemoUpdate() {
        return isDemoUpdate;
    }

    /**
     * Null unless initUC ran for an update.
     */
    public FieldsUpdateCount getFieldsUpdateCount() {
        return fieldsUpdateCount;
    }

    public String getsId() {
        return sId;
    }

    public String getRefId() {
        return refId;
    }

    public void setsId(String sId) {
        this.sId = sId;
    }

    public String getAcknowledgementSlip() {
        return acknowledgementSlip;
    }

    public void setAcknowledgementSlip(String acknowledgementSlip) {
        this.acknowledgementSlip = acknowledgementSlip;
    }

    public byte[] getAcknowledgementSlipBytes() {
        return acknowledgementSlipBytes;
    }

    public void setAcknowledgementSlipBytes(byte[] acknowledgementSlipBytes) {
        this.acknowledgementSlipBytes = acknowledgementSlipBytes;
    }

    public String getResidentUid() {
        return residentUid;
    }

    /**
     * Sets up a UC session: always online, never RD-based, supervisor-captured, appointment-based,
     * language-only or find-Aadhaar, with photo capture and biometric update allowed and PAC
     * validation per isPacValid. newEnrollment picks UC_ENROLLMENT or UC_UPDATE and, for an
     * update, turns all five field-enable flags off. Unlike init it writes no update bits, and it
     * also builds an Appointment, plus a FieldsUpdateCount for updates.
     */
    public void initUC(boolean newEnrollment, boolean isPacValid) {
        setOnlineUpdate(true);
        setIsUpdateEnrollment(!newEnrollment);
        setRDBasedUpdate(false);
        setSupervisorCaptureRequired(false);
        setPhotographCaptureEnabled(true);
        setBiometricUpdateAllowed(true);
        setAppointmentBasedFlow(false);
        setPACValidationRequired(isPacValid);
        setLanguageOnlyUpdate(false);
        setFindAadhaar(false);

        if (newEnrollment) {
            setUpdateType(UpdateType.UC_ENROLLMENT);
        } else {
            setUpdateType(UpdateType.UC_UPDATE);
        }

        if (newEnrollment) {
            setIsNameFieldEnable(true);
        } else {
            setIsNameFieldEnable(false);
            setIsAadharFieldEnable(false);
            setIsChildEnrolmentEnable(false);
            setIsUpdateBioMetricEnable(false);
            setIsMandatoryBioMetricEnable(false);
        }
        startTime = System.currentTimeMillis();
        docMan = new DocumentsManager(enrollmentService);
        if (!newEnrollment) {
            // Only updates count changed fields; for a new UC enrollment fieldsUpdateCount keeps
            // its previous value, null on a fresh instance.
            fieldsUpdateCount = new FieldsUpdateCount(enrollmentService);
        }
        this.demographics = new Demographics(enrollmentService, null);
        this.references = new References(enrollmentService, this.demographics, null);
        biometricsException = new BiometricsException(enrollmentService);
        this.photograph = new Photograph(enrollmentService, this.biometricsException);
        this.fingerPrint = new FingerPrint(enrollmentService, this.demographics, this.biometricsException);
        this.iris = new Iris(enrollmentService, this.demographics, this.biometricsException);
        this.confirmerDetails = new ConfirmerDetails(enrollmentService);
        this.appointment = new Appointment(enrollmentService);
    }

    public void setDemoUpdate(boolean demoUpdate) {
        isDemoUpdate = demoUpdate;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    /**
     * Both setPobRequired and setIsPobRequired write this same field.
     */
    public boolean getIsPobRequired() {
        return isPobRequired;
    }

    public void setPobRequired(boolean pobRequired) {
        this.isPobRequired = pobRequired;
    }

    public boolean isNriHaveForeignAddress() {
        return nriHaveForeignAddress;
    }

    public void setNriHaveForeignAddress(boolean nriHaveForeignAddress) {
        this.nriHaveForeignAddress = nriHaveForeignAddress;
    }

    /**
     * Pre-increments the per-instance counter and returns the new value, so successive calls
     * return 1, 2, 3 and so on; nothing resets it.
     */
    public Integer getNextScannedDocumentId() {
        return ++latestScannedDocumentId;
    }

    public void setIsPobRequired(boolean isPobRequired) {
        this.isPobRequired = isPobRequired;
    }

    public String getPobDocId() {
        return pobDocId;
    }

    public void setPobDocId(String pobDocId) {
        this.pobDocId = pobDocId;
    }

    public String getHofName() {
        return hofName;
    }

    public boolean isForeignResident() {
        return isForeignResident;
    }

    public void setHofName(String hofName) {
        this.hofName = hofName;
    }

    public void setForeignResident(boolean foreignResident) {
        isForeignResident = foreignResident;
    }

    public void setHofNameLocal(String hofNameLocal) {
        this.hofNameLocal = hofNameLocal;
    }

    public String getHofNameLocal() {
        return hofNameLocal;
    }

    public boolean isAadhaarActive() {
        return isAadhaarActive;
    }

    public void setAadhaarActive(boolean aadhaarActive) {
        isAadhaarActive = aadhaarActive;
    }

    public Appointment getAppointment() {
        return appointment;
    }
}
