package xmleditor.interfaces;

/**
 * Listener for miscellaneous events of a file (see Shoutcast).
 */
public interface IMiscListener {
    /**
     * Called once the history of the file has been cleared.
     */
    public void historyCleared();
}
