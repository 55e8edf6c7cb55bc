/*
 * Builds labels that mark a form field as required, either with a star icon or, in one variant,
 * with a red HTML asterisk. The star image is loaded once in the constructor and shared by every
 * label this builder creates. The JLabel variants resolve the text key through the resource bundle
 * context when the label is created. The LocaleLabel variants pass the key to LocaleLabel instead.
 * The "UC" variants also override font size and style, and some of them the color.
 */
package in.gov.valberio.ec.swing;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.swing.shared.LocaleLabel;

import java.awt.Color;
import java.awt.Font;
import java.util.Objects;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.apache.commons.lang.StringUtils;

public class MandatoryLabelBuilder {

    private static final String MANDATORY_ICON_PATH = "res/images/star.png";

    private final IResourceBundleContext resBundleCtxt;
    private final ImageIcon mandatoryIcon;

    public MandatoryLabelBuilder(IResourceBundleContext ctxt) {
        resBundleCtxt = ctxt;

        // Prefers the thread's context class loader and falls back to this class's loader when the
        // thread has none. requireNonNull makes the constructor throw NullPointerException when
        // the star image is not on the classpath, instead of building an empty icon.
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) {
            cl = MandatoryLabelBuilder.class.getClassLoader();
        }
        mandatoryIcon = new ImageIcon(Objects.requireNonNull(cl.getResource(MANDATORY_ICON_PATH)));
    }

    /*
     * Creates a label with given text, followed by the mandatory icon on the
     * right.
     */
    public JLabel create(String text) {
        // A null, empty or whitespace-only text gives an empty label without a bundle lookup. Any
        // other text is treated as a bundle key. The star icon is still attached either way.
        JLabel result = new JLabel(StringUtils.isBlank(text) ? "" : resBundleCtxt.getMessage(text), mandatoryIcon,
                SwingConstants.LEFT);
        result.setHorizontalTextPosition(SwingConstants.LEFT);
        return result;
    }

    /*
     * Creates a label with given text, followed by the mandatory icon on the
     * right. Label text is fetched based on the current locale.
     */
    public LocaleLabel createLocal(String text) {
        LocaleLabel result = new LocaleLabel(resBundleCtxt, text);
        result.setIcon(mandatoryIcon);
        result.setHorizontalTextPosition(SwingConstants.LEFT);
        return result;
    }

    public JLabel createUC(String text) {
        JLabel result = new JLabel(StringUtils.isBlank(text) ? "" : resBundleCtxt.getMessage(text), mandatoryIcon,
                SwingConstants.LEFT);

        Font font = result.getFont();
        // Keeps the current font family but forces plain 12 point text colored RGB(19, 126, 178).
        // createLocalUC applies the same color at 15 point.
        result.setFont(new Font(font.getName(), Font.PLAIN, 12));
        result.setForeground(new Color(19, 126, 178));

        result.setHorizontalTextPosition(SwingConstants.LEFT);
        return result;
    }

    public LocaleLabel createLocalUC(String text) {
        LocaleLabel result = new LocaleLabel(resBundleCtxt, text);

        Font font = result.getFont();
        result.setFont(new Font(font.getName(), Font.PLAIN, 15));
        result.setForeground(new Color(19, 126, 178));

        result.setIcon(mandatoryIcon);
        result.setHorizontalTextPosition(SwingConstants.LEFT);
        return result;
    }

    public LocaleLabel createLocalUCenrolMandatory(String text) {
        LocaleLabel result = new LocaleLabel(resBundleCtxt, text);

        Font font = result.getFont();
        result.setFont(new Font(font.getName(), Font.BOLD, 14));

        // Replaces the icon marker with a red asterisk appended in HTML to the text the label
        // holds at this moment. This variant sets no star icon.
        result.setText(
                "<html><p>" + result.getText() + "<span style=\"color: #E84C3D\">*</span>" + "</p></html>");
        result.setHorizontalTextPosition(SwingConstants.LEFT);
        result.setVerticalAlignment(SwingConstants.CENTER);
        return result;
    }

    /**
     * Same bold 14 point styling as createLocalUCenrolMandatory, but with neither an asterisk nor
     * the star icon.
     */
    public LocaleLabel createLocalUCenrol(String text) {
        LocaleLabel result = new LocaleLabel(resBundleCtxt, text);

        Font font = result.getFont();
        result.setFont(new Font(font.getName(), Font.BOLD, 14));

        result.setText(result.getText());
        result.setHorizontalTextPosition(SwingConstants.LEFT);
        result.setVerticalAlignment(SwingConstants.CENTER);
        return result;
    }

}
