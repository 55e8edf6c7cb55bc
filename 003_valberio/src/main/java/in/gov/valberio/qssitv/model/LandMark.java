package in.gov.valberio.qssitv.model;

import java.io.Serializable;

/**
 * A point found on a face or iris image, with its type and a value (a radius for IRIS_RADIUS).
 * Clients send these to the quality-check server, so it is serialisable.
 */
public class LandMark implements Serializable {

	private static final long serialVersionUID = 2170893464431806212L;

	private LandMarkType landMarkType;
	private int x;
	private int y;
	private int value;

	public LandMark() {
	}

	public LandMark(LandMarkType type, int x, int y, int value) {
		this.landMarkType = type;
		this.x = x;
		this.y = y;
		this.value = value;
	}

	public LandMarkType getLandMarkType() {
		return landMarkType;
	}

	public void setLandMarkType(LandMarkType landMarkType) {
		this.landMarkType = landMarkType;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
