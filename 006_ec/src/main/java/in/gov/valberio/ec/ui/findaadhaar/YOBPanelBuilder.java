/*
 * Builds a year-of-birth input row: a numeric field of at most four characters showing a "YYYY"
 * watermark, placed beside a combo with three qualifiers in a TableLayout panel. When the field
 * loses focus permanently, it computes age as the current year minus the entered year. If that age
 * is 100 or more, or negative, it shows a localized warning and clears the field. Callers reach
 * the panel and the field through package accessors, and the combo is a public field.
 */
package in.gov.valberio.ec.ui.findaadhaar;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.ui.shared.l10n.MsgKeysILV;
import in.gov.valberio.ec.ui.shared.l10n.MsgKeysPrintAadhaarTab;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;
import in.gov.valberio.swing.notify.OverlayResetDocumentListener;
import in.gov.valberio.swing.table.TableLayout;
import in.gov.valberio.swing.tilv.FBNumericDocument;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.GregorianCalendar;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.commons.lang.StringUtils;

class YOBPanelBuilder implements IGetAadhaarTabConstants, IViewElementComposite
{
	public final JComboBox<String> yobType;
	private final JTextField yobField = new JTextField();
	private final JPanel yobBox;

	YOBPanelBuilder(final IResourceBundleContext rbc)
	{
		yobType = new JComboBox<String>();
		yobType.addItem("Declared");
		yobType.addItem("Verified");
		yobType.addItem("Approximate");

		// The numeric message text comes from the resource bundle. setMaxLength(4) caps the entry
		// at four characters.
		final FBNumericDocument dobYearDoc =
			new FBNumericDocument(this.yobField, rbc.getMessage(MsgKeysILV.NUMERIC, new Object[0]));
		dobYearDoc.setMaxLength(4);
		this.yobField.setDocument(dobYearDoc);

		dobYearDoc.addDocumentListener(new OverlayResetDocumentListener(this.yobField));
		this.yobField.putClientProperty("watermark-text", "YYYY");

		// -1 fills the remaining width
		final double[][] guides = {{70, 5, -1}, {22}};
		this.yobBox = new JPanel(new TableLayout(guides));
		this.yobBox.add(this.yobField, "0, 0, f, f");
		this.yobBox.add(this.yobType, "2, 0, f, f");

		final FocusListener fl = new FocusAdapter()
		{

			/*
			 * (non-Javadoc)
			 *
			 * @see java.awt.event.FocusAdapter#focusLost(java.awt.event.FocusEvent)
			 */
			@Override
			public void focusLost(final FocusEvent e)
			{
				// Temporary focus loss, such as switching windows, is ignored, so warnings fire
				// only when focus moves to another component.
				if(e.isTemporary())
				{
					return;
				}
				// With current year Y: entering Y-100 gives age 100 and the maximum warning;
				// entering Y+1 gives -1 and the minimum warning; a blank field gives 0 and no
				// warning.
				final int age = getYobAge();
				if(age >= 100)
				{
					L10nOptionPaneBuilder.getInstance().showWarning(
						MsgKeysPrintAadhaarTab.AGE_MAX_WARNING, YOBPanelBuilder.this.yobBox.getRootPane());
					YOBPanelBuilder.this.yobField.setText(null);
				}
				if(age < 0)
				{
					L10nOptionPaneBuilder.getInstance().showWarning(
						MsgKeysPrintAadhaarTab.AGE_MIN_WARNING, YOBPanelBuilder.this.yobBox.getRootPane());
					YOBPanelBuilder.this.yobField.setText(null);
				}
			}
		};

		this.yobField.addFocusListener(fl);
	}

	JComponent getOptionsPanel()
	{
		return this.yobBox;
	}

	JTextField getYobField()
	{
		return this.yobField;
	}

	private int getYobAge()
	{
		final String yearStr = this.yobField.getText();
		// A blank field returns 0, which passes both range checks and so never triggers a warning.
		if(StringUtils.isBlank(yearStr))
		{
			return 0;
		}

		return new GregorianCalendar().get(GregorianCalendar.YEAR) - Integer.parseInt(yearStr);

	}

}
