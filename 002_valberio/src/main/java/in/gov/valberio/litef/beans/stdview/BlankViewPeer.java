/*
 * Minimal view peer: a white content pane, optionally given a preferred size; enabling and
 * disposal do nothing extra.
 */
package in.gov.valberio.litef.beans.stdview;

import java.awt.Color;
import java.awt.Dimension;

public class BlankViewPeer extends StandardViewPeer {
	private int prefWidth;
	private int prefHeight;

	public BlankViewPeer() {
		super();
	}

	public void setPreferredWidth(int width) {
		this.prefWidth = width;
	}

	public void setPreferredHeight(int height) {
		this.prefHeight = height;
	}

	@Override
	protected void prepareImpl() {
		super.getContentPane().setBackground(Color.WHITE);
		// With only width 400 set, the preferred size becomes 400 by 0.
		if (prefWidth > 0 || prefHeight > 0) {
			super.getContentPane().setPreferredSize(new Dimension(prefWidth, prefHeight));
		}
	}

	@Override
	protected void enableImpl(boolean flag) {
	}

	@Override
	protected void disposeImpl() {
	}
}
