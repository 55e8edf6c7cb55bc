/*
 * Builds the disclosure stage of the enrolment form: a white shadow panel with a heading, a
 * divider and a bordered box holding an acceptance check box beside localized disclosure text. The
 * flags passed to create choose which disclosure text appears. create must run before getTab or
 * checkBox are read, because both are assigned there. checkBox is public so callers can read
 * whether the user accepted.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.disclosure;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.ui.enrol.demographics.StagesUC;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.enrol.universalClient.customUI.ShadowPanel;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysDemoTab;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteLayout;

public class DisclosurePanel implements IViewElementComposite {

    protected IResourceBundleContext enrolRbctx;
    /**
     * Null until create runs, and replaced by a new box on every create call.
     */
    public JCheckBox checkBox;
    protected ShadowPanel disclosurePanel;

    public DisclosurePanel(IResourceBundleContext enrolRbctx) {
        this.enrolRbctx = enrolRbctx;
    }

    /**
     * Builds a new panel on each call and stores it for getTab, so earlier panels are no longer
     * tracked.
     */
    public JComponent create(boolean isForeign, boolean isNri) {

        JLabel title = new JLabel();

        disclosurePanel = new ShadowPanel();
        disclosurePanel.setDemographicStage(StagesUC.DISCLOSURE);
        disclosurePanel.setBackground(Color.WHITE);
        disclosurePanel.setLayout(new AbsoluteLayout());
        disclosurePanel.setPreferredSize(new Dimension(1026, 562));


        title.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14));
        title.setForeground(Color.decode("#297FB8"));
        title.setText("Disclosure");
        // AbsoluteConstraints take x, y, width and height in pixels within the 1026 by 562 panel.
        disclosurePanel.add(title, new org.netbeans.lib.awtextra.AbsoluteConstraints(24, 17, 143, 20));

        disclosurePanel.add(CommonUtilsUC.createDivider(), new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 17, 900, 10));
        // The content box sits at y 70, below the title and divider, and is 450 px tall like its
        // inner check box strip.
        disclosurePanel.add(prepareDisclosure(isForeign, isNri), new org.netbeans.lib.awtextra.AbsoluteConstraints(24, 70, 1000, 450));

        return disclosurePanel;
    }

    private JPanel prepareDisclosure(boolean isForeign, boolean isNri) {
        JPanel mainPanel = new JPanel();
        JPanel checkBoxPanel = new JPanel();
        checkBox = new JCheckBox();
        JLabel title = new JLabel();
        JLabel disclosure = new JLabel();

        mainPanel.setBackground(new Color(255, 255, 255));
        mainPanel.setLayout(new AbsoluteLayout());
        mainPanel.setBorder(BorderFactory.createLineBorder(Color.decode("#cccccc")));

        checkBoxPanel.setLayout(new AbsoluteLayout());
        checkBoxPanel.setBackground(Color.decode("#cccccc"));

        checkBox.setHorizontalAlignment(JCheckBox.CENTER);
        checkBox.setHorizontalTextPosition(JCheckBox.CENTER);
        checkBox.setToolTipText("I accept all");
        checkBoxPanel.add(checkBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(14, 200, 20, 20));
        // A grey strip 49 px wide spans the full box height, with the 20 px check box placed at y
        // 200 in it.
        mainPanel.add(checkBoxPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 49, 450));

        title.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 11));
        title.setText(enrolRbctx.getMessage(LabelKeysDemoTab.DISCLOSURE.toString()));
        mainPanel.add(title, new org.netbeans.lib.awtextra.AbsoluteConstraints(63, 6, 780, 16));

        // Holds a message key. Foreign is checked first, so when isForeign and isNri are both true
        // the foreign text is shown.
        Object disclosureText = null;

        if (isForeign) {
            disclosureText = LabelKeysDemoTab.DISCLOSURE_FOREIGN.toString();
        } else if (isNri) {
            disclosureText = LabelKeysDemoTab.DISCLOSURE_NRI.toString();
        } else {
            disclosureText = LabelKeysDemoTab.DISCLOSURE_ADULT.toString();
        }
        
        // The chosen key is resolved through the resource bundle context into the displayed text.
        disclosure.setText(enrolRbctx.getMessage(disclosureText));
        disclosure.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 12));
        // Top alignment keeps a long text starting at the top of its 350 px area instead of being
        // vertically centered.
        disclosure.setVerticalAlignment(SwingConstants.TOP);
        mainPanel.add(disclosure, new org.netbeans.lib.awtextra.AbsoluteConstraints(63, 33, 907, 350));

        return mainPanel;
    }

    /**
     * Returns null before create has run.
     */
    public JComponent getTab() {
        return disclosurePanel;
    }

    /**
     * Same stage as the one set on the panel in create.
     */
    public StagesUC getStage() {
        return StagesUC.DISCLOSURE;
    }
}
