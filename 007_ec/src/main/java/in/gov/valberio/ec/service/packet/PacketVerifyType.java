/*
 * Maps each packet verification kind to an integer code and converts codes back to kinds.
 */
package in.gov.valberio.ec.service.packet;

public enum PacketVerifyType {
	POI_POA(0), INTRODUCER(1), HOF(2);
	private final int value;
	private PacketVerifyType(int value) {
		this.value = value;
	}
	public static PacketVerifyType fromIntValue(int val){
		switch (val) {
		case 1:
			return INTRODUCER;
		case 2:
			return HOF;
		// Any code other than 1 or 2, including negatives, yields POI_POA.
		default:
			return POI_POA;
		}
	}
	public int toIntValue(){
		return value;
	}
}
