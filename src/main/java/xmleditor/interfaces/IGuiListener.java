package xmleditor.interfaces;

/**
 * Listener for tab changes of the GUI (see Shoutcast).
 */
public interface IGuiListener {
    public void viewTabChanged();
    public void fileTabChanged();
    public void partTabChanged();
}
