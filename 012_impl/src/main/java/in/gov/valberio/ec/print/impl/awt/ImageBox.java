package in.gov.valberio.ec.print.impl.awt;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Swing component that paints one image, either at native size or stretched to the component's
 * size, placed by horizontal and vertical alignment. Nothing is painted while no image is set.
 */
public class ImageBox extends JComponent {

    private static final Logger LOGGER = LoggerFactory.getLogger(ImageBox.class);

    private Image theImg;
    /**
     * The alignment fields default to 0, which equals SwingConstants.CENTER, so an unset alignment
     * centres the image.
     */
    private int halign, valign;
    private boolean dynaSize, aspectRatio;

    public void setImage(Image img) {
        this.theImg = img;
    }

    public void setImage(URL path) {
        try {
            // A read failure, including a null URL, is logged and keeps the previous image. If
            // ImageIO.read returns null for an unsupported format, the image is cleared instead.
            this.theImg = ImageIO.read(path);
        } catch (Exception exep) {
            LOGGER.warn("image not loaded " + path, exep);
        }
    }

    public void setHorizontalAlignment(int align) {
        this.halign = align;
    }

    public void setVerticalAlignment(int align) {
        this.valign = align;
    }

    public void setDynamicSize(boolean flag) {
        this.dynaSize = flag;
    }

    public void setAspectRatio(boolean flag) {
        this.aspectRatio = flag;
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (this.theImg == null) {
            return;
        }
        Graphics2D g2d = (Graphics2D) g;

        Dimension size = getSize();

        int iwidth = theImg.getWidth(this);
        int iheight = theImg.getHeight(this);

        if (this.dynaSize) {
            double scalex = (size.width * 1d) / (iwidth * 1d);
            double scaley = (size.height * 1d) / (iheight * 1d);
            if (aspectRatio) {
                // The smaller ratio fits the whole image. For example, a 200x100 box and a 400x100
                // image give ratios 0.5 and 1, so the scale is 0.5 and the drawing is 200x50,
                // placed at y 25 when centred.
                double scale = Math.min(scalex, scaley);

                int swidth = (int) (iwidth * scale);
                int sheight = (int) (iheight * scale);

                int posx = 0;
                int posy = 0;

                if (halign == SwingConstants.RIGHT) {
                    posx = size.width - swidth;
                } else if (halign == SwingConstants.CENTER) {
                    posx = (size.width / 2) - (swidth / 2);
                }

                if (valign == SwingConstants.BOTTOM) {
                    posy = size.height - sheight;
                } else if (valign == SwingConstants.CENTER) {
                    posy = (size.height / 2) - (sheight / 2);
                }
                // Translating before scaling keeps the offset in component pixels rather than
                // scaling it too.
                g2d.translate(posx, posy);
                g2d.scale(scale, scale);
            } else {
                // Without aspect ratio, each axis is stretched separately so the image fills the
                // component exactly.
                g2d.scale(scalex, scaley);
            }
            g2d.drawImage(theImg, 0, 0, this);
        } else {
            int posx = 0;
            int posy = 0;

            if (halign == SwingConstants.RIGHT) {
                // At native size, an image larger than the component gets a negative offset and
                // overflows on that side.
                posx = size.width - iwidth;
            } else if (halign == SwingConstants.CENTER) {
                posx = (size.width / 2) - (iwidth / 2);
            }

            if (valign == SwingConstants.BOTTOM) {
                posy = size.height - iheight;
            } else if (valign == SwingConstants.CENTER) {
                posy = (size.height / 2) - (iheight / 2);
            }
            g2d.drawImage(theImg, posx, posy, this);
        }
    }
}
