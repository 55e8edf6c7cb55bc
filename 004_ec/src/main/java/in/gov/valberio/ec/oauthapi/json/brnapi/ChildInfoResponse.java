/*
 * Same child and parent fields as ChildInfo, bound by Jackson from the annotated names, plus
 * whatever UosResponse contributes, since this class extends it. Only getters exist, so values
 * come in through field binding.
 */
package in.gov.valberio.ec.oauthapi.json.brnapi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import in.gov.valberio.ec.oauthapi.json.UosResponse;

/**
 * Unlike ChildInfo, unknown keys are ignored here, so extra reply keys do not fail the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChildInfoResponse extends UosResponse {

    @JsonProperty("motherUid")
    String motherUid;

    @JsonProperty("motherName")
    String motherName;

    @JsonProperty("fatherUid")
    String fatherUid;

    @JsonProperty("fatherName")
    String fatherName;

    @JsonProperty("childName")
    String childName;

    /**
     * Raw string, not parsed as a date.
     */
    @JsonProperty("dob")
    String dob;
    @JsonProperty("childGender")
    String childGender;
    @JsonProperty("message")
    String message;

    public String getMotherUid() {
        return motherUid;
    }

    public String getMotherName() {
        return motherName;
    }

    public String getFatherUid() {
        return fatherUid;
    }

    public String getFatherName() {
        return fatherName;
    }

    public String getChildName() {
        return childName;
    }

    public String getDob() {
        return dob;
    }

    public String getChildGender() {
        return childGender;
    }

    public String getMessage() {
        return message;
    }
}
