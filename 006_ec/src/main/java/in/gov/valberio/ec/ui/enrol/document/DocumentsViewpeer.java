package in.gov.valberio.ec.ui.enrol.document;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.swing.FixedWidthTopDownTile;
import in.gov.valberio.ec.swing.shared.SectionHeader;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysAction;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysHeader;
import in.gov.valberio.litef.beans.ModalVisualExecutionContext;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.beans.stdview.StandardViewPeer;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.l10n.L10nDecorator;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;

/**
 * 
 * The Class DocumentsViewpeer.
 */
public class DocumentsViewpeer extends StandardViewPeer implements
		IDocumentsConstants, IViewElementComposite {

	// The main composites on the window.
	protected DocumentsComposite docComposite;

	protected ScannerConfigComposite scannerComposite;

	/** The resource bundle context. */
	private IResourceBundleContext rbCtxt;
	/** The ui preference. */
	private IUIPreference uiPref;

	/** The document area, also used as the visual execution context. */
	private JComponent docArea;
	/**
	 * The whole tile, installed as the content pane.
	 */
	private JComponent docPanel;

	// The main action components on the window.
	/** The save button. */
	@ExportViewElement(as = "eID_DocTab_SaveBtn", using = StandardSwingElementFactory.class)
	private JButton saveButton;

	private JButton cancelButton;

	/**
	 * Must be called before prepareImpl, which reads the bundle context for every label and
	 * header.
	 */
	public final void setResourceBundleContext(IResourceBundleContext ctxt) {
		rbCtxt = ctxt;
	}

	/**
	 * Must be called before prepareImpl, which reads the application locale from this preference.
	 */
	public final void setUIPreference(IUIPreference pref) {
		uiPref = pref;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void prepareImpl() {

		// this popup has no menus.
		setMenuBar(null);

		// This will hold all items.
		final FixedWidthTopDownTile mainTile = new FixedWidthTopDownTile();
		// Fixed width of 700 with scrolling, so tall content scrolls vertically instead of
		// widening the window.
		mainTile.setWidth(700);
		mainTile.setScrollable(true);
		mainTile.setPadding(5, 0, 5, 0);
		mainTile.prepare();

		// The Event Context, that maps actions to constants.
		final IEventContext evtCtxt = getEventContext();

		// The L10N decorator that is used to localize the buttons.
		final L10nDecorator ldeco = new L10nDecorator(rbCtxt,
				uiPref.getApplicationLocalize(false));

		// Scanner configuration is added before the documents section, so it appears above it in
		// the top-down tile.
		scannerComposite = new ScannerConfigComposite(rbCtxt, evtCtxt, uiPref);
		mainTile.addTopComponent(Box.createVerticalStrut(15));
		final SectionHeader scannerHeader = new SectionHeader(null, null);
		scannerHeader.setText(rbCtxt.getMessage(LabelKeysHeader.SCANNER_CONFIG));
		mainTile.addTopComponent(scannerHeader);
		mainTile.addTopComponent(scannerComposite.toSwing());

		mainTile.addTopComponent(Box.createVerticalStrut(15));
		final SectionHeader docHeader = new SectionHeader(null, null);
		docHeader.setText(rbCtxt.getMessage(LabelKeysHeader.DOCUMENTS_ATTACH));
		mainTile.addTopComponent(docHeader);

		docComposite = new DocumentsComposite(rbCtxt, evtCtxt);
		// Kept in a field because the modal visual execution context below is anchored to this
		// component rather than to the whole panel.
		docArea = docComposite.toSwing();
		mainTile.addTopComponent(docArea);

		mainTile.addTopComponent(createNavArea(ldeco));

		mainTile.addTopComponent(Box.createVerticalStrut(25));
		docPanel = mainTile.toSwing();
		setContentPane(docPanel);

		// The visual execution context points to the document area.
		setVisualExecutionContext(new ModalVisualExecutionContext(docArea,
				false));
	}

	/**
	 * Creates the action area that has <tt>Save</tt> and <tt>Cancel</tt>
	 * buttons.
	 * 
	 * @param ldeco
	 *            the localization decorator
	 * @return the component created for action area
	 */
	private JComponent createNavArea(final L10nDecorator ldeco) {
		// Centered row with a 5 px gap between buttons and 10 px above and below them.
		final TransparentBox navArea = new TransparentBox(new FlowLayout(
				FlowLayout.CENTER, 5, 10));
		// Border order is top, left, bottom, right: 10, 5, 0, 5.
		navArea.setBorder(new EmptyBorder(10, 5, 0, 5));

		saveButton = new JButton(rbCtxt.getMessage(LabelKeysAction.SAVE));
		ldeco.localize(saveButton, LabelKeysAction.SAVE);
		ActionListener saveAxn;
		// The listener comes from the event context by handler id; the cast relies on the context
		// returning an ActionListener for that id.
		saveAxn = (ActionListener) getEventContext().getEventListener(
				"hID_Documents_AttachSave", ActionListener.class);
		saveButton.addActionListener(saveAxn);
		navArea.add(saveButton);
		// The save button starts disabled; this class never enables it.
		saveButton.setEnabled(false);

		cancelButton = new JButton(rbCtxt.getMessage(LabelKeysAction.CANCEL));
		ldeco.localize(cancelButton, LabelKeysAction.CANCEL);
		ActionListener cancelAxn;
		cancelAxn = (ActionListener) getEventContext().getEventListener(
				"hID_Documents_DialogueClose", ActionListener.class);
		cancelButton.addActionListener(cancelAxn);
		navArea.add(cancelButton);

		return navArea;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void enableImpl(final boolean flag) {
		// Nothing to do here...

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void disposeImpl() {
		// Nothing to do here...
	}

}
