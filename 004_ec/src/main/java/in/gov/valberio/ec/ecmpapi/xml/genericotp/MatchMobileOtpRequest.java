/*
 * Jackson-bound body pairing an OTP with the mobile number it was sent to and an sid, each found
 * through its getter and setter names. Unknown JSON properties are skipped on reading instead of
 * failing.
 */
package in.gov.valberio.ec.ecmpapi.xml.genericotp;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Match of the OTP sent to a resident's mobile number.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MatchMobileOtpRequest {

    private String otp;

    private String mobile;

    private String sid;

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
