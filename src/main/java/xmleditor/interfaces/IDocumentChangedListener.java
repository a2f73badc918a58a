package xmleditor.interfaces;

/**
 * Listener for a new document (root) of a FileTreeManager.
 */
public interface IDocumentChangedListener {
    /**
     * Called when the FileTreeManager has a new document root.
     */
    public void updateTreeRoot();
}
