package xmleditor.interfaces;

import java.awt.event.KeyEvent;

/**
 * Listener of a text area (PTextArea) for its key and context menu events.
 */
public interface ITextAreaListener {
    public void keyReleased(KeyEvent e);
    public void contextMenuAboutToShow();
    public boolean getUpdateSuppressed();
}
