/*
 * Unchecked security error that carries a message key and optional parameters for later lookup,
 * while also folding both into the standard exception message.
 */
package in.gov.valberio.ec.security.error;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;

public class SecurityRuntimeException extends RuntimeException {

    private String msgKey;
    private Object[] msgParams;

    public SecurityRuntimeException(String key) {
        super(key);
        this.msgKey = key;
    }

    public SecurityRuntimeException(String key, Throwable cause) {
        super(key, cause);
        this.msgKey = key;
    }

    public SecurityRuntimeException(String key, Object... params) {
        // With parameters, the message is the key, a comma and a space, then a reflective
        // rendering of the array. getMessage returns this combined text, while getKey still
        // returns only the bare key.
        super(key + ", " + ReflectionToStringBuilder.toString(params));
        this.msgKey = key;
        this.msgParams = params;
    }

    public SecurityRuntimeException(String key, Throwable cause, Object... params) {
        super(key + ", " + ReflectionToStringBuilder.toString(params), cause);
        this.msgKey = key;
        this.msgParams = params;
    }

    public String getKey() {
        return msgKey;
    }

    public Object[] getParameters() {
        return msgParams;
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
