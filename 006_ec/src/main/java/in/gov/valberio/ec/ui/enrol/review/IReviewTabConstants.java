/*
 * String identifiers shared by the review-tab classes: four element IDs (the confirm one is used
 * to export the navigation panel's confirm button), a close-button key, and a dashed placeholder
 * named for an unavailable QC result.
 */
package in.gov.valberio.ec.ui.enrol.review;

public interface IReviewTabConstants {
	public static final String EID_REVIEWTAB_VERIFY_DOC = "eID_ReviewTab_VerifyDoc";
	public static final String EID_REVIEWTAB_VERIFY_INTRO = "eID_ReviewTab_VerifyIntro";
	public static final String EID_REVIEWTAB_VERIFY_HOF = "eID_ReviewTab_VerifyHof";
	public static final String EID_REVIEWTAB_CONFIRM = "eID_ReviewTab_Confirm";
	public static final String CLOSE_BUTTON = "closeWin";
	public static final String QC_RESULT_NOT_AVAILABLE = "-------------------";
}
