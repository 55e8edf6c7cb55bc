package in.gov.valberio.ec.service.enrollment.model;

import java.util.Objects;

/**
 * A kind of foreign resident as the online service lists them: its code and its name (shown). The
 * "Select" placeholder has an empty code.
 */
public class NationalityTypes {

    private final String code;
    private final String name;

    public NationalityTypes(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof NationalityTypes)) {
            return false;
        }
        NationalityTypes other = (NationalityTypes) obj;
        return Objects.equals(code, other.code) && Objects.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(code, name);
    }

    @Override
    public String toString() {
        return name;
    }
}
