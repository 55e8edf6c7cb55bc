/*
 * Prints AWT-rendered receipts. Both print and printToFile first fill the request's variable map
 * with static labels, then pick a template path from receipt type and locale, and hand both to an
 * AwtReceipt. print opens the native dialog with A4 portrait and a widened imageable area.
 * printToFile returns PNG bytes, or null on failure, and printPreview always returns an empty
 * array.
 */
package in.gov.valberio.ec.print.impl.awt;

import in.gov.valberio.ec.icas.util.OS;
import in.gov.valberio.ec.print.impl.AbstractReceiptPrinter;
import in.gov.valberio.ec.service.receipt.PrintRequest;

import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AwtReceiptPrinter extends AbstractReceiptPrinter {

    private static final Logger LOGGER = LoggerFactory.getLogger(AwtReceiptPrinter.class);

    private static final String PREFIX_ADD_TPL = "/enrol-add";
    private static final String PREFIX_UPDATE_TPL = "/enrol-update";
    private static final String PREFIX_DOC_UPDATE_TPL = "/enrol-doc-update";

    @Override
    public boolean print(PrintRequest request) {

        // Fills the labels into the same map the receipt will render from.
        updateVarMap(request);

        AwtReceipt receipt = new AwtReceipt(getTemplatePath(request), request.getVarMap());

        // Open native print dialog.
        PrinterJob printJob = PrinterJob.getPrinterJob();
        if (StringUtils.isNotBlank(request.getJobName())) {
            printJob.setJobName(request.getJobName());
        } else {
            String jobName = "AADHAAR-RECEIPT-" + Long.toString(System.currentTimeMillis(), 36).toUpperCase();
            printJob.setJobName(jobName);
        }
        // getPageFormat(null) yields the job's default page format, which maximizePrintArea then
        // alters before it is tied to the printable.
        PageFormat pf = printJob.getPageFormat(null);
        maximizePrintArea(pf);

        printJob.setPrintable(receipt, pf);
        PrintRequestAttributeSet attr = new HashPrintRequestAttributeSet();
        attr.add(MediaSizeName.ISO_A4);
        attr.add(OrientationRequested.PORTRAIT);

        // Two copies are requested only on Windows
        if (OS.IsWindows()) {
            // The attribute only preselects two copies in the dialog; on other systems the
            // dialog's own default applies.
            attr.add(new Copies(2));
        }
        // A cancelled dialog skips printing and still reaches return true; false comes only from
        // an exception thrown by print().
        if (printJob.printDialog(attr)) {

            try {
                printJob.print();
            } catch (Exception exep) {
                LOGGER.error("error during printing ", exep);
                return false;
            }
        }
        return true;
    }

    @Override
    public byte[] printToFile(PrintRequest request) {

        updateVarMap(request);

        AwtReceipt receipt = new AwtReceipt(getTemplatePath(request), request.getVarMap());

        try {
            // Exceptions from rendering or encoding are logged and become null, but a paint
            // failure inside the receipt returns an empty array instead.
            return receipt.printToFile();
        } catch (Exception exep) {
            LOGGER.error(exep.toString(), exep);
            return null;
        }
    }

    @Override
    public byte[] printPreview(PrintRequest request) {
        return new byte[0];
    }

    // Currently we handle the 3 receipt types that are applicable here
    // The actual template path is dependent on the 
    // locale. So if user has selected some locale like kn_in, and 
    // a base template exists for enrolment/update/final receipt, 
    // we use this as a template, else we fall back to the generic 
    // english template
    private String getTemplatePath(PrintRequest request) {
        // The locale is lower-cased into the file name. For example, KN_IN with ENROL and no gst
        // flag gives res/print/awt/single/enrol-add_kn_in.xml, used only if that resource exists;
        // otherwise enrol-add.xml in the same folder is used.
        String locale = request.getLocale().toLowerCase();

        String tplPath;
        // Only the key's presence matters; any value, even null, switches to the gst folder.
        boolean isRegConfForPaymentReceipt = request.getVarMap().containsKey("isRegConfForPaymentReceipt");
        String templateFolder;
        if (isRegConfForPaymentReceipt) {
            templateFolder = "res/print/awt/single/gst";
        } else {
            templateFolder = "res/print/awt/single";
        }

        switch (request.getReceiptType()) {
            case ENROL:
                tplPath = templateFolder + PREFIX_ADD_TPL + "_" + locale + ".xml";
                break;
            case ENROL_UPDATE:
                tplPath = templateFolder + PREFIX_UPDATE_TPL + "_" + locale + ".xml";
                break;
            case ENROL_DOC_UPDATE:
                tplPath = templateFolder + PREFIX_DOC_UPDATE_TPL + "_" + locale + ".xml";
                break;
            default:
                // Other receipt types skip the existence check and use the request's own template
                // path.
                return request.getTemplate();
        }

        // Uses the context class loader first, and this class's loader when the thread has none.
        ClassLoader cl = Thread.currentThread().getContextClassLoader(); // First get context classloader
        if (null == cl) {
            cl = this.getClass().getClassLoader();       // Else get classloader using class.getClassLoader()
        }

        // Check if there is a locale specific template - if yes, return that.
        if (cl.getResource(tplPath) != null) {
            return tplPath;
        }

        // If locale specific template is not available, then let's use the 
        // single language en_in template
        switch (request.getReceiptType()) {
            case ENROL:
                tplPath = templateFolder + PREFIX_ADD_TPL + ".xml";
                break;
            case ENROL_UPDATE:
                tplPath = templateFolder + PREFIX_UPDATE_TPL + ".xml";
                break;
            case ENROL_DOC_UPDATE:
                tplPath = templateFolder + PREFIX_DOC_UPDATE_TPL + ".xml";
                break;
            default:
                tplPath = request.getTemplate();
                break;
        }
        return tplPath;
    }

    private void maximizePrintArea(PageFormat pageFormat) {
        // The margin is 20/1.4, about 14.29 page units per side, so a paper 612 units wide gets an
        // imageable width of about 583.43.
        double margin = 20d / 1.4d;

        Paper paper = pageFormat.getPaper();
        double width = paper.getWidth() - margin * 2;
        double height = paper.getHeight() - margin * 2;

        paper.setImageableArea(margin, margin, width, height);
        // getPaper returns a copy, so the edited paper must be set back for the new area to take
        // effect.
        pageFormat.setPaper(paper);
    }
}
