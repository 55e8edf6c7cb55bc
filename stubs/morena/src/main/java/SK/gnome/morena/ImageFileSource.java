/*
 * Stand-in for the Morena scanner library (SK.gnome, not served). Not a Morena class: the shared
 * part of the stand-in's TWAIN and SANE sources. Each "scanner" is an image file on this machine,
 * taken from the folder (or single file) named by the system property "morena.images" (default:
 * the folder "scan" under the working folder). A scan reads the file as a page scanned at
 * 300 dpi, scales it to the resolution set and turns it gray in gray-scale mode, black and white in
 * black-and-white mode.
 */
package SK.gnome.morena;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

public abstract class ImageFileSource {

	private static final double FILE_DPI = 300.0;

	private final File file;

	private boolean gray;

	private boolean blackWhite;

	private double dpi = FILE_DPI;

	private boolean maskBadValue;

	protected ImageFileSource(File file) {
		this.file = file;
	}

	/** The image files that stand for the connected scanners, in name order. */
	public static List<File> imageFiles() {
		File dir = new File(System.getProperty("morena.images", "scan"));
		File[] files = dir.isDirectory() ? dir.listFiles() : new File[] { dir };
		List<File> images = new ArrayList<>();
		if (files != null) {
			Arrays.sort(files);
			for (File f : files) {
				if (f.isFile() && f.getName().toLowerCase().matches(".*\\.(jpe?g|png|bmp|gif)")) {
					images.add(f);
				}
			}
		}
		return images;
	}

	protected String deviceName() {
		String name = file.getName();
		return name.substring(0, name.lastIndexOf('.'));
	}

	protected boolean online() {
		return file.canRead();
	}

	protected void colorMode(boolean grayScale) {
		gray = grayScale;
		blackWhite = false;
	}

	protected void blackWhiteMode() {
		blackWhite = true;
	}

	/** @return false for a resolution that no scanner has, unless bad values are masked */
	protected boolean resolution(double value) {
		if (value <= 0) {
			return maskBadValue;
		}
		dpi = value;
		return true;
	}

	protected void maskBadValue(boolean mask) {
		maskBadValue = mask;
	}

	/** Scans one page: reads the image file at the mode and resolution set. */
	BufferedImage scan() throws MorenaException {
		BufferedImage page;
		try {
			page = ImageIO.read(file);
		} catch (IOException e) {
			throw new MorenaException("cannot read " + file, e);
		}
		if (page == null) {
			throw new MorenaException("not an image: " + file);
		}
		int w = Math.max(1, (int) Math.round(page.getWidth() * dpi / FILE_DPI));
		int h = Math.max(1, (int) Math.round(page.getHeight() * dpi / FILE_DPI));
		BufferedImage out = new BufferedImage(w, h, blackWhite ? BufferedImage.TYPE_BYTE_BINARY
				: gray ? BufferedImage.TYPE_BYTE_GRAY : BufferedImage.TYPE_INT_RGB);
		Graphics2D g = out.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(page, 0, 0, w, h, null);
		g.dispose();
		return out;
	}
}
