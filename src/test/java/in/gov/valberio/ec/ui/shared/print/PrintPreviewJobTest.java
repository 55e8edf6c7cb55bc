/*
 * Composes printPreviewWin/printPreview over the main window on the Swing event thread. It puts a
 * blank 40x60 PNG into the image viewer element at original size and shows the window centered. It
 * then finds the Close button by its localized label, takes that button's window, presses Close
 * and polls until the window stops showing.
 */
package in.gov.valberio.ec.ui.shared.print;

import static org.junit.Assert.assertFalse;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.swing.imgvu.DisplayMode;
import in.gov.valberio.ec.ui.main.MainJobsContext;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysAction;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.ScaffoldPlacement;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.springframework.context.ApplicationContext;

/**
 * The enrolment's print preview as EnrolControl shows it (printPreviewWin / printPreview over the
 * main window, the receipt image in its viewer); its Close button disposes the window.
 */
public class PrintPreviewJobTest {

	@Test
	public void closeDisposesThePreviewWindow() throws Exception {
		ApplicationContext ctx = MainJobsContext.get();
		IOnScreenDisplay osd = ctx.getBean(IOnScreenDisplay.class);
		String mainWin = MainJobsContext.showMainWin();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// The image content is irrelevant; only valid PNG bytes are needed for the viewer's image
		// property.
		ImageIO.write(new BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB), "png", png);
		// Compose, element setup and display run together on the event thread, and invokeAndWait
		// returns only after display, so the Close button can be searched for next.
		SwingUtilities.invokeAndWait(() -> {
			String sId = osd.compose(mainWin, "printPreviewWin", "printPreview");
			osd.getView(osd.getScaffold(sId).getViewId()).getElementMap().get(IPrintPreviewConstants.EID_PRNPRVU_IMGVIEW)
					.set("image", png.toByteArray()).set("displayMode", DisplayMode.ORIGINAL_SIZE);
			osd.display(sId, ScaffoldPlacement.CENTERED);
		});
		String close = ctx.getBean("resourceBundleContext", IResourceBundleContext.class).getMessage(LabelKeysAction.CLOSE);
		// The window is taken before the press, so the same window can be checked once it is
		// disposed.
		Window preview = SwingUtilities.getWindowAncestor(MainJobsContext.find(JButton.class, b -> close.equals(b.getText())));

		MainJobsContext.press(close);
		// Polls up to 100 times at 100 ms, about 10 seconds, before the assertion.
		for (int i = 0; i < 100 && preview.isShowing(); i++) {
			Thread.sleep(100);
		}
		assertFalse(preview.isShowing());
	}
}
