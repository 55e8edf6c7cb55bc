/*
 * JAXB-bound pair of a token value and the name of the API it belongs to, both mapped by field
 * access to child elements named token and tokenAPI.
 */
package in.gov.valberio.ec.ecmpapi.xml.tokendist;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * One distributed token: the API it is for and its value.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class TokenEntity {

    private String token;

    private String tokenAPI;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTokenAPI() {
        return tokenAPI;
    }

    public void setTokenAPI(String tokenAPI) {
        this.tokenAPI = tokenAPI;
    }
}
