/*
 * Provides a clickable two-column tile for one update type: the left label shows the type's text
 * and the right label shows how many updates are left. Two flags, enabled and selected, decide the
 * border, the label colours and the cursor. update() sets the enabled flag from updateAllowed()
 * and fills in the remaining count. isEnabled and setEnabled are overridden with this class's own
 * flag and do not call super, so Swing's component enabled state is left as it is.
 */
package in.gov.valberio.ec.ui.enrol.updatecount;

import in.gov.valberio.ec.service.enrollment.model.FieldUpdateCount;
import in.gov.valberio.ec.swing.CustomRoundedBorder;
import in.gov.valberio.ec.ui.enrol.operator.UpdateType;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class FieldUpdateCountPanel extends JPanel implements IViewElementComposite {

    private static final String FORMATTER = "%d";
    private final JLabel updateLimitsLabel;
    private final JLabel updateLabel;
    private final UpdateType transactionType;
    private static final Color customBlue = new Color(19, 126, 178);
    /**
     * Kept separately from Component's enabled state; a disabled tile still receives mouse events,
     * and callers must check isEnabled().
     */
    private boolean enabled;
    private boolean selected;
    /**
     * The filled blue border marks a selected tile, the blue outline an enabled but unselected
     * tile, and the grey outline a disabled tile.
     */
    private final CustomRoundedBorder roundedBorderBlue = new CustomRoundedBorder(customBlue, 12, false);
    private final CustomRoundedBorder roundedBorderGray = new CustomRoundedBorder(Color.gray, 12, false);
    private final CustomRoundedBorder roundedFilledBorder = new CustomRoundedBorder(customBlue, 12, true);

    public FieldUpdateCountPanel(UpdateType transactionType) {
        setLayout(new GridLayout(1, 2));
        this.transactionType = transactionType;
        this.enabled = true;
        this.selected = false;
        this.updateLabel = new JLabel(transactionType.getText());
        this.updateLabel.setForeground(customBlue);
        this.updateLabel.setFont(new Font("Segoe UI", Font.BOLD, 14));
        add(updateLabel);
        this.updateLimitsLabel = new JLabel();
        this.updateLimitsLabel.setForeground(Color.gray);
        this.updateLimitsLabel.setFont(new Font("Segoe UI", Font.BOLD, 14));
        add(this.updateLimitsLabel);
        setBorder(roundedBorderBlue);
        setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    public UpdateType getTransactionType() {
        return transactionType;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * A null count leaves the tile unchanged. The remaining count is the limit minus the updates
     * availed; for example, a limit of 3 with 1 availed shows "2 Update(s) Left".
     */
    public void update(FieldUpdateCount fieldUpdateCount) {
        if (fieldUpdateCount != null) {
            setEnabled(fieldUpdateCount.updateAllowed());
            updateLimitsLabel.setText(format(fieldUpdateCount.getUpdateLimit() - fieldUpdateCount.getUpdatesAvailed()));
        }
    }

    public void setEnabled(boolean b) {
        // Repeating the current value returns without restyling. Disabling does not clear
        // selected, so re-enabling restores the selected look.
        if (enabled != b) {
            enabled = b;

            if (enabled) {
                setBorder(selected ? roundedFilledBorder : roundedBorderBlue);
                setBackground(Color.WHITE);
                updateLabel.setForeground(selected ? Color.WHITE : customBlue);
                updateLimitsLabel.setForeground(selected ? Color.WHITE : Color.GRAY);
                setCursor(new Cursor(Cursor.HAND_CURSOR));
            } else {
                setBorder(roundedBorderGray);
                setBackground(Color.WHITE);
                updateLabel.setForeground(Color.GRAY);
                updateLimitsLabel.setForeground(Color.GRAY);
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        }
    }

    public void setSelected(boolean b) {
        // Selection cannot change while the tile is disabled; the call is ignored.
        if (enabled && selected != b) {
            selected = b;
            if (selected) {
                setBorder(roundedFilledBorder);
                updateLabel.setForeground(Color.WHITE);
                updateLimitsLabel.setForeground(Color.WHITE);
            } else {
                setBorder(roundedBorderBlue);
                updateLabel.setForeground(customBlue);
                updateLimitsLabel.setForeground(Color.gray);
            }
        }
    }

    /**
     * A negative remaining count shows a single space; for example, a limit of 2 with 3 availed
     * gives -1 and therefore " ".
     */
    private String format(int i) {
        if (i < 0) {
            return " ";
        }
        return String.format(FORMATTER, i) + " Update(s) Left";
    }
}
