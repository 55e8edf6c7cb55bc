/*
 * Request body for region validation: the identifiers sid and refId, docType, channel, uploadType,
 * user, and the list of Rois regions. Other classes create it through Builder, because the
 * constructor is private; build copies each of the seven builder values in through the setters.
 * The class carries no Jackson annotations, so its JSON names follow the getter names.
 */
package in.gov.valberio.ec.oauthapi.json.dvsapi;

import java.util.List;

public class RoisRequest {
    private String sid;
    private String refId;
    private String docType;
    private String channel;
    /**
     * A plain String rather than an UploadType value; no check ties the two together.
     */
    private String uploadType;
    /**
     * The caller's list reference is stored as given, so later changes to that list show through
     * here.
     */
    private List<Rois> rois;
    private String user;

    private RoisRequest() {

    }

    public String getSid() {
        return sid;
    }

    public String getRefId() {
        return refId;
    }

    public String getDocType() {
        return docType;
    }

    public String getChannel() {
        return channel;
    }

    public String getUploadType() {
        return uploadType;
    }

    public List<Rois> getRois() {
        return rois;
    }

    public String getUser() {
        return user;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setUploadType(String uploadType) {
        this.uploadType = uploadType;
    }

    public void setRois(List<Rois> rois) {
        this.rois = rois;
    }

    public void setUser(String user) {
        this.user = user;
    }

    /**
     * Renders rois through the list's toString, which calls each Rois.toString, all wrapped in
     * single quotes; a null list prints as rois='null'.
     */
    @Override
    public String toString() {
        return "roisRequest{" +
                "sid='" + sid + '\'' +
                ", refId='" + refId + '\'' +
                ", docType='" + docType + '\'' +
                ", channel='" + channel + '\'' +
                ", uploadType='" + uploadType + '\'' +
                ", rois='" + rois + '\'' +
                ", user='" + user + '\'' +
                '}';
    }

    public static final class Builder {
        private String sid;
        private String refId;
        private String docType;
        private String channel;
        private String uploadType;
        private List<Rois> rois;
        private String user;

        private Builder() {
        }

        /**
         * Starts a builder whose seven values are all null until set.
         */
        public static Builder anRoisRequest() {
            return new Builder();
        }

        public Builder sid(String sid) {
            this.sid = sid;
            return this;
        }

        public Builder refId(String refId) {
            this.refId = refId;
            return this;
        }

        public Builder docType(String docType) {
            this.docType = docType;
            return this;
        }

        public Builder channel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder uploadType(String uploadType) {
            this.uploadType = uploadType;
            return this;
        }

        /**
         * Keeps the list reference, and build passes that same reference on.
         */
        public Builder rois(List<Rois> rois) {
            this.rois = rois;
            return this;
        }

        public Builder user(String user) {
            this.user = user;
            return this;
        }

        /**
         * Each call yields a new RoisRequest with the current values. Unset values stay null, and
         * instances built from one builder share the same rois list.
         */
        public RoisRequest build() {
            RoisRequest roisRequest = new RoisRequest();
            roisRequest.setSid(sid);
            roisRequest.setRefId(refId);
            roisRequest.setDocType(docType);
            roisRequest.setChannel(channel);
            roisRequest.setUploadType(uploadType);
            roisRequest.setRois(rois);
            roisRequest.setUser(user);
            return roisRequest;
        }
    }
}
