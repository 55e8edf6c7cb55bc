package in.gov.valberio.ec.ecmpapi;

import java.nio.charset.StandardCharsets;

/**
 * Marker that closes an encrypted ECMP request (after the hash of the encrypted part).
 */
interface EcmpApiSecurityConstants {

    byte[] HEADER1_DATA = "VERSION_2.0".getBytes(StandardCharsets.US_ASCII);
}
