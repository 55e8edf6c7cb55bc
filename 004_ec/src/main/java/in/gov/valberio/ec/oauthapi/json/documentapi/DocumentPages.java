/*
 * Jackson-bound page of an uploaded document: its data string and its position index.
 */
package in.gov.valberio.ec.oauthapi.json.documentapi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One page of an uploaded document.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocumentPages {

    @JsonProperty("data")
    private String data;

    /**
     * A primitive int, so a page read without an index key gets 0.
     */
    @JsonProperty("index")
    private int index;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
