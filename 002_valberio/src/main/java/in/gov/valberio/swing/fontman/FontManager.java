/*
 * Loads TrueType fonts from a local fonts folder and serves them by file name or by locale,
 * separately for screen and print. The single instance is built when the class initialises. It
 * first reads font-list.xml into screen and print entry lists. It then registers each .ttf file
 * and stores a copy, sized and styled by its matching entry, in the screen map, the print map or
 * both. Lookups resize and restyle that copy on request and cache the result, so repeated calls
 * return the same Font.
 */
package in.gov.valberio.swing.fontman;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.bind.JAXB;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class FontManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(FontManager.class);
    private static final String FONT_PATH = "./fonts";
    private static final String FONT_LIST_FILE = "font-list.xml";
    /**
     * The instance is created during class initialisation, after LOGGER, which loadFont needs.
     * Moving this line above LOGGER would leave LOGGER null while the constructor runs.
     */
    private static final FontManager theInst = new FontManager();
    private final Map<String, Font> scrnFileToFontMap;
    private final Map<String, Font> prnFileToFontMap;
    private final Map<FontDetails, Font> detailsToFontMap;
    private final List<FontMeta> scrnFontList;
    private final List<FontMeta> prnFontList;

    public static FontManager getInst() {
        return theInst;
    }

    private FontManager() {
        this.scrnFileToFontMap = new HashMap<>();
        this.prnFileToFontMap = new HashMap<>();
        this.detailsToFontMap = new HashMap<>();
        this.scrnFontList = new ArrayList<>();
        this.prnFontList = new ArrayList<>();

        // The entry lists must be filled before any loadFont call, because getFontMeta searches
        // them to size and style each file.
        loadFontList();
        FilenameFilter fff = (File dir, String name) -> (name.toLowerCase().endsWith(".ttf"));
        File[] fontFiles = new File(FONT_PATH).listFiles(fff);

        // listFiles gives null when the folder is missing or unreadable. In that case both maps
        // stay empty and every lookup returns null.
        if (fontFiles == null) {
            return;
        }

        if (fontFiles.length == 0) {
            return;
        }

        for (File ff : fontFiles) {
            loadFont(ff);
        }
    }

    public Font getScreenFont(String name, int style, int size) {
        return getFont(name, style, size, Usage.SCREEN);
    }

    public Font getPrintFont(String name, int style, int size) {
        return getFont(name, style, size, Usage.PRINT);
    }

    public Font getScreenFontForLocale(String localeStr) {
        return getScreenFontForLocale(localeStr, Font.PLAIN, 0);
    }

    public Font getPrintFontForLocale(String localeStr) {
        return getPrintFontForLocale(localeStr, Font.PLAIN, 0);
    }

    public Font getScreenFontForLocale(String localeStr, int style, int size) {
        return getFontForLocale(localeStr, style, size, Usage.SCREEN);
    }

    public Font getPrintFontForLocale(String localeStr, int style, int size) {
        return getFontForLocale(localeStr, style, size, Usage.PRINT);
    }

    public Font getScreenFontForLocale(Locale locale) {
        return getScreenFontForLocale(locale.toString());
    }

    //Private methods
    private void loadFontList() {
        File fontListFile = new File(FONT_PATH, FONT_LIST_FILE);
        FontMetaList root = JAXB.unmarshal(fontListFile, FontMetaList.class);

        List<FontMeta> metaList = root.getFontMetaList();

        for (FontMeta meta : metaList) {
            if (meta.getUsageEnumerated() == null) {
                continue;
            }

            if (meta.getUsageEnumerated().equals(Usage.SCREEN)) {
                scrnFontList.add(meta);
            } else if (meta.getUsageEnumerated().equals(Usage.PRINT)) {
                prnFontList.add(meta);
            }
        }
    }

    private void loadFont(File ff) {
        Font font = null;

        try {
            // A file that cannot be parsed is logged and skipped, which leaves it out of both
            // maps.
            font = Font.createFont(Font.TRUETYPE_FONT, ff);
            GraphicsEnvironment.getLocalGraphicsEnvironment().registerFont(font);
        } catch (Exception e) {
            LOGGER.error("Error loading font", e);
            return;
        }

        // The screen copy derives from the untouched base font, so this branch must run before the
        // print branch, which reassigns font. A file with no entry in either list is registered
        // but never stored, so getFont cannot return it.
        FontMeta scrnMeta = getFontMeta(ff, Usage.SCREEN);
        if (scrnMeta != null) {
            float size = scrnMeta.getSize();
            Font scrnFont = font.deriveFont(size);
            scrnFont = scrnMeta.applyStyle(scrnFont);
            scrnFileToFontMap.put(ff.getName().toLowerCase(), scrnFont);
        }

        FontMeta prnMeta = getFontMeta(ff, Usage.PRINT);
        if (prnMeta != null) {
            float size = prnMeta.getSize();
            font = font.deriveFont(size);
            font = prnMeta.applyStyle(font);
            prnFileToFontMap.put(ff.getName().toLowerCase(), font);
        }
    }

    /**
     * The first entry whose trimmed file name matches the file's name, ignoring case, wins. Later
     * duplicates are never used.
     */
    private FontMeta getFontMeta(File ff, Usage usage) {
        if (usage == null) {
            return null;
        }

        if (usage.equals(Usage.SCREEN)) {
            for (FontMeta meta : scrnFontList) {
                if (StringUtils.equalsIgnoreCase(ff.getName().trim(), meta.getFileName().trim())) {
                    return meta;
                }
            }
        } else if (usage.equals(Usage.PRINT)) {
            for (FontMeta meta : prnFontList) {
                if (StringUtils.equalsIgnoreCase(ff.getName().trim(), meta.getFileName().trim())) {
                    return meta;
                }
            }

        }

        return null;
    }

    /**
     * The same first-match rule applies to the locale string. A null locale matches an entry with
     * no locale attribute, because StringUtils.equalsIgnoreCase treats two nulls as equal.
     */
    private FontMeta getFontMeta(String locale, Usage usage) {
        if (usage == null) {
            return null;
        }

        if (usage.equals(Usage.SCREEN)) {
            for (FontMeta meta : scrnFontList) {
                if (StringUtils.equalsIgnoreCase(locale, meta.getLocale())) {
                    return meta;
                }
            }
        } else if (usage.equals(Usage.PRINT)) {
            for (FontMeta meta : prnFontList) {
                if (StringUtils.equalsIgnoreCase(locale, meta.getLocale())) {
                    return meta;
                }
            }
        }

        return null;
    }

    private Font getFont(String name, int style, int size, Usage usage) {
        if (usage == null) {
            return null;
        }

        // Map keys are lowercased file names, so " Foo.TTF " finds the font stored for foo.ttf.
        String lname = name.trim().toLowerCase();
        FontDetails fnDet = new FontDetails(lname, style, size, usage);

        // The cache key keeps the requested size and style. For example, (name, PLAIN, 0) and
        // (name, PLAIN, 14) are cached separately even when 14 is the loaded size.
        if (detailsToFontMap.containsKey(fnDet)) {
            return detailsToFontMap.get(fnDet);
        }

        Font font = null;
        if ((usage.equals(Usage.SCREEN)) && (scrnFileToFontMap.containsKey(lname))) {
            font = scrnFileToFontMap.get(lname);
        } else if ((usage.equals(Usage.PRINT)) && (prnFileToFontMap.containsKey(lname))) {
            font = prnFileToFontMap.get(lname);
        }

        if (font == null) {
            return null;
        }

        // A size of zero or less keeps the size from font-list.xml. For example,
        // getScreenFontForLocale("en_US") passes 0, so it gets the entry's size, which is 12 when
        // the entry gives none.
        if (size > 0) {
            font = font.deriveFont(size * 1.0f);
        }

        // Style is a set of FontStyles bits applied on top of the entry's own style. PLAIN (0)
        // leaves the loaded style as it is.
        if (style > 0) {
            font = FontStyles.deriveFont(font, style);
        }

        detailsToFontMap.put(fnDet, font);
        return font;
    }

    /**
     * Resolves the locale to its entry in the list for the given usage, then delegates to getFont
     * with that entry's file name. The result is therefore cached under the file name.
     */
    private Font getFontForLocale(String localeStr, int style, int size, Usage usage) {
        FontMeta fm = getFontMeta(localeStr, usage);

        if (fm == null) {
            return null;
        }

        if (fm.getUsageEnumerated().equals(usage)) {
            return getFont(fm.getFileName(), style, size, usage);
        }

        return null;
    }
}
