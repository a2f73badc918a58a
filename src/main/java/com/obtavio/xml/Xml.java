/*
 * Keeps an undo/redo history of ActionPerformed edits made to a JDOM tree, together with operator
 * helpers that each get a reference back to this object. actionsPerformed holds the whole history,
 * and undoPointer marks the last applied entry. After every change to the list or the pointer,
 * undoActionsOnly and contentDeletedOnly are rebuilt as snapshots of the applied part. addAction
 * either merges an incoming action into the current one or inserts it after the pointer, and undo
 * and redo move the pointer only when the listener allows it. The query methods scan the applied
 * snapshot, under its lock, to report whether content is new, deleted or touched by actions.
 */
package com.obtavio.xml;

import com.obtavio.xml.ext.AttributeOperator;
import com.obtavio.xml.ext.ContentOperator;
import com.obtavio.xml.ext.NamespaceOperator;
import com.obtavio.xml.ext.SpecialsOperator;
import com.obtavio.xml.ext.TypeOperator;
import com.obtavio.xml.ext.VirtualsManager;
import com.obtavio.xml.undo.ActionPerformed;
import com.obtavio.xml.undo.IUndoListener;
import com.obtavio.xml.undo.attributes.AttributeAction;
import com.obtavio.xml.undo.attributes.AttributeAdded;
import com.obtavio.xml.undo.attributes.AttributeNameModified;
import com.obtavio.xml.undo.elements.ContentAction;
import com.obtavio.xml.undo.elements.ContentAdded;
import com.obtavio.xml.undo.elements.ContentDeleted;
import com.obtavio.xml.undo.elements.ContentMoved;
import com.obtavio.xml.undo.elements.ContentNameModified;
import com.obtavio.xml.undo.elements.ContentTypeChanged;
import com.obtavio.xml.undo.elements.ContentUndeleted;
import com.obtavio.xml.undo.elements.ContentValueModified;
import com.obtavio.xml.undo.namespace.NamespaceAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.jdom2.Content;
import org.jdom2.Element;

/** Main class of the xml content */
public class Xml {

	// public members
	public AttributeOperator attrOp;
	public NamespaceOperator namespaceOp;
	public ContentOperator contentOp;
	public SpecialsOperator specialsOp;	
	public TypeOperator typeOp;
	public VirtualsManager virtualsManager;	
	/**
	 * Asked before each recorded action, undo and redo whether to go ahead, and told afterwards.
	 */
	public IUndoListener undoListener;

	// private members
	private boolean modeAll;
	/**
	 * Set by handleSpecialCases after it inserts a ContentUndeleted, so that addAction applies
	 * that entry at once with redo.
	 */
	private boolean performRedoNow;	
	/**
	 * Index in actionsPerformed of the last applied action, or -1 when none is applied; with three
	 * actions applied it is 2, and after one undo it is 1, so canRedo becomes true.
	 */
	private int undoPointer = -1;
	/**
	 * Applied prefix of actionsPerformed, entries 0..undoPointer, rebuilt by
	 * updateUndoActionsOnly; it is also the lock object its readers synchronize on.
	 */
	public final ArrayList<ActionPerformed> undoActionsOnly = new ArrayList<>();	
	private final ArrayList<ActionPerformed> actionsPerformed = new ArrayList<>();
	/**
	 * The ContentDeleted entries among the applied actions, rebuilt together with undoActionsOnly;
	 * being a HashSet, it keeps no order.
	 */
	private final Set<ContentDeleted> contentDeletedOnly = new HashSet<>();

	// constructor
	public Xml(IUndoListener undoListener) {		
		this.attrOp = new AttributeOperator(this);
		this.namespaceOp = new NamespaceOperator(this);
		this.contentOp = new ContentOperator(this);		
		this.specialsOp = new SpecialsOperator(this);
		this.typeOp = new TypeOperator(this);
		this.virtualsManager = new VirtualsManager(this);
		this.modeAll = false;
		this.performRedoNow = false;
		this.undoListener = undoListener;
	}

	// methods
	/** Add Action to perform */
	public void addAction(ActionPerformed action) {
		// A vetoed action is dropped with no change to the history or the pointer.
		boolean canDo = undoListener.canRedo(action);
		if (!canDo) { return; }
		ActionPerformed currentAction = null;
		// The merge target is the entry at the pointer; when nothing is applied there is no
		// target, and the action is always appended as a new entry.
		if (undoPointer != -1 && undoPointer != actionsPerformed.size()) {
			currentAction = actionsPerformed.get(undoPointer);
		}
		boolean added = false;
		if (currentAction != null) {
			// The current action is marked dirty before the merge attempt, whether or not the
			// merge succeeds.
			currentAction.setDirty(true);
			// Special cases are tried first; otherwise ActionPerformed.add decides whether the new
			// action folds into the current one.
			boolean specialCase = handleSpecialCases(action, currentAction);
			if (specialCase) {
				added = true;
			} else {
				added = currentAction.add(action);
			}
		}
		// An unmerged action becomes current: with size 3 and pointer 0, the pointer moves to 1
		// and the action is inserted at 1, so the old entries 1 and 2 shift to 2 and 3 and are not
		// removed.
		if (!added) {
			undoPointer++;
			action.updateLastMod();
			actionsPerformed.add(undoPointer, action);
		}
		// The snapshot is rebuilt before the listener is notified, so queries it makes see the new
		// state.
		updateUndoActionsOnly();
		undoListener.actionPerformed();
		// The ContentUndeleted that the special case queued at undoPointer+1 is applied here,
		// which moves the pointer onto it.
		if (performRedoNow) {
			performRedoNow = false;
			redo();
		}
	}

	/** Returns true if can Undo */
	public boolean canUndo() {
		return undoPointer != -1;
	}

	/** Returns true if can Redo */
	public boolean canRedo() {
		return (undoPointer+1 < actionsPerformed.size());
	}

	/** Undo event handled by listener */
	public void undo() {
		undo(true);
	}

	/** Redo event handled by listener */
	public void redo() {
		redo(true);
	}

	/** Undo - can make multiple Undos but notify listener only for the last one */
	public void undo(boolean notifyListeners) {
		// With nothing applied, there is nothing to undo.
		if (undoPointer == -1) { return; }		
		ActionPerformed curr = actionsPerformed.get(undoPointer);		
		boolean proceed = undoListener.beforeUndo(curr);
		// A veto leaves the pointer unchanged; undoAll relies on this to stop.
		if (!proceed) { return; }
		// The action is undone before the pointer moves back, and the snapshot is refreshed only
		// afterwards.
		curr.undo();
		undoPointer -= 1;
		updateUndoActionsOnly();
		undoListener.undoPerformed(curr, notifyListeners);
	}

	/** Redo - can make multiple Redos but notify listener only for the last one */
	public void redo(boolean notifyListeners) {
		// Nothing to redo when the pointer is on the last entry; an empty list also returns here,
		// since -1 equals size-1.
		if (undoPointer == actionsPerformed.size()-1) { return; }		
		ActionPerformed curr = actionsPerformed.get(undoPointer+1);		
		boolean proceed = undoListener.beforeRedo(curr);
		if (!proceed) { return; }
		// Unlike undo, the pointer advances before curr.redo(), so during the redo
		// getCurrentAction already returns curr.
		undoPointer += 1;		
		curr.redo();
		updateUndoActionsOnly();
		undoListener.redoPerformed(curr, notifyListeners);
	}	
	
	/** Undo All - actually performing Undo until canUndo() is false */
	public void undoAll() {
		while (undoPointer != -1) {			
			int before = undoPointer;
			// Only the final step, at pointer 0, notifies with true; from pointer 2 the calls are
			// undo(false), undo(false), undo(true).
			if (undoPointer == 0) {
				undo(true);
			} else {
				undo(false);
			}
			// If the listener vetoed, the pointer did not move, and the loop ends instead of
			// retrying forever.
			if (undoPointer == before) { break; }
		}
	}	

	/** Redo All - actually performing Redo until canRedo() is false */
	public void redoAll() {
		while (undoPointer != actionsPerformed.size()-1) {
			int before = undoPointer;
			// The last redo happens when the pointer is one before the final index, so only that
			// call notifies with true.
			if (undoPointer == actionsPerformed.size()-2) {
				redo(true);
			} else {
				redo(false);
			}
			if (undoPointer == before) { break; }
		}
	}

	/** Clear the actions list */
	public ArrayList<ContentDeleted> clearActionsList() {
		undoPointer = -1;
		// The pointer is reset first, but undoActionsOnly is not rebuilt yet, so the returned
		// deletions are those that were applied before the clear.
		ArrayList<ContentDeleted> deleted = getDeleteActionsOnly();		
		actionsPerformed.clear();
		virtualsManager.clearVirtuals();
		// Rebuilding with pointer -1 empties both snapshots.
		updateUndoActionsOnly();		
		return deleted;
	}

	/** Returns true if the list is not empty */
	public boolean hasActions() {
		return actionsPerformed.size() > 0;	
	}

	/** Returns true if content is deleted by an active delete action */
	public boolean isExcluded(Content content) {
		// contentDeletedOnly is read under the undoActionsOnly lock because both are rebuilt
		// together while that lock is held.
		synchronized (undoActionsOnly) {
			for (ActionPerformed action : contentDeletedOnly) {
				ContentDeleted contentDeleted = (ContentDeleted)action;
				// Only deletions that are still active exclude content.
				if (contentDeleted.getIsActive()) {
					if (content.equals(contentDeleted.getContent())) {
						return true;
					}
				}
			}
		}
		return false;
	}	
	
	/** Returns the actions list size, depending on the mode (all or undo only) */
	public int getActionsCount() {
		// getActionAt and getActionsPerformed follow the same mode, so indexes below this count
		// are valid for them.
		if (modeAll) {
			return actionsPerformed.size();
		} else {
			return undoActionsOnly.size();	
		}
	}	

	/** Set the mode (all or undo only) */
	public void setMode(boolean modeAll) {
		this.modeAll = modeAll;
	}

	/** Returns the action at index */
	public ActionPerformed getActionAt(int index) {
		if (modeAll) {
			return actionsPerformed.get(index);
		} else {
			return undoActionsOnly.get(index);
		}
	}	

	/** Returns true if this element or one of its parents is marked as new */
	public boolean isNew(Content content) {
		if (content == null) { return false; }
		// Checks the content itself, then each ancestor; text inside an element added by an
		// applied ContentAdded therefore counts as new.
		ContentAdded found = getContentAddedAction(content);
		if (found != null) {
			return true;
		} else {
			Element parent = content.getParentElement();
			while (parent != null) {
				found = getContentAddedAction(parent);
				if (found != null) {
					return true;
				}
				parent = parent.getParentElement();
			}
		}		
		return false;
	}	
	
	/** Returns the actionsPerformed list */
	public ArrayList<ActionPerformed> getActionsPerformed() {
		// The live list is returned, not a copy.
		if (modeAll) {
			return actionsPerformed;
		} else {			
			return undoActionsOnly;
		}
	}

	/** Returns current Action or null */
	public ActionPerformed getCurrentAction() {
		if (undoPointer == -1) {
			return null;
		} else {
			return actionsPerformed.get(undoPointer);
		}
	}

	/** Returns ContentAddedAction of element or null */
	public ContentAdded getContentAddedAction(Content content) {		
		synchronized (undoActionsOnly) {
			// Scans in history order and returns the first applied ContentAdded for this content.
			for (ActionPerformed action : undoActionsOnly) {				
				if (action instanceof ContentAdded) {
					if (content.equals(((ContentAdded)action).getContent())) {
						return (ContentAdded)action;
					}
				}
			}
		}
		return null;
	}

	/** Returns the list of Content's actions which should be repainted */
	public ArrayList<ContentAction> getContentActionsToRepaint() {		
		ArrayList<ContentAction> found = new ArrayList<>();
		synchronized (undoActionsOnly) {
			for (ActionPerformed action : undoActionsOnly) {
				// Only these four action kinds are returned; deletions and other content actions
				// are left out.
				if (action instanceof ContentMoved ||
					action instanceof ContentAdded ||
					action instanceof ContentNameModified ||
					action instanceof ContentValueModified) {
					found.add((ContentAction)action);
				} 
			}
		}
		return found;
	}	

	/** Returns the list of Attribute's actions which should be repainted */
	public ArrayList<AttributeAction> getAttributeActionsToRepaint() {		
		ArrayList<AttributeAction> found = new ArrayList<>();
		synchronized (undoActionsOnly) {
			for (ActionPerformed action : undoActionsOnly) {			
				if (action instanceof AttributeAction) {					
					found.add((AttributeAction)action);
				} 
			}
		}
		return found;
	}	

	/** Returns the list of Namespace's actions which should be repainted */
	public ArrayList<NamespaceAction> getNamespaceActionsToRepaint() {		
		ArrayList<NamespaceAction> found = new ArrayList<>();
		synchronized (undoActionsOnly) {
			for (ActionPerformed action : undoActionsOnly) {			
				if (action instanceof NamespaceAction) {					
					found.add((NamespaceAction)action);
				} 
			}
		}
		return found;
	}	
	
	/** Returns the list of Content's actions related to element */
	public ArrayList<ActionPerformed> getActions(Content content) {		
		ArrayList<ActionPerformed> found = new ArrayList<>();
		synchronized (undoActionsOnly) {
			for (ActionPerformed action : undoActionsOnly) {
				// Matches through getContentOfAction, so a type change is found by its new
				// content.
				Content curr = getContentOfAction(action);
				if (curr != null && curr.equals(content)) {
					found.add(action);
				}
			}
		}
		return found;
	}	
	
	/** Returns the list of Deletion Actions only */
	public ArrayList<ContentDeleted> getDeleteActionsOnly() {
		ArrayList<ContentDeleted> found = new ArrayList<>();
		// Unlike the other readers, this scan takes no lock.
		for (ActionPerformed action : undoActionsOnly) {
			if (action instanceof ContentDeleted) {
				found.add((ContentDeleted)action);
			}
		}
		return found;
	}
	
	/** Returns the latest name update action */
	public ContentNameModified getLatestNameAction(Content content) {
		// The list is reversed so that the most recent applied rename is found first.
		ArrayList<ActionPerformed> all = getReverseList();
		for (ActionPerformed action : all) {
			if (action instanceof ContentNameModified) {
				ContentNameModified nameAction = (ContentNameModified)action;
				if (nameAction.getContent().equals(content)) {
					return (ContentNameModified)action;
				}
			}
		}		
		return null;		
	}

	/** Returns the latest value update action */
	public ContentValueModified getLatestValueAction(Content content) {
		ArrayList<ActionPerformed> all = getReverseList();
		for (ActionPerformed action : all) {
			if (action instanceof ContentValueModified) {
				ContentValueModified valueAction = (ContentValueModified)action;
				if (valueAction.getContent().equals(content)) {
					return (ContentValueModified)action;
				}
			}
		}		
		return null;		
	}	
	
	/** Returns the attribute actions */
	public ArrayList<AttributeAction> getAttributeActions(Content content) {
		ArrayList<AttributeAction> found = new ArrayList<>();
		synchronized (undoActionsOnly) {
			for (ActionPerformed action : undoActionsOnly) {
				if (action instanceof AttributeAction) {
					AttributeAction attributeAction = (AttributeAction)action;
					if (attributeAction.getElement().equals(content)) {
						found.add((AttributeAction)action);
					}
				}
			}
		}
		return found;
	}
	
	/** Returns the undoActionsOnly (undo only) */
	public ArrayList<ActionPerformed> getUndoActionsOnly() {
		return undoActionsOnly;
	}

	private ArrayList<ActionPerformed> getReverseList() {
		ArrayList<ActionPerformed> all = new ArrayList<>();	
		// The copy is taken under the lock and reversed outside it.
		synchronized (undoActionsOnly) {
			all.addAll(undoActionsOnly);
		}
		Collections.reverse(all);
		return all;
	}
	
	/** Returns last Deletion Action only for content */
	public ContentDeleted getDeleteActionReverse(Content content) {
		ArrayList<ActionPerformed> actions = new ArrayList<>();
		// Copied without the lock and reversed, so the newest applied deletion of this content is
		// returned.
		actions.addAll(undoActionsOnly);		
		Collections.reverse(actions);
		for (ActionPerformed action : actions) {
			if (action instanceof ContentDeleted) {
				ContentDeleted deleteAction = (ContentDeleted)action;
				if (deleteAction.getContent().equals(content)) {
					return (ContentDeleted)action;
				}
			}
		}				
		return null;
	}	
	
	// private methods	
	//
	// UTILS
	//
	private void updateUndoActionsOnly() {
		synchronized (undoActionsOnly) {
			undoActionsOnly.clear();
			contentDeletedOnly.clear();
			int counter = 0;
			for (ActionPerformed action : actionsPerformed) {					
				// Keeps undoPointer+1 entries; with pointer 1 that is entries 0 and 1, and with -1
				// nothing.
				if (counter == undoPointer+1) { break; }
				undoActionsOnly.add(action);
				if (action instanceof ContentDeleted) {
					contentDeletedOnly.add((ContentDeleted)action);
				}
				counter++;
			}			
		}
	}

	/**
	 * Prints each deletion to standard output.
	 */
	private static void dumpContentDeletedList(ArrayList<ContentDeleted> found) {	
		for (ContentDeleted curr : found) {
			System.out.println("deleted: " + curr);
		}		
	}
	
	private void dumpList() {
		int counter = 0;
		for (ActionPerformed action : actionsPerformed) {
			String text = counter + " " + action.toString();
			// Marks the entry at the pointer with an arrow.
			if (counter == undoPointer) {
				System.out.println(text + " <-- ");
			} else {
				System.out.println(text);
			}
			counter++;
		}
		System.out.println("");
	}
	
	private boolean handleSpecialCases(ActionPerformed action, ActionPerformed currentAction) {		
		// Merges a rename into the AttributeAdded it follows when the new name extends the added
		// one's value: getValue1 "ab" and getValue2 "abc" is longer and starts with "ab", so
		// setName("abc") is called and nothing new is recorded.
		if (currentAction instanceof AttributeAdded && action instanceof AttributeNameModified) {
			AttributeNameModified nameModified = (AttributeNameModified)action;
			AttributeAdded attributeAdded = (AttributeAdded)currentAction;
			String oldValue = attributeAdded.getValue1();
			String newValue = nameModified.getValue2();
			if (newValue.length() > oldValue.length()) {
				if (newValue.startsWith(oldValue)) {
					attributeAdded.setName(nameModified.getValue2());
					return true;
				}
			}
		} else if (action instanceof ContentDeleted) {
			ContentDeleted deleted = (ContentDeleted)action;
			ContentDeleted oldAction = getDeleteActionReverse(deleted.getContent());
			if (oldAction != null && oldAction.getIsActive()) {
				ContentUndeleted undeleted = new ContentUndeleted(deleted.getContent(), oldAction);
				actionsPerformed.add(undoPointer+1, undeleted);
				performRedoNow = true;
				return true;
			}
		}
		return false;
	}		

	//
	// find relevant Content
	//
	public static Content getContentOfAction(ActionPerformed action) {
		// ContentTypeChanged is tested first, so for it the new content is returned even if it
		// would also match a later branch.
		if (action instanceof ContentTypeChanged) {
			ContentTypeChanged contentAction = (ContentTypeChanged)action;
			return contentAction.getNewContent();
		} else if (action instanceof ContentAction) {
			ContentAction contentAction = (ContentAction)action;
			return contentAction.getContent();
		} else if (action instanceof AttributeAction) {
			AttributeAction attrAction = (AttributeAction)action;
			return attrAction.getElement();
		} else if (action instanceof NamespaceAction) {
			NamespaceAction nsAction = (NamespaceAction)action;
			return nsAction.getElement();
		}
		// Actions of any other kind relate to no content.
		return null;
	}
	
}
