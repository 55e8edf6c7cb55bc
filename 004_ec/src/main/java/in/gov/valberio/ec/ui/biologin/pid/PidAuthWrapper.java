/*
 * Serializable JSON bean grouping five parts of a result under fixed keys: a Resp status block, a
 * Data block, an hmac string, an Skey object and a DeviceInfo. Each key is bound by the
 * @JsonProperty on its field, and the class holds no logic. Under Java serialization, any non-null
 * nested object must itself be serializable, or writing fails.
 */
package in.gov.valberio.ec.ui.biologin.pid;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PidAuthWrapper implements Serializable {

    /**
     * The Resp block's errorCode and errorInfo report the outcome; the other parts here are stored
     * without any check against it.
     */
    @JsonProperty("resp")
    private Resp resp;

    @JsonProperty("data")
    private Data data;

    @JsonProperty("hmac")
    private String hmac;

    @JsonProperty("sKey")
    private Skey sKey;

    @JsonProperty("deviceInfo")
    private DeviceInfo deviceInfo;

    public Resp getResp() {
        return resp;
    }

    public void setResp(Resp resp) {
        this.resp = resp;
    }

    public String getHmac() {
        return hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * The accessors keep the field's lower-case leading s, giving getsKey and setsKey.
     */
    public Skey getsKey() {
        return sKey;
    }

    public void setsKey(Skey sKey) {
        this.sKey = sKey;
    }
}
