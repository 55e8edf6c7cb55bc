package in.gov.valberio.ec.ui.oponlinelogin;

import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import in.gov.valberio.ec.oauthapi.exception.ErrorCodes;
import in.gov.valberio.ec.telemetry.TelemetryService;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LocalAuthServer {
    private static final Logger LOGGER = LoggerFactory.getLogger(LocalAuthServer.class);
    private HttpServer server;
    private HttpContext opCallbackContext;
    private HttpContext consentCallbackContext;
    private HttpContext consentAuthContext;
    private HttpContext opAuthContext;

    /**
     * Start a local HTTP server to intercept auth code
     */
    public void startLocalServer() {
        try {
            if (server == null) {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 9009), 0);
                server.setExecutor(null);
                server.start();
            }
        } catch (IOException e) {
            LOGGER.error(ErrorCodes.UC_GEN_119.getReason(), e);
            TelemetryService.getTelemetryServiceInstance().postLogData(e, ErrorCodes.UC_GEN_119.getErrorCode());
            L10nOptionPaneBuilder.getInstance().showErrorUC(
                    ErrorCodes.UC_GEN_119.getReason(), null, ErrorCodes.UC_GEN_119.getErrorCode(), UUID.randomUUID().toString());
        }
    }

    /**
     * Create an operator auth code context, which acts as the callback context
     * to intercept auth code sent by OP
     *
     * @param authCodeCallback Callback to process the auth code received
     */
    public void createAuthCodeContext(Consumer<String> authCodeCallback) {
        // De register operator callback context if any
        removeOpCallbackContext();

        // Open callback context to accept authcode at /op/callback
        opCallbackContext = server.createContext("/op/callback", httpExchange -> {
            try {
                String code = httpExchange.getRequestURI().getQuery().replace("code=", "");
                authCodeCallback.accept(code);
                redirectHttpResponse(httpExchange);
            } catch (Exception e) {
                LOGGER.error("Error processing consent auth code context", e);
                handleError(httpExchange, e);
            } finally {
                httpExchange.close();
            }
        });
        opCallbackContext.getFilters().add(new CorsFilter());
    }

    /**
     * Create a consent auth code context, which acts as the callback context
     * to intercept auth code sent by OP
     *
     * @param authCodeCallback Callback to process the auth code received
     */
    public void createConsentAuthCodeContext(Consumer<String> authCodeCallback) {
        // De register consent callback context if any
        removeConsentCallbackContext();

        // Open callback context to accept authcode at /consent/callback
        consentCallbackContext = server.createContext("/consent/callback", httpExchange -> {
            try {
                String code = httpExchange.getRequestURI().getQuery().replace("code=", "");
                authCodeCallback.accept(code);
                redirectHttpResponse(httpExchange);
            } catch (Exception e) {
                LOGGER.error("Error processing consent auth code context", e);
                handleError(httpExchange, e);
            } finally {
                httpExchange.close();
            }
        });
        consentCallbackContext.getFilters().add(new CorsFilter());
    }

    /**
     * Provide a simple HTML page as response to HTTPS call
     *
     * @return Response to show on the https exchange of callback request
     */
    private String httpsSuccessHtml() {
        return "<!DOCTYPE html>\n" +
                "<html lang=\"en\">\n" +
                "<head>\n" +
                "    <meta charset=\"UTF-8\">\n" +
                "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">\n" +
                "    <title>Processing...</title>\n" +
                "</head>\n" +
                "<body>\n" +
                "    <h1>Processing Request...</h1>\n" +
                "    <p>This window should close automatically after successful execution.</p>\n" +
                "    <script>\n" +
                "        window.onload = function() {\n" +
                "            setTimeout(function() {\n" +
                "                window.close();\n" +
                "            }, 500);\n" +
                "        };\n" +
                "    </script>\n" +
                "</body>\n" +
                "</html>";
    }

    private String redirectSuccessHtml() {
        return "<!DOCTYPE html>\n" +
                "<html lang=\"en\">\n" +
                "<head>\n" +
                "    <meta charset=\"UTF-8\">\n" +
                "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">\n" +
                "    <title>Processing...</title>\n" +
                "</head>\n" +
                "<body>\n" +
                "    <h1>Authentication Successful</h1>\n" +
                "    <p>You can close this window now</p>\n" +
                "    <script>\n" +
                "        window.onload = function() {\n" +
                "            setTimeout(function() {\n" +
                "                window.close();\n" +
                "            }, 500);\n" +
                "        };\n" +
                "    </script>\n" +
                "</body>\n" +
                "</html>";
    }

    /**
     * Create a operator auth context, which acts as the callback context
     * to intercept operator auth sent by OP
     *
     * @param opAuthCallback Callback to process the operator auth received
     */
    public void createOperatorAuthContext(BiConsumer<String, String> opAuthCallback) {
        // De register operator auth context if any
        removeOpAuthContext();

        // Open context to accept token and modality at /op/auth
        opAuthContext = server.createContext("/op/auth", httpExchange -> {
            try {
                String query = httpExchange.getRequestURI().getQuery();
                Map<String, String> params = queryToMap(query);

                String token = params.getOrDefault("token", "");
                String modality = params.getOrDefault("modality", "");
                opAuthCallback.accept(modality, token);
                httpResponse(httpExchange);
            } catch (Exception e) {
                LOGGER.error("Error processing operator bio auth context", e);
                handleError(httpExchange, e);
            } finally {
                httpExchange.close();
            }
        });
        opAuthContext.getFilters().add(new CorsFilter());
    }

    /**
     * Create a consent auth context, which acts as the callback context
     * to intercept consent auth sent by OP
     *
     * @param consentAuthCallback Callback to process the auth code received
     */
    public void createConsentAuthContext(BiConsumer<String, String> consentAuthCallback) {
        // De register consent auth context if any
        removeConsentAuthContext();

        // Open context to accept token and modality at /consent/auth
        consentAuthContext = server.createContext("/consent/auth", httpExchange -> {
            try {
                String query = httpExchange.getRequestURI().getQuery();
                Map<String, String> params = queryToMap(query);
                String token = params.getOrDefault("token", "");
                String modality = params.getOrDefault("modality", "");
                consentAuthCallback.accept(token, modality);
                httpResponse(httpExchange);
            } catch (Exception e) {
                LOGGER.error("Error processing consent bio auth context", e);
                handleError(httpExchange, e);
            } finally {
                httpExchange.close();
            }
        });
        consentAuthContext.getFilters().add(new CorsFilter());
    }

    /**
     * Write a simple success response to the client
     *
     * @param httpExchange Http exchange with client
     * @throws IOException Any error writing to the http response body
     */
    private void httpResponse(HttpExchange httpExchange) throws IOException {
        String response = httpsSuccessHtml();
        httpExchange.getResponseHeaders().add("Content-Type", "text/html; charset=UTF-8");
        httpExchange.sendResponseHeaders(200, response.getBytes(StandardCharsets.UTF_8).length);
        try (OutputStream os = httpExchange.getResponseBody()) {
            os.write(response.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Write a simple success response to the client
     *
     * @param httpExchange Http exchange with client
     * @throws IOException Any error writing to the http response body
     */
    private void redirectHttpResponse(HttpExchange httpExchange) throws IOException {
        String response = redirectSuccessHtml();
        httpExchange.getResponseHeaders().add("Content-Type", "text/html; charset=UTF-8");
        httpExchange.sendResponseHeaders(200, response.getBytes(StandardCharsets.UTF_8).length);
        try (OutputStream os = httpExchange.getResponseBody()) {
            os.write(response.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Send an error response to client
     *
     * @param httpExchange Http exchange with client
     * @param e            Exception
     * @throws IOException Any error writing to the http response body
     */
    private void handleError(HttpExchange httpExchange, Exception e) throws IOException {
        String errorResponse = "Internal Server Error : " + e.getMessage();
        byte[] errorBytes = errorResponse.getBytes(StandardCharsets.UTF_8);
        httpExchange.sendResponseHeaders(500, errorBytes.length);
        try (OutputStream os = httpExchange.getResponseBody()) {
            os.write(errorBytes);
        }
        TelemetryService.getTelemetryServiceInstance().postLogData(e, ErrorCodes.UC_GEN_146.getErrorCode());
    }

    /**
     * Remove the operator auth code context.
     */
    public void removeOpCallbackContext() {
        try {
            server.removeContext(opCallbackContext);
        } catch (Exception e) {
            LOGGER.error("Error while removing operator callback context", e);
            TelemetryService.getTelemetryServiceInstance().postLogData(e, ErrorCodes.UC_GEN_146.getErrorCode());
        }
    }

    /**
     * Remove the consent auth code context.
     */
    public void removeConsentCallbackContext() {
        try {
            server.removeContext(consentCallbackContext);
        } catch (Exception e) {
            LOGGER.error("Error while removing consent callback context", e);
            TelemetryService.getTelemetryServiceInstance().postLogData(e, ErrorCodes.UC_GEN_146.getErrorCode());
        }
    }

    /**
     * Remove the operator auth context.
     */
    public void removeOpAuthContext() {
        try {
            server.removeContext(opAuthContext);
        } catch (Exception e) {
            LOGGER.error("Error while removing operator auth context", e);
            TelemetryService.getTelemetryServiceInstance().postLogData(e, ErrorCodes.UC_GEN_146.getErrorCode());
        }
    }

    /**
     * Remove the consent auth context.
     */
    public void removeConsentAuthContext() {
        try {
            server.removeContext(consentAuthContext);
        } catch (Exception e) {
            LOGGER.error("Error while removing consent auth context", e);
            TelemetryService.getTelemetryServiceInstance().postLogData(e, ErrorCodes.UC_GEN_146.getErrorCode());
        }
    }

    /**
     * Remove all contexts from local auth server.
     */
    public void clearAllContexts() {
        removeOpCallbackContext();
        removeConsentCallbackContext();
        removeOpAuthContext();
        removeConsentAuthContext();
        LOGGER.info("Successfully cleared all contexts from local auth server");
    }

    private Map<String, String> queryToMap(String query) throws UnsupportedEncodingException {
        Map<String, String> result = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return result;
        }
        String[] params = query.split("&");
        for (String param : params) {
            String[] entry = param.split("=", 2);
            if (entry.length > 1) {
                result.put(URLDecoder.decode(entry[0], StandardCharsets.UTF_8.name()),
                        URLDecoder.decode(entry[1], StandardCharsets.UTF_8.name()));
            } else {
                result.put(URLDecoder.decode(entry[0], StandardCharsets.UTF_8.name()), "");
            }
        }
        return result;
    }
}
