/*
 * Builds the Swing panel for the onboarding step that shows both hands and both eyes, with
 * Previous and Next buttons below. Both context setters must be called before prepare(). prepare()
 * creates the four biometric fields, arranges them in one centred row, and wires each button to a
 * listener fetched from the event context by handler id. toSwing() then hands out the panel built
 * there.
 */
package in.gov.valberio.eca.ui.onboard;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.eca.ui.swing.bio.EcaBioxElementFactory;
import in.gov.valberio.eca.ui.swing.bio.LeftEyeField;
import in.gov.valberio.eca.ui.swing.bio.LeftHandField;
import in.gov.valberio.eca.ui.swing.bio.RightEyeField;
import in.gov.valberio.eca.ui.swing.bio.RightHandField;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * View composite for capture of biological samples.
 * <p>
 * Usage is quite simple - call {@link #prepare()} function and then use
 * {@link #toSwing()} to get Swing component. {@link #setResourceBundleContext}
 * and {@link #setEventContext} must be used to supply some necessary resources.
 * 
 */
class _BioxTab implements IViewElementComposite, IOnboardConstants {

    private static final Logger LOGGER = LoggerFactory.getLogger(_BioxTab.class);

    /**
     * Each of the four fields is exported under the given element name through the bio element
     * factory; all four stay null until prepare() assigns them.
     */
    @ExportViewElement(as = "eID_Ob_BioxLeftHand", using = EcaBioxElementFactory.class)
    private LeftHandField leftHand;

    @ExportViewElement(as = "eID_Ob_BioxRightHand", using = EcaBioxElementFactory.class)
    private RightHandField rightHand;

    @ExportViewElement(as = "eID_Ob_BioxLeftEye", using = EcaBioxElementFactory.class)
    private LeftEyeField leftEye;

    @ExportViewElement(as = "eID_Ob_BioxRightEye", using = EcaBioxElementFactory.class)
    private RightEyeField rightEye;

    private JButton prevBut;

    private JButton nextBut;

    private IResourceBundleContext rbCtxt;

    private IEventContext evtCtxt;

    private TransparentBox tabPanel;

    /**
     * Setter for IResourceBundleContext.
     * 
     * @param ctxt The context.
     */
    public void setResourceBundleContext(IResourceBundleContext ctxt) {
        rbCtxt = ctxt;
    }

    /**
     * Setter for IEventContext.
     * 
     * @param ctxt The context.
     */
    public void setEventContext(IEventContext ctxt) {
        evtCtxt = ctxt;
    }

    /**
     * Prepares the view.
     */
    void prepare() {
        // The column guides are {15, -1, 15} and the row guides {15, -1, 5, 35, 5}. The biometric
        // row goes into column 1, row 1, between the fixed 15 margins, and the navigation buttons
        // go into row 3, the 35-high band between two 5-high gaps.
        double mainGuides[][] = {
                {15.0, -1.0, 15.0},
                {15.0, -1.0, 5, 35, 5}
        };

        tabPanel = new TransparentBox(new TableLayout(mainGuides));

        // Biometrics Area
        TransparentBox bioArea = new TransparentBox(new FlowLayout(FlowLayout.CENTER, 50, 0));

        // The row fills left to right in add order: right hand, then the eye column, then left
        // hand, with a 50 horizontal gap between them.
        rightHand = new RightHandField();
        bioArea.add(rightHand);

        TransparentBox bioMidArea = new TransparentBox(new BorderLayout(0, 0));

        TransparentBox eyeArea = new TransparentBox(new FlowLayout(FlowLayout.CENTER, 0, 0));

        rightEye = new RightEyeField();
        eyeArea.add(rightEye);

        leftEye = new LeftEyeField();
        eyeArea.add(leftEye);

        bioMidArea.add(eyeArea, BorderLayout.NORTH);

        // Adds 75 of empty space beneath the eye row, so the eyes stand above the bottom of the
        // middle column instead of filling it.
        bioMidArea.setBorder(new EmptyBorder(0, 0, 75, 0));

        bioArea.add(bioMidArea);

        leftHand = new LeftHandField();
        bioArea.add(leftHand);

        tabPanel.add(bioArea, "1, 1, center, center");

        // Navigation Area

        TransparentBox navPanel = new TransparentBox(new FlowLayout(FlowLayout.RIGHT, 5, 0));

        // rbCtxt and evtCtxt are dereferenced here, so calling prepare() before both setters
        // throws NullPointerException. Button labels come from bundle keys and listeners from
        // handler ids.
        prevBut = new JButton(rbCtxt.getMessage("onboard.bioxtab.previous"));
        ActionListener prevAxn =
                evtCtxt.getEventListener("hID_Ob_BioxPrevious", ActionListener.class);
        prevBut.addActionListener(prevAxn);

        nextBut = new JButton(rbCtxt.getMessage("onboard.captureiristab.next"));
        ActionListener nextAxn =
                evtCtxt.getEventListener("hID_Ob_BioxNext", ActionListener.class);
        nextBut.addActionListener(nextAxn);

        navPanel.add(prevBut);
        navPanel.add(nextBut);

        tabPanel.add(navPanel, "1, 3, full, center");
    }

    /**
     * Converts this (view) instance to corresponding Swing component instance.
     * 
     * @return The Swing component instance.
     */
    JComponent toSwing() {
        // Returns null if prepare() has not run; after that, every call returns the same panel
        // instance.
        return tabPanel;
    }

}
