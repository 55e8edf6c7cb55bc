package in.gov.valberio.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A custom traversal policy to provide explicit traversal paths.
 *
 */
public class ExplicitFocusTraversalPolicy extends FocusTraversalPolicy {

    private static final Logger LOGGER = LoggerFactory.getLogger(ExplicitFocusTraversalPolicy.class);

    private ExplicitFocusPath focusPath;

    /**
     * constructor sets this policy as the default traversal policy for
     * the given container
     */
    public ExplicitFocusTraversalPolicy(Container target) {
        this(target, true);
    }

    /**
     * creates a traversal policy on the given container with a defined
     * focus cycle root
     */
    public ExplicitFocusTraversalPolicy(Container target, boolean isRoot) {
        // Installs itself on the target. Being a policy provider lets the container use this
        // policy even when isRoot is false.
        target.setFocusTraversalPolicy(this);

        // The name "root" matters only to add(String, ...) lookups, which compare names ignoring
        // case.
        focusPath = new ExplicitFocusPath("root");

        target.setFocusTraversalPolicyProvider(true);
        target.setFocusCycleRoot(isRoot);
    }

    /**
     * Adds the given component to this highest level focus path.
     * This path can contain other paths and component and will
     * maintain a sequence as they are added.
     *
     * @return returns this policy, subsequent adds can be chained.
     */
    public ExplicitFocusTraversalPolicy addComponent(Component comp) {
        focusPath.add(comp);
        return this;
    }

    public ExplicitFocusTraversalPolicy addComponent(Component comp, int pos) {
        focusPath.add(comp, pos);
        return this;
    }

    public ExplicitFocusTraversalPolicy addNested(ExplicitFocusPath path) {
        focusPath.add(path);
        return this;
    }

    public ExplicitFocusTraversalPolicy addNested(ExplicitFocusPath path, int pos) {
        focusPath.add(path, pos);
        return this;
    }

    /**
     * @see java.awt.FocusTraversalPolicy#getComponentAfter(java.awt.Container, java.awt.Component)
     */
    @Override
    public Component getComponentAfter(Container aContainer, Component aComponent) {
        // Rejected components are skipped by recursing from them, one stack frame per skipped
        // component. Null at the end of the path means focus does not wrap around. Any Throwable
        // is logged and reported as null.
        try {
            Component   comp = focusPath.getNext(aComponent);

            if (comp==null) return null;
            if (accept(comp)) return comp;

            return getComponentAfter(aContainer, comp);
        } catch (Throwable th) {
            LOGGER.error("Error in getting component after", th);
        }
        return null;
    }

    /**
     * @see java.awt.FocusTraversalPolicy#getComponentBefore(java.awt.Container, java.awt.Component)
     */
    @Override
    public Component getComponentBefore(Container aContainer, Component aComponent) {
        // Same skipping as getComponentAfter, in reverse order.
        try {
            Component comp = focusPath.getPrevious(aComponent);

            if (comp==null) return null;
            if (accept(comp)) return comp;

            return getComponentBefore(aContainer, comp);
        } catch (Throwable th) {
            LOGGER.error("Error getting component before", th);
        }
        return null;
    }

    /**
     * @see java.awt.FocusTraversalPolicy#getDefaultComponent(java.awt.Container)
     */
    @Override
    public Component getDefaultComponent(Container aContainer) {
        Component   comp = focusPath.getFirst();
        if (comp==null) return null;
        if (accept(comp)) return comp;

        // the first component may not be acceptable or may not have a path
        // defined which is acceptable, so we fetch from where we have
        // defined a path
        return getComponentAfter(aContainer, comp);
    }

    /**
     * @see java.awt.FocusTraversalPolicy#getFirstComponent(java.awt.Container)
     */
    @Override
    public Component getFirstComponent(Container aContainer) {
        // Unlike the other lookups, the first and last components are returned without the accept
        // check.
        return focusPath.getFirst();
    }

    /**
     * @see java.awt.FocusTraversalPolicy#getLastComponent(java.awt.Container)
     */
    @Override
    public Component getLastComponent(Container aContainer) {
        return focusPath.getLast();
    }

    // ------------------------------------------------------------------------ private implementation

    /**
     * checks for component availability for cycling. A component is acceptable
     * for focussing if it is enabled, visible, focusable and showing.
     */
    private boolean accept(Component aComponent) {
        // All four checks must pass. isShowing also requires every ancestor to be visible, in a
        // displayed window.
        if (!aComponent.isEnabled()) return false;
        if (!aComponent.isVisible()) return false;
        if (!aComponent.isFocusable()) return false;
        if (!aComponent.isShowing()) return false;
        return true;
    }
}
