package in.gov.valberio.ec.ecmpapi.xml.bioverify.auth;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root element of the signature namespace. The empty propOrder maps to an xs:all group, so the two
 * children may appear in either order. required=true shapes the schema, but plain marshalling does
 * not reject a null field.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {})
@XmlRootElement(name = "signature", namespace = "http://www.valberio.gov.in/enrol/export/signature/1.0")
public class Signature {

    @XmlElement(name = "auth-signature", namespace = "http://www.valberio.gov.in/enrol/export/signature/1.0", required = true)
    protected AuthSignature authSignature;
    @XmlElement(name = "biometric-signature", namespace = "http://www.valberio.gov.in/enrol/export/signature/1.0", required = true)
    protected BiometricSignature biometricSignature;

    /**
     * Gets the value of the authSignature property.
     *
     * @return possible object is
     * {@link AuthSignature }
     */
    public AuthSignature getAuthSignature() {
        return authSignature;
    }

    /**
     * Sets the value of the authSignature property.
     *
     * @param value allowed object is
     *              {@link AuthSignature }
     */
    public void setAuthSignature(AuthSignature value) {
        this.authSignature = value;
    }

    /**
     * Gets the value of the biometricSignature property.
     *
     * @return possible object is
     * {@link BiometricSignature }
     */
    public BiometricSignature getBiometricSignature() {
        return biometricSignature;
    }

    /**
     * Sets the value of the biometricSignature property.
     *
     * @param value allowed object is
     *              {@link BiometricSignature }
     */
    public void setBiometricSignature(BiometricSignature value) {
        this.biometricSignature = value;
    }


    // Must stay a static nested class so JAXB can create it without an outer Signature. Its three
    // children may appear in any order.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class AuthSignature {

        @XmlElement(name = "auth-uid", namespace = "http://www.valberio.gov.in/enrol/export/signature/1.0", required = true)
        protected String authUid;
        @XmlElement(name = "auth-txn", namespace = "http://www.valberio.gov.in/enrol/export/signature/1.0", required = true)
        protected String authTxn;
        // Kept as a String, so JAXB does not decode it. Callers encode before setting and decode
        // after reading.
        @XmlElement(name = "auth-response-base64", namespace = "http://www.valberio.gov.in/enrol/export/signature/1.0", required = true)
        protected String authResponseBase64;

        /**
         * Gets the value of the authUid property.
         *
         * @return possible object is
         * {@link String }
         */
        public String getAuthUid() {
            return authUid;
        }

        /**
         * Sets the value of the authUid property.
         *
         * @param value allowed object is
         *              {@link String }
         */
        public void setAuthUid(String value) {
            this.authUid = value;
        }

        /**
         * Gets the value of the authTxn property.
         *
         * @return possible object is
         * {@link String }
         */
        public String getAuthTxn() {
            return authTxn;
        }

        /**
         * Sets the value of the authTxn property.
         *
         * @param value allowed object is
         *              {@link String }
         */
        public void setAuthTxn(String value) {
            this.authTxn = value;
        }

        /**
         * Gets the value of the authResponseBase64 property.
         *
         * @return possible object is
         * {@link String }
         */
        public String getAuthResponseBase64() {
            return authResponseBase64;
        }

        /**
         * Sets the value of the authResponseBase64 property.
         *
         * @param value allowed object is
         *              {@link String }
         */
        public void setAuthResponseBase64(String value) {
            this.authResponseBase64 = value;
        }

    }


    // Wraps exactly one bir element. That element sits in the signature namespace, while the
    // children of its Bir content use the CBEFF namespace set in Bir.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class BiometricSignature {

        // This namespace, not the root-element namespace on Bir, names the element here. Changing
        // it changes the wrapper tag.
        @XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/signature/1.0", required = true)
        protected Bir bir;

        /**
         * Gets the value of the bir property.
         *
         * @return possible object is
         * {@link Bir }
         */
        public Bir getBir() {
            return bir;
        }

        /**
         * Sets the value of the bir property.
         *
         * @param value allowed object is
         *              {@link Bir }
         */
        public void setBir(Bir value) {
            this.bir = value;
        }

    }

}
