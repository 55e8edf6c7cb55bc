/*
 * Builds the relationship-proof row of the references form with the identity row's column pattern
 * but no third button: a labelled combo box, a hidden attach button, a scan button and a status
 * label. The field and scan button start disabled whatever the flags are, until setEnabled(true)
 * is called. create() must run first, because it creates the combo box and both buttons that
 * setEnabled and disableScan use.
 */
package in.gov.valberio.ec.ui.enrol.references;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.document.ProofDocument;
import in.gov.valberio.ec.swing.ButtonFactory;
import in.gov.valberio.ec.swing.TipListCellRenderer;
import in.gov.valberio.ec.swing.shared.PanelBuilder;
import in.gov.valberio.ec.swing.shared.ViewUtils;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysDocuments;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysRefTab;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.swing.ScrollToVisibleFocusHandler;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * View element composite for the reference panels of POR
 */
public class PorPanel implements IViewElementComposite {
	private final IResourceBundleContext rbc;
	
	JComboBox<ProofDocument> porField;
	JButton scanDoc;
	JButton attachDoc;
	
	JLabel statusLbl = new JLabel();
	/**
	 * Decides only whether the status label starts visible.
	 */
	boolean isOnline;
	
	public PorPanel(IResourceBundleContext rbc, boolean isOnline) {
		this.rbc = rbc;
		this.isOnline=isOnline;
	}
	
	

	public JComponent create() {
		String attachIconPath = "res/ecmp/images/but-attach.png";
		String scanIconPath = "res/ecmp/images/but-scan.png";

		// Eight column widths, with the field in column 0, attach in 2, scan in 4 and the status
		// label in 6, all in the middle of three rows.
		double[][] guides = {
				/*	0						1								2							3							4						5					6						7						*/
				{470,20,30,20,30,20,20,-1},
				/*	0						1								2						*/
				{10,-1,5}
		};

		TransparentBox porArea = new TransparentBox(new TableLayout(guides));

		// Built here rather than at construction, so a second create() call replaces the combo box
		// the other methods act on.
		porField = new JComboBox<ProofDocument> ();
		porField.setRenderer(new TipListCellRenderer(porField));
		porField.addFocusListener(new ScrollToVisibleFocusHandler());
		porField.addPropertyChangeListener(new ViewUtils.ClearOnDisableHandler());
		porField.setEnabled(false);

		porArea.add(new PanelBuilder().createPanel(LabelKeysRefTab.VERIFY_POR.toString(), porField, rbc), "0, 1, right, full");
		
		attachDoc = new ButtonFactory(rbc).createButton(attachIconPath, rbc.getMessage(LabelKeysDocuments.ATTACH));
		attachDoc.setPreferredSize(new Dimension(30,30));
		attachDoc.setVisible(false);
		porArea.add(attachDoc, "2, 1, left, full");
		
		scanDoc = new ButtonFactory(rbc).createButton(scanIconPath, rbc.getMessage(LabelKeysDocuments.SCAN));
		scanDoc.setPreferredSize(new Dimension(30,30));
		scanDoc.setEnabled(false);
		porArea.add(scanDoc, "4, 1, left, full");

		// Offline the label starts hidden, but a later setEnabled(true) shows it whatever the
		// online flag is.
		statusLbl.setVisible(isOnline);
		statusLbl.setEnabled(false);
		porArea.add(statusLbl, "6, 1, left, full");
		return porArea;

	}
	
	public void setEnabled(boolean enabled) {
		porField.setEnabled(enabled);
		attachDoc.setEnabled(enabled);
		scanDoc.setEnabled(enabled);
		statusLbl.setVisible(enabled);
		statusLbl.setEnabled(enabled);
	}
	
	/**
	 * Leaves the combo box and status label as they are and only flips the attach and scan
	 * buttons.
	 */
	public void disableScan(boolean disable){
		attachDoc.setEnabled(!disable);
		scanDoc.setEnabled(!disable);
	}

}
