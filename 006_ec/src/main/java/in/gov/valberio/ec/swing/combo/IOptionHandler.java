package in.gov.valberio.ec.swing.combo;

/**
 * Qualitative introspection on option elements.
 */
public interface IOptionHandler
{
    /**
     * Does the specified option match the given text?  At minimum, <code>matches</code> should
     * return true for <code>toString(option).equals(text)</code>.  But it is okay to define more
     * lenient, less restrictive matching conditions.
     */
    public boolean matches(String text, Object option);

    /**
     * Returns the textual descrption of the specified option.
     */
    public String toString(Object option);
}
