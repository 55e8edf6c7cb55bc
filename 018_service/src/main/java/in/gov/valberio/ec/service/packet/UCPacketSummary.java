package in.gov.valberio.ec.service.packet;

/**
 * What is stored about a universal client packet: its SID, operator, type and NRI flag.
 */
public class UCPacketSummary {
	private String sid;
	private String opId;
	private String pktType;
	private boolean nri;

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getOpId() {
		return opId;
	}

	public void setOpId(String opId) {
		this.opId = opId;
	}

	public String getPktType() {
		return pktType;
	}

	public void setPktType(String pktType) {
		this.pktType = pktType;
	}

	public boolean isNRI() {
		return nri;
	}

	public void setNRI(boolean nri) {
		this.nri = nri;
	}
}
