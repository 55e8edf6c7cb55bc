/*
 * Drives scanning end to end, from a PNG written into a temporary folder whose path goes in the
 * "morena.images" system property. That file appears as a device named after it, and DocScan or
 * the Morena scan classes return its page as a BufferedImage once a source and a ScannerProp are
 * set. One test checks the size and content of the page at a set resolution. The others check that
 * gray and black modes, set after a color setting, change the pixels scanned.
 */
package in.gov.valberio.ec.icas.scan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

import org.junit.Test;

/** A document scanned through DocScan and the Morena scan classes, from the scanner stand-in (an image file). */
public class DocScanTest {

	@Test
	public void scanReturnsThePageAtTheResolutionSet() throws Exception {
		File dir = Files.createTempDirectory("scan").toFile();
		BufferedImage page = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
		Graphics g = page.getGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 100, 200); // white left third, black rest
		ImageIO.write(page, "png", new File(dir, "flatbed.png"));
		// Set before the device list is asked for, since the list checked below is the file's name
		// without its extension.
		System.setProperty("morena.images", dir.getPath());

		DocScan docScan = new DocScan();
		docScan.setDocScan(new MorenaScan());
		assertArrayEquals(new String[] { "flatbed" }, docScan.getDeviceList());
		docScan.setSource("flatbed");
		ScannerProp prop = new ScannerProp();
		prop.setMode(ScanMode.COLOR);
		prop.setDpi(150);
		docScan.setProperties(prop);

		BufferedImage scanned = docScan.acquireImage();
		docScan.close();
		// 150 x 100 is half the 300 x 200 page in each direction, so the white band, x 0 to 99 on
		// the page, becomes x 0 to 49; that makes (10, 50) white and (120, 20) black.
		assertEquals(150, scanned.getWidth());
		assertEquals(100, scanned.getHeight());
		// The mask drops the alpha byte that getRGB returns.
		assertEquals(0xffffff, scanned.getRGB(10, 50) & 0xffffff);
		assertEquals(0x000000, scanned.getRGB(120, 20) & 0xffffff);
	}

	/** Scans a red page after a color scan setting, in the mode given; returns the pixel's RGB. */
	private static int scanRedPage(IDocScan scan, ScanMode mode) throws Exception {
		File dir = Files.createTempDirectory("scan").toFile();
		BufferedImage page = new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB);
		Graphics g = page.getGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 30, 20);
		ImageIO.write(page, "png", new File(dir, "flatbed.png"));
		System.setProperty("morena.images", dir.getPath());
		scan.setSource("flatbed");
		ScannerProp prop = new ScannerProp();
		prop.setDpi(300);
		prop.setMode(ScanMode.COLOR);
		scan.setProperties(prop);
		// The same ScannerProp is changed and set again, so the scan must take this later mode
		// instead of keeping the color one.
		prop.setMode(mode);
		scan.setProperties(prop);
		BufferedImage scanned = scan.acquireImage();
		scan.close();
		return scanned.getRGB(10, 10) & 0xffffff;
	}

	/**
	 * Takes a Supplier because each scanRedPage closes its scanner. Gray must give equal red and
	 * blue bytes and be neither black nor white, while black mode may give only pure black or pure
	 * white.
	 */
	private static void assertGrayAndBlackModes(Supplier<IDocScan> scan) throws Exception {
		int gray = scanRedPage(scan.get(), ScanMode.GRAY);
		assertEquals(Integer.toHexString(gray), gray & 0xff, gray >> 16);
		assertTrue(Integer.toHexString(gray), gray != 0 && gray != 0xffffff);
		int black = scanRedPage(scan.get(), ScanMode.BLACK);
		assertTrue(Integer.toHexString(black), black == 0 || black == 0xffffff);
	}

	@Test
	public void twainScanGrayAndBlackModesScanInGrayAndInBlackAndWhite() throws Exception {
		assertGrayAndBlackModes(MorenaTwainScan::new);
	}

	@Test
	public void saneScanGrayAndBlackModesScanInGrayAndInBlackAndWhite() throws Exception {
		assertGrayAndBlackModes(MorenaSaneScan::new);
	}
}
