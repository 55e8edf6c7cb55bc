/*
 * Root of a template document: each box, text or image child handed to its setters by the
 * unmarshaller is appended as a nested element, and its own component is a plain panel with double
 * buffering turned off.
 */
package in.gov.valberio.ec.print.impl.awt;

import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "template")
public class RootElement extends PrintTemplateElement {

	@XmlElement(name = "box")
	public void setBox(BoxElement element) {
		setNestedElement(element);
	}

	@XmlElement(name = "text")
	public void setText(TextElement element) {
		setNestedElement(element);
	}

	@XmlElement(name = "image")
	public void setImage(ImageElement element) {
		setNestedElement(element);
	}

	@Override
	protected JComponent createComponent(Map<String, Object> varMap, double scale) {

		JPanel result = new JPanel();
		result.setDoubleBuffered(false);

		return result;
	}
}
