/*
 * SecurityProvider that supplies a per-instance HashGeneratorImpl and sets the static key size.
 */
package in.gov.valberio.ec.security.impl;

import in.gov.valberio.ec.security.sapi.IHashGenerator;
import in.gov.valberio.ec.security.sapi.SecurityProvider;

import org.apache.commons.lang.StringUtils;

public class UIDSecurityProvider extends SecurityProvider {
      
    private IHashGenerator hashGen;

    {
        hashGen = new HashGeneratorImpl();
    }

	@Override
	public void setKeySize(String keySize) {
		// Null or blank sizes are ignored and the earlier static value is kept, shared by every
		// SecurityProvider.
		if(!StringUtils.isBlank(keySize)) {
			SecurityProvider.keySize = keySize;
		}
	}

	/**
     * @return the hashGen
     */
    @Override
    public IHashGenerator getHashGenerator() {
        return hashGen;
    }
}
