package in.gov.valberio.swing.laf;

import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthStyle;

import org.apache.commons.lang.StringUtils;

/**
 * The Class ColorConfiguration.
 */
public final class ColorConfiguration
{

    /**
     * Instantiates a new color configuration.
     */
    private ColorConfiguration()
    {
        // Static helpers only; no instances are made.
        super();

    }

    /**
     * Gets the border color.
     * 
     * @param ctxt
     *            the ctxt
     * @return the border color
     */
    public static final String getBorderColor(SynthContext ctxt)
    {
        // An empty default means the result is "" when neither key is configured.
        return getBorderColor(ctxt, null, "");
    }

    /**
     * Gets the border color.
     * 
     * @param ctxt
     *            the ctxt
     * @param suffix
     *            the suffix
     * @param defaultValue
     *            the default value
     * @return the border color
     */
    public static final String getBorderColor(SynthContext ctxt, String suffix,
            String defaultValue)
    {
        String regionName = ctxt.getRegion().getName();
        String compState = ComponentState.toString(ctxt);

        // For region "Button" in the pressed state this gives "Button.border.color.pressed", with
        // "Button.border.color" as the fallback.
        String key = regionName + ".border.color." + compState;
        String defKey = regionName + ".border.color";

        return getImpl(ctxt, key, defKey, suffix, defaultValue);
    }

    /**
     * Gets the background color.
     * 
     * @param ctxt
     *            the ctxt
     * @return the background color
     */
    public static final String getBackgroundColor(SynthContext ctxt)
    {
        return getBackgroundColor(ctxt, null, "");
    }

    /**
     * Gets the background color.
     * 
     * @param ctxt
     *            the ctxt
     * @param suffix
     *            the suffix
     * @param defaultValue
     *            the default value
     * @return the background color
     */
    public static final String getBackgroundColor(SynthContext ctxt,
            String suffix, String defaultValue)
    {
        String regionName = ctxt.getRegion().getName();
        String compState = ComponentState.toString(ctxt);

        String key = regionName + ".bg.color." + compState;
        String defKey = regionName + ".bg.color";

        return getImpl(ctxt, key, defKey, suffix, defaultValue);
    }

    /**
     * Gets the background gradient.
     * 
     * @param ctxt
     *            the ctxt
     * @return the background gradient
     */
    public static final String getBackgroundGradient(SynthContext ctxt)
    {
        return getBackgroundGradient(ctxt, null, "");
    }

    /**
     * Gets the background gradient.
     * 
     * @param ctxt
     *            the ctxt
     * @param suffix
     *            the suffix
     * @param defaultValue
     *            the default value
     * @return the background gradient
     */
    public static final String getBackgroundGradient(SynthContext ctxt,
            String suffix, String defaultValue)
    {
        String regionName = ctxt.getRegion().getName();
        String compState = ComponentState.toString(ctxt);

        String key = regionName + ".bg.grad." + compState;
        String defKey = regionName + ".bg.grad";

        return getImpl(ctxt, key, defKey, suffix, defaultValue);
    }

    /**
     * Looks up the state specific key, falling back to the default key and
     * then to the default value.
     * 
     * @param ctxt
     *            the ctxt
     * @param key
     *            the key
     * @param defKey
     *            the def key
     * @param suffix
     *            the suffix
     * @param defaultValue
     *            the default value
     * @return the impl
     */
    private static final String getImpl(SynthContext ctxt, String key,
            String defKey, String suffix, String defaultValue)
    {
        String stateKey = key;
        String generalKey = defKey;

        // A suffix goes after the state. For example, suffix "track" turns
        // "ProgressBar.bg.color.enabled" into "ProgressBar.bg.color.enabled.track", and the
        // fallback into "ProgressBar.bg.color.track". A blank or null suffix is ignored.
        if (StringUtils.isNotBlank(suffix))
        {
            stateKey += ("." + suffix);
            generalKey += ("." + suffix);
        }

        SynthStyle style = ctxt.getStyle();
        // The general key is read first so its value can serve as the default for the state key.
        // The state key wins, then the general key, then defaultValue.
        String generalValue = style.getString(ctxt, generalKey, defaultValue);
        return style.getString(ctxt, stateKey, generalValue);
    }
}
