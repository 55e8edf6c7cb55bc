/*
 * Builds the demographics view: a section header at the top and a tabbed pane below it whose tab
 * strip is shrunk to zero size, so only the selected content shows. `create` decides whether the
 * single tab added is the basic-details tab or the disclosure tab, computing the `BRNDetailsPanel`
 * flag for the former. The tabbed pane's preferred height follows the selected content's height
 * plus 25 pixels, recomputed on every tab change. The contact and foreign panels are built here
 * but not added to this view.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.basic;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.universalClient.uiHandler.FieldInfoUtils;
import in.gov.valberio.ec.service.universalClient.uiHandler.FieldInformation;
import in.gov.valberio.ec.ui.enrol.universalClient.common.DemoSections;
import in.gov.valberio.ec.ui.enrol.universalClient.contact.ContactDetailPanel;
import in.gov.valberio.ec.ui.enrol.universalClient.disclosure.DisclosurePanel;
import in.gov.valberio.ec.ui.enrol.universalClient.foreign.ForeignPanel;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysTab;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

public class DemographicsPanel implements IViewElementComposite {

	protected DemoSections demoSections;
	protected IResourceBundleContext enrolRbctx;
	@ExportViewElement(as = "hID_Foreign_TabPane", using = StandardSwingElementFactory.class)
	protected JTabbedPane tabbedPane;
	protected final ILiteView liteView;
	protected EnrollmentService enrollmentService;
	protected IEventContext evtCtxt;
	protected IUIPreference uiPref;
	protected BasicDetailPanel basicDetailPanel;
	protected ContactDetailPanel contactDetailPanel;
	protected ForeignPanel foreignPanel;
	protected DisclosurePanel disclosurePanel;

	public DemographicsPanel(IResourceBundleContext enrolRbctx, final ILiteView liteView, IEventContext eventContext,
			IUIPreference uiPref, EnrollmentService enrollmentService) {
		super();
		this.enrolRbctx = enrolRbctx;
		this.enrollmentService = enrollmentService;
		this.evtCtxt = eventContext;
		this.uiPref = uiPref;
		this.liteView = liteView;
	}


	/**
	 * The tabbed pane and its custom UI are set up before any tab is added, and every getter
	 * returns null until this has run.
	 */
	public JComponent create() {
		JPanel demoPanel = new JPanel();
		demoSections = new DemoSections(enrolRbctx,enrollmentService);
		tabbedPane = new JTabbedPane();
		initialiseTab();
		basicDetailPanel = new BasicDetailPanel(enrolRbctx,liteView,uiPref,enrollmentService);
		contactDetailPanel = new ContactDetailPanel(enrolRbctx,evtCtxt,uiPref,enrollmentService);
		contactDetailPanel.create();
		// Example: a head-of-family minor who is not a foreign resident gives true; the same case
		// with a foreign resident gives false.
		boolean isBRNRequired = enrollmentService.isHofEnrollment() && (enrollmentService.isChildEnrollment() || enrollmentService.isMinorEnrollment())
				&& !enrollmentService.isForeignResident();
		disclosurePanel = new DisclosurePanel(enrolRbctx);
		// Must run before the else branch below, which reads `disclosurePanel.getTab()`.
		disclosurePanel.create(enrollmentService.isForeignResident(),enrollmentService.isNRIEnrolment());

		// The basic-details tab is chosen for a new enrollment, when the demographic tab is
		// required, or when the `POF` field is enabled; otherwise only the disclosure tab is
		// shown.
		if((enrollmentService.isNewEnrollmentUC() || FieldInfoUtils.isDemographicTabRequired()) ||
				FieldInfoUtils.isFieldEnabled(FieldInformation.POF))
			tabbedPane.addTab(enrolRbctx.getMessage(LabelKeysTab.BASIC_TAB), basicDetailPanel.create(isBRNRequired , enrollmentService.isForeignResident(), enrollmentService.isHofEnrollment(),
					enrollmentService.getDemoPersonalDetails().getAgeDob().isDobSelected()));
		else
			tabbedPane.addTab(enrolRbctx.getMessage(LabelKeysTab.DISCLOSURE_TAB), disclosurePanel.getTab());

		if(enrollmentService.isForeignResident()) {
			foreignPanel = new ForeignPanel(enrolRbctx);
			foreignPanel.create();
		}

		demoPanel.setBackground(Color.white);
		demoPanel.setLayout(new BorderLayout(0,0));
		demoPanel.add(demoSections.create(),BorderLayout.NORTH);
		demoPanel.add(tabbedPane, BorderLayout.SOUTH);

		// The listener is registered after the tab exists, and the direct call sizes the pane for
		// the tab already selected.
		tabbedPane.addChangeListener(e -> adjustTabHeight());
		adjustTabHeight();
		return demoPanel;
	}

	/**
	 * Keeps the current preferred width and sets the height to the content's preferred height plus
	 * 25; content 600 pixels tall gives 625. An index of -1, meaning no tab, leaves the size
	 * unchanged.
	 */
	private void adjustTabHeight() {
		int index = tabbedPane.getSelectedIndex();
		if(index != -1) {
			Component tab = tabbedPane.getComponentAt(index);
			int maxHeight = tab.getPreferredSize().height;

			tabbedPane.setPreferredSize(new Dimension(tabbedPane.getPreferredSize().width, maxHeight + 25));
			tabbedPane.revalidate();
		}
	}

	/**
	 * Zero height and width for every tab hide the tab strip, so tabs can be switched only from
	 * code.
	 */
	private void initialiseTab() {
		// Disabling tab title bar
		tabbedPane.setUI(new BasicTabbedPaneUI() {

			@Override
			protected int calculateTabHeight(int tabPlacement, int tabIndex, int fontHeight) {
				return 0;
			}

			@Override
			protected int calculateTabWidth(int tabPlacement, int tabIndex, FontMetrics metrics) {
				return 0;
			}
		});

		tabbedPane.setForeground(Color.white);
	}

	/**
	 * @return the tabbedPane
	 */
	public JTabbedPane getTabbedPane() {
		return tabbedPane;
	}

	/**
	 * @return the demoSections
	 */
	public DemoSections getDemoSections() {
		return demoSections;
	}

	/**
	 * @return the basicDetailPanel
	 */
	public BasicDetailPanel getBasicDetailPanel() {
		return basicDetailPanel;
	}

	/**
	 * @return the contactDetailPanel
	 */
	public ContactDetailPanel getContactDetailPanel() {
		return contactDetailPanel;
	}

	/**
	 * @return the enrollmentService
	 */
	public EnrollmentService getEnrollmentService() {
		return enrollmentService;
	}

	/**
	 * @return the foreignPanel
	 */
	public ForeignPanel getForeignPanel() {
		return foreignPanel;
	}


	/**
	 * @return the disclosurePanel
	 */
	public DisclosurePanel getDisclosurePanel() {
		return disclosurePanel;
	}


	/**
	 * Returns the localized title of the shown tab, which tells a caller whether `create` chose
	 * the basic or the disclosure tab.
	 */
	public String getTab() {
		return tabbedPane.getTitleAt(tabbedPane.getSelectedIndex());
	}

}
