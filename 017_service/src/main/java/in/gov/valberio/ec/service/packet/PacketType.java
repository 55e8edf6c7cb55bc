package in.gov.valberio.ec.service.packet;

/**
 * The kind of an enrolment packet, from the enrol flag that the local enrolment service reports
 * ("E"/"NEW", "U"/"UPDATE", "DU"/"DOCUPDATE", any case). Other flags give UNKNOWN.
 */
public enum PacketType {

	NEW(0),
	UPDATE(1),
	DOCUPDATE(2),
	UNKNOWN(-1);

	private final int value;

	PacketType(int value) {
		this.value = value;
	}

	public int toIntValue() {
		return value;
	}

	public static PacketType fromEnrolFlagValue(String flag) {
		if (flag == null) {
			return UNKNOWN;
		}
		switch (flag.trim().toUpperCase()) {
			case "E":
			case "NEW":
				return NEW;
			case "U":
			case "UPDATE":
				return UPDATE;
			case "DU":
			case "DOCUPDATE":
				return DOCUPDATE;
			default:
				return UNKNOWN;
		}
	}
}
