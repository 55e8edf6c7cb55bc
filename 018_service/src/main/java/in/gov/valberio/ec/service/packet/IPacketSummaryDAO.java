package in.gov.valberio.ec.service.packet;

/**
 * The PACKET_SUMMARY table of the runtime database (one row per enrolment packet). The screens
 * that hold it call none of its queries yet.
 */
public interface IPacketSummaryDAO {
}
