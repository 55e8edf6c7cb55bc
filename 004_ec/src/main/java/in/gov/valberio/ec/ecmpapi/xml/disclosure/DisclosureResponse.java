/*
 * Carries a status code and a message as plain strings.
 */
package in.gov.valberio.ec.ecmpapi.xml.disclosure;

public class DisclosureResponse {
    private String statusCode;
    private String message;

    public String getStatusCode() {
        return this.statusCode;
    }

    /**
     * Writes statusCode even though the method name does not match the field name.
     */
    public void setCode(String value) {
        this.statusCode = value;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String value) {
        this.message = value;
    }
}
