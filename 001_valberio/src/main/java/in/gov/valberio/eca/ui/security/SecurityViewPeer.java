/*
 * Builds the Swing layout of the security view: a credentials-import row, then two command-line
 * fields with a save button, placed in an 800-pixel column. The three text fields are exported
 * under the ISecurityConstants element ids so SecurityControl can read and set their text. Each
 * button gets its listener from the event context by handler id. setResourceBundleContext must be
 * called before prepareImpl, since every localized label is looked up through rbCtxt.
 */
package in.gov.valberio.eca.ui.security;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.eca.ui.swing.AdminSectionHeader;
import in.gov.valberio.litef.beans.ModalVisualExecutionContext;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.StandardViewPeer;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class SecurityViewPeer extends StandardViewPeer implements ISecurityConstants {
	/**
	 * This and the other two exported fields are assigned in createCredentialsArea and
	 * createEncryptArea while prepareImpl runs, not when the object is built.
	 */
	@ExportViewElement(as=EID_SECURITY_CRED_FILE_NAME
						, using=StandardSwingElementFactory.class)
	private JTextField credFileField;
	
	@ExportViewElement(as=EID_SECURITY_CLI_ENCRYPT
						, using=StandardSwingElementFactory.class)
	private JTextField encryptCliField;
	
	@ExportViewElement(as=EID_SECURITY_CLI_DECRYPT
						, using=StandardSwingElementFactory.class)
	private JTextField decryptCliField;	

	private IResourceBundleContext rbCtxt;
	
	public void setResourceBundleContext(IResourceBundleContext ctxt) {
		this.rbCtxt = ctxt;
	}
	
	@Override
	protected void enableImpl(boolean flag) {
	}

	@Override
	protected void prepareImpl() {
		// The middle column is a fixed 800 and top is added at column 1, so content sits between
		// the two -1 columns.
		double ures[][] = {{-1, 800, -1}, {-1}};
		
		TransparentBox cpane = new TransparentBox(new TableLayout(ures));
		setContentPane(cpane);
		
		TransparentBox top = new TransparentBox();
		top.setLayout(new BoxLayout(top, BoxLayout.Y_AXIS));
		// Column 1 of row 0, stretched across the column and anchored to the top.
		cpane.add(top, "1, 0, full, top");
		
		top.add(Box.createVerticalStrut(20));
		top.add(new AdminSectionHeader("Import User Credentials"));
		top.add(createCredentialsArea());
		top.add(Box.createVerticalStrut(30));
		top.add(new AdminSectionHeader("External Encryption and Decryption"));
		top.add(Box.createVerticalStrut(10));
		top.add(createEncryptArea());
		
		setVisualExecutionContext(new ModalVisualExecutionContext(cpane, false));
	}

	@Override
	protected void disposeImpl() {
	}
	
	private JComponent createCredentialsArea() {
		// Columns alternate widgets and 5 px gaps: label 140, field 200, "..." button 25, import
		// button 50. Columns 9 and 11 hold nothing but the disclaimer, which spans columns 1 to 11
		// in row 1; the controls sit in row 3.
		double ua[][] = {{-1, 140, 5, 200, 5, 25, 5, 50, 5, 130, 5, 150, -1}
						, {10, -2, 15, 25, 5}};
		TransparentBox result = new TransparentBox(new TableLayout(ua));
		
		JLabel disclaimer = new JLabel(rbCtxt.getMessage(
								"eca-labels:security.cred.disclaimer"));
		result.add(disclaimer, "1, 1, 11, 1, full, full");
		result.add(new JLabel(rbCtxt.getMessage("eca-labels:security.cred.select"))
							, "1, 3, right, full");
		credFileField = new JTextField();
		result.add(credFileField, "3, 3, full, full");
		
		JButton fileSelectButton = new JButton("...");
		// HID_SECURITY_SELECT_CRED is the name SecurityControl.onCredFileSelect handles, so that
		// method receives this button's clicks.
		ActionListener fileSelAxn = getEventContext()
				.getEventListener(HID_SECURITY_SELECT_CRED, ActionListener.class);
		fileSelectButton.addActionListener(fileSelAxn);
		result.add(fileSelectButton, "5, 3, full, full");
		
		JButton importButton = new JButton(rbCtxt.getMessage("eca-labels:security.cred.import"));
		ActionListener importAxn = getEventContext()
				.getEventListener(HID_SECURITY_IMPORT_CRED, ActionListener.class);
		importButton.addActionListener(importAxn);
		result.add(importButton, "7, 3, full, full");
		
		return result;
	}
	
	private JComponent createEncryptArea() {
		// Rows 1, 3, 5 and 7 are 25 px each. The fields use rows 1 and 3 and the save button uses
		// row 7, so row 5 stays empty as spacing.
		double ua[][] = {{-1, 200, 5, 500, -1}
				, {10, 25, 5, 25, 5, 25, 10, 25, 5}};
		TransparentBox result = new TransparentBox(new TableLayout(ua));
		
		JLabel label1 = new JLabel(rbCtxt.getMessage("eca-labels:security.cli.encrypt"));
		encryptCliField = new JTextField();
		JLabel label2 = new JLabel(rbCtxt.getMessage("eca-labels:security.cli.decrypt"));
		decryptCliField = new JTextField();
		
		result.add(label1, "1, 1, right, center");
		result.add(encryptCliField, "3, 1, full, full");
		result.add(label2, "1, 3, right, center");
		result.add(decryptCliField, "3, 3, full, full");
		
		// The spaces pad the localized text to make the button wider.
		JButton saveBut = new JButton("   " + rbCtxt.getMessage("eca-labels:security.cli.save") 
									+ "   ");
		ActionListener saveAxn = getEventContext()
				.getEventListener(HID_SECURITY_CLI_SAVE, ActionListener.class);
		saveBut.addActionListener(saveAxn);
		result.add(saveBut, "3, 7, center, full");
		
		return result;
	}

}
