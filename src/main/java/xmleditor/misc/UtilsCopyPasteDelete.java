package xmleditor.misc;

import com.obtavio.misc.Pair;
import com.obtavio.misc.StringUtils;
import com.obtavio.xml.raw.FileUtils;

import java.awt.Frame;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.tree.TreeModel;

import org.jdom2.Attribute;
import org.jdom2.Content;
import org.jdom2.Document;
import org.jdom2.Element;

import xml.LogHandler;

import xmleditor.CustomXmlWriter;
import xmleditor.ObjectMaster;
import xmleditor.XmlUtils;
import xmleditor.lang.L;
import xmleditor.tree.FileTreeNode;

/**
 * Static helpers for copy, paste and delete on file tree nodes. Every change goes through the file
 * tree manager, and paste and delete refresh the GUI after their loop.
 */
public class UtilsCopyPasteDelete {
	
	/**
	 * Copy one or more tree nodes as xml to the system clipboard. envelop=true
	 * means we want valid xml code, false we want just the raw content.
	 * Warning: The clipboard will be overwritten!
	 * 
	 * @param frame
	 * @param om
	 * @param treeNodes
	 * @param envelop
	 * @throws IOException
	 */
	public static void doCopyNodesXml(Frame frame, ObjectMaster om, 
			ArrayList<FileTreeNode> treeNodes, boolean envelop) throws IOException {
		// We create a dummy document to add all nodes there.
		Document newDoc = XmlUtils.createEmptyDocument(FileUtils.HELPER_ELEMENT);
		for (int i = 0; i < treeNodes.size(); i++) {
			FileTreeNode tn = treeNodes.get(i);
			Content newNode;
			// For element nodes we create a specially filtered clone
			if (tn.isElementNode()) {
				newNode = XmlUtils.cloneNodeFiltered(tn, 
						om.getFileTreeManager().getUndoManager());
			} else {
				// For special nodes we clone it just simple.
				newNode = XmlUtils.cloneContent(tn.getNode());
			}
			// Add it as new node to the dummy document
			XmlUtils.addContent(newDoc.getRootElement(), newNode);
		}
		// Flags by case: several nodes give the xml header plus the helper root tag; one node
		// gives the header only; one single tree node gives both; no envelope gives neither.
		boolean keepXmlTag = false;
		boolean keepRootTag = false;
		// If we want an envelope, we want to have the xml header
		if (envelop) {
			// With more than one node we keep the root tag.
			keepXmlTag = true;
			keepRootTag = true;
		}
		// if there is only one node we don't keep the root tag
		if (envelop && treeNodes.size() == 1) {
			keepRootTag = false;
		}
		if (envelop && treeNodes.size() == 1 && XmlUtils.isSingleTreeNode(treeNodes.get(0))) {
			// exception for special nodes and tags with no children	
			keepRootTag = true;
		}
		// Write the dummy document to string
		String encoding = om.getFileTreeManager().getUsedEncoding();
		CustomXmlWriter writer = new CustomXmlWriter();
		String fileText = writer.writeToFile(newDoc, null, null, keepXmlTag, keepRootTag, encoding);		
		// Set clipboard content to string.
		Utils.setClipboard(Utils.trimNewLinesOnly(fileText));
	}
	
	/**
	 * Paste clipboard content to one or more tree nodes. The clipboard will not be changed.
	 * 
	 * @param frame
	 * @param om
	 * @param treeNodes
	 * @return
	 * @throws IOException
	 */
	public static int doPaste(Frame frame, ObjectMaster om, ArrayList<FileTreeNode> treeNodes)
			throws IOException {
		int successCounter = 0;
		String encoding = om.getFileTreeManager().getUsedEncoding();
		// Retrieve the clipboard string
		String clipboardText = Utils.getClipboard();		
		// convert null to empty string otherwise we would get nullpointer exception 
		if (clipboardText == null) {
			clipboardText = "";
		}
		// Try to paste the clipboard to all selected treenodes
		for (int i = 0; i < treeNodes.size(); i++) {
			FileTreeNode treeNode = treeNodes.get(i);
			ArrayList<FileTreeNode> treeNodeArrayList = new ArrayList<>();
			treeNodeArrayList.add(treeNode);
			// First check if clipboard contains a whole document
			String errortext = null;
			Document documentTmp = null;
			try {							
				Element target = null;
				if (XmlUtils.isElement(treeNode)) {
					target = (Element)treeNode.getNode();
				}
				// target stays null for non-element nodes. The error text is kept for the
				// namespace and invalid-clipboard messages below. An exception leaves both
				// documentTmp and errortext null, so the text and attribute paths run instead.
				Pair<String, Document> result = XmlUtils.tryToParseText(clipboardText, target);
				documentTmp = result.getSecond();
				errortext = result.getFirst();
			} catch (Exception ex) {
				// Ignore errors and continue trying the other options
				// such as text or attribute paste
			}
			// A parsed document is always added as sub nodes, never inserted beside them. Single
			// nodes can't take children, so they get a warning and no count.
			if (documentTmp != null && documentTmp.getRootElement() != null) {
				Document document = om.getFileTreeManager().getDocument();
				if (XmlUtils.isSingleNode(treeNode.getNode())) {
					JOptionPane.showMessageDialog(frame, L.get("CANNOT_ADD_SUBNODE"), 
							L.get("CANNOT_ADD_SUBNODE_TITLE"), JOptionPane.WARNING_MESSAGE);
				} else {
					addOrInsertWholeDocument(om, documentTmp, document, treeNode, true);
					successCounter++;
				}
			} else {
				try {
					// If charset of the file is available, try to convert the clipboard text
					if (encoding != null) {
						// Encodes and decodes with the file's charset. clipboardText is
						// reassigned, so later nodes in the loop get the converted text. An
						// unknown charset name is only logged, and the text stays unchanged.
						clipboardText = new String(clipboardText.getBytes(encoding), encoding);
					}
				} catch (UnsupportedEncodingException ex) {
					LogHandler.error(ex);
				}
				// Next step: check if text of node shall be replaced
				if (clipboardText != null) {
					boolean attributesPasted = pasteAttributes(frame, om, clipboardText, treeNodeArrayList);
					if (attributesPasted) {
						successCounter++;
					} else {
						// An unbound namespace prefix skips this node entirely: no text paste, no
						// success count and no per-node GUI update.
						if (errortext != null && errortext.matches(".*The prefix \".*\" for element \".*\" is not bound.")) {
							JOptionPane.showMessageDialog(frame, L.get("PASTE_NS_MISSING", errortext), 
									L.get("PASTE_NOT_POSSIBLE"), JOptionPane.WARNING_MESSAGE);
							continue;
						} else {
							// This only warns. The text is still pasted as node text below and
							// counted as a success.
							if (clipboardText.contains("<") && clipboardText.contains(">")) {
								// Clipboard text contains both, < and >, and possibly is just a corrupt xml file
								JOptionPane.showMessageDialog(frame, L.get("CLIPBOARD_INVALID", errortext), 
										L.get("PASTE_NOT_POSSIBLE"), JOptionPane.WARNING_MESSAGE);
							}
						}						
						pasteText(frame, om, clipboardText, treeNodeArrayList);
						successCounter++;								
					}
				}			
				om.getFileTreeManager().updateGuiAfterTreeChange();
			}
		}
		om.getFileTreeManager().updateGuiAfterTreeChange();
		// Counts nodes where a paste ran, including those where the user then answered no or
		// cancel in a dialog.
		return successCounter;
	}

	/**
	 * Add or insert the whole xml document into (another) xml document at the location of given tree node.
	 * This is used when we wanted to paste a whole xml document into a part of a node of another document.
	 * If addTrueInsertFalse is given, we add the document as a subnode. Otherwise it will be inserted at
	 * the same position.
	 * 
	 * @param om
	 * @param documentSource	Document to be inserted or added
	 * @param documentDestination	Document where we want to paste at a position of a node
	 * @param destination	Node where to paste
	 * @param addTrueInsertFalse	If true we add as subnode, otherwise NOT a subnode. 
	 */
	public static void addOrInsertWholeDocument(ObjectMaster om, Document documentSource,
			Document documentDestination, FileTreeNode destination, boolean addTrueInsertFalse) {
		// These are the live contents of documentSource, which is why each item is cloned before
		// it goes into the tree.
		List<Content> contents = documentSource.getRootElement().getContent();
		// The helper root only wraps the nodes, so its children go in one by one in document
		// order. Text without content, such as whitespace between them, is dropped.
		if (XmlUtils.getNodeName(documentSource.getRootElement()).equals(FileUtils.HELPER_ELEMENT)) {
			// The insertion-document has the helper element as root-node.
			// So we need to add every child individually
			for (Content content : contents) {
				if (XmlUtils.isText(content)) {
					// Empty components will not be added
					if (!XmlUtils.hasText(content)) {
						continue;
					}
				}
				Content cloned = XmlUtils.cloneContent(content);
				if (addTrueInsertFalse) {
					om.getFileTreeManager().addNode(destination, cloned, false);
				} else {
					// Insert mode places the clone beside destination in its parent, so
					// destination needs a parent node.
					om.getFileTreeManager().insertNode((FileTreeNode)destination.getParent(), destination, cloned, false);
				}
			}
		} else {
			// The insertion-document does not have the helper element as root-node.
			Element nodeTmp = documentSource.getRootElement();
			Content cloned = XmlUtils.cloneContent(nodeTmp);
			if (addTrueInsertFalse) {
				om.getFileTreeManager().addNode(destination, cloned, false);
			} else {
				om.getFileTreeManager().insertNode((FileTreeNode)destination.getParent(), destination, cloned, false);
			}
		}	
	}

	/**
	 * Try to paste the clipboard text as one or more attribute key value pairs. If
	 * the text will double with existing attributes of the node, prompt for user input.
	 * 
	 * @param frame
	 * @param om
	 * @param text
	 * @param treeNodes
	 * @return
	 */
	private static boolean pasteAttributes(Frame frame, ObjectMaster om, 
			String text, ArrayList<FileTreeNode> treeNodes) {
		// Check if clipboard content contains attribute code
		String[] splitted = text.split("\n");
		// Check whether one of the lines does not contain a = sign which is not valid for
		// an attribute. If all lines are fine then it may be that text
		// should be pasted as attributes.
		for (int i = 0; i < splitted.length; i++) {
			// Each non-blank line must split into exactly two parts on '='. For example, a="1"
			// passes, but a=b=c gives 3 parts and a= gives 1, since split drops trailing empty
			// parts. Any failing line rejects the whole text.
			String[] lineSplitted = splitted[i].split("=");
			if (splitted[i].trim().length() > 0 && lineSplitted.length != 2) {
				return false;
			}
			// This check runs on blank lines too.
			if (!XmlUtils.isValidNodeName(lineSplitted[0])) {
				return false;
			}
		}		
		// Check whether the clipboard contains attribute code
		// which we can insert into the field instead of just a text
		for (FileTreeNode treeNode : treeNodes) {
			if (XmlUtils.isSingleTreeNode(treeNode)) {
				// single or special nodes can't have attributes
				continue;
			}
			for (int i = 0; i < splitted.length; i++) {
				if (splitted[i].trim().length() == 0) {
					continue;
				}
				if (XmlUtils.isAttributeCode(splitted[i])) {
					// text contains an attribute
					try {
						// Splits at the first '=' and removes every double quote from the value.
						// For example, x="a b" gives name x and value a b. The name is not
						// trimmed.
						int index = splitted[i].indexOf("=");
						String attrName = splitted[i].substring(0, index);
						String attrValue = splitted[i].substring(index+1);
						// Convert attribute value to correct format
						attrValue = StringUtils.replaceAllNoRegex(attrValue, "\"", "");
						attrValue = XmlUtils.replaceSpecials(attrValue);
						Attribute existing = XmlUtils.getAttribute((Element)treeNode.getNode(), attrName);
						if (existing == null) {
							// no old value, so just add it.
							om.getFileTreeManager().addAttribute(treeNode, attrName, 
									attrValue, true, false);
						} else {
							// already some old value
							int option = JOptionPane.showConfirmDialog(frame, 
									L.get("NODE_HAS_ATTRIBUTE", XmlUtils.getNodeName(treeNode.getNode()), 
											attrName),
									L.get("NODE_HAS_ATTRIBUTE_TITLE"), 
									JOptionPane.YES_NO_CANCEL_OPTION);
							// 0 overwrites the value and 1 skips this attribute. Cancel or closing
							// stops all remaining nodes, yet still returns true, so the caller
							// counts it and does not paste as text.
							if (option == 1) continue;	// no
							if (option == 2 || option == JOptionPane.CLOSED_OPTION ) {
								// cancel
								return true;
							}
							// yes
							om.getFileTreeManager().changeAttributeValue(treeNode, existing, 
									attrValue, false);
						}									
					} catch (Exception e) {
						// A failing line is logged, and the remaining lines are still processed.
						LogHandler.error("Paste attribute failed", e);
					}
				}
			}
		}
		// True even if every node was a single tree node and nothing was added. The caller then
		// skips the text paste.
		return true;
	}
	
	/**
	 * Paste clipboard content to text of node
	 * 
	 * @param frame
	 * @param om
	 * @param clipboardText	Given clipboard content as string
	 * @param treeNodes	Tree nodes to paste to
	 */
	private static void pasteText(Frame frame, ObjectMaster om, 
			String clipboardText, ArrayList<FileTreeNode> treeNodes) {
		for (FileTreeNode treeNode : treeNodes) {
			String textGiven = XmlUtils.getNodeText(treeNode, true);
			// if field has text before, ask before replacing.
			if (textGiven.length() > 0) {					
				int option = JOptionPane.showConfirmDialog(frame, 
						L.get("NODE_HAS_TEXT", XmlUtils.getNodeName(treeNode.getNode())),
						L.get("NODE_HAS_TEXT_TITLE"), 
						JOptionPane.YES_NO_CANCEL_OPTION);
				// Same options as for attributes: no skips this node, and cancel or close stops
				// the remaining nodes.
				if (option == 1) continue;	// no
				if (option == 2 || option == JOptionPane.CLOSED_OPTION) {
					// cancel
					return;
				}
				// yes						
			}	
			// Empty existing text is replaced without asking.
			om.getFileTreeManager().changeNodeText(treeNode, clipboardText, false);
		}
	}

	/**
	 * Delete all selected nodes.
	 * 
	 * @param frame
	 * @param om
	 * @param treeNodes
	 */
	public static void doDelete(Frame frame, ObjectMaster om, ArrayList<FileTreeNode> treeNodes) {
		for (int i = 0; i < treeNodes.size(); i++) {
			FileTreeNode treeNode = treeNodes.get(i);
			if (treeNode.equals(om.getFileTreeManager().getRootTreeNode())) {
				// not allowed to delete root
				JOptionPane.showMessageDialog(om.jFrameStart, L.get("CANNOT_DELETE_ROOT"), 
						L.get("CANNOT_DELETE_ROOT_TITLE"), JOptionPane.ERROR_MESSAGE);
				continue;
			}
			// Nodes without a parent are skipped without a message.
			if (treeNode.getParent() != null) {
				// A node shown as the root of a subview can't be deleted. The message shows its
				// indexed path from the model root.
				if (getSubviews(om, treeNode).size() > 0) {
					JOptionPane.showMessageDialog(frame, L.get("IS_SHOW_AS_SUBVIEW", 
							XmlUtils.getTreeNodePathStringWithIndices(treeNode, 
									(FileTreeNode)om.getJPanelTree().getFileTreeModel().getRoot())), 
									L.get("IS_SHOW_AS_SUBVIEW_TITLE"), JOptionPane.ERROR_MESSAGE);
					continue;
				}	
				om.getFileTreeManager().deleteNode(treeNode, false, false);
			}
		}
		// a full tree update is necessary here since the number of nodes changed
		om.getFileTreeManager().updateGuiAfterTreeChange();
	}

	// Get a list of all subviews of the given tree node.
	private static ArrayList<TreeModel> getSubviews(ObjectMaster om, FileTreeNode treeNode) {
		ArrayList<TreeModel> subviews = new ArrayList<TreeModel>();
		for (TreeModel view : om.getJPanelTree().getViews()) {
			// Only views rooted exactly at this node match. Descendants of a view root do not.
			if (view.getRoot().equals(treeNode)) {
				subviews.add(view);
			}
		}
		return subviews;
	}

}
