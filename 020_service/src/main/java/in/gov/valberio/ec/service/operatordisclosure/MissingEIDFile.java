/*
 * Supplies SecureFile's encrypt and decrypt hooks by delegating both to PebEncryptionUtil; the
 * file name is passed unchanged to the base constructor.
 */
package in.gov.valberio.ec.service.operatordisclosure;

import in.gov.valberio.ec.security.impl.PebEncryptionUtil;
import in.gov.valberio.ec.security.impl.SecureFile;

public class MissingEIDFile extends SecureFile{
    public MissingEIDFile(String fileName)
        {
            super(fileName);
        }

        @Override
        public byte[] decrypt(byte[] encryptedContent)
        {
            return PebEncryptionUtil.decrypt(encryptedContent);
        }

        @Override
        public byte[] encrypt(byte[] clearContent)
        {
            return PebEncryptionUtil.encrypt(clearContent);
        }
}
