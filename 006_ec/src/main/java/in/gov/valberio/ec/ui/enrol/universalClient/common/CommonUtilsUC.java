/*
 * Static helpers shared by the enrolment screens. setFontsAndIcon loads the Poppins and icon fonts
 * into the public static font fields that panels derive from, so it must run before any panel is
 * built. The remaining methods keep no state. They build labels and icons, tidy names and words,
 * pick a displayable error message or code from server responses, check an age from an ISO date
 * and check whether stored GPS coordinates are recent.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.common;

import com.google.common.base.Strings;

import in.gov.valberio.ec.escapi.GpsInfo;
import in.gov.valberio.ec.escapi.StationInfoStoreException;
import in.gov.valberio.ec.icas.preference.IOucDataStore;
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
import java.io.IOException;
import java.io.InputStream;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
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
     * Null until setFontsAndIcon succeeds; any deriveFont call on them before that throws
     * NullPointerException.
     */
    public static Font semiBoldFont;
    public static Font regularFont;

    private static final Logger LOGGER = LoggerFactory.getLogger(CommonUtilsUC.class);

    public static JComponent createDivider() {
        TransparentBox divider = new TransparentBox();
        divider.setBorder(new SingleLineBorder().drawEdges(false, false, true, false).lineColor("#cccccc"));
        return divider;
    }

    public static JLabel getDownArrowLabel(JComponent comp) {
        JLabel arrowLabel = new JLabel();
        arrowLabel.setBorder(null);
        arrowLabel.setBackground(comp.getBackground());
        arrowLabel.setOpaque(true);
        arrowLabel.setIcon(UidSwingUtilities.loadIcon("res/ecmp/images/dropDownArrow.png"));
        return arrowLabel;
    }


    /**
     * Resolves the path on the thread's context class loader; a missing resource makes
     * requireNonNull throw NullPointerException rather than yielding an empty icon.
     */
    public static ImageIcon getImageIcon(String path) {

        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        return new ImageIcon( Objects.requireNonNull(cl.getResource(path)));

    }

    /**
     * The text is inserted into the HTML as is, so a Swing label renders it as markup followed by
     * a red asterisk.
     */
    public static String setMandatoryText(String text){
        return "<html><p>"+text +"<span style=\"color: #E84C3D\">*</span></p></html>";
    }

    /**
     * Joins every match of the chosen pattern with single spaces. For eng, runs of ASCII letters
     * are kept, so John  O'Neil gives John O Neil. For any other lang, the runs between ASCII
     * letters are kept, and these include spaces and digits, so ab 12 cd gives 12 after trimming.
     */
    public static String splitName(String fullName, String lang) {

        String regEx;
        if (lang.equalsIgnoreCase("eng"))
            regEx = "[a-zA-Z]+";    // This works fine for splitting English names
        else
            regEx = "[^a-zA-Z]+";    // This works fine for splitting regional names

        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(fullName);

        final StringBuilder name = new StringBuilder();

        while (matcher.find()) {
            name.append(matcher.group()).append(" ");
        }

        return name.toString().trim();
    }

    /**
     * Streams come from the context class loader and are closed by try-with-resources; the asserts
     * check only when assertions are enabled. Fonts are created icon first, so a failure leaves
     * the later static fields unchanged. Registering them lets panels look fonts up by family
     * name. Any exception is logged and posted to telemetry as UC_FNT_001, then swallowed.
     */
    public static void setFontsAndIcon() {

        ClassLoader cldr = Thread.currentThread().getContextClassLoader();
        try (InputStream regularFontFile = cldr.getResourceAsStream("res/ecmp/ucFont/Poppins-Regular.ttf");
             InputStream semiBoldFontFile = cldr.getResourceAsStream("res/ecmp/ucFont/Poppins-SemiBold.ttf");
             InputStream materialIconFontFile = cldr.getResourceAsStream("res/ecmp/ucFont/MaterialIcons-Regular.ttf")) {

            assert materialIconFontFile != null;
            final Font materialIconFont = Font.createFont(Font.TRUETYPE_FONT, materialIconFontFile);
            assert regularFontFile != null;
            regularFont = Font.createFont(Font.TRUETYPE_FONT, regularFontFile);
            assert semiBoldFontFile != null;
            semiBoldFont = Font.createFont(Font.TRUETYPE_FONT, semiBoldFontFile);
            GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();

            ge.registerFont(materialIconFont);
            ge.registerFont(regularFont);
            ge.registerFont(semiBoldFont);
        } catch (Exception e) {
            LOGGER.error("Exception : ", e);
            TelemetryService.getTelemetryServiceInstance().postLogData(new Exception(ErrorCodes.UC_FNT_001.getReason()), ErrorCodes.UC_FNT_001.getErrorCode());
        }
    }

    /**
     * Pixel height of the default screen's current display mode; the -1 start value is always
     * overwritten, and a headless environment throws HeadlessException.
     */
    public static int getHeight(){
        int maxHeight = -1;
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice gd = ge.getDefaultScreenDevice();
        maxHeight = gd.getDisplayMode().getHeight();
        return maxHeight;
    }

    public static int getWidth(){
        int maxWidth = -1;
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice gd = ge.getDefaultScreenDevice();

        maxWidth = gd.getDisplayMode().getWidth();

        return maxWidth;
    }

    /**
     * Keeps the family of the label's own font but forces bold size 14, and places the text to the
     * left of any icon.
     */
    public static LocaleLabel createLocalUC(IResourceBundleContext resBundleCtxt, String text)
    {

        LocaleLabel result = new LocaleLabel(resBundleCtxt, text);
        Font font = result.getFont();
        result.setFont(new Font(font.getName(), Font.BOLD, 14));
        result.setText(result.getText());

        result.setHorizontalTextPosition(SwingConstants.LEFT);
        result.setVerticalAlignment(SwingConstants.CENTER);
        return result;
    }

    /**
     * The locale's toString serves both as the key for choosing the provider and as the target
     * language, with no hints; the result is trimmed.
     */
    public static String getTranslation(IResourceBundleContext enrolRbctx,String text)
    {
        return TransliterationManager.getInst().getTransliterationProvider(enrolRbctx.getLocale().toString())
                .transliterate(text, enrolRbctx.getLocale().toString(), new TransliterationHints[0])
                .trim();
    }

    /**
     * Tabs and symbols are stripped, so a leading space yields an empty first token that the
     * length check skips. Example: "  mARY-ann o'neil" becomes Maryann Oneil, and input with no
     * letters returns an empty string.
     */
    public static String capitalizeWords(String input) {
        if (input == null || input.isEmpty()) {
            return input;
        }

        // Remove any characters that are not alphabets or whitespace
        String cleanInput = input.replaceAll("[^A-Za-z ]", "");

        String[] words = cleanInput.split("\\s+");
        StringBuilder capitalizedWords = new StringBuilder();

        for (String word : words) {
            if (word.length() > 0) {
                // Capitalize the first letter and make the rest lowercase
                capitalizedWords.append(word.substring(0, 1).toUpperCase())
                        .append(word.substring(1).toLowerCase())
                        .append(" ");
            }
        }

        return capitalizedWords.toString().trim();
    }

    /**
     * Precedence is message, then English message, then local message, and the last is returned
     * even when null or empty.
     */
    public static String getErrorMessage(ErrorDetail errorDetail) {
        if(!Strings.isNullOrEmpty(errorDetail.getMessage())) return errorDetail.getMessage();
        if(!Strings.isNullOrEmpty(errorDetail.getMessageEnglish())) return errorDetail.getMessageEnglish();

        return errorDetail.getMessageLocal();
    }

    /**
     * An attached error detail wins. Otherwise error and description must both be present, else
     * the result is empty. An error containing invalid_token anywhere maps to the UC_OP_002 reason
     * instead of the description.
     */
    public static String getErrorMessage(UosResponse uosResponse) {
        if(uosResponse.getErrorDetail()!=null) return getErrorMessage(uosResponse.getErrorDetail());
            if(Strings.isNullOrEmpty(uosResponse.getError())||Strings.isNullOrEmpty(uosResponse.getErrorDescription())){
            return "";
        }else{
            if (uosResponse.getError().contains("invalid_token")){
                return ErrorCodes.UC_OP_002.getReason();
            }else{
                return uosResponse.getErrorDescription();
            }
        }
    }

    /**
     * Mirrors getErrorMessage but ignores the error detail: an explicit code wins, invalid_token
     * maps to UC_OP_002, and everything else returns defaultCode.
     */
    public static String  getErrorCode(UosResponse uosResponse, String defaultCode) {
        if(!Strings.isNullOrEmpty(uosResponse.getErrorCode())) return uosResponse.getErrorCode();
        if(Strings.isNullOrEmpty(uosResponse.getError())||Strings.isNullOrEmpty(uosResponse.getErrorDescription())){
            return defaultCode;
        }else{
            if (uosResponse.getError().contains("invalid_token")){
                return ErrorCodes.UC_OP_002.getErrorCode();
            }else{
                return defaultCode;
            }
        }
    }

    /**
     * dob must be in yyyy-MM-dd form or parse throws DateTimeParseException. The fifth birthday
     * itself still counts as true, and the day after gives false; a 29 February birth has its
     * fifth birthday on 28 February.
     */
    public static boolean isAgeFiveOrLess(String dob) {

        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");

        LocalDate birthDate = LocalDate.parse(dob, formatter);
        LocalDate today = LocalDate.now();

        LocalDate fifthBirthday = birthDate.plusYears(5);

        return !today.isAfter(fifthBirthday);

    }

    /**
     * A fix older than 12 hours (43,200,000 ms) has its coordinates zeroed and is written back
     * before the check. For example, a fix captured 13 hours ago has 46,800,000 ms elapsed, so it
     * is cleared and the result is false. The check re-reads the store and requires both longitude
     * and latitude strictly above zero. Store or IO failures are posted as UC_GEN_117 and return
     * false.
     */
    public static boolean isGpsValid(IOucDataStore oucDataStore) {

        long gpsRestInterval = TimeUnit.HOURS.toMillis(12);
        try {
            GpsInfo gpsInfo = oucDataStore.getGpsInfo();
            long gpsCaptureTime = gpsInfo.getCaptureTime();
            long currentTime = System.currentTimeMillis();
            long elapsedTime = currentTime - gpsCaptureTime;

            // Stale coordinates are cleared so they count as invalid
            if (elapsedTime > gpsRestInterval) {
                gpsInfo.setAltitude(0.0f);
                gpsInfo.setLongitude(0.0f);
                gpsInfo.setLatitude(0.0f);
                oucDataStore.setGpsInfo(gpsInfo);
            }
            return oucDataStore.getGpsInfo().getLongitude() > 0.0f && oucDataStore.getGpsInfo().getLatitude() > 0.0f;
        } catch (StationInfoStoreException | IOException e) {
            LOGGER.warn("Unable to get the GPS");
            TelemetryService.getTelemetryServiceInstance().postLogData(e, ErrorCodes.UC_GEN_117.getErrorCode());
            return false;
        }
    }


}
