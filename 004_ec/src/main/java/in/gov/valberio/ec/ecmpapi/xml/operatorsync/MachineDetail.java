/*
 * Carries a request that extends EcmpRequest with a filter string and a nested
 * OperatorCenterSyncMachineDetails, which Jackson writes under the JSON keys filterBy and
 * machineDetails.
 */
package in.gov.valberio.ec.ecmpapi.xml.operatorsync;

import com.fasterxml.jackson.annotation.JsonProperty;

import in.gov.valberio.ec.ecmpapi.EcmpRequest;

public class MachineDetail extends EcmpRequest{
	
	@JsonProperty("filterBy")
	private String filterBy;
	
	@JsonProperty("machineDetails")
	private OperatorCenterSyncMachineDetails machineDetails;
	
	public void RootRequest() {}
	
	/**
	 * Stores both arguments as given, with no null or format check; multiFilter becomes filterBy,
	 * and the details object is kept by reference, so later changes to it show up in this request.
	 */
	public MachineDetail(String multiFilter,OperatorCenterSyncMachineDetails operatorCenterSyncMachineDetails) {
		this.filterBy=multiFilter;
		this.machineDetails=operatorCenterSyncMachineDetails;
	}

	public String getFilterBy() {
		return filterBy;
	}

	public void setFilterBy(String filterBy) {
		this.filterBy = filterBy;
	}

	public OperatorCenterSyncMachineDetails getMachineDetails() {
		return machineDetails;
	}

	public void setMachineDetails(OperatorCenterSyncMachineDetails machineDetails) {
		this.machineDetails = machineDetails;
	}
	
	
}
