package in.gov.valberio.eca.ui.cid;

import in.gov.valberio.ec.biometrics.lvs.LVSLocator;
import in.gov.valberio.ec.ecmpapi.CIDRStatus;
import in.gov.valberio.ec.ecmpapi.ClientInformation;
import in.gov.valberio.ec.ecmpapi.EcmpApiService;
import in.gov.valberio.ec.ecmpapi.xml.cidgenerateotp.CidOtpRequest;
import in.gov.valberio.ec.ecmpapi.xml.cidgenerateotp.CidOtpResponse;
import in.gov.valberio.ec.ecmpapi.xml.cidgenerateotp.Pid;
import in.gov.valberio.ec.ecmpapi.xml.cidgenerateotp.PidType;
import in.gov.valberio.ec.ecmpapi.xml.common.ModeType;
import in.gov.valberio.ec.ecmpapi.xml.common.Result;
import in.gov.valberio.ec.ecmpapi.xml.presync.PreSyncRequest;
import in.gov.valberio.ec.ecmpapi.xml.stationderegister.DeRegisterStationRequest;
import in.gov.valberio.ec.ecmpapi.xml.stationderegister.DeRegisterStationResponse;
import in.gov.valberio.ec.ecmpapi.xml.stationderegister.StationDeRegistrationData;
import in.gov.valberio.ec.ecmpapi.xml.stationregister.RegisterStationRequest;
import in.gov.valberio.ec.ecmpapi.xml.stationregister.RegisterStationResponse;
import in.gov.valberio.ec.ecmpapi.xml.stationregister.StationRegistrationData;
import in.gov.valberio.ec.escapi.CompleteDeRegistrationException;
import in.gov.valberio.ec.escapi.StartDeRegistrationException;
import in.gov.valberio.ec.icas.error.ClientException;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.icas.util.Verhoeff;
import in.gov.valberio.ec.service.enrollment.util.EnrolHelper;
import in.gov.valberio.ec.service.onboarding.IOnboardingService;
import in.gov.valberio.ec.service.onboarding.UserCredentials;
import in.gov.valberio.ec.service.presync.PreSyncDelegate;
import in.gov.valberio.ec.service.registration.DeRegisterStationDelegate;
import in.gov.valberio.ec.service.registration.EnrolmentAgency;
import in.gov.valberio.ec.service.registration.IRegistrarAndEADAO;
import in.gov.valberio.ec.service.registration.IRegistrationService;
import in.gov.valberio.ec.service.registration.RegisterStationDelegate;
import in.gov.valberio.ec.service.registration.Registrar;
import in.gov.valberio.ec.service.session.ISessionService;
import in.gov.valberio.ec.service.token.TokenManagerDAO;
import in.gov.valberio.eca.ui.login.ICurrentAdminProvider;
import in.gov.valberio.eca.ui.main.ECAMainWinDecorator;
import in.gov.valberio.eca.ui.msg.MsgKeysCid;
import in.gov.valberio.litef.devapi.EventHandler;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.IEventContextAware;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.devapi.ILiteScaffold;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IOnScreenDisplayAware;
import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.litef.devapi.IVisualExecutionContext;
import in.gov.valberio.litef.devapi.ScaffoldPlacement;
import in.gov.valberio.lvs.spi.ILocalVerificationService;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;
import in.gov.valberio.swing.l10n.MsgKeysCommon;

import java.awt.Component;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Control Class for Client Identity(CID) Tab.
 * 
 */

public class CidControl implements IOnScreenDisplayAware, IEventContextAware {

    /**
     * This is the token key whose presence decides whether a PreSync request follows a successful
     * registration.
     */
    private static final String TOKEN_API                     = "PACKET_STATUS_API";
    private static final Logger LOGGER                        = LoggerFactory.getLogger(CidControl.class);
    /**
     * This counter is static, so every CidControl instance shares it. It is incremented on each
     * OTP submit that passes local validation, before the server call, whatever the outcome. It is
     * reset only after the third counted failure or when the OTP window is closed with Escape.
     */
    private static int          retryOtpCount                 = 0;

    private final Map<String, Registrar>      registrarMap    = new HashMap<>();
    private final Map<String, EnrolmentAgency> agencyMap      = new HashMap<>();

    private IOnScreenDisplay                  osd;
    private IEventContext                     evtCtxt;
    private IRegistrarAndEADAO                registrarAndEADAO;
    private IResourceBundleContext            rbCtxt;
    private ECAMainWinDecorator               mainWinDec;
    private ICurrentAdminProvider             adminProvider;
    private IOnboardingService                onboardingService;
    private List<Registrar>                   registrars      = null;
    private boolean                           firstTime;

    private int                               regCalCount;
    private boolean                           agencyFirstTime = false;

    private IRegistrationService              registrationService;

    private ISessionService                   sessionService;
    private EcmpApiService                    ecmpApiService;
    private PreSyncDelegate                   preSyncDelegate;
    private ClientInformation                 clientInformation;
    private TokenManagerDAO                   tokenManager;

    /**
     * @param clientInformation
     *            the clientInformation to set
     */
    public void setClientInformation(ClientInformation clientInformation) {
        this.clientInformation = clientInformation;
    }

    /**
     * @param tokenManager
     *            the tokenManager to set
     */
    public void setTokenManager(TokenManagerDAO tokenManager) {
        this.tokenManager = tokenManager;
    }

    /**
     * @param preSyncDelegate
     *            the preSyncDelegate to set
     */
    public void setPreSyncDelegate(PreSyncDelegate preSyncDelegate) {
        this.preSyncDelegate = preSyncDelegate;
    }

    /**
     * @param onboardingService
     * the onboardingService to set
     */
    public void setOnboardingService(IOnboardingService onboardingService) {
        this.onboardingService = onboardingService;
    }

    /**
     * @param ecmpApiService
     *            the ECMPAPIService to set
     */
    public void setEcmpApiService(EcmpApiService ecmpApiService) {
        this.ecmpApiService = ecmpApiService;
    }

    /**
     * @param osd
     */
    @Override
    public void populateOnScreenDisplay(IOnScreenDisplay osd) {
        this.osd = osd;
    }

    /**
     * @param registrationService
     *            the registrationService to set
     */
    public void setRegistrationService(IRegistrationService registrationService) {
        this.registrationService = registrationService;
    }

    /**
     * @param sessionService
     *            the sessionService to set
     */
    public void setSessionService(ISessionService sessionService) {
        this.sessionService = sessionService;
    }

    /**
     * @param ctxt
     */
    @Override
    public void populateEventContext(IEventContext ctxt) {
        this.evtCtxt = ctxt;
    }

    /**
     * @param registrarEA
     *            the registrarEA to set
     */
    public void setRegistrarEA(IRegistrarAndEADAO registrarEA) {
        this.registrarAndEADAO = registrarEA;
    }

    /**
     * @param ctxt
     *            the rbCtxt to set
     */
    public void setResourceBundleContext(IResourceBundleContext ctxt) {
        this.rbCtxt = ctxt;
    }

    /**
     * @param mainWin
     *            the ecaMainWinDecorator to set
     */
    public void setMainWinDec(ECAMainWinDecorator mainWin) {
        this.mainWinDec = mainWin;
    }

    /**
     * @param cap
     */
    public void setCurrentAdminProvider(ICurrentAdminProvider cap) {
        this.adminProvider = cap;
    }

    /**
     * @param evt
     */
    @EventHandler(name = "hID_Cid_SectionSelect", method = "actionPerformed")
    public void onCidSelect(ILiteEvent evt) {
        LOGGER.debug("client identity tab selected");
        osd.recompose(evt.getScaffoldId(), "cidView");

        firstTime = true;
        agencyFirstTime = true;

        String viewId = osd.getScaffold(evt.getScaffoldId())
                .getViewId();
        ILiteView view = osd.getView(viewId);

        // The view is disabled while the section is rebuilt, so the combo events fired by setting
        // options and selections do not act on half-filled fields.
        view.setEnabled(false);
        IVisualExecutionContext xCtxt = view.getVisualExecutionContext();
        if (xCtxt != null) {
            xCtxt.reset();
            xCtxt.setMessage(rbCtxt.getMessage(MsgKeysCid.VEX_REFRESH));
        }

        // init the registration section
        Map<String, IViewElement> eMap = view.getElementMap();
        initRegistrationSection(eMap);

        // canDoRegistration being true means the client is not registered yet. The fields stay
        // editable and deregistration is unavailable.
        if (registrationService.canDoRegistration()) {
            showNoRegMsg(view);
            eMap.get("eID_Cid_DeRegBut")
                    .set("enable", false);
            view.setEnabled(true);
        } else {
            showRegMsg(view);
            disableEditOfRegistrarAgencyDetails(view);

            // Deregister is offered only when no deregistration has started and no registration
            // request is pending. A completed prerequisite phase enables the complete-deregister
            // control, while an in-progress one only shows the message.
            if (registrationService.isDeregistrationPrerequisitesNotStarted() && !registrationService.isRegistrationRequested()) {
                eMap.get("eID_Cid_DeRegBut")
                        .set("enable", true);
            } else if (registrationService.isDeregistrationPrerequisitesCompleted()) {
                // show the deregister in progress Msg & enable the complete
                // deregister
                // button.
                showDeRegInProgressMsg(view, true);
            } else if (registrationService.isDeregistrationPrerequisitesInProgress()) {
                // just show the deregister in progress Msg
                showDeRegInProgressMsg(view, false);
            }
        }

        view.setEnabled(true);
        if (xCtxt != null) {
            xCtxt.cancel();
        }

    }

    /**
     * Init the entire registration section. Presets default values as well as
     * builds combo box choices for all fields.
     * 
     * @param eMap
     *            map containing all view elements of the client_identity view.
     */
    private void initRegistrationSection(Map<String, IViewElement> eMap) {
        // Both flags are reset here as well, so the first combo events after this call are treated
        // as initial loading.
        firstTime = true;
        agencyFirstTime = true;

        // machine code
        eMap.get("eID_Cid_MachineCode")
                .set("text", registrationService.getSystemMachineCode());

        // registrar names
        if (registrars == null || registrars.size() <= 0) {
            // getRegistrars always leaves at least the "Select" placeholder in the list, so the
            // DAO is queried at most once per instance. An empty result is not fetched again.
            getRegistrars();
        }
        eMap.get("eID_Cid_RegistrarName")
                .set("options", registrars);

        // registrarMap is keyed by registrar code, so this lookup matches the stored registrar id
        // against the codes. When nothing matches, the placeholder stays selected and the code
        // field is left as it was.
        Registrar savedRegistrar = registrarMap.get(registrationService.getRegistrarId());
        if (savedRegistrar != null) {
            eMap.get("eID_Cid_RegistrarCode")
                    .set("text", savedRegistrar.getCode());
            eMap.get("eID_Cid_RegistrarName")
                    .set("selectedItem", savedRegistrar);
        }

        // Station ID
        eMap.get("eID_Cid_StationId")
                .set("text", registrationService.getStationId());

        // RO/Device Location
        String agencyLocation = registrationService.getClientLocation();
        // Only a location made of digits and spaces is shown. null or any other content is
        // replaced by an empty string.
        agencyLocation = !StringUtils.isNumericSpace(agencyLocation) ? "" : agencyLocation;
        eMap.get("eID_Cid_ClientLocation")
                .set("text", "" + agencyLocation);
    }

    /**
     * this is the action method for the "Register" button. It makes a blocking
     * call and waits for the CIDR to respond. If the response is SUCCESS, an
     * OTP is generated and the OTP screen is shown. On the other hand if the
     * response is not SUCCESS, we show an error message with the appropriate
     * reason.
     * 
     * @param evt
     *            - The ILiteEvent.
     */
    @EventHandler(name = "hID_Cid_Register", method = "actionPerformed")
    public void onRequestRegistration(ILiteEvent evt) {
        LOGGER.debug("registering with cidr");
        ILiteView view = osd.getView(evt.getViewId());

        // first check if all mandatory fields have been entered
        if (!isMandatoryFieldsEntered(view.getElementMap())) {
            return;
        }

        view.setEnabled(false);

        // setting registrar/agency data.
        String registrarId = retrieveField(view, "eID_Cid_RegistrarCode");
        String agencyId = retrieveField(view, "eID_Cid_AgencyCode");
        String stationId = retrieveField(view, "eID_Cid_StationId");
        String aadhaarNo = EnrolHelper.getDeformattedFieldValue(CidViewPeer.aadhaarField, "000000000000");
        String password = "";
        IVisualExecutionContext veCtxt = view.getVisualExecutionContext();

        if (veCtxt != null) {
            veCtxt.reset();
            veCtxt.setMessage(rbCtxt.getMessage(MsgKeysCid.VEX_REGISTER));
        }

        // set the registration data and do a http post to CIDR
        CIDRStatus regStatus = registerClient(registrarId, agencyId, stationId, aadhaarNo, password, true);

        Component parent = osd.getWindowForScaffold(evt.getScaffoldId());
        if (!regStatus.equals(CIDRStatus.SUCCESS)) {
            if (veCtxt != null) {
                veCtxt.cancel();
            }
            view.setEnabled(true);
            L10nOptionPaneBuilder.getInstance()
                    .showError(rbCtxt.getMessage(MsgKeysCid.REGISTER, new Object[] { regStatus.getDescription() }), parent);
        } else {

            // generate otp and display the otp screen.
            String scafid = osd.compose("cidOTPWin", "cidOtpView");

            if (veCtxt != null) {
                veCtxt.reset();
                veCtxt.setMessage("Generating OTP, Please wait.");
            }

            CidOtpRequest cidOtpReq = new CidOtpRequest();
            cidOtpReq.setOperatorId(EnrolHelper.getDeformattedFieldValue(CidViewPeer.aadhaarField, "000000000000"));
            cidOtpReq.setClientType("ECA");
            cidOtpReq.setModeType(ModeType.OFFLINE);
            cidOtpReq.setGenOtpOrVerifyOtp(true);

            removeOnboardedUsers(evt);

            try {
                // The same service call serves both generating and verifying the OTP, as chosen by
                // setGenOtpOrVerifyOtp.
                CidOtpResponse cidOtpResponse = ecmpApiService.registrationOtpVerify(cidOtpReq);

                if (veCtxt != null) {
                    veCtxt.cancel();
                }
                view.setEnabled(true);

                if (cidOtpResponse.getResult()
                        .equals(Result.SUCCESS)) {
                    LOGGER.info("Otp Generated Successfully");
                    // The composed OTP window is displayed only when the server reports SUCCESS
                    // for OTP generation. On FAILURE it is disposed and only a log line is
                    // written.
                    osd.display(scafid, ScaffoldPlacement.CENTERED);
                } else if (cidOtpResponse.getResult()
                        .equals(Result.FAILURE)) {
                    osd.dispose(scafid);
                    LOGGER.info("Failed to Generate Otp");
                }
            } catch (Exception e) {
                if (veCtxt != null) {
                    veCtxt.cancel();
                }
                osd.dispose(scafid);
                view.setEnabled(true);
                LOGGER.info("Error While Generating Otp", e);
                L10nOptionPaneBuilder.getInstance()
                        .showError("Error While Generating Otp. " + e.getMessage(), parent);
            }
        }

        // This follow-up runs on first-step success even if OTP generation failed or threw.
        if (regStatus.equals(CIDRStatus.SUCCESS)) {
            // set the registration details in main menu position.
            setRegDetails();

            removeOnboardedUsers(evt);

            // PreSync is attempted only when a token for PACKET_STATUS_API is already stored. Its
            // own failures are logged and never interrupt registration.
            if (StringUtils.isNotBlank(tokenManager.getToken(TOKEN_API))) {
                firePreSyncRequest();
            }
            setRegDetails();

            if (veCtxt != null) {
                veCtxt.cancel();
            }
        }

    }

    /**
     * Validates the passed in Aadhaar Number with Verhoff algorithm.
     * 
     * if Aadhaar number is valid, returns true else returns false.
     * 
     * @param uid
     *            The 12-digit Aadhaar number of the individual
     * @return true if Aadhaar number is in correct format and of correct length
     *         and false is its not, or, uid is null or empty
     */
    public boolean validateUid(String uid) {

        // null, empty and whitespace-only input fail immediately.
        if (StringUtils.isBlank(uid)) {
            return false;
        }

        // Numbers starting with 0 or 1 are rejected before the Verhoeff checksum, which validates
        // the final check digit against the rest.
        if (uid.startsWith("0") || uid.startsWith("1")) {
            return false;
        }
        if (!Verhoeff.validate(uid)) {
            return false;
        }

        return true;
    }

    /**
     * Remove all Onboarded Users from LVS Cache.
     * 
     */
    private void removeOnboardedUsers(ILiteEvent evt) {
        try {
            // Every onboarded user is removed from the local verification cache, so operators must
            // onboard again against the new registration. The info dialog appears only when at
            // least one user existed. Any exception, including an unreachable LVS, is logged and
            // swallowed so the caller carries on.
            ILocalVerificationService lvs = LVSLocator.instance();
            List<UserCredentials> opList = onboardingService.getAllOnboardedUsers();

            if (opList != null && opList.size() > 0) {
                // for each onboarded user, delete it from lvs
                opList.stream()
                        .map(UserCredentials::getUid)
                        .forEach(lvs::deleteUser);
                L10nOptionPaneBuilder.getInstance()
                        .showInfo(rbCtxt.getMessage(MsgKeysCid.ONBOARD_AGAIN), osd.getWindowForScaffold(evt.getScaffoldId()));
                LOGGER.debug("List of Onboarded users removed");
            }
        } catch (Exception e) {
            LOGGER.error("unable to connect with lvs", e);
        }
    }

    /**
     * Invokes the PreSync API.
     * 
     */
    private void firePreSyncRequest() {
        try {
            List<UserCredentials> opList = onboardingService.getAllOnboardedUsers();
            PreSyncRequest preSyncRequest = preSyncDelegate.prepareServiceRequest(adminProvider.getUserId(), opList, false);
            ecmpApiService.preSyncClient(preSyncRequest);
        } catch (Exception e) {
            LOGGER.error("PreSync with Server failed.", e);
        }
    }

    /**
     * Submit Otp , Valdates Otp with CIDR
     * 
     * @param evt
     */
    @EventHandler(name = "hID_On_CidOtp_Submit", method = "actionPerformed")
    public void otpSubmit(ILiteEvent evt) {

        Component parent = osd.getWindowForScaffold(evt.getScaffoldId());
        ILiteView view = osd.getView(evt.getViewId());
        IVisualExecutionContext veCtxt = view.getVisualExecutionContext();
        if (!new OtpValidationDelegate().isOtpValid(view)) {
            return;
        }

        CidOtpRequest cidOtpReq = new CidOtpRequest();
        // This is counted before the request is sent, so a submit that ends in an exception also
        // uses up an attempt.
        retryOtpCount++;

        List<Pid> pidList = new ArrayList<>();
        Pid pid = new Pid();
        pid.setOtpReceived((String) view.getElementMap()
                .get("eID_Cid_Otp")
                .get("text"));
        pid.setPidType(PidType.AGENCY_ADMIN);
        pidList.add(pid);

        cidOtpReq.setOperatorId(EnrolHelper.getDeformattedFieldValue(CidViewPeer.aadhaarField, "000000000000"));
        cidOtpReq.setClientType("ECA");
        cidOtpReq.setModeType(ModeType.OFFLINE);
        // false asks the server to verify the OTP entered in the pid, whereas true in
        // onRequestRegistration asks it to generate one.
        cidOtpReq.setGenOtpOrVerifyOtp(false);
        cidOtpReq.setPid(pidList);
        try {
            if (veCtxt != null) {
                veCtxt.reset();
                veCtxt.setMessage("Registering client & Verifying OTP. Please wait.");
            }

            CidOtpResponse cidOtpResponse = ecmpApiService.registrationOtpVerify(cidOtpReq);
            if (cidOtpResponse.getResult()
                    .equals(Result.SUCCESS)) {
                // The registration fields are read from CidViewPeer rather than from this OTP
                // view. This is because the event here belongs to the OTP window, not the client
                // identity view.
                String registrarId = CidViewPeer.registrarCode.getText();
                String agencyId = CidViewPeer.agencyCode.getText();
                String stationId = CidViewPeer.stationId.getText();
                String password = "";

                String aadhaarNo = EnrolHelper.getDeformattedFieldValue(CidViewPeer.aadhaarField, "000000000000");

                // This is the second registration step (isStep1 false). It runs only after the OTP
                // has been verified.
                CIDRStatus regStatus = registerClient(registrarId, agencyId, stationId, aadhaarNo, password, false);

                // Cancel Visual Execution Context
                if (!regStatus.equals(CIDRStatus.SUCCESS)) {
                    if (veCtxt != null) {
                        veCtxt.cancel();
                    }
                    L10nOptionPaneBuilder.getInstance()
                            .showError(rbCtxt.getMessage(MsgKeysCid.REGISTER, new Object[] { regStatus.getDescription() }), parent);

                    ILiteScaffold pScaf = osd.getScaffold(evt.getScaffoldId());
                    if (pScaf != null) {
                        osd.dispose(pScaf.getId());
                    }

                } else {

                    ILiteScaffold pScaf = osd.getScaffold(evt.getScaffoldId());
                    if (pScaf != null) {
                        osd.dispose(pScaf.getId());
                    }
                    L10nOptionPaneBuilder.getInstance()
                            .showInfo(rbCtxt.getMessage(MsgKeysCid.REGISTER_DL), parent);

                    // set the registration details in main menu position.
                    setRegDetails();
                    // This event asks the application to show the client identity tab again, so it
                    // is rebuilt in its registered state.
                    evtCtxt.fireGenericEvent("showClientIdentity");
                }
            } else if (cidOtpResponse.getResult()
                    .equals(Result.FAILURE)) {

                if (veCtxt != null) {
                    veCtxt.cancel();
                }
                // On a FAILURE result the third counted attempt closes the OTP window and resets
                // the counter, so the user has to generate a new OTP. Earlier failures leave the
                // window open for another try.
                if (retryOtpCount >= 3) {
                    L10nOptionPaneBuilder.getInstance()
                            .showError("Exceeded the maximum limit, Please Regenerate Otp", parent);
                    ILiteScaffold pScaf = osd.getScaffold(evt.getScaffoldId());
                    if (pScaf != null) {
                        osd.dispose(pScaf.getId());
                    }
                    retryOtpCount = 0;
                } else {
                    L10nOptionPaneBuilder.getInstance()
                            .showError("OTP failed to verify. Please try again.", parent);
                }

                LOGGER.info("Otp Generation Failed");
            }
        } catch (Exception e) {
            if (veCtxt != null) {
                veCtxt.cancel();
            }
            L10nOptionPaneBuilder.getInstance()
                    .showError("Error While Generating Otp. " + e.getMessage(), parent);
            LOGGER.error("Error While Generating Otp", e);
        }

    }

    /**
     * Sets the registration data to clientInformation and sends it to server.
     * Processes the Server response and returns the status of registration.
     * 
     * @param registrarId
     *            The registration authority id.
     * @param agencyId
     *            The agency id
     * @param stationId
     *            The station id
     * @param aadhaarNo
     *            The aadhaar no
     * @param password
     *            The password
     * @return status of Registration as a CIDR Status.
     */
    private CIDRStatus registerClient(String registrarId, String agencyId, String stationId, String aadhaarNo, String password, boolean isStep1) {
        // This mutates the shared clientInformation field, which later requests built from it will
        // also carry.
        clientInformation.setRegistrarId(registrarId);
        clientInformation.setAgencyId(agencyId);
        clientInformation.setStationId(stationId);
        clientInformation.setMachineCode(registrationService.getSystemMachineCode());
        clientInformation.setVersion(registrationService.getApplicationFullVersion());

        // This is the default result, so any exception other than IOException reports
        // LOCAL_DATA_ERROR. IOException maps to NETWORK_ERROR.
        CIDRStatus regStatus = CIDRStatus.LOCAL_DATA_ERROR;

        RegisterStationDelegate regDelegate = new RegisterStationDelegate(registrationService);
        RegisterStationRequest request = new RegisterStationRequest();

        try {
            StationRegistrationData registrationData = regDelegate.prepareRegistrationDataForRegister(clientInformation, isStep1);

            request.setRegistrationData(registrationData);
            RegisterStationResponse response = ecmpApiService.makeRegistrationRequest(aadhaarNo, password, request);

            LOGGER.info("Connecting to CIDR was successful.");
            regStatus = regDelegate.processServiceResponse(request, response , isStep1);

        } catch (IOException e) {
            LOGGER.error("Connecting to the Server failed.", e);
            regStatus = CIDRStatus.NETWORK_ERROR;

        } catch (Exception e) {
            LOGGER.error("Error during client registration", e);
        }
        return regStatus;
    }

    /**
     * The agencies list is populated by the chosen Registrar.
     * 
     * @param evt
     *            - The ILiteEvent.
     */
    @EventHandler(name = "hid_cid_Reg_Select", method = "actionPerformed")
    public void onRegistrarNameSelect(ILiteEvent evt) {
        // While firstTime is set, the first selection event after the tab is initialised is
        // swallowed and only counted. The next event does the real work. regCalCount is reset to 0
        // at the end of a full pass, so each fresh tab load swallows exactly one event again.
        if (firstTime && regCalCount < 1) {
            regCalCount++;
            return;
        }

        ILiteView view = osd.getView(evt.getViewId());
        view.setEnabled(false);

        // eMap stores Map of id--->IViewElement
        Map<String, IViewElement> eMap = view.getElementMap();

        // Create a new Registrar according to User Selected Item.
        Registrar registrar = (Registrar) eMap.get("eID_Cid_RegistrarName")
                .get("selectedItem");
        // A null selection is logged and ignored.
        if (registrar == null) {
            LOGGER.error("Selected Registrar cannot be null");
            view.setEnabled(true);
            return;
        }
        String newRegistrarCode = registrar.getCode();
        String oldRegistrarCode = (String) eMap.get("eID_Cid_RegistrarCode")
                .get("text");
        // Picking the registrar already shown reloads nothing, which keeps the current agency
        // list. During the first load the code always matches the saved one, so firstTime lets
        // that pass through.
        if ((newRegistrarCode.equals(oldRegistrarCode)) && !firstTime) {
            view.setEnabled(true);
            return;
        }

        // get Registrar code and name (user selected items)
        boolean isSelect = registrar.getName()
                .equalsIgnoreCase("Select");
        // The placeholder registrar shows code "0". Agencies are still looked up with the selected
        // registrar's code unless isSelect is true.
        String regCode = isSelect ? "0" : newRegistrarCode;

        // set newRegistrar code and name to eMap
        eMap.get("eID_Cid_RegistrarCode")
                .set("text", regCode);

        // Get agencies according to the user chosen registrar.
        List<EnrolmentAgency> agencies = getAgencies(newRegistrarCode, isSelect);

        // set Agencies to eMap
        eMap.get("eID_Cid_AgencyName")
                .set("options", agencies);

        // Runs only on the first full pass after a tab load. It caches the agencies by code and
        // preselects the agency stored by registrationService. agencyFirstTime stays true so that
        // the matching agency event keeps the prefilled station id and location.
        if (firstTime) {
            agencies.forEach(agency -> {
                agencyMap.put(agency.getCode(), agency);
            });

            eMap.get("eID_Cid_AgencyName")
                    .set("selectedItem", agencyMap.get(registrationService.getAgencyId()));

            this.firstTime = false;
            agencyFirstTime = true;
        }

        this.regCalCount = 0;
        view.setEnabled(true);

    }

    /**
     * Upon Agency selection by user, set Agency's code and name to eMap.
     * Also set StationId text field and Client Location text field with empty string.
     * 
     * @param evt
     *            - The ILiteEvent.
     */
    @EventHandler(name = "hid_cid_Agency_Select", method = "actionPerformed")
    public void onAgencyNameSelect(ILiteEvent evt) {

        ILiteView view = osd.getView(evt.getViewId());
        view.setEnabled(false);

        Map<String, IViewElement> eMap = view.getElementMap();

        // Create a new Agency according to User Selected Item.
        EnrolmentAgency agency = (EnrolmentAgency) eMap.get("eID_Cid_AgencyName")
                .get("selectedItem");
        // A null selection, for example while the options are being replaced, is ignored.
        if (agency == null) {
            view.setEnabled(true);
            return;
        }

        // get Agency code and name & set it to eMap
        boolean isSelect = agency.getName()
                .equalsIgnoreCase("Select");
        // Choosing the "Select" placeholder shows code "0" in the agency code field.
        eMap.get("eID_Cid_AgencyCode")
                .set("text", isSelect ? "0" : agency.getCode());

        EnrolmentAgency enrolmentAgency = agencyMap.get(registrationService.getAgencyId());
        // Set Empty String for Station ID & Client Location
        if (agencyFirstTime && (enrolmentAgency != null) && agency.getCode()
                .equals(enrolmentAgency.getCode())) {
            agencyFirstTime = false;
        } else {
            eMap.get("eID_Cid_StationId")
                    .set("text", "");
            eMap.get("eID_Cid_ClientLocation")
                    .set("text", "");
        }
        view.setEnabled(true);

    }

    /**
     * Handles the action performed, when user selects the Deregister.
     * 
     * @param evt
     *            - The ICT event.
     */
    @EventHandler(name = "hID_Cid_Deregister", method = "actionPerformed")
    public void onCIDDeregister(ILiteEvent evt) {

        LOGGER.debug("Deregistering the Client");

        ILiteView view = osd.getView(evt.getViewId());
        Component parent = osd.getWindowForScaffold(evt.getScaffoldId());
        MsgKeysCommon wishToDeregister = L10nOptionPaneBuilder.getInstance()
                .showYesNoConfirmation("This action will start Deregisteration of the client. Do you wish to continue?", parent);

        // Any answer other than NO continues with deregistration.
        if (wishToDeregister.equals(MsgKeysCommon.NO)) {
            return;
        }

        // The local prerequisites are started before the enrol service client is contacted. If
        // startDeRegistration then fails, the prerequisite state has already changed.
        registrationService.doStartDeregistrationPrerequisites();

        // call to connect to the enrol service client and
        // initiate de registration
        try {
            registrationService.startDeRegistration();
        } catch (StartDeRegistrationException e) {
            LOGGER.error("Starting De Registration failed: ", e);
            L10nOptionPaneBuilder.getInstance()
                    .showError(e.getMessage(), parent);
            return;
        } catch (IOException e) {
            LOGGER.error("Error with Aadhaar Enrol Service Client communication: ", e);
            L10nOptionPaneBuilder.getInstance()
                    .showError("Error communicating to Aadhaar Enrol Service Client, Please make sure it is running from system services", parent);
            return;
        }

        showDeRegInProgressMsg(view, false);
        // If the prerequisites finished synchronously, the tab is rebuilt so that the in-progress
        // message appears with the complete-deregister control enabled.
        if (registrationService.isDeregistrationPrerequisitesCompleted()) {
            onCidSelect(evt);
        }
    }

    /**
     * Handles the action performed, when user selects the Complete Deregister.
     * 
     * @param evt
     *            - The ICT event.
     */
    @EventHandler(name = "hID_Cid_Comp_Deregister", method = "actionPerformed")
    public void onCidCompDeregister(ILiteEvent evt) {

        LOGGER.debug("Complete Deregistering the Client..");

        Component parent = osd.getWindowForScaffold(evt.getScaffoldId());
        MsgKeysCommon wishToCompleteDeregister = L10nOptionPaneBuilder.getInstance()
                .showYesNoConfirmation("This action will Deregister the client. Do you wish to continue?", parent);

        // Any answer other than NO continues with the final deregistration.
        if (wishToCompleteDeregister.equals(MsgKeysCommon.NO)) {
            return;
        }

        try {
            ILiteView view = osd.getView(evt.getViewId());
            view.setEnabled(false);

            IVisualExecutionContext veCtxt = view.getVisualExecutionContext();

            if (veCtxt != null) {
                veCtxt.reset();
                veCtxt.setMessage("Deregistering this enrolment client with CIDR. Please wait.");
            }

            CIDRStatus deRegStatus;
            try {
                DeRegisterStationDelegate deRegisterStationDelegate = new DeRegisterStationDelegate();
                deRegisterStationDelegate.prepareServiceRequest(adminProvider.getUserId(), registrationService);
                StationDeRegistrationData stationDeRegistrationData = deRegisterStationDelegate.prepareServiceRequest(adminProvider.getUserId(), registrationService);

                DeRegisterStationRequest request = new DeRegisterStationRequest();
                request.setDeRegistrationData(stationDeRegistrationData);

                DeRegisterStationResponse deRegisterStationResponse = ecmpApiService.deregisterClient(request);
                LOGGER.info("Connecting to CIDR was successful.");

                deRegStatus = deRegisterStationDelegate.processServiceResponse(deRegisterStationResponse);
            } catch (IOException e) {
                LOGGER.error("Connecting to the Server failed.", e);
                deRegStatus = CIDRStatus.NETWORK_ERROR;

            } catch (Exception e) {
                LOGGER.error("Deregistration failed", e);
                deRegStatus = CIDRStatus.LOCAL_DATA_ERROR;

            } finally {
                // Cancel Visual Execution Context
                if (veCtxt != null) {
                    veCtxt.cancel();
                }
                view.setEnabled(true);
            }

            // if client deregistration did not go through show an alert
            if (!CIDRStatus.SUCCESS.equals(deRegStatus)) {
                L10nOptionPaneBuilder.getInstance()
                        .showInfo("Deregistration unsuccessful due to " + deRegStatus.getDescription(), parent);
            } else {

                // here process on positive response
                registrationService.doDeregistration();

                // clear out the session folder
                sessionService.deleteSessionFiles();

                // Second call to complete the de-registration with the enrol
                // service client.
                try {
                    // This is the second half of the enrol service client handshake started by
                    // startDeRegistration in onCIDDeregister. It must follow doDeregistration and
                    // the session cleanup. Errors are shown here and rethrown to the outer catch,
                    // which only logs them, so the success dialog and refresh are skipped.
                    registrationService.completeDeRegistration();
                } catch (CompleteDeRegistrationException e) {
                    L10nOptionPaneBuilder.getInstance().showError(e.getMessage(), parent);
                    throw e;
                } catch (IOException e) {
                    L10nOptionPaneBuilder.getInstance()
                            .showError("Error communicating to Aadhaar Enrol Service Client, Please make sure it is running from system services", parent);
                    throw e;
                }

                // show alert for success on Deregistration.
                IViewElement deRegBut = view.getElementMap()
                        .get("eID_Cid_DeRegBut");
                // The deregister control is disabled before the success dialog, so it cannot be
                // pressed again while the dialog is open.
                deRegBut.set("enable", false);

                L10nOptionPaneBuilder.getInstance()
                        .showInfo("De-registration successfully completed. Please register the application for further enrolment.", parent);

                // The tab is rebuilt so that it reflects the unregistered state, with fields
                // editable and the registration message shown.
                onCidSelect(evt);
            }
        } catch (Exception e) {
            LOGGER.debug("De-registration failed. ", e);
        }
    }

    /**
     * Show Deregistration CheckList Window which tells the user what actions
     * are to be taken prior to doing Deregistration of the client.
     * 
     * @param evt
     *            - The ICT event.
     */
    @EventHandler(name = "hID_Cid_Dereg_Checklist", method = "actionPerformed")
    public void onShowDeregChecklistWin(ILiteEvent evt) {

        String scafId = osd.compose(evt.getScaffoldId(), "deregChecklistWin", "deregChecklistView");
        osd.display(scafId, ScaffoldPlacement.CENTERED);

    }

    /**
     * The element's "text" property is cast to String. A missing element id throws
     * NullPointerException.
     */
    private String retrieveField(ILiteView view, String fieldName) {
        return (String) view.getElementMap()
                .get(fieldName)
                .get("text");
    }

    /**
     * We show the No-Registration msg and hide the Registered msg.
     * 
     * @param view
     *            - The client identity view.
     */
    private void showNoRegMsg(ILiteView view) {
        Map<String, IViewElement> eMap = view.getElementMap();

        // we show no Reg Msg and hide the other messages
        eMap.get("eID_Cid_RegMsg")
                .set("visible", false);
        eMap.get("eID_Cid_NoRegMsg")
                .set("visible", true);
        eMap.get("eID_Cid_MissingRegMsg")
                .set("visible", false);
    }

    /**
     * This method enables Section 2 of CID (Username and password).
     * 
     * @param view
     */
    private void enableUsernamePassword(ILiteView view) {
        Map<String, IViewElement> eMap = view.getElementMap();

        // enable the username and password fields
        eMap.get("eID_Cid_UserName")
                .set("enable", true);
        eMap.get("eID_Cid_Password")
                .set("enable", true);
    }

    /**
     * We show the Registered msg and hide the No-Registration msg.
     * 
     * @param view
     *            - The client identity view.
     */
    private void showRegMsg(ILiteView view) {
        Map<String, IViewElement> eMap = view.getElementMap();

        // we show reg msg and hide no reg msg
        eMap.get("eID_Cid_RegMsg")
                .set("visible", true);
        eMap.get("eID_Cid_NoRegMsg")
                .set("visible", false);
        // we hide missing registrar msg
        eMap.get("eID_Cid_MissingRegMsg")
                .set("visible", false);
    }

    /**
     * Once registered, the Registrar/Agency Details section becomes
     * non-editable.
     * 
     * @param view
     *            - The client identity view.
     */
    private void disableEditOfRegistrarAgencyDetails(ILiteView view) {
        Map<String, IViewElement> eMap = view.getElementMap();

        // for All controls and fields in the Registrar Agency Details section
        // set enable to false
        eMap.get("eID_Cid_StationId")
                .set("enable", false);
        eMap.get("eID_Cid_AgencyCode")
                .set("enable", false);
        eMap.get("eID_Cid_AgencyName")
                .set("enable", false);
        eMap.get("eID_Cid_RegistrarName")
                .set("enable", false);
        eMap.get("eID_Cid_RegistrarCode")
                .set("enable", false);
        eMap.get("eID_Cid_ClientLocation")
                .set("enable", false);
    }

    /**
     * Show deregister in progress messages. Enable/Disable complete deregister
     * button based on flag passed in.
     * 
     * @param view
     *            - The client identity view.
     * @param enableCompleteDeregisterButton
     *            flag to decide whether or not to enable complete-deregister
     *            button.
     */
    private void showDeRegInProgressMsg(ILiteView view, boolean enableCompleteDeregisterButton) {
        Map<String, IViewElement> eMap = view.getElementMap();

        // we show the Deregister message, and enable Complete Deregister
        // according to flag passed in.
        // also hide the Deregister button.
        eMap.get("eID_Cid_DeRegMsg")
                .set("visible", true);
        // Whether the complete-deregister element is enabled depends on the flag. The plain
        // Deregister button is always hidden while deregistration is in progress.
        eMap.get("eID_Cid_CompDeRegMsg")
                .set("enable", enableCompleteDeregisterButton);
        eMap.get("eID_Cid_DeRegBut")
                .set("visible", false);
    }

    /**
     * Return's true if all the mandatory fields have been entered. Otherwise
     * false.
     * 
     * @param eMap
     *            - map containing view elements of the client identity view.
     * @return true, if all mandatory fields have been entered. Otherwise false.
     */
    private boolean isMandatoryFieldsEntered(Map<String, IViewElement> eMap) {

        boolean allMandatoryFieldsEntered = true;
        String mandateMsg = "This is a mandatory field and cannot be empty";

        int registrarIndex = (Integer) eMap.get("eID_Cid_RegistrarName")
                .get("selectedIndex");
        int agencyIndex = (Integer) eMap.get("eID_Cid_AgencyName")
                .get("selectedIndex");
        String stationId = (String) eMap.get("eID_Cid_StationId")
                .get("text");
        String aadhaarNo = EnrolHelper.getDeformattedFieldValue(CidViewPeer.aadhaarField, "000000000000");

        // Clear notification
        clearNotification(eMap);

        // An index of 0 is the "Select" placeholder and -1 means no selection, so both count as
        // missing.
        if (registrarIndex <= 0) {
            eMap.get("eID_Cid_RegistrarName")
                    .mset("notify", new Object[] { "error", mandateMsg });
            allMandatoryFieldsEntered = false;
        }

        if (agencyIndex <= 0) {
            eMap.get("eID_Cid_AgencyName")
                    .mset("notify", new Object[] { "error", mandateMsg });
            allMandatoryFieldsEntered = false;
        }

        if (StringUtils.isBlank(stationId)) {
            eMap.get("eID_Cid_StationId")
                    .mset("notify", new Object[] { "error", mandateMsg });
            allMandatoryFieldsEntered = false;
        } else if (stationId.length() < 5) {
            eMap.get("eID_Cid_StationId")
                    .mset("notify", new Object[] { "error", "Station id should be 5 digits." });
            allMandatoryFieldsEntered = false;
        }

        if (!validateUid(aadhaarNo)) {
            eMap.get("eID_Cid_AadhaarNo")
                    .mset("notify", new Object[] { "error", "Invalid Aadhaar No." });
            allMandatoryFieldsEntered = false;
        }

        return allMandatoryFieldsEntered;
    }

    /**
     * Clears the notification for all that were in error from the previous run.
     * 
     * @param eMap
     *            - The element map.
     */
    private void clearNotification(Map<String, IViewElement> eMap) {
        // Notifications are cleared before validation, so only the errors from the current attempt
        // remain shown.
        eMap.get("eID_Cid_AgencyName")
                .mset("notify", new Object[] { "" });
        eMap.get("eID_Cid_RegistrarName")
                .mset("notify", new Object[] { "" });
        eMap.get("eID_Cid_StationId")
                .mset("notify", new Object[] { "" });
        eMap.get("eID_Cid_AadhaarNo")
                .mset("notify", new Object[] { "" });
    }

    /**
     * The placeholder uses code "0", the value shown in the code field when nothing real is
     * chosen.
     */
    private Registrar getSelectOptionAsRegistrar() {
        Registrar registrar = new Registrar();
        registrar.setCode("0");
        registrar.setName("Select");

        return registrar;
    }

    private void getRegistrars() {
        try {
            this.registrars = this.registrarAndEADAO.readAllRegistrars();

        } catch (ClientException ce) {
            LOGGER.debug("", ce);
        }

        // A DAO failure or a null result leaves a list holding only the placeholder.
        if (this.registrars == null) {
            this.registrars = new ArrayList<>();
        }
        // The "Select" placeholder with code "0" must sit at index 0. isMandatoryFieldsEntered
        // treats selectedIndex 0 as "nothing chosen", and registrarMap also gains an entry under
        // "0".
        this.registrars.add(0, getSelectOptionAsRegistrar());
        this.registrars.forEach(registrar -> {
            this.registrarMap.put(registrar.getCode(), registrar);
        });
    }

    /**
     * Returns the Enrolment Agency list.
     * 
     * @param registrarCode
     *            - The Registrar Code.
     * @param isSelect
     *            - whether to used to set "Select" as the first element.
     */
    private List<EnrolmentAgency> getAgencies(String registrarCode, boolean isSelect) {
        List<EnrolmentAgency> agencies = null;
        EnrolmentAgency enAgency = new EnrolmentAgency();

        enAgency.setCode("0");
        enAgency.setName("Select");

        try {
            if (!isSelect) {
                agencies = this.registrarAndEADAO.findAgenciesByRegistrar(registrarCode);
            }
        } catch (ClientException ce) {
            LOGGER.debug("", ce);
        }

        // to avoid NPE
        if (agencies == null) {
            agencies = new ArrayList<>();
        }

        // The placeholder sits at index 0 for the same selectedIndex check as the registrars. When
        // isSelect is true the DAO is not queried and the list holds only the placeholder.
        agencies.add(0, enAgency);
        return agencies;
    }

    private void setRegDetails() {
        Map<String, IViewElement> map = mainWinDec.getElementMap();
        // The main window may not have built its elements yet, in which case the header is left
        // untouched.
        if (map == null)
            return;

        // The text is joined with hyphens, e.g. registrar "101", agency "2001", station "10001"
        // gives "101-2001-10001".
        String regDetails = registrationService.getRegistrarId() + "-" + registrationService.getAgencyId() + "-" + registrationService.getStationId();
        map.get("eid_Reg_Details")
                .set("text", regDetails);
    }

    @EventHandler(name = "hID_On_CidOtp_Escape", method = "actionPerformed")
    public void onEscCloseWin(ILiteEvent evt) {

        // Closing the OTP window resets the shared attempt counter, so the next OTP window starts
        // from zero.
        retryOtpCount = 0;
        osd.dispose(evt.getScaffoldId());
    }
}
