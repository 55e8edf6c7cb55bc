/*
 * Assembles the demographics tab: the constructor captures services, the event context and
 * references to the other tab peers from the enrol view peer. prepare then builds a
 * DemographicsPanel above a ButtonPanel in a scrollable fixed-width tile and attaches a
 * DemographicsControllerUC. The many getters expose these pieces, including sub-panels reached
 * through demoPanel, to that controller and to others. Any getter that goes through demoPanel, and
 * toSwing, gives a usable result only after prepare has run.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.viewPeer;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.packet.IEnrolVerifyDAO;
import in.gov.valberio.ec.service.packet.IUCPacketSummaryDAO;
import in.gov.valberio.ec.swing.FixedWidthTopDownTile;
import in.gov.valberio.ec.ui.enrol.EnrolViewPeer;
import in.gov.valberio.ec.ui.enrol.universalClient.basic.BasicDetailPanel;
import in.gov.valberio.ec.ui.enrol.universalClient.basic.DemographicsPanel;
import in.gov.valberio.ec.ui.enrol.universalClient.basic.RelativeDetailPanel;
import in.gov.valberio.ec.ui.enrol.universalClient.basic.ResidentPanel;
import in.gov.valberio.ec.ui.enrol.universalClient.button.ButtonPanel;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.enrol.universalClient.common.DemoSections;
import in.gov.valberio.ec.ui.enrol.universalClient.contact.ContactDetailPanel;
import in.gov.valberio.ec.ui.enrol.universalClient.controllers.DemographicsControllerUC;
import in.gov.valberio.ec.ui.enrol.universalClient.disclosure.DisclosurePanel;
import in.gov.valberio.ec.ui.enrol.universalClient.foreign.ForeignPanel;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.ILiteView;

import javax.swing.JComponent;

/**
 * Demographics tab for the enrolment component.
 *
 */
public class DemographicsTabViewPeerUC implements IViewElementComposite {

    protected final ILiteView liteView;
    private JComponent demoUCpanel;
    protected EnrollmentService enrollmentService;
    protected IResourceBundleContext enrolRbctx;
    protected IEventContext evtCtxt;
    private int tabIndex;
    protected IUIPreference uiPref;
    protected ButtonPanel buttonPanel;
    protected DemographicsPanel demoPanel;
    
    protected ReferenceTabViewPeerUC refTabUC;
    protected ReviewTabViewPeerUC reviewTabUC;
    protected PhotographTabViewPeerUC photoTabUC;
    protected FingerPrintTabViewPeerUC fingerTabUC;
    protected IrisTabViewPeerUC irisTabUC;
    /**
     * Public flag that starts false; nothing in this class reads or sets it afterwards.
     */
    public boolean isDemoDataUploaded =false;
    private IEnrolVerifyDAO enrolVerifyDAO;
    private IUCPacketSummaryDAO ucPacketSummaryDAO;
    
    
    public IEnrolVerifyDAO getEnrolVerifyDAO() {
		return enrolVerifyDAO;
	}

	public IUCPacketSummaryDAO getUCPacketDAO() {
		return ucPacketSummaryDAO;
	}

	/**
	 * The peer references are whatever the enrol peer returns at this moment; a tab peer created
	 * later on the enrol side is not picked up, and the field keeps its earlier value.
	 */
	public DemographicsTabViewPeerUC(EnrolViewPeer enrolViewPeer, IEventContext eventContext) {
        enrolRbctx = enrolViewPeer.enrolRbCtxt;
        enrollmentService = enrolViewPeer.enrollmentService;
        this.evtCtxt = eventContext;
        uiPref = enrolViewPeer.uiPref;
        liteView = enrolViewPeer.getView();
        
        refTabUC=enrolViewPeer.getRefTabUC();
        photoTabUC =enrolViewPeer.getPhotoTabUC();
        fingerTabUC =enrolViewPeer.getFingerTabUC();
        irisTabUC = enrolViewPeer.getIrisTabUC();
        reviewTabUC = enrolViewPeer.getReviewTabUC();
        enrolVerifyDAO = enrolViewPeer.getEnrolVerifyDAO();
        ucPacketSummaryDAO =  enrolViewPeer.getUcPacketSummaryDAO();
    }

    /**
     * Fonts and icons are set before any panel is built, so the new components use them. The tile
     * is 1080 wide, scrollable and padded with the values 5, 0, 5, 0. The controller is created
     * last so it can reach the finished panels through this object's getters.
     */
    public void prepare() {
        CommonUtilsUC.setFontsAndIcon();
        demoPanel = new DemographicsPanel(this.enrolRbctx, liteView, evtCtxt, uiPref, enrollmentService);
        buttonPanel = new ButtonPanel();
        FixedWidthTopDownTile mainTile = new FixedWidthTopDownTile();
        mainTile.setWidth(1080);
        mainTile.setScrollable(true);
        mainTile.setPadding(5, 0, 5, 0);
        mainTile.prepare();
        mainTile.setFocus();
        mainTile.addTopComponent(demoPanel.create());
        mainTile.setBottomComponent(buttonPanel.create());
        // Before prepare runs this field is null, so toSwing returns null until then.
        demoUCpanel = mainTile.toSwing();
        new DemographicsControllerUC(this);
    }

   
    public JComponent toSwing() {
        return demoUCpanel;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    /**
     * Stored for callers only; prepare does not read it.
     */
    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    
    public EnrollmentService getEnrollmentService() {
        return enrollmentService;
    }

   
    public void renderDemographicsTabUC() {
        
       
     }

    
    public ContactDetailPanel getContactDetailPanel() {
        return demoPanel.getContactDetailPanel();
    }

    public BasicDetailPanel getBasicDetailPanel() {
        return demoPanel.getBasicDetailPanel();
    }

    /**
     * Both this getter and getResidentPanel reach their panels through the basic detail panel, so
     * they need prepare to have run.
     */
    public RelativeDetailPanel getRelativeDetailPanel() {
        return demoPanel.getBasicDetailPanel().getRelativeDetailsPanel();
    }

    public ResidentPanel getResidentPanel() {
        return demoPanel.getBasicDetailPanel().getResidentPanel();
    }

    public ForeignPanel getForeignPanel() {
        return demoPanel.getForeignPanel();
    }

    public DisclosurePanel getDisclosurePanel() {
        return demoPanel.getDisclosurePanel();
    }

    /**
     * Delegates to demoPanel, so before prepare this throws a NullPointerException instead of
     * returning null.
     */
    public DemoSections getDemoSections() {
        return demoPanel.getDemoSections();
    }

    public ButtonPanel getButtonPanel() {
        return buttonPanel;
    }

    public DemographicsPanel getDemoPanel() {
        return demoPanel;
    }
    
     public IEventContext getEvtCtxt() {
        return evtCtxt;
    }

    public IResourceBundleContext getEnrolRbctx() {
        return enrolRbctx;
    }

    public ILiteView getLiteView() {
        return liteView;
    }

    public ReferenceTabViewPeerUC getRefTabUC() {
        return refTabUC;
    }

    public ReviewTabViewPeerUC getReviewTabUC() {
        return reviewTabUC;
    }

    public PhotographTabViewPeerUC getPhotoTab() {
        return photoTabUC;
    }

    public FingerPrintTabViewPeerUC getFingerTab() {
        return fingerTabUC;
    }

    public IrisTabViewPeerUC getIrisTab() {
        return irisTabUC;
    }
  
}
