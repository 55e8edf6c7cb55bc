/*
 * Adds a responseData object to the fields inherited from UosResponse; because of ignoreUnknown =
 * true, Jackson skips any JSON property it cannot map instead of failing.
 */
package in.gov.valberio.ec.oauthapi.json.updateapi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import in.gov.valberio.ec.oauthapi.json.UosResponse;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UpdateDemographicsResponse extends UosResponse {

    private UpdateDemoResponseData responseData;

    public UpdateDemoResponseData getResponseData() {
        return responseData;
    }

    public void setResponseData(UpdateDemoResponseData responseData) {
        this.responseData = responseData;
    }
}
