package xmleditor.interfaces;

import xmleditor.gui.JPanelTableedit;

/**
 * Listener for clicks and selection changes in a tableedit.
 */
public interface ITableListener {
    public void tableClicked(JPanelTableedit jPanelTableedit);
    public void tableSelectionChanged(JPanelTableedit jPanelTableedit);
}
