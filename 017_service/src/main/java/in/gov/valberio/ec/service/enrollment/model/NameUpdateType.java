/*
 * Lists the reasons for a name update. Each reason carries a display label and the matching
 * constant of the FreighterService protobuf enum, so the model can be converted to the protocol
 * type without any string lookup.
 */
package in.gov.valberio.ec.service.enrollment.model;

import in.gov.valberio.ec.protobuf.FreighterService;

public enum NameUpdateType {
    REGIONAL_LANGUAGE_ERROR("Regional Language Error", FreighterService.NameUpdateType.REGIONAL_LANGUAGE_ERROR),
    POST_MARRIAGE_DIVORCE("Post Marriage or Divorce", FreighterService.NameUpdateType.POST_MARRIAGE_DIVORCE),
    GENDER_CHANGE("Gender Change", FreighterService.NameUpdateType.GENDER_CHANGE),
    BAAL_AADHAAR("Baal Aadhaar", FreighterService.NameUpdateType.BAAL_AADHAAR),
    OTHER("Other", FreighterService.NameUpdateType.OTHER);

    private final String label;
    private final FreighterService.NameUpdateType freighterEnum;

    NameUpdateType(String label, FreighterService.NameUpdateType freighterEnum) {
        this.label = label;
        this.freighterEnum = freighterEnum;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Returns the protobuf constant stored at construction.
     */
    public FreighterService.NameUpdateType mapToFreighterEnum() {
        return freighterEnum;
    }
}
