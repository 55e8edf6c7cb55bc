package in.gov.valberio.ec.ecmpapi.xml.operatorsync;

import in.gov.valberio.ec.ecmpapi.EcmpRequest;
import in.gov.valberio.ec.ecmpapi.xml.common.ModeType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OperatorCenterSyncRequest", propOrder = {

		"genOtpOrVerifyOtp",
		"pid",
		"operatorCenterSynchTable",
		"clientType",
		"modeType"
})
public class OperatorCenterSyncRequest extends EcmpRequest {

	// A primitive boolean defaults to false and has no null state. It is always marshalled, unlike
	// the object fields.
	protected boolean genOtpOrVerifyOtp;
	protected java.util.List<Pid> pid;

	@XmlElement(required = true)
	protected OperatorCenterSynchTable operatorCenterSynchTable;

	protected String clientType;

	protected ModeType modeType;

	// This replaces the whole list. A list obtained earlier from getPid() no longer affects this
	// request.
	public void setPid(List<Pid> pid) {
		this.pid = pid;
	}

	// Uses the operator UID as the request parameter. Throws NullPointerException if the sync
	// table has not been set.
	@Override
	public String getRequestParams() {
		return operatorCenterSynchTable.getOperatorUID();
	}

	/**
	 * Gets the value of the genOtpOrVerifyOtp property.
	 * 
	 */
	public boolean isGenOtpOrVerifyOtp() {
		return genOtpOrVerifyOtp;
	}

	/**
	 * Sets the value of the genOtpOrVerifyOtp property.
	 */
	public void setGenOtpOrVerifyOtp(boolean value) {
		this.genOtpOrVerifyOtp = value;
	}

	/**
	 * Gets the value of the pid property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getPid().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Pid }
	 * 
	 * 
	 */
	public List<Pid> getPid() {
		// The list is created lazily so callers can add items without a null check. An empty list
		// marshals no pid elements.
		if (pid == null) {
			pid = new ArrayList<Pid>();
		}
		return this.pid;
	}

	/**
	 * Gets the value of the operatorCenterSynchTable property.
	 * 
	 * @return possible object is {@link OperatorCenterSynchTable }
	 * 
	 */
	public OperatorCenterSynchTable getOperatorCenterSynchTable() {
		return operatorCenterSynchTable;
	}

	/**
	 * Sets the value of the operatorCenterSynchTable property.
	 * 
	 * @param value
	 *            allowed object is {@link OperatorCenterSynchTable }
	 * 
	 */
	public void setOperatorCenterSynchTable(OperatorCenterSynchTable value) {
		this.operatorCenterSynchTable = value;
	}

	/**
	 * @return the client type
	 */
	public String getClientType() {
		return clientType;
	}

	/**
	 * @param clientType
	 *            the client type to set
	 */
	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	/**
	 * @return the modeType
	 */
	public ModeType getModeType() {
		return modeType;
	}

	/**
	 * @param modeType
	 *            the modeType to set
	 */
	public void setModeType(ModeType modeType) {
		this.modeType = modeType;
	}

}
