/*
 * Static helpers for the enrolment screens. They load and register the fonts that other panels
 * read from the public font fields, build small Swing pieces, clean name text, pick error messages
 * and codes out of service responses, and work out age from a birth date. setFontsAndIcon must run
 * before any code derives fonts from semiBoldFont or regularFont, because those fields stay null
 * until it succeeds. The error helpers check their sources in a fixed order and fall back to a
 * default or to empty text.
 */
package in.gov.valberio.ec.ui.enrol.demographics.universalClient.common;

import com.google.common.base.Strings;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.oauthapi.exception.ErrorCodes;
import in.gov.valberio.ec.oauthapi.json.ErrorDetail;
import in.gov.valberio.ec.oauthapi.json.UosResponse;
import in.gov.valberio.ec.swing.shared.LocaleLabel;
import in.gov.valberio.ec.telemetry.TelemetryService;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.border.SingleLineBorder;
import in.gov.valberio.swing.util.UidSwingUtilities;
import in.gov.valberio.translit.core.TransliterationManager;
import in.gov.valberio.translit.spi.TransliterationHints;

import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.io.InputStream;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommonUtilsUC {
    /**
     * Both font fields stay null until setFontsAndIcon succeeds.
     */
    public static Font semiBoldFont;
    public static Font regularFont;
    private static final Logger LOGGER = LoggerFactory.getLogger(CommonUtilsUC.class);

    public static JComponent createDivider() {
        TransparentBox divider = new TransparentBox();
        divider.setBorder(new SingleLineBorder().drawEdges(false, false, true, false).lineColor(IDemoTabUCConstants.GRAY_COLOR));
        return divider;
    }

    public static JLabel getDownArrowLabel(JComponent comp) {
        JLabel arrowLabel = new JLabel();
        arrowLabel.setBorder(null);
        // Copies comp's background and is opaque, so the arrow sits on the same fill as the field
        // beside it.
        arrowLabel.setBackground(comp.getBackground());
        arrowLabel.setOpaque(true);
        arrowLabel.setIcon(UidSwingUtilities.loadIcon("res/ecmp/images/dropDownArrow.png"));
        return arrowLabel;
    }

    public static ImageIcon getImageIcon(String path) {
        ClassLoader cl = Thread.currentThread()
                .getContextClassLoader();
        // Throws NullPointerException when the resource is not on the context class path, rather
        // than building an empty icon.
        return new ImageIcon(Objects.requireNonNull(cl.getResource(path)));
    }

    /**
     * Wraps the text in HTML so a Swing label renders it followed by a colored asterisk. The text
     * goes in without escaping.
     */
    public static String setMandatoryText(String text) {
        return "<html><p>" + text+ "<span style=\"color: #E84C3D\">*</span></p></html>";
    }

    /**
     * Keeps only the runs of the chosen script. For eng these are runs of ASCII letters; for any
     * other language they are runs of anything except ASCII letters, which can include spaces and
     * digits. The runs are joined with single spaces and trimmed, so for eng "ab12 cd" becomes "ab
     * cd".
     */
    public static String splitName(String fullName, String lang) {
        String regEx;
        if(lang.equalsIgnoreCase("eng")) {
            regEx = "[a-zA-Z]+";
        } else
        {
            regEx = "[^a-zA-Z]+";
        }
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(fullName);
        StringBuilder name = new StringBuilder();
        while (matcher.find()) {
            name.append(matcher.group()).append(" ");

        }
        return name.toString().trim();
    }

    public static void setFontsAndIcon() {
        ClassLoader cldr = Thread.currentThread().getContextClassLoader();
        try (InputStream regularFontFile = cldr.getResourceAsStream("res/ecmp/ucFont/Poppins-Regular.ttf");
             InputStream semiBoldFontFile = cldr.getResourceAsStream("res/ecmp/ucFont/Poppins-SemiBold.ttf");
             InputStream materialIconFontFile = cldr.getResourceAsStream("res/ecmp/ucFont/MaterialIcons-Regular.ttf")) {

            //Font Loading
            assert materialIconFontFile != null;
            // The asserts above these calls act only when assertions are enabled. The fonts are
            // created in this order, so a failure on an earlier one leaves the later fields unset.
            Font materialIconFont = Font.createFont(Font.TRUETYPE_FONT, materialIconFontFile);
            assert regularFontFile != null;
            regularFont = Font.createFont(Font.TRUETYPE_FONT, regularFontFile);
            assert semiBoldFontFile != null;
            semiBoldFont = Font.createFont(Font.TRUETYPE_FONT, semiBoldFontFile);

            //Font Registration
            GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
            // Registering the fonts lets other code look them up by family name through new
            // Font(name, style, size).
            ge.registerFont(materialIconFont);
            ge.registerFont(regularFont);
            ge.registerFont(semiBoldFont);

        } catch (Exception e){
            // Any failure is logged, reported to telemetry with code UC_FNT_001 and then
            // swallowed. Callers get no signal apart from the font fields not being set.
            LOGGER.error("Exception : ", e);
            TelemetryService.getTelemetryServiceInstance().postLogData(new Exception(ErrorCodes.UC_FNT_001.getReason()), ErrorCodes.UC_FNT_001.getErrorCode());
        }
    }

    /**
     * Returns the pixel size of the default screen's current display mode, not the size of any
     * window. getWidth works the same way.
     */
    public static int getHeight() {
        GraphicsDevice gd = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
        return gd.getDisplayMode().getHeight();
    }

    public static int getWidth() {
        GraphicsDevice gd = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
        return gd.getDisplayMode().getWidth();
    }

    public static LocaleLabel createLocalUC(IResourceBundleContext resBundleCtxt, String text) {
        LocaleLabel result = new LocaleLabel(resBundleCtxt, text);
        Font font = result.getFont();
        result.setFont(new Font(font.getName(), Font.BOLD, 14));
        result.setText(result.getText());
        result.setHorizontalTextPosition(JLabel.LEFT);
        result.setVerticalAlignment(SwingConstants.CENTER);
        return result;
    }

    /**
     * Uses the context locale's string both to choose the transliteration provider and as the
     * target language, passes no hints, and trims the output.
     */
    public static String getTranslation(IResourceBundleContext enrolRbctx, String text){
        return TransliterationManager.getInst().getTransliterationProvider(
                enrolRbctx.getLocale().toString()).transliterate(text, enrolRbctx.getLocale().toString(), new TransliterationHints[0]).trim();
    }

    /**
     * Removes every character other than ASCII letters and spaces, then title-cases each word and
     * joins the words with single spaces. For example, "hello-world  foo" becomes "Helloworld
     * Foo". Null or empty input is returned unchanged.
     */
    public static String capitalizeWords(String input) {
        if (input == null || input.isEmpty()) {
            return input; // Return the input if it's null or empty
        }

        // Remove special characters (leaving only letters and spaces)
        input = input.replaceAll("[^A-Za-z ]", "");

        // Split the input string by spaces
        String[] words = input.split("\\s+");

        StringBuilder capitalizedWords = new StringBuilder();

        for (String word : words) {
            // Leading spaces make split return an empty first element, which this check skips.
            if (word.length() > 0) {
                // Capitalize the first letter and make the rest lowercase
                capitalizedWords.append(word.substring(0, 1).toUpperCase())
                        .append(word.substring(1).toLowerCase())
                        .append(" ");
            }
        }

        return capitalizedWords.toString().trim(); // Trim to remove trailing space
    }

    /**
     * Returns the first non-empty value among message, English message and local message. The
     * local message is returned as it is, even when it is null or empty.
     */
    public static String getErrorMessage(ErrorDetail errorDetail) {
        if (!Strings.isNullOrEmpty(errorDetail.getMessage())) {
            return errorDetail.getMessage();
        }
        if (!Strings.isNullOrEmpty(errorDetail.getMessageEnglish())) {
            return errorDetail.getMessageEnglish();
        }

        return errorDetail.getMessageLocal();
    }
    /**
     * An error detail takes priority. Otherwise both error and description must be set; an error
     * containing invalid_token maps to the UC_OP_002 reason, and any other error returns the
     * description. If neither applies, the result is empty.
     */
    public static String getErrorMessage(UosResponse uosResponse) {
        if (uosResponse.getErrorDetail() != null) {
            return getErrorMessage(uosResponse.getErrorDetail());
        }

        if (!Strings.isNullOrEmpty(uosResponse.getError()) && !Strings.isNullOrEmpty(uosResponse.getErrorDescription())) {
            // unauthorized behavior
            if (uosResponse.getError().contains("invalid_token")) {
                return ErrorCodes.UC_OP_002.getReason();
            }
            return uosResponse.getErrorDescription();
        }

        return "";
    }


    /**
     * Follows the same order as getErrorMessage but ignores the error detail. An explicit error
     * code comes first, invalid_token maps to UC_OP_002's code, and every other case returns
     * defaultCode.
     */
    public static String getErrorCode(UosResponse uosResponse, String defaultCode) {
        if (!Strings.isNullOrEmpty(uosResponse.getErrorCode())) {
            return uosResponse.getErrorCode();
        }

        if (!Strings.isNullOrEmpty(uosResponse.getError()) && !Strings.isNullOrEmpty(uosResponse.getErrorDescription())) {
            // unauthorized behavior
            if (uosResponse.getError().contains("invalid_token")) {
                return ErrorCodes.UC_OP_002.getErrorCode();
            }
            return defaultCode;
        }

        return defaultCode;
    }

    /**
     * Expects yyyy-MM-dd and throws DateTimeParseException on any other format. Period counts
     * whole years up to today's system date, so a birthday not yet reached this year is not
     * counted.
     */
    public static int getAgeFromDobString(String dob) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        LocalDate birthDate = LocalDate.parse(dob, formatter);
        LocalDate today = LocalDate.now();
        Period period = Period.between(birthDate, today);

        return period.getYears();
    }
}
