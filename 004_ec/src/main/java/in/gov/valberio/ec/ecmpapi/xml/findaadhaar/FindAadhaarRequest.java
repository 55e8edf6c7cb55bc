/*
 * Carries the search fields and the two biometric captures as plain strings, on top of the common
 * ECMP request data. JAXB binds them through the fields, in the findaadhaar namespace. Nothing
 * here checks which fields go together; the caller decides which of the id and demographic fields
 * to fill. By JAXB's defaults, a field left null is simply not written.
 */
package in.gov.valberio.ec.ecmpapi.xml.findaadhaar;

import in.gov.valberio.ec.ecmpapi.EcmpRequest;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Request of the find-Aadhaar call: the resident search, by identifier or by demographic details,
 * with the resident's and the operator's biometric captures.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FindAadhaarRequest", namespace = "http://www.valberio.gov.in/client-integration/findaadhaar/1.0")
public class FindAadhaarRequest extends EcmpRequest {

    /** uid or eid (enrolment number with its date and time); null for a demographic search */
    private String idType;
    private String id;
    private String name;

    /** M, F or T */
    private String gender;
    /**
     * Year of birth, kept as text, so no range or format is checked here.
     */
    private String yob;
    private String careOf;
    /**
     * Mobile, email, pincode, district and state are free text as well, and none is validated in
     * this class.
     */
    private String mobile;
    private String email;
    private String pincode;
    private String district;
    private String state;
    /**
     * The operator's id, sent in the same request as operatorPid and not checked against it here.
     */
    private String operatorId;

    /** the resident's and the operator's registered-device captures (PID blocks) */
    private String residentPid;
    /**
     * Each holds the capture as a string, as it was set; this class neither parses nor encodes it.
     */
    private String operatorPid;

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    /**
     * Holds the value whose kind idType names; the class does not check that the two agree.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getYob() {
        return yob;
    }

    public void setYob(String yob) {
        this.yob = yob;
    }

    public String getCareOf() {
        return careOf;
    }

    public void setCareOf(String careOf) {
        this.careOf = careOf;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getResidentPid() {
        return residentPid;
    }

    public void setResidentPid(String residentPid) {
        this.residentPid = residentPid;
    }

    public String getOperatorPid() {
        return operatorPid;
    }

    public void setOperatorPid(String operatorPid) {
        this.operatorPid = operatorPid;
    }
}
