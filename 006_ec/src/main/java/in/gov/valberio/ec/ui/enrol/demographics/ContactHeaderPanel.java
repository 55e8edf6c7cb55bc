/*
 * Builds the contact section header for the demographics tab: a localized header that shows the
 * current address-template name and a button that pops up the list of templates held by the
 * template manager. Picking a template, by mouse click or Enter, makes it current in the manager,
 * refreshes the name label and re-lays out the shared address panel. The create variants add
 * either a copy-previous button, wired to a named event listener, or an edit toggle tied to the
 * address panel's active fields. create() must run before anything that reads tplNameField,
 * tplList, tplSelPopup or cttSelBut, because those fields are assigned only there.
 */
package in.gov.valberio.ec.ui.enrol.demographics;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrol.dynaddr.DynamicAddressLayout;
import in.gov.valberio.ec.service.enrol.dynaddr.IDynaddrTemplateManager;
import in.gov.valberio.ec.swing.ToggleButtonAssociation;
import in.gov.valberio.ec.swing.TransparentToggleButton;
import in.gov.valberio.ec.swing.shared.SectionHeader;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysAction;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysHeader;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.swing.ImageIconCache;
import in.gov.valberio.swing.border.SingleLineBorder;
import in.gov.valberio.swing.combo.DropDownItem;
import in.gov.valberio.swing.combo.PropertiesListModel;
import in.gov.valberio.swing.l10n.L10nDecorator;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

public class ContactHeaderPanel implements IDemoTabConstants, IViewElementComposite {

	
	/**
	 * Icon cache keys; the static block registers an image path under each key, and the create
	 * methods read the icons back through getIcon.
	 */
	private static final String KEY_DYNADDR_TPL_SEL_ICON = "KEY_DYNADDR_TPL_SEL_ICON";
	
	private static final String KEY_EDIT_OFF_ICON = "KEY_EDIT_OFF_ICON";
	
	private static final String KEY_EDIT_ON_ICON = "KEY_EDIT_ON_ICON";
	
	private static final Cursor HAND_CURSOR = new Cursor(Cursor.HAND_CURSOR);
	
	static {
		// Runs once when the class loads, so the icons are registered before any instance builds
		// its buttons.
		ImageIconCache.getInst().addIcon(KEY_DYNADDR_TPL_SEL_ICON, "res/images/dynaddr-tpl-sel.png");
		ImageIconCache.getInst().addIcon(KEY_EDIT_OFF_ICON, "res/images/check-icon-edit-off.png");
		ImageIconCache.getInst().addIcon(KEY_EDIT_ON_ICON, "res/images/check-icon-edit-on.png");
	}

	
	private final AddressPanel addressPanel;
	
	private final IDynaddrTemplateManager tplMgr;
	
	private final IResourceBundleContext rbCtxt;
	
	private final IEventContext evtCtxt;
	
	private final L10nDecorator ldeco;
	
	private final CareOfPanel careOfPanel;
	
	ContactHeaderPanel(IResourceBundleContext rbCtxt,
			IEventContext evtCtxt,
			IDynaddrTemplateManager mgr,
			AddressPanel addressPanel, IUIPreference uiPref,
			CareOfPanel careOfPanel,boolean isOnline) {
		this.rbCtxt = rbCtxt;
		this.evtCtxt = evtCtxt;
		this.tplMgr = mgr;
		this.addressPanel = addressPanel;
		// The decorator uses the application locale preference, and every localized label and
		// button in this header goes through it.
		this.ldeco = new L10nDecorator(rbCtxt, uiPref.getApplicationLocalize(false));
		this.careOfPanel = careOfPanel;
		this.isOnline=isOnline;
	}
	/**
	 * This constructor leaves isOnline at its default false, so create() marks the header as not
	 * online.
	 */
	ContactHeaderPanel(IResourceBundleContext rbCtxt,
			IEventContext evtCtxt,
			IDynaddrTemplateManager mgr,
			AddressPanel addressPanel, IUIPreference uiPref,
			CareOfPanel careOfPanel) {
		this.rbCtxt = rbCtxt;
		this.evtCtxt = evtCtxt;
		this.tplMgr = mgr;
		this.addressPanel = addressPanel;
		this.ldeco = new L10nDecorator(rbCtxt, uiPref.getApplicationLocalize(false));
		this.careOfPanel = careOfPanel;
	}
	
	/**
	 * Each call builds a new header and reassigns the label, list, popup and selector fields, so
	 * after a second call those fields point at the newest header's components.
	 */
	public JComponent create() {
		SectionHeader contactHeader = new SectionHeader(ldeco, rbCtxt);
		contactHeader.setOnline(isOnline);
		contactHeader.setText(LabelKeysHeader.CONTACT.toString());
		
		contactHeader.add(Box.createHorizontalStrut(5));

		tplNameField = new JLabel();
		tplNameField.setFont(tplNameField.getFont().deriveFont(Font.BOLD));
		contactHeader.add(tplNameField);
		
		tplSelPopup = new JPopupMenu();
		
		// The template list is read from the manager once, when the header is built.
		PropertiesListModel tplListModel = new PropertiesListModel(tplMgr.listAll());
		tplList = new JList(tplListModel);
		// Caps the visible height at 10 rows: 25 templates show 10 rows and scroll, 3 templates
		// show 3 rows.
		int maxRows = Math.min(10, tplListModel.getSize());
		tplList.setVisibleRowCount(maxRows);
		tplSelPopup.setLayout(new BorderLayout());
		
		tplSelPopup.add(new JScrollPane(tplList), BorderLayout.CENTER);

		// Any click on the list, a single click included, applies the selected template.
		MouseAdapter mouseClick = new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent evt) {
				updateSelection();
			}
			
		};
		
		tplList.addMouseListener(mouseClick);
		
		AbstractAction listEnter = new AbstractAction() {

			public void actionPerformed(ActionEvent evt) {
				updateSelection();
			}
			
		};
		
		// Binds Enter in the list's focused input map to the same selection handler as a mouse
		// click, so keyboard and mouse behave the same.
		tplList.getActionMap().put("lsh", listEnter);
		tplList.getInputMap().put(KeyStroke.getKeyStroke("ENTER"), "lsh");
		
		cttSelBut = new JButton(ImageIconCache.getInst().getIcon(KEY_DYNADDR_TPL_SEL_ICON));
		cttSelBut.setCursor(new Cursor(Cursor.HAND_CURSOR));
		cttSelBut.setBorder(null);
		cttSelBut.setBorderPainted(false);
		
		cttSelBut.setContentAreaFilled(false);
		// The handler opens the popup relative to this button, so the button must exist before the
		// handler fires.
		cttSelBut.addActionListener(new ListPopupHandler());
		contactHeader.add(cttSelBut);
		
		return contactHeader;
		
	}
	
	/**
	 * Builds the basic header, then adds a copy-previous button whose action comes from the event
	 * context under the given listener name.
	 */
	JComponent createWithCopyPreviousButton() {
		JComponent contactHeader = create();

		JButton savAddrBut;
		
		savAddrBut= new JButton(rbCtxt.getMessage(LabelKeysAction.COPYPREV));
		ldeco.localize(savAddrBut, LabelKeysAction.COPYPREV);
		savAddrBut.setFont( savAddrBut.getFont().deriveFont(Font.BOLD,12f ));
		savAddrBut.setContentAreaFilled(false);
		savAddrBut.setBorderPainted(true);
		savAddrBut.setBorder(new SingleLineBorder().lineColor("#000000").drawEdges(false, false, true, false));
		savAddrBut.setSize( new Dimension(100,12));
		savAddrBut.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) );
		
		savAddrBut.addActionListener(evtCtxt.getEventListener("hID_DemoTab_LastSavedAddr", ActionListener.class));
		contactHeader.add(savAddrBut, "right");
		
		// Until this point the name label is empty; it then shows the current layout's display
		// name in parentheses, for example "(Default)".
		DynamicAddressLayout dal = tplMgr.getCurrentLayout();
		
		tplNameField.setText("("+dal.getDisplayName()+")");
		addressPanel.doLayout(dal);
		
		return contactHeader;

	}

	@SuppressWarnings("deprecation")
	JComponent createEditButtonView(boolean isOnlineUpdate) {
		JComponent contactHeader = create();

		// Set before the toggle is built, so the toggle's localized text follows the default font
		// parameters.
		ldeco.followDefaultFontParameters(true);
		
		contactEditBut = new TransparentToggleButton(ldeco, rbCtxt);
		contactEditBut.setPressParams(
				ImageIconCache.getInst().getIcon(KEY_EDIT_ON_ICON),
				LabelKeysAction.EDIT_CANCEL.toString(),
				LabelKeysAction.EDIT_CANCEL_TT.toString());
		contactEditBut.setReleaseParams(
				ImageIconCache.getInst().getIcon(KEY_EDIT_OFF_ICON),
				LabelKeysAction.EDIT.toString(),
				LabelKeysAction.EDIT_TT.toString());
		contactEditBut.setFont(contactEditBut.getFont().deriveFont(Font.BOLD));
		contactEditBut.setHorizontalAlignment(SwingConstants.RIGHT);
		contactEditBut.setAlignmentX(SwingConstants.RIGHT);
		contactEditBut.setCursor(HAND_CURSOR);
		
		// Links the toggle to the address panel's active fields, so the toggle's state drives
		// whether those fields can be used.
		new ToggleButtonAssociation().forButton(contactEditBut, true)
				.enable(addressPanel.getActiveFields());
		contactHeader.add(contactEditBut, "right");
		
		if(isOnlineUpdate)
		{
			contactEditBut.setVisible(false);
		}
		
		DynamicAddressLayout dal = tplMgr.getCurrentLayout();
		
		tplNameField.setText("("+dal.getDisplayName()+")");
		addressPanel.doLayout(dal);
		
		return contactHeader;
	}
	
	@SuppressWarnings("deprecation")
	JComponent createEditButtonView() {
		JComponent contactHeader = create();

		ldeco.followDefaultFontParameters(true);
		

		contactEditBut = new TransparentToggleButton(ldeco, rbCtxt);
		contactEditBut.setPressParams(
				ImageIconCache.getInst().getIcon(KEY_EDIT_ON_ICON),
				LabelKeysAction.EDIT_CANCEL.toString(),
				LabelKeysAction.EDIT_CANCEL_TT.toString());
		contactEditBut.setReleaseParams(
				ImageIconCache.getInst().getIcon(KEY_EDIT_OFF_ICON),
				LabelKeysAction.EDIT.toString(),
				LabelKeysAction.EDIT_TT.toString());
		contactEditBut.setFont(contactEditBut.getFont().deriveFont(Font.BOLD));
		contactEditBut.setHorizontalAlignment(SwingConstants.RIGHT);
		contactEditBut.setAlignmentX(SwingConstants.RIGHT);
		contactEditBut.setCursor(HAND_CURSOR);
		
		new ToggleButtonAssociation().forButton(contactEditBut, true)
				.enable(addressPanel.getActiveFields());
		contactHeader.add(contactEditBut, "right");
		
		// The address panel is laid out for the current template here as well, so the fields match
		// the name shown in the label.
		DynamicAddressLayout dal = tplMgr.getCurrentLayout();
		
		tplNameField.setText("("+dal.getDisplayName()+")");
		addressPanel.doLayout(dal);
		
		return contactHeader;
	}
	
	/**
	 * Assigned only by the edit-button views; it stays null after create() alone or after the
	 * copy-previous variant.
	 */
	protected TransparentToggleButton	contactEditBut;
	
	/**
	 * Package-visible and assigned in create(); updateSelection reads the selection from this
	 * list.
	 */
	JList tplList;
	
	JPopupMenu tplSelPopup;
	
	private JLabel tplNameField;
	
	private JButton cttSelBut;
	private boolean isOnline;
	
	/**
	 * Applies the list selection. With nothing selected it only closes the popup. Otherwise the
	 * item's key becomes the manager's current layout, and the layout is read back from the
	 * manager before the label and address panel are updated.
	 */
	private void updateSelection() {
		DropDownItem ddi = (DropDownItem) tplList.getSelectedValue();
		String tplId;
		
		if (ddi != null) {
			tplId = ddi.getKey();
			tplMgr.setCurrentLayout(tplId);
			
			DynamicAddressLayout dal = tplMgr.getCurrentLayout();
			
			tplNameField.setText("("+dal.getDisplayName()+")");
			addressPanel.doLayout(dal);
			
		}
		
		// Runs whether or not an item was selected, so a click or Enter always dismisses the
		// popup.
		tplSelPopup.setVisible(false);
			
	}
	
	
	// Shows the template list just below the selector button.
	private class ListPopupHandler implements ActionListener {
		
		/**
		 * Places the popup at the button's current height, measured at click time, so it lines up
		 * under the button's left edge even after a resize. validate() then lays out the scroll
		 * pane inside the newly shown popup.
		 */
		public void actionPerformed(ActionEvent evt) {
			Dimension dim = cttSelBut.getSize();
			tplSelPopup.show(cttSelBut, 0, dim.height);
			tplSelPopup.validate();
		}

	}
	
	


}
