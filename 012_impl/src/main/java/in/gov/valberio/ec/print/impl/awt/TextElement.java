/*
 * Template element shown as a label, with alignment, orientation and HTML rendering set from XML
 * attributes. Its text comes from the variable map entry named by key when that entry is non-null,
 * and otherwise from the element's own text with ${...} placeholders filled in from the same map.
 * With neither, the label is left empty.
 */
package in.gov.valberio.ec.print.impl.awt;

import java.awt.ComponentOrientation;
import java.util.Map;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.xml.bind.annotation.XmlAttribute;

import org.apache.commons.lang.StringUtils;

public class TextElement extends PrintTemplateElement {

	private String key;
	/**
	 * Left at 0 when unset, which is SwingConstants.CENTER, so the text is centred on that axis by
	 * default.
	 */
	private int halign;
	private int valign;
	private boolean html;
	private ComponentOrientation compor = ComponentOrientation.LEFT_TO_RIGHT;

	@XmlAttribute(name = "key")
	public void setKey(String key) {

		this.key = key;
	}

	@XmlAttribute(name = "html")
	public void setHtml(boolean flag) {

		this.html = flag;
	}

	@XmlAttribute(name = "halign")
	public void setHalign(String align) {

		if (StringUtils.isBlank(align)) {
			return;
		}
		// Unrecognised values leave the previous alignment; center and middle both mean CENTER.
		if (align.equalsIgnoreCase("left")) {
			this.halign = SwingConstants.LEFT;
		}
		if (align.equalsIgnoreCase("right")) {
			this.halign = SwingConstants.RIGHT;
		}
		if (align.equalsIgnoreCase("center")) {
			this.halign = SwingConstants.CENTER;
		}
		if (align.equalsIgnoreCase("middle")) {
			this.halign = SwingConstants.CENTER;
		}
	}

	@XmlAttribute(name = "valign")
	public void setValign(String align) {

		if (StringUtils.isBlank(align)) {
			return;
		}
		if (align.equalsIgnoreCase("top")) {
			this.valign = SwingConstants.TOP;
		}
		if (align.equalsIgnoreCase("bottom")) {
			this.valign = SwingConstants.BOTTOM;
		}
		if (align.equalsIgnoreCase("center")) {
			this.valign = SwingConstants.CENTER;
		}
		if (align.equalsIgnoreCase("middle")) {
			this.valign = SwingConstants.CENTER;
		}
	}

	@XmlAttribute(name = "orientation")
	public final void setOrientation(String value) {
		// Any value other than rtl or ltr, null included, gives UNKNOWN; without the attribute the
		// field keeps LEFT_TO_RIGHT.
		if (StringUtils.equalsIgnoreCase(value, "rtl")) {
			this.compor = ComponentOrientation.RIGHT_TO_LEFT;
		} else if (StringUtils.equalsIgnoreCase(value, "ltr")) {
			this.compor = ComponentOrientation.LEFT_TO_RIGHT;
		} else {
			this.compor = ComponentOrientation.UNKNOWN;
		}
	}

	@Override
	protected JComponent createComponent(Map<String, Object> varMap, double scale) {

		JLabel result = new JLabel();
		result.setComponentOrientation(this.compor);

		result.setHorizontalAlignment(this.halign);
		result.setHorizontalTextPosition(this.halign);
		result.setVerticalAlignment(this.valign);
		result.setVerticalTextPosition(this.valign);

		// A non-null variable wins and is shown as it is, with no placeholder substitution.
		if (StringUtils.isNotBlank(this.key)) {
			Object value = varMap.get(this.key);
			if (value != null) {

				if (this.html) {
					// Wrapping the text in html tags makes JLabel render it as HTML.
					result.setText("<html>" + value.toString() + "</html>");
				} else {
					result.setText(value.toString());
				}
				return result;
			}
		}
		if (this.getValue() != null) {
			if (this.html) {
				result.setText("<html>" + this.keySubstitute(this.getValue(), varMap) + "</html>");
			} else {
				result.setText(this.keySubstitute(this.getValue(), varMap));
			}
		}

		return result;
	}

	// Replaces every ${key} placeholder with its value from varMap, or with "" when absent.
	private String keySubstitute(String input, Map<String, Object> varMap) {

		Pattern pattern = Pattern.compile("\\$\\{[a-zA-Z0-9\\.\\-_]+\\}");
		Matcher matcher = pattern.matcher(input);
		StringBuffer result = new StringBuffer(input);

		// For example, "Dear ${name}" with name Ann becomes "Dear Ann"; keys may hold letters,
		// digits, dots, dashes and underscores.
		while (matcher.find()) {

			MatchResult mr = matcher.toMatchResult();
			String key = mr.group().substring(2, mr.group().length() - 1);

			String value = null;
			if (varMap.containsKey(key) && varMap.get(key) != null) {
				value = varMap.get(key).toString();
			}

			int start = mr.start();
			int end = mr.end();

			if (value != null) {
				result.replace(start, end, value);
			} else {
				result.replace(start, end, "");
			}

			// Each replacement shifts later offsets, so matching restarts from the start of the
			// updated text.
			matcher.reset();
			matcher = pattern.matcher(result.toString());
		}

		return result.toString();
	}

}
