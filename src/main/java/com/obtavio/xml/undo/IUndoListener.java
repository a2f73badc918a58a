package com.obtavio.xml.undo;

public interface IUndoListener {
	
	void undoPerformed(ActionPerformed action, boolean modeAll);
	void redoPerformed(ActionPerformed action, boolean modeAll);
	boolean beforeUndo(ActionPerformed newAction);
	boolean beforeRedo(ActionPerformed newAction);
	boolean canRedo(ActionPerformed newAction);

    void actionPerformed();
}
