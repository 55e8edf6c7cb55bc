package in.gov.valberio.ec.security.impl;

import java.nio.charset.StandardCharsets;

/**
 * Markers at the start of an encrypted packet. A packet that starts with HEADER1_DATA carries the
 * hash of its encrypted part right after the marker; older packets start with the public key and
 * have no marker. Both markers have the same length.
 */
public interface SecurityConstants {

    byte[] HEADER_DATA = "VERSION_1.0".getBytes(StandardCharsets.US_ASCII);

    byte[] HEADER1_DATA = "VERSION_2.0".getBytes(StandardCharsets.US_ASCII);
}
