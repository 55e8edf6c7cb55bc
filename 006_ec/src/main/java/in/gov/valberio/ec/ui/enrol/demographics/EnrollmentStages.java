/*
 * Chooses the ordered stages for the universal client and remembers the last result in a static
 * field. The no-argument getTabs() returns that field, which is null until the two-argument form
 * has run.
 */
package in.gov.valberio.ec.ui.enrol.demographics;

import in.gov.valberio.ec.service.universalClient.uiHandler.FieldInfoUtils;
import in.gov.valberio.ec.service.universalClient.uiHandler.FieldInformation;

import java.util.ArrayList;
import java.util.List;

public class EnrollmentStages {

    /**
     * Shared by all callers; each two-argument getTabs() call overwrites it.
     */
    private static StagesUC stages[];

	public static StagesUC[] getAdultEnrollMentStages() {
		return new StagesUC[] { StagesUC.BASIC_DETAILS, StagesUC.CONTACT_DETAILS, StagesUC.DISCLOSURE };
	}

	public static StagesUC[] getForeignEnrollMentStages() {
		return new StagesUC[] { StagesUC.BASIC_DETAILS, StagesUC.CONTACT_DETAILS, StagesUC.FE_FOREIGN_DOCUMENTS_DETAILS,
				StagesUC.DISCLOSURE };
	}

	/**
	 * Enrolment gets a fixed list; otherwise the stages come from field information. For example,
	 * with no demographics tab but POF enabled the result is BASIC_DETAILS,
	 * FE_FOREIGN_DOCUMENTS_DETAILS, DISCLOSURE, and with neither flag it is DISCLOSURE alone.
	 */
	public static StagesUC[] getTabs(boolean isEnrollment, boolean isForeign) {
		if (isEnrollment) {
			if (isForeign) {
				stages = getForeignEnrollMentStages();
				return stages;
			} else {
				stages = getAdultEnrollMentStages();
				return stages;
			}
		} else {
			
			boolean isDemographicsUpdate = FieldInfoUtils.isDemographicTabRequired();
			boolean isPofRequired = FieldInfoUtils.isFieldEnabled(FieldInformation.POF);
			
			List<StagesUC> stageList = new ArrayList<StagesUC>();
			if (isDemographicsUpdate) {
				stageList.add(StagesUC.BASIC_DETAILS);
				stageList.add(StagesUC.CONTACT_DETAILS);
			}
			if (isPofRequired) {
				// Keeps BASIC_DETAILS from appearing twice when both flags are set.
				if (!isDemographicsUpdate) {
					stageList.add(StagesUC.BASIC_DETAILS);
				}
				stageList.add(StagesUC.FE_FOREIGN_DOCUMENTS_DETAILS);
			}
			stageList.add(StagesUC.DISCLOSURE);
			stages = stageList.toArray(new StagesUC[0]);
			
		}
		return stages;

	}

	public static StagesUC[] getTabs() {
		return stages;

	}

}
