/*
 * JAXB-bound wrapper around the list of distributed tokens; with field access the list maps to
 * repeated tokenEntity child elements.
 */
package in.gov.valberio.ec.ecmpapi.xml.tokendist;

import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The tokens handed to a station at registration.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class TokenEntities {

    /**
     * The getter hands back this same list, so changes made through it change this object.
     */
    private List<TokenEntity> tokenEntity;

    public List<TokenEntity> getTokenEntity() {
        return tokenEntity;
    }

    public void setTokenEntity(List<TokenEntity> tokenEntity) {
        this.tokenEntity = tokenEntity;
    }
}
