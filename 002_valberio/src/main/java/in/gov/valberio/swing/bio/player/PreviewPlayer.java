/*
 * Shows the first frame of each batch a device context delivers, scaled to fit the component and
 * centred, or a placeholder image when no frame is held. startPreview registers a listener whose
 * callback decodes the frame, scales it with a factor cached in the fields below, and stores it
 * for paintComponent. endPreview only drops the held frame, so the placeholder returns. Component
 * move, resize and show events clear the cached factor, and the reset and the rescaling share the
 * object's lock.
 */
package in.gov.valberio.swing.bio.player;

import in.gov.valberio.ec.biometrics.device.IFrameListener;
import in.gov.valberio.ec.biometrics.device.IGenericDeviceContext;
import in.gov.valberio.ec.biometrics.device.VideoFrame;
import in.gov.valberio.swing.border.DashedBorder;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Displays live video preview.<br/>
 * <p>When the preview is not available, a large image is used as placeholder.</p>
 * <p>When the preview is available, the best possible scaling is automatically
 * applied to the image.</p>
 *
 */
public class PreviewPlayer extends AbstractPreviewPlayer {

    private static final Logger LOGGER = LoggerFactory.getLogger(PreviewPlayer.class);
    private static final String NOVIDEO_ICON_PATH = "res/images/no-video.png";

    /**
     * Loaded once for the class. It stays null if the resource cannot be read, since the failure
     * is only logged.
     */
    private static Image noInputImg;

    private Image currentFrame;
    private double scale;
    private int imgWidth;
    private int imgHeight;
    private int drawPosX;
    private int drawPosY;

    static {
        try {
            // The context class loader is tried first, falling back to this class's own loader
            // when the thread has none.
            ClassLoader cldr = Thread.currentThread().getContextClassLoader();
            if(cldr == null) {
                cldr = PreviewPlayer.class.getClassLoader();
            }
            InputStream noInputStrm = cldr.getResourceAsStream(NOVIDEO_ICON_PATH);
            try {
                noInputImg = ImageIO.read(noInputStrm);
            } finally {
                if (noInputStrm != null) {
                    noInputStrm.close();
                }
            }
        } catch (Exception exep) {
            LOGGER.error(exep.toString(), exep);
        }
    }

    public PreviewPlayer() {
        setOpaque(true);
        setBackground(Color.WHITE);
        setDoubleBuffered(true);
        setBorder(new DashedBorder()
            .dashInterval("10, 5")
            .lineColor("#cccccc")
            .lineThickness(2.0F));

        // Any change of position, size or visibility invalidates the cached factor, so the next
        // frame is measured against the new bounds.
        ComponentAdapter compad = new ComponentAdapter() {
            @Override
            public void componentMoved(ComponentEvent evt) {
                resetScaleInfo();
            }

            @Override
            public void componentResized(ComponentEvent evt) {
                resetScaleInfo();
            }

            @Override
            public void componentShown(ComponentEvent evt) {
                resetScaleInfo();
            }
        };
        addComponentListener(compad);
    }

    @Override
    public void startPreview(IGenericDeviceContext devCtxt) {
        // The listener only forwards to doFrameReceived, so frames are decoded on whatever thread
        // the device context calls it from.
        IFrameListener frml = new IFrameListener() {
            @Override
            public void frameReceived(VideoFrame[] frames) {
                doFrameReceived(frames);
            }
        };

        devCtxt.addFrameListener(frml);
    }

    @Override
    public void endPreview(IGenericDeviceContext devCtxt) {
        currentFrame = null;
    }

    @Override
    public void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());

        if (currentFrame == null) {
            // Centres the placeholder using its own size. The background fill above has already
            // cleared any earlier frame.
            int posx = getWidth() / 2 - noInputImg.getWidth(this) / 2;
            int posy = getHeight() / 2 - noInputImg.getHeight(this) / 2;
            g.drawImage(noInputImg, posx, posy, this);
        } else {
            g.drawImage(currentFrame, drawPosX, drawPosY, this);
        }
    }

    private void doFrameReceived(VideoFrame[] frames) {
        // A null or empty batch, or a first frame without data, clears the display back to the
        // placeholder.
        if (frames == null || frames.length == 0) {
            currentFrame = null;
            repaint();
            return;
        }

        // Only the first frame is shown, and any others in the batch are ignored.
        byte[] data = frames[0].getData();
        if (ArrayUtils.isEmpty(data)) {
            currentFrame = null;
            repaint();
            return;
        }

        if (StringUtils.isBlank(frames[0].getEncoding())) {
            //if the encoding is not specified, assume data is raw and try to render the image
            BufferedImage image = new BufferedImage(frames[0].getWidth(),
                    frames[0].getHeight(),
                    BufferedImage.TYPE_BYTE_GRAY);
            DataBuffer dataBuf = image.getRaster().getDataBuffer();
            for (int i = 0; i < data.length - 4; i++) {
                int pix = (data[i] & 0xff) | ((data[i + 1] & 0xff) << 8);
                dataBuf.setElem(i, pix);
            }

            resizeAndMakeCurrentImage(image);
        } else {
            try {
                // ImageIO.read returns null for bytes no reader accepts. That null then fails
                // inside the scaling step and lands in the catch, which clears the frame like any
                // other decode error.
                BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
                resizeAndMakeCurrentImage(image);
            } catch (Exception exep) {
                currentFrame = null;
            }
        }

        //repaint within 5 ms
        repaint(5);
    }

    /**
     * Called under the lock from the component listener. A zero scale forces calculateScaleInfo to
     * measure again on the next frame.
     */
    private synchronized void resetScaleInfo() {
        scale = 0;
        imgWidth = 1;
        imgHeight = 1;
        drawPosX = -1;
        drawPosY = -1;
    }

    private void calculateScaleInfo(Image src) {
        // Runs only from resizeAndMakeCurrentImage, so it holds the same lock. A factor above 0.01
        // is reused, so later frames are scaled with the first measured size.
        if (scale > 0.01) {
            return;
        }

        imgWidth = src.getWidth(this);
        imgHeight = src.getHeight(this);

        int width = getWidth();
        int height = getHeight();

        double widthRatio = width * 1.0 / (imgWidth * 1.0);
        double heightRatio = height * 1.0 / (imgHeight * 1.0);

        // Example: a 500x300 component and a 640x480 frame give ratios 0.78125 and 0.625, so the
        // scale is 0.625, the image becomes 400x300 and it is drawn at (50, 0).
        scale = Math.min(widthRatio, heightRatio);
        drawPosX = width / 2 - (int) (imgWidth * scale / 2);
        drawPosY = height / 2 - (int) (imgHeight * scale / 2);

        if (drawPosX < 0) {
            drawPosX = 0;
        }

        if (drawPosY < 0) {
            drawPosY = 0;
        }
    }

    private synchronized void resizeAndMakeCurrentImage(Image src) {
        calculateScaleInfo(src);
        int scaledWidth = (int) (imgWidth * scale);
        int scaledHeight = (int) (imgHeight * scale);
        // A zero-sized component yields a zero scale and zero dimensions, so the frame is dropped.
        // Because scale stays 0, the next frame measures again.
        if (scaledWidth <= 0 || scaledHeight <= 0) {
            currentFrame = null;
            return;
        }
        Image result = src.getScaledInstance(scaledWidth,
                scaledHeight,
                Image.SCALE_FAST);
        currentFrame = result;
    }
}
