/*
 * JAXB registry that returns new, empty instances of this package's signature and biometric record
 * classes, including the two nested Signature types. Each method only calls the no-argument
 * constructor, so every field stays null until the caller sets it.
 */
package in.gov.valberio.ec.ecmpapi.xml.bioverify.auth;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {


    public Signature.BiometricSignature createSignatureBiometricSignature() {
        return new Signature.BiometricSignature();
    }

    public RevisionType createRevisionType() {
        return new RevisionType();
    }

    public Signature.AuthSignature createSignatureAuthSignature() {
        return new Signature.AuthSignature();
    }

    public BDBInfoType createBDBInfoType() {
        return new BDBInfoType();
    }

    public Signature createSignature() {
        return new Signature();
    }

    public Bir createBir() {
        return new Bir();
    }


    public BIRInfoType createBIRInfoType() {
        return new BIRInfoType();
    }

}
