/*
 * Demographic update request that can only be created through its nested Builder. Call
 * anUpdateDemographicsRequest(), chain the setters in any order, then call build(), which copies
 * every collected value into a fresh request. There are no setters on the request, so it cannot be
 * changed after it is built.
 */
package in.gov.valberio.ec.oauthapi.json.updateapi;

/**
 * Demographic update of a resident, sent as JSON (fields are written as they are named).
 */
public class UpdateDemographicsRequest {

    private String name;
    private String localName;
    private Address address;
    private String gender;
    private String dob;
    private Mobile mobile;
    private Email email;
    /**
     * A primitive int, so a request built without languageCode carries 0.
     */
    private int languageCode;
    /**
     * A String, not a boolean; its values are not checked here.
     */
    private String isChild;
    private String sid;

    /**
     * Private, so the Builder is the only way to create a request.
     */
    private UpdateDemographicsRequest() {
    }

    public static final class Builder {
        private String name;
        private String localName;
        private Address address;
        private String gender;
        private String dob;
        private Mobile mobile;
        private Email email;
        private int languageCode;
        private String isChild;
        private String sid;

        private Builder() {
        }

        /**
         * The only entry point, since the Builder constructor is also private.
         */
        public static Builder anUpdateDemographicsRequest() {
            return new Builder();
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder localName(String localName) {
            this.localName = localName;
            return this;
        }

        public Builder address(Address address) {
            this.address = address;
            return this;
        }

        public Builder gender(String gender) {
            this.gender = gender;
            return this;
        }

        public Builder dob(String dob) {
            this.dob = dob;
            return this;
        }

        public Builder mobile(Mobile mobile) {
            this.mobile = mobile;
            return this;
        }

        public Builder email(Email email) {
            this.email = email;
            return this;
        }

        public Builder languageCode(int languageCode) {
            this.languageCode = languageCode;
            return this;
        }

        public Builder isChild(String isChild) {
            this.isChild = isChild;
            return this;
        }

        public Builder sid(String sid) {
            this.sid = sid;
            return this;
        }

        /**
         * Each call makes a new request. One builder can therefore produce several requests, and
         * later setter calls leave earlier requests unchanged. No validation is done, so unset
         * fields stay null or 0, and the Address, Mobile and Email objects are shared by
         * reference, not copied.
         */
        public UpdateDemographicsRequest build() {
            UpdateDemographicsRequest request = new UpdateDemographicsRequest();
            request.name = this.name;
            request.localName = this.localName;
            request.address = this.address;
            request.gender = this.gender;
            request.dob = this.dob;
            request.mobile = this.mobile;
            request.email = this.email;
            request.languageCode = this.languageCode;
            request.isChild = this.isChild;
            request.sid = this.sid;
            return request;
        }
    }
}
