/*
 * Keeps the working state of one enrollment or update session. This covers the service clients
 * built in its constructor, a random transaction id fixed per instance, many caller-set flags and
 * identifiers, and the domain models created by initDomainModels. Callers construct it with an
 * EnrollmentService and call initDomainModels before using demographics, references, biometric
 * models, appointment, confirmer details or the documents manager. Several queries, such as
 * isBiometric, isAdult and the DOB condition lookup, combine stored flags with the age group,
 * enrollment type or update counts. Two lists of Boolean listeners are notified synchronously when
 * the biometric flag or the child, adult or minor flags are set.
 */
package in.gov.valberio.ec.service.enrollment.model;

import com.google.common.base.Strings;

import in.gov.valberio.ec.grpc.GrpcTransactionService;
import in.gov.valberio.ec.icas.text.UidLocaleUtils;
import in.gov.valberio.ec.oauthapi.OauthGWTransactionService;
import in.gov.valberio.ec.service.document.OnlineDocumentService;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.UpdateType;
import in.gov.valberio.ec.service.enrollment.model.document.DocumentsManager;
import in.gov.valberio.ec.service.pincode.IPinCodeService;
import in.gov.valberio.ec.service.pincode.OnlinePinCodeCache;
import in.gov.valberio.ec.service.pincode.OnlinePinCodeService;
import in.gov.valberio.ec.service.universalClient.uiHandler.FieldInfoUtils;
import in.gov.valberio.ec.service.universalClient.uiHandler.FieldInformation;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * Most fields start at Java defaults (false, null, zero) until a setter runs, so plain flag
 * queries answer false and plain getters return null for anything not yet set.
 */
public class EnuState {

   /**
    * Created once per state object and never replaced, so every caller gets the same instance.
    */
   private final GrpcTransactionService grpcTransactionService;

   /**
    * Shared with the pin code cache and the online document service, so all three use one gateway
    * client.
    */
   private final OauthGWTransactionService oauthGWTransactionService;


   private final OnlineDocumentService onlineDocumentService;

   private UpdateTypeInfo updateTypeInfo;

   /**
    * Wired to the shared gateway client in the constructor and then handed to
    * onlinePinCodeService, which is how callers reach it.
    */
   private OnlinePinCodeCache onlinePinCodeCache;

   private OnlinePinCodeService onlinePinCodeService;
   /**
    * Random UUID fixed at construction, so it identifies this state object for its whole life.
    */
   private final String transactionId;
   private String sid;
   private String refId;
   private UCAgeGroup ageGroup;
   private UpdateType updateType;
   private boolean isOngoingEnrollment;
   private boolean isPACValidationRequired;
   private boolean isFindAadhaar;
   private String locale;
   private EnrollmentType enrollmentType;
   private boolean isForeignAddress;
   private boolean isAadhaarActive;
   private boolean isBiometric;
   private boolean isMandatoryBiometric;
   private boolean isDocumentBased;
   private boolean isPobRequired;
   private boolean isSkipProfileCall;
   private Demographics demographics;
   private References references;
   // Biometrics
   private BiometricsException biometricsException;

   private Photograph photograph;

   private FingerPrint fingerPrint;

   private Iris iris;
   // Biometrics Ends
   private ConfirmerDetails confirmerDetails;
   // Appointment
   private Appointment appointment;

   private DocumentsManager docMan;

   private FieldInfoUtils fieldInfoUtils;

   private final EnrollmentService enrollmentService;

   private boolean isForeignResident;
   private boolean isNriResident;
   private String hofUid;
   private String residentUid;
   /**
    * Maps a tab id to whether that tab is enabled; an id never stored reads as disabled.
    */
   private final HashMap<Integer, Boolean> tabStates;
   private String grievanceId;
   private String langCode;
   private FieldsUpdateCount fieldsUpdateCount;
   private boolean isHofBased;
   private boolean isChild;
   private boolean isDomainModelsInitialised;
   private byte[] acknowledgementSlipBytes;
   private boolean isDocUpdate;
   private boolean isDemoUpdate;
   private String hofName;
   private String hofNameLocal;
   private String linkedEid;
   private boolean isHofConsentGoingOn;
    private String pobDocId;
   /**
    * Starts as an empty EnumSet; setEnabledTabs replaces it with whatever set the caller passes.
    */
   private Set<FieldInformation> enabledTabs = EnumSet.noneOf(FieldInformation.class);
   /**
    * Receives the Boolean passed to setChild, setAdult or setMinor, in the order the listeners
    * were added.
    */
   private List<Consumer<Boolean>> childEnrollmentChangeListener;
   /**
    * Receives isBiometric OR isMandatoryBiometric each time fireBiometricUpdateChangeListener
    * runs.
    */
   private List<Consumer<Boolean>> biometricUpdateChangeListener;
   private boolean isAdult;
   private boolean isMinor;
   /**
    * Counter behind getLatestScannedDocumentId; starts at zero.
    */
   private int latestScannedDocumentId;
   private String supervisorAuthUrl;
   private boolean pacSuccess;
   /**
    * Boxed flag initialized to false, so it stays non-null unless a caller passes null to the
    * setter.
    */
   private Boolean isExceptionPhotoUploaded=false;
   private boolean hofAddressLoaded;
   private boolean isSmartQCProcessCompleted;
   private boolean isDobUpdate;

    /**
     * The constructor builds the clients and wires them before anything else can reach them. The
     * pin code cache and document service both get the one gateway client, and the pin code
     * service gets the cache. Domain models are not built here; they stay null until
     * initDomainModels runs. The DOB and name update holders are created here, so the methods that
     * forward to them never see null.
     */
    public EnuState(EnrollmentService enrollmentService) {
      grpcTransactionService = new GrpcTransactionService();

      this.oauthGWTransactionService = new OauthGWTransactionService();

      this.onlineDocumentService = new OnlineDocumentService();
      this.onlinePinCodeCache = new OnlinePinCodeCache();
      onlinePinCodeCache.setOauthGWTransactionService(oauthGWTransactionService);
      this.onlinePinCodeService = new OnlinePinCodeService();
      onlinePinCodeService.setOnlinePinCodeCache(onlinePinCodeCache);
      this.updateTypeInfo = new UpdateTypeInfo(enrollmentService);
      this.onlineDocumentService.setOauthGWApiService(oauthGWTransactionService);
      this.enrollmentService = enrollmentService;
      this.tabStates = new HashMap<>();
      this.transactionId = UUID.randomUUID().toString();
      this.fieldsUpdateCount = new FieldsUpdateCount(enrollmentService);
      this.childEnrollmentChangeListener = new ArrayList<>();
      this.biometricUpdateChangeListener = new ArrayList<>();
      this.dobUpdateState = new DobUpdateState();
      this.nameUpdateState = new NameUpdateState();
   }

   public GrpcTransactionService getGrpcTransactionService() {
      return grpcTransactionService;
   }

   public OauthGWTransactionService getOauthGWTransactionService() {
      return oauthGWTransactionService;
   }

   public UpdateTypeInfo getUpdateTypeInfo() {
      return updateTypeInfo;
   }


   public OnlineDocumentService getOnlineDocumentService() {
      return onlineDocumentService;
   }

   /**
    * Returns the online pin code service through its interface; its cache already holds the shared
    * gateway client.
    */
   public IPinCodeService getPinCodeService() {
      return onlinePinCodeService;
   }

   public UCAgeGroup getAgeGroup() {
      return ageGroup;
   }

   public void setAgeGroup(UCAgeGroup ageGroup) {
      this.ageGroup = ageGroup;
   }

   /**
    * Order matters here. fieldInfoUtils receives this object and must exist before Demographics,
    * which References then needs. The single BiometricsException must exist before Photograph,
    * FingerPrint and Iris, which all share it. The flag is set last, so it reads true only once
    * every model is built. A second call replaces each model with a fresh one, dropping the data
    * held by the old ones.
    */
   public void initDomainModels(){
      this.docMan = new DocumentsManager(this.enrollmentService);
      this.fieldInfoUtils = new FieldInfoUtils(this);
      this.demographics = new Demographics(this.enrollmentService,this.fieldInfoUtils);
      this.references = new References(this.enrollmentService,this.demographics,this.fieldInfoUtils);

      this.biometricsException = new BiometricsException(this.enrollmentService);
      this.photograph = new Photograph(this.enrollmentService,this.biometricsException);
      this.fingerPrint = new FingerPrint(this.enrollmentService,this.demographics,this.biometricsException);
      this.iris = new Iris(this.enrollmentService,this.demographics,this.biometricsException);
      this.appointment = new Appointment(this.enrollmentService);
      this.confirmerDetails = new ConfirmerDetails(this.enrollmentService);
      this.isDomainModelsInitialised = true;
   }

   /**
    * Listeners are only appended; a listener added twice is kept twice and is called once per copy
    * on each fire.
    */
   public void addResidentChildEnrollmentChangeListeners(Consumer<Boolean> delegate){
      this.childEnrollmentChangeListener.add(delegate);
   }

   public void addBiometricUpdateChangeListener(Consumer<Boolean> delegate){
      this.biometricUpdateChangeListener.add(delegate);
   }
   /**
    * The type decides isUpdateEnrollment; a type left null counts as a new enrollment.
    */
   public void setEnrolmentType(EnrollmentType enrollmentType) {
      this.enrollmentType = enrollmentType;
   }

   public Demographics getDemographics() {
      return demographics;
   }

   public References getReferences() {
      return references;
   }

   public BiometricsException getBiometricsException() {
      return biometricsException;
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

   public ConfirmerDetails getConfirmerDetails() {
      return confirmerDetails;
   }

   public Appointment getAppointment() {
      return appointment;
   }

   public void setAppointment(Appointment appointment) {
      this.appointment = appointment;
   }

   public DocumentsManager getDocManager() {
      return docMan;
   }

   public void setForeignResident(boolean foreignResident) {
      isForeignResident = foreignResident;
   }

   public boolean isForeignResident() {
      return isForeignResident;
   }

   public boolean isForeignAddress() {
      return isForeignAddress;
   }

   public String getResidentUid() {
      return residentUid;
   }

   public void setHofUid(String hofUid) {
      this.hofUid = hofUid;
   }

   public void setGrievanceId(String grievanceId) {
      this.grievanceId = grievanceId;
   }

   public void setDocumentBasedEnrollment(boolean documentBased) {
      this.isDocumentBased = documentBased;
   }
   public void setIsNriResident(boolean nriResident) {
      this.isNriResident = nriResident;
   }
   public boolean isNriResident() {
      return this.isNriResident;
   }
   public void setResidentUid(String residentUid) {
      this.residentUid = residentUid;
   }

   public String getSid() {
      return sid;
   }
   public void setSid(String sid) {
      this.sid = sid;
   }
   public String getRefId() {
      return refId;
   }
   public void setRefId(String refId) {
      this.refId = refId;
   }

   public String getTransactionId() {
      return transactionId;
   }

   /**
    * Only EnrollmentType.U counts as an update; a null type gives false.
    */
   public boolean isUpdateEnrollment() {
      return this.enrollmentType == EnrollmentType.U;
   }

   /**
    * Negation of isUpdateEnrollment, so a null type reads as a new enrollment.
    */
   public boolean isNewEnrollment() {
      return !isUpdateEnrollment();
   }

   /**
    * Derived, not just the stored flag: a new enrollment with an adult or minor resident returns
    * true even after setBiometric(false). Example: enrollmentType null, ageGroup ABOVE18 and
    * isBiometric false give isNewEnrollment true and isAdult true, so the result is true. For an
    * update, or for a new enrollment that is neither adult nor minor, the stored flag is returned.
    */
   public boolean isBiometric() {
      if(this.isNewEnrollment() && (this.isAdult() || this.isMinor())){
         return true;
      }
      return this.isBiometric;
   }

   public boolean isDemoUpdate() {
      return isDemoUpdate;
   }

   public void setEnrollmentLocale(String locale) {
      this.locale = locale;
   }

   public void setForeignAddress(boolean foreignAddress) {
      isForeignAddress = foreignAddress;
   }

   public void setPobRequired(boolean isPobRequired) {
      this.isPobRequired = isPobRequired;
   }

   public String getHofUid() {
      return hofUid;
   }

   /**
    * An empty hofUid counts as unset, the same as null, so in that case only the flag decides.
    */
   public boolean isHofBased() {
      return !Strings.isNullOrEmpty(hofUid) || isHofBased;
   }

   public boolean isAadhaarActive() {
      return isAadhaarActive;
   }

   public void setAadhaarActive(boolean b) {
      isAadhaarActive = b;
   }

   /**
    * Listeners fire after the value is stored, so they see the new value. They receive the OR with
    * isMandatoryBiometric, not the derived isBiometric(), so the age-based result of isBiometric()
    * is not what they get.
    */
   public void setBiometric(boolean isBiometric) {
      this.isBiometric = isBiometric;
      this.fireBiometricUpdateChangeListener();
   }

   public boolean isDocumentBasedEnrollment() {
      return isDocumentBased;
   }

   public boolean isPobRequired() {
      return isPobRequired;
   }

   public void setLinkedEid(String linkedEid) {
      this.linkedEid = linkedEid;
   }

   public String getLinkedEid() {
      return linkedEid;
   }

   /**
    * Overwrites any earlier state stored for the same id.
    */
   public void updateTabState(int tabId, boolean tabEnabled) {
      tabStates.put(tabId, tabEnabled);
   }

   public boolean isTabEnabled(int tabId) {
      return tabStates.getOrDefault(tabId, false);
   }

   public String getGrievanceId() {
      return grievanceId;
   }

   /**
    * True if the flag is set or the age group is ABOVE18. Either source alone is enough, so
    * clearing the flag leaves this true while the age group is ABOVE18.
    */
   public boolean isAdult() {
      return isAdult || ageGroup == UCAgeGroup.ABOVE18;
   }

   /**
    * isAdult, isChild and isMinor are each computed on their own from a flag and the age group, so
    * more than one of them can be true at once.
    */
   public boolean isChild() {
      return ageGroup == UCAgeGroup.BELOW5 || isChild;
   }

   /**
    * True if the flag is set or the age group is BELOW18.
    */
   public boolean isMinor() {
      return  isMinor || ageGroup == UCAgeGroup.BELOW18;
   }

   public void setPACValidationRequired(boolean b) {
      this.isPACValidationRequired = b;
   }

   public boolean isPacValidationRequired() {
      return this.isPACValidationRequired;
   }

   public void setUpdateType(UpdateType updateType) {
      this.updateType = updateType;
   }

   public UpdateType getUpdateType() {
      return this.updateType;
   }

   public boolean isFindAadhaar() {
      return isFindAadhaar;
   }

   public void setFindAadhaar(boolean isFindAadhaar) {
      this.isFindAadhaar = isFindAadhaar;
   }

   public String getLangCode() {
      return langCode;
   }

   public FieldsUpdateCount getFieldsUpdateCount() {
      return fieldsUpdateCount;
   }

   public byte[] getAcknowledgementSlipBytes() {
      return acknowledgementSlipBytes;
   }

   /**
    * Stores the caller's array reference as given; the array is not copied.
    */
   public void setAcknowledgementSlipBytes(byte[] ackSlip) {
      this.acknowledgementSlipBytes = ackSlip;
   }

   public void setDocUpdate(boolean documentUpdate) {
      this.isDocUpdate = documentUpdate;
   }

   public void setDemoUpdate(boolean demoUpdate) {
      this.isDemoUpdate = demoUpdate;
   }

   public boolean getIsPobRequired() {
      return isPobRequired;
   }

   public String getHofName() {
      return hofName;
   }

   public String getHofNameLocal() {
      return hofNameLocal;
   }

   public boolean isHofConsentGoingOn() {
      return isHofConsentGoingOn;
   }

   public void setHofConsentGoingOn(boolean hofConsentGoingOn) {
      this.isHofConsentGoingOn = hofConsentGoingOn;
   }

   public String getPobDocId() {
       return pobDocId;
   }

   public Set<FieldInformation> getEnabledTabs() {
      return enabledTabs;
   }

   /**
    * Keeps the caller's set itself, so later changes to that set show up here, and null can be
    * stored.
    */
   public void setEnabledTabs(Set<FieldInformation> tabs) {
      this.enabledTabs = tabs;
   }

    /**
     * Maps true to N and false to U; this setter cannot return the type to null.
     */
    public void setNewEnrollment(boolean newEnrollment) {
       if(newEnrollment){
          enrollmentType =EnrollmentType.N;
       }else{
         enrollmentType =EnrollmentType.U;
       }
    }

  //set this when hof is there
  //isHofBased() is also true whenever a hof uid is set
    public void setHofEnrollment(boolean hofEnrollment) {
        this.isHofBased=hofEnrollment;
    }

   /**
    * Stores the flag, then fires the child enrollment listeners with the same value.
    */
   public void setChild(boolean childEnrollmentUC) {
      this.isChild = childEnrollmentUC;
      this.fireResidentChildEnrollment(childEnrollmentUC);
   }

   /**
    * Sets langCode, not the locale field that the String overload sets, so the two overloads
    * update different fields. The locale is converted through its toString form, so a null Locale
    * throws NullPointerException.
    */
   public void setEnrollmentLocale(Locale currentTLocale) {
      this.langCode = UidLocaleUtils.getLangCodeFrmLocaleStr(currentTLocale.toString());
   }


   public FieldInfoUtils getFieldInfoUtils() {
      return this.fieldInfoUtils;
   }

   public boolean isOngoingEnrollment(){
      return this.isOngoingEnrollment;
   }

   public void setOngoingEnrollment(boolean ongoingEnrollment){
      this.isOngoingEnrollment = ongoingEnrollment;
   }

   public void setPobDocId(String pobDocumentId) {
       this.pobDocId = pobDocumentId;
   }

   public boolean isDomainModelsInitialised() {
      return isDomainModelsInitialised;
   }

   /**
    * Fires the same child enrollment listeners as setChild and setMinor with this value, so
    * listeners cannot tell which of the three setters fired.
    */
   public void setAdult(boolean adultEnrollment) {
      this.isAdult = adultEnrollment;
      this.fireResidentChildEnrollment(adultEnrollment);
   }

   public void setMinor(boolean minorEnrollment) {
      this.isMinor = minorEnrollment;
      this.fireResidentChildEnrollment(minorEnrollment);
   }

   /**
    * Pre-increments, so each call advances the counter and returns a new id: the first call
    * returns 1 and the next returns 2. Reading it just to check the value uses up an id.
    */
   public int getLatestScannedDocumentId() {
      return ++latestScannedDocumentId;
   }

   public void setHofName(String hofName) {
      this.hofName = hofName;
   }

   public void setHofNameLocal(String hofNameLocal) {
      this.hofNameLocal = hofNameLocal;
   }

   public void setSupervisorAuthUrl(String supervisorAuthUrl) {
      this.supervisorAuthUrl = supervisorAuthUrl;
   }

   public String getSupervisorAuthUrl() {
      return supervisorAuthUrl;
   }

   public boolean isPacSuccess() {
      return pacSuccess;
   }

   public void setPacSuccess(boolean pacSuccess) {
      this.pacSuccess = pacSuccess;
   }

   public boolean isMandatoryBiometric() {
      return isMandatoryBiometric;
   }

   public void setMandatoryBiometric(boolean mandatoryBiometric) {
      this.isMandatoryBiometric = mandatoryBiometric;
   }

   /**
    * Passes the raw flags. setMandatoryBiometric does not fire by itself, so a change made through
    * it reaches listeners only on the next fire, for example from setBiometric.
    */
   public void fireBiometricUpdateChangeListener(){
      this.biometricUpdateChangeListener.forEach(listener -> listener.accept(this.isBiometric || this.isMandatoryBiometric));
   }

   /**
    * Runs listeners synchronously in insertion order; an exception thrown by one propagates and
    * the rest are not called.
    */
   public void fireResidentChildEnrollment(Boolean isSelected) {
      this.childEnrollmentChangeListener.forEach(listener -> listener.accept(isSelected));
   }

    public Boolean getExceptionPhotoUploaded() {
        return isExceptionPhotoUploaded;
    }

    public void setExceptionPhotoUploaded(Boolean exceptionPhotoUploaded) {
        isExceptionPhotoUploaded = exceptionPhotoUploaded;
    }

   public void setHofAddressLoaded(boolean loaded) {
      hofAddressLoaded=loaded;
   }

   public boolean isHofAddressLoaded() {
      return hofAddressLoaded;
   }

   public boolean isSmartQCProcessCompleted() {
      return isSmartQCProcessCompleted;
   }

   public void setSmartQCProcessCompleted(boolean smartQCProcessCompleted) {
      isSmartQCProcessCompleted = smartQCProcessCompleted;
   }

   private boolean isDisposeRequired = false;

   public boolean isDisposeRequired() {
      return isDisposeRequired;
   }

   public void setDisposeRequired(boolean disposeRequired) {
      isDisposeRequired = disposeRequired;
   }

   /**
    * Created in the constructor; the married-with-name-change, DOB operator-error and updated-DOB
    * accessors below forward to it.
    */
   private DobUpdateState dobUpdateState;

   public boolean isMarriedWithNameChange() {
      return dobUpdateState.isMarriedWithNameChange();
   }

   public void setMarriedWithNameChange(boolean isMarriedwithNameChange) {
      this.dobUpdateState.setMarriedWithNameChange(isMarriedwithNameChange);
   }

   public boolean isDobOperatorErrChildasAdultSelected() {
      return dobUpdateState.isDobOperatorErrChildasAdultSelected();
   }

   public void setDobOperatorChildasAdultSelected(boolean isDobOperatorErrChildasAdultSelected) {
      this.dobUpdateState.setDobOperatorErrChildasAdultSelected(isDobOperatorErrChildasAdultSelected);
   }

   public boolean isDobOperatorErrAdultasChildSelected() {
      return dobUpdateState.isDobOperatorErrAdultasChildSelected();
   }

   public void setDobOperatorErrAdultasChildSelected(boolean isDobOperatorErrAdultasChildSelected) {
      this.dobUpdateState.setDobOperatorErrAdultasChildSelected(isDobOperatorErrAdultasChildSelected);
   }

   /**
    * Created in the constructor; it holds the name update type and subtype, while isNameUpdate
    * stays on this class.
    */
   private NameUpdateState nameUpdateState;

   private boolean isNameUpdate;

   public boolean isNameUpdate() {
      return this.isNameUpdate;
   }

   public void setNameUpdate(boolean isNameUpdate) {
      this.isNameUpdate = isNameUpdate;
   }

   public void setNameUpdateSubType(NameUpdateSubType nameUpdateSubType) {
      nameUpdateState.setNameUpdateSubType(nameUpdateSubType);
   }

   public NameUpdateSubType getNameUpdateSubType() {
      return nameUpdateState.getNameUpdateSubType();
   }

   public NameUpdateType getNameUpdateType() {
      return nameUpdateState.getNameUpdateType();
   }

   public void setNameUpdateType(NameUpdateType nameUpdateType) {
      nameUpdateState.setNameUpdateType(nameUpdateType);
   }

   public void setUpdatedDOB(String updatedDOB) {
      this.dobUpdateState.setUpdatedDOB(updatedDOB);
   }

   public String getUpdatedDOB() {
      return this.dobUpdateState.getUpdatedDOB();
   }

   private String additionalPobDocType;
   private String additionalPobDocSubMode;

   /**
    * Reaches through demographics, so initDomainModels must have run first or this throws
    * NullPointerException.
    */
   public String getDobType(){
      return this.demographics.getPersonalDetail().getAgeDob().getDobType();
   }

   public void setDobType(String dobType){
      this.demographics.getPersonalDetail().getAgeDob().setDobType(dobType);
   }

   public String getAdditionalPobDocType() {
      return additionalPobDocType;
   }

   public void setAdditionalPobDocType(String docType) {
      this.additionalPobDocType = docType;
   }

   /**
    * Defaults to DOB only for null; an empty string set by a caller is returned unchanged.
    */
   public String getAdditionalPobDocSubMode() {
      return additionalPobDocSubMode!=null?additionalPobDocSubMode:"DOB";
   }

   public void setAdditionalPobDocSubMode(String docSubMode) {
      this.additionalPobDocSubMode = docSubMode;
   }

   private String additionalPobDocSpecCondition;

   /**
    * The result is resolved in three steps. A non-empty explicit value wins. Next, when update
    * counts exist and are valid, an operator-error DOB update reported by the enrollment service
    * gives THRESHOLD_WITHIN; otherwise updates availed are compared with the limit. In any other
    * case the result is null. Example: 1 availed of a limit of 2 gives THRESHOLD_WITHIN, and 2 of
    * 2 gives THRESHOLD_EXCEEDED.
    */
   public String getAdditionalPobDocSpecCondition() {
      if (!Strings.isNullOrEmpty(additionalPobDocSpecCondition)){
         return additionalPobDocSpecCondition;
      }
      FieldsUpdateCount fieldsUpdateCount = this.getFieldsUpdateCount();
      if(fieldsUpdateCount != null && fieldsUpdateCount.isValid()){
         FieldUpdateCount dobUpdateCount  = fieldsUpdateCount.getDob();
         // The operator-error answer comes from enrollmentService, not from this object's own
         // dobUpdateForOperatorError field.
         if(this.enrollmentService.isDobUpdateForOperatorError()){
            return "THRESHOLD_WITHIN";
         }
         return dobUpdateCount.getUpdatesAvailed() < dobUpdateCount.getUpdateLimit() ?
                 "THRESHOLD_WITHIN": "THRESHOLD_EXCEEDED";
      }
      return null;
   }

   public void setAdditionalPobDocSpecCondition(String docSpecCondition) {
      this.additionalPobDocSpecCondition = docSpecCondition;
   }

   public boolean isSkipProfileCall() {
      return isSkipProfileCall;
   }

   public void setSkipProfileCall(boolean isSkipProfileCall) {
      this.isSkipProfileCall = isSkipProfileCall;
   }

   public boolean isDobUpdate() {
      return isDobUpdate;
   }

   /**
    * Takes a boxed Boolean and unboxes it into the primitive field, so passing null throws
    * NullPointerException.
    */
   public void setDobUpdate(Boolean isDobUpdate) {
      this.isDobUpdate = isDobUpdate;
   }

   /**
    * Read only through its own getter; getAdditionalPobDocSpecCondition asks the enrollment
    * service instead.
    */
   private boolean dobUpdateForOperatorError;

   public boolean isDobUpdateForOperatorError() {
      return this.dobUpdateForOperatorError;
   }

   public void setDobUpdateForOperatorError(boolean dobUpdateForOperatorError) {
      this.dobUpdateForOperatorError = dobUpdateForOperatorError;
   }

   private boolean isReactivation;

   public boolean isReactivation() {
      return isReactivation;
   }

   public void setReactivation(boolean isReactivation) {
      this.isReactivation = isReactivation;
   }
}
