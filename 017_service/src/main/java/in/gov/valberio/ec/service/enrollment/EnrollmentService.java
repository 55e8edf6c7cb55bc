/*
 * Holds the enrollment in progress and is the one object the screens call to read and change it.
 * Two state objects back it: enrollmentState for the older flows and enuState for a UC
 * transaction. isUniversalClientTrnx is true exactly when enuState is non-null, and many accessors
 * use it to read enuState when it is true and enrollmentState otherwise. The initiate* methods
 * must run before those accessors: each builds a fresh EnrollmentState, and the UC flows also get
 * an EnuState whose gateway and gRPC transaction services initiateEnuState wires up. Screens
 * register callbacks that the fire* methods invoke, and reset and resetEnuState replace those
 * lists so a new enrollment starts with none from the last one. Remote work such as biometric
 * auth, logout, status checks and proof document lookups is passed to the gateway services,
 * ecmpApiService and the transaction's online document service.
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
import in.gov.valberio.ec.grpc.DomainSelector;
import in.gov.valberio.ec.grpc.GrpcService;
import in.gov.valberio.ec.icas.text.EnrollmentResourceBundleContext;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.icas.text.UidLocaleUtils;
import in.gov.valberio.ec.oauthapi.HttpConnection;
import in.gov.valberio.ec.oauthapi.OauthGWService;
import in.gov.valberio.ec.oauthapi.OauthGWTransactionService;
import in.gov.valberio.ec.oauthapi.OnlineGatewayException;
import in.gov.valberio.ec.oauthapi.exception.ErrorCodes;
import in.gov.valberio.ec.oauthapi.json.mda.roiapi.LabelDetail;
import in.gov.valberio.ec.oauthapi.json.mda.roiapi.OnlineRoiCacheService;
import in.gov.valberio.ec.oauthapi.token.TokenManager;
import in.gov.valberio.ec.protobuf.UcDemographicServiceProto;
import in.gov.valberio.ec.service.IStandardViewLoadListener;
import in.gov.valberio.ec.service.appointment.model.IAppointment;
import in.gov.valberio.ec.service.document.DocumentService;
import in.gov.valberio.ec.service.document.DocumentType;
import in.gov.valberio.ec.service.document.OnlineDocumentService;
import in.gov.valberio.ec.service.document.digilocker.DigilockerDocument;
import in.gov.valberio.ec.service.document.digilocker.ValuesDocumentModel;
import in.gov.valberio.ec.service.enrol.EID;
import in.gov.valberio.ec.biometrics.model.CaptureModality;
import in.gov.valberio.ec.service.enrollment.model.Address;
import in.gov.valberio.ec.service.enrollment.model.Appointment;
import in.gov.valberio.ec.service.enrollment.model.BiometricsException;
import in.gov.valberio.ec.service.enrollment.model.Brn;
import in.gov.valberio.ec.service.enrollment.model.ConfirmerDetails;
import in.gov.valberio.ec.service.enrollment.model.Contact;
import in.gov.valberio.ec.service.enrollment.model.Country;
import in.gov.valberio.ec.service.enrollment.model.Demographics;
import in.gov.valberio.ec.service.enrollment.model.EnrollmentState;
import in.gov.valberio.ec.service.enrollment.model.EnuState;
import in.gov.valberio.ec.service.enrollment.model.FieldsUpdateCount;
import in.gov.valberio.ec.service.enrollment.model.FingerPrint;
import in.gov.valberio.ec.service.enrollment.model.ForeignNRI;
import in.gov.valberio.ec.service.enrollment.model.Iris;
import in.gov.valberio.ec.service.enrollment.model.Mobile;
import in.gov.valberio.ec.service.enrollment.model.NameUpdateSubType;
import in.gov.valberio.ec.service.enrollment.model.NameUpdateType;
import in.gov.valberio.ec.service.enrollment.model.PersonalDetail;
import in.gov.valberio.ec.service.enrollment.model.Photograph;
import in.gov.valberio.ec.service.enrollment.model.PinCodeDetail;
import in.gov.valberio.ec.service.enrollment.model.ReferenceRelative;
import in.gov.valberio.ec.service.enrollment.model.References;
import in.gov.valberio.ec.service.enrollment.model.ResidentialStatus;
import in.gov.valberio.ec.service.enrollment.model.UCState;
import in.gov.valberio.ec.service.enrollment.model.document.DocumentsManager;
import in.gov.valberio.ec.service.enrollment.util.UiUpdateHandler;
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
import in.gov.valberio.ec.service.ucCommunication.UcCommunication;
import in.gov.valberio.ec.service.universalClient.uiHandler.FieldInformation;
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
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The IStandardViewLoadListener contract is met by fireViewLoadComplete, which passes the event to
 * the callbacks in viewLoadCompleteListeners.
 */
public class EnrollmentService implements IStandardViewLoadListener
{
    /**
     * The collaborators below are injected through setters rather than a constructor, and each
     * getter returns null until its setter has run.
     */
    private IResourceBundleContext resourceBundleContext;
    private EnrollmentResourceBundleContext enrollmentResourceBundleContext;
    private ISessionService sessionService;
    private IISDService isdService;
    private IAppointment appointment;
    private DocumentService documentService;
    private EcmpApiService ecmpApiService;
    private IPreSyncPreference preSyncPreference;

    /*
    State of the ongoing (non universal client) enrollment.
     */
    private EnrollmentState enrollmentState;
    
    /*
    Enrollment ID Generator is used to generate the EID. This is configurable.
     */
    private EnrolmentIDGenerator enrolIdGenerator;

    /*
    All the state change listeners present here
     */
    
    private List<Consumer> pinCodeLoadedListeners = new ArrayList<>();
    /**
     * Raw Consumer lists: the fire methods for these pass null, so the event carries no payload.
     */
    private List<Consumer> poCodeLoadedListeners = new ArrayList<>();
    private List<Consumer> viewLoadCompleteListeners = new ArrayList<>();
    /**
     * fireTabTransition passes the index of the step being left. addOnTabTransitionListeners
     * accepts a raw Consumer, so it is stored here through an unchecked conversion.
     */
    private List<Consumer<Integer>> tabTransitionListeners = new ArrayList<>();
    private List<Consumer<Boolean>> tabDisableListeners = new ArrayList<>();
    /**
     * Unlike most lists, newUpdateFlowListeners and displayOperatorDetails survive reset, because
     * clearAllListeners leaves them alone, and only resetEnuState replaces them.
     * smartQCEnquiryListeners is the reverse: reset replaces it but resetEnuState keeps it.
     */
    private List<Consumer<String>> newUpdateFlowListeners = new ArrayList<>();
    private List<Consumer<OperatorDetails>> displayOperatorDetails= new ArrayList<>();
    private List<Consumer> smartQCEnquiryListeners = new ArrayList<>();
    /**
     * getXmlData returns this map itself, so callers fill and read it in place. Nothing in this
     * class writes to it, and reset does not clear it.
     */
    private Map<DocumentType, String> xmlData = new HashMap<>();

    /**
     * Volatile, so the pool thread that initiateNewSession starts sees the handler set by
     * setUiUpdateHandler. updateNewSid, updateOperatorDetails, resetEnuState and
     * initUcCommunication use it without a null check, so it must be set before any of them runs.
     */
    private volatile UiUpdateHandler uiUpdateHandler;
    /**
     * Operator-level state built by initUcState and dropped by clearUcState. PAC validation falls
     * back to it when no enrollmentState exists, and operatorLogout takes the transaction id from
     * it.
     */
    private UCState ucState;
    private IRegistrationService registrationService;
    /**
     * A numeric language code held as text. setEnrollmentLocale parses it with Integer.parseInt,
     * so it must be set to digits before any initiate* method runs; a null or non-numeric value
     * throws NumberFormatException there.
     */
    private String clientLangCode;


    /**
     * Writes enuState directly, so a UC transaction must be active.
     * updateDemographicsDataInEnrolment reads this flag and stops repopulating the address of an
     * HOF update once it is true.
     */
    public void setHofAddressLoaded(boolean hofAddressLoaded) {
        this.enuState.setHofAddressLoaded(hofAddressLoaded);
    }

    public boolean isHofAddressLoaded() {
        return this.enuState.isHofAddressLoaded();
    }

    /**
     * Used by initiateNewEnrollment and initiateUpdateEnrollment when they build the
     * EnrollmentState. The UC initiate methods use the EnrollmentState constructors that take no
     * generator.
     */
    public void setEnrolIdGenerator(EnrolmentIDGenerator generator){
        enrolIdGenerator = generator;
    }

    /**
     * The callback goes to whichever state is current when it is registered. A new state built by
     * a later initiate* call starts without it, so screens must register again after a new
     * enrollment starts.
     */
    public void addBiometricUpdateChangeListener(Consumer<Boolean> delegate){
        if(isUniversalClientTrnx()){
            enuState.addBiometricUpdateChangeListener(delegate);
        } else {
            enrollmentState.addBiometricUpdateChangeListener(delegate);
        }

    }

    /**
     * The operator-level gateway. initiateEnuState copies its gateway preference into each
     * transaction, and initiateUcEnrollment takes its token manager, so it must be set before any
     * UC flow starts.
     */
    public void setOauthGwApiService(OauthGWService oauthGwApiService) {
        this.oauthGwApiService = oauthGwApiService;
    }

    public void setRegistrationService(IRegistrationService registrationService) {
        this.registrationService = registrationService;
    }

    public IRegistrationService getRegistrationService()
    {
        return registrationService;
    }

    /**
     * The delegate is appended, not replaced. reset drops all of them, but resetEnuState does not.
     */
    public void addStartEnquiryListener(Consumer delegate){
        smartQCEnquiryListeners.add(delegate);
    }

    /**
     * Each callback runs in registration order on the calling thread and receives null.
     */
    public void fireStartEnquiry(){
        smartQCEnquiryListeners.forEach(listener -> listener.accept(null));
    }
    /*
    Pin code loaded listeners.
    */
    public void addOnPinCodeLoadedListeners(Consumer delegate) {
        // Like the other add methods, this does no null check. A null delegate would only fail
        // when firePincodeLoaded runs.
        pinCodeLoadedListeners.add(delegate);
    }

    public void addOnPOListLoadedListeners(Consumer delegate) {
        poCodeLoadedListeners.add(delegate);
    }

    public void addOnViewLoadCompleteListeners(Consumer delegate){
        viewLoadCompleteListeners.add(delegate);
    }

    /**
     * The raw Consumer is stored among the Integer consumers. At fire time it receives a boxed
     * step index.
     */
    public void addOnTabTransitionListeners(Consumer delegate){
        tabTransitionListeners.add(delegate);
    }

    /**
     * Routed like the other state accessors: in a UC transaction the callback goes to enuState's
     * child-enrollment callbacks, otherwise to enrollmentState's.
     */
    public void addResidentChildListeners(Consumer<Boolean> delegate){
        if(isUniversalClientTrnx()){
            enuState.addResidentChildEnrollmentChangeListeners(delegate);
        } else {
            enrollmentState.addResidentChildEnrollmentChangeListeners(delegate);
        }

    }

    public void addResidentMinorListeners(Consumer<Boolean> delegate){
        enrollmentState.addResidentChildEnrollmentChangeListeners(delegate);
    }

    public void addResidentAdultListeners(Consumer<Boolean> delegate){
        enrollmentState.addResidentChildEnrollmentChangeListeners(delegate);
    }

    /**
     * fireDisableAllTabs passes true to every delegate registered here. No method in this class
     * passes false.
     */
    public void addDisableTabListeners(Consumer<Boolean> delegate){
        tabDisableListeners.add(delegate);
    }

    /**
     * Callbacks receive null and run synchronously, so a callback that throws stops the ones after
     * it from running.
     */
    public void firePincodeLoaded(){
        pinCodeLoadedListeners.forEach(listener -> listener.accept(null));
    }

    public void firePOCodeLoaded(){
        poCodeLoadedListeners.forEach(listener -> listener.accept(null));
    }

    /**
     * Runs the callbacks registered through addOnViewLoadCompleteListeners. Both reset and
     * resetEnuState replace that list.
     */
    @Override
    public void fireViewLoadComplete(){
        viewLoadCompleteListeners.forEach(listener -> listener.accept(null));
    }

    /**
     * The argument is passed through unchanged, and a null fromStep reaches every callback as
     * null.
     */
    public void fireTabTransition(Integer fromStep){
        tabTransitionListeners.forEach(listener -> listener.accept(fromStep));
    }

    public void fireDisableAllTabs(){tabDisableListeners.forEach(listener -> listener.accept(true));}

    /**
     * The shared resource bundle context, as set by setResourceBundleContext. Locale changes go to
     * enrollmentResourceBundleContext, not to this one.
     */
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
     * Constant false: no state is consulted.
     */
    public boolean isLanguageUpdated() {
        return (false);
    }


    public IISDService getIsdService() {
        return isdService;
    }

    public void setIsdService(IISDService isdService) {
        this.isdService = isdService;
    }

    /**
     * While an update enrollment is in progress, storing an appointment also switches
     * enrollmentState's update type to APPOINTMENT_UPDATE; a new enrollment keeps its type. reset
     * sets appointment to null, so this must be called after initiate*, not before.
     */
    public void setAppointment(IAppointment appointment){
        this.appointment = appointment;
        if(isUpdateEnrollment()){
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

    public EcmpApiService getEcmpApiService() {
        return this.ecmpApiService;
    }


    public IPreSyncPreference getPreSyncPreference() {
        return preSyncPreference;
    }

    public void setPreSyncPreference(IPreSyncPreference preSyncPreference) {
        this.preSyncPreference = preSyncPreference;
    }

    /*
    Face capture trail
     */

    public LinkedHashMap<CaptureModality, BiometricsCaptureTrail> getFaceTrailMap(){
       // Always read from enrollmentState, even during a UC transaction.
       return enrollmentState.getFaceTrailMap();
    }


    /*
     *
     * Enrollment Data Accessors
     *
     */

    public void initiateNewEnrollment(){
        // The previous enrollment's address is read before reset and the new EnrollmentState
        // replace the model, since it could not be read afterwards. The demographics check goes
        // through the routed getters, so during a UC transaction it reads enuState.
        Address lastSavedAddress = null;
        
        if(enrollmentState != null && getDemographics() != null)
        {
            lastSavedAddress = getDemoContactDetails().getAddress();
        }

        // reset drops the old callbacks and appointment and restores updatedBitValues before the
        // new state is built.
        reset();
        
        // enrolIdGenerator must already be set through setEnrolIdGenerator. The state receives
        // this service as its back reference.
        enrollmentState= new EnrollmentState(enrolIdGenerator,this);
        
        // The same init that initiateUpdateEnrollment calls as (true, onlineUpdate, docUpdate,
        // offline flag), here with every flag false.
        enrollmentState.init(false,false,false,false);
        // setSid only acts during a UC transaction. Otherwise this call stores nothing and
        // notifies no one.
        setSid("");
        // The old address is carried over only when it is both mandatory and valid. In every other
        // case the last saved address is set to null, so a half-filled address from an abandoned
        // enrollment does not come back.
        if(lastSavedAddress != null && lastSavedAddress.isMandatory() && lastSavedAddress.isValid())
        {
            getDemoContactDetails().setLastSavedAddress(lastSavedAddress);
        }
        else
        {
            getDemoContactDetails().setLastSavedAddress(null);
        }
        // Needs clientLangCode and enrollmentResourceBundleContext. It applies the locale to the
        // new state and to the shared bundle context.
        setEnrollmentLocale(clientLangCode);
    }
    /**
     * Unlike initiateNewEnrollment, no earlier address is carried over. The three flags go to the
     * state's init together with the leading true.
     */
    public void initiateUpdateEnrollment(boolean onlineUpdate,boolean docUpdate, boolean isOffLineDocumentUpdate) {
        reset();
        enrollmentState= new EnrollmentState(enrolIdGenerator,this);
        enrollmentState.init(true,onlineUpdate,docUpdate,isOffLineDocumentUpdate);
        setEnrollmentLocale(clientLangCode);
    }

    /*
    Clear all the previous enrollment listeners
     */
    private void clearAllListeners(){
        // Assigning new lists leaves untouched any forEach that is still running over an old list.
        // The sid and operator-detail lists are not replaced here.
        pinCodeLoadedListeners = new ArrayList<>();
        poCodeLoadedListeners = new ArrayList<>();
        tabTransitionListeners = new ArrayList<>();
        viewLoadCompleteListeners = new ArrayList<>();
        tabDisableListeners = new ArrayList<>();
        smartQCEnquiryListeners = new ArrayList<>();
    }

    /**
     * The first step of initiateNewEnrollment, initiateUpdateEnrollment, initiateUcEnrollment and
     * initiateUcUpdate. It leaves enuState, ucState and the single-delegate Runnable listeners as
     * they are.
     */
    private void reset(){
        updatedBitValues = new StringBuilder("0000000000000000");
        clearAllListeners();
        appointment=null;
    }





    /**
     * Null when no enrollmentState exists. The id is always read from enrollmentState, whether or
     * not a UC transaction is active.
     */
    public EID getEnrolId() {
        return enrollmentState!=null?enrollmentState.getEnrolId():null;
    }

    public void setClientLangCode(String clientLangCode){
        this.clientLangCode=clientLangCode;
    }

    /**
     * The routing used by most accessors below: enuState when a UC transaction is active,
     * otherwise enrollmentState. The second branch has no null guard, so one of the two states
     * must exist.
     */
    public Demographics getDemographics()
    {
        if (isUniversalClientTrnx()){
            return enuState.getDemographics();
        }
        return enrollmentState.getDemographics();

    }

    public PersonalDetail getDemoPersonalDetails()
    {
        if (isUniversalClientTrnx()){
            return enuState.getDemographics().getPersonalDetail();
        }
        return enrollmentState.getDemographics().getPersonalDetail();
    }

    public Contact getDemoContactDetails()
    {
        if (isUniversalClientTrnx()){
            return enuState.getDemographics().getContact();
        }
        return enrollmentState.getDemographics().getContact();
    }

    public ResidentialStatus getDemoResidentialStatus()
    {
        if (isUniversalClientTrnx()){
            return enuState.getDemographics().getResidentialStatus();
        }
        return enrollmentState.getDemographics().getResidentialStatus();
    }

    /**
     * Goes through getDemographics, so it follows the same routing and needs the same state to
     * exist.
     */
    public Brn getBrnDetails(){
        return getDemographics().getBrnDetails();
    }

    public References getReferences()
    {
        if (isUniversalClientTrnx()){
            return enuState.getReferences();
        }
        return enrollmentState.getReferences();
    }

    public BiometricsException getBiometricsException()
    {
        if (isUniversalClientTrnx()){
            return enuState.getBiometricsException();
        }
        return enrollmentState.getBiometricsException();

    }
    
    /**
     * Chooses one of three trail maps on enrollmentState. An update that is not RD based gets the
     * update map, an RD based flow gets the RD map, and anything else gets the plain map.
     * isRDBasedUpdate is false during a UC transaction, so a UC update takes the first branch and
     * a new UC enrollment the last.
     */
    public LinkedHashMap<CaptureModality, BiometricsCaptureTrail>  getBiometricsTrailMap(){
        LinkedHashMap<CaptureModality, BiometricsCaptureTrail>  captureTrail;
        if(isUpdateEnrollment() && !isRDBasedUpdate()){
            captureTrail= enrollmentState.getBiometricsTrailMapForUpdate();
        } else if(isRDBasedUpdate()){
            captureTrail = enrollmentState.getRDBiometricsTrailMap();
        } else {
            captureTrail = enrollmentState.getBiometricsTrailMap();
        }

        return captureTrail;
    }

    /**
     * Always read from enrollmentState, with no UC routing.
     */
    public Map<CaptureModality, BiometricsCaptureTrail>  getBiometricsExceptionTrailMap(){
        return enrollmentState.getBiometricsExceptionTrailMap();
    }

    /**
     * False outside a UC transaction, without touching enuState. The setter below has no such
     * guard and needs enuState.
     */
    public boolean getIsExceptionPhotoUploaded(){
        return isUniversalClientTrnx() && enuState.getExceptionPhotoUploaded();
    }

    public void setIsExceptionPhotoUploaded(boolean isExceptionPhotoUploaded){
        enuState.setExceptionPhotoUploaded(isExceptionPhotoUploaded);
    }

    /**
     * Routed. During a UC transaction this is the fingerprint model that clearMemory resets.
     */
    public FingerPrint getFingerPrint()
    {
        if (isUniversalClientTrnx()){
            return enuState.getFingerPrint();
        }
        return enrollmentState.getFingerPrint();

    }

    public Iris getIris()
    {

        if (isUniversalClientTrnx()){
            return enuState.getIris();
        }
        return enrollmentState.getIris();

    }

    /**
     * During a UC transaction this is enuState's child flag. setChildEnrollment writes to the same
     * side.
     */
    public boolean isChildEnrollment()
    {
        if (isUniversalClientTrnx()){
            return enuState.isChild();
        }
        return enrollmentState.isChildEnrollment();
    }

    public void setChildEnrollment(boolean childEnrollment)
    {
        // read from the enu state in a UC transaction (as isChildEnrollment does)
        if (isUniversalClientTrnx()){
            setChildEnrollmentUC(childEnrollment);
            return;
        }
        enrollmentState.setChildEnrollment(childEnrollment);

    }

    /**
     * Writes enuState directly, so a UC transaction must be active. setChildEnrollment calls it
     * during one.
     */
    public void setChildEnrollmentUC(boolean childEnrollmentUC) {
        enuState.setChild(childEnrollmentUC);
    }

    /**
     * To check whether current enrollment is of resident adult or not
     */
    public boolean isAdultEnrollment()
    {
        // Same routing as isChildEnrollment, written as a conditional expression.
        return isUniversalClientTrnx() ? enuState.isAdult() :enrollmentState.isAdultEnrollment();

    }

    /**
     * To Set whether current enrollment is of resident adult or not
     * @param adultEnrollment
     */
    public void setAdultEnrollment(boolean adultEnrollment)
    {
        // read from the enu state in a UC transaction (as isAdultEnrollment does)
        if (isUniversalClientTrnx()){
            setAdultEnrollmentUC(adultEnrollment);
            return;
        }
        enrollmentState.setAdultEnrollment(adultEnrollment);

    }
    
    /**
     * To Set whether current enrollment is of resident adult or not
     * @param adultEnrollment
     */
    public void setAdultEnrollmentUC(boolean adultEnrollment)
    {
        enuState.setAdult(adultEnrollment);

    }

    /**
     * Routed read. setMinorEnrollment below writes to the same side.
     */
    public boolean isMinorEnrollment()
    {
        if (isUniversalClientTrnx()){
            return enuState.isMinor();
        }
        return enrollmentState.isMinorEnrollment();
    }

    public void setMinorEnrollment(boolean minorEnrollment)
    {
        // read from the enu state in a UC transaction (as isMinorEnrollment does)
        if (isUniversalClientTrnx()){
            setMinorEnrollmentUC(minorEnrollment);
            return;
        }
        enrollmentState.setMinorEnrollment(minorEnrollment);

    }

    public void setMinorEnrollmentUC(boolean minorEnrollment)
    {
        enuState.setMinor(minorEnrollment);

    }

    /**
     * Outside a UC transaction this is true for either a chosen or a mandatory biometric update.
     * During a UC transaction only enuState's biometric flag counts. isBiometric below returns the
     * same value.
     */
    public boolean isBiometricUpdate()
    {
        if (isUniversalClientTrnx()){
            return enuState.isBiometric();
        }
        return enrollmentState.isBiometricUpdate() || enrollmentState.isMandatoryBiometricUpdate();
    }

    /**
     * Same body as isBiometricUpdate, so both always agree.
     */
    public boolean isBiometric()
    {
        if (isUniversalClientTrnx()){
            return enuState.isBiometric();
        }
        return enrollmentState.isBiometricUpdate() || enrollmentState.isMandatoryBiometricUpdate();
    }

    /**
     * Sets only the chosen flag. Outside a UC transaction, isBiometricUpdate stays true after this
     * is cleared if the mandatory flag is still set.
     */
    public void setBiometricUpdate(boolean biometricUpdate)
    {
        if (isUniversalClientTrnx()){
            enuState.setBiometric(biometricUpdate);
        } else {
            enrollmentState.setBiometricUpdate(biometricUpdate);
        }
    }

    /**
     * Routed read of the mandatory flag alone, unlike isBiometricUpdate, which combines both flags
     * outside a UC transaction.
     */
    public boolean isMandatoryBiometricUpdate()
    {
        if (isUniversalClientTrnx()){
            return enuState.isMandatoryBiometric();
        }
        return enrollmentState.isMandatoryBiometricUpdate();
    }

    public void setMandatoryBiometricUpdate(boolean mandatoryBiometricUpdate)
    {
        if (isUniversalClientTrnx()){
            enuState.setMandatoryBiometric(mandatoryBiometricUpdate);
        } else {
            enrollmentState.setMandatoryBiometricUpdate(mandatoryBiometricUpdate);
        }
    }


    /**
     * Null-safe, with no UC routing: confirmer details come only from enrollmentState.
     */
    public ConfirmerDetails getConfirmerDetails()
    {
        if(enrollmentState!=null)
            return enrollmentState.getConfirmerDetails();
        return null;

    }

    /**
     * Reset to sixteen '0' characters at the start of each enrollment (and so from the start, for
     * the state that initiateUCOnline builds without a reset at the operator's online login).
     */
    private StringBuilder updatedBitValues = new StringBuilder("0000000000000000");

    /*
    Record Tab Change
     */
    public void recordTabChanged(int fromTabIndex, int toTabIndex){
        // Tab indices are turned into EnrolStep values by EnrolStepUtil. Each call appends one
        // record, so moving from tab 1 to 2 and back leaves two entries, 1→2 then 2→1, in that
        // order.
        EnrolStep fromStep = EnrolStepUtil.getEnrolStep(fromTabIndex);
        EnrolStep toStep = EnrolStepUtil.getEnrolStep(toTabIndex);

        EnrolStepInfo esi = new EnrolStepInfo(fromStep, toStep);
        enrollmentState.getEnrolSteps().add(esi);
    }

    /**
     * The state's own list is returned, so anything added to it is seen by later calls. A new
     * EnrollmentState starts another list.
     */
    public List<EnrolStepInfo> getEnrolSteps() {
        return enrollmentState.getEnrolSteps();
    }

    /**
     * Both timestamps come from enrollmentState, whatever the routing.
     */
    public long getStartTime() {
        return enrollmentState.getStartTime();
    }

    public long getEndTime(){
        return enrollmentState.getEndTime();
    }

    /*
    Appointment
     */
    public String getAppointmentId(){
        // Null until setAppointment runs after reset.
        return appointment!=null?appointment.getAppointmentId():null;
    }

    /*
    OAuth session of the logged in operator
    */
    private IOAuthSessionService oAuthSessionService;

    /*
    Gateway service used for operator level calls
     */
    private OauthGWService oauthGwApiService;

    /**
     * Routed. During a UC transaction the flag goes to enuState's NRI resident setting.
     */
    public void setIsNRIEnrolment(boolean isNRI) {
        if (isUniversalClientTrnx()){
            enuState.setIsNriResident(isNRI);
        } else {
            enrollmentState.setIsNRIEnrolment(isNRI);
        }
    }

    /**
     * Outside a UC transaction this is false when no enrollmentState exists, rather than failing.
     */
    public boolean isNRIEnrolment() {
        if (isUniversalClientTrnx()){
                return enuState.isNriResident();
            }
        return (enrollmentState != null && enrollmentState.isNRIEnrolment());
    }

    /**
     * Reads enuState directly, so it needs a UC transaction. setUCModelState is what calls
     * enuState.initDomainModels.
     */
    public boolean isDomainModelsInitialized(){
        return enuState.isDomainModelsInitialised();
    }



    /**
     * During a UC transaction this answers enuState's document-based-enrollment flag, the same one
     * isDocumentBasedEnrollment reads. Otherwise it reads enrollmentState's doc-update flag, and
     * is false when no state exists.
     */
    public boolean isDocumentUpdate() {
        if (isUniversalClientTrnx()){
            return enuState.isDocumentBasedEnrollment();
        }
        return enrollmentState != null && this.enrollmentState.isDocUpdate();
    }

    /**
     * Read from enrollmentState only, and false when no state exists.
     */
    public boolean isOffLineDocumentUpdate() {
        return enrollmentState != null && enrollmentState.isOffLineDocUpdate();
    }

    /**
     * Follows the personal-detail routing. It needs the NPR object to be present on that model.
     */
    public String getNPRNumber(){
        return getDemoPersonalDetails().getNpr().getNprNumber();
    }

    /**
     * Routed. Outside a UC transaction the manager is enrollmentState's getDocMan, which
     * resetDocumentsFromModel resets.
     */
    public DocumentsManager getDocManager()
    {
        if (isUniversalClientTrnx()){
            return enuState.getDocManager();
        }
        return enrollmentState.getDocMan();

    }

    ObjectMapper objectMapper = new ObjectMapper();
    /**
     * Public, and replaced on every generateEid call. It holds the file object from the last
     * write.
     */
    public MissingEIDFile missingEIDFile;


    /**
     * The session key bytes are Base64-encoded. Base64 output is ASCII, so building the String
     * with the default charset gives the same text everywhere. An IOException from ecmpApiService
     * reaches the caller unchanged.
     */
    public EnrollmentUploadResponse uploadEnrollmentData(OnlineEnrollmentRequest onlineEnrollmentRequest)
            throws IOException
    {
        String sessionKey = new String(Base64.getEncoder().encode(sessionService.getSessionKey()));

        return ecmpApiService.uploadEnrollmentData(onlineEnrollmentRequest, sessionKey);

    }

    /**
     * Single-delegate listeners: each add* method replaces the previous delegate instead of
     * appending. The fire methods call run() directly, so a delegate must be registered before
     * firing. resetEnuState sets both back to null.
     */
    private Runnable docSuccessListener;
    private Runnable foreignTypeListener;

    /**
     * A second registration replaces the first, and fireDocUploadSuccess runs only the latest
     * delegate.
     */
    public void addOnDocSuccessListener(Runnable delegate){
        docSuccessListener = delegate;

    }

    public void addForeignTypeListener(Runnable delegate){

        foreignTypeListener = delegate;

    }

    /**
     * Needs addForeignTypeListener to have run since the last resetEnuState.
     */
    public void fireForeignTypeSuccess(){

        foreignTypeListener.run();

    }


    /**
     * Read from enrollmentState only.
     */
    public String getDemographicsOverride(){
        return enrollmentState.getDemographicsOverride();
    }

    public Photograph getPhotograph()
    {
        if (isUniversalClientTrnx()){
            return enuState.getPhotograph();
        }
        return enrollmentState.getPhotograph();

    }
    /**
     * The same map on every call, kept across enrollments.
     */
    public Map<DocumentType, String> getXmlData() {
        return xmlData;
    }

    /**
     * The last result of performMandatoryBiometricCheck. It is null until the first call and is
     * not cleared by reset.
     */
    MandatoryBiometricCheckResponse mandatoryBiometricCheckResponse;

    public  MandatoryBiometricCheckResponse getMandatoryBiometricCheckResponse() {
        return mandatoryBiometricCheckResponse;
    }

    /**
     * Generates the id on enrollmentState, then appends it to ./data/stationData.txt as a
     * comma-separated list. If the stored text is "A,B" and the new id is C, the file becomes
     * "A,B,C"; with no file it holds just C. Any failure in the file step is logged and swallowed,
     * so the id is returned even when it was not recorded.
     */
    public EID generateEid()
    {
        enrollmentState.generateEnrolmentId();
        String storedEids = "";
        try {
            String  data = enrollmentState.getEnrolId().toString();
            // The path is relative to the process's working directory.
            missingEIDFile = new MissingEIDFile("./data/stationData.txt");
            if (missingEIDFile.exists()) {
                storedEids = new String(missingEIDFile.readWithRecover());
                LOGGER.info("EID==" + storedEids);

                data = storedEids + "," + data;

                byte[] inMemoryConfig = data.getBytes(StandardCharsets.UTF_8);

                missingEIDFile = new MissingEIDFile("./data/stationData.txt");
                missingEIDFile.write(inMemoryConfig);
            } else {
                byte[] inMemoryConfig = data.getBytes(StandardCharsets.UTF_8);

                missingEIDFile = new MissingEIDFile("./data/stationData.txt");
                missingEIDFile.write(inMemoryConfig);


            }
        }
        catch (Exception e)
        {
            // Only the message is logged, not the stack trace. Execution continues to the return
            // below.
            LOGGER.error("error while writing missing EID: {}",e.getMessage());
        }
        return enrollmentState.getEnrolId();
    }

    /**
     * The result replaces mandatoryBiometricCheckResponse, which
     * getMandatoryBiometricCheckResponse returns later. If the remote call throws IOException, the
     * field keeps the empty response built on the first line, not the previous result.
     */
    public MandatoryBiometricCheckResponse performMandatoryBiometricCheck(String idType, String aadhaarNumber)
            throws IOException
    {
        mandatoryBiometricCheckResponse =new MandatoryBiometricCheckResponse();
        mandatoryBiometricCheckResponse = ecmpApiService.doMandatoryBiometricCheck(new MandatoryBiometricCheckRequest
                (idType, aadhaarNumber));
        return mandatoryBiometricCheckResponse;
    }

    /**
     * Written by performMandatoryCountCheck. No method of this class reads it afterwards.
     */
    UidStatusCheckResponse uidStatusCheckResponse;

    /**
     * Same pattern as performMandatoryBiometricCheck: a failed call leaves an empty response in
     * the field and rethrows the IOException.
     */
    public UidStatusCheckResponse performMandatoryCountCheck(Id id)
            throws IOException
    {
        uidStatusCheckResponse = new UidStatusCheckResponse();
        uidStatusCheckResponse= ecmpApiService.doUpdateContCheck(new UidStatusCheckRequest(id));
        return uidStatusCheckResponse;
    }

    /**
     * Routed through the references model of the active state.
     */
    public ReferenceRelative getRelativeDetails()
    {
        if (isUniversalClientTrnx()){
            return enuState.getReferences().getReferenceRelative();
        }
        return enrollmentState.getReferences().getReferenceRelative();
    }


    /**
     * During a UC transaction this reads enuState, whose type setUCUpdateType sets. Otherwise it
     * reads the flag that the state's init received.
     */
    public boolean isUpdateEnrollment()
    {
        if (isUniversalClientTrnx()){
            return enuState.isUpdateEnrollment();
        }
        return enrollmentState.isUpdateEnrollment();
    }

    public void setHofEnrollment(boolean isHof)
    {
        if (isUniversalClientTrnx()){
            enuState.setHofEnrollment(isHof);
        } else {
            enrollmentState.setHofEnrollment(isHof);
        }

    }

    public void setDocumentBasedEnrollment(boolean isDocBased)
    {
        if (isUniversalClientTrnx()){
            enuState.setDocumentBasedEnrollment(isDocBased);
        } else {
            enrollmentState.setDocumentBasedEnrollment(isDocBased);
        }
    }

    public boolean isDocumentBasedEnrollment()
    {
        if (isUniversalClientTrnx()){
            return enuState.isDocumentBasedEnrollment();
        }
        return enrollmentState.isDocumentBasedEnrollment();
    }

    /**
     * Any UC transaction counts as online. Outside one, this is false when no enrollmentState
     * exists.
     */
    public boolean isOnlineUpdate()
    {
        if (isUniversalClientTrnx()){
            return true;
        }
        return enrollmentState != null && enrollmentState.isOnlineUpdate();
    }

    /**
     * One switch sets nine flags on enrollmentState. True turns on online, RD based, appointment
     * based, PAC validation, language only and the setFindAadhaar flag, and turns off photograph
     * capture, supervisor capture and biometric update allowed. False inverts each of them. The
     * trailing setSid("") only acts during a UC transaction.
     */
    public void setOnlineUpdate(boolean onlineUpdate)
    {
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

    /**
     * Routed write. isFindAadhaar reads the same side.
     */
    public void setFindAadhaar(boolean enable){
        if (isUniversalClientTrnx()){
            enuState.setFindAadhaar(enable);
        } else {
            enrollmentState.setFindAadhaar(enable);
        }
    }
    
    /*
    Without an enrollment state the flag is kept on the UC state for the operator
     */
    public void setPACValidationRequired(boolean required) {
        // The choice depends on whether an enrollment has started, not on UC routing.
        // isPACValidationRequired reads from the same place.
        if(enrollmentState != null) {
            enrollmentState.setPACValidationRequired(required);
        } else {
            getUcState().setPacValidForOperator(required);
        }

    }

    /**
     * Always false during a UC transaction, which is what makes getBiometricsTrailMap pick the
     * update or plain map there.
     */
    public boolean isRDBasedUpdate() {
        if (isUniversalClientTrnx()){
            return false;
        }
        return enrollmentState.isRDBasedUpdate();
    }
    
    /**
     * This and the flag getters that follow (appointment based, supervisor capture, biometric
     * update allowed, language only) read enrollmentState only. setOnlineUpdate writes all of them
     * in one call.
     */
    public boolean isPhotographCaptureEnabled()
    {
        return enrollmentState.isPhotographCaptureEnabled();

    }

    public boolean isAppointmentBasedFlow()
    {
        return enrollmentState.isAppointmentBasedFlow();

    }
    
    public boolean isSupervisorCaptureRequired()
    {
        return enrollmentState.isSupervisorCaptureRequired();
    }

    /**
     * True when the transaction has a grievance id that Guava's Strings.isNullOrEmpty does not
     * reject. It needs enuState.
     */
    public boolean isSupervisorWLAuthRequired() {
        return !Strings.isNullOrEmpty(enuState.getGrievanceId());
    }

    /**
     * False outside a UC transaction. During one, it reports whether any biometric exception is
     * applied.
     */
    public boolean isSupervisorBioxAuthRequired() {
        return isUniversalClientTrnx() && enuState.getBiometricsException().getExceptionDetail().isBiometricExceptionApplied();
    }

    /**
     * Reads enrollmentState when it exists, otherwise the operator's flag on ucState.
     */
    public boolean isPACValidationRequired()
    {
        if (enrollmentState != null) {
            return enrollmentState.isPACValidationRequired();
        } else{
            return ucState.isPacValidForOperator();
        }
    }
    /**
     * Read from enrollmentState only. setOnlineUpdate(true) turns it off.
     */
    public boolean isBiometricUpdateAllowed()
    {
        return enrollmentState.isBiometricUpdateAllowed();

    }
    /**
     * During a UC transaction this is UC_ENROLLMENT or UC_UPDATE as setUCUpdateType chose.
     * Otherwise it is enrollmentState's type, which setAppointment may change to
     * APPOINTMENT_UPDATE.
     */
    public UpdateType getUpdateType()
    {
        if (isUniversalClientTrnx()){
            return enuState.getUpdateType();
        }
        return enrollmentState.getUpdateType();
    }
    public boolean isLanguageOnlyUpdate()
    {
        return enrollmentState.isLanguageOnlyUpdate();
    }
    /**
     * Outside a UC transaction, a missing enrollmentState gives false rather than failing.
     */
    public boolean isFindAadhaar(){
        if (isUniversalClientTrnx()){
            return enuState.isFindAadhaar();
        } else {
            return enrollmentState != null ? enrollmentState.isFindAadhaar(): false;
        }
    }

    /**
     * Only enrollmentState counts; an active enuState alone gives false. isEnrolmentStateNull
     * returns the opposite.
     */
    public boolean isSessionInitialed(){
        return enrollmentState != null;
    }



    /**
     * This and the enable getters after it read enrollmentState with no null guard, so an
     * enrollment must have been started.
     */
    public boolean isNameFieldEnable()
    {
        return enrollmentState.isNameFieldEnable();
    }

    public boolean isAadhaarFieldEnable()
    {
        return enrollmentState.isAadhaarFieldEnable();
    }

    public boolean isChildEnrolmentEnable()
    {
        return enrollmentState.isChildEnrolmentEnable();

    }

    public boolean isUpdateBioMetricEnable()
    {
        return enrollmentState.isUpdateBioMetricEnable();

    }

    public boolean isMandatoryBioMetricEnable()
    {
        return enrollmentState.isMandatoryBioMetricEnable();
    }

    /**
     * Unlike most routed setters, this writes to both states when both exist. isTabEnabled reads
     * only the routed one.
     */
    public void updateTabState(int tabId, boolean tabEnabled)
    {

        if (isUniversalClientTrnx()){
            enuState.updateTabState(tabId,tabEnabled);
        }
        if(enrollmentState!=null) {
            enrollmentState.updateTabState(tabId, tabEnabled);
        }
    }

    /**
     * During a UC transaction only enuState's tab table is consulted.
     */
    public boolean isTabEnabled(int tabId)
    {
        if (isUniversalClientTrnx()){
            return enuState.isTabEnabled(tabId);

        }
        return enrollmentState.isTabEnabled(tabId);

    }

    /**
     * Turns the numeric code into a Locale through UidLocaleUtils, then applies it to
     * enrollmentState and to the enrollment resource bundle context, so localized text follows the
     * enrollment language. A null or non-numeric code throws NumberFormatException before anything
     * changes.
     */
    public void setEnrollmentLocale(String clientLangCode){

        Locale locale = UidLocaleUtils.getLocaleFromLangCode(Integer.parseInt(clientLangCode));
        enrollmentState.setEnrollmentLocale(locale);
        enrollmentResourceBundleContext.setLocale(locale);

    }

    /**
     * The same conversion for enuState. updateDemographicsDataInEnrolment calls it with the
     * profile's language code, which also replaces the bundle context's locale.
     */
    public void setEnrollmentLocaleUC(String clientLangCode){

        Locale locale = UidLocaleUtils.getLocaleFromLangCode(Integer.parseInt(clientLangCode));
        enuState.setEnrollmentLocale(locale);
        enrollmentResourceBundleContext.setLocale(locale);

    }

    /**
     * Routed. The value comes from the locale that setEnrollmentLocale or setEnrollmentLocaleUC
     * stored.
     */
    public String getEnrollmentLangCode() {
        if (isUniversalClientTrnx()){
            return enuState.getLangCode();
        }
        return enrollmentState.getLangCode();
    }


    /**
     * Resets enrollmentState's document manager, even during a UC transaction.
     */
    public void resetDocumentsFromModel()
    {
        enrollmentState.getDocMan().reset();
    }

    /**
     * Returns the live builder, so callers change it in place. The same object stays until reset
     * or setUpdatedBitValues replaces it.
     */
    public StringBuilder getUpdatedBitValues() {
        return updatedBitValues;
    }

    public void setUpdatedBitValues(StringBuilder updatedBitValues) {
        this.updatedBitValues = updatedBitValues;
    }

    /**
     * True selects UC_ENROLLMENT and false UC_UPDATE. initiateUcEnrollment passes true and
     * initiateUcUpdate passes false.
     */
    public void setUCUpdateType(boolean isNewEnrollmentUc)
    {
        UpdateType type = isNewEnrollmentUc ? UpdateType.UC_ENROLLMENT : UpdateType.UC_UPDATE;

        enuState.setUpdateType(type);
    }

    /**
     * False outside a UC transaction. During one, enuState decides from its own type.
     */
    public boolean isNewEnrollmentUC()
    {
        return  isUniversalClientTrnx() && enuState.isNewEnrollment();
    }

    public boolean isHofEnrollment()
    {
        if (isUniversalClientTrnx()){
            return enuState.isHofBased();
        }
        return enrollmentState.isHofEnrollment();
    }

    /**
     * This and the following name, date-of-birth and additional POB accessors pass straight to
     * enuState with no routing check, so they need an active UC transaction.
     */
    public boolean isMarriedWithNameChange()
    {
        return enuState.isMarriedWithNameChange();
    }

    public void setMarriedWithNameChange(boolean isMarriedWithNameChange)
    {
        enuState.setMarriedWithNameChange(isMarriedWithNameChange);
    }
    public NameUpdateType getNameUpdateType(){
        return enuState.getNameUpdateType();
    }

    public void setNameUpdateType(NameUpdateType nameUpdateType){
        enuState.setNameUpdateType(nameUpdateType);
    }

    /**
     * The flag for a date-of-birth operator error in the child-as-adult direction. The next pair
     * covers the reverse case.
     */
    public boolean isDobOperatorErrChildasAdultSelected() {
        return enuState.isDobOperatorErrChildasAdultSelected();
    }

    public void setDobOperatorChildasAdultSelected(boolean isDobOperatorErrChildasAdultSelected) {
        enuState.setDobOperatorChildasAdultSelected(isDobOperatorErrChildasAdultSelected);
    }


    public boolean isDobOperatorErrAdultasChildSelected() {
        return enuState.isDobOperatorErrAdultasChildSelected();
    }

    public void setDobOperatorErrAdultasChildSelected(boolean isDobOperatorErrAdultasChildSelected) {
        enuState.setDobOperatorErrAdultasChildSelected(isDobOperatorErrAdultasChildSelected);
    }

    /**
     * An updated DOB stored here stops updateDemographicsDataInEnrolment from overwriting the
     * existing DOB with the profile's value.
     */
    public void setUpdatedDOB(String updatedDOB){
        enuState.setUpdatedDOB(updatedDOB);
    }

    public String getUpdatedDOB(){
        return enuState.getUpdatedDOB();
    }

    /**
     * updateDemographicsDataInEnrolment copies the profile's DOB type here whenever the profile
     * has one.
     */
    public String getDobType(){

        return enuState.getDobType();
    }

    public boolean isDobUpdate() {
        return enuState.isDobUpdate();
    }

    public void setDobUpdate(boolean isDobUpdate) {
        enuState.setDobUpdate(isDobUpdate);
    }

    public void setDobType(String dobType){
            enuState.setDobType(dobType);
    }

    public String  getAdditionalPobDocType(){
        return enuState.getAdditionalPobDocType();
    }

    public void  setAdditionalPobDocType(String docType){
        enuState.setAdditionalPobDocType(docType);
    }

    public String getAdditionalPobDocSubMode(){
        return enuState.getAdditionalPobDocSubMode();
    }

    public void setAdditionalPobDocSubMode(String docSubMode){
        enuState.setAdditionalPobDocSubMode(docSubMode);
    }

    public String getAdditionalPobDocSpecCondition(){
        return enuState.getAdditionalPobDocSpecCondition();
    }

    public void setAdditionalPobDocSpecCondition(String docSpecCondition){
        enuState.setAdditionalPobDocSpecCondition(docSpecCondition);
    }

    /**
     * Reads the enabled-tab list directly. A null list or a list without ADDITIONAL_POB both give
     * false. populateProofDocuments checks the same constant through FieldInfoUtils instead.
     */
    public boolean isAdditionalPobEnabled(){
        return (enuState.getEnabledTabs() != null && enuState.getEnabledTabs().contains(FieldInformation.ADDITIONAL_POB));
    }

    public boolean isDobUpdateForOperatorError() {
        return enuState.isDobUpdateForOperatorError();
    }

    public void setDobUpdateForOperatorError(boolean dobUpdateForOperatorError) {
        enuState.setDobUpdateForOperatorError(dobUpdateForOperatorError);
    }

    /**
     * Routed write. During a profile load, updateDemographicsDataInEnrolment sets it from the
     * profile unless the transaction skips the profile call.
     */
    public void setForeignResident(boolean isForeignResident)
    {
        if (isUniversalClientTrnx()){
            enuState.setForeignResident(isForeignResident);
        } else {
            enrollmentState.setForeignResident(isForeignResident);
        }
    }

    public boolean  isForeignResident(){
        if (isUniversalClientTrnx()){
            return enuState.isForeignResident();
        }
        return (enrollmentState != null && enrollmentState.isForeignResident());
    }

    /**
     * Routed read of the demographic-update flag. setDemoUpdate writes only to enuState.
     */
    public boolean isDemoUpdate()
    {
        if (isUniversalClientTrnx()){
            return enuState.isDemoUpdate();
        }
        return enrollmentState.isDemoUpdate();
    }

    /**
     * True only for a demographic update where the mobile count is due and none of name, address,
     * dob, email, gender or language is. Mobile plus email gives false. The demo flag is read from
     * enrollmentState, while the counts go through the routed getFieldsUpdateCount.
     */
    public boolean isMobileOnlyUpdate()
    {
        return (enrollmentState.isDemoUpdate() && !getFieldsUpdateCount().getName().hasToBeUpdated() && !getFieldsUpdateCount().getAddress().hasToBeUpdated() && !getFieldsUpdateCount().getDob().hasToBeUpdated()&& !getFieldsUpdateCount().getEmail().hasToBeUpdated()&& !getFieldsUpdateCount().getGender().hasToBeUpdated()&& !getFieldsUpdateCount().getLanguage().hasToBeUpdated()&& getFieldsUpdateCount().getMobile().hasToBeUpdated());
    }

    /**
     * Routed. populateProofDocuments also reads the name counts through it.
     */
    public FieldsUpdateCount getFieldsUpdateCount(){
        return isUniversalClientTrnx() ? enuState.getFieldsUpdateCount() : enrollmentState.getFieldsUpdateCount();
    }

    /**
     * During a UC transaction this is the sid stored by setSid. Otherwise it reads
     * enrollmentState's own sId.
     */
    public String getSid(){
        return isUniversalClientTrnx() ? enuState.getSid() : enrollmentState.getsId();
    }

    /**
     * Sets the grievance id that isSupervisorWLAuthRequired tests; it needs enuState.
     */
    public void setGrievanceId(String grievanceId){
        enuState.setGrievanceId(grievanceId);
    }

    public String getGrievanceId(){
        return enuState.getGrievanceId();
    }

    /**
     * Writes enuState directly, so a UC transaction must be active.
     */
    public void setLinkedEid(String eid) {
        enuState.setLinkedEid(eid);
    }

    public String getLinkedEid() {
        return enuState.getLinkedEid();
    }

    /**
     * Plain pass-through to enuState.
     */
    public String getSupervisorAuthUrl() {
        return enuState.getSupervisorAuthUrl();
    }

    public void setSupervisorAuthUrl(String supervisorAuthUrl) {
        enuState.setSupervisorAuthUrl(supervisorAuthUrl);
    }

    /**
     * Builds a bare EnrollmentState without calling reset or any init method, so the listeners,
     * appointment and updatedBitValues of an earlier enrollment stay as they were. Only the locale
     * is set.
     */
    public void initiateUCOnline(){
        enrollmentState = new EnrollmentState(this);

        setEnrollmentLocale(clientLangCode);
    }

    /**
     * Operator details go to the callbacks and the UI handler first. Then UC communication starts
     * on CompletableFuture's default executor, and a failure there is only logged so the login
     * goes on. initUcCommunication reads ucState, so initUcState must have run first.
     */
    public void initiateNewSession(OperatorDetails operatorDetails){
        oAuthSessionService = new OAuthSessionService(operatorDetails);
        updateOperatorDetails(oAuthSessionService.getOperatorDetails());
        // oAuthSessionService is assigned before the task is submitted, so the task sees the new
        // session.
        CompletableFuture.runAsync(()->{
            try {
                initUcCommunication();
            } catch (Exception e) {
                LOGGER.warn("Failed to initialize UC communication, continuing login process.",e);
            }
        });
    }

    /**
     * The operator-level gateway, which is distinct from the per-transaction service that
     * getOAuthGwTransactionService returns.
     */
    public OauthGWService getOauthGwApiService() {
        return oauthGwApiService;
    }

    /**
     * Reads enuState without a guard, so a UC transaction must be active.
     */
    public OauthGWTransactionService getOAuthGwTransactionService() {
        return enuState.getOauthGWTransactionService();
    }

    /**
     * Single delegate, set by addOnBioLoginFailureListener. It is the only listener null-checked
     * before firing. The Runnable listeners below are called without a check and are cleared by
     * resetEnuState.
     */
    private Consumer<String> bioLoginFailureListener;
    private Runnable countScreenListener;
    private Runnable residentUpdateInfoSuccessListener;
    private Runnable grievanceStatusListener;
    private Runnable operatorConfirmationListener;





    /**
     * Replaces any earlier delegate. countScreenSuccess runs it.
     */
    public void countScreenListener(Runnable delegate) {
        countScreenListener = delegate;
    }

    public void residentUpdateInfoSuccessListener(Runnable delegate) {

        residentUpdateInfoSuccessListener = delegate;
    }

    public void grievanceStatusListener(Runnable delegate) {
        grievanceStatusListener = delegate;
    }
    public void operatorConfirmationListener(Runnable delegate) {
        operatorConfirmationListener = delegate;
    }




    /**
     * An operator check goes through the operator-level gateway. A resident check goes through the
     * current transaction's gateway service, which needs enuState.
     */
    public BioAuthResponse bioRDAuth(AuthWrapper25Request bioverifyRequest, boolean isOperator) {
        return isOperator ? oauthGwApiService.verifyBiometricsUC(bioverifyRequest) : enuState.getOauthGWTransactionService().verifyBiometricsUC(bioverifyRequest);
    }

    /**
     * When the gateway URL's port is not 443, one logout is sent with no data center. On port 443,
     * the first three characters of the HTTP domain's host, upper-cased, choose the path: MDC or
     * HDC logs out each centre the operator is still signed into, MDC first, and anything else
     * sends one logout with no centre.
     */
    public LogoutResponse operatorLogout() {
        String domain = oauthGwApiService.getOpTokenManager().getDomain();
        int port = DomainSelector.extractPortFromUrl(domain);

        LogoutResponse mdcLogoutResponse = null;

        if (port != 443) {
            return oauthGwApiService.operatorLogout(ucState.getTransactionId(), null);
        } else {
            String domainIp = DomainSelector.extractHostFromUrl(DomainSelector.getDomain(DomainSelector.Protocol.HTTP));
            // The host must be at least three characters long, or substring throws
            // StringIndexOutOfBoundsException.
            String prefix = domainIp.substring(0, 3).toUpperCase(Locale.ROOT);

            if (DomainSelector.DC.MDC.name().equals(prefix) || DomainSelector.DC.HDC.name().equals(prefix)) {
                boolean mdcLogoutRequired = oauthGwApiService.getOpTokenManager().isOpLoggedInForDc(DomainSelector.DC.MDC);
                boolean hdcLogoutRequired = oauthGwApiService.getOpTokenManager().isOpLoggedInForDc(DomainSelector.DC.HDC);
                boolean mdcLogoutSuccess;
                if (mdcLogoutRequired) {
                    mdcLogoutResponse = oauthGwApiService.operatorLogout(ucState.getTransactionId(), DomainSelector.DC.MDC);
                    // The status is compared ignoring case, so "SUCCESS" and "success" both count.
                    // Any other status leaves the MDC login flag set.
                    mdcLogoutSuccess = (mdcLogoutResponse.getStatus().equalsIgnoreCase("Success"));
                    if (mdcLogoutSuccess) {
                        getOauthGwApiService().getOpTokenManager().setMdcLoggedIn(false);
                    } else {
                        // A failed MDC logout is returned at once, and HDC is not tried.
                        return mdcLogoutResponse;
                    }
                }

                // Reached after a successful MDC logout or when none was needed.
                if (hdcLogoutRequired) {
                    LogoutResponse hdcLogoutResponse = oauthGwApiService.operatorLogout(ucState.getTransactionId(), DomainSelector.DC.HDC);
                    boolean hdcLogoutSuccess = (hdcLogoutResponse.getStatus().equalsIgnoreCase("Success"));
                    if (hdcLogoutSuccess) {
                        getOauthGwApiService().getOpTokenManager().setHdcLoggedIn(false);
                    }
                    // The HDC response is returned whether it succeeded or not. The earlier MDC
                    // result is not reported once HDC has been tried.
                    return hdcLogoutResponse;
                }

                // Reached when HDC needed no logout. This is the MDC response, or null when
                // neither centre needed a logout.
                return mdcLogoutResponse;
            } else {
                return oauthGwApiService.operatorLogout(ucState.getTransactionId(), null);
            }
        }
    }
    /**
     * The callbacks and the UI handler receive an OperatorDetails with an empty name and id, never
     * null.
     */
    public void clearOperatorDetails() {
        OperatorDetails operatorDetails = new OperatorDetails();
        operatorDetails.setOpName("");
        operatorDetails.setOperatorId("");
        updateOperatorDetails(operatorDetails);
    }

    /**
     * Same split as bioRDAuth: the operator gateway for operators, the transaction's gateway
     * otherwise.
     */
    public BioAuthResponse bioAuth(AuthWrapperRequest req, boolean isOperator)
    {
        return isOperator ? oauthGwApiService.doBioAuth(req) : enuState.getOauthGWTransactionService().doBioAuth(req);
    }


    /**
     * Passes null as the message.
     */
    public void fireBioLoginFailure(){
        if(bioLoginFailureListener != null){
            bioLoginFailureListener.accept(null);
        }
    }

    /**
     * Writes enuState's transaction id into the request, then derives three flags from the
     * exception detail. allFingersException is true only when the right slap, left slap and both
     * thumbs are all excepted; both slaps without the thumbs gives false. The flags, sid and ref
     * id travel with the request.
     */
    public BioAuth16Response bioRDAuthConfirmEnrol(BioAuth25Request req) {
        req.setTxnId(enuState.getTransactionId());
        Boolean biometricsException = getBiometricsException().getExceptionDetail().isBiometricExceptionApplied();
        Boolean bothIrisException = getBiometricsException().getExceptionDetail().isBothEyesExceptionApplied();
        Boolean allFingersException = getBiometricsException().getExceptionDetail().isRightSlapExceptionApplied() &&
                getBiometricsException().getExceptionDetail().isLeftSlapExceptionApplied()&&
                getBiometricsException().getExceptionDetail().isBothThumbsExceptionApplied();
        return enuState.getOauthGWTransactionService().doRDBioAuthConfirmEnrol(req,getSid(),getRefId(),biometricsException,bothIrisException,allFingersException);
    }

    public String getRefId() {
        return enuState.getRefId();
    }

    /**
     * Same as bioRDAuthConfirmEnrol for the non-RD request, except that the transaction id comes
     * from the gateway service, which initiateEnuState set from enuState's own id.
     */
    public BioAuth16Response bioAuthConfirmEnrol(BioAuth16Request req)
    {
        req.setTxnId(enuState.getOauthGWTransactionService().getTransactionId());
        Boolean biometricsException = getBiometricsException().getExceptionDetail().isBiometricExceptionApplied();
        Boolean bothIrisException = getBiometricsException().getExceptionDetail().isBothEyesExceptionApplied();
        Boolean allFingersException = getBiometricsException().getExceptionDetail().isRightSlapExceptionApplied() &&
                getBiometricsException().getExceptionDetail().isLeftSlapExceptionApplied()&&
                getBiometricsException().getExceptionDetail().isBothThumbsExceptionApplied();
        return enuState.getOauthGWTransactionService().doBioAuthConfirmEnrol(req,getSid(),getRefId(),biometricsException,bothIrisException,allFingersException);
    }


    /**
     * Null until initiateNewSession has run.
     */
    public IOAuthSessionService getOAuthSessionService() {
        return oAuthSessionService;
    }


    /**
     * The UC acknowledgement slip as bytes, kept on enuState. getAckSlip holds a separate text
     * slip on enrollmentState.
     */
    public byte[] getAckSlipBytes(){
        return enuState.getAcknowledgementSlipBytes();
    }

    public void setAckSlipBytes(byte[] ackSlip){
        enuState.setAcknowledgementSlipBytes(ackSlip);
    }

    /**
     * Routed. initiateUcUpdate stores the uid on enuState before setting the update type.
     */
    public String getResidentUid()
    {
        if (isUniversalClientTrnx()){
            return enuState.getResidentUid();
        }
        return enrollmentState.getResidentUid();
    }

    /**
     * Outside a UC transaction this does nothing: the sid is neither stored nor announced. During
     * one, the sid is stored and then sent to every sid callback and to the UI handler.
     */
    public void setSid(String sId){
        if(isUniversalClientTrnx()) {
            enuState.setSid(sId);
            updateNewSid(sId);
        }
    }

    /**
     * Callbacks run first, then the UI handler, which is called without a null check.
     */
    private void updateNewSid(String sid){
        newUpdateFlowListeners.forEach(listener->listener.accept(sid));
        uiUpdateHandler.onSidUpdated(sid);
    }

    /**
     * A null consumer is ignored. Otherwise it is appended, and it stays until resetEnuState.
     */
    public void newSidListener(Consumer<String> newSidConsumer){
        if(newSidConsumer == null)
            return ;
        newUpdateFlowListeners.add(newSidConsumer);
    }

    /**
     * A null consumer is ignored. The callbacks here receive every OperatorDetails passed to
     * updateOperatorDetails.
     */
    public void displayOperatorDetails(Consumer<OperatorDetails> opDetails){
        if(opDetails == null)
            return;
        displayOperatorDetails.add(opDetails);
    }

    /**
     * Called on login and on clearOperatorDetails. The UI handler is told after the callbacks.
     */
    public void updateOperatorDetails(OperatorDetails opDetails){
        displayOperatorDetails.forEach(listner->listner.accept(opDetails));
        uiUpdateHandler.onOperatorUpdate(opDetails);
    }

    /**
     * Order matters. enrollmentState is rebuilt first; initiateEnuState then replaces the
     * transaction and dispose of the old one; the type and domain models are set on the new
     * enuState; and only then does setSid run, now in UC mode, so the sid callbacks are notified.
     * oauthGwApiService and its token manager must already be set.
     */
    public void initiateUcEnrollment(boolean isPacValid){
        reset();
        enrollmentState = new EnrollmentState(this);
        enrollmentState.initUC(true,isPacValid);
        // The screens start a UC transaction here: its enu state, models and type go with it.
        initiateEnuState(oauthGwApiService.getOpTokenManager(), null, null);
        // True marks a new enrollment (UC_ENROLLMENT). initiateUcUpdate passes false instead.
        setUCUpdateType(true);
        // initDomainModels runs on the new enuState, after its gateway wiring is complete.
        setUCModelState();
        setSid("");
        setEnrollmentLocale(clientLangCode);
    }

    /**
     * Disposes of any earlier transaction, builds a new EnuState and wires its gateway service.
     * The gateway preference is copied from the operator service, the gRPC config gets the
     * transaction id, and the service gets the three token managers, an HttpConnection for
     * getDomain's result, the data centre and the transaction id. The consent token managers may
     * be null, as initiateUcEnrollment passes.
     */
    public void initiateEnuState(TokenManager opTokenManager , TokenManager consentTokenManager,TokenManager hofconsentTokenManager){
        // resetEnuState also replaces the callback lists and tells the UI the sid is empty, so
        // screens register again after this call.
        resetEnuState();
        enuState = new EnuState(this);
        setEnrollmentLocaleUC(clientLangCode);
        OauthGWTransactionService oauthGWTransactionService = enuState.getOauthGWTransactionService();
        // getDomain below reads this preference and the gRPC data centre, so both must be set
        // before it is called, as they are here.
        oauthGWTransactionService.setGatewayPreference(oauthGwApiService.getGatewayPreference());
        enuState.getGrpcTransactionService().setGrpcConfigUOS(enuState.getOauthGWTransactionService().getGatewayPreference().getGrpcServicesUrl(),enuState.getTransactionId());
        enuState.getGrpcTransactionService().setTokenManager(opTokenManager);
        // On port 443 the domain depends on the data centre chosen by the gRPC config set just
        // above.
        String domain = getDomain();
        HttpConnection builder = new HttpConnection(domain);

        oauthGWTransactionService.setOpTokenManager(opTokenManager);
        oauthGWTransactionService.setConsentTokenManager(consentTokenManager);
        oauthGWTransactionService.setHofconsentTokenManager(hofconsentTokenManager);
        oauthGWTransactionService.setHttpConnection(builder);
        oauthGWTransactionService.setDataCenter(enuState.getGrpcTransactionService().getDc());
        oauthGWTransactionService.setTransactionId(enuState.getTransactionId());
    }

    /**
     * Does nothing while ucState already holds a communication object. The first call configures
     * the shared GrpcService singleton with the operator's URL and token manager, then starts
     * polling. clearUcState stops polling and drops ucState, after which a new call can start
     * again.
     */
    public void initUcCommunication(){
        if(ucState.getUcCommunication() ==null) {
            GrpcService.getInst().setGrpcConfigUOS(oauthGwApiService.getGatewayPreference().getGrpcServicesUrl());
            GrpcService.getInst().setTokenManager(oauthGwApiService.getOpTokenManager());

            // The communication object gets the registration service, the operator session and the
            // UI handler, so setRegistrationService and initiateNewSession must have supplied
            // them.
            ucState.setUcCommunication(new UcCommunication(registrationService, oAuthSessionService, uiUpdateHandler));
            ucState.getUcCommunication().startMessagePolling();
        }
    }

    /**
     * On port 443 the domain comes from DomainSelector for the transaction's data centre. On any
     * other port the configured gateway URL is returned as it is; a URL on port 8443, for example,
     * comes back unchanged.
     */
    public String getDomain(){
        String oAuthGWServiceServiceUrl = enuState.getOauthGWTransactionService().getGatewayPreference().getOAuthGWServicesUrl();
        int port = DomainSelector.extractPortFromUrl(oAuthGWServiceServiceUrl);
        return port == 443 ?
                DomainSelector.getDomain(DomainSelector.Protocol.HTTP, enuState.getGrpcTransactionService().getDc()): oAuthGWServiceServiceUrl;
    }
    /**
     * Any earlier ucState has its polling stopped before it is replaced.
     */
    public void initUcState(){
        clearUcState();
        ucState = new UCState();
    }
    public UCState getUcState() {
        return ucState;
    }

    public void setUCModelState(){
        enuState.initDomainModels();
    }

    /**
     * If enuState says disposal is required, this waits in a loop until setDisposed(true) has been
     * called. It then cleans up the gateway service and clears every document type from the online
     * document service. All transaction-scoped listeners are dropped and the UI is told the sid is
     * now empty. It runs even with no enuState, and uiUpdateHandler must be set.
     */
    public void resetEnuState() {
        if(enuState != null){
            // The loop re-reads the flag through the synchronized waitForDispose until another
            // thread sets it.
            if(enuState.isDisposeRequired()){
                while (!waitForDispose());
            }
            // Called while enuState is still set, because the getter reads it.
            getOAuthGwTransactionService().cleanup();

            // Every DocumentType value is cleared, not just the ones this transaction used.
            if(enuState.getOnlineDocumentService()!=null){
                for(DocumentType type:DocumentType.values()){
                    enuState.getOnlineDocumentService().clearDocuments(type);
                }
            }
        }
        // From here on isUniversalClientTrnx is false, and routed accessors fall back to
        // enrollmentState.
        enuState = null;
        operatorConfirmationListener = null;
        docSuccessListener = null;
        foreignTypeListener = null;
        countScreenListener = null;
        residentUpdateInfoSuccessListener = null;
        grievanceStatusListener = null;
        viewLoadCompleteListeners = new ArrayList<>();
        tabTransitionListeners = new ArrayList<>();
        tabDisableListeners = new ArrayList<>();
        newUpdateFlowListeners = new ArrayList<>();
        displayOperatorDetails = new ArrayList<>();
        pinCodeLoadedListeners = new ArrayList<>();
        poCodeLoadedListeners = new ArrayList<>();
        // The UI is cleared directly, not through setSid, which would do nothing now that enuState
        // is null.
        uiUpdateHandler.onSidUpdated("");
    }

    /**
     * Writes enuState directly. isDemoUpdate reads the same flag during a UC transaction.
     */
    public void setDemoUpdate(boolean demoUpdate){
        enuState.setDemoUpdate(demoUpdate);
    }

    /**
     * Writes enuState's doc-update flag. isDocumentUpdate reads enuState's
     * document-based-enrollment flag instead.
     */
    public void setDocumentUpdate(boolean documentUpdate){
        enuState.setDocUpdate(documentUpdate);
    }

    /**
     * Writes enrollmentState only. setOnlineUpdate sets the same flag together with its other
     * flags.
     */
    public void setRDBasedUpdate(boolean isRDBased){
        enrollmentState.setRDBasedUpdate(isRDBased);
    }
    
    /**
     * The delegate must have been registered through countScreenListener since the last
     * resetEnuState. The three fire methods below have the same requirement.
     */
    public void countScreenSuccess(){
        countScreenListener.run();
    }

    public void residentUpdateInfoSuccess(){
        residentUpdateInfoSuccessListener.run();
    }
    public void grievanceStatusSuccess(){
        grievanceStatusListener.run();
    }

    public void operatorConfirmationSucess(){
        operatorConfirmationListener.run();
    }

    public void setRefId(String refId){
        enuState.setRefId(refId);
    }

    /**
     * Set through setPobRequired, which also marks the DOB verified with the same value.
     */
    public boolean getIsPobRequired() {
        return enuState.getIsPobRequired();
    }


        /**
         * Set by a caller and returned as it is. This class never counts it down or waits on it.
         */
        private CountDownLatch consentCountDownLatch;

    public void setConsentCountDownLatch(CountDownLatch consentCountDownLatch){
        this.consentCountDownLatch =consentCountDownLatch;
    }

    public CountDownLatch getConsentCountDownLatch(){
        return consentCountDownLatch;
    }

    /**
     * Stored on enuState. updateDemographicsDataInEnrolment does not set it.
     */
    public void setHofUid(String uid){
        enuState.setHofUid(uid);
    }

    public String getHofUid(){
        return enuState.getHofUid();
    }

    /**
     * Null outside a UC transaction.
     */
    public EnuState getEnuState() {
        return enuState;
    }

    /**
     * Copies a resident profile into the transaction's demographics as existing values. Personal
     * details and contact are copied only for a UC update. The address is copied for a UC update
     * or an HOF enrollment, except for an HOF update whose HOF address is already loaded. For an
     * HOF enrollment, the care-of and HOF names are also set. It throws OnlineGatewayException
     * when the HOF's address kind does not match the resident's choice.
     */
    public void updateDemographicsDataInEnrolment(UcDemographicServiceProto.ProfileDataResponse profileData, IPinCodeService pinCodeService) {
        Demographics demoGraphics = getDemographics();
        Contact contact = demoGraphics.getContact();
        // Only a non-empty profile language code changes the transaction locale and the bundle
        // context.
        if(StringUtils.isNotEmpty(profileData.getLanguageCode())) {
            setEnrollmentLocaleUC(profileData.getLanguageCode());
        }
        if (profileData.getPobDocumentId() != null) {
            setPobDocumentId(profileData.getPobDocumentId());
        } else {
            setPobDocumentId("");
        }
        boolean doesProfileHasIndianAddress =Strings.isNullOrEmpty(profileData.getAddress().getAddressL1());
        boolean demographicsPopulateRequired = isUpdateUC();
        // The flags are computed before any state changes. Later steps change the NRI and foreign
        // flags, but not these decisions.
        boolean addressPopulateRequired = isUpdateUC() || this.isHofEnrollment();
        if (isUpdateUC()&&this.isHofEnrollment()&&isHofAddressLoaded()) {
            addressPopulateRequired = false;
        }
        boolean isContactPopulateRequired = isUpdateUC();
        if(this.isHofEnrollment() && (this.doesNriHaveForeignAddress() == doesProfileHasIndianAddress)) {
            LOGGER.warn("HOF address type is not matching with resident selected address type");
            throw OnlineGatewayException.getClientExceptionFromEnum(ErrorCodes.UC_ADDS_001,
                    getTransactionId(), new Exception());
        }
        // For an update these flags come from the profile. The foreign-resident flag stays as it
        // is when the transaction skips the profile call.
        if(isUpdateUC()){
            setIsNRIEnrolment(profileData.getIsNRI());
            setNriHaveForeignAddress(!doesProfileHasIndianAddress);
            if(!enuState.isSkipProfileCall()) {
                setForeignResident(profileData.getIsResidentForeigner());
            }
        }

        if(demographicsPopulateRequired) {
            PersonalDetail personalDetail = demoGraphics.getPersonalDetail();
            personalDetail.setFullName(profileData.getName());
            personalDetail.setFullNameLocal(profileData.getLocalName());
            personalDetail.setAadhaarNumber(profileData.getUid());
            personalDetail.getApplicantGender().setExistingGender(profileData.getGender());
            personalDetail.getApplicantConfirmGender().setExistingGender(profileData.getGender());
            // Only for a regional-language-error name update, with the name field enabled, is the
            // existing name also given as the new name.
            if (enuState.getFieldInfoUtils().isFieldEnabled(FieldInformation.NAME) && getNameUpdateType()!=null && getNameUpdateType()==NameUpdateType.REGIONAL_LANGUAGE_ERROR) {
                personalDetail.setNewName(profileData.getName());
            }

            // A DOB already updated in this transaction wins over the profile's value. The profile
            // DOB is split on '-' as year, month, day and passed as day, month, year, so
            // yyyy-mm-dd becomes dd, mm, yyyy. A value with fewer than two dashes throws
            // ArrayIndexOutOfBoundsException.
            if ((enuState.getUpdatedDOB()==null || enuState.getUpdatedDOB().equals(""))&& org.apache.commons.lang.StringUtils.isNotBlank(profileData.getDob())) {
                String[] ymd = profileData.getDob().split("-");
                personalDetail.getAgeDob().setExistingDob(ymd[2], ymd[1], ymd[0]);
                personalDetail.getAgeDob().setDobType(profileData.getDobtype());
            }
            // The DOB type is stored even when the DOB itself was skipped above.
            if (org.apache.commons.lang.StringUtils.isNotBlank(profileData.getDobtype())) {
                enuState.setDobType(profileData.getDobtype());
            }
        }
        // Contact details are copied only for a UC update, never for an HOF enrollment alone.
        if(isContactPopulateRequired) {
            setContactInfo(profileData, contact);
        }
        // Indian and foreign addresses are copied field by field. Blank profile fields leave the
        // existing values as they were.
        if(addressPopulateRequired) {
            if (doesProfileHasIndianAddress) {
                setIndianAddress(profileData, demoGraphics, pinCodeService);

            } else {
                ForeignNRI foreignNRI = demoGraphics.getContact().getForeignNriAddress();
                if(org.apache.commons.lang.StringUtils.isNotBlank(profileData.getAddress().getAddressL1())) {
                    foreignNRI.setExistingAddressOne(profileData.getAddress().getAddressL1());
                }
                if(org.apache.commons.lang.StringUtils.isNotBlank(profileData.getAddress().getAddressL2())) {
                    foreignNRI.setExistingAddressTwo(profileData.getAddress().getAddressL2());
                }
                if(org.apache.commons.lang.StringUtils.isNotBlank(profileData.getAddress().getLocalAddressL1())) {
                    foreignNRI.setExistingLocalAddressOne(profileData.getAddress().getLocalAddressL1());
                }
                if(org.apache.commons.lang.StringUtils.isNotBlank(profileData.getAddress().getLocalAddressL2())) {
                    foreignNRI.setExistingLocalAddressTwo(profileData.getAddress().getLocalAddressL2());
                }
                if(org.apache.commons.lang.StringUtils.isNotBlank(profileData.getAddress().getAddressL3())) {
                    String[] line3Pincode = profileData.getAddress().getAddressL3().split(",");
                    if(line3Pincode.length>0) {
                        foreignNRI.setExistingAddressThree(line3Pincode[0]);
                    }
                    if(line3Pincode.length>1) {
                        foreignNRI.setExistingZipcode(line3Pincode[1]);
                    }
                }
                if(org.apache.commons.lang.StringUtils.isNotBlank(profileData.getAddress().getLocalAddressL3())) {
                    // Only the part before the first comma is kept for the local line three. No
                    // local zip code is set.
                    String[] localLine3Pincode = profileData.getAddress().getLocalAddressL3().split(",");
                    if (localLine3Pincode.length>0) {
                        foreignNRI.setExistingLocalAddressThree(localLine3Pincode[0]);
                    }
                }
                if(org.apache.commons.lang.StringUtils.isNotBlank(profileData.getAddress().getCountry())) {
                    // The profile's country text serves as both arguments of Country.
                    foreignNRI.setExistingCountry(new Country(profileData.getAddress().getCountry(),profileData.getAddress().getCountry()));
                }
            }
        }
        // For a new HOF enrollment, the HOF's profile names become the care-of names and are
        // remembered through setHofName. For an HOF update, the remembered names are written back
        // as care-of, because the profile name was used above as the resident's own name.
        if(this.isHofEnrollment()) {
            Address address = contact.getAddress();
            if(!isUpdateUC()) {
                if(org.apache.commons.lang.StringUtils.isNotBlank(profileData.getName())) {
                    address.setExistingCareOfName(profileData.getName());
                }
                if(org.apache.commons.lang.StringUtils.isNotBlank(profileData.getLocalName())) {
                    address.setExistingCareOfNameLocal(profileData.getLocalName());
                }
                if(org.apache.commons.lang.StringUtils.isNotBlank(profileData.getName())) {
                    setHofName(profileData.getName());
                }
                if(org.apache.commons.lang.StringUtils.isNotBlank(profileData.getLocalName())) {
                    setHofNameLocal(profileData.getLocalName());
                }
            } else {
                if(org.apache.commons.lang.StringUtils.isNotBlank(getHofName())) {
                    address.setExistingCareOfName(getHofName());
                }
                if(org.apache.commons.lang.StringUtils.isNotBlank(getHofNameLocal())) {
                    address.setExistingCareOfNameLocal(getHofNameLocal());
                }
            }
        }
    }

    /**
     * Copies each address part only when both its English and local values are non-blank; state,
     * district and village also need their codes. A part with one side missing keeps its earlier
     * existing value. Sub-district checks only its English name.
     */
    private void setIndianAddress(UcDemographicServiceProto.ProfileDataResponse profileData,Demographics demoGraphics, IPinCodeService pinCodeService) {
        Address address = demoGraphics.getContact().getAddress();
        if(org.apache.commons.lang.StringUtils.isNotBlank(profileData.getAddress().getCareOf())) {
            // Removes each C/O, D/O, S/O or W/O marker, in any case, together with the spaces and
            // colon after it, so "S/O: X" becomes "X". The local care-of is cleaned the same way,
            // but its own blankness is not checked.
            String careof = profileData.getAddress().getCareOf().replaceAll("(?i)(C|D|S|W)\\/O *:?", "").trim();
            String localCareof = profileData.getAddress().getLocalCo().replaceAll("(?i)(C|D|S|W)\\/O *:?", "").trim();

            address.setExistingCareOfName(careof);
            address.setExistingCareOfNameLocal(localCareof);
        }
        if(org.apache.commons.lang.StringUtils.isNotBlank(profileData.getAddress().getHouse()) && org.apache.commons.lang.StringUtils
                .isNotBlank(profileData.getAddress().getLocalHouse())) {
            address.setExistingBuilding(profileData.getAddress().getHouse());
            address.setExistingBuildingLocal(profileData.getAddress().getLocalHouse());
        }
        if(org.apache.commons.lang.StringUtils.isNotBlank(profileData.getAddress().getStreet()) && org.apache.commons.lang.StringUtils
                .isNotBlank(profileData.getAddress().getLocalStreet())) {
            address.setExistingStreet(profileData.getAddress().getStreet());
            address.setExistingStreetLocal(profileData.getAddress().getLocalStreet());
        }
        if(org.apache.commons.lang.StringUtils.isNotBlank(profileData.getAddress().getLandmark()) && org.apache.commons.lang.StringUtils
                .isNotBlank(profileData.getAddress().getLocalLandmark())) {
            address.setExistingLandmark(profileData.getAddress().getLandmark());
            address.setExistingLandmarkLocal(profileData.getAddress().getLocalLandmark());
        }
        if(org.apache.commons.lang.StringUtils.isNotBlank(profileData.getAddress().getLocality()) && org.apache.commons.lang.StringUtils
                .isNotBlank(profileData.getAddress().getLocalLocality())) {
            address.setExistingLocality(profileData.getAddress().getLocality());
            address.setExistingLocalityLocal(profileData.getAddress().getLocalLocality());
        }
        // The pin code details live under the address, so the state, district, sub-district,
        // village and pin code below all write into this one object.
        PinCodeDetail pinCodeDetail = address.getPinCodeDetail();
        if(org.apache.commons.lang.StringUtils.isNotBlank(profileData.getAddress().getStateCode()) && org.apache.commons.lang.StringUtils
                .isNotBlank(profileData.getAddress().getState()) && org.apache.commons.lang.StringUtils
                .isNotBlank(profileData.getAddress().getLocalState())) {
            pinCodeDetail.getState().setExistingAddressCode(profileData.getAddress().getStateCode() );
            pinCodeDetail.getState().setExistingAddressValue(profileData.getAddress().getState()  );
            pinCodeDetail.getState().setExistingAddressValueLocal(profileData.getAddress().getLocalState());
        }
        if(org.apache.commons.lang.StringUtils.isNotBlank(profileData.getAddress().getDistrictCode()) && org.apache.commons.lang.StringUtils
                .isNotBlank(profileData.getAddress().getDistrict()) && org.apache.commons.lang.StringUtils
                .isNotBlank(profileData.getAddress().getLocalDistrict())) {
            pinCodeDetail.getDistrict().setExistingAddressCode(profileData.getAddress().getDistrictCode() );
            pinCodeDetail.getDistrict().setExistingAddressValue(profileData.getAddress().getDistrict()  );
            pinCodeDetail.getDistrict().setExistingAddressValueLocal(profileData.getAddress().getLocalDistrict());
        }
        if(org.apache.commons.lang.StringUtils.isNotBlank(profileData.getAddress().getSubDistrict())) {
            pinCodeDetail.getSubDistrict().setExistingAddressCode(profileData.getAddress().getSubDistrictCode() );
            pinCodeDetail.getSubDistrict().setExistingAddressValue(profileData.getAddress().getSubDistrict()  );
            pinCodeDetail.getSubDistrict().setExistingAddressValueLocal(profileData.getAddress().getLocalSubDistrict());
        }
        if(org.apache.commons.lang.StringUtils.isNotBlank(profileData.getAddress().getVillageCode()) && org.apache.commons.lang.StringUtils
                .isNotBlank(profileData.getAddress().getVtc()) && org.apache.commons.lang.StringUtils
                .isNotBlank(profileData.getAddress().getLocalVtc())) {
            pinCodeDetail.getVtc().setExistingAddressCode(profileData.getAddress().getVillageCode() );
            pinCodeDetail.getVtc().setExistingAddressValue(profileData.getAddress().getVtc()  );
            pinCodeDetail.getVtc().setExistingAddressValueLocal(profileData.getAddress().getLocalVtc());
        }
        // A pin code has no local form, so the same value fills code, value and local value and
        // also becomes the post office pin code.
        if(org.apache.commons.lang.StringUtils.isNotBlank(profileData.getAddress().getPincode())) {
            pinCodeDetail.getPinCode().setExistingAddressCode(profileData.getAddress().getPincode() );
            pinCodeDetail.getPinCode().setExistingAddressValue(profileData.getAddress().getPincode()  );
            pinCodeDetail.getPinCode().setExistingAddressValueLocal(profileData.getAddress().getPincode());
            pinCodeDetail.setExistingPoPinCode(profileData.getAddress().getPincode());
        }
        //added for post office default value
        if(org.apache.commons.lang.StringUtils.isNotBlank(profileData.getAddress().getPo()) && org.apache.commons.lang.StringUtils
                .isNotBlank(profileData.getAddress().getLocalPo())){
            pinCodeDetail.setExistingPoName( profileData.getAddress().getPo());
            pinCodeDetail.setExistingDefaultPoName(profileData.getAddress().getPo());
            pinCodeDetail.setExistingPoNameLocal(profileData.getAddress().getLocalPo());
            // The post office type comes from a lookup by pin code, village code and post office
            // name. When no post office is found it defaults to SUB_OFFICE.
            PostOffice postOffice = pinCodeService.findPostOffice(profileData.getAddress().getPincode(), profileData.getAddress().getVillageCode(), profileData.getAddress().getPo());
            pinCodeDetail.setExistingPoType(postOffice != null ? postOffice.getType() : PostOfficeType.SUB_OFFICE);

        } else if(this.isHofEnrollment()) {
            // Without a post office, an HOF enrollment cannot go on. The error code depends on
            // whether HOF consent is still in progress.
            throw OnlineGatewayException.getClientExceptionFromEnum(this.isHofConsentGoingOn() ? ErrorCodes.UC_ADDS_003
                    : ErrorCodes.UC_ADDS_004, getTransactionId(), new Exception());
        }
    }

    /**
     * A blank mobile or email in the profile leaves that contact value as it was.
     */
    private void setContactInfo(UcDemographicServiceProto.ProfileDataResponse profileData, Contact contact) {
        if(org.apache.commons.lang.StringUtils.isNotBlank(profileData.getMobile())) {
            // A number copied from the profile always gets Mobile.INDIA_ISD_CODE. The profile's
            // own data does not affect it.
            contact.getMobile().setExistingNumber(profileData.getMobile());
            contact.getMobile().setIsdCode(Mobile.INDIA_ISD_CODE);
        }
        if(org.apache.commons.lang.StringUtils.isNotBlank(profileData.getEmail())) {
            contact.getEmail().setExistingEmail(profileData.getEmail());
        }
    }

    public Integer getNextScannedDocumentId() {
        if (isUniversalClientTrnx()){
            return enuState.getLatestScannedDocumentId();
        }
        return enrollmentState.getNextScannedDocumentId();
    }

    /**
     * Constant false for every type. The no-argument overload further down answers from the loaded
     * regions of interest.
     */
    public boolean isRoiEnabled(DocumentType documentType) {
        return false;
    }

    /**
     * The same value also marks the DOB as verified for UC.
     */
    public void setPobRequired(boolean isPobRequired){
        enuState.setPobRequired(isPobRequired);
        enuState.getDemographics().getPersonalDetail().getAgeDob().setVerifiedUC(isPobRequired);

    }


    /**
     * Asks the online document service for the proof documents each pending change needs, adding
     * proof type codes to docTypes, which it changes in place. It then fetches all of them with
     * setProofDocuments and builds the broadcast list on a pool thread. A DOB change, whether
     * normal or an operator error, adds POB; a name change requests POI, or POR for the
     * BAAL_AADHAAR name type; an additional POB adds OTHER.
     */
    public void populateProofDocuments(String foreignType,String modeType,String ageGroup,List<String> docTypes,boolean dobUpdateForOperatorError,boolean dobUpdate,String pobDocumentId,String updatedAge,String currentDobType) throws OnlineGatewayException {
        String docSpecCondition =getAdditionalPobDocSpecCondition();
        // Either kind of DOB change leads to a POB request carrying the DOB details. The spec
        // condition comes from the additional POB settings.
        if (dobUpdate|| dobUpdateForOperatorError) {
            enuState.getOnlineDocumentService().setAllProofDocuments("POB", ageGroup, foreignType,modeType,dobUpdateForOperatorError,dobUpdate,pobDocumentId,updatedAge,currentDobType, docSpecCondition, "NULL",false,false,"NA","NA");
            docTypes.add("POB");
        }

        // These defaults are sent whenever the field counts or the name counts are missing: no
        // name change and "NA" for both type strings.
        boolean nameUpdateForOperatorError=false;
        boolean nameUpdate=false;
        String nameUpdateSubType="NA";
        String nameUpdateType="NA";
        // The type goes out as its enum name except for OTHER, where it stays "NA" and only the
        // sub type is sent. REGIONAL_LANGUAGE_ERROR sends both. Both stay "NA" when the type or
        // sub type is unset.
        if(enuState.getFieldsUpdateCount()!=null&&enuState.getFieldsUpdateCount().getName() != null&& enuState.getFieldsUpdateCount().getErrorName() != null){
             nameUpdateForOperatorError =getFieldsUpdateCount().getErrorName().hasToBeUpdated();
             nameUpdate =getFieldsUpdateCount().getName().hasToBeUpdated();
             if(getNameUpdateType()!=null && getNameUpdateSubType()!=null) {
                 if (getNameUpdateType() == NameUpdateType.OTHER)
                     nameUpdateSubType = getNameUpdateSubType().getValue();
                 else if (getNameUpdateType() == NameUpdateType.REGIONAL_LANGUAGE_ERROR){
                     nameUpdateSubType =getNameUpdateSubType().getValue();
                     nameUpdateType = getNameUpdateType().name();
                 }
                 else
                     nameUpdateType = getNameUpdateType().name();
             }
        }

        if (nameUpdate||nameUpdateForOperatorError) {
            // POI documents are cleared before they are requested again, so a second call does not
            // add to the first set.
            getOnlineDocumentService().clearDocuments(DocumentType.POI);
            String docType = "POI";
            // The reference comparison holds because both sides come from Enum.name(), which
            // returns the String stored in the constant. When it matches, docTypes is emptied, so
            // a POB added above is dropped from the final fetch.
            if(nameUpdate && nameUpdateType== NameUpdateType.BAAL_AADHAAR.name()){
                docType = "POR";
                docTypes.clear();
            }
            enuState.getOnlineDocumentService().setAllProofDocuments(docType, ageGroup, foreignType,modeType,false,false,null,null,null, "NULL", "NULL",nameUpdateForOperatorError,nameUpdate,nameUpdateType,nameUpdateSubType);

        }

        // An enabled additional POB sends an OTHER request with the DOB details and the "DOB"
        // marker. OTHER is then added to docTypes.
        if(enuState.getFieldInfoUtils().isFieldEnabled(FieldInformation.ADDITIONAL_POB)
                ){
            enuState.getOnlineDocumentService().setAllProofDocuments("OTHER",ageGroup,foreignType,modeType,dobUpdateForOperatorError,dobUpdate,pobDocumentId,updatedAge,currentDobType,docSpecCondition, "DOB",false,false,"NA","NA" );
            docTypes.add("OTHER");
        }

        if(enuState.getFieldInfoUtils().isFieldEnabled(FieldInformation.ADDITIONAL_POI)
        ){
            nameUpdateForOperatorError =getFieldsUpdateCount().getErrorName().hasToBeUpdated();
            enuState.getOnlineDocumentService().setAllProofDocuments("OTHER",ageGroup,foreignType,modeType,false,false,null,null,null, "NULL", "NULL",nameUpdateForOperatorError,nameUpdateForOperatorError,"NA","NA");
        }
        // This final call receives docTypes as built above.
        enuState.getOnlineDocumentService().setProofDocuments(foreignType,modeType,ageGroup, docTypes, this);
        // The broadcast list is built asynchronously, so this method returns before it is ready,
        // and an exception there does not reach the caller.
        CompletableFuture.runAsync(()->enuState.getOnlineDocumentService().prepareBroadCastList(this));
    }


    /**
     * The list is passed to the service, which may change it. The two-argument overload below
     * reads what remains.
     */
    public void isDocumentPresent(String foreignType,String modeType,String ageGroup,List<String> doctypes){
        enuState.getOnlineDocumentService().isDocumentPresent(foreignType,modeType,ageGroup,doctypes);
    }

    /** The proof document types fetched for an enrolment (new or update) when no update flag narrows them. */
    private static final List<String> PROOF_DOCUMENT_TYPES = java.util.Arrays.asList("POI", "POA", "POR", "POB");

    /** Fetches the proof documents of every proof type for the nationality, mode and age group. */
    public void populateProofDocuments(String foreignType, String modeType, String ageGroup) throws OnlineGatewayException {
        // Passes a copy because the callee adds to the list and may clear it, and the list from
        // Arrays.asList has a fixed size and would throw on add.
        populateProofDocuments(foreignType, modeType, ageGroup, new ArrayList<>(PROOF_DOCUMENT_TYPES), false, false, null, null, null);
    }

    /** True when every proof type is already cached for the nationality and age group in this transaction's mode. */
    public boolean isDocumentPresent(String foreignType, String ageGroup) {
        // Starts with all four proof types. The result is true only when the list is empty after
        // the service call.
        List<String> missing = new ArrayList<>(PROOF_DOCUMENT_TYPES);
        // The mode is "UPDATE" for a UC update and "NEW" for anything else, including a flow
        // outside a UC transaction.
        isDocumentPresent(foreignType, isUpdateUC() ? "UPDATE" : "NEW", ageGroup, missing);
        return missing.isEmpty();
    }

    /**
     * Needs enuState for its online document service. Any OnlineGatewayException reaches the
     * caller.
     */
    public void populateBrnStates() throws OnlineGatewayException {

        enuState.getOnlineDocumentService().setBrnStates();
    }

    public void populateNationalities() throws OnlineGatewayException {


        enuState.getOnlineDocumentService().setForeignNationalities();
    }


    /**
     * Only the reference is dropped. Callbacks registered on the old state go with it, and
     * isSessionInitialed becomes false.
     */
    public void clearEnrollmentState() {
        enrollmentState = null;
    }

    /**
     * Unlike resetEnuState, this does no dispose wait, gateway cleanup, document clearing or
     * listener reset. Routing just falls back to enrollmentState.
     */
    public void clearEnuState() {
        enuState = null;
    }

    /**
     * Polling is stopped before the reference is dropped, so no communication object is left
     * running without an owner.
     */
    public void clearUcState() {
        if(ucState!=null){
            if(ucState.getUcCommunication()!=null) ucState.getUcCommunication().stopPolling();
        }
        ucState = null;
    }

    /**
     * Needs addOnDocSuccessListener to have run since the last resetEnuState.
     */
    public void fireDocUploadSuccess() {
        docSuccessListener.run();
    }

    /**
     * Reads enuState without a guard. populateProofDocuments uses it to clear POI documents.
     */
    public OnlineDocumentService getOnlineDocumentService() {
        return enuState.getOnlineDocumentService();
    }

    private DigilockerDocument digilockerDocuments;
    private String documentFetchType;

    /**
     * Kept across enrollments. Neither reset nor resetEnuState clears it.
     */
    public DigilockerDocument getDigilockerDocuments() {
        return digilockerDocuments;
    }



    public void setDigilockerDocuments(DigilockerDocument digilockerDocuments) {

        this.digilockerDocuments = digilockerDocuments;
    }

    /**
     * A plain field, not routed and not cleared between enrollments.
     */
    public String getDocumentFetchType() {
        return documentFetchType;
    }

    public void setDocumentFetchType(String documentFetchType) {
        this.documentFetchType = documentFetchType;
    }

    /**
     * Held directly on the service, like the other document fields above.
     */
    private ValuesDocumentModel valuesDocumentModel;
    public ValuesDocumentModel getValuesDocumentModel() {
        return valuesDocumentModel;
    }

    public void setValuesDocumentModel(ValuesDocumentModel valuesDocumentModel) {
        this.valuesDocumentModel = valuesDocumentModel;
    }
    private boolean documentUpdate;

    /**
     * Needs enuState. It is used in the error codes thrown during profile loading.
     */
    public String getTransactionId(){
        return enuState.getTransactionId();
    }

    /**
     * The single routing switch: every method that checks it reads enuState when it is true.
     * initiateEnuState turns it on, and resetEnuState and clearEnuState turn it off.
     */
    public boolean isUniversalClientTrnx() {
        return enuState != null;
    }

    /**
     * False outside a UC transaction without reading enuState, which is why
     * updateDemographicsDataInEnrolment can call it freely.
     */
    public boolean isUpdateUC(){
        return isUniversalClientTrnx() && enuState.isUpdateEnrollment();
    }

    /**
     * Routed. updateDemographicsDataInEnrolment compares it with the profile's address kind for an
     * HOF enrollment.
     */
    public boolean doesNriHaveForeignAddress() {
        if (isUniversalClientTrnx()){
            return enuState.isForeignAddress();
        }
        return enrollmentState.isNriHaveForeignAddress();
    }

    public void setNameUpdateSubType(NameUpdateSubType nameUpdateSubType) {
        enuState.setNameUpdateSubType(nameUpdateSubType);
    }

    public NameUpdateSubType getNameUpdateSubType() {
        return enuState.getNameUpdateSubType();
    }


    /**
     * True only for a UC update whose resident enuState reports as active.
     */
    public boolean isAadhaarActive(){
        return (isUpdateUC() && enuState.isAadhaarActive());
    }

    /**
     * Outside a UC transaction nothing is stored. During one, the foreign NRI address is made
     * mandatory exactly when the resident has a foreign address.
     */
    public void setNriHaveForeignAddress(boolean nriHaveForeignAddress) {
        if (isUniversalClientTrnx()) {
            enuState.setForeignAddress(nriHaveForeignAddress);
            enuState.getDemographics().getContact().getForeignNriAddress().setMandatory(nriHaveForeignAddress);
        }
    }

    /**
     * Routed. During an HOF update, the stored names are written back as care-of names.
     */
    public String getHofName() {
        if (isUniversalClientTrnx()){
            return enuState.getHofName();
        }
        return enrollmentState.getHofName();
    }
    /**
     * Routed write. updateDemographicsDataInEnrolment calls it for a new HOF enrollment.
     */
    public void setHofName(String hofName) {
        if (isUniversalClientTrnx()){
            enuState.setHofName(hofName);
        } else {
            enrollmentState.setHofName(hofName);
        }
        return;
    }
    public String getHofNameLocal() {
        if (isUniversalClientTrnx()){
            return enuState.getHofNameLocal();
        }
        return enrollmentState.getHofNameLocal();
    }
    public void setHofNameLocal(String hofNameLocal) {
        if (isUniversalClientTrnx()){
            enuState.setHofNameLocal(hofNameLocal);
        } else {
            enrollmentState.setHofNameLocal(hofNameLocal);
        }
        return;
    }

    /**
     * Routed. setAppointment stores the IAppointment in a separate field that this method does not
     * read.
     */
    public Appointment getAppointment(){
        if (isUniversalClientTrnx()){
            return enuState.getAppointment();
        }
        return enrollmentState.getAppointment();
    }

    /**
     * Clears photo attempts and resets the fingerprint, iris and document manager models of
     * whichever state the routed getters return. Both branches do the same steps, each is skipped
     * when its model is null, and with neither state present nothing happens. resetUC is used on
     * the document manager in both branches.
     */
    public void clearMemory() {
        if (isUniversalClientTrnx()) {
            if (this.getPhotograph() != null) {
                this.getPhotograph().getPhoto().clearAttempts();
            }
            if (this.getFingerPrint() != null) {
                this.getFingerPrint().reset();
            }
            if (this.getIris() != null) {
                this.getIris().reset();
            }
            if (this.getDocManager() != null) {
                this.getDocManager().resetUC();
            }
        } else if (enrollmentState != null) {

            if (this.getPhotograph() != null) {
                this.getPhotograph().getPhoto().clearAttempts();
            }
            if (this.getFingerPrint() != null) {
                this.getFingerPrint().reset();
            }
            if (this.getIris() != null) {
                this.getIris().reset();
            }
            if (this.getDocManager() != null) {
                this.getDocManager().resetUC();
            }
        }
    }

    /**
     * False outside a UC transaction. setIndianAddress uses it to choose its error code.
     */
    public boolean isHofConsentGoingOn() {
        return isUniversalClientTrnx() && enuState.isHofConsentGoingOn();
    }

    public void setHofConsentGoingOn(boolean hofConsentGoingOn) {
        enuState.setHofConsentGoingOn(hofConsentGoingOn);

    }

    /**
     * updateDemographicsDataInEnrolment sets it from the profile on every load.
     */
    public void setPobDocumentId(String pobDocumentId){
        enuState.setPobDocId(pobDocumentId);
    }

    public String getPobDocumentId(){
        return enuState.getPobDocId();
    }

    /**
     * Null outside a UC transaction. isUniversalClientTrnx tests whether it is set.
     */
    private EnuState enuState;

    /**
     * Must be set before the first sid or operator update, logout cleanup or initUcCommunication.
     */
    public void setUiUpdateHandler(UiUpdateHandler uiUpdateHandler) {
        this.uiUpdateHandler = uiUpdateHandler;
    }

    private static final Logger LOGGER = LoggerFactory.getLogger(EnrollmentService.class);
    /**
     * resetEnuState reads this flag in its wait loop through the synchronized waitForDispose, and
     * another thread ends the wait by calling setDisposed(true). Nothing here sets it back to
     * false after a wait.
     */
    private volatile boolean isDisposed;
    /**
     * Synchronized, together with waitForDispose, so the waiting loop and the writer use the same
     * lock.
     */
    public synchronized void setDisposed(boolean isDisposed){
        this.isDisposed=isDisposed;
    }

    /**
     * Does not block: it returns the flag at once, and the caller loops.
     */
    public synchronized boolean waitForDispose() {
        return isDisposed;
    }

    public boolean isSmartQCProcessCompleted() {
        return isUniversalClientTrnx() && enuState.isSmartQCProcessCompleted();
    }

    public void setSmartQCProcessCompleted(boolean isSmartQCProcessCompleted) {
        enuState.setSmartQCProcessCompleted(isSmartQCProcessCompleted);
    }

    /*
    Members the older screens call.
     */
    private PacDetail pacDetail;
    /**
     * The fields from here to docPagesBytesMap live on the service, not on either state, so they
     * survive reset and resetEnuState.
     */
    private MbuStatus mbuStatus;
    private OnlineRoiCacheService onlineRoiCacheService;
    private List<LabelDetail> roiList;
    /**
     * Final and shared across enrollments. Callers add and remove page lists directly.
     */
    private final Map<DocumentType, List<byte[]>> docPagesBytesMap = new HashMap<>();

    /**
     * Returns whatever setPacDetail stored last.
     */
    public PacDetail getPacDetail() {
        return pacDetail;
    }

    public void setPacDetail(PacDetail pacDetail) {
        this.pacDetail = pacDetail;
    }

    public MbuStatus getMbuStatus() {
        return mbuStatus;
    }

    public void setMbuStatus(MbuStatus mbuStatus) {
        this.mbuStatus = mbuStatus;
    }

    /**
     * Alias of setUCUpdateType: true selects UC_ENROLLMENT and false UC_UPDATE.
     */
    public void setUpdateType(boolean isNewEnrollmentUc) {
        setUCUpdateType(isNewEnrollmentUc);
    }

    /**
     * Replaces any earlier delegate. fireBioLoginFailure does nothing when none is set.
     */
    public void addOnBioLoginFailureListener(Consumer<String> delegate) {
        bioLoginFailureListener = delegate;
    }

    /**
     * Must be set before fetchRegionsOfInterest, which calls it without a check.
     */
    public void setOnlineRoiCacheService(OnlineRoiCacheService onlineRoiCacheService) {
        this.onlineRoiCacheService = onlineRoiCacheService;
    }

    /**
     * Loads the regions of interest of a document (type code and document id) for marking on its
     * scan; getRoiList returns them until resetRoiEnabled.
     */
    public void fetchRegionsOfInterest(String docType, String docId) throws OnlineGatewayException {
        // Replaces any earlier list. isRoiEnabled() is true only when the new list is non-empty.
        roiList = onlineRoiCacheService.getRoiLables(docType, docId);
    }

    public List<LabelDetail> getRoiList() {
        return roiList;
    }

    /**
     * A null or empty list gives false, so a fetch that found nothing turns regions of interest
     * off.
     */
    public boolean isRoiEnabled() {
        return roiList != null && !roiList.isEmpty();
    }

    /**
     * Nulling the list makes isRoiEnabled() false until the next fetch.
     */
    public void resetRoiEnabled() {
        roiList = null;
    }

    /**
     * The text slip on enrollmentState. The UC slip is kept as bytes on enuState through
     * getAckSlipBytes.
     */
    public String getAckSlip() {
        return enrollmentState.getAcknowledgementSlip();
    }

    public void setAckSlip(String ackSlip) {
        enrollmentState.setAcknowledgementSlip(ackSlip);
    }

    /**
     * Unlike initiateUcEnrollment, this keeps the current enuState instead of building a new one,
     * so initiateEnuState must already have run. The resident uid is stored on it and the type is
     * set to UC_UPDATE. The domain models are not initialised again here.
     */
    public void initiateUcUpdate(String residentUid, boolean isPacValid) {
        reset();
        // The resident uid is passed to the EnrollmentState constructor and also stored on
        // enuState just below.
        enrollmentState = new EnrollmentState(residentUid, this);
        enrollmentState.initUC(false, isPacValid);
        // The transaction's enu state goes on as an update of this resident, where they are read.
        enuState.setResidentUid(residentUid);
        setUCUpdateType(false);
        // enuState is active, so this stores an empty sid and notifies the sid callbacks and the
        // UI handler.
        setSid("");
        setEnrollmentLocale(clientLangCode);
    }

    /**
     * The opposite of isSessionInitialed. An active enuState alone does not make it false.
     */
    public boolean isEnrolmentStateNull() {
        return enrollmentState == null;
    }

    /**
     * Cancels through the operator-level gateway using the given sid, not the transaction's
     * gateway service.
     */
    public void cancelProcess(String sid) {
        oauthGwApiService.cancelCall(sid);
    }

    /**
     * isAadhaarActive also requires a UC update, so this flag alone does not make it true.
     */
    public void setAadhaarActive(boolean aadhaarActive) {
        enuState.setAadhaarActive(aadhaarActive);
    }

    /**
     * The page images (JPEG 2000) of each document saved from scanned pages, in page order.
     */
    public Map<DocumentType, List<byte[]>> getDocPagesBytesMap() {
        // The map itself is returned, so callers change it in place. Neither reset nor
        // resetEnuState clears it.
        return docPagesBytesMap;
    }
}
