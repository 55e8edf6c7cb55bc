/*
 * Builds a right-aligned row that holds any caller-supplied components followed by localized
 * Previous and Next tab buttons. create() stores the two buttons in public fields so callers can
 * attach listeners after it returns. addToFocusTraversalPolicy() reads those fields, so it must
 * run after create(); before that the buttons are null.
 */
package in.gov.valberio.ec.swing.shared;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.swing.ButtonFactory;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysAction;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.swing.ExplicitFocusTraversalPolicy;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.l10n.L10nDecorator;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;

public class NavigationPanel implements IViewElementComposite {

    // Dependencies
    private final IResourceBundleContext resBundleCtxt;
    private final IUIPreference uiPref;

    // Components : created in create()
    public JButton previousBut;
    public JButton nextBut;

    public NavigationPanel(IResourceBundleContext resBundleCtxt, IUIPreference uiPref) {
        this.resBundleCtxt = resBundleCtxt;
        this.uiPref = uiPref;
    }

    public JComponent create(final Component... components) {

        L10nDecorator ldeco = new L10nDecorator(resBundleCtxt, uiPref.getApplicationLocalize(false));
        ButtonFactory butFac = new ButtonFactory(resBundleCtxt);

        previousBut = butFac.createTabPreviousButton();
        nextBut = butFac.createTabNextButton();

        ldeco.localize(previousBut, LabelKeysAction.PREVIOUS);
        ldeco.localize(nextBut, LabelKeysAction.NEXT);

        // Right alignment with a 5-pixel horizontal gap and no vertical gap.
        TransparentBox navPanel = new TransparentBox(new FlowLayout(FlowLayout.RIGHT, 5, 0));

        // Extra components come first, so they sit left of the buttons. An empty argument list
        // leaves just the two buttons.
        for (Component component : components) {
            navPanel.add(component);
        }
        navPanel.add(previousBut);
        navPanel.add(nextBut);
        navPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        // setOpaque(true) tells Swing that the panel fills its own background.
        navPanel.setOpaque(true);

        return navPanel;
    }

    /**
     * Focus order is Previous then Next. This must follow create(), or null buttons are
     * registered.
     */
    public void addToFocusTraversalPolicy(final ExplicitFocusTraversalPolicy eftp) {
        eftp.addComponent(previousBut)
                .addComponent(nextBut);
    }
}
