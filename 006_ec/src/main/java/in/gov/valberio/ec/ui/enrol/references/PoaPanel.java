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
 * This class is to create the view for POA panel verification
 *
 */
public class PoaPanel implements IViewElementComposite{

	/**
	 * Resource
	 * 
	 */
	private final IResourceBundleContext rbc;

	/**
	 * True if the enrolment is updation is ongoing
	 * 
	 */
	private final boolean isUpdateEnrollment;

	/**
	 * POA document 
	 */
	JComboBox<ProofDocument> poaField ;
	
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
	 * DigiLocker button
	 */
	JButton digilocker;

	/**
	 * Constructor
	 * 
	 * @param rbc Resource
	 * @param isUpdateEnrollment True if the update enrolment is ongoing
	 */
	PoaPanel(IResourceBundleContext rbc , boolean isUpdateEnrollment,boolean isOnline) {
		this.rbc = rbc;
		this.isUpdateEnrollment = isUpdateEnrollment;
		this.isOnline=isOnline;
	}

	/**
	 * Must run before setEnabled or disableScan, which use poaField, attachDoc and scanDoc without
	 * a null check.
	 */
	public JComponent create() {
		// Icons
		final String attachIconPath = "res/ecmp/images/but-attach.png";
		final String scanIconPath = "res/ecmp/images/but-scan.png";
		final String digilockerIconPath = "res/ecmp/images/but-registry.png";
		
		// Main layout
		double[][] guides = new double[][] {
				{470, 20, 30, 20, 30, 20, 30, 20, -1 },
				{ 10, -1, 5 } };
				
		// Column 6 is an extra 30-wide slot for the DigiLocker button. When that button is absent,
		// the status label takes column 6 instead.
		TransparentBox poaArea = new TransparentBox(new TableLayout(guides));

		// POA document verification
		poaField = new JComboBox<ProofDocument>() ;
		poaField.setRenderer(new TipListCellRenderer(poaField));
	
		poaField.addFocusListener(new ScrollToVisibleFocusHandler());
		poaField.addPropertyChangeListener(new ViewUtils.ClearOnDisableHandler());
		// During an update enrolment the combo and scan button start disabled. Otherwise they
		// start enabled.
		poaField.setEnabled(!isUpdateEnrollment);
		if(isOnline){
		poaArea.add(new PanelBuilder().createPanel(LabelKeysRefTab.VERIFY_POA.toString(), poaField, rbc), "0,1,right,full");
		}else{
			poaArea.add(new PanelBuilder().createPanel(LabelKeysRefTab.VERIFY_POA.toString(), poaField, false, rbc), "0,1,right,full");
		}
		
		// Attach document, which initially be invisible
		attachDoc = new ButtonFactory(rbc).createButton(attachIconPath,
				rbc.getMessage(LabelKeysDocuments.ATTACH));
		attachDoc.setPreferredSize(new Dimension(30, 30));
	
		// setEnabled and disableScan only change the enabled state, so this button stays hidden.
		attachDoc.setVisible(false); // always invisible
		poaArea.add(attachDoc, "2,1,left,full");

		// Scan document
		scanDoc = new ButtonFactory(rbc).createButton(scanIconPath,
				rbc.getMessage(LabelKeysDocuments.SCAN));
		scanDoc.setPreferredSize(new Dimension(30, 30));
	
		scanDoc.setEnabled(!isUpdateEnrollment);
		poaArea.add(scanDoc, "4,1,left,full");

		// The DigiLocker button is created only when online and updating. In every other case
		// digilocker stays null. It is created disabled, and neither setEnabled nor disableScan
		// changes it.
		if(isOnline && isUpdateEnrollment){
		 digilocker = new ButtonFactory(rbc).createButton(digilockerIconPath,
				rbc.getMessage(LabelKeysDocuments.ATTACH));
		digilocker.setPreferredSize(new Dimension(30, 30));
	
		digilocker.setEnabled(false);
		poaArea.add(digilocker, "6,1,left,full");
		}
		
		// status label
		statusLbl.setVisible(!isUpdateEnrollment);
		statusLbl.setEnabled(!isUpdateEnrollment);
		// The status label moves to column 8 only when DigiLocker occupies column 6.
		if(isOnline && isUpdateEnrollment){
			poaArea.add(statusLbl, "8,1,left,full");
		}else{
			poaArea.add(statusLbl, "6,1,left,full");	
		}
		// Panel
		return poaArea;
	}

	
	/**
	 * Sets state
	 * 
	 */
	public void setEnabled(boolean enabled) {
		poaField.setEnabled(enabled);
		attachDoc.setEnabled(enabled);
		scanDoc.setEnabled(enabled);
		statusLbl.setVisible(enabled);
		statusLbl.setEnabled(enabled);
	}
	
	/**
	 * Disables Scan button and Attach button 
	 *  
	 * @param disabled If true, disables the button
	 */
	public void disableScan (boolean disabled){
		attachDoc.setEnabled(!disabled);
		scanDoc.setEnabled(!disabled);
	}
	
}
