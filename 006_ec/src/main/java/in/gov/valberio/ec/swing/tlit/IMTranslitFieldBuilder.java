package in.gov.valberio.ec.swing.tlit;

import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.swing.translit.AbstractIMTranslitField;
import in.gov.valberio.swing.translit.IMType;
import in.gov.valberio.swing.translit.NativeXIMTranslitField;
import in.gov.valberio.swing.translit.SIMTranslitField;
import in.gov.valberio.swing.translit.TransliterationSetup;
import in.gov.valberio.swing.translit.XIMTranslitField;
import in.gov.valberio.translit.spi.TransliterationHints;

import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.apache.commons.lang.StringUtils;

/**
 * This builder is a convenience class that enables the following:<br>
 * - Single point invocation to create IM transliteration clients for the UI<br>
 * - Common initialization and configuration of IM clients<br>
 * - Centralized designer access to switching between methods of IM transliteration<br>
 * <br>
 * A new TransliterationSetup is read on each field creation to determine the IM type.
 */
public final class IMTranslitFieldBuilder {

    private IUIPreference uiPref;

    private String translationLocale;

    /**
     * Only the three-argument constructor sets this. Otherwise null is handed to
     * setEnrollmentService.
     */
    EnrollmentService enrollmentService;

    public IMTranslitFieldBuilder(IUIPreference pref, String translationLocale) {
        this.uiPref = pref;
        this.translationLocale = translationLocale;
    }

    public IMTranslitFieldBuilder(IUIPreference pref, String translationLocale, EnrollmentService enrollmentService) {
        this.uiPref = pref;
        this.translationLocale = translationLocale;
        this.enrollmentService = enrollmentService;
    }

    /**
     * Creates an appropriate IM Translit field based on the desired IM Type.
     * Initialized with the current locale.
     * @param associatedField The field to be associated with this client.
     * @return Client object for this component.
     */
    public AbstractIMTranslitField createIMField(JTextField associatedField, TransliterationHints... hints) {

        // A fresh setup is read on every call, so a changed IM type applies to the next field
        // built.
        TransliterationSetup conf = new TransliterationSetup();
        IMType imType = conf.getIMType();

        AbstractIMTranslitField tlitField;
        // Any other type falls back to the Swing field, just as SWING does. The SYSTEM field
        // receives no hints.
        switch (imType) {
            case SYSTEM:
                tlitField = new SIMTranslitField();
                break;

            case SWING:
                XIMTranslitField ximField = new XIMTranslitField();
                ximField.setTransliterationHints(hints);
                tlitField = ximField;
                break;

            case AWT:
                NativeXIMTranslitField nimField = new NativeXIMTranslitField();
                nimField.setTransliterationHints(hints);
                tlitField = nimField;
                break;

            default:
                XIMTranslitField xField = new XIMTranslitField();
                xField.setTransliterationHints(hints);
                tlitField = xField;
                break;

        }

        // A non-empty translationLocale overrides the preference. "hi_IN" is only the default
        // passed to the preference lookup.
        String localeStr = uiPref.getTransliterationLocale("hi_IN");
        if (StringUtils.isNotEmpty(translationLocale)) {
            localeStr = translationLocale;
        }

        // English needs no transliteration: the field simply mirrors the associated text.
        if (localeStr.equalsIgnoreCase("en_in")) {
            // The cast requires the built field to be a JTextComponent. The association registers
            // itself on the document, so no reference needs to be kept.
            new IMTranslitAssociation((JTextComponent) tlitField, associatedField);
            // The comparison ignores case, so "EN_IN" also lands here. The field is disabled for
            // good because it only follows the associated text.
            tlitField.setPermanentDisabled(true);
        } else {
            tlitField.associate(associatedField);
            tlitField.setLocale(localeStr);
            tlitField.setEnrollmentService(enrollmentService);
        }

        return tlitField;
    }
}
