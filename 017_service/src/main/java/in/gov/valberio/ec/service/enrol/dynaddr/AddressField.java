package in.gov.valberio.ec.service.enrol.dynaddr;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * Place of one address field in a layout: its row (from 1), its column (1 or 2; column 1 may span
 * both), whether it must be filled, its place in the focus order and its label. The name says
 * which field it is (house, street, ..., with a "Local" suffix for the local language side).
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class AddressField {

    @XmlAttribute(required = true)
    private String name;
    @XmlAttribute
    private int row;
    @XmlAttribute
    private int col = 1;
    @XmlAttribute
    private boolean colspan;
    @XmlAttribute
    private boolean mandatory;
    @XmlAttribute(name = "order")
    private int focusTraversalOrder;
    @XmlElement
    private AddressLabel label;

    public String getName() {
        return name;
    }

    public int getRow() {
        return row;
    }

    public int getCol() {
        return col;
    }

    public boolean isColspan() {
        return colspan;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public int getFocusTraversalOrder() {
        return focusTraversalOrder;
    }

    public AddressLabel getLabel() {
        return label;
    }
}
