/*
 * Builds a right-aligned row of three buttons: previous, preview and confirm. The factory creates
 * them, and their labels are then localized. The confirm button is exported under the review-tab
 * confirm element ID through its annotation. The preview button gets the listener registered under
 * a handler ID in the event context. Confirm and preview start disabled, and no listener is
 * attached to previous or confirm here.
 */
package in.gov.valberio.ec.ui.enrol.review;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.swing.ButtonFactory;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysAction;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.l10n.L10nDecorator;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;

/**
 * Arranges the set of navigation buttons and associates the necessary action
 * listeners.
 * 
 */
public class ReviewNavigationPanel implements IViewElementComposite {
	private final IResourceBundleContext rbCtxt;
	private final IEventContext evtCtxt;
	private final IUIPreference uiPref;
	
	protected JButton previousBut;
	/**
	 * The annotation exposes this field under the shared confirm element ID, so it refers to the
	 * button only after create has run.
	 */
	@ExportViewElement(as = IReviewTabConstants.EID_REVIEWTAB_CONFIRM, using = StandardSwingElementFactory.class)
	JButton confirmBut;
	JButton previewBut;

	ReviewNavigationPanel(IResourceBundleContext rbCtxt,
			IEventContext evtCtxt, IUIPreference uiPref) {
		this.rbCtxt = rbCtxt;
		this.evtCtxt = evtCtxt;
		this.uiPref = uiPref;
	}
	
	/*
	 * (non-Javadoc)
	 * @see in.gov.valberio.litef.beans.stdview.IViewElementComposite#create()
	 */
	public JComponent create() {
		/* create navigation buttons */
		ButtonFactory butFac = new ButtonFactory(rbCtxt);
		// The factory creates all three buttons; their texts are set afterwards by the decorator.
		previousBut	= butFac.createTabPreviousButton();
		confirmBut	= butFac.createConfirmSaveButton();
		// Both buttons start disabled and stay that way until other code enables them.
		confirmBut.setEnabled(false);
		previewBut = butFac.createPreviewButton();
		// The listener is looked up by the handler ID "hID_Enrol_Preview" and typed as an
		// ActionListener.
		previewBut.addActionListener(evtCtxt.getEventListener("hID_Enrol_Preview", ActionListener.class));
		previewBut.setEnabled(false);
	
		// Localizes each button with its action label key and no arguments, using the application
		// localize preference read with false.
		L10nDecorator ldeco = new L10nDecorator(rbCtxt, uiPref.getApplicationLocalize(false));
		
		ldeco.localize(previousBut, LabelKeysAction.PREVIOUS, new Object[0]);
		ldeco.localize(previewBut, LabelKeysAction.PREVIEW, new Object[0]);
		ldeco.localize(confirmBut, LabelKeysAction.CONFIRM, new Object[0]);

		// Right alignment with 5 px gaps keeps the order previous, preview, confirm at the right
		// edge.
		TransparentBox navPanel = new TransparentBox(
				new FlowLayout(FlowLayout.RIGHT, 5, 0));
		navPanel.add(previousBut);
		navPanel.add(previewBut);
		navPanel.add(confirmBut);
		navPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		// Setting it opaque makes the box paint its own background behind the buttons.
		navPanel.setOpaque(true);
		return navPanel;
	}
}
