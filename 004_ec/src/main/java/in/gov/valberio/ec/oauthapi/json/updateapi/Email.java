/*
 * Holds an email value and a validated flag. The constructor is private and there are no setters,
 * so instances come only from Builder.build(), which copies both fields into a new Email that
 * cannot be changed afterwards.
 */
package in.gov.valberio.ec.oauthapi.json.updateapi;

public class Email {


    public String getEmailUpdated() {
        return emailUpdated;
    }

    public boolean isValidated() {
        return validated;
    }

    private String emailUpdated;
    private boolean validated;

    private Email() {
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Email{");
        sb.append("emailUpdated='").append(emailUpdated).append('\'');
        sb.append(", validated=").append(validated);
        sb.append('}');
        return sb.toString();
    }

    public static final class Builder {
        private String emailUpdated;
        private boolean validated;

        private Builder() {
        }

        public static Builder anEmail() {
            return new Builder();
        }

        /**
         * The value is stored as given, null included, with no format check.
         */
        public Builder emailUpdated(String email) {
            this.emailUpdated = email;
            return this;
        }

        public Builder validated(boolean validated) {
            this.validated = validated;
            return this;
        }

        public Email build() {
            Email email = new Email();
            email.validated = this.validated;
            email.emailUpdated = this.emailUpdated;
            return email;
        }
    }
}
