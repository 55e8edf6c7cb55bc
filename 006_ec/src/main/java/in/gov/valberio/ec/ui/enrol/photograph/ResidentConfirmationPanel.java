/*
 * Builds the resident-confirmation area of the photograph tab in one of two forms. createNonRDArea
 * makes a localized non-RD confirm field with five selectable positions and stores it in the
 * exported field. createRDArea takes the resident finger-and-iris verify area from the shared RD
 * auth panel and returns it disabled. Both forms get the same minimum and preferred size.
 */
package in.gov.valberio.ec.ui.enrol.photograph;

import in.gov.valberio.ec.biometrics.device.DeviceType;
import in.gov.valberio.ec.biometrics.device.IClientDeviceManager;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.biometricsauth.AuthParamType;
import in.gov.valberio.ec.ui.biometricsauth.BiometricsRDAuthPanel;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysBio;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.qssitv.model.BiometricPosition;
import in.gov.valberio.swing.bio.confirm.BiometricsNonRDField;
import in.gov.valberio.swing.bio.confirm.BiometricsRDField;
import in.gov.valberio.swing.bio.confirm.DefaultConfirmPositions;
import in.gov.valberio.swing.bio.view.BiometricsElementFactory;
import in.gov.valberio.swing.l10n.L10nDecorator;

import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JComponent;

public class ResidentConfirmationPanel implements IViewElementComposite {

    private final IResourceBundleContext resBundleCtxt;
    private final IUIPreference uiPref;
    private final IClientDeviceManager cdm;
    private final BiometricsRDAuthPanel bioPanel;

    /**
     * Set only by createNonRDArea, so it stays null when the RD area is built or no area is built.
     * PhotographController's listener parameters refer to the export name.
     */
    @ExportViewElement(as = "eID_PhotoTab_ResidentConfirm", using = BiometricsElementFactory.class)
    protected BiometricsNonRDField residentNonRdConfirmField;

    ResidentConfirmationPanel(IResourceBundleContext resBundleCtxt, IUIPreference uiPref, IClientDeviceManager cdm,
            BiometricsRDAuthPanel bioPanel) {

        this.resBundleCtxt = resBundleCtxt;
        this.uiPref = uiPref;
        this.cdm = cdm;
        this.bioPanel = bioPanel;

    }

    protected JComponent createNonRDArea() {
        residentNonRdConfirmField = new BiometricsNonRDField(LabelKeysBio.CONFIRM_RESIDENT.toString());
        residentNonRdConfirmField
                .localize(new L10nDecorator(resBundleCtxt, uiPref.getApplicationLocalize(false)));
        residentNonRdConfirmField.setClientDeviceManager(cdm);

        // The selection list offers these five positions; PhotographController makes the chosen
        // one mandatory on the resident confirmation.
        ArrayList<BiometricPosition> cfmPosList = new ArrayList<>();
        cfmPosList.add(BiometricPosition.LEFT_SLAP);
        cfmPosList.add(BiometricPosition.RIGHT_SLAP);
        cfmPosList.add(BiometricPosition.BOTH_THUMBS);
        cfmPosList.add(BiometricPosition.LEFT_IRIS);
        cfmPosList.add(BiometricPosition.RIGHT_IRIS);

        DefaultConfirmPositions cfmPos = new DefaultConfirmPositions(cfmPosList);
        residentNonRdConfirmField.setConfirmPositions(cfmPos);
        residentNonRdConfirmField.setMinimumSize(new Dimension(250, 200));
        residentNonRdConfirmField.setPreferredSize(new Dimension(450, 450));

        return residentNonRdConfirmField;
    }

    /**
     * The area and its verify button start disabled; PhotographController.enableRDBioCapture turns
     * both on once an Aadhaar number is valid or already set.
     */
    protected JComponent createRDArea() {

        BiometricsRDField residentRDBioArea = bioPanel.createRDFingerAndIrisBioVerifyArea(AuthParamType.RESIDENT);
        residentRDBioArea.setMinimumSize(new Dimension(250, 200));
        residentRDBioArea.setPreferredSize(new Dimension(450, 450));
        residentRDBioArea.setEnabled(false);
        bioPanel.getRDVerifyButton(AuthParamType.RESIDENT, DeviceType.FINGER_OR_IRIS).setEnabled(false);

        return residentRDBioArea;
    }

}
