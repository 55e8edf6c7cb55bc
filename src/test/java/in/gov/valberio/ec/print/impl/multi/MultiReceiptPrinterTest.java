/*
 * Prints an enrolment receipt through MultiReceiptPrinter into image bytes, with the
 * AwtReceiptPrinter bean chosen by the name its preference returns. The test then checks the page
 * size and whether the photo area is dark.
 */
package in.gov.valberio.ec.print.impl.multi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import in.gov.valberio.ec.print.impl.awt.AwtReceiptPrinter;
import in.gov.valberio.ec.service.receipt.PrintRequest;
import in.gov.valberio.ec.service.receipt.ReceiptType;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.springframework.context.support.GenericApplicationContext;

/** A receipt printed to a file through the printer that the "print.file.method" preference names. */
public class MultiReceiptPrinterTest {

	/**
	 * 510 x 145 on the template, scaled by 2.5, gives pixel (1275, 362); the cast drops the half
	 * from 362.5.
	 */
	private static final int PHOTO_X = (int) (510 * 2.5), PHOTO_Y = (int) (145 * 2.5);

	private static byte[] printToFile(BufferedImage photo) throws Exception {
		try (GenericApplicationContext ctx = new GenericApplicationContext()) {
			ctx.registerBean("awt", AwtReceiptPrinter.class);
			ctx.refresh();
			MultiReceiptPrinter printer = new MultiReceiptPrinter();
			printer.setApplicationContext(ctx);
			// Only the print-to-file method is fixed, to "awt", the name the bean is registered
			// under above; the other lookups hand back their defaults.
			printer.setPreference(new IReceiptPrinterPreference() {
				public String getPrintMethod(String defaultValue) { return defaultValue; }
				public String getPrintToFileMethod(String defaultValue) { return "awt"; }
				public String getHtmlCliLinux(String defaultValue) { return defaultValue; }
				public String getHtmlCliWindows(String defaultValue) { return defaultValue; }
			});
			PrintRequest request = new PrintRequest();
			request.setLocale("");
			request.setReceiptType(ReceiptType.ENROL);
			request.getVarMap().put("isRegConfForPaymentReceipt", true);
			request.getVarMap().put("name", "Asha Rao");
			// With no photo, no "photo" entry goes in the map at all, and the second print relies
			// on that to leave the spot unprinted.
			if (photo != null) {
				request.getVarMap().put("photo", photo);
			}
			return printer.printToFile(request);
		}
	}

	@Test
	public void enrolmentReceiptRendersItsTemplateWithThePhoto() throws Exception {
		BufferedImage photo = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB); // black
		BufferedImage page = ImageIO.read(new ByteArrayInputStream(printToFile(photo)));
		assertEquals(1487, page.getWidth()); // A4 template (595 x 842) at scale 2.5
		assertEquals(2105, page.getHeight());
		// The low byte is the blue channel. Under 50 means the black photo was drawn there, and
		// over 200 on the page without a photo means light paper.
		assertTrue((page.getRGB(PHOTO_X, PHOTO_Y) & 0xff) < 50);

		BufferedImage noPhoto = ImageIO.read(new ByteArrayInputStream(printToFile(null)));
		assertTrue((noPhoto.getRGB(PHOTO_X, PHOTO_Y) & 0xff) > 200);
	}
}
