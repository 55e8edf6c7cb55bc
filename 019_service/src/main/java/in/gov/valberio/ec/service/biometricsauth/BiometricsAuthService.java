/*
 * A Spring bean that holds the captured biometrics for authentication and sends verification to
 * RDBiometricsVerification. Spring must call the setters before afterPropertiesSet, because that
 * method passes the injected services to the objects it builds. Until then the capture holders and
 * the verifier are null. The verifier shares the same RDAuthBiometrics instance that
 * getRdAuthBiometrics exposes, so captures stored through that getter are the ones later sent for
 * verification.
 */
package in.gov.valberio.ec.service.biometricsauth;

import in.gov.valberio.ec.biometrics.device.DeviceType;
import in.gov.valberio.ec.ecmpapi.EcmpApiService;
import in.gov.valberio.ec.ecmpapi.xml.bioverify.auth.Signature;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.biometricsauth.model.LeftIrisAuth;
import in.gov.valberio.ec.service.biometricsauth.model.RDAuthBiometrics;
import in.gov.valberio.ec.service.biometricsauth.model.RDCaptureType;
import in.gov.valberio.ec.service.biometricsauth.model.SingleFingerAuth;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.CaptureAttempt;
import in.gov.valberio.ec.service.enrollment.model.TriConsumer;
import in.gov.valberio.ec.service.presync.IPreSyncPreference;
import in.gov.valberio.ec.service.session.ISessionService;

import org.springframework.beans.factory.InitializingBean;

public class BiometricsAuthService implements InitializingBean {

    private ISessionService sessionService;
    private EnrollmentService enrollmentService;
    private EcmpApiService ecmpApiService;
    private IResourceBundleContext ctxt;
    private IPreSyncPreference preSyncPref;
    private RDBiometricsVerification bioVerification;
    private SingleFingerAuth singleFingerAuth;
    private RDAuthBiometrics rdAuthBiometrics;
    private LeftIrisAuth leftIrisAuth;

    public void setResourceBundleContext(IResourceBundleContext ctxt) {
        this.ctxt = ctxt;
    }

    public void setPreSyncPreference(IPreSyncPreference pref) {
        this.preSyncPref = pref;
    }

    public void setSessionService(ISessionService iSessionService) {
        this.sessionService = iSessionService;
    }

    public void setEnrollmentService(EnrollmentService enrollmentService) {
        this.enrollmentService = enrollmentService;
    }

    public void setEcmpApiService(EcmpApiService ecmpApiService) {
        this.ecmpApiService = ecmpApiService;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // All three capture holders are built from the resource context, so ctxt must already be
        // injected.
        this.singleFingerAuth = new SingleFingerAuth(ctxt);
        this.rdAuthBiometrics = new RDAuthBiometrics(ctxt);
        this.leftIrisAuth = new LeftIrisAuth(ctxt);
        // This receives the same rdAuthBiometrics instance as the getter, so the verifier reads
        // the PID data that callers captured into it.
        this.bioVerification = new RDBiometricsVerification(sessionService, enrollmentService, ecmpApiService, rdAuthBiometrics);
    }

    /**
     * Throws BioVerificationException for a missing capture, a network error, a server error or a
     * rejected match. On success, registered listeners are notified instead of a value being
     * returned.
     */
    public void verifyRDBiometricsAndUpdateSignature(AuthParamType userType, DeviceType deviceType) throws BioVerificationException {
        bioVerification.verifyRDBiometricsAndUpdateSignature(userType, deviceType);
    }

    /**
     * Listeners run on the verifying thread, in the order they are added, each time a verification
     * succeeds.
     */
    public void addBiometricsVerifiedListener(TriConsumer<RDCaptureType, Signature, CaptureAttempt> delegate) {
        bioVerification.addBiometricsVerifiedListener(delegate);
    }

    public SingleFingerAuth getSingleFingerAuth() {
        return singleFingerAuth;
    }

    public RDAuthBiometrics getRdAuthBiometrics() {
        return rdAuthBiometrics;
    }

    public LeftIrisAuth getLeftIrisAuth() {
        return leftIrisAuth;
    }

    public boolean isOperatorOnboarded() {
        return sessionService.isOperatorOnboarded();
    }

    /**
     * The pre-sync preference under the key "finger" chooses which stored captures must be valid.
     * The match is case-insensitive against toString, so a stored "BOTH" equals "Both" and needs
     * both the finger and the iris capture to be valid.
     */
    public boolean doesBiometricsMatchesWithLVSData() {
        String authType = preSyncPref.getFingerIrisAuthType("finger");
        if (authType != null) {
            if (authType.equalsIgnoreCase(AuthParamType.FINGER.toString()))
                return singleFingerAuth.isValid();
            else if (authType.equalsIgnoreCase(AuthParamType.IRIS.toString()))
                return leftIrisAuth.isValid();
            else if (authType.equalsIgnoreCase(AuthParamType.BOTH.toString()))
                return singleFingerAuth.isValid() && leftIrisAuth.isValid();
        }

        // A null preference, or a value other than finger, iris or both, counts as no match.
        return false;
    }

    /**
     * The null checks let clear run safely before afterPropertiesSet has built the holders. Each
     * holder is reset in turn.
     */
    public void clear() {

        if (singleFingerAuth != null)
            singleFingerAuth.clear();
        if (leftIrisAuth != null)
            leftIrisAuth.clear();
        if (rdAuthBiometrics != null)
            rdAuthBiometrics.clearAll();
    }
}
