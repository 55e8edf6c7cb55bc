/*
 * Jackson-bound holder of a capture's list of extra device parameters, each an Info with a name;
 * unknown keys are ignored.
 */
package in.gov.valberio.ec.ui.biologin.pid;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * Additional device parameters of a capture.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AdditionalInfo {

    @JsonProperty("info")
    private List<Info> info;

    public List<Info> getInfo() {
        return info;
    }

    public void setInfo(List<Info> info) {
        this.info = info;
    }
}
