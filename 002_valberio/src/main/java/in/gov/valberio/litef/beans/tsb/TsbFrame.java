/*
 * A frame whose real content pane is a border-layout panel, with a tool bar at the top, a status
 * bar at the bottom and a replaceable center. The content-pane accessors are redirected to that
 * center, so callers swap only the middle region.
 */
package in.gov.valberio.litef.beans.tsb;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class TsbFrame extends JFrame {
	private final JPanel toolStatusContent = new JPanel(new BorderLayout(0, 0));
	private Container content;
	private Container toolBar;
	private Container statusBar;

	public TsbFrame() throws HeadlessException {
		super();
		// Calls the super method directly, because the overridden setter would add the panel
		// inside itself.
		super.setContentPane(toolStatusContent);
	}

	public TsbFrame(GraphicsConfiguration gc) {
		super(gc);
		super.setContentPane(toolStatusContent);
	}

	public TsbFrame(String title, GraphicsConfiguration gc) {
		super(title, gc);
		super.setContentPane(toolStatusContent);
	}

	public TsbFrame(String title) throws HeadlessException {
		super(title);
		super.setContentPane(toolStatusContent);
	}

	public void setToolBar(Container toolBar) {
		if (this.toolBar != null) {
			toolStatusContent.remove(this.toolBar);
			toolStatusContent.validate();
		}
		toolStatusContent.add(toolBar, BorderLayout.NORTH);
		this.toolBar = toolBar;
	}

	public void setStatusBar(Container statusBar) {
		if (this.statusBar != null) {
			toolStatusContent.remove(this.statusBar);
			toolStatusContent.validate();
		}
		toolStatusContent.add(statusBar, BorderLayout.SOUTH);
		this.statusBar = statusBar;
	}

	@Override
	public Container getContentPane() {
		// Null until a center has been set.
		return content;
	}

	@Override
	public void setContentPane(Container contentPane) {
		// The previous center is removed first, so only one component occupies the center region.
		if (content != null) {
			toolStatusContent.remove(content);
			toolStatusContent.validate();
		}
		toolStatusContent.add(contentPane, BorderLayout.CENTER);
		content = contentPane;
	}
}
