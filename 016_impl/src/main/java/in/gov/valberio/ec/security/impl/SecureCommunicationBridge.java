/*
 * Java front end, through JNA, to a native library named core_connect that offers HTTP and gRPC
 * calls and client setup. One lazily built instance holds the default URLs and the proxy used by
 * the default-value methods; the per-call gRPC method takes its own URL and proxy. Each native
 * call returns a string allocated by the library, which processAndFree copies into Java and then
 * hands back to the library to free.
 */
package in.gov.valberio.ec.security.impl;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

public class SecureCommunicationBridge {
    private static volatile SecureCommunicationBridge instance;
    private static CoreConnectLib coreConnectInstance;
    private String defaultHttpUrl;
    private String defaultGrpcUrl;
    private String proxyUrl;

    private SecureCommunicationBridge() {
    }

    /**
     * Double-checked locking on a volatile field builds the instance once. If the library cannot
     * be loaded, the error is printed and null is returned, and the next call tries the load
     * again.
     */
    public static SecureCommunicationBridge getInstance() {
        if (instance == null) {
            synchronized (SecureCommunicationBridge.class) {
                if (instance == null) {
                    try {
                        // Sets the JNA search path for the whole JVM to a relative bin folder.
                        System.setProperty("jna.library.path", "bin");
                        coreConnectInstance = Native.load("core_connect", CoreConnectLib.class);
                        instance = new SecureCommunicationBridge();
                    } catch (UnsatisfiedLinkError e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return instance;
    }

    // HTTP request using the default URL
    public String sendHttpRequestWithDefaultValues(String method, String body) {
        // setDefaultHttpUrl must be called first; the proxy may still be null.
        if (defaultHttpUrl == null) {
            throw new IllegalStateException("Default HTTP URL is not set");
        }
        return processAndFree(coreConnectInstance.MakeHttpRequest(method, defaultHttpUrl, body, this.proxyUrl));
    }

    // GRPC request using the default URL
    public String sendGrpcRequestWithDefaultValues(String service, String method, byte[] requestData, String metadataJson) {
        if (defaultGrpcUrl == null) {
            throw new IllegalStateException("Default gRPC URL is not set");
        }
        // requestData must not be null, since its length is passed along with it.
        return processAndFree(coreConnectInstance.MakeGrpcRequest(defaultGrpcUrl, service, method, metadataJson, this.proxyUrl, requestData, requestData.length));
    }

    // GRPC request that takes URL as parameter
    public String sendGrpcRequestTo(String targetUrl, String service, String method, byte[] requestData, String metadataJson, String proxyUrl) {
        // Uses the proxy given here, not the stored one.
        return processAndFree(coreConnectInstance.MakeGrpcRequest(targetUrl, service, method, metadataJson, proxyUrl, requestData, requestData.length));
    }

    // Initialize client with specific URL
    public String initializeClient(String url, String clientHeader, String proxyUrl) {
        // The proxy is stored before the native call, so later default requests use it even if
        // this call returns null.
        setProxyUrl(proxyUrl);
        return processAndFree(coreConnectInstance.InitClient(url, clientHeader, proxyUrl));
    }

    /**
     * A null pointer from the library is returned as null. Otherwise the text is copied before
     * FreeString runs in finally, so the native buffer is freed even if reading fails, and the
     * pointer must not be used afterwards.
     */
    private static String processAndFree(Pointer ptr) {
        if (ptr == null) {
            return null;
        }
        try {
            return ptr.getString(0);
        } finally {
            coreConnectInstance.FreeString(ptr);
        }
    }

    public void setProxyUrl(String proxyUrl) {
        this.proxyUrl = proxyUrl;
    }

    public void setDefaultGrpcUrl(String url) {
        this.defaultGrpcUrl = url;
    }

    public void setDefaultHttpUrl(String url) {
        this.defaultHttpUrl = url;
    }

    /**
     * Method names must match the exported native symbols exactly, since JNA binds them by name.
     */
    private interface CoreConnectLib extends Library {
        Pointer MakeHttpRequest(String method, String url, String body, String proxyUrl);

        Pointer InitClient(String url, String clientHeader, String proxyUrl);

        Pointer MakeGrpcRequest(String url, String service, String method, String metadataJson, String proxyUrl, byte[] requestData, int requestLength);

        void FreeString(Pointer ptr);
    }
}
