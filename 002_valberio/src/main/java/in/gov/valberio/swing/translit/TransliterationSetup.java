/*
 * Reads lists of provider class names from classpath resources, instantiates each named class
 * reflectively with its no-argument constructor and registers it with the TransliterationManager
 * singleton. loadAll runs the three loaders in a fixed order (transliteration providers, soft
 * keyboard provider, edit distance providers), and a failure in one is logged without stopping the
 * next. Each loader finds its resource through the thread's context class loader, or through this
 * class's loader when that is null. The static block installs an input method factory on
 * IndicIMDescriptor when the class is initialized, and shutdown clears it again.
 */
package in.gov.valberio.swing.translit;

import in.gov.valberio.ime.IIndicIMFactory;
import in.gov.valberio.ime.IndicIMDescriptor;
import in.gov.valberio.translit.core.TransliterationManager;
import in.gov.valberio.translit.spi.IEditDistance;
import in.gov.valberio.translit.spi.ISoftKeyboardProvider;
import in.gov.valberio.translit.spi.ITransliterationProvider;

import java.awt.im.spi.InputMethod;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Registers the various transliteration providers, soft-keyboard providers
 * and edit distance providers available in the system.
 *
 */
public class TransliterationSetup {

    // ************* static variables **********

    private static final Logger LOGGER = LoggerFactory.getLogger(TransliterationSetup.class);

    /**
     * Resource listing one transliteration provider class name per line; blank lines and lines
     * starting with '#' are skipped.
     */
    public static final String TRANSLIT_PROVIDERS = "res/cui/transliteration.providers";

    /**
     * Only the first line of this resource is read, so at most one soft keyboard provider is
     * registered; a blank or '#' first line registers none.
     */
    public static final String SOFT_KBD_PROVIDER = "res/cui/soft-keyboard.provider";

    /**
     * Same line format as TRANSLIT_PROVIDERS, but each class is cast to IEditDistance.
     */
    public static final String EDIT_DIST_PROVIDER = "res/cui/edit-distance.providers";

    static {
        // Runs once, at class initialization, so the factory is in place before any instance
        // exists; shutdown resets it to null.
        IndicIMDescriptor.setFactory(new IndicIMFactory());
    }

    // *************** public methods **********

    /**
     * Loads all the transliteration providers, soft keyboard provider and the
     * edit distance providers.
     */
    public void loadAll() {
        // Each loader has its own try block, so a missing resource (reported as IOException) is
        // logged and the remaining loaders still run. Per-class failures in the two list loaders
        // are caught inside those loaders and never reach here.
        try {
            loadTransliterationProviders();
        } catch (IOException exep) {
            LOGGER.error("unable to load list of transliteration providers");
        }

        try {
            loadKeyboardProvider();
        } catch (IOException exep) {
            LOGGER.error("unable to load keyboard provider information");
        } catch (ClassNotFoundException exep) {
            LOGGER.error("keyboard provider class not found: " + exep.getMessage());
        } catch (IllegalAccessException exep) {
            LOGGER.error("keyboard provider class is not accessible: " + exep.getMessage());
        } catch (InstantiationException exep) {
            LOGGER.error("keyboard provider class cannot be instantiated: " + exep.getMessage());
        }

        try {
            loadEditDistance();
        } catch (IOException exep) {
            LOGGER.error("unable to load list of edit distance providers");
        }
    }

    /**
     * Matches the imType system property case-insensitively. For example, "AWT" gives AWT, while
     * an absent property or an unknown value such as "native" falls through to SWING.
     */
    public IMType getIMType() {
    	String imTypeStr = System.getProperty("imType", "swing");

    	if (StringUtils.equalsIgnoreCase(imTypeStr, "system")) {
    		return IMType.SYSTEM;
    	}

    	if (StringUtils.equalsIgnoreCase(imTypeStr, "swing")) {
    		return IMType.SWING;
    	}

    	if (StringUtils.equalsIgnoreCase(imTypeStr, "awt")) {
    		return IMType.AWT;
    	}

    	return IMType.SWING;
    }

    /**
     * Removes the input method factory set up by this class.
     */
    public void shutdown() {
        IndicIMDescriptor.setFactory(null);
    }

    // ********** private methods ************

    private void loadTransliterationProviders() throws IOException {
        // The context class loader can be null on some threads, so the loader that loaded this
        // class is used instead.
        ClassLoader cl = Thread.currentThread().getContextClassLoader();

        if (cl == null) {
            cl = this.getClass().getClassLoader();
        }

        InputStream input = null;

        try {
            input = cl.getResourceAsStream(TRANSLIT_PROVIDERS);
            // getResourceAsStream returns null for an absent resource; turning that into an
            // IOException lets loadAll log it as a load failure.
            if (input == null) {
                throw new IOException("resource not found: " + TRANSLIT_PROVIDERS);
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(input));
            String oneLine;

            // StringUtils.strip returns null for a null line, so the loop ends at end of stream.
            // Lines arrive already trimmed, so "  # note" is treated as a comment.
            while ((oneLine = StringUtils.strip(reader.readLine())) != null) {
                if (StringUtils.isBlank(oneLine) || StringUtils.startsWith(oneLine, "#")) {
                    continue;
                }

                try {
                    // Class.forName with one argument resolves through the defining loader of this
                    // class, not through cl.
                    ITransliterationProvider tp = (ITransliterationProvider) Class.forName(oneLine).newInstance();
                    TransliterationManager.getInst().register(tp);
                } catch (NoClassDefFoundError error) {
                    if (LOGGER.isErrorEnabled()) {
                        LOGGER.error("class not found: " + error.getMessage());
                    }
                } catch (ClassNotFoundException exep) {
                    if (LOGGER.isErrorEnabled()) {
                        LOGGER.error("transliteration provider class not found: " + oneLine, exep);
                    }
                } catch (IllegalAccessException exep) {
                    if (LOGGER.isErrorEnabled()) {
                        LOGGER.error("transliteration provider class is not accessible: " + oneLine);
                    }
                } catch (InstantiationException exep) {
                    if (LOGGER.isErrorEnabled()) {
                        LOGGER.error("transliteration provider class cannot be instantiated: " + oneLine);
                    }
                }
            }
        } finally {
            // The finally block closes the stream on both the normal and the exception path; the
            // reader wraps this same stream.
            if (input != null) {
                input.close();
            }
        }
    }

    private void loadKeyboardProvider() throws IOException,
            ClassNotFoundException, IllegalAccessException,
            InstantiationException {

        ClassLoader cl = Thread.currentThread().getContextClassLoader();

        if (cl == null) {
            cl = this.getClass().getClassLoader();
        }

        InputStream input = null;

        try {
            input = cl.getResourceAsStream(SOFT_KBD_PROVIDER);
            if (input == null) {
                throw new IOException("resource not found: " + SOFT_KBD_PROVIDER);
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(input));
            // Only this one line is read; any further lines in the resource are ignored.
            String oneLine = StringUtils.strip(reader.readLine());

            if (StringUtils.isBlank(oneLine) || oneLine.startsWith("#")) {
                return;
            }

            // Unlike the list loaders, reflective failures here propagate to loadAll, which logs
            // each exception type separately.
            ISoftKeyboardProvider kbp = (ISoftKeyboardProvider)
                    Class.forName(oneLine).newInstance();

            TransliterationManager.getInst().register(kbp);
        } finally {
            if (input != null) {
                input.close();
            }
        }
    }

    private void loadEditDistance() throws IOException {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();

        if (cl == null) {
            cl = this.getClass().getClassLoader();
        }

        InputStream input = null;

        try {
            input = cl.getResourceAsStream(EDIT_DIST_PROVIDER);
            if (input == null) {
                throw new IOException("resource not found: " + EDIT_DIST_PROVIDER);
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(input));
            String oneLine;

            // Same loop as for transliteration providers, except NoClassDefFoundError is not
            // caught here.
            while ((oneLine = StringUtils.strip(reader.readLine())) != null) {
                if (StringUtils.isBlank(oneLine) || StringUtils.startsWith(oneLine, "#")) {
                    continue;
                }

                try {
                    IEditDistance ed = (IEditDistance) Class.forName(oneLine).newInstance();
                    TransliterationManager.getInst().register(ed);
                } catch (ClassNotFoundException exep) {
                    if (LOGGER.isErrorEnabled()) {
                        LOGGER.error("edit distance class not found: " + oneLine);
                    }
                } catch (IllegalAccessException exep) {
                    if (LOGGER.isErrorEnabled()) {
                        LOGGER.error("edit distance class is not accessible: " + oneLine);
                    }
                } catch (InstantiationException exep) {
                    if (LOGGER.isErrorEnabled()) {
                        LOGGER.error("edit distance class cannot be instantiated: " + oneLine);
                    }
                }
            }
        } finally {
            if (input != null) {
                input.close();
            }
        }
    }


    // ********* private classes ***********

    private static class IndicIMFactory implements IIndicIMFactory {

        /**
         * Each call returns a new IndicIM instance rather than a shared one.
         */
        public InputMethod createInputMethod() {
            return new IndicIM();
        }
    }
}
