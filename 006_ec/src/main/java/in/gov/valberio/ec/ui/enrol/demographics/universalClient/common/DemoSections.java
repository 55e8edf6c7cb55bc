/*
 * Builds the demographics progress header: a title above a row of step sections for basic,
 * contact, optional foreign and disclosure details. Each section has a divider bar, a step label,
 * a heading and a status icon. create fills tabs and panels in the same order as the row, so index
 * 0 is basic and the last index is disclosure, with foreign present only for foreign residents.
 * setValid and currentTab recolor sections by that index, so both must be called after create.
 */
package in.gov.valberio.ec.ui.enrol.demographics.universalClient.common;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysDemoTab;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysTab;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class DemoSections implements IViewElementComposite {

    private final IResourceBundleContext enrolRbctx;
    /**
     * Parallel lists built by create, in display order: tabs holds each section's status icon and
     * panels holds its section panel. Both are null before create runs.
     */
    private List<JLabel> tabs;
    private List<JPanel> panels;
    private final EnrollmentService enrollmentService;

    public DemoSections(IResourceBundleContext enrolRbctx, EnrollmentService enrollmentService) {
        this.enrolRbctx = enrolRbctx;
        this.enrollmentService = enrollmentService;
    }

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

        // Both lists follow this branch, giving three sections, or four with foreign, so the valid
        // indexes are 0 to 2 or 0 to 3.
        if (enrollmentService.isForeignResident()) {
            tabs = new ArrayList<>(Arrays.asList(basicIcon, contactIcon, foreignIcon, disclosureIcon));
            panels = new ArrayList<>(Arrays.asList(basicPanel, contactPanel, foreignPanel, disclosurePanel));
        } else {
            tabs = new ArrayList<>(Arrays.asList(basicIcon, contactIcon, disclosureIcon));
            panels = new ArrayList<>(Arrays.asList(basicPanel, contactPanel, disclosurePanel));
        }
        JLabel title = new JLabel();

        //Setting the background to white
        mainPanel.setBackground(Color.WHITE);

        // Set a vertical BoxLayout to divide the panel into two rows
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

        //First Section
        JPanel firstPanel = new JPanel();
        firstPanel.setBackground(Color.white);
        firstPanel.setLayout(new BorderLayout());

        title.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 18));
        title.setText(enrolRbctx.getMessage(LabelKeysTab.DEMO));
        title.setVerticalAlignment(SwingConstants.TOP);
        firstPanel.add(title);
        mainPanel.add(firstPanel);

        // Create a JPanel for the top row
        JPanel secondPanel = new JPanel();
        secondPanel.setLayout(new BoxLayout(secondPanel, BoxLayout.X_AXIS));

        // Step labels are numbered as sections are added, so disclosure is STEP 3 without foreign
        // and STEP 4 with it.
        int stepNumber = 1;
        // Add basic section to top row
        secondPanel.add(createSectionPanel(basicPanel, "STEP "+ stepNumber++, enrolRbctx.getMessage(LabelKeysDemoTab.BASIC), basicIcon));

        // Add contact section to top row
        secondPanel.add(Box.createRigidArea(new Dimension(25, 0))); // Add gap between panels
        secondPanel.add(createSectionPanel(contactPanel, "STEP "+ stepNumber++, enrolRbctx.getMessage(LabelKeysDemoTab.CONTACT), contactIcon));

        // Add foreign section to top row for foreign residents
        secondPanel.add(Box.createRigidArea(new Dimension(25, 0))); // Add gap between panels
        if (enrollmentService.isForeignResident()) {
            secondPanel.add(createSectionPanel(foreignPanel, "STEP "+ stepNumber++, enrolRbctx.getMessage(LabelKeysTab.FOREIGN_TAB), foreignIcon));
            secondPanel.add(Box.createRigidArea(new Dimension(25, 0))); // Add gap between panels
        }

        secondPanel.add(createSectionPanel(disclosurePanel, "STEP "+stepNumber++ , enrolRbctx.getMessage(LabelKeysTab.DISCLOSURE_TAB), disclosureIcon));

        // Add the top row panel to the main panel
        mainPanel.add(secondPanel);

        return mainPanel;
    }

    /**
     * Fills the given panel in place and returns it. The divider is added first, which is why
     * setValid and currentTab reach a section's bar through getComponent(0).
     */
    private JPanel createSectionPanel(JPanel panel, String stepCount, String head, JLabel icon){
        panel.setBackground(new Color(255, 255, 255));
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        JPanel divider = new JPanel();
        divider.setBackground(Color.decode(IDemoTabUCConstants.DISABLE_COLOR));
        // Keeps the divider's natural width and fixes the bar's height at 5 pixels.
        divider.setPreferredSize(new Dimension(divider.getPreferredSize().width,5));
        panel.add(divider);
        JPanel stepHolder = new JPanel();
        stepHolder.setLayout(new BorderLayout());
        JLabel step = new JLabel();
        step.setForeground(Color.decode(IDemoTabUCConstants.STEP_COLOR));
        step.setText(stepCount);
        step.setVerticalAlignment(SwingConstants.TOP);
        stepHolder.add(step);
        panel.add(stepHolder);
        JPanel headerRow = new JPanel();
        headerRow.setLayout(new BoxLayout(headerRow, BoxLayout.X_AXIS));
        JPanel headingHolder = new JPanel();
        headingHolder.setLayout(new BorderLayout());
        JLabel heading = new JLabel();
        heading.setBackground(Color.WHITE);
        heading.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 16));
        heading.setForeground(Color.decode(IDemoTabUCConstants.DEMO_HEAD_COLOR));
        heading.setText(head);
        heading.setVerticalAlignment(SwingConstants.TOP);
        headingHolder.add(heading);
        headerRow.add(headingHolder);
        JPanel iconHolder = new JPanel();
        iconHolder.setLayout(new BorderLayout());
        // Same code point as IDemoTabUCConstants.STATUS_ICON, shown in the Material Icons font set
        // on the next line.
        icon.setText("\ue86c");
        icon.setFont(new Font("Material Icons", Font.PLAIN, 23));
        icon.setForeground(Color.decode(IDemoTabUCConstants.DISABLE_COLOR));
        icon.setHorizontalAlignment(SwingConstants.RIGHT);
        iconHolder.add(icon);
        headerRow.add(iconHolder);
        panel.add(headerRow);
        return panel;
    }

    /**
     * Keys are section indexes in display order. True colors that section's icon and divider with
     * ENABLE_COLOR and false with DISABLE_COLOR. Sections left out of the map keep their colors,
     * and a key outside the lists throws IndexOutOfBoundsException.
     */
    public void setValid(Map<Integer, Boolean> tabState) {
        tabState.forEach((tab, valid) -> {
            if(valid){
                tabs.get(tab).setForeground(Color.decode(IDemoTabUCConstants.ENABLE_COLOR));
                panels.get(tab).getComponent(0).setBackground(Color.decode(IDemoTabUCConstants.ENABLE_COLOR));
            } else {
                tabs.get(tab).setForeground(Color.decode(IDemoTabUCConstants.DISABLE_COLOR));
                panels.get(tab).getComponent(0).setBackground(Color.decode(IDemoTabUCConstants.DISABLE_COLOR));
            }
        });
    }

    /**
     * Marks a section as current by coloring its divider with TITLE_COLOR. It does not reset the
     * other sections, and a later setValid for the same index overwrites it.
     */
    public void currentTab(int tab) {
        panels.get(tab).getComponent(0).setBackground(Color.decode(IDemoTabUCConstants.TITLE_COLOR));
    }
}
