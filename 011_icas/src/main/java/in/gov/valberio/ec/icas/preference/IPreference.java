/*
 * Empty interface that declares no methods, keys or constants of its own.
 */
package in.gov.valberio.ec.icas.preference;

public interface IPreference {
}
