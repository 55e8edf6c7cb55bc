/*
 * Template element for a transparent box with a border. JAXB fills the edge flags, line width,
 * colour and dash pattern from XML attributes. createComponent turns these into a TransparentBox
 * whose ScaledSingleLineBorder is built at the render scale.
 */
package in.gov.valberio.ec.print.impl.awt;

import in.gov.valberio.swing.TransparentBox;

import java.awt.Color;
import java.util.Map;

import javax.swing.JComponent;
import javax.xml.bind.annotation.XmlAttribute;

public class BoxElement extends PrintTemplateElement {

    /**
     * All four edges default to false, so a box draws no edge unless the XML enables it.
     */
    private boolean north;
    private boolean south;
    private boolean west;
    private boolean east;
    private int thickness = 1;
    private String dashSpec;
    private Color color = Color.BLACK;

    public BoxElement() {
        // Defaults apply when the XML leaves attributes out: dash "1, 1", width 1 and black.
        dashSpec = "1, 1";
    }

    @XmlAttribute(name = "north")
    public void setNorth(boolean value) {
        this.north = value;
    }

    @XmlAttribute(name = "south")
    public void setSouth(boolean value) {
        this.south = value;
    }

    @XmlAttribute(name = "west")
    public void setWest(boolean value) {
        this.west = value;
    }

    @XmlAttribute(name = "east")
    public void setEast(boolean value) {
        this.east = value;
    }

    @XmlAttribute(name = "linewidth")
    public void setLineWidth(int value) {
        this.thickness = value;
    }

    @XmlAttribute(name = "linecolor")
    public void setLineColor(String value) {
        // Color.decode accepts forms such as "#RRGGBB" or "0xRRGGBB" and throws
        // NumberFormatException for anything else.
        this.color = Color.decode(value);
    }

    @XmlAttribute(name = "dash")
    public void setDash(String spec) {
        this.dashSpec = spec;
    }

    @Override
    protected JComponent createComponent(Map<String, Object> varMap, double scale) {
        TransparentBox result = new TransparentBox();
        result.setBorder(new ScaledSingleLineBorder(scale).
                drawEdges(north, west, south, east).
                lineThickness(thickness).lineColor(color).
                dashInterval(dashSpec));
        return result;
    }
}
