package in.gov.valberio.ec.service.findaadhaar.model;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.ModelBase;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * One field of the resident search. Each value set is checked by the field's rule (which gives a
 * message key, or null when the value passes); the call-backs run after every check, whether or not
 * the value changed.
 */
public class ValidatableModel extends ModelBase<ValidatableModel> {

    private final Function<String, Object> rule;
    private final List<AfterValidationCallBack> callBacks = new ArrayList<>();
    private String value;
    private String errorMessage;

    ValidatableModel(IResourceBundleContext rbCtx, Function<String, Object> rule) {
        super(rbCtx);
        this.rule = rule;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
        validate();
    }

    /** The message of the last failed check, or null. */
    public String getErrorMessage() {
        return errorMessage;
    }

    public void addValidationCallBack(AfterValidationCallBack callBack) {
        callBacks.add(callBack);
    }

    /** Checks the value again (another field it depends on changed) and tells the call-backs. */
    void validate() {
        check();
        new ArrayList<>(callBacks).forEach(callBack -> callBack.afterValidation(this));
    }

    private void check() {
        errorMessage = getMessage(rule.apply(value));
        setValid(errorMessage == null);
    }
}
