/*
 * Single-constant enum whose toString text comes from _KeyToStringBuilder.
 */
package in.gov.valberio.eca.ui.onboard;

public enum LabelKeysTab {

	IRIS;
	
	@Override
	public String toString(){
		return _KeyToStringBuilder.toString(this);
	}

}
