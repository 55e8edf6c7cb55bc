/*
 * Lists enrollment modes with fixed integer codes; fromIntValue maps 0, 2 and 6 back and turns any
 * other code into NEW.
 */
package in.gov.valberio.ec.service.document;

public enum ModeType {

	NEW(0), UPDATE(2), NEW_AND_UPDATE(5), REACTIVATION(6);

	private int value;

	private ModeType(int value) {
		this.value = value;
	}

	public int toIntValue() {
		return value;
	}

	public static ModeType fromIntValue(int val) {
		switch (val) {
		case 0:
			return NEW;
		case 2:
			return UPDATE;
		case 6:
			return REACTIVATION;
		default:
			return NEW;
		}
	}

}
