/*
 * Holds a GPS reading as text latitude, longitude and altitude plus a nested block of device
 * parameters, bound to XML through JAXB field access, so the field annotations, not the accessors,
 * set the element names. An empty propOrder lets the child elements appear in any order. Callers
 * fill it with the setters and, for device data, by adding to the list from
 * DeviceInfo.getParameters.
 */
package in.gov.valberio.ec.service.packetgenerator.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GpsDataType", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1", propOrder = {

})
public class GpsDataType {

    // Coordinates stay strings, so nothing here checks or rounds them; a null value leaves its
    // element out.
    @XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
    protected String latitude;
    @XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
    protected String longitude;
    @XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
    protected String altitude;
    // Written as a device-info element that wraps repeated parameter elements.
    @XmlElement(name = "device-info", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1")
    protected DeviceInfo deviceInfo;
    public String getLatitude() {
        return latitude;
    }
    public void setLatitude(String value) {
        this.latitude = value;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String value) {
        this.longitude = value;
    }

    public String getAltitude() {
        return altitude;
    }

    public void setAltitude(String value) {
        this.altitude = value;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo value) {
        this.deviceInfo = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "parameters"
    })
    public static class DeviceInfo {

        // Each list entry becomes one parameter element; required only marks the schema, so an
        // empty list writes no parameter element at all.
        @XmlElement(name = "parameter", namespace = "http://www.valberio.gov.in/enrol/export/audit/3.1", required = true)
        protected List<DeviceParameterType> parameters;
        // Creates the list on the first call and returns that same live list; there is no setter,
        // so callers add entries through it.
        public List<DeviceParameterType> getParameters() {
            if (parameters == null) {
                parameters = new ArrayList<DeviceParameterType>();
            }
            return this.parameters;
        }

    }

}
