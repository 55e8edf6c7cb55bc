/*
 * Generates a service request ID (SID) for a resident enrolment or update and then moves the
 * operator on to the consent screen. generateSid is the entry point: it reuses an existing SID,
 * applies the GPS check, shows a progress bar and picks the update or enrolment path. Each path
 * builds its request on a pool thread and sends it through GrpcService with a success callback and
 * an error callback. The success handlers store the SID and derived flags on the shared
 * EnrollmentService and finish through proceedNext. Failures become OnlineGatewayException, which
 * handleError shows to the operator and posts to telemetry.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.control;

import com.google.common.base.Strings;

import in.gov.valberio.ec.biometrics.device.IClientDeviceManager;
import in.gov.valberio.ec.grpc.GrpcService;
import in.gov.valberio.ec.icas.preference.IOucDataStore;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.icas.util.ApplicationVersion;
import in.gov.valberio.ec.oauthapi.OnlineGatewayException;
import in.gov.valberio.ec.oauthapi.exception.ErrorCodes;
import in.gov.valberio.ec.oauthapi.json.UosResponse;
import in.gov.valberio.ec.oauthapi.json.srnapi.AgeGroup;
import in.gov.valberio.ec.oauthapi.json.srnapi.RequestSubType;
import in.gov.valberio.ec.oauthapi.json.srnapi.RequestType;
import in.gov.valberio.ec.oauthapi.json.srnapi.ResidentType;
import in.gov.valberio.ec.protobuf.FreighterService;
import in.gov.valberio.ec.protobuf.UcDemographicServiceProto;
import in.gov.valberio.ec.protobuf.UosProto;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.FieldsUpdateCount;
import in.gov.valberio.ec.ui.oponlinelogin.gps.GeoData;
import in.gov.valberio.ec.service.registration.IRegistrationService;
import in.gov.valberio.ec.service.universalClient.uiHandler.FieldInfoUtils;
import in.gov.valberio.ec.service.universalClient.uiHandler.FieldInformation;
import in.gov.valberio.ec.telemetry.TelemetryService;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.utils.ThreadPool;
import in.gov.valberio.ec.ui.utils.Utils;
import in.gov.valberio.litef.beans.ModalVisualExecutionContext;
import in.gov.valberio.litef.devapi.EventHandler;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.IEventContextAware;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IVisualExecutionContext;
import in.gov.valberio.swing.l10n.L10nDecorator;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;
import in.gov.valberio.swing.l10n.MsgKeysCommon;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Event handler bean whose listeners for consent, cancel and OTP resend come from the event
 * context injected through populateEventContext.
 */
public class SidHandler implements IEventContextAware {

    private static final Logger LOGGER = LoggerFactory.getLogger(SidHandler.class);

    /**
     * Shared enrolment state: the handler reads the resident's choices from it and writes the SID,
     * reference id and derived flags back to it.
     */
    private final EnrollmentService enrollmentService;
    private final GrpcService grpcService;
    private final IRegistrationService registrationService;
    private final IOucDataStore oucDataStore;
    private final IOnScreenDisplay osd;
    /**
     * Stays null until populateEventContext runs, and every listener lookup goes through it, so
     * that call must come before any event reaches this handler.
     */
    private IEventContext evtCtxt;
    private final IClientDeviceManager cdm;
    private final IResourceBundleContext enrolRbCtxt;
    /**
     * Compared case-insensitively with the resident type in the update response, so "FOREIGNER"
     * also sets the foreign flag.
     */
    private static String FOREIGN = "Foreigner";
    private static String NRI = "NRI";

    public SidHandler(EnrollmentService enrollmentService,
                      IRegistrationService registrationService,
                      IOucDataStore oucDataStore,
                      IOnScreenDisplay osd,
                      IClientDeviceManager cdm,
                      IResourceBundleContext enrolRbCtxt) {
        this.enrollmentService = enrollmentService;
        this.registrationService = registrationService;
        this.oucDataStore = oucDataStore;
        this.osd = osd;
        this.cdm = cdm;
        this.enrolRbCtxt = enrolRbCtxt;
        // The gRPC client comes from its singleton instance and is not a constructor argument.
        this.grpcService = GrpcService.getInst();
    }

    @EventHandler(name = "generate sid", method = "actionPerformed")
    public void generateSid(ILiteEvent event){

        // A SID is already held, for example when the step is triggered again, so no new request
        // is sent and the flow goes straight on to consent.
        if (!Strings.isNullOrEmpty(enrollmentService.getSid())){
            proceedNext(event);
            return;
        }

        //validate gps only in prod environment
        Boolean isProd = cdm.getRegisteredDeviceManager().getRdManagerPreference().getRegisteredDeviceEnvironment().equalsIgnoreCase("P");
        // An invalid GPS fix stops the flow before the progress bar or any request, and the
        // failure is shown to the operator and sent to telemetry under UC_GEN_011.
        if (isProd && !CommonUtilsUC.isGpsValid(oucDataStore)){
            TelemetryService.getTelemetryServiceInstance().postLogData(new Exception(ErrorCodes.UC_GEN_011.getReason()), ErrorCodes.UC_GEN_011.getErrorCode());
            LOGGER.error("Invalid GPS Capture");
            L10nOptionPaneBuilder.getInstance().showErrorUC(ErrorCodes.UC_GEN_011.getReason(), null, ErrorCodes.UC_GEN_011.getErrorCode(), enrollmentService.getTransactionId());
            return;
        }

        // An appointment id marks a flow started from a booking, so the existing gateway
        // transaction id is kept for it.
        boolean isAppointmentFlow = !Strings.isNullOrEmpty(enrollmentService.getAppointment().getAppointmentId());

        if (!isAppointmentFlow) {
            // Clear transaction id for fresh flow
            enrollmentService.getOauthGwApiService().clearTransactionId();
        }

        ILiteView view = osd.getView(event.getViewId());
        // If the event's view cannot be found, a modal context with no parent window is built so
        // that the progress bar can still be shown.
        IVisualExecutionContext veCtxt = view != null ? view.getVisualExecutionContext() : createVisualExecutionContext();
        Utils.showProgressBar(veCtxt, "Generating SID, please wait..");

        // Updates and new enrolments use different request protos and response handlers; both run
        // asynchronously, so generateSid returns while the bar is still showing.
        if (enrollmentService.isUpdateUC()) {
            srnForUpdate(event, veCtxt);
        } else {
            srnForEnrollment(event, veCtxt);
        }
    }

    private void srnForUpdate(ILiteEvent event, IVisualExecutionContext veCtxt) {
        // The request is built off the calling thread, so both catch blocks must close the
        // progress bar themselves before showing an error.
        ThreadPool.commonPool().submit(() -> {
            try {
                RequestType requestType = getRequestType();
                RequestSubType requestSubType = getRequestSubType();
                AgeGroup ageGroup = getAgeGroup();
                ResidentType residentType = getResidentType();

                // Either builder can throw OnlineGatewayException with UC_GEN_013 when data is
                // missing; the outer catch handles it and no request is sent.
                FreighterService.EnrolMetadataAudit srnAudit = createAuditRequest();
                FreighterService.UpdateIndicator updateIndicator = createUpdateIndicatorRequest();

                // The enum names are sent as strings; on this path getAgeGroup and getResidentType
                // always return ALL because isUpdateUC is true.
                FreighterService.FlowDataWithSrnRequest.Builder srnRequestBuilder = FreighterService.FlowDataWithSrnRequest.newBuilder()
                        .setAgeGroup(ageGroup.name())
                        .setEnrolmentType(requestType.name())
                        .setEnrolmentSubType(requestSubType.name())
                        .setAudit(srnAudit)
                        .setUpdateIndicator(updateIndicator)
                        .setUid(enrollmentService.getResidentUid())
                        .setResidentType(residentType.name());

                if (!Strings.isNullOrEmpty(enrollmentService.getAppointment().getAppointmentId())) {
                    srnRequestBuilder.setAppointmentId(enrollmentService.getAppointment().getAppointmentId());
                }

                FreighterService.FlowDataWithSrnRequest srnRequest = srnRequestBuilder.build();

                // A response that reports failure makes handleSidResponse throw, and the inner
                // catch turns that into an error dialog; transport or service errors go to
                // handleUOSErrorResponse.
                grpcService.generateSrn(srnRequest, srnResponse -> {
                    try {
                        handleSidResponse(srnResponse, event, veCtxt);
                    } catch (OnlineGatewayException e) {
                        Utils.cancelProgressBar(veCtxt);
                        LOGGER.error("Error in SID Generation :: {}, transaction id :: {}", e.getDisplayMessage(), enrollmentService.getTransactionId());
                        handleError(e);
                    }
                }, this::handleUOSErrorResponse);

            } catch (OnlineGatewayException e) {
                Utils.cancelProgressBar(veCtxt);
                LOGGER.error("Error in SID Generation :: {}, transaction id :: {}", e.getDisplayMessage(), enrollmentService.getTransactionId());
                handleError(e);
            }
        });
    }

    private void srnForEnrollment(ILiteEvent event, IVisualExecutionContext veCtxt) {
        // Enrolment mirror of srnForUpdate, built from the UcDemographicServiceProto and UosProto
        // types instead of FreighterService.
        ThreadPool.commonPool().submit(() -> {
            try {
                RequestType requestType = getRequestType();
                RequestSubType requestSubType = getRequestSubType();
                AgeGroup ageGroup = getAgeGroup();
                ResidentType residentType = getResidentType();

                UcDemographicServiceProto.EnrolMetadataAudit srnAudit = createAuditRequestForEnrollment();

                UcDemographicServiceProto.UpdateIndicator updateIndicator = createUpdateIndicatorRequestEnrollment();

                UosProto.SrnRequest srnRequest = prepareSrnRequest(requestType, requestSubType, srnAudit, enrollmentService.getResidentUid(), updateIndicator, residentType, ageGroup);

                grpcService.generateSrn(srnRequest, srnResponse -> {
                    try {
                        // A synthetic ActionEvent (id 1, command "actionPerformed") is made from
                        // the original source and passed to the OTP resend listeners.
                        handleSrnResponseEnrollment(srnResponse, veCtxt, event, new ActionEvent(event.getEvent().getSource(), 1, "actionPerformed"));
                    } catch (OnlineGatewayException e) {
                        Utils.cancelProgressBar(veCtxt);
                        LOGGER.error("Error in SID Generation :: {}, transaction id :: {}", e.getDisplayMessage(), enrollmentService.getTransactionId());
                        handleError(e);
                    }
                }, this::handleUOSErrorResponse);

            } catch (OnlineGatewayException e) {
                Utils.cancelProgressBar(veCtxt);
                LOGGER.error("Error in SID Generation :: {}, transaction id :: {}", e.getDisplayMessage(), enrollmentService.getTransactionId());
                handleError(e);
            }
        });
    }

    /**
     * Trace: a new enrolment gives DEMO_BIO; an update with both bio and demo gives DEMO_BIO; demo
     * only gives DEMO; bio only gives BIO; an update with neither also falls back to DEMO_BIO.
     */
    private RequestSubType getRequestSubType() {
        return ((enrollmentService.isNewEnrollmentUC() || (enrollmentService.isBiometricUpdate() && enrollmentService.isDemoUpdate()))) ?
                RequestSubType.DEMO_BIO : (enrollmentService.isDemoUpdate() ? RequestSubType.DEMO : (enrollmentService.isBiometricUpdate() ? RequestSubType.BIO : RequestSubType.DEMO_BIO));
    }

    private RequestType getRequestType() {
        // N for a new enrolment and U for any other case.
        return enrollmentService.isNewEnrollmentUC() ? RequestType.N : RequestType.U;
    }

    private AgeGroup getAgeGroup() {
        // Updates always send ALL. Otherwise the adult flag is checked first, then minor, and a
        // resident flagged as neither is sent as BELOW5.
        return enrollmentService.isUpdateUC() ? AgeGroup.ALL : (enrollmentService.isAdultEnrollment() ? AgeGroup.ABOVE18 : (enrollmentService.isMinorEnrollment() ? AgeGroup.BELOW18 : AgeGroup.BELOW5));
    }

    private ResidentType getResidentType() {
        // Foreign is tested before NRI, so a resident flagged as both is sent as FOREIGN; with
        // neither flag the result is CITIZEN.
        return enrollmentService.isUpdateUC() ? ResidentType.ALL :
                enrollmentService.isForeignResident() ? ResidentType.FOREIGN :
                        enrollmentService.isNRIEnrolment() ? ResidentType.NRI : ResidentType.CITIZEN;
    }

    /**
     * Builds the update flags from the per-field update counts, so each field is marked only when
     * the operator chose to change it.
     */
    private FreighterService.UpdateIndicator createUpdateIndicatorRequest() throws OnlineGatewayException {
        try {
            // Every field accessor below is called on this object; any exception from them,
            // including a null, is caught and rethrown as UC_GEN_013 with the transaction id.
            FieldsUpdateCount fieldsUpdateCount = enrollmentService.getFieldsUpdateCount();

            FreighterService.UpdateIndicator.Builder updateIndicatorBuilder = FreighterService.UpdateIndicator.newBuilder()
                    .setName(fieldsUpdateCount.getName().hasToBeUpdated())
                    .setAddress(fieldsUpdateCount.getAddress().hasToBeUpdated())
                    .setGender(fieldsUpdateCount.getGender().hasToBeUpdated())
                    .setDob(fieldsUpdateCount.getDob().hasToBeUpdated())
                    .setLanguage(false)
                    .setMobile(fieldsUpdateCount.getMobile().hasToBeUpdated())
                    .setEmail(fieldsUpdateCount.getEmail().hasToBeUpdated())
                    .setPofExpiry(fieldsUpdateCount.getActivationAadhaar().hasToBeUpdated())
                    .setBio(fieldsUpdateCount.getBio().hasToBeUpdated())
                    .setHof(enrollmentService.isHofEnrollment())
                    .setResidentForeigner(enrollmentService.isForeignResident())
                    .setNri(enrollmentService.isNRIEnrolment());

            return updateIndicatorBuilder.build();
        } catch (Exception e) {
            LOGGER.error("Error preparing update bit :: {}", e.getMessage());
            throw OnlineGatewayException.getClientExceptionFromEnum(ErrorCodes.UC_GEN_013, enrollmentService.getTransactionId(), e);
        }
    }

    /**
     * Collects operator, station and location data for the update request's audit block; the
     * enrolment version below does the same but for the other proto type.
     */
    private FreighterService.EnrolMetadataAudit createAuditRequest() throws OnlineGatewayException {
        try {
            String operatorId = enrollmentService.getOAuthSessionService().getOperatorDetails().getOperatorId();
            String clientLocation = registrationService.getClientLocation();
            String machineCode = registrationService.getRegisteredMachineCode();
            String agencyId = registrationService.getAgencyId();
            String registrarId = registrationService.getRegistrarId();
            String stationId = registrationService.getStationId();
            // GPS values are stored in another format and are converted to decimal-degree strings
            // before being sent.
            String longitude = GeoData.convertToDecimalDegrees(oucDataStore.getGpsInfo().getLongitude());
            String latitude = GeoData.convertToDecimalDegrees(oucDataStore.getGpsInfo().getLatitude());
            String clientVersion = ApplicationVersion.FULLDISPLAYVERSION;

            FreighterService.EnrolMetadataAudit.Builder auditBuilder = FreighterService.EnrolMetadataAudit.newBuilder()
                    .setOperatorId(operatorId)
                    .setEnrolmentCentre(clientLocation)
                    .setMachineCode(machineCode)
                    .setLongitude(longitude)
                    .setLatitude(latitude)
                    .setClientVersion(clientVersion)
                    .setAgencyCode(agencyId)
                    .setRegistrarId(registrarId)
                    .setStationId(stationId);

            // The head-of-family uid is optional and is added only when non-empty, so the proto
            // field stays unset otherwise.
            if (!Strings.isNullOrEmpty(enrollmentService.getHofUid())) {
                auditBuilder.setHofUid(enrollmentService.getHofUid());
            }

            return auditBuilder.build();
        } catch (Exception e) {
            LOGGER.error("Error preparing audit :: {}", e.getMessage());
            throw OnlineGatewayException.getClientExceptionFromEnum(ErrorCodes.UC_GEN_013, enrollmentService.getTransactionId(), e);
        }
    }

    /**
     * Same fields and same error mapping as createAuditRequest, built as a
     * UcDemographicServiceProto audit for the enrolment request.
     */
    private UcDemographicServiceProto.EnrolMetadataAudit createAuditRequestForEnrollment() throws OnlineGatewayException {
        try {
            String operatorId = enrollmentService.getOAuthSessionService().getOperatorDetails().getOperatorId();
            String clientLocation = registrationService.getClientLocation();
            String machineCode = registrationService.getRegisteredMachineCode();
            String agencyId = registrationService.getAgencyId();
            String registrarId = registrationService.getRegistrarId();
            String stationId = registrationService.getStationId();
            String longitude = GeoData.convertToDecimalDegrees(oucDataStore.getGpsInfo().getLongitude());
            String latitude = GeoData.convertToDecimalDegrees(oucDataStore.getGpsInfo().getLatitude());
            String clientVersion = ApplicationVersion.FULLDISPLAYVERSION;

            UcDemographicServiceProto.EnrolMetadataAudit.Builder auditBuilder = UcDemographicServiceProto.EnrolMetadataAudit.newBuilder()
                    .setOperatorId(operatorId)
                    .setEnrolmentCentre(clientLocation)
                    .setMachineCode(machineCode)
                    .setLongitude(longitude)
                    .setLatitude(latitude)
                    .setClientVersion(clientVersion)
                    .setAgencyCode(agencyId)
                    .setRegistrarId(registrarId)
                    .setStationId(stationId);

            if (!Strings.isNullOrEmpty(enrollmentService.getHofUid())) {
                auditBuilder.setHofUid(enrollmentService.getHofUid());
            }

            return auditBuilder.build();
        } catch (Exception e) {
            LOGGER.error("Error preparing audit :: {}", e.getMessage());
            throw OnlineGatewayException.getClientExceptionFromEnum(ErrorCodes.UC_GEN_013, enrollmentService.getTransactionId(), e);
        }
    }

    /**
     * For a new enrolment the flags describe what data the resident supplies, not what changes:
     * the address flag follows document-based enrolment and the date-of-birth flag follows whether
     * place of birth is required.
     */
    private UcDemographicServiceProto.UpdateIndicator createUpdateIndicatorRequestEnrollment() throws OnlineGatewayException {
        try {
            UcDemographicServiceProto.UpdateIndicator.Builder updateIndicatorBuilder = UcDemographicServiceProto.UpdateIndicator.newBuilder();

            updateIndicatorBuilder
                    .setName(true) // Name is mandatory true
                    .setAddress(enrollmentService.isDocumentBasedEnrollment())
                    .setGender(true) // Always true
                    .setDob(enrollmentService.getIsPobRequired())
                    .setLanguage(true)
                    .setMobile(!(Strings.isNullOrEmpty(enrollmentService.getDemographics().getContact().getMobile().number())))
                    .setEmail(!(Strings.isNullOrEmpty(enrollmentService.getDemoContactDetails().getEmail().email())));

            // The bio flag copies the biometric update flag held by the enrolment service.
            updateIndicatorBuilder.setBio(enrollmentService.isBiometricUpdate());
            updateIndicatorBuilder.setHof(enrollmentService.isHofEnrollment());
            updateIndicatorBuilder.setResidentForeigner(enrollmentService.isForeignResident());
            updateIndicatorBuilder.setNri(enrollmentService.isNRIEnrolment());

            return updateIndicatorBuilder.build();
        } catch (Exception e) {
            LOGGER.error("Error preparing update bit :: {}", e.getMessage());
            throw OnlineGatewayException.getClientExceptionFromEnum(ErrorCodes.UC_GEN_013, enrollmentService.getTransactionId(), e);
        }
    }

    /**
     * Assembles the enrolment SRN request; for a new enrolment there may be no uid, so it is set
     * only when non-empty.
     */
    private UosProto.SrnRequest prepareSrnRequest(RequestType requestType, RequestSubType requestSubType, UcDemographicServiceProto.EnrolMetadataAudit audit, String uid, UcDemographicServiceProto.UpdateIndicator updateIndicator, ResidentType residentType, AgeGroup ageGroup) {
        UosProto.SrnRequest.Builder builder = UosProto.SrnRequest.newBuilder()
                .setAgeGroup(ageGroup.name())
                .setEnrolmentType(requestType.name())
                .setEnrolmentSubType(requestSubType.name())
                .setAudit(audit)
                .setUpdateIndicator(updateIndicator)
                .setResidentType(residentType.name());

        if (!Strings.isNullOrEmpty(uid)) {
            builder.setUid(uid);
        }

        // The appointment id is attached only for the appointment flow, matching the check in
        // generateSid.
        if (!Strings.isNullOrEmpty(enrollmentService.getAppointment().getAppointmentId())) {
            builder.setAppointmentId(enrollmentService.getAppointment().getAppointmentId());
        }

        return builder.build();
    }

    /**
     * Enrolment success path: stores the SID and reference id, starts OTP resends for any contact
     * entered, then moves on to consent.
     */
    private void handleSrnResponseEnrollment(UcDemographicServiceProto.EnrolMetadataResponse srnResponse, IVisualExecutionContext veCtxt, ILiteEvent evt, ActionEvent event) {
        enrollmentService.setSid(srnResponse.getSid());
        enrollmentService.setRefId(srnResponse.getRefId());
        LOGGER.info("Sid: "+srnResponse.getSid());
        // Telemetry is tagged with the new SID so later log posts can be linked to this request.
        TelemetryService.getTelemetryServiceInstance().setSid(enrollmentService.getSid());
        // Each OTP resend runs as a separate pool task, so email and mobile sends neither block
        // each other nor delay proceedNext.
        if (!enrollmentService.getDemoContactDetails().getEmail().email().isEmpty()){
            ThreadPool.commonPool().submit(()->{
                evtCtxt.getEventListener("email_resend_otp", ActionListener.class).actionPerformed(event);
            });
        }
        if (!enrollmentService.getDemoContactDetails().getMobile().getNumberForDisplay().isEmpty()){
            ThreadPool.commonPool().submit(()->{
                evtCtxt.getEventListener("mobile_resend_otp", ActionListener.class).actionPerformed(event);
            });
        }
        proceedNext(evt);
        // The progress bar is closed only after proceedNext returns, unlike the update path, which
        // closes it first.
        Utils.cancelProgressBar(veCtxt);
    }

    private void handleSidResponse(FreighterService.FlowDataWithSrnResponse srnResponse, ILiteEvent evt, IVisualExecutionContext veCtxt) {
        // The bar is closed before the success check, so it is already gone when the caller's
        // catch shows an error dialog.
        Utils.cancelProgressBar(veCtxt);

        // A failed response carries the server's error code and message; they are rethrown as a
        // client exception for srnForUpdate's callback to show.
        if (!srnResponse.getSuccess()) {
            FreighterService.ErrorDetail errorDetail = srnResponse.getErrorDetail();
            throw OnlineGatewayException.getClientException(errorDetail.getErrorCode(), errorDetail.getErrorMessage(), enrollmentService.getTransactionId(), null);
        }

        FreighterService.FlowDataWithSrn responseData = srnResponse.getData();

        enrollmentService.setSid(responseData.getSid());
        enrollmentService.setRefId(responseData.getRefId());
        LOGGER.info("Sid: "+enrollmentService.getSid());
        TelemetryService.getTelemetryServiceInstance().setSid(enrollmentService.getSid());

        // The flow bitmap string tells FieldInfoUtils which tabs and fields this update enables.
        String flow = responseData.getFreighterData().getFlowBitMapData();

        // Its return value is not kept; every FieldInfoUtils query below depends on this call
        // having run first with the new flow.
        FieldInfoUtils.getEnabledTabs(flow);
        // The update's models, made now that its flow and demographic choice are known: which of
        // its fields are mandatory is decided when they are made.
        enrollmentService.setUCModelState();

        LOGGER.info("Enabled fields:{}",FieldInfoUtils.getEnabledTabs());

        // A biometric update is taken to be any flow that needs the finger or iris tab.
        boolean isBiometricUpdate = FieldInfoUtils.isFingerTabRequired() || FieldInfoUtils.isIrisTabRequired();
        boolean isPobRequired = FieldInfoUtils.isFieldEnabled(FieldInformation.POB);

        // Only status code 1 counts as active; any other code makes proceedNext ask the operator
        // before continuing.
        enrollmentService.setAadhaarActive(responseData.getFreighterData().getUidStatusCode() == 1);
        // Age group "1" sets the child flag, "2" or "3" the minor flag and "4" the adult flag; any
        // other value leaves all three false.
        enrollmentService.setChildEnrollment(responseData.getAgeGroup().equalsIgnoreCase("1"));
        enrollmentService.setMinorEnrollment(responseData.getAgeGroup().equalsIgnoreCase("2")||responseData.getAgeGroup().equalsIgnoreCase("3"));
        enrollmentService.setAdultEnrollment(responseData.getAgeGroup().equalsIgnoreCase("4"));
        enrollmentService.setBiometricUpdate(isBiometricUpdate);
        enrollmentService.setPobRequired(isPobRequired);
        // The resident type from the server replaces the operator's choice, so the foreign and NRI
        // flags match the stored record.
        enrollmentService.setForeignResident(FOREIGN.equalsIgnoreCase(responseData.getResidentType()));
        enrollmentService.setIsNRIEnrolment(NRI.equalsIgnoreCase(responseData.getResidentType()));
        enrollmentService.getDemoPersonalDetails().setAadhaarNumber(enrollmentService.getResidentUid());
        // Whether a photograph is mandatory follows the photo tab from the flow bitmap.
        enrollmentService.getPhotograph().setMandatory(FieldInfoUtils.isPhotoTabRequired());

        proceedNext(evt);
    }

    /**
     * Hands off to the listener registered as "renderConsent"; it fails if the event context has
     * not been injected.
     */
    private void renderConsentPage(ActionEvent event) {
        evtCtxt.getEventListener("renderConsent", ActionListener.class).actionPerformed(event);
    }

    private boolean handleYesNoMessage(String message, Window parent) {
        // Returns true only for a YES answer; any other result from the dialog counts as no.
        return L10nOptionPaneBuilder.getInstance().showYesNoUC(message, parent).equals(MsgKeysCommon.YES);
    }

    /**
     * Shared exit for both paths and for the reuse branch in generateSid.
     */
    private void proceedNext(ILiteEvent evt){
        ActionEvent event = new ActionEvent(evt.getEvent().getSource(), 1, "actionPerformed");
        // Short-circuit evaluation means enrolments always go to consent and never see the
        // activity dialog; updates reach consent only if aadhaarInvalidCheck returns true.
        if (!enrollmentService.isUpdateUC()  || aadhaarInvalidCheck(event, osd.getWindowForScaffold(evt.getScaffoldId()))) {
            renderConsentPage(event);
        }
    }

    /**
     * An active record passes without a prompt; an inactive one asks the operator, and a "no"
     * fires the "cancelDemo" listener and blocks the consent page.
     */
    private boolean aadhaarInvalidCheck(ActionEvent event, Window parent) {
        if (!enrollmentService.isAadhaarActive() && !handleYesNoMessage("Aadhaar is inactive, Do you wish to extend the aadhaar?", parent)) {
            evtCtxt.getEventListener("cancelDemo", ActionListener.class).actionPerformed(event);
            return false;
        }
        return true;
    }

    /**
     * Used as the error callback for both SRN requests: it logs the message built from the
     * response and rethrows it as a client exception with the response's error code.
     */
    private void handleUOSErrorResponse(UosResponse errorResponse) throws OnlineGatewayException {
        LOGGER.error(CommonUtilsUC.getErrorMessage(errorResponse), errorResponse);
        throw OnlineGatewayException.getClientException(errorResponse.getErrorCode(), CommonUtilsUC.getErrorMessage(errorResponse), enrollmentService.getTransactionId(), null);
    }
    /**
     * The dialog has no parent window; telemetry receives the same exception and error code that
     * the operator sees.
     */
    private void handleError(OnlineGatewayException exception) {
        L10nOptionPaneBuilder.getInstance().showErrorUC(exception.getDisplayMessage(), null, exception.getErrorCode(), enrollmentService.getTransactionId());
        TelemetryService.getTelemetryServiceInstance().postLogData(exception, exception.getErrorCode());
    }

    private IVisualExecutionContext createVisualExecutionContext() {
        // Fallback context used when the event's view cannot be found: no parent and localised
        // through the enrolment resource bundle.
        return new ModalVisualExecutionContext(null, false, new L10nDecorator(enrolRbCtxt, false));
    }

    @Override
    public void populateEventContext(IEventContext ctxt) {
        // Called by the event framework to supply the context that every listener lookup in this
        // handler uses.
        this.evtCtxt = ctxt;
    }
}
