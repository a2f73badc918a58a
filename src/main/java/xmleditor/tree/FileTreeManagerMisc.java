/*
 * Keeps a Swing tree of FileTreeNode objects in step with a JDOM document and with the
 * ContentDeleted entries that the undo manager stores as virtual children. Those entries are shown
 * in the tree only while showModifications is on. showTreeNodeChildren does the reconciling, and
 * the helpers that re-hang virtuals run around moves, deletes and undeletes so each virtual stays
 * attached to a neighbouring node. Editing commands (comment, uncomment, enclose, terminate, drag
 * and drop) clone nodes filtered through undoManager and call the abstract addNode, insertNode and
 * deleteNode with recordUndo false, then refresh the GUI. Also kept here: name-completion lists
 * with per-name counters, pattern and child-name assignments keyed by path steps, and render-dirty
 * marking through action user objects.
 */
package xmleditor.tree;

import com.obtavio.misc.Pair;
import com.obtavio.misc.PathSteps;
import com.obtavio.xml.exception.MissingNamespaceException;
import com.obtavio.xml.misc.XmlUtilsCommon;
import com.obtavio.xml.raw.FileUtils;
import com.obtavio.xml.undo.ActionPerformed;
import com.obtavio.xml.undo.attributes.AttributeAction;
import com.obtavio.xml.undo.elements.ContentAction;
import com.obtavio.xml.undo.elements.ContentDeleted;
import com.obtavio.xml.undo.elements.ContentMoved;
import com.obtavio.xml.undo.elements.IContentDeletedOperator;
import com.obtavio.xml.undo.namespace.NamespaceAction;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javax.swing.JOptionPane;

import org.jdom2.Attribute;
import org.jdom2.Content;
import org.jdom2.DocType;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.Namespace;

import xml.LogHandler;

import xmleditor.CustomXmlWriter;
import xmleditor.ObjectMaster;
import xmleditor.ObjectMasterFrame;
import xmleditor.Shoutcast;
import xmleditor.XmlUtils;
import xmleditor.gui.vizEdit.Box;
import xmleditor.lang.L;
import xmleditor.misc.Utils;
import xmleditor.misc.UtilsCopyPasteDelete;
import xmleditor.tableedit.ChildNameAssignment;
import xmleditor.tableedit.PatternAssignment;
import xmleditor.tableedit.PatternFlexible;

/**
 * Abstract layer whose tree mutations and GUI refresh are left to a subclass. The operations here
 * lean on those methods and on the shared state om, undoManager, document, rootTreeNode and
 * showModifications.
 */
public abstract class FileTreeManagerMisc extends FileTreeManagerBackend implements IContentDeletedOperator {

    protected HashMap<Content, ArrayList<ContentDeleted>> allVirtualChildren = new HashMap<>();

    abstract FileTreeNode getRootTreeNode();

    abstract String getUsedEncoding();

    /**
     * removeVirtuals is passed as true only by a non-copy drop in handleDrop. Every other caller
     * here passes false, with recordUndo also false.
     */
    public abstract boolean deleteNode(FileTreeNode treeNode, boolean recordUndo, boolean removeVirtuals);

    abstract FileTreeNode addNodeCopyOf(FileTreeNode parent, FileTreeNode source, boolean recordUndo);

    public abstract FileTreeNode addNode(FileTreeNode parent, String nodeName, String namespaceUri,
                                         XmlUtilsCommon.NODE_TYPE nodeType, boolean recordUndo);

    /**
     * The returned tree node is the one callers here keep, for example as the enclosing node in
     * handleEncloseInNewNode or as the node selected after a drop.
     */
    public abstract FileTreeNode insertNode(FileTreeNode parent, FileTreeNode before, Content child, boolean recordUndo);

    public abstract FileTreeNode addNode(FileTreeNode parent, Content child, boolean recordUndo);

    public abstract void changeNodeType(FileTreeNode treeNode, XmlUtilsCommon.NODE_TYPE newNodeType, boolean recordUndo);

    public abstract void updateGuiAfterTreeChange();

    public void setNotDirty() {
        setDirty(false);
    }

    /**
     * Clears only the text-edit sync flag and leaves the dirty state as it is.
     */
    public void setNotAsyncWithTextedit() {
        asyncWithTextedit = false;
    }

    //store if content of text edit was not displayed
    @Override
    protected void setDirty(boolean dirty) {
        // The dirty flag is stored first, so it is kept even when the early return below skips the
        // sync flag and tab title.
        this.dirty = dirty;
        //for updating main tab if current file is dirty
        if (om.getJPanelTextedit() == null) {
            return;
        }
        // A dirty tree is marked out of sync with the text editor only when auto apply is off. A
        // clean tree is always marked in sync.
        if (dirty == true) {
            //disable auto pull for simple edits if auto apply is activated
            if (!om.getJPanelTextedit().getAutoApplyActivated()) {
                asyncWithTextedit = true;
            }
        }
        else {
            asyncWithTextedit = false;
        }
        // Refreshes the selected tab's title so that it reflects the new dirty state.
        ObjectMasterFrame.jPanelFiletabs.updateTabTitleOfSelected();
    }

    /**
     * Re-hangs the virtuals that refer to the moved content, and does nothing while modifications
     * are hidden. On a move down they are appended after the previous valid sibling's virtuals, or
     * to the end of the parent's start virtuals when there is no such sibling. On a move up they
     * are appended to the previous sibling only when one exists.
     */
    protected void handleVirtualsForMovement(ContentMoved action) {
        if (!showModifications) {
            return;
        }
        Content content = action.getContent();
        FileTreeNode treeNodeToMove = om.getJPanelTree().getFileTreeNode(content);
        if (action.getDown()) {
            ArrayList<ContentDeleted> virtualsBelow = undoManager.getReferencingToNode(content);
            FileTreeNode sibling = XmlUtils.getPreviousValidSibling(treeNodeToMove);
            if (sibling != null) {
                appendVirtuals(sibling, virtualsBelow);
            }
            else {
                appendToStartVirtuals(treeNodeToMove, virtualsBelow);
            }
        }
        else { //up
            // Moving up with no previous valid sibling leaves the virtuals where they are.
            FileTreeNode sibling = XmlUtils.getPreviousValidSibling(treeNodeToMove);
            if (sibling != null) {
                ArrayList<ContentDeleted> virtualsBelow = undoManager.getReferencingToNode(content);
                appendVirtuals(sibling, virtualsBelow);
            }
        }
    }

    /**
     * The first insert position is the sibling's tree child count plus its existing virtual count,
     * and each further virtual takes the next position. Example: 3 child tree nodes and 2 existing
     * virtuals give positions 5, 6 and so on, in list order.
     */
    protected void appendVirtuals(FileTreeNode treeNode, ArrayList<ContentDeleted> virtuals) {
        int childCountSibling = treeNode.getChildCount();
        ArrayList<ContentDeleted> virtualsExisting = undoManager.getReferencingToNode(treeNode.getNode());
        int index = childCountSibling+virtualsExisting.size();
        for (ContentDeleted virtual : virtuals) {
            undoManager.insertAsVirtual(treeNode.getNode(), virtual, index);
            index++;
        }
    }

    /**
     * Positions start after the virtuals already at the start of the child's parent element, so
     * the new ones follow them in the given order. Example: 2 existing start virtuals give
     * positions 2, 3 and so on.
     */
    protected void appendToStartVirtuals(FileTreeNode childTreeNode, ArrayList<ContentDeleted> virtuals) {
        ArrayList<ContentDeleted> virtualsOfParent = undoManager.getVirtualChildren(childTreeNode.getNodeParent());
        int index = virtualsOfParent.size();
        for (ContentDeleted virtual : virtuals) {
            undoManager.insertAsStartVirtual(virtual, index);
            index++;
        }
    }

    /**
     * Rebuilds the children of one element tree node in display order, walking the start virtuals
     * first and then each real content followed by the virtuals that refer to it. A tree child at
     * the running index is reused when it holds the same content, a new node is inserted when it
     * does not, and surplus trailing children are removed. Content that is not an element is left
     * alone, and reused children are not re-walked.
     */
    @Override
    protected void showTreeNodeChildren(FileTreeNode treeNode) {
        // Null guards log a warning with a stack trace instead of throwing, because this also runs
        // recursively from addMissingTreeNode.
        if (treeNode == null) {
            LogHandler.warn("showTreeNodeChildren: treeNode == null", new Exception());
            return;
        }
        if (treeNode.getNode() == null) {
            LogHandler.warn("showTreeNodeChildren: treeNode.getNode() == null" + treeNode.toString(), new Exception());
            return;
        }
        if (XmlUtils.isElement(treeNode) == false) {
            return;
        }
        Element element = (Element) treeNode.getNode();
        List<Content> contents = element.getContent();
        int treeNodeIndex = 0; //index for tree node
        //start virtuals
        ArrayList<ContentDeleted> virtualContentStart = undoManager.getVirtualChildren(element);
        treeNodeIndex = addVirtualContent(virtualContentStart, treeNode, treeNodeIndex);
        for (int i = 0; i < contents.size(); i++) {
            Content content = contents.get(i);
            // Content that XmlUtils.isRealContent rejects gets no tree node and does not advance
            // the index.
            if (XmlUtils.isRealContent(content) == false) { //skip not real content
                continue;
            }
            //normal content
            if (treeNodeIndex >= treeNode.getChildCount()) {
                //all children except last are correct -> add
                FileTreeNode tmp = new FileTreeNode(content, om);
                treeNode.add(tmp);
                showTreeNodeChildren(tmp);
                treeNodeIndex++;
            }
            else {//need to check middle children
                FileTreeNode currentTreeNode = (FileTreeNode) treeNode.getChildAt(treeNodeIndex);
                Content nodeInTree = currentTreeNode.getNode();
                boolean nodeExpectedExists = nodeInTree.equals(content);
                // On a mismatch the new node is inserted and the old one shifts right, without
                // being removed. Example: tree [A,B,C] and content [A,C]. At index 1, B differs
                // from C, so a new C is inserted, giving [A,C',B,C], and the final trim cuts this
                // to [A,C'].
                if (nodeExpectedExists == false) {
                    //node does not exist -> need to add
                    addMissingTreeNode(treeNode, content, treeNodeIndex);
                }
                treeNodeIndex++;
            }
            //virtual for current node
            ArrayList<ContentDeleted> virtualContent = undoManager.getReferencingToNode(content);
            treeNodeIndex = addVirtualContent(virtualContent, treeNode, treeNodeIndex);
        }
        //remove from back to front
        while (treeNode.getChildCount() > treeNodeIndex) {
            treeNode.remove(treeNode.getChildCount() - 1);
        }
    }

    /**
     * Walks one list of virtuals starting at treeNodeIndex and returns the index after them. When
     * modifications are shown, each virtual has a tree node there, either reused or inserted, and
     * the index advances. When they are hidden, a matching node at the index is removed and the
     * index stays put, so virtual nodes are stripped from the tree.
     */
    private int addVirtualContent(ArrayList<ContentDeleted> virtualContent, FileTreeNode treeNode, int treeNodeIndex) {
        HashSet<Content> addedBefore = new HashSet<>();
        for (ContentDeleted deleted : virtualContent) {
            // When the same content appears twice in the list, only its first entry gets a node.
            // For a later entry, a matching node still at the index is removed while modifications
            // are hidden.
            if (addedBefore.contains(deleted.getContent())) {
                //skip if already added
                //delete tree node in case it was deleted before
                removeIfExists(treeNode, treeNodeIndex, deleted);
                continue;
            }
            if (treeNodeIndex >= treeNode.getChildCount()) {
                //all children except last are correct -> add
                if (showModifications) {
                    addMissingTreeNode(treeNode, deleted.getContent(), treeNodeIndex);
                    treeNodeIndex++;
                }
            }
            else {//need to check middle virtual children
                // While hidden, removeIfExists has already deleted a matching node, so the next
                // tree child slides into this index.
                boolean nodeExpectedExists = removeIfExists(treeNode, treeNodeIndex, deleted);
                if (nodeExpectedExists == false) {
                    //node does not exist -> need to add
                    if (showModifications) {
                        addMissingTreeNode(treeNode, deleted.getContent(), treeNodeIndex);

                    }
                }
                // The index advances only while shown. While hidden, the slot at this index now
                // holds the next node, or nothing.
                if (showModifications) {
                    treeNodeIndex++;
                }
            }
            addedBefore.add(deleted.getContent());
        }
        return treeNodeIndex;
    }

    /**
     * Returns true only when a child exists at the index and holds the virtual's content. Such a
     * child is also removed from the visual tree, but only while modifications are hidden. An
     * index past the end returns false.
     */
    private boolean removeIfExists(FileTreeNode treeNode, int treeNodeIndex, ContentDeleted deleted) {
        if (treeNodeIndex >= treeNode.getChildCount()) {
            return false;
        }
        FileTreeNode currentTreeNode = (FileTreeNode) treeNode.getChildAt(treeNodeIndex);
        Content nodeInTree = currentTreeNode.getNode();
        boolean nodeExpectedExists = nodeInTree.equals(deleted.getContent());
        if (nodeExpectedExists && !showModifications) {
            removeTreeNodeOnly(currentTreeNode);
        }
        return nodeExpectedExists;
    }

    /**
     * Before treeNode's content is deleted, hands its virtuals to the previous valid sibling, or
     * to the parent's start virtuals when there is none, appending them after the virtuals already
     * there. The given action, if not null, goes first, followed by the node's own virtuals in
     * order. Example: a sibling with 2 virtuals puts the action at 2 and the node's virtuals at 3,
     * 4 and so on.
     */
    protected void updateBeforeIsDeleted(FileTreeNode treeNode, ContentDeleted action) {
        Content contentToDelete = treeNode.getNode();
        Element element = contentToDelete.getParentElement();
        // Content with no parent element, such as the root, has no place to hand virtuals to, so
        // nothing is moved.
        if (element == null) {
            return;
        }
        //move virtual text to previous
        ArrayList<ContentDeleted> virtualChildren = undoManager.getReferencingToNode(contentToDelete);
        FileTreeNode sibling = XmlUtils.getPreviousValidSibling(treeNode);
        int distanceOffset;
        if (sibling != null) {
            distanceOffset = undoManager.getReferencingToNode(sibling.getNode()).size();
        }
        else {
            distanceOffset = undoManager.getVirtualChildCountStart(treeNode.getNode().getParentElement());
        }
        if (action != null) {
            if (sibling == null) {
                undoManager.insertAsStartVirtual(action, distanceOffset);
            }
            else {
                undoManager.insertAsVirtual(sibling.getNode(), action, distanceOffset);
            }
            distanceOffset++;
        }
        for (ContentDeleted deleted : virtualChildren) {
            if (sibling == null) {
                undoManager.insertAsStartVirtual(deleted, distanceOffset);
            }
            else {
                undoManager.insertAsVirtual(sibling.getNode(), deleted, distanceOffset);
            }
            distanceOffset++;
        }
    }

    /**
     * Undoes what updateBeforeIsDeleted did for restored content. The virtuals that followed its
     * ContentDeleted entry are moved under the restored content at positions 0, 1 and so on. Its
     * own virtuals from getAllVirtuals are then deactivated, and the entry is unhooked. Content
     * with no entry is ignored.
     */
    protected void updateBeforeIsUndeleted(Content content) {
        ContentDeleted deleted = undoManager.getVirtualChild(content);
        if (deleted == null) {
            return;
        }
        //add ignored virtuals of start element before current position of deleted
        if (deleted.getRefNode() == null) {
            // A null reference node means the entry sits in its parent's start list, so the
            // following start virtuals are moved instead.
            appendVirtualBehind(deleted);
        }
        else {
            ArrayList<ContentDeleted> referencing = undoManager.getReferencingToNode(deleted.getRefNode());
            int pos = referencing.indexOf(deleted);
            // When the entry is missing from its reference node's list, nothing is moved, but
            // deactivation and unhooking still happen.
            if (pos != -1) {
                int counter = 0;
                for (int i = pos + 1; i < referencing.size(); i++) {
                    ContentDeleted curr = referencing.get(i);
                    undoManager.insertAsVirtual(content, curr, counter);
                    counter++;
                }
            }
        }
        ArrayList<ContentDeleted> all = undoManager.getAllVirtuals(deleted);
        for (ContentDeleted curr : all) {
            curr.setIsActive(false);
        }
        undoManager.unhookVirtual(deleted);
    }

    /**
     * Restores deleted content at the start of its parent. Start virtuals listed after it are
     * first re-hung behind it, using its position in the start list. The content is then placed
     * before the parent's first non-text child, or appended when the parent has only text or no
     * content.
     */
    public void insert(ContentDeleted deleted) {
        appendVirtualBehind(deleted);
        Content firstChildNonText = XmlUtils.getFirstNonText(deleted.getParent());
        if (firstChildNonText == null) {
            XmlUtils.addContent(deleted.getParent(), deleted.getContent());
        }
        else {
            XmlUtils.insertBefore(deleted.getContent(), firstChildNonText);
        }
    }

    /**
     * Moves every start virtual that follows deleted in its parent's start list to the virtuals of
     * deleted's own content, at positions 0, 1 and so on. Example: start list [a,d,b,c] with d as
     * deleted puts b at 0 and c at 1 under d's content. If deleted is not in the list, nothing
     * happens.
     */
    private void appendVirtualBehind(ContentDeleted deleted) {
        ArrayList<ContentDeleted> startVirtualChildren = undoManager.getVirtualChildren(deleted.getParent());
        int index = startVirtualChildren.indexOf(deleted);
        if (index == -1) { //not found
            return;
        }
        int counter = 0;
        for (int i = index + 1; i < startVirtualChildren.size(); i++) {
            ContentDeleted curr = startVirtualChildren.get(i);
            undoManager.insertAsVirtual(deleted.getContent(), curr, counter);
            counter++;
        }
    }

    /**
     * Positions start at the current start-virtual count, so the given entries follow the existing
     * ones in list order.
     */
    protected void appendVirtualsAtStart(Element parent, ArrayList<ContentDeleted> virtualsToAppend) {
        ArrayList<ContentDeleted> startVirtualChildren = undoManager.getVirtualChildren(parent);
        int counter = startVirtualChildren.size();
        for (ContentDeleted curr : virtualsToAppend) {
            undoManager.insertAsStartVirtual(curr, counter);
            counter++;
        }
    }

    /**
     * Appends after refNode's existing virtuals. Unlike the FileTreeNode overload, the position
     * counts only virtuals and not tree children.
     */
    protected void appendVirtuals(Content refNode, ArrayList<ContentDeleted> virtualsToAppend) {
        ArrayList<ContentDeleted> virtualChildrenExisting = undoManager.getReferencingToNode(refNode);
        int counter = virtualChildrenExisting.size();
        for (ContentDeleted curr : virtualsToAppend) {
            undoManager.insertAsVirtual(refNode, curr, counter);
            counter++;
        }
    }

    /**
     * Positions 0, 1 and so on keep the given entries in their list order, ahead of refNode's
     * existing virtuals.
     */
    protected void insertVirtualsAtFront(Content refNode, ArrayList<ContentDeleted> virtualsToAppend) {
        int counter = 0;
        for (ContentDeleted curr : virtualsToAppend) {
            undoManager.insertAsVirtual(refNode, curr, counter);
            counter++;
        }
    }

    /**
     * Signed index difference between two tree nodes under the same parent. The count includes any
     * virtual tree nodes between them. Example: above at index 2 and below at 5 gives 3, and it is
     * negative when below comes first.
     */
    protected int getDistance(FileTreeNode above, FileTreeNode below) {
        if (above.getParent().equals(below.getParent()) == false) {
            throw new RuntimeException("Above and below not of same parent for getDistance()");
        }
        int index1 = above.getParent().getIndex(above);
        int index2 = below.getParent().getIndex(below);
        return index2 - index1;
    }

    /**
     * Needed in cases where we have a real tree node and a virtual. Removes tree node from visual tree
     *
     * @param treeNode
     */
    protected void removeTreeNodeOnly(FileTreeNode treeNode) {
        if (treeNode == null) {
            LogHandler.error("removeTreeNodeOnly: treeNode == null", new Exception("removeTreeNodeOnly: treeNode == null"));
            return;
        }
        FileTreeNode parent = (FileTreeNode) treeNode.getParent();
        if (parent == null) {
            LogHandler.error("removeTreeNodeOnly: parent == null", new Exception("removeTreeNodeOnly: parent == null"));
            return;
        }
        parent.remove(treeNode);
    }

    /**
     * Inserts at the exact index and then fills the new node's subtree, which recurses through
     * showTreeNodeChildren.
     */
    private void addMissingTreeNode(FileTreeNode treeNodeParent, Content node, int treeNodeIndex) {
        FileTreeNode tmp = new FileTreeNode(node, om);
        treeNodeParent.insert(tmp, treeNodeIndex);
        showTreeNodeChildren(tmp);
    }

    /////////////////////////////////////
    // misc

    public Document getRealDocument() {
        Namespace rootNs = document.getRootElement().getNamespace();
        Element newRoot = new Element(XmlUtils.getNameWithoutNamespace(document.getRootElement()));
        if (document.getRootElement().getNamespace() != null) {
            newRoot.setNamespace(Namespace.getNamespace(rootNs.getPrefix(), rootNs.getURI()));
        }
        Document newDoc = XmlUtils.createEmptyDocument(newRoot);
        List<Content> contents = document.getContent();
        for (Content content : contents) {
            // The root is skipped here because newRoot stands in for it, and its children are
            // copied by the call after the loop.
            if (content == document.getRootElement()) {
                continue;
            }
            if (content instanceof DocType) {
                // A DocType is attached with setDocType rather than addContent.
                newDoc.setDocType((DocType) content.clone());
                continue;
            }
            newDoc.addContent(content.clone());
        }
        XmlUtils.cloneNodeFilteredExisting(document.getRootElement(), newDoc.getRootElement(), undoManager);
        return newDoc;
    }

    public int getDuplicateMode() {
        return duplicateMode;
    }

    public void setDuplicateMode(int duplicateMode) {
        this.duplicateMode = duplicateMode;
    }

    public ArrayList<String> getNodeNames() {
        return nodeNames;
    }

    public ArrayList<String> getAttributeNames() {
        return attributeNames;
    }

    /**
     * Replaces an element with its own children. Each valid child, except text that is empty after
     * trimming, is cloned and placed before the node's next valid sibling, or appended to the
     * parent when there is none. Because every clone goes before the same sibling, the children
     * keep their order. The element itself is then deleted without undo recording.
     */
    public void handleTerminateNode(FileTreeNode treeNode) {
        FileTreeNode destination = (FileTreeNode) treeNode.getParent();
        FileTreeNode nextSibling = XmlUtils.getNextValidSibling(treeNode);
        ArrayList<FileTreeNode> children = XmlUtils.getValidChildren(treeNode, om);
        for (FileTreeNode child : children) {
            if (XmlUtils.isText(child) && child.getNode().getValue().trim().length() == 0) {
                continue;
            }
            Content cloned = XmlUtils.cloneNodeFiltered(child, undoManager);
            if (nextSibling == null) {
                addNode(destination, cloned, false);
            }
            else {
                insertNode(destination, nextSibling, cloned, false);
            }
        }
        deleteNode(treeNode, false, false);
    }

    /**
     * Turns nodes into comments. Cloned nodes go under a helper root, the helper document is
     * serialized with the file's encoding, newlines at both ends are trimmed, and the text becomes
     * a comment inserted before the first node. The originals are then deleted. In block mode each
     * block from getBlocksOfSelection becomes one comment and comment nodes are not skipped.
     * Otherwise each non-comment node gets its own comment. IOException comes from the writer.
     */
    public void handleComment(ArrayList<FileTreeNode> nodes, boolean asBlocks) throws IOException {
        if (asBlocks) {
            ArrayList<ArrayList<FileTreeNode>> blocks = XmlUtils.getBlocksOfSelection(nodes);
            int iBlock = 0;
            for (ArrayList<FileTreeNode> block : blocks) {
                Document doc = XmlUtils.createEmptyDocument(FileUtils.HELPER_ELEMENT);
                Element root = doc.getRootElement();
                int iNode = 0;
                for (FileTreeNode treeNode : block) {
                    Content cloned = XmlUtils.cloneNodeFiltered(treeNode, undoManager);
                    XmlUtils.addContent(root, cloned);
                    iNode++;
                }
                CustomXmlWriter writer = new CustomXmlWriter();
                String text = writer.writeToFile(doc, null, null, false, false, getUsedEncoding());
                Content comment = XmlUtils.createEmptyNodeNoNamespace(XmlUtilsCommon.NODE_TYPE.COMMENT, null, Utils.trimNewLinesOnly(text));
                insertNode((FileTreeNode) block.get(0).getParent(), block.get(0), comment, false);
                for (FileTreeNode treeNode : block) {
                    deleteNode(treeNode, false, false);
                }
                iBlock++;
            }
        }
        else { //self nodes only
            for (FileTreeNode treeNode : nodes) {

                if (XmlUtils.isComment(treeNode)) {
                    continue; //skip comments
                }
                Document doc = XmlUtils.createEmptyDocument(FileUtils.HELPER_ELEMENT);
                Element root = doc.getRootElement();
                Content cloned = XmlUtils.cloneNodeFiltered(treeNode, undoManager);
                XmlUtils.addContent(root, cloned);
                CustomXmlWriter writer = new CustomXmlWriter();
                String text = writer.writeToFile(doc, null, null, false, false, getUsedEncoding());
                Content comment = XmlUtils.createEmptyNodeNoNamespace(XmlUtilsCommon.NODE_TYPE.COMMENT, null, Utils.trimNewLinesOnly(text));
                insertNode((FileTreeNode) treeNode.getParent(), treeNode, comment, false);
            }
            // All comments are inserted before any node is deleted, so every insert anchor is
            // still in the tree when it is used.
            for (FileTreeNode treeNode : nodes) {
                if (XmlUtils.isComment(treeNode)) {
                    continue; //skip comments
                }
                deleteNode(treeNode, false, false);
            }
        }
        om.getFileTreeManager().updateGuiAfterTreeChange();
    }

    /**
     * Parses each comment's text in the context of its parent element, inserts the parsed document
     * at the comment's position and deletes the comment. If the parser returns a message, that
     * message is returned at once. Nodes handled before that stay changed, the rest are left
     * alone, and the GUI refresh is skipped. Returns null when all nodes were processed.
     */
    public String handleUncomment(ArrayList<FileTreeNode> nodes) {
        for (FileTreeNode treeNode : nodes) {
            String text = XmlUtils.getValueOrFirstChild(treeNode.getNode());
            Element targetElement = treeNode.getNodeParent();
            Document doc = null;
            try {
                Pair<String, Document> result = XmlUtils.tryToParseText(text, targetElement);
                if (result.getFirst() != null) {
                    return result.getFirst();
                }
                doc = result.getSecond();
            }
            catch (Exception ex) {
                LogHandler.error(ex);
            }
            if (doc != null) {
                UtilsCopyPasteDelete.addOrInsertWholeDocument(om, doc, document, treeNode, false);
                deleteNode(treeNode, false, false);
            }
        }
        om.getFileTreeManager().updateGuiAfterTreeChange();
        return null;
    }

    /**
     * Wraps the nodes in a new element. The new element is inserted before the first node after
     * sorting and goes under that node's parent. Clones of all nodes are appended to it in sorted
     * order, and the originals are then deleted. An empty list or a parentless first node returns
     * null.
     */
    public FileTreeNode handleEncloseInNewNode(ArrayList<FileTreeNode> nodes, String nodeName) {
        if (nodes.isEmpty()) {
            return null;
        }
        if (nodes.get(0).getParent() == null) {
            return null;
        }
        // Sorts the caller's list in place, so the caller sees the new order afterwards.
        Collections.sort(nodes, new FileTreeNodeSorter());
        FileTreeNode parent = (FileTreeNode) nodes.get(0).getParent();
        Content newNode;
        try {
            newNode = XmlUtils.createEmptyNodeNamespaceSafe(nodes.get(0).getNodeParent(), XmlUtilsCommon.NODE_TYPE.ELEMENT, nodeName, null);
        }
        catch (MissingNamespaceException e) {
            JOptionPane.showMessageDialog(null, L.get("ADD_ELEMENT_FAILED_MISSING_NS", nodeName),
                    L.get("ADD_ELEMENT_FAILED_MISSING_NS_TITLE"), JOptionPane.WARNING_MESSAGE);
            return null;
        }
        FileTreeNode destination = insertNode(parent, nodes.get(0), newNode, false);
        for (FileTreeNode curr : nodes) {
            Content cloned = XmlUtils.cloneNodeFiltered(curr, undoManager);
            addNode(destination, cloned, false);
        }
        for (FileTreeNode curr : nodes) {
            deleteNode(curr, false, false);
        }
        om.getJPanelTree().selectTreeNode(destination);
        om.getFileTreeManager().updateGuiAfterTreeChange();
        return destination;
    }

    // type: 0 = insert after destination, 1 = insert before destination, 2 = add as child
    public void handleDrop(FileTreeNode dragged, FileTreeNode destination, int type, boolean copy) {
        FileTreeNode added = null;
        if (dragged.equals(destination)) {
            return;
        }
        FileTreeNode nextSibling = XmlUtils.getNextValidSibling(destination);
        FileTreeNode previousSibling = XmlUtils.getPreviousValidSibling(destination);
        if (nextSibling != null && nextSibling.equals(destination)) {
            if (type == 1) {
                return;
            }
        }
        if (previousSibling != null && previousSibling.equals(destination)) {
            if (type == 0) {
                return;
            }
        }
        if (dragged.isNodeAncestor(destination) && type == 0) {
            return;
        }
        // A move, unlike a copy, is refused when isNodeDescendant reports the destination in the
        // dragged node's subtree, since the original would be deleted.
        if (copy == false && dragged.isNodeDescendant(destination)) {
            return;
        }
        if (XmlUtils.isElement(destination.getNode()) == false && type == 2) {
            return;
        }
        // The drop parent is taken from a valid neighbour sibling, then from the destination's
        // parent, and finally from the destination itself.
        FileTreeNode destinationParent = null;
        if (nextSibling != null) {
            destinationParent = (FileTreeNode) nextSibling.getParent();
        }
        if (destinationParent == null && previousSibling != null) {
            destinationParent = (FileTreeNode) previousSibling.getParent();
        }
        if (destinationParent == null) {
            destinationParent = (FileTreeNode) destination.getParent();
        }
        if (destinationParent == null) {
            destinationParent = destination;
        }
        if (destinationParent == null) {
            LogHandler.warn("No parent available: " + destination, new Exception());
            return;
        }
        FileTreeNode afterDestination = XmlUtils.getNextValidSibling(destination);
        FileTreeNode validDestination = null;
        // Drops before or after an excluded destination are anchored on the next valid sibling.
        // With no next sibling, type 1 is switched to type 0 and the clone is appended to the
        // parent's end. For a non-excluded destination, type 0 inserts before the next valid
        // sibling or appends, and any other type anchors on the destination itself.
        if (undoManager.isExcluded(destination.getNode())) {
            if (type == 1) {
                if (afterDestination != null) {
                    validDestination = afterDestination;
                }
                else {
                    type = 0;
                }
            }
            else if (type == 0) {
                //move to next
                if (afterDestination != null) {
                    validDestination = afterDestination;
                }
            }
        }
        else {
            if (type == 0) {
                if (afterDestination != null) {
                    validDestination = afterDestination;
                }
                //else add to end
            }
            else {
                validDestination = destination;
            }
        }
        // The clone is taken before the original is deleted, and it is filtered through the undo
        // manager.
        Content cloned = XmlUtils.cloneNodeFiltered(dragged, undoManager);
        if (type == 2) {
            added = addNode(destination, cloned, false);
        }
        else if (type == 0 || type == 1) {
            if (validDestination == null) {
                added = addNode(destinationParent, cloned, false);
            }
            else {
                added = insertNode(destinationParent, validDestination, cloned, false);
            }
        }
        // Cleanup and selection run only when a node was actually added. The original is
        // deselected and marked ignore-selected before a move deletes it, with removeVirtuals
        // true.
        if (added != null) {
            dragged.setSelected(false);
            dragged.setIgnoreSelected(true);
            if (copy == false) {
                deleteNode(dragged, false, true);
            }
            om.getJPanelTree().selectTreeNode(added);
        }
        // The refresh and dirty flag run even when the drop added nothing.
        updateGuiAfterTreeChange();
        setDirty(true);
    }

    public void setRootTreeNode(FileTreeNode newRoot) {
        rootTreeNode = newRoot;
    }

    /**
     * A forced refresh happens only when the node or its parent is among the selected tree nodes.
     */
    public void updateGuiSelection(FileTreeNode treeNode) {
        if (om.getJPanelTree().getSelectedTreeNodes().contains(treeNode)
                || om.getJPanelTree().getSelectedTreeNodes().contains(treeNode.getParent())) {
            updateGuiAfterChangeForced();
        }
    }

    public void updateGuiAfterChangeForced() {
        Shoutcast.reportTreeNodeSelectedChanged(om);
    }

    /**
     * Builds the completion lists on first use, and updateNodeNameList sets the flag.
     */
    public void checkCompletionsListsFilled() {
        if (completionListsInited == false) {
            updateNodeNameList();
        }
    }

    /**
     * Full rebuild: all name sets and counters are cleared, the whole tree is walked, the distinct
     * names are copied into the lists, and the lists are sorted.
     */
    public void updateNodeNameList() {
        nodeNames.clear();
        attributeNames.clear();
        nodeMap.clear();
        attributeMap.clear();
        nodeNameCounter.clear();
        attributeNameCounter.clear();
        addToNodeNames(getRootTreeNode());
        for (String item : nodeMap) {
            nodeNames.add(item);
        }
        for (String item : attributeMap) {
            attributeNames.add(item);
        }
        Collections.sort(nodeNames);
        Collections.sort(attributeNames);
        completionListsInited = true;
    }

    /**
     * Decrements the node-name counter, which never goes below 0, and drops the name from the list
     * once it reaches 0. Example: a count of 2 becomes 1 and the name stays, while 1 becomes 0 and
     * the name is removed. An unknown name is stored as 0.
     */
    protected void removeFromCompletionListNodes(String item) {
        Integer count = nodeNameCounter.get(item);
        if (count == null) {
            count = 0;
        }
        count--;
        if (count < 0) {
            count = 0;
        }
        nodeNameCounter.put(item, count);
        if (count == 0) {
            nodeNames.remove(item);
        }
    }

    /**
     * Same counting rule as removeFromCompletionListNodes, applied to attribute names.
     */
    protected void removeFromCompletionListAttributes(String item) {
        Integer count = attributeNameCounter.get(item);
        if (count == null) {
            count = 0;
        }
        count--;
        if (count < 0) {
            count = 0;
        }
        attributeNameCounter.put(item, count);
        if (count == 0) {
            attributeNames.remove(item);
        }
    }

    /**
     * Adds the names from one subtree. The scratch sets are cleared first, so only this subtree's
     * names are merged in, and names already listed are not added twice. The counters are still
     * incremented for every occurrence by addToNodeNames.
     */
    protected void addToCompletionLists(FileTreeNode treeNode) {
        nodeMap.clear();
        attributeMap.clear();
        addToNodeNames(treeNode);
        for (String item : nodeMap) {
            if (nodeNames.contains(item) == false) {
                nodeNames.add(item);
            }
        }
        for (String item : attributeMap) {
            if (attributeNames.contains(item) == false) {
                attributeNames.add(item);
            }
        }
        Collections.sort(nodeNames);
        Collections.sort(attributeNames);
    }

    /**
     * Depth-first over elements only, reading their valid attributes and valid children. Each
     * occurrence of a name adds 1 to its counter, so a name used 3 times counts 3. Non-element
     * content adds nothing and is not descended into.
     */
    private void addToNodeNames(FileTreeNode treeNode) {
        Content content = treeNode.getNode();
        if (XmlUtils.isElement(content)) {
            Element element = (Element) content;
            ArrayList<Attribute> attributes = XmlUtils.getValidAttributes(treeNode, om);
            for (Attribute attr : attributes) {
                String name = XmlUtils.getNodeName(attr);
                attributeMap.add(XmlUtils.getNodeName(attr));
                Integer value = attributeNameCounter.get(name);
                if (value == null) {
                    attributeNameCounter.put(name, 1);
                }
                else {
                    attributeNameCounter.put(name, value + 1);
                }
            }
            String name = XmlUtils.getNodeName(element);
            nodeMap.add(name);
            Integer value = nodeNameCounter.get(name);
            if (value == null) {
                nodeNameCounter.put(name, 1);
            }
            else {
                nodeNameCounter.put(name, value + 1);
            }
            ArrayList<FileTreeNode> children = XmlUtils.getValidChildren(treeNode, om);
            for (FileTreeNode child : children) {
                addToNodeNames(child);
            }
        }
    }

    public boolean getShowModifications() {
        return showModifications;
    }

    /**
     * Each assignment's path is resolved against rootTreeNode on every call. Paths that no longer
     * resolve are skipped, and the first one that resolves to treeNode gives the result. Returns
     * null when none match.
     */
    public String getChildName(FileTreeNode treeNode, ObjectMaster om) {
        for (ChildNameAssignment assignment : childNameAssignments) {
            PathSteps steps = assignment.rootTreeNodeSteps;
            FileTreeNode treeNodeFound = XmlUtils.findTreeNode(rootTreeNode, steps, om);
            if (treeNodeFound == null) {
                continue;
            }
            if (treeNodeFound.equals(treeNode)) {
                return assignment.childName;
            }
        }
        return null;
    }

    /**
     * Same lookup rule as getChildName: the first pattern whose stored path resolves to treeNode
     * is returned, or null.
     */
    public PatternFlexible getPattern(FileTreeNode treeNode, ObjectMaster om) {
        for (int i = 0; i < patternAssignments.size(); i++) {
            PathSteps steps = patternAssignments.get(i).rootTreeNodeSteps;
            FileTreeNode treeNodeFound = XmlUtils.findTreeNode(rootTreeNode, steps, om);
            if (treeNodeFound == null) {
                continue;
            }
            if (treeNodeFound.equals(treeNode)) {
                return patternAssignments.get(i).pattern;
            }
        }
        return null;
    }

    /**
     * Returns the live list, so changes made through it affect this manager.
     */
    public ArrayList<PatternAssignment> getPatternAssignments() {
        return patternAssignments;
    }

    public ArrayList<ChildNameAssignment> getChildNameAssignments() {
        return childNameAssignments;
    }

    /**
     * Replaces the list's contents in place, so references obtained from getPatternAssignments
     * stay valid.
     */
    public void setPatternAssignments(ArrayList<PatternAssignment> patternAssignments) {
        this.patternAssignments.clear();
        this.patternAssignments.addAll(patternAssignments);
    }

    public void setChildNameAssignments(ArrayList<ChildNameAssignment> childNameAssignments) {
        this.childNameAssignments.clear();
        this.childNameAssignments.addAll(childNameAssignments);
    }

    /**
     * Any child-name or pattern assignment with an equal path is removed first, so the node ends
     * up with only this child-name assignment.
     */
    public void addChildNameAssigment(FileTreeNode treeNode, String childName) {
        removeAllAssigments(treeNode);
        PathSteps steps = XmlUtils.getTreeNodePathSteps(treeNode, rootTreeNode);
        ChildNameAssignment childNameAssignment = new ChildNameAssignment(steps, childName);
        childNameAssignments.add(childNameAssignment);
    }

    private void removeAllAssigments(FileTreeNode treeNode) {
        PathSteps steps = XmlUtils.getTreeNodePathSteps(treeNode, rootTreeNode);
        // After each removal, i is decremented so that the element that shifted into slot i is
        // also checked. Example: for matches at 0 and 1, both are removed.
        for (int i = 0; i < childNameAssignments.size(); i++) {
            ChildNameAssignment curr = childNameAssignments.get(i);
            if (steps.equals(curr.rootTreeNodeSteps)) {
                childNameAssignments.remove(i);
                i--;
            }
        }
        for (int i = 0; i < patternAssignments.size(); i++) {
            PatternAssignment curr = patternAssignments.get(i);
            if (steps.equals(curr.rootTreeNodeSteps)) {
                patternAssignments.remove(i);
                i--;
            }
        }
    }

    /**
     * After switching the flag, each parent of a delete action is reconciled, which adds or strips
     * its virtual tree nodes. Parents not found in the tree are skipped. Each repaint-pending
     * action then registers its affected tree node, and the registered nodes are marked
     * render-dirty and cleared at once.
     */
    public void setShowModifications(boolean showModifications) {
        this.showModifications = showModifications;
        //refresh the children of all parents with deleted content
        ArrayList<ContentDeleted> deleteActions = undoManager.getDeleteActionsOnly();
        for (ContentDeleted action : deleteActions) {
            FileTreeNode parentTreeNode = XmlUtils.findJTreeNode(rootTreeNode, action.getParent());
            if (parentTreeNode == null) {
                continue;
            }
            showTreeNodeChildren(parentTreeNode);
        }
        //update rendering for all actions
        for (ContentAction action : undoManager.getContentActionsToRepaint()) {
            makeDirty(action, action.getContent());
            makeUserObjectsDirty(action);
        }
        for (AttributeAction action : undoManager.getAttributeActionsToRepaint()) {
            makeDirty(action, action.getElement());
            makeUserObjectsDirty(action);
        }
        for (NamespaceAction action : undoManager.getNamespaceActionsToRepaint()) {
            makeDirty(action, action.getElement());
            makeUserObjectsDirty(action);
        }
    }

    /**
     * Without the visual editor there are no boxes to update.
     */
    protected void handleNodeDeleted(FileTreeNode treeNode) {
        if (om.jComponentVizEdit == null) {
            return;
        }
        Box rootBox = om.jComponentVizEdit.getRootBox();
        handleBoxDeletedRec(rootBox, treeNode);
    }

    /**
     * Depth-first search for the box of the deleted tree node. When it is found, later siblings
     * have their indexInParent lowered by 1, the box is removed and the search at that level
     * stops. Example: deleting index 1 of 4 turns indices 2 and 3 into 1 and 2.
     */
    private void handleBoxDeletedRec(Box curr, FileTreeNode treeNodeDeleted) {
        ArrayList<Box> children = curr.getChildrenBoxes();
        for (int i = 0; i < children.size(); i++) {
            Box child = children.get(i);
            if (child.getTreeNode().equals(treeNodeDeleted) == false) {
                handleBoxDeletedRec(child, treeNodeDeleted);
                continue;
            }
            //found -> adjust indexInParent
            if (i < children.size() - 1) {
                for (int j = i + 1; j < children.size(); j++) {
                    children.get(j).setIndexInParent(children.get(j).getIndexInParent() - 1);
                }
            }
            curr.removeChild(child);
            //do not set to dirty, box is deleted and will never be rendered
            break;
        }
    }

    /**
     * Counts an edit action, then updates the assignment whose path equals treeNode's. The loop
     * does not stop early, so the last such entry wins. A new assignment is created, and the panel
     * refreshed, only when none exists.
     */
    public void setPatternAssignment(FileTreeNode treeNode, PatternFlexible pattern) {
        ObjectMasterFrame.incLicenseAccount(ObjectMasterFrame.EDIT_ACTION);
        PathSteps steps = XmlUtils.getTreeNodePathSteps(treeNode, rootTreeNode);
        PatternAssignment pa = null;
        for (int i = 0; i < patternAssignments.size(); i++) {
            if (patternAssignments.get(i).rootTreeNodeSteps.equals(steps)) {
                pa = patternAssignments.get(i);
            }
        }
        if (pa == null) {
            pa = new PatternAssignment();
            pa.rootTreeNodeSteps = steps;
            patternAssignments.add(pa);
            om.jPanelPatternAssignments.refresh();
        }
        pa.rootTreeNodeSteps = steps;
        pa.pattern = pattern;
    }

    /**
     * Serializes the selection wrapped in its ancestor path. Returns null when the selection check
     * fails. If the first node is the root, the whole document is written. Otherwise the ancestor
     * elements are rebuilt without namespaces and filtered clones of all nodes are appended to the
     * innermost one.
     */
    public String getXmlFullPath(ArrayList<FileTreeNode> treeNodes, boolean envelop, ObjectMaster om) throws IOException {
        boolean selectionOk = XmlUtils.areChildrenOfOneParentForCopy(om.jFrameStart, treeNodes);
        if (selectionOk == false) {
            return null;
        }
        Document newDoc = null;
        if (treeNodes.get(0).equals(om.getFileTreeManager().getRootTreeNode())) {
            newDoc = om.getFileTreeManager().getDocument();
        }
        else {
            newDoc = XmlUtils.createAbsolutelyEmptyDocument();
            Element root = preparePath(treeNodes.get(0), newDoc);
            for (int i = 0; i < treeNodes.size(); i++) {
                FileTreeNode tn = treeNodes.get(i);
                Content cloned = XmlUtils.cloneNodeFiltered(tn, om.getFileTreeManager().getUndoManager());
                XmlUtils.addContent(root, cloned);
            }
        }
        CustomXmlWriter writer = new CustomXmlWriter();
        return writer.writeToFile(newDoc, null, null, envelop, true, om.getFileTreeManager().getUsedEncoding());
    }

    //SYNCHRONIZATION WITH TREE RENDERER
    // whenever an affected repaintable state is altered tree needs to be repainted

    // if Content is deleted all user object of all previously created actions on node are to be repainted
    // i.e. nodes in front of that action and attributes, namespaces on that action

    protected void makeUserObjectsDirty(ActionPerformed actionPerformed) {
        for (Object userObject : actionPerformed.getUserObjects()) {
            FileTreeNode node = (FileTreeNode) userObject;
            node.setRenderDirty(true);
        }
        //after setting dirty remove all
        actionPerformed.getUserObjects().clear();
    }

    public void makeDirty(FileTreeNode treeNodeAffected) {
        treeNodeAffected.setRenderDirty(true);
    }

    /**
     * Registers the tree node on the action for a later makeUserObjectsDirty call instead of
     * marking it now. A null node throws.
     */
    protected void makeDirty(ActionPerformed actionPerformed, FileTreeNode treeNodeAffected) {
        if (treeNodeAffected == null) {
            throw new RuntimeException("Node affected null: " + actionPerformed);
        }
        actionPerformed.addUserObject(treeNodeAffected);
    }

    /**
     * Content that has no tree node is skipped without error.
     */
    protected void makeDirty(ActionPerformed actionPerformed, Content content) {
        FileTreeNode treeNodeAffected = om.getJPanelTree().getFileTreeNode(content);
        if (treeNodeAffected == null) {
            return;
        }
        makeDirty(actionPerformed, treeNodeAffected);
    }

    /**
     * Collects the names of all ancestors of treeNode, reverses them to root-first order, creates
     * the root with the first name and nests the rest without namespaces. Returns the innermost
     * element. Example: a node under a/b/c gives path [a,b,c] and returns c. treeNode needs at
     * least one parent for path.get(0).
     */
    private static org.jdom2.Element preparePath(FileTreeNode treeNode, Document doc) {
        FileTreeNode parent = (FileTreeNode) treeNode.getParent();
        ArrayList<String> path = new ArrayList<>();
        while (parent != null) {
            path.add(XmlUtils.getNodeName(parent.getNode()));
            parent = (FileTreeNode) parent.getParent();
        }
        Collections.reverse(path);
        org.jdom2.Element root = null;
        try {
            root = XmlUtils.createRootElement(doc, path.get(0));
        }
        catch (MissingNamespaceException e) {
            LogHandler.error(e);
        }
        org.jdom2.Element currNode = root;
        for (int i = 1; i < path.size(); i++) {
            currNode = XmlUtils.addElementNoNamespace(currNode, path.get(i), null);
        }
        return currNode;
    }

    /**
     * Starts with treeNode's indexed path and then walks up through its ancestors. For each
     * excluded node whose parent is not the top tree node, the parent's indexed path and a slash
     * are put in front of the path built so far.
     */
    public static String getFullPath(FileTreeNode treeNode, FileTreeManager fileTreeManager) {
        String path = XmlUtils.getTreeNodePathStringWithIndices(treeNode, fileTreeManager.getRootTreeNode());
        while (true) {
            if (treeNode == null) {
                break;
            }
            FileTreeNode parent = (FileTreeNode) treeNode.getParent();
            if (fileTreeManager.getUndoManager().isExcluded(treeNode.getNode()) && parent != null
                    && parent.getParent() != null) {
                path = XmlUtils.getTreeNodePathStringWithIndices(parent, fileTreeManager.getRootTreeNode()) + "/" + path;
            }
            treeNode = parent;
        }
        return path;
    }

}
