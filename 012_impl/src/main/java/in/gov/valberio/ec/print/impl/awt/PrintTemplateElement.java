/*
 * Base type for the elements of a print template read from XML through JAXB: the annotated setters
 * record size, position, colours, font, text and visibility, and subclasses attach children
 * through setNestedElement. toSwing then turns the element tree into nested Swing components
 * placed absolutely, with geometry and font size multiplied by the scale, and builds each child
 * recursively in the order it was added. Subclasses provide only the bare component through
 * createComponent. Rendering does not change the stored values, so one parsed tree can be rendered
 * again with other variables or scales.
 */
package in.gov.valberio.ec.print.impl.awt;

import in.gov.valberio.swing.fontman.FontManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlValue;

import org.apache.commons.lang.StringUtils;

public abstract class PrintTemplateElement {

	/**
	 * Kept in unscaled template units and changed in place by the width, height, x and y setters;
	 * missing attributes leave the zero values from the constructor.
	 */
	private Dimension size;
	private Point location;
	/**
	 * A null background makes toSwing mark the component transparent.
	 */
	private Color background;
	private Color foreground;
	private String value;
	/**
	 * When set, toSwing hides the component unless varMap contains this key.
	 */
	private String visibleIfKey;
	private Font font;
	private boolean display = true;

	protected PrintTemplateElement() {
		super();
		this.size = new Dimension(0, 0);
		this.location = new Point(0, 0);
		this.nestedElements = new ArrayList<PrintTemplateElement>();
	}

	@XmlAttribute(name = "visibleifkey")
	public final void setVisibleIfKey(String key) {
		this.visibleIfKey = key;
	}

	@XmlAttribute(name = "display")
	public final void setDisplay(boolean display) {
		this.display = display;
	}

	@XmlAttribute(name = "width")
	public final void setWidth(int width) {
		this.size.width = width;
	}

	@XmlAttribute(name = "height")
	public final void setHeight(int height) {
		this.size.height = height;
	}

	@XmlAttribute(name = "x")
	public final void setX(int x) {
		this.location.x = x;
	}

	@XmlAttribute(name = "y")
	public final void setY(int y) {
		this.location.y = y;
	}

	@XmlAttribute(name = "background")
	public final void setBackground(String color) {

		try {
			this.background = Color.decode(color);
		} catch (Exception exep) {
			this.background = null;
			throw new RuntimeException("Error during setting background", exep);
		}
	}

	@XmlAttribute(name = "foreground")
	public final void setForeground(String color) {

		try {
			this.foreground = Color.decode(color);
		} catch (Exception exep) {
			this.foreground = Color.BLACK;
			throw new RuntimeException("Error during setting foreground", exep);
		}
	}

	@XmlAttribute(name = "font")
	public final void setFont(String spec) {

		// A spec with a colon is read as name:size:style, e.g. "Arial:12:bold" gives Arial, size
		// 12, bold; an unrecognised style gives plain, a non-numeric size throws, and fewer than
		// three parts leave the font unchanged.
		if (spec.indexOf(':') >= 0) {
			String[] parts = spec.split("\\:");
			if (parts.length < 3) {
				return;
			}

			String fontName = parts[0];
			int size = 10;
			try {
				size = Integer.parseInt(parts[1]);
			} catch (Exception exep) {
				throw new RuntimeException("Error during setting font", exep);
			}

			int style = Font.PLAIN;
			if (parts[2].equalsIgnoreCase("bold")) {
				style = Font.BOLD;
			} else if (parts[2].equalsIgnoreCase("italic")) {
				style = Font.ITALIC;
			} else if (parts[2].equalsIgnoreCase("bold-italic")) {
				style = Font.ITALIC | Font.BOLD;
			}
			// Names ending in .ttf go to getPrintFont, all others to getPrintFontForLocale.
			if (StringUtils.endsWithIgnoreCase(fontName, ".ttf")) {
				this.font = FontManager.getInst().getPrintFont(fontName, style, size);
			} else {
				this.font = FontManager.getInst().getPrintFontForLocale(fontName, style, size);
			}
		} else {
			// Without a colon the spec follows the format of Font.decode, e.g. "Arial-BOLD-12".
			this.font = Font.decode(spec);
		}
	}

	@XmlValue
	public final void setValue(String value) {
		this.value = value;
	}

	private List<PrintTemplateElement> nestedElements;

	protected final void setNestedElement(PrintTemplateElement element) {

		this.nestedElements.add(element);
	}

	protected final String getValue() {
		return this.value;
	}

	public final Dimension getSize() {
		return this.size;
	}

	public final JComponent toSwing(Map<String, Object> varMap, double scale) {

		JComponent result = this.createComponent(varMap, scale);

		// A hidden component is returned before its size, location, colours, font and children are
		// applied.
		if (StringUtils.isNotBlank(this.visibleIfKey)) {
			if (!varMap.containsKey(this.visibleIfKey)) {
				result.setVisible(false);
				return result;
			}
		}

		result.setVisible(this.display && true);
		// A null layout lets each child keep the scaled location that its own toSwing call sets on
		// it.
		result.setLayout(null);
		// Scaling applies to the component only; the stored size and location stay unscaled.
		// The int result is truncated, e.g. width 101 at scale 1.5 becomes 151.
		result.setSize(new Dimension((int) (this.size.width * scale), (int) (this.size.height * scale)));
		result.setLocation(new Point((int) (this.location.x * scale), (int) (this.location.y * scale)));
		if (this.background == null) {
			result.setOpaque(false);
		} else {
			result.setOpaque(true);
		}
		result.setBackground(this.background);
		if (this.foreground != null) {
			result.setForeground(this.foreground);
		}

		if (this.font != null) {
			// The font size is scaled for the component, e.g. 10 at scale 1.5 becomes 15.
			result.setFont(this.font.deriveFont(this.font.getStyle(), (float) (this.font.getSize() * scale)));
		}

		// Children get the same varMap and scale, and null results are skipped.
		for (PrintTemplateElement element : this.nestedElements) {
			JComponent comp = element.toSwing(varMap, scale);
			if (comp != null) {
				result.add(comp);
			}
		}

		return result;
	}

	protected abstract JComponent createComponent(Map<String, Object> varMap, double scale);
}
