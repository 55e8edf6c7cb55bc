/*
 * Builds the Swing view for the reference stage of enrolment: a localized title above a horizontal
 * row of numbered sections, one per stage, each showing a divider bar, a "STEP n" label, a heading
 * and a status icon. create() must run before the other methods, because it fills the two
 * stage-keyed maps that setValid and currentTab read to recolour a stage's icon and divider bar.
 * setValid paints the enable or disable colour from a per-stage flag, and currentTab marks one
 * stage's bar with the title colour.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.common;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.ui.enrol.references.ReferenceStagesUC;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysTab;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ReferenceSections implements IViewElementComposite {

    private final IResourceBundleContext enrolRbctx;
    /**
     * Stage to status icon label. Null until create runs, so calling setValid or currentTab before
     * create throws NullPointerException.
     */
    private Map<ReferenceStagesUC, JLabel> tabs;
    /**
     * Stage to section panel. Its first child, at index 0, is the divider bar that setValid and
     * currentTab recolour.
     */
    private Map<ReferenceStagesUC, JPanel> panels;
    private final EnrollmentService enrollmentService;

    public ReferenceSections(IResourceBundleContext enrolRbctx, EnrollmentService enrollmentService) {
        this.enrolRbctx = enrolRbctx;
        this.enrollmentService = enrollmentService;
    }

    public JComponent create() {

        JPanel mainPanel = new JPanel();
        JPanel documentUploadPanel = new JPanel();
        JPanel documentVerifyPanel = new JPanel();
        JLabel documentUploadIcon = new JLabel();
        JLabel documentVerifyIcon = new JLabel();

        // Each call builds new maps, so a second create call drops the references to the
        // components of the first. On these empty maps putIfAbsent acts like put.
        tabs = new HashMap<>();
        panels = new HashMap<>();
        tabs.putIfAbsent(ReferenceStagesUC.DOCUMENT_UPLOAD, documentUploadIcon);
        panels.putIfAbsent(ReferenceStagesUC.DOCUMENT_UPLOAD, documentUploadPanel);
        tabs.putIfAbsent(ReferenceStagesUC.DOCUMENT_VERIFY, documentVerifyIcon);
        panels.putIfAbsent(ReferenceStagesUC.DOCUMENT_VERIFY, documentVerifyPanel);

        mainPanel.setBackground(Color.WHITE);
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

        JPanel firstPanel = new JPanel();
        firstPanel.setBackground(Color.white);
        firstPanel.setLayout(new BorderLayout());

        JLabel title = new JLabel();
        title.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 18F));
        title.setText(enrolRbctx.getMessage(LabelKeysTab.REF));
        title.setVerticalAlignment(JLabel.TOP);
        firstPanel.add(title);
        mainPanel.add(firstPanel);

        JPanel secondPanel = new JPanel();
        secondPanel.setLayout(new BoxLayout(secondPanel, BoxLayout.X_AXIS));
        // An AtomicInteger serves as a mutable counter that the lambda can capture. Steps are
        // numbered in visit order, so the first stage gets "STEP 1" and the second gets "STEP 2".
        AtomicInteger stepNumber = new AtomicInteger(1);


        // Sections are laid out in the enum's declaration order
        Set<ReferenceStagesUC> sortedTab = new TreeSet<ReferenceStagesUC>(Comparator.comparingInt(Enum::ordinal));

        // A HashMap key set has no defined order. Copying it into the sorted set is what makes the
        // step numbers and positions follow the enum rather than the hash order.
        sortedTab.addAll(tabs.keySet());
        sortedTab.forEach(
                referenceStagesUC -> {
                    switch (referenceStagesUC) {
                        case DOCUMENT_UPLOAD:
                            secondPanel.add(createSectionPanel(documentUploadPanel,
                                    "STEP " + stepNumber.getAndIncrement(), enrolRbctx.getMessage(LabelKeysTab.DOCUMENT_UPLOAD_TAB), documentUploadIcon));
                            // The 25-pixel horizontal gap is added only after the upload section.
                            secondPanel.add(Box.createRigidArea(new Dimension(25, 0)));
                            break;
                        case DOCUMENT_VERIFY:
                            secondPanel.add(createSectionPanel(documentVerifyPanel,
                                    "STEP " + stepNumber.getAndIncrement(), enrolRbctx.getMessage(LabelKeysTab.DOCUMENT_VERIFY_TAB), documentVerifyIcon));
                            break;
                        // Only the two stages put in the maps above reach this switch, so this
                        // branch adds nothing and uses no step number.
                        default:
                    }
                }
        );
        mainPanel.add(secondPanel);
        return mainPanel;
    }

    /**
     * Fills the caller's panel in place and returns it. The divider must be added first, because
     * setValid and currentTab locate it with getComponent(0). Calling this twice on the same panel
     * would append a second set of children.
     */
    private JPanel createSectionPanel(JPanel panel, String stepCount, String head, JLabel icon) {
        panel.setBackground(new Color(255, 255, 255));
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        JPanel dividerPanel = new JPanel();
        dividerPanel.setBackground(Color.decode(IDemoTabUCConstants.DISABLE_COLOR));
        // Keeps the current preferred width but fixes the bar's height at 5 pixels.
        dividerPanel.setPreferredSize(new Dimension(dividerPanel.getPreferredSize().width, 5));
        panel.add(dividerPanel);

        JPanel stepPanel = new JPanel();
        stepPanel.setLayout(new BorderLayout());
        JLabel step = new JLabel();
        step.setForeground(Color.decode(IDemoTabUCConstants.STEP_COLOR));
        step.setText(stepCount);
        step.setVerticalAlignment(JLabel.TOP);
        stepPanel.add(step);
        panel.add(stepPanel);

        JPanel headingRow = new JPanel();
        headingRow.setLayout(new BoxLayout(headingRow, BoxLayout.X_AXIS));

        JPanel headingPanel = new JPanel();
        headingPanel.setLayout(new BorderLayout());
        JLabel heading = new JLabel();
        heading.setBackground(Color.WHITE);
        heading.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 16F));
        heading.setForeground(Color.decode(IDemoTabUCConstants.DEMO_HEAD_COLOR));
        heading.setText(head);
        heading.setVerticalAlignment(JLabel.TOP);
        headingPanel.add(heading);
        headingRow.add(headingPanel);

        JPanel iconPanel = new JPanel();
        iconPanel.setLayout(new BorderLayout());
        // The text is drawn as a glyph in the Material Icons font. It starts in the disable colour
        // until setValid changes it.
        icon.setText(IDemoTabUCConstants.STATUS_ICON);
        icon.setFont(new Font("Material Icons", Font.PLAIN, 23));
        icon.setForeground(Color.decode(IDemoTabUCConstants.DISABLE_COLOR));
        icon.setHorizontalAlignment(SwingConstants.RIGHT);

        iconPanel.add(icon);
        headingRow.add(iconPanel);
        panel.add(headingRow);

        return panel;
    }

    /**
     * For each entry, true paints the stage's icon and divider with the enable colour and false
     * with the disable colour. Stages missing from the argument keep their colours. A stage absent
     * from the maps, or a null flag, throws NullPointerException.
     */
    public void setValid(Map<ReferenceStagesUC, Boolean> tabState) {
        tabState.forEach((stage, isValid) -> {
            if (isValid) {
                tabs.get(stage).setForeground(Color.decode(IDemoTabUCConstants.ENABLE_COLOR));
                panels.get(stage).getComponent(0).setBackground(Color.decode(IDemoTabUCConstants.ENABLE_COLOR));
            } else {
                tabs.get(stage).setForeground(Color.decode(IDemoTabUCConstants.DISABLE_COLOR));
                panels.get(stage).getComponent(0).setBackground(Color.decode(IDemoTabUCConstants.DISABLE_COLOR));
            }
        });

    }
    /**
     * Recolours only the divider bar, not the icon. Other stages keep whatever colour they had
     * before, so an earlier current marker stays until setValid repaints it.
     */
    public void currentTab(ReferenceStagesUC stages){
        panels.get(stages).getComponent(0).setBackground(Color.decode(IDemoTabUCConstants.TITLE_COLOR));
    }

}
