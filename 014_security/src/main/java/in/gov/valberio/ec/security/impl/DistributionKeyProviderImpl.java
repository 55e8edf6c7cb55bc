package in.gov.valberio.ec.security.impl;

import in.gov.valberio.ec.security.error.SecurityRuntimeException;
import in.gov.valberio.ec.security.sapi.IDistributionKeyProvider;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the distribution key (the key that signs the client's ECMP requests) from the resource
 * that the distribution ships, next to the server's public keys.
 */
public class DistributionKeyProviderImpl implements IDistributionKeyProvider {

    private static final String KEY_FILE = "cidr/distribution.key";

    @Override
    public String getKey() {
        try (InputStream in = ClassLoader.getSystemResourceAsStream(KEY_FILE)) {
            if (in == null) {
                throw new SecurityRuntimeException("security-errors:noKeyFile");
            }
            String key = new String(in.readAllBytes(), StandardCharsets.US_ASCII).trim();
            if (key.isEmpty()) {
                throw new SecurityRuntimeException("security-errors:emptyKeyFile");
            }
            return key;
        } catch (IOException e) {
            throw new SecurityRuntimeException("security-errors:keyFileReadError");
        }
    }
}
