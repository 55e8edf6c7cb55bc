/*
 * Renders a compliance table cell as a centred icon with no text: a case-insensitive "ok" shows
 * the OK icon and "below threshold" shows the error icon. Any other string, non-string or null
 * cell stays blank.
 */
package in.gov.valberio.eca.ui.onboard;

import in.gov.valberio.swing.ImageIconCache;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class ComplianceCellRenderer extends DefaultTableCellRenderer {

    private static final String KEY_COMPLIANCE_OK = "KEY_COMPLIANCE_OK";
    private static final String KEY_COMPLIANCE_ERR = "KEY_COMPLIANCE_ERR";

    static {
        ImageIconCache.getInst()
            .addIcon(KEY_COMPLIANCE_OK, "res/images/compliance-ok.png");
        ImageIconCache.getInst()
            .addIcon(KEY_COMPLIANCE_ERR, "res/images/compliance-error.png");
    }

    public ComplianceCellRenderer() {
        this.setHorizontalAlignment(SwingConstants.CENTER);
        setVerticalAlignment(SwingConstants.CENTER);
    }
    
    @Override
    public Component getTableCellRendererComponent(final JTable table, Object value, final boolean isSelected,
            final boolean hasFocus, final int row, final int column) {
        // The superclass is given an empty string instead of the value, so the cell shows only an
        // icon and never the compliance text.
        super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, column);
        // The icon is cleared first because one renderer instance paints every cell. Without this,
        // an icon from an earlier row would remain on a blank one.
        setIcon(null);
        if (value == null || !(value instanceof String)) {
            return this;
        }
        final String strVal = (String) value;
        if (strVal.equalsIgnoreCase("ok")) {
            this.setIcon(ImageIconCache.getInst()
                .getIcon(KEY_COMPLIANCE_OK));
        } else if (strVal.equalsIgnoreCase("below threshold")) {
            this.setIcon(ImageIconCache.getInst()
                .getIcon(KEY_COMPLIANCE_ERR));
        }
        return this;
    }

    /**
     * Always reporting opaque makes the cell paint its full background, including the selection
     * colour.
     */
    @Override
    public boolean isOpaque() {
        return true;
    }

}
