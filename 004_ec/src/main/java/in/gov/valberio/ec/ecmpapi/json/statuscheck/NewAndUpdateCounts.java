/*
 * Holds three private int counts with no accessors or annotations.
 */
package in.gov.valberio.ec.ecmpapi.json.statuscheck;

public class NewAndUpdateCounts {

    private int dobTypeApproximate;
    private int dobTypeDeclared;
    private int dobTypeVerified;

}
