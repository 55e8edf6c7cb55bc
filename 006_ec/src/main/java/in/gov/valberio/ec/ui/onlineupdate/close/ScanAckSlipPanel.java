/*
 * Builds the scan screen for the acknowledgement slip: a scanner configuration composite with a
 * Scan button and a Previous button, laid out in a transparent box. The buttons are created once
 * in the constructor with localized labels and kept package-visible so other code can attach
 * actions to them. create builds a fresh configuration composite and layout each time it is
 * called.
 */
package in.gov.valberio.ec.ui.onlineupdate.close;

import in.gov.valberio.ec.icas.preference.IOucDataStore;
import in.gov.valberio.ec.icas.preference.IPreferenceStore;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.swing.ButtonFactory;
import in.gov.valberio.ec.ui.enrol.document.IDocumentsPreference;
import in.gov.valberio.ec.ui.enrol.document.ScannerConfigComposite;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysAction;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysDocuments;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class ScanAckSlipPanel {

    private static final String scanIconPath = "res/ecmp/images/but-scan.png";
    
    /**
     * Created in the constructor so that listeners can be attached before create is called.
     */
    final JButton scanDocButton;
    final JButton backButton;
    
    private final IResourceBundleContext rbc;
    
    protected final IDocumentsPreference documentsPreference;
    
    private final IOucDataStore oucDataStore;
    
    private final IPreferenceStore preferenceStore;
    
    public ScanAckSlipPanel(
            final IResourceBundleContext rbc ,
            final IDocumentsPreference docPref ,
            final IOucDataStore oucDataStore,
            final IPreferenceStore preferenceStore
    ) {
        this.rbc = rbc;
        this.documentsPreference = docPref;
        this.oucDataStore = oucDataStore;
        this.preferenceStore = preferenceStore;
        this.scanDocButton = new ButtonFactory( rbc ).createButton(scanIconPath , rbc.getMessage(LabelKeysDocuments.SCAN) );
        backButton = new JButton( rbc.getMessage(LabelKeysAction.PREVIOUS) );
    }
    
    /**
     * Each call builds a new box but reuses the same two buttons; a Swing component has only one
     * parent, so a second call moves the buttons into the newer box.
     */
    public JComponent create(final ILiteView liteView) {
        scanDocButton.setPreferredSize( new Dimension( 50,  50) );
        scanDocButton.setEnabled( true );
        ScannerConfigComposite scannerConfig = new ScannerConfigComposite(rbc, documentsPreference, oucDataStore, liteView ,  preferenceStore , true , false);
        
        double w1 = 0.4;
        double w2 = 0.2;
        double h1 = 0.1;
        double h2 = 0.5;
        double h3 = 0.3;
        double h4 = 0.2;
        // Column weights are 0.4, 0.2 and 0.4, so a 500-pixel-wide box gives columns of 200, 100
        // and 200 pixels; the four row weights split the height the same way.
        double[][] guides = { {w1, w2, w1}, {h1, h2, h3, h4} };
        final TransparentBox tBox = new TransparentBox(new TableLayout(guides) );
        // Heading, scan button and back button sit in the middle column of rows 0, 2 and 3, and
        // the scanner configuration spans columns 0 to 2 of row 1.
        tBox.add(new JLabel("<html><b>Scanner Configuration</b><html>"), "1, 0, full, center");
        tBox.add( scannerConfig.toSwing(), "0, 1, 2, 1, full, full");
        tBox.add( scanDocButton , "1, 2, center, top");
        tBox.add( backButton , "1, 3, center, top");
        
        return tBox;
    }
}
