/*
 * Shared static helpers and layout constants for the form views. COLS_STD and COLS_STD_FORM set
 * the column widths that PanelBuilder's table layouts use. The class also builds edit-toggle check
 * boxes whose icons come from a cache filled in the static block, creates dashed-border capture
 * thumbnails, and loads icons through the class loader. ClearOnDisableHandler resets text fields
 * and combo boxes when they become disabled.
 */
package in.gov.valberio.ec.swing.shared;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.swing.ImageIconCache;
import in.gov.valberio.swing.bio.thumb.CaptureThumbnail;
import in.gov.valberio.swing.border.DashedBorder;

import java.awt.Color;
import java.awt.Cursor;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Objects;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

import org.apache.commons.lang.StringUtils;

/**
 * Utility methods for View
 * <p>
 *
 */
public class ViewUtils {

    public static final String DEFAULT_TLIT_LOCALE = "hi_IN";
    public static final String HTML_PREFIX = "<html>";

    // -1 columns take the remaining space
    public static final double[] COLS_STD = {-1, 470, 5, 520, -1};
    /**
     * A flexible label column, a 5-pixel gap and a 315-pixel field column.
     */
    public static final double[] COLS_STD_FORM = {-1, 5, 315};

    /**
     * Cache keys, registered in the static block so the icons are ready before the first
     * createEditLabel().
     */
    private static final String KEY_EDIT_OFF_ICON = "KEY_EDIT_OFF_ICON";
    private static final String KEY_EDIT_ON_ICON = "KEY_EDIT_ON_ICON";
    
    private static final Cursor HAND_CURSOR = new Cursor(Cursor.HAND_CURSOR);

    static {
        ImageIconCache.getInst().addIcon(KEY_EDIT_OFF_ICON, "res/images/check-icon-edit-off.png");
        ImageIconCache.getInst().addIcon(KEY_EDIT_ON_ICON, "res/images/check-icon-edit-on.png");
    }

    /**
     * Blank or null text gives an empty label; otherwise text is a message key. The unselected and
     * rollover states show the off icon and the selected state shows the on icon, so toggling
     * swaps the icon. pos is a SwingConstants horizontal text position.
     */
    public static JCheckBox createEditLabel(String text, int pos, IResourceBundleContext rbCtxt) {
        JCheckBox result = new JCheckBox();

        if (StringUtils.isBlank(text)) {
            result.setText("");
        } else {
            result.setText(rbCtxt.getMessage(text));
        }
        result.setIcon(ImageIconCache.getInst().getIcon(KEY_EDIT_OFF_ICON));
        result.setRolloverIcon(ImageIconCache.getInst().getIcon(KEY_EDIT_OFF_ICON));
        result.setSelectedIcon(ImageIconCache.getInst().getIcon(KEY_EDIT_ON_ICON));
        result.setHorizontalTextPosition(pos);
        result.setIconTextGap(0);
        result.setCursor(HAND_CURSOR);

        return result;
    }

    public static CaptureThumbnail createThumbnail() {

        CaptureThumbnail capt = new CaptureThumbnail();
        capt.setBackground(Color.decode("#ffffff"));
        capt.setOpaque(true);
        capt.setBorder(new DashedBorder().dashInterval("6, 3").lineColor("#cccccc").lineThickness(1));

        return capt;
    }

    /**
     * The thread's context class loader is tried first, falling back to k's loader. A missing
     * resource makes getResource return null and requireNonNull throw; the catch swallows that, so
     * callers get null.
     */
    public static ImageIcon getImageIcon(Class<?> k, final String iconPath) {

        ImageIcon errIcon = null;

        try {
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            if (cl == null) {
                cl = k.getClassLoader();
            }
            errIcon = new ImageIcon(Objects.requireNonNull(cl.getResource(iconPath)));
        } catch (Exception ignored) {
        }

        return errIcon;
    }

    /**
     * PropertyChangeListener which removes component's text when set to
     * disabled
     *
     */
    public static class ClearOnDisableHandler implements PropertyChangeListener {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // The cast assumes the listener is registered only on JComponents.
            JComponent comp = (JComponent) evt.getSource();

            // Nothing to clear while enabled
            if (comp.isEnabled()) {
                return;
            }

            if (comp instanceof JTextComponent) {
                ((JTextComponent) comp).setText("");
            } else if (comp instanceof JComboBox) {
                JComboBox cb = (JComboBox) comp;

                // An empty model is skipped because setSelectedIndex(0) would throw
                // IllegalArgumentException. Otherwise the first item is selected.
                if (cb.getModel().getSize() > 0) {
                    cb.setSelectedIndex(0);
                }

            }
        }
    }
}
