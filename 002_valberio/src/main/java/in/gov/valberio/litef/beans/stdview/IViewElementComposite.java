/*
 * Marker type: fields of this type are searched for exported elements.
 */
package in.gov.valberio.litef.beans.stdview;

public interface IViewElementComposite {
}
