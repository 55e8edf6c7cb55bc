/*
 * Builds the navigation bar of the update-count tab, with a "Verify PAC" button on the left and
 * the factory-made Next button on the right, inside a padded BorderLayout box. Both buttons are
 * public fields that are filled only by create(), so create() must run before anyone wires
 * listeners to them, as UpdateCountController does with nextBut.
 */
package in.gov.valberio.ec.ui.enrol.updatecount;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.swing.ButtonFactory;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.swing.TransparentBox;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;

public class ConsentPanel implements IViewElementComposite {

	private final IResourceBundleContext rbc;
	@SuppressWarnings("unused")
	private final IUIPreference uiPref;
	@SuppressWarnings("unused")
	private final IEventContext evtCtxt;
	public JButton nextBut;
	public JButton pacBut;

	public ConsentPanel(IResourceBundleContext rbc, IUIPreference uiPref, IEventContext evtCtxt) {
		this.rbc = rbc;
		this.uiPref = uiPref;
		this.evtCtxt = evtCtxt;
	}

	public JComponent create() {
		ButtonFactory butFac = new ButtonFactory(rbc);
		this.nextBut = butFac.createTabNextButton();

		pacBut = new JButton("Verify PAC");
		// The button starts hidden, and create() attaches no listener to it.
		pacBut.setVisible(false);
		pacBut.setToolTipText("Check whether operator have PAC access");

		// Panel Seperation
		TransparentBox navLeftPanel = new TransparentBox(new BorderLayout());
		navLeftPanel.add(pacBut);

		// Right-aligned flow with a 5-pixel horizontal gap and no vertical gap keeps the Next
		// button flush with the right edge.
		TransparentBox navRightPanel = new TransparentBox(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		navRightPanel.add(nextBut);

		TransparentBox navPanel = new TransparentBox(new BorderLayout());
		// WEST and EAST pin the two groups to opposite sides whatever the bar's width.
		navPanel.add(navLeftPanel, BorderLayout.WEST);
		navPanel.add(navRightPanel, BorderLayout.EAST);
		navPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

		return navPanel;
	}
}
