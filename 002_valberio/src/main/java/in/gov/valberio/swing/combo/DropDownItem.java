package in.gov.valberio.swing.combo;

/**
 * One option of a combo box or list: a key (what the program stores) and a value (what the user
 * sees). Items sort by their shown value.
 */
public class DropDownItem implements Comparable<DropDownItem> {

    private final String key;

    private final String value;

    public DropDownItem(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int compareTo(DropDownItem other) {
        return String.valueOf(value).compareToIgnoreCase(String.valueOf(other.value));
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DropDownItem)) {
            return false;
        }
        DropDownItem other = (DropDownItem) obj;
        return java.util.Objects.equals(key, other.key) && java.util.Objects.equals(value, other.value);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(key, value);
    }

    /**
     * The shown text.
     */
    @Override
    public String toString() {
        return value;
    }
}
