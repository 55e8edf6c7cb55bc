/*
 * Lays out the database management section as a centred 800 px column. Inside it, a vertical box
 * holds two headed areas: the registrar archive's label, path field, browse and import buttons,
 * and the runtime database's create button. Button and label texts come from the resource bundle
 * context, so setResourceBundleContext must be called before prepareImpl. The path field is
 * exported under EID_DBM_REGISTRAR_FILE_NAME, the element DbmControl reads and writes. enableImpl
 * does nothing, so the flag has no effect on these controls.
 */
package in.gov.valberio.eca.ui.dbm;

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

/**
 * Builds the database management section: the registrar database archive's file and its import,
 * and the creation of a new runtime database. Buttons reach DbmControl through the HID_ keys.
 */
public class DbmViewPeer extends StandardViewPeer implements IDbmConstants {
	@ExportViewElement(as=EID_DBM_REGISTRAR_FILE_NAME
						, using=StandardSwingElementFactory.class)
	private JTextField registrarFileField;

	private IResourceBundleContext rbCtxt;

	public void setResourceBundleContext(IResourceBundleContext ctxt) {
		this.rbCtxt = ctxt;
	}

	@Override
	protected void enableImpl(boolean flag) {
	}

	@Override
	protected void prepareImpl() {
		// The two -1 columns share the width left around the 800 px column. In a 1200 px wide
		// view, each gets 200 px.
		double ures[][] = {{-1, 800, -1}, {-1}};

		TransparentBox cpane = new TransparentBox(new TableLayout(ures));
		setContentPane(cpane);

		TransparentBox top = new TransparentBox();
		top.setLayout(new BoxLayout(top, BoxLayout.Y_AXIS));
		cpane.add(top, "1, 0, full, top");

		top.add(Box.createVerticalStrut(20));
		top.add(new AdminSectionHeader("Import Registrar Database"));
		top.add(createRegistrarArea());
		top.add(Box.createVerticalStrut(30));
		top.add(new AdminSectionHeader("Runtime Database"));
		top.add(createRuntimeArea());

		setVisualExecutionContext(new ModalVisualExecutionContext(cpane, false));
	}

	@Override
	protected void disposeImpl() {
	}

	private JComponent createRegistrarArea() {
		// label in column 1, path field 3, browse button 5, import button 7
		double ua[][] = {{-1, 180, 5, 300, 5, 25, 5, 80, -1}, {15, 25, 5}};
		// The fixed columns add up to 180+5+300+5+25+5+80 = 600 px. Inside the 800 px column, the
		// two fill columns get 100 px each, which centres the row.
		TransparentBox result = new TransparentBox(new TableLayout(ua));

		// The label text is looked up by key, so rbCtxt must already be set.
		result.add(new JLabel(rbCtxt.getMessage("eca-labels:dbm.registrar.select")), "1, 1, right, full");
		registrarFileField = new JTextField();
		result.add(registrarFileField, "3, 1, full, full");

		JButton fileSelectButton = new JButton("...");
		fileSelectButton.addActionListener(getEventContext()
				.getEventListener(HID_DBM_SELECT_REGISTRAR, ActionListener.class));
		result.add(fileSelectButton, "5, 1, full, full");

		JButton importButton = new JButton(rbCtxt.getMessage("eca-labels:dbm.registrar.import"));
		importButton.addActionListener(getEventContext()
				.getEventListener(HID_DBM_IMPORT_REGISTRAR, ActionListener.class));
		result.add(importButton, "7, 1, full, full");

		return result;
	}

	private JComponent createRuntimeArea() {
		// The 300 px button is centred in the 800 px column, with 250 px on each side.
		double ua[][] = {{-1, 300, -1}, {15, 25, 5}};
		TransparentBox result = new TransparentBox(new TableLayout(ua));

		JButton createButton = new JButton(rbCtxt.getMessage("eca-labels:dbm.runtime.create"));
		createButton.addActionListener(getEventContext()
				.getEventListener(HID_DBM_CREATE_RUNTIME, ActionListener.class));
		result.add(createButton, "1, 1, full, full");

		return result;
	}
}
