/*
 * Builds the "Step 0" row where the user types a PAC code and presses Verify. The text field and
 * button are static, so OnlineUpdateCloseControl can reach them without holding an instance, and
 * each new construction replaces them for all callers.
 */
package in.gov.valberio.ec.ui.onlineupdate.close;

import in.gov.valberio.ec.ui.enrol.universalClient.customUI.PlaceholderTextField;
import in.gov.valberio.swing.notify.OverlayResetDocumentListener;
import in.gov.valberio.swing.tilv.FBExcludePatternDocument;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.Objects;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

public class PacViewPeer {

    JPanel mainPanel;
    /**
     * Static and overwritten by every constructor call, so it always points to the field of the
     * most recently built instance.
     */
    public static PlaceholderTextField textField;
    public static JButton verify;
    public PacViewPeer() {
        initComponents();
    }

    private void initComponents() {
        // Loads the icon through the thread's context class loader, whereas OnlineSplipUI uses its
        // own class's loader.
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        mainPanel = new JPanel( new FlowLayout( FlowLayout.LEFT ));
        mainPanel.setBorder( new LineBorder( new Color( 204 , 204 ,255 ) , 2 , true ) );
        mainPanel.setPreferredSize( new Dimension( 600 , 50 ) );
        final JLabel stepLabel = new JLabel( "Step 0" );
        stepLabel.setFont( new Font( "Segoe UI" , Font.BOLD , 18 ));
        // requireNonNull fails construction with a NullPointerException if the upload icon is
        // missing from the classpath.
        stepLabel.setIcon( new ImageIcon(Objects.requireNonNull(cl.getResource( "uidlaf/images/upload.png" ))) );
        stepLabel.setIconTextGap( 7 );
        final JLabel label = new JLabel();
        label.setFont(new Font("Segoe UI", Font.BOLD, 14));
        label.setText( "Enter PAC code: " );
        textField = new PlaceholderTextField();
        // The document is replaced before the listener is attached, since the listener is
        // registered on getDocument() and would be lost if setDocument ran afterwards.
        textField.setDocument( new FBExcludePatternDocument( textField , 25 ) );
        textField.getDocument().addDocumentListener( new OverlayResetDocumentListener( textField ) );
        textField.setPreferredSize(new Dimension(163, 30));
        textField.setName( "PAC Number" );
        verify = new JButton();
        verify.setText(  "Verify"  );
        verify.setFont(new Font("Segoe UI", Font.PLAIN, 14));
        verify.setPreferredSize(new Dimension(104, 30));
        verify.setForeground( OnlineSplipUI.CUSTOM_BLUE);
        mainPanel.add( Box.createHorizontalStrut( 15 ));
        mainPanel.add( stepLabel );
        mainPanel.add(Box.createHorizontalStrut( 8  ));
        mainPanel.add( label );
        mainPanel.add( textField );
        mainPanel.add(Box.createHorizontalStrut( 15 ));
        mainPanel.add( verify );
    }

    public JPanel getMainPanel() {
        return mainPanel;
    }

    public PlaceholderTextField getPacTextField() {
        // Returns the static field, which may belong to a later instance than this one.
        return textField;
    }
}
