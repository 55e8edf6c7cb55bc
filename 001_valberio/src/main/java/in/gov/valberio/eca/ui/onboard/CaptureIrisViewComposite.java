/*
 * Builds the iris capture panel: separate left and right eye fields plus a combined both-eyes
 * field, all sharing one preview player. The setters inject the resource, event, device,
 * data-provider and preference contexts, and prepare must run after them, because it dereferences
 * each of them while building the fields. Each field's listeners carry its export id as
 * prm_BioFieldName, which is the name event handlers use to find that field in the view's element
 * map. Only the both-eyes field starts visible. The mode checkbox is created here and exposed
 * through getModeOption, but nothing in this class reacts to it.
 */
package in.gov.valberio.eca.ui.onboard;

import in.gov.valberio.ec.biometrics.device.IClientDeviceManager;
import in.gov.valberio.ec.biometrics.postcap.IBioxDataProvider;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.qssitv.model.BiometricPosition;
import in.gov.valberio.swing.ExplicitFocusTraversalPolicy;
import in.gov.valberio.swing.NucleusLayout;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.bio.IBiometricsListener;
import in.gov.valberio.swing.bio.capture.BiometricsCaptureField;
import in.gov.valberio.swing.bio.capture.BiometricsCaptureGroup;
import in.gov.valberio.swing.bio.player.AbstractPreviewPlayer;
import in.gov.valberio.swing.bio.player.PreviewPlayer2;
import in.gov.valberio.swing.bio.view.BiometricsElementFactory;
import in.gov.valberio.swing.l10n.L10nDecorator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;

public class CaptureIrisViewComposite implements IViewElementComposite, IOnboardConstants {
    private IResourceBundleContext resBundleCtxt;
    private IEventContext evtCtxt;
    private IClientDeviceManager cdm;
    private IBioxDataProvider bdp;
    private TransparentBox irisPanel;
    private IUIPreference uiPref;
    /**
     * The export id is the same string passed as prm_BioFieldName when this field's listeners are
     * registered, so a handler can fetch this element by it.
     */
    @ExportViewElement(as = "eID_Ob_IrisTab_LeftEye", using = BiometricsElementFactory.class)
    private BiometricsCaptureField leftEyeField;
    @ExportViewElement(as = "eID_Ob_IrisTab_RightEye", using = BiometricsElementFactory.class)
    private BiometricsCaptureField rightEyeField;
    @ExportViewElement(as = "eID_Ob_IrisTab_BothEyes", using = BiometricsElementFactory.class)
    private BiometricsCaptureField bothEyesField;
    @ExportViewElement(as = "eID_Ob_IrisTab_ModeOpt", using = StandardSwingElementFactory.class)
    private JCheckBox modeOpt;

    public void setResourceBundleContext(final IResourceBundleContext ctxt) {
        resBundleCtxt = ctxt;
    }

    public void setEventContext(final IEventContext ctxt) {
        evtCtxt = ctxt;
    }

    public void setClientDeviceManager(final IClientDeviceManager cdm) {
        this.cdm = cdm;
    }

    public final void setBioxDataProvider(final IBioxDataProvider provider) {
        bdp = provider;
    }

    public void setUIPreference(final IUIPreference pref) {
        uiPref = pref;
    }

    /**
     * Must be called once, after all setters; it creates the fields, wires their listeners and
     * lays them out on irisPanel, which toSwing then returns.
     */
    public void prepare() {
        // A single player is shared by all three fields and placed in the panel's centre, so every
        // capture previews in the same spot.
        final AbstractPreviewPlayer previewPlayer = new PreviewPlayer2();
        final L10nDecorator ldeco = new L10nDecorator(resBundleCtxt, uiPref.getApplicationLocalize(false));
        leftEyeField = new BiometricsCaptureField("Left Iris", BiometricPosition.LEFT_IRIS);
        leftEyeField.localize(ldeco);
        leftEyeField.setPreviewPlayer(previewPlayer);
        leftEyeField.setClientDeviceManager(cdm);
        // With no position, the QSS listener is registered through the single-argument overload.
        // The capture listener goes to a separate handler, and the dedup listener is registered
        // without any parameters.
        addQSSListener("eID_Ob_IrisTab_LeftEye", leftEyeField, null, "hID_QSS_Iris");
        addBioListener("eID_Ob_IrisTab_LeftEye", leftEyeField, "hID_QSS_Iris_Capture");
        leftEyeField.addBiometricsListener(evtCtxt.getEventListener("hID_QSSDedup_IrisCapture",
                IBiometricsListener.class));
        rightEyeField = new BiometricsCaptureField("Right Iris", BiometricPosition.RIGHT_IRIS);
        rightEyeField.localize(ldeco);
        rightEyeField.setPreviewPlayer(previewPlayer);
        rightEyeField.setClientDeviceManager(cdm);
        addQSSListener("eID_Ob_IrisTab_RightEye", rightEyeField, null, "hID_QSS_Iris");
        addBioListener("eID_Ob_IrisTab_RightEye", rightEyeField, "hID_QSS_Iris_Capture");
        rightEyeField.addBiometricsListener(evtCtxt.getEventListener("hID_QSSDedup_IrisCapture",
                IBiometricsListener.class));
        // The group holds only the two single-eye fields. The both-eyes field stays outside it.
        final BiometricsCaptureGroup bioGrp = new BiometricsCaptureGroup();
        bioGrp.addField(leftEyeField);
        bioGrp.addField(rightEyeField);
        bothEyesField = new BiometricsCaptureField("Both Iris", BiometricPosition.BOTH_IRIS);
        bothEyesField.localize(ldeco);
        bothEyesField.setPreviewPlayer(previewPlayer);
        bothEyesField.setClientDeviceManager(cdm);
        // Only the both-eyes field receives the data provider.
        bothEyesField.setBioxDataProvider(bdp);
        // The combined field gets one QSS listener per eye. Each one carries its iris position as
        // prm_BioFieldSubType, so a handler can tell which eye was requested.
        addQSSListener("eID_Ob_IrisTab_BothEyes", bothEyesField, BiometricPosition.LEFT_IRIS, "hID_QSS_Iris");
        addQSSListener("eID_Ob_IrisTab_BothEyes", bothEyesField, BiometricPosition.RIGHT_IRIS, "hID_QSS_Iris");
        // Dual capture goes to its own handler id instead of the single-iris capture handler.
        addBioListener("eID_Ob_IrisTab_BothEyes", bothEyesField, "hID_QSS_Dual_Iris_Capture");
        bothEyesField.addBiometricsListener(evtCtxt.getEventListener("hID_QSSDedup_IrisCapture",
                IBiometricsListener.class));
        modeOpt = new JCheckBox("Capture Each Iris Separately");
        leftEyeField.setMinimumSize(new Dimension(200, 200));
        leftEyeField.setPreferredSize(new Dimension(450, 450));
        rightEyeField.setMinimumSize(new Dimension(200, 200));
        rightEyeField.setPreferredSize(new Dimension(450, 450));
        // The both-eyes field is 900 wide, twice the 450 width of a single-eye field, with the
        // same height.
        bothEyesField.setMinimumSize(new Dimension(200, 450));
        bothEyesField.setPreferredSize(new Dimension(900, 450));
        irisPanel = new TransparentBox(new NucleusLayout(5,5));
        irisPanel.setBorder(new EmptyBorder(5,5,5,5));
        // The preview player is added with the Center constraint. The fields are added with no
        // constraint, in right, left, both order.
        irisPanel.add((Component) previewPlayer, "Center");
        irisPanel.add(rightEyeField);
        irisPanel.add(leftEyeField);
        irisPanel.add(bothEyesField);
        irisPanel.setOpaque(true);
        irisPanel.setBackground(Color.GRAY);
        irisPanel.setFocusable(true);

        // The single-eye fields start hidden, so initially only the both-eyes field shows beside
        // the preview.
        leftEyeField.setVisible(false);
        rightEyeField.setVisible(false);

    }

    public JCheckBox getModeOption() {
        return modeOpt;
    }

    /**
     * Focus order is both eyes, then right, then left. The chaining relies on addComponent
     * returning the policy.
     */
    public void addToFocusTraversalPolicy(final ExplicitFocusTraversalPolicy eftp) {
        eftp.addComponent(bothEyesField)
            .addComponent(rightEyeField)
            .addComponent(leftEyeField);
    }

    public JComponent toSwing() {
        return irisPanel;
    }

    /**
     * Each call builds a fresh parameter map, so listeners never share parameters. A non-null
     * bioPos adds prm_BioFieldSubType and uses the position-specific overload.
     */
    private void addQSSListener(final String fieldName, BiometricsCaptureField field, final BiometricPosition bioPos,
        final String hid) {
        final HashMap<String, Object> evtParams = new HashMap<String, Object>();
        evtParams.put("prm_BioFieldName", fieldName);
        if (bioPos != null) {
            evtParams.put("prm_BioFieldSubType", bioPos);
            field.addQSSActionListener(evtCtxt.getEventListener(hid, ActionListener.class, evtParams),
                bioPos);
        } else {
            field.addQSSActionListener(evtCtxt.getEventListener(hid, ActionListener.class, evtParams));
        }
    }

    private void addBioListener(final String fieldName, BiometricsCaptureField field, final String hid) {
        final HashMap<String, Object> evtParams = new HashMap<String, Object>();
        evtParams.put("prm_BioFieldName", fieldName);
        field.addBiometricsListener(evtCtxt.getEventListener(hid, IBiometricsListener.class,
                evtParams));
    }
}
