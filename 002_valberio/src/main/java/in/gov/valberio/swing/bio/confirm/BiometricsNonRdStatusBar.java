/*
 * Shows a capture's quality as a "Score" label, a 0–100 progress bar and a QSS button that starts
 * hidden, all in one 25-pixel row. Callers set the score, mark pass or fail, and show or hide the
 * button as a capture moves on.
 */
package in.gov.valberio.swing.bio.confirm;

import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.bio.BioButtonUtils;
import in.gov.valberio.swing.bio.LabelAndMsgKeys;
import in.gov.valberio.swing.l10n.L10nDecorator;
import in.gov.valberio.swing.table.TableLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

class BiometricsNonRdStatusBar extends TransparentBox {

    private final JProgressBar scoreBar;

    private final JButton qssBut;

    private final JLabel scoreLabel;

    BiometricsNonRdStatusBar(ConfirmNonRDActions confirmNonRDActions) {

        // Column indices 0, 2 and 4 hold the label, bar and button, with 2-pixel gaps between
        // them; row 1 is the only non-empty row.
        double[][] size = { { 30, 2, -1, 2, 20 }, // Columns
                { 0, 25, 0 } }; // Rows
        setLayout(new TableLayout(size));

        scoreLabel = new JLabel("Score");
        add(scoreLabel, "0, 1, full, center");

        scoreBar = new JProgressBar(0, 100);
        scoreBar.setStringPainted(true);

        qssBut = BioButtonUtils.createControlButton(confirmNonRDActions.getQSSAction());
        qssBut.setVisible(false);

        add(scoreBar, "2, 1, full, full");
        add(qssBut, "4, 1, full, full");
    }

    void setPass(boolean pass) {
        // Pass or fail lives only in the "status" client property; clearPass sets it to null so
        // neither is marked.
        scoreBar.putClientProperty("status", pass ? "pass" : "fail");
    }

    void clearPass() {
        scoreBar.putClientProperty("status", null);
    }

    void setScore(int score) {
        scoreBar.setValue(score);
    }

    void setQSSVisible(boolean vis) {
        qssBut.setVisible(vis);
    }

    void localize(L10nDecorator deco) {
        deco.localize(scoreLabel, LabelAndMsgKeys.LABEL_SCORE);
        deco.localizeToolTip(qssBut, LabelAndMsgKeys.TT_QSS);
    }

    @Override
    public final void setEnabled(boolean enable) {
        super.setEnabled(enable);
        // The QSS button is switched with the bar, so disabling the bar also blocks that action.
        qssBut.setEnabled(enable);
    }
}
