/*
 * Per-editor registry holding references to the GUI panels, dialogs and visual-editor objects,
 * plus editor settings such as completion mode and print scales. Most references are public fields
 * that other code assigns directly, while the text-edit panel, tree panel and file tree manager go
 * through setters and getters. It also owns the tree and misc listener lists that Shoutcast reads
 * through getTreeListeners and getMiscListeners when broadcasting events for this editor. Every
 * reference is null until wired in, so callers must set a panel before using it.
 */
package xmleditor;

import java.util.ArrayList;

import javax.swing.JDialog;

import xmleditor.gui.JDialogQuickAdd;
import xmleditor.gui.JDialogSimple;
import xmleditor.gui.JDialogTextedit;
import xmleditor.gui.JFrameStart;
import xmleditor.gui.JPanelAddSimilar;
import xmleditor.gui.JPanelCenter;
import xmleditor.gui.JPanelContentContainer;
import xmleditor.gui.JPanelCopyPaste;
import xmleditor.gui.JPanelEdit;
import xmleditor.gui.JPanelExport;
import xmleditor.gui.JPanelFile;
import xmleditor.gui.JPanelHistory;
import xmleditor.gui.JPanelNodes;
import xmleditor.gui.JPanelParts;
import xmleditor.gui.JPanelPatternAssignments;
import xmleditor.gui.JPanelSearch;
import xmleditor.gui.JPanelTableedit;
import xmleditor.gui.JPanelTextedit;
import xmleditor.gui.JPanelTree;
import xmleditor.gui.interactive.JPanelInteractive;
import xmleditor.gui.vizEdit.JComponentVizEdit;
import xmleditor.gui.vizEdit.JFrameVizEdit;
import xmleditor.gui.vizEdit.JPanelVizEdit;
import xmleditor.interfaces.IMiscListener;
import xmleditor.interfaces.ITreeListener;
import xmleditor.tree.FileTreeManager;

public class ObjectMaster
{
    public static final int TYPE_COPYPASTE = -1; 
    public static final int TYPE_TEMP = 99;

    /**
     * Types of available editor tabs
     */
    public static final int TREE = 0;
    public static final int TEXT = 1;
    public static final int ERROR = 2;
    
	/*
	 * Auto completion modes
	 */
	public static final int COMPLETION_MODE_OFF = 0;
	public static final int COMPLETION_MODE_SELF = 1;
	public static final int COMPLETION_MODE_XSD = 2;
	public static final int COMPLETION_MODE_XSL = 3;

    /*
     * File types 
     */
    public static final int FILE_MODE_XML = 0;
    public static final int FILE_MODE_XSD = 1;
    public static final int FILE_MODE_XSL = 2;   

    /* 
     * GUI component references
     */
    public JPanelSearch jPanelSearch = null;
    public JPanelParts jPanelBottom = null;
    public JPanelParts jPanelRight = null;
    public JPanelCopyPaste jPanelCopyPaste = null;
    public JPanelNodes jPanelAttributes = null;
    public JPanelNodes jPanelElements = null;
    /**
     * Can hold any number of table-edit panels, and starts as an empty list rather than null.
     */
    public ArrayList<JPanelTableedit> jPanelsTableedit = new ArrayList<JPanelTableedit>();
    public JFrameStart jFrameStart = null;
    public JPanelHistory jPanelHistory = null;
    public JPanelFile jPanelFile = null; 
    public JPanelCenter jPanelCenter = null;
	public JPanelPatternAssignments jPanelPatternAssignments=null;
    public JDialog jDialog = null;
    public JPanelEdit jPanelEdit=null;
	public JPanelAddSimilar jPanelAddSimilar=null;
    public JDialogTextedit jDialogTextedit=null;
    public JDialogQuickAdd jDialogQuickAdd=null;
    public JPanelContentContainer jPanelContentContainer = null;

    public int typeErrors=-1;
    
    /*
     * EventListeners
     */
    private ArrayList<ITreeListener> treeListeners = new ArrayList<ITreeListener>();
    private ArrayList<IMiscListener> miscListeners = new ArrayList<IMiscListener>();  

    // Visualizing Editor Objects
    public JFrameVizEdit jFrameVizEdit = null;
    public JComponentVizEdit jComponentVizEdit = null;
    public JPanelVizEdit jPanelVizEdit = null;
    public double printScaleTree = 1.0;
    public double printScaleVizEdit = -1.0;
   
	public boolean autoSaveTransformation = false;
	/**
	 * New editors start with self-based completion rather than schema-driven modes.
	 */
	public int completionListMode = COMPLETION_MODE_SELF;
    
	/**
	 * Unlike the public fields, these three are reachable only through their accessors.
	 */
	private JPanelTextedit jPanelTextedit = null;
	private JPanelTree jPanelTree = null;
	private FileTreeManager fileTreeManager = null;

	public JDialogSimple jDialogExport = null;
	public JPanelExport jPanelExport = null;
	public JPanelInteractive jPanelInteractive = null;

	/**
	 * Only the listener lists are cleared; every component reference keeps pointing at its object.
	 */
	public void dispose()
	{
		// Clear all listeners
		treeListeners.clear();
		miscListeners.clear();
	}

	/**
	 * No duplicate check is made, so a listener added twice is notified twice per event.
	 */
	public void addTreeListener(ITreeListener listener)
	{
		treeListeners.add(listener);
	}

	/**
	 * ArrayList.remove uses equals and removes only the first occurrence.
	 */
	public void removeTreeListener(ITreeListener listener)
	{
		treeListeners.remove(listener);
	}

	/**
	 * Returns the live list, not a copy; changes made through it affect later notifications.
	 */
	public ArrayList<ITreeListener> getTreeListeners()
	{
		return treeListeners;
	}

	public void addMiscListener(IMiscListener listener)
	{
		miscListeners.add(listener);
	}

	/**
	 * Also the live list; Shoutcast.reportHistoryCleared iterates a clone of it.
	 */
	public ArrayList<IMiscListener> getMiscListeners()
	{
		return miscListeners;
	}

	public JPanelTree getJPanelTree()
	{
		return jPanelTree;
	}

	public FileTreeManager getFileTreeManager()
	{
		return fileTreeManager;
	}
	
	public JPanelTextedit getJPanelTextedit()
	{
		return jPanelTextedit;
	}

	/**
	 * The getters above return null until these setters have been called.
	 */
	public void setFileTreeManager(FileTreeManager fileTreeManager)
	{
		this.fileTreeManager = fileTreeManager;
	}

	public void setJPanelTextedit(JPanelTextedit textedit)
	{
		jPanelTextedit = textedit;
	}

	public void setJPanelTree(JPanelTree tree)
	{
		jPanelTree = tree;
	}

	public JPanelInteractive getJPanelInteractive()
	{
		return jPanelInteractive;
	}
	
}
