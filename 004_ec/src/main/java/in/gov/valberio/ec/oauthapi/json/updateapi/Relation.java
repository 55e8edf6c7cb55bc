/*
 * Holds four relation Strings; Lombok generates getters, toString and a static builder() from the
 * package-private constructor, so outside this package an instance is created only through that
 * builder.
 */
package in.gov.valberio.ec.oauthapi.json.updateapi;

import lombok.Builder;
import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class Relation {

    private String relationType;
    private String relationUid;
    private String relationName;
    private String naReasonCode;

    @Builder
    Relation(String relationType, String relationUid,
             String relationName, String naReasonCode) {
        this.relationType = relationType;
        this.relationUid = relationUid;
        this.relationName = relationName;
        this.naReasonCode = naReasonCode;
    }
}
