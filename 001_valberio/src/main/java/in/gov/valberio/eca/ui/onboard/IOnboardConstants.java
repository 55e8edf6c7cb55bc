/*
 * Collects the ids of the onboarding view. They are grouped by area: section and tab switching,
 * the user list, the BIOX tab, fingerprint capture and iris capture. NavigationControl and
 * OnboardBioxDataProvider read these ids to find elements and to name their handlers.
 */
package in.gov.valberio.eca.ui.onboard;

/**
 * Constants for controls in the Onboarding View.</br>
 * <b>Keys</b>
 * <ul>
 * <li> 'hID_Ob' - for event handlers</li>
 * <li> 'eID_Ob' - for view elements</li>
 * </ul>
 * 
 */
public interface IOnboardConstants {
	
	public static final String HID_OB_SECTION_SELECT = "hID_Ob_SectionSelect";
	public static final String HID_OB_TABSWITCH = "hID_Ob_TabSwitch";
	/**
	 * NavigationControl looks up this element in every handler to change its selected index.
	 */
	public static final String EID_OB_TABPANE = "eID_Ob_TabPane";
	
	/**
	 * HID_OB_LIST_NEXT is handled by NavigationControl.onListNext, which moves to tab index 1.
	 */
	public static final String HID_OB_LIST_REFRESH = "hID_Ob_ListRefresh";
	public static final String HID_OB_LIST_NEXT = "hID_Ob_ListNext";
	public static final String HID_OB_LIST_UNBOARD = "hID_Ob_ListUnboard";
	public static final String HID_OB_LIST_SEL_CHANGE = "hID_Ob_ListSelChange";
	
	public static final String EID_OB_LIST_USERTABLE = "eID_Ob_ListUserTable";
	public static final String EID_OB_LIST_LEFTHAND = "eID_Ob_ListLeftHand";
	public static final String EID_OB_LIST_RIGHTHAND = "eID_Ob_ListRightHand";
	public static final String EID_OB_LIST_LEFTEYE = "eID_Ob_ListLeftEye";
	public static final String EID_OB_LIST_RIGHTEYE = "eID_Ob_ListRightEye";
	public static final String EID_OB_LIST_QUERYSTR = "eID_Ob_ListQueryStr";
	public static final String EID_OB_LIST_OPT_ALL = "eID_Ob_ListOptAll";
	public static final String EID_OB_LIST_OPT_OP = "eID_Ob_ListOptOp";
	public static final String EID_OB_LIST_OPT_SUP = "eID_Ob_ListOptSup";
	public static final String EID_OB_LIST_OPT_INTRO = "eID_Ob_ListOptIntro";
	public static final String EID_OB_LIST_REFRESH_BUT = "eID_Ob_ListRefreshBut";
	public static final String EID_OB_LIST_DELETE_BUT = "eID_Ob_ListDeleteBut";
	public static final String EID_OB_LIST_NEXT_BUT = "eID_Ob_ListNextBut";
	
	/**
	 * OnboardBioxDataProvider reads the two hand elements for their available and missing finger
	 * lists when HID_OB_BIOX_TAB_CHANGE fires. The BIOX previous and next handlers move to tab
	 * indexes 0 and 2.
	 */
	public static final String EID_OB_BIOX_LEFT_HAND = "eID_Ob_BioxLeftHand";
	public static final String EID_OB_BIOX_RIGHT_HAND = "eID_Ob_BioxRightHand";
	public static final String EID_OB_BIOX_LEFT_EYE = "eID_Ob_BioxLeftEye";
	public static final String EID_OB_BIOX_RIGHT_EYE = "eID_Ob_BioxRightEye";
	public static final String HID_OB_BIOX_PREVIOUS = "hID_Ob_BioxPrevious";
	public static final String HID_OB_BIOX_NEXT = "hID_Ob_BioxNext";
	public static final String HID_OB_BIOX_TAB_CHANGE = "hID_Ob_BioxTabChange";
	
	/**
	 * HID_OB_CAP_PREVIOUS sends the tab pane back to index 2, the iris tab.
	 */
	public static final String EID_OB_CAP_LEFT_SLAP = "eID_Ob_CapLeftSlap";
	public static final String EID_OB_CAP_RIGHT_SLAP = "eID_Ob_CapRightSlap";
	public static final String EID_OB_CAP_THUMB_SLAP = "eID_Ob_CapThumbSlap";
	public static final String EID_OB_CAP_ONBOARDBUT = "eID_Ob_CapOnboardBut";
	public static final String HID_OB_CAP_PREVIOUS = "hID_Ob_CapPrevious";
	public static final String HID_OB_CAP_ONBOARD = "hID_Ob_CapOnboard";
	
	/**
	 * The iris previous and next handlers in NavigationControl move to tab indexes 1 and 3.
	 */
	public static final String EID_OB_IRISTAB_LEFT_EYE = "eID_Ob_IrisTab_LeftEye";
	public static final String EID_OB_IRISTAB_RIGHT_EYE = "eID_Ob_IrisTab_RightEye";
	public static final String EID_OB_IRISTAB_BOTH_EYES = "eID_Ob_IrisTab_BothEyes";
	public static final String EID_OB_IRISTAB_MODE_OPT = "eID_Ob_IrisTab_ModeOpt";
	public static final String HID_OB_IRIS_PREVIOUS = "hID_Ob_IrisPrevious";
	public static final String HID_OB_IRIS_NEXT = "hID_Ob_IrisNext";
}
