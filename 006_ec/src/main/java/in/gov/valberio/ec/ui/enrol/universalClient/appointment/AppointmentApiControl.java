/*
 * Drives universal-client enrolment or update from a booked appointment. The select event either
 * cancels the current demo, when an SID exists, or opens the appointment popup. It also begins a
 * transaction when none is open and records that in fetchBeganTransaction. The call event closes
 * the popup, shows a progress bar and asks the gRPC service for the appointment on a pooled
 * thread. A good response is validated, starts an enrolment or update, is copied into the
 * enrollment service by an enrol or update appointment service, and fires "generate sid" with the
 * dummyEvent saved at select. Failures show an error dialog, post telemetry and end only a
 * transaction the fetch began.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.appointment;

import com.google.common.base.Strings;

import in.gov.valberio.ec.grpc.GrpcService;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.icas.text.UidLocaleUtils;
import in.gov.valberio.ec.oauthapi.OnlineGatewayException;
import in.gov.valberio.ec.oauthapi.exception.ErrorCodes;
import in.gov.valberio.ec.oauthapi.json.UosResponse;
import in.gov.valberio.ec.protobuf.AppointmentServiceProto.AppointmentRequest;
import in.gov.valberio.ec.protobuf.AppointmentServiceProto.AppointmentResponse;
import in.gov.valberio.ec.service.document.IDocumentService;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.Address;
import in.gov.valberio.ec.service.enrollment.model.FieldsUpdateCount;
import in.gov.valberio.ec.service.enrollment.model.PersonalDetail;
import in.gov.valberio.ec.service.pincode.IPinCodeService;
import in.gov.valberio.ec.service.universalClient.uiHandler.FieldInfoUtils;
import in.gov.valberio.ec.telemetry.TelemetryService;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.utils.ThreadPool;
import in.gov.valberio.ec.ui.utils.Utils;
import in.gov.valberio.litef.beans.ModalVisualExecutionContext;
import in.gov.valberio.litef.devapi.EventHandler;
import in.gov.valberio.litef.devapi.GenericEventHandler;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.IEventContextAware;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IVisualExecutionContext;
import in.gov.valberio.litef.devapi.ScaffoldPlacement;
import in.gov.valberio.swing.l10n.L10nDecorator;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;
import in.gov.valberio.translit.core.TransliterationManager;
import in.gov.valberio.translit.spi.ITransliterationProvider;
import in.gov.valberio.translit.spi.TransliterationHints;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class to handle uc enrolment based on appointment Id
 *
 */
public class AppointmentApiControl implements IEventContextAware {

    private static final Logger LOGGER = LoggerFactory.getLogger(AppointmentApiControl.class);

    private final IOnScreenDisplay osd;
    private final GrpcService grpcService;
    private final EnrollmentService enrollmentService;
    private final IPinCodeService postOfficeDataService;
    private final IDocumentService documentService;
    /**
     * Built by onAppointmentFetchSelect and reused as the event passed to the "cancelDemo" and
     * "generate sid" listeners, so select must run before a response is handled.
     */
    private ActionEvent dummyEvent;
    /**
     * Supplied through populateEventContext; both listener lookups read it, so it has to be set
     * before either event handler fires.
     */
    private IEventContext evtCtxt;
    private final IResourceBundleContext enrolRbCtxt;
    /**
     * Stays null until setUIPreference is called; it is passed as is to every appointment service
     * created.
     */
    private IUIPreference pref;
    /** Whether the open universal-client transaction is the one a fetch began, which a failed fetch ends again. */
    private boolean fetchBeganTransaction;

    //TL
    private ITransliterationProvider tlitProv;
    /**
     * Lower-case language_country of the enrolment language, written by setLocalLanguageUpdate and
     * read by getTransliteratedText.
     */
    private String localeSpec;

    /**
     * Constructs an instance of this class with the specified {@code IOnScreenDisplay} instance.
     *
     * @param osd the specified OnScreenDisplay instance.
     */
    public AppointmentApiControl(IOnScreenDisplay osd, EnrollmentService enrollmentService, IPinCodeService postOfficeService,
            IDocumentService documentService, IResourceBundleContext enrolRbCtxt) {
        this.osd = osd;
        this.enrollmentService = enrollmentService;
        this.postOfficeDataService = postOfficeService;
        this.documentService = documentService;
        this.enrolRbCtxt = enrolRbCtxt;

        // Unlike the other collaborators, the gRPC service is not injected; it is taken from
        // GrpcService.getInst().
        this.grpcService = GrpcService.getInst();
    }

    @EventHandler(name = "hID_Appointment_FeildButSel", method = "actionPerformed")
    public void onAppointmentFetchSelect(ILiteEvent evt) {
        LOGGER.info("Starting Appointment based Enrollment");
        // The event's source is wrapped in an ActionEvent with id 1 and command "actionPerformed"
        // so that plain ActionListeners can be fired later.
        this.dummyEvent = new ActionEvent(evt.getEvent().getSource(), 1, "actionPerformed");

        // If a SID already exists, the current demo is cancelled instead of opening the
        // appointment popup. Before the first online transaction one is begun here, as the online
        // update's start does: the fetch carries its transaction id. A failed fetch ends it again.
        if (!enrollmentService.isUniversalClientTrnx()) {
            enrollmentService.initiateUcEnrollment(enrollmentService.isPACValidationRequired());
            fetchBeganTransaction = true;
        }
        // Strings.isNullOrEmpty treats null and "" alike, so only a non-empty SID cancels the
        // demo.
        if (!Strings.isNullOrEmpty(enrollmentService.getSid())) {
            this.evtCtxt.getEventListener("cancelDemo", ActionListener.class).actionPerformed(dummyEvent);
        } else {
            // compose joins the popup window with the appointment preview view and returns the
            // scaffold id that display then centres.
            String scaffoldId = osd.compose("residentUidPopupWin", "residentAppointmentPreview");
            osd.display(scaffoldId, ScaffoldPlacement.CENTERED);
        }
    }

    @EventHandler(name = "appointment_api_call", method = "actionPerformed")
    public void handleAppointmentCall(ILiteEvent event) {
        // The context is made before the popup closes, and each of the three callback paths below
        // cancels the progress bar shown on it.
        IVisualExecutionContext veCtxt = createVisualExecutionContext();
        // Disposes the popup's scaffold and view using this same event, before the fetch starts.
        closeWinImpl(event);
        Utils.showProgressBar(veCtxt, "Fetching appointment detail. Please wait..");
        // The request is built and sent off the event thread, so the UI stays responsive while the
        // progress bar shows.
        ThreadPool.commonPool().submit(() -> {
            // The current transaction id, possibly begun by the select event, is set on the gRPC
            // service so the fetch carries it.
            grpcService.setTransactionId(enrollmentService.getTransactionId());
            // The appointment id arrives from the popup as an extra event parameter under the key
            // "appointmentId".
            String appointmentId = (String) event.getExtraParameters().get("appointmentId");

            AppointmentRequest appointmentRequest = AppointmentRequest.newBuilder()
                    .setAppointmentId(appointmentId)
                    .build();

            grpcService.getAppointmentData(
                    appointmentRequest,
                    (final AppointmentResponse res) -> {
                        // Only OnlineGatewayException is caught here. validateResponse throws it
                        // for rejected appointments, and handleError then shows it and ends a
                        // transaction the fetch began.
                        try {
                            handleAppointmentResponse(res, veCtxt);
                        } catch (OnlineGatewayException e) {
                            Utils.cancelProgressBar(veCtxt);
                            LOGGER.error("Error in handling appointment response, transaction id :: {}", enrollmentService.getTransactionId(), e);
                            handleError(e);
                        }
                    },
                    (final UosResponse error) -> {
                        // A gateway-level error response takes its own path, which also cancels
                        // the progress bar and ends the begun transaction.
                        handleUOSErrorResponse(error, veCtxt);
                    });
        });
    }

    private void handleAppointmentResponse(AppointmentResponse response, IVisualExecutionContext veCtxt) {
        LOGGER.info("Successfully fetched appointment data");
        // The bar is cancelled before validation, so a rejected appointment shows its error dialog
        // without the bar.
        Utils.cancelProgressBar(veCtxt);

        // Validate appointment status, type, service type and foreign detail presence
        validateResponse(response);
        // The check is a substring test: any service type containing "ENROLMENT" counts as an
        // enrolment, and everything else is an update keyed on the resident's UID.
        boolean isEnrollment = response.getAppointmentServiceType().contains("ENROLMENT");

        // Initiate enrollment or update
        if (isEnrollment) {
            // Initiation runs again for the chosen mode, even when the select event already began
            // an enrolment transaction.
            enrollmentService.initiateUcEnrollment(enrollmentService.isPACValidationRequired());
        } else {
            enrollmentService.initiateUcUpdate(response.getResidentBasicDetail().getUid(), enrollmentService.isPACValidationRequired());
        }

        // A fresh enrol or update service is built for each response, after initiation, so it
        // works on the newly started transaction.
        IAppointmentService appointmentService = getAppointmentService(isEnrollment);

        enrollmentService.getAppointment().setAppointmentId(response.getAppointmentId());
        // Also a substring test. "HOF_BASED_UPDATE" was already rejected in validateResponse, so
        // only other HOF service types reach here.
        boolean isHof = response.getAppointmentServiceType().contains("HOF");

        // Set flags based on update type
        appointmentService.setUpdateType(response.getUpdateIdentifier());

        // Populate personal, contact, HOF, foreign details and documents
        appointmentService.populatePersonalDetail(response.getResidentBasicDetail());
        appointmentService.populateContactDetail(response.getContactDetail());
        // Only updates can be demographic updates. The flag is read from the update counts after
        // setUpdateType and the personal and contact population.
        enrollmentService.setDemoUpdate(!isEnrollment && enrollmentService.getFieldsUpdateCount().isDemoUpdate());
        enrollmentService.setBiometricUpdate(!enrollmentService.isChildEnrollment()
                && enrollmentService.isNewEnrollmentUC());
        // A HOF enrolment needs both a HOF service type and a HOF detail in the response.
        enrollmentService.setHofEnrollment(isHof && response.hasHofDetail());
        enrollmentService.setForeignResident(response.hasResidentForeignDetail());
        // Place of birth is required only when the DOB status equals "VERIFIED", ignoring case.
        enrollmentService.setPobRequired("VERIFIED".equalsIgnoreCase(response.getResidentBasicDetail().getDobStatus()));
        // Depends on the HOF flag set just above, so these two setters must keep their order.
        enrollmentService.setDocumentBasedEnrollment(enrollmentService.isNewEnrollmentUC() && !enrollmentService.isHofEnrollment());
        appointmentService.populateHofDetail(response.getHofDetail());
        appointmentService.populateForeignDetail(response.getResidentForeignDetail());
        // Documents are populated last, after every flag is set, and are given the resident's
        // nationality type.
        appointmentService.populateDocuments(response.getDocumentDetail(), response.getResidentBasicDetail().getNationalityType());

        // Records the chosen mode for the field-info utilities before SID generation starts.
        FieldInfoUtils.setIsEnrollment(isEnrollment);
        // the transaction is now the appointment's enrolment
        fetchBeganTransaction = false;

        // Trigger SID generation
        this.evtCtxt.getEventListener("generate sid", ActionListener.class).actionPerformed(dummyEvent);
    }

    private IAppointmentService getAppointmentService(boolean isEnrollment) {
        // Both implementations receive the same four collaborators; only the enrol or update
        // behaviour differs.
        return isEnrollment
                ? new AppointmentServiceEnrol(enrollmentService, postOfficeDataService, documentService, pref)
                : new AppointmentServiceUpdate(enrollmentService, postOfficeDataService, documentService, pref);
    }

    /**
     * Checks run in a fixed order: status, then appointment type, then service type, then foreign
     * detail. The first failure throws. For example, status "booked" with type "Online" passes the
     * first two, because every comparison ignores case.
     */
    private void validateResponse(AppointmentResponse response) {
        String status = response.getAppointmentStatus();

        if ("DRAFT".equalsIgnoreCase(status)) {
            throw OnlineGatewayException.getException(ErrorCodes.UC_APP_002, enrollmentService.getTransactionId());
        } else if ("CANCELLED".equalsIgnoreCase(status)) {
            throw OnlineGatewayException.getException(ErrorCodes.UC_APP_006, enrollmentService.getTransactionId());
        } else if ("COMPLETED".equalsIgnoreCase(status)) {
            throw OnlineGatewayException.getException(ErrorCodes.UC_APP_007, enrollmentService.getTransactionId());
        } else if ("NO_SHOW".equalsIgnoreCase(status)) {
            throw OnlineGatewayException.getException(ErrorCodes.UC_APP_008, enrollmentService.getTransactionId());
        } else if (!"BOOKED".equalsIgnoreCase(status)) {
            throw OnlineGatewayException.getException(ErrorCodes.UC_APP_002, enrollmentService.getTransactionId());
        }

        if (!"ONLINE".equalsIgnoreCase(response.getAppointmentType())) {
            throw OnlineGatewayException.getException(ErrorCodes.UC_APP_003, enrollmentService.getTransactionId());
        }

        if ("HOF_BASED_UPDATE".equalsIgnoreCase(response.getAppointmentServiceType())) {
            throw OnlineGatewayException.getException(ErrorCodes.UC_APP_004, enrollmentService.getTransactionId());
        }

        // A response with foreign detail never gets past this check. Because of that, the
        // foreign-resident flag and the foreign detail population later see only responses without
        // it.
        if (response.hasResidentForeignDetail()) {
            throw OnlineGatewayException.getException(ErrorCodes.UC_APP_005, enrollmentService.getTransactionId());
        }
    }

    @GenericEventHandler("appointment_set_local_language")
    public void setLocalLanguageUpdate() {
        // This runs for UC updates only; enrolments are left untouched.
        if (!enrollmentService.isUpdateUC()) {
            return;
        }
        PersonalDetail personalDetail = enrollmentService.getDemoPersonalDetails();
        Address address = enrollmentService.getDemoContactDetails().getAddress();
        FieldsUpdateCount fieldsUpdateCount = enrollmentService.getFieldsUpdateCount();

        // The enrolment language code is stored as a string; Integer.parseInt throws
        // NumberFormatException if it is not numeric.
        Locale locale = UidLocaleUtils.getLocaleFromLangCode(Integer.parseInt(enrollmentService.getEnrollmentLangCode()));
        // For example, language "en" and country "IN" give "en_IN", which the next line lowers to
        // "en_in", the spec that getTransliteratedText passes through unchanged.
        localeSpec = locale.getLanguage() + "_" + locale.getCountry();
        localeSpec = localeSpec.toLowerCase();
        // The provider and spec are kept in fields because getTransliteratedText reads them for
        // every field below.
        tlitProv = TransliterationManager.getInst().getTransliterationProvider(localeSpec);
        // Each group of local fields is rewritten only when the update counts mark that group as
        // having to be updated.
        if (fieldsUpdateCount.getName().hasToBeUpdated()) {
            personalDetail.setNewNameLocal(getTransliteratedText(personalDetail.getName().newEnglish()));
        }
        if (fieldsUpdateCount.getGender().hasToBeUpdated()) {
            // The gender value's toString form is transliterated twice, once for the gender field
            // and once for its confirmation.
            personalDetail.setGenderLocal(getTransliteratedText(personalDetail.getApplicantGender().getGender().toString()));
            personalDetail.setConfirmGenderLocal(getTransliteratedText(personalDetail.getApplicantGender().getGender().toString()));
        }
        if (fieldsUpdateCount.getAddress().hasToBeUpdated()) {
            address.setStreetLocal(getTransliteratedText(address.getStreet()));
            address.setBuildingLocal(getTransliteratedText(address.getBuilding()));
            address.setLandmarkLocal(getTransliteratedText(address.getLandmark()));
            address.setCareOfNameLocal(getTransliteratedText(address.getCareOfName()));
            address.setDistrictLocal(getTransliteratedText(address.getDistrict()));
            address.setStateLocal(getTransliteratedText(address.getState()));
            // The pin code goes through transliteration like the text fields.
            address.setPinCodeLocal(getTransliteratedText(address.getPinCode()));
            address.setVTCLocal(getTransliteratedText(address.getVTC()));
            // The post-office name is copied into the local field unchanged, not transliterated.
            address.setPostOfficeLocal(address.getPoName());
        }
    }

    @EventHandler(name = "closeWin", method = "actionPerformed")
    public void closeWinImpl(ILiteEvent evt) {
        try {
            if (osd != null) {
                osd.dispose(evt.getScaffoldId());
                osd.disposeView(evt.getViewId());
            } else {
                LOGGER.info("OSD is not initialized.");
            }
        } catch (Exception e) {
            LOGGER.error("Error closing window: " + e.getMessage());
            TelemetryService.getTelemetryServiceInstance().postLogData(e, ErrorCodes.UC_GEN_144.getErrorCode());
        }
    }

    private IVisualExecutionContext createVisualExecutionContext() {
        // Create a visual execution context (ModalVisualExecutionContext)
        return new ModalVisualExecutionContext(null, false, new L10nDecorator(enrolRbCtxt, false));
    }

    /**
     * The steps run in order: cancel the progress bar, log, post a client exception built from the
     * response's code and message, show the error dialog, then end the begun transaction.
     */
    private void handleUOSErrorResponse(UosResponse errorResponse, IVisualExecutionContext veCtxt) throws OnlineGatewayException {
        Utils.cancelProgressBar(veCtxt);
        LOGGER.error(CommonUtilsUC.getErrorMessage(errorResponse), errorResponse);
        TelemetryService.getTelemetryServiceInstance().postLogData(
                OnlineGatewayException.getClientException(errorResponse.getErrorCode(), CommonUtilsUC.getErrorMessage(errorResponse),
                        enrollmentService.getTransactionId(), null), errorResponse.getErrorCode());
        L10nOptionPaneBuilder.getInstance().showErrorUC(CommonUtilsUC.getErrorMessage(errorResponse), null, errorResponse.getErrorCode(),
                this.enrollmentService.getTransactionId(), new Object[0]);
        endTransactionBegun();
    }

    private void handleError(OnlineGatewayException exception) {
        // The dialog uses the exception's display message and code together with the current
        // transaction id. Telemetry is posted after the dialog call.
        L10nOptionPaneBuilder.getInstance().showErrorUC(exception.getDisplayMessage(), null,
                exception.getErrorCode(), this.enrollmentService.getTransactionId(), new Object[0]);
        TelemetryService.getTelemetryServiceInstance().postLogData(exception, exception.getErrorCode());
        endTransactionBegun();
    }

    /**
     * After a failed fetch the operator is out of universal-client work: the transaction that the
     * fetch began ends, so the classic screens take their own paths again.
     */
    private void endTransactionBegun() {
        // The guard leaves alone a transaction that was already open before the select event.
        // Clearing the flag first means a second failure does not reset state again.
        if (fetchBeganTransaction) {
            fetchBeganTransaction = false;
            enrollmentService.resetEnuState();
        }
    }

    @Override
    public void populateEventContext(IEventContext ctxt) {
        // Kept for listener lookups by name, such as "cancelDemo" and "generate sid".
        evtCtxt = ctxt;
    }

    public void setUIPreference(IUIPreference pref) {
        this.pref = pref;
    }

    /**
     * Called only from setLocalLanguageUpdate after it sets localeSpec and tlitProv. For "en_in"
     * the text is returned unchanged; any other spec is transliterated and trimmed.
     */
    private String getTransliteratedText(String str) {
        if (localeSpec.equalsIgnoreCase("en_in")) {
            return str;
        } else {
            // No transliteration hints are passed, only an empty array.
            return tlitProv.transliterate(str, localeSpec, new TransliterationHints[0]).trim();
        }
    }

}
