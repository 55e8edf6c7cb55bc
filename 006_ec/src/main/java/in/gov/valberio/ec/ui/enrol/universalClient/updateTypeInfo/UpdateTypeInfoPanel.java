/*
 * Assembles the three update sections into one white shadowed panel under a heading label supplied
 * by the caller: name update reason, new date of birth, then operator-error date of birth type,
 * stacked vertically with 20-pixel gaps. The section objects are kept in fields so callers can
 * read selections and enable or disable sections through the getters once create() has run.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.updateTypeInfo;

import in.gov.valberio.ec.ui.enrol.universalClient.customUI.ShadowPanel;
import in.gov.valberio.swing.TransparentBox;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class UpdateTypeInfoPanel {
    /**
     * These stay null until create() builds the main panel, so each getter returns null before
     * then.
     */
    private NameUpdateTypeInfoPanel nameUpdateTypeInfoPanel;
    private DobOperatorErrUpdateInfoPanel dobOperatorErrUpdateInfoPanel;
    private DobUpdateTypeInfoPanel dobUpdateTypeInfoPanel;

    public JComponent create(JLabel label) {
        TransparentBox main = new TransparentBox();
        main.setLayout(new BoxLayout(main,BoxLayout.Y_AXIS));

        // Left-aligned flow with zero gaps keeps the heading label flush at the left.
        JPanel title = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
        title.add(label);
        main.add(title);

        main.add(createMainPanel());
        return main;
    }

    private JComponent createMainPanel() {
        ShadowPanel mainPanel = new ShadowPanel();
        mainPanel.setBackground(Color.WHITE);
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        // Together with the next strut this leaves 40 pixels above the first section.
        mainPanel.add(Box.createVerticalStrut(20));

        mainPanel.add(Box.createVerticalStrut(20));
        nameUpdateTypeInfoPanel = new NameUpdateTypeInfoPanel();
        mainPanel.add(nameUpdateTypeInfoPanel.create());

        mainPanel.add(Box.createVerticalStrut(20));
        dobUpdateTypeInfoPanel = new DobUpdateTypeInfoPanel();
        mainPanel.add(dobUpdateTypeInfoPanel.create());

        mainPanel.add(Box.createVerticalStrut(20));
        dobOperatorErrUpdateInfoPanel = new DobOperatorErrUpdateInfoPanel();
        mainPanel.add(dobOperatorErrUpdateInfoPanel.create());

        mainPanel.add(Box.createVerticalStrut(20));

        // A click on empty space in the panel requests focus for the panel itself, which can take
        // focus away from a child such as the date field.
        mainPanel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                mainPanel.requestFocusInWindow();
            }
        });
        return mainPanel;
    }

    public NameUpdateTypeInfoPanel getNameUpdateTypeInfoPanel() {
        return nameUpdateTypeInfoPanel;
    }

    public DobOperatorErrUpdateInfoPanel getDobOperatorErrUpdateInfoPanel() {
        return dobOperatorErrUpdateInfoPanel;
    }

    public DobUpdateTypeInfoPanel getDobUpdateTypeInfoPanel() {
        return dobUpdateTypeInfoPanel;
    }

}
