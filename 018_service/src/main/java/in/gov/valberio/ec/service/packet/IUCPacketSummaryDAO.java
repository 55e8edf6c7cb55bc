package in.gov.valberio.ec.service.packet;

/**
 * The UC_PACKETS table: one row per packet made by the universal client.
 */
public interface IUCPacketSummaryDAO {

	/**
	 * Records a new universal client packet; the database stamps its creation time.
	 */
	void putUCPacketSummary(UCPacketSummary summary);
}
