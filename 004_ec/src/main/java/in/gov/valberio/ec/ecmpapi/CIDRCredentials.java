package in.gov.valberio.ec.ecmpapi;

import java.security.SecureRandom;

/**
 * For performing station registration, credentials of registrar is required, so this class provide
 * the credential information for performing registration.
 *
 */

class CIDRCredentials {
	private static final SecureRandom SECURERANDOM = new SecureRandom();
	private String userName;
	private String password;
	private String passHash;

	CIDRCredentials(String user, String pass) {
		userName = user;
		EcmpApiHashGenerator hashGenerator = new EcmpApiHashGenerator();
		hashGenerator.setAlgorithm("SHA1");
		password = hashGenerator.generateHashHexString(pass.getBytes());
		password = password.toUpperCase();
        // random value appended to the hashed password before hashing again
        passHash = String.valueOf(SECURERANDOM.nextInt(9999));
		password = password + passHash;
		password = hashGenerator.generateHashHexString(password.getBytes());
	}

	String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}

	public String getHash() {
		return passHash;
	}
	
}
