/*
 * Manages one TCP connection to a VDM device that exchanges XML messages. Each command method
 * marshals a DeviceCommandRequest with a fresh UUID request id, writes it, and then blocks on the
 * shared RequestResponseSync for up to 30 seconds, waiting for the reply that carries the same id.
 * A daemon reader thread, started by connect, parses the socket with the Digester from
 * createDigester and hands each completed message to that sync object by request id. Device events
 * that no caller awaits reach handleUnresolvedResponse. Timeouts, write failures, malformed
 * replies and read errors all end in doClose.
 */
package in.gov.valberio.ec.biometrics.device.impl;

import in.gov.valberio.ec.biometrics.device.CaptureRequest;
import in.gov.valberio.ec.biometrics.device.xml.CaptureComplete;
import in.gov.valberio.ec.biometrics.device.xml.Detection;
import in.gov.valberio.ec.biometrics.device.xml.DeviceCommandRequest;
import in.gov.valberio.ec.biometrics.device.xml.DeviceCommandResponse;
import in.gov.valberio.ec.biometrics.device.xml.DeviceEventRequest;
import in.gov.valberio.ec.biometrics.device.xml.DeviceEventResponse;
import in.gov.valberio.ec.biometrics.device.xml.Message;
import in.gov.valberio.ec.biometrics.device.xml.Return;
import in.gov.valberio.ec.biometrics.device.xml.StartCapture;
import in.gov.valberio.ec.biometrics.device.xml.State;
import in.gov.valberio.ec.biometrics.device.xml.UserFeedBack;
import in.gov.valberio.ec.biometrics.device.xml.Video;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.UUID;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

import org.apache.commons.digester.Digester;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VDMConnection
{
    private static final Logger LOGGER = LoggerFactory.getLogger(VDMConnection.class);
    private static final int RESPONSE_TIMEOUT = 30 * 1000; // 30 second

    private final String connStr;
    /**
     * Matches request ids to replies parsed on the reader thread; the unresolved-response handler
     * is registered in the constructor, before any reading starts.
     */
    private final RequestResponseSync rrs;
    /**
     * Set true only after the socket and both streams are open, and cleared first in doClose; the
     * reader loop keeps parsing only while it is true.
     */
    private boolean validFlag;
    private Thread responseThrd;
    private Socket connSock;
    private InputStream sockIn;
    private OutputStream sockOut;
    private IVDMConnectionCallback callback;
    private IVDMClosedCallback closeCallback;
    /**
     * Commands are written by callers while capture-complete replies are written from
     * handleUnresolvedResponse, so this lock keeps two messages' bytes from interleaving on the
     * socket.
     */
    private final Object writeLock = new Object();

    public VDMConnection(String connStr)
    {
        this.connStr = connStr;
        this.validFlag = false;
        this.rrs = new RequestResponseSync();
        rrs.addUnresolvedResponseHandler(this ::handleUnresolvedResponse);
    }

    /**
     * Expects host:port, e.g. "localhost:5000" gives host localhost and port 5000. Any parse or
     * socket failure is only logged, leaving isValid false and no reader thread, so callers must
     * check isValid afterward.
     */
    public void connect()
    {
        LOGGER.debug("connection to VDM starting");

        if (StringUtils.isBlank(connStr))
        {
            LOGGER.warn("Invalid connection string");
            return;
        }
        
        // The limit of 2 leaves everything after the first colon in the port part, so "host:80:1"
        // yields port text "80:1", which fails the numeric parse below.
        String[] parts = connStr.split(":", 2);
        if (parts.length != 2)
        {
            LOGGER.warn("Invalid connection string");
            return;
        }
        
        String host = parts[0];
        int port;
        try
        {
            port = Integer.parseInt(parts[1]);
        }
        catch (NumberFormatException exep)
        {
            LOGGER.warn("Invalid connection string, bad port number");
            return;
        }

        if (port <= 0)
        {
            LOGGER.warn("Invalid connection string, port less than or zero");
            return;
        }

        try
        {
            connSock = new Socket(host, port);
            sockIn = connSock.getInputStream();
            sockOut = connSock.getOutputStream();
        }
        catch (Exception exep)
        {
            LOGGER.info("unable to open connection on port " + port);
            return;
        }

        LOGGER.debug("connected to VDM on port " + port);

        // Set before the thread starts so responseLoop does not see false and exit at once.
        validFlag = true;
        responseThrd = new Thread(this ::responseLoop);
        responseThrd.setDaemon(true);
        responseThrd.start();

        LOGGER.debug("connection to VDM complete");
    }

    public void setCallback(IVDMConnectionCallback cb)
    {
        this.callback = cb;
    }

    public void setClosedCallback(IVDMClosedCallback cb)
    {
        this.closeCallback = cb;
    }

    public boolean isValid()
    {
        return validFlag;
    }

    /**
     * Synchronized so that a caller and the reader thread close in turn. Closing the socket is
     * what ends a reader blocked in a read; that reader then fails and calls doClose again, which
     * finds both callbacks cleared, so each listener is notified at most once.
     */
    public synchronized void doClose()
    {
        validFlag = false;
        if (responseThrd != null)
        {
            responseThrd.interrupt();
            responseThrd = null;
        }

        try
        {
            if (connSock != null)
            {
                sockOut.close();
                sockIn.close();
                connSock.close();
            }
        }
        catch (Exception exep)
        {
            LOGGER.warn("while closing connection", exep);
        }

        if (callback != null)
        {
            callback.connectionClosed();
            callback = null;
        }

        if (closeCallback != null)
        {
            closeCallback.connectionClosed();
            closeCallback = null;
        }
    }

    /**
     * Returns the device's video URI, or null on a failed write, timeout, unsuccessful Return or
     * missing Video. A timeout or missing Video closes the connection, while a Return holding a
     * failure value leaves it open.
     */
    public String doStartCapture(CaptureRequest request)
    {
        DeviceCommandRequest devReq = new DeviceCommandRequest();
        UUID reqId = UUID.randomUUID();
        devReq.setRequestId(reqId.toString());
        devReq.setStartCapture(new StartCapture(request));
        if (!writeRemote(devReq))
        {
            return null;
        }

        DeviceCommandResponse response = (DeviceCommandResponse) rrs.waitForResponse(reqId.toString(), RESPONSE_TIMEOUT);
        if (response == null)
        {
            doClose();
            return null;
        }

        if (!checkResponseReturn(response.getReturn()))
        {
            return null;
        }

        Video video = response.getVideo();
        if (video == null)
        {
            LOGGER.warn("missing video sub-tag");
            doClose();
            return null;
        }

        return video.getVideoURI();
    }

    public boolean doForceCapture()
    {
        DeviceCommandRequest request = new DeviceCommandRequest();
        UUID reqId = UUID.randomUUID();
        request.setRequestId(reqId.toString());
        request.setForceCapture();
        if (!writeRemote(request))
        {
            return false;
        }

        DeviceCommandResponse response = (DeviceCommandResponse) rrs.waitForResponse(reqId.toString(), RESPONSE_TIMEOUT);
        if (response == null)
        {
            doClose();
            return false;
        }

        return checkResponseReturn(response.getReturn());
    }

    public boolean doStopCapture()
    {
        DeviceCommandRequest request = new DeviceCommandRequest();
        UUID reqId = UUID.randomUUID();
        request.setRequestId(reqId.toString());
        request.setStopCapture();
        if (!writeRemote(request))
        {
            doClose();
            return false;
        }

        DeviceCommandResponse response = (DeviceCommandResponse) rrs.waitForResponse(reqId.toString(), RESPONSE_TIMEOUT);
        if (response == null)
        {
            doClose();
            return false;
        }

        return checkResponseReturn(response.getReturn());
    }

    /**
     * Each parse treats the socket as one document under XMLInputReader's synthetic root, with
     * messages dispatched as their boundary tags close, so a parse lasts while the stream keeps
     * delivering XML. Any exception, such as end of stream or a socket closed by doClose, closes
     * the connection and ends the loop.
     */
    private void responseLoop()
    {
        while (validFlag)
        {
            Digester digester = createDigester();
            try
            {
                digester.parse(sockIn);
            } 
            catch (Exception exep)
            {
                LOGGER.debug("vdm connection closed " + exep.toString());
                doClose();
                break;
            }
        }
    }

    private boolean writeRemote(Object message)
    {
        try
        {
            JAXBContext jaxb = JAXBContext.newInstance(message.getClass());
            Marshaller marshal = jaxb.createMarshaller();
            // Fragment mode drops the XML declaration, so messages can follow one another on the
            // same stream.
            marshal.setProperty("jaxb.fragment", true);

            // With debug logging on, the message is marshalled twice: indented into a buffer for
            // the log, then unindented to the socket.
            if (LOGGER.isDebugEnabled())
            {
                ByteArrayOutputStream logBuf = new ByteArrayOutputStream();
                marshal.setProperty("jaxb.formatted.output", true);
                marshal.marshal(message, logBuf);
                LOGGER.debug("=== Outgoing Request Start ===");
                LOGGER.debug("\n" + logBuf.toString());
                LOGGER.debug("=== Outgoing Request End ===");
            }

            marshal.setProperty("jaxb.formatted.output", false);
            synchronized (writeLock)
            {
                marshal.marshal(message, sockOut);
                sockOut.flush();
            }
            return true;
        } catch (Exception exep)
        {
            LOGGER.debug("", exep);
            doClose();
            return false;
        }
    }

    /**
     * Accepts "Success" or "1" in any case, e.g. "SUCCESS" gives true. A missing Return or a blank
     * value closes the connection; any other value, such as "Failure", is logged with its reason
     * and gives false, with the connection left open.
     */
    private boolean checkResponseReturn(Return returnObj)
    {
        if (returnObj == null)
        {
            LOGGER.error("Response from VDM does not have a Return. Closing connection.");
            doClose();
            return false;
        }

        String retVal = returnObj.getValue();
        if (StringUtils.isBlank(retVal))
        {
            LOGGER.error("Invalid return value");
            doClose();
            return false;
        }

        if (retVal.equalsIgnoreCase("Success") || retVal.equalsIgnoreCase("1"))
        {
            return true;
        } else
        {
            LOGGER.error("VDM returned: " + retVal + " Reason: " + returnObj.getFailureReason());
            return false;
        }
    }

    /**
     * Handles parsed messages that no caller is waiting on, and drops them if there is no
     * callback. Only DeviceEventRequest is acted on: capture-complete goes to the callback and
     * gets a reply with the event's own request id, detection goes to the callback with no reply,
     * and user feedback is ignored.
     */
    private void handleUnresolvedResponse(String reqId, Object response)
    {        
        if (LOGGER.isDebugEnabled())
        {
            LOGGER.debug("unresolved response id:" + reqId + " type:" + response.getClass().getName());
        }

        if (callback == null)
        {
            return;
        }
        
        if (response instanceof DeviceEventRequest)
        {
            DeviceEventRequest der = (DeviceEventRequest)response;
            
            if (der.getCaptureComplete() != null)
            {
                //capture complete                
                boolean status = callback.captureComplete(der.getCaptureComplete().getSampleURI());

                //send response
                DeviceEventResponse ders = new DeviceEventResponse();
                ders.setRequestId(der.getRequestId());
                Return retVal = new Return();
                ders.setReturn(retVal);
                // The callback's boolean selects the Return: true sends Success/Success, false
                // sends Failure with reason InternalError_Unknown.
                if (status)
                {
                    retVal.setValue("Success");
                    retVal.setFailureReason("Success");
                }
                else
                {
                    retVal.setValue("Failure");
                    retVal.setFailureReason("InternalError_Unknown");
                }
                writeRemote(ders);
            }
            else if (der.getDetection() != null)
            {
                //detection
                callback.detected(der.getDetection().isDetected());
            }
        }
    }
    
    /**
     * XMLInputReader prefixes each pattern given here with "root/". The two boundary tags mark
     * where a complete top-level message ends and is passed to rrs.
     */
    private Digester createDigester()
    {
        XMLInputReader digester = new XMLInputReader();
        digester.setRequestResponseSync(rrs);

        digester.addBoundaryTag(DeviceCommandResponse.class.getSimpleName());
        digester.addBoundaryTag(DeviceEventRequest.class.getSimpleName());

        String tag;

        digester.addObjectCreate(tag = DeviceCommandResponse.class.getSimpleName(), DeviceCommandResponse.class);
        digester.addSetProperties(tag);

        // Reassigning tag while building it nests the pattern into DeviceCommandResponse/Return;
        // the later child rules restart from the literal parent name.
        digester.addObjectCreate(tag = tag + "/" + Return.class.getSimpleName(), Return.class);
        digester.addSetProperties(tag);
        digester.addSetNext(tag, "setReturn");

        digester.addObjectCreate(tag = "DeviceCommandResponse/" + Video.class.getSimpleName(), Video.class);
        digester.addSetProperties(tag);
        digester.addSetNext(tag, "setVideo");
        
        digester.addObjectCreate(tag = "DeviceCommandResponse/" + State.class.getSimpleName(), State.class);
        digester.addSetProperties(tag);
        digester.addSetNext(tag, "setState");

        digester.addObjectCreate(tag = DeviceEventRequest.class.getSimpleName(), DeviceEventRequest.class);
        digester.addSetProperties(tag);

        digester.addObjectCreate(tag = tag + "/" + CaptureComplete.class.getSimpleName(), CaptureComplete.class);
        digester.addSetProperties(tag);
        digester.addSetNext(tag, "setCaptureComplete");

        digester.addObjectCreate(tag = "DeviceEventRequest/" + Detection.class.getSimpleName(), Detection.class);
        digester.addSetProperties(tag);
        digester.addSetNext(tag, "setDetection");

        // Written out because the element name differs in case from the UserFeedBack class name,
        // so getSimpleName would not produce this pattern.
        digester.addObjectCreate(tag = "DeviceEventRequest/UserFeedback", UserFeedBack.class);
        digester.addSetProperties(tag);
        digester.addSetNext(tag, "setUserFeedback");

        // Built on the user-feedback pattern, so this matches
        // DeviceEventRequest/UserFeedback/Message, with each Message added through addMessage.
        digester.addObjectCreate(tag = tag + "/" + Message.class.getSimpleName(), Message.class);
        digester.addSetProperties(tag);
        digester.addSetNext(tag, "addMessage");

        return digester;
    }

}
