/*
 * Groups one CountLimit per editable item: language, name, gender, dob, address, mobile and email,
 * each bound by Jackson under its property name. Unknown keys are ignored on read.
 */
package in.gov.valberio.ec.oauthapi.json.countapi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Nested objects are bound through the public setters, since the fields are private.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CountLimitData {
    /**
     * Any of these seven is null when its key is absent from the JSON, so check before calling
     * isUpdatePossible on it.
     */
    private CountLimit language;
    private CountLimit name;
    private CountLimit gender;
    private CountLimit dob;
    private CountLimit address;
    private CountLimit mobile;
    private CountLimit email;

    public CountLimit getLanguage() {
        return language;
    }

    public void setLanguage(CountLimit language) {
        this.language = language;
    }

    public CountLimit getName() {
        return name;
    }

    public void setName(CountLimit name) {
        this.name = name;
    }

    public CountLimit getGender() {
        return gender;
    }

    public void setGender(CountLimit gender) {
        this.gender = gender;
    }

    public CountLimit getDob() {
        return dob;
    }

    public void setDob(CountLimit dob) {
        this.dob = dob;
    }

    public CountLimit getAddress() {
        return address;
    }

    public void setAddress(CountLimit address) {
        this.address = address;
    }

    public CountLimit getMobile() {
        return mobile;
    }

    public void setMobile(CountLimit mobile) {
        this.mobile = mobile;
    }

    public CountLimit getEmail() {
        return email;
    }

    public void setEmail(CountLimit email) {
        this.email = email;
    }
}
