/*
 * Collects Pid entries into one BioVerifyRequest that is created along with this object. Each add
 * method builds a fresh Pid from its arguments and appends it through the request's getPid() list.
 * getBioVerifyRequest hands back that same request instance.
 */
package in.gov.valberio.ec.ecmpapi.xml.bioverify;

import in.gov.valberio.ec.ecmpapi.xml.api.PositionHintType;
import in.gov.valberio.ec.ecmpapi.xml.bioverify.xml.BioVerifyRequest;
import in.gov.valberio.ec.ecmpapi.xml.bioverify.xml.Pid;
import in.gov.valberio.ec.ecmpapi.xml.bioverify.xml.PidType;
import in.gov.valberio.ec.ecmpapi.xml.operatorsync.BioMetricType1;

public class BioVerify {

    public BioVerifyRequest getBioVerifyRequest() {
        return bioVerifyRequest;
    }

    /**
     * Created once per BioVerify, so every add call on this object targets the same request.
     */
    private BioVerifyRequest bioVerifyRequest = new BioVerifyRequest();

    public void addPidDetails(String UID, byte[] biometrics, PidType pidType, PositionHintType posHint) {
        Pid pid = new Pid();
        pid.setUid(UID);
        pid.setBiometrics(biometrics);
        pid.setPidType(pidType);
        pid.setPositionHintType(posHint);
        bioVerifyRequest.getPid().add(pid);
    }

    /**
     * Same as addPidDetails but also sets the modality from bioMetricType1. Arguments are stored
     * as passed, with no null checks.
     */
    public void addPidDetailss(String UID, byte[] biometrics, PidType pidType, PositionHintType posHint, BioMetricType1 bioMetricType1) {
        Pid pid = new Pid();
        pid.setUid(UID);
        pid.setBiometrics(biometrics);
        pid.setPidType(pidType);
        pid.setPositionHintType(posHint);
        pid.setModality(bioMetricType1);
        bioVerifyRequest.getPid().add(pid);

    }


}
