/*
 * Drives one biometric device through a control connection and, while a capture runs, a separate
 * stream connection for live frames. startCapture connects the control connection if needed and
 * sends the start command. That command returns a video URI, on which a stream connection is
 * opened and told to start frames. Each frame goes through the stream callback, is parsed by an
 * ISO parser and is passed to every frame listener. On capture completion the control callback
 * fetches the sample from a sample URI, parses it and notifies the image listeners. The public
 * methods and the control callback share the vdmStrmConn field, which is null whenever no frame
 * stream is open.
 */
package in.gov.valberio.ec.biometrics.device.impl;

import in.gov.valberio.ec.biometrics.device.CaptureRequest;
import in.gov.valberio.ec.biometrics.device.CapturedImage;
import in.gov.valberio.ec.biometrics.device.DeviceInfo;
import in.gov.valberio.ec.biometrics.device.IDeviceContext;
import in.gov.valberio.ec.biometrics.device.IFrameListener;
import in.gov.valberio.ec.biometrics.device.INonRDImageListener;
import in.gov.valberio.ec.biometrics.device.VideoFrame;
import in.gov.valberio.ec.biometrics.device.asn1.ResponseMessage;
import in.gov.valberio.ec.biometrics.device.iso.IISOImageParser;
import in.gov.valberio.ec.biometrics.device.iso.ISOImageParserProvider;

import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Represents one device context.
 * 
 * Device context is an abstraction for one physical instance of biometric
 * device like Finger Print Scanner. It provides API support for controlling the
 * biometric capture and obtaining biometric data.
 */
public class DeviceContext implements IDeviceContext {

    /**
     * Logger instance.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(DeviceContext.class);

    /**
     * List of frame listeners.
     */
    private final WeakElementList<IFrameListener> frameListeners;

    /**
     * List of image listeners.
     */
    private final WeakElementList<INonRDImageListener> imageListeners;

    /**
     * Device Info for this device.
     */
    private final DeviceInfo devInfo;

    /**
     * Connection for device.
     */
    private VDMConnection vdmConn;

    /**
     * Stream Connection for device.
     */
    private VDMStreamConnection vdmStrmConn;

    /**
     * Construct the instance.
     * 
     * @param conn device connection
     * @param devInfo device info
     */
    DeviceContext(VDMConnection conn, DeviceInfo devInfo) {
        // Only the control connection is set here; vdmStrmConn stays null until startCapture opens
        // a frame stream.
        this.vdmConn = conn;
        this.devInfo = devInfo;

        // The notification loops below skip null elements returned by these lists' iterators.
        this.frameListeners = new WeakElementList<>();
        this.imageListeners = new WeakElementList<>();
    }

    @Override
    public DeviceInfo getDeviceInformation() {
        return this.devInfo;
    }

    @Override
    public void addFrameListener(IFrameListener listener) {
        // Adding only when not already contained keeps a listener from being registered twice and
        // notified twice per event.
        if (!this.frameListeners.contains(listener)) {
            this.frameListeners.add(listener);
        }
    }

    @Override
    public void removeFrameListener(IFrameListener listener) {
        this.frameListeners.remove(listener);
    }

    @Override
    public void addImageListener(INonRDImageListener listener) {
        if (!this.imageListeners.contains(listener)) {
            this.imageListeners.add(listener);
        }
    }

    @Override
    public void removeImageListener(INonRDImageListener listener) {
        this.imageListeners.remove(listener);
    }

    @Override
    public boolean startCapture(CaptureRequest request) {
        // Closing any earlier stream first means a repeated startCapture does not leave the
        // previous frame stream running.
        closeVDMStreamConnection();

        // A connection that is still valid is reused; only an invalid one is reconnected.
        if (!this.vdmConn.isValid()) {
            this.vdmConn.connect();
        }

        LOGGER.debug("connection established");

        // If connect did not succeed, the connection is kept for the next start to retry.
        // endCapture and forceCapture then see it invalid and return false.
        if (!this.vdmConn.isValid()) {
            return false;
        }

        // The callback is registered before the start command is sent.
        this.vdmConn.setCallback(new VDMConnectionCallback());

        String videoUri = this.vdmConn.doStartCapture(request);
        // A null, empty or whitespace-only URI counts as a failed start, and no frame stream is
        // opened.
        if (StringUtils.isBlank(videoUri)) {
            return false;
        }

        this.vdmStrmConn = new VDMStreamConnection(videoUri);
        // An invalid stream connection is dropped so that later closes find null and skip it.
        if (!this.vdmStrmConn.isValid()) {
            this.vdmStrmConn = null;
            return false;
        }

        // The callback is set before doStartFrames is called.
        this.vdmStrmConn.setCallback(new VDMStreamConnectionCallback());
        this.vdmStrmConn.doStartFrames();

        return true;
    }

    @Override
    public boolean endCapture() {
        // close the vdm video stream connection if opened
        closeVDMStreamConnection();

        // Both stop and force return false when there is no valid control connection, but the
        // frame stream has already been closed by then.
        if (this.vdmConn == null || !this.vdmConn.isValid()) {
            return false;
        }

        return this.vdmConn.doStopCapture();
    }

    @Override
    public boolean forceCapture() {
        // close the vdm video stream connection if opened
        closeVDMStreamConnection();

        if (this.vdmConn == null || !this.vdmConn.isValid()) {
            return false;
        }

        return this.vdmConn.doForceCapture();
    }

    /**
     * Close the VDM Stream Connection.
     */
    private synchronized void closeVDMStreamConnection() {
        // Nulling the field after doClose makes a second call a no-op.
        if (this.vdmStrmConn != null) {
            this.vdmStrmConn.doClose();
            this.vdmStrmConn = null;
        }
    }

    /**
     * VDM Connection callback handler.
     */
    private class VDMConnectionCallback implements IVDMConnectionCallback {
        @Override
        public void connectionClosed() {
            // Losing the control connection also ends the frame stream that depends on it.
            if (DeviceContext.this.vdmStrmConn != null) {
                DeviceContext.this.vdmStrmConn.doClose();
                DeviceContext.this.vdmStrmConn = null;
            }
        }

        @Override
        public void detected(boolean flag) {
        }

        /**
         * Any exception from the handler becomes false, which the interface documents as "not
         * resolved, may be invoked again".
         */
        @Override
        public boolean captureComplete(String sampleUri) {
            try {
                return captureCompleteImpl(sampleUri);
            }
            catch (Exception exep) {
                LOGGER.error("while handling capture complete", exep);
                return false;
            }
        }

        private boolean captureCompleteImpl(String sampleUri) {
            LOGGER.debug("called with " + sampleUri);

            // close the vdm stream connection in use
            closeVDMStreamConnection();

            // obtain frame from the sample uri
            VDMStreamConnection sampleConn = new VDMStreamConnection(sampleUri);
            if (!sampleConn.isValid()) {
                return false;
            }

            // The sample connection is closed right after reading, before msg is checked, so it is
            // closed even when no message arrived.
            ResponseMessage msg = sampleConn.doGetSample();

            // close the sample connection in use
            sampleConn.doClose();

            if (msg == null) {
                return false;
            }

            LOGGER.info("captured image received");

            if (!msg.isBiometricSamplePresent()) {
                LOGGER.error("captured image does not have biometric sample");
                return false;
            }
            LOGGER.debug("captured image has biometric sample");

            CapturedImage[] capim = null;

            IISOImageParser parser = ISOImageParserProvider.getParser(msg);

            // If no parser is found or parsing throws, capim stays null, and listeners are still
            // notified below with null.
            if (parser != null) {
                LOGGER.debug("parser found for captured image");

                // obtain parsed frames
                try {
                    capim = parser.parseCaptureImage(msg);
                    LOGGER.info("captured image parsed");
                }
                catch (Exception exep) {
                    LOGGER.error("while parsing captured image", exep);
                }
            }
            else {
                LOGGER.warn("unable to find parser for captured image");
            }

            // An exception thrown by one listener ends the loop, so the remaining listeners are
            // not notified; the method still returns true.
            try {
                Iterator<INonRDImageListener> iter = DeviceContext.this.imageListeners
                        .iterator();
                while (iter.hasNext()) {
                    INonRDImageListener il = iter.next();
                    if (il != null) {
                        LOGGER.debug("notifying image listener: "
                                + il.getClass().getName());
                        // Both a null result and a zero-length array reach listeners as null, so
                        // listeners never receive an empty array.
                        if (capim != null && capim.length > 0) {
                            il.imageReceived(capim);
                        }
                        else {
                            il.imageReceived(null);
                        }
                        LOGGER.debug("image listener notified");
                    }
                }
            }
            catch (Exception exep) {
                LOGGER.error("while updating image listeners", exep);
            }

            // True means the sample was fetched and had a biometric sample, whether or not parsing
            // produced images.
            return true;
        }
    }

    /**
     * VDM Stream Connection callback handler.
     */
    private class VDMStreamConnectionCallback implements
            IVDMStreamConnectionCallback {
        /**
         * An empty frame array tells each frame listener that the stream has ended.
         */
        @Override
        public void connectionClosed() {
            Iterator<IFrameListener> iter = DeviceContext.this.frameListeners
                    .iterator();

            while (iter.hasNext()) {
                IFrameListener fl = iter.next();
                if (fl != null) {
                    fl.frameReceived(new VideoFrame[0]);
                }
            }
        }

        @Override
        public void frameReceived(ResponseMessage msg) {
            // Frames without a biometric sample or without a parser are dropped, and no listener
            // is called for them.
            if (!msg.isBiometricSamplePresent()) {
                LOGGER.warn("no biometric sample");
                return;
            }

            IISOImageParser parser = ISOImageParserProvider.getParser(msg);
            if (parser == null) {
                LOGGER.debug("could not obtain parser for frame");
                return;
            }

            // obtain parsed frames
            VideoFrame[] frames = parser.parseVideoFrame(msg);

            // update listeners
            Iterator<IFrameListener> iter = DeviceContext.this.frameListeners
                    .iterator();
            // Every non-null listener receives the same frames array instance.
            while (iter.hasNext()) {
                IFrameListener frml = iter.next();
                if (frml != null) {
                    frml.frameReceived(frames);
                }
            }
        }
    }
}
