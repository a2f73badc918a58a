package xmleditor.interfaces;

import xmleditor.gui.interactive.InteractivePart;

/**
 * Listener for changes of the parts of an interactive view.
 */
public interface IPartListener {
    public void partChanged();
    public void drawParts();
    public void addNewPart();
    /**
     * Receives the part to remove from the interactive view.
     */
    public void deletePart(InteractivePart part);
}
