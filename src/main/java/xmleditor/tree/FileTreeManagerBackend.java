package xmleditor.tree;

import com.obtavio.xml.exception.MissingNamespaceException;
import com.obtavio.xml.misc.XmlUtilsCommon;
import com.obtavio.xml.undo.UndoManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.jdom2.Attribute;
import org.jdom2.Content;
import org.jdom2.Document;
import org.jdom2.Element;

import xml.LogHandler;

import xmleditor.ObjectMaster;
import xmleditor.XmlUtils;
import xmleditor.gui.JPanelTree;
import xmleditor.interfaces.IDocumentChangedListener;
import xmleditor.misc.SaveThread;
import xmleditor.qa.Event;
import xmleditor.qa.Trace;
import xmleditor.tableedit.ChildNameAssignment;
import xmleditor.tableedit.PatternAssignment;

/**
 * Every Wrapper method pairs one raw model change with onModification(), which records a QA trace
 * event. The private methods change only the model, and where noted the tree nodes.
 */
public abstract class FileTreeManagerBackend {
	
	public enum TREE_EDIT_MODE {
		normal,
		singleclick,
		doubleclick
	};
	
	/** Handle to the OM */
	ObjectMaster om = null;
	/** Document as JDOM document */
	protected Document document = null;
	/** The root node */
	protected  FileTreeNode rootTreeNode = null;
	/** Temporary storage for a found node */
	protected FileTreeNode nodeFound = null;
	/** The File presently opened */
	protected File fileOpened = null;
	/** Timestamp when the file was loaded */
	public long fileLastModified = -1;
	/** If the file changed on disk, reload it */
	public boolean onChangeReload = false;
	/** If reloading the file, keep the tree settings */
	public boolean onChangeKeepSetting = false;
	/** Undo manager */
	protected UndoManager undoManager = null;
	/** Show icons in the tree GUI */
	protected boolean showIconsGui = true;
	/** Wrap lines in the tree GUI */
	protected boolean wrapLinesGui = true;
	/** Show lines in the tree GUI */
	protected boolean showLines = true;
	/** Show plus/minus symbols in the tree GUI */
	protected boolean showPlusMinus = true;
	/** Highlight settings GUI */
	protected boolean highlight = true;
	/** Tree editing mode */
	protected TREE_EDIT_MODE treeEditMode = TREE_EDIT_MODE.normal;
	/** Show modifications to nodes inside editor in edit color */
	protected boolean showModifications = true;
	/** Pattern assignments, set from table edit */
	protected ArrayList<PatternAssignment> patternAssignments = new ArrayList<PatternAssignment>();
	/** Child name assignments, set from table edit */
	protected ArrayList<ChildNameAssignment> childNameAssignments = new ArrayList<ChildNameAssignment>();
	/** Document has unsaved changes made */
	protected boolean dirty = false;
	/** Async. set, text edit */
	protected boolean asyncWithTextedit = false;
	/** Handle to the tree gui */
	protected JPanelTree jPanelTree = null;
	/** Some document associated data */
	public DocumentExtraInfo documentExtraInfo = new DocumentExtraInfo();
	/** Document encoding */
	protected String documentEncoding = null;
	/** Encoding used for loading the document */
	protected String encoding = null;
	/** List of distinct node names */
	protected ArrayList<String> nodeNames = new ArrayList<String>();	
	/** List of distinct attribute names  */
	protected ArrayList<String> attributeNames = new ArrayList<String>();
	/** Map of distinct node names and their used count/number */
	protected HashMap<String,Integer> nodeNameCounter = new HashMap<String, Integer>();
	/** Map of distinct attribute names and their used count/number */
	protected HashMap<String,Integer> attributeNameCounter = new HashMap<String, Integer>();
	/** Added to this set when a new name is found, faster lookup in O(1) than nodeNames arraylist O(n).
	 *  */
	protected HashSet<String> nodeMap = new HashSet<String>();
	/** See nodeMap, but for attributes */
	protected HashSet<String> attributeMap = new HashSet<String>();	
	/** Completion lists are inited with the beginning of a file and updated later on */
	protected boolean completionListsInited = false;
	/** The insert mode currently used for paste duplicates */
	protected int duplicateMode = FileTreeManager.INSERT_MODE_BEHIND;
	/** Special processing type of the document */
	protected int specialType = -1;
	/** This listener will be notified if an document is changed. */
	protected IDocumentChangedListener documentChangedListener = null;
	/** Thread that saves the file regularly */
	public SaveThread saveThread = null;
	
	/** Call to tell the tree manager that the document changed */
	protected abstract void setDirty(boolean dirty);
	/** Shows the children of the given tree node */
	abstract void showTreeNodeChildren(FileTreeNode treeNode);
	
	/** This also handles QA to tell it that the document has changed */
	private void onModification()
	{
		Trace.event(Event.EVENT_CHANGE_TREE, Thread.currentThread(), 4);
	}
	
	/** Inserts a new node in the frontend + backend and calls onModification()
	 * QA: Call Trace.event if called from method not inside FileTreeManagerBackend
	 */
	protected FileTreeNode insertNodeInBackendWrapper(FileTreeNode treeNodeParent, FileTreeNode treeNodeNeighbour, Content node)
	{
		// onModification() runs even when insertion failed and null is returned.
		FileTreeNode created = insertNodeInBackend(treeNodeParent,treeNodeNeighbour,node);
		onModification();
		return created;
	}
	
	/** Changes the node's content type (text, CDATA, comment) and calls onModification()
	 * QA: Call Trace.event if called from method not inside FileTreeManagerBackend */
	protected void changeContentTypeInBackendWrapper(FileTreeNode treeNode, XmlUtilsCommon.NODE_TYPE newType, String newString)
	{
		changeContentTypeInBackend(treeNode,newType,newString);
		onModification();
	}
	
	/** Removes a node and its children in the backend and calls onModification()
	 * QA: Call Trace.event if called from method not inside FileTreeManagerBackend */
	protected void removeNodeInBackendWrapper(Content node)
	{
		removeNodeInBackend(node);
		onModification();
	}
	
	/** Moves up the given node in the backend and GUI, and trigger onModification()
	 * QA: Call Trace.event if called from method not inside FileTreeManagerBackend
	 * @return The following sibling, i.e. now this node precedes the return value */
	protected FileTreeNode moveNodeUpWrapper(FileTreeNode treeNode)
	{
		FileTreeNode before = moveNodeUp(treeNode);
		onModification();
		return before;
	}
	
	/** Adds a new attribute to the given node and calls onModification
	 * QA: Call Trace.event if called from method not inside FileTreeManagerBackend */
	protected void addAttributeInBackendWrapper(FileTreeNode treeNode, String newName, String newText) throws MissingNamespaceException
	{
		addAttributeInBackend(treeNode,newName,newText);
		onModification();
	}
	
	/** Removes the attribute with the given name, calls specialized removeAttribute() method
	 * and triggers onModification()
	 * QA: Call Trace.event if called from method not inside FileTreeManagerBackend */
	protected void removeAttributeWrapper(FileTreeNode treeNode, String name)
	{
		removeAttribute(treeNode, name);
		onModification();
	}
	
	/** Renames a given attribute in the backend and trigger onModification
	 * QA: Call Trace.event if called from method not inside FileTreeManagerBackend */
	protected void renameAttrInBackendWrapper(Attribute attr, String newName)
	{
		renameAttrInBackend(attr,newName);
		onModification();
	}
	
	/** Triggers onModification after the value of an attribute changed
	 *  Remarks: No method change...() for the GUI is needed here as the treeNodes' getter functions already take the modification
	 * overlay into account. Only a repaint() is needed then.
	 * QA: Call Trace.event if called from method not inside FileTreeManagerBackend */
	@SuppressWarnings("unused")
	protected void changeAttributeValueInBackendWrapper(Attribute attr, String newValue)
	{
		// Only the QA event is recorded; newValue is not written here.
		onModification();
	}
	
	/** Changes the node type for the content in the model
	 * Param: newString If the text has changed at the same time, e.g. "&#"->""
	 * QA: Call Trace.event if called from method not inside FileTreeManagerBackend */
	private void changeContentTypeInBackend(FileTreeNode treeNode, XmlUtilsCommon.NODE_TYPE newType, String newString)
	{
		XmlUtils.setNodeType(treeNode.getNode(),newType,newString);
	}
	
	/** Inserts a new node before the given neighbour node into the model and GUI,
	 * logs an error if the neighbour is null
	 * @return Child in tree
	 * QA: Call Trace.event if called from method not inside FileTreeManagerBackend 
	 * */
	private FileTreeNode insertNodeInBackend(FileTreeNode treeNodeParent, FileTreeNode treeNodeNeighbour, Content node)
    {
		//Before neighbour:
		if (treeNodeNeighbour != null)
		{
			// A missing parent, or a parent without a node, is logged and returns null before the
			// model is touched.
			if (treeNodeParent==null)
			{
				LogHandler.error("insertNodeInBackend: treeNodeParent == null "+XmlUtils.getNodeName(node), 
						new Exception ("insertNodeInBackend: treeNodeParent == null"));
				return null;
			}
			
			if (treeNodeParent.getNode ()==null)
			{
		    	LogHandler.error("insertNodeInBackend: treeNodeParent.getNode() == null "
		    			+XmlUtils.getNodeName(node), 
						new Exception ("insertNodeInBackend: treeNodeParent.getNode() == null"));
				return null;
			}
			
			//Insert node in model
			XmlUtils.insertBefore(node,treeNodeNeighbour.getNode());
			//Push into GUI
			int index = treeNodeParent.getIndex(treeNodeNeighbour);
			FileTreeNode newTreeNode = new FileTreeNode(node,om);
			treeNodeParent.insert(newTreeNode,index);
			return newTreeNode;
		}
		else
		{
			// There is no append path: a null neighbour only logs an error and returns null.
			LogHandler.error("No neighbour: "+treeNodeParent, new Exception("No neighbour: "+treeNodeParent));
		}
		return null;
    }
	
	/** Removes a directly assigned node in the model
	 * QA: Call Trace.event if called from method not inside FileTreeManagerBackend */
	private void removeNodeInBackend(Content node)
    {
    	//There must be something wrong with the node to be removed
    	if (XmlUtils.getParent(node) == null)
    	{
	    	// A parentless node is only logged and left as it is.
	    	LogHandler.error("Has no parent: "+node, new Exception("Has no parent: "+node));
	    	return;
    	}
		
    	//Remove node from model
		node.detach();
    }
	
    /** Exchanges the position of two Content node in the model
     * QA: Call Trace.event if called from method not inside FileTreeManagerBackend
     */
	private void flipContents(Content content, Content ref)
	{
		Element parent = content.getParentElement();
		List<Content> contents = parent.getContent();
		// The index of ref is read before detaching. When content follows ref, detaching does not
		// shift ref, so content lands directly in front of it: [A, ref, x, content] becomes [A,
		// content, ref, x]. content must have a parent element.
		int index = contents.indexOf(ref);
		content.detach();
		parent.addContent(index,content);
	}
	
	/** Moves the given Content node one up in the model
	 * QA: Call Trace.event if called from method not inside FileTreeManagerBackend
	 * @param treeNode Node to move up, no neighbour check necessary
	 * @return The following sibling, i.e. now this node precedes the return value */
	private FileTreeNode moveNodeUp(FileTreeNode treeNode)
	{
		FileTreeNode treeNodeParent = (FileTreeNode)treeNode.getParent();
		
		// Locate nearest preceding sibling visible in tree
		FileTreeNode before = XmlUtils.getPreviousValidSibling(treeNode);

		// With no preceding visible sibling, nothing moves and null is returned.
		if (before == null) return null;
		
		/* Remove all representations of the element to be moved and add them at
	 	 * the previous index, i.e. in front of the ref. node
	 	 */
		// Move in model
		flipContents(treeNode.getNode(), before.getNode());
		// Move in GUI
		int index = treeNodeParent.getIndex(treeNode);
		treeNodeParent.remove(treeNode); 
		treeNodeParent.insert(treeNode,index-1);
		return before;
	}
	
	/** Adds a new attribute to the specified element
	 * QA: Call Trace.event if called from method not inside FileTreeManagerBackend
	 */
	private void addAttributeInBackend(FileTreeNode treeNode, String newName, String newText) throws MissingNamespaceException
	{
		// The node must be an Element; other content fails this cast.
		Element node = (Element)treeNode.getNode();
		//Add to model
		XmlUtils.setAttribute(node, newName, newText);
	}
	
	/** Removes an attribute of the specified element
	 * QA: Call Trace.event if called from method not inside FileTreeManagerBackend
	 */
	private void removeAttribute(FileTreeNode treeNode, String name)
	{
		Element element = (Element)treeNode.getNode();
		Attribute attribute = XmlUtils.getAttribute(element, name);
		//Remove from model
		XmlUtils.removeAttribute(attribute);
	}
	
	/** Renames an attribute in the model
	 * QA: Call Trace.event if called from method not inside FileTreeManagerBackend */
	private void renameAttrInBackend(Attribute attribute, String newName)
	{
		//Rename in model
		XmlUtils.setName(attribute, newName);
	}
}
