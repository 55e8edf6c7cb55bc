/*
 * Models an upload reply read from JSON: an error code, an error detail holding a message and a
 * messageLocal text, and a list of per-field failures, each with a field name and a msg. Field
 * visibility is set to ANY on the outer class and on both nested classes, so Jackson fills their
 * private and package-private fields even though none of them has setters.
 */
package in.gov.valberio.ec.ecmpapi.json.onlineqc;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import in.gov.valberio.ec.ecmpapi.EcmpRequest;

import java.util.List;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class EnrollmentUploadResponse extends EcmpRequest{

    private String errorCode;
    private ErrorDetail errorDetail;
    private List<InvalidField> invalidFields;

    public String getErrorCode() {
        return errorCode;
    }

    public ErrorDetail getErrorDetail() {
        return errorDetail;
    }

    public List<InvalidField> getInvalidFields() {
        return invalidFields;
    }

    /**
     * The nested types are static, so Jackson can create them without an outer instance.
     */
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
    public static class ErrorDetail {
       String message;
       String messageLocal;

        public String getMessage() {
            return message;
        }

        public String getMessageLocal() {
            return messageLocal;
        }
    }

    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
    public static class InvalidField {
        String field;
        String msg;

        public String getField() {
            return field;
        }

        public String getMsg() {
            return msg;
        }
    }
}
