/*
 * Template element for an image. JAXB sets the key, source path, alignment and fit flags from XML
 * attributes, and createComponent copies them onto an ImageBox. An Image found in the variable map
 * under the key takes precedence; otherwise the src path is loaded as a classpath resource. With
 * neither, the box stays empty.
 */
package in.gov.valberio.ec.print.impl.awt;

import java.awt.Image;
import java.net.URL;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.xml.bind.annotation.XmlAttribute;

import org.apache.commons.lang.StringUtils;

public class ImageElement extends PrintTemplateElement {

    private String key;
    private String imgPath;
    private int halign;
    private int valign;
    private boolean sizeToFit;
    private boolean aspectRatio;

    @XmlAttribute(name = "key")
    public void setKey(String key) {
        this.key = key;
    }

    @XmlAttribute(name = "src")
    public void setSource(String path) {
        this.imgPath = path;
    }

    @XmlAttribute(name = "halign")
    public void setHalign(String align) {
        // Matching ignores case. Blank or unrecognised values keep the current setting, and
        // "middle" is taken as a synonym for "center".
        if (StringUtils.isBlank(align)) {
            return;
        }
        if (align.equalsIgnoreCase("left")) {
            this.halign = SwingConstants.LEFT;
        }
        if (align.equalsIgnoreCase("right")) {
            this.halign = SwingConstants.RIGHT;
        }

        if (align.equalsIgnoreCase("center")) {
            this.halign = SwingConstants.CENTER;
        }
        if (align.equalsIgnoreCase("middle")) {
            this.halign = SwingConstants.CENTER;
        }
    }

    @XmlAttribute(name = "valign")
    public void setValign(String align) {
        if (StringUtils.isBlank(align)) {
            return;
        }
        // Follows the same rules as setHalign, with top and bottom in place of left and right.
        if (align.equalsIgnoreCase("top")) {
            this.valign = SwingConstants.TOP;
        }
        if (align.equalsIgnoreCase("bottom")) {
            this.valign = SwingConstants.BOTTOM;
        }

        if (align.equalsIgnoreCase("center")) {
            this.valign = SwingConstants.CENTER;
        }
        if (align.equalsIgnoreCase("middle")) {
            this.valign = SwingConstants.CENTER;
        }
    }

    @XmlAttribute(name = "size-to-fit")
    public void setSizeToFit(boolean flag) {
        this.sizeToFit = flag;
    }

    @XmlAttribute(name = "aspect-ratio")
    public void setAspectRatio(boolean flag) {
        this.aspectRatio = flag;
    }

    @Override
    protected JComponent createComponent(Map<String, Object> varMap, double scale) {
        
        ImageBox result = new ImageBox();
        result.setHorizontalAlignment(halign);
        result.setVerticalAlignment(valign);
        // size-to-fit maps to the box's dynamic sizing, and the aspect-ratio flag only has an
        // effect when that is on.
        result.setDynamicSize(sizeToFit);
        result.setAspectRatio(aspectRatio);

        if (StringUtils.isNotBlank(key)) {
            Object value = varMap.get(key);
            // A key whose value is missing or is not an Image falls through to the src path
            // instead of failing.
            if (value instanceof Image) {
                result.setImage((Image) value);
                return result;
            }
        }

        if (StringUtils.isNotBlank(imgPath)) {
            try {
                // A missing resource gives a null URL, which setImage logs, leaving the box
                // unpainted.
                URL url = this.getClass().getClassLoader().getResource(imgPath);
                result.setImage(url);
            } catch (Exception e) {
                // use empty image if image loading fails
                return result;
            }
        }

        return result;
    }
}
