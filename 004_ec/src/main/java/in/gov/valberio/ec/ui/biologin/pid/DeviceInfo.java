/*
 * Jackson-bound description of the capturing device: six strings under the keys dc, dpId, mc, mi,
 * rdsId and rdsVer, plus an additionalInfo object. Each field's JSON key equals its field name,
 * and unknown keys are ignored. As a result, a key renamed by the sender leaves its field null
 * instead of making reading fail.
 */
package in.gov.valberio.ec.ui.biologin.pid;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The registered device that made a capture.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeviceInfo {

    @JsonProperty("dc")
    private String dc;

    @JsonProperty("dpId")
    private String dpId;

    @JsonProperty("mc")
    private String mc;

    @JsonProperty("mi")
    private String mi;

    @JsonProperty("rdsId")
    private String rdsId;

    /**
     * Kept as a string, so the version is carried exactly as received and is never compared
     * numerically here.
     */
    @JsonProperty("rdsVer")
    private String rdsVer;

    /**
     * Null when the JSON has no additionalInfo key.
     */
    @JsonProperty("additionalInfo")
    private AdditionalInfo additionalInfo;

    public String getDc() {
        return dc;
    }

    public void setDc(String dc) {
        this.dc = dc;
    }

    public String getDpId() {
        return dpId;
    }

    public void setDpId(String dpId) {
        this.dpId = dpId;
    }

    public String getMc() {
        return mc;
    }

    public void setMc(String mc) {
        this.mc = mc;
    }

    public String getMi() {
        return mi;
    }

    public void setMi(String mi) {
        this.mi = mi;
    }

    public String getRdsId() {
        return rdsId;
    }

    public void setRdsId(String rdsId) {
        this.rdsId = rdsId;
    }

    public String getRdsVer() {
        return rdsVer;
    }

    public void setRdsVer(String rdsVer) {
        this.rdsVer = rdsVer;
    }

    public AdditionalInfo getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(AdditionalInfo additionalInfo) {
        this.additionalInfo = additionalInfo;
    }
}
