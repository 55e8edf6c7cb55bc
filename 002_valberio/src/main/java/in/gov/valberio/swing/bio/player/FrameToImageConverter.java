/*
 * Turns a device frame into a drawable image, choosing the path from the frame's encoding text. A
 * blank encoding means raw grayscale bytes, copied into a new image on each call. Jpeg, jpeg2000
 * and png are decoded through ImageIO at half resolution into one destination image and read
 * parameter, both created on the first decode and reused afterwards. Each encoded call therefore
 * returns the same image object, overwritten with the newest frame. Unsupported encodings, missing
 * data and decoding errors yield null.
 */
package in.gov.valberio.swing.bio.player;

import in.gov.valberio.ec.biometrics.device.VideoFrame;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Converts frames into java.awt.Image objects so that they
 * can be drawn.
 *
 *
 */
public class FrameToImageConverter {

    private static final Logger LOGGER = LoggerFactory.getLogger(FrameToImageConverter.class);

    private BufferedImage encFrmImg;
    private ImageReadParam encFrmIrp;

    /**
     * Encoding names are compared ignoring case. Both jpeg variants share one path because the
     * reader is picked by probing the stream, not by the name.
     */
    public Image convert(VideoFrame frame) {
        if(frame == null) {
            return null;
        }

        byte[] data = frame.getData();
        if (ArrayUtils.isEmpty(data)) {
            return null;
        }

        if (StringUtils.isBlank(frame.getEncoding())) {
            return rawToImage(data, frame.getWidth(), frame.getHeight());

        } else if (StringUtils.equalsIgnoreCase(frame.getEncoding(), "jpeg2000") ||
                StringUtils.equalsIgnoreCase(frame.getEncoding(), "jpeg")) {
            try {
                return jpgToImage(data, frame.getWidth(), frame.getHeight());
            } catch (Exception exep) {
                LOGGER.error("Error converting jpg to image", exep);
                return null;
            }
        } else if (StringUtils.equalsIgnoreCase(frame.getEncoding(), "png")) {
            try {
                return pngToImage(data, frame.getWidth(), frame.getHeight());
            } catch (Exception exep) {
                LOGGER.error("Error converting png to image", exep);
                return null;
            }
        } else {
            return null;
        }
    }

    private Image rawToImage(byte[] data, int width, int height) {
        BufferedImage image = new BufferedImage(width, height,
                BufferedImage.TYPE_BYTE_GRAY);

        DataBuffer dataBuf = image.getRaster().getDataBuffer();
        // Stopping four bytes short keeps data[i + 1] in range. Each element is built from two
        // neighbouring bytes, with the first as the low byte.
        for (int i = 0; i < data.length - 4; i++) {
            int pix = (data[i] & 0xff) | ((data[i + 1] & 0xff) << 8);
            dataBuf.setElem(i, pix);
        }

        return image;
    }

    private Image jpgToImage(byte[] data, int width, int height) throws IOException {
        ImageInputStream iis = ImageIO.createImageInputStream(new ByteArrayInputStream(data));
        ImageReader imgr = null;
        try {
            // next() throws when no installed reader recognises the bytes, and convert catches
            // that and returns null.
            imgr = ImageIO.getImageReaders(iis).next();
            imgr.setInput(iis, true, true);
            // The size comes from the first frame decoded: a 640x480 frame creates a 320x240
            // destination, and subsampling by 2 in each direction makes the decoded pixels fill
            // it.
            if (encFrmImg == null) {
                GraphicsConfiguration gconf = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
                encFrmImg = gconf.createCompatibleImage(width / 2, height / 2);
                encFrmIrp = imgr.getDefaultReadParam();
                encFrmIrp.setDestination(encFrmImg);
                encFrmIrp.setSourceProgressivePasses(1, 1);
                encFrmIrp.setSourceSubsampling(2, 2, 0, 0);
            }

            // Decoding writes into encFrmImg through the destination set on the cached parameter.
            imgr.read(0, encFrmIrp );
        } finally {
            if (imgr != null) {
                imgr.dispose();
            }
            iis.close();
        }
        return encFrmImg;
    }

    private Image pngToImage(byte[] data, int width, int height) throws IOException {
        ImageInputStream iis = ImageIO.createImageInputStream(new ByteArrayInputStream(data));
        ImageReader imgr = null;
        try {
            imgr = ImageIO.getImageReaders(iis).next();
            imgr.setInput(iis, true, true);
            // The destination is shared with jpgToImage, so whichever format is decoded first
            // fixes its type and size for later frames of either format.
            if (encFrmImg == null) {
                encFrmImg = new BufferedImage(width / 2, height / 2, BufferedImage.TYPE_4BYTE_ABGR);
                encFrmIrp = imgr.getDefaultReadParam();
                encFrmIrp.setDestination(encFrmImg);
                encFrmIrp.setSourceProgressivePasses(1, 1);
                encFrmIrp.setSourceSubsampling(2, 2, 0, 0);
            }
            imgr.read( 0, encFrmIrp );
        } finally {
            if (imgr != null) {
                imgr.dispose();
            }
            iis.close();
        }
        return encFrmImg;
    }

}
