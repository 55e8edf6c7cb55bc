package in.gov.valberio.ec.security.sapi;

import in.gov.valberio.ec.security.error.SecurityRuntimeException;

import org.w3c.dom.Document;

/**
 * This interface defines how an API would verify Signature
 */

public interface ISignature {

    
    /**
     * String-based overload; unlike the Document overloads, it declares no
     * SecurityRuntimeException.
     */
    boolean verify(String b64EncPidB64, String b64Signature);
    
    /**
     * Validates Signature of the Xml.
     * 
     * @param ec
     *                the document containing signature.
     * @return true if successful else false.
     * @throws SecurityRuntimeException,
     *                 if the document is null.
     */
    boolean verify(final Document ec, final String pidB64)
            throws SecurityRuntimeException;
    
    /**
     * Overload taking only the document, with no separate pidB64 value to check against.
     */
    boolean verify(Document tempDoc) throws SecurityRuntimeException;
}
