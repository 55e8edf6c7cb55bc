/*
 * Jackson-bound pair of a field name and the message explaining its rejection, read from error
 * details with unknown keys ignored.
 */
package in.gov.valberio.ec.oauthapi.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One rejected field of a request, as listed in an error detail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InvalidField {

    String field;
    String msg;

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        // Both values are concatenated as they are, so a missing one prints as null.
        return "InvalidField{field='" + field + "', msg='" + msg + "'}";
    }
}
