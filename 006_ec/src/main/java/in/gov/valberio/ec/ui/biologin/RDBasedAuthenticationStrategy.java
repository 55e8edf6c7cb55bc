/*
 * Builds a biometric authentication request from a registered-device capture and sends it through
 * the enrollment service. authenticate() first calls prepareAuth25Request, which maps the view's
 * user type to an auth parameter type and uses it to read the capture from the view's bio panel.
 * It then copies the capture's fields into a PidAuthWrapper, Base64-encoding the binary ones, and
 * adds the user id and OAuth transaction and session ids from the view's token data. The success
 * and failure messages are non-empty only for operators.
 */
package in.gov.valberio.ec.ui.biologin;

import in.gov.valberio.ec.oauthapi.OnlineGatewayException;
import in.gov.valberio.ec.oauthapi.json.bioauth.BioAuthTokenData;
import in.gov.valberio.ec.rd.device.xml.PidData;
import in.gov.valberio.ec.service.biometricsauth.AuthParamType;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.ui.biologin.pid.AdditionalInfo;
import in.gov.valberio.ec.ui.biologin.pid.Data;
import in.gov.valberio.ec.ui.biologin.pid.DeviceInfo;
import in.gov.valberio.ec.ui.biologin.pid.Info;
import in.gov.valberio.ec.ui.biologin.pid.PidAuthWrapper;
import in.gov.valberio.ec.ui.biologin.pid.Resp;
import in.gov.valberio.ec.ui.biologin.pid.Skey;

import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

public class RDBasedAuthenticationStrategy implements BioAuthenticationStrategy {

    private final EnrollmentService enrollmentService;
    /**
     * Passed to bioRDAuth and also selects whether the success and failure messages are shown or
     * empty.
     */
    private final boolean isOperator;
    private final BioLoginViewPeer view;

    /**
     * Sent unchanged as the tid of every request built here.
     */
    private static final String TID = "registered";

    public RDBasedAuthenticationStrategy(EnrollmentService enrollmentService, boolean isOperator, BioLoginViewPeer view) {
        this.enrollmentService = enrollmentService;
        this.isOperator = isOperator;
        this.view = view;
    }

    @Override
    public BioAuthResponse authenticate() throws OnlineGatewayException {
        // The request is built from the view's current capture before the call, so an exception
        // while building, such as a missing capture, propagates before anything is sent.
        AuthWrapper25Request rdRequest = prepareAuth25Request();
        return enrollmentService.bioRDAuth(rdRequest, isOperator);
    }

    @Override
    public String getSuccessMessage() {
        return isOperator ? "Authentication successful. Please go back to the browser window to provide OTP." : "";
    }

    @Override
    public String getFailureMessage() {
        return isOperator ? "Authentication failed. Please go back to the browser window and refresh the page to try again." : "";
    }

    // RD Methods
    private AuthWrapper25Request prepareAuth25Request() {

        // The user type decides which bio field is read, because getRDBioField is keyed by this
        // parameter together with the device type.
        AuthParamType authParamType = getAuthType(view.bioDataTokenManager.getUserType());

        PidData pidData
                = view.bioPanel.getRDBioField(authParamType, view.getDeviceType()).getPidData();

        // The capture attempt is deleted only after its PidData has been taken; the field is
        // looked up again with the same arguments.
        view.bioPanel.getRDBioField(authParamType, view.getDeviceType()).getCaptureAttempt().delete();

        BioAuthTokenData bioAuthTokenData = view.getTokenData();

        PidAuthWrapper pidAuthWrapper = new PidAuthWrapper();

        Data data = new Data();
        // Finger captures are labelled FMR; every other auth type falls back to IIR.
        data.setType(view.authTypeIsFinger()
                ? "FMR" : "IIR");
        data.setValue(Base64.getEncoder().encodeToString(pidData.getData()));

        Resp resp = new Resp();
        // Numeric response fields go through stringToInt, so an unparseable value becomes 0
        // instead of failing the request; iType and pType are fixed at 0.
        resp.setErrorCode(stringToInt(pidData.getResp().getErrCode()));
        resp.setErrorInfo(pidData.getResp().getErrInfo());
        resp.setfCount(stringToInt(pidData.getResp().getfCount()));
        resp.setfType(stringToInt(pidData.getResp().getfType()));
        resp.setiCount(stringToInt(pidData.getResp().getiCount()));
        resp.setiType(0);
        resp.setpCount(stringToInt(pidData.getResp().getpCount()));
        resp.setpType(0);
        resp.setNmPoints(stringToInt(pidData.getResp().getNmPoints()));
        resp.setqScore(stringToInt(pidData.getResp().getqScore()));

        Skey skey = new Skey();
        skey.setCi(pidData.getSkey().getCi());
        skey.setValue(Base64.getEncoder().encodeToString(pidData.getSkey().getValue()));

        // Only the parameter names from the first additional_info entry are copied, and get(0)
        // throws if that list is empty.
        List<Info> infoList = pidData.getDeviceInfo().getAdditional_info().get(0).getParam().stream()
                .map(o -> new Info(o.getName())).collect(Collectors.toList());

        AdditionalInfo additionalInfo = new AdditionalInfo();
        additionalInfo.setInfo(infoList);

        DeviceInfo deviceInfo = new DeviceInfo();

        deviceInfo.setDc(pidData.getDeviceInfo().getDc());
        deviceInfo.setDpId(pidData.getDeviceInfo().getDpId());
        deviceInfo.setMc(pidData.getDeviceInfo().getMc());
        deviceInfo.setMi(pidData.getDeviceInfo().getMi());
        deviceInfo.setRdsId(pidData.getDeviceInfo().getRdsId());
        deviceInfo.setRdsVer(pidData.getDeviceInfo().getRdsVer());
        deviceInfo.setAdditionalInfo(additionalInfo);

        pidAuthWrapper.setData(data);
        pidAuthWrapper.setResp(resp);
        // Like the data and session key value, the HMAC bytes are Base64-encoded.
        pidAuthWrapper.setHmac(Base64.getEncoder().encodeToString(pidData.getHmac()));
        pidAuthWrapper.setsKey(skey);
        pidAuthWrapper.setDeviceInfo(deviceInfo);

        AuthWrapper25Request request = new AuthWrapper25Request();
        request.setUid(bioAuthTokenData.getUser_id());
        request.setTid(TID);
        request.setRdPidData(pidAuthWrapper);
        request.setOauthTxnId(bioAuthTokenData.getTxn());
        request.setOauthSessionId(bioAuthTokenData.getSessionId());

        return request;
    }

    /**
     * Lenient parse: "12" gives 12, while "abc" or null gives 0, since Integer.parseInt throws
     * NumberFormatException for both.
     */
    private int stringToInt(String num) {
        try {
            return Integer.parseInt(num);
        } catch (NumberFormatException nfe) {
            return 0;
        }
    }

    /**
     * Calling equals on the constants makes a null type safe: it matches neither branch and yields
     * HOF, as any other type does.
     */
    private AuthParamType getAuthType(UserType type) {
        if (UserType.OPERATOR.equals(type)) {
            return AuthParamType.OPERATOR;
        } else if (UserType.RESIDENT.equals(type)) {
            return AuthParamType.RESIDENT;
        } else {
            return AuthParamType.HOF;
        }
    }

}
