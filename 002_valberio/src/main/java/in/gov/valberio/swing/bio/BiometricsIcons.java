/*
 * Registers the biometric control icons in the shared image icon cache, each key string mapped to
 * a resource path.
 */
package in.gov.valberio.swing.bio;

import in.gov.valberio.swing.ImageIconCache;

public final class BiometricsIcons {

	/**
	 * These are compile-time constants, so reading one does not initialise the class or run the
	 * static block. Something must trigger initialisation, such as creating an instance, before
	 * icons are looked up.
	 */
	public static final String KEY_CAP_START_ICON    = "KEY_CAP_START_ICON";
	public static final String KEY_CAP_STOP_ICON     = "KEY_CAP_STOP_ICON";
	public static final String KEY_CAP_FORCE_ICON    = "KEY_CAP_FORCE_ICON";
	public static final String KEY_PREVIOUS_ICON     = "KEY_PREVIOUS_ICON";
	public static final String KEY_NEXT_ICON         = "KEY_NEXT_ICON";
	public static final String KEY_QSS_ICON          = "KEY_QSS_ICON";
	public static final String KEY_DEL_ICON          = "KEY_DEL_ICON";
	/**
	 * Cache keys are the string values, not the constant names; this key is KEY_CAP_BEST_ICON.
	 */
	public static final String KEY_BEST_ICON         = "KEY_CAP_BEST_ICON";
	public static final String KEY_WAIT_ICON         = "KEY_CAP_WAIT_ICON";
	public static final String KEY_POS_SEL_ICON      = "KEY_CNF_POS_SEL_ICON";

	static
	{
		ImageIconCache.getInst().addIcon(KEY_CAP_START_ICON, "res/cui/images/bio/cap-start.png");
		ImageIconCache.getInst().addIcon(KEY_CAP_STOP_ICON, "res/cui/images/bio/cap-stop.png");
		ImageIconCache.getInst().addIcon(KEY_CAP_FORCE_ICON, "res/cui/images/bio/cap-force.png");
		ImageIconCache.getInst().addIcon(KEY_PREVIOUS_ICON, "res/cui/images/bio/cap-previous.png");
		ImageIconCache.getInst().addIcon(KEY_NEXT_ICON, "res/cui/images/bio/cap-next.png");
		ImageIconCache.getInst().addIcon(KEY_QSS_ICON, "res/cui/images/bio/cap-qss.png");
		ImageIconCache.getInst().addIcon(KEY_DEL_ICON, "res/cui/images/bio/cap-del.png");
		ImageIconCache.getInst().addIcon(KEY_BEST_ICON, "res/cui/images/bio/cap-best.png");
		ImageIconCache.getInst().addIcon(KEY_WAIT_ICON, "res/cui/images/bio/cap-wait.gif");
		ImageIconCache.getInst().addIcon(KEY_POS_SEL_ICON, "res/cui/images/bio/cnf-pos-sel.png");
	}
}
