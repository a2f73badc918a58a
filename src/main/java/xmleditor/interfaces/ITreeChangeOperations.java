/*
 * Declares the operations that change a file's node tree, plus access to its root node and its
 * encoding. Six of the nine methods take a boolean updateGui, and the GUI refresh after a change
 * is also declared on its own as updateGuiAfterTreeChange.
 */
package xmleditor.interfaces;

import com.obtavio.xml.misc.XmlUtilsCommon;

import org.jdom2.Content;

import xmleditor.tree.FileTreeNode;

/**
 * Operations that change the tree of a file.
 */
public interface ITreeChangeOperations {
    public void updateGuiAfterTreeChange();
    public void changeNodeType(FileTreeNode treeNode, XmlUtilsCommon.NODE_TYPE type, boolean updateGui);
    public FileTreeNode addNodeCopyOf(FileTreeNode destination, FileTreeNode copyOf, boolean updateGui);
    public FileTreeNode addNode(FileTreeNode treeNode, String name, String value, XmlUtilsCommon.NODE_TYPE nodeType, boolean updateGui);
    /**
     * Unlike the addNode overloads, which take only the parent, insertNode also takes a neighbour
     * node; the String addNode builds the node from name, value and type, while the Content one
     * takes a ready JDOM node.
     */
    public FileTreeNode insertNode(FileTreeNode treeNodeParent, FileTreeNode treeNodeNeighbour, Content newNode, boolean updateGui);
    public FileTreeNode addNode(FileTreeNode treeNode, Content newNode, boolean updateGui);
    public boolean deleteNode(FileTreeNode treeNode, boolean selectSibling, boolean updateGui);
    public FileTreeNode getRootTreeNode();
    public String getUsedEncoding();
}
