/*
 * Device stand-in (not product code): builds the ISO/IEC 19794 (2005) records that biometric
 * devices hand over - finger image (FIR, part 4), face image (FAC, part 5) and iris image (IIR,
 * part 6) - from an image read on this machine.
 */
package standin.bio;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

final class IsoRecords {

	static final int FIR_PNG = 5;
	static final int IIR_RAW_MONO = 0x02;
	static final int IIR_JPEG2000_MONO = 0x0E;

	private IsoRecords() {
	}

	/** Finger image record with one view, the image PNG-compressed (RGBA, as the client's preview reads PNG). */
	static byte[] finger(BufferedImage img, int fingerPosition) throws IOException {
		byte[] data = encode(convert(gray(img), BufferedImage.TYPE_4BYTE_ABGR), "png");
		ByteBuffer b = ByteBuffer.allocate(46 + data.length);
		b.put(("FIR\u0000" + "010\u0000").getBytes());
		b.putShort((short) 0).putInt(b.capacity()); // 6-byte record length
		b.putShort((short) 0).putShort((short) 31).put((byte) 1).put((byte) 1); // device, level, fingers, ppi
		b.putShort((short) 500).putShort((short) 500).putShort((short) 500).putShort((short) 500);
		b.put((byte) 8).put((byte) FIR_PNG).putShort((short) 0); // depth, compression, reserved
		b.putInt(14 + data.length).put((byte) fingerPosition).put((byte) 1).put((byte) 1);
		b.put((byte) 0).put((byte) 0); // quality, impression (live-scan plain)
		b.putShort((short) img.getWidth()).putShort((short) img.getHeight()).put((byte) 0);
		return b.put(data).array();
	}

	/** Face image record without feature points, the image JPEG-compressed. */
	static byte[] face(BufferedImage img) throws IOException {
		byte[] data = encode(rgb(img), "jpeg");
		ByteBuffer b = ByteBuffer.allocate(46 + data.length);
		b.put(("FAC\u0000" + "010\u0000").getBytes()).putInt(b.capacity()).putShort((short) 1);
		b.putInt(32 + data.length).putShort((short) 0); // facial record length, no feature points
		b.put(new byte[14]); // gender .. pose uncertainty: unspecified
		b.put((byte) 1).put((byte) 0); // full frontal, JPEG
		b.putShort((short) img.getWidth()).putShort((short) img.getHeight());
		b.put((byte) 1).put((byte) 2).putShort((short) 0).putShort((short) 0); // RGB, digital still
		return b.put(data).array();
	}

	/** Iris image record, one subtype per eye (1 right, 2 left), each with its image (of one size). */
	static byte[] iris(BufferedImage[] images, int[] eyes, int format) throws IOException {
		byte[][] data = new byte[eyes.length][];
		int length = 45;
		for (int i = 0; i < eyes.length; i++) {
			BufferedImage g = gray(images[i]);
			data[i] = format == IIR_RAW_MONO ? ((DataBufferByte) g.getRaster().getDataBuffer()).getData() : encode(g, "jpeg2000");
			length += 14 + data[i].length;
		}
		ByteBuffer b = ByteBuffer.allocate(length);
		b.put(("IIR\u0000" + "010\u0000").getBytes()).putInt(b.capacity()).putShort((short) 0).put((byte) eyes.length);
		b.putShort((short) 45).putShort((short) 0).putShort((short) 0).putShort((short) format);
		b.putShort((short) images[0].getWidth()).putShort((short) images[0].getHeight());
		b.put((byte) 8).put((byte) 0).put(new byte[16]); // intensity depth, transformation, device id
		for (int i = 0; i < eyes.length; i++) {
			b.put((byte) eyes[i]).putShort((short) 1);
			b.putShort((short) 1).put((byte) quality(images[i])).putInt(0).putInt(data[i].length).put(data[i]);
		}
		return b.array();
	}

	/** A 0-100 quality from the image's contrast: the spread of its grey levels. */
	static int quality(BufferedImage img) {
		byte[] px = ((DataBufferByte) gray(img).getRaster().getDataBuffer()).getData();
		double sum = 0;
		double sq = 0;
		for (byte p : px) {
			sum += p & 0xff;
			sq += (p & 0xff) * (p & 0xff);
		}
		double mean = sum / px.length;
		double sd = Math.sqrt(Math.max(0, sq / px.length - mean * mean));
		return (int) Math.min(100, Math.round(sd * 100 / 64));
	}

	static BufferedImage scaled(BufferedImage img, int maxWidth) {
		if (img.getWidth() <= maxWidth) {
			return img;
		}
		int h = img.getHeight() * maxWidth / img.getWidth();
		BufferedImage out = new BufferedImage(maxWidth, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = out.createGraphics();
		g.drawImage(img, 0, 0, maxWidth, h, null);
		g.dispose();
		return out;
	}

	private static BufferedImage gray(BufferedImage img) {
		return convert(img, BufferedImage.TYPE_BYTE_GRAY);
	}

	private static BufferedImage rgb(BufferedImage img) {
		return convert(img, BufferedImage.TYPE_INT_RGB);
	}

	private static BufferedImage convert(BufferedImage img, int type) {
		if (img.getType() == type) {
			return img;
		}
		BufferedImage out = new BufferedImage(img.getWidth(), img.getHeight(), type);
		Graphics2D g = out.createGraphics();
		g.drawImage(img, 0, 0, null);
		g.dispose();
		return out;
	}

	private static byte[] encode(BufferedImage img, String format) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (!ImageIO.write(img, format, out)) {
			throw new IOException("no ImageIO writer for " + format);
		}
		return out.toByteArray();
	}
}
