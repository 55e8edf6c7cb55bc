/*
 * Builds the Swing header for the demographic steps, with one numbered "STEP n" card for each
 * stage that applies, and later recolours the cards' status icons and accent bars. create() picks
 * the stages from the enrollment service and field settings. It stores each stage's icon label and
 * card panel in two maps, then lays the cards out left to right in enum ordinal order. setValid
 * and currentTab look stages up in those maps, so call them only after create() and only with
 * stages that create() added; a stage that was not added has no entry, and the lookup gives null.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.common;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.universalClient.uiHandler.FieldInfoUtils;
import in.gov.valberio.ec.service.universalClient.uiHandler.FieldInformation;
import in.gov.valberio.ec.ui.enrol.demographics.StagesUC;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysDemoTab;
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

/**
 * Composite view element whose maps are filled on each create() call and read by the recolouring
 * methods.
 */
public class DemoSections implements IViewElementComposite {

    private final IResourceBundleContext enrolRbctx;
    /**
     * Maps each shown stage to its status icon label. It is rebuilt by every create() call, so
     * later calls act on the newest cards.
     */
    private Map<StagesUC, JLabel> tabs;
    /**
     * Maps each shown stage to its card panel. The card's component 0 is the accent bar, because
     * createSectionPanel adds that bar first.
     */
    private Map<StagesUC, JPanel> panels;
    private final EnrollmentService enrollmentService;

    public DemoSections(IResourceBundleContext enrolRbctx, EnrollmentService enrollmentService) {
        this.enrolRbctx = enrolRbctx;
        this.enrollmentService = enrollmentService;
    }

    /**
     * Returns a panel holding the title row and the step strip. The title row is placed first and
     * the step strip below it.
     */
    public JComponent create() {
        JPanel mainPanel = new JPanel();
        JPanel basicPanel = new JPanel();
        JPanel contactPanel = new JPanel();
        JPanel foreignPanel = new JPanel();
        JPanel disclosurePanel = new JPanel();
        JLabel basicIcon = new JLabel();
        JLabel contactIcon = new JLabel();
        JLabel foreignIcon = new JLabel();
        JLabel disclosureIcon = new JLabel();
        tabs = new HashMap<>();
        panels = new HashMap<>();
        // A new enrolment shows the basic and contact stages, plus the foreign documents stage for
        // a foreign resident. Otherwise the stages depend on the field settings.
        if (enrollmentService.isNewEnrollmentUC()) {
            if (enrollmentService.isForeignResident()) {
                tabs.putIfAbsent(StagesUC.BASIC_DETAILS, basicIcon);
                panels.putIfAbsent(StagesUC.BASIC_DETAILS, basicPanel);
                tabs.putIfAbsent(StagesUC.CONTACT_DETAILS, contactIcon);
                panels.putIfAbsent(StagesUC.CONTACT_DETAILS, contactPanel);
                tabs.putIfAbsent(StagesUC.FE_FOREIGN_DOCUMENTS_DETAILS, foreignIcon);
                panels.putIfAbsent(StagesUC.FE_FOREIGN_DOCUMENTS_DETAILS, foreignPanel);
            } else {
                tabs.putIfAbsent(StagesUC.BASIC_DETAILS, basicIcon);
                panels.putIfAbsent(StagesUC.BASIC_DETAILS, basicPanel);
                tabs.putIfAbsent(StagesUC.CONTACT_DETAILS, contactIcon);
                panels.putIfAbsent(StagesUC.CONTACT_DETAILS, contactPanel);
            }
        } else {
            if (FieldInfoUtils.isDemographicTabRequired()) {
                tabs.putIfAbsent(StagesUC.BASIC_DETAILS, basicIcon);
                panels.putIfAbsent(StagesUC.BASIC_DETAILS, basicPanel);
                tabs.putIfAbsent(StagesUC.CONTACT_DETAILS, contactIcon);
                panels.putIfAbsent(StagesUC.CONTACT_DETAILS, contactPanel);
            }
            // putIfAbsent keeps the first entry, so BASIC_DETAILS added by both update checks maps
            // to the same icon and panel. With the demographic tab required and POF enabled, the
            // stages are basic, contact, foreign and disclosure. With neither, only disclosure
            // remains.
            if (FieldInfoUtils.isFieldEnabled(FieldInformation.POF)) {
                tabs.putIfAbsent(StagesUC.BASIC_DETAILS, basicIcon);
                panels.putIfAbsent(StagesUC.BASIC_DETAILS, basicPanel);
                tabs.putIfAbsent(StagesUC.FE_FOREIGN_DOCUMENTS_DETAILS, foreignIcon);
                panels.putIfAbsent(StagesUC.FE_FOREIGN_DOCUMENTS_DETAILS, foreignPanel);
            }
        }
        // Disclosure is added on every path, so the strip always has at least one card.
        tabs.putIfAbsent(StagesUC.DISCLOSURE, disclosureIcon);
        panels.putIfAbsent(StagesUC.DISCLOSURE, disclosurePanel);
        JLabel title = new JLabel();
        mainPanel.setBackground(Color.WHITE);
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        JPanel firstPanel = new JPanel();
        firstPanel.setBackground(Color.white);
        firstPanel.setLayout(new BorderLayout());
        title.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 18));
        title.setText(enrolRbctx.getMessage(LabelKeysTab.DEMO));
        title.setVerticalAlignment(SwingConstants.TOP);
        firstPanel.add(title);
        mainPanel.add(firstPanel);
        JPanel secondPanel = new JPanel();
        secondPanel.setLayout(new BoxLayout(secondPanel, BoxLayout.X_AXIS));
        // The counter is an AtomicInteger because the lambda below cannot reassign a local int.
        AtomicInteger stepNumber = new AtomicInteger(1);
        // A HashMap gives no fixed iteration order, so the keys are re-sorted by ordinal. This
        // makes step numbers follow the enum declaration order. For example, three stages get STEP
        // 1, 2 and 3 in that order.
        Set<StagesUC> sortedTab = new TreeSet<>(Comparator.comparingInt(Enum::ordinal));
        sortedTab.addAll(tabs.keySet());
        sortedTab.forEach(stagesUC -> {
            switch (stagesUC) {
                case BASIC_DETAILS: {
                    secondPanel.add(createSectionPanel(basicPanel, "STEP " + stepNumber.getAndIncrement(),
                            enrolRbctx.getMessage(LabelKeysDemoTab.BASIC),
                            basicIcon));
                    // Each card except disclosure is followed by a 25-pixel horizontal gap.
                    secondPanel.add(Box.createRigidArea(new Dimension(25, 0)));
                    break;
                }
                case CONTACT_DETAILS: {
                    secondPanel.add(createSectionPanel(contactPanel, "STEP " + stepNumber.getAndIncrement(),
                            enrolRbctx.getMessage(LabelKeysDemoTab.CONTACT),
                            contactIcon));
                    secondPanel.add(Box.createRigidArea(new Dimension(25, 0)));
                    break;
                }
                case FE_FOREIGN_DOCUMENTS_DETAILS: {
                    secondPanel.add(createSectionPanel(foreignPanel, "STEP " + stepNumber.getAndIncrement(),
                            enrolRbctx.getMessage(LabelKeysTab.FOREIGN_TAB),
                            foreignIcon));
                    secondPanel.add(Box.createRigidArea(new Dimension(25, 0)));
                    break;
                }
                case DISCLOSURE: {
                    secondPanel.add(createSectionPanel(disclosurePanel, "STEP " + stepNumber.getAndIncrement(),
                            enrolRbctx.getMessage(LabelKeysTab.DISCLOSURE_TAB),
                            disclosureIcon));
                    break;
                }
                // Other stages never reach the maps, so no card is built for them.
                default:
                    break;
            }
        });
        mainPanel.add(secondPanel);
        return mainPanel;
    }

    /**
     * Fills the panel the caller passes in rather than a new one. The instance stored in the
     * panels map is therefore the one that setValid and currentTab recolour. Children are added in
     * the order accent bar, step label, then the heading row with the icon on the right.
     */
    private JPanel createSectionPanel(JPanel panel, String stepCount, String head, JLabel icon) {
        panel.setBackground(new Color(255, 255, 255));
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        JPanel accentPanel = new JPanel();
        accentPanel.setBackground(Color.decode(IDemoTabUCConstants.DISABLE_COLOR));
        // Keeps the default preferred width and sets the height to 5, which makes the bar a thin
        // strip.
        accentPanel.setPreferredSize(new Dimension(accentPanel.getPreferredSize().width, 5));
        panel.add(accentPanel);
        JPanel stepPanel = new JPanel();
        stepPanel.setLayout(new BorderLayout());
        JLabel step = new JLabel();
        step.setForeground(Color.decode(IDemoTabUCConstants.STEP_COLOR));
        step.setText(stepCount);
        step.setVerticalAlignment(SwingConstants.TOP);
        stepPanel.add(step);
        panel.add(stepPanel);
        JPanel headingRow = new JPanel();
        headingRow.setLayout(new BoxLayout(headingRow, BoxLayout.X_AXIS));
        JPanel headingPanel = new JPanel();
        headingPanel.setLayout(new BorderLayout());
        JLabel heading = new JLabel();
        heading.setBackground(Color.WHITE);
        heading.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 16));
        heading.setForeground(Color.decode(IDemoTabUCConstants.DEMO_HEAD_COLOR));
        heading.setText(head);
        heading.setVerticalAlignment(SwingConstants.TOP);
        headingPanel.add(heading);
        headingRow.add(headingPanel);
        JPanel iconPanel = new JPanel();
        iconPanel.setLayout(new BorderLayout());
        // The status text is a single glyph from the icon font set on the next line, so it shows
        // as a symbol rather than as a letter.
        icon.setText(IDemoTabUCConstants.STATUS_ICON);
        icon.setFont(new Font("Material Icons", Font.PLAIN, 23));
        // Every icon starts in the disabled colour until setValid marks its stage.
        icon.setForeground(Color.decode(IDemoTabUCConstants.DISABLE_COLOR));
        icon.setHorizontalAlignment(SwingConstants.RIGHT);
        iconPanel.add(icon);
        headingRow.add(iconPanel);
        panel.add(headingRow);
        return panel;     
    }

    /**
     * For each entry, a true value paints the stage's icon and accent bar in the enabled colour,
     * and a false value paints both in the disabled colour. Stages missing from the argument keep
     * their current colours.
     */
    public void setValid(Map<StagesUC, Boolean> tabState) {
        tabState.forEach((stage, isValid) -> {
            if (isValid) {
                tabs.get(stage).setForeground(Color.decode(IDemoTabUCConstants.ENABLE_COLOR));
                // Index 0 is the accent bar only while createSectionPanel adds it first. Changing
                // that order would recolour another child.
                panels.get(stage).getComponent(0).setBackground(Color.decode(IDemoTabUCConstants.ENABLE_COLOR));
            } else {
                tabs.get(stage).setForeground(Color.decode(IDemoTabUCConstants.DISABLE_COLOR));
                panels.get(stage).getComponent(0).setBackground(Color.decode(IDemoTabUCConstants.DISABLE_COLOR));
            }
        });
    }

    /**
     * Paints only the given stage's accent bar in the title colour. The icon and the other cards'
     * bars are left as they were.
     */
    public void currentTab(StagesUC stages) {
        panels.get(stages).getComponent(0).setBackground(Color.decode(IDemoTabUCConstants.TITLE_COLOR));
    }

}
