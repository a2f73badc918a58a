/*
 * Callbacks around undo and redo: boolean checks before an action, and notices after it that carry
 * a flag for updating the GUI.
 */
package com.obtavio.xml.undo;

public interface IUndoListener {
	
	void undoPerformed(ActionPerformed action, boolean updateGui);
	void redoPerformed(ActionPerformed action, boolean updateGui);
	boolean beforeUndo(ActionPerformed newAction);
	boolean beforeRedo(ActionPerformed newAction);
	boolean canRedo(ActionPerformed newAction);

    void actionPerformed();
}
