package in.gov.valberio.ec.service.packetgenerator;

import in.gov.valberio.ec.icas.error.ClientException;

/**
 * Makes the encrypted packet of the enrolment in progress.
 */
public interface IEnrolPacketGeneratorService {

    byte[] generatePacket() throws ClientException;
}
