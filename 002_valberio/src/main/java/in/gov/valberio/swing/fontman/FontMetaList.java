/*
 * Acts as the JAXB root for the font-list XML. setFont appends rather than replaces, so each font
 * element the unmarshaller sets is collected in document order.
 */
package in.gov.valberio.swing.fontman;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "font-list")
public class FontMetaList {
    private List<FontMeta> fontMetaList;

    public FontMetaList() {
        fontMetaList = new ArrayList<>();
    }

    public List<FontMeta> getFontMetaList() {
        return fontMetaList;
    }

    @XmlElement(name = "font")
    public void setFont(FontMeta node) {
        this.fontMetaList.add(node);
    }
}
