/*
 * Holds a country name and its ISD code, plus a selection flag that changes only the display text.
 */
package in.gov.valberio.ec.service.isd;

/**
 * ISDCode Master entity.
 */

public class ISD {

	private final String Country;
	
	private final String ISDCode;
	
	private boolean selected;
	
	
	public ISD(String country, String isdCode)
	{
		this.Country = country;
		this.ISDCode = isdCode;
	}

	public String getCountry() {
		return Country;
	}

	public String getISDCode() {
		return ISDCode;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public String toString()
	{ 
		// A selected entry shows just its code, and any other shows "Country (code)".
		if(this.selected)
			return this.ISDCode;
		return this.Country +" ("+this.ISDCode+")";
	}

	@Override
	public boolean equals(Object obj)
	{
		if ((obj instanceof ISD) == false) return false;
		// Equality ignores case on both fields and ignores the selected flag.
		return getISDCode().equalsIgnoreCase(((ISD) obj).getISDCode()) && getCountry().equalsIgnoreCase(((ISD) obj).getCountry());
	}

	@Override
	public int hashCode() {
		return foldHash(getCountry()) + foldHash(getISDCode());
	}

	/**
	 * Folds each char to lowercase of its uppercase, so strings equal under equalsIgnoreCase hash
	 * alike: "ab" and "AB" both give 31*97+98 = 3105.
	 */
	private static int foldHash(String s) {
		int h = 0;
		for (int i = 0; i < s.length(); i++)
			h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
		return h;
	}
	
}
