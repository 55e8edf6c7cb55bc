/*
 * Draws a table cell as a centred status icon and never as text. A value equal to "ok", in any
 * letter case, shows the OK icon, "below threshold" shows the error icon, and anything else shows
 * an empty cell, including null or a value that isn't a String. The static block registers both
 * images with the shared icon cache under the same keys that rendering later looks up.
 */
package in.gov.valberio.ec.ui.enrol.qss;

import in.gov.valberio.swing.ImageIconCache;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A cell renderer for table columns.
 */
public class ComplianceCellRenderer extends DefaultTableCellRenderer {

    private static final String	KEY_COMPLIANCE_OK	= "KEY_COMPLIANCE_OK";
    private static final String	KEY_COMPLIANCE_ERR	= "KEY_COMPLIANCE_ERR";

    public ComplianceCellRenderer() {
        setHorizontalAlignment(CENTER);
        setVerticalAlignment(CENTER);
    }

    /* (non-Javadoc)
     * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int) */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Passing "" keeps the text blank while the superclass still applies the selection and
        // focus colours for this cell.
        super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, column);

        // One renderer instance paints every cell, so the icon left from the previous cell must be
        // cleared first.
        setIcon(null);

        if (value != null && value instanceof String) {
            final String strVal = (String) value;
            if (strVal.equalsIgnoreCase("ok")) {
                setIcon(ImageIconCache.getInst().getIcon(KEY_COMPLIANCE_OK));
            } else if (strVal.equalsIgnoreCase("below threshold")) {
                setIcon(ImageIconCache.getInst().getIcon(KEY_COMPLIANCE_ERR));
            }
        }

        return this;
    }

    static {
        ImageIconCache.getInst().addIcon(KEY_COMPLIANCE_OK, "res/ecmp/images/compliance-ok.png");
        ImageIconCache.getInst().addIcon(KEY_COMPLIANCE_ERR, "res/ecmp/images/compliance-error.png");
    }

    /* (non-Javadoc)
     * @see javax.swing.JComponent#isOpaque() */
    @Override
    public boolean isOpaque() {
        // Forcing true makes the background, including the selection colour, paint behind the icon
        // in every cell.
        return true;
    }

}
