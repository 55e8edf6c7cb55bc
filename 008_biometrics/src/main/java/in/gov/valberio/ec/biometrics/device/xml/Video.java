/*
 * JAXB-bound holder of a single video URI; field access makes JAXB read and write the private
 * field directly as the videoURI attribute, without going through the getter or setter.
 */
package in.gov.valberio.ec.biometrics.device.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

@XmlAccessorType(XmlAccessType.FIELD)
public class Video {
    
    @XmlAttribute(name="videoURI")
    private String videoURI;

    public String getVideoURI() {
        return videoURI;
    }

    public void setVideoURI(String videoURI) {
        this.videoURI = videoURI;
    }
    
    
    
}
