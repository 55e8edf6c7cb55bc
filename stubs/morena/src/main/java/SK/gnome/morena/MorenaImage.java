/*
 * Stand-in for the Morena scanner library (SK.gnome, not served): only the members that the
 * project's scan classes call. Constructing it scans one page from the source (an image file,
 * see ImageFileSource).
 */
package SK.gnome.morena;

import java.awt.image.BufferedImage;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;

public class MorenaImage implements ImageProducer {

	private final BufferedImage page;

	private final ImageProducer producer;

	public MorenaImage(MorenaSource source) throws MorenaException {
		if (!(source instanceof ImageFileSource)) {
			throw new MorenaException("no scanner source selected");
		}
		page = ((ImageFileSource) source).scan();
		producer = page.getSource();
	}

	/** ImageConsumer status of the scan: the page came through whole. */
	public int getStatus() {
		return ImageConsumer.STATICIMAGEDONE;
	}

	public int getWidth() {
		return page.getWidth();
	}

	public int getHeight() {
		return page.getHeight();
	}

	/** Bits per pixel. */
	public int getPixelSize() {
		return page.getColorModel().getPixelSize();
	}

	@Override
	public void addConsumer(ImageConsumer ic) {
		producer.addConsumer(ic);
	}

	@Override
	public boolean isConsumer(ImageConsumer ic) {
		return producer.isConsumer(ic);
	}

	@Override
	public void removeConsumer(ImageConsumer ic) {
		producer.removeConsumer(ic);
	}

	@Override
	public void startProduction(ImageConsumer ic) {
		producer.startProduction(ic);
	}

	@Override
	public void requestTopDownLeftRightResend(ImageConsumer ic) {
		producer.requestTopDownLeftRightResend(ic);
	}
}
