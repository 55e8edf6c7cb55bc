/*
 * Wraps a native library loaded through JNA as a lazily created singleton and sends HTTP and gRPC
 * calls through it. Each call passes the stored proxy URL, gets back a pointer to a native string,
 * copies that string into Java and frees it through the library. The typed methods parse a reply
 * shaped like a JSON object into a response object, and turn non-JSON text or any exception into a
 * failed response. getInstance must succeed before any other call, and initializeClient registers
 * a JVM shutdown hook that tells the library to shut down.
 */
package in.gov.valberio.ec.security.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import in.gov.valberio.ec.security.dto.LibGrpcResponse;
import in.gov.valberio.ec.security.dto.LibHttpResponse;

import java.util.Map;

public class SecureCommunicationBridge {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile SecureCommunicationBridge instance;

    /**
     * Static so the static processAndFree can reach it; it is assigned only inside getInstance and
     * shared by every call.
     */
    private static CoreConnectLib coreConnectInstance;
    private String defaultHttpUrl;
    private String defaultGrpcUrl;
    private String proxyUrl;

    private ObjectMapper objectMapper = new ObjectMapper();

    private SecureCommunicationBridge() {
    }

    /**
     * If loading throws, the stack trace is printed, instance stays null and null is returned, so
     * a later call tries the load again.
     */
    public static SecureCommunicationBridge getInstance() {
        if (instance == null) {
            synchronized (SecureCommunicationBridge.class) {
                if (instance == null) {
                    try {
                        // JNA maps the bare name to the platform's file name, for example
                        // libcore_connect.so on Linux.
                        coreConnectInstance = Native.load("core_connect", CoreConnectLib.class);
                        instance = new SecureCommunicationBridge();
                    } catch (UnsatisfiedLinkError | Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return instance;
    }

    /**
     * JNA binds these methods to exported symbols by name, so names and parameter order must match
     * the library; each returned Pointer is library-owned text that must be released with
     * FreeString.
     */
    private interface CoreConnectLib extends Library {
        Pointer MakeHttpRequest(String method, String url, String body, String proxyUrl);

        Pointer InitClient(String baseUrl, String clientID, String proxyUrl);

        Pointer MakeGrpcRequest(String url, String serviceName, String methodName, String headers, String proxyUrl,
                byte[] requestData, int requestDataLen);

        Pointer MakeHttpRequestWithDPoP(String httpMethod, String url, String body, String proxyUrl,
                String queryParamsJson,
                String additionalHeadersJson,
                int dpopType);

        Pointer MakeGrpcRequestWithDPoP(String url, String serviceName, String methodName, String metadataJson,
                String proxyUrl, byte[] requestData, int requestDataLen, int dpopType);

        void FreeString(Pointer ptr);

        void ShutDownHook();
    }

    /**
     * The code, not the ordinal, is what reaches the native dpopType argument.
     */
    public enum DPoPTokenType {
        NO_TOKEN(0),
        INCLUDE_EK_PUB_HASH(1),
        INCLUDE_ACCESS_TOKEN_HASH(2);

        private final int code;

        DPoPTokenType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public String sendHttpRequestWithDefaultValues(String httpMethod, String requestBody) {
        if (defaultHttpUrl == null) {
            throw new IllegalStateException("Default HTTP URL is not set");
        }
        // Passes null query parameters and headers and 0, the NO_TOKEN code, and returns the raw
        // text unparsed, which may be null.
        return processAndFree(
                coreConnectInstance.MakeHttpRequestWithDPoP(httpMethod, defaultHttpUrl, requestBody, proxyUrl, null,
                        null, 0));
    }

    public LibHttpResponse sendHttpRequest(String url, String httpMethod, String requestBody,
            Map<String, String> queryParamsJson, Map<String, String> additionalHeadersJson,
            DPoPTokenType tokenType) {

        try {
            // Jackson writes a null map as the text "null", so the library receives that string
            // rather than a null pointer.
            String libqueryParamsJson = objectMapper.writeValueAsString(queryParamsJson);
            String libadditionalHeadersJson = objectMapper.writeValueAsString(additionalHeadersJson);

            String libResponse = processAndFree(coreConnectInstance.MakeHttpRequestWithDPoP(httpMethod, url,
                    requestBody, proxyUrl, libqueryParamsJson, libadditionalHeadersJson, tokenType.getCode()));
            // A null reply from processAndFree throws here, and the catch reports it as a failed
            // response.
            libResponse = libResponse.trim();

            if (isResponseJson(libResponse))
                return objectMapper.readValue(libResponse, LibHttpResponse.class);

            // For example, a reply such as "connection refused" does not start with "{", so it
            // becomes the error text.
            return LibHttpResponse.builder().success(false).error(libResponse).build();
        } catch (UnsatisfiedLinkError | Exception e) {
            return LibHttpResponse.builder().success(false).error(e.getMessage()).build();
        }
    }

    public String sendGrpcRequestWithDefaultValues(String grpcService, String grpcMethod, byte[] requestData,
            String headers, DPoPTokenType tokenType) {
        if (defaultGrpcUrl == null) {
            throw new IllegalStateException("Default gRPC URL is not set");
        }
        // Here a null requestData throws NullPointerException to the caller, whereas
        // sendGrpcRequestTo catches it and returns it as an error.
        return processAndFree(
                coreConnectInstance.MakeGrpcRequestWithDPoP(defaultGrpcUrl, grpcService, grpcMethod, headers,
                        proxyUrl, requestData, requestData.length, tokenType.getCode()));
    }

    public LibGrpcResponse sendGrpcRequestTo(String grpcUrl, String grpcService, String grpcMethod, byte[] requestData,
            String headers, DPoPTokenType tokenType) {
        try {
            String libResponse = processAndFree(
                    coreConnectInstance.MakeGrpcRequestWithDPoP(grpcUrl, grpcService, grpcMethod, headers, proxyUrl,
                            requestData, requestData.length, tokenType.getCode()));
            libResponse = libResponse.trim();

            if (isResponseJson(libResponse))
                return objectMapper.readValue(libResponse, LibGrpcResponse.class);

            return LibGrpcResponse.builder().success(false).error(libResponse).build();
        } catch (UnsatisfiedLinkError | Exception e) {
            return LibGrpcResponse.builder().success(false).error(e.getMessage()).build();
        }
    }

    /**
     * The lambda reads the static handle at JVM exit, so it uses whatever library instance was
     * loaded.
     */
    private Runnable getCoreConnectShutDownHook() {
        return () -> {
            coreConnectInstance.ShutDownHook();
        };
    }

    public String initializeClient(String clientName, String clientHost, String proxyUrl) {
        setProxyUrl(proxyUrl);
        // Every call registers one more hook thread, so ShutDownHook runs once for each call made.
        Runtime.getRuntime().addShutdownHook(new Thread(getCoreConnectShutDownHook()));
        // The host is passed as the native baseUrl and the name as clientID.
        return processAndFree(coreConnectInstance.InitClient(clientHost, clientName, proxyUrl));
    }

    // Reads the native string and releases its memory in the library
    private static String processAndFree(Pointer ptr) {
        // A null pointer means there is nothing to read or free.
        if (ptr == null)
            return null;

        try {
            return ptr.getString(0);
        } finally {
            // Runs even if getString throws, so the native buffer is released once; the pointer
            // must not be used afterward.
            coreConnectInstance.FreeString(ptr);
        }
    }

    /**
     * For example, {"success":true} passes, while a JSON array or the text null does not.
     */
    private static boolean isResponseJson(String jsonString) {
        // Basic check whether the string looks like a JSON object
        return jsonString.trim().startsWith("{") && jsonString.trim().endsWith("}");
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
}
