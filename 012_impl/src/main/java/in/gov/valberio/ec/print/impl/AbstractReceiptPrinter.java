package in.gov.valberio.ec.print.impl;

import in.gov.valberio.ec.service.receipt.IReceiptPrinter;
import in.gov.valberio.ec.service.receipt.PrintRequest;
import in.gov.valberio.swing.fontman.FontManager;

import java.awt.Font;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractReceiptPrinter implements IReceiptPrinter {

    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractReceiptPrinter.class);
    private static final String LABEL_PATH_EN = "res/print/common/static-labels_en_in.xml";

    /**
     * Fills the request's var map with the en_in labels first, then overlays the labels for the
     * request locale. Keys missing from the locale file keep their English text. If a load fails,
     * it is logged and the method stops, but labels already put stay in the map.
     */
    protected void updateVarMap(PrintRequest request) {

        Map<String, Object> varMap = request.getVarMap();

        ClassLoader cl = Thread.currentThread().getContextClassLoader(); // First get context classloader
        if (null == cl) {
            cl = this.getClass().getClassLoader();       // Else get classloader using class.getClassLoader()
        }

        // Load raw en_in labels - the base template might have only en_in labels
        // which we must use as a fallback for definitive printing
        Properties enStaticLabels = new Properties();
        InputStream input = cl.getResourceAsStream(LABEL_PATH_EN);
        try {
            enStaticLabels.loadFromXML(input);
            input.close();
        } catch (Exception exep) {
            LOGGER.error("while loading static labels en_in", exep);
            return;
        }

        Set<String> propNames = enStaticLabels.stringPropertyNames();
        for (String name : propNames) {
            // Any caller value under the same key is overwritten by the label.
            varMap.put(name, enStaticLabels.getProperty(name));
        }

        // If no locale is given, we can exit now
        String localeStr = request.getLocale();
        if (StringUtils.isBlank(localeStr)) {
            return;
        }

        // Load localized static labels
        String propFilePath = "res/print/common/static-labels_" + localeStr.toLowerCase() + ".xml";

        Properties locStaticLabels = new Properties();
        InputStream localeInput = cl.getResourceAsStream(propFilePath);
        try {
            locStaticLabels.loadFromXML(localeInput);
            localeInput.close();
        } catch (Exception exep) {
            LOGGER.error("while loading static labels", exep);
            return;
        }

        Set<String> locPropNames = locStaticLabels.stringPropertyNames();
        for (String name : locPropNames) {
            varMap.put(name, locStaticLabels.getProperty(name));
        }

        // Expose the print font family for the locale to the template
        Font font = FontManager.getInst().getPrintFontForLocale(localeStr);
        if (font != null) {
            varMap.put("localeFont", font.getFamily());
        }
    }
}
