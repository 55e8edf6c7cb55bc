/*
 * Builds the identity-proof row of the references form: a labelled document combo box in column 0,
 * then attach and scan buttons, a third icon button for online update enrolments, and a status
 * label. The two constructor flags are fixed at construction. They decide whether the row starts
 * editable and which column the status label takes. create() must run before setEnabled or
 * disableScan, because it assigns the buttons those methods use.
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
 * View element composite for the reference panels of POI
 */
public class PoiPanel implements IViewElementComposite {
	private final IResourceBundleContext rbc;
	
	/**
	 * True for an update enrolment; the combo box, scan button and status label then start
	 * disabled, and the label starts hidden.
	 */
	private final boolean isUpdateEnrollment;

	/**
	 * Selects which PanelBuilder variant wraps the field and, together with the update flag,
	 * whether the third button column is used.
	 */
	private final boolean isOnline;
	
	/**
	 * Created with the object, unlike the buttons, so it exists before create() runs.
	 */
	JComboBox<ProofDocument> poiField = new JComboBox<ProofDocument> ();
	JButton scanDoc;
	JButton attachDoc;
	JButton digilocker;

	JLabel statusLbl = new JLabel();
	
	PoiPanel(IResourceBundleContext rbc, boolean isUpdateEnrollment, boolean isOnline){
		this.rbc = rbc;
		this.isUpdateEnrollment = isUpdateEnrollment;
		this.isOnline=isOnline;
	}
	
	public JComponent create() {
		String attachIconPath = "res/ecmp/images/but-attach.png";
		String scanIconPath = "res/ecmp/images/but-scan.png";
		String digilockerIconPath = "res/ecmp/images/but-registry.png";

		// Nine column widths: the field column is 470 wide, and the 20-wide odd columns separate
		// the 30-wide button columns 2, 4 and 6; every component goes in the middle of the three
		// rows.
		double[][] guides = {
				/*	0						1								2							3							4						5					6							7								8						*/
				{470,20,30,20,30,20,30,20,-1},
				/*	0						1								2						*/
				{10,-1,5}
		};

		TransparentBox poiArea = new TransparentBox(new TableLayout(guides));

		poiField.setRenderer(new TipListCellRenderer(poiField));
		poiField.addFocusListener(new ScrollToVisibleFocusHandler());
		poiField.addPropertyChangeListener(new ViewUtils.ClearOnDisableHandler());
		poiField.setEnabled(!isUpdateEnrollment);
		
		if(isOnline)
			poiArea.add(new PanelBuilder().createPanel(LabelKeysRefTab.VERIFY_POI.toString(), poiField, rbc), "0, 1, right, full");
		else
			poiArea.add(new PanelBuilder().createPanel(LabelKeysRefTab.VERIFY_POI.toString(), poiField, false, rbc), "0, 1, right, full");
		
		attachDoc = new ButtonFactory(rbc).createButton(attachIconPath, rbc.getMessage(LabelKeysDocuments.ATTACH));
		attachDoc.setPreferredSize(new Dimension(30,30));
		// The attach button starts hidden, and nothing in this class shows it again, so setEnabled
		// and disableScan change only its enabled state.
		attachDoc.setVisible(false);
		poiArea.add(attachDoc, "2, 1, left, full");
		
		scanDoc = new ButtonFactory(rbc).createButton(scanIconPath, rbc.getMessage(LabelKeysDocuments.SCAN));
		scanDoc.setPreferredSize(new Dimension(30,30));
		scanDoc.setEnabled(!isUpdateEnrollment);
		poiArea.add(scanDoc, "4, 1, left, full");
		
		// The third button exists only online during an update enrolment and starts disabled;
		// setEnabled and disableScan never touch it.
		if(isOnline && isUpdateEnrollment){
			digilocker = new ButtonFactory(rbc).createButton(digilockerIconPath, rbc.getMessage(LabelKeysDocuments.ATTACH));
			digilocker.setPreferredSize(new Dimension(30,30));
			digilocker.setEnabled(false);
			poiArea.add(digilocker, "6, 1, left, full");
		}
		
		statusLbl.setEnabled(!isUpdateEnrollment);
		statusLbl.setVisible(!isUpdateEnrollment);
		
      // The status label moves to column 8 when column 6 holds the third button; otherwise it
      // takes column 6.
      if(isOnline && isUpdateEnrollment)
		  poiArea.add(statusLbl,"8, 1, left, full");
		else
		  poiArea.add(statusLbl, "6, 1, left, full");
 
      return poiArea;

	}
	
	/**
	 * Switches the field, both document buttons and the status label together; enabling also shows
	 * the label, and disabling hides it. It throws NullPointerException before create(), since the
	 * buttons are null until then.
	 */
	public void setEnabled(boolean enabled) {
		poiField.setEnabled(enabled);
		attachDoc.setEnabled(enabled);
		scanDoc.setEnabled(enabled);
		statusLbl.setVisible(enabled);
		statusLbl.setEnabled(enabled);
		
		
	}
	
	/**
	 * Affects only the attach and scan buttons: true turns them off, false turns them back on.
	 */
	public void disableScan(boolean disable){
		attachDoc.setEnabled(!disable);
		scanDoc.setEnabled(!disable);
	}

}
