/*
 * Binds a response holding a data byte array, a Result and an error message, which JAXB writes as
 * elements in that order. It also carries parsed session data that is kept out of the XML.
 */
package in.gov.valberio.ec.ecmpapi.xml.api;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApiResponseMessage", propOrder = {
        "data",
        "result",
        "errorMessage"
})
public class ApiResponseMessage {

    protected byte[] data;
    protected Result result;
    protected String errorMessage;

    // @XmlTransient excludes this field from marshalling and unmarshalling, so it is filled only
    // through setSessionData.
    @XmlTransient
    private ApiSessionData sessionData;

    // JAXB needs this no-argument constructor to create instances when unmarshalling.
    public ApiResponseMessage() {
    }

    public void setSessionData(ApiSessionData data) {
        this.sessionData = data;
    }

    public ApiSessionData getSessionData() {
        return this.sessionData;
    }

    public byte[] getData() {
        return data;
    }


    public void setData(byte[] value) {
        this.data = value;
    }


    public Result getResult() {
        return result;
    }


    public void setResult(Result value) {
        this.result = value;
    }


    public String getErrorMessage() {
        return errorMessage;
    }


    public void setErrorMessage(String value) {
        this.errorMessage = value;
    }

}
