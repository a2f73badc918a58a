package xmleditor.interfaces;

/**
 * Listener for changes of the tree of a file (see Shoutcast).
 */
public interface ITreeListener {
    public void treeNodeSelectedChanged();
    public void treeDataChanged();
}
