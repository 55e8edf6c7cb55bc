/*
 * Unchecked exception that carries a message key and optional parameters, so that localized text
 * can be built later through an IResourceBundleContext. The plain exception message is the key,
 * followed by the parameters as rendered by ReflectionToStringBuilder when any are given.
 */
package in.gov.valberio.ec.icas.error;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;

public class ClientException extends RuntimeException {

    private String msgKey;
    private Object[] msgParams;

    public ClientException(String key) {
        super(key);
        msgKey = key;
    }

    public ClientException(String key, Throwable cause) {
        super(key, cause);
        msgKey = key;
    }

    /**
     * A call with only a String matches the (String) constructor, not this varargs one, so
     * msgParams stays null in that case.
     */
    public ClientException(String key, Object... params) {
        super(key + ", " + ReflectionToStringBuilder.toString(params));
        msgKey = key;
        msgParams = params;
    }

    public ClientException(String key, Throwable cause, Object... params) {
        super(key + ", " + ReflectionToStringBuilder.toString(params), cause);
        msgKey = key;
        msgParams = params;
    }

    public String getKey() {
        return msgKey;
    }

    public Object[] getParameters() {
        return msgParams;
    }

    public String getMessage(IResourceBundleContext ctxt) {

        if (ctxt != null)
            return ctxt.getMessage(msgKey, msgParams);

        return super.getMessage();
    }

    /**
     * Unlike getMessage, this has no fallback, so ctxt must be non-null.
     */
    public String getLocaleMessage(IResourceBundleContext ctxt) {
        return ctxt.getLocaleMessage(msgKey, msgParams);
    }
}
