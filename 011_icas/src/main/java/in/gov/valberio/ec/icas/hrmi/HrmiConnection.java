/*
 * Client-side Hessian connection that carries one call over a raw TCP socket instead of HTTP. The
 * constructor checks the hrmi scheme and connects. Hessian then writes the call into the in-memory
 * buffer returned by getOutputStream, and sendRequest sends headers and body and reads the reply.
 * Only after that does getInputStream return the response body and the status getters see data.
 * Headers travel in java.util.Properties text format: service-name holds the URL path and
 * content-length the body size.
 */
package in.gov.valberio.ec.icas.hrmi;

import com.caucho.hessian.client.HessianConnection;
import com.caucho.hessian.client.HessianProxyFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HrmiConnection implements IHrmiConstants, HessianConnection {

    private static final Logger LOGGER = LoggerFactory.getLogger(HrmiConnection.class);

    /**
     * content-length is set in sendRequest, replacing any value added before. addHeader can also
     * overwrite the service-name set here.
     */
    private Properties reqHeaders;
    private Properties respHeaders;
    /**
     * Null until sendRequest has run.
     */
    private InputStream input;
    /**
     * Holds the whole request body so its length is known before the headers are written.
     */
    private ByteArrayOutputStream output;
    private Socket sock;
    private String reqPath;

    public HrmiConnection(URL url, HessianProxyFactory hpf) throws IOException {

        this.reqHeaders = new Properties();
        this.respHeaders = new Properties();
        this.output = new ByteArrayOutputStream();

        final String protocol = url.getProtocol();

        if (!StringUtils.equalsIgnoreCase("hrmi", protocol)) {
            throw new IOException("bad protocol, must be hrmi");
        }

        final String host = url.getHost();
        int port = url.getPort();
        // getPort returns -1 when the URL names no port, so 6374 is used then.
        if (port <= 0) port = 6374;

        this.sock = new Socket();

        // Set timeout values
        if (hpf != null) {
            LOGGER.debug("creating with timeout values from hessian proxy factory");

            // Read and connect limits come from the proxy factory, in milliseconds, cast to int.
            sock.setSoTimeout((int) hpf.getReadTimeout());
            sock.connect(new InetSocketAddress(host, port), (int) hpf.getConnectTimeout());
        } else
            sock.connect(new InetSocketAddress(host, port));

        LOGGER.debug("socket opened");

        this.reqPath = url.getFile();
        // The URL path becomes the service name, always starting with '/'. The server matches it
        // ignoring case.
        if (!this.reqPath.startsWith("/")) reqPath = "/" + reqPath;
        this.reqHeaders.setProperty("service-name", this.reqPath);
    }

    @Override
    public void addHeader(String key, String value) {
        this.reqHeaders.setProperty(key, value);
        LOGGER.debug("added header " + key + ":" + value);
    }

    @Override
    public InputStream getInputStream() throws IOException {
        LOGGER.debug("getting input stream");
        return this.input;
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        LOGGER.debug("getting output stream");
        return this.output;
    }

    @Override
    public void sendRequest() throws IOException {

        LOGGER.debug("sending request");

        // Set content-length
        this.output.flush();
        // Closing a ByteArrayOutputStream has no effect, so size() still counts every byte
        // written.
        this.output.close();
        this.reqHeaders.setProperty("content-length", Integer.toString(this.output.size()));

        // Write request headers
        final OutputStream sockOut = this.sock.getOutputStream();
        // Properties.store writes comment lines and then key=value lines. The following line-feed
        // byte ends the header block before the raw body.
        this.reqHeaders.store(sockOut, "hrmi request");
        sockOut.write(10);

        // Write request body
        this.output.writeTo(sockOut);
        sockOut.flush();

        LOGGER.debug("request sent");

        final InputStream sockIn = this.sock.getInputStream();
        this.respHeaders = StreamUtils.readHeaders(sockIn);
        LOGGER.debug("response headers are");
        LOGGER.debug(this.respHeaders.toString());

        // A missing or non-numeric content-length leaves 0, and that 0 is passed to readBody.
        int cntLen = 0;
        try {
            cntLen = Integer.parseInt(this.respHeaders.getProperty("content-length"));
        } catch (Exception exep) {
        }

        this.input = StreamUtils.readBody(sockIn, cntLen);
        LOGGER.debug("response received");
    }

    @Override
    public void close() throws IOException {
        // close and destroy both just close the socket.
        this.destroy();
    }

    @Override
    public void destroy() throws IOException {
        if (this.sock != null)
            this.sock.close();
    }

    @Override
    public int getStatusCode() {
        // Returns 0 when status-code is missing or not a number, which includes any call before
        // sendRequest.
        try {
            return Integer.parseInt(this.respHeaders.
                    getProperty("status-code"));
        } catch (Exception exep) {
        }

        return 0;
    }

    @Override
    public String getStatusMessage() {
        // Null before a response arrives or when the header is missing.
        return respHeaders.getProperty("status-message");
    }
}
