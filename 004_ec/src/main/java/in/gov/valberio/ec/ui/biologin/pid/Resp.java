/*
 * Serializable JSON bean for a status block: an errorCode with errorInfo text, then count and type
 * pairs for f, i and p, plus nmPoints and qScore, all plain ints. The @JsonProperty on each field
 * fixes its JSON key, and any key missing from the input leaves that int at 0.
 */
package in.gov.valberio.ec.ui.biologin.pid;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Resp implements Serializable {
    /**
     * Because this is a primitive int, an absent errorCode reads as 0, and callers cannot tell
     * that apart from an explicit 0.
     */
    @JsonProperty("errorCode")
    private int errorCode;

    @JsonProperty("errorInfo")
    private String errorInfo;

    /**
     * Each count field is followed by its matching type field; both are raw ints with no range
     * check.
     */
    @JsonProperty("fCount")
    private int fCount;

    @JsonProperty("fType")
    private int fType;

    @JsonProperty("iCount")
    private int iCount;

    @JsonProperty("iType")
    private int iType;

    @JsonProperty("pCount")
    private int pCount;

    @JsonProperty("pType")
    private int pType;

    /**
     * nmPoints and qScore are stored as given; this class derives nothing from them.
     */
    @JsonProperty("nmPoints")
    private int nmPoints;

    @JsonProperty("qScore")
    private int qScore;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    /**
     * The getter names keep the field's lower-case first letter (getfCount, getiCount, getpCount,
     * getqScore), matching the JSON keys on the fields.
     */
    public int getfCount() {
        return fCount;
    }

    public void setfCount(int fCount) {
        this.fCount = fCount;
    }

    public int getfType() {
        return fType;
    }

    public void setfType(int fType) {
        this.fType = fType;
    }

    public int getiCount() {
        return iCount;
    }

    public void setiCount(int iCount) {
        this.iCount = iCount;
    }

    public int getiType() {
        return iType;
    }

    public void setiType(int iType) {
        this.iType = iType;
    }

    public int getpCount() {
        return pCount;
    }

    public void setpCount(int pCount) {
        this.pCount = pCount;
    }

    public int getpType() {
        return pType;
    }

    public void setpType(int pType) {
        this.pType = pType;
    }

    public int getNmPoints() {
        return nmPoints;
    }

    public void setNmPoints(int nmPoints) {
        this.nmPoints = nmPoints;
    }

    public int getqScore() {
        return qScore;
    }

    public void setqScore(int qScore) {
        this.qScore = qScore;
    }
}
