/*
 * Jackson-bound request of the stage status call, listing machine codes and operator ids as string
 * lists under the keys machineCode and operatorIds.
 */
package in.gov.valberio.ec.oauthapi.json.statusapi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Request of the packet stage status call.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StageStatusRequest {

    /**
     * The key stays singular, machineCode, even though it carries a list. An unset list stays null
     * instead of becoming empty.
     */
    @JsonProperty("machineCode")
    private java.util.List<String> machineCode;

    @JsonProperty("operatorIds")
    private java.util.List<String> operatorIds;

    public java.util.List<String> getMachineCode() {
        return machineCode;
    }

    public void setMachineCode(java.util.List<String> machineCode) {
        this.machineCode = machineCode;
    }

    public java.util.List<String> getOperatorIds() {
        return operatorIds;
    }

    public void setOperatorIds(java.util.List<String> operatorIds) {
        this.operatorIds = operatorIds;
    }
}
