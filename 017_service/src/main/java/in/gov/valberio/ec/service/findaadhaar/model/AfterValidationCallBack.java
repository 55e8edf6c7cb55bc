package in.gov.valberio.ec.service.findaadhaar.model;

/**
 * Told each time a search field has been validated, with the field itself.
 */
@FunctionalInterface
public interface AfterValidationCallBack {

    void afterValidation(ValidatableModel model);
}
