package in.gov.valberio.litef.kernel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the scaffold id, view id and factory that both event contexts and listener handlers need.
 * copyTo moves them from one to the other.
 */
abstract class _AbstractEventParamsContainer {
	
	private static final Logger	LOGGER	= LoggerFactory.getLogger(_AbstractEventParamsContainer.class);
	private String				scaffoldId;
	private String				viewId;
	private EventContextFactory	ctxtFactory;

	/**
	 * Sets the scaffold id that this context represents.
	 */
	public void setScaffoldId(String id) {
		scaffoldId = id;
		LOGGER.debug("scaffold id: {}", scaffoldId);
	}

	/**
	 * Sets the view id that this context represents.
	 */
	public void setViewId(String id) {
		viewId = id;
		LOGGER.debug("view id: {}", viewId);
	}

	/**
	 * Sets the event context factory, must be set after creation.
	 */
	void setEventContextFactory(EventContextFactory ecf) {
		ctxtFactory = ecf;
	}

	/**
	 * Get the scaffold id, that represents this context.
	 */
	String getScaffoldId() {
		return scaffoldId;
	}

	/** Get the view id, that represents this context. */
	String getViewId() {
		return viewId;
	}

	EventContextFactory getEventContextFactory() {
		return ctxtFactory;
	}

	/**
	 * Assigns the fields directly, so the target shares the same factory reference.
	 */
	void copyTo(_AbstractEventParamsContainer container) {
		container.scaffoldId = this.scaffoldId;
		container.viewId = this.viewId;
		container.ctxtFactory = this.ctxtFactory;
	}
}
