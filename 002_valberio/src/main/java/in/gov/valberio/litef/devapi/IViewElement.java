/*
 * Declares fluent access to a view element: set and mset assign properties by name and return the
 * element for chaining, get reads one, call invokes a named method.
 */
package in.gov.valberio.litef.devapi;

/**
 * Interface for view element implementations
 */
public interface IViewElement {
    IViewElement set(String propertyName, Object param);
    IViewElement mset(String propertyName, Object... params);
    Object get(String propertyName);
    IViewElement call(String methodName);
}
