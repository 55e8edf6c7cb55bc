/*
 * Mutable pair of Strings, sid and srn, with public accessors; the fields are package-private, so
 * same-package code can also read or write them directly.
 */
package in.gov.valberio.ec.oauthapi.json.updateapi;

public class UpdateDemoResponseData {

    String sid;
    String srn;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getSrn() {
        return srn;
    }

    public void setSrn(String srn) {
        this.srn = srn;
    }
}
