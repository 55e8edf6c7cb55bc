/*
 * Builds the demographics tab of the enrolment screen and places it in the shared tabbed pane. The
 * constructor copies the sibling tab peers, services and contexts from the enclosing
 * EnrolViewPeer. prepare() then creates each field panel, stacks the panels in one scrollable
 * fixed-width tile, sets the keyboard focus order and hands itself to a DemographicsController.
 * The layout branches on two flags: the update-enrollment flag, captured once at construction, and
 * the demo-update flag, which is asked of the enrollment service at each step. prepare() must run
 * before toSwing() or renderDemographicsTab(), which otherwise see a null panel.
 */
package in.gov.valberio.ec.ui.enrol.demographics;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrol.dynaddr.IDynaddrTemplateManager;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.Contact;
import in.gov.valberio.ec.service.enrollment.model.Demographics;
import in.gov.valberio.ec.service.enrollment.model.PersonalDetail;
import in.gov.valberio.ec.swing.FixedWidthTopDownTile;
import in.gov.valberio.ec.swing.shared.HeaderPanel;
import in.gov.valberio.ec.swing.shared.ViewUtils;
import in.gov.valberio.ec.ui.enrol.EnrolViewPeer;
import in.gov.valberio.ec.ui.enrol.fingerprint.FingerPrintTabViewPeer;
import in.gov.valberio.ec.ui.enrol.iris.IrisTabViewPeer;
import in.gov.valberio.ec.ui.enrol.photograph.PhotographTabViewPeer;
import in.gov.valberio.ec.ui.enrol.references.ReferenceTabViewPeer;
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

public class DemographicsTabViewPeer implements IViewElementComposite {

	/**
	 * View of the enclosing EnrolViewPeer, fixed at construction.
	 */
	protected final ILiteView liteView;

	/**
	 * Address template manager from the enclosing peer, passed in prepare() only to the
	 * ContactHeaderPanel constructors.
	 */
	private final IDynaddrTemplateManager addressTemplateManager;
	/** The enrollment service. */
	protected EnrollmentService enrollmentService;

	/** The enrol rbctx. */
	protected IResourceBundleContext enrolRbctx;

	/**
	 * Event context copied from the enclosing peer's field; the address, consent and contact
	 * header panels receive this one, while the constructor argument is kept separately in
	 * eventContext.
	 */
	protected IEventContext evtCtxt;

	/**
	 * UI preferences handed to most panels and used to pick the label locale in
	 * createDemographicsLabel().
	 */
	protected IUIPreference uiPref;

	/**
	 * Field panels are created afresh by each prepare() call; addTraversal() and addTraversalUE()
	 * read their fields, so those methods only work once the panels exist.
	 */
	protected GenderPanel genderPanel;
	protected ConfirmGenderPanel confirmGenderPanel;

	protected AgeDobPanel ageDobPanel;
	protected ConfirmDOBPanel confirmDOBPanel;
	protected NprPanel nprPanel;
	protected ResidentTypePanel residentTypePanel;
	protected NamePanel namePanel;
	protected CareOfPanel careOfPanel;
	protected MobilePanel mobilePanel;
	protected AppointmentPanel appointmentPanel;
	protected AddressPanel addressPanel;
	protected EmailPanel emailPanel;
	protected ConsentPanel consentPanel;
	protected AadhaarNoPanel aadhaarNoPanel;
	protected UpdateTypeSelectionPanel updateTypeSelectionPanel;
	protected ContactHeaderPanel contactHeaderPanel;

	/**
	 * Root Swing component produced by prepare(); null until then.
	 */
	private JComponent demoPanel;

	/**
	 * Read once from the enrollment service in the constructor; chooses between the enrolment
	 * layout and the update layout, and between the two focus orders.
	 */
	private final boolean isUpdateEnrollment;

	/**
	 * Sibling tab peers and the shared tabbed pane, all taken from the enclosing EnrolViewPeer.
	 */
	protected PhotographTabViewPeer photoTab;
	protected FingerPrintTabViewPeer fingerTab;
	protected IrisTabViewPeer irisTab;
	protected ReviewTabViewPeer reviewTab;
	protected JTabbedPane tabbedPane;
	protected ReferenceTabViewPeer refTab;
	/**
	 * Position of this tab in the tabbed pane; defaults to 0 and is read when the controller is
	 * built and when the tab is rendered.
	 */
	private int tabIndex;
	/**
	 * Event context given to the constructor, used only to build the DemographicsController.
	 */
	private IEventContext eventContext;

	/**
	 * The update flag is read here, so the enclosing peer's enrollmentService must already be
	 * non-null; a later change of that flag does not alter the layout chosen in prepare().
	 */
	public DemographicsTabViewPeer(EnrolViewPeer enrolViewPeer, IEventContext eventContext) {
		this.refTab = enrolViewPeer.getRefTab();
		this.reviewTab = enrolViewPeer.getReviewTab();
		this.photoTab = enrolViewPeer.getPhotoTab();
		this.fingerTab = enrolViewPeer.getFingerTab();
		this.irisTab = enrolViewPeer.getIrisTab();
		this.tabbedPane = enrolViewPeer.getTabbedPane();
		this.eventContext = eventContext;

		this.liteView = enrolViewPeer.getView();
		this.enrollmentService = enrolViewPeer.enrollmentService;
		this.enrolRbctx = enrolViewPeer.enrolRbCtxt;
		this.evtCtxt = enrolViewPeer.evtCtxt;
		this.uiPref = enrolViewPeer.uiPref;
		this.addressTemplateManager = enrolViewPeer.daTplMgr;
		this.isUpdateEnrollment = enrollmentService.isUpdateEnrollment();
	}

	/**
	 * Builds all demographic panels and lays them out in the tab.
	 */
	public void prepare() {
		// Add inner elements
		residentTypePanel = new ResidentTypePanel(enrolRbctx);
		// Panels are built first and laid out afterwards, because ContactHeaderPanel needs the
		// address and care-of panels to exist already.
		appointmentPanel = new AppointmentPanel(enrolRbctx);
		/* Populate elements and models */
		namePanel = new NamePanel(enrolRbctx, uiPref);
		aadhaarNoPanel = new AadhaarNoPanel(enrolRbctx);
		consentPanel = new ConsentPanel(enrolRbctx, uiPref, evtCtxt);
		updateTypeSelectionPanel = new UpdateTypeSelectionPanel(enrolRbctx);
		genderPanel = new GenderPanel(enrolRbctx);
		confirmGenderPanel = new ConfirmGenderPanel(enrolRbctx);
		ageDobPanel = new AgeDobPanel(enrolRbctx, uiPref);
		confirmDOBPanel = new ConfirmDOBPanel(enrolRbctx, uiPref);
		nprPanel = new NprPanel(enrolRbctx, enrollmentService);
		// One HeaderPanel instance produces every section heading and the contact divider below.
		HeaderPanel headerPanel = null;

		// Demo-update mode also passes the online-update flag to the address panel; other modes
		// use the shorter constructor.
		if (enrollmentService.isDemoUpdate()) {
			addressPanel = new AddressPanel(enrolRbctx, evtCtxt, uiPref, enrollmentService.isOnlineUpdate(),
					enrollmentService);
		} else {
			addressPanel = new AddressPanel(enrolRbctx, evtCtxt, uiPref, enrollmentService);
		}
		this.careOfPanel = new CareOfPanel(enrolRbctx, uiPref);
		// This local shadows the careOfPanel field: the field keeps the CareOfPanel object, which
		// ContactHeaderPanel and the traversal methods use, while the local holds the Swing
		// component added to the tile.
		JComponent careOfPanel;
		if (enrollmentService.isDemoUpdate()) {
			// In demo-update mode the second argument is true only outside the new-enrollment use
			// case and when the fields update count says the address has to be updated.
			careOfPanel = this.careOfPanel.create(true,
					!enrollmentService.isNewEnrollmentUC()
							&& enrollmentService.getFieldsUpdateCount().getAddress().hasToBeUpdated(),
					enrollmentService);
		} else {
			careOfPanel = this.careOfPanel.create(enrollmentService);
		}
		// The contact header receives the address and care-of panels built above, so it must be
		// created after them.
		if (enrollmentService.isDemoUpdate()) {
			contactHeaderPanel = new ContactHeaderPanel(enrolRbctx, evtCtxt, addressTemplateManager, addressPanel,
					uiPref, this.careOfPanel, enrollmentService.isDemoUpdate());
		} else {
			contactHeaderPanel = new ContactHeaderPanel(enrolRbctx, evtCtxt, addressTemplateManager, addressPanel,
					uiPref, this.careOfPanel);
		}
		mobilePanel = new MobilePanel(enrolRbctx, enrollmentService);
		emailPanel = new EmailPanel(enrolRbctx, enrollmentService);
		if (enrollmentService.isDemoUpdate()) {
			headerPanel = new HeaderPanel(enrolRbctx, uiPref, enrollmentService.isDemoUpdate());
		} else {
			headerPanel = new HeaderPanel(enrolRbctx, uiPref);
		}

		// Single top-down tile of width 1000, scrollable, with padding values 5, 0, 5, 0, prepared
		// before any component is added.
		FixedWidthTopDownTile mainTile = new FixedWidthTopDownTile();
		mainTile.setWidth(1000);
		mainTile.setScrollable(true);
		mainTile.setPadding(5, 0, 5, 0);
		mainTile.prepare();

		// The resident details section appears in every mode except the new-enrollment use case.
		if (!enrollmentService.isNewEnrollmentUC()) {
			mainTile.addTopComponent(Box.createVerticalStrut(10));
			mainTile.addTopComponent(headerPanel.create(LabelKeysHeader.RESIDENT_DETAILS.toString()));
			mainTile.addTopComponent(residentTypePanel.create(enrollmentService.isDemoUpdate()));

		}

		// Each section starts with a 10-pixel vertical strut and a localized header.
		mainTile.addTopComponent(Box.createVerticalStrut(10));
		mainTile.addTopComponent(headerPanel.create(LabelKeysHeader.APPOINTMENT.toString()));
		mainTile.addTopComponent(appointmentPanel.create(enrollmentService.isDemoUpdate()));

		mainTile.addTopComponent(Box.createVerticalStrut(10));
		mainTile.addTopComponent(headerPanel.create(LabelKeysHeader.PERSONAL.toString()));
		mainTile.addTopComponent(namePanel.create(enrollmentService.isDemoUpdate(), enrollmentService));
		// Enrolment layout: gender, a gender confirmation only in the new-enrollment use case, the
		// age/DOB panel with first argument false, then nprField.
		if (!isUpdateEnrollment) {
			mainTile.addTopComponent(genderPanel.create(enrollmentService.isNewEnrollmentUC()));

			if (enrollmentService.isNewEnrollmentUC()) {
				mainTile.addTopComponent(confirmGenderPanel.create(enrollmentService.isNewEnrollmentUC()));
			}
			if (enrollmentService.isDemoUpdate()) {
				mainTile.addTopComponent(
						ageDobPanel.create(false, enrollmentService));
			} else {
				mainTile.addTopComponent(
						ageDobPanel.create(false));
			}
			// In this branch the confirm-DOB panel appears only for a demo update whose stored
			// personal details already have the date of birth selected.
			if (enrollmentService.isDemoUpdate()
					&& enrollmentService.getDemographics().getPersonalDetail().getAgeDob().isDobSelected()) {
				mainTile.addTopComponent(confirmDOBPanel.create(enrollmentService));
			}

			mainTile.addTopComponent(nprPanel.create());
		} else {
			// Update layout: the existing number and name, a new-name section, the update type
			// choice, then edit views for gender, age/DOB and DOB confirmation; in demo-update
			// mode the gender edit views are told whether gender has to be updated.
			if (enrollmentService.isDemoUpdate()) {
				mainTile.addTopComponent(aadhaarNoPanel.create(enrollmentService.isOnlineUpdate()));
			} else {
				mainTile.addTopComponent(aadhaarNoPanel.create());
			}
			mainTile.addTopComponent(nprPanel.create());

			if (enrollmentService.isDemoUpdate()) {
				mainTile.addTopComponent(namePanel.createNewName(true,
						enrollmentService.getFieldsUpdateCount().getName().hasToBeUpdated(), enrollmentService));
			} else {
				mainTile.addTopComponent(namePanel.createNewName(enrollmentService));
			}
			mainTile.addTopComponent(updateTypeSelectionPanel.create());

			if (enrollmentService.isDemoUpdate()) {
				mainTile.addTopComponent(genderPanel.createEditView(true,
						enrollmentService.getFieldsUpdateCount().getGender().hasToBeUpdated()));
				mainTile.addTopComponent(confirmGenderPanel.createEditView(true,
						enrollmentService.getFieldsUpdateCount().getGender().hasToBeUpdated()));
			} else {
				mainTile.addTopComponent(genderPanel.createEditView(false, false));
				mainTile.addTopComponent(confirmGenderPanel.createEditView(false, false));
			}
			if (enrollmentService.isDemoUpdate()) {
				mainTile.addTopComponent(
						// this is edit view for DOB
						ageDobPanel.create(true, enrollmentService));
			} else {
				mainTile.addTopComponent(
						// this is edit view for DOB
						ageDobPanel.create(true));
			}
			if (enrollmentService.isDemoUpdate()) {
				mainTile.addTopComponent(confirmDOBPanel.create(enrollmentService));
			} else {
				mainTile.addTopComponent(confirmDOBPanel.create());
			}
			// The enabled state of the existing name and number fields is taken from the
			// enrollment service rather than from the update flags.
			namePanel.fullNameField.setEnabled(enrollmentService.isNameFieldEnable());
			namePanel.locFullNameField.setEnabled(enrollmentService.isNameFieldEnable());
			aadhaarNoPanel.aadhaarNoField.setEnabled(enrollmentService.isAadhaarFieldEnable());
		}

		// Enrolment gets the contact header with a copy-previous button; updates get the
		// edit-button header, with the online flag added in demo-update mode.
		mainTile.addTopComponent(Box.createVerticalStrut(10));
		if (!isUpdateEnrollment) {
			mainTile.addTopComponent(contactHeaderPanel.createWithCopyPreviousButton());
		} else {
			if (enrollmentService.isDemoUpdate()) {
				mainTile.addTopComponent(contactHeaderPanel.createEditButtonView(enrollmentService.isOnlineUpdate()));
			} else {
				mainTile.addTopComponent(contactHeaderPanel.createEditButtonView());
			}
		}

		mainTile.addTopComponent(careOfPanel);
		mainTile.addTopComponent(addressPanel.toSwing());

		mainTile.addTopComponent(Box.createVerticalStrut(10));

		// Mobile and email follow a divider instead of a full header; both receive the update
		// flag, and the email field, for one, then starts disabled behind an edit checkbox.
		mainTile.addTopComponent(headerPanel.createDivider());
		mainTile.addTopComponent(mobilePanel.create(isUpdateEnrollment));
		mainTile.addTopComponent(emailPanel.create(isUpdateEnrollment));

		// The consent panel is the tile's bottom component instead of joining the top-down stack.
		mainTile.setBottomComponent(consentPanel.create(isUpdateEnrollment));

		// The focus policy is built on demoPanel, so it can only be installed after this
		// assignment.
		demoPanel = mainTile.toSwing();
		if (isUpdateEnrollment)
			addTraversalUE();
		else
			addTraversal();

		// The controller is built last, after all panels and demoPanel exist; it receives tabIndex
		// as an int value, so a later setTabIndex() does not reach it.
		new DemographicsController(this, eventContext, tabIndex);
	}

	/**
	 * To swing.
	 *
	 * @return the j component
	 */
	public JComponent toSwing() {
		// Null until prepare() has run.
		return demoPanel;
	}

	/**
	 * Add traversal.
	 */
	private void addTraversal() {
		// Enrolment focus order: the two name fields, both gender fields, the age/DOB panel's own
		// fields, nprField, the two care-of fields, the address panel's fields, ISD code, mobile,
		// email and the three consent controls.
		ExplicitFocusTraversalPolicy eftp = new ExplicitFocusTraversalPolicy(demoPanel)
				.addComponent(namePanel.fullNameField).addComponent(namePanel.locFullNameField)

				.addComponent(genderPanel.genderField).addComponent(confirmGenderPanel.genderField);
		ageDobPanel.addToFocusTraversalPolicy(eftp);
		eftp.addComponent(nprPanel.nprField).addComponent(careOfPanel.careOfField)
				.addComponent(careOfPanel.locCareOfField);
		addressPanel.addToFocusTraversalPolicy(eftp);
		// isdCodeComboBox and mobileField are read as static members of MobilePanel, not through
		// the mobilePanel instance.
		eftp.addComponent(MobilePanel.isdCodeComboBox).addComponent(MobilePanel.mobileField)
				.addComponent(emailPanel.emailField)
				.addComponent(consentPanel.consentOpt).addComponent(consentPanel.bioExpBut)
				.addComponent(consentPanel.nextBut);
	}

	private void addTraversalUE() {
		// Update focus order follows the section order of the update layout in prepare(), visiting
		// each section's edit option and the three update type options alongside the fields.
		ExplicitFocusTraversalPolicy eftp = new ExplicitFocusTraversalPolicy(demoPanel)
				.addComponent(namePanel.fullNameField).addComponent(namePanel.locFullNameField)
				.addComponent(aadhaarNoPanel.aadhaarNoField).addComponent(nprPanel.nprField)
				.addComponent(namePanel.nameCorrOpt).addComponent(namePanel.newNameField)
				.addComponent(namePanel.locNewNameField)
				.addComponent(updateTypeSelectionPanel.childUpdateOption)
				.addComponent(updateTypeSelectionPanel.bioUpdateOption)
				.addComponent(updateTypeSelectionPanel.mandatoryBioUpdateOption)

				.addComponent(genderPanel.genderEditOpt).addComponent(genderPanel.genderField)
				.addComponent(confirmGenderPanel.genderField).addComponent(ageDobPanel.adobEditOpt)
				.addComponent(confirmDOBPanel.cdobEditOpt);
		ageDobPanel.addToFocusTraversalPolicy(eftp);
		confirmDOBPanel.addToFocusTraversalPolicy(eftp);
		eftp.addComponent(
				contactHeaderPanel.contactEditBut).addComponent(careOfPanel.careOfField)
				.addComponent(careOfPanel.locCareOfField);
		addressPanel.addToFocusTraversalPolicy(eftp);
		eftp.addComponent(mobilePanel.mobileEditOpt).addComponent(MobilePanel.isdCodeComboBox)
				.addComponent(MobilePanel.mobileField).addComponent(emailPanel.emailEditOpt)
				.addComponent(emailPanel.emailField)
				.addComponent(consentPanel.consentOpt).addComponent(consentPanel.bioExpBut)
				.addComponent(consentPanel.nextBut);
	}

	public int getTabIndex() {
		return tabIndex;
	}

	/**
	 * Must be called before prepare() and renderDemographicsTab() for the controller and the tab
	 * label to use the new value.
	 */
	public void setTabIndex(int tabIndex) {
		this.tabIndex = tabIndex;
	}

	/**
	 * Render demographics tab.
	 */
	public void renderDemographicsTab() {
		// addTab appends the tab, but the custom header goes to tabIndex, so tabIndex must equal
		// the new tab's position for the label to land on it.
		tabbedPane.addTab(enrolRbctx.getMessage(LabelKeysTab.DEMO, new Object[0]), toSwing());
		tabbedPane.setTabComponentAt(tabIndex, createDemographicsLabel());
	}

	/**
	 * Creates the demographics label.
	 */
	private JLabel createDemographicsLabel() {
		Demographics demographics = enrollmentService.getDemographics();
		PersonalDetail personalDetail = demographics.getPersonalDetail();
		Contact contact = demographics.getContact();
		String ICON_PATH = null;
		// The OK icon is used only if both the personal details and the contact validate; if
		// either is invalid, the error icon is used.
		if (personalDetail.isValid() && contact.isValid()) {
			ICON_PATH = "res/images/tab-ok.png";
		} else {
			ICON_PATH = "res/images/tab-error.png";
		}

		ImageIcon icon = ViewUtils.getImageIcon(this.getClass(), ICON_PATH);

		JLabel label = new JLabel(enrolRbctx.getMessage(LabelKeysTab.DEMO, new Object[0]));
		// The label text is localized again with the application locale taken from the UI
		// preferences.
		new L10nDecorator(enrolRbctx, uiPref.getApplicationLocalize(false)).localize(label, LabelKeysTab.DEMO,
				new Object[0]);
		// If the icon is not found, the label stays text-only.
		if (icon != null) {
			label.setIcon(icon);
		}
		label.setForeground(Color.WHITE);
		// Side effect: enables the tab at tabIndex each time the label is built.
		tabbedPane.setEnabledAt(tabIndex, true);
		return label;
	}

}
