/*
 * Builds the whole Find Aadhaar request card: a caller-supplied heading over a shadowed panel that
 * stacks an optional PAC section, the request-type selector, the ID section and the demographic
 * section. All child panels are created inside create(), so the public fields and setEnableFields
 * work only after that call. Enabling is kept opposite between the ID and demographic sections.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.FindAadhaar;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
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

public class FindAadhaarPanel {

    public FindAadhaarTypePanel findAadhaarTypePanel;
    public PacInfoPanel pacInfoPanel;
    /**
     * These stay null until create() runs; pacInfoPanel also stays null whenever isPacRequired is
     * false.
     */
    public IDInfoPanel idInfoPanel;
    public DemoInfoPanel demoInfoPanel;
    private final IResourceBundleContext rbCtxt;
    private final boolean isPacRequired;

    public FindAadhaarPanel(IResourceBundleContext rbCtxt, boolean isPacRequired) {
        this.rbCtxt = rbCtxt;
        this.isPacRequired = isPacRequired;
    }

        public JComponent create(JLabel label) {
            TransparentBox main = new TransparentBox();
            main.setLayout(new BoxLayout(main, BoxLayout.Y_AXIS));

            // Left-aligned flow with zero gaps places the caller's label flush at the top-left as
            // the card's heading.
            JPanel title = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            title.add(label);
            main.add(title);
            main.add(createMainPanel());
            return main;
        }

        private JComponent createMainPanel() {
            ShadowPanel mainPanel = new ShadowPanel();
            mainPanel.setBackground(Color.WHITE);
            mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
            // 16-pixel struts separate the sections; the PAC block brings its own trailing strut
            // only when it is shown.
            mainPanel.add(Box.createVerticalStrut(16));
            if (isPacRequired) {
                pacInfoPanel = new PacInfoPanel();
                mainPanel.add(pacInfoPanel.create());
                mainPanel.add(Box.createVerticalStrut(16));
            }

            findAadhaarTypePanel = new FindAadhaarTypePanel();
            mainPanel.add(findAadhaarTypePanel.create());
            mainPanel.add(Box.createVerticalStrut(16));

            idInfoPanel = new IDInfoPanel(rbCtxt);
            mainPanel.add(idInfoPanel.create());
            demoInfoPanel = new DemoInfoPanel(rbCtxt);
            mainPanel.add(demoInfoPanel.create());

            // A click on blank card space asks for focus on the card itself, taking focus away
            // from whichever field had it.
            mainPanel.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    mainPanel.requestFocusInWindow();
                }
            });
            // Starts with the ID section enabled and the demographic section disabled.
            this.setEnableFields(true);
            return mainPanel;
        }
        /**
         * The two sections always get opposite states: true enables ID input and disables
         * demographic input, and false does the reverse.
         */
        public void setEnableFields(boolean enable){
            idInfoPanel.setEnable(enable);
            demoInfoPanel.setEnable(!enable);
        }
    public boolean isPacRequired(){
        return isPacRequired;
    }

}
