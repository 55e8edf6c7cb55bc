/*
 * Stacks an identity-verification section vertically: a title row with a rule, a heading, then
 * proof panels for POI, POA, POF and POR, created in that order. The getters return the sub-panels
 * built by the latest create() call and return null before it. The EnrollmentService is read only
 * during create(). It decides whether the POI panel shows a text field and whether the POI and POA
 * panels start enabled.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.reference;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysRefTab;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.swing.border.SingleLineBorder;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class IdVerificationPanel implements IViewElementComposite {

    private IResourceBundleContext enrolRbctx;
    private PoiPanel poiPanel;
    private PofPanel pofPanel;
    private PoaPanel poaPanel;
    private PorPanel porPanel;

    public IdVerificationPanel(IResourceBundleContext enrolRbctx) {
        this.enrolRbctx = enrolRbctx;
    }

    /**
     * Only the POI panel takes the foreign-resident flag. The POA panel is always built with
     * false, so it shows its combo box rather than a text field.
     */
    public JComponent create(EnrollmentService es) {

        JLabel title;
        JLabel heading;
        JPanel mainPanel;

        mainPanel = new JPanel();
        title = new JLabel();
        heading = new JLabel();

        mainPanel.setBackground(new java.awt.Color(255, 255, 255));
        mainPanel.setLayout(new javax.swing.BoxLayout(mainPanel, javax.swing.BoxLayout.Y_AXIS));

        title.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14f));
        title.setForeground(Color.decode("#297FB8"));
        title.setText(enrolRbctx.getMessage(LabelKeysRefTab.VERIFY_ID.toString(), new Object[0]));
        title.setBorder(BorderFactory.createEmptyBorder(25, 24, 0, 0));
        mainPanel.add(createTitlePanel(title));

        heading.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14f));
        heading.setForeground(Color.decode("#34495E"));
        heading.setText(enrolRbctx.getMessage(LabelKeysRefTab.VERIFY_OPT_DOC.toString(), new Object[0]));
        heading.setBorder(BorderFactory.createEmptyBorder(15, 24, 0, 0));
        mainPanel.add(heading);

        boolean showTextField = es.isForeignResident();
        poiPanel = new PoiPanel(enrolRbctx);
        mainPanel.add(poiPanel.create(showTextField));

        showTextField = false;
        poaPanel = new PoaPanel(enrolRbctx);
        mainPanel.add(poaPanel.create(showTextField));

        pofPanel = new PofPanel(enrolRbctx);
        mainPanel.add(pofPanel.create());

        porPanel = new PorPanel(enrolRbctx);
        mainPanel.add(porPanel.create());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));

        // Both panels are enabled only when the enrollment is neither a HOF enrollment nor a UC
        // update. For PoaPanel this enables its combo box and scan button.
        getPoaPanel().setEnable(!es.isHofEnrollment() && !es.isUpdateUC());
        getPoiPanel().setEnable(!es.isHofEnrollment() && !es.isUpdateUC());

        return mainPanel;
    }

    /**
     * Places the rule 10 px right of the title, with a width of 1000 minus the title width, so it
     * always ends at x=1010. For example, a 150 px title gives x=160 and width 850. The preferred
     * width already includes the title's 24 px left padding.
     */
    private JPanel createTitlePanel(JLabel titleLabel) {
        JPanel titlePanel = new JPanel();
        javax.swing.JLabel lineLabel;

        titlePanel.setLayout(new AbsoluteLayout());
        titlePanel.add(titleLabel, new AbsoluteConstraints(0, 0, -1, -1));
        lineLabel = new javax.swing.JLabel();
        // Only one edge is drawn, so the empty label shows as a thin rule.
        lineLabel.setBorder(new SingleLineBorder().drawEdges(false, false, true, false).lineColor("#cccccc"));
        titlePanel.add(lineLabel, new AbsoluteConstraints(titleLabel.getPreferredSize().width + 10, 32, 1000 - titleLabel.getPreferredSize().width, -1));
        return titlePanel;
    }

    public PoiPanel getPoiPanel() {
        return poiPanel;
    }

    public PofPanel getPofPanel() {
        return pofPanel;
    }

    public PoaPanel getPoaPanel() {
        return poaPanel;
    }

    public PorPanel getPorPanel() {
        return porPanel;
    }
}
