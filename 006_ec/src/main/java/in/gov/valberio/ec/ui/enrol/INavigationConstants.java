/*
 * Logical enrollment tab ids; outside universal-client transactions, ids 0 to 5 also serve as
 * tab-pane indexes.
 */
package in.gov.valberio.ec.ui.enrol;

public interface INavigationConstants {
	int DEMO_TAB = 0;
	int REF_TAB = 1;
	int PHOTO_TAB = 2;
	int FINGER_TAB = 3;
	int IRIS_TAB = 4;
	int REVIEW_TAB = 5;
	int UC_TAB = 6;
	int RES_INFO = 7;
}
