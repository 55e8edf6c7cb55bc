/*
 * Clickable rounded tile that shows one TransactionType's text and keeps its own enabled and
 * selected flags. It shows those flags by swapping among three prebuilt borders, label colours and
 * cursors. The controller reads getTransactionType and isEnabled on a click and calls setSelected
 * to mark the tile.
 */
package in.gov.valberio.ec.ui.enrol.operator;

import in.gov.valberio.ec.swing.CustomRoundedBorder;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class FieldTransactionTypePanel extends JPanel implements IViewElementComposite{

    private final TransactionType transactionType;
    private JLabel label;
    private static final Color customBlue = new Color(0x137EB2);
    private boolean enabled;
    private boolean selected;

    /**
     * The borders are built once per tile and swapped by reference: blue outline when enabled and
     * not selected, gray when disabled, filled blue when selected.
     */
    private final CustomRoundedBorder roundedBorderBlue = new CustomRoundedBorder(customBlue, 12, false);
    private final CustomRoundedBorder roundedBorderGray = new CustomRoundedBorder(Color.gray, 12, false);
    private final CustomRoundedBorder roundedFilledBorder = new CustomRoundedBorder(customBlue, 12, true);

    public FieldTransactionTypePanel(TransactionType transactionType) {
        this.transactionType = transactionType;
        this.enabled = true;
        this.selected = false;
        label = new JLabel(transactionType.getText());
        label.setForeground(customBlue);
        label.setFont(new Font("Segoe UI",Font.BOLD,14));
        setLayout(new GridBagLayout());
        add(label);
        setBorder(roundedBorderBlue);
        setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    public TransactionType getTransactionType() {
        return transactionType;
    }

    /**
     * Reads the local flag; setEnabled below never calls super, so JComponent's own enabled state
     * is left as it was.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setEnabled(boolean b) {
        // Acts only on a real change. Re-enabling restores the selected or unselected look from
        // the kept selected flag, because disabling does not clear that flag.
        if (this.enabled != b) {
            this.enabled = b;
            if (this.enabled) {
                setBorder(this.selected ? roundedFilledBorder : roundedBorderBlue);
                setBackground(Color.WHITE);
                label.setForeground(this.selected ? Color.WHITE : customBlue);
                setCursor(new Cursor(Cursor.HAND_CURSOR));
            } else {
                setBorder(roundedBorderGray);
                setBackground(Color.WHITE);
                label.setForeground(Color.GRAY);
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        }
    }

    public void setSelected(boolean b) {
        // Ignored while disabled, so a disabled tile's selection cannot change; an unchanged value
        // restyles nothing.
        if (this.enabled && this.selected != b) {
            this.selected = b;
            if (this.selected) {
                setBorder(roundedFilledBorder);
                label.setForeground(Color.WHITE);
            } else {
                setBorder(roundedBorderBlue);
                label.setForeground(customBlue);
            }
        }
    }
}
