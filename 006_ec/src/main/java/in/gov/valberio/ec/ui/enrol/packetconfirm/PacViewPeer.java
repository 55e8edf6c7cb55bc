/*
 * Builds the PAC entry window: a labelled text field for the code sits above a row with Validate
 * and Cancel buttons, stacked in a fixed-width, scrollable tile. The field is exported under
 * EID_OSI_PAC_CODE, so PacketConfirmControl.validatePac can read its text through the view's
 * element map. The two buttons are wired to the HID_VALIDATE_PAC_WIN and HID_PAC_CLOSE_WIN
 * listeners from the event context. Both setters must run before prepareImpl, because the Cancel
 * label and both localizing decorators dereference the resource bundle context and the UI
 * preference.
 */
package in.gov.valberio.ec.ui.enrol.packetconfirm;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.swing.FixedWidthTopDownTile;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysAction;
import in.gov.valberio.litef.beans.ModalVisualExecutionContext;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.StandardViewPeer;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.l10n.L10nDecorator;
import in.gov.valberio.swing.notify.OverlayResetDocumentListener;
import in.gov.valberio.swing.table.TableLayout;
import in.gov.valberio.swing.tilv.FBExcludePatternDocument;

import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class PacViewPeer extends StandardViewPeer implements IPACConstant {

	/**
	 * Stays null until createPACArea runs during prepareImpl.
	 */
	@ExportViewElement(as =EID_OSI_PAC_CODE, using = StandardSwingElementFactory.class)
	protected JTextField pacCode;

	private IResourceBundleContext rbCtxt;

	private IUIPreference uiPref;

	public PacViewPeer() {
		super();
	}

	public void setResourceBundleContext(IResourceBundleContext ctxt) {
		rbCtxt = ctxt;
	}

	public void setUIPreference(IUIPreference pref) {
		uiPref = pref;
	}

	@Override
	protected void prepareImpl() {

		/*
		 * Create a simple tile to manage our layout.
		 */
		FixedWidthTopDownTile mainTile = new FixedWidthTopDownTile();
		mainTile.setWidth(300);
		mainTile.setPadding(5, 5, 5, 5);
		mainTile.setScrollable(true);

		// The tile is prepared before anything is added to it. The PAC area and then the button
		// area are stacked top to bottom in that order.
		mainTile.prepare();

		mainTile.addTopComponent(createPACArea());
		mainTile.addTopComponent(createPACButtonArea());

		super.setContentPane(mainTile.toSwing());
		// Because the content pane is the focus cycle root, Tab traversal cycles among this
		// window's field and buttons and does not leave the window.
		super.getContentPane().setFocusCycleRoot(true);

		/*
		 * set our context and the standard decorators
		 */
		super.setVisualExecutionContext(new ModalVisualExecutionContext(mainTile.toSwing(), 
				false, new L10nDecorator(rbCtxt, uiPref.getApplicationLocalize(false))));
	}


	private JComponent createPACArea() {

		pacCode = new JTextField("");
		pacCode.setDocument(new FBExcludePatternDocument(pacCode, 25));
		pacCode.getDocument().addDocumentListener(new OverlayResetDocumentListener(pacCode));

		// Columns are 5, 100, 5, 170 and 5 pixels wide, and rows are 5, 30, 20 and 30 high. The
		// label goes in column 1 (100 wide) and the field in column 3 (170 wide), both in row 1
		// (30 high). The last row is left empty.
		double[][] guides = {

				{5, 100, 5, 170, 5 },
				{5, 30, 20, 30 }
		};

		TransparentBox result = new TransparentBox(new TableLayout(guides));
		result.setBorder(new EmptyBorder(0, 5, 0, 5));
		JLabel label1= new JLabel("Enter PAC Code");
		result.add(label1,"1, 1, left, full");
		result.add(pacCode, "3, 1, full, full");
		return result;
	}

	private JComponent createPACButtonArea() {
		// Validate's label is a fixed string. Its HID_VALIDATE_PAC_WIN event is handled by
		// PacketConfirmControl.validatePac.
		JButton validate = new JButton("Validate");
		validate.addActionListener(
				getEventContext().getEventListener(HID_VALIDATE_PAC_WIN, ActionListener.class));
		L10nDecorator ldeco = new L10nDecorator(rbCtxt, uiPref.getApplicationLocalize(false));
		// Cancel's text is taken from the resource bundle and is also handed to the decorator
		// under the same key.
		JButton cancelButton = new JButton(rbCtxt.getMessage(LabelKeysAction.CANCEL, new Object[] {}));
		ldeco.localize(cancelButton, LabelKeysAction.CANCEL, new Object[] {});
		cancelButton.addActionListener(
				getEventContext().getEventListener(HID_PAC_CLOSE_WIN, ActionListener.class));
		// Columns are 80, 70, 5, 70 and 75 pixels wide. Validate lands in column 1 and Cancel in
		// column 3, each 70 wide with a 5-pixel gap, both in row 1 (25 high).
		double[][] guides = {

				{80, 70, 5, 70, 75 },
				{5, 25, 5, 25}
		};

		TransparentBox result = new TransparentBox(new TableLayout(guides));
		result.setBorder(new EmptyBorder(0, 5, 0, 5));
		result.add(validate,"1, 1, left, full");
		result.add(cancelButton, "3, 1, full, full");

		return result;
	}

	@Override
	protected void enableImpl(boolean flag) {
	}

	@Override
	protected void disposeImpl() {
	}

}
