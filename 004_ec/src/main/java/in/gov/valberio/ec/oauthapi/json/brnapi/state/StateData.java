/*
 * A single static, mutable list shared across the process, starting empty.
 */
package in.gov.valberio.ec.oauthapi.json.brnapi.state;

import java.util.ArrayList;
import java.util.List;

public class StateData {

    public static List<BrnState> onlineDocuments = new ArrayList<>();
}
