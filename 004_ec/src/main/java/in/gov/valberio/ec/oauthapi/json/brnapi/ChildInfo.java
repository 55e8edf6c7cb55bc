/*
 * Read-only holder for child and parent details, keyed by the JSON names in the annotations;
 * values arrive only through Jackson field binding, since no setters exist.
 */
package in.gov.valberio.ec.oauthapi.json.brnapi;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Without ignoreUnknown here, the mapper's own setting decides whether unexpected keys fail the
 * read.
 */
public class ChildInfo {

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
     * Kept as a raw string; no date format is parsed or checked.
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
