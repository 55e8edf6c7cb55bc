/*
 * Abstract base for biometric input widgets: a rounded, focusable box that is its own focus cycle
 * root and keeps a list of IBiometricsListener. Subclasses call the protected fire methods, and
 * each one builds a single BiometricsEvent and passes it to every registered listener in
 * registration order. A nested focus-and-mouse handler swaps the painted background between a
 * focus gradient and an unfocused flat fill. On a mouse press it pulls focus into the box when the
 * box is enabled. A device manager can be attached for subclasses to read.
 */
package in.gov.valberio.swing.bio;

import in.gov.valberio.ec.biometrics.device.IClientDeviceManager;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.border.RoundedBorder;
import in.gov.valberio.swing.painter.LinearGradientBackground;

import java.awt.AWTEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

public abstract class BiometricsFieldBase extends TransparentBox
{
	/**
	 * addBiometricsListener rejects duplicates, so each listener is called once per event.
	 */
	private final List<IBiometricsListener> listeners;
	FocusAndMouseHandler fam;
	private IClientDeviceManager cdm;

	protected BiometricsFieldBase() {
		super();
		this.listeners = new ArrayList<>();

		setBorder(new RoundedBorder().lineColor("#999999").lineThickness(1f)
				.rounding(7, 7));
		setFocusable(true);
		setFocusCycleRoot(true);
		setFocusTraversalPolicy(new _BiometricsFocusTraversalPolicy());
		// Lets the component receive key and mouse events through processEvent even when no such
		// listener is registered.
		enableEvents(AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK);

		// The handler's constructor installs the unfocused background at once, so a new field
		// starts with the unfocused look.
		fam = new FocusAndMouseHandler(this);
		addFocusListener(fam);
		addMouseListener(fam);
		setEnabled(true);
	}

	/**
	 * Switches to a flat focus colour and stops focusLost from restoring the unfocused background,
	 * so the focus look stays after focus leaves. The new colour is applied at the next focus
	 * gain.
	 */
	protected void disableGradientBg()
	{
		fam.disableGradientBg();
	}

	public final void addBiometricsListener(IBiometricsListener l)
	{
		if (!listeners.contains(l))
		{
			listeners.add(l);
		}
	}
	
	public final void removeBiometricsListener(IBiometricsListener l) {
		listeners.remove(l);
	}

	protected final IClientDeviceManager getClientDeviceManager()
	{
		return cdm;
	}

	/**
	 * Null until set; getClientDeviceManager returns whatever was stored last.
	 */
	public final void setClientDeviceManager(IClientDeviceManager cdm)
	{
		this.cdm = cdm;
	}

	protected final void fireCaptureStarted()
	{
		final BiometricsEvent evt = new BiometricsEvent(this,
				BiometricsEvent.CAPTURE_STARTED);
		// ArrayList.forEach throws ConcurrentModificationException if a listener adds or removes
		// listeners during its callback; the same holds for every fire method.
		listeners.forEach(l -> l.captureStarted(evt));
	}

	protected final void fireCaptureStopped()
	{
		final BiometricsEvent evt = new BiometricsEvent(this,
				BiometricsEvent.CAPTURE_STOPPED);
		listeners.forEach(l -> l.captureStopped(evt));
	}

	protected final void fireCaptureForced()
	{
		final BiometricsEvent evt = new BiometricsEvent(this,
				BiometricsEvent.CAPTURE_FORCED);
		listeners.forEach(l -> l.captureForced(evt));
	}

	/**
	 * Only the sample events carry attempt IDs; the other fire methods pass none, which gives
	 * listeners an empty array.
	 */
	protected final void fireSampleReceived(String... attemptIds)
	{
		final BiometricsEvent evt = new BiometricsEvent(this,
				BiometricsEvent.SAMPLE_RECEIVED, attemptIds);
		listeners.forEach(l -> l.sampleReceived(evt));
	}

	protected final void fireSampleDeleted(String... attemptIds)
	{
		final BiometricsEvent evt = new BiometricsEvent(this,
				BiometricsEvent.SAMPLE_DELETED, attemptIds);
		listeners.forEach(l -> l.sampleDeleted(evt));
	}

	protected final void fireComponentBusy()
	{
		final BiometricsEvent evt = new BiometricsEvent(this,
				BiometricsEvent.COMPONENT_BUSY);
		listeners.forEach(l -> l.componentIsBusy(evt));
	}

	protected final void fireComponentReady()
	{
		final BiometricsEvent evt = new BiometricsEvent(this,
				BiometricsEvent.COMPONENT_READY);
		listeners.forEach(l -> l.componentIsReady(evt));
	}

	private static class FocusAndMouseHandler extends MouseAdapter implements
	FocusListener
	{
		private final LinearGradientBackground blurBg;
		private final TransparentBox comp;
		private LinearGradientBackground focusBg;
		private boolean gradientBg = true;

		public FocusAndMouseHandler(final TransparentBox comp)
		{
			this.comp = comp;
			focusBg = new LinearGradientBackground().borderSize(1f)
					.direction(1)
					.roundingSize(7, 7)
					.gradientColors("#b7d4ed, #cae0f2, #e3eef8, #f8fbfd, #ffffff")
					.gradientStops("0, 0.25, 0.5, 0.75, 1");

			blurBg = new LinearGradientBackground().borderSize(1f)
					.direction(1)
					.gradientColors("#eeeeee, #eeeeee").gradientStops("0, 1")
					.roundingSize(7, 7);

			comp.setBackground(blurBg);
		}

		public void disableGradientBg(){
			gradientBg = false;
			focusBg = new LinearGradientBackground().borderSize(1f)
					.direction(1)
					.roundingSize(7, 7)
					.gradientColors("#84a9d8, #84a9d8")
					.gradientStops("0, 1");

		}

		@Override
		public void focusGained(FocusEvent evt)
		{
			// A disabled box gets the unfocused background even while it holds focus.
			comp.setBackground(comp.isEnabled() ? focusBg : blurBg);
			comp.repaint();
		}

		@Override
		public void focusLost(FocusEvent evt)
		{
			if(gradientBg)
			{
				comp.setBackground(blurBg);
				comp.repaint();
			}
		}

		@Override
		public void mousePressed(MouseEvent evt)
		{
			if (comp.isEnabled())
			{
				comp.requestFocusInWindow();
			}
		}
	}
}
