package in.gov.valberio.ec.ui.modeselectionpage;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.swing.FixedWidthTopDownTile;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.StandardViewPeer;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;

public class ModeSelectionViewPeer extends StandardViewPeer {

	protected IResourceBundleContext rbCtxt;
	protected EnrollmentService enrollmentService;
	private ModeSelectionView modeSelectionView;
	@ExportViewElement(as = "mode_selected", using = StandardSwingElementFactory.class)
	private JLabel selectedMode;
	private JButton continueButton;

	public void setRbCtxt(IResourceBundleContext rbCtxt) {
		this.rbCtxt = rbCtxt;
	}

	public void setResourceBundleContext(IResourceBundleContext ctxt) {
		this.rbCtxt = ctxt;
	}

	public void setEnrollmentService(EnrollmentService enrollmentService) {
		this.enrollmentService = enrollmentService;
	}

	@Override
	protected void prepareImpl() {
		setMenuBar(null);
		modeSelectionView = new ModeSelectionView();
		selectedMode = new JLabel();
		continueButton = new JButton();
		// This button is never shown. It exists only to carry the "mode_selection" event.
		continueButton.setVisible(false);
		continueButton.addActionListener(
				evtCtxt.getEventListener("mode_selection", ActionListener.class));
		// The mode text is set before the hidden continue button is clicked. This way the
		// "mode_selection" listener reads the chosen value from the exported "mode_selected"
		// label. Choosing ECMP leaves universal-client work: its transaction ends, so the classic
		// screens take their own paths again.
		modeSelectionView.btnOffline.addActionListener(e -> {
			enrollmentService.resetEnuState();
			selectedMode.setText("offline");
			continueButton.doClick();
		});
		modeSelectionView.btnOnline.addActionListener(e -> {
			selectedMode.setText("online");
			continueButton.doClick();
		});
		JButton disable = new JButton();
		disable.addActionListener(
				evtCtxt.getEventListener("disableMenuButton",
						ActionListener.class));
		// Clicking this button fires "disableMenuButton" once while the view is being prepared.
		disable.doClick();
		setContentPane(modeSelectionView.mainPanel);
		final FixedWidthTopDownTile mainTile = new FixedWidthTopDownTile();
		// The width comes from the default screen's display mode, not from the window.
		mainTile.setWidth(getWidth());
		mainTile.setScrollable(true);
		mainTile.setPadding(5, 0, 5, 0);
		mainTile.prepare();
		mainTile.addTopComponent(Box.createVerticalStrut(10));
		mainTile.addTopComponent(modeSelectionView.mainPanel);
		// Add a component listener to handle resize events
		modeSelectionView.mainPanel.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent evt) {
				// Get the size of the content pane
				int width = getContentPane().getWidth();
				int height = getContentPane().getHeight();

				// Set the preferred size of the mainPanel to half of the content pane size
				modeSelectionView.mainPanel.setPreferredSize(new Dimension(width / 2, height / 2));

				// Revalidate and repaint the mainPanel
				modeSelectionView.mainPanel.revalidate();
				modeSelectionView.mainPanel.repaint();
			}
		});

		// The content pane ends up as mainPanel itself, not mainTile.
		setContentPane(modeSelectionView.mainPanel);

	}
	private int getHeight() {
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDisplayMode().getHeight();
	}
	private int getWidth() {
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDisplayMode().getWidth();
	}
	@Override
	protected void enableImpl(boolean flag) {
		// ignore
	}
	@Override
	protected void disposeImpl() {

	}
}
