/*
 * Acts as the single facade the enrollment screens use for one resident's enrollment or update
 * session, with nearly every getter and setter forwarding to the current EnrollmentState. Each
 * initiate method builds a fresh state and applies the locale from the client language code. All
 * of them except initiateUCOnline first reset the per-session data: the update bit string, the
 * appointment and five UI listener lists. For this to work, setClientLangCode and the injected
 * services must be set beforehand. Remote work is handed to ECMP for uploads and checks, to the
 * OAuth gateway for biometric authentication, and to the online document service for proof
 * documents and ROI labels, while results flow back to the UI through Consumer lists and single
 * Runnable slots fired from here. For universal-client flows, updateDemographicsDataInEnrolment
 * copies a protobuf profile into the demographics model as existing values.
 */
package in.gov.valberio.ec.service.enrollment;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Strings;

import in.gov.valberio.ec.ecmpapi.EcmpApiService;
import in.gov.valberio.ec.ecmpapi.json.mandatorybiometriccheck.MandatoryBiometricCheckRequest;
import in.gov.valberio.ec.ecmpapi.json.mandatorybiometriccheck.MandatoryBiometricCheckResponse;
import in.gov.valberio.ec.ecmpapi.json.onlineqc.EnrollmentUploadResponse;
import in.gov.valberio.ec.ecmpapi.json.onlineqc.OnlineEnrollmentRequest;
import in.gov.valberio.ec.ecmpapi.json.statuscheck.Id;
import in.gov.valberio.ec.ecmpapi.json.statuscheck.UidStatusCheckRequest;
import in.gov.valberio.ec.ecmpapi.json.statuscheck.UidStatusCheckResponse;
import in.gov.valberio.ec.icas.text.EnrollmentResourceBundleContext;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.icas.text.UidLocaleUtils;
import in.gov.valberio.ec.oauthapi.OauthGWService;
import in.gov.valberio.ec.oauthapi.OnlineGatewayException;
import in.gov.valberio.ec.oauthapi.exception.ErrorCodes;
import in.gov.valberio.ec.oauthapi.json.mda.roiapi.LabelDetail;
import in.gov.valberio.ec.protobuf.UcDemographicServiceProto;
import in.gov.valberio.ec.service.IStandardViewLoadListener;
import in.gov.valberio.ec.service.appointment.model.IAppointment;
import in.gov.valberio.ec.service.document.DocumentService;
import in.gov.valberio.ec.service.document.DocumentType;
import in.gov.valberio.ec.service.document.OnlineDocumentService;
import in.gov.valberio.ec.service.document.digilocker.DigilockerDocument;
import in.gov.valberio.ec.service.document.digilocker.ValuesDocumentModel;
import in.gov.valberio.ec.service.enrol.EID;
import in.gov.valberio.ec.service.enrollment.model.Address;
import in.gov.valberio.ec.service.enrollment.model.Appointment;
import in.gov.valberio.ec.service.enrollment.model.BiometricsException;
import in.gov.valberio.ec.service.enrollment.model.Brn;
import in.gov.valberio.ec.service.enrollment.model.ConfirmerDetails;
import in.gov.valberio.ec.service.enrollment.model.Contact;
import in.gov.valberio.ec.service.enrollment.model.Country;
import in.gov.valberio.ec.service.enrollment.model.Demographics;
import in.gov.valberio.ec.service.enrollment.model.EnrollmentState;
import in.gov.valberio.ec.service.enrollment.model.FieldsUpdateCount;
import in.gov.valberio.ec.service.enrollment.model.FingerPrint;
import in.gov.valberio.ec.service.enrollment.model.ForeignNRI;
import in.gov.valberio.ec.service.enrollment.model.Iris;
import in.gov.valberio.ec.service.enrollment.model.PersonalDetail;
import in.gov.valberio.ec.service.enrollment.model.Photograph;
import in.gov.valberio.ec.service.enrollment.model.PinCodeDetail;
import in.gov.valberio.ec.service.enrollment.model.ReferenceRelative;
import in.gov.valberio.ec.service.enrollment.model.References;
import in.gov.valberio.ec.service.enrollment.model.ResidentialStatus;
import in.gov.valberio.ec.service.enrollment.model.document.DocumentsManager;
import in.gov.valberio.ec.service.isd.IISDService;
import in.gov.valberio.ec.service.mbu.MbuStatus;
import in.gov.valberio.ec.service.operatordisclosure.MissingEIDFile;
import in.gov.valberio.ec.service.pac.PacDetail;
import in.gov.valberio.ec.service.pincode.IPinCodeService;
import in.gov.valberio.ec.service.pincode.PostOffice;
import in.gov.valberio.ec.service.pincode.PostOfficeType;
import in.gov.valberio.ec.service.presync.IPreSyncPreference;
import in.gov.valberio.ec.service.registration.IRegistrationService;
import in.gov.valberio.ec.service.session.IOAuthSessionService;
import in.gov.valberio.ec.service.session.ISessionService;
import in.gov.valberio.ec.service.session.OAuthSessionService;
import in.gov.valberio.ec.service.session.OperatorDetails;
import in.gov.valberio.ec.ui.biologin.AuthWrapper25Request;
import in.gov.valberio.ec.ui.biologin.AuthWrapperRequest;
import in.gov.valberio.ec.ui.biologin.BioAuthResponse;
import in.gov.valberio.ec.ui.biologin.LogoutResponse;
import in.gov.valberio.ec.ui.enrol.confirmbioauth.BioAuth16Request;
import in.gov.valberio.ec.ui.enrol.confirmbioauth.BioAuth16Response;
import in.gov.valberio.ec.ui.enrol.confirmbioauth.BioAuth25Request;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Satisfies IStandardViewLoadListener through fireViewLoadComplete, which fans out to the
 * consumers added with addOnViewLoadCompleteListeners.
 */
public class EnrollmentService implements IStandardViewLoadListener {

    private IResourceBundleContext resourceBundleContext;
    private EnrollmentResourceBundleContext enrollmentResourceBundleContext;

    private ISessionService sessionService;
    private IISDService isdService;
    private IAppointment appointment;
    private DocumentService documentService;
    private EcmpApiService ecmpApiService;
    private IPreSyncPreference preSyncPreference;
    /**
     * Current session. It is null until an initiate method runs and again after
     * clearEnrollmentState. Most accessors dereference it without a check, so they throw
     * NullPointerException while it is null. The guarded ones (getEnrolId, isNRIEnrolment,
     * isDocumentUpdate, isOffLineDocumentUpdate, isOnlineUpdate, isForeignResident,
     * isUniversalClientTrnx, isSessionInitialed, clearMemory) return null or false, or do nothing
     * instead.
     */
    private EnrollmentState enrollmentState;
    private EnrolmentIDGenerator enrolIdGenerator;
    /**
     * These five raw Consumer lists are replaced with empty lists by reset, so screens must
     * register again after each initiate call that resets.
     */
    private List<Consumer> pinCodeLoadedListeners = new ArrayList<>();
    private List<Consumer> poCodeLoadedListeners = new ArrayList<>();
    private List<Consumer> viewLoadCompleteListeners = new ArrayList<>();
    private List<Consumer<Integer>> tabTransitionListeners = new ArrayList<>();
    private List<Consumer<Boolean>> tabDisableListeners = new ArrayList<>();
    /**
     * Unlike the five lists above, the SID and operator-detail lists are never replaced by reset
     * and keep growing for the lifetime of this service.
     */
    private List<Consumer<String>> newUpdateFlowListeners = new ArrayList<>();
    private List<Consumer<OperatorDetails>> displayOperatorDetails = new ArrayList<>();
    /**
     * Returned by getXmlData as this same map, so callers put and read document XML through it
     * directly; no initiate method clears it.
     */
    private Map<DocumentType, String> xmlData = new HashMap<>();
    private IRegistrationService registrationService;
    private String clientLangCode;
    /**
     * Holds sixteen '0' characters after each reset and is null before the first one.
     * getUpdatedBitValues hands out this very builder, so edits made by callers change the
     * session's value.
     */
    private StringBuilder updatedBitValues;
    private IOAuthSessionService oAuthSessionService;
    private OauthGWService oauthGwApiService;
    /**
     * Single-slot callbacks: each register method replaces the previous delegate rather than
     * adding to a list, so only the most recent registration runs.
     */
    private Consumer<String> bioLoginFailureListener;
    private Runnable countScreenListener;
    private Runnable residentUpdateInfoSuccessListener;
    private Runnable grievanceStatusListener;
    private Runnable operatorConfirmationListener;
    private Runnable docSuccessListener;
    private Runnable foreignTypeListener;
    /**
     * Only stored and handed back by this class; it never counts this latch down or waits on it.
     */
    private CountDownLatch consentCountDownLatch;
    private OnlineDocumentService onlineDocumentService;
    private final static Logger LOGGER = LoggerFactory.getLogger(EnrollmentService.class);
    private DigilockerDocument digilockerDocuments;
    private String documentFetchType;
    private ValuesDocumentModel valuesDocumentModel;
    private PacDetail pacDetail;
    private MbuStatus mbuStatus;
    /**
     * Boxed, but it starts at false and the setter takes a primitive, so the unboxing getter never
     * sees null.
     */
    private Boolean isExceptionPhotoUploaded = false;
    private boolean documentUpdate;
    ObjectMapper objectMapper = new ObjectMapper();
    /**
     * Reassigned on every generateEid call, and left referring to the last file handle used for
     * writing.
     */
    public MissingEIDFile missingEIDFile;
    /**
     * These hold the results of the last ECMP checks. Each perform method first stores an empty
     * response, so a call that throws leaves an empty object here, not the previous result.
     */
    MandatoryBiometricCheckResponse mandatoryBiometricCheckResponse;
    UidStatusCheckResponse uidStatusCheckResponse;

    public void setEnrolIdGenerator(EnrolmentIDGenerator gen) {
        this.enrolIdGenerator = gen;
    }

    /**
     * Registers on the current state object, so an initiated session must exist when this is
     * called.
     */
    public void addBiometricUpdateChangeListener(Consumer<Boolean> delegate) {
        enrollmentState.addBiometricUpdateChangeListener(delegate);
    }

    public void setOauthGwApiService(OauthGWService oauthGwApiService) {
        this.oauthGwApiService = oauthGwApiService;
    }

    public void setRegistrationService(IRegistrationService registrationService) {
        this.registrationService = registrationService;
    }

    /**
     * Takes raw Consumers, because firePincodeLoaded and firePOCodeLoaded pass only null, as a
     * signal with no payload.
     */
    public void addOnPinCodeLoadedListeners(Consumer delegate) {
        pinCodeLoadedListeners.add(delegate);
    }

    public void addOnPOListLoadedListeners(Consumer delegate) {
        poCodeLoadedListeners.add(delegate);
    }

    public void addOnViewLoadCompleteListeners(Consumer delegate) {
        viewLoadCompleteListeners.add(delegate);
    }

    public void addOnTabTransitionListeners(Consumer delegate) {
        tabTransitionListeners.add(delegate);
    }

    public void addResidentChildListeners(Consumer<Boolean> delegate) {
        enrollmentState.addResidentChildEnrollmentChangeListeners(delegate);
    }

    public void addResidentMinorListeners(Consumer<Boolean> delegate) {
        enrollmentState.addResidentChildEnrollmentChangeListeners(delegate);
    }

    public void addResidentAdultListeners(Consumer<Boolean> delegate) {
        enrollmentState.addResidentChildEnrollmentChangeListeners(delegate);
    }

    public void addDisableTabListeners(Consumer<Boolean> delegate) {
        tabDisableListeners.add(delegate);
    }

    /**
     * Each consumer receives null; listeners must not expect a value, only the fact that the
     * pin-code data is ready.
     */
    public void firePincodeLoaded() {
        pinCodeLoadedListeners.forEach(listener -> listener.accept(null));
    }

    public void firePOCodeLoaded() {
        poCodeLoadedListeners.forEach(listener -> listener.accept(null));
    }

    @Override
    public void fireViewLoadComplete() {
        viewLoadCompleteListeners.forEach(listener -> listener.accept(null));
    }

    /**
     * Passes the index of the step being left to every tab-transition consumer, in registration
     * order.
     */
    public void fireTabTransition(Integer fromStep) {
        tabTransitionListeners.forEach(listener -> listener.accept(fromStep));
    }

    /**
     * Always sends true to every consumer registered with addDisableTabListeners.
     */
    public void fireDisableAllTabs() {
        tabDisableListeners.forEach(listener -> listener.accept(true));
    }

    public IResourceBundleContext getResourceBundleContext() {
        return resourceBundleContext;
    }

    public void setResourceBundleContext(IResourceBundleContext resourceBundleContext) {
        this.resourceBundleContext = resourceBundleContext;
    }

    public void setEnrollmentResourceBundleContext(EnrollmentResourceBundleContext resourceBundleContext) {
        this.enrollmentResourceBundleContext = resourceBundleContext;
    }

    public ISessionService getSessionService() {
        return sessionService;
    }

    public void setSessionService(ISessionService sessionService) {
        this.sessionService = sessionService;
    }

    /**
     * Returns a constant false, whatever the session state.
     */
    public boolean isLanguageUpdated() {
        return false;
    }

    public IISDService getIsdService() {
        return isdService;
    }

    public void setIsdService(IISDService isdService) {
        this.isdService = isdService;
    }

    /**
     * Stores the appointment and, only when the current session is an update, switches its update
     * type to APPOINTMENT_UPDATE. The state must already exist, because isUpdateEnrollment
     * dereferences it. Since reset sets the appointment back to null, this must be called after
     * the initiate method, not before.
     */
    public void setAppointment(IAppointment appointment) {
        this.appointment = appointment;
        if (isUpdateEnrollment()) {
            enrollmentState.setUpdateType(UpdateType.APPOINTMENT_UPDATE);
        }
    }

    public DocumentService getDocumentService() {
        return documentService;
    }

    public void setDocumentService(DocumentService documentService) {
        this.documentService = documentService;
    }

    public void setEcmpApiService(EcmpApiService ecmpApiService) {
        this.ecmpApiService = ecmpApiService;
    }

    public IPreSyncPreference getPreSyncPreference() {
        return preSyncPreference;
    }

    public void setPreSyncPreference(IPreSyncPreference pref) {
        this.preSyncPreference = pref;
    }

    /**
     * Read through the current state, so the map belongs to whichever session was last initiated.
     */
    public LinkedHashMap<CaptureModality, BiometricsCaptureTrail> getFaceTrailMap() {
        return enrollmentState.getFaceTrailMap();
    }

    /**
     * Carries the previous session's address into a new one. The address is read before reset and
     * the new EnrollmentState discard the old demographics, which is why that step comes first. It
     * is kept as the last saved address only if it is both mandatory and valid; otherwise that
     * slot is cleared. init gets four false flags, whereas initiateUpdateEnrollment passes true
     * plus its three arguments.
     */
    public void initiateNewEnrollment() {
        Address lastSavedAddress = null;
        // On the very first call there is no state yet, so the null checks skip the carry-over and
        // lastSavedAddress stays null.
        if (enrollmentState != null && getDemographics() != null)
            lastSavedAddress = getDemoContactDetails().getAddress();
        reset();
        enrollmentState = new EnrollmentState(enrolIdGenerator, this);
        enrollmentState.init(false, false, false, false);
        // Blanking the SID also notifies every SID listener with an empty string.
        setSid("");
        if (lastSavedAddress != null && lastSavedAddress.isMandatory() && lastSavedAddress.isValid())
            getDemoContactDetails().setLastSavedAddress(lastSavedAddress);
        else
            getDemoContactDetails().setLastSavedAddress(null);
        // clientLangCode must hold an integer string by now. setEnrollmentLocale parses it, so a
        // null or non-numeric value throws NumberFormatException.
        setEnrollmentLocale(clientLangCode);
    }

    /**
     * Same reset-and-rebuild sequence as initiateNewEnrollment, except that init receives true
     * followed by the caller's three flags. Neither the SID nor the last saved address is touched
     * here.
     */
    public void initiateUpdateEnrollment(boolean onlineUpdate, boolean docUpdate, boolean isOffLineDocumentUpdate) {
        reset();
        enrollmentState = new EnrollmentState(enrolIdGenerator, this);
        enrollmentState.init(true, onlineUpdate, docUpdate, isOffLineDocumentUpdate);
        setEnrollmentLocale(clientLangCode);
    }

    /**
     * Swaps in new empty lists for the five UI-event lists. The SID, operator-detail and Runnable
     * listeners are left as they are.
     */
    private void clearAllListeners() {
        pinCodeLoadedListeners = new ArrayList<Consumer>();
        poCodeLoadedListeners = new ArrayList<Consumer>();
        tabTransitionListeners = new ArrayList<Consumer<Integer>>();
        viewLoadCompleteListeners = new ArrayList<Consumer>();
        tabDisableListeners = new ArrayList<Consumer<Boolean>>();
    }

    /**
     * Per-session reset. The update bit string goes back to sixteen zeros, the UI listeners are
     * dropped, and the appointment is forgotten, so getAppointmentId returns null until
     * setAppointment runs again.
     */
    private void reset() {
        updatedBitValues = new StringBuilder("0000000000000000");
        clearAllListeners();
        appointment = null;
    }

    /**
     * Null-safe: returns null when no session has been initiated.
     */
    public EID getEnrolId() {
        return enrollmentState != null ? enrollmentState.getEnrolId() : null;
    }

    public void setClientLangCode(String langCode) {
        this.clientLangCode = langCode;
    }

    /**
     * These demographic accessors re-read from the current state on each call. An object obtained
     * before an initiate call belongs to the discarded session.
     */
    public Demographics getDemographics() {
        return enrollmentState.getDemographics();
    }

    public PersonalDetail getDemoPersonalDetails() {
        return enrollmentState.getDemographics().getPersonalDetail();
    }

    public Contact getDemoContactDetails() {
        return enrollmentState.getDemographics().getContact();
    }

    public ResidentialStatus getDemoResidentialStatus() {
        return enrollmentState.getDemographics().getResidentialStatus();
    }

    public PacDetail getPacDetail() {
        return pacDetail;
    }

    public void setPacDetail(PacDetail pacDetail) {
        this.pacDetail = pacDetail;
    }

    /**
     * Goes through getDemographics, so the same non-null state is required.
     */
    public Brn getBrnDetails() {
        return getDemographics().getBrnDetails();
    }

    public References getReferences() {
        return enrollmentState.getReferences();
    }

    public BiometricsException getBiometricsException() {
        return enrollmentState.getBiometricsException();
    }

    /**
     * Picks one of three trail maps. An RD-based session, whether or not it is an update, gets the
     * RD map; a non-RD update gets the update map; anything else gets the new-enrollment map. For
     * example, after setOnlineUpdate(true) the RD flag is set, so the RD map is returned even if
     * the session is also an update.
     */
    public LinkedHashMap<CaptureModality, BiometricsCaptureTrail> getBiometricsTrailMap() {
        LinkedHashMap<CaptureModality, BiometricsCaptureTrail> captureTrail;
        if (isUpdateEnrollment() && !isRDBasedUpdate())
            captureTrail = enrollmentState.getBiometricsTrailMapForUpdate();
        else if (isRDBasedUpdate())
            captureTrail = enrollmentState.getRDBiometricsTrailMap();
        else
            captureTrail = enrollmentState.getBiometricsTrailMap();
        return captureTrail;
    }

    public Map<CaptureModality, BiometricsCaptureTrail> getBiometricsExceptionTrailMap() {
        return enrollmentState.getBiometricsExceptionTrailMap();
    }

    public boolean getIsExceptionPhotoUploaded() {
        return isExceptionPhotoUploaded;
    }

    public void setIsExceptionPhotoUploaded(boolean isExceptionPhotoUploaded) {
        this.isExceptionPhotoUploaded = isExceptionPhotoUploaded;
    }

    public FingerPrint getFingerPrint() {
        return enrollmentState.getFingerPrint();
    }

    public Iris getIris() {
        return enrollmentState.getIris();
    }

    public boolean isChildEnrollment() {
        return enrollmentState.isChildEnrollment();
    }

    public void setChildEnrollment(boolean childEnrollment) {
        enrollmentState.setChildEnrollment(childEnrollment);
    }

    public boolean isAdultEnrollment() {
        return enrollmentState.isAdultEnrollment();
    }

    public void setAdultEnrollment(boolean adultEnrollment) {
        enrollmentState.setAdultEnrollment(adultEnrollment);
    }

    public boolean isMinorEnrollment() {
        return enrollmentState.isMinorEnrollment();
    }

    public void setMinorEnrollment(boolean minorEnrollment) {
        enrollmentState.setMinorEnrollment(minorEnrollment);
    }

    /**
     * Combines both flags, so a mandatory update counts as a biometric update even when the plain
     * biometric flag is false.
     */
    public boolean isBiometricUpdate() {
        return enrollmentState.isBiometricUpdate() || enrollmentState.isMandatoryBiometricUpdate();
    }

    public void setBiometricUpdate(boolean biometricUpdate) {
        enrollmentState.setBiometricUpdate(biometricUpdate);
    }

    public boolean isMandatoryBiometricUpdate() {
        return enrollmentState.isMandatoryBiometricUpdate();
    }

    public void setMandatoryBiometricUpdate(boolean mandatoryBiometricUpdate) {
        enrollmentState.setMandatoryBiometricUpdate(mandatoryBiometricUpdate);
    }

    public MbuStatus getMbuStatus() {
        return mbuStatus;
    }

    public void setMbuStatus(MbuStatus mbuStatus) {
        this.mbuStatus = mbuStatus;
    }

    public ConfirmerDetails getConfirmerDetails() {
        return enrollmentState.getConfirmerDetails();
    }

    /**
     * Converts both tab indices to EnrolStep values and appends the pair to the state's step
     * history. The history therefore grows by one entry per recorded tab change and restarts with
     * each new state.
     */
    public void recordTabChanged(int fromTabIndex, int toTabIndex) {
        EnrolStep fromStep = EnrolStepUtil.getEnrolStep(fromTabIndex);
        EnrolStep toStep = EnrolStepUtil.getEnrolStep(toTabIndex);
        EnrolStepInfo esi = new EnrolStepInfo(fromStep, toStep);
        enrollmentState.getEnrolSteps().add(esi);
    }

    public List<EnrolStepInfo> getEnrolSteps() {
        return enrollmentState.getEnrolSteps();
    }

    public long getStartTime() {
        return enrollmentState.getStartTime();
    }

    public long getEndTime() {
        return enrollmentState.getEndTime();
    }

    /**
     * Returns null when no appointment is set, including after any reset.
     */
    public String getAppointmentId() {
        return appointment != null ? appointment.getAppointmentId() : null;
    }


    public void setIsNRIEnrolment(boolean isNRI) {
        enrollmentState.setIsNRIEnrolment(isNRI);
    }

    public boolean isNRIEnrolment() {
        return enrollmentState != null && enrollmentState.isNRIEnrolment();
    }

    public boolean isDocumentUpdate() {
        return enrollmentState != null && enrollmentState.isDocUpdate();
    }

    public boolean isOffLineDocumentUpdate() {
        return enrollmentState != null && enrollmentState.isOffLineDocUpdate();
    }

    /**
     * Chained through personal details and the NPR object, so all of them must be present in the
     * current state.
     */
    public String getNPRNumber() {
        return getDemoPersonalDetails().getNpr().getNprNumber();
    }

    public DocumentsManager getDocManager() {
        return enrollmentState.getDocMan();
    }

    /**
     * The raw session key bytes from the session service are Base64 encoded and sent as text
     * alongside the request. Base64 output is plain ASCII, so building a String from it keeps the
     * encoded text unchanged. An IOException from the ECMP call reaches the caller.
     */
    public EnrollmentUploadResponse uploadEnrollmentData(OnlineEnrollmentRequest onlineEnrollmentRequest) throws IOException {
        String sessionKey = new String(Base64.getEncoder().encode(sessionService.getSessionKey()));
        return ecmpApiService.uploadEnrollmentData(onlineEnrollmentRequest, sessionKey);
    }

    /**
     * Replaces any earlier delegate; fireDocUploadSuccess runs only the latest one.
     */
    public void addOnDocSuccessListener(Runnable delegate) {
        this.docSuccessListener = delegate;
    }

    public void addForeignTypeListener(Runnable delegate) {
        this.foreignTypeListener = delegate;
    }

    /**
     * Runs the delegate from addForeignTypeListener directly, so it throws NullPointerException if
     * none was registered, unlike fireBioLoginFailure, which checks.
     */
    public void fireForeignTypeSuccess() {
        foreignTypeListener.run();
    }

    public String getDemographicsOverride() {
        return enrollmentState.getDemographicsOverride();
    }

    public Photograph getPhotograph() {
        return enrollmentState.getPhotograph();
    }

    /**
     * This is the field itself, not a copy, so changes made by the caller are seen by every other
     * reader.
     */
    public Map<DocumentType, String> getXmlData() {
        return xmlData;
    }

    public MandatoryBiometricCheckResponse getMandatoryBiometricCheckResponse() {
        return mandatoryBiometricCheckResponse;
    }

    /**
     * Asks the state for a new enrolment ID, then records it in ./data/stationData.txt. If the
     * file exists, its content is read and the new ID is appended after a comma; otherwise the
     * file is written with the ID alone. For example, stored content "A,B" plus new ID C is
     * rewritten as "A,B,C". Any exception is logged and swallowed, so the ID is still returned
     * when the file step fails.
     */
    public EID generateEid() {
        enrollmentState.generateEnrolmentId();
        String numberofEid = "";
        try {
            String data = enrollmentState.getEnrolId().toString();
            missingEIDFile = new MissingEIDFile("./data/stationData.txt");
            if (missingEIDFile.exists()) {
                // The whole previous content is kept, so the file grows by one comma-separated ID
                // per call.
                numberofEid = new String(missingEIDFile.readWithRecover());
                LOGGER.info("EID==" + numberofEid);
                data = numberofEid + "," + data;
                byte[] inMemoryConfig = data.getBytes(StandardCharsets.UTF_8);
                missingEIDFile = new MissingEIDFile("./data/stationData.txt");
                missingEIDFile.write(inMemoryConfig);
            } else {
                byte[] inMemoryConfig = data.getBytes(StandardCharsets.UTF_8);
                missingEIDFile = new MissingEIDFile("./data/stationData.txt");
                missingEIDFile.write(inMemoryConfig);
            }


        } catch (Exception e) {
            LOGGER.error("error while writing missing EID: {}", e.getMessage());
        }
        // Read again from the state after the file step, so the returned ID does not depend on
        // whether the try block succeeded.
        return enrollmentState.getEnrolId();
    }

    /**
     * The field is first set to an empty response and then replaced by the ECMP result. If
     * doMandatoryBiometricCheck throws, the IOException reaches the caller and
     * getMandatoryBiometricCheckResponse returns that empty object. The local variable shadows the
     * field, which is why the assignment uses this.
     */
    public MandatoryBiometricCheckResponse performMandatoryBiometricCheck(String idType, String aadhaarNumber) throws IOException {
        mandatoryBiometricCheckResponse = new MandatoryBiometricCheckResponse();
        MandatoryBiometricCheckResponse mandatoryBiometricCheckResponse = ecmpApiService.doMandatoryBiometricCheck(new MandatoryBiometricCheckRequest(idType, aadhaarNumber));
        this.mandatoryBiometricCheckResponse = mandatoryBiometricCheckResponse;
        return mandatoryBiometricCheckResponse;
    }

    /**
     * Same caching pattern as performMandatoryBiometricCheck, with the Id wrapped in a
     * UidStatusCheckRequest and sent through doUpdateContCheck.
     */
    public UidStatusCheckResponse performMandatoryCountCheck(Id id) throws IOException {
        uidStatusCheckResponse = new UidStatusCheckResponse();
        UidStatusCheckResponse uidStatusCheckResponse = ecmpApiService.doUpdateContCheck(new UidStatusCheckRequest(id));
        this.uidStatusCheckResponse = uidStatusCheckResponse;
        return uidStatusCheckResponse;
    }

    public ReferenceRelative getRelativeDetails() {
        return enrollmentState.getReferences().getReferenceRelative();
    }

    /**
     * Not null-safe, unlike isOnlineUpdate; it needs an initiated session.
     */
    public boolean isUpdateEnrollment() {
        return enrollmentState.isUpdateEnrollment();
    }

    public void setHofEnrollment(boolean isHof) {
        enrollmentState.setHofEnrollment(isHof);
    }

    public void setDocumentBasedEnrollment(boolean isDocBased) {
        enrollmentState.setDocumentBasedEnrollment(isDocBased);
    }

    public boolean isDocumentBasedEnrollment() {
        return enrollmentState.isDocumentBasedEnrollment();
    }

    public boolean isOnlineUpdate() {
        return enrollmentState != null && enrollmentState.isOnlineUpdate();
    }

    /**
     * One flag drives nine state settings. With true, the RD-based, appointment-flow,
     * PAC-validation, language-only and find-Aadhaar flags turn on, and photograph capture,
     * supervisor capture and biometric update turn off. False inverts each of these. The SID is
     * then blanked, which notifies SID listeners.
     */
    public void setOnlineUpdate(boolean onlineUpdate) {
        enrollmentState.setOnlineUpdate(onlineUpdate);
        enrollmentState.setRDBasedUpdate(onlineUpdate);
        enrollmentState.setPhotographCaptureEnabled(!onlineUpdate);
        enrollmentState.setAppointmentBasedFlow(onlineUpdate);
        enrollmentState.setSupervisorCaptureRequired(!onlineUpdate);
        enrollmentState.setBiometricUpdateAllowed(!onlineUpdate);
        enrollmentState.setPACValidationRequired(onlineUpdate);
        enrollmentState.setLanguageOnlyUpdate(onlineUpdate);
        enrollmentState.setFindAadhaar(onlineUpdate);
        setSid("");
    }

    public void setPACValidationRequired(boolean required) {
        enrollmentState.setPACValidationRequired(required);
    }

    public boolean isRDBasedUpdate() {
        return enrollmentState.isRDBasedUpdate();
    }

    public boolean isPhotographCaptureEnabled() {
        return enrollmentState.isPhotographCaptureEnabled();
    }

    public boolean isAppointmentBasedFlow() {
        return enrollmentState.isAppointmentBasedFlow();
    }

    public boolean isSupervisorCaptureRequired() {
        return enrollmentState.isSupervisorCaptureRequired();
    }

    /**
     * True when a grievance ID is present (null and empty both count as absent) or any biometric
     * exception is applied. For example, an empty grievance ID with no exception gives false, and
     * an ID "G1" gives true regardless of exceptions.
     */
    public boolean isSupervisorAuthRequired() {
        return !com.google.common.base.Strings.isNullOrEmpty(enrollmentState.getGrievanceId()) || enrollmentState.getBiometricsException().getExceptionDetail().isBiometricExceptionApplied();
    }

    public boolean isPACValidationRequired() {
        return enrollmentState.isPACValidationRequired();
    }

    public boolean isBiometricUpdateAllowed() {
        return enrollmentState.isBiometricUpdateAllowed();
    }

    public UpdateType getUpdateType() {
        return enrollmentState.getUpdateType();
    }

    public boolean isLanguageOnlyUpdate() {
        return enrollmentState.isLanguageOnlyUpdate();
    }

    public boolean isFindAadhaar() {
        return enrollmentState.isFindAadhaar();
    }

    public boolean isSessionInitialed() {
        return enrollmentState != null;
    }

    public boolean isNameFieldEnable() {
        return enrollmentState.isNameFieldEnable();
    }

    public boolean isAadhaarFieldEnable() {
        return enrollmentState.isAadhaarFieldEnable();
    }

    public boolean isChildEnrolmentEnable() {
        return enrollmentState.isChildEnrolmentEnable();
    }

    public boolean isUpdateBioMetricEnable() {
        return enrollmentState.isUpdateBioMetricEnable();
    }

    public boolean isMandatoryBioMetricEnable() {
        return enrollmentState.isMandatoryBioMetricEnable();
    }

    /**
     * Tab enablement is kept per tab ID in the state, so it is lost when a new session is
     * initiated.
     */
    public void updateTabState(int tabId, boolean tabEnabled) {
        enrollmentState.updateTabState(tabId, tabEnabled);
    }

    public boolean isTabEnabled(int tabId) {
        return enrollmentState.isTabEnabled(tabId);
    }

    /**
     * Parses the numeric language code, maps it to a Locale, and applies it to both the session
     * state and the enrollment resource bundle, so screen text and stored state use the same
     * language. A non-numeric code throws NumberFormatException before either one changes.
     */
    public void setEnrollmentLocale(String clientLangCode) {
        Locale locale = UidLocaleUtils.getLocaleFromLangCode(Integer.parseInt(clientLangCode));
        enrollmentState.setEnrollmentLocale(locale);
        enrollmentResourceBundleContext.setLocale(locale);
    }

    public String getEnrollmentLangCode() {
        return enrollmentState.getLangCode();
    }

    public void resetDocumentsFromModel() {
        enrollmentState.getDocMan().reset();
    }

    /**
     * Returns the field's builder itself, so changes made by the caller show up here without
     * calling the setter.
     */
    public StringBuilder getUpdatedBitValues() {
        return updatedBitValues;
    }

    public void setUpdatedBitValues(StringBuilder updatedBitValues) {
        this.updatedBitValues = updatedBitValues;
    }

    /**
     * true selects UC_ENROLLMENT and false selects UC_UPDATE. isUpdateUC, isNewEnrollmentUC and
     * isUniversalClientTrnx all read this value.
     */
    public void setUpdateType(boolean isNewEnrollmentUc) {
        enrollmentState.setUpdateType(isNewEnrollmentUc ? UpdateType.UC_ENROLLMENT : UpdateType.UC_UPDATE);
    }

    public boolean isNewEnrollmentUC() {
        return enrollmentState.getUpdateType().equals(UpdateType.UC_ENROLLMENT);
    }

    public boolean isHofEnrollment() {
        return enrollmentState.isHofEnrollment();
    }

    public void setForeignResident(boolean isForeignResident) {
        enrollmentState.setForeignResident(isForeignResident);
    }

    public boolean isForeignResident() {
        return enrollmentState != null && enrollmentState.isForeignResident();
    }

    public boolean isDemoUpdate() {
        return enrollmentState.isDemoUpdate();
    }

    /**
     * True only for a demographic update where mobile is marked for update and none of name,
     * address, dob, email, gender or language is. For example, flagging mobile and email together
     * gives false.
     */
    public boolean isMobileOnlyUpdate() {
        return enrollmentState.isDemoUpdate() && !getFieldsUpdateCount().getName().hasToBeUpdated() && !getFieldsUpdateCount().getAddress().hasToBeUpdated() && !getFieldsUpdateCount().getDob().hasToBeUpdated() && !getFieldsUpdateCount().getEmail().hasToBeUpdated() && !getFieldsUpdateCount().getGender().hasToBeUpdated() && !getFieldsUpdateCount().getLanguage().hasToBeUpdated() && getFieldsUpdateCount().getMobile().hasToBeUpdated();
    }

    public FieldsUpdateCount getFieldsUpdateCount() {
        return enrollmentState.getFieldsUpdateCount();
    }

    /**
     * Reads the SID last written by setSid; every initiate method except initiateUpdateEnrollment
     * and initiateUCOnline blanks it.
     */
    public String getSid() {
        return enrollmentState.getsId();
    }

    public void setGrievanceId(String grievanceId) {
        enrollmentState.setGrievanceId(grievanceId);
    }

    public String getGrievanceId() {
        return enrollmentState.getGrievanceId();
    }

    public void setLinkedEid(String eid) {
        enrollmentState.setLinkedEid(eid);
    }

    public String getLinkedEid() {
        return enrollmentState.getLinkedEid();
    }

    public String getSupervisorAuthUrl() {
        return enrollmentState.getSupervisorAuthUrl();
    }

    public void setSupervisorAuthUrl(String supervisorAuthUrl) {
        enrollmentState.setSupervisorAuthUrl(supervisorAuthUrl);
    }

    /**
     * Unlike the other initiate methods, this neither resets, nor calls an init method, nor blanks
     * the SID. It only replaces the state and applies the locale, so listeners, the appointment
     * and the bit string from the previous session remain.
     */
    public void initiateUCOnline() {
        enrollmentState = new EnrollmentState(this);
        setEnrollmentLocale(clientLangCode);
    }

    /**
     * Creates a new OAuth session from the operator details and pushes that session's operator
     * details to every registered display listener.
     */
    public void initiateNewSession(OperatorDetails operatorDetails) {
        oAuthSessionService = new OAuthSessionService(operatorDetails);
        updateOperatorDetails(oAuthSessionService.getOperatorDetails());
    }

    public OauthGWService getOauthGwApiService() {
        return oauthGwApiService;
    }

    public void addOnBioLoginFailureListener(Consumer<String> delegate) {
        bioLoginFailureListener = delegate;
    }

    public void countScreenListener(Runnable delegate) {
        countScreenListener = delegate;
    }

    public void residentUpdateInfoSuccessListener(Runnable delegate) {
        this.residentUpdateInfoSuccessListener = delegate;
    }

    public void grievanceStatusListener(Runnable delegate) {
        this.grievanceStatusListener = delegate;
    }

    public void operatorConfirmationListener(Runnable delegate) {
        this.operatorConfirmationListener = delegate;
    }

    /**
     * The isOperator flag is passed straight to the gateway; this class adds nothing to the
     * request.
     */
    public BioAuthResponse bioRDAuth(AuthWrapper25Request bioverifyRequest, boolean isOperator) {
        return oauthGwApiService.verifyBiometricsUC(bioverifyRequest, isOperator);
    }

    public LogoutResponse operatorLogout() {
        return oauthGwApiService.operatorLogout();
    }

    /**
     * Broadcasts details with an empty name and ID, which display listeners receive like any other
     * update.
     */
    public void clearOperatorDetails() {
        OperatorDetails operatorDetails = new OperatorDetails();
        operatorDetails.setOpName("");
        operatorDetails.setOperatorId("");
        updateOperatorDetails(operatorDetails);
    }

    public BioAuthResponse bioAuth(AuthWrapperRequest req, boolean isOperator) {
        return oauthGwApiService.doBioAuth(req, isOperator);
    }

    /**
     * Unlike the Runnable fire methods, this checks for a missing delegate and then does nothing.
     */
    public void fireBioLoginFailure() {
        if (bioLoginFailureListener != null) {
            bioLoginFailureListener.accept(null);
        }
    }

    /**
     * Stamps the request with the gateway's current transaction ID, then sends it with the session
     * SID, the reference ID and three exception flags read from the biometric exception detail.
     * allFingersException is true only when the right slap, left slap and both-thumbs exceptions
     * are all applied. For example, both slaps without the thumbs gives false.
     */
    public BioAuth16Response bioRDAuthConfirmEnrol(BioAuth25Request req) {
        req.setTxnId(oauthGwApiService.getTransactionId());
        Boolean biometricsException = getBiometricsException().getExceptionDetail().isBiometricExceptionApplied();
        Boolean bothIrisException = getBiometricsException().getExceptionDetail().isBothEyesExceptionApplied();
        Boolean allFingersException = getBiometricsException().getExceptionDetail().isRightSlapExceptionApplied() && getBiometricsException().getExceptionDetail().isLeftSlapExceptionApplied() && getBiometricsException().getExceptionDetail().isBothThumbsExceptionApplied();
        return oauthGwApiService.doRDBioAuthConfirmEnrol(req, getSid(), getRefId(), biometricsException, bothIrisException, allFingersException);
    }

    /**
     * Fetches ROI labels for the document type and ID and stores them per type in the state. An
     * OnlineGatewayException propagates before the store, leaving the earlier list for that type
     * in place.
     */
    public void fetchRegionsOfInterest(DocumentType docType, String docId) throws OnlineGatewayException {
        final List<LabelDetail> rois = onlineDocumentService.getRoiLables(docType.value(), docId);
        enrollmentState.setRoiLabelList(docType, rois);
    }

    public void resetRoiEnabled() {
        enrollmentState.resetRoiLabelList();
    }

    public String getRefId() {
        return enrollmentState.getRefId();
    }

    /**
     * Same steps as bioRDAuthConfirmEnrol for the older request type, sent through
     * doBioAuthConfirmEnrol.
     */
    public BioAuth16Response bioAuthConfirmEnrol(BioAuth16Request req) {
        req.setTxnId(oauthGwApiService.getTransactionId());
        Boolean biometricsException = getBiometricsException().getExceptionDetail().isBiometricExceptionApplied();
        Boolean bothIrisException = getBiometricsException().getExceptionDetail().isBothEyesExceptionApplied();
        Boolean allFingersException = getBiometricsException().getExceptionDetail().isRightSlapExceptionApplied() && getBiometricsException().getExceptionDetail().isLeftSlapExceptionApplied() && getBiometricsException().getExceptionDetail().isBothThumbsExceptionApplied();
        return oauthGwApiService.doBioAuthConfirmEnrol(req, getSid(), getRefId(), biometricsException, bothIrisException, allFingersException);
    }

    public IOAuthSessionService getOAuthSessionService() {
        return oAuthSessionService;
    }

    public String getAckSlip() {
        return enrollmentState.getAcknowledgementSlip();
    }

    public void setAckSlip(String ackSlip) {
        enrollmentState.setAcknowledgementSlip(ackSlip);
    }

    public byte[] getAckSlipBytes() {
        return enrollmentState.getAcknowledgementSlipBytes();
    }

    public void setAckSlipBytes(byte[] ackSlip) {
        enrollmentState.setAcknowledgementSlipBytes(ackSlip);
    }

    public String getResidentUid() {
        return enrollmentState.getResidentUid();
    }

    /**
     * Writes the SID into the state and then notifies each SID listener with the same value, so a
     * session must already exist.
     */
    public void setSid(String sId) {
        enrollmentState.setsId(sId);
        updateNewSid(sId);
    }

    private void updateNewSid(String sid) {
        newUpdateFlowListeners.forEach(listener -> listener.accept(sid));
    }

    /**
     * Fans the details out to every display consumer in registration order; with none registered
     * it does nothing.
     */
    public void updateOperatorDetails(OperatorDetails operatorDetails) {
        displayOperatorDetails.forEach(listner -> listner.accept(operatorDetails));
    }

    /**
     * Builds a UC state without a resident UID and calls initUC with true. initiateUcUpdate below
     * passes the resident UID to the constructor and calls initUC with false.
     */
    public void initiateUcEnrollment(boolean isPacValid) {
        reset();
        enrollmentState = new EnrollmentState(this);
        enrollmentState.initUC(true, isPacValid);
        setSid("");
        setEnrollmentLocale(clientLangCode);
    }

    public void initiateUcUpdate(String residentUid, boolean isPacValid) {
        reset();
        enrollmentState = new EnrollmentState(residentUid, this);
        enrollmentState.initUC(false, isPacValid);
        setSid("");
        setEnrollmentLocale(clientLangCode);
    }

    public void setDemoUpdate(boolean demoUpdate) {
        enrollmentState.setDemoUpdate(demoUpdate);
    }

    public void setDocumentUpdate(boolean documentUpdate) {
        enrollmentState.setDocUpdate(documentUpdate);
    }

    public void setRDBasedUpdate(boolean isRDBased) {
        enrollmentState.setRDBasedUpdate(isRDBased);
    }

    /**
     * These four methods run their single registered delegate directly and throw
     * NullPointerException if none was registered.
     */
    public void countScreenSuccess() {
        countScreenListener.run();
    }

    public void residentUpdateInfoSuccess() {
        residentUpdateInfoSuccessListener.run();
    }

    public void grievanceStatusSuccess() {
        grievanceStatusListener.run();
    }

    public void operatorConfirmationSucess() {
        operatorConfirmationListener.run();
    }

    public void setRefId(String refId) {
        enrollmentState.setRefId(refId);
    }

    public boolean getIsPobRequired() {
        return enrollmentState.getIsPobRequired();
    }

    public void setConsentCountDownLatch(CountDownLatch consentCountDownLatch) {
        this.consentCountDownLatch = consentCountDownLatch;
    }

    public CountDownLatch getConsentCountDownLatch() {
        return consentCountDownLatch;
    }

    public void setHofUid(String uid) {
        enrollmentState.setHofUid(uid);
    }

    public String getHofUid() {
        return enrollmentState.getHofUid();
    }

    /**
     * Copies a UC profile into the demographics as existing values, after first applying the
     * profile's language code as the locale. What is copied depends on the session. A UC update
     * fills personal details, contact details and address. A HOF enrollment fills only the address
     * plus the care-of and HOF names. Any other type only gets the locale, and the HOF address
     * check does not apply to it.
     */
    public void updateDemographicsDataInEnrolment(UcDemographicServiceProto.ProfileDataResponse profileData, IPinCodeService pinCodeService) {
        Demographics demoGraphics = getDemographics();
        Contact contact = demoGraphics.getContact();
        setEnrollmentLocale(profileData.getLanguageCode());
        final boolean doesProfileHasIndianAddress = Strings.isNullOrEmpty(profileData.getAddress().getAddressL1());
        boolean demographicsPopulateRequired = isUpdateUC(); // Name and other demographics are populated only for UC update
        boolean addressPopulateRequired = isUpdateUC() || isHofEnrollment();
        boolean isContactPopulateRequired = isUpdateUC(); // Mobile and email are populated only for UC update
        //Validate HOF Address Type

        if (isHofEnrollment() && (doesNriHaveForeignAddress() == doesProfileHasIndianAddress)) {
            LOGGER.warn("HOF address type is not matching with resident selected address type");
            throw OnlineGatewayException.getClientExceptionFromEnum(ErrorCodes.UC_ADDS_001, getTransactionId(), new Exception());
        }

        if (isUpdateUC()) {
            setIsNRIEnrolment(profileData.getIsNRI());
            setNriHaveForeignAddress(!doesProfileHasIndianAddress);
            setForeignResident(profileData.getIsResidentForeigner());
        }

        if (demographicsPopulateRequired) {
            PersonalDetail personalDetail = demoGraphics.getPersonalDetail();
            personalDetail.setFullName(profileData.getName());
            personalDetail.setFullNameLocal(profileData.getLocalName());
            personalDetail.setAadhaarNumber(profileData.getUid());

            personalDetail.getApplicantGender().setExistingGender(profileData.getGender());
            personalDetail.getApplicantConfirmGender().setExistingGender(profileData.getGender());

            // The date is split on '-' and passed in reverse order. For example, "1990-07-15"
            // gives parts "1990","07","15" and is passed as "15","07","1990". A value with fewer
            // than two dashes throws ArrayIndexOutOfBoundsException.
            final String[] ymd = profileData.getDob().split("-");
            personalDetail.getAgeDob().setExistingDob(ymd[2], ymd[1], ymd[0]);

        }
        if (isContactPopulateRequired) {
            setContactInfo(profileData, contact);
        }
        if (addressPopulateRequired) {
            if (doesProfileHasIndianAddress) {
                setIndianAddress(profileData, demoGraphics, pinCodeService);
            } else {
                ForeignNRI foreignNRI = demoGraphics.getContact().getForeignNriAddress();
                foreignNRI.setExistingAddressOne(profileData.getAddress().getAddressL1());
                foreignNRI.setExistingAddressTwo(profileData.getAddress().getAddressL2());
                foreignNRI.setExistingLocalAddressOne(profileData.getAddress().getLocalAddressL1());
                foreignNRI.setExistingLocalAddressTwo(profileData.getAddress().getLocalAddressL2());
                // addressL3 holds address line 3 and zipcode, comma separated
                String line3Pincode[] = profileData.getAddress().getAddressL3().split(",");
                String localLine3Pincode[] = profileData.getAddress().getLocalAddressL3().split(",");
                if (line3Pincode.length > 0)
                    foreignNRI.setExistingAddressThree(line3Pincode[0]);
                if (localLine3Pincode.length > 0)
                    foreignNRI.setExistingLocalAddressThree(localLine3Pincode[0]);
                if (line3Pincode.length > 1)
                    foreignNRI.setExistingZipcode(line3Pincode[1]);
                // The profile's country string is used as both arguments of Country.
                foreignNRI.setExistingCountry(new Country(profileData.getAddress().getCountry(), profileData.getAddress().getCountry()));
            }
        }
        // For a HOF enrollment, the profile holder's own names become the resident's care-of names
        // and are stored as the HOF names. This overwrites any care-of set earlier by
        // setIndianAddress.
        if (isHofEnrollment()) {
            Address address = contact.getAddress();
            address.setExistingCareOfName(profileData.getName());
            address.setExistingCareOfNameLocal(profileData.getLocalName());
            setHofName(profileData.getName());
            setHofNameLocal(profileData.getLocalName());
        }
    }

    /**
     * Fills the structured address field by field. Most parts are copied only when both the
     * English and the local value are non-blank, so a part present in just one language stays
     * unset. Care-of needs only the English value, the sub-district only its English name, and the
     * pincode is written into code, value, local value and PO pincode alike.
     */
    private void setIndianAddress(UcDemographicServiceProto.ProfileDataResponse profileData, Demographics demoGraphics, IPinCodeService pinCodeService) {
        Address address = demoGraphics.getContact().getAddress();
        if (StringUtils.isNotBlank(profileData.getAddress().getCareOf())) {
            // Strips a leading relation prefix, case-insensitively, with optional spaces and
            // colon. For example, "s/o : Ram" loses "s/o :" and trims to "Ram". The local care-of
            // is processed the same way whenever the English one is non-blank.
            String careof = profileData.getAddress().getCareOf().replaceAll("(?i)(C|D|S|W)\\/O *:?", "").trim();
            String localCareof = profileData.getAddress().getLocalCo().replaceAll("(?i)(C|D|S|W)\\/O *:?", "").trim();
            address.setExistingCareOfName(careof);
            address.setExistingCareOfNameLocal(localCareof);
        }
        if (StringUtils.isNotBlank(profileData.getAddress().getHouse()) && StringUtils.isNotBlank(profileData.getAddress().getLocalHouse())) {
            address.setExistingBuilding(profileData.getAddress().getHouse());
            address.setExistingBuildingLocal(profileData.getAddress().getLocalHouse());
        }
        if (StringUtils.isNotBlank(profileData.getAddress().getStreet()) && StringUtils.isNotBlank(profileData.getAddress().getLocalStreet())) {
            address.setExistingStreet(profileData.getAddress().getStreet());
            address.setExistingStreetLocal(profileData.getAddress().getLocalStreet());
        }
        if (StringUtils.isNotBlank(profileData.getAddress().getLandmark()) && StringUtils.isNotBlank(profileData.getAddress().getLocalLandmark())) {
            address.setExistingLandmark(profileData.getAddress().getLandmark());
            address.setExistingLandmarkLocal(profileData.getAddress().getLocalLandmark());
        }
        if (StringUtils.isNotBlank(profileData.getAddress().getLocality()) && StringUtils.isNotBlank(profileData.getAddress().getLocalLocality())) {
            address.setExistingLocality(profileData.getAddress().getLocality());
            address.setExistingLocalityLocal(profileData.getAddress().getLocalLocality());
        }
        PinCodeDetail pinCodeDetail = address.getPinCodeDetail();
        if (StringUtils.isNotBlank(profileData.getAddress().getStateCode()) && StringUtils.isNotBlank(profileData.getAddress().getState()) && StringUtils.isNotBlank(profileData.getAddress().getLocalState())) {
            pinCodeDetail.getState().setExistingAddressCode(profileData.getAddress().getStateCode());
            pinCodeDetail.getState().setExistingAddressValue(profileData.getAddress().getState());
            pinCodeDetail.getState().setExistingAddressValueLocal(profileData.getAddress().getLocalState());
        }
        if (StringUtils.isNotBlank(profileData.getAddress().getDistrictCode()) && StringUtils.isNotBlank(profileData.getAddress().getDistrict()) && StringUtils.isNotBlank(profileData.getAddress().getLocalDistrict())) {
            pinCodeDetail.getDistrict().setExistingAddressCode(profileData.getAddress().getDistrictCode());
            pinCodeDetail.getDistrict().setExistingAddressValue(profileData.getAddress().getDistrict());
            pinCodeDetail.getDistrict().setExistingAddressValueLocal(profileData.getAddress().getLocalDistrict());
        }
        if (StringUtils.isNotBlank(profileData.getAddress().getSubDistrict())) {
            pinCodeDetail.getSubDistrict().setExistingAddressCode(profileData.getAddress().getSubDistrictCode());
            pinCodeDetail.getSubDistrict().setExistingAddressValue(profileData.getAddress().getSubDistrict());
            pinCodeDetail.getSubDistrict().setExistingAddressValueLocal(profileData.getAddress().getLocalSubDistrict());
        }
        if (StringUtils.isNotBlank(profileData.getAddress().getVillageCode()) && StringUtils.isNotBlank(profileData.getAddress().getVtc()) && StringUtils.isNotBlank(profileData.getAddress().getLocalVtc())) {
            pinCodeDetail.getVtc().setExistingAddressCode(profileData.getAddress().getVillageCode());
            pinCodeDetail.getVtc().setExistingAddressValue(profileData.getAddress().getVtc());
            pinCodeDetail.getVtc().setExistingAddressValueLocal(profileData.getAddress().getLocalVtc());
        }
        if (StringUtils.isNotBlank(profileData.getAddress().getPincode())) {
            pinCodeDetail.getPinCode().setExistingAddressCode(profileData.getAddress().getPincode());
            pinCodeDetail.getPinCode().setExistingAddressValue(profileData.getAddress().getPincode());
            pinCodeDetail.getPinCode().setExistingAddressValueLocal(profileData.getAddress().getPincode());
            pinCodeDetail.setExistingPoPinCode(profileData.getAddress().getPincode());
        }
        // A post office is copied only when both language names are present; the PO name is used
        // as both the current and the default name.
        if (StringUtils.isNotBlank(profileData.getAddress().getPo()) && StringUtils.isNotBlank(profileData.getAddress().getLocalPo())) {
            pinCodeDetail.setExistingPoName(profileData.getAddress().getPo());
            pinCodeDetail.setExistingDefaultPoName(profileData.getAddress().getPo());
            pinCodeDetail.setExistingPoNameLocal(profileData.getAddress().getLocalPo());
            // The post office type is looked up by pincode, village code and PO name; when no
            // match comes back it defaults to SUB_OFFICE.
            PostOffice postOffice = pinCodeService.findPostOffice(profileData.getAddress().getPincode(), profileData.getAddress().getVillageCode(), profileData.getAddress().getPo());
            pinCodeDetail.setExistingPoType(postOffice != null ? postOffice.getType() : PostOfficeType.SUB_OFFICE);
        } else if (isHofEnrollment()) {
            // A post office is required for HOF enrollment
            throw OnlineGatewayException.getClientExceptionFromEnum(ErrorCodes.UC_ADDS_003, getTransactionId(), new Exception());
        }
    }

    /**
     * A present mobile always gets the fixed +91 ISD code. A blank mobile or email leaves the
     * existing contact value untouched.
     */
    private void setContactInfo(UcDemographicServiceProto.ProfileDataResponse profileData, Contact contact) {
        if (StringUtils.isNotBlank(profileData.getMobile())) {
            contact.getMobile().setExistingNumber(profileData.getMobile());
            contact.getMobile().setIsdCode("+91");
        }
        if (StringUtils.isNotBlank(profileData.getEmail()))
            contact.getEmail().setExistingEmail(profileData.getEmail());
    }

    public Integer getNextScannedDocumentId() {
        return enrollmentState.getNextScannedDocumentId();
    }

    public List<LabelDetail> getRoiList(DocumentType documentType) {
        return enrollmentState.getRoiLabelList(documentType);
    }

    /**
     * True only when the stored list for the type is non-null and has at least one label, as after
     * a successful fetchRegionsOfInterest.
     */
    public boolean isRoiEnabled(DocumentType documentType) {
        List<LabelDetail> roiList = enrollmentState.getRoiLabelList(documentType);
        return roiList != null && roiList.size() > 0;
    }

    /**
     * Writes the same value to the state's place-of-birth flag and to the age/dob UC-verified
     * flag, so both stay in step.
     */
    public void setPobRequired(boolean isPobRequired) {
        enrollmentState.setIsPobRequired(isPobRequired);
        getDemoPersonalDetails().getAgeDob().setVerifiedUC(isPobRequired);
    }

    /**
     * Loads the proof document set for the foreign type, mode and age group, then lets the online
     * document service prepare its broadcast list using this service. Either step may throw
     * OnlineGatewayException, and if the first throws the second is skipped.
     */
    public void populateProofDocuments(String foreignType, String modeType, String ageGroup) throws OnlineGatewayException {
        onlineDocumentService.setProofDocuments(foreignType, modeType, ageGroup);
        onlineDocumentService.prepareBroadCastList(this);
    }

    public boolean isDocumentPresent(String foreignType, String modeType, String ageGroup) {
        return onlineDocumentService.isDocumentPresent(foreignType, modeType, ageGroup);
    }

    public void populateBrnStates() throws OnlineGatewayException {
        onlineDocumentService.setBrnStates();
    }

    public void populateNationalities() throws OnlineGatewayException {
        onlineDocumentService.setForeignNationalities();
    }

    /**
     * A null consumer is ignored, while the same consumer added twice is called twice per SID
     * change.
     */
    public void newSidListener(Consumer<String> newSidCosumer) {
        if (newSidCosumer == null) return;
        newUpdateFlowListeners.add(newSidCosumer);
    }

    public void displayOperatorDetails(Consumer<OperatorDetails> opDetails) {
        if (opDetails == null) return;
        displayOperatorDetails.add(opDetails);
    }

    /**
     * After this, most accessors throw NullPointerException until an initiate method runs again;
     * isEnrolmentStateNull and isSessionInitialed report the condition.
     */
    public void clearEnrollmentState() {
        enrollmentState = null;
    }

    public boolean isEnrolmentStateNull() {
        return enrollmentState == null;
    }

    public void cancelProcess(String sid) {
        oauthGwApiService.cancelCall(sid);
    }

    /**
     * Runs the delegate from addOnDocSuccessListener directly, so one must be registered first.
     */
    public void fireDocUploadSuccess() {
        docSuccessListener.run();
    }

    public OnlineDocumentService getOnlineDocumentService() {
        return onlineDocumentService;
    }

    public void setOnlineDocumentService(OnlineDocumentService onlineDocumentService) {
        this.onlineDocumentService = onlineDocumentService;
    }

    public DigilockerDocument getDigilockerDocuments() {
        return digilockerDocuments;
    }

    public void setDigilockerDocuments(DigilockerDocument digilockerDocuments) {
        this.digilockerDocuments = digilockerDocuments;
    }

    public String getDocumentFetchType() {
        return documentFetchType;
    }

    public void setDocumentFetchType(String documentFetchType) {
        this.documentFetchType = documentFetchType;
    }

    public ValuesDocumentModel getValuesDocumentModel() {
        return valuesDocumentModel;
    }

    public void setValuesDocumentModel(ValuesDocumentModel valuesDocumentModel) {
        this.valuesDocumentModel = valuesDocumentModel;
    }

    /**
     * Also used when building the UC client exceptions above, so the gateway service must be set
     * before updateDemographicsDataInEnrolment can throw.
     */
    public String getTransactionId() {
        return oauthGwApiService.getTransactionId();
    }

    /**
     * Null-safe, and true for either UC type; isUpdateUC and isNewEnrollmentUC below each match a
     * single type and need a session.
     */
    public boolean isUniversalClientTrnx() {
        return enrollmentState != null && (enrollmentState.getUpdateType().equals(UpdateType.UC_ENROLLMENT) || enrollmentState.getUpdateType().equals(UpdateType.UC_UPDATE));
    }

    public boolean isUpdateUC() {
        return enrollmentState.getUpdateType().equals(UpdateType.UC_UPDATE);
    }

    public boolean doesNriHaveForeignAddress() {
        return enrollmentState.isNriHaveForeignAddress();
    }

    /**
     * Stays false outside a UC update even when the state's active flag is set.
     */
    public boolean isAadhaarActive() {
        return isUpdateUC() && enrollmentState.isAadhaarActive();
    }

    public void setAadhaarActive(boolean aadhaarActive) {
        enrollmentState.setAadhaarActive(aadhaarActive);
    }

    /**
     * Also sets whether the foreign NRI address is mandatory, so setting this flag changes which
     * address must be filled.
     */
    public void setNriHaveForeignAddress(boolean nriHaveForeignAddress) {
        enrollmentState.setNriHaveForeignAddress(nriHaveForeignAddress);
        enrollmentState.getDemographics().getContact().getForeignNriAddress().setMandatory(nriHaveForeignAddress);
    }

    public String getHofName() {
        return enrollmentState.getHofName();
    }

    public void setHofName(String hofName) {
        enrollmentState.setHofName(hofName);
    }

    public String getHofNameLocal() {
        return enrollmentState.getHofNameLocal();
    }

    public void setHofNameLocal(String hofNameLocal) {
        enrollmentState.setHofNameLocal(hofNameLocal);
    }

    public Appointment getAppointment() {
        return enrollmentState.getAppointment();
    }

    /**
     * Releases captured data from the current session: photo attempts are cleared, fingerprint and
     * iris are reset when present, and the document manager gets its UC reset. With no state it
     * does nothing, and the state object itself is kept.
     */
    public void clearMemory() {
        if (enrollmentState != null) {
            if (getPhotograph() != null)
                getPhotograph().getPhoto().clearAttempts();
            if (getFingerPrint() != null)
                getFingerPrint().reset();
            if (getIris() != null)
                getIris().reset();
            getDocManager().resetUC();
        }
    }

    public boolean isHofConsentGoingOn() {
        return enrollmentState.isHofConsentGoingOn();
    }

    public void setHofConsentGoingOn(boolean hofConsentGoingOn) {
        enrollmentState.setHofConsentGoingOn(hofConsentGoingOn);
    }
}
