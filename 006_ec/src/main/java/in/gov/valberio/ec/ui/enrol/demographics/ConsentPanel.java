/*
 * Builds the bottom navigation strip of the demographics tab. The strip holds a consent checkbox
 * that is locked as ticked, a disabled "Mandatory Biometric Check" button, and localized
 * biometric-exception and next buttons. The biometric-exception button's handler comes from the
 * event context, and the handler id and enabled state depend on whether this is an update
 * enrollment.
 */
package in.gov.valberio.ec.ui.enrol.demographics;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.swing.ButtonFactory;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysAction;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.l10n.L10nDecorator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;

public class ConsentPanel implements IViewElementComposite {

    private final IResourceBundleContext rbc;
    private final IUIPreference uiPref;
    private final IEventContext evtCtxt;

    protected JButton nextBut;
    /**
     * Created once with the panel object rather than in create, so repeated create calls reuse and
     * re-add the same checkbox.
     */
    protected JCheckBox consentOpt = new JCheckBox();
    protected JButton bioExpBut;
 protected JButton mandatoryBioCheckButton;

    ConsentPanel(IResourceBundleContext rbc, IUIPreference uiPref, IEventContext evtCtxt) {
        this.rbc = rbc;
        this.uiPref = uiPref;
        this.evtCtxt = evtCtxt;
    }

    public JComponent create(boolean isUpdateEnrollment) {
        L10nDecorator ldeco = new L10nDecorator(rbc, uiPref.getApplicationLocalize(false));

        // Consent is shown as given and cannot be changed from this strip.
        consentOpt.setEnabled(false);
        consentOpt.setSelected(true);

        mandatoryBioCheckButton =  new JButton("Mandatory Biometric Check");
        // Fixed preferred size of 160 by 28. The button stays disabled here.
        mandatoryBioCheckButton.setPreferredSize(new Dimension(160, 28));
        mandatoryBioCheckButton.setEnabled(false);

        ButtonFactory butFac = new ButtonFactory(rbc);
        nextBut = butFac.createTabNextButton();
        bioExpBut = butFac.createBioExceptionButton();
        ldeco.localize(bioExpBut, LabelKeysAction.BIOX);
        ldeco.localize(nextBut, LabelKeysAction.NEXT);
        // The handler id is "hID_Uenrol_ShowBiox" for updates and "hID_Enrol_ShowBiox" otherwise.
        // The button is enabled only for non-update enrollments.
        bioExpBut.addActionListener(evtCtxt.getEventListener(isUpdateEnrollment ? "hID_Uenrol_ShowBiox"
                : "hID_Enrol_ShowBiox", ActionListener.class));
        bioExpBut.setEnabled(!isUpdateEnrollment);

        TransparentBox navLeftPanel = new TransparentBox(new BorderLayout());
        navLeftPanel.add(consentOpt, BorderLayout.EAST);

        // Buttons are right-aligned with a 5-pixel horizontal gap, in the order biometric
        // exception, mandatory check, next.
        TransparentBox navRightPanel = new TransparentBox(new FlowLayout(FlowLayout.RIGHT, 5, 0));
        navRightPanel.add(bioExpBut);
  navRightPanel.add(mandatoryBioCheckButton);
        navRightPanel.add(nextBut);

        // The consent checkbox sits at the east edge of the centre area, so it ends up just left
        // of the button group. The whole strip has a 5-pixel empty border.
        TransparentBox navPanel = new TransparentBox(new BorderLayout());
        navPanel.add(navLeftPanel, BorderLayout.CENTER);
        navPanel.add(navRightPanel, BorderLayout.EAST);
        navPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

        return navPanel;
    }

}
