package in.gov.valberio.ec.ui.oponlinelogin;

import java.util.HashMap;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A call from the sign-in web page to the client, sent as a JSON alert: the function to run
 * ({@code event}) and its named parameters.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OAuthAlert {

    private String event;

    private HashMap<String, String> params = new HashMap<>();

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }
}
