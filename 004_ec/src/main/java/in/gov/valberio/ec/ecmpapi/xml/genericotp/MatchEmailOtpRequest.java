/*
 * Jackson-bound body pairing an OTP with the e-mail address it was sent to and an sid, each found
 * through its getter and setter names. Unknown JSON properties are skipped on reading instead of
 * failing.
 */
package in.gov.valberio.ec.ecmpapi.xml.genericotp;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Match of the OTP sent to a resident's e-mail address.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MatchEmailOtpRequest {

    private String otp;

    private String email;

    private String sid;

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
