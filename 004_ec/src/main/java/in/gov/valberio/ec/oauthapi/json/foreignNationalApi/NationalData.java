/*
 * Keeps one static, initially empty list of CountryList entries that is shared process-wide and
 * open to any caller.
 */
package in.gov.valberio.ec.oauthapi.json.foreignNationalApi;

import in.gov.valberio.ec.oauthapi.json.mda.proofdocapi.CountryList;

import java.util.ArrayList;
import java.util.List;

public class NationalData {

    public static List<CountryList> onlineNationals = new ArrayList<>();
}
