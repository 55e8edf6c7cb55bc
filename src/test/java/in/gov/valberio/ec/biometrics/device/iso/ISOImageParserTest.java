/*
 * Builds ISO 19794 finger, face and iris records by hand, with big-endian fields at fixed offsets,
 * wraps each one in a ResponseMessage, and reads it back through the parser that
 * ISOImageParserProvider chooses for it. The tests check the encoding, size and image bytes of the
 * result; for iris, they also check that a two-eye record is split into one separate record per
 * eye.
 */
package in.gov.valberio.ec.biometrics.device.iso;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import in.gov.valberio.ec.biometrics.device.CapturedImage;
import in.gov.valberio.ec.biometrics.device.VideoFrame;
import in.gov.valberio.ec.biometrics.device.asn1.BiometricSample;
import in.gov.valberio.ec.biometrics.device.asn1.ResponseMessage;

import java.nio.ByteBuffer;

import org.junit.Test;

/**
 * The ISO 19794 (2005) finger, face and iris records a device sends, built here byte by byte,
 * read back through the parser the provider picks.
 */
public class ISOImageParserTest {

	/**
	 * A six-byte image payload, checked byte for byte in the result.
	 */
	private static final byte[] IMG = { 1, 2, 3, 4, 5, 6 };

	/**
	 * Only the sample data is filled in; the parser is chosen and run from that record alone.
	 */
	private static ResponseMessage response(byte[] record) {
		BiometricSample bs = new BiometricSample();
		bs.setData(record);
		ResponseMessage resp = new ResponseMessage();
		resp.setBiometricSample(bs);
		return resp;
	}

	@Test
	public void fingerRecord() {
		// A 46-byte header followed by the image gives 52 bytes; the header bytes that are not set
		// stay zero.
		ByteBuffer b = ByteBuffer.allocate(46 + IMG.length);
		b.put("FIR\0".getBytes()).put("010\0".getBytes());
		b.put(28, (byte) 8).put(29, (byte) 5); // pixel depth 8, PNG
		// Width 400 at offset 41 and height 500 at offset 43, written big-endian as ByteBuffer
		// does by default.
		b.putShort(41, (short) 400).putShort(43, (short) 500);
		b.position(46);
		b.put(IMG);
		CapturedImage[] caps = ISOImageParserProvider.getParser(response(b.array())).parseCaptureImage(response(b.array()));
		assertEquals(1, caps.length);
		assertEquals("png", caps[0].getEncoding());
		assertEquals(400, caps[0].getWidth());
		assertEquals(500, caps[0].getHeight());
		assertArrayEquals(IMG, caps[0].getImageData());
		// The whole record, header included, is kept as the original data.
		assertArrayEquals(b.array(), caps[0].getOriginalData());
	}

	@Test
	public void faceRecordWithFeaturePoints() {
		// Two feature points of 8 bytes each follow the 34 bytes before them, so the image
		// information starts at 50, the image type at 51, the width and height at 52 and 54, and
		// the image data at 62; the record is 68 bytes.
		int imgInfo = 34 + 2 * 8;
		ByteBuffer b = ByteBuffer.allocate(imgInfo + 12 + IMG.length);
		b.put("FAC\0".getBytes());
		b.putShort(18, (short) 2).put(20, (byte) 1).put(23, (byte) 0x7f); // 2 points, gender, mask
		b.put(imgInfo + 1, (byte) 1); // JPEG 2000
		b.putShort(imgInfo + 2, (short) 480).putShort(imgInfo + 4, (short) 640);
		b.position(imgInfo + 12);
		b.put(IMG);
		VideoFrame[] frames = ISOImageParserProvider.getParser(response(b.array())).parseVideoFrame(response(b.array()));
		assertEquals(480, frames[0].getWidth());
		assertEquals(640, frames[0].getHeight());
		assertEquals("jpeg2000", frames[0].getEncoding());
		assertArrayEquals(IMG, frames[0].getData());
	}

	@Test
	public void irisRecordSplitsIntoOneRecordPerEye() {
		byte[] left = { 9, 8, 7 };
		byte[] right = { 1, 2, 3, 4 };
		// Each eye takes a 3-byte subtype header plus an 11-byte image header (2+1+4+4), which is
		// 14 bytes, so 45 + 28 + 3 + 4 gives 80 bytes.
		ByteBuffer b = ByteBuffer.allocate(45 + 2 * 14 + left.length + right.length);
		b.put("IIR\0".getBytes());
		// The record length, 80, goes at offset 8; the byte at 14 is 2 here and becomes 1 in each
		// split record.
		b.putInt(8, b.capacity()).put(14, (byte) 2);
		b.putShort(23, (short) 640).putShort(25, (short) 480);
		b.position(45);
		for (byte[] eye : new byte[][] { left, right }) {
			b.put(new byte[] { 1, 0, 1 }); // subtype header: one image
			// The image header holds 1, then the quality byte 80, then a zero int, then the eye's
			// data length, followed by the eye's data.
			b.putShort((short) 1).put((byte) 80).putInt(0).putInt(eye.length).put(eye);
		}
		ResponseMessage resp = response(b.array());
		CapturedImage[] caps = ISOImageParserProvider.getParser(resp).parseCaptureImage(resp);
		assertEquals(2, caps.length);
		assertArrayEquals(right, caps[1].getImageData());
		assertEquals(80, caps[1].getQuality());
		assertEquals(640, caps[1].getWidth());
		byte[] split = caps[1].getOriginalData();
		// A split record keeps the 45-byte header and just one eye, so for the right eye it is 45
		// + 14 + 4 = 63 bytes, and its length field at 8 is rewritten to 63.
		assertEquals(45 + 14 + right.length, split.length);
		assertEquals(1, split[14]);
		assertEquals(split.length, ByteBuffer.wrap(split).getInt(8));
		// Video frames are split the same way, giving one per eye.
		assertEquals(2, ISOImageParserProvider.getParser(resp).parseVideoFrame(resp).length);
	}
}
