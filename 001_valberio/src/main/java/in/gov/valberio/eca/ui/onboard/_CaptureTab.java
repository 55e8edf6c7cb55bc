/*
 * Builds the onboarding step that captures the left slap, the right slap and both thumbs, with
 * Previous and Onboard buttons. The four setters supply the resource bundle, event context, client
 * device manager and biox data provider. prepare() then creates the three capture fields, gives
 * each the same preview player, device manager and data provider, localizes them, and registers
 * per-field listeners fetched from the event context. The fields and the shared preview go into
 * one panel above a navigation band, and toSwing() returns that panel.
 */
package in.gov.valberio.eca.ui.onboard;

import in.gov.valberio.ec.biometrics.device.IClientDeviceManager;
import in.gov.valberio.ec.biometrics.postcap.IBioxDataProvider;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.qssitv.model.BiometricPosition;
import in.gov.valberio.swing.NucleusLayout;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.bio.IBiometricsListener;
import in.gov.valberio.swing.bio.capture.BiometricsCaptureField;
import in.gov.valberio.swing.bio.player.AbstractPreviewPlayer;
import in.gov.valberio.swing.bio.player.PreviewPlayer2;
import in.gov.valberio.swing.bio.view.BiometricsElementFactory;
import in.gov.valberio.swing.l10n.L10nDecorator;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;

/**
 * View composite for capture of biometric samples.
 * <p>
 * Usage is quite simple - call {@link #prepare()} function and then use
 * {@link #toSwing()} to get Swing component. {@link #setResourceBundleContext}
 * and {@link #setEventContext} must be used to supply some necessary resources.
 * 
 */
class _CaptureTab implements IViewElementComposite, IOnboardConstants {

    protected JButton previousBut;

    /**
     * These four members are exported under the listed element names; they are null until
     * prepare() fills them.
     */
    @ExportViewElement(as = "eID_Ob_CapOnboardBut", using = StandardSwingElementFactory.class)
    protected JButton onboardBut;

    @ExportViewElement(as = "eID_Ob_CapLeftSlap", using = BiometricsElementFactory.class)
    protected BiometricsCaptureField leftSlapField;

    @ExportViewElement(as = "eID_Ob_CapRightSlap", using = BiometricsElementFactory.class)
    protected BiometricsCaptureField rightSlapField;

    @ExportViewElement(as = "eID_Ob_CapThumbSlap", using = BiometricsElementFactory.class)
    protected BiometricsCaptureField thumbSlapField;

    /**
     * prepare() calls through rbCtxt and evtCtxt, so both must be set first or it throws
     * NullPointerException; cdm and bdp are only passed on to the capture fields.
     */
    private IResourceBundleContext rbCtxt;

    private IEventContext evtCtxt;

    /**
     * Client device manager instance
     */
    private IClientDeviceManager cdm;

    /**
     * Bioxdataprovider
     */
    private IBioxDataProvider bdp;

    private TransparentBox tabPanel;

    /**
     * Setter for IResourceBundleContext.
     * 
     * @param ctxt The context.
     */
    public void setResourceBundleContext(IResourceBundleContext ctxt) {
        rbCtxt = ctxt;
    }

    /**
     * Setter for IEventContext.
     * 
     * @param ctxt The context.
     */
    public void setEventContext(IEventContext ctxt) {
        evtCtxt = ctxt;
    }

    /**
     * Setter for Client device manager instance.
     *      
     * @param cdm the cdm to set
     */
    public void setClientDeviceManager(IClientDeviceManager cdm) {
        this.cdm = cdm;
    }

    /**
     * Setter for <code>IBioxDataProvider</code> instance.
     *      
     * @param provider bioxdatprovider.
     */
    public final void setBioxDataProvider(IBioxDataProvider provider) {
        this.bdp = provider;
    }

    /**
     * Prepares the view. The preparation involves placement of elements to
     * layout, defining behavior and appearance.
     */
    protected void prepare() {
        // One decorator built from the bundle context localizes all three capture fields.
        L10nDecorator ldeco = new L10nDecorator(rbCtxt, false);

        // Biometrics Area

        AbstractPreviewPlayer previewPlayer = new PreviewPlayer2();

        // A single PreviewPlayer2 is handed to all three fields and later placed in the finger
        // panel, so the fields share one preview. Each field gets an empty EnrollmentService
        // array, its fixed label text and its position.
        leftSlapField =
                new BiometricsCaptureField("Left Hand", BiometricPosition.LEFT_SLAP, new EnrollmentService[0]);
        leftSlapField.setPreviewPlayer(previewPlayer);
        leftSlapField.setClientDeviceManager(this.cdm);
        leftSlapField.setBioxDataProvider(this.bdp);
        leftSlapField.setMaxAttempts(0);
        leftSlapField.localize(ldeco);

        // The map carries the field's exported element name under "prm_BioFieldName". It is the
        // only value that differs between the three fields' listener registrations, since all of
        // them use the same two handler ids.
        HashMap<String, Object> leftSlapParams = new HashMap<String, Object>();
        leftSlapParams.put("prm_BioFieldName", "eID_Ob_CapLeftSlap");

        // Each field gets two listeners: an ActionListener for "hID_QSS_Slap" and an
        // IBiometricsListener for "hID_QSS_Slap_Capture", both obtained with the same parameter
        // map.
        leftSlapField.addQSSActionListener(evtCtxt.getEventListener("hID_QSS_Slap",
                ActionListener.class, leftSlapParams));

        leftSlapField.addBiometricsListener(evtCtxt.getEventListener(
                "hID_QSS_Slap_Capture", IBiometricsListener.class, leftSlapParams));

        // The right slap and thumb fields repeat the left slap setup step by step; only the label,
        // the BiometricPosition and the element name in the parameter map change.
        rightSlapField =
                new BiometricsCaptureField("Right Hand", BiometricPosition.RIGHT_SLAP, new EnrollmentService[0]);
        rightSlapField.setPreviewPlayer(previewPlayer);
        rightSlapField.setClientDeviceManager(this.cdm);
        rightSlapField.setBioxDataProvider(this.bdp);
        rightSlapField.setMaxAttempts(0);
        rightSlapField.localize(ldeco);

        HashMap<String, Object> rightSlapParams = new HashMap<String, Object>();
        rightSlapParams.put("prm_BioFieldName", "eID_Ob_CapRightSlap");

        rightSlapField.addQSSActionListener(evtCtxt.getEventListener("hID_QSS_Slap",
                ActionListener.class, rightSlapParams));

        rightSlapField.addBiometricsListener(evtCtxt.getEventListener(
                "hID_QSS_Slap_Capture", IBiometricsListener.class, rightSlapParams));

        thumbSlapField =
                new BiometricsCaptureField("Both Thumbs", BiometricPosition.BOTH_THUMBS, new EnrollmentService[0]);
        thumbSlapField.setPreviewPlayer(previewPlayer);
        thumbSlapField.setClientDeviceManager(this.cdm);
        thumbSlapField.setBioxDataProvider(this.bdp);
        thumbSlapField.setMaxAttempts(0);
        thumbSlapField.localize(ldeco);

        HashMap<String, Object> thumbSlapParams = new HashMap<String, Object>();
        thumbSlapParams.put("prm_BioFieldName", "eID_Ob_CapThumbSlap");

        thumbSlapField.addQSSActionListener(evtCtxt.getEventListener("hID_QSS_Slap",
                ActionListener.class, thumbSlapParams));

        thumbSlapField.addBiometricsListener(evtCtxt.getEventListener(
                "hID_QSS_Slap_Capture", IBiometricsListener.class, thumbSlapParams));

        // All three fields get the same bounds: at least 200 by 150, preferably 300 by 350.
        leftSlapField.setMinimumSize(new Dimension(200, 150));
        leftSlapField.setPreferredSize(new Dimension(300, 350));

        rightSlapField.setMinimumSize(new Dimension(200, 150));
        rightSlapField.setPreferredSize(new Dimension(300, 350));

        thumbSlapField.setMinimumSize(new Dimension(200, 150));
        thumbSlapField.setPreferredSize(new Dimension(300, 350));

        TransparentBox fingerPanel = new TransparentBox(new NucleusLayout(5, 5));
        fingerPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

        // The shared preview player is added with the "Center" constraint; the three capture
        // fields follow it with none.
        fingerPanel.add((Component) previewPlayer, "Center");
        fingerPanel.add(leftSlapField);
        fingerPanel.add(rightSlapField);
        fingerPanel.add(thumbSlapField);
        // Made opaque so its gray background is painted behind the fields, the 5-wide gaps and the
        // border.
        fingerPanel.setOpaque(true);
        fingerPanel.setBackground(Color.GRAY);

        // Navigation Area

        previousBut = new JButton(rbCtxt.getMessage("onboard.capturetab.previous"));
        previousBut.addActionListener(evtCtxt.getEventListener(
                "hID_Ob_CapPrevious", ActionListener.class));

        // This button is the exported onboardBut, so besides its "hID_Ob_CapOnboard" listener it
        // can also be reached as eID_Ob_CapOnboardBut.
        onboardBut = new JButton(rbCtxt.getMessage("onboard.capturetab.next"));
        onboardBut.addActionListener(evtCtxt.getEventListener("hID_Ob_CapOnboard",
                ActionListener.class));

        TransparentBox navPanel = new TransparentBox(new FlowLayout(FlowLayout.RIGHT, 5, 0));
        navPanel.add(previousBut);
        navPanel.add(onboardBut);
        navPanel.setOpaque(true);

        // One column and the row guides {-1, 5, 35, 5}: the finger panel spans all of row 0, and
        // the navigation band sits in row 2, 35 high, with 5-high gaps above and below it.
        double mainGuides[][] = {
                {-1.0},
                {-1.0, 5, 35, 5}
        };

        tabPanel = new TransparentBox(new TableLayout(mainGuides));
        tabPanel.add(fingerPanel, "0, 0, full, full");
        tabPanel.add(navPanel, "0, 2, full, center");
    }

    /**
     * Converts this (view) instance to corresponding Swing component instance.
     * 
     * @return The Swing component instance.
     */
    public JComponent toSwing() {
        // Returns null before prepare(); afterwards it returns the same panel each time.
        return tabPanel;
    }

}
