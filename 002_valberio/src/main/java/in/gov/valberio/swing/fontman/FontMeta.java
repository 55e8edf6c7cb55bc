/*
 * Holds one font entry of font-list.xml, filled by JAXB through its annotated setters: file name,
 * size, pipe-separated style words, locale and usage. applyStyle turns the style words into
 * TextAttribute settings on a given font. It returns the derived font and leaves the font's size
 * and other attributes in place.
 */
package in.gov.valberio.swing.fontman;

import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.xml.bind.annotation.XmlAttribute;

import org.apache.commons.lang.StringUtils;

public class FontMeta {
    private String fileName;
    private float size;
    private String style;
    private String locale;
    private Usage usage;

    public FontMeta() {
        // 12 is the size kept when the entry has no size attribute.
        this.size = 12f;
    }

    public String getFileName() {
        return fileName;
    }

    @XmlAttribute(name = "file", required = true)
    public void setFileName(String file) {
        this.fileName = file;
    }

    public float getSize() {
        return size;
    }

    @XmlAttribute(name = "size", required = false)
    public void setSize(float size) {
        this.size = size;
    }

    @XmlAttribute(name = "style")
    public void setStyle(String style) {
        this.style = style;
    }

    public String getLocale() {
        return locale;
    }

    @XmlAttribute(name = "locale")
    public void setLocale(String locale) {
        this.locale = locale;
    }

    public Usage getUsageEnumerated() {
        return usage;
    }

    @XmlAttribute(name = "usage", required = true)
    public void setUsage(String usage) {
        // Upper-casing with Locale.ROOT maps "print" to PRINT whatever the default locale is. A
        // value naming no Usage constant makes valueOf throw IllegalArgumentException.
        this.usage = Usage.valueOf(usage.toUpperCase(Locale.ROOT));
    }

    public Font applyStyle(Font font) {
        // A null, empty or whitespace-only style returns the same font object, without the
        // justification setting added below.
        if (StringUtils.isBlank(style)) {
            return font;
        }

        //Split the style string by pipe char.
        //Each part is then mapped to a TextAttribute
        String[] parts = style.split("\\|");
        // Starting from the font's current attributes keeps the size already set by
        // deriveFont(size) in loadFont.
        Map<TextAttribute, Object> fontAttrib = new HashMap<>(font.getAttributes());

        // Words are trimmed and matched ignoring case, and unknown words are ignored. When two
        // words set the same attribute, the later one wins. For example, "bold | light" ends with
        // WEIGHT_LIGHT.
        for (String part : parts) {
            part = part.trim();

            //Set Width
            if (part.equalsIgnoreCase("condensed")) {
                // The four width words each overwrite WIDTH, and the two tracking words each
                // overwrite TRACKING. Only the last word of each group in the string takes effect.
                fontAttrib.put(TextAttribute.WIDTH, TextAttribute.WIDTH_CONDENSED);
            }

            if (part.equalsIgnoreCase("semi-condensed")) {
                fontAttrib.put(TextAttribute.WIDTH, TextAttribute.WIDTH_SEMI_CONDENSED);
            }

            if (part.equalsIgnoreCase("extended")) {
                fontAttrib.put(TextAttribute.WIDTH, TextAttribute.WIDTH_EXTENDED);
            }

            if (part.equalsIgnoreCase("semi-extended")) {
                fontAttrib.put(TextAttribute.WIDTH, TextAttribute.WIDTH_SEMI_EXTENDED);
            }

            //Set Kerning
            if (part.equalsIgnoreCase("kerning")) {
                fontAttrib.put(TextAttribute.KERNING, TextAttribute.KERNING_ON);
            }

            //Set tracking
            if (part.equalsIgnoreCase("loose-tracking")) {
                fontAttrib.put(TextAttribute.TRACKING, TextAttribute.TRACKING_LOOSE);
            }
            
            if (part.equalsIgnoreCase("tight-tracking")) {
                fontAttrib.put(TextAttribute.TRACKING, TextAttribute.TRACKING_TIGHT);
            }
            
            //Set Weights
            if (part.equalsIgnoreCase("bold")) {
                fontAttrib.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
            }

            if (part.equalsIgnoreCase("demi-bold")) {
                fontAttrib.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_DEMIBOLD);
            }

            if (part.equalsIgnoreCase("extra-bold")) {
                fontAttrib.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_EXTRABOLD);
            }

            if (part.equalsIgnoreCase("ultra-bold")) {
                fontAttrib.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_ULTRABOLD);
            }

            if (part.equalsIgnoreCase("light")) {
                fontAttrib.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_LIGHT);
            }

            if (part.equalsIgnoreCase("demi-light")) {
                fontAttrib.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_DEMILIGHT);
            }

            if (part.equalsIgnoreCase("extra-light")) {
                fontAttrib.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_EXTRA_LIGHT);
            }

            if (part.equalsIgnoreCase("heavy")) {
                fontAttrib.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_HEAVY);
            }

            if (part.equalsIgnoreCase("medium")) {
                fontAttrib.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_MEDIUM);
            }

            //Set Ligatures
            if (part.equalsIgnoreCase("ligature")) {
                fontAttrib.put(TextAttribute.LIGATURES, TextAttribute.LIGATURES_ON);
            }

            //Set Posture
            if (part.equalsIgnoreCase("italic")) {
                fontAttrib.put(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE);
            }

            //Set Underline and Strikethrough
            if (part.equalsIgnoreCase("strikethrough")) {
                fontAttrib.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
            }

            if (part.equalsIgnoreCase("underline")) {
                fontAttrib.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
            }

            //Set Superscript or Subscript
            if (part.equalsIgnoreCase("superscript")) {
                fontAttrib.put(TextAttribute.SUPERSCRIPT, TextAttribute.SUPERSCRIPT_SUPER);
            }

            if (part.equalsIgnoreCase("subscript")) {
                fontAttrib.put(TextAttribute.SUPERSCRIPT, TextAttribute.SUPERSCRIPT_SUB);
            }

        }

        // This setting is added to every font with a non-blank style, even when no word matched.
        fontAttrib.put(TextAttribute.JUSTIFICATION, TextAttribute.JUSTIFICATION_NONE);
        return font.deriveFont(fontAttrib);
    }
}
