/*
 * Shows the captures of one biometric position: a thumbnail with a wait overlay above a
 * _CaptureStatusBar, backed by a list of live attempts and a list of deleted ones. Adding or
 * deleting an attempt notifies the matching listeners and then recomputes the best attempt, which
 * notifies the best-change listeners. clear empties both lists, resets the bar and notifies the
 * clear listeners. The displayed attempt comes from the _CaptureCounters passed in, and the
 * thumbnail, score and indicators change only when updateCurrentCapture is called. A plain left
 * click on the thumbnail goes to the capture context unless the field is in an exception state.
 */
package in.gov.valberio.swing.bio.capture;

import in.gov.valberio.ec.biometrics.device.CapturedImage;
import in.gov.valberio.ec.service.enrollment.model.CaptureAttempt;
import in.gov.valberio.qssitv.model.BiometricPosition;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.bio.thumb.CaptureThumbnail;
import in.gov.valberio.swing.bio.thumb.ThumbOverlay;
import in.gov.valberio.swing.border.DashedBorder;
import in.gov.valberio.swing.event.ReferentMouseAdapter;
import in.gov.valberio.swing.l10n.L10nDecorator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

class _SubCaptureField extends TransparentBox
{

	private final BiometricPosition bioPos;

	/**
	 * Live attempts in capture order; null entries are tolerated and skipped by the best-attempt
	 * loop.
	 */
	private final List<CaptureAttempt> attemptList = new ArrayList<>();

	/**
	 * Deleted attempts are kept so getCaptureAttempts still reports them after deletion.
	 */
	private final List<CaptureAttempt> deletedList = new ArrayList<>();

	private final CaptureThumbnail thumbnail;

	private final _CaptureStatusBar statusBar;

	private final ThumbOverlay waitOvl;

	/**
	 * handleQSSAction fans each QSS event out to these listeners.
	 */
	private final List<ActionListener> axnList;

	private final MouseListener thumbMouse;

	private final ISubCaptureContext capCtxt;

	private final List<BiConsumer<BiometricPosition, CaptureAttempt>> bestCaptureAttemptChangeListeners = new ArrayList<>();

	private final List<BiConsumer<BiometricPosition, CaptureAttempt>> captureAttemptAdditionChangeListeners = new ArrayList<>();

	private final List<BiConsumer<BiometricPosition, CaptureAttempt>> captureAttemptDeletionChangeListeners = new ArrayList<>();

	private final List<Consumer<BiometricPosition>> captureAttemptClearChangeListeners = new ArrayList<>();

	private CaptureAttempt bestAttempt;

	/**
	 * Remembers the last setQSSEnabled value, so setPreviewMode can restore the status bar and
	 * updateIndicators can skip the indicators while QSS is off.
	 */
	private boolean qssEnableFlag;

	/**
	 * When true, thumbnail clicks are ignored, and setWait neither shows the wait overlay nor
	 * re-enables the thumbnail.
	 */
	private boolean bioException;

	_SubCaptureField(final ISubCaptureContext ctxt, final BiometricPosition bpos)
	{
		this.capCtxt = ctxt;
		this.bioPos = bpos;
		this.thumbnail = new CaptureThumbnail();
		this.thumbnail.setBackground(Color.decode("#000000"));
		this.thumbnail.setOpaque(true);
		this.thumbnail.setBorder(new DashedBorder()
				.dashInterval("1, 2")
				.lineColor(Color.decode("#666666"))
				.lineThickness(1f));
		this.thumbnail.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		this.thumbnail.setFocusable(false);

		this.statusBar = new _CaptureStatusBar(ctxt, bpos);

		this.setLayout(new BorderLayout(5, 5));
		this.add(this.thumbnail, BorderLayout.CENTER);
		this.add(this.statusBar, BorderLayout.SOUTH);

		this.waitOvl = new ThumbOverlay("WaitIndicator").image("KEY_CAP_WAIT_ICON").origin(SwingConstants.CENTER).offset(0, 0).visible(false);

		this.thumbnail.addOverlay(waitOvl);

		this.thumbMouse = new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent evt)
			{
				//clicking on a device in an "exception state" will not have any action
				if (bioException)
					return;

				if (evt.getButton() != MouseEvent.BUTTON1)
					return;

				// Any modifier key cancels the click, so only an unmodified primary-button click
				// reaches the context.
				if (evt.isControlDown() || evt.isShiftDown() ||
							evt.isAltDown() || evt.isAltGraphDown() ||
							evt.isMetaDown())
					return;

				capCtxt.doThumbClicked();
			}

		};

		ReferentMouseAdapter refAdapter = new ReferentMouseAdapter();
		refAdapter.setMouseListener(this.thumbMouse);
		this.thumbnail.addMouseListener(refAdapter);
		this.axnList = new ArrayList<>();

	}

	/**
	 * Registers a delegate that is told whenever the best capture attempt of this field changes.
	 */
	void addBestCaptureAttemptChangeListeners(BiConsumer<BiometricPosition, CaptureAttempt> delegate)
	{
		this.bestCaptureAttemptChangeListeners.add(delegate);
	}

	void addCaptureAttemptAdditionChangeListeners(BiConsumer<BiometricPosition, CaptureAttempt> delegate)
	{
		this.captureAttemptAdditionChangeListeners.add(delegate);
	}

	void addCaptureAttemptDeletionChangeListeners(BiConsumer<BiometricPosition, CaptureAttempt> delegate)
	{
		this.captureAttemptDeletionChangeListeners.add(delegate);
	}

	void addCaptureAttemptClearChangeListeners(Consumer<BiometricPosition> delegate)
	{
		this.captureAttemptClearChangeListeners.add(delegate);
	}

	/**
	 * raise notification of addition of a capture attempt to the registered listeners.
	 */
	private void fireCaptureAttemptAdditionChange(CaptureAttempt attempt)
	{
		this.captureAttemptAdditionChangeListeners.forEach(listener -> listener.accept(this.bioPos, attempt));
	}

	/**
	 * raise notification of deletion of a capture attempt to the registered listeners.
	 */
	private void fireCaptureAttemptDeletionChange(CaptureAttempt attempt)
	{
		this.captureAttemptDeletionChangeListeners.forEach(listener -> listener.accept(this.bioPos, attempt));
	}

	private void fireCaptureAttemptClear()
	{
		this.captureAttemptClearChangeListeners.forEach(listener-> listener.accept(this.bioPos));
	}

	/**
	 * raise notification of a change in the best capture attempt of this field to the registered listeners.
	 */
	private void fireBestCaptureAttemptChange()
	{
		this.bestCaptureAttemptChangeListeners.forEach(listener-> listener.accept(this.bioPos, this.bestAttempt));
	}

	public void localize(L10nDecorator deco)
	{
		this.statusBar.localize(deco);
	}

	/**
	 * This hides the whole score, best and QSS strip, not just the QSS button.
	 */
	void setQSSEnabled(boolean flag)
	{
		this.statusBar.setVisible(flag);
		this.qssEnableFlag = flag;
	}

	void setThumbToolTip(String text)
	{
		this.thumbnail.setToolTipText(text);
	}

	public void addQSSActionListener(ActionListener l)
	{
		this.axnList.add(l);
	}

	void addQssKeyBinding(JComponent field)
	{
		this.statusBar.addQssKeyBinding(field);
	}

	void removeQSSActionListener(ActionListener l)
	{
		this.axnList.remove(l);
	}

	BiometricPosition getBiometricPosition()
	{
		return this.bioPos;
	}

	void setBioException(boolean missingFlag)
	{
		this.bioException = missingFlag;
	}

	void addCaptureAttempt(CaptureAttempt attempt, _CaptureCounters counters)
	{
		//a non-positive max attempt count drops the previous captures
		if (counters.getMaxAttempts() <= 0)
		{
			this.attemptList.clear();
		}

		this.attemptList.add(attempt);

		// Listeners see the new attempt before the best attempt is recomputed, so at that moment
		// isBestCapture still reflects the previous calculation.
		this.fireCaptureAttemptAdditionChange(attempt);

		this.calculateBestAttempt();
	}

	List<CaptureAttempt> getCaptureAttempts()
	{
		// Returns a new list with live attempts first and deleted ones after; changing it does not
		// alter this field's lists.
		ArrayList<CaptureAttempt> result = new ArrayList<>();
		result.addAll(this.attemptList);
		result.addAll(this.deletedList);
		return result;
	}

	CaptureAttempt getBestAttempt()
	{
		if (this.bestAttempt != null)
		{
			return this.bestAttempt;
		}

		return null;

	}

	CaptureAttempt getCurrentAttempt(_CaptureCounters counters)
	{
		// Out-of-range positions, including -1, yield null instead of throwing.
		int pos = counters.getCurrentAttemptPos();

		if ((pos < 0) || (pos >= this.attemptList.size()))
		{
			return null;
		}

		return this.attemptList.get(pos);

	}

	boolean isQualityPassed()
	{
		// True if any live attempt passed; deleted attempts are not considered, and an empty list
		// gives false.
		return this.attemptList.stream()
							   .anyMatch(x-> (x!=null)&& x.isPass());
	}

	void updateCurrentCapture(_CaptureCounters counters)
	{
		int pos;

		// Forcing -1 makes doShowThumbNail blank the thumbnail and zero the score, whatever the
		// counter says.
		if (attemptList.isEmpty())
		{
			pos = -1;
		}
		else
		{
			pos = counters.getCurrentAttemptPos();
		}

		this.doShowThumbNail(pos);
		this.updateIndicators(counters);
	}

	@Override
	public final void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		this.thumbnail.setEnabled(enabled);
		this.statusBar.setEnabled(enabled);

		if (!enabled)
		{
			// Re-enabling does not restore the tooltip; setThumbToolTip has to be called again.
			this.thumbnail.setToolTipText(null);
		}
	}

	String deleteCapture(final _CaptureCounters counters)
	{
		if (this.attemptList.isEmpty())
		{
			return null;
		}

		// Unlike getCurrentAttempt there is no range check here, so the counter's position must
		// index the live list or remove throws IndexOutOfBoundsException.
		CaptureAttempt c = this.attemptList.remove(counters.getCurrentAttemptPos());

		if (c == null)
		{
			return null;
		}

		// The attempt is marked deleted and moved to deletedList, and listeners are told before
		// the best attempt is recomputed; the returned value is its id.
		c.delete();
		this.deletedList.add(c);
		//raise Capture Deleted Event to any Listeners
		this.fireCaptureAttemptDeletionChange(c);
		this.calculateBestAttempt();

		return c.getId();

	}

	void handleQSSAction(final ActionEvent evt)
	{
		this.axnList.forEach(x -> x.actionPerformed(evt));
	}

	public void setWait(boolean flag)
	{
		//if its in an exception state, then waiting state cannot be enabled
		boolean waitVisibleFlag = flag && !this.bioException;
		// Example: setWait(true) with no exception shows the overlay and disables the thumbnail;
		// with bioException set, both setWait(true) and setWait(false) hide the overlay and leave
		// the thumbnail disabled.
		boolean thumbEnableFalg = !this.bioException && !flag;
		this.waitOvl.visible(waitVisibleFlag);
		this.thumbnail.setEnabled(thumbEnableFalg);
	}

	void setPreviewMode(boolean flag)
	{
		// Leaving preview mode shows the bar only if QSS is enabled; otherwise the bar keeps its
		// current visibility.
		if (flag)
		{
			this.statusBar.setVisible(false);
		}
		else if (qssEnableFlag)
		{
			this.statusBar.setVisible(true);
		}
	}

	public void clear()
	{
		this.attemptList.clear();
		this.deletedList.clear();
		this.bestAttempt = null;
		// The bar is reset directly rather than through updateIndicators; only the clear listeners
		// are notified, not the best-change listeners.
		this.thumbnail.setThumbnailImage(null);
		this.statusBar.setBest(false);
		this.statusBar.setScore(0);
		this.statusBar.setQSSVisible(false);
		this.statusBar.clearPass();
		this.fireCaptureAttemptClear();
	}

	private void doShowThumbNail(int pos)
	{
		// Out-of-range positions blank the view, but a null attempt at a valid position leaves the
		// previous image and score on screen.
		if (pos < 0 || pos >= this.attemptList.size())
		{
			this.thumbnail.setThumbnailImage(null);
			this.statusBar.setScore(0);
			return;
		}

		CaptureAttempt attempt = this.attemptList.get(pos);

		if (attempt == null)
		{
			return;
		}

		CapturedImage cimage = attempt.getImage();

		this.thumbnail.setThumbnailImage(cimage);

		// The cast truncates the score for the 0–100 bar, so 87.9 shows as 87.
		this.statusBar.setScore((int) this.attemptList.get(pos).getScore());
	}

	private void updateIndicators(_CaptureCounters counters)
	{
		// All indicators are reset first, so every early return below leaves them off.
		this.statusBar.setBest(false);
		this.statusBar.setPass(false);
		this.statusBar.setQSSVisible(false);

		if (!this.qssEnableFlag || this.attemptList.isEmpty())
		{
			return;
		}

		// Indexed without a range check, so while the list is non-empty the counter's position
		// must be valid.
		CaptureAttempt attempt = this.attemptList.get(counters.getCurrentAttemptPos());

		if (attempt == null)
		{
			return;
		}

		this.statusBar.setQSSVisible(attempt.getQSS() != null);

		if (attempt.isBestCapture())
		{
			this.statusBar.setBest(true);
		}

		this.statusBar.setPass(attempt.isPass());

		this.repaint();

	}

	//passing attempts take precedence over failing ones; on equal scores the later attempt wins
	private void calculateBestAttempt()
	{

		this.bestAttempt = null;

		if (this.attemptList.isEmpty())
		{
			// Listeners are told even when the list empties, and they receive null as the best
			// attempt.
			this.fireBestCaptureAttemptChange();
			return;
		}

		// Starting at 0 means a failing attempt with a negative score never takes the lead, so
		// bestPos stays 0 unless another entry beats it.
		double maxScore = 0;
		boolean lastPass = false;
		int bestPos = 0;

		for (int i = 0;i < this.attemptList.size();i++)
		{
			CaptureAttempt attempt = this.attemptList.get(i);

			if (attempt == null)
			{
				continue;
			}

			// Every flag is cleared first, so only the winner ends with isBestCapture true.
			attempt.setBestCapture(false);

			// Example with scores 70 fail, 60 pass, 80 fail, 65 pass: 70 leads, 60 replaces it as
			// the first pass, 80 is skipped as a fail, and 65 wins because 65 >= 60.
			if (lastPass)
			{
				if (!attempt.isPass())
				{
					continue;
				}

				if (attempt.getScore() >= maxScore)
				{
					maxScore = attempt.getScore();
					bestPos = i;
				}

			}
			else if (attempt.isPass())
			{
				// The first pass always replaces a failing leader, even one with a higher score.
				maxScore = attempt.getScore();
				bestPos = i;
				lastPass = true;
			}
			else if (attempt.getScore() >= maxScore)
			{
				maxScore = attempt.getScore();
				bestPos = i;
			}
		}

		// If every entry is null, bestPos stays 0 and bestAttempt is null, so no attempt is
		// flagged.
		bestAttempt = this.attemptList.get(bestPos);

		if (bestAttempt != null)
		{
			this.bestAttempt.setBestCapture(true);
		}
		//raise the best Attempt Changed Event to any Listeners
		this.fireBestCaptureAttemptChange();

	}

}
