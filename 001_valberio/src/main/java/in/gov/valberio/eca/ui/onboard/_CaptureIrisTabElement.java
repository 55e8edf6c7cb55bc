package in.gov.valberio.eca.ui.onboard;

import in.gov.valberio.ec.biometrics.device.IClientDeviceManager;
import in.gov.valberio.ec.biometrics.postcap.IBioxDataProvider;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.swing.TransparentBox;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Holds the collaborators and the shared widgets for the iris tab. Subclasses call prepare() and
 * then lay out irisComposite, previousBut and nextBut.
 */
public class _CaptureIrisTabElement implements IOnboardConstants {

    protected IResourceBundleContext resBundleCtxt;

    protected CaptureIrisViewComposite irisComposite;

    protected IUIPreference uiPref;

    protected JButton previousBut;

    protected JButton nextBut;

    private IEventContext evtCtxt;

    /**
     * Client device manager instance
     */
    private IClientDeviceManager cdm;

    /**
     * Bioxdataprovider
     */
    private IBioxDataProvider bdp;

    /**
     * Setter for IUIPreference interface.
     * 
     * @param pref The interface.
     */
    public void setUIPreference(IUIPreference pref) {
        uiPref = pref;
    }

    /**
     * Setter for IResourceBundleContext interface.
     * 
     * @param ctxt The interface.
     */
    public void setResourceBundleContext(IResourceBundleContext ctxt) {
        resBundleCtxt = ctxt;
    }

    /**
     * Setter for IEventContext interface.
     * 
     * @param ctxt The interface.
     */
    public void setEventContext(IEventContext ctxt) {
        evtCtxt = ctxt;
    }

    /**
     * Setter for Client device manager instance.
     * 
     * @param cdm Client Device Manager instance.
     */
    public void setClientDeviceManager(IClientDeviceManager cdm) {
        this.cdm = cdm;
    }

    /**
     * Setter for Biox data provider instance.
     * 
     * @param bdp Biox data provider instance.
     */
    public final void setBioxDataProvider(IBioxDataProvider bdp) {
        // Declared final, so subclasses cannot change how the provider is stored.
        this.bdp = bdp;
    }

    /**
     * Helper method for preparing the view.
     */
    protected void prepare() {
        // The composite takes the collaborators as they stand right now. Setter calls made after
        // prepare() do not reach it, so every setter has to be called first.
        irisComposite = new CaptureIrisViewComposite();
        irisComposite.setUIPreference(uiPref);
        irisComposite.setClientDeviceManager(this.cdm);
        irisComposite.setEventContext(evtCtxt);
        irisComposite.setResourceBundleContext(resBundleCtxt);
        irisComposite.setBioxDataProvider(bdp);
        irisComposite.prepare();

        // resBundleCtxt and evtCtxt must be non-null at this point, or construction fails with a
        // NullPointerException.
        previousBut = new JButton(resBundleCtxt.getMessage("onboard.capturetab.previous"));
        previousBut.addActionListener(evtCtxt.getEventListener("hID_Ob_IrisPrevious",
                ActionListener.class));

        nextBut = new JButton(resBundleCtxt.getMessage("onboard.bioxtab.next"));
        nextBut.addActionListener(evtCtxt.getEventListener("hID_Ob_IrisNext",
                ActionListener.class));

        // Navigation Area
        TransparentBox navPanel = new TransparentBox(new FlowLayout(FlowLayout.RIGHT, 5, 0));
        navPanel.add(previousBut);
        navPanel.add(nextBut);
        navPanel.setOpaque(true);
    }
}
