/*
 * Drives the operator disclosure flow. It verifies the session operator or supervisor
 * biometrically and sends a disclosure request that carries the disclosed packets and the
 * decrypted station EID file contents. It then records the disclosure date per operator locally.
 * Device start and stop events, subscribed in afterPropertiesSet, keep two sets of running RD and
 * non-RD device types, and isrdDeviceSelected turns these into the rdDeviceSelected flag that
 * decides how makeBioSubmitCall builds its request. Collaborators come in through setters, and
 * afterPropertiesSet must run before the finger and iris status methods because it creates the
 * shared OperatorSyncState.
 */
package in.gov.valberio.ec.service.operatordisclosure;

import in.gov.valberio.ec.biometrics.device.DeviceType;
import in.gov.valberio.ec.biometrics.device.IClientDeviceManager;
import in.gov.valberio.ec.biometrics.device.impl.DeviceLifeCycleListener;
import in.gov.valberio.ec.ecmpapi.EcmpApiService;
import in.gov.valberio.ec.ecmpapi.xml.api.PositionHintType;
import in.gov.valberio.ec.ecmpapi.xml.bioverify.BioVerify;
import in.gov.valberio.ec.ecmpapi.xml.bioverify.xml.BioVerifyRequest;
import in.gov.valberio.ec.ecmpapi.xml.bioverify.xml.BioVerifyResponse;
import in.gov.valberio.ec.ecmpapi.xml.bioverify.xml.Pid;
import in.gov.valberio.ec.ecmpapi.xml.bioverify.xml.PidType;
import in.gov.valberio.ec.ecmpapi.xml.disclosure.DisclosedPackets;
import in.gov.valberio.ec.ecmpapi.xml.disclosure.DisclosureRequest;
import in.gov.valberio.ec.ecmpapi.xml.disclosure.DisclosureResponse;
import in.gov.valberio.ec.ecmpapi.xml.operatorsync.BioMetricType1;
import in.gov.valberio.ec.escapi.EnrolServiceClientApiService;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.security.impl.RecoverableFileException;
import in.gov.valberio.ec.service.biometricsauth.AuthParamType;
import in.gov.valberio.ec.service.biometricsauth.BiometricsAuthService;
import in.gov.valberio.ec.service.opsync.OperatorSyncService;
import in.gov.valberio.ec.service.opsync.OperatorSyncState;
import in.gov.valberio.ec.service.registration.IRegistrationService;
import in.gov.valberio.ec.service.session.ISessionService;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.bouncycastle.util.encoders.Base64;
import org.springframework.beans.factory.annotation.Autowired;

public class OperatorDiscService extends OperatorSyncService {
	
	private static final String UDCParamValue = "UIDAI:UCLServer";
	private static final String TidParamValue = "registered";
  
    /**
     * Written as the udc value of each pid built on the RD path; TID is likewise written as its
     * tid.
     */
    private static final String META_UDC = "UIDAI\\:SampleClient";
    private static final String TID = "registered";
    private DeviceLifeCycleListener deviceLifeCycleListener;
    private ISessionService sessionService;
    IResourceBundleContext resourceBundleContext;
    OperatorSyncState operatorSyncState;
    private BiometricsAuthService biometricsAuthService;
    private EcmpApiService ecmpApiService;
    /**
     * Set only by isrdDeviceSelected, to true when no non-RD device is running; until that is
     * called it stays false and makeBioSubmitCall takes the non-RD path.
     */
    private boolean rdDeviceSelected;
    private IClientDeviceManager devMgr;
    /**
     * Replaced with a new instance on every readAllGeneratedEids call.
     */
    public MissingEIDFile missingEIDFile;
    private static final String CLIENT_TYPE = "ECMP";
    private boolean autoLaunch;
    @Autowired
    private EnrolServiceClientApiService enrolServiceClientApiService;
    private IRegistrationService registrationService;
     private DisclosureInfoData disclosureInfoData;
    /**
     * Filled by the lifecycle listeners: only IRIS and FINGERPRINT go here, and only IRIS_AUTH and
     * FINGERPRINT_AUTH go into rdDeviceList.
     */
    private final HashSet<DeviceType> nonRdDeviceList = new HashSet<>();
    private final HashSet<DeviceType> rdDeviceList = new HashSet<>();
    private DisclosureProcessor disclosureProcessor;

    @Override
    public void setSessionService(ISessionService sessionService) {
        this.sessionService = sessionService;
    }

    @Override
    public void setBiometricsAuthService(BiometricsAuthService biometricsAuthService) {
        this.biometricsAuthService = biometricsAuthService;
    }

    @Override
    public void setClientDeviceManager(IClientDeviceManager cdm) {
        devMgr = cdm;
    }

    @Override
    public void setRegistrationService(IRegistrationService registrationService) {
        this.registrationService = registrationService;
    }
    
   public void setDisclosureInfoData(DisclosureInfoData disclosureInfoData) {
        this.disclosureInfoData = disclosureInfoData;
    }

    public void setDisclosureProcessor(DisclosureProcessor disclosureProcessor) {
        this.disclosureProcessor = disclosureProcessor;
    }

    /**
     * Dereferences operatorSyncState, so this throws NullPointerException if called before
     * afterPropertiesSet.
     */
    @Override
    public void setFingerAndIrisStatus(boolean fingerEnabled, boolean irisEnabled) {
        operatorSyncState.setFingerAndIrisStatus(fingerEnabled, irisEnabled);
    }

    @Override
    public void setResourceBundleContext(IResourceBundleContext ctxt) {
        this.resourceBundleContext = ctxt;
    }

    @Override
    public void setDeviceLifeCycleListener(DeviceLifeCycleListener deviceLifeCycleListener) {
        this.deviceLifeCycleListener = deviceLifeCycleListener;
    }

    @Override
    public void setEcmpApiService(EcmpApiService ecmpApiService) {
        this.ecmpApiService = ecmpApiService;
    }

    /**
     * Creates the shared sync state, then registers this instance's start and stop handlers so
     * device events update its two device sets.
     */
    @Override
    public void afterPropertiesSet() throws Exception {
        operatorSyncState = new OperatorSyncState(resourceBundleContext);
        deviceLifeCycleListener.addDeviceStartedListener(this::onDeviceStarted);
        deviceLifeCycleListener.addDeviceStoppedListener(this::onDeviceStopped);
    }

    /**
     * Credential type 0 maps to OPERATOR; any other value, for example 1, maps to SUPERVISOR.
     */
    @Override
    public AuthParamType getAuthParamType() {
        return (sessionService.getOperatorCredentials().getType() == 0)
                ? AuthParamType.OPERATOR
                : AuthParamType.SUPERVISOR;
    }
    
     /**
      * Sends one BioVerify request for the session operator using a single modality: finger when
      * finger is enabled, otherwise iris. On the RD path the captured RD PID string is
      * Base64-encoded into the pid's oad field, and the pid is attached directly to the request.
      * On the non-RD path the raw image data from the last single-finger or left-iris capture goes
      * to BioVerify.addPidDetailss, which builds the request. Both paths pass rdDeviceSelected on
      * to the API service.
      */
     public BioVerifyResponse makeBioSubmitCall() throws IOException {
        BioVerify bioVerify = new BioVerify();
        BioVerifyRequest bioverifyRequest = new BioVerifyRequest();
        String uid = sessionService.getOperatorCredentials().getUid();
        // Uses the same type-0 rule as getAuthParamType, mapped to a PidType constant by name.
        PidType pidType = (sessionService.getOperatorCredentials().getType() == 0) ? PidType.valueOf("OPERATOR") : PidType.valueOf("SUPERVISOR");
        Pid pid = new Pid();
        if (rdDeviceSelected) {
            if (operatorSyncState.isFingerEnabled) {
                String capturedRdPidData = biometricsAuthService.getRdAuthBiometrics().getCapRdPid(getAuthParamType(), DeviceType.FINGERPRINT_AUTH);
                
                PositionHintType position = PositionHintType.LEFT_THUMB;
                pid.setPidType(pidType);
                pid.setOad(Base64.encode(capturedRdPidData.getBytes()));
                pid.setUdc(META_UDC);
                pid.setTid(TID);
                // The list holds this same pid object, so the uid, modality and position set below
                // still reach the request.
                bioverifyRequest.getPid().add(pid);
                pid.setUid(uid);
                                pid.setModality(BioMetricType1.MULTI_FINGER_MODALITY);
                pid.setPositionHintType(position);
                bioverifyRequest.setClientType(CLIENT_TYPE);
            } else {
                String capturedRdPidData = biometricsAuthService.getRdAuthBiometrics().getCapRdPid(getAuthParamType(), DeviceType.IRIS_AUTH);
               
                PositionHintType position = PositionHintType.LEFT_IRIS;
                pid.setPidType(pidType);
                pid.setOad(Base64.encode(capturedRdPidData.getBytes()));
                pid.setUdc(META_UDC);
                pid.setTid(TID);
                bioverifyRequest.getPid().add(pid);
                pid.setUid(uid);
                pid.setModality(BioMetricType1.IIR);
                pid.setPositionHintType(position);
                bioverifyRequest.setClientType(CLIENT_TYPE);
            } 
         return ecmpApiService.verifyBiometrics(bioverifyRequest, rdDeviceSelected);  
         
        } 
     else {
        if (operatorSyncState.isFingerEnabled) {
         pid.setModality(BioMetricType1.FIR);
      pid.setBiometrics((rdDeviceSelected) ? null: biometricsAuthService.getSingleFingerAuth().getCaptureAttempt().getImage().getOriginalData());
        PositionHintType position = PositionHintType.LEFT_THUMB;
        // The pid only carries the modality and image here; the request actually sent is the one
        // bioVerify builds.
        bioVerify.addPidDetailss(uid, pid.getBiometrics(), pidType, position, pid.getModality());
            } else {
            pid.setModality(BioMetricType1.IIR);
            pid.setBiometrics((rdDeviceSelected) ? null : biometricsAuthService.getLeftIrisAuth().getCaptureAttempt().getImage().getOriginalData());
                 PositionHintType position = PositionHintType.LEFT_IRIS; 
             bioVerify.addPidDetailss(uid, pid.getBiometrics(), pidType, position, pid.getModality());
             
            } 
            pid.setUid(uid);
            return ecmpApiService.verifyBiometrics(bioVerify.getBioVerifyRequest(), rdDeviceSelected); 
            } 
        }
     
    /**
     * Ignores null and records only the four listed types, each in the set matching its kind; a
     * repeated start leaves the HashSet unchanged.
     */
    @Override
    public void onDeviceStarted(DeviceType type) {
        if (type == null) {
            return;
        }
        if (type == DeviceType.IRIS || type == DeviceType.FINGERPRINT) {
            nonRdDeviceList.add(type);
        }
        if (type == DeviceType.IRIS_AUTH || type == DeviceType.FINGERPRINT_AUTH) {
            rdDeviceList.add(type);
        }
    }

    /**
     * Listener method when a biometric device has been stopped
     *
     * @param type type of the device that has been stopped
     */
    private void onDeviceStopped(DeviceType type) {
        if (type == null) {
            return;
        }
        // Removing a type that was never added does nothing, so a stop without a matching start
        // leaves the sets as they were.
        if (type == DeviceType.IRIS || type == DeviceType.FINGERPRINT) {
            nonRdDeviceList.remove(type);
        }
        if (type == DeviceType.IRIS_AUTH || type == DeviceType.FINGERPRINT_AUTH) {
            rdDeviceList.remove(type);
        }
    }

    
    /**
     * The EID file is read before the request is built, so a read failure is thrown before any
     * server call; its contents, or null when the file is absent, go into allGeneratedEids.
     */
    public DisclosureResponse makeDisclosureRequest(List<DisclosedPackets> disclosedPackets) throws Exception {
       String allGeneratedEids = readAllGeneratedEids();
      
        try {
            DisclosureRequest disclosureRequest = createDisclosureRequest(disclosedPackets, allGeneratedEids);
            //call Api service of Ecmp to make disclosure data call to the server
            return ecmpApiService.makeDisclosureRequest(disclosureRequest);
        } catch (Exception e) {
            throw e;
        }
    }

    private String readAllGeneratedEids() throws RecoverableFileException {
        // The relative path resolves against the process working directory.
        missingEIDFile = new MissingEIDFile("./data/stationData.txt");
        if (missingEIDFile.exists() ) {
            // The decrypted bytes are decoded with the platform default charset.
            return new String(missingEIDFile.readWithRecover());
        }
        return null;
    }

    /**
     * Takes station identity (registrar, station, agency, machine code) from the registration
     * service and the operator id from the session credentials.
     */
    private DisclosureRequest createDisclosureRequest(List<DisclosedPackets> disclosedPackets, String allGeneratedEids) {
        DisclosureRequest disclosureRequest = new DisclosureRequest();
        disclosureRequest.setRegistrarId(registrationService.getRegistrarId());
        disclosureRequest.setStationId(registrationService.getStationId());
        disclosureRequest.setAgencyCode(registrationService.getAgencyId());
        disclosureRequest.setMachineId(registrationService.getRegisteredMachineCode());
        disclosureRequest.setAllGeneratedEids(allGeneratedEids);
        disclosureRequest.setOperatorId(sessionService.getOperatorCredentials().getOperatorId());
        disclosureRequest.setDisclosedPackets(disclosedPackets);
        return disclosureRequest;
    }
    
    /**
     * Puts today's date, formatted as yyyy-MM-dd, under the current operator id in the map
     * returned by getDisclosedData, then calls writeToDisclosureData. A second save by the same
     * operator replaces that operator's earlier entry, because Map.put overwrites.
     */
    public void saveDisclosureDataToLocal(){
         Map<String, String> disclosureData = disclosureInfoData.getDisclosedData();
         String currentOperatorId = sessionService.getOperatorCredentials().getOperatorId();
         final String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
         disclosureData.put(currentOperatorId, currentDate);
         disclosureProcessor.writeToDisclosureData();
    }
    
    /**
     * True while at least one IRIS or FINGERPRINT device is started.
     */
    public boolean nonRdDevicesConnected() {

            return nonRdDeviceList.size() > 0;

    }
    
    @Override
    public boolean isFingerEnabled() {
        return operatorSyncState.isFingerEnabled;
    }

    @Override
    public boolean isIrisEnabled() {
        return operatorSyncState.isIrisEnabled;
    }
    
    /**
     * Refreshes device states before reading the non-RD set, then caches the answer in
     * rdDeviceSelected. Example: with only FINGERPRINT_AUTH running, the non-RD set is empty and
     * the result is true; a running FINGERPRINT gives false even if RD devices are also running.
     */
    public boolean isrdDeviceSelected() {
        devMgr.refreshDeviceStates();
        //to check if there are no non-rd devices connected
        return rdDeviceSelected = !nonRdDevicesConnected();
    }
    
}
