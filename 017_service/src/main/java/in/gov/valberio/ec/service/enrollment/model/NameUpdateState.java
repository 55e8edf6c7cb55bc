/*
 * Carries the category and sub-category chosen for a name update. It starts as OTHER with sub-type
 * NA and performs no validation.
 */
package in.gov.valberio.ec.service.enrollment.model;

public class NameUpdateState {
    private NameUpdateType nameUpdateType = NameUpdateType.OTHER;
    private NameUpdateSubType nameUpdateSubType = NameUpdateSubType.NA;

    public NameUpdateType getNameUpdateType() {
        return nameUpdateType;
    }

    public void setNameUpdateType(NameUpdateType nameUpdateType) {
        this.nameUpdateType = nameUpdateType;
    }

    public NameUpdateSubType getNameUpdateSubType() {
        return nameUpdateSubType;
    }

    public void setNameUpdateSubType(NameUpdateSubType nameUpdateSubType) {
        this.nameUpdateSubType = nameUpdateSubType;
    }
}
