package in.gov.valberio.ec.icas.scan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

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
		assertEquals(150, scanned.getWidth());
		assertEquals(100, scanned.getHeight());
		assertEquals(0xffffff, scanned.getRGB(10, 50) & 0xffffff);
		assertEquals(0x000000, scanned.getRGB(120, 20) & 0xffffff);
	}
}
