package in.gov.valberio.ec.ui.enrol;

import in.gov.valberio.ec.biometrics.postcap.IBioxDataProvider;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Master control members / states.
 * 
 */
public class ControlMembers {

    /** Logger. */
    private static final Logger LOGGER = LoggerFactory.getLogger(ControlMembers.class);

    /** The instance of {@link IOnScreenDisplay}. */
    private IOnScreenDisplay osd;

    /** Instance of {@link IEventContext}. */
    private IEventContext evtCtxt;

    /** Instance of {@link IBioxDataProvider}. */
    private IBioxDataProvider bioxProv;

    /** Instance of {@link EnrollmentService}. */
    private EnrollmentService enrollmentService;

    /** The tab index. */
    private int lastTabIndex;

    /**
     * The current view id.
     */
    private String currentViewId;

    public void updateViewId(final String viewId) {
        // View ids are compared ignoring case, so "Enrol" and "enrol" count as the same view and
        // keep the saved tab index. Two null ids also count as equal.
        if (!StringUtils.equalsIgnoreCase(viewId, this.currentViewId)) {
            // A different view starts again at the first tab. The index saved for the old view is
            // dropped, not kept per view.
            this.lastTabIndex = 0;
            this.currentViewId = viewId;
        }
    }
    
    /**
     * The event must not be null. Its view id follows the same rules as above.
     */
    void updateViewId(final ILiteEvent evt) {
        this.updateViewId(evt.getViewId());
    }

    /**
     * @return the enrollmentService
     */
    public EnrollmentService getEnrollmentService() {
        return enrollmentService;
    }

    /**
     * @param enrollmentService
     *            the enrollmentService to set
     */
    public void setEnrollmentService(EnrollmentService enrollmentService) {
        this.enrollmentService = enrollmentService;
    }

    /**
     * @return the tabIndex
     */
    int getLastTabIndex() {
        return lastTabIndex;
    }

    /**
     * @param tabIndex
     *            the tabIndex to set
     */
    void setLastTabIndex(int tabIndex) {
        // The value is stored as given, with no range check.
        this.lastTabIndex = tabIndex;
    }

    /**
     * @return the view for the current view id, or null if it cannot be obtained
     */
    public ILiteView getView() {
        // Callers get null, not an exception, when there is no display, no view id yet, or no view
        // for the id, so each call site must check for null.
        if (this.osd == null) {
            LOGGER.debug("Could not obtain view, OSD is null");
            return null;
        }
        if (this.currentViewId == null) {
            LOGGER.debug("Could not obtain view, id is null");
            return null;
        }
        final ILiteView view = this.osd.getView(this.currentViewId);
        if (view == null) {
            LOGGER.debug("Could not obtain view for id " + this.currentViewId);
            return null;
        }

        return view;
    }

    /**
     * @return the osd
     */
    public IOnScreenDisplay getOSD() {
        return osd;
    }

    /**
     * @param osd
     *            the osd to set
     */
    public void setOSD(IOnScreenDisplay osd) {
        this.osd = osd;
    }

    /**
     * @param prov
     *            the biox data provider to set
     */
    void setBioxProvider(IBioxDataProvider prov) {
        this.bioxProv = prov;
    }

    /**
     * Resets the data of the biox data provider, if one is set.
     */
    void resetBioxProvider() {
        // Does nothing when no provider has been set.
        if (this.bioxProv != null) {
            this.bioxProv.resetData();
        }
    }

    /**
     * @return the evtCtxt
     */
    public IEventContext getEventContext() {
        return evtCtxt;
    }

    /**
     * @param ctxt
     *            the evtCtxt to set
     */
    public void setEventContext(IEventContext ctxt) {
        this.evtCtxt = ctxt;
    }

}
