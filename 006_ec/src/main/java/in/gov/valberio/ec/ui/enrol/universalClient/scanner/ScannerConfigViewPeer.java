/*
 * Builds the scanner configuration window from Swing components placed with absolute pixel
 * constraints, then hands itself to a new ScannerConfigController, which reads the components and
 * injected services straight from these fields. The data store, resource bundle context and
 * documents preference come in through setters and must be set before prepareImpl runs. That is
 * because the refresh button's factory uses the bundle context, and the controller copies the
 * store and preference when it is constructed.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.scanner;

import in.gov.valberio.ec.icas.preference.IOucDataStore;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.swing.ButtonFactory;
import in.gov.valberio.ec.swing.TipListCellRenderer;
import in.gov.valberio.ec.swing.shared.ViewUtils;
import in.gov.valberio.ec.ui.enrol.document.IDocumentsPreference;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.beans.stdview.StandardViewPeer;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.IEventContextAware;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.swing.ScrollToVisibleFocusHandler;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ScannerConfigViewPeer extends StandardViewPeer implements IEventContextAware, IViewElementComposite {

    protected JButton connectBut;
    protected JButton refreshBut;
    protected JLabel label;
    protected JComboBox<String> scannerList;
    protected JPanel scannerPanel;
    protected JLabel title;
    public IOucDataStore oucDataStore;
    protected IResourceBundleContext rbCtxt;
    public ILiteView view;
    public IDocumentsPreference docPref;
    
   /**
    * The controller is constructed last, so every component and the view reference already exist
    * when its init loads the scanner list.
    */
   @Override
    protected void prepareImpl() {
        scannerPanel = new JPanel();
        title = new JLabel();
        label = new JLabel();
        scannerList = new JComboBox<String>();
        connectBut = new JButton();
        refreshBut= new ButtonFactory(rbCtxt).createButton("res/ecmp/images/but-refresh.png","Refresh list");
        view = getView();
        scannerPanel.setBackground(new java.awt.Color(255, 255, 255));
        scannerPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        title.setFont(new java.awt.Font("Segoe UI", 1, 24)); // NOI18N
        title.setText("Scanner Configuration");
        // AbsoluteConstraints takes x, y, width and height; a width of -1, as for the label below,
        // uses the component's preferred width.
        scannerPanel.add(title, new org.netbeans.lib.awtextra.AbsoluteConstraints(6, 6, 580, 42));

        label.setFont(new java.awt.Font("Segoe UI", 1, 14)); // NOI18N
        label.setText("Scanner");
        scannerPanel.add(label, new org.netbeans.lib.awtextra.AbsoluteConstraints(46, 66, -1, 34));

        scannerList.setRenderer(new TipListCellRenderer(scannerList));
        scannerList.addFocusListener(new ScrollToVisibleFocusHandler());
        scannerList.addPropertyChangeListener(new ViewUtils.ClearOnDisableHandler());

        // The combo spans x 111 to 499 and the refresh button starts at 505, which leaves a
        // 6-pixel gap between them on the same row.
        scannerPanel.add(scannerList, new org.netbeans.lib.awtextra.AbsoluteConstraints(111, 66, 388, 42));

        connectBut.setText("Connect");
        scannerPanel.add(connectBut, new org.netbeans.lib.awtextra.AbsoluteConstraints(236, 144, 106, 30));
        
        scannerPanel.add(refreshBut, new org.netbeans.lib.awtextra.AbsoluteConstraints(505, 66, 49, 42));
        setContentPane(scannerPanel);  
        new ScannerConfigController(this);
    }

    @Override
    protected void enableImpl(boolean flag) {
    }

    @Override
    protected void disposeImpl() {
    }

    @Override
    public void populateEventContext(IEventContext ctxt) {
    }

    public void setOucDataStore(IOucDataStore oucDataStore) {
        this.oucDataStore = oucDataStore;
    }
    
    /**
     * This setter and setRbCtxt both assign the same rbCtxt field, so whichever runs last wins.
     */
    public void setResourceBundleContext(IResourceBundleContext ctxt) {
        rbCtxt = ctxt;
    }

    public void setRbCtxt(IResourceBundleContext rbCtxt) {
        this.rbCtxt = rbCtxt;
    }

    public void setDocumentsPreference(IDocumentsPreference docPref) {
        this.docPref = docPref;
    }

    
    
    
}
