/*
 * Builds the resident update section: a title row holding the caller's label sits above a white
 * shadowed panel that stacks the UID update, whitelist type and biometric exception subpanels with
 * 20-pixel gaps. create is the entry point and calls createMainPanel, which builds the three
 * subpanels and stores them in the public fields. Those fields therefore stay null until create
 * runs, and each later call replaces them. The resource bundle context and enrollment service
 * given to the constructor are passed only to the UID update subpanel.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.residentUpdateInfo;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.ui.enrol.universalClient.customUI.ShadowPanel;
import in.gov.valberio.ec.ui.enrol.universalClient.residentInfo.BioExceptionPanel;
import in.gov.valberio.ec.ui.enrol.universalClient.residentInfo.WhitelistTypePanel;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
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

public class ResidentUpdateInfoPanel implements IViewElementComposite {
    private EnrollmentService enrollmentService;
    public UidUpdatePanel uidUpdatePanel;
    public WhitelistTypePanel whitelistTypePanel;
    public BioExceptionPanel bioExceptionPanel;

    private IResourceBundleContext rbCtxt;

    public ResidentUpdateInfoPanel(IResourceBundleContext rbCtxt, EnrollmentService enrollmentService) {
        this.rbCtxt = rbCtxt;
        this.enrollmentService = enrollmentService;
    }

    /**
     * The given label goes into a left-aligned flow row with no gaps, so it lines up with the left
     * edge of the shadow panel below it.
     */
    public JComponent create(JLabel label) {
        // Main Panel, Box Layout
        TransparentBox main = new TransparentBox();
        main.setLayout(new BoxLayout(main, BoxLayout.Y_AXIS));

        // first panel with title
        JPanel title = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        title.add(label);

        // adding components to main
        main.add(title);
        main.add(createMainPanel());

        return main;
    }

    private JComponent createMainPanel(){
        //shadow panel
        ShadowPanel mainPanel = new ShadowPanel();
        mainPanel.setBackground(Color.WHITE);
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

        //vertical strut
        mainPanel.add(Box.createVerticalStrut(20));
        mainPanel.add(Box.createVerticalStrut(20));

        // add uid update panel to the main panel
        uidUpdatePanel= new UidUpdatePanel(rbCtxt,enrollmentService);
        mainPanel.add(uidUpdatePanel.create());
        //vertical strut
        mainPanel.add(Box.createVerticalStrut(20));

        // Whitelist type panel
        whitelistTypePanel= new WhitelistTypePanel();
        mainPanel.add(whitelistTypePanel.create());
        //vertical strut
        mainPanel.add(Box.createVerticalStrut(20));

        // bioException panel
        bioExceptionPanel= new BioExceptionPanel();
        mainPanel.add(bioExceptionPanel.create());
        //vertical strut
        mainPanel.add(Box.createVerticalStrut(20));

         //mouse listener to restore focus
        mainPanel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                mainPanel.requestFocusInWindow();
            }
        });

        return mainPanel;
    }
}
