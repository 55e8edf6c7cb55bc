/*
 * Carries eleven independent boolean flags. The constructor is private and there are no setters,
 * so an instance comes only from UpdateIndicatorBuilder. The builder's build() copies each flag
 * into a new object, and any flag not set on the builder stays false. No combination of flags is
 * checked or rejected, so all false and all true are both accepted.
 */
package in.gov.valberio.ec.oauthapi.json.updateapi;

public class UpdateIndicator {
    public boolean isName() {
        return name;
    }

    public boolean isAddress() {
        return address;
    }

    public boolean isGender() {
        return gender;
    }

    public boolean isDob() {
        return dob;
    }

    public boolean isMobile() {
        return mobile;
    }

    public boolean isEmail() {
        return email;
    }

    public boolean isHof() {
        return hof;
    }

    public boolean isLanguage() {
        return language;
    }

    public boolean isBio() {
        return bio;
    }

    public boolean isResidentForeigner() {
        return residentForeigner;
    }

    public boolean isNri() {
        return nri;
    }

    /**
     * Every flag defaults to false, and nothing enforces links between them; for example, bio may
     * be true while every other flag is false.
     */
    private boolean name;
    private boolean address;
    private boolean gender;
    private boolean dob;
    private boolean mobile;
    private boolean email;
    private boolean hof;
    private boolean language;
    private boolean bio;
    private boolean residentForeigner;
    private boolean nri;

    private UpdateIndicator() {

    }

    @Override
    public String toString() {
        // Prints all flags unquoted in declaration order; a builder given only mobile(true) and
        // email(true) yields UpdateIndicator{name=false, address=false, gender=false, dob=false,
        // mobile=true, email=true, hof=false, language=false, bio=false, residentForeigner=false,
        // nri=false}.
        final StringBuilder sb = new StringBuilder("UpdateIndicator{");
        sb.append("name=").append(name);
        sb.append(", address=").append(address);
        sb.append(", gender=").append(gender);
        sb.append(", dob=").append(dob);
        sb.append(", mobile=").append(mobile);
        sb.append(", email=").append(email);
        sb.append(", hof=").append(hof);
        sb.append(", language=").append(language);
        sb.append(", bio=").append(bio);
        sb.append(", residentForeigner=").append(residentForeigner);
        sb.append(", nri=").append(nri);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Named UpdateIndicatorBuilder rather than Builder as in the sibling classes. Each method
     * stores its flag and returns this builder for chaining, and a later call with false undoes an
     * earlier true.
     */
    public static final class UpdateIndicatorBuilder {
        private boolean name;
        private boolean address;
        private boolean gender;
        private boolean dob;
        private boolean mobile;
        private boolean email;
        private boolean hof;
        private boolean language;
        private boolean bio;
        private boolean residentForeigner;
        private boolean nri;

        private UpdateIndicatorBuilder() {
        }

        /**
         * Returns a fresh builder with every flag false; the private constructor makes this the
         * only entry point.
         */
        public static UpdateIndicatorBuilder anUpdateIndicator() {
            return new UpdateIndicatorBuilder();
        }

        public UpdateIndicatorBuilder name(boolean isName) {
            this.name = isName;
            return this;
        }

        public UpdateIndicatorBuilder address(boolean isAddress) {
            this.address = isAddress;
            return this;
        }

        public UpdateIndicatorBuilder gender(boolean isGender) {
            this.gender = isGender;
            return this;
        }

        public UpdateIndicatorBuilder dob(boolean isDob) {
            this.dob = isDob;
            return this;
        }

        public UpdateIndicatorBuilder mobile(boolean isMobile) {
            this.mobile = isMobile;
            return this;
        }

        public UpdateIndicatorBuilder email(boolean isEmail) {
            this.email = isEmail;
            return this;
        }

        public UpdateIndicatorBuilder hof(boolean isHOF) {
            this.hof = isHOF;
            return this;
        }

        public UpdateIndicatorBuilder language(boolean isLanguage) {
            this.language = isLanguage;
            return this;
        }

        public UpdateIndicatorBuilder bio(boolean isBio) {
            this.bio = isBio;
            return this;
        }

        public UpdateIndicatorBuilder residentForeigner(boolean isResidentForeigner) {
            this.residentForeigner = isResidentForeigner;
            return this;
        }

        public UpdateIndicatorBuilder nri(boolean isNRI) {
            this.nri = isNRI;
            return this;
        }

        /**
         * Copies the flags in an order different from their declaration. Each copy is a plain
         * assignment to a private field of the new object, so the order has no effect. Each call
         * returns a separate UpdateIndicator.
         */
        public UpdateIndicator build() {
            UpdateIndicator updateIndicator = new UpdateIndicator();
            updateIndicator.email = this.email;
            updateIndicator.name = this.name;
            updateIndicator.language = this.language;
            updateIndicator.address = this.address;
            updateIndicator.gender = this.gender;
            updateIndicator.dob = this.dob;
            updateIndicator.mobile = this.mobile;
            updateIndicator.bio = this.bio;
            updateIndicator.hof = this.hof;
            updateIndicator.residentForeigner = this.residentForeigner;
            updateIndicator.nri = this.nri;
            return updateIndicator;
        }
    }
}
