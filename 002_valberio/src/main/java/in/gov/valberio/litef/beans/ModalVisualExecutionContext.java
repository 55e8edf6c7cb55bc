/*
 * Shows the progress of a running activity in an undecorated modal dialog with a message label, a
 * progress bar and, optionally, a Cancel button. Every public operation first calls
 * checkAndPrepare, which builds the dialog on first use. reset centres and shows it,
 * incrementMinor and setMessage update it, and cancel or complete hide it. Callers poll the flag
 * that cancel sets through isCancelled.
 */
package in.gov.valberio.litef.beans;

import in.gov.valberio.litef.devapi.IVisualExecutionContext;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.l10n.L10nDecorator;
import in.gov.valberio.swing.painter.LinearGradientBackground;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

/**
 * A visual execution context for modal flows. This will display the
 * activity as a modal dialog.
 */
public class ModalVisualExecutionContext implements IVisualExecutionContext {

    private JComponent comp;
    private boolean allowCancel, initFlag;
    private JDialog theWin;
    private JLabel msgArea;
    private JProgressBar progress;
    /**
     * True after cancel until the next reset or complete.
     */
    private boolean cancel;
    private L10nDecorator ldeco;

    public ModalVisualExecutionContext(JComponent comp, boolean allowCancel) {
        this.comp = comp;
        this.allowCancel = allowCancel;
        this.initFlag = false;
    }

    public ModalVisualExecutionContext(JComponent comp, boolean allowCancel, L10nDecorator deco) {
        this(comp, allowCancel);
        ldeco = deco;
    }

    /**
     * The argument must be null or a JComponent; any other Component fails the cast with a
     * ClassCastException.
     */
    public ModalVisualExecutionContext(Component comp, boolean allowCancel, L10nDecorator deco) {
        this((JComponent) comp, allowCancel);
        ldeco = deco;
    }

    public void setL10nDecorator(L10nDecorator deco) {
        ldeco = deco;
    }

    /**
     * Builds the dialog lazily and only once, and is synchronized so two first calls cannot both
     * build it. The owner is the window that contains comp, or no owner when comp is null.
     */
    private synchronized void checkAndPrepare() {
        if (initFlag) {
            return;
        }

        initFlag = true;
        //create a modal dialog, if cancel is allowed then do that too
        theWin = (null == comp) ? new JDialog() : new JDialog(SwingUtilities.getWindowAncestor(comp));
        theWin.setModal(true);
        theWin.setUndecorated(true);
        theWin.setResizable(true);
        theWin.getRootPane().setBorder(new LineBorder(Color.YELLOW, 1, true));

        msgArea = new JLabel();
        progress = new JProgressBar();
        JButton cancelBut = new JButton("Cancel");

        TransparentBox cntPane = new TransparentBox();
        theWin.setContentPane(cntPane);

        LinearGradientBackground lgb = new LinearGradientBackground().
                borderSize(0f).
                direction(1).
                gradientColors("#f5f5b5, #f5f5dc, #f5f5b5").
                gradientStops("0, 0.8, 1").
                roundingSize(0, 0);
        cntPane.setBackground(lgb);

        if (allowCancel) {
            // Column 1 and rows 1, 3 and 5 hold the message, the progress bar and the button; the
            // other entries are fixed gaps.
            double[][] guides = { // cols
                { 10, -2, 10 },
                // rows
                { 10, -2, 5, 20, 5, 22, 10 } };

            cntPane.setLayout(new TableLayout(guides));
            cntPane.add(msgArea, "1, 1, full, full");
            cntPane.add(progress, "1, 3, full, full");
            cntPane.add(cancelBut, "1, 5, center, full");

            cancelBut.addActionListener((ActionEvent evt) -> {
                cancel();
            });
        } else {
            double[][] guides = { // cols
                { 10, -2, 10 },
                // rows
                { 10, -2, 5, 20, 10 } };

            cntPane.setLayout(new TableLayout(guides));
            cntPane.add(msgArea, "1, 1, full, full");
            cntPane.add(progress, "1, 3, full, full");
        }

        theWin.pack();
    }

    @Override
    public void reset() {
        checkAndPrepare();
        progress.setValue(0);
        cancel = false;
        progress.setIndeterminate(true);

        //set the display in the center of the screen containing this component
        Rectangle rect = theWin.getGraphicsConfiguration().getBounds();
        Dimension winDim = theWin.getSize();

        int x = rect.x + (rect.width / 2) - (winDim.width / 2);
        int y = rect.y + (rect.height / 2) - (winDim.height / 2);

        theWin.setLocation(x, y);
        // Showing a modal dialog blocks until it is hidden, so the call is queued on the event
        // thread and reset returns to its caller at once.
        SwingUtilities.invokeLater(() -> {
            theWin.setVisible(true);
        });
    }

    @Override
    public void cancel() {
        checkAndPrepare();
        progress.setValue(0);
        cancel = true;
        SwingUtilities.invokeLater(() -> {
            theWin.setVisible(false);
        });
    }

    @Override
    public void complete() {
        // This fills the bar and hides the dialog.
        checkAndPrepare();
        // Filling the bar and clearing the flag mark a normal end, as opposed to a cancel.
        progress.setValue(progress.getMaximum());
        cancel = false;
        SwingUtilities.invokeLater(() -> {
            theWin.setVisible(false);
        });
    }

    @Override
    public boolean isCancelled() {
        return cancel;
    }

    @Override
    public void incrementMajor() {
    }

    @Override
    public void incrementMinor() {
        checkAndPrepare();
        int value = progress.getValue();
        // Stops at the maximum, so increments beyond the range given to setMinorRange are ignored.
        if (value < progress.getMaximum()) {
            progress.setValue(value + 1);
        }
    }

    @Override
    public void setMessage(String msg) {
        checkAndPrepare();

        // Clearing the preferred size lets the label measure the new, possibly localized text
        // before the 300-pixel minimum width is applied. For example, text 180 wide is widened to
        // 300, while text 450 wide keeps its width.
        msgArea.setPreferredSize(null);
        msgArea.setText(msg);

        if (ldeco != null) {
            ldeco.localize(msgArea, msg);
        }

        Dimension dim = msgArea.getPreferredSize();
        dim.width = Math.max(dim.width, 300);
        msgArea.setPreferredSize(dim);

        // Repacking is queued on the event thread so the dialog resizes to fit the new label size.
        SwingUtilities.invokeLater(() -> {
            theWin.invalidate();
            theWin.pack();
        });
    }

    @Override
    public void setMinorRange(int range) {
        checkAndPrepare();
        // The bar counts from 0 up to range, one incrementMinor step at a time.
        progress.setMinimum(0);
        progress.setMaximum(range);
    }
}
