/*
 * Verifies a stored registered-device PID capture against a remote service and, on success, passes
 * a signed result to listeners. The capture is read from the shared RDAuthBiometrics by user type
 * and device. The UID is chosen by user type, and both are wrapped in a BioVerifyRequest sent
 * through EcmpApiService. The reply's first AuthResult carries a Base64 XML AuthRes. A Ret of Y
 * builds a Signature and notifies every listener; each other outcome becomes a
 * BioVerificationException whose type tells a rejected match from a server, network or input
 * error.
 */
package in.gov.valberio.ec.service.biometricsauth;

import in.gov.valberio.ec.biometrics.device.DeviceType;
import in.gov.valberio.ec.ecmpapi.EcmpApiService;
import in.gov.valberio.ec.ecmpapi.xml.bioverify.auth.Signature;
import in.gov.valberio.ec.ecmpapi.xml.bioverify.xml.AuthRes;
import in.gov.valberio.ec.ecmpapi.xml.bioverify.xml.AuthResult;
import in.gov.valberio.ec.ecmpapi.xml.bioverify.xml.BioVerifyRequest;
import in.gov.valberio.ec.ecmpapi.xml.bioverify.xml.BioVerifyResponse;
import in.gov.valberio.ec.ecmpapi.xml.bioverify.xml.Pid;
import in.gov.valberio.ec.ecmpapi.xml.bioverify.xml.PidType;
import in.gov.valberio.ec.ecmpapi.xml.bioverify.xml.Result;
import in.gov.valberio.ec.ecmpapi.xml.operatorsync.BioMetricType1;
import in.gov.valberio.ec.service.biometricsauth.model.RDAuthBiometrics;
import in.gov.valberio.ec.service.biometricsauth.model.RDCaptureType;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.CaptureAttempt;
import in.gov.valberio.ec.service.enrollment.model.TriConsumer;
import in.gov.valberio.ec.service.session.ISessionService;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXB;

import org.bouncycastle.util.encoders.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RDBiometricsVerification {

    private final static Logger LOGGER = LoggerFactory.getLogger(RDBiometricsVerification.class);

    private static final String META_UDC = "UIDAI\\:SampleClient";
    private static final String TID = "registered";
    private static final String CLIENT_TYPE = "ECMP";

    private final ISessionService sessionService;
    private final EnrollmentService enrollmentService;
    private final EcmpApiService ecmpApiService;
    private final RDAuthBiometrics rdAuth;

    /**
     * Listeners are kept in the order they were added, and every successful verification notifies
     * each of them once.
     */
    private final List<TriConsumer<RDCaptureType, Signature, CaptureAttempt>> biometricsVerifiedListeners = new ArrayList<>();

    public RDBiometricsVerification(
            ISessionService sessionService, EnrollmentService enrollmentService,
            EcmpApiService ecmpApiService, RDAuthBiometrics rdAuth) {
        this.sessionService = sessionService;
        this.enrollmentService = enrollmentService;
        this.ecmpApiService = ecmpApiService;
        this.rdAuth = rdAuth;
    }

    public void fireBiometricsVerifiedListener(RDCaptureType captureType, Signature signature, CaptureAttempt captureAttempt) {
        // Listeners run synchronously. A runtime exception from one of them stops the later ones
        // and propagates out of verifyRDBiometricsAndUpdateSignature.
        biometricsVerifiedListeners.forEach(listener -> listener.accept(captureType, signature, captureAttempt));
    }

    public void addBiometricsVerifiedListener(TriConsumer<RDCaptureType, Signature, CaptureAttempt> delegate) {
        biometricsVerifiedListeners.add(delegate);
    }

    public void verifyRDBiometricsAndUpdateSignature(AuthParamType userType, DeviceType deviceType) throws BioVerificationException {
        String capRdPid = rdAuth.getCapRdPid(userType, deviceType);
        // A missing capture fails before any request is sent.
        if (capRdPid == null) throw new BioVerificationException(BioExceptionType.BiometricsNotProvided);

        String authUid = null;
        BioVerifyResponse bioVerifyResponse = null;
        try {
            // Only RESIDENT, OPERATOR and HOF send a request. Any other type leaves the response
            // null and ends as ServerError below. HOF is checked against the reference relative's
            // Aadhaar number but uses the RESIDENT pid type.
            switch (userType) {
                case RESIDENT:
                    authUid = enrollmentService.getDemoPersonalDetails().getAadhaarNumber().getAadhaarNumber();
                    bioVerifyResponse = verifyBiometrics(PidType.RESIDENT, capRdPid, authUid);
                    break;
                case OPERATOR:
                    authUid = sessionService.getOperatorCredentials().getUid();
                    bioVerifyResponse = verifyBiometrics(PidType.OPERATOR, capRdPid, authUid);
                    break;
                case HOF:
                    authUid = enrollmentService.getReferences().getReferenceRelative().getAadhaarNumber();
                    bioVerifyResponse = verifyBiometrics(PidType.RESIDENT, capRdPid, authUid);
                    break;
            }
        } catch (IOException e) {
            // An IOException from the request is reported as NetworkError, keeping the exception's
            // message.
            throw new BioVerificationException(BioExceptionType.NetworkError, e.getMessage());
        }

        if (bioVerifyResponse == null) throw new BioVerificationException(BioExceptionType.ServerError);

        if (bioVerifyResponse.getResult().equals(Result.SUCCESS)) {
            // Only the first AuthResult entry is read.
            final String authRes = bioVerifyResponse.getAuthResult().get(0).getAuthResponse();
            if (authRes != null) {
                // The auth response is Base64-encoded AuthRes XML. It must be decoded to read Ret,
                // but the undecoded string is what goes into the signature.
                AuthRes authResponse = JAXB.unmarshal(new ByteArrayInputStream(Base64.decode(authRes)), AuthRes.class);
                if (authResponse.getRet() == AuthResult.Y) {
                    Signature.AuthSignature authSignature = new Signature.AuthSignature();
                    authSignature.setAuthResponseBase64(authRes);
                    authSignature.setAuthTxn(authResponse.getTxn());
                    authSignature.setAuthUid(authUid);
                    Signature signature = new Signature();
                    signature.setAuthSignature(authSignature);

                    // Listeners get the signature together with the captured attempt stored under
                    // the same user type and device.
                    fireBiometricsVerifiedListener(new RDCaptureType(userType, deviceType), signature, rdAuth.getCapturedAttempt(userType, deviceType));
                } else {
                    // A SUCCESS result whose decoded Ret is not Y is a rejected match, reported
                    // with the server's error message.
                    throw new BioVerificationException(BioExceptionType.AuthFailed, bioVerifyResponse.getAuthResult().get(0).getErrorMessage());
                }
            } else {
                // A SUCCESS result without an auth response cannot be signed, so it counts as a
                // server error.
                throw new BioVerificationException(BioExceptionType.ServerError);
            }
        } else {
            String errorMessage = null;
            // On a non-success result, an auth response, if present, decides between a rejected
            // match and a server error.
            if (!bioVerifyResponse.getAuthResult().isEmpty() && bioVerifyResponse.getAuthResult().get(0).getAuthResponse() != null) {
                final String authRes = bioVerifyResponse.getAuthResult().get(0).getAuthResponse();
                AuthResult authResult = JAXB.unmarshal(new ByteArrayInputStream(Base64.decode(authRes)), AuthRes.class).getRet();
                if (authResult != AuthResult.Y) {
                    errorMessage = bioVerifyResponse.getAuthResult().get(0).getErrorMessage();
                    throw new BioVerificationException(BioExceptionType.AuthFailed, errorMessage);
                } else {
                    // A failed result whose auth response still says Y is inconsistent, so it is
                    // treated as a server error.
                    throw new BioVerificationException(BioExceptionType.ServerError);
                }
            } else {
                // Without an auth response, the error code decides the outcome. CLIENT_ERROR gives
                // InvalidBiometrics with a message such as "Invalid Resident". SERVER_ERROR gives
                // ServerError, and a null or other code gives a generic retry message.
                if (bioVerifyResponse.getErrorCode() != null) {
                    if (bioVerifyResponse.getErrorCode().equals("CLIENT_ERROR")) {
                        switch (userType) {
                            case RESIDENT:
                            case OPERATOR:
                            case HOF:
                                // For example, an OPERATOR client error gives "Invalid Operator",
                                // using the capitalised toString form.
                                errorMessage = "Invalid " + userType.toString();
                                break;
                            default:
                                errorMessage = "Invalid Biometrics.";
                        }
                    } else if (bioVerifyResponse.getErrorCode().equals("SERVER_ERROR"))
                        throw new BioVerificationException(BioExceptionType.ServerError);
                    else errorMessage = "Error While Processing Bio Verify Request. Please try again.";
                } else errorMessage = "Error While Processing Bio Verify Request. Please try again.";
            }

            if (errorMessage != null)
                throw new BioVerificationException(BioExceptionType.InvalidBiometrics, errorMessage);
        }
    }

    /**
     * Builds a request with one Pid for the given UID. The capture is Base64-encoded from its
     * bytes in the platform default charset, and the modality is set to multi-finger for every
     * call.
     */
    private BioVerifyResponse verifyBiometrics(PidType pidType, String capRdPid, String uid) throws IOException {
        Pid pid = new Pid();
        pid.setUid(uid);
        pid.setPidType(pidType);
        pid.setOad(Base64.encode(capRdPid.getBytes()));
        pid.setUdc(META_UDC);
        pid.setTid(TID);
        pid.setModality(BioMetricType1.MULTI_FINGER_MODALITY);

        BioVerifyRequest bioverifyRequest = new BioVerifyRequest();
        bioverifyRequest.getPid().add(pid);
        bioverifyRequest.setClientType(CLIENT_TYPE);

        return ecmpApiService.verifyBiometrics(bioverifyRequest, true);
    }
}
