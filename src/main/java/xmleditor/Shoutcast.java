/*
 * Broadcasts editor events to registered listeners. Tree events and history-cleared events go to
 * the listener lists of the ObjectMaster passed in, each iterated over a shallow clone so
 * callbacks may change registration safely. Tab-change events go to the static guiListeners list,
 * iterated live. Selection-change broadcasts can be switched off globally with a static flag.
 */
package xmleditor;

import java.util.ArrayList;

import xmleditor.interfaces.IGuiListener;
import xmleditor.interfaces.IMiscListener;
import xmleditor.interfaces.ITreeListener;
import xmleditor.qa.Event;
import xmleditor.qa.Trace;

public class Shoutcast
{

    static public void reportTreeNodeSelectedChanged(ObjectMaster om)
    {
		// When switched off, the method returns before tracing as well as before notifying.
		if (!treeNodeSelectedChangedON)
			return;
    	Trace.event(Event.EVENT_UPDATE_SELECTION_INFO, Thread.currentThread(),4);
    	// clone returns Object, hence the unchecked cast; the copy is shallow, so listeners
    	// themselves are shared.
    	ArrayList<ITreeListener> listeners = (ArrayList<ITreeListener>) om.getTreeListeners().clone();
        for (ITreeListener curr : listeners)
        {
            curr.treeNodeSelectedChanged();
        }
    }
    
    static public void reportTreeDataChanged(ObjectMaster om)
    {
    	Trace.event(Event.EVENT_TREE_DATA_CHANGED, Thread.currentThread(),4);
    	ArrayList<ITreeListener> listeners = (ArrayList<ITreeListener>) om.getTreeListeners().clone();
        for (ITreeListener curr : listeners)
        {
            curr.treeDataChanged();
        }
    }
    
    static public void reportViewTabChanged()
    {
        // Iterates the live static list, so a listener that adds or removes GUI listeners during
        // this callback causes a ConcurrentModificationException.
        for (IGuiListener curr : guiListeners)
        {
            curr.viewTabChanged();
        }
    }
    
    static public void reportFileTabChanged()
    {
        for (IGuiListener curr : guiListeners)
        {
            curr.fileTabChanged();
        }
    }
    
    static public void reportPartTabChanged()
    {
        for (IGuiListener curr : guiListeners)
        {
            curr.partTabChanged();
        }
    }
    
   	static public void reportHistoryCleared(ObjectMaster om)
	{
		// Reads the editor's own misc listeners, not the static miscListeners list of this class.
		ArrayList<IMiscListener> listeners = (ArrayList<IMiscListener>) om.getMiscListeners().clone();
		for (IMiscListener curr : listeners)
		{
			curr.historyCleared();
		}
	}
    
    /**
     * The flag is static, so switching it off silences selection notifications for every
     * ObjectMaster until it is set back to true.
     */
    static public void setTreeNodeSelectedChangedON(boolean on)
	{
		treeNodeSelectedChangedON = on;
	}
    
	/*
	 * If false, reportTreeNodeSelectedChanged() notifies no tree listener
	 */
	private static boolean treeNodeSelectedChangedON = true;
	
	/*
	 * List of GUI listener objects
	 */
	static public ArrayList<IGuiListener> guiListeners = new ArrayList<IGuiListener>();
	
	/*
	 * List of misc listener objects
	 */
	static public ArrayList<IMiscListener> miscListeners = new ArrayList<IMiscListener>();
	
}
