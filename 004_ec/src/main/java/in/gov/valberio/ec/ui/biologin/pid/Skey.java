package in.gov.valberio.ec.ui.biologin.pid;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The session key of a PID block: certificate identifier and encrypted key (Base64).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Skey {

    @JsonProperty("ci")
    private String ci;

    @JsonProperty("value")
    private String value;

    public String getCi() {
        return ci;
    }

    public void setCi(String ci) {
        this.ci = ci;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
