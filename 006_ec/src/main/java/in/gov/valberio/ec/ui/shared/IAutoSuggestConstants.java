/*
 * Shared string keys for full name, address and email.
 */
package in.gov.valberio.ec.ui.shared;

public interface IAutoSuggestConstants {
    String FULL_NAME = "fullName";
    String ADDRESS = "address";
    String EMAIL = "email";
}
