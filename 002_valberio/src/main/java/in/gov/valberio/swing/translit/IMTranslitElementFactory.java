package in.gov.valberio.swing.translit;

import in.gov.valberio.litef.beans.stdview.IViewElementFactory;
import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.litef.widgets.TextElement;

import org.apache.commons.lang.StringUtils;

/**
 * View elements for transliteration fields: a text element that also takes "textDirect", which
 * sets the local-language text as given instead of transliterating it.
 */
public class IMTranslitElementFactory implements IViewElementFactory {

	@Override
	public IViewElement get(Object component, String elementName) {
		if (component instanceof AbstractIMTranslitField) {
			return new IMTranslitElement((AbstractIMTranslitField) component, elementName);
		}
		return null;
	}

	static class IMTranslitElement extends TextElement {

		public static final String KEY_TEXT_DIRECT = "textDirect";

		private final AbstractIMTranslitField theField;

		IMTranslitElement(AbstractIMTranslitField field, String name) {
			super(field, name);
			theField = field;
		}

		@Override
		public IViewElement set(String key, Object value) {
			if (StringUtils.equalsIgnoreCase(key, KEY_TEXT_DIRECT)) {
				// like "text", a null value is ignored
				if (value != null) {
					theField.setTextDirect(value.toString());
				}
				return this;
			}
			return super.set(key, value);
		}
	}
}
