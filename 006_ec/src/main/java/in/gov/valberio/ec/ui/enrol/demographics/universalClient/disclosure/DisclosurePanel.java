/*
 * Builds the disclosure step of the demographic form as a Swing panel. create assembles a white
 * ShadowPanel tagged with the disclosure stage, a heading and a divider. It then adds a bordered
 * body built by prepareDisclosure, which picks the disclosure text by applicant type and exposes
 * the acceptance check box through the public checkBox field. create must run before getTab or
 * checkBox are used, because both are assigned only there, and each call replaces them with new
 * components.
 */
package in.gov.valberio.ec.ui.enrol.demographics.universalClient.disclosure;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.ui.enrol.demographics.StagesUC;
import in.gov.valberio.ec.ui.enrol.demographics.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.enrol.demographics.universalClient.customUI.ShadowPanel;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysDemoTab;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class DisclosurePanel implements IViewElementComposite {

    protected IResourceBundleContext enrolRbctx;
    public JCheckBox checkBox;
    protected ShadowPanel disclosurePanel;

    public DisclosurePanel(IResourceBundleContext enrolRbctx) {
        this.enrolRbctx = enrolRbctx;

    }

    /**
     * The two flags choose which disclosure message appears, with isForeign taking precedence over
     * isNri. Children are placed at absolute pixel positions within a preferred size of 1026 by
     * 562.
     */
    public JComponent create(boolean isForeign, boolean isNri) {
        JLabel title = new JLabel();
        disclosurePanel = new ShadowPanel();
        disclosurePanel.setDemographicStage(StagesUC.DISCLOSURE);
        disclosurePanel.setBackground(Color.WHITE);
        disclosurePanel.setLayout(new AbsoluteLayout());
        disclosurePanel.setPreferredSize(new java.awt.Dimension(1026, 562));
        title.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14f));
        title.setForeground(java.awt.Color.decode("#297FB8"));
        title.setText("Disclosure");;
        disclosurePanel.add(title, new AbsoluteConstraints(24, 17, 143, 20));

        disclosurePanel.add(CommonUtilsUC.createDivider(), new AbsoluteConstraints(100, 17, 900, 10));

        disclosurePanel.add(prepareDisclosure(isForeign, isNri), new AbsoluteConstraints(24, 70, 1000, 450));

        return disclosurePanel;

    }

    /**
     * The body is a 1000 by 450 bordered panel with a grey strip 49 pixels wide on the left. That
     * strip holds the check box, vertically near its middle. A localized title and the disclosure
     * message sit to the right of the strip.
     */
    private JPanel prepareDisclosure(boolean isForeign, boolean isNri) {
        JPanel mainPanel = new JPanel();
        JPanel checkBoxPanel = new JPanel();
        checkBox = new JCheckBox();
        JLabel title = new JLabel();
        JLabel disclosure = new JLabel();

        mainPanel.setBackground(new java.awt.Color(255, 255, 255));
        mainPanel.setLayout(new AbsoluteLayout());
        mainPanel.setBorder(BorderFactory.createLineBorder(java.awt.Color.decode("#cccccc")));

        checkBoxPanel.setLayout(new AbsoluteLayout());
        checkBoxPanel.setBackground(java.awt.Color.decode("#cccccc"));
        checkBox.setHorizontalAlignment(SwingConstants.CENTER);
        checkBox.setHorizontalTextPosition(SwingConstants.CENTER);
        checkBox.setToolTipText("I accept all");
        checkBoxPanel.add(checkBox, new AbsoluteConstraints(14, 200, 20, 20));
        mainPanel.add(checkBoxPanel, new AbsoluteConstraints(0, 0, 49, 450));

        title.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 11f));
        title.setText(enrolRbctx.getMessage(LabelKeysDemoTab.DISCLOSURE.toString()));;
        mainPanel.add(title, new AbsoluteConstraints(63, 6, 780, 16));

        Object disclosureText;

        // For example, isForeign true with isNri true still yields the foreign text, while both
        // false yields the adult text.
        if (isForeign) {
            disclosureText = LabelKeysDemoTab.DISCLOSURE_FOREIGN.toString();
        } else if (isNri) {
            disclosureText = LabelKeysDemoTab.DISCLOSURE_NRI.toString();
        } else {
            disclosureText = LabelKeysDemoTab.DISCLOSURE_ADULT.toString();
        }
        // The chosen key is resolved through the resource bundle context, so the body text follows
        // the active locale.
        disclosure.setText(enrolRbctx.getMessage(disclosureText));
        disclosure.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 12f));
        disclosure.setVerticalAlignment(SwingConstants.TOP);
        mainPanel.add(disclosure, new AbsoluteConstraints(63, 33, 907, 350));

        return mainPanel;
    }

    /**
     * Returns null until create has run.
     */
    public JComponent getTab() {
        return disclosurePanel;
    }

    /**
     *
     * @return Stage
     */
    public StagesUC getStage
        () {
        // Fixed stage constant, the same one create sets on the panel.
        return StagesUC.DISCLOSURE;
    }
}
