/*
 * Renders BiometricPosition list cells as spaced title-case text with fixed padding, e.g.
 * RIGHT_RING shows as "Right Ring". Other values keep the default rendering.
 */
package in.gov.valberio.swing.bio.confirm;

import in.gov.valberio.qssitv.model.BiometricPosition;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import org.apache.commons.lang.WordUtils;

class PositionRenderer extends DefaultListCellRenderer {
    private static final Insets INSETS = new Insets(2, 5, 2, 5);

        public PositionRenderer() {
        }

        @Override
        public Component getListCellRendererComponent(@SuppressWarnings("rawtypes") JList list, Object value, int index, boolean isSelected,
                boolean hasFocus) {

            setBackground(null);
            super.getListCellRendererComponent(list, value, index, isSelected, hasFocus);
            if (value instanceof BiometricPosition) {
                BiometricPosition position = (BiometricPosition) value;
                // capitalizeFully with '_' as delimiter gives "Right_Ring", then each '_' becomes
                // a space.
                setText(WordUtils.capitalizeFully(position.name(), new char[]{'_'}).replace('_', ' '));
            }
            return this;
        }

        @Override
        public Insets getInsets(Insets insets) {
            // Ignores the passed Insets and returns one shared 2/5/2/5 instance on every call.
            return INSETS;
        }

}
