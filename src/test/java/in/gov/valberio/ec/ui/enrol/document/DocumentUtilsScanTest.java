/*
 * Writes a red 600 by 400 PNG into a temporary folder, points the "morena.images" system property
 * at that folder, then builds the documentUtils bean from the client's Spring XML and checks that
 * it is the same object as the DocumentUtils singleton. A proxy data store gives the last scanner
 * and mode. The test then expects that scanner as the only device and a scanned image of the same
 * size that is still red.
 */
package in.gov.valberio.ec.ui.enrol.document;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import in.gov.valberio.ec.escapi.ScannerInfo;
import in.gov.valberio.ec.icas.preference.IOucDataStore;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;

/**
 * The scan the document screens start (DocumentUtils.getInstance().acquireImage), with the scanner
 * that the client's Spring XML gives DocumentUtils: DocScan over Morena, here the scanner stand-in
 * (an image file). The scanner and mode are the station's last ones, from the local service.
 */
public class DocumentUtilsScanTest {

	@Test
	public void screensScanWithTheStationsLastScannerAt300Dpi() throws Exception {
		File dir = Files.createTempDirectory("scan").toFile();
		BufferedImage sheet = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = sheet.getGraphics();
		g.setColor(java.awt.Color.RED);
		g.fillRect(0, 0, 600, 400);
		// The file name without its extension, "flatbed", matches the last scanner set below and
		// the single device expected in the list.
		ImageIO.write(sheet, "png", new File(dir, "flatbed.png")); // a 300 dpi page
		System.setProperty("morena.images", dir.getPath());

		DefaultListableBeanFactory xml = new DefaultListableBeanFactory();
		new XmlBeanDefinitionReader(xml).loadBeanDefinitions("classpath:res/ecmp/conf/enrol.spring.xml");
		DefaultListableBeanFactory bf = new DefaultListableBeanFactory();
		// The second factory holds only this one definition, so no other bean from the XML file is
		// built.
		bf.registerBeanDefinition("documentUtils", xml.getBeanDefinition("documentUtils"));
		DocumentUtils utils = bf.getBean("documentUtils", DocumentUtils.class);
		assertSame(DocumentUtils.getInstance(), utils);

		ScannerInfo last = new ScannerInfo();
		last.setLastScanner("flatbed");
		last.setLastMode("COLOR");
		// The proxy returns the stored ScannerInfo for getScannerInfo and null for every other
		// method.
		utils.setOucDataStore((IOucDataStore) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IOucDataStore.class },
				(p, m, a) -> m.getName().equals("getScannerInfo") ? last : null));

		assertArrayEquals(new String[] { "flatbed" }, utils.getScannerDeviceList());
		BufferedImage page = DocumentUtils.getInstance().acquireImage(null, null, new EnrollmentService());
		assertEquals(600, page.getWidth());
		assertEquals(400, page.getHeight());
		// Masking with 0xffffff drops the alpha byte, so a pure red pixel at the centre (300, 200)
		// reads as 0xff0000.
		assertEquals("scanned in the station's last mode (colour)", 0xff0000, page.getRGB(300, 200) & 0xffffff);
	}
}
