/*
 * Holds a mobile number, its ISD code and a validated flag; with a private constructor and no
 * setters, an instance is created only by Builder.build() and stays fixed afterwards.
 */
package in.gov.valberio.ec.oauthapi.json.updateapi;

public class Mobile {


    public String getMobileNumber() {
        return mobileNumber;
    }

    public boolean isValidated() {
        return validated;
    }

    public String getIsdCode() {
        return isdCode;
    }

    /**
     * Number and ISD code are separate Strings; nothing joins, strips or validates them, so a
     * number that already carries a prefix is stored as is.
     */
    private String mobileNumber;
    private boolean validated;
    private String isdCode;

    private Mobile() {
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Mobile{");
        sb.append("mobileNumber='").append(mobileNumber).append('\'');
        sb.append(", validated=").append(validated);
        sb.append(", isdCode='").append(isdCode).append('\'');
        sb.append('}');
        return sb.toString();
    }

    public static final class Builder {
        private String mobileNumber;
        private boolean validated;
        private String isdCode;

        private Builder() {
        }

        public static Builder aMobile() {
            return new Builder();
        }

        public Builder mobileNumber(String mobileNum) {
            this.mobileNumber = mobileNum;
            return this;
        }

        /**
         * validated stays false when this is never called.
         */
        public Builder validated(boolean validated) {
            this.validated = validated;
            return this;
        }

        public Builder isdCode(String isd) {
            this.isdCode = isd;
            return this;
        }

        /**
         * Each call copies the current three values into a new Mobile, so the Builder can be
         * reused without affecting earlier results.
         */
        public Mobile build() {
            Mobile mobile = new Mobile();
            mobile.validated = this.validated;
            mobile.isdCode = this.isdCode;
            mobile.mobileNumber = this.mobileNumber;
            return mobile;
        }
    }
}
