/*
 * Renders a receipt template into a grayscale bitmap, either as PNG bytes or as page one of a
 * print job. Each path reloads the template, builds a Swing component at a chosen scale, paints it
 * into a BufferedImage on the Swing event thread, and then encodes or draws that image. Both paths
 * share the template path and variable map fixed at construction.
 */
package in.gov.valberio.ec.print.impl.awt;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.xml.bind.JAXB;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AwtReceipt implements Printable {

    private static final Logger LOGGER = LoggerFactory.getLogger(AwtReceipt.class);

    /**
     * Relative path of the template, looked up first under ./temp and then on the classpath.
     */
    private String tplPath;

    private Map<String, Object> varMap;

    public AwtReceipt(String tplPath, Map<String, Object> varMap) {
        this.tplPath = tplPath;
        this.varMap = varMap;
    }

    public byte[] printToFile() throws IOException {
        RootElement root = loadTemplate();

        // Render the swing components
        double scale = 2.50d;
        // Renders at a fixed scale of 2.5, whereas print derives its scale from the device bounds.
        final JComponent canvas = root.toSwing(varMap, scale);
        
        BufferedImage image = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
        // create a buffered image
        final Graphics2D bimg = image.createGraphics();
        bimg.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        bimg.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        bimg.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        bimg.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                canvas.paint(bimg);
            }
        };
        try {
            // Painting runs on the event dispatch thread, and invokeAndWait blocks until it
            // finishes, so the image is complete before encoding. On failure the interrupt flag is
            // restored and an empty array, not null, is returned.
            SwingUtilities.invokeAndWait(runnable);
        } catch (Exception exep) {
            if (exep instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            LOGGER.warn("Painting the receipt failed", exep);
            return new byte[0];
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ImageIO.write(image, "PNG", bos);
        bos.flush();
        bos.close();
        return bos.toByteArray();
    }

    /**
     * Only page index 0 exists. The printing system may call this more than once for the same
     * page, and each call reloads the template and repaints from scratch.
     */
    @Override
    public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
        if (pageIndex > 0) {
            return NO_SUCH_PAGE;
        }
        RootElement root = loadTemplate();

        Dimension originalSize = root.getSize();
        Graphics2D prnG2D = (Graphics2D) g;
        Rectangle bounds = prnG2D.getDeviceConfiguration().getBounds();

        double padding =  (pageFormat.getWidth() - pageFormat.getImageableWidth()) / 2;
        // Converts the page-unit side margin into device units. For example, a 595-wide page with
        // 566 imageable gives padding 14.5, and 4960 device units across gives about 120.9 per
        // side.
        double absPadding = (bounds.width / pageFormat.getWidth()) * padding;

        bounds.width = (int) (bounds.width - absPadding * 2);
        bounds.height = (int) (bounds.height - absPadding * 2);
        
        double scalex = (double) bounds.width / (double) originalSize.width;
        double scaley = (double) bounds.height / (double)originalSize.height;
        
        
        // The smaller ratio keeps the whole template inside both dimensions. Continuing the
        // example, about 4718 device units over an 800-wide template gives 5.9, which the cap
        // lowers to 5.0.
        double scale = Math.min(scalex, scaley);
        // Cap the scale at 5.0
        if (scale > 5.0) {
            scale = 5.0d;
        }

        final JComponent canvas = root.toSwing(varMap, scale);

        BufferedImage image = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
        // create a buffered image
        final Graphics2D bimg = image.createGraphics();
        bimg.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        bimg.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        bimg.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        bimg.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                canvas.paint(bimg);
            }
        };

        try {
            SwingUtilities.invokeAndWait(runnable);
        } catch (Exception exep) {
            if (exep instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            // Only the message is kept, because PrinterException takes just a string.
            throw new PrinterException(exep.getMessage());
        }
        prnG2D.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
        // The image was painted at scale, so drawing it through a 1/scale transform shrinks it
        // back by the same factor, offset to the imageable origin.
        prnG2D.drawImage(image, AffineTransform.getScaleInstance(1d / scale, 1d / scale), canvas);
        return PAGE_EXISTS;
    }

    private RootElement loadTemplate() {
        RootElement root = null;

        // Read the file from the temp folder, if not available then fallback to the embedded file/s
        File tplFile = new File("./temp", tplPath);
        if (tplFile.exists() && tplFile.isFile()) {
            // A file under ./temp, relative to the working directory, overrides the bundled
            // template of the same path.
            root = JAXB.unmarshal(tplFile.toURI(), RootElement.class);
        } else {
            ClassLoader cl = getClass().getClassLoader();
            // Falls back to this class's loader; a missing resource gives a null URL here.
            root = JAXB.unmarshal(cl.getResource(tplPath), RootElement.class);
        }
        return root;
    }
}
