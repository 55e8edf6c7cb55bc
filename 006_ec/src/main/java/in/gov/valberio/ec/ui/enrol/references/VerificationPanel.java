/*
 * Builds a scrollable verification section with two mutually exclusive routes: docOpt, covering
 * PoiPanel and PoaPanel, and hofOpt, covering HofPanel and PorPanel. create() builds the four
 * sub-panels and stacks them in a fixed-width tile. It also wires ToggleButtonAssociations so that
 * selecting a radio button switches which fields are usable. addToFocusTraversalPolicy lists the
 * same components in tab order, so it must run after create() has set the fields. In online mode
 * the radio buttons are replaced by plain labels, and the PorPanel is added to the layout.
 */
package in.gov.valberio.ec.ui.enrol.references;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.swing.FixedWidthTopDownTile;
import in.gov.valberio.ec.swing.ToggleButtonAssociation;
import in.gov.valberio.ec.swing.shared.PanelBuilder;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysRefTab;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.swing.ExplicitFocusTraversalPolicy;
import in.gov.valberio.swing.ScrollToVisibleFocusHandler;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public class VerificationPanel implements IViewElementComposite{

	private final IResourceBundleContext rbc;
	private final IUIPreference pref;
	private final boolean isUpdateEnrollment;
        private final boolean isOnline;
	/**
	 * Sub-panels and radio buttons stay null until create() runs; addToFocusTraversalPolicy and
	 * the associations read their inner fields directly.
	 */
	PoiPanel poiPanel;
	PoaPanel poaPanel;
	HofPanel hofPanel;
        PorPanel porPanel;
	JRadioButton docOpt;
	JRadioButton hofOpt;
        IEventContext eventContext;
			
	/**
	 * Only stores settings; no Swing component is built until create() is called.
	 */
	VerificationPanel(IResourceBundleContext rbc, IUIPreference pref, boolean isUpdateEnrollment, boolean isOnline, IEventContext eventContext) {
		this.rbc = rbc;
		this.pref = pref;
		this.isUpdateEnrollment = isUpdateEnrollment;
                this.isOnline = isOnline;
		this.eventContext=eventContext;
	}

	public JComponent create() {
		poiPanel = new PoiPanel(rbc, isUpdateEnrollment, isOnline);
		poaPanel = new PoaPanel(rbc, isUpdateEnrollment, isOnline);
		hofPanel = new HofPanel(rbc, isOnline);
                porPanel = new PorPanel(rbc, isOnline);
		
		ScrollToVisibleFocusHandler svfh = new ScrollToVisibleFocusHandler();
				
		JLabel docOptLabel = new JLabel();
		JLabel hofOptLabel = new JLabel();
                // The labels get text only online, because they are only added to the tile in that
                // mode.
                if(isOnline){
                    docOptLabel.setText(rbc.getMessage(LabelKeysRefTab.VERIFY_OPT_DOC));
                    hofOptLabel.setText(rbc.getMessage(LabelKeysRefTab.VERIFY_OPT_HOF));
                }
		docOpt = new JRadioButton(rbc.getMessage(LabelKeysRefTab.VERIFY_OPT_DOC));
		docOpt.addFocusListener(svfh);
                // During an update enrollment neither option can be clicked, so the route stays at
                // docOpt, which is selected at the end of create().
                docOpt.setEnabled(!isUpdateEnrollment);
		hofOpt = new JRadioButton(rbc.getMessage(LabelKeysRefTab.VERIFY_OPT_HOF));
		hofOpt.addFocusListener(svfh);
                hofOpt.setEnabled(!isUpdateEnrollment);
		// The group makes the two options exclusive, so selecting one deselects the other and the
		// associations below react to the change.
		ButtonGroup bg = new ButtonGroup();
		bg.add(docOpt);
		bg.add(hofOpt);
                
                FixedWidthTopDownTile mainTile = new FixedWidthTopDownTile();
		mainTile.setWidth(1000);
		mainTile.setScrollable(true);
		mainTile.setPadding(5, 0, 5, 0);
		// prepare() is called after width, scrolling and padding are set and before any component
		// is added.
		mainTile.prepare();
		
                // Online mode shows plain labels instead of selectable options
                if (isOnline)
                    mainTile.addTopComponent(new PanelBuilder().createPanel(docOptLabel, null));
                else 
                    mainTile.addTopComponent(new PanelBuilder().createPanel(docOpt, null));
		mainTile.addTopComponent(poiPanel.create());
		mainTile.addTopComponent(poaPanel.create());
		
                // New offline enrollments get this extra strut, giving them a 30 px gap before the
                // hofOpt row; all other cases get 15 px.
                if (!isUpdateEnrollment && !isOnline){
                    mainTile.addTopComponent(Box.createVerticalStrut(15));
                }
                
		mainTile.addTopComponent(Box.createVerticalStrut(15));
		
                if (isOnline)
                    mainTile.addTopComponent(new PanelBuilder().createPanel(hofOptLabel, null));
                else 
                    mainTile.addTopComponent(new PanelBuilder().createPanel(hofOpt, null));

                mainTile.addTopComponent(hofPanel.create());
                
                // PorPanel is only laid out online, but its fields are still listed in the hofOpt
                // association and the focus order.
                if (isOnline)
                    mainTile.addTopComponent(porPanel.create());
		
		// Selecting docOpt disables the HofPanel document field and its attach and scan buttons.
		new ToggleButtonAssociation().forButton(docOpt)
			.disable(hofPanel.hofDocField, hofPanel.attachDoc, hofPanel.scanDoc);
		
		// Selecting hofOpt enables the HofPanel and PorPanel fields and disables every PoiPanel
		// and PoaPanel field and button.
		new ToggleButtonAssociation().forButton(hofOpt, true)
			.enable(hofPanel.hofDocField, hofPanel.attachDoc, hofPanel.scanDoc, porPanel.porField, porPanel.attachDoc, porPanel.scanDoc)
			.disable(poiPanel.poiField, poiPanel.attachDoc, poiPanel.scanDoc, 
			poaPanel.poaField, poaPanel.attachDoc, poaPanel.scanDoc );

		// Set after both associations exist, so they can react to this initial selection.
		docOpt.setSelected(true);
		return mainTile.toSwing();
	}

	/**
	 * Tab order runs from each option to the fields of its route: docOpt, then the Poi and Poa
	 * fields, then hofOpt, then the Hof and Por fields.
	 */
	public void addToFocusTraversalPolicy(ExplicitFocusTraversalPolicy eftp) {
		
		eftp.addComponent(docOpt)
			.addComponent(poiPanel.poiField)
			.addComponent(poiPanel.attachDoc)
			.addComponent(poiPanel.scanDoc)
			.addComponent(poaPanel.poaField)
			.addComponent(poaPanel.attachDoc)
			.addComponent(poaPanel.scanDoc)
			.addComponent(hofOpt)
			.addComponent(hofPanel.hofDocField)
			.addComponent(hofPanel.attachDoc)
			.addComponent(hofPanel.scanDoc)
                        .addComponent(porPanel.porField)
			.addComponent(porPanel.attachDoc)
			.addComponent(porPanel.scanDoc);
                // The digilocker components are only added to the traversal when the mode is both
                // online and update.
                if (isOnline && isUpdateEnrollment){
                    eftp.addComponent(poiPanel.digilocker)
                            .addComponent(poaPanel.digilocker);
                }
				
	}

}
