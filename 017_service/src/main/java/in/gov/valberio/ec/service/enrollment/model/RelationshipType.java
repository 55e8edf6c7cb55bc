/*
 * Lists relationship kinds, each with a short mnemonic and its own display string. fromMnemonic
 * maps either the mnemonic or the constant name back to a constant, ignoring case.
 */
package in.gov.valberio.ec.service.enrollment.model;

public enum RelationshipType {
    FATHER {

        @Override
        public String toMnemonic() {
            return "F";
        }

        @Override
        public String toString() {
            return "Father";
        }
    },
    MOTHER {

        @Override
        public String toMnemonic() {
            return "M";
        }

        @Override
        public String toString() {
            return "Mother";
        }
    },
    SIBILLINGS {

        @Override
        public String toMnemonic() {
            return "SI";
        }

        @Override
        public String toString() {
            return "SIBILLINGS";
        }
    },
    CHILDANDWARD {

        @Override
        public String toMnemonic() {
            return "CW";
        }

        @Override
        public String toString() {
            return "CHILDANDWARD";
        }
    },
    SPOUSE {
        @Override
        public String toMnemonic() {
            return "SP";
        }

        @Override
        public String toString() {
            return "Spouse";
        }
    },

    LEGAL_GUARDIAN {
        @Override
        public String toMnemonic() {
            return "G";
        }

        @Override
        public String toString() {
            return "Legal_Guardian";
        }
    },

    MOTHER_FATHER {
        @Override
        public String toMnemonic() {
            return "MF";
        }

        @Override
        public String toString() {
            return "Mother/Father";
        }
    },
    OTHERS {
        @Override
        public String toMnemonic() {
            return "O";
        }

        @Override
        public String toString() {
            return "Others";
        }
    },
    /**
     * Its mnemonic is empty and it displays as "Select"; fromMnemonic has no branch returning it.
     */
    NOT_GIVEN {
        @Override
        public String toMnemonic() {
            return "";
        }

        @Override
        public String toString() {
            return "Select";
        }
    };

    public abstract String toMnemonic();

    @Override
    public String toString() {
        return name();
    }

    /**
     * Accepts the mnemonic or the constant name in any case, so "sp" and "Spouse" both give
     * SPOUSE. Display strings are not accepted: "Mother/Father" returns null, since only "MF" or
     * "MOTHER_FATHER" match. Unknown text returns null, and a null argument throws
     * NullPointerException.
     */
    public static RelationshipType fromMnemonic(final String value) {
        if (value.equalsIgnoreCase("F") || value.equalsIgnoreCase("FATHER"))
            return FATHER;
        else if (value.equalsIgnoreCase("M") || value.equalsIgnoreCase("MOTHER"))
            return MOTHER;
        else if (value.equalsIgnoreCase("SP") || value.equalsIgnoreCase("SPOUSE"))
            return SPOUSE;
        else if (value.equalsIgnoreCase("SI") || value.equalsIgnoreCase("SIBILLINGS"))
            return SIBILLINGS;
        else if (value.equalsIgnoreCase("G") || value.equalsIgnoreCase("LEGAL_GUARDIAN"))
            return LEGAL_GUARDIAN;
        else if (value.equalsIgnoreCase("O") || value.equalsIgnoreCase("OTHERS"))
            return OTHERS;
        else if (value.equalsIgnoreCase("CW") || value.equalsIgnoreCase("CHILDANDWARD"))
            return CHILDANDWARD;
        else if (value.equalsIgnoreCase("MF") || value.equalsIgnoreCase("MOTHER_FATHER"))
            return MOTHER_FATHER;
        else
            return null;
    }
}
