/*
 * Lays out a heading and six per-field update-count panels (name, date of birth, gender, address,
 * mobile, email) in one column of a TableLayout. Each row is placed by a running position that is
 * turned into a column and row. The resulting box is wrapped in a plain JPanel and returned.
 */
package in.gov.valberio.ec.ui.enrol.updatecount;

import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.Font;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class UpdateCountsPanel implements IUpdateCountTabConstants , IViewElementComposite{

	final FieldUpdateCountPanel name;
	final FieldUpdateCountPanel dob;
	final FieldUpdateCountPanel address;
	final FieldUpdateCountPanel gender;
	final FieldUpdateCountPanel mobile;
	final FieldUpdateCountPanel email;

	final List<JPanel> fieldUpdateCountPanels;
	final TransparentBox tBox;

	/**
	 * Divides a position into row (pos / 3) and column (pos % 3).
	 */
	private final int COLUMN_SIZE = 3; 

	public UpdateCountsPanel() {
		name = new FieldUpdateCountPanel("Name");
		dob = new FieldUpdateCountPanel("Date of birth");
		gender = new FieldUpdateCountPanel("Gender");
		address = new FieldUpdateCountPanel("Address");
		mobile = new FieldUpdateCountPanel("Mobile");
		email = new FieldUpdateCountPanel("Email");
		// The list order, not the field declaration order, sets the row order, so gender appears
		// above address.
		fieldUpdateCountPanels = Arrays.asList(
				name.create(), dob.create(), gender.create(), address.create()
				,mobile.create(),email.create());

		tBox = new TransparentBox();
	}	

	public JComponent create() {

		int b = 10;
		int vg = 8;
		int hg = 8;
		int cw = 400;
		int rh = 50;
		// One 400-pixel column and eight 50-pixel rows, of which rows 0 to 6 are filled.
		double guides[][] = new double[][]{
			{cw},
			{
			 	rh,rh, rh, rh,rh,rh,rh,rh
				}
		};

		TableLayout layout = new TableLayout(guides);
		layout.setHGap(hg);
		layout.setVGap(vg);
		tBox.setLayout(layout);

		int i=-1;

		// Position 0 maps to column 0, row 0.
		addHeadings(columnName("Select Fields To Update"), ++i);
		
		i=0;
		// Positions 3, 6, …, 18 all divide evenly by 3, so each panel lands in column 0, rows 1 to
		// 6.
		for (JPanel countPanel: fieldUpdateCountPanels) {
			i+=3;
			addCountPanel(countPanel, i);
		}
		
		final JPanel root = new JPanel();
		root.add(tBox);
		return root;
	}

	private void addHeadings(JComponent child, int pos) {
		int row = pos / COLUMN_SIZE;
		int col = pos % COLUMN_SIZE;
		// Headings are centred in their cell, while count panels fill theirs.
		tBox.add(child, col + ", " + row + ", center, center");
	}

	private void addComponent(JPanel child, int pos) {
		int row = pos / COLUMN_SIZE;
		int col = pos % COLUMN_SIZE;
		tBox.add(child, col + ", " + row + ", full, full");
	}

	private void addCountPanel(JPanel countPanel, int pos) {
		addComponent(countPanel, pos);
	}
	
	private JLabel columnName(String name) {
		JLabel label = new JLabel( "<html><b>" + name + "</b></html>" );
		label.setFont ( new Font( "Verdana", Font.BOLD, 13 ) );
		return label;
	}
}
