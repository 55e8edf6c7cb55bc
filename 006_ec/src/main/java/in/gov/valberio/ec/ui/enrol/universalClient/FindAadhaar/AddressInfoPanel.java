/*
 * Builds the address row of the search form: a row title, a numeric pincode combo field with an
 * option handler, and read-only district and state text fields, each under a header label.
 * create() calls initialise() to make the components, then lays out a header row and a field row
 * on a GridBagLayout with the title fixed in column 0. setPincodeMandatory() rewrites the pincode
 * header text, and setEnable() toggles every label and field. Both of those touch fields that
 * exist only after create() has run. District and state cannot be typed into, but setEnable()
 * still greys them with the rest.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.FindAadhaar;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.swing.combo.UidComboElementFactory;
import in.gov.valberio.ec.swing.combo.UidComboField;
import in.gov.valberio.ec.ui.enrol.demographics.PinCodeOptionHandler;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.enrol.universalClient.customUI.PlaceholderTextField;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.swing.border.RoundedBorder;
import in.gov.valberio.swing.tilv.FBNumericDocument;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AddressInfoPanel implements IViewElementComposite {


    /**
     * Marks pincodeField for export under the name eID_DemoTab_SPinCode, with
     * UidComboElementFactory named as the factory.
     */
    @ExportViewElement(as = "eID_DemoTab_SPinCode", using = UidComboElementFactory.class)
    public UidComboField pincodeField;
    public PlaceholderTextField districtField, stateField;
    public JLabel addressLabel, pincodeLabel, districtLabel, stateLabel;

    protected IResourceBundleContext rbCtxt;

    public AddressInfoPanel(IResourceBundleContext rbCtxt) {
        this.rbCtxt = rbCtxt;
    }

    public JComponent create() {
        JPanel mainPanel = new JPanel(new GridBagLayout());
        mainPanel.setBackground(Color.WHITE);
        mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 20, 5, 30));
        initialise();

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 10, 0, 10);

        // Header Row
        gbc.gridy = 0;
        gbc.gridy = 0;
        // Components are added out of visual order. Columns come from gridx, not from the order of
        // add calls, so from the left they run district (1), pincode (2), state (3).
        gbc.gridx = 2;
        // Each of the three data columns gets weight 0.3, so they share spare width equally while
        // the title column, at weight 0, stays fixed.
        gbc.weightx = 0.3;
        mainPanel.add(pincodeLabel, gbc);

        gbc.gridx = 1;
        gbc.weightx = 0.3;
        mainPanel.add(districtLabel, gbc);

        gbc.gridx = 3;
        gbc.weightx = 0.3;
        mainPanel.add(stateLabel, gbc);

        // Row 1
        gbc.gridy = 1;
        gbc.gridx = 0;
        gbc.weightx = 0.0;
        mainPanel.add(addressLabel, gbc);

        // Each field reuses its header's gridx so it sits under its label; changing one value
        // without the other breaks the alignment.
        gbc.gridx = 2;
        gbc.weightx = 0.3;
        mainPanel.add(pincodeField, gbc);

        gbc.gridx = 1;
        gbc.weightx = 0.3;
        mainPanel.add(districtField, gbc);

        gbc.gridx = 3;
        gbc.weightx = 0.3;
        mainPanel.add(stateField, gbc);

        return mainPanel;
    }

    private void initialise() {


        {
            addressLabel = new JLabel("Address Info");
            addressLabel.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14f));
            addressLabel.setForeground(Color.decode("#34495E"));
            addressLabel.setPreferredSize(new Dimension(120, 40));

            districtLabel = new JLabel("District");
            districtLabel.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14f));

            pincodeLabel = new JLabel("Pincode");
            pincodeLabel.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14f));

            stateLabel = new JLabel("State");
            stateLabel.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14f));

            pincodeField = new UidComboField();
            pincodeField.setOptionHandler( new PinCodeOptionHandler() );
            // The popup waits until the text reaches 5 characters, one short of the 6-character
            // cap set just below.
            pincodeField.setMinTextLengthForPopup(5);
            // The numeric document is built around the field and capped at 6 characters.
            // setDocument then installs it in place of the field's default document, so the cap
            // governs what the field holds.
            FBNumericDocument sPinCodeDoc = new FBNumericDocument( pincodeField );
            sPinCodeDoc.setMaxLength( 6 );
            pincodeField.setDocument( sPinCodeDoc );

            pincodeField.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14f));
            pincodeField.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1f).rounding(3, 3));
            pincodeField.setPreferredSize(new Dimension(-1, 40));

            districtField = new PlaceholderTextField();
            districtField.setPlaceholder("District");
            districtField.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14f));
            districtField.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1f).rounding(3, 3));
            districtField.setPreferredSize(new Dimension(-1, 40));
            districtField.setMargin(new Insets(0, 10, 0, 10));

            stateField = new PlaceholderTextField();
            stateField.setPlaceholder("State");
            stateField.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14f));
            stateField.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1f).rounding(3, 3));
            stateField.setPreferredSize(new Dimension(-1, 40));
            stateField.setMargin(new Insets(0, 10, 0, 10));

            // District and state are read-only for the user, so their text can be set only from
            // code.
            districtField.setEditable( false );
            stateField.setEditable( false );

        }


      
    }

    /**
     * Switches the pincode header between the text that CommonUtilsUC.setMandatoryText returns for
     * "Pincode" and the plain word. Passing false restores the plain text. It needs create()
     * first.
     */
    public void setPincodeMandatory( boolean mandatory ){
        if ( mandatory ){
            pincodeLabel.setText( CommonUtilsUC.setMandatoryText( "Pincode" ) );
        }else {
            pincodeLabel.setText("Pincode");
        }
    }

    /**
     * Toggles all four labels and the three fields together, including the read-only district and
     * state fields.
     */
    public void setEnable(boolean enable) {

            addressLabel.setEnabled( enable );
            districtLabel.setEnabled( enable );
            pincodeLabel.setEnabled( enable );
            stateLabel.setEnabled( enable );
            stateField.setEnabled( enable );
            districtField.setEnabled( enable );
            pincodeField.setEnabled( enable );
    }

}
