/*
 * Sends each receipt request to a Spring bean that implements IReceiptPrinter, picking the bean by
 * the name stored in printer preferences. setApplicationContext and setPreference must both run
 * before any print call. Failures never propagate: they are logged, and print then returns false,
 * printToFile returns null and printPreview returns an empty array.
 */
package in.gov.valberio.ec.print.impl.multi;

import in.gov.valberio.ec.icas.util.OS;
import in.gov.valberio.ec.service.receipt.IReceiptPrinter;
import in.gov.valberio.ec.service.receipt.PrintRequest;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class MultiReceiptPrinter implements ApplicationContextAware,
        IReceiptPrinter {
    private static final Logger LOGGER = LoggerFactory
            .getLogger(MultiReceiptPrinter.class);

    private ApplicationContext appCtxt;
    private IReceiptPrinterPreference rpp;

    @Override
    public void setApplicationContext(ApplicationContext ctxt) {
        appCtxt = ctxt;
        LOGGER.debug("done");
    }

    public void setPreference(IReceiptPrinterPreference pref) {
        rpp = pref;
        LOGGER.debug("done");
    }

    public boolean print(PrintRequest request) {
        // The stored method name, or "awt" when none is set, is the bean name looked up below.
        String prnMthd = rpp.getPrintMethod("awt");
        request.getVarMap().get("localLang")
                .toString();
        // On Linux, print always uses the "html" bean whatever the preference says; printToFile
        // and printPreview make no such override.
        if (OS.IsLinux()) {
            prnMthd = "html";
        }

        if (StringUtils.isBlank(prnMthd)) {
            LOGGER.error("print method not defined");
            return false;
        }

        IReceiptPrinter printer = null;
        try {
            // getBean throws when no bean has this name or the bean is not an IReceiptPrinter, and
            // both cases end in a logged false.
            printer = appCtxt.getBean(prnMthd, IReceiptPrinter.class);
        } catch (Exception exep) {
            LOGGER.error("no suitable receipt printer found for method "
                    + prnMthd);
            return false;
        }

        try {
            return printer.print(request);
        } catch (Exception exep) {
            LOGGER.error("encountered", exep);
            return false;
        }
    }

    public byte[] printToFile(PrintRequest request) {
        // Reads a separate preference key from print, with the same "awt" fallback.
        String prnFileMthd = rpp.getPrintToFileMethod("awt");
        if (StringUtils.isBlank(prnFileMthd)) {
            LOGGER.error("print to file method not defined");
            return null;
        }

        IReceiptPrinter printer = null;
        try {
            printer = appCtxt.getBean(prnFileMthd, IReceiptPrinter.class);
        } catch (Exception exep) {
            LOGGER.error("no suitable receipt printer found for method "
                    + prnFileMthd);
            return null;
        }

        try {
            return printer.printToFile(request);
        } catch (Exception exep) {
            LOGGER.error(exep.toString(), exep);
            return null;
        }
    }

    public byte[] printPreview(PrintRequest request) {
        // Preview takes its bean name from the print method preference, not from the print-to-file
        // one.
        String prnMthd = rpp.getPrintMethod("awt");
        if (StringUtils.isBlank(prnMthd)) {
            LOGGER.error("print method not defined");
            return new byte[0];
        }

        IReceiptPrinter printer = null;
        try {
            printer = appCtxt.getBean(prnMthd, IReceiptPrinter.class);
        } catch (Exception exep) {
            LOGGER.error("no suitable receipt printer found for method "
                    + prnMthd);
            return new byte[0];
        }

        try {
            return printer.printPreview(request);
        } catch (Exception exep) {
            LOGGER.error("encountered", exep);
            return new byte[0];
        }
    }
}
