/*
 * Builds a one-row strip for a single biometric position: a score label, a 0–100 progress bar, a
 * hidden best-capture icon and a hidden QSS button whose action forwards the event and the
 * position to the capture context. The owning field drives it through setScore, setPass/clearPass,
 * setBest and setQSSVisible. Pass state is stored as a "status" client property on the bar rather
 * than drawn here. The same QSS action object can be bound to ctrl+Q on another component, so the
 * keystroke and the button share one handler.
 */
package in.gov.valberio.swing.bio.capture;

import in.gov.valberio.qssitv.model.BiometricPosition;
import in.gov.valberio.swing.ImageIconCache;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.bio.BioButtonUtils;
import in.gov.valberio.swing.bio.BiometricsIcons;
import in.gov.valberio.swing.event.AsyncAction;
import in.gov.valberio.swing.l10n.L10nDecorator;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.KeyStroke;

class _CaptureStatusBar extends TransparentBox
{

	private final JProgressBar scoreBar;

	private final JLabel scoreLabel;

	private final JLabel bestIndicator;

	private final JButton qssBut;

	private AsyncAction qssAxn;

	_CaptureStatusBar(final ISubCaptureContext capCtxt, final BiometricPosition bpos)
	{
		// Only the construction matters here; the reference is never read.
		@SuppressWarnings("unused")
		final BiometricsIcons dummy = new BiometricsIcons();

		// Two-pixel gap columns separate the four cells, which therefore sit in columns 0, 2, 4
		// and 6; rows 0 and 2 have zero height, leaving row 1 at 25 pixels.
		final double MID_SEP = 2;

		// -1 makes the score bar column take the remaining width
		final double[][] guides = {
			{30, MID_SEP, -1, MID_SEP, 25, MID_SEP, 25},
			{0, 25, 0}
		};

		this.setLayout(new TableLayout(guides));

		this.scoreLabel = new JLabel("Score");
		this.add(this.scoreLabel, "0, 1, full, center");

		this.scoreBar = new JProgressBar(0, 100);
		this.scoreBar.setStringPainted(true);

		this.bestIndicator = new JLabel(ImageIconCache.getInst().getIcon("KEY_CAP_BEST_ICON"));
		this.bestIndicator.setToolTipText("This is the best capture");
		this.bestIndicator.setVisible(false);

		ActionListener qssl = new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				capCtxt.doQSSActionPerformed(evt, bpos);
			}
		};

		// Kept in a field so addQssKeyBinding can register the very same action the button uses.
		this.qssAxn = new AsyncAction().setName("QSS Details")
				.setCommandKey("QSSDetails")
				.setSmallIcon(ImageIconCache.getInst().getIcon("KEY_QSS_ICON"))
				.setHandler(qssl);

		this.qssBut = BioButtonUtils.createControlButton(this.qssAxn);
		this.qssBut.setVisible(false);

		this.add(this.scoreBar, "2, 1, full, full");
		this.add(this.bestIndicator, "4, 1, full, full");
		this.add(this.qssBut, "6, 1, full, full");

	}

	public void addQssKeyBinding(final JComponent field)
	{
		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT lets ctrl+Q fire while focus is anywhere inside
		// field, not only on field itself.
		InputMap ipMap = field.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		ActionMap axnMap = field.getActionMap();
		ipMap.put(KeyStroke.getKeyStroke("control Q"), "qss");
		axnMap.put("qss", this.qssAxn);
	}

	void localize(L10nDecorator deco)
	{
		deco.localize(this.scoreLabel, "bio-stat:label.score");
		deco.localizeToolTip(this.qssBut, "bio-stat:tt.qss");
		deco.localizeToolTip(this.bestIndicator, "bio-stat:tt.capture.best");
	}

	void setBest(boolean flag)
	{
		this.bestIndicator.setVisible(flag);
	}

	void setPass(boolean flag)
	{
		// The bar only carries the flag; whatever reads the "status" key decides how pass and fail
		// look.
		if (flag)
			this.scoreBar.putClientProperty("status", "pass");
		else
			this.scoreBar.putClientProperty("status", "fail");

	}

	void clearPass()
	{
		// A null value removes the key, leaving neither pass nor fail.
		this.scoreBar.putClientProperty("status", null);
	}

	void setScore(final int score)
	{
		this.scoreBar.setValue(score);
	}

	void setQSSVisible(boolean flag)
	{
		this.qssBut.setVisible(flag);
	}

	@Override
	public final void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		// Guards calls that arrive before the constructor has assigned qssBut.
		if (this.qssBut != null)
		{
			this.qssBut.setEnabled(enabled);
		}
	}
}
