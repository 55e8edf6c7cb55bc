package in.gov.valberio.ec.service.packetgenerator.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Empty propOrder leaves the order of day, month, year and status unspecified, so they may appear
 * in any order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DateOfDeathType", namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", propOrder = {

})
public class DateOfDeathType
{

	// Day, month and year are primitive ints. An absent element unmarshals as 0, which cannot be
	// told apart from an explicit 0, and all three are always written on marshal.
	@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected int	day;

	@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected int	month;

	@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5")
	protected int	year;

	// Only status is marked required, and nothing in this class checks it.
	@XmlElement(namespace = "http://www.valberio.gov.in/enrol/export/demographics/1.5", required = true)
	protected StatusType status;

	/**
	 * Gets the value of the day property.
	 * 
	 */
	public int getDay()
	{
		return day;
	}

	/**
	 * Sets the value of the day property.
	 * 
	 */
	public void setDay(final int value)
	{
		this.day = value;
	}

	/**
	 * Gets the value of the month property.
	 * 
	 */
	public int getMonth()
	{
		return month;
	}

	/**
	 * Sets the value of the month property.
	 * 
	 */
	public void setMonth(final int value)
	{
		this.month = value;
	}

	/**
	 * Gets the value of the year property.
	 * 
	 */
	public int getYear()
	{
		return year;
	}

	/**
	 * Sets the value of the year property.
	 * 
	 */
	public void setYear(final int value)
	{
		this.year = value;
	}

	/**
	 * Gets the value of the status property.
	 * 
	 * possible object is {@link StatusType }
	 * 
	 */
	public StatusType getStatus()
	{
		return status;
	}

	/**
	 * Sets the value of the status property.
	 * 
	 * allowed object is {@link StatusType }
	 * 
	 */
	public void setStatus(final StatusType value)
	{
		this.status = value;
	}

}
