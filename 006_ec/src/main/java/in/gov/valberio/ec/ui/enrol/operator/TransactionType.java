/*
 * Fixed catalogue of operator transactions, each tying a broad Type to a RequestType,
 * ResidentType, AgeGroup and a display label. The three enrolment kinds differ only in age group
 * and label. UPDATE is the only constant of Type U, and FIND_AADHAAR and PVC share Type S and
 * RequestType S. FieldTransactionTypePanel shows getText, and the controller uses getType to
 * decide which tiles may be selected together.
 */
package in.gov.valberio.ec.ui.enrol.operator;

import in.gov.valberio.ec.oauthapi.json.srnapi.AgeGroup;
import in.gov.valberio.ec.oauthapi.json.srnapi.RequestType;
import in.gov.valberio.ec.oauthapi.json.srnapi.ResidentType;

public enum TransactionType {
    ADULT_ENROL(TransactionType.Type.N, RequestType.N, ResidentType.CITIZEN,
        AgeGroup.ABOVE18, "Adult Enrolment (18 Years and above)"),
    CHILD_ENROL_BELOW_5(TransactionType.Type.N, RequestType.N, ResidentType.CITIZEN,
        AgeGroup.BELOW5, "Child Enrolment (Below 5 years)"),
    CHILD_ENROL_ABOVE_5(TransactionType.Type.N, RequestType.N, ResidentType.CITIZEN,
        AgeGroup.BELOW18, "Child Enrolment (5 year and below 18 years)"),
    /**
     * The only entry of Type U. Choosing it sends the controller down the update path instead of
     * to the resident-information screen.
     */
    UPDATE(TransactionType.Type.U, RequestType.U, ResidentType.CITIZEN, AgeGroup.ALL, "Update Aadhaar"),
    FIND_AADHAAR(TransactionType.Type.S, RequestType.S, ResidentType.ALL, AgeGroup.ALL, "Find Aadhaar"),
    PVC(TransactionType.Type.S, RequestType.S, ResidentType.ALL, AgeGroup.ALL, "PVC Card");

    private final Type type;
    private final RequestType requestType;
    private final String text;
    private final AgeGroup ageGroup;
    private final ResidentType residentType;

    TransactionType(Type type, RequestType requestType, ResidentType residentType,
        AgeGroup ageGroup, String text) {
        this.type = type;
        this.requestType = requestType;
        this.text = text;
        this.residentType = residentType;
        this.ageGroup = ageGroup;
    }

    public Type getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    public AgeGroup getAgeGroup() {
        return ageGroup;
    }

    public ResidentType getResidentType() {
        return residentType;
    }

    /**
     * Broad grouping with its own label. The controller lets only tiles of type U stay selected
     * alongside each other.
     */
    public enum Type {
        N("New Enrolment"),
        U("Update"),
        S("Value Added Services");

        private final String text;

        Type(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}
