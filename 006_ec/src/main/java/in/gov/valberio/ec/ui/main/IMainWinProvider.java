package in.gov.valberio.ec.ui.main;

/**
 * An interface for classes that can provide a reference to a main window
 *
 */
public interface IMainWinProvider {

    /**
     *
     * @return The id of the main window scaffold
     */
    String getMainWinId();
}
