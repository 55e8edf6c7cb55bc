package in.gov.valberio.ec.ui.enrol.references;

import in.gov.valberio.ec.service.onboarding.IntroducerDetails;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

/**
 * Renders previous introducers in the name dropdown: the full name, with the introducer id in grey.
 */
public class IntroducerListRenderer extends JLabel implements ListCellRenderer {

	public IntroducerListRenderer() {
		setOpaque(true);
		setBorder(new EmptyBorder(2, 2, 2, 2));
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		if (value == null) return this;

		if (value instanceof IntroducerDetails) {
			IntroducerDetails intro = (IntroducerDetails) value;
			setText("<html>" + intro.getFullName()
					+ (isSelected ? " <font color='#eeeeee'>(" : " <font color='#888888'>(")
					+ intro.getIntroducerId() + ")");
		} else {
			setText(value.toString());
		}

		if (isSelected) {
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		} else {
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		}
		setEnabled(list.isEnabled());
		return this;
	}
}
