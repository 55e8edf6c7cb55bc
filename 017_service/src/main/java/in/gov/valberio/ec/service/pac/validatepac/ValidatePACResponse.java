package in.gov.valberio.ec.service.pac.validatepac;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * JSON body of the PAC validation response: its message.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ValidatePACResponse {
    private String msg;

    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
}
