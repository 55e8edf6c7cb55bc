/*
 * Builds three separate Swing sections for the review tab: an exception-photograph panel, a
 * collapsible fingerprint and iris summary, and a resident-confirmation panel. Each create method
 * builds fresh components and stores them in fields. The thumbnails and labels are left as
 * protected fields so other code in the package can fill them. The visibility setters read the
 * stored panels, so each needs its matching create method to have run first, or it throws a
 * NullPointerException. A static block registers the two toggle icons in the shared icon cache
 * once, when the class loads.
 */
package in.gov.valberio.ec.ui.enrol.review;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.swing.FixedWidthTwoColTile;
import in.gov.valberio.ec.swing.shared.SectionHeader;
import in.gov.valberio.ec.swing.shared.ViewUtils;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysHeader;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.swing.ImageIconCache;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.bio.thumb.CaptureThumbnail;
import in.gov.valberio.swing.border.RoundedBorder;
import in.gov.valberio.swing.l10n.L10nDecorator;
import in.gov.valberio.swing.painter.LinearGradientBackground;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * A container for displaying captured biometric details, the biometric exception
 * photograph and the resident confirmation.
 * 
 */
class ReviewBiometricsPanel implements IViewElementComposite {
	/**
	 * Cache keys for the toggle icons: the listener shows the up icon while the summary is
	 * collapsed and the down icon while it is expanded.
	 */
	private static final String KEY_BIO_TOGGLE_UP_ICON = "KEY_BIO_TOGGLE_UP_ICON";
	private static final String KEY_BIO_TOGGLE_DOWN_ICON = "KEY_BIO_TOGGLE_DOWN_ICON";

	static {
		// Runs once per class load, so both icons are in the cache before any summary panel
		// creates its toggle button.
		ImageIconCache.getInst().addIcon(KEY_BIO_TOGGLE_UP_ICON, "res/images/review-bio-details-hide.png");
		ImageIconCache.getInst().addIcon(KEY_BIO_TOGGLE_DOWN_ICON, "res/images/review-bio-details-show.png");
	}
	
	/**
	 * Used only to build the localized section header in createBioSummaryPanel.
	 */
	private final IResourceBundleContext rbCtxt;
	private final IUIPreference uiPref;
	
	/////////////////// bio exception panel ////////////////
	protected CaptureThumbnail bioxPhoto;
	protected JTextArea bioxDetails;
	
	/////////// fingerprint images ////////////////
	protected CaptureThumbnail leftSlap; 
	protected CaptureThumbnail rightSlap;
	protected CaptureThumbnail bothThumbs;
	
	/////////// iris images ////////////////
	protected CaptureThumbnail leftIris;
	protected CaptureThumbnail rightIris;
	
	///////////// resident confirm //////////
	protected CaptureThumbnail resConfirm;
	protected JLabel resConfirmType;
	
	/**
	 * These stay null until the matching create method runs; they are kept so visibility can be
	 * changed after the panels are built.
	 */
	private TransparentBox bioExceptionPanel, residentConfirmPanel, bioSummaryPanel;
	private SectionHeader bioSummaryHeader;
	
	ReviewBiometricsPanel(IResourceBundleContext rbCtxt, IUIPreference uiPref) {
		this.rbCtxt = rbCtxt;
		this.uiPref = uiPref;
	}
	
	/**
	 * Puts the exception photo in the centre and the details text below it; the panel starts
	 * hidden when isUpdateEnrolment is true.
	 */
	JComponent createBioxPanel(boolean isUpdateEnrolment) {
		// biox photo and details
		bioxPhoto = ViewUtils.createThumbnail();
		
		bioExceptionPanel = new TransparentBox(new BorderLayout(5, 5));
		bioExceptionPanel.setPreferredSize(new Dimension(250, 300));
		bioxDetails = new JTextArea("Biometric Exception: None");
		bioxDetails.setWrapStyleWord(true);
		bioxDetails.setLineWrap(true);
		bioxDetails.setEditable(false);
		bioxDetails.setFocusable(false);
		// Fixes the preferred size at 250 by 55 px, and the BorderLayout south slot keeps that 55
		// px height however much text is set.
		bioxDetails.setPreferredSize(new Dimension(250, 55));

		bioExceptionPanel.add(new JLabel("Exception Photograph"), BorderLayout.NORTH);
		applyLinerGradientBackground(bioExceptionPanel, bioxPhoto, bioxDetails);

		// For an update enrolment the panel starts hidden; setBiometricExceptionPanelVisible can
		// show it later.
		bioExceptionPanel.setVisible(!isUpdateEnrolment);
		return bioExceptionPanel;
	}

	JComponent createBioSummaryPanel() {
		
		// left slap
		leftSlap  = ViewUtils.createThumbnail();
		// right slap
		rightSlap = ViewUtils.createThumbnail();
		// thumbs 
		bothThumbs = ViewUtils.createThumbnail();
		// left iris 
		leftIris  = ViewUtils.createThumbnail();
		// right iris
		rightIris = ViewUtils.createThumbnail();
		
		// -1 fills the remaining space
		double[][] guides = {{-1, 130, 3, 130, 3, 130, 12, 130, 3, 130, -1}, 
								{22, 130, -1}};
		// Columns 0 and 10 take the remaining width, which centres five 130 px image cells
		// (columns 1, 3, 5, 7, 9) with 3 px gaps and a 12 px gap between fingerprints and iris:
		// 5*130 + 3*3 + 12 = 671 px. The rows are a 22 px caption row, a 130 px image row and the
		// remaining space.
		bioSummaryPanel = new TransparentBox(new TableLayout(guides));
		

		RoundedBorder innerBorder = new RoundedBorder().lineColor("#cccccc").lineThickness(1f).rounding(7, 7);		
		Font titleFont = new JLabel().getFont().deriveFont(Font.BOLD, 12f);
		TitledBorder bioBorder = new TitledBorder(innerBorder, " Resident's Biometrics ", 
				TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP, titleFont);
		bioSummaryPanel.setBorder(bioBorder);
		
		// "Fingerprints" spans columns 1 to 5, over the three slap and thumb cells, and "Iris"
		// spans columns 7 to 9; both are centred.
		bioSummaryPanel.add(new JLabel("Fingerprints"), "1, 0, 5, 0, center, full");
		bioSummaryPanel.add(new JLabel("Iris"), "7, 0, 9, 0, center, full");
		
		bioSummaryPanel.add(leftSlap,   "1, 1, full, full");
		bioSummaryPanel.add(rightSlap,  "3, 1, full, full");
		bioSummaryPanel.add(bothThumbs, "5, 1, full, full");
		// The right iris sits in column 7 and the left iris in column 9, so on screen the right
		// iris appears first.
		bioSummaryPanel.add(leftIris,   "9, 1, full, full");
		bioSummaryPanel.add(rightIris,  "7, 1, full, full");
		
		// The summary starts collapsed, which matches the up icon the toggle button is given
		// below.
		bioSummaryPanel.setVisible(false);
		
		// toggle button
		final JButton bioViewButton = new JButton(ImageIconCache.getInst().getIcon(KEY_BIO_TOGGLE_UP_ICON));
		// The button shows only its icon: its border and content-area painting are turned off.
		bioViewButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
		bioViewButton.setBorder(null);
		bioViewButton.setBorderPainted(false);
		bioViewButton.setContentAreaFilled(false);
		
		// the sub-panel container
		FixedWidthTwoColTile bioTile = new FixedWidthTwoColTile();
		// A 700 px tile width leaves room for the 671 px of fixed table columns plus the titled
		// border.
		bioTile.setWidth(700);
		bioTile.prepare();
		
		// add action listeners
		bioViewButton.addActionListener(e -> {
			// Checks the panel's current visibility and flips both the panel and the icon. This
			// only affects the summary body, because the header holding the button stays visible.
			if( bioSummaryPanel.isVisible() ) {
				bioViewButton.setIcon(ImageIconCache.getInst().getIcon(KEY_BIO_TOGGLE_UP_ICON));
				bioSummaryPanel.setVisible(false);
			} else {
				bioViewButton.setIcon(ImageIconCache.getInst().getIcon(KEY_BIO_TOGGLE_DOWN_ICON));
				bioSummaryPanel.setVisible(true);
			}
		});
		
		// The decorator lets the section header localize its text using the application localize
		// preference read with false.
		L10nDecorator ldeco = new L10nDecorator(rbCtxt, uiPref.getApplicationLocalize(false));
		bioSummaryHeader = new SectionHeader(ldeco, rbCtxt);
		// Passes the standard label key as the header text instead of literal display text.
		bioSummaryHeader.setText(LabelKeysHeader.BIOMETRICS.toString()); // use standard label key
		// The button sits inside the header, so it stays reachable while the summary body is
		// hidden.
		bioSummaryHeader.add(bioViewButton);

		bioTile.addCenterComponent(bioSummaryHeader);
		bioTile.addCenterComponent(bioSummaryPanel);
		
		return bioTile.toSwing();
	}

	JComponent createResConfirmPanel() {
		// resident confirmation photo and details
		resConfirm = ViewUtils.createThumbnail();
		
		// "Not Specified" is the default text, aligned to the top so it stays under the photo.
		// This panel starts visible, unlike the exception panel in update mode.
		resConfirmType = new JLabel("Not Specified");
		resConfirmType.setVerticalAlignment(JLabel.TOP);
		
		residentConfirmPanel = new TransparentBox(new BorderLayout(5,5));
		residentConfirmPanel.setPreferredSize(new Dimension(250, 250));
		residentConfirmPanel.add(new JLabel("Resident Confirmation"), BorderLayout.NORTH);
		applyLinerGradientBackground(residentConfirmPanel, resConfirm, resConfirmType);

		return residentConfirmPanel;
	}
	
	/**
	 * Hides or shows the header and the body together. Showing also expands the body without
	 * changing the toggle button's icon.
	 */
	void setBioSummaryPanelVisible(boolean visible) {
		bioSummaryPanel.setVisible(visible);
		bioSummaryHeader.setVisible(visible);
	}
	
	void setBiometricExceptionPanelVisible(boolean visible) {
		bioExceptionPanel.setVisible(visible);
	}
	
	void setResidentConfirmationPanelVisible(boolean visible) {
		residentConfirmPanel.setVisible(visible);
	}
	
	/**
	 * Shared layout for the exception and confirmation panels: the photo goes in the centre and
	 * the given component below it, inside a 5 px inset.
	 */
	private void applyLinerGradientBackground(
			TransparentBox bioxPanel, CaptureThumbnail bioxPhoto,
			Component component) {
		bioxPanel.add(bioxPhoto, BorderLayout.CENTER);
		bioxPanel.add(component, BorderLayout.SOUTH);
		bioxPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		// Both gradient stops are the same colour, so the fill is flat white with 7 px rounded
		// corners.
		LinearGradientBackground background = new LinearGradientBackground().
				borderSize(1f).
				direction(1).
				gradientColors("#ffffff, #ffffff").
				gradientStops("0, 1").roundingSize(7, 7);
		bioxPanel.setBackground(background);
	}
}
