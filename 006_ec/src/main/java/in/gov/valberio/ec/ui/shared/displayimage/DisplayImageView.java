/*
 * Builds the document preview window: an ImageViewer in the centre, zoom buttons across the top,
 * and a page label with Next/Previous buttons along the bottom. The three setters must be called
 * before prepareImpl, because it reads the resource bundle context and UI preference. The
 * controller needs the enrollment service and the paging widgets through their protected fields.
 * prepareImpl creates the widgets and only then hands the view to the controller.
 */
package in.gov.valberio.ec.ui.shared.displayimage;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.swing.imgvu.ImageViewer;
import in.gov.valberio.ec.swing.imgvu.ImageViewerElementFactory;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.StandardViewPeer;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.l10n.L10nDecorator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;

public class DisplayImageView extends StandardViewPeer {

	private IResourceBundleContext resBundleCtxt;
	protected EnrollmentService enrollmentService;
	private IUIPreference uiPref;

	protected JButton prevPage;
	protected JButton nextPage;
	protected JLabel pageNumber;

	/**
	 * The viewer is exported under EID_IMAGE_PREVIEW through ImageViewerElementFactory, and the
	 * field is assigned only inside prepareImpl.
	 */
	@SuppressWarnings("UnusedDecleration")
	@ExportViewElement(as = IDisplayImageConstants.EID_IMAGE_PREVIEW, using = ImageViewerElementFactory.class)
	protected ImageViewer viewer;

	public DisplayImageView() {
	}

	public void setResourceBundleContext(IResourceBundleContext ctxt) {
		this.resBundleCtxt = ctxt;
	}

	public void setUIPreference(IUIPreference pref) {
		this.uiPref = pref;
	}

	public void setEnrollmentService(EnrollmentService enrollmentService) {
		this.enrollmentService = enrollmentService;
	}

	@Override
	protected void prepareImpl() {

		// uiPref must already be set here, or this call throws a NullPointerException.
		new L10nDecorator(resBundleCtxt,
				uiPref.getApplicationLocalize(false));
		viewer = new ImageViewer();

		TransparentBox tbox = new TransparentBox();
		tbox.setLayout(new BorderLayout());
		Dimension resolution = Toolkit.getDefaultToolkit().getScreenSize();
		// The preferred size leaves 200 pixels in each direction. For example, a 1920x1080 screen
		// gives 1720x880.
		tbox.setPreferredSize(new Dimension((int)resolution.getWidth()-200,(int)resolution.getHeight()-200));
		// The x offset is a quarter of the screen width, for example 480 on a 1920-wide screen.
		tbox.setLocation((int)resolution.getWidth()/4,0);

		TransparentBox axnPanel = new TransparentBox(new FlowLayout(
				FlowLayout.LEFT, 0, 2));
		axnPanel.add(Box.createHorizontalStrut(20));
		axnPanel.add(new JLabel("Zoom Levels: "));
		axnPanel.add(viewer.getNormalSizeButton());
		axnPanel.add(viewer.getAutoFitButton());
		axnPanel.add(Box.createHorizontalStrut(30));

		TransparentBox bottomPanel = new TransparentBox(new FlowLayout(
				FlowLayout.CENTER, 0, 2));
		// The label reads "Page No. 1", matching the controller's starting page and the label
		// format it writes on each page change.
		pageNumber = new JLabel("Page No. "+1);
		bottomPanel.add(pageNumber);
		bottomPanel.add(Box.createHorizontalStrut(30));

		nextPage = new JButton("Next Page");
		// Both paging buttons start disabled; the controller turns Next on when the preview
		// document has more than one page.
		nextPage.setEnabled(false);
		bottomPanel.add(nextPage);
		bottomPanel.add(Box.createHorizontalStrut(20));
		prevPage = new JButton("Previous Page");
		prevPage.setEnabled(false);
		bottomPanel.add(prevPage);

		tbox.add(axnPanel, BorderLayout.NORTH);
		tbox.add(bottomPanel, BorderLayout.SOUTH);
		tbox.add(viewer, BorderLayout.CENTER);

		setContentPane(tbox);

		// The controller is created last because its constructor reads nextPage, prevPage and
		// enrollmentService, and registers its own listeners.
		new DisplayImageController(this);

	}

	@Override
	protected void enableImpl(boolean flag) {
	}

	@Override
	protected void disposeImpl() {
	}
}
