/*
 * Builds the proof-of-birth / date-of-birth verification row: a document combo box in a labelled
 * panel, a hidden attach button, a scan button and a status label. A digilocker button is added
 * only when the panel is both online and in update mode; the status label then moves from column 6
 * to column 8. create must run before setEnabled, addToFocusTraversalPolicy or disableScan, since
 * all three use the components create assigns. setEnabled toggles the combo box, both buttons and
 * the label; disableScan toggles only the two buttons.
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
import in.gov.valberio.swing.ExplicitFocusTraversalPolicy;
import in.gov.valberio.swing.ScrollToVisibleFocusHandler;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * POB related details Validation panel Code
 *
 */
public class PobPanel implements IViewElementComposite {
	
	/**
	 * Resource
	 * 
	 */
	private final IResourceBundleContext rbc;
	
	/**
	 * POB document 
	 */
	protected JComboBox<ProofDocument> pobField;
	
	/**
	 * True if the enrolment is updation is ongoing
	 * 
	 */
	private final boolean isUpdateEnrollment;
	
	/**
	 * True if online
	 */
	private final boolean isOnline;
	
	/**
	 * Scan document button
	 */
	protected JButton  scanDoc ;
	
	/**
	 * Attach document button
	 */
	protected JButton  attachDoc ;
	
	/**
	 * Stays null unless create ran with isOnline and isUpdateEnrollment both true; no other method
	 * here touches it.
	 */
	JButton digilocker;
	
	/**
	 * Status label
	 */
	protected JLabel statusLbl = new JLabel(); 
	
	/**
	 * Constructor
	 * 
	 * @param rbc Resource
	 * @param isUpdateEnrollment True if the update enrolment is ongoing 
	 */
	public PobPanel(IResourceBundleContext rbc,boolean isUpdateEnrollment,boolean isOnline) {
		this.isUpdateEnrollment=isUpdateEnrollment;
		this.rbc = rbc;
		this.isOnline=isOnline;
	}

	public JComponent create() {
		// Icons
		final String attachIconPath = "res/ecmp/images/but-attach.png";
		final String scanIconPath = "res/ecmp/images/but-scan.png";
		final String digilockerIconPath = "res/ecmp/images/but-registry.png";
		
		// Main layout
		double[][] guides = new double[][] {
				{470, 20, 30, 20, 30, 20, 30, 20, -1 },
				{ 10, -1, 5 } };
		
		// Columns: 0 holds the 470-wide field panel, 2, 4 and 6 are 30-wide slots, and 8 is the
		// last column. For example, online in update mode gives field 0, attach 2, scan 4,
		// digilocker 6 and status 8; otherwise the status label takes 6.
		TransparentBox poDobArea = new TransparentBox(new TableLayout(guides));
		
		// POB/DOB document verification
		pobField = new JComboBox<ProofDocument>() ;
		pobField.setRenderer(new TipListCellRenderer(pobField));
		
		
		pobField.addFocusListener(new ScrollToVisibleFocusHandler());
		pobField.addPropertyChangeListener(new ViewUtils.ClearOnDisableHandler());
		// The combo box and the scan button start disabled in both modes, whereas the status
		// label's starting state depends on update mode.
		pobField.setEnabled(false);
		
		// Both branches use VERIFY_PODOB; offline only adds a false argument to createPanel.
		if(isOnline){
			poDobArea.add(new PanelBuilder().createPanel(LabelKeysRefTab.VERIFY_PODOB.toString(), pobField, rbc), "0,1,right,full");
		}else{
			poDobArea.add(new PanelBuilder().createPanel(LabelKeysRefTab.VERIFY_PODOB.toString(),pobField,false,rbc), "0,1,right,full");
		}
		
		// Attach document, which initially be invisible
		attachDoc = new ButtonFactory(rbc).createButton(attachIconPath,
				rbc.getMessage(LabelKeysDocuments.ATTACH));
		attachDoc.setPreferredSize(new Dimension(30, 30));
	
		// setEnabled and disableScan change only the enabled state, so this button stays hidden.
		attachDoc.setVisible(false); // always invisible
		poDobArea.add(attachDoc, "2,1,left,full");

		// Scan document
		scanDoc = new ButtonFactory(rbc).createButton(scanIconPath,
				rbc.getMessage(LabelKeysDocuments.SCAN));
		scanDoc.setPreferredSize(new Dimension(30, 30));
	
		scanDoc.setEnabled(false);
		poDobArea.add(scanDoc, "4,1,left,full");
		
		if(isOnline && isUpdateEnrollment){
			digilocker = new ButtonFactory(rbc).createButton(digilockerIconPath,
					rbc.getMessage(LabelKeysDocuments.ATTACH));
			digilocker.setPreferredSize(new Dimension(30, 30));
		
			// Starts disabled, and nothing in this class enables it.
			digilocker.setEnabled(false);
			poDobArea.add(digilocker, "6,1,left,full");
		}
		
		// status label
		statusLbl.setVisible(!isUpdateEnrollment);
		// Shown and enabled at start only outside update mode.
		statusLbl.setEnabled(!isUpdateEnrollment);
		
		// The status label moves one slot right to make room for the digilocker button.
		if(isOnline && isUpdateEnrollment){
			poDobArea.add(statusLbl, "8,1,left,full");
		}else{
			poDobArea.add(statusLbl, "6,1,left,full");	
		}
		
		// Panel
		return poDobArea;
	
	}

	/**
	 * Leaves the digilocker button untouched.
	 */
	public void setEnabled(boolean enabled) {
		pobField.setEnabled(enabled);
		scanDoc.setEnabled(enabled);
		attachDoc.setEnabled(enabled);
		statusLbl.setVisible(enabled);
		statusLbl.setEnabled(enabled);
	}
	
	public void addToFocusTraversalPolicy(ExplicitFocusTraversalPolicy eftp) {		
		// Tab order is combo box, attach, scan; the chained calls rely on addComponent returning
		// the policy. The digilocker button and the status label are left out.
		eftp.addComponent(pobField)
			.addComponent(attachDoc)
			.addComponent(scanDoc);		
	}
	
	/**
	 * Disables Scan button and Attach button 
	 *  
	 * @param disabled If true, disables the button
	 */
	public void disableScan (boolean disabled){
		// disableScan(true) turns off only the two buttons and leaves the combo box enabled.
		scanDoc.setEnabled(!disabled);
		attachDoc.setEnabled(!disabled);
	}
	
	

}
