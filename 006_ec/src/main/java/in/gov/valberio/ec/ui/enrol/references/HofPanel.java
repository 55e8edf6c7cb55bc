/*
 * Builds one document-verification row. It holds a proof-document combo box inside a labelled
 * panel, then a hidden attach button, a scan button and a status label, all in a one-row table
 * grid. create must run before setEnabled, because setEnabled works on the combo box and buttons
 * that create assigns. The combo box, the scan button and the status label all start off, and
 * setEnabled switches them on or off together. The isOnline flag given at construction picks both
 * the label key and the PanelBuilder variant.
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
 * This class is to create the view for HOF panel verification
 *
 */
public class HofPanel  implements IViewElementComposite  {

	/**
	 * Resource
	 * 
	 */
	private final IResourceBundleContext rbc;
	
	/**
	 * HoF document 
	 */
	JComboBox<ProofDocument> hofDocField;
	
	/**
	 * Scan document button
	 */
	JButton  scanDoc ;
	
	/**
	 * Attach document button
	 */
	JButton  attachDoc ;
	
	/**
	 * Status label
	 */
	JLabel statusLbl = new JLabel(); 
	
	/**
	 * True if online
	 */
	private final boolean isOnline;

	/**
	 * Constructor
	 * 
	 * @param rbc
	 */
	public HofPanel(IResourceBundleContext rbc,boolean isOnline ) {
		this.rbc = rbc ;
		this.isOnline=isOnline; 
	}

	/**
	 * Each call replaces the combo box and buttons held in the fields, so setEnabled only reaches
	 * the components from the latest call.
	 */
	public JComponent create() {
		// Icons
		final String attachIconPath = "res/ecmp/images/but-attach.png";
		final String scanIconPath = "res/ecmp/images/but-scan.png";
		
		// Main layout
		double[][] guides = new double[][] {
				{470, 20, 30, 20, 30, 20, 20, -1 },
				{ 10, -1, 5 } };
				
		// Columns used below: 0 is the 470-wide field panel, 2 and 4 are the 30-wide button slots,
		// and 6 is a 20-wide slot for the status label. Row 1 sits between 10 of top padding and 5
		// of bottom padding.
		TransparentBox hofArea = new TransparentBox(new TableLayout(guides));

		// HoF document verification
		hofDocField = new JComboBox<ProofDocument>() ;
		hofDocField.setRenderer(new TipListCellRenderer(hofDocField));
		
		hofDocField.addFocusListener(new ScrollToVisibleFocusHandler());
		hofDocField.addPropertyChangeListener(new ViewUtils.ClearOnDisableHandler());
		// Starts disabled; setEnabled(true) later turns it on together with the scan button and
		// the status label.
		hofDocField.setEnabled(false);
		
		// Online rows use the VERIFY_POI key with the three-argument createPanel; offline rows use
		// VERIFY_POR and pass an extra false.
		if(isOnline){
		hofArea.add(new PanelBuilder().createPanel(LabelKeysRefTab.VERIFY_POI.toString(), hofDocField, rbc), "0,1,right,full");
		}else{
			hofArea.add(new PanelBuilder().createPanel(LabelKeysRefTab.VERIFY_POR.toString(), hofDocField,false, rbc), "0,1,right,full");	
		}
		
		// Attach document, which initially be invisible
		attachDoc = new ButtonFactory(rbc).createButton(attachIconPath,
				rbc.getMessage(LabelKeysDocuments.ATTACH));
		attachDoc.setPreferredSize(new Dimension(30, 30));

		// setEnabled only changes the enabled state, never visibility, so this button stays
		// hidden.
		attachDoc.setVisible(false); // always invisible
		hofArea.add(attachDoc, "2,1,left,full");

		// Scan document
		scanDoc = new ButtonFactory(rbc).createButton(scanIconPath,
				rbc.getMessage(LabelKeysDocuments.SCAN));
		scanDoc.setPreferredSize(new Dimension(30, 30));
		scanDoc.setEnabled(false);
		hofArea.add(scanDoc, "4,1,left,full");

		// status label
		statusLbl.setVisible(false);
		// Hidden and disabled until setEnabled(true) shows it.
		statusLbl.setEnabled(false);
		hofArea.add(statusLbl, "6,1,left,full");
		
		// Panel
		return hofArea;
	}
	
	/**
	 * Sets shared state
	 * 
	 */
	public void setEnabled(boolean enabled) {
		// The status label's visibility follows the enabled flag as well, so disabling the row
		// also hides it.
		hofDocField.setEnabled(enabled);
		attachDoc.setEnabled(enabled);
		scanDoc.setEnabled(enabled);
		statusLbl.setVisible(enabled);
		statusLbl.setEnabled(enabled);
	}	

}
