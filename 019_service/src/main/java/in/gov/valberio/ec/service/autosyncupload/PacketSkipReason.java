/*
 * Jackson target for a packet's skip.json: the top-level "error" object carries the ShortName
 * reason code and NestedErr description, read through Error's getters.
 */
package in.gov.valberio.ec.service.autosyncupload;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class PacketSkipReason {

    @JsonProperty("error")
    private Error error;

    /**
     * Null when the JSON had no error object, or when the reader fell back to an empty instance.
     */
    public Error getError() {
        return error;
    }

    public class Error{

        @JsonProperty("ShortName")
        String ShortName;

        @JsonProperty("NestedErr")
        String NestedErr;

        public String getSkipReasonCode() {
            return ShortName;
        }

        public String getSkipReasonDescription() {
            return NestedErr;
        }
    }
}
