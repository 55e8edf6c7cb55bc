/*
 * Builds the gender row of the demographics form: a combo box with the gender options, next to a
 * transliterating local-language field, wrapped by PanelBuilder under a gender heading.
 * create(boolean) must run before the other builders, because only it creates genderField, and the
 * others just place that combo box into a new layout. Every builder makes a new locGenderField, so
 * the field held afterwards belongs to the last panel built. createEditView calls create(false)
 * only to get the combo box, disables it, then builds the edit checkbox and lays the row out again
 * in either the online-update form or the labelled form.
 */
package in.gov.valberio.ec.ui.enrol.demographics;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.model.Gender;
import in.gov.valberio.ec.swing.shared.LocaleLabel;
import in.gov.valberio.ec.swing.shared.PanelBuilder;
import in.gov.valberio.ec.swing.shared.ViewUtils;
import in.gov.valberio.ec.swing.tlit.DirectTranslitField;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysDemoTab;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class GenderPanel implements IViewElementComposite {

	private final IResourceBundleContext rbc;

	/**
	 * Created only in create(boolean) and then reused by every later layout; if create(boolean)
	 * has not run, the add calls receive null.
	 */
	protected JComboBox<Object> genderField;
	protected JCheckBox genderEditOpt;
	protected DirectTranslitField locGenderField;

	public GenderPanel(IResourceBundleContext rbc) {
		this.rbc = rbc;
	}

	/**
	 * Chooses one of three PanelBuilder calls. With no label component, the gender key is the
	 * heading, and isOnlineEnrol picks either the fixed-font call or the call with the extra true
	 * argument. With a label component, that component is the heading and the local caption
	 * becomes an explicit LocaleLabel.
	 */
	public JComponent create(JComponent label, boolean isOnlineEnrol) {

		/*
		 * row1 -> gender
		 */
		double[][] guides = { { 100, 5, -1 }, // Columns
				{ 22 } // Rows
		};

		// One 22-high row; the combo box goes in cell 0,0 with both alignments "f", and the 5
		// column is only a gap.
		JPanel genderBox = new JPanel(new TableLayout(guides));
		genderBox.add(genderField, "0, 0, f, f");

		/*
		 * Local Language Field
		 */
		locGenderField = new DirectTranslitField();
		locGenderField.setResourceBundleContext(rbc);

		// The field receives the context locale as a string, so it follows whatever locale rbc
		// reports when the panel is built.
		locGenderField.setLocale(rbc.getLocale().toString());

		if (label == null) {
		    //Online enrollment ui uses a fixed font size for the local gender field
		    if(isOnlineEnrol) {
		        // The font name is kept and only the style and size change, to plain 15.
		        Font font = locGenderField.getFont();
		        locGenderField.setFont(new Font(font.getName(), Font.PLAIN,15));
		        
            return new PanelBuilder().createPanel(
                LabelKeysDemoTab.GENDER.toString(),
                genderBox, "label-tlit:demotab.gender", locGenderField,
                rbc
            );
		    }else {
			return new PanelBuilder().createPanel(
					LabelKeysDemoTab.GENDER.toString(),
					genderBox, "label-tlit:demotab.gender", locGenderField,
					true, rbc

			);
		    }

		} else {
			return new PanelBuilder().createPanel(
					label, genderBox,
					new LocaleLabel(rbc, "label-tlit:demotab.gender"),
					locGenderField, rbc
			);
		}

	}
	
	/**
	 * The combo box lists FEMALE, MALE and TRANSGENDER in that order, so FEMALE is selected at
	 * first. The null label sends create into its heading-key branch, with isOnlineUpdate passed
	 * through as isOnlineEnrol.
	 */
	public JComponent create(boolean isOnlineUpdate) {

		/*
		 * Gender Field
		 */
		genderField = new JComboBox<Object>(new Gender[] {
				Gender.FEMALE, Gender.MALE, Gender.TRANSGENDER
		});

		JComponent label = null;

			return create(label, isOnlineUpdate);

	}

	JComponent createEditView(boolean isNewEnrollmentUC,boolean isAnnexureUpdate) {

		// Called for its side effect of building genderField; the panel it returns is not used.
		create(false);
		
		// The value shows but cannot be changed here, whichever branch follows.
		genderField.setEnabled(false);
		// Both branches make the same edit checkbox. The new-enrollment case returns the
		// online-update layout, and the other case uses the checkbox as the heading in create.
		if(isNewEnrollmentUC) {
		    genderEditOpt = ViewUtils.createEditLabel(LabelKeysDemoTab.GENDER
                .toString(), SwingConstants.LEFT, rbc);
		    return createGenderOnlineUpdate(isAnnexureUpdate);
		}
		else {
		genderEditOpt = ViewUtils.createEditLabel(LabelKeysDemoTab.GENDER
		        .toString(), SwingConstants.LEFT, rbc);
		return  create(genderEditOpt,false);
		}
	}
	
	/**
	 * Same row as create, but the local field always gets plain 15, and isAnnexureUpdate goes to
	 * PanelBuilder. genderField must already exist.
	 */
	public JComponent createGenderOnlineUpdate(boolean isAnnexureUpdate) {

        /*
         * row1 -> gender
         */
        double[][] guides = { { 100, 5, -1 }, // Columns
                { 22 }    // Rows
        };

        JPanel genderBox = new JPanel(new TableLayout(guides));
        genderBox.add(genderField, "0, 0, f, f");


        /*
         * Local Language Field
         */
        locGenderField = new DirectTranslitField();
        locGenderField.setResourceBundleContext(rbc);
        locGenderField.setLocale(rbc.getLocale().toString());
        //Online update ui uses a fixed font size for the local gender field
        Font font = locGenderField.getFont();
        locGenderField.setFont(new Font(font.getName(), Font.PLAIN,15));

           return new PanelBuilder().createPanel(
            LabelKeysDemoTab.GENDER.toString(),
            genderBox, new LocaleLabel(rbc, "label-tlit:demotab.gender"), locGenderField,
            rbc,isAnnexureUpdate
        );

    }

}
