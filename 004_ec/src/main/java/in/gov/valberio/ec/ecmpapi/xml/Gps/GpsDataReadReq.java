/*
 * Adds a latitude and longitude to the common ECMP request data. JAXB binds them through the
 * fields themselves rather than through the accessors.
 */
package in.gov.valberio.ec.ecmpapi.xml.Gps;

import in.gov.valberio.ec.ecmpapi.EcmpRequest;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Request of the GPS validation call: the position to validate (sent as query parameters).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GpsDataReadReq")
public class GpsDataReadReq extends EcmpRequest {

    /**
     * Primitive floats start at 0.0, so an unset coordinate reads as zero, not as absent.
     */
    private float latitude;

    private float longitude;

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }
}
