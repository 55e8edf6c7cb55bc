/*
 * Defines bit flags for font styles and turns a combination of them into TextAttribute settings on
 * a font. The first three flags reuse the java.awt.Font values 0, 1 and 2. Each later flag doubles
 * the one before, so every flag owns one bit and flags are combined with |.
 */
package in.gov.valberio.swing.fontman;

import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

public final class FontStyles {
    public static final int PLAIN = Font.PLAIN;
    public static final int BOLD = Font.BOLD;
    public static final int ITALIC = Font.ITALIC;
    /**
     * From EXTRA_LIGHT to UNDERLINE the values run 4, 8, 16, 32, 64, 128, 256 and 512.
     */
    public static final int EXTRA_LIGHT = ITALIC << 1;
    public static final int DEMI_LIGHT = EXTRA_LIGHT << 1;
    public static final int LIGHT = DEMI_LIGHT << 1;
    public static final int DEMI_BOLD = LIGHT << 1;
    public static final int EXTRA_BOLD = DEMI_BOLD << 1;
    public static final int ULTRA_BOLD = EXTRA_BOLD << 1;
    public static final int STRIKETHROUGH = ULTRA_BOLD << 1;
    public static final int UNDERLINE = STRIKETHROUGH << 1;


    public static final Font deriveFont(Font font, int style) {
        Map<TextAttribute, Object> fontAttrib = new HashMap<>(font.getAttributes());

        if (style == PLAIN) {
            return font;
        }

        // Weight flags are tested in increasing bit order, and each one overwrites WEIGHT, so the
        // highest weight bit set wins. For example, BOLD | LIGHT (17) yields WEIGHT_LIGHT, and
        // BOLD | ULTRA_BOLD (129) yields WEIGHT_ULTRABOLD.
        if ((style & BOLD) == BOLD) {
            fontAttrib.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
        }

        if ((style & ITALIC) == ITALIC) {
            fontAttrib.put(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE);
        }

        if ((style & EXTRA_LIGHT) == EXTRA_LIGHT) {
            fontAttrib.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_EXTRA_LIGHT);
        }

        if ((style & DEMI_LIGHT) == DEMI_LIGHT) {
            fontAttrib.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_DEMILIGHT);
        }

        if ((style & LIGHT) == LIGHT) {
            fontAttrib.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_LIGHT);
        }

        if ((style & DEMI_BOLD) == DEMI_BOLD) {
            fontAttrib.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_DEMIBOLD);
        }

        if ((style & EXTRA_BOLD) == EXTRA_BOLD) {
            fontAttrib.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_EXTRABOLD);
        }

        if ((style & ULTRA_BOLD) == ULTRA_BOLD) {
            fontAttrib.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_ULTRABOLD);
        }

        if ((style & UNDERLINE) == UNDERLINE) {
            fontAttrib.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
        }

        if ((style & STRIKETHROUGH) == STRIKETHROUGH) {
            fontAttrib.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
        }

        return font.deriveFont(fontAttrib);
    }
}
