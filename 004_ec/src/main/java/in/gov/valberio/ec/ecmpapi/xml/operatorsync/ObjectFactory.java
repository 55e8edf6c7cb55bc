/*
 * JAXB registry for the operator-sync types, where a JAXBContext built on it can create each
 * listed type through its no-argument factory method. Each method returns a new, empty instance.
 */
package in.gov.valberio.ec.ecmpapi.xml.operatorsync;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

	/**
	 * JAXB needs this public no-argument constructor to instantiate the registry.
	 */
	public ObjectFactory() {
	}

	public Pid createPid() {
		return new Pid();
	}

	public OperatorCenterSynchTable createOperatorCenterSynchTable() {
		return new OperatorCenterSynchTable();
	}

	public OperatorCenterSyncResult createOperatorCenterSyncResult() {
		return new OperatorCenterSyncResult();
	}

	public OperatorCenterSyncResponse createOperatorCenterSyncResponse() {
		return new OperatorCenterSyncResponse();
	}

	public OperatorCenterSyncRequest createOperatorCenterSyncRequest() {
		return new OperatorCenterSyncRequest();
	}
}
