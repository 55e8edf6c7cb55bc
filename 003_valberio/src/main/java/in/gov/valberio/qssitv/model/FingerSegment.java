package in.gov.valberio.qssitv.model;

import java.awt.Point;

/**
 * One finger found in a slap image: its position, its corners in image pixels, its NFIQ-style
 * quality (1 best to 5 worst) and the cut-out image of the finger.
 */
public class FingerSegment {

	private BiometricPosition fingerPosition = BiometricPosition.UNKNOWN;
	private double quality;
	private Point topLeft;
	private Point topRight;
	private Point bottomLeft;
	private Point bottomRight;
	private byte[] image;

	public BiometricPosition getFingerPosition() {
		return fingerPosition;
	}

	public void setFingerPosition(BiometricPosition fingerPosition) {
		this.fingerPosition = fingerPosition;
	}

	public double getQuality() {
		return quality;
	}

	public void setQuality(double quality) {
		this.quality = quality;
	}

	public Point getTopLeft() {
		return topLeft;
	}

	public void setTopLeft(Point topLeft) {
		this.topLeft = topLeft;
	}

	public Point getTopRight() {
		return topRight;
	}

	public void setTopRight(Point topRight) {
		this.topRight = topRight;
	}

	public Point getBottomLeft() {
		return bottomLeft;
	}

	public void setBottomLeft(Point bottomLeft) {
		this.bottomLeft = bottomLeft;
	}

	public Point getBottomRight() {
		return bottomRight;
	}

	public void setBottomRight(Point bottomRight) {
		this.bottomRight = bottomRight;
	}

	public byte[] getImage() {
		return image;
	}

	public void setImage(byte[] image) {
		this.image = image;
	}
}
