/*
 * Mutable bean for one post office, filled by the pin-code services' row mappers or caches, with a
 * second set of existing* fields beside the current ones. The type defaults to SUB_OFFICE until
 * one of the two setType overloads runs, and toString returns the name so a list shows it.
 */
package in.gov.valberio.ec.service.pincode;

/**
 * A post office of a pin code: name (English and local), the village/town/city it serves, its
 * pin code and type, and the values the resident's existing address held (for updates). Lists
 * show the name.
 */
public class PostOffice {

    private String name;
    /**
     * Null for rows read from the English query, which selects a NULL LOCAL_NAME.
     */
    private String localeName;
    private String vtcCode;
    private String vtcName;
    private String pincode;
    /**
     * Stays SUB_OFFICE for any post office whose type is never set, so the branch-office filters
     * keep it.
     */
    private PostOfficeType type = PostOfficeType.SUB_OFFICE;
    private String existingName;
    private String existingLocaleName;
    /**
     * No mapper shown here sets this value, so it stays null unless a caller sets it.
     */
    private String existingCode;
    private String existingVtcName;
    private String existingPincode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocaleName() {
        return localeName;
    }

    public void setLocaleName(String localeName) {
        this.localeName = localeName;
    }

    public String getVTCCode() {
        return vtcCode;
    }

    public void setVTCCode(String vtcCode) {
        this.vtcCode = vtcCode;
    }

    public String getVTCName() {
        return vtcName;
    }

    public void setVTCName(String vtcName) {
        this.vtcName = vtcName;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public PostOfficeType getType() {
        return type;
    }

    public void setType(PostOfficeType type) {
        this.type = type;
    }

    /** Sets the type from the directory's code, e.g. "B.O". */
    public void setType(String type) {
        // Replaces the default with whatever PostOfficeType.fromCode returns for the given code.
        this.type = PostOfficeType.fromCode(type);
    }

    public String getExistingName() {
        return existingName;
    }

    public void setExistingName(String existingName) {
        this.existingName = existingName;
    }

    public String getExistingLocaleName() {
        return existingLocaleName;
    }

    public void setExistingLocaleName(String existingLocaleName) {
        this.existingLocaleName = existingLocaleName;
    }

    public String getExistingCode() {
        return existingCode;
    }

    public void setExistingCode(String existingCode) {
        this.existingCode = existingCode;
    }

    /**
     * The accessors spell this property existingVtc_name, so a bean-based mapper uses that key
     * rather than the field name.
     */
    public String getExistingVtc_name() {
        return existingVtcName;
    }

    public void setExistingVtc_name(String existingVtcName) {
        this.existingVtcName = existingVtcName;
    }

    public String getExistingPincode() {
        return existingPincode;
    }

    public void setExistingPincode(String existingPincode) {
        this.existingPincode = existingPincode;
    }

    @Override
    public String toString() {
        // Returns null when no name has been set.
        return name;
    }
}
