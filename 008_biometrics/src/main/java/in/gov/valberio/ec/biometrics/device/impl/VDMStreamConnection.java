/*
 * Holds a binary connection to a VDM device whose messages are BER-encoded RequestMessage and
 * ResponseMessage objects. The constructor opens the socket and starts a daemon reader that frames
 * each incoming BER element, decodes it, and passes it to the shared RequestResponseSync by
 * request id. doGetSample sends one request and waits up to 30 seconds for the reply.
 * doStartFrames runs a thread that keeps sending requests without waiting on them and paces itself
 * by the reader's per-message time.
 */
package in.gov.valberio.ec.biometrics.device.impl;

import in.gov.valberio.ec.biometrics.device.asn1.RequestMessage;
import in.gov.valberio.ec.biometrics.device.asn1.ResponseMessage;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.util.UUID;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.lang.StringUtils;
import org.bn.CoderFactory;
import org.bn.IDecoder;
import org.bn.IEncoder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VDMStreamConnection
{
    private static final Logger LOGGER = LoggerFactory.getLogger(VDMStreamConnection.class);
    private static final int RESPONSE_TIMEOUT = 30 * 1000; // 30 second

    private final RequestResponseSync rrs;

    private boolean validFlag;
    private RequestLoopThread requestThrd;
    private Thread responseThrd;
    /**
     * Milliseconds the reader spent on its last message, from the start of the read through
     * decoding and dispatch, so time spent waiting for data is included; the frame thread reads
     * this to choose its sleep.
     */
    private long lastProcTime;
    private final Object writeLock = new Object();

    private Socket connSock;
    private BufferedInputStream bufSockIn;
    private DataInputStream sockIn;
    private OutputStream sockOut;
    private IVDMStreamConnectionCallback callback;

    /**
     * Connects during construction; on any parse or socket failure it only logs and returns,
     * leaving isValid false and no reader thread.
     */
    public VDMStreamConnection(String connStr)
    {
        this.validFlag = false;
        this.rrs = new RequestResponseSync();
        rrs.addUnresolvedResponseHandler(this ::handleUnresolvedResponse);

        if (StringUtils.isBlank(connStr))
        {
            LOGGER.warn("Invalid connection string");
            return;
        }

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
            connSock.setReceiveBufferSize(1024768);
            bufSockIn = new BufferedInputStream(connSock.getInputStream());
            sockIn = new DataInputStream(bufSockIn);
            sockOut = connSock.getOutputStream();
        }
        catch (Exception exep)
        {
            LOGGER.warn("unable to open connection on port " + port);
            return;
        }

        LOGGER.info("connected on port " + port);
        validFlag = true;
        responseThrd = new Thread(this ::responseLoop);
        responseThrd.setDaemon(true);
        responseThrd.start();
    }

    public void setCallback(IVDMStreamConnectionCallback clb)
    {
        this.callback = clb;
    }

    public boolean isValid()
    {
        return validFlag;
    }

    /**
     * Asks any live frame thread to stop before starting its replacement.
     */
    public void doStartFrames()
    {
        if (requestThrd != null && requestThrd.isAlive())
        {
            requestThrd.running = false;
            requestThrd.interrupt();
        }
        requestThrd = new RequestLoopThread();
        requestThrd.start();
    }

    public void doEndFrames()
    {
        if (requestThrd != null && requestThrd.isAlive())
        {
            requestThrd.running = false;
            requestThrd.interrupt();
            requestThrd = null;
        }
    }
    
    /**
     * Sends request code 0 and waits for the reply with the same id; a failed write or a timeout
     * returns null, and a timeout also closes the connection.
     */
    public ResponseMessage doGetSample()
    {
        RequestMessage request = new RequestMessage();
        request.setRequestCode(0L);
        UUID uuid = UUID.randomUUID();
        request.setRequestId(uuid.toString().getBytes());
        if (!writeRequest(request))
        {
            return null;
        }
        
        ResponseMessage response = (ResponseMessage) rrs.waitForResponse(uuid.toString(), RESPONSE_TIMEOUT);
        if (response == null)
        {
            doClose();
            return null;
        }
        
        return response;
    }

    /**
     * Also stops the frame thread, and clears the callback after notifying it, so the reader's
     * repeat call after the socket closes does not notify again.
     */
    public synchronized void doClose()
    {
        LOGGER.info("closing connection");
        validFlag = false;
        doEndFrames();
        if (responseThrd != null)
        {
            responseThrd.interrupt();
            responseThrd = null;
        }

        try
        {
            sockOut.close();
            sockIn.close();
            connSock.close();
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
    }

    private void responseLoop()
    {
        IDecoder decoder;
        try
        {
            decoder = CoderFactory.getInstance().newDecoder("BER");
        }
        catch (Exception exep)
        {
            LOGGER.error("in response loop", exep);
            doClose();
            return;
        }

        byte[] chunkData = new byte[8192];
        while (validFlag)
        {
            long startTime = System.currentTimeMillis();

            try
            {
                // Marks the element's start so the whole element can be read once, which
                // guarantees it is buffered, and then rewound by reset for the decoder.
                sockIn.mark(Integer.MAX_VALUE);

                // The first byte is the BER tag and is skipped; the next is the length octet.
                sockIn.readByte();
                int chunkLen = sockIn.readUnsignedByte();
                // Above 128 is the BER long form, where the low bits count the length bytes that
                // follow. 132 means four bytes read as one int; otherwise, e.g. 0x82 then 0x01
                // 0x2C, two bytes are hex-encoded to "012c" and parsed as 300.
                if (chunkLen > 128)
                {
                    if (chunkLen == 132)
                    {
                        chunkLen = sockIn.readInt();
                    } else
                    {
                        byte[] lenBytes = new byte[chunkLen - 128];
                        sockIn.readFully(lenBytes);
                        chunkLen = Integer.parseInt(new String(Hex.encodeHex(lenBytes)), 16);
                    }
                }
                if (LOGGER.isDebugEnabled())
                {
                    LOGGER.debug("chunkLength is: " + chunkLen);
                }

                // A four-byte length of 2^31 or more reads back negative from readInt and is
                // rejected here.
                if (chunkLen < 0)
                {
                    LOGGER.error("invalid chunk length received: " + chunkLen);
                    doClose();
                    return;
                }

                // Reads through the body in slices of at most 8192 bytes only to pull it into the
                // buffer; the bytes are discarded and reread after reset.
                int remaining = chunkLen;
                while (remaining > 0)
                {
                    int readLen = Math.min(remaining, chunkData.length);
                    sockIn.readFully(chunkData, 0, readLen);
                    remaining -= readLen;
                }
                sockIn.reset();

                ResponseMessage response = decoder.decode(sockIn, ResponseMessage.class);
                String reqId = new String(response.getRequestId());
                this.rrs.responseReceived(reqId, response);

                if (LOGGER.isDebugEnabled())
                {
                    LOGGER.debug("asn packet received");
                }
            }
            catch (EOFException e)
            {
                LOGGER.error("EOFException while reading bytes from socket");
                doClose();
                return;
            } 
            catch (SocketException e)
            {
                LOGGER.debug("socket is closed");
                doClose();
                return;
            } 
            catch (Exception e)
            {
                if(LOGGER.isDebugEnabled())
                    LOGGER.error("in response loop", e);
                else
                    LOGGER.error("in response loop"+e.getMessage());
                doClose();
                return;
            }
            
            long endTime = System.currentTimeMillis();
            this.lastProcTime = (endTime - startTime);
        }
    }

    /**
     * Sets message type 0 on every request, makes a new encoder per call, and locks the write
     * because doGetSample callers and the frame thread may write at once. A failure closes the
     * connection.
     */
    private boolean writeRequest(RequestMessage request)
    {
        request.setMessageType(0L);
        try
        {
            IEncoder<RequestMessage> encoder = CoderFactory.getInstance().newEncoder("BER");
            synchronized (writeLock)
            {
                encoder.encode(request, sockOut);
                sockOut.flush();
            }
        }
        catch (Exception exep)
        {
            LOGGER.warn(exep.getMessage(), exep);
            doClose();
            return false;
        }

        if (LOGGER.isDebugEnabled())
        {
            LOGGER.debug("request sent");
        }
        return true;
    }

    /**
     * The frame thread never waits on its request ids, so its replies are expected here. They are
     * cast to ResponseMessage and given to frameReceived, and a callback exception is only logged.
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

        ResponseMessage respMsg = (ResponseMessage)response;
        try
        {
            callback.frameReceived(respMsg);
        }
        catch (Exception e)
        {
            LOGGER.warn("in frame callback", e);
        }
    }

    /**
     * Sends request code 1 with a fresh UUID id on each pass, until running is cleared or a write
     * fails.
     */
    private class RequestLoopThread extends Thread
    {
        private boolean running;

        public RequestLoopThread()
        {
            setDaemon(true);
        }

        public void run()
        {
            this.running = true;
            RequestMessage request = new RequestMessage();
            request.setRequestCode(1L);

            while (running)
            {
                request.setRequestId(UUID.randomUUID().toString().getBytes());
                if (writeRequest(request))
                {
                    try
                    {
                    	// Under 20 ms of processing sleeps 40 ms, over 500 ms sleeps 500 ms, and
                    	// anything between sleeps the same time, e.g. 120 ms sleeps 120 ms; an
                    	// interrupt from doEndFrames cuts the sleep short.
                    	if (lastProcTime < 20)
                    	{
                    		Thread.sleep(40);
                    	}
                    	else if (lastProcTime > 500)
	                    {
	                        Thread.sleep(500);
	                    }
	                    else
	                    {
	                        Thread.sleep(lastProcTime);
	                    }
                    }
                    catch (InterruptedException e)
                    {
                    }
                }
                else
                {
                    running = false;
                    break;
                }
            }
            running = false;
        }
    }
}
