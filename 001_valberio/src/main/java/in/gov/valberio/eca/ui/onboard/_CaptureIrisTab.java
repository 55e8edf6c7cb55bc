package in.gov.valberio.eca.ui.onboard;

import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.swing.ExplicitFocusTraversalPolicy;
import in.gov.valberio.swing.TransparentBox;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;

/**
 * View composite for iris capture.
 * <p>
 * Usage is quite simple - call {@link #prepare()} function and then use
 * {@link #toSwing()} to get Swing component. {@link #setResourceBundleContext}
 * and {@link #setEventContext} must be used to supply some necessary resources.
 * 
 */
public class _CaptureIrisTab extends _CaptureIrisTabElement implements IViewElementComposite {

    private TransparentBox tabPanel;

    /**
     * Prepares the view. The preparation involves placement of elements to
     * layout, defining behavior and appearance.
     */
    @Override
    public void prepare() {
        // Must run first: it creates irisComposite, previousBut and nextBut, which the code below
        // uses.
        super.prepare();

        // Navigation Area
        TransparentBox navPanel = new TransparentBox(new FlowLayout(FlowLayout.RIGHT, 5, 0));
        navPanel.add(previousBut);
        navPanel.add(nextBut);
        navPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        navPanel.setOpaque(true);

        // Adding Everything to the panel
        tabPanel = new TransparentBox(new BorderLayout(5, 5));
        tabPanel.add(irisComposite.toSwing(), BorderLayout.CENTER);
        tabPanel.add(navPanel, BorderLayout.SOUTH);

        // Focus moves through the iris composite's components first, then to the previous button
        // and then to the next button.
        ExplicitFocusTraversalPolicy eftp = new ExplicitFocusTraversalPolicy(tabPanel);
        irisComposite.addToFocusTraversalPolicy(eftp);
        eftp.addComponent(previousBut).addComponent(nextBut);
    }

    /**
     * Converts this (view) instance to corresponding Swing component instance.
     * 
     * @return The Swing component instance.
     */
    public JComponent toSwing() {
        // Returns null until prepare() has run.
        return tabPanel;
    }

}
