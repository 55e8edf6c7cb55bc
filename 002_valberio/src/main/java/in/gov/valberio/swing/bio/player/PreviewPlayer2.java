/*
 * Plays live frames from a device context by separating their arrival from painting. The device's
 * listener callback converts each batch into images and queues them in a deque holding at most
 * five batches. A Swing timer firing every 40 ms takes the oldest batch and repaints. Painting
 * lays the batch out side by side through FrameScaler, or shows a placeholder when none is held.
 * startPreview resets the converter and queue, registers the listener and starts the timer, and
 * endPreview reverses this. After each start the component stays disabled with no tooltip until
 * the first batch arrives.
 */
package in.gov.valberio.swing.bio.player;

import in.gov.valberio.ec.biometrics.device.IFrameListener;
import in.gov.valberio.ec.biometrics.device.IGenericDeviceContext;
import in.gov.valberio.ec.biometrics.device.VideoFrame;
import in.gov.valberio.swing.border.DashedBorder;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.Timer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Displays live video preview.<br/>
 * <p>When the preview is not available, a large image is used as placeholder.</p>
 * <p>When the preview is available, the best possible scaling is automatically
 * applied to the image.</p>
 *
 */
public class PreviewPlayer2 extends AbstractPreviewPlayer {

    private static final Logger LOGGER = LoggerFactory.getLogger(PreviewPlayer2.class);
    private static final String NOVIDEO_ICON_PATH = "res/images/no-video.png";

    private static final String TIP_FORCE = "Capture now!";
    private static final String TIP_STOP = "Click to stop capture";

    private static Image noInputImg;

    private LinkedBlockingDeque<Image[]> frmBuf;
    private Timer frmTimer;
    private FrameToImageConverter converter;
    private FrameScaler scaler;
    private IFrameListener frml;
    private Image[] currentImages;
    private boolean videoStarted;

    static {
        try {
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            if(cl == null) {
                cl = PreviewPlayer.class.getClassLoader();
            }
            InputStream noInputStrm = cl.getResourceAsStream(NOVIDEO_ICON_PATH);
            try {
                noInputImg = ImageIO.read(noInputStrm);
            } finally {
                if (noInputStrm != null) {
                    noInputStrm.close();
                }
            }
        } catch (Exception exep) {
            LOGGER.error(exep.getMessage(), exep);
        }
    }

    public PreviewPlayer2() {
        setOpaque(true);
        setBackground(Color.WHITE);
        setDoubleBuffered(true);
        setBorder(new DashedBorder()
            .dashInterval("10, 5")
            .lineColor("#cccccc")
            .lineThickness(2.0F));

        // A capacity of five bounds memory when frames arrive faster than the timer drains them.
        frmBuf = new LinkedBlockingDeque<Image[]>(5);
        converter = new FrameToImageConverter();
        scaler = new FrameScaler(this);

        ActionListener trigger = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                animate();
            }
        };
        // A 40 ms interval gives up to 25 repaints per second. Coalescing merges queued ticks if
        // the event thread falls behind.
        frmTimer = new Timer(40, trigger);
        frmTimer.setRepeats(true);
        frmTimer.setCoalesce(true);

        frml = new IFrameListener() {
            @Override
            public void frameReceived(VideoFrame[] frames) {
                doFrameReceived(frames);
            }
        };
    }

    @Override
    public void startPreview(IGenericDeviceContext dc) {
        videoRestarted();
        // A fresh converter discards the cached decode destination, so a new device's frame size
        // is measured again. A fresh queue drops batches left over from an earlier preview.
        converter = new FrameToImageConverter();
        frmBuf = new LinkedBlockingDeque<Image[]>(5);

        dc.addFrameListener(frml);
        currentImages = null;
        frmTimer.restart();
    }

    @Override
    public void endPreview(IGenericDeviceContext dc) {
        if(dc != null) {
            dc.removeFrameListener(frml);
        }
        
        frmTimer.stop();
        // With frmBuf and converter set to null, a batch still in flight fails inside
        // doFrameReceived and is dropped by its empty catch.
        frmBuf = null;
        converter = null;
        currentImages = null;
        videoRestarted();
    }

    @Override
    public void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());

        if (currentImages != null && currentImages.length > 0) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
            // scale must run before the locations and the transform are read, and it returns at
            // once while its cached layout is valid.
            scaler.scale(currentImages);
            Point[] drawLocs = scaler.getDrawLocations();
            if(drawLocs == null || drawLocs.length != currentImages.length) {
                return;
            }

            // i walks the locations left to right while j walks the images from last to first, so
            // the batch's final image is drawn leftmost.
            for(int i=0, j=currentImages.length-1;i<currentImages.length;i++, j--) {
                // Translating to each location and back lets the shared scale-only transform place
                // every image at its own offset.
                g.translate(drawLocs[i].x, drawLocs[i].y);
                ((Graphics2D)g).drawImage(currentImages[j], scaler.getAffineTransform(), this);
                g.translate(-drawLocs[i].x, -drawLocs[i].y);
            }
        } else { //no input, so draw a placeholder 
            int posx = getWidth() / 2 - noInputImg.getWidth(this) / 2;
            int posy = getHeight() / 2 - noInputImg.getHeight(this) / 2;
            g.drawImage(noInputImg, posx, posy, this);
        }
    }

    private void doFrameReceived(VideoFrame[] frames) {
        firstFrameReceived();
        
        try {
            Image[] images = new Image[frames.length];
            for(int i=0;i<images.length;i++) {
                images[i] = converter.convert(frames[i]);
            }

            for(int i=0;i<5;i++) {
                // When the queue is full, each attempt waits up to 200 ms, so the device's calling
                // thread can block for up to a second before the batch is dropped.
                if(frmBuf.offerLast(images, 200L, TimeUnit.MILLISECONDS)) {
                    break;
                }
            }
        } catch(Exception exep) {
        }
    }

    private void animate() {
        if(frmBuf == null) {
            return;
        }

        // Runs on the event thread through the timer. Batches are shown oldest first, and an empty
        // queue keeps the current images on screen.
        Image[] nextImages = frmBuf.pollFirst();
        if(nextImages != null) {
            currentImages = nextImages;
            repaint();
        }
    }

    private void videoRestarted() {
        videoStarted = false;
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        setEnabled(false);
        setToolTipText(null);
    }

    private void firstFrameReceived() {
        // Only the first batch after a start changes the state. The tooltip reflects the
        // forced-capture setting at that moment.
        if(videoStarted) {
            return;
        }

        videoStarted = true;
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        setEnabled(true);
        if(isForcedCaptureAllowed()) {
            setToolTipText(TIP_FORCE);
        } else {
            setToolTipText(TIP_STOP);
        }
    }

}
