package in.gov.valberio.ec.ui.enrol.universalClient.customUI;

import in.gov.valberio.ec.ui.enrol.demographics.StagesUC;
import in.gov.valberio.ec.ui.enrol.references.ReferenceStagesUC;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Card panel of the enrolment steps: its background is drawn as a rounded card over a soft
 * shadow. It also carries the stage (demographic or reference) whose form it holds.
 */
@SuppressWarnings("serial")
public class ShadowPanel extends JPanel {

    private static final int SHADOW = 5;

    private static final int ARC = 10;

    private StagesUC demographicStage;

    private ReferenceStagesUC referenceStage;

    public ShadowPanel() {
        setOpaque(false);
        setBackground(Color.WHITE);
        setBorder(BorderFactory.createEmptyBorder(SHADOW, SHADOW, SHADOW + 2, SHADOW + 2));
    }

    public StagesUC getDemographicStage() {
        return demographicStage;
    }

    public void setDemographicStage(StagesUC demographicStage) {
        this.demographicStage = demographicStage;
    }

    public ReferenceStagesUC getReferenceStage() {
        return referenceStage;
    }

    public void setReferenceStage(ReferenceStagesUC referenceStage) {
        this.referenceStage = referenceStage;
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int w = getWidth() - SHADOW;
        int h = getHeight() - SHADOW;
        for (int i = SHADOW; i > 0; i--) {
            g2.setColor(new Color(0, 0, 0, 10 + 6 * (SHADOW - i)));
            g2.fillRoundRect(i, i, w, h, ARC + i, ARC + i);
        }
        g2.setColor(getBackground());
        g2.fillRoundRect(0, 0, w - 1, h - 1, ARC, ARC);
        g2.dispose();
        super.paintComponent(g);
    }
}
