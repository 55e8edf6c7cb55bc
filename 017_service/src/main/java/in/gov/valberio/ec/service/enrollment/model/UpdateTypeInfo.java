/*
 * Holds update-related enrollment inputs: a name update type string, a dob operator error type
 * string and a NewDob model created in the constructor. Both strings start empty, and their reset
 * methods return them to empty. getModelErrorStringForNewDob turns NewDob's field errors into a
 * single message.
 */
package in.gov.valberio.ec.service.enrollment.model;

import in.gov.valberio.ec.service.enrollment.EnrollmentService;

public class UpdateTypeInfo extends EnrolmentModelBase<UpdateTypeInfo> {

    private String nameUpdateType = "";
    private NewDob newDob;
    private String dobOperatorErrorType = "";

    public UpdateTypeInfo(EnrollmentService enrollmentService) {
        super(enrollmentService);
        this.newDob = new NewDob(enrollmentService);
    }

    public String getNameUpdateType() {
        return nameUpdateType;
    }

    public void setNameUpdateType(String nameUpdateType) {
        this.nameUpdateType = nameUpdateType;
    }

    /**
     * Returns the first non-null error, checking day, then month, then year. Example: with no day
     * error but both month and year errors, only the month error is returned. When all three are
     * null, the fixed calendar-date text is returned instead.
     */
    public String getModelErrorStringForNewDob() {
        if (newDob.getDayError() != null) {
            return newDob.getDayError();
        } else if (newDob.getMonthError() != null) {
            return newDob.getMonthError();
        } else if (newDob.getYearError() != null) {
            return newDob.getYearError();
        }
        return "Invalid Calendar Date";
    }

    public String getDobOperatorErrorType() {
        return dobOperatorErrorType;
    }

    public void setDobOperatorErrorType(String dobOperatorErrorType) {
        this.dobOperatorErrorType = dobOperatorErrorType;
    }

    public void resetNameUpdateType() {
        this.nameUpdateType = "";
    }

    public void resetDobOperatorErrorType() {
        this.dobOperatorErrorType = "";
    }

    public NewDob getNewDob() {
        return this.newDob;
    }
}
