package in.gov.valberio.swing;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 *
 * An explicit path element for focus paths.
 * <p>
 * A path is a collection of elements which can be a {@link Component}
 * or a {@link ExplicitFocusPath} element. Path element are simple containers,
 * they do not perform layouts and simply tracks the elements they contain for
 * determining the navigation context.
 *
 */
public class ExplicitFocusPath {

    /**
     * nestedElements holds Components and ExplicitFocusPaths in focus order. parent is set only
     * when a path is added through add(ExplicitFocusPath), add(ExplicitFocusPath, int) or
     * add(String, ...). It is what lets next and previous climb out of a nested path.
     */
    private String name;
    private List<Object> nestedElements;
    private ExplicitFocusPath parent;

    /**
     * creates a node path with a given name
     */
    public ExplicitFocusPath(String name) {
        this.name = name;
        nestedElements = new ArrayList<Object>();
    }

    /**
     * clears this focus path, removes all elements.
     */
    public void clear() {
        nestedElements.clear();
    }

    /**
     * returns the parent path that contains this path, or null
     */
    public ExplicitFocusPath getParent() {
        return parent;
    }

    /**
     * adds a component to this focus path
     */
    public void add(Component comp) {
        // Components carry no back link, so their containing path is found by searching.
        nestedElements.add(comp);
    }

    /**
     * adds a sub-item path in this node
     */
    public void add(ExplicitFocusPath path) {
        nestedElements.add(path);
        // Without this link, getNext and getPrevious would stop with null at the end of this
        // nested path.
        path.parent = this;
    }

    public void add(Component comp, int pos) {
        addAtImpl(comp, pos);
    }

    public void add(ExplicitFocusPath path, int pos) {
        addAtImpl(path, pos);
    }

    /**
     * adds the given component in the focus path with the given name.
     *
     * @param parent the name of the path
     * @param comp the last component in the path
     */
    public void add(String parent, Component comp) {
        addNestedImpl(parent, comp);
    }

    /**
     * @see #add(String, java.awt.Component)
     */
    public void add(String parent, ExplicitFocusPath path) {
        addNestedImpl(parent, path);
    }

    /**
     * returns the next component in the focus sequence. The given component is treated as one
     * of the component in the focus path and the path is searched for the next component
     * in the sequence. If the given component is the last component in the focus sequence,
     * returns null indicating that the focus cannot go beyond.
     *
     * @param comp a component in this focus path
     */
    public Component getNext(Component comp) {
        ExplicitFocusPath cPath = findContainingPath(comp);
        if (cPath==null) return null;

        return cPath.findNextFromPath(comp);
    }

    /**
     * returns the previous component in the focus sequence. The given component is treated as one
     * of the component in the focus path and the path is searched for the previous component
     * in the sequence. If the given component is the first component in the focus sequence,
     * returns null indicating that the focus cannot go beyond.
     *
     * @param comp a component in this focus path
     */
    public Component getPrevious(Component comp) {
        ExplicitFocusPath cPath = findContainingPath(comp);
        if (cPath==null) return null;

        return cPath.findPreviousFromPath(comp);
    }

    /**
     * returns the first component in this focus path, or null if no more
     * components are available.
     */
    public Component getFirst() {
        if (nestedElements.isEmpty()) return null;
        // A leading nested path is descended recursively. An empty one yields null rather than
        // moving on to the next element.
        Object next = nestedElements.get(0);
        if (next instanceof Component) {
            return (Component) next;
        } else {
            ExplicitFocusPath path = (ExplicitFocusPath) next;
            if (path!=null) {
                return path.getFirst();
            }
        }
        return null;
    }

    /**
     * returns the last component in this focus path, or null if no more
     * components are available.
     */
    public Component getLast() {
        if (nestedElements.isEmpty()) return null;
        Object last = nestedElements.get(nestedElements.size()-1);
        if (last instanceof Component) {
            return (Component) last;
        } else {
            ExplicitFocusPath path = (ExplicitFocusPath) last;
            if (path!=null) {
                return path.getLast();
            }
        }
        return null;
    }
    // --------------------------------------------------------------- private implementation

    private void addNestedImpl(String name, Object obj) {
        // Names match ignoring case. On a match the element goes here only. Otherwise every nested
        // path is tried, so the element can land in several paths with the same name, or nowhere
        // if no name matches.
        if (StringUtils.equalsIgnoreCase(this.name, name)) {
            nestedElements.add(obj);
            // for tracking we need to set parent, else child elements
            // do not have any way to find next/prev
            if (obj instanceof ExplicitFocusPath) {
                ((ExplicitFocusPath)obj).parent = this;
            }
            return;
        }

        for (Object item : nestedElements) {
            if (item instanceof ExplicitFocusPath) {
                ExplicitFocusPath path = (ExplicitFocusPath)item;
                path.addNestedImpl(name, obj);
            }
        }
    }

    /**
     * Out-of-range positions are clamped: a negative position inserts at the front, and one beyond
     * the size appends. For example, with size 3, pos 7 adds a fourth element at the end.
     */
    private void addAtImpl(Object obj, int pos) {
        if (pos<0) {
            nestedElements.add(0, obj);
        } else if (pos >= nestedElements.size()) {
            nestedElements.add(obj);
        } else {
            nestedElements.add(pos, obj);
        }
        if (obj instanceof ExplicitFocusPath) {
            ((ExplicitFocusPath)obj).parent = this;
        }
    }

    /**
     * The search is depth-first: this path's own elements first, then nested paths in order. The
     * first match wins, and matching uses equals.
     */
    private ExplicitFocusPath findContainingPath(Component comp) {
        int pos = nestedElements.indexOf(comp);
        if (pos>=0) return this;

        for (int i=0; i<nestedElements.size(); i++) {
            if (nestedElements.get(i) instanceof ExplicitFocusPath) {
                ExplicitFocusPath path = (ExplicitFocusPath) nestedElements.get(i);
                ExplicitFocusPath result = path.findContainingPath(comp);
                if (result!=null) {
                    return result;
                }
            }
        }

    return null;
    }

    private Component findNextFromPath(Object item) {
        int pos = nestedElements.indexOf(item);

        // This also holds for an empty path. At the end, the search continues in the parent, just
        // after this path's own position.
        if (pos>=nestedElements.size()-1) {
            ExplicitFocusPath pPath = getParent();
            if (pPath==null) return null;
            return pPath.findNextFromPath(this);
        }

        Object  nextObj = nestedElements.get(pos+1);
        if (nextObj instanceof Component) {
            return (Component) nextObj;
        }

        // Stepping into a nested path lands on its first component. An empty nested path gives
        // null, which ends the traversal.
        ExplicitFocusPath   downPath = (ExplicitFocusPath) nextObj;
        if (downPath!=null) {
            return downPath.getFirst();
        }

        return null;

    }

    /**
     * Mirrors findNextFromPath. At the front, the search continues in the parent before this path,
     * and a preceding nested path yields its last component.
     */
    private Component findPreviousFromPath(Object item) {
        int pos = nestedElements.indexOf(item);

        if (pos==0) {
            ExplicitFocusPath pPath = getParent();
            if (pPath==null) return null;
            return pPath.findPreviousFromPath(this);
        }

        Object  prevObj = nestedElements.get(pos-1);
        if (prevObj instanceof Component) {
            return (Component) prevObj;
        }

        ExplicitFocusPath   downPath = (ExplicitFocusPath) prevObj;
        if (downPath!=null) {
            return downPath.getLast();
        }

        return null;
    }

}
