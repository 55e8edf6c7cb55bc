/*
 * Builds the SRN generation request body from request type, sub-type, audit, update indicator,
 * resident type, age group and an optional uid. One constructor leaves uid null and the other sets
 * it. uid is the only field marked to be skipped when null, so a request built without it
 * serializes with no uid key. Update indicator, resident type and age group have getters but no
 * setters, so only a constructor can set them.
 */
package in.gov.valberio.ec.oauthapi.json.srnapi;

import com.fasterxml.jackson.annotation.JsonInclude;

import in.gov.valberio.ec.oauthapi.json.updateapi.Audit;
import in.gov.valberio.ec.oauthapi.json.updateapi.UpdateIndicator;

public class SrnGenRequest {
    private RequestType enrolmentType;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String uid;
    private Audit audit;
    private UpdateIndicator updateIndicator;
    private ResidentType residentType;
    private AgeGroup ageGroup;
    private RequestSubType enrolmentSubType;

    //Constructor for creation
    public SrnGenRequest(RequestType enrolmentType, RequestSubType enrolmentSubType, Audit audit, UpdateIndicator updateIndicator, ResidentType residentType, AgeGroup ageGroup) {
        // Leaves uid null, so the serialized body omits the uid field.
        this.enrolmentType = enrolmentType;
        this.enrolmentSubType = enrolmentSubType;
        this.audit = audit;
        this.residentType = residentType;
        this.updateIndicator = updateIndicator;
        this.ageGroup = ageGroup;
    }

    //Constructor for update and rest
    public SrnGenRequest(RequestType enrolmentType, RequestSubType enrolmentSubType, Audit audit, String uid, UpdateIndicator updateIndicator, ResidentType residentType, AgeGroup ageGroup) {
        // Makes the same assignments plus uid; passing a null uid here gives the same body as the
        // other constructor.
        this.enrolmentType = enrolmentType;
        this.enrolmentSubType = enrolmentSubType;
        this.audit = audit;
        this.uid = uid;
        this.updateIndicator = updateIndicator;
        this.residentType = residentType;
        this.ageGroup = ageGroup;
    }

    public RequestType getEnrolmentType() {
        return enrolmentType;
    }

    public void setEnrolmentType(RequestType enrolmentType) {
        this.enrolmentType = enrolmentType;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setAudit(Audit audit) {
        this.audit = audit;
    }

    public void setEnrolmentSubType(RequestSubType enrolmentSubType) {
        this.enrolmentSubType = enrolmentSubType;

    }

    public RequestSubType getEnrolmentSubType() {
        return enrolmentSubType;
    }

    public UpdateIndicator getUpdateIndicator() {
        return updateIndicator;
    }

    public Audit getAudit() {
        return audit;
    }

    public ResidentType getResidentType() {
        return residentType;
    }

    public AgeGroup getAgeGroup() {
        return ageGroup;
    }
}
