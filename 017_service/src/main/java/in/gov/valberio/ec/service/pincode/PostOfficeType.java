package in.gov.valberio.ec.service.pincode;

/**
 * Kind of post office, as the postal directory names it: head office (H.O), sub office (S.O) or
 * branch office (B.O).
 */
public enum PostOfficeType {
    HEAD_OFFICE("H.O"), SUB_OFFICE("S.O"), BRANCH_OFFICE("B.O");

    private final String code;

    PostOfficeType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * The type for a directory code ("H.O", "HO", "Head Office" ... ignoring case, dots and
     * spaces) or a constant name; SUB_OFFICE for blank or unknown text.
     */
    public static PostOfficeType fromCode(String text) {
        if (text == null) {
            return SUB_OFFICE;
        }
        String plain = text.replaceAll("[.\\s_]", "").toUpperCase();
        if (plain.startsWith("H")) {
            return HEAD_OFFICE;
        }
        if (plain.startsWith("B")) {
            return BRANCH_OFFICE;
        }
        return SUB_OFFICE;
    }
}
