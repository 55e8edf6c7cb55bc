/*
 * Builds the find-Aadhaar view. Services and preferences are injected through setters. prepareImpl
 * then assembles a scrollable tile with a radio choice between identifier and demographic search,
 * a shared cell holding both search areas, resident and operator biometric capture fields, a
 * search button, and a disclaimer. Demographic search starts hidden and is disabled for document
 * or online updates. prepareImpl finishes by installing a modal execution context and creating the
 * biometric auth and find-Aadhaar controllers, which receive the view and this peer.
 */
package in.gov.valberio.ec.ui.findaadhaar;

import in.gov.valberio.ec.biometrics.device.IClientDeviceManager;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.biometricsauth.AuthParamType;
import in.gov.valberio.ec.service.biometricsauth.BiometricsAuthService;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.findaadhaar.FindAadhaarService;
import in.gov.valberio.ec.service.pincode.IPinCodeService;
import in.gov.valberio.ec.swing.FixedWidthTopDownTile;
import in.gov.valberio.ec.ui.biometricsauth.BiometricsRDAuthController;
import in.gov.valberio.ec.ui.biometricsauth.BiometricsRDAuthPanel;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.IdentifierBasedSearchArea;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysPrintAadhaarTab;
import in.gov.valberio.litef.beans.ModalVisualExecutionContext;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.beans.stdview.StandardViewPeer;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.bio.confirm.BiometricsRDField;
import in.gov.valberio.swing.l10n.L10nDecorator;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

public class FetchAadhaarDetailsViewPeer extends StandardViewPeer implements IViewElementComposite {
	
	
    protected EnrollmentService enrollmentService;
    protected IResourceBundleContext rbCtxt;
    protected IPinCodeService postOfficeDataService;
    protected FindAadhaarService findAadhaarService;
    protected BiometricsAuthService biometricsAuthService;
    protected IEventContext eventContext;
    protected JRadioButton identifierSearchSelectionRbt;
    protected JRadioButton demoSearchSelectionRbt;
    protected JButton searchBtn;
    protected IdentifierBasedSearchArea identifierBasedSearchArea;
    protected DemoBasedSearchArea demoBasedSearchArea;
    protected BiometricsRDAuthPanel bioPanel;
    private IUIPreference uiPref;
    private IClientDeviceManager devMgr;

    /**
     * Every setter must be called before prepareImpl, which immediately uses rbCtxt, uiPref,
     * devMgr, enrollmentService and biometricsAuthService.
     */
    public void setEnrollmentService(EnrollmentService enrollmentService) {
        this.enrollmentService = enrollmentService;
    }
    public void setPostOfficeDataService(IPinCodeService dao) {
        this.postOfficeDataService = dao;
    }
    public void setResourceBundleContext(IResourceBundleContext ctxt) {
        this.rbCtxt = ctxt;
    }

    public void setUIPreference(IUIPreference pref) {
        uiPref = pref;
    }
    
    public void setClientDeviceManager(IClientDeviceManager cdm) {
        this.devMgr = cdm;
    }
    
    public void setFindAadhaarService(FindAadhaarService findAadhaarService) {
        this.findAadhaarService = findAadhaarService;
    }

    public void setBiometricsAuthService(BiometricsAuthService biometricsAuthService) {
        this.biometricsAuthService = biometricsAuthService;
    }
    /**
     * The panels are created before the layout methods that place them, and searchBtn is created
     * just before createBottomArea. The controllers come last, after the content pane and
     * execution context are set.
     */
    @Override
    protected void prepareImpl() {
        eventContext = getEventContext();
        bioPanel = new BiometricsRDAuthPanel(rbCtxt, uiPref, devMgr);

        identifierBasedSearchArea = new IdentifierBasedSearchArea(rbCtxt);
        demoBasedSearchArea = new DemoBasedSearchArea(rbCtxt);
        // Hidden at the start to match the identifier radio button, which createSelectionArea
        // selects by default.
        demoBasedSearchArea.hideAllFields();
        
        identifierSearchSelectionRbt = new JRadioButton(rbCtxt.getMessage(LabelKeysPrintAadhaarTab.EID_ENO_UID));
        demoSearchSelectionRbt = new JRadioButton(rbCtxt.getMessage(LabelKeysPrintAadhaarTab.DEMOGRAPHIC_DETAILS));
		// For document or online updates only identifier search can be chosen.
		if (enrollmentService.isDocumentUpdate() || enrollmentService.isOnlineUpdate()) {
			demoSearchSelectionRbt.setEnabled(false);
		} else {
			demoSearchSelectionRbt.setEnabled(true);
		}


        // Grouping the two buttons makes the choices mutually exclusive.
        ButtonGroup searchSelection = new ButtonGroup();
        searchSelection.add(identifierSearchSelectionRbt);
        searchSelection.add(demoSearchSelectionRbt);
        
        FixedWidthTopDownTile mainTile = new FixedWidthTopDownTile();
        mainTile.setWidth(1200);
        mainTile.setScrollable(true);
        mainTile.setPadding(5, 0, 5, 0);
        mainTile.prepare();

        mainTile.addTopComponent(Box.createVerticalStrut(10));
        mainTile.addTopComponent(createSelectionArea());
        mainTile.addTopComponent(Box.createVerticalStrut(10));
        mainTile.addTopComponent(createFindAadhaarSearchArea());
        mainTile.addTopComponent(Box.createVerticalStrut(10));
        searchBtn = new JButton();
        mainTile.addTopComponent(createBottomArea(searchBtn));

        TransparentBox navPanel = new TransparentBox(new BorderLayout());
        navPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        TransparentBox navRightPanel = new TransparentBox(new FlowLayout(FlowLayout.RIGHT, 5, 0));
        navRightPanel.add(new JLabel(rbCtxt.getMessage(LabelKeysPrintAadhaarTab.DISCLAIMER)));
        navPanel.add(navRightPanel, BorderLayout.EAST);
       
        mainTile.setBottomComponent(navPanel);
        // The same tile component is used as the content pane and as the root of the modal
        // execution context.
        super.setContentPane(mainTile.toSwing());
        L10nDecorator  l10nDecorator = new L10nDecorator(rbCtxt,uiPref.getApplicationLocalize(false));

        super.setVisualExecutionContext(new ModalVisualExecutionContext(mainTile.toSwing(), false, l10nDecorator));
        // Both controllers are created only for their wiring; no reference to either is kept.
        new BiometricsRDAuthController(this.getView(), bioPanel, biometricsAuthService);
        new FindAadhaarController(this);
    }

    private JComponent createSelectionArea() {
        // The columns are a 380 px margin, a 60 px "You have" label, 100 px and 180 px cells for
        // the two radio buttons, and a 100 px trailing cell. The zero-height rows leave only the
        // 60 px row 1 visible.
        double[][] guides = {
            {380, 60, 100, 180, 100},
            {
                0, 60, 0
        }};
        TransparentBox result = new TransparentBox(new TableLayout(guides));

        result.add(new JLabel("You have "), "1,1,left,full");
        result.add(identifierSearchSelectionRbt, "2,1,left,full");
        result.add(demoSearchSelectionRbt, "3,1,left,full");
        identifierSearchSelectionRbt.setSelected(true);
        return result;
    }

    private JComponent createFindAadhaarSearchArea() {
        BiometricsRDField residentRdBio = bioPanel.createRDFingerAndIrisBioAreaWithKycCheck(AuthParamType.RESIDENT);
        BiometricsRDField operatorRdBio = bioPanel.createRDFingerAndIrisBioAreaWithKycCheck(AuthParamType.OPERATOR);
        // The parent columns are a 150 px margin, 350 px for the search area, a 10 px gap and a
        // fill column for biometrics. Row 0 is a 20 px top spacer and row 1 fills the rest.
        double[][] parentGuides = {
            {150, 350, 10, -1},
            {20, -1}
        };
        double[][] rightGuides = {
            {40, 5, 275, 5, -1},
            {5, 275, -1}
        };
        double[][] rightGuidesOpr = {
            {40, 5, 275, 5, -1},
            {5, 275, -1}
        };
        TableLayout residentRdBioTableLayout = new TableLayout(rightGuides);
        TransparentBox residentRbBioBox = new TransparentBox(residentRdBioTableLayout);
        
        TableLayout operatorRdBioTableLayout = new TableLayout(rightGuidesOpr);
        TransparentBox operatorRbBioBox = new TransparentBox(operatorRdBioTableLayout);
        // The resident field is left-aligned and the operator field right-aligned in their 275 px
        // cells.
        residentRbBioBox.add(residentRdBio, "2,1,left,full");
        operatorRbBioBox.add(operatorRdBio, "2,1,right,full");
        
        TransparentBox findAadhaarSearchDetailsBox = new TransparentBox(new TableLayout(parentGuides));

        // Both search areas share cell 1,1 with different alignments. Only the one not hidden
        // shows.
        findAadhaarSearchDetailsBox.add(identifierBasedSearchArea.toSwing(), "1,1,right,full");
        findAadhaarSearchDetailsBox.add(demoBasedSearchArea.toSwing(), "1,1,full,full");
        // Both biometric boxes share cell 3,1, aligned left and right.
        findAadhaarSearchDetailsBox.add(residentRbBioBox, "3,1,left,full");
        findAadhaarSearchDetailsBox.add(operatorRbBioBox, "3,1,right,full");

        return findAadhaarSearchDetailsBox;
    }

    private JComponent createBottomArea(JButton button) {
        // The search button is right-aligned in the fill column 4 of the 25 px row 1, with a fixed
        // 50 px column after it.
        double[][] guides = {
            {40, 5, 400, 5, -1, 50},
            {20, 25, 10}
        };
        TransparentBox result = new TransparentBox(new TableLayout(guides));
        result.add(button, "4,1,right,center");
        return result;
    }

    /**
     * Enabling and disposing do nothing extra for this view.
     */
    @Override
    protected void enableImpl(boolean flag) {
    	
    }

    @Override
    protected void disposeImpl() {
    	
    }
}
