/*
 * Part of the stand-in for the outside quality/matching engine (com.l1id.uid.qssitv), which cannot
 * be had: finds the images in a sample and writes them back in another encoding. A sample is an
 * ISO finger record (FIR, 19794-4), an ISO iris record (IIR, 19794-6, one or more eyes) or any
 * other bytes holding an image that ImageIO reads (PNG, JPEG, JPEG 2000, BMP), also when wrapped
 * in a header (found by the image's signature). The record layouts are the ones that the client's
 * ISO parsers (ec.biometrics.device.iso) read.
 */
package com.l1id.uid.qssitv;

import in.gov.valberio.qssitv.model.BiometricPosition;
import in.gov.valberio.qssitv.model.FormatType;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

final class Samples {

	private static final int FIR_HEADER = 46;
	private static final int IIR_HEADER = 45;
	private static final int IIR_EYE_HEADERS = 14;

	private static final BiometricPosition[] FINGER_CODES = { BiometricPosition.UNKNOWN,
			BiometricPosition.RIGHT_THUMB, BiometricPosition.RIGHT_INDEX, BiometricPosition.RIGHT_MIDDLE,
			BiometricPosition.RIGHT_RING, BiometricPosition.RIGHT_LITTLE, BiometricPosition.LEFT_THUMB,
			BiometricPosition.LEFT_INDEX, BiometricPosition.LEFT_MIDDLE, BiometricPosition.LEFT_RING,
			BiometricPosition.LEFT_LITTLE, BiometricPosition.RIGHT_THUMB, BiometricPosition.LEFT_THUMB,
			BiometricPosition.RIGHT_SLAP, BiometricPosition.LEFT_SLAP, BiometricPosition.BOTH_THUMBS };

	private static final byte[][] SIGNATURES = { { (byte) 0x89, 'P', 'N', 'G' }, { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF },
			{ (byte) 0xFF, 0x4F, (byte) 0xFF, 0x51 }, { 0, 0, 0, 0x0C, 'j', 'P', ' ', ' ' } };

	/**
	 * One image of a sample: as decoded (source) and in 8-bit gray (image), the position its record
	 * gives, and where its bytes lie.
	 */
	static final class View {
		final BufferedImage source;
		final BufferedImage image;
		final BiometricPosition position;
		final int start;

		View(BufferedImage source, BiometricPosition position, int start) {
			this.source = source;
			this.image = gray(source);
			this.position = position;
			this.start = start;
		}
	}

	private Samples() {
	}

	static List<View> decode(byte[] data) {
		List<View> views = new ArrayList<View>();
		if (data == null || data.length < 4) {
			return views;
		}
		String magic = new String(data, 0, 4, StandardCharsets.ISO_8859_1);
		if ("FIR\0".equals(magic) && data.length > FIR_HEADER) {
			int end = 32 + (int) read(data, 32, 4);
			end = end > FIR_HEADER && end <= data.length ? end : data.length;
			int code = data[36] & 0xFF;
			add(views, image(data, FIR_HEADER, end, read(data, 41, 2), read(data, 43, 2)),
					code < FINGER_CODES.length ? FINGER_CODES[code] : BiometricPosition.UNKNOWN, FIR_HEADER);
		} else if ("IIR\0".equals(magic) && data.length > IIR_HEADER) {
			int pos = IIR_HEADER;
			for (int eye = 0; eye < (data[14] & 0xFF) && pos + IIR_EYE_HEADERS <= data.length; eye++) {
				int code = data[pos] & 0xFF;
				int start = pos + IIR_EYE_HEADERS;
				int end = (int) Math.min(data.length, start + read(data, pos + 3 + 7, 4));
				add(views, image(data, start, end, read(data, 23, 2), read(data, 25, 2)), code == 1
						? BiometricPosition.RIGHT_IRIS : code == 2 ? BiometricPosition.LEFT_IRIS : BiometricPosition.UNKNOWN, start);
				pos = end;
			}
		} else {
			add(views, image(data, 0, data.length, 0, 0), BiometricPosition.UNKNOWN, 0);
		}
		return views;
	}

	/**
	 * The sample with its image(s) encoded in the given format: an ISO record stays a record of the
	 * same kind with its format code and lengths set anew, other samples become a plain image. Null
	 * when there is no image or the format cannot be written (WSQ, or PNG/BMP in an iris record).
	 */
	static byte[] convert(byte[] data, FormatType type) throws IOException {
		List<View> views = decode(data);
		if (views.isEmpty()) {
			return null;
		}
		String magic = new String(data, 0, 4, StandardCharsets.ISO_8859_1);
		if ("FIR\0".equals(magic)) {
			int code = type == FormatType.JPEG ? 3 : type == FormatType.JPEG2 ? 4 : type == FormatType.PNG ? 5 : -1;
			byte[] img = code < 0 ? null : encode(views.get(0).image, type);
			if (img == null) {
				return null;
			}
			byte[] out = Arrays.copyOf(data, FIR_HEADER + img.length);
			System.arraycopy(img, 0, out, FIR_HEADER, img.length);
			// the compression code of the general header, where the client's parser reads it
			out[29] = (byte) code;
			write(out, 8, 6, out.length);
			write(out, 32, 4, img.length + FIR_HEADER - 32);
			return out;
		}
		if ("IIR\0".equals(magic)) {
			int code = type == FormatType.JPEG ? 0x0A : type == FormatType.JPEG2 ? 0x0E : -1;
			if (code < 0) {
				return null;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(data, 0, IIR_HEADER);
			for (View view : views) {
				byte[] img = encode(view.image, type);
				if (img == null) {
					return null;
				}
				byte[] eyeHeaders = Arrays.copyOfRange(data, view.start - IIR_EYE_HEADERS, view.start);
				write(eyeHeaders, 3 + 7, 4, img.length);
				out.write(eyeHeaders);
				out.write(img);
			}
			byte[] rec = out.toByteArray();
			rec[14] = (byte) views.size();
			write(rec, 8, 4, rec.length);
			write(rec, 21, 2, code);
			return rec;
		}
		return encode(views.get(0).image, type);
	}

	static byte[] encode(BufferedImage image, FormatType type) throws IOException {
		String name = type == FormatType.JPEG ? "jpeg" : type == FormatType.JPEG2 ? "jpeg2000"
				: type == FormatType.PNG ? "png" : type == FormatType.BMP ? "bmp" : null;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		return name != null && ImageIO.write(image, name, buf) ? buf.toByteArray() : null;
	}

	private static void add(List<View> views, BufferedImage image, BiometricPosition pos, int start) {
		if (image != null) {
			views.add(new View(image, pos, start));
		}
	}

	/** The image in data[from, to): an encoded image (at its start or at a signature), else raw 8-bit pixels. */
	private static BufferedImage image(byte[] data, int from, int to, long width, long height) {
		BufferedImage img = readImage(data, from, to);
		for (int pos = from; img == null && pos < to; pos++) {
			for (byte[] sig : SIGNATURES) {
				if (img == null && pos > from && startsWith(data, pos, to, sig)) {
					img = readImage(data, pos, to);
				}
			}
		}
		if (img == null && width > 0 && height > 0 && to - from >= width * height) {
			img = new BufferedImage((int) width, (int) height, BufferedImage.TYPE_BYTE_GRAY);
			img.getRaster().setDataElements(0, 0, (int) width, (int) height,
					Arrays.copyOfRange(data, from, from + (int) (width * height)));
			return img;
		}
		return img;
	}

	private static BufferedImage readImage(byte[] data, int from, int to) {
		try {
			return ImageIO.read(new ByteArrayInputStream(data, from, to - from));
		} catch (Exception exep) {
			return null;
		}
	}

	private static BufferedImage gray(BufferedImage img) {
		if (img.getType() == BufferedImage.TYPE_BYTE_GRAY) {
			return img;
		}
		BufferedImage out = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
		out.getGraphics().drawImage(img, 0, 0, null);
		return out;
	}

	private static boolean startsWith(byte[] data, int pos, int to, byte[] sig) {
		if (pos + sig.length > to) {
			return false;
		}
		for (int i = 0; i < sig.length; i++) {
			if (data[pos + i] != sig[i]) {
				return false;
			}
		}
		return true;
	}

	private static long read(byte[] data, int pos, int len) {
		long val = 0;
		for (int i = 0; i < len && pos + i < data.length; i++) {
			val = (val << 8) | (data[pos + i] & 0xFF);
		}
		return val;
	}

	private static void write(byte[] data, int pos, int len, long val) {
		for (int i = len - 1; i >= 0; i--, val >>>= 8) {
			data[pos + i] = (byte) val;
		}
	}
}
