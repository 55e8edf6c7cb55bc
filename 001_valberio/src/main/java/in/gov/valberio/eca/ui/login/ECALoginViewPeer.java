/*
 * Builds the Swing login form: an operator ID combo, a name label, a UID field, and login and
 * cancel buttons, laid out in a TableLayout grid. The three input elements are exported under the
 * IECALoginConstants keys, so the controller reads and writes them by element id. The combo,
 * buttons and UID field are wired to listeners that the event context supplies under handler names
 * such as "opLogin". The resource bundle context and UI preference must be set before prepareImpl,
 * because it uses both.
 */
package in.gov.valberio.eca.ui.login;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.icas.util.ApplicationVersion;
import in.gov.valberio.eca.ui.onboard.IUIPreference;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.StandardViewPeer;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.swing.EidUidFieldBuilder;
import in.gov.valberio.swing.ImageArea;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.border.RoundedBorder;
import in.gov.valberio.swing.l10n.L10nDecorator;
import in.gov.valberio.swing.table.TableLayout;
import in.gov.valberio.swing.util.AutoSearchHandler;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Class representing login form view peer.
 */
public class ECALoginViewPeer extends StandardViewPeer {
    /**
     * The controller reads this element's "value" as the operator UID.
     */
    @ExportViewElement(as = IECALoginConstants.EID_LOGIN_UID, using = StandardSwingElementFactory.class)
    protected JFormattedTextField operatorUidField;
	/**
	 * The controller fills this element's "options" with operator IDs and reads its
	 * "selectedItem".
	 */
	@ExportViewElement(as = IECALoginConstants.EID_LOGIN_OPID, using = StandardSwingElementFactory.class)
	private JComboBox<DefaultListCellRenderer> opIdField;
    /**
     * The controller writes the selected operator's full name into this label.
     */
    @ExportViewElement(as = IECALoginConstants.EID_LOGIN_OPNAME, using = StandardSwingElementFactory.class)
    private JLabel opNameField;
    /**
     * This is the UID caption, kept as a field so enableImpl can grey it out along with its input.
     */
    private JLabel opUidField;
    private JButton loginBut, cancelBut;
    private IResourceBundleContext rbCtxt;
    private IUIPreference uiPref;

    public void setResourceBundleContext(IResourceBundleContext ctxt) {
    	this.rbCtxt = ctxt;
    }
    
    public void setUIPreference(IUIPreference pref) {
    	this.uiPref = pref;
    }
    
    /**
     * Disabling turns off the inputs and the login button but never Cancel. The content pane shows
     * a wait cursor, and the cancel button keeps the default cursor so it still looks clickable.
     */
    protected void enableImpl(boolean flag) {
        opIdField.setEnabled(flag);        
        opUidField.setEnabled(flag);
        operatorUidField.setEnabled(flag);
        loginBut.setEnabled(flag);
        
        if(flag) {
        	Cursor cursor = Cursor.getDefaultCursor();
        	getContentPane().setCursor(cursor);
        } else {
        	Cursor cursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);        	
        	getContentPane().setCursor(cursor);
        }
        
        cancelBut.setCursor(Cursor.getDefaultCursor());
    }

    protected void prepareImpl() {
        setMenuBar(null);
        opIdField = new JComboBox<>();
		// Returns itself after the superclass sets text and colours; the getInsets(Insets)
		// override always gives 2 pixels of padding on every side.
		opIdField.setRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				return this;
			}
			
			@Override
			public Insets getInsets(Insets insets) {
				return new Insets(2, 2, 2, 2);
			}
		});
		
        // "xxx" is shown only until the first operator is selected.
        opNameField = new JLabel("xxx");
        opNameField.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1f).rounding(3, 3));
        
        // Throws if setUIPreference has not been called before prepareImpl.
        L10nDecorator ldeco = new L10nDecorator(rbCtxt, uiPref.getApplicationLocalize(false));

        operatorUidField = EidUidFieldBuilder.createUidField();
        
        // prepare buttons
        loginBut = new JButton("Login");
        cancelBut = new JButton("Cancel");

		// The first array gives seven column widths, totalling 480 pixels (250+5+100+50+5+50+20).
		// The second gives eleven row heights, totalling 240 pixels. Constraints below read
		// column, row, end column, end row, then horizontal and vertical alignment.
		double[][] guides = {
				{ 250, 5, 100, 50,
						5, 50, 20 },
				{ 10, 25, 25, 25, 25, 25, 25, 5, 25, 25, 25} };

		TransparentBox cntPane = new TransparentBox(new TableLayout(guides));
		setContentPane(cntPane);

		
		// setup the content pane layout
		ImageArea logo = new ImageArea("res/images/aadhar_logo.png");
		
		// The logo fills column 0 from row 1 to row 7, to the left of the inputs.
		cntPane.add(logo, "0, 1, 0, 7, f, b");
		String logoText = "<html><div align='center'>Enrolment Client Administration" +
		"<br>version " + ApplicationVersion.FULLDISPLAYVERSION;
		
		// The name and version text sits under the logo in rows 8 to 9.
		cntPane.add(new JLabel(logoText), "0, 8, 0, 9, c, t");
		
		opUidField = new JLabel("Operator UID");
		// Only the UID caption is localized; the other captions keep fixed English text.
		ldeco.localize(opUidField, "Operator UID");
		
		// Each caption sits directly above its input, and both span columns 2 to 5 through rows 1
		// to 6.
		cntPane.add(new JLabel("Operator ID"), "2, 1, 5, 1, f, f");
		cntPane.add(opIdField, "2, 2, 5, 2, f, f");
		
		cntPane.add(new JLabel("Operator Name"), "2, 3, 5, 3, f, c");
		cntPane.add(opNameField, "2, 4, 5, 4, f, f");
		
		cntPane.add(opUidField, "2, 5, 5, 5, f, c");
		cntPane.add(operatorUidField, "2, 6, 5, 6, f, f");
		
        // Login sits in column 3 and Cancel in column 5, both 50 pixels wide in row 8, with the 5
        // pixel column 4 between them.
        cntPane.add(loginBut, "3, 8, f, c");
        cntPane.add(cancelBut, "5, 8, f, c");
        
        JLabel copyright = new JLabel("Copyright (c) UID Authority of India, all rights reserved");
        copyright.setHorizontalAlignment(SwingConstants.CENTER);
        copyright.setBackground(Color.decode("#84a9d8"));
        copyright.setOpaque(true);
        copyright.setBorder(new EmptyBorder(0, 0, 0, 0));

        cntPane.add(copyright, "0, 10, 6, 10, f, f");

        // The listener names match the @EventHandler names on the controller, which is how these
        // Swing events reach it.
        ItemListener idHandler = getEventContext().
        		getEventListener("opIdSelect", ItemListener.class);
        opIdField.addItemListener(idHandler);
        
        // Operator ID is editable to allow auto dropdown search
        opIdField.setEditable(true);
        // The handler is built only for its effect on the combo; the instance is not kept.
        new AutoSearchHandler(opIdField);

        ActionListener loginAxn = getEventContext().
        		getEventListener("opLogin", ActionListener.class);
        loginBut.addActionListener(loginAxn);

        ActionListener cancelAxn = getEventContext().
        		getEventListener("opLoginCancel", ActionListener.class);
        cancelBut.addActionListener(cancelAxn);
        
        // Pressing Enter in the UID field runs the same login action as the button.
        operatorUidField.addActionListener(loginAxn);
    }

    /**
     * Nothing is released here.
     */
    protected void disposeImpl() {        
    }
}
