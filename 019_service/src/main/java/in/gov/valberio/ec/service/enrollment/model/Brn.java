/*
 * Holds a number and a state choice, each with its own English error message, and derives validity
 * from both. Setting the number or the state re-validates and then fires a change event, while
 * setSelected fires an event without re-validating.
 */
package in.gov.valberio.ec.service.enrollment.model;

import com.google.common.base.Strings;

import in.gov.valberio.ec.service.enrollment.EnrollmentService;

public class Brn extends EnrolmentModelBase<Brn> {
    private String brnNumber = "";
    private String brnNumError;
    private String brnStateError;

    private boolean isSelected = false;
    public final String DEFAULT_SELECT = "Select";
    /**
     * Starts at the "Select" placeholder, which validate treats as no state chosen.
     */
    private String brnState = DEFAULT_SELECT;



    public Brn(EnrollmentService enrollmentService) {
        super(enrollmentService);
    }

    private void validate() {
        MsgKeysILV brnNumErrorMsgKey = null;
        MsgKeysILV brnStateErrorMsgKey = null;

        // The number is required only once a real state is picked; e.g. state "Select" with an
        // empty number gives no number error, though it still gives a state error.
        if (Strings.isNullOrEmpty(this.brnNumber) && this.brnState != null
                && !this.brnState.equalsIgnoreCase(DEFAULT_SELECT)) {
            brnNumErrorMsgKey = MsgKeysILV.MANDATORY;
        }
        // A null or empty value, or the placeholder in any letter case, means no state is chosen.
        if (Strings.isNullOrEmpty(this.brnState) || this.brnState.equalsIgnoreCase(DEFAULT_SELECT)) {
            brnStateErrorMsgKey = MsgKeysILV.MANDATORY;
        }

        this.brnNumError = getMessage(brnNumErrorMsgKey);
        this.brnStateError = getMessage(brnStateErrorMsgKey);
        // Valid only when neither message is set.
        setValid(this.brnNumError == null && this.brnStateError == null);
    }

    public String getBrnNumber() {
        return brnNumber;
    }

    public void setBrnNumber(String brnNumber) {
        this.brnNumber = brnNumber;
        this.validate();
        this.fireChangeEvent(this);
    }

    public String getBrnState() {
        return brnState;
    }

    public void setBrnState(String brnState) {
        this.brnState = brnState;
        this.validate();
        this.fireChangeEvent(this);
    }

    public String getBrnNumError() {
        return brnNumError;
    }

    public String getBrnStateError() {
        return brnStateError;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
        this.fireChangeEvent(this);
    }
}
