/*
 * Edits an XML document held as a JDOM tree and kept in step with a Swing tree of FileTreeNode
 * objects, recording each change in an UndoManager. A public edit method usually builds an undo
 * action, applies it, registers it, then passes it to redoPerformed, which re-shows the affected
 * parent's children and marks nodes dirty; afterwards an optional updateGuiAfterTreeChange
 * refreshes the panels and setDirty(true) flags unsaved changes. The UndoManager is built with
 * this instance, and as IUndoListener it calls back into beforeRedo, beforeUndo, canRedo,
 * redoPerformed and undoPerformed when replaying history. The document, root tree node, open file,
 * timestamp, dirty flag and save thread are inherited fields shared by every method. initDocument
 * must run before any edit, and saves run on a SaveThread whose result is handled in saveCallback.
 */
package xmleditor.tree;

import com.obtavio.misc.Pair;
import com.obtavio.misc.PathSteps;
import com.obtavio.xml.exception.MissingNamespaceException;
import com.obtavio.xml.misc.XmlUtilsCommon;
import com.obtavio.xml.undo.ActionPerformed;
import com.obtavio.xml.undo.IUndoListener;
import com.obtavio.xml.undo.UndoManager;
import com.obtavio.xml.undo.attributes.AttributeAction;
import com.obtavio.xml.undo.attributes.AttributeAdded;
import com.obtavio.xml.undo.attributes.AttributeDeleted;
import com.obtavio.xml.undo.attributes.AttributeNameModified;
import com.obtavio.xml.undo.attributes.AttributeValueModified;
import com.obtavio.xml.undo.elements.ContentAction;
import com.obtavio.xml.undo.elements.ContentAdded;
import com.obtavio.xml.undo.elements.ContentAddedBefore;
import com.obtavio.xml.undo.elements.ContentDeleted;
import com.obtavio.xml.undo.elements.ContentMoved;
import com.obtavio.xml.undo.elements.ContentNameModified;
import com.obtavio.xml.undo.elements.ContentTypeChanged;
import com.obtavio.xml.undo.elements.ContentUndeleted;
import com.obtavio.xml.undo.elements.ContentValueModified;
import com.obtavio.xml.undo.namespace.NamespaceAction;
import com.obtavio.xml.undo.namespace.NamespaceAdded;
import com.obtavio.xml.undo.namespace.NamespaceDefaultAdded;
import com.obtavio.xml.undo.namespace.NamespaceDeleted;
import com.obtavio.xml.undo.namespace.NamespaceModified;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

import org.jdom2.Attribute;
import org.jdom2.Content;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.Namespace;

import xml.LogHandler;

import xmleditor.CustomXmlWriter;
import xmleditor.ObjectMaster;
import xmleditor.ObjectMasterFrame;
import xmleditor.Shoutcast;
import xmleditor.XmlUtils;
import xmleditor.gui.JFrameStart;
import xmleditor.gui.JPanelTree;
import xmleditor.interfaces.IDocumentChangedListener;
import xmleditor.interfaces.ITreeChangeOperations;
import xmleditor.lang.L;
import xmleditor.misc.Config;
import xmleditor.misc.InputChecks;
import xmleditor.misc.SaveThread;
import xmleditor.qa.Monitor;
import xmleditor.tableedit.ChildNameAssignment;
import xmleditor.tableedit.PatternAssignment;

/**
 * Acts both as the tree edit API and as the undo listener, so the same instance starts edits and
 * also reacts when the UndoManager replays them.
 */
public class FileTreeManager extends FileTreeManagerMisc implements ITreeChangeOperations, IUndoListener {
    /**
     * Insert modes read by addObjects: AT_END appends as the last child of each target, BEHIND
     * places the new node after the target in its parent, BEFORE places it in front of the target.
     */
    public static int INSERT_MODE_AT_END = 0, INSERT_MODE_BEHIND = 1, INSERT_MODE_BEFORE = 2;

    /**
     * Registers itself with om, so code that reaches this manager through om.getFileTreeManager()
     * gets this instance; the UndoManager is constructed with this instance, which is how undo and
     * redo come back to the callbacks further down.
     */
    public FileTreeManager(ObjectMaster om, JPanelTree jPanelTree, IDocumentChangedListener documentChangedListener) {
        this.om = om;
        this.jPanelTree = jPanelTree;
        om.setFileTreeManager(this);
        this.documentChangedListener = documentChangedListener;

        undoManager = new UndoManager(this);
    }

    public void undo() {
        undoManager.undo();
    }

    public void redo() {
        undoManager.redo();
    }

    public void setToDirty() {
        setDirty(true);
    }

    /**
     * Compares the file's disk timestamp with the stored one; on a newer disk time it stores that
     * time and returns true, so only the first call after an outside change reports it. Example:
     * stored 1000, disk 2000 gives true and stores 2000; the next call gives false until the disk
     * time moves again. With no file associated it is always false.
     */
    public boolean isModified() {
        if (fileOpened == null) {
            return false;
        }

        long lastModified = fileOpened.lastModified();
        if (fileLastModified < lastModified) {
            updateLastModified();
            return true;
        }

        return false;
    }

    /**
     * Only a file-backed document has a timestamp; without a file the stored value stays as it
     * was.
     */
    private void updateLastModified() {
        if (fileOpened != null) {
            fileLastModified = fileOpened.lastModified();
        }
    }

    /**
     * Copies both assignment lists before reloading because initDocument clears patternAssignments
     * in place; the copies are put back afterwards. The tree's view state is saved before the root
     * tree node is replaced and restored after, and the text editor is refreshed with true, unlike
     * the false used after ordinary tree edits.
     */
    public void reloadFile() throws Exception {
        ArrayList<PatternAssignment> assignments = (ArrayList<PatternAssignment>) om.getFileTreeManager()
                .getPatternAssignments().clone();
        ArrayList<ChildNameAssignment> assignmentsChildName = (ArrayList<ChildNameAssignment>) om.getFileTreeManager()
                .getChildNameAssignments().clone();
        om.getJPanelTree().saveViewStatesAll();
        initDocument(getFileOpened());
        om.getJPanelTree().restoreViewState();
        om.getFileTreeManager().setPatternAssignments(assignments);
        om.getFileTreeManager().setChildNameAssignments(assignmentsChildName);
        om.getJPanelTextedit().updateTextedit(true);
    }

    @Override
    public void updateGuiAfterTreeChange() {
        // The broadcast goes out first; when no file panel exists the method stops there and the
        // remaining panels are not refreshed.
        Shoutcast.reportTreeDataChanged(om);
        if (om.jPanelFile == null) {
            return;
        }
        om.jPanelFile.updateGui();
        updateGuiAfterChangeForced();
        if (om.getJPanelTextedit() != null) {
            om.getJPanelTextedit().updateTextedit(false);
        }
    }

    /**
     * Each blanked text and attribute value becomes its own undo action with the GUI update
     * suppressed; one refresh is done at the end for the whole batch.
     */
    public void clearContents(ArrayList<FileTreeNode> treeNodes) {
        for (FileTreeNode treeNode : treeNodes) {
            clearContent(om, treeNode);
        }
        updateGuiAfterTreeChange();
    }

    /*
     * The content elements in the undoManager are not destroyed in order to be able to undo the action.
     */
    public void clearHistory() {
        // clearActionsList hands back the delete actions it dropped; their nodes were hidden in
        // the tree while the deletion could be undone, so each deleted node's parent has its
        // children re-shown here.
        ArrayList<ContentDeleted> deleted = undoManager.clearActionsList();
        // Need to update front-end, missing nodes are shown!
        for (ContentDeleted curr : deleted) {
            // The parent is searched for from the root by its content; if it is no longer in the
            // tree the entry is logged and skipped instead of aborting the loop.
            FileTreeNode parentTreeNode = XmlUtils.findJTreeNode(getRootTreeNode(), curr.getParent());
            if (parentTreeNode == null) {
                LogHandler.warn("Parent tree node not found: " + curr, new Exception());
                continue;
            }
            showTreeNodeChildren(parentTreeNode);
        }

        if (!deleted.isEmpty()) {
            updateGuiAfterTreeChange(); // This is a collective operation, report only at the end
        }
        Shoutcast.reportHistoryCleared(om);
    }

    /**
     * Recursively sets the text of the node and every attribute value to the empty string, keeping
     * element names, attributes and structure; each change goes through the undoable change
     * methods with the GUI update off.
     */
    private void clearContent(ObjectMaster om, FileTreeNode treeNode) {
        changeNodeText(treeNode, "", false);

        // clear all attributes
        Content content = treeNode.getNode();

        if (XmlUtils.isElement(content)) {
            Element element = (Element) content;
            List<Attribute> attributes = element.getAttributes();
            for (Attribute attribute : attributes) {
                changeAttributeValue(treeNode, attribute, "", false);
            }
        }

        // Recursion covers only the children that getValidChildren returns for this node.
        ArrayList<FileTreeNode> children = XmlUtils.getValidChildren(treeNode, om);
        for (FileTreeNode child : children) {
            clearContent(om, child);
        }
    }

    /**
     * Adds nodes at specific position.
     */
    public ArrayList<FileTreeNode> addObjects(ArrayList<FileTreeNode> treeNodes, XmlUtilsCommon.NODE_TYPE type,
            String name, String text, int mode, boolean updateGui) {
        // Creates one new node per target and returns the created tree nodes; attributes are not
        // added to the returned list, and an entry can be null when node creation fails, for
        // example on an invalid name. An empty input returns an empty list before any dialog or
        // monitoring.
        ArrayList<FileTreeNode> treeNodesAdded = new ArrayList<FileTreeNode>();
        if (treeNodes.isEmpty()) {
            return treeNodesAdded;
        }

        Monitor.monitor("addObjects");
        for (FileTreeNode treeNode : treeNodes) {
            if (type == XmlUtilsCommon.NODE_TYPE.ATTRIBUTE) {
                // For an existing attribute name the user is asked first: NO skips this target,
                // YES deletes the old attribute so the new one keeps the plain name, and any other
                // answer leaves the old one so addAttribute later picks a numbered name.
                int option = getAttrOverwrite(treeNode, name);
                if (option == JOptionPane.NO_OPTION) {
                    continue; // NO - do not add attribute
                }
            }

            // Appending requires a target that can hold children; single nodes get a warning and
            // are skipped in AT_END mode only, since BEFORE and BEHIND insert into the parent
            // instead.
            if (mode == INSERT_MODE_AT_END && XmlUtils.isSingleNode(treeNode.getNode())) { // can not add sub node
                JOptionPane.showMessageDialog(om.jFrameStart, L.get("CANNOT_ADD_SUBNODE"),
                        L.get("CANNOT_ADD_SUBNODE_TITLE"), JOptionPane.WARNING_MESSAGE);
                continue;
            }

            if (type == XmlUtilsCommon.NODE_TYPE.ATTRIBUTE) {
                addAttribute(treeNode, name, text, true, false);
            } else {
                // Text, comment and CDATA nodes have no real name, so the type's own string is
                // used as the name; entity references get the fixed name "new".
                if (type == XmlUtilsCommon.NODE_TYPE.TEXT || type == XmlUtilsCommon.NODE_TYPE.COMMENT
                        || type == XmlUtilsCommon.NODE_TYPE.CDATA) {
                    name = XmlUtils.getNodeTypeString(type);
                }

                if (type == XmlUtilsCommon.NODE_TYPE.ENTITY_REF) {
                    name = "new";
                }

                FileTreeNode newTreeNode = null;
                if (mode == INSERT_MODE_AT_END) {
                    newTreeNode = addNode(treeNode, name, text, type, false);
                } else if (mode == INSERT_MODE_BEFORE || mode == INSERT_MODE_BEHIND) {
                    // BEFORE and BEHIND work on the target's parent, so a target without a parent
                    // (the root) is skipped.
                    FileTreeNode parentTreeNode = (FileTreeNode) treeNode.getParent();

                    if (parentTreeNode == null) {
                        continue;
                    }

                    Content newNode = XmlUtils.createEmptyNodeNoNamespace(type, name, text);
                    // BEHIND is turned into an insert in front of the next valid sibling. Example:
                    // children A, B, C with target B gives A, B, new, C; with target C there is no
                    // next sibling, so the new node is appended at the end of the parent.
                    FileTreeNode neighbour = mode == INSERT_MODE_BEHIND ? XmlUtils.getNextValidSibling(treeNode)
                            : treeNode;
                    if (neighbour == null) {
                        newTreeNode = addNode(parentTreeNode, newNode, false);
                    } else {
                        newTreeNode = insertNode(parentTreeNode, neighbour, newNode, false);
                    }
                }

                // Processing instructions are first created by the paths above and then converted
                // by the frame-based changeNodeType, which records the conversion as its own undo
                // action.
                if (type == XmlUtilsCommon.NODE_TYPE.PI) {
                    changeNodeType(om.jFrameStart, newTreeNode, XmlUtilsCommon.NODE_TYPE.PI, false, false);
                }
                treeNodesAdded.add(newTreeNode);

                // Expands the target so the appended child is visible.
                if (mode == INSERT_MODE_AT_END && jPanelTree != null) {
                    jPanelTree.expandPath(new TreePath(treeNode.getPath()));
                }
            }
        }

        if (updateGui) {
            updateGuiAfterTreeChange();
        }

        return treeNodesAdded;
    }

    /**
     * Creates all elements on the path.
     */
    public FileTreeNode ensurePathExists(FileTreeNode start, PathSteps steps, boolean updateGui) {
        // For each step i the prefix path of steps 0 to i is rebuilt, and while the node at that
        // prefix cannot be found a child named after the step is appended to the current node, up
        // to index + 1 times. Example: a step with index 2 under a node with no such children adds
        // up to three same-named children. curr then moves to the node found for the prefix and
        // becomes the start point for the next step.
        FileTreeNode curr = start;

        Monitor.monitor("ensurePathExists");
        for (int i = 0; i < steps.size(); i++) {
            int index = steps.get(i).getSecond();
            PathSteps part = new PathSteps();
            for (int j = 0; j <= i; j++) {
                Pair<String, Integer> step = steps.get(j);
                part.addStep(step.getFirst(), step.getSecond());
            }

            Pair<String, Integer> nextStep = steps.get(i);

            // Does child at position index exist?
            for (int j = 0; j <= index; j++) {
                // The lookup is repeated against the whole prefix from start on each pass, so
                // children added in earlier passes count toward finding the indexed node.
                FileTreeNode treeNode = XmlUtils.findTreeNode(start, part, om);
                if (treeNode == null) {
                    addNode(curr, nextStep.getFirst(), "", null, false);
                }
            }

            curr = XmlUtils.findTreeNode(start, part, om);
        }

        if (updateGui) {
            updateGuiAfterTreeChange();
        }
        return curr;
    }

    /**
     * Updates an existing attribute in place, otherwise adds a new one under the given name; an
     * exception or null result from addAttribute is reported by a warning dialog and yields null.
     */
    public Attribute setAttribute(FileTreeNode treeNode, String name, String value, boolean updateGui) {
        // attribute exists?
        Attribute existing = XmlUtils.getAttribute(treeNode, name);

        Monitor.monitor("setAttribute");
        if (existing == null) {
            // Add new attribute
            Attribute newAttribute = null;
            try {
                newAttribute = addAttribute(treeNode, name, value, false, updateGui);
            } catch (Exception e) {

            }

            if (newAttribute == null) {
                JOptionPane.showMessageDialog(null, L.get("ADD_ATTRIBUTE_FAILED", name),
                        L.get("ADD_ATTRIBUTE_FAILED_TITLE"), JOptionPane.WARNING_MESSAGE);
                return null;
            }

            return newAttribute;
        } else {
            changeAttributeValue(treeNode, existing, value, updateGui);
            return existing;
        }
    }

    /**
     * Core of a type change: the action is registered before it is applied, then redoPerformed
     * re-shows the parent's children. The action yields a new Content object, so the tree node is
     * looked up again through getNewContent before it is selected.
     */
    @Override
    public void changeNodeType(FileTreeNode treeNode, XmlUtilsCommon.NODE_TYPE type, boolean updateGui) {
        Monitor.monitor("changeNodeType");
        ContentTypeChanged action = new ContentTypeChanged(treeNode.getNode(), type);
        undoManager.addAction(action);
        action.redo();
        redoPerformed(action);

        FileTreeNode newTreeNode = om.getJPanelTree().getFileTreeNode(action.getNewContent());
        jPanelTree.selectTreeNodeAfterUpdateTree(newTreeNode);

        if (updateGui) {
            updateGuiAfterTreeChange();
        }
        setDirty(true);
    }

    /**
     * User-facing type change with guards; each refusal shows a warning and returns without
     * change. When the node already has the requested type nothing is recorded, but the GUI is
     * still refreshed when requested and the document is marked dirty.
     */
    public void changeNodeType(Frame frame, FileTreeNode treeNode, XmlUtilsCommon.NODE_TYPE type,
            boolean reselectTreeNode, boolean updateGui) {
        ObjectMasterFrame.incLicenseAccount(ObjectMasterFrame.EDIT_ACTION);
        Monitor.monitor("changeNodeType2");

        Content node = treeNode.getNode();

        // The root element cannot change type.
        if (treeNode.equals(rootTreeNode)) {
            JOptionPane.showMessageDialog(frame, L.get("CANNOT_CHANGE_ROOT_NODE_TYPE"),
                    L.get("CANNOT_CHANGE_ROOT_NODE_TYPE_TITLE"), JOptionPane.WARNING_MESSAGE);
            return;
        }

        // Nodes the undo manager reports as excluded are refused with their own message.
        if (undoManager.isExcluded(treeNode.getNode())) {
            JOptionPane.showMessageDialog(frame, L.get("CANNOT_CHANGE_ROOT_NODE_TYPE2"),
                    L.get("CANNOT_CHANGE_ROOT_NODE_TYPE_TITLE"), JOptionPane.WARNING_MESSAGE);
            return;
        }

        if (XmlUtils.getNodeType(node) != type) {
            // Only an element with no content and no attributes may change type, so a change never
            // discards children or attributes.
            if (XmlUtils.isElement(node)) {
                Element element = (Element) node;
                int attrCount = element.getAttributes().size();

                if (XmlUtils.hasContent(element) || attrCount > 0) {
                    JOptionPane.showMessageDialog(frame, L.get("NODE_HAS_CHILDREN"), L.get("NODE_HAS_CHILDREN_TITLE"),
                            JOptionPane.WARNING_MESSAGE);
                    return;
                }
            }

            changeNodeType(treeNode, type, updateGui);

            jPanelTree.selectTreeNode(treeNode);
        }

        if (updateGui) {
            updateGuiAfterTreeChange();
        }
        setDirty(true);

    }

    /**
     * Adds a copy of the given node to the destination.
     */
    @Override
    public FileTreeNode addNodeCopyOf(FileTreeNode destination, FileTreeNode copyOf, boolean updateGui) {
        // The copy is built by cloneNodeFiltered with the undo manager passed in, then appended to
        // destination through addNode, so adding the copy is one undoable step.
        Monitor.monitor("addNodeCopyOf");
        Content cloned = XmlUtils.cloneNodeFiltered(copyOf, undoManager);
        FileTreeNode newNode = addNode(destination, cloned, updateGui);
        setDirty(true);
        return newNode;
    }

    @Override
    public FileTreeNode addNode(FileTreeNode treeNode, String name, String value, XmlUtilsCommon.NODE_TYPE nodeType,
            boolean updateGui) {
        // Fills in defaults: null name becomes "new", null value becomes the empty string, and a
        // null type is derived from the name.
        ObjectMasterFrame.incLicenseAccount(ObjectMasterFrame.EDIT_ACTION);
        Monitor.monitor("addNodeProxy");
        if (name == null) {
            name = "new";
        }

        if (value == null) {
            value = "";
        }

        if (nodeType == null) {
            // Entscheide anhand des Namen
            nodeType = XmlUtils.getNodeTypeFromString(name);
        }

        Content created;
        // Elements, processing instructions and undetermined types need a valid name; an invalid
        // one shows the checker's error and returns null. They are created as elements against the
        // parent's namespaces, so the target must be an Element, and a MissingNamespaceException
        // from that creation is reported and yields null.
        if (nodeType == null || nodeType == XmlUtilsCommon.NODE_TYPE.ELEMENT
                || nodeType == XmlUtilsCommon.NODE_TYPE.PI) {
            // Ensure name is valid
            String error = InputChecks.verfiyNodeName(name);
            if (error != null) {
                JOptionPane.showMessageDialog(om.jFrameStart,
                        L.get("NAME_ENTERED_INVALID_EXT", error),
                        L.get("NAME_INVALID"), JOptionPane.WARNING_MESSAGE);
                return null;
            }
            try {
                created = XmlUtils.createEmptyNodeNamespaceSafe((Element) treeNode.getNode(),
                        XmlUtilsCommon.NODE_TYPE.ELEMENT, name, value);
            } catch (MissingNamespaceException e) {
                JOptionPane.showMessageDialog(null, L.get("ADD_ELEMENT_FAILED_MISSING_NS", name),
                        L.get("ADD_ELEMENT_FAILED_MISSING_NS_TITLE"), JOptionPane.WARNING_MESSAGE);
                return null;
            }
        } else {
            // Other node types are created without a name.
            created = XmlUtils.createEmptyNodeNoNamespace(nodeType, null, value);
        }

        // Marked dirty before the append; the Content overload sets the flag again after the add.
        setDirty(true);

        return addNode(treeNode, created, updateGui);
    }

    public FileTreeNode insertNode(FileTreeNode treeNodeParent, FileTreeNode treeNodeNeighbour,
            XmlUtilsCommon.NODE_TYPE nodeType, String name, String value, boolean updateGui) {
        // Builds the new node against the parent's namespaces and casts it to Element, so nodeType
        // must produce an element; a missing namespace is reported and yields null before anything
        // changes.
        Element parentElement = (Element) treeNodeParent.getNode();
        Element node;
        try {
            node = (Element) XmlUtils.createEmptyNodeNamespaceSafe(parentElement, nodeType, name, value);
        } catch (MissingNamespaceException e) {
            JOptionPane.showMessageDialog(null, L.get("ADD_ELEMENT_FAILED_MISSING_NS", name),
                    L.get("ADD_ELEMENT_FAILED_MISSING_NS_TITLE"), JOptionPane.WARNING_MESSAGE);
            return null;
        }

        return insertNode(treeNodeParent, treeNodeNeighbour, node, updateGui);
    }

    /**
     * Insert before Neighbour
     */
    @Override
    public FileTreeNode insertNode(FileTreeNode treeNodeParent, FileTreeNode treeNodeNeighbour, Content newNode,
            boolean updateGui) {
        // Inserts newNode in front of treeNodeNeighbour. An excluded neighbour is replaced by its
        // next valid sibling, and when there is none the node is appended to the parent instead.
        ObjectMasterFrame.incLicenseAccount(ObjectMasterFrame.EDIT_ACTION);
        Monitor.monitor("insertNode");

        if (undoManager.isExcluded(treeNodeNeighbour.getNode())) {
            treeNodeNeighbour = XmlUtils.getNextValidSibling(treeNodeNeighbour);
            if (treeNodeNeighbour == null) {
                return addNode(treeNodeParent, newNode, updateGui);
            }
        }

        // The backend insert is done first; a null result is logged and returned without recording
        // any undo action.
        FileTreeNode treeNodeCreated = insertNodeInBackendWrapper(treeNodeParent, treeNodeNeighbour, newNode);

        if (treeNodeCreated == null) {
            LogHandler.warn("Failed to insert node: " + newNode, new Exception());
            return null;
        }

        // Declarations the new element repeats from the parent chain are dropped before its
        // children are shown.
        removeNSDeclNotNecessary(treeNodeCreated, treeNodeParent);

        // Add children if necessary
        showTreeNodeChildren(treeNodeCreated);

        // Add action so that the JTree is updated after undo/redo
        ContentAddedBefore action = new ContentAddedBefore(treeNodeCreated.getNode(), treeNodeNeighbour.getNode());
        // Recorded after the insert has already happened, so the action only holds the new content
        // and its neighbour for later undo and redo.
        undoManager.addAction(action);

        if (updateGui) {
            updateGuiAfterTreeChange();
        }
        addToCompletionLists(treeNodeCreated);
        setDirty(true);

        return treeNodeCreated;
    }

    /**
     * undoManager.addContent records the add, and its current action is passed to redoPerformed,
     * which for an added node re-shows the parent's children and returns the new tree node,
     * possibly null. The target must hold an Element.
     */
    @Override
    public FileTreeNode addNode(FileTreeNode treeNode, Content newNode, boolean updateGui) {
        Monitor.monitor("addNode");
        undoManager.addContent((Element) treeNode.getNode(), newNode);
        FileTreeNode created = redoPerformed(undoManager.getCurrentAction());

        removeNSDeclNotNecessary(created, treeNode);

        if (updateGui) {
            updateGuiAfterTreeChange();
        }
        if (created != null) {
            addToCompletionLists(created);
        }
        setDirty(true);
        return created;
    }

    @Override
    public boolean deleteNode(FileTreeNode treeNode, boolean selectSibling, boolean updateGui) {
        ObjectMasterFrame.incLicenseAccount(ObjectMasterFrame.EDIT_ACTION);
        Monitor.monitor("deleteNode");

        // The root element cannot be deleted; the error dialog is shown and false returned.
        if (treeNode.equals(getRootTreeNode())) {
            JOptionPane.showMessageDialog(om.jFrameStart, L.get("CANNOT_DELETE_ROOT"), L.get("CANNOT_DELETE_ROOT_TITLE"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // The sibling is taken before deletion so the selection can move to it afterwards.
        Content siblingContent = XmlUtils.getSiblingContent(treeNode);
        ContentDeleted action = new ContentDeleted(treeNode.getNode());
        action.setContentDeletedOperator(this);

        // Content that still has a parent element is hidden from the tree through beforeRedo and
        // then detached by action.redo; content without one is only recorded.
        if (treeNode.getNode().getParentElement() != null) {
            // Parent-loses-child: Delete it once
            beforeRedo(action);
            action.redo();
        }

        // After recording, redoPerformed re-shows the parent's remaining children and the deleted
        // node is marked dirty and handed to handleNodeDeleted.
        undoManager.addAction(action);
        redoPerformed(action);
        makeDirty(treeNode);
        handleNodeDeleted(treeNode);

        if (jPanelTree != null && selectSibling) {
            jPanelTree.selectNode(siblingContent);
        }

        if (updateGui) {
            updateGuiAfterTreeChange();
        }

        setDirty(true);
        return true;
    }

    public FileTreeNode duplicateNode(FileTreeNode treeNode, FileTreeNode refNodeInsertBefore, boolean updateGui) {
        // The root cannot be duplicated and yields null.
        if (treeNode == rootTreeNode) {
            return null;
        }

        Monitor.monitor("duplicateNode");
        // The copy is appended at the end of the same parent, or put in front of
        // refNodeInsertBefore when given, as one undoable add or insert.
        Content cloned = XmlUtils.cloneNodeFiltered(treeNode, undoManager);
        FileTreeNode created;
        if (refNodeInsertBefore == null) {
            created = addNode((FileTreeNode) treeNode.getParent(), cloned, updateGui);
        } else {
            created = insertNode((FileTreeNode) treeNode.getParent(), refNodeInsertBefore, cloned, updateGui);
        }

        setDirty(true);

        if (updateGui) {
            updateGuiAfterTreeChange();
        }

        addToCompletionLists(created);
        return created;
    }

    public boolean renameNode(FileTreeNode treeNode, String newName, boolean updateGui) {
        // Text and comment nodes have no name, and empty or unchanged names are refused; each case
        // returns false without recording anything.
        if (XmlUtils.isText(treeNode) || XmlUtils.isComment(treeNode)) {
            return false;
        }

        if (newName.length() == 0) {
            return false;
        }

        Monitor.monitor("renameNode");
        String orgName = XmlUtils.getNodeName(treeNode.getNode());

        if (orgName.equals(newName)) {
            return false;
        }

        ContentNameModified action = new ContentNameModified(treeNode.getNode(), newName);
        // The rename is applied first and recorded only when redo reports success, so a failed
        // rename leaves no undo entry and shows a warning.
        boolean ok = action.redo();

        if (!ok) {
            JOptionPane.showMessageDialog(null, L.get("RENAME_FAILED", orgName, newName),
                    L.get("RENAME_FAILED_TITLE"), JOptionPane.WARNING_MESSAGE);
            return false;
        }
        undoManager.addAction(action);
        redoPerformed(action);

        // The old name is removed from the completion lists and the node added back under its new
        // name.
        removeFromCompletionListNodes(orgName);

        if (updateGui) {
            updateGuiAfterTreeChange();
        }

        addToCompletionLists(treeNode);
        setDirty(true);
        return true;
    }

    public void changeNodeText(FileTreeNode treeNode, String newText, boolean updateGui) {
        Monitor.monitor("changeNodeText");
        // Each ¶ in the input becomes a line feed, so "a¶b" is stored as "a", newline, "b".
        newText = newText.replaceAll("¶", "\n");
        // Only a non-null action from the undo manager is passed on, but the document is marked
        // dirty in either case.
        ContentValueModified action = undoManager.setContentValue(treeNode.getNode(), newText, -1);
        if (action != null) {
            redoPerformed(action);
        }

        if (updateGui) {
            updateGuiAfterTreeChange();
        }
        setDirty(true);
    }

    /**
     * Asks whether an existing attribute should be overwritten. Returns the chosen dialog option, or -999 if no
     * attribute with that name exists.
     */
    private int getAttrOverwrite(FileTreeNode treeNode, String name) {
        // A null name returns -999 without a dialog.
        if (name == null) {
            return -999;
        }

        Monitor.monitor("getAttrOverwrite");
        Attribute attrExisting = XmlUtils.getAttribute(treeNode, name);

        if (attrExisting != null) {
            int option = JOptionPane.showConfirmDialog(om.jFrameStart,
                    L.get("ATTRIBUTE_EXISTS", name, XmlUtils.getValue(attrExisting)),
                    L.get("ATTRIBUTE_EXISTS_TITLE"),
                    JOptionPane.YES_NO_OPTION);

            // NO is returned so the caller skips the target; YES removes the old attribute first
            // so the caller can add one with the same name.
            if (option == JOptionPane.NO_OPTION) {
                return option; // Do not add it
            } else if (option == JOptionPane.YES_OPTION) {
                removeAttributeWrapper(treeNode, XmlUtils.getNodeName(attrExisting));
                return option;
            }
        }

        // Reached when no attribute exists or the dialog was closed without a choice; the old
        // attribute then stays.
        return -999;
    }

    public Attribute addAttribute(FileTreeNode treeNode, String name, String text, boolean findUnusedName,
            boolean updateGui) {
        ObjectMasterFrame.incLicenseAccount(ObjectMasterFrame.EDIT_ACTION);
        Monitor.monitor("addAttribute");

        // Only elements can have attributes; other nodes return null.
        if (!XmlUtils.isElement(treeNode)) {
            return null;
        }

        Element node = (Element) treeNode.getNode();
        String newName = name;
        String newText = text;
        if (newName == null) {
            newName = L.get("NODE_NAME_NEW");
        }

        // When the name is taken, numbers from 2 upward are appended until one is free, and the
        // value is then set to that new name. Example: with id and id2 present, a request for id
        // creates id3 with value id3.
        String withoutNumber = newName;
        int i = 2;
        if (XmlUtils.hasAttribute(node, newName)) {
            newName = withoutNumber + i;

            while (XmlUtils.hasAttribute(node, newName)) { // same attribute name exists, append a number until new name is unused
                i++;
                newName = withoutNumber + i;
            }
            newText = newName;
        }

        // The final, possibly numbered, name is checked; an invalid name returns null without a
        // dialog.
        if (InputChecks.verfiyNodeName(newName) != null) {
            return null;
        }

        try {
            addAttributeInBackendWrapper(treeNode, newName, newText);
        } catch (MissingNamespaceException ex) {
            JOptionPane.showMessageDialog(jPanelTree, L.get("ADD_ATTRIBUTE_FAILED_MISSING_NS", newName),
                    L.get("ADD_ATTRIBUTE_FAILED_TITLE"), JOptionPane.WARNING_MESSAGE);
            return null;
        }

        // The attribute is added in the backend first, then fetched back by name and recorded, so
        // the undo action refers to the real attribute object.
        Attribute attr = XmlUtils.getAttribute(node, newName);
        if (attr == null) {
            return null;
        }
        AttributeAdded action = new AttributeAdded(attr);
        undoManager.addAction(action);
        redoPerformed(action);

        if (updateGui) {
            updateGuiAfterTreeChange();
        }
        addToCompletionLists(treeNode);
        setDirty(true);

        return attr;
    }

    public void renameAttribute(FileTreeNode treeNode, Attribute attr, String newName, boolean updateGui) {
        Monitor.monitor("renameAttribute");
        String attrName = XmlUtils.getNodeName(attr);
        // An unchanged name returns at once without touching the completion lists or history.
        if (attrName.equals(newName)) {
            return; // No change
        }

        removeFromCompletionListAttributes(attrName);

        // The rename is applied before it is recorded, and the completion lists drop the old name
        // and gain the new one.
        AttributeNameModified action = new AttributeNameModified(attr);
        action.setNewName(newName);
        action.redo();

        undoManager.addAction(action);
        redoPerformed(action);
        if (updateGui) {
            updateGuiAfterTreeChange();
        }

        addToCompletionLists(treeNode);
        setDirty(true);
    }

    public void changeAttributeValue(FileTreeNode treeNode, Attribute attr, String newValue, boolean updateGui) {
        Monitor.monitor("changeAttributeValue");
        // A null action from the undo manager ends the call with no change and no dirty flag;
        // otherwise the backend value is also written before redoPerformed marks the element
        // dirty.
        AttributeValueModified action = undoManager.setAttributeValue(attr, newValue);
        if (action == null) {
            return;
        }

        changeAttributeValueInBackendWrapper(attr, newValue);

        redoPerformed(action);
        if (updateGui) {
            updateGuiAfterTreeChange();
        }
        setDirty(true);
    }

    public void deleteAttribute(FileTreeNode treeNode, Attribute attribute, boolean updateGui) {
        // A null attribute is ignored.
        if (attribute == null) {
            return;
        }
        Monitor.monitor("deleteAttribute");
        // The delete is recorded and the element marked dirty before the attribute is removed by
        // name through the wrapper.
        AttributeDeleted action = new AttributeDeleted(attribute);
        undoManager.addAction(action);
        redoPerformed(action);
        removeAttributeWrapper(treeNode, XmlUtils.getNodeName(attribute));

        if (updateGui) {
            updateGuiAfterTreeChange();
        }
        setDirty(true);
    }

    /* Bewegt ein Element nach oben oder unten */
    public void moveNode(FileTreeNode treeNode, boolean down, boolean updateGui) {
        // A node without a parent (the root) cannot move.
        FileTreeNode treeNodeParent = (FileTreeNode) treeNode.getParent();
        if (treeNodeParent == null) {
            return;
        }

        // Ends are judged by all tree children: the first child cannot move up and the last cannot
        // move down.
        if (!down && treeNode.getParent().getChildCount() > 0 && treeNode.getParent().getChildAt(0).equals(treeNode)) {
            return; // Hochbewegen nicht mehr moeglich
        }
        if (down && treeNode.getParent().getChildCount() > 0
                && treeNode.getParent().getChildAt(treeNode.getParent().getChildCount() - 1).equals(treeNode)) {
            return; // Runterbewegen nicht mehr moeglich
        }

        // The valid siblings are the targets the node must pass in the non-single-step path below.
        FileTreeNode below = XmlUtils.getNextValidSibling(treeNode);
        FileTreeNode above = XmlUtils.getPreviousValidSibling(treeNode);

        Monitor.monitor("moveNode");

        // With showModifications on, a single one-step move is recorded; otherwise
        // moveBeforeOrAfter repeats single steps until the node has passed the next or previous
        // valid sibling.
        if (showModifications) {
            runMoveAction(treeNode.getNode(), down);
        } else {
            if (down) {
                moveBeforeOrAfter(treeNode.getNode(), below.getNode(), true);
            } else {
                moveBeforeOrAfter(treeNode.getNode(), above.getNode(), false);
            }
        }

        if (updateGui) {
            updateGuiAfterTreeChange();
        }
        setDirty(true);
    }

    /**
     * Content is moved before or after ref.
     */
    private void moveBeforeOrAfter(Content content, Content ref, boolean down) {
        // Repeats single-step moves, each recorded as its own action, until content lies past ref
        // in the parent. Example moving down with content at index 1 and ref at 3: after one step
        // content is at 2, still before ref, after the second step content is at 3 and ref at 2,
        // so the loop stops.
        Element parent = content.getParentElement();

        while (true) {
            int index1 = parent.indexOf(content);
            int index2 = parent.indexOf(ref);

            boolean proceed = true;
            if (down && index1 > index2) {
                proceed = false;
            }

            if (!down && index1 < index2) {
                proceed = false;
            }

            if (!proceed) {
                break;
            }

            runMoveAction(content, down);
        }
    }

    /**
     * beforeRedo checks whether the move is possible; when it is not, the action is flagged as a
     * dummy but still recorded and redone. The content is queued for selection before
     * redoPerformed rebuilds the parent's children.
     */
    private void runMoveAction(Content content, boolean down) {
        ContentMoved action = new ContentMoved(content, down);
        boolean proceed = beforeRedo(action);
        if (!proceed) {
            action.setIsDummy(true);
        }
        undoManager.addAction(action);
        action.redo();
        om.getJPanelTree().selectContentAfterUpdateTree(content);
        redoPerformed(action);
    }

    public Namespace addNamespace(Element element, String prefix, String uri) {
        // Applied, recorded and refreshed at once; unlike the node edits there is no updateGui
        // switch, so the GUI is always updated. The returned namespace is the one the action
        // created.
        NamespaceAdded action = new NamespaceAdded(element, prefix, uri);
        action.redo();
        undoManager.addAction(action);
        redoPerformed(action);
        updateGuiAfterTreeChange();
        setDirty(true);
        return action.getNewNamespace();
    }

    public Namespace addDefaultNamespace(Element element, String uri) {
        // Same sequence as addNamespace, for a namespace without prefix on the element.
        NamespaceDefaultAdded action = new NamespaceDefaultAdded(element, uri);
        action.redo();
        undoManager.addAction(action);
        redoPerformed(action);
        updateGuiAfterTreeChange();
        setDirty(true);
        return action.getNewNamespace();
    }

    public Namespace updateNamespaceDec(Element element, Namespace namespace, String newPrefix, String newUri,
            boolean propagate) {
        // propagate is handed to the action unchanged.
        NamespaceModified action = new NamespaceModified(element, namespace, newPrefix, newUri, propagate);
        action.redo();
        undoManager.addAction(action);
        redoPerformed(action);
        updateGuiAfterTreeChange();
        setDirty(true);
        return action.getNewNamespace();
    }

    public void removeNamespace(Element element, Namespace namespace) {
        // A namespace still used by one of the element's attributes is not removed; an information
        // dialog is shown instead.
        boolean attributeUsesNamespace = XmlUtils.attributeUsesNamespace(element, namespace);
        if (attributeUsesNamespace) {
            JOptionPane.showMessageDialog(null, L.get("ATTR_USING_NS"),
                    L.get("CANNOT_DELETE_ROOT_TITLE"), JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        Namespace ownNs = element.getNamespace();
        // When the element itself uses that prefix it is first renamed to its local name as a
        // separate recorded action. Example: element p:item with prefix p becomes item.
        if (ownNs.getPrefix().equals(namespace.getPrefix())) {
            String nameNoNamespace = XmlUtils.getNameWithoutNamespace(element);
            ContentNameModified action = new ContentNameModified(element, nameNoNamespace);
            action.redo();
            undoManager.addAction(action);
        }

        // The undo manager removes the declaration and returns the action, which redoPerformed
        // uses to mark the element dirty.
        NamespaceDeleted action = undoManager.removeNamespace(element, namespace);
        redoPerformed(action);
        updateGuiAfterTreeChange();
        setDirty(true);
    }

    public void removeNamespaceRec(Element element, Namespace namespace) {
        // Removes the namespace from the element and all descendant elements, then refreshes the
        // GUI and marks dirty once for the whole pass.
        removeNamespaceRecHelper(element, namespace);
        updateGuiAfterTreeChange();
        setDirty(true);
    }

    /**
     * Works depth first: the same local-name rename as removeNamespace is applied to each element
     * using the prefix, and the declaration is removed only where the prefix resolves on the
     * element or an ancestor. Attributes are not checked here, and every step is recorded
     * separately without going through redoPerformed.
     */
    private void removeNamespaceRecHelper(Element element, Namespace namespace) {
        String prefix = namespace.getPrefix();
        Namespace ns = XmlUtils.getNamespaceIncludeParents(element, prefix);
        Namespace ownNs = element.getNamespace();
        if (ownNs.getPrefix().equals(prefix)) {
            String nameNoNamespace = XmlUtils.getNameWithoutNamespace(element);
            ContentNameModified action = new ContentNameModified(element, nameNoNamespace);
            action.redo();
            undoManager.addAction(action);
        }

        if (ns != null) {
            undoManager.removeNamespace(element, namespace);
        }

        @SuppressWarnings("unchecked")
        List<Element> children = element.getChildren();
        for (Element child : children) {
            removeNamespaceRecHelper(child, namespace);
        }
    }

    /**
     * For each declaration on a newly added element, removes it when the target or one of its
     * ancestors already declares the same prefix and URI. Example: new element declares p=urn:x
     * and the target's parent declares p=urn:x, so it is removed; if the target instead declares
     * p=urn:y it is kept. These removals are not recorded as undo actions.
     */
    private void removeNSDeclNotNecessary(FileTreeNode created, FileTreeNode targetTreeNode) {
        if (created == null || !created.isElementNode()) {
            return;
        }

        Element element = (Element) created.getNode();

        for (Namespace nsDecl : XmlUtils.getNamespaceDeclarations(element)) {
            boolean parentHasNamespace = XmlUtilsCommon.parentHasNamespaceDecl((Element) targetTreeNode.getNode(), nsDecl.getPrefix(),
                    nsDecl.getURI());
            boolean hasNamespace = XmlUtilsCommon.hasNamespaceDecl((Element) targetTreeNode.getNode(), nsDecl.getPrefix(),
                    nsDecl.getURI());

            // Keep declarations that are not declared on the target or above
            if (!hasNamespace && !parentHasNamespace) {
                continue;
            }

            // Namespace is already declared on the target or an element above it
            XmlUtils.removeNamespaceDeclaration(element, nsDecl);
        }
    }

    /**
     * opens a given file and inserts the values in the tree-model.
     */
    public void initDocument(File file) throws Exception {
        patternAssignments.clear();
        documentExtraInfo.reset();
        // History is cleared before the document is replaced, while the old document's nodes are
        // still in the tree.
        clearHistory(); // Clear undo manager so the action list does not contain invalid references
        Pair<String, Document> opened = new Pair<String, Document>();

        // A missing or nonexistent file gives a new document whose root element is named root;
        // read errors are passed to the caller.
        if (file != null && file.exists()) {
            try {
                opened = XmlUtils.openFile(file, null);
            } catch (Exception ex) {
                throw ex;
            }
            // The bundled default files are opened but not associated, so fileOpened stays null
            // and isModified reports false for them.
            if (file.equals(Config.FILE_DEFAULT_XML) || file.equals(Config.FILE_DEFAULT_XSD)
                    || file.equals(Config.FILE_DEFAULT_XSL)) {
                file = null;
            }
        } else {
            opened.setSecond(XmlUtils.createEmptyDocument("root"));
        }

        // A missing document is turned into an exception before any state is replaced; otherwise
        // the encoding found on read is kept for getUsedEncoding.
        if (opened.getSecond() == null) {
            throw new Exception();
        }
        documentEncoding = opened.getFirst();

        initDocument(opened.getSecond());
        // The file and timestamp are set only after the tree is built.
        fileOpened = file;
        updateLastModified();
    }

    public void initDocument(Document doc) {
        // A missing root element is logged but still stored; the root tree node is built in any
        // case and children are shown only when a root exists.
        document = doc;
        if (doc.getRootElement() == null) {
            LogHandler.error("DocumentElement ist null bei initDocument", new Exception(
                    "DocumentElement ist null bei initDocument"));
        }
        rootTreeNode = new FileTreeNode(doc.getRootElement(), om);

        if (doc.getRootElement() != null) {
            showTreeNodeChildren(rootTreeNode);
        }

        // The listener is told last, after the new root tree node is in place.
        if (documentChangedListener != null) {
            documentChangedListener.updateTreeRoot();
        }

    }

    public String getCurrentState() throws IOException {
        // Serializes getRealDocument with the extra document info and getUsedEncoding and returns
        // the resulting text.
        CustomXmlWriter writer = new CustomXmlWriter();
        String fileText = writer.writeToFile(getRealDocument(), documentExtraInfo, null, true, true, getUsedEncoding());
        return fileText;
    }

    /**
     * Returns true if a filename-based-save was initiated successfully
     */
    public boolean saveToFile(String filename, boolean forceOverwrite) {
        // Only one save may run at a time: while saveThread is set the request is refused, and
        // saveCallback clears it.
        if (saveThread != null) {
            return false;
        }

        File file;
        // A null filename saves to the open file; another existing file needs a YES answer unless
        // forceOverwrite is set, and cancel counts as no.
        if (filename == null) {
            file = getFileOpened();
        } else {
            file = new File(filename);
            if (file.exists() && !forceOverwrite) {
                int option = JOptionPane.showConfirmDialog(om.jFrameStart, L.get("FILE_EXISTS_OVERWRITE"),
                        L.get("CONFIRM_OVERWRITE"),
                        JOptionPane.YES_NO_CANCEL_OPTION);
                if (option != JOptionPane.YES_OPTION) {
                    return false;
                }
            }
        }

        // For a read-only file the user may have it deleted first; declining or a failed delete
        // ends with false.
        if (file.exists() && !file.canWrite()) {
            int option = JOptionPane.showConfirmDialog(om.jFrameStart, L.get("FILE_NOT_WRITABLE_TRY_DELETE"),
                    L.get("FILE_NOT_WRITABLE"), JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.WARNING_MESSAGE);
            if (option == JOptionPane.YES_OPTION) {
                boolean deleted = file.delete();
                if (!deleted) {
                    JOptionPane.showMessageDialog(om.jFrameStart, L.get("FILE_NOT_DELETEABLE"),
                            L.get("FILE_NOT_DELETEABLE_TITLE"), JOptionPane.INFORMATION_MESSAGE);
                    return false;
                }
            } else {
                return false;
            }
        }

        // True only means the background save started; success or failure arrives in saveCallback.
        requestSave(file);

        return true;
    }

    private void requestSave(File file) {
        // The thread is handed this manager and the target file; saveThread stays set until
        // saveCallback resets it.
        saveThread = new SaveThread(this, file);
        saveThread.start();
    }

    public void saveCallback(File file, String fileText) {
        // Null text means the save failed: an error is shown, the tab panel is told false and
        // saveThread reset so a new save can be started, while the open file and dirty flag stay
        // unchanged.
        if (fileText == null) {
            JOptionPane.showMessageDialog(om.jFrameStart, L.get("SAVE_FAILED", file.getName()),
                    L.get("SAVE_FAILED_TITLE"),
                    JOptionPane.ERROR_MESSAGE);
            JFrameStart.inst.getJPanelFiletabs().saveCallback(false);
            saveThread = null;
            return;
        }

        // On success the saved file becomes the open file, so a save under a new name switches the
        // association, and the timestamp is refreshed so isModified does not report this save as
        // an outside change.
        fileOpened = file;
        updateLastModified();

        // The dirty flag is cleared directly and the tab panel is told of success.
        dirty = false;
        JFrameStart.inst.getJPanelFiletabs().saveCallback(true);
        saveThread = null;
    }

    public Document getDocument() {
        return document;
    }

    public File getFileOpened() {
        return fileOpened;
    }

    @Override
    public FileTreeNode getRootTreeNode() {
        return rootTreeNode;
    }

    public boolean getDirty() {
        return dirty;
    }

    public String getEncoding() {
        return encoding;
    }

    @Override
    public String getUsedEncoding() {
        // An encoding set by setEncoding wins; otherwise the encoding found on read is stored into
        // encoding on the first call and returned from then on. Null only when neither is known.
        if (encoding != null) {
            return encoding;
        }

        encoding = getInputEncoding();
        if (encoding != null) {
            return encoding;
        }
        return null;
    }

    public String getInputEncoding() {
        return documentEncoding;
    }

    /**
     * Marks dirty because the chosen encoding changes the saved output.
     */
    public void setEncoding(String encoding) {
        this.encoding = encoding;
        setDirty(true);
    }

    public boolean getAsyncWithTextedit() {
        return asyncWithTextedit;
    }

    /**
     * Executed after an action was added to the undo-manager and before redoing it.
     *
     */
    public boolean beforeRedo(ActionPerformed action) {
        // A delete hides the node in the tree and marks it dirty before the content is detached,
        // skipped when no tree node exists; an undelete prepares the tree; a move returns canMove,
        // and false makes runMoveAction flag the move as a dummy. All other actions return true.
        if (action instanceof ContentDeleted) {
            ContentDeleted done = (ContentDeleted) action;
            FileTreeNode treeNode = om.getJPanelTree().getFileTreeNode(done.getContent());
            if (treeNode != null) {
                updateBeforeIsDeleted(treeNode, done);
                makeDirty(action, treeNode);
            }
        } else if (action instanceof ContentUndeleted) {
            ContentUndeleted done = (ContentUndeleted) action;
            updateBeforeIsUndeleted(done.getContent());
        } else if (action instanceof ContentMoved) {
            ContentMoved done = (ContentMoved) action;
            FileTreeNode treeNode = om.getJPanelTree().getFileTreeNode(done.getContent());
            makeDirty(action, treeNode);
            return canMove(done.getDown(), treeNode);
        }

        return true;
    }

    /**
     * Executed after an action was removed from the undo-manager and before undoing it.
     */
    public boolean beforeUndo(ActionPerformed action) {
        // Mirrors beforeRedo: undoing a delete prepares an undelete, undoing an undelete hides the
        // node using its original delete action, and undoing a move checks the opposite direction.
        // The check result is ignored and true is always returned.
        if (action instanceof ContentDeleted) {
            ContentDeleted done = (ContentDeleted) action;
            updateBeforeIsUndeleted(done.getContent());
        } else if (action instanceof ContentUndeleted) {
            ContentUndeleted done = (ContentUndeleted) action;
            FileTreeNode treeNode = om.getJPanelTree().getFileTreeNode(done.getContent());
            if (treeNode != null) {
                updateBeforeIsDeleted(treeNode, done.getContentDeletedAction());
            }
        } else if (action instanceof ContentMoved) {
            ContentMoved done = (ContentMoved) action;
            FileTreeNode treeNode = om.getJPanelTree().getFileTreeNode(done.getContent());
            makeDirty(action, treeNode);
            canMove(!done.getDown(), treeNode);
        }

        return true;
    }

    /**
     * Executed after the action was redone and before removing it to the undo-manager.
     *
     * @return the created node if applicable
     */
    private FileTreeNode redoPerformed(ActionPerformed action) {
        // Handles the tree side after an action was applied: the affected parent's children are
        // re-shown and changed nodes marked dirty. Only a ContentAdded can return a tree node; all
        // other actions return null.
        if (action instanceof ContentUndeleted) {
            ContentUndeleted done = (ContentUndeleted) action;
            updateBeforeIsUndeleted(done.getContent());
        }

        // For an undelete or a move the content's current parent is the one to refresh.
        if (action instanceof ContentUndeleted || action instanceof ContentMoved) {
            ContentAction contentAction = (ContentAction) action;
            FileTreeNode parentTreeNode = om.getJPanelTree().getFileTreeNode(
                    contentAction.getContent().getParentElement());
            if (parentTreeNode != null) {
                showTreeNodeChildren(parentTreeNode);
            }
            if (action instanceof ContentUndeleted) {
                makeDirty(action, contentAction.getContent());
            }
        }

        // For an add, the parent's children are re-shown first so the new node's tree node exists
        // before it is looked up and returned.
        if (action instanceof ContentAdded) {
            ContentAdded done = (ContentAdded) action;
            FileTreeNode parentTreeNode = om.getJPanelTree().getFileTreeNode(done.getParent());
            if (parentTreeNode != null) {
                showTreeNodeChildren(parentTreeNode);
            }

            /*
             * Problem: Could return null. This can be the case if a single node has been undeleted that has children which
             * have been deleted. Possible solution: show remaining children
             */
            FileTreeNode newTreeNode = om.getJPanelTree().getFileTreeNode(done.getContent());
            return newTreeNode;
        } else if (action instanceof ContentDeleted) {
            // For a delete the action's stored parent is used, because the deleted content has no
            // parent element any more.
            ContentDeleted done = (ContentDeleted) action;
            FileTreeNode parentTreeNode = om.getJPanelTree().getFileTreeNode(done.getParent());
            if (parentTreeNode != null) {
                showTreeNodeChildren(parentTreeNode);
            }
        } else if (!(action instanceof ContentUndeleted)) {
            // A type change has a new content object, so that object's parent is refreshed;
            // renames and value changes only mark their content dirty.
            if (action instanceof ContentTypeChanged) {
                ContentTypeChanged typeAction = (ContentTypeChanged) action;
                FileTreeNode parentTreeNode = om.getJPanelTree().getFileTreeNode(
                        typeAction.getNewContent().getParentElement());
                if (parentTreeNode != null) {
                    showTreeNodeChildren(parentTreeNode);
                }
            } else if (action instanceof ContentNameModified) {
                ContentNameModified nameAction = (ContentNameModified) action;
                makeDirty(action, nameAction.getContent());
            } else if (action instanceof ContentValueModified) {
                ContentValueModified valueAction = (ContentValueModified) action;
                makeDirty(action, valueAction.getContent());
            }
        }

        // Attribute and namespace actions mark their element dirty whatever the content branch
        // did.
        if (action instanceof AttributeAction) {
            AttributeAction attributeAction = (AttributeAction) action;
            makeDirty(action, attributeAction.getElement());
        }

        if (action instanceof NamespaceAction) {
            NamespaceAction namespaceAction = (NamespaceAction) action;
            makeDirty(action, namespaceAction.getElement());
        }

        makeUserObjectsDirty(action);
        return null;
    }

    /**
     * Executed after an action was redone and before removing it to the undo-manager.
     */
    public void redoPerformed(ActionPerformed action, boolean updateGui) {
        // Used by the undo manager when replaying; the document is marked dirty even when the GUI
        // update is off.
        redoPerformed(action);
        if (updateGui) {
            updateGuiAfterTreeChange();
        }
        setDirty(true);
    }

    /**
     * Executed after an action was undone and after removing it to the undo-manager.
     */
    public void undoPerformed(ActionPerformed action, boolean updateGui) {
        // After undoing a move or delete the content has a parent again, so that parent is
        // refreshed; an undone delete also marks the restored content dirty.
        if (action instanceof ContentMoved || action instanceof ContentDeleted) {
            ContentAction contentAction = (ContentAction) action;

            FileTreeNode parentTreeNode = om.getJPanelTree().getFileTreeNode(
                    contentAction.getContent().getParentElement());
            if (parentTreeNode != null) {
                showTreeNodeChildren(parentTreeNode);
            }

            if (action instanceof ContentDeleted) {
                makeDirty(action, contentAction.getContent());
            }
        }

        // After undoing an add the content is detached, so the action's stored parent is
        // refreshed.
        if (action instanceof ContentAdded) {
            ContentAdded done = (ContentAdded) action;
            FileTreeNode parentTreeNode = om.getJPanelTree().getFileTreeNode(done.getParent());
            if (parentTreeNode != null) {
                showTreeNodeChildren(parentTreeNode);
            }
        } else if (!(action instanceof ContentDeleted)) {
            // An undone undelete refreshes the parent stored in its original delete action and
            // marks the content dirty.
            if (action instanceof ContentUndeleted) {
                ContentUndeleted done = (ContentUndeleted) action;
                FileTreeNode parentTreeNode = om.getJPanelTree().getFileTreeNode(
                        done.getContentDeletedAction().getParent());
                if (parentTreeNode != null) {
                    showTreeNodeChildren(parentTreeNode);
                }
                makeDirty(action, done.getContent());
            } else if (!(action instanceof ContentMoved)) {
                if (action instanceof ContentTypeChanged) {
                    // For an undone type change a missing tree node or parent returns at once,
                    // which also skips the user-object marking, GUI update and dirty flag below.
                    ContentTypeChanged done = (ContentTypeChanged) action;
                    FileTreeNode newTreeNode = om.getJPanelTree().getFileTreeNode(done.getNewContent());
                    if (newTreeNode == null) {
                        return;
                    }

                    FileTreeNode parentTreeNode = (FileTreeNode) newTreeNode.getParent();
                    if (parentTreeNode == null) {
                        return;
                    }

                    showTreeNodeChildren(parentTreeNode);
                } else if (action instanceof ContentNameModified) {
                    ContentNameModified nameAction = (ContentNameModified) action;
                    makeDirty(action, nameAction.getContent());
                } else if (action instanceof ContentValueModified) {
                    ContentValueModified valueAction = (ContentValueModified) action;
                    makeDirty(action, valueAction.getContent());
                }
            }
        }

        // Attribute and namespace actions mark their element dirty, as in redoPerformed.
        if (action instanceof AttributeAction) {
            AttributeAction attributeAction = (AttributeAction) action;
            makeDirty(action, attributeAction.getElement());
        }

        if (action instanceof NamespaceAction) {
            NamespaceAction namespaceAction = (NamespaceAction) action;
            makeDirty(action, namespaceAction.getElement());
        }

        makeUserObjectsDirty(action);

        if (updateGui) {
            updateGuiAfterTreeChange();
        }
        setDirty(true);
    }

    /**
     * Executed after an action was added to the undo-manager and redone.
     */
    public void actionPerformed() {
    }

    public UndoManager getUndoManager() {
        return undoManager;
    }

    /**
     * Only moves can be refused on redo, through the same canMove check used before a move is
     * redone.
     */
    public boolean canRedo(ActionPerformed action) {
        if (action instanceof ContentMoved) {
            ContentMoved moveAction = (ContentMoved) action;
            FileTreeNode treeNode = om.getJPanelTree().getFileTreeNode(moveAction.getContent());
            return canMove(moveAction.getDown(), treeNode);
        }

        return true;
    }

    /**
     * A move is possible only when the node is still in the tree, is not excluded by the undo
     * manager, and has a valid sibling in the direction of travel.
     */
    private boolean canMove(boolean down, FileTreeNode treeNode) {
        if (treeNode == null) {
            return false; // Can not move the node, has been deleted
        }

        if (undoManager.isExcluded(treeNode.getNode())) {
            return false; // Excluded node can not be moved
        }

        if (down) {
            FileTreeNode below = XmlUtils.getNextValidSibling(treeNode);
            if (below == null) {
                return false; // Address conflict: Can not move it downwards
            }
        } else {
            FileTreeNode above = XmlUtils.getPreviousValidSibling(treeNode);
            if (above == null) {
                return false; // Address conflict: Can not move it upwards
            }
        }

        return true;
    }

    public boolean getWrapLinesGui() {
        return wrapLinesGui;
    }

    public void setWrapLinesGui(boolean wrapLinesGui) {
        this.wrapLinesGui = wrapLinesGui;
    }

    public boolean getShowIcons() {
        return showIconsGui;
    }

    public void setShowIcons(boolean showIconsGui) {
        this.showIconsGui = showIconsGui;
    }

    public boolean getShowLines() {
        return showLines;
    }

    public void setShowLines(boolean showLines) {
        this.showLines = showLines;
    }

    public boolean getShowPlusMinus() {
        return showPlusMinus;
    }

    public void setShowPlusMinus(boolean showPlusMinus) {
        this.showPlusMinus = showPlusMinus;
    }

    public boolean getHighlight() {
        return highlight;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    public FileTreeManagerBackend.TREE_EDIT_MODE getTreeEditMode() {
        return treeEditMode;
    }

    public void setTreeEditMode(FileTreeManagerBackend.TREE_EDIT_MODE treeEditMode) {
        this.treeEditMode = treeEditMode;
    }

}
