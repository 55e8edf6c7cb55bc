package in.gov.valberio.swing.laf;

import javax.swing.plaf.synth.SynthConstants;
import javax.swing.plaf.synth.SynthContext;

/**
 * The Class ComponentState provides various useful booleans to represent the
 * synth context.
 */
public final class ComponentState
{

    /**
     * Instantiates a new component state.
     */
    private ComponentState()
    {
        super();
    }

    /**
     * Checks if is focused.
     * 
     * @param ctxt
     *            the ctxt
     * @return true, if is focused
     */
    public static final boolean isFocused(SynthContext ctxt)
    {
        // Synth state is a bit mask and several flags can be set at once, so each test checks one
        // bit.
        return (ctxt.getComponentState() & SynthConstants.FOCUSED) == SynthConstants.FOCUSED;
    }

    /**
     * Checks if is disabled.
     * 
     * @param ctxt
     *            the ctxt
     * @return true, if is disabled
     */
    public static final boolean isDisabled(SynthContext ctxt)
    {
        return (ctxt.getComponentState() & SynthConstants.DISABLED) == SynthConstants.DISABLED;
    }

    /**
     * Checks if is enabled.
     * 
     * @param ctxt
     *            the ctxt
     * @return true, if is enabled
     */
    public static final boolean isEnabled(SynthContext ctxt)
    {
        return (ctxt.getComponentState() & SynthConstants.ENABLED) == SynthConstants.ENABLED;
    }

    /**
     * Checks if is mouse over.
     * 
     * @param ctxt
     *            the ctxt
     * @return true, if is mouse over
     */
    public static final boolean isMouseOver(SynthContext ctxt)
    {
        return (ctxt.getComponentState() & SynthConstants.MOUSE_OVER) == SynthConstants.MOUSE_OVER;
    }

    /**
     * Checks if is selected.
     * 
     * @param ctxt
     *            the ctxt
     * @return true, if is selected
     */
    public static final boolean isSelected(SynthContext ctxt)
    {
        return (ctxt.getComponentState() & SynthConstants.SELECTED) == SynthConstants.SELECTED;
    }

    /**
     * Checks if is pressed.
     * 
     * @param ctxt
     *            the ctxt
     * @return true, if is pressed
     */
    public static final boolean isPressed(SynthContext ctxt)
    {
        return (ctxt.getComponentState() & SynthConstants.PRESSED) == SynthConstants.PRESSED;
    }

    /**
     * To string.
     * 
     * @param ctxt
     *            the ctxt
     * @return the string
     */
    public static final String toString(SynthContext ctxt)
    {
        // The order gives precedence when several flags are set. A pressed button with focus maps
        // to "pressed", and a disabled one always maps to "disabled". The result is the single
        // state suffix used in style keys. "noState" covers a mask with none of these flags.
        if (isDisabled(ctxt))
            return "disabled";

        if (isPressed(ctxt))
            return "pressed";

        if (isSelected(ctxt))
            return "selected";

        if (isMouseOver(ctxt))
            return "mouseOver";

        if (isFocused(ctxt))
            return "focused";

        if (isEnabled(ctxt))
            return "enabled";

        return "noState";
    }
}
