/*
 * Checked exception, so callers must catch or declare it; the second constructor also keeps a
 * cause.
 */
package in.gov.valberio.ec.escapi;

public class PacketStructureMissingException extends Exception{
    public PacketStructureMissingException(String message) {
        super(message);
    }

    public PacketStructureMissingException(String message, Exception e) {
        super(message, e);
    }
}
