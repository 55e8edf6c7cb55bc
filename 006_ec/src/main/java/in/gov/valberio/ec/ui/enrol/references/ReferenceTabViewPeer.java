/*
 * Assembles the references step of the enrolment tabs. The constructor takes shared services,
 * preferences and sibling tab peers from an EnrolViewPeer and builds the section panels. prepare()
 * stacks those panels under section headers in a scrollable tile, attaches a ReferencesController
 * and sets the keyboard focus order. renderReferencesTab() then adds that tile as a tab with a
 * status label. Call prepare() before renderReferencesTab() or toSwing(), because mainTile is null
 * until prepare() creates it.
 */
package in.gov.valberio.ec.ui.enrol.references;

import in.gov.valberio.ec.icas.preference.IOucDataStore;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.swing.FixedWidthTopDownTile;
import in.gov.valberio.ec.swing.shared.HeaderPanel;
import in.gov.valberio.ec.swing.shared.NavigationPanel;
import in.gov.valberio.ec.swing.shared.ViewUtils;
import in.gov.valberio.ec.ui.enrol.EnrolViewPeer;
import in.gov.valberio.ec.ui.enrol.INavigationConstants;
import in.gov.valberio.ec.ui.enrol.document.IDocumentsPreference;
import in.gov.valberio.ec.ui.enrol.document.ScannerConfigComposite;
import in.gov.valberio.ec.ui.enrol.fingerprint.FingerPrintTabViewPeer;
import in.gov.valberio.ec.ui.enrol.iris.IrisTabViewPeer;
import in.gov.valberio.ec.ui.enrol.photograph.PhotographTabViewPeer;
import in.gov.valberio.ec.ui.enrol.review.ReviewTabViewPeer;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysHeader;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysTab;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.swing.ExplicitFocusTraversalPolicy;
import in.gov.valberio.swing.l10n.L10nDecorator;

import java.awt.Color;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

/**
 * View peer of the references tab.
 */
public class ReferenceTabViewPeer implements IViewElementComposite, INavigationConstants {

  protected final IUIPreference uiPref;

  protected final IDocumentsPreference docPref;

  protected final IOucDataStore oucDataStore;

  protected final IEventContext evtCtxt;

  protected final ILiteView view;

  /**
   * Queried for the update, online-update and universal-client flags that pick panel variants, and
   * for the validity of the references that picks the tab icon.
   */
  private final EnrollmentService enrollmentService;

  protected IResourceBundleContext enrolRbctx;

  /**
   * Validations
   */
  protected VerificationPanel verificationPanel;

  /**
   * Scanner config pane
   */
  protected ScannerConfigComposite scannerConfigPanel;

  /**
   * Family relationships form
   */
  protected RelativePanel relativePanel;

  /**
   * POB edit form
   */
  protected PobPanel pobPanel;

  /**
   * Header strip
   */
  protected RelativeHeaderPanel relativeHeaderPanel;

  /**
   * Navigation strip
   */
  protected NavigationPanel navigationPanel;
  
  /**
   * Created by prepare(); both toSwing() and addTraversal() dereference it.
   */
  private FixedWidthTopDownTile mainTile;

  /*
   * The tabs
   */
  protected JTabbedPane tabbedPane;

  protected PhotographTabViewPeer photoTab;

  protected FingerPrintTabViewPeer fingerTab;

  protected IrisTabViewPeer irisTab;
  
  protected ReviewTabViewPeer reviewTabViewPeer;
  
  /**
   * Kept apart from evtCtxt, which is copied from the enrol view; this one comes from the
   * constructor argument and is handed to VerificationPanel.
   */
  protected IEventContext eventContext;
  /**
   * The tab index of the references tab
   */
  private int tabIndex;
  
  /**
   * Constructor.
   */
  public ReferenceTabViewPeer(EnrolViewPeer view, IEventContext eventContext) {
	    reviewTabViewPeer = view.getReviewTab();
	    photoTab = view.getPhotoTab();
	    fingerTab = view.getFingerTab();
	    irisTab = view.getIrisTab();
	    tabbedPane = view.getTabbedPane();
	    
	    this.view = view.getView();
	    enrolRbctx = view.enrolRbCtxt;
	    uiPref = view.uiPref;
	    enrollmentService = view.enrollmentService;
	    // Read once here and passed to both the POB and verification panels, so a later change in
	    // the service does not reach them.
	    boolean isUpdateEnrollment = view.enrollmentService.isUpdateEnrollment();
	    docPref = view.docPref;
	    oucDataStore = view.oucDataStore;
	    evtCtxt = view.evtCtxt;
	    
	    this.eventContext = eventContext;

	    // Create Panels
	    scannerConfigPanel = new ScannerConfigComposite(enrolRbctx, docPref,
	        oucDataStore, view.getView(), view.prefStore, true, enrollmentService.isOnlineUpdate());
	    // The universal-client flag is what these panels receive as their online-layout switch
	    // (RelativeHeaderPanel and RelativePanel name the parameter isOnline).
	    pobPanel = new PobPanel(enrolRbctx, isUpdateEnrollment, enrollmentService.isUniversalClientTrnx());
	    verificationPanel = new VerificationPanel(enrolRbctx, uiPref, isUpdateEnrollment, enrollmentService.isUniversalClientTrnx(), eventContext);
	    relativeHeaderPanel = new RelativeHeaderPanel(enrolRbctx, uiPref, enrollmentService.isUniversalClientTrnx());
	    relativePanel = new RelativePanel(enrolRbctx, uiPref, enrollmentService.isUniversalClientTrnx(), enrollmentService);
	    navigationPanel = new NavigationPanel(enrolRbctx, uiPref);
	  }


  public void prepare() {
	  /**
	     * Contains the primary Header.
	     */
	  HeaderPanel headerPanel = null;
	  
	  // Universal-client transactions get the header variant that takes the extra flag; other
	  // transactions get the two-argument form.
	  if(enrollmentService.isUniversalClientTrnx())
		  headerPanel  = new HeaderPanel(enrolRbctx, uiPref, enrollmentService.isUniversalClientTrnx());
	  else
		  headerPanel  = new HeaderPanel(enrolRbctx, uiPref);
	 
	  mainTile = new FixedWidthTopDownTile();
      mainTile.setWidth(1000);
      mainTile.setScrollable(true);
      mainTile.setPadding(5, 0, 5, 0);
      // The tile is prepared before any component is added to it; the width and padding above are
      // set first so that prepare() can see them.
      mainTile.prepare();
      
    // Add all components
    mainTile.addTopComponent(Box.createVerticalStrut(15));

    // One HeaderPanel instance produces each section header, one per create() call with a
    // different label key.
    mainTile.addTopComponent(headerPanel.create(
            LabelKeysHeader.SCANNER_CONFIG.toString()));
    mainTile.addTopComponent(scannerConfigPanel.toSwing());

    mainTile.addTopComponent(Box.createVerticalStrut(15));

    mainTile.addTopComponent(headerPanel.create(LabelKeysHeader.POB.toString()));
    mainTile.addTopComponent(pobPanel.create());

    mainTile.addTopComponent(Box.createVerticalStrut(15));

    mainTile.addTopComponent(headerPanel.create(
        LabelKeysHeader.VERIFICATION.toString()));
    mainTile.addTopComponent(verificationPanel.create());

    mainTile.addTopComponent(Box.createVerticalStrut(15));
    
    // Family relationship details are not shown for universal client
    // transactions.
    if (! enrollmentService.isUniversalClientTrnx()) {
        mainTile.addTopComponent(relativeHeaderPanel.create());
        mainTile.addTopComponent(relativePanel.toSwing());
    }

    // The navigation strip is the bottom component rather than part of the stacked content.
    mainTile.setBottomComponent(navigationPanel.create());

    // Controller
    new ReferencesController(this.view, this, enrollmentService, tabIndex);

    // Runs after every panel is created, because the focus policy walks their components.
    addTraversal();
  }

  /**
   * addTab appends the tab at the end, but the tab label is placed at tabIndex; so tabIndex must
   * equal the new tab's position, e.g. 3 when three tabs already exist.
   */
  public void renderReferencesTab() {
	tabbedPane.addTab(enrolRbctx.getMessage(LabelKeysTab.REF),
	    this.toSwing());

	tabbedPane.setTabComponentAt(tabIndex, createReferenceLabel());
  }

  /**
   * Create references' label component + icon for tab
   */
  private JLabel createReferenceLabel() {
    // The icon starts as the error image and switches to the ok image only when the service
    // reports the references as valid.
    String ICON_PATH = "res/images/tab-error.png";
    if (enrollmentService.getReferences().isValid()) {
      ICON_PATH = "res/images/tab-ok.png";
    }
    ImageIcon icon = ViewUtils.getImageIcon(getClass(), ICON_PATH);
    JLabel label = new JLabel(enrolRbctx.getMessage(LabelKeysTab.REF));
    new L10nDecorator(enrolRbctx, uiPref.getApplicationLocalize(false))
        .localize(label, LabelKeysTab.REF);

    if (icon != null) {
      label.setIcon(icon);
    }
    label.setForeground(Color.WHITE);

    // Creating the label also re-enables the tab at tabIndex.
    tabbedPane.setEnabledAt(tabIndex, true);
    return label;
  }


/**
 * @return the tabIndex
 */
public int getTabIndex() {
	return tabIndex;
}


/**
 * @param tabIndex the tabIndex to set
 */
public void setTabIndex(int tabIndex) {
	this.tabIndex = tabIndex;
}


public JComponent toSwing() {
	return mainTile.toSwing();
}

/**
 * The focus order is POB, verification, the "Not Given" box, the relative fields, then navigation;
 * the scanner configuration is not part of it. The relative fields are added even when prepare()
 * left that section out for universal-client transactions.
 */
private void addTraversal() {
	ExplicitFocusTraversalPolicy eftp = new ExplicitFocusTraversalPolicy(
	        mainTile.toSwing());
	
	pobPanel.addToFocusTraversalPolicy(eftp);
	verificationPanel.addToFocusTraversalPolicy(eftp);
	eftp.addComponent(relativeHeaderPanel.relNotGivenOpt);
	relativePanel.addToFocusTraversalPolicy(eftp);
	navigationPanel.addToFocusTraversalPolicy(eftp);
  }
}
