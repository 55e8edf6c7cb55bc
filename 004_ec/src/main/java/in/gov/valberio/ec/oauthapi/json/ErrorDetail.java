/*
 * Carries the error details of an API reply: a message in up to three string forms and a list of
 * invalid fields, read and written by Jackson. The NON_NULL rule sits on the three message fields
 * only, so a null message is left out of output, while invalidFields follows the mapper's default.
 */
package in.gov.valberio.ec.oauthapi.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Extra keys in the incoming JSON are skipped instead of failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorDetail {
    @JsonInclude(JsonInclude.Include.NON_NULL)
    String messageEnglish;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    String message;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    String messageLocal;
    /**
     * A missing invalidFields key leaves this null, not an empty list, so callers must null-check
     * before iterating.
     */
    @JsonProperty("invalidFields")
    List<InvalidField> invalidFields;

    public String getMessageEnglish() {
        return messageEnglish;
    }

    public void setMessageEnglish(String messageEnglish) {
        this.messageEnglish = messageEnglish;
    }

    public String getMessageLocal() {
        return messageLocal;
    }

    public void setMessageLocal(String messageLocal) {
        this.messageLocal = messageLocal;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<InvalidField> getInvalidFields() {
        return invalidFields;
    }

    public void setInvalidFields(List<InvalidField> invalidFields) {
        this.invalidFields = invalidFields;
    }

    @Override
    public String toString() {
        return "ErrorDetail{" +
                "message='" + message + '\'' +
                ", messageLocal='" + messageLocal + '\'' +
                ", invalidFields=" + invalidFields +
                '}';
    }
}
