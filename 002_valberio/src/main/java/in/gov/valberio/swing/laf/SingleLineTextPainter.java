/*
 * Paints backgrounds and borders for text, password and formatted text fields. The password and
 * formatted variants all route through the two text-field methods. A field that is enabled and
 * that NotificationOverlay reports as an error gets a distinct gradient and border. Other fields
 * get a plain gradient and a configurable border whose thickness follows focus. An unfocused field
 * with blank text additionally gets a TextBackground that is configured with the watermark key and
 * painted on top.
 */
package in.gov.valberio.swing.laf;

import in.gov.valberio.swing.border.RoundedBorder;
import in.gov.valberio.swing.notify.NotificationOverlay;
import in.gov.valberio.swing.painter.LinearGradientBackground;
import in.gov.valberio.swing.painter.TextBackground;

import java.awt.Graphics;

import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthPainter;
import javax.swing.text.JTextComponent;

import org.apache.commons.lang.StringUtils;

public class SingleLineTextPainter extends SynthPainter {
	
	/**
	 * Public so that callers can refer to the same key the watermark TextBackground is configured
	 * with.
	 */
	public static final String KEY_WATERMARK_TEXT = "watermark-text";
	
	private final RoundedBorder border;
	private final RoundedBorder errBrdr;
	
	private final LinearGradientBackground background;
	private final TextBackground textBg;
	
	private final LinearGradientBackground errBg;
	
	/**
	 * All painters are final and built once. Only the normal border's color and thickness change
	 * afterwards.
	 */
	public SingleLineTextPainter() {
		border = new RoundedBorder().rounding(3, 3);
		errBrdr = new RoundedBorder().rounding(3, 3)
				.lineColor("#d99694").lineThickness(1.0f);
		
		background = new LinearGradientBackground().roundingSize(3, 3)
				.borderSize(1.0f).direction(1)
				.gradientColors("#ffffff, #ffffff")
				.gradientStops("0, 1");
		textBg = new TextBackground().textColor("#aaaaaa").clientPropertyKey(KEY_WATERMARK_TEXT);
		
		errBg = new LinearGradientBackground().roundingSize(3, 3)
				.borderSize(1.0f).direction(1)
				.gradientColors("#ffffff, #ffffff, #f6ebea, #d99694")
				.gradientStops("0, 0.4, 0.9, 1");
	}
	
	@Override
	public void paintTextFieldBackground(SynthContext ctxt, Graphics g, int x,
			int y, int w, int h) {
		// The cast is unchecked, so this painter must only be installed on JTextComponent
		// subclasses. Any other component throws ClassCastException.
		JTextComponent comp = (JTextComponent) ctxt.getComponent();
		// A disabled field never shows the error look, even when it is flagged as an error.
		if (comp.isEnabled() && NotificationOverlay.isError(comp)) {
			errBg.doPaint(comp, g, x, y, w, h);
		} else {
			background.doPaint(comp, g, x, y, w, h);
		}
		// Painted after the base fill so that it sits on top. Because isBlank treats
		// whitespace-only text as empty, a field holding only spaces still gets it.
		if (!comp.hasFocus() && StringUtils.isBlank(comp.getText()))
			textBg.doPaint(comp, g, x, y, w, h);
	}

	@Override
	public void paintTextFieldBorder(SynthContext ctxt, Graphics g, int x,
			int y, int w, int h) {
		JTextComponent comp = (JTextComponent) ctxt.getComponent();
		if (comp.isEnabled() && NotificationOverlay.isError(comp)) {
			errBrdr.paintBorder(comp, g, x, y, w, h);
		} else {
			String lineCol = ColorConfiguration.getBorderColor(ctxt, null, "#6d89ab");
			// A blank configured color keeps whatever line color was set on the previous call.
			if (StringUtils.isNotBlank(lineCol))
				border.lineColor(lineCol);
			// Thickness is written on every call because the shared border keeps its last value:
			// 2.0 when focused, 1.0 otherwise.
			if (ComponentState.isFocused(ctxt)) {
				border.lineThickness(2.0f);
			} else {
				border.lineThickness(1.0f);
			}
			border.paintBorder(comp, g, x, y, w, h);
		}
	}
	
	@Override
	public void paintPasswordFieldBackground(SynthContext ctxt, Graphics g,
			int x, int y, int w, int h) {
		paintTextFieldBackground(ctxt, g, x, y, w, h);
	}
	
	@Override
	public void paintPasswordFieldBorder(SynthContext ctxt, Graphics g, int x,
			int y, int w, int h) {
		paintTextFieldBorder(ctxt, g, x, y, w, h);
	}
	
	@Override
	public void paintFormattedTextFieldBackground(SynthContext ctxt,
			Graphics g, int x, int y, int w, int h) {
		paintTextFieldBackground(ctxt, g, x, y, w, h);
	}
	
	@Override
	public void paintFormattedTextFieldBorder(SynthContext ctxt, Graphics g,
			int x, int y, int w, int h) {
		paintTextFieldBorder(ctxt, g, x, y, w, h);
	}
}
