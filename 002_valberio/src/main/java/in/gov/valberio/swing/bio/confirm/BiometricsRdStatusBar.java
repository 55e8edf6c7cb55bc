/*
 * Lays out a score label and a 0 to 100 progress bar that paints its value as text in a one-row
 * table, with an optional verify label and button sharing the last cell. Callers set the value
 * through setScore. setPass writes the bar's pass or fail state as a client property, and
 * clearPass removes it.
 */
package in.gov.valberio.swing.bio.confirm;

import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.bio.LabelAndMsgKeys;
import in.gov.valberio.swing.l10n.L10nDecorator;
import in.gov.valberio.swing.table.TableLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

class BiometricsRdStatusBar extends TransparentBox {
    private final JProgressBar scoreBar;
    private final JLabel scoreLabel;

    BiometricsRdStatusBar(JButton verifyButton, JLabel verifyLabel) {
        double[][] guides = {
            {30, 2, -1, 2, 20}, //columns
            {0, 25, 0} //rows
        };
        if (verifyButton != null) {
            // With a verify button, the last column widens from 20 to 120 so the button fits.
            guides[0][4] = 120;
        }
        this.setLayout(new TableLayout(guides));

        //Score label
        scoreLabel = new JLabel("Score");
        this.add(scoreLabel, "0, 1, full, center");
        //score bar
        scoreBar = new JProgressBar(0, 100);
        scoreBar.setStringPainted(true);
        this.add(scoreBar, "2, 1, full, full");

        if (verifyButton != null) {
            this.add(verifyLabel, "4, 1, center, full");
            this.add(verifyButton, "4, 1, center, full");
        }
    }

    void setPass(boolean flag) {
        // Only the "status" client property changes here; the bar's value and painted text stay as
        // setScore left them.
        scoreBar.putClientProperty("status", flag ? "pass" : "fail");
    }

    void clearPass() {
        scoreBar.putClientProperty("status", null);
    }

    void setScore(int score) {
        scoreBar.setValue(score);
    }

    void localize(L10nDecorator deco) {
        deco.localize(this.scoreLabel, LabelAndMsgKeys.LABEL_SCORE);
    }

    @Override
    public final void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

}
