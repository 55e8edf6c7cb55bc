/*
 * Builds a digits-only input row for the NPR value, placed inside a transparent box. The field is
 * enabled only when the session marks the value as mandatory and the enrolment is neither a
 * document update nor an offline document update. Online updates get an empty row label.
 */
package in.gov.valberio.ec.ui.enrol.demographics;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.swing.shared.PanelBuilder;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysDemoTab;
import in.gov.valberio.ec.ui.shared.l10n.MsgKeysILV;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.notify.OverlayResetDocumentListener;
import in.gov.valberio.swing.tilv.FBExcludePatternDocument;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class NprPanel implements IViewElementComposite {

	private final IResourceBundleContext rbc;
	private final EnrollmentService enrollmentService;
	protected JTextField nprField;
	{
    	// Created in the instance initializer, so nprField exists before create runs.
    	nprField = new JTextField();
	}

	NprPanel(IResourceBundleContext rbc, EnrollmentService enrollmentService) {
		super();
		this.rbc = rbc;
		this.enrollmentService = enrollmentService;
	}

	public JComponent create() {
		FBExcludePatternDocument nprDoc = new FBExcludePatternDocument(nprField, 24);
        // The pattern matches any text that contains at least one non-digit, because [[^0-9]] is
        // the same set as [^0-9]. For example, "12a4" matches and is excluded with the numeric
        // message, while "1234" passes.
        nprDoc.excludePattern(".*[[^0-9]]+.*", rbc.getMessage(MsgKeysILV.NUMERIC));
        nprField.setDocument(nprDoc);
		// Registered after setDocument so that it attaches to the new filtered document; a
		// listener on the replaced document would never fire.
		nprField.getDocument().addDocumentListener(
				new OverlayResetDocumentListener(nprField));
        TransparentBox nprPanel = new TransparentBox(new BorderLayout(5,5));
        nprPanel.add(nprField, BorderLayout.CENTER);
        // For example, mandatory=true with no document update enables the field; if either update
        // flag is true, the field stays disabled.
        nprField.setEnabled(enrollmentService.getSessionService().isNrcMandatory() && !enrollmentService.isDocumentUpdate()&& !enrollmentService.isOffLineDocumentUpdate());
    		if(enrollmentService.isOnlineUpdate()){
			return new PanelBuilder().createPanel("", nprPanel, false, rbc);
		}
		return new PanelBuilder().createPanel(LabelKeysDemoTab.NPR.toString(), nprPanel, false, rbc);
	}
}
