/*
 * Carries eleven audit values, all kept as Strings. The only field with a public setter is
 * registrarId. The nested Builder's build() writes every other field straight into the private
 * fields, so once constructed those values cannot be changed. The public no-argument constructor
 * yields an instance where every field is null.
 */
package in.gov.valberio.ec.oauthapi.json.updateapi;

public class Audit {
    public String getOperatorId() {
        return operatorId;
    }

    public String getEnrolmentCentre() {
        return enrolmentCentre;
    }

    public String getHofUid() {
        return hofUid;
    }


    public String getIntroducerUid() {
        return introducerUid;
    }

    public String getAppVersion() {
        return appVersion;
    }

    /**
     * Coordinates stay as the text they were given; nothing parses them or checks a numeric range,
     * so an empty or malformed value passes through unchanged.
     */
    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getMachineCode() {
        return machineCode;
    }

    public String getStationId() {
        return stationId;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public String getRegistrarId() {
        return registrarId;
    }

    /**
     * The only setter here, so registrarId is the one value that can still be set or replaced
     * after build() or on an instance made with the public constructor.
     */
    public void setRegistrarId(String registrarId) {
        this.registrarId = registrarId;
    }

    private String operatorId;
    private String enrolmentCentre;
    private String hofUid;
    private String introducerUid;
    private String appVersion;
    private String clientVersion;
    private String longitude;
    private String latitude;
    private String machineCode;
    private String stationId;
    private String registrarId;

    /**
     * Public, unlike the private constructors of Email and Mobile, so callers can create an Audit
     * without the Builder; every field then stays null unless registrarId is set later.
     */
    public Audit() {

    }

    @Override
    public String toString() {
        // Lists all eleven fields in declaration order, each quoted; a null value prints as 'null'
        // inside the quotes.
        final StringBuilder sb = new StringBuilder("Audit{");
        sb.append("operatorId='").append(operatorId).append('\'');
        sb.append(", enrolmentCentre='").append(enrolmentCentre).append('\'');
        sb.append(", hofUid='").append(hofUid).append('\'');
        sb.append(", introducerUid='").append(introducerUid).append('\'');
        sb.append(", appVersion='").append(appVersion).append('\'');
        sb.append(", clientVersion='").append(clientVersion).append('\'');
        sb.append(", longitude='").append(longitude).append('\'');
        sb.append(", latitude='").append(latitude).append('\'');
        sb.append(", machineCode='").append(machineCode).append('\'');
        sb.append(", stationId='").append(stationId).append('\'');
        sb.append(", registrarId='").append(registrarId).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * Mirrors the Audit fields one to one; each method stores its argument and returns this
     * Builder for chaining, and a repeated call keeps only the last value.
     */
    public static final class Builder {
        private String operatorId;
        private String enrolmentCentre;
        private String hofUid;
        private String introducerUid;
        private String appVersion;
        private String clientVersion;
        private String longitude;
        private String latitude;
        private String machineCode;
        private String stationId;
        private String registrarId;

        private Builder() {
        }

        public static Builder anAudit() {
            return new Builder();
        }

        public Builder operatorId(String operatorId) {
            this.operatorId = operatorId;
            return this;
        }

        public Builder enrolmentCentre(String enrolmentCentre) {
            this.enrolmentCentre = enrolmentCentre;
            return this;
        }

        public Builder hofUid(String hofUid) {
            this.hofUid = hofUid;
            return this;
        }

        public Builder introducerUid(String introducerUid) {
            this.introducerUid = introducerUid;
            return this;
        }

        public Builder appVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder clientVersion(String clientVersion) {
            this.clientVersion = clientVersion;
            return this;
        }

        public Builder longitude(String longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder latitude(String latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder machineCode(String machineCode) {
            this.machineCode = machineCode;
            return this;
        }

        public Builder stationId(String stationId) {
            this.stationId = stationId;
            return this;
        }

        public Builder registrarId(String registrarId) {
            this.registrarId = registrarId;
            return this;
        }

        /**
         * Assigns the private fields of a fresh Audit directly, which a nested class may do, since
         * most fields have no setter. Each call makes a new object: anAudit().operatorId("op1")
         * built twice gives two distinct Audits with operatorId op1 and all else null.
         */
        public Audit build() {
            Audit audit = new Audit();
            audit.hofUid = this.hofUid;
            audit.enrolmentCentre = this.enrolmentCentre;
            audit.appVersion = this.appVersion;
            audit.clientVersion = this.clientVersion;
            audit.operatorId = this.operatorId;
            audit.introducerUid = this.introducerUid;
            audit.longitude = this.longitude;
            audit.latitude = this.latitude;
            audit.machineCode = this.machineCode;
            audit.stationId = this.stationId;
            audit.registrarId = this.registrarId;
            return audit;
        }
    }
}
