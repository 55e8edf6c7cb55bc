/*
 * Prints a PDF given as bytes. PDFBox loads it into a pageable, and the platform print dialog
 * opens with A4 portrait preselected. The job runs only if the user confirms. Returns false on
 * cancel and true after printing, and closes the document on both paths; load and printer failures
 * are rethrown unchecked.
 */
package in.gov.valberio.ec.print.impl;

import in.gov.valberio.ec.icas.util.OS;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.IOException;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.printing.PDFPageable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimplePrint {

    private static final Logger LOGGER = LoggerFactory.getLogger(SimplePrint.class);

    public boolean print(byte[] pdf) {
        try {
            // The suffix is the current millisecond clock in base 36, upper-cased, so a clock
            // value of 1295 would give "ZZ"; two jobs get different names only if started in
            // different milliseconds.
            String jobName = "AADHAAR-RECEIPT-" + Long.toString(System.currentTimeMillis(), 36).toUpperCase();
            LOGGER.info("Performing print job: " + jobName);

            PDDocument document = PDDocument.load(pdf);

            PrinterJob printerJob = PrinterJob.getPrinterJob();
            printerJob.setPageable(new PDFPageable(document));

            printerJob.setJobName(jobName);
            PrintRequestAttributeSet attr = new HashPrintRequestAttributeSet();
            attr.add(MediaSizeName.ISO_A4);
            attr.add(OrientationRequested.PORTRAIT);

            // The copies attribute is set to 1 only on Windows
            if (OS.IsWindows()) {
                attr.add(new Copies(1));
            }

            // printDialog both shows the dialog and writes the user's choices back into attr; a
            // false result means the user cancelled.
            boolean userClickedPrint = printerJob.printDialog(attr);
            if (!userClickedPrint) {
                printerJob.cancel();
                document.close();
                return false;
            }

            try {
                printerJob.print();
            } finally {
                document.close();
            }
            return userClickedPrint;

        } catch (IOException | PrinterException e) {
            throw new RuntimeException("Exception occurred while printing", e);
        }

    }
}
