/*
 * Builds the scan preview window: an image viewer in the centre, zoom buttons above it and a close
 * button below, inside a box sized from the screen. prepareImpl reads resBundleCtxt and uiPref, so
 * both setters must be called before it runs. The close button is wired to the event listener
 * named "hID_Prnprvu_Close", so closing is handled outside this class.
 */
package in.gov.valberio.ec.ui.enrol.document;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.swing.imgvu.ImageViewer;
import in.gov.valberio.ec.swing.imgvu.ImageViewerElementFactory;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysAction;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.StandardViewPeer;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.l10n.L10nDecorator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;

public class ScanPreviewPeer extends StandardViewPeer {

	/**
	 * Exported to the view under this name; it is only assigned in prepareImpl, so it is null
	 * before that.
	 */
	@ExportViewElement(as = "eID_Scan_ImageView", using = ImageViewerElementFactory.class)
	private ImageViewer imageViewer;

	private IResourceBundleContext resBundleCtxt;
	private IUIPreference uiPref;

	public ScanPreviewPeer() {
	}

	public void setResourceBundleContext(IResourceBundleContext ctxt) {
		this.resBundleCtxt = ctxt;
	}

	public void setUIPreference(IUIPreference pref) {
		this.uiPref = pref;
	}

	@Override
	protected void prepareImpl() {
		L10nDecorator ldeco = new L10nDecorator(resBundleCtxt, uiPref.getApplicationLocalize(false));

		TransparentBox tbox = new TransparentBox();
		tbox.setLayout(new BorderLayout());

		// set preferred size slightly smaller than the screen.
		Dimension resolution = Toolkit.getDefaultToolkit().getScreenSize();
		// On a 1920×1080 screen the preferred size is 1720×880.
		tbox.setPreferredSize(new Dimension((int) resolution.getWidth() - 200, (int) resolution.getHeight() - 200));
		// The x position is a quarter of the screen width, for example 480 on a 1920-pixel screen.
		tbox.setLocation((int) resolution.getWidth() / 4, 0);

		JButton closeBut = new JButton(resBundleCtxt.getMessage(LabelKeysAction.CLOSE));
		ldeco.localize(closeBut, LabelKeysAction.CLOSE);
		closeBut.addActionListener(getEventContext().getEventListener("hID_Prnprvu_Close", ActionListener.class));

		// add top panel for zoom controls.
		TransparentBox axnPanel = new TransparentBox(new FlowLayout(FlowLayout.LEFT, 0, 2));
		axnPanel.add(Box.createHorizontalStrut(20));
		axnPanel.add(new JLabel("Zoom Levels: "));

		// The viewer has to exist before its zoom buttons are taken from it for the top panel.
		imageViewer = new ImageViewer();
		axnPanel.add(imageViewer.getNormalSizeButton());
		axnPanel.add(imageViewer.getAutoFitButton());
		
		// add panel to accommodate close button.
		TransparentBox bottomPanel = new TransparentBox(new FlowLayout(FlowLayout.CENTER, 0, 2));
		bottomPanel.add(closeBut);
		bottomPanel.add(Box.createHorizontalStrut(10));

		// add to container panel.
		tbox.add(axnPanel, BorderLayout.NORTH);
		tbox.add(imageViewer, BorderLayout.CENTER);
		tbox.add(bottomPanel, BorderLayout.SOUTH);

		// set to main content panel
		setContentPane(tbox);
	}

	/**
	 * Enabling and disposing need no work here.
	 */
	@Override
	protected void enableImpl(boolean flag) {
	}

	@Override
	protected void disposeImpl() {
	}
}
