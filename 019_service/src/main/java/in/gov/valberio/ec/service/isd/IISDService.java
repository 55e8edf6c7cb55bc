/*
 * Looks up ISD dialling code entries, a default selection with its index, and entries by code.
 */
package in.gov.valberio.ec.service.isd;

import java.util.List;

public interface IISDService {
	public List<ISD> getISDCodes();
	
	public ISD getDefaultSelect();
	
	public ISD getISDByCode(String isdCode);
	
	public int getDefaultSelectIndex();
	
	public String IndiaISDCode();
}
