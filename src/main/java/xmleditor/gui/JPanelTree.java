/*
 * A Swing panel that shows the XML document as a JTree. Around the tree it provides a toolbar,
 * name and text fields for the selected nodes, and context menus for adding, copying, pasting,
 * deleting, moving, commenting and retyping nodes. Every edit is handed to
 * om.getFileTreeManager(), usually followed by one updateGuiAfterTreeChange call, and updateTree
 * later reselects the nodes queued in selectAfterUpdateTree and selectContentAfterUpdateTree. A
 * selection change marks the old and new nodes dirty and posts
 * Shoutcast.reportTreeNodeSelectedChanged on a later event; treeNodeSelectedChanged refreshes the
 * fields and the enabled state of the buttons. Subviews are kept in the parallel lists views,
 * viewButtons, rowsExpanded and rowsSelected, indexed by view, with viewShown pointing at the view
 * on screen. In-place edits start by setting the target, index and mode on fileTreeCellEditor and
 * om.jPanelEdit, then dispatching a synthetic F2 key press to the tree.
 */
package xmleditor.gui;

import com.obtavio.misc.Pair;
import com.obtavio.misc.PathSteps;
import com.obtavio.xml.misc.XmlUtilsCommon.NODE_TYPE;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.jdom2.Attribute;
import org.jdom2.Content;
import org.jdom2.Element;

import xml.LogHandler;

import xmleditor.ObjectMaster;
import xmleditor.ObjectMasterFrame;
import xmleditor.Shoutcast;
import xmleditor.XmlUtils;
import xmleditor.interfaces.IDocumentChangedListener;
import xmleditor.interfaces.IMiscListener;
import xmleditor.interfaces.ITreeListener;
import xmleditor.lang.L;
import xmleditor.misc.App;
import xmleditor.misc.Config;
import xmleditor.misc.HighLevelUtils;
import xmleditor.misc.Utils;
import xmleditor.misc.UtilsCopyPasteDelete;
import xmleditor.tree.CompletionListHandler;
import xmleditor.tree.FileTreeCellEditor;
import xmleditor.tree.FileTreeManager;
import xmleditor.tree.FileTreeManagerBackend.TREE_EDIT_MODE;
import xmleditor.tree.FileTreeNode;
import xmleditor.tree.FileTreeNodeSorter;
import xmleditor.tree.MyTreeCellRenderer;
import xmleditor.tree.MyWindowsTreeUI;

public class JPanelTree extends javax.swing.JPanel implements ITreeListener, IDocumentChangedListener, IMiscListener {

	/**
	 * The constructor registers this panel with om as a tree listener and a misc listener, and
	 * nearly every action reaches the document through om.getFileTreeManager().
	 */
	ObjectMaster om = null;
	/**
	 * Model wrapping the whole document root; updateTreeRoot replaces it. Once a subview is open,
	 * the same model also sits at index 0 of views, and selection lookups use views instead of
	 * this field.
	 */
	private TreeModel fileTreeModel = null;
	/**
	 * Empty while no subview is open. After the first subview is added, index 0 holds the
	 * full-document model and each later index holds a model rooted at the node chosen for that
	 * subview. Each index matches the same index in viewButtons, rowsExpanded and rowsSelected.
	 */
	private ArrayList<TreeModel> views = new ArrayList<TreeModel>();
	ArrayList<JToggleButton> viewButtons = new ArrayList<JToggleButton>();
	/**
	 * One list per view with an expanded flag for each visible row, filled by saveViewState and
	 * replayed by setViewState. The flags are keyed by row number, so they only restore correctly
	 * while the tree shows the same rows as when they were taken.
	 */
	ArrayList<ArrayList<Boolean>> rowsExpanded = new ArrayList<ArrayList<Boolean>>();
	/**
	 * One list per view with a selected flag for each visible row, indexed like rowsExpanded and
	 * mapped back to paths by row number in setViewState.
	 */
	ArrayList<ArrayList<Boolean>> rowsSelected = new ArrayList<ArrayList<Boolean>>();
	/**
	 * Index into views and viewButtons of the view currently in jTreeFile; stays 0 while no
	 * subview exists.
	 */
	int viewShown = 0;
	/**
	 * Set when a subview button is right-pressed, so the close-subview menu item knows which view
	 * to remove.
	 */
	JToggleButton subviewButtonClicked = null;
	/**
	 * Scratch list that collapseRec fills in preorder; collapseAll clears it for each selected
	 * node and then walks it in reverse.
	 */
	ArrayList<TreePath> collapseNodes = new ArrayList<TreePath>();
	ArrayList<JMenuItem> menuItemsAddElement = new ArrayList<JMenuItem>();
	ArrayList<FileTreeNode> toplist = null;
	/**
	 * Selection as it stood when the node context menu was last opened.
	 */
	ArrayList<TreePath> treePathsRightClicked = new ArrayList<TreePath>();
	private TreeDragDropListener treeDragDropListener = null;
	/**
	 * False from construction until setUpdateEnabled(true). While false, updateTree does nothing,
	 * so queued reselections stay in their lists until the next enabled update.
	 */
	private boolean updateEnabled = false;
	CompletionListHandler completionListHandler = null;
	/**
	 * Node type used by the add and insert actions. The radio items in the new-node type popup
	 * change it, and updateIconNewNode mirrors it in the add icons.
	 */
	private NODE_TYPE nodeTypeNewNode = NODE_TYPE.ELEMENT;
	/**
	 * Tree nodes to select on the next enabled updateTree. They are selected one at a time, each
	 * replacing the last, and the list is then cleared.
	 */
	ArrayList<FileTreeNode> selectAfterUpdateTree = new ArrayList<FileTreeNode>();
	/**
	 * Document contents to select on the next enabled updateTree, resolved to tree nodes in the
	 * view shown at that moment; the list is cleared afterwards.
	 */
	ArrayList<Content> selectContentAfterUpdateTree = new ArrayList<Content>();
	/**
	 * Selection seen by the previous treeNodeSelectedChanged call; list equality against it tells
	 * a new selection from a refresh of the same one.
	 */
	ArrayList<FileTreeNode> treeNodesSelectedOnLastRefresh = new ArrayList<FileTreeNode>();
	/**
	 * Set when Alt was used for an Alt+click or an Alt+wheel move, so that jTreeFileKeyReleased
	 * consumes the following Alt release and then resets the flag.
	 */
	boolean consumeAltUp = false;
	FileTreeCellEditor fileTreeCellEditor = null;
	MyWindowsTreeUI myTreeUi = null;
	/**
	 * Whether the node hit by the last non-editing mouse press was already selected.
	 * handleMousePressed forces a synthetic F2 when this is false.
	 */
	boolean selectedOnLastClick = false;
	/**
	 * Selection before the latest change. jTreeFileValueChanged marks these nodes dirty together
	 * with the new ones, then replaces the contents.
	 */
	ArrayList<FileTreeNode> selectionBefore = new ArrayList<FileTreeNode>();
	
	/**
	 * Creates new form JPanelTree
	 */
	public JPanelTree(ObjectMaster om) {
		// Order matters: initComponents must create jTextFieldName and jTreeFile before the
		// completion handler, renderer, editor and drag listener are attached to them. Because
		// updateEnabled is still false, the updateTree call near the end does nothing here.
		this.om = om;
		om.addTreeListener(this);
		om.addMiscListener(this);
		initComponents();

		// The completion list handler is bound to the name field, so it needs the field created by
		// initComponents.
		completionListHandler = new CompletionListHandler(JFrameStart.inst, om, jTextFieldName, true);
		jTreeFile.setDoubleBuffered(true);
		myTreeUi = new MyWindowsTreeUI(om);
		updateTreeUI();		
		DefaultTreeCellRenderer renderer = getTreeCellRenderer();
		try {
			// The editor is built from the same renderer that is installed here. A failure in
			// either step is logged and construction continues without it.
			jTreeFile.setCellRenderer( renderer );
		} catch (Exception ex) {
			LogHandler.error("Cannot set cell renderer", ex);
		}
		try {
			fileTreeCellEditor = new FileTreeCellEditor( jTreeFile, renderer, om);
			jTreeFile.setCellEditor( fileTreeCellEditor );
			jTreeFile.setEditable(true);
		} catch (Exception ex) {
			LogHandler.error("Cannot set cell editor", ex);
		}

		// The drag-and-drop listener is also a selection listener on the tree, so it sees
		// selection changes alongside jTreeFileValueChanged.
		treeDragDropListener = new TreeDragDropListener();
		treeDragDropListener.initDragDrop(om, jTreeFile, om.jFrameStart);
		jTreeFile.addTreeSelectionListener(treeDragDropListener);
		updateFont();
		updateRowHeight();
		updateIconNewNode();
		updateTree();
		initLang();

		// Runs after initComponents because it adds the shared action listener to menu items
		// created there.
		initPopupMenues();
	}
	
	/**
	 * Overwrites the placeholder keys that initComponents puts on items and tooltips with text
	 * from L.get. When App.validLicense is false, four modify items get their alternative texts
	 * instead, and the entity-reference radio item is always hidden.
	 */
	private void initLang() {
		jMenuItemNew.setText(L.get("ADD_ELEMENT"));
		jMenuItemInsert.setText(L.get("INSERT_ELEMENT"));
		jMenuItemCut.setText(L.get("CUT"));
		jMenuItemCopy.setText(L.get("COPY"));
		jMenuItemPaste.setText(L.get("PASTE"));
		jMenuItemDelete.setText(L.get("DELETE"));
		jMenuItemSelectInText.setText(L.get("SELECT_IN_XML_CODE"));
		jMenuItemAddSubview.setText(L.get("ADD_SUBVIEW"));
		jMenuItemModify.setText(L.get("MODIFICATOR")+"...");
		jMenuItemModify.setToolTipText(L.get("MODIFICATOR_TT"));
		jMenuItemDuplicateAtEnd.setText(L.get("DUPLICATE_END"));
		jMenuItemDuplicateInsert.setText(L.get("DUPLICATE_AFTER"));
		jMenuModify.setText(L.get("MODIFY_ELEMENT")+"...");
		jMenuModify.setToolTipText(L.get("MODIFY_ELEMENT_TT"));
		jMenuItemTerminateNode.setText(L.get("TERMINATE_NODE"));
		jMenuItemTerminateNode.setToolTipText(L.get("TERMINATE_NODE_TT"));
		jMenuItemComment.setText(L.get("TO_COMMENT"));
		jMenuItemComment.setToolTipText(L.get("TO_COMMENT_TT"));
		jMenuItemUncomment.setText(L.get("UNCOMMENT"));
		jMenuItemUncomment.setToolTipText(L.get("UNCOMMENT_TT"));
		jMenuItemEncloseInNewNode.setText(L.get("ENCLODE_IN_NODE"));
		jMenuItemEncloseInNewNode.setToolTipText(L.get("ENCLODE_IN_NODE_TT"));
		jMenuItemClearContent.setText(L.get("CLEAR_CONTENTS"));
		jMenuItemClearContent.setToolTipText(L.get("CLEAR_CONTENTS_TT"));
		if (!App.validLicense) {
			jMenuItemTerminateNode.setText(L.get("TERMINATE_NODE_UNREGISTERED"));
			jMenuItemComment.setText(L.get("TO_COMMENT_UNREGISTERED"));
			jMenuItemUncomment.setText(L.get("UNCOMMENT_UNREGISTERED"));
			jMenuItemEncloseInNewNode.setText(L.get("ENCLODE_IN_NODE_UNREGISTERED"));
		}
		jMenuItemEditNamespaces.setText(L.get("MANAGE_NAMESPACES")+"...");
		jMenuItemTreeConfig.setText(L.get("CONTEXTMENU_TREE_CONFIG"));
		jMenuItemCloseSubview.setText(L.get("CLOSE_SUBVIEW"));
		jRadioButtonNewNodeNodeTypeElement.setText(L.get("ELEMENT"));
		jRadioButtonNewNodeNodeTypeText.setText(L.get("TEXT"));
		jRadioButtonNewNodeNodeTypeComment.setText(L.get("COMMENT"));
		jRadioButtonNewNodeNodeTypeCdata.setText(L.get("CDATA"));
		jRadioButtonNewNodeNodeTypePi.setText(L.get("PROCESSING_INSTRUCTION"));
		jRadioButtonNewNodeNodeTypeEntityRef.setText(L.get("ENTITY_REF"));
		jRadioButtonNewNodeNodeTypeEntityRef.setVisible(false);
		jButtonNew.setToolTipText(L.get("ADD_ELEMENT_SHORTCUT"));
		jButtonNodeTypeNewNode.setToolTipText(L.get("SELECT_NODE_TYPE_TT"));
		jButtonCopy.setToolTipText(L.get("COPY"));
		jButtonPaste.setToolTipText(L.get("PASTE"));
		jButtonDelete.setToolTipText(L.get("DELETE"));
		jButtonUp.setToolTipText(L.get("MOVE_UP2_TT"));
		jButtonDown.setToolTipText(L.get("MOVE_DOWN2_TT"));
		jButtonAddSubview.setToolTipText(L.get("ADD_SUBVIEW2_TT"));
		jLabelName.setText(L.get("NAME")+": ");
		jLabelValue.setText(L.get("TEXT")+": ");
		jTextFieldName.setToolTipText(L.get("NODE_NAME_TT"));
		jTextFieldText.setToolTipText(L.get("NODE_VALUE_TT"));
		jButtonNodeType.setToolTipText(L.get("CHANGE_NODE_TYPE_TT"));		
		jButtonEditText.setToolTipText(L.get("EDIT_TEXT_MULTILINE_SHORTCUT"));
	}
	
	/**
	 * Copies the tree display flags from Config into the file tree manager; each flag falls back
	 * to the given default when unset. The edit mode defaults to double-click, and a stored value
	 * that matches none of the three constants leaves the manager's current mode unchanged.
	 */
	public void applyTreeRenderSettings() {
		om.getFileTreeManager().setHighlight(Config.getBooleanProperty( JPanelTreeConfig.HIGHLIGHT, true));
		om.getFileTreeManager().setShowIcons(Config.getBooleanProperty( JPanelTreeConfig.SHOW_ICONS, false));
		om.getFileTreeManager().setWrapLinesGui(Config.getBooleanProperty( JPanelTreeConfig.WRAP_LINES, true));
		om.getFileTreeManager().setShowLines(Config.getBooleanProperty( JPanelTreeConfig.SHOW_LINES, true));
		om.getFileTreeManager().setShowPlusMinus(Config.getBooleanProperty( JPanelTreeConfig.SHOW_PLUS_MINUS, true));
		String editMode = Config.getStringProperty( JPanelTreeConfig.EDIT_MODE, JPanelTreeConfig.EDIT_MODE_DOUBLECLICK);
		if (editMode.equals(JPanelTreeConfig.EDIT_MODE_DEFAULT))
			om.getFileTreeManager().setTreeEditMode(TREE_EDIT_MODE.normal);
		if (editMode.equals(JPanelTreeConfig.EDIT_MODE_SINGLECLICK))
			om.getFileTreeManager().setTreeEditMode(TREE_EDIT_MODE.singleclick);
		if (editMode.equals(JPanelTreeConfig.EDIT_MODE_DOUBLECLICK))
			om.getFileTreeManager().setTreeEditMode(TREE_EDIT_MODE.doubleclick);
	}

	/**
	 * Builds a plain font from the face and size stored for the tree font setting and installs it
	 * on jTreeFile; an exception is only printed.
	 */
	public void updateFont() {
		String fontFace = Config.getFontFaceConfig(JDialogOptions.FONT_SETTING.TREE);
		int fontSize = Config.getFontSizeConfig(JDialogOptions.FONT_SETTING.TREE);
		Font font = new Font(fontFace, Font.PLAIN, fontSize);
		if (font != null)
			try {
				jTreeFile.setFont(new Font(fontFace, Font.PLAIN, fontSize));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
	}
		
	public void updateRowHeight() {
		// 0 lets each row take the height of its rendered cell
		jTreeFile.setRowHeight(0);
	}
	
	/**
	* Sets whether the tree is editable.
	*/
	public void setEditable(boolean editable) {
		jTreeFile.setEditable(editable);
	}

	/**
    * Enables or disables drag and drop in the tree.
    */
	public void setDragDropEnabled(boolean enabled) {
		treeDragDropListener.setDragDropEnabled(enabled);
	}

	/**
	* Changes the node type of the selected nodes
	* @param nodeType The node type
	*/
	public void setNodeType(NODE_TYPE nodeType) {
		ArrayList<FileTreeNode> treeNodes = getSelectedTreeNodes();
		if (treeNodes.isEmpty())
			return;
		for (int i=0; i<treeNodes.size(); i++) {
			om.getFileTreeManager().changeNodeType(om.jFrameStart, treeNodes.get(i), nodeType, true, false);
		}
		om.getFileTreeManager().updateGuiAfterTreeChange();
	}

	// ------------------------------------------------------------------------
	
	// Expand-Methoden
	/**
	* Expand tree node one level.
	*/
	
	public void expandNextLevel() {
		ArrayList<FileTreeNode> treeNodes = getSelectedTreeNodes();
		for (FileTreeNode treeNode:treeNodes) {
			int childcount = treeNode.getChildCount();
			for (int i = 0; i < childcount; i++) {
				expandPath(new TreePath(((FileTreeNode) treeNode.getChildAt(i)).getPath()));
			}
		}
	}
	
	public void expandPath(TreePath path)
	{
		jTreeFile.expandPath(path);
	}

	/**
	* Expand the selected tree nodes recursively.
	*/
	public void expandAll() {
		ArrayList<FileTreeNode> treeNodes = getSelectedTreeNodes();
		for (FileTreeNode treeNode:treeNodes) {
			expandRec(treeNode);
		}
	}

	// Close-Methoden
	/**
	* Collapse tree nodes one level.
	*/
	public void collapseNextLevel() {
		ArrayList<FileTreeNode> treeNodes = getSelectedTreeNodes();
		for (FileTreeNode treeNode:treeNodes) {
			int childcount = treeNode.getChildCount();
			for (int i = 0; i < childcount; i++) {
				jTreeFile.collapsePath(new TreePath(((FileTreeNode) treeNode.getChildAt(i)).getPath()));
			}		
		}
	}

	/**
	 * Collapses each selected node itself, leaving the expanded flags of its descendants as they
	 * were inside the hidden subtree.
	 */
	public void collapseCurrent() {
		ArrayList<FileTreeNode> treeNodes = getSelectedTreeNodes();
		for (FileTreeNode treeNode:treeNodes) {
			jTreeFile.collapsePath(new TreePath(treeNode.getPath()));
		}
	}

	/**
	* Collapse the selected tree nodes recursively.
	*/
	public void collapseAll() {
		ArrayList<FileTreeNode> treeNodes = getSelectedTreeNodes();
		for (FileTreeNode treeNode:treeNodes) {
			collapseNodes.clear();
			collapseRec(treeNode);
			Collections.reverse(collapseNodes);
			for(TreePath path : collapseNodes) {
				jTreeFile.collapsePath(path);
			}
		}
	}

	/**
	* Opens a "quick add dialog" to insert many values in one step.
	* @param attributesSelected Whether the dialog starts with attributes selected
	*/
	public void showQuickAddDialog(boolean attributesSelected) {
		List<FileTreeNode> nodesForReAdd = new ArrayList<FileTreeNode>();
		if (getSelectedTreeNodes().isEmpty()) {
			JOptionPane.showMessageDialog(om.jFrameStart, L.get("SELECT_NODE_IN_TREE"), L.get("SELECT_NODE"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		JDialogQuickAdd jDialogQuickAdd = new JDialogQuickAdd(om.jFrameStart, om, attributesSelected);
		jDialogQuickAdd.setVisible(true);
		if (jDialogQuickAdd.getOkPressed()) {
			ArrayList<FileTreeNode> treeNodes = getSelectedTreeNodes();
			addAttributes(treeNodes, jDialogQuickAdd.getAttributePanels());
			nodesForReAdd = addElements(treeNodes, jDialogQuickAdd.getElementPanels());
			addAttributes(treeNodes, jDialogQuickAdd.getAttributesForText());
			addElements(treeNodes, jDialogQuickAdd.getNodesForText());
			om.getFileTreeManager().updateGuiAfterTreeChange();
		}
		jDialogQuickAdd.dispose();
		om.jPanelFile.setTreeFocusTraversal();
		if (!nodesForReAdd.isEmpty()) {
			selectTreeNodes(nodesForReAdd);
			showQuickAddDialog(false);
		}
	}
	
	/**
	 * Adds each attribute panel with a non-empty name to every selected node, appended at the end;
	 * rows with an empty name are skipped.
	 */
	private void addAttributes(ArrayList<FileTreeNode> treeNodes, ArrayList<JPanelNode> nodes) {
		for (JPanelNode curr:nodes) {
			String name = curr.getJTextFieldName().getText();
			if( name.length() > 0) {
				om.getFileTreeManager().addObjects(treeNodes, NODE_TYPE.ATTRIBUTE, name, 
					curr.getJTextFieldValue().getText(), FileTreeManager.INSERT_MODE_AT_END, false);
			}
		}
	}

	/**
	 * Adds every name/value pair as an attribute of each selected node, with no check on empty
	 * names.
	 */
	private void addAttributes(ArrayList<FileTreeNode> treeNodes, List<Pair<String,String>> values) {
		for (Pair<String,String> value:values) {
			om.getFileTreeManager().addObjects(treeNodes, NODE_TYPE.ATTRIBUTE, value.first, 
				value.second, FileTreeManager.INSERT_MODE_AT_END, false);
		}
	}
	
	/**
	 * Skips a row with an empty name only when its node type has a name, so a text or comment row
	 * with an empty name field is still added. Returns every node created by rows whose panel asks
	 * for re-add, across all target nodes.
	 */
	private List<FileTreeNode> addElements(ArrayList<FileTreeNode> treeNodes, ArrayList<JPanelNode> nodes) {
		List<FileTreeNode> nodesForReAdd = new ArrayList<FileTreeNode>();
		for (JPanelNode curr:nodes) {
			String name = curr.getJTextFieldName().getText();
			if( XmlUtils.hasName(curr.getNodeType()) &&  name.length() <= 0)
				continue;
			ArrayList<FileTreeNode> added = om.getFileTreeManager().addObjects( treeNodes, curr.getNodeType(), name, 
				curr.getJTextFieldValue().getText(), FileTreeManager.INSERT_MODE_AT_END, false);
			if( curr.getPerformReAdd())
				nodesForReAdd.addAll( added);
		}
		return nodesForReAdd;
	}
	
	/**
	 * Adds every name/value pair as an element appended to each selected node.
	 */
	private void addElements(ArrayList<FileTreeNode> treeNodes, List<Pair<String,String>> values) {
		for (Pair<String,String> value:values) {
			om.getFileTreeManager().addObjects(treeNodes, NODE_TYPE.ELEMENT, value.first, 
				value.second, FileTreeManager.INSERT_MODE_AT_END, false);
		}
	}


	/**
	 * Adds a subview showing the given tree model and makes it the current view.
	 * @param treeModel The model of the subview
	 */
	private void addSubview (TreeModel treeModel) {
			if (viewButtons.isEmpty()) {
				// Toggle to subview mode
				views.add (this.fileTreeModel);
				addButton (L.get("FILE"));
			}
			// add treemodel
			views.add(treeModel);
			saveViewState();
			// The button label is the path with indices from the document root to the subview's
			// root node; updateViewButtons recomputes it after moves and deletes.
			addButton (XmlUtils.getTreeNodePathStringWithIndices((FileTreeNode)treeModel.getRoot(), 
				(FileTreeNode)this.fileTreeModel.getRoot()));
			resetViewButtons();
			viewButtons.get(viewButtons.size()-1).setSelected(true);
			viewShown = viewButtons.size()-1;
			validate();
	}

	private void resetViewButtons() {
		for (int i = 0; i < viewButtons.size(); i++) {
			viewButtons.get(i).setSelected(false);
		}
	}

	/**
	 * View 0 is never removed. The shown view's state is saved before the lists shift, then
	 * viewShown is moved down when it pointed at or after the removed index. Example: views [file,
	 * a, b] showing b (2); removing a (1) leaves [file, b] with viewShown 1, which is still b.
	 * Removing b while it is shown moves to a.
	 */
	private void removeSubview(int index) {
		if( index == 0)
			return; // can't remove original view
		saveViewState();
		views.remove(index);
		jPanelSubviews.remove(viewButtons.get(index));
		viewButtons.remove(index);
		rowsExpanded.remove(index);
		rowsSelected.remove(index);		
		if( viewShown == index) { // removing the shown view
			viewShown--;
		} else if( viewShown > index) {
			viewShown--;
		}
		setCurrView(viewShown);
		// Once only the full view remains, every list is emptied so the panel drops back to
		// no-subview mode, where lookups use fileTreeModel directly and viewShown stays 0.
		if (viewButtons.size()==1) { // with one (the original view) remaining no subview button remains
			views.remove(0);
			jPanelSubviews.remove(viewButtons.get(0));
			viewButtons.remove(0);
			rowsExpanded.remove(0);
			rowsSelected.remove(0);				
		}
		jPanelSubviews.validate();
		validate();
		jPanelSubviews.repaint();
	}

	/**
	 * Creates a subview toggle button whose listener reacts on press rather than click. A left
	 * press saves the current view's state and switches to the pressed button's view. A right
	 * press remembers the button and opens the close-subview popup.
	 */
	private void addButton(String text) {
		MouseListener mouseListener = new MouseListener() {
			@Override
			public void mouseClicked(MouseEvent e) {
			}

			@Override
			public void mousePressed(MouseEvent e) {
				if( e.getButton() == MouseEvent.BUTTON1) {
					saveViewState();
					for (int i = 0; i < viewButtons.size(); i++) {
						viewButtons.get(i).setSelected(false);
					}
					for (int i = 0; i < viewButtons.size(); i++) {
						if (e.getSource().equals(viewButtons.get(i))) {
							setCurrView(i);
							return;
						}
					}
				} else if( e.getButton() == MouseEvent.BUTTON3) {
					subviewButtonClicked = (JToggleButton)e.getComponent();
					jPopupMenuSubviewButton.show(e.getComponent(), e.getX(), e.getY());
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				// On every release, the selection is reset so that only the button of viewShown
				// stays pressed. This undoes the toggle a release would otherwise cause on a
				// button that did not switch views, such as after a right press.
				resetViewButtons();
				viewButtons.get(viewShown).setSelected(true);
			}

			@Override
			public void mouseEntered(MouseEvent e) {
			}

			@Override
			public void mouseExited(MouseEvent e) {
			}
		};

		JToggleButton button = new JToggleButton(text);
		button.setMargin( new Insets(1,8,1,8));
		viewButtons.add(button);
		button.addMouseListener(mouseListener);
		jPanelSubviews.add(button);
	}

	/**
	 * The model must be installed before restoreViewState, because the saved flags are replayed by
	 * row number on whatever model the tree holds.
	 */
	private void setCurrView(int index) {
		jTreeFile.setModel(views.get(index));
		restoreViewState( index);
		viewShown = index;
		viewButtons.get(viewShown).setSelected(true);
	}

	/**
	 * Saves a slot for each view index. With no subview there are no views, so the single state
	 * goes into slot 0.
	 */
	public void saveViewStatesAll() {
		for (int i=0; i<views.size(); i++){
			saveViewState( i);
		}
		if (views.isEmpty())
			saveViewState(0); // case 1 view only
	}

	public void saveViewState() {
		saveViewState( viewShown);
	}
	
	/**
	 * Grows each state list by at most one entry, so the index must be at most one past the
	 * current size. The rows come from jTreeFile as displayed right now, whatever view index is
	 * passed, and one flag is stored per visible row.
	 */
	private void saveViewState(int view) {
		if (rowsExpanded.size() <= view)
			rowsExpanded.add( new ArrayList<Boolean>());
		if (rowsSelected.size() <= view)
			rowsSelected.add( new ArrayList<Boolean>());
		// Speichere die Wurzel+alle Kinder (immer nur die shown Subview) auf die JToggleButton gedrueckt wird in einer ArrayList
		ArrayList<Boolean> expanded = rowsExpanded.get( view);
		expanded.clear();
		for (int i=0; i<jTreeFile.getRowCount(); i++) {
			expanded.add(jTreeFile.isExpanded(i));
		}
		ArrayList<Boolean> selected = rowsSelected.get( view);
		selected.clear();
		for (int i=0; i<jTreeFile.getRowCount(); i++) {
			selected.add(jTreeFile.isRowSelected(i));
		}
	}

	/* Restore view which is shown currently  */
	private void restoreViewState(int index) {
		setViewState(rowsExpanded.get(index), rowsSelected.get(index));
	}
	
	/**
	 * With subviews, setCurrView switches the model back to viewShown as well as replaying its
	 * rows. Without subviews, only slot viewShown (0) is replayed, which needs a prior save.
	 */
	public void restoreViewState() {
		if (views.size() > 0) {
			setCurrView(viewShown);
		} else {
			restoreViewState( viewShown);
		}
	}
	
	/**
	 * Expanding in ascending row order reproduces the saved layout, because each expansion only
	 * shifts rows below it. Example: saved flags root(0) true, A(1) true, A1(2) false, B(3) false.
	 * Expanding row 0 shows root, A, B; expanding row 1 then inserts A1 at row 2, which matches
	 * the saved rows. A row that fails to expand is logged and skipped.
	 */
	private void setViewState(ArrayList<Boolean> expanded, ArrayList<Boolean> selected) {
		// Expand
		for (int i=0; i<expanded.size(); i++) {
			if (expanded.get(i)) {
				try{
					jTreeFile.expandRow(i);
				}catch(Exception e) {
					LogHandler.warn("JPanelTree.setViewState exception", e);
				}
			}
		}
		// Select
		ArrayList<TreePath> treePathes = new ArrayList<TreePath>();
		for (int i=0; i<selected.size(); i++) {
			if (selected.get(i)) {
				// Selected row numbers are turned back into paths through the tree UI on the
				// layout just rebuilt, and the whole selection is set in one call.
				TreePath curr = jTreeFile.getUI().getPathForRow(jTreeFile, i);
				treePathes.add( curr);
			}
		}
		jTreeFile.setSelectionPaths( treePathes.toArray(new TreePath[0]));
	}

	// ------------------------------------------------------------------------
	private DefaultTreeCellRenderer getTreeCellRenderer() {
		return new MyTreeCellRenderer( om, false);
	}

	/**
	* Changes the root in the tree.
	*/
	public void updateTreeRoot() {
		fileTreeModel = new DefaultTreeModel( om.getFileTreeManager().getRootTreeNode());
		jTreeFile.setModel(fileTreeModel);
		applyTreeRenderSettings();
	}

	public JTree getJTree() {
		return (jTreeFile);
	}

	/**
	 * Get selected nodes from tree as a FileTreeNode collection.
	 *
	 * @return FileTreeNode ArrayList
	 */
	public ArrayList<FileTreeNode> getSelectedTreeNodes() {
		ArrayList<FileTreeNode> treeNodes = new ArrayList<FileTreeNode>();
		TreePath[] treePaths = jTreeFile.getSelectionPaths();
		for (int i = 0; i < jTreeFile.getSelectionCount(); i++) {
			if (i < treePaths.length) {
				treeNodes.add((FileTreeNode) treePaths[i].getLastPathComponent());
			}
		}
		return treeNodes;
	}

	/**
	 * Get selected nodes from tree as a FileTreeNode set.
	 */
	public HashSet<FileTreeNode> getSelectedTreeNodesSet() {
		HashSet<FileTreeNode> set = new HashSet<FileTreeNode>();
		TreePath[] treePaths = jTreeFile.getSelectionPaths();
		for( int i=0; i<jTreeFile.getSelectionCount(); i++) {
			if( i < treePaths.length)
				set.add( (FileTreeNode)treePaths[i].getLastPathComponent());
		}
		return set;
	}
	
	/**
	 * Updates the tree UI
	 */
	public void updateTreeUI() {
		jTreeFile.setUI( myTreeUi);
	}

	/**
	 * JTree.updateUI installs the look-and-feel's default UI, so updateTreeUI must follow to put
	 * myTreeUi back. Queued tree nodes are selected one by one, so only the last stays selected;
	 * queued contents then override that. Two or more contents are selected together, and exactly
	 * one is selected alone. Both queues are emptied, and the resulting selection is marked dirty.
	 */
	public void updateTree() {
		if (updateEnabled) {
			jTreeFile.updateUI();
			updateTreeUI();
			// Reselect tree nodes
			for (FileTreeNode treeNode:selectAfterUpdateTree) {
				selectTreeNode(treeNode);
			}
			if (selectContentAfterUpdateTree.size() > 1) {
				selectNodes(selectContentAfterUpdateTree);
			} else if (!selectContentAfterUpdateTree.isEmpty()) { // use last item if there is only one
				Content last = selectContentAfterUpdateTree.get(selectContentAfterUpdateTree.size()-1);
				selectNode(last);
			}
			selectAfterUpdateTree.clear();
			selectContentAfterUpdateTree.clear();

			// make selected nodes dirty in case the node was changed
			for (FileTreeNode treeNode:getSelectedTreeNodes()) {
				om.getFileTreeManager().makeDirty(treeNode);
			}
		}
	}

	/**
	 * Queues a node for selection on the next enabled updateTree.
	 */
	public void selectTreeNodeAfterUpdateTree(FileTreeNode treeNode) {
		selectAfterUpdateTree.add(treeNode);
	}

	/**
	 * Queues a document content for selection on the next enabled updateTree, after queued tree
	 * nodes are handled.
	 */
	public void selectContentAfterUpdateTree(Content content) {
		selectContentAfterUpdateTree.add(content);
	}

	public void selectNode(Content node) {
		selectTreeNode( getFileTreeNode( node));
	}
 
	/**
	 * Each content is resolved in the view shown, and all results are selected together.
	 */
	public void selectNodes(List<Content> nodes) {
		ArrayList<FileTreeNode> fileTreeNodes = new ArrayList<FileTreeNode>();
		for (Content content:nodes) {
			fileTreeNodes.add( getFileTreeNode(content));
		}
		selectTreeNodes(fileTreeNodes);
	}

	/**
	 * Searches under the root of the view on screen, so while a subview is shown only contents
	 * inside that subtree are found there.
	 */
	public FileTreeNode getFileTreeNode(Content node) {
		TreeModel model = fileTreeModel;
		if (views.size()>0) {
			model = views.get (viewShown);
		}
		return( XmlUtils.findJTreeNode((FileTreeNode) model.getRoot(), node));
	}

	/**
	 * A null node, such as a content that was not found, is ignored. Otherwise the path is built
	 * from the shown view's root, replaces the selection and is scrolled into view.
	 */
	public void selectTreeNode(FileTreeNode treeNode) {
		if (treeNode == null) {
			return;
		}
		TreeModel model = this.fileTreeModel;
		if (views.size()>0) {
			model = views.get (viewShown);
		}
		TreePath path = XmlUtils.getRootToTreeNodePath( (FileTreeNode) model.getRoot(), treeNode);
		try {
			jTreeFile.setSelectionPath( path);
		} catch (Exception e) {
			LogHandler.warn("Cannot select tree node");
		}
		jTreeFile.scrollPathToVisible(path);
	}

	/**
	 * Builds each path from the root of the shown view and replaces the whole selection in one
	 * call. An empty list clears the selection, and only the first path is scrolled into view.
	 */
	public void selectTreeNodes(List<FileTreeNode> treeNodes) {
		TreeModel model = fileTreeModel;
		if (views.size()>0) {
			model = views.get (viewShown);
		}
		ArrayList<TreePath> paths = new ArrayList<TreePath>();
		for (FileTreeNode treeNode:treeNodes) {
			TreePath path = XmlUtils.getRootToTreeNodePath( (FileTreeNode) model.getRoot(), treeNode);
			paths.add( path);
		}
		TreePath[] pathsArr = new TreePath[paths.size()];
		int i = 0;
		for (TreePath path:paths) {
			pathsArr[i] = path;
			++i;
		}
		try {
			jTreeFile.setSelectionPaths( pathsArr);
		} catch (Exception e) {
			LogHandler.warn("Cannot select tree nodes", e);
		}
		if (paths.size() > 0) {
			jTreeFile.scrollPathToVisible(paths.get(0));
		}
	}

	private void updateTextValue (String text) {
	}

	// Popup Menü fuer jTreeFile und deren Controller
	private void initPopupMenues() {
		ActionListener al = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if( e.getSource().equals(jMenuItemNew))
					jButtonNewActionPerformed(null);
				else if( e.getSource().equals(jMenuItemCut))
					jMenuItemCutActionPerformed(null);
				else if( e.getSource().equals(jMenuItemCopy))
					jButtonCopyActionPerformed( null);
				else if( e.getSource().equals(jMenuItemPaste))
     				jButtonPasteActionPerformed( null);
				else if( e.getSource().equals(jMenuItemDelete))
     				jButtonDeleteActionPerformed(null);
				else if( e.getSource().equals(jMenuItemDuplicateAtEnd))
					jMenuItemDuplicateAtEndActionPerformed(null);
				else if( e.getSource().equals(jMenuItemAddSubview))
					jButtonAddSubviewActionPerformed(null);
			}
		};
		jMenuItemNew.addActionListener( al);
		jMenuItemCopy.addActionListener( al);
		jMenuItemPaste.addActionListener( al);
		jMenuItemDelete.addActionListener( al);
		jMenuItemAddSubview.addActionListener( al);
	}
	
	/**
	 * Subview labels contain child indices, so moves, deletes and pastes can change them. Button 0
	 * is the fixed full-document label. A null or empty path shows "?".
	 */
	public void updateViewButtons() {
		// start at one since button for original root does not need update
		for (int j = 1; j < viewButtons.size(); j++) {
			String text = XmlUtils.getTreeNodePathStringWithIndices( (FileTreeNode)views.get(j).getRoot(),
				(FileTreeNode)fileTreeModel.getRoot());
			if( text == null || text.length() == 0)
				viewButtons.get(j).setText("?");
			else
				viewButtons.get(j).setText(text);
		}
	}
	
	/**
	 * Compares with the root of the shown view, so inside a subview its top node counts as root
	 * even though it has a parent in the document, and move up and move down refuse it.
	 */
	private boolean isRoot( FileTreeNode treeNode) {
		if( views.isEmpty()) {
			if (treeNode.equals( ( FileTreeNode) fileTreeModel.getRoot()))
				return true;
		} else {
			if (views.get( viewShown).getRoot().equals(treeNode))
				return true;
		}
		return false;
	}
	
	/**
	 * Asks for confirmation when more than one node is selected; any answer but Yes cancels. The
	 * nodes are sorted into tree order, and the reference sibling is the next valid sibling of the
	 * last one. INSERT_MODE_AT_END replaces it with null. Every duplicate is created with that
	 * same sibling, and the GUI is refreshed once.
	 */
	public void duplicateSelected( int mode) {
		ArrayList<FileTreeNode> treeNodes = getSelectedTreeNodes();
		if (treeNodes.isEmpty())
			return;
		if( treeNodes.size() > 1) {
			int option = JOptionPane.showConfirmDialog(JFrameStart.inst, L.get("DUPLICATE_MULTI_CONFIRM",treeNodes.size()), L.get("DUPLICATE_MULTI_TITLE"), JOptionPane.YES_NO_CANCEL_OPTION);
			if( option != JOptionPane.YES_OPTION)
				return;
		}
		Collections.sort(treeNodes, new FileTreeNodeSorter()); // sorted so the last one is also the last in the tree
		FileTreeNode nextSibling = XmlUtils.getNextValidSibling(treeNodes.get(treeNodes.size()-1));
		if( mode == FileTreeManager.INSERT_MODE_AT_END)
			nextSibling = null;
		for (FileTreeNode treeNode:treeNodes) {
			om.getFileTreeManager().duplicateNode( treeNode, nextSibling, false);
		}
		om.getFileTreeManager().updateGuiAfterTreeChange();
	}
	
	/**
	 * Both press and release call this, because the popup trigger comes on press on some platforms
	 * and on release on others. A right-click on an unselected node starts a new selection unless
	 * Ctrl or Shift is held, in which case the node is added. Menu items are then enabled from the
	 * resulting selection: edit items need any selection, the four modify items follow
	 * App.validLicense, and namespaces need exactly one element.
	 */
	private void handleTreePopupTrigger( MouseEvent evt) {
		if( evt.isPopupTrigger()) {
			TreePath path = jTreeFile.getPathForLocation(evt.getX(), evt.getY());
			TreePath[] paths = jTreeFile.getSelectionPaths();
			ArrayList<TreePath> selection = new ArrayList<TreePath>();
			if( paths != null) {
				for (int i=0; i<paths.length; i++) {
					selection.add(paths[i]);
				}
			}
			if( !selection.contains(path)) { // clicking on a node not in the selection starts a new selection
				if( !evt.isControlDown() && !evt.isShiftDown())
					selection.clear();
				selection.add(path);
			}
			jTreeFile.setSelectionPaths( selection.toArray( new TreePath[selection.size()]));
			ArrayList<FileTreeNode> selected = getSelectedTreeNodes();
			boolean nodeSelected = jTreeFile.getSelectionCount() > 0;
			jMenuItemNew.setEnabled( nodeSelected);
			jMenuItemInsert.setEnabled( nodeSelected);
			jMenuItemModify.setEnabled( nodeSelected);
			jMenuItemCut.setEnabled( nodeSelected);
			jMenuItemCopy.setEnabled( nodeSelected);
			jMenuItemPaste.setEnabled( nodeSelected);
			jMenuItemDelete.setEnabled( nodeSelected);
			jMenuItemDuplicateAtEnd.setEnabled( nodeSelected);
			jMenuItemDuplicateInsert.setEnabled( nodeSelected);
			jMenuModify.setEnabled( nodeSelected);
			jMenuItemTerminateNode.setEnabled( App.validLicense);
			jMenuItemComment.setEnabled( App.validLicense);
			jMenuItemUncomment.setEnabled( App.validLicense);
			jMenuItemEncloseInNewNode.setEnabled( App.validLicense);
			jMenuItemEditNamespaces.setEnabled(selected.size() == 1 && XmlUtils.isElement(selected.get(0)));
			jMenuItemSelectInText.setEnabled(nodeSelected);
			jMenuItemAddSubview.setEnabled(nodeSelected);
			jMenuItemAddSubview.setEnabled(selected.size() == 1 && XmlUtils.isElement(selected.get(0)));
			treePathsRightClicked = selection;
			jPopupMenuNode.show (evt.getComponent (), evt.getX (), evt.getY ());
		}
	}

	/**
	 * Returns string that is the same for all treeNodes
	 * or null otherwise
	 */
	private String getTextOfAllNodesMultiline(ArrayList<FileTreeNode> treeNodes) {
		String value = null;
		for (FileTreeNode curr:treeNodes) {
			String valueCurr = XmlUtils.getNodeText(curr, true);
			if( value == null)
				value = valueCurr;
			else {
				if (!value.equals(valueCurr)) {
					value = null;
					break;
				}
			}
		}
		return value;
	}

	/**
	 * One node supplies its own text; several supply their shared text, or an empty string when
	 * they differ. Each ¶ is turned into a newline for the dialog. A null from getTextEntered
	 * leaves the nodes unchanged; otherwise the text goes to every selected node. The GUI is
	 * refreshed in both cases.
	 */
	public void openEditMultilineDialog() {
		ArrayList<FileTreeNode> treeNodes = getSelectedTreeNodes();
		if (treeNodes.isEmpty())
			return;
		String initial;
		
		if (treeNodes.size() == 1) {
			initial = XmlUtils.getNodeText(treeNodes.get(0), true);
		} else {
			initial = getTextOfAllNodesMultiline(treeNodes);
		}
		if (initial == null)
			initial = "";
		initial = initial.replaceAll("¶","\n");

		JDialogEditText jDialogEditText = new JDialogEditText(om);
		jDialogEditText.setText(initial);
		jDialogEditText.setVisible(true);
		
		String text = jDialogEditText.getTextEntered();
		if (text != null) {
			for (int i=0; i<treeNodes.size(); i++) {
				FileTreeNode treeNode = treeNodes.get(i);
				om.getFileTreeManager().changeNodeText(treeNode, text, false);
			}
		}
		jDialogEditText.dispose();
		om.getFileTreeManager().updateGuiAfterTreeChange();
	}
	
	public void hideCompletionListPopup() {
		completionListHandler.hidePopup();
	}
		
	/**
	 * Maps the node type for new nodes to an icon index for the add button and menu items. A type
	 * outside the six listed, such as ATTRIBUTE, leaves the icons unchanged.
	 */
	public void updateIconNewNode() {
		if( nodeTypeNewNode == NODE_TYPE.ELEMENT) {
			showNewNodeNodeTypeIcon(0);
		} else if( nodeTypeNewNode == NODE_TYPE.TEXT) {
			showNewNodeNodeTypeIcon(4);
		} else if( nodeTypeNewNode == NODE_TYPE.COMMENT) {
			showNewNodeNodeTypeIcon(3);
		} else if( nodeTypeNewNode == NODE_TYPE.CDATA) {
			showNewNodeNodeTypeIcon(5);
		} else if( nodeTypeNewNode == NODE_TYPE.PI) {
			showNewNodeNodeTypeIcon(6);
		} else if( nodeTypeNewNode == NODE_TYPE.ENTITY_REF) {
			showNewNodeNodeTypeIcon(7);
		}
	}

	/**
	 * A Config property "ICON" plus the index overrides the default icon path. A path ending in
	 * leaf.png is replaced by the add-node gif, and the result goes on the toolbar button and both
	 * add menu items.
	 */
	private void showNewNodeNodeTypeIcon( int defaultIndex) {
		String path = Config.properties.getProperty("ICON"+defaultIndex);
		if( path == null)
			path = JFrameStart.getDefaultIcon(defaultIndex);
		if( path.endsWith( "leaf.png"))
			path = "/xmleditor/gui/_add_node.gif"; // fallback
		ImageIcon icon = new javax.swing.ImageIcon( getClass().getResource( path));
		jButtonNew.setIcon( icon);
		jMenuItemNew.setIcon( icon);
		jMenuItemInsert.setIcon( icon);
	}

	/**
	 * Shows info dialog if selection is a nested selection
	 * @return true if is nested selection (and thus dialog is shown)
	 */
	private boolean isSelectionNestedWithDialog() {
		ArrayList<FileTreeNode> selected = getSelectedTreeNodes();
		boolean isNestedSelection = XmlUtils.isNestedSelection(selected);
		if( isNestedSelection) {
			JOptionPane.showMessageDialog(this, L.get("IS_NESTED_SELECTION"), L.get("IS_NESTED_SELECTION_TITLE"), JOptionPane.WARNING_MESSAGE);
			return true;
		}
		return false;
	}

	/**
	 * Keeps only the first node in selection-path order and scrolls it into view, so that
	 * key-driven edits act on one node.
	 */
	private void ensureOnlyOneNodeSelected() {
		ArrayList<FileTreeNode> selected = getSelectedTreeNodes();
		if( selected.size() > 1) {
			selectTreeNode(selected.get(0));
		}
	}

	private boolean isTreeNodeSelected(FileTreeNode treeNode) {
		TreePath[] paths = jTreeFile.getSelectionPaths(); // returns null if there is none
		if( paths == null)
			return false;
		for (TreePath path:paths) {
			Object node = path.getLastPathComponent();
			if( treeNode.equals(node))
				return true;
		}
		return false;
	}

	/**
	 * Marks the node and then, depth first, every descendant.
	 */
	public void makeDirtyAll (FileTreeNode treeNode) {
		om.getFileTreeManager().makeDirty(treeNode);
		int count = treeNode.getChildCount();
		for (int i=0; i<count; i++) {
			FileTreeNode child = (FileTreeNode) treeNode.getChildAt(i);
			makeDirtyAll(child);
		}
	}

	/**
	 * This method is called from within the constructor to
	 * initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the Form Editor.
	 */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Generated Swing layout. The texts and tooltips set below are only keys, which initLang
        // replaces, and the items labelled "jMenuItem1" are renamed there too.
        jPopupMenuNode = new javax.swing.JPopupMenu();
        jMenuItemNew = new javax.swing.JMenuItem();
        jMenuItemInsert = new javax.swing.JMenuItem();
        jSeparator5 = new javax.swing.JSeparator();
        jMenuItemCut = new javax.swing.JMenuItem();
        jMenuItemCopy = new javax.swing.JMenuItem();
        jMenuItemPaste = new javax.swing.JMenuItem();
        jMenuItemDelete = new javax.swing.JMenuItem();
        jSeparator6 = new javax.swing.JSeparator();
        jMenuItemDuplicateAtEnd = new javax.swing.JMenuItem();
        jMenuItemDuplicateInsert = new javax.swing.JMenuItem();
        jMenuModify = new javax.swing.JMenu();
        jMenuItemTerminateNode = new javax.swing.JMenuItem();
        jMenuItemEncloseInNewNode = new javax.swing.JMenuItem();
        jSeparator8 = new javax.swing.JSeparator();
        jMenuItemComment = new javax.swing.JMenuItem();
        jMenuItemUncomment = new javax.swing.JMenuItem();
        jSeparator10 = new javax.swing.JSeparator();
        jMenuItemClearContent = new javax.swing.JMenuItem();
        jMenuItemModify = new javax.swing.JMenuItem();
        jSeparator9 = new javax.swing.JSeparator();
        jMenuItemEditNamespaces = new javax.swing.JMenuItem();
        jMenuItemTreeConfig = new javax.swing.JMenuItem();
        jSeparator11 = new javax.swing.JSeparator();
        jMenuItemSelectInText = new javax.swing.JMenuItem();
        jMenuItemAddSubview = new javax.swing.JMenuItem();
        jPopupMenuSubviewButton = new javax.swing.JPopupMenu();
        jMenuItemCloseSubview = new javax.swing.JMenuItem();
        buttonGroupNodeType = new javax.swing.ButtonGroup();
        jPopupMenuNodeTypeNewNode = new javax.swing.JPopupMenu();
        jRadioButtonNewNodeNodeTypeElement = new javax.swing.JRadioButtonMenuItem();
        jRadioButtonNewNodeNodeTypeText = new javax.swing.JRadioButtonMenuItem();
        jRadioButtonNewNodeNodeTypeComment = new javax.swing.JRadioButtonMenuItem();
        jRadioButtonNewNodeNodeTypeCdata = new javax.swing.JRadioButtonMenuItem();
        jRadioButtonNewNodeNodeTypePi = new javax.swing.JRadioButtonMenuItem();
        jRadioButtonNewNodeNodeTypeEntityRef = new javax.swing.JRadioButtonMenuItem();
        buttonGroupNodeTypeNewNode = new javax.swing.ButtonGroup();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTreeFile = new javax.swing.JTree();
        jToolBarTree = new javax.swing.JToolBar();
        jButtonNew = new javax.swing.JButton();
        jButtonNodeTypeNewNode = new javax.swing.JButton();
        jSeparator2 = new javax.swing.JSeparator();
        jButtonCopy = new javax.swing.JButton();
        jButtonPaste = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JSeparator();
        jButtonDelete = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JSeparator();
        jButtonUp = new javax.swing.JButton();
        jButtonDown = new javax.swing.JButton();
        jSeparator4 = new javax.swing.JSeparator();
        jButtonAddSubview = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        jLabelName = new javax.swing.JLabel();
        jTextFieldName = new javax.swing.JTextField();
        jButtonNodeType = new javax.swing.JButton();
        jLabelValue = new javax.swing.JLabel();
        jTextFieldText = new javax.swing.JTextField();
        jButtonEditText = new javax.swing.JButton();
        jPanelSubviews = new javax.swing.JPanel();

        jMenuItemNew.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ADD, java.awt.event.KeyEvent.CTRL_MASK));
        jMenuItemNew.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/_add_node.gif"))); // NOI18N
        jMenuItemNew.setText("ADD_ELEMENT");
        jMenuItemNew.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemNewActionPerformed(evt);
            }
        });
        jPopupMenuNode.add(jMenuItemNew);

        jMenuItemInsert.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ADD, java.awt.event.KeyEvent.SHIFT_MASK));
        jMenuItemInsert.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/_add_node.gif"))); // NOI18N
        jMenuItemInsert.setText("INSERT_ELEMENT");
        jMenuItemInsert.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemInsertActionPerformed(evt);
            }
        });
        jPopupMenuNode.add(jMenuItemInsert);
        jPopupMenuNode.add(jSeparator5);

        jMenuItemCut.setText("CUT");
        jMenuItemCut.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemCutActionPerformed(evt);
            }
        });
        jPopupMenuNode.add(jMenuItemCut);

        jMenuItemCopy.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/_copy.png"))); // NOI18N
        jMenuItemCopy.setText("COPY");
        jPopupMenuNode.add(jMenuItemCopy);

        jMenuItemPaste.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/_paste.gif"))); // NOI18N
        jMenuItemPaste.setText("PASTE");
        jPopupMenuNode.add(jMenuItemPaste);

        jMenuItemDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/_trash.gif"))); // NOI18N
        jMenuItemDelete.setText("DELETE");
        jPopupMenuNode.add(jMenuItemDelete);
        jPopupMenuNode.add(jSeparator6);

        jMenuItemDuplicateAtEnd.setText("DUPLICATE_END");
        jMenuItemDuplicateAtEnd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemDuplicateAtEndActionPerformed(evt);
            }
        });
        jPopupMenuNode.add(jMenuItemDuplicateAtEnd);

        jMenuItemDuplicateInsert.setText("DUPLICATE_AFTER");
        jMenuItemDuplicateInsert.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemDuplicateInsertActionPerformed(evt);
            }
        });
        jPopupMenuNode.add(jMenuItemDuplicateInsert);

        jMenuModify.setText("MODIFY_ELEMENT");
        jMenuModify.setToolTipText("MODIFY_ELEMENT_TT");

        jMenuItemTerminateNode.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_MINUS, java.awt.event.KeyEvent.CTRL_MASK));
        jMenuItemTerminateNode.setText("TERMINATE_NODE");
        jMenuItemTerminateNode.setToolTipText("TERMINATE_NODE_TT");
        jMenuItemTerminateNode.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemTerminateNodeActionPerformed(evt);
            }
        });
        jMenuModify.add(jMenuItemTerminateNode);

        jMenuItemEncloseInNewNode.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_PERIOD, java.awt.event.KeyEvent.CTRL_MASK));
        jMenuItemEncloseInNewNode.setText("ENCLODE_IN_NODE");
        jMenuItemEncloseInNewNode.setToolTipText("ENCLODE_IN_NODE_TT");
        jMenuItemEncloseInNewNode.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemEncloseInNewNodeActionPerformed(evt);
            }
        });
        jMenuModify.add(jMenuItemEncloseInNewNode);
        jMenuModify.add(jSeparator8);

        jMenuItemComment.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_R, java.awt.event.KeyEvent.CTRL_MASK));
        jMenuItemComment.setText("TO_COMMENT");
        jMenuItemComment.setToolTipText("TO_COMMENT_TT");
        jMenuItemComment.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemCommentActionPerformed(evt);
            }
        });
        jMenuModify.add(jMenuItemComment);

        jMenuItemUncomment.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_R, java.awt.event.InputEvent.CTRL_MASK | java.awt.event.InputEvent.SHIFT_MASK));
        jMenuItemUncomment.setText("UNCOMMENT");
        jMenuItemUncomment.setToolTipText("UNCOMMENT_TT");
        jMenuItemUncomment.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemUncommentActionPerformed(evt);
            }
        });
        jMenuModify.add(jMenuItemUncomment);
        jMenuModify.add(jSeparator10);

        jMenuItemClearContent.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_B, java.awt.event.KeyEvent.CTRL_MASK));
        jMenuItemClearContent.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/img/paintbrush.png"))); // NOI18N
        jMenuItemClearContent.setText("CLEAR_CONTENTS");
        jMenuItemClearContent.setToolTipText("CLEAR_CONTENTS_TT");
        jMenuItemClearContent.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemClearContentActionPerformed(evt);
            }
        });
        jMenuModify.add(jMenuItemClearContent);

        // The comment, terminate, enclose and clear actions sit in the Modify submenu; their
        // accelerators are repeated in jTreeFileKeyPressed so they also work while the tree has
        // focus.
        jPopupMenuNode.add(jMenuModify);

        jMenuItemModify.setText("jMenuItem1");
        jMenuItemModify.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemModifyActionPerformed(evt);
            }
        });
        jPopupMenuNode.add(jMenuItemModify);
        jPopupMenuNode.add(jSeparator9);

        jMenuItemEditNamespaces.setText("jMenuItem1");
        jMenuItemEditNamespaces.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemEditNamespacesActionPerformed(evt);
            }
        });
        jPopupMenuNode.add(jMenuItemEditNamespaces);

        jMenuItemTreeConfig.setText("jMenuItem1");
        jMenuItemTreeConfig.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemTreeConfigActionPerformed(evt);
            }
        });
        jPopupMenuNode.add(jMenuItemTreeConfig);
        jPopupMenuNode.add(jSeparator11);

        jMenuItemSelectInText.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_M, java.awt.event.KeyEvent.CTRL_MASK));
        jMenuItemSelectInText.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/img/refresh2.png"))); // NOI18N
        jMenuItemSelectInText.setText("SELECT_IN_XML_CODE");
        jMenuItemSelectInText.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemSelectInTextActionPerformed(evt);
            }
        });
        jPopupMenuNode.add(jMenuItemSelectInText);

        jMenuItemAddSubview.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/_add_subview.gif"))); // NOI18N
        jMenuItemAddSubview.setText("ADD_SUBVIEW");
        jPopupMenuNode.add(jMenuItemAddSubview);

        jMenuItemCloseSubview.setText("CLOSE_SUBVIEW");
        jMenuItemCloseSubview.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemCloseSubviewActionPerformed(evt);
            }
        });
        jPopupMenuSubviewButton.add(jMenuItemCloseSubview);

        buttonGroupNodeTypeNewNode.add(jRadioButtonNewNodeNodeTypeElement);
        jRadioButtonNewNodeNodeTypeElement.setText("ELEMENT");
        jRadioButtonNewNodeNodeTypeElement.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonNewNodeNodeTypeElementActionPerformed(evt);
            }
        });
        jPopupMenuNodeTypeNewNode.add(jRadioButtonNewNodeNodeTypeElement);

        buttonGroupNodeTypeNewNode.add(jRadioButtonNewNodeNodeTypeText);
        jRadioButtonNewNodeNodeTypeText.setText("TEXT");
        jRadioButtonNewNodeNodeTypeText.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonNewNodeNodeTypeTextActionPerformed(evt);
            }
        });
        jPopupMenuNodeTypeNewNode.add(jRadioButtonNewNodeNodeTypeText);

        buttonGroupNodeTypeNewNode.add(jRadioButtonNewNodeNodeTypeComment);
        jRadioButtonNewNodeNodeTypeComment.setText("COMMENT");
        jRadioButtonNewNodeNodeTypeComment.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonNewNodeNodeTypeCommentActionPerformed(evt);
            }
        });
        jPopupMenuNodeTypeNewNode.add(jRadioButtonNewNodeNodeTypeComment);

        buttonGroupNodeTypeNewNode.add(jRadioButtonNewNodeNodeTypeCdata);
        jRadioButtonNewNodeNodeTypeCdata.setText("CDATA");
        jRadioButtonNewNodeNodeTypeCdata.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonNewNodeNodeTypeCdataActionPerformed(evt);
            }
        });
        jPopupMenuNodeTypeNewNode.add(jRadioButtonNewNodeNodeTypeCdata);

        buttonGroupNodeTypeNewNode.add(jRadioButtonNewNodeNodeTypePi);
        jRadioButtonNewNodeNodeTypePi.setText("PROCESSING_INSTRUCTION");
        jRadioButtonNewNodeNodeTypePi.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonNewNodeNodeTypePiActionPerformed(evt);
            }
        });
        jPopupMenuNodeTypeNewNode.add(jRadioButtonNewNodeNodeTypePi);

        buttonGroupNodeTypeNewNode.add(jRadioButtonNewNodeNodeTypeEntityRef);
        jRadioButtonNewNodeNodeTypeEntityRef.setText("ENTITY_REF");
        jRadioButtonNewNodeNodeTypeEntityRef.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonNewNodeNodeTypeEntityRefActionPerformed(evt);
            }
        });
        jPopupMenuNodeTypeNewNode.add(jRadioButtonNewNodeNodeTypeEntityRef);

        jScrollPane1.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                jScrollPane1MouseDragged(evt);
            }
        });

        // With a wheel listener on the tree, AWT delivers wheel events to the tree instead of the
        // enclosing scroll pane, so jTreeFileMouseWheelMoved has to pass unhandled events on.
        jTreeFile.addMouseWheelListener(new java.awt.event.MouseWheelListener() {
            public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt) {
                jTreeFileMouseWheelMoved(evt);
            }
        });
        jTreeFile.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTreeFileMouseClicked(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jTreeFileMousePressed(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jTreeFileMouseReleased(evt);
            }
        });
        jTreeFile.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {
            public void valueChanged(javax.swing.event.TreeSelectionEvent evt) {
                jTreeFileValueChanged(evt);
            }
        });
        jTreeFile.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                jTreeFileMouseDragged(evt);
            }
        });
        jTreeFile.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jTreeFileFocusGained(evt);
            }
        });
        jTreeFile.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTreeFileKeyPressed(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTreeFileKeyReleased(evt);
            }
        });
        jScrollPane1.setViewportView(jTreeFile);

        jToolBarTree.setFloatable(false);
        jToolBarTree.setRollover(true);
        jToolBarTree.setMinimumSize(new java.awt.Dimension(263, 26));
        jToolBarTree.setPreferredSize(new java.awt.Dimension(426, 26));

        jButtonNew.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/_add_node.gif"))); // NOI18N
        jButtonNew.setToolTipText("ADD_ELEMENT");
        jButtonNew.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 5, 1, 1));
        jButtonNew.setMaximumSize(new java.awt.Dimension(25, 28));
        jButtonNew.setMinimumSize(new java.awt.Dimension(25, 28));
        jButtonNew.setPreferredSize(new java.awt.Dimension(25, 28));
        jButtonNew.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonNewActionPerformed(evt);
            }
        });
        jToolBarTree.add(jButtonNew);

        jButtonNodeTypeNewNode.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/img/arrowdown.png"))); // NOI18N
        jButtonNodeTypeNewNode.setToolTipText("SELECT_NODE_TYPE_TT");
        jButtonNodeTypeNewNode.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 0, 1, 5));
        jButtonNodeTypeNewNode.setMaximumSize(new java.awt.Dimension(13, 28));
        jButtonNodeTypeNewNode.setMinimumSize(new java.awt.Dimension(13, 28));
        jButtonNodeTypeNewNode.setPreferredSize(new java.awt.Dimension(13, 28));
        jButtonNodeTypeNewNode.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonNodeTypeNewNodeActionPerformed(evt);
            }
        });
        jButtonNodeTypeNewNode.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jButtonNodeTypeNewNodeMousePressed(evt);
            }
        });
        jToolBarTree.add(jButtonNodeTypeNewNode);

        jSeparator2.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator2.setMaximumSize(new java.awt.Dimension(3, 99));
        jSeparator2.setMinimumSize(new java.awt.Dimension(3, 10));
        jSeparator2.setPreferredSize(new java.awt.Dimension(5, 10));
        jToolBarTree.add(jSeparator2);

        jButtonCopy.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/_copy.png"))); // NOI18N
        jButtonCopy.setToolTipText("COPY");
        jButtonCopy.setMaximumSize(new java.awt.Dimension(29, 28));
        jButtonCopy.setMinimumSize(new java.awt.Dimension(29, 28));
        jButtonCopy.setPreferredSize(new java.awt.Dimension(29, 28));
        jButtonCopy.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCopyActionPerformed(evt);
            }
        });
        jToolBarTree.add(jButtonCopy);

        jButtonPaste.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/_paste.gif"))); // NOI18N
        jButtonPaste.setToolTipText("PASTE");
        jButtonPaste.setMaximumSize(new java.awt.Dimension(29, 28));
        jButtonPaste.setMinimumSize(new java.awt.Dimension(29, 28));
        jButtonPaste.setPreferredSize(new java.awt.Dimension(29, 28));
        jButtonPaste.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonPasteActionPerformed(evt);
            }
        });
        jToolBarTree.add(jButtonPaste);

        jSeparator1.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator1.setMaximumSize(new java.awt.Dimension(3, 99));
        jSeparator1.setMinimumSize(new java.awt.Dimension(3, 10));
        jSeparator1.setPreferredSize(new java.awt.Dimension(5, 10));
        jToolBarTree.add(jSeparator1);

        jButtonDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/_trash.gif"))); // NOI18N
        jButtonDelete.setToolTipText("DELETE");
        jButtonDelete.setMaximumSize(new java.awt.Dimension(29, 28));
        jButtonDelete.setMinimumSize(new java.awt.Dimension(29, 28));
        jButtonDelete.setPreferredSize(new java.awt.Dimension(29, 28));
        jButtonDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDeleteActionPerformed(evt);
            }
        });
        jToolBarTree.add(jButtonDelete);

        jSeparator3.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator3.setMaximumSize(new java.awt.Dimension(3, 99));
        jSeparator3.setMinimumSize(new java.awt.Dimension(3, 10));
        jSeparator3.setPreferredSize(new java.awt.Dimension(5, 10));
        jToolBarTree.add(jSeparator3);

        jButtonUp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/_up.gif"))); // NOI18N
        jButtonUp.setToolTipText("MOVE_UP2_TT");
        jButtonUp.setMaximumSize(new java.awt.Dimension(29, 28));
        jButtonUp.setMinimumSize(new java.awt.Dimension(29, 28));
        jButtonUp.setPreferredSize(new java.awt.Dimension(29, 28));
        jButtonUp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonUpActionPerformed(evt);
            }
        });
        jToolBarTree.add(jButtonUp);

        jButtonDown.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/_down.gif"))); // NOI18N
        jButtonDown.setToolTipText("MOVE_DOWN2_TT");
        jButtonDown.setMaximumSize(new java.awt.Dimension(29, 28));
        jButtonDown.setMinimumSize(new java.awt.Dimension(29, 28));
        jButtonDown.setPreferredSize(new java.awt.Dimension(29, 28));
        jButtonDown.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDownActionPerformed(evt);
            }
        });
        jToolBarTree.add(jButtonDown);

        jSeparator4.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator4.setMaximumSize(new java.awt.Dimension(3, 99));
        jSeparator4.setMinimumSize(new java.awt.Dimension(3, 10));
        jSeparator4.setPreferredSize(new java.awt.Dimension(5, 10));
        jToolBarTree.add(jSeparator4);

        jButtonAddSubview.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/_add_subview.gif"))); // NOI18N
        jButtonAddSubview.setToolTipText("ADD_SUBVIEW2_TT");
        jButtonAddSubview.setMaximumSize(new java.awt.Dimension(29, 28));
        jButtonAddSubview.setMinimumSize(new java.awt.Dimension(29, 28));
        jButtonAddSubview.setPreferredSize(new java.awt.Dimension(29, 28));
        jButtonAddSubview.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAddSubviewActionPerformed(evt);
            }
        });
        jToolBarTree.add(jButtonAddSubview);

        jPanel1.setMaximumSize(new java.awt.Dimension(30, 5));
        jPanel1.setMinimumSize(new java.awt.Dimension(2, 0));
        jPanel1.setPreferredSize(new java.awt.Dimension(40, 150));
        jPanel1.setRequestFocusEnabled(false);

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 37, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 5, Short.MAX_VALUE)
        );

        jToolBarTree.add(jPanel1);

        jLabelName.setText("NAME");
        jLabelName.setMaximumSize(null);
        jLabelName.setMinimumSize(null);
        jLabelName.setPreferredSize(new java.awt.Dimension(65, 14));
        jToolBarTree.add(jLabelName);

        jTextFieldName.setToolTipText("NODE_NAME_TT");
        jTextFieldName.setMargin(new java.awt.Insets(1, 3, 1, 3));
        jTextFieldName.setMaximumSize(new java.awt.Dimension(190, 20));
        jTextFieldName.setMinimumSize(new java.awt.Dimension(80, 20));
        jTextFieldName.setPreferredSize(new java.awt.Dimension(120, 20));
        jTextFieldName.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextFieldNameActionPerformed(evt);
            }
        });
        jTextFieldName.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jTextFieldNameFocusGained(evt);
            }
        });
        jTextFieldName.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextFieldNameKeyReleased(evt);
            }
        });
        jToolBarTree.add(jTextFieldName);

        jButtonNodeType.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/_node_type.gif"))); // NOI18N
        jButtonNodeType.setToolTipText("CHANGE_NODE_TYPE_TT");
        jButtonNodeType.setMaximumSize(new java.awt.Dimension(29, 28));
        jButtonNodeType.setMinimumSize(new java.awt.Dimension(29, 28));
        jButtonNodeType.setPreferredSize(new java.awt.Dimension(29, 28));
        jButtonNodeType.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jButtonNodeTypeMouseReleased(evt);
            }
        });
        jToolBarTree.add(jButtonNodeType);

        jLabelValue.setText("TEXT");
        jLabelValue.setMaximumSize(null);
        jLabelValue.setMinimumSize(null);
        jLabelValue.setPreferredSize(new java.awt.Dimension(45, 14));
        jToolBarTree.add(jLabelValue);

        jTextFieldText.setToolTipText("NODE_VALUE_TT");
        jTextFieldText.setMargin(new java.awt.Insets(1, 3, 1, 3));
        jTextFieldText.setMaximumSize(new java.awt.Dimension(220, 20));
        jTextFieldText.setMinimumSize(new java.awt.Dimension(90, 20));
        jTextFieldText.setPreferredSize(new java.awt.Dimension(150, 20));
        jTextFieldText.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextFieldTextActionPerformed(evt);
            }
        });
        jTextFieldText.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jTextFieldTextFocusGained(evt);
            }
        });
        jTextFieldText.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextFieldTextKeyReleased(evt);
            }
        });
        jToolBarTree.add(jTextFieldText);

        jButtonEditText.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/_multiline.gif"))); // NOI18N
        jButtonEditText.setToolTipText("EDIT_TEXT_MULTILINE");
        jButtonEditText.setMaximumSize(new java.awt.Dimension(29, 28));
        jButtonEditText.setMinimumSize(new java.awt.Dimension(29, 28));
        jButtonEditText.setPreferredSize(new java.awt.Dimension(29, 28));
        jButtonEditText.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonEditTextActionPerformed(evt);
            }
        });
        jToolBarTree.add(jButtonEditText);

        jPanelSubviews.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));

        // Vertical stack: toolbar, a 5-pixel gap, the strip of subview buttons, a 3-pixel gap,
        // then the tree scroll pane, which takes the remaining height.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jToolBarTree, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 737, Short.MAX_VALUE)
            .add(jPanelSubviews, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 737, Short.MAX_VALUE)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 737, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jToolBarTree, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(5, 5, 5)
                .add(jPanelSubviews, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(3, 3, 3)
                .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 189, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Hands the selection straight to clearContents; no updateGuiAfterTreeChange call follows
     * here.
     */
    private void jMenuItemClearContentActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemClearContentActionPerformed
		ArrayList<FileTreeNode> selected = getSelectedTreeNodes();
		om.getFileTreeManager().clearContents( selected);
    }//GEN-LAST:event_jMenuItemClearContentActionPerformed

	private void jMenuItemSelectInTextActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemSelectInTextActionPerformed
		selectInTextedit();
	}//GEN-LAST:event_jMenuItemSelectInTextActionPerformed

	/**
	 * Path steps are built from the full document root, not from a subview's root, for the first
	 * selected node only. The root's namespaced name is then added at the front with index 0
	 * before the text editor is asked to select those steps.
	 */
	private void selectInTextedit() {
		ArrayList<FileTreeNode> selected = getSelectedTreeNodes();
		if (selected.size() > 0) {
			PathSteps steps = XmlUtils.getTreeNodePathSteps( selected.get(0), (FileTreeNode) fileTreeModel.getRoot());
			String nodeName = XmlUtils.getNameWithNamespace(((FileTreeNode)fileTreeModel.getRoot()).getNode());
			steps.addToFront( nodeName, 0);
			om.getJPanelTextedit().requestSelectSteps( steps);
		}
	}

	/**
	 * Refuses unless every selected node is a comment. A non-null error string from
	 * handleUncomment is shown in the warning dialog.
	 */
	private void jMenuItemUncommentActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemUncommentActionPerformed
		ArrayList<FileTreeNode> selected = getSelectedTreeNodes();
		boolean ok = XmlUtils.allNodesHaveType( selected, NODE_TYPE.COMMENT);
		if( !ok) {
			JOptionPane.showMessageDialog(this, L.get("CAN_ONLY_USE_COMMENTS"), L.get("CAN_ONLY_USE_COMMENTS_TITLE"), JOptionPane.WARNING_MESSAGE);
			return;
		}
		String error = om.getFileTreeManager().handleUncomment(selected);
		if( error != null) {
			JOptionPane.showMessageDialog(this, L.get("COMMENT_NO_VALID_XML_CODE", error), L.get("XML_CODE_HAS_ERROR_TITLE"), JOptionPane.WARNING_MESSAGE);
		}
    }//GEN-LAST:event_jMenuItemUncommentActionPerformed

    /**
     * The nodes must share one parent. A cancelled name prompt returns null and nothing is
     * enclosed; an empty name is still passed on.
     */
    private void jMenuItemEncloseInNewNodeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemEncloseInNewNodeActionPerformed
		ArrayList<FileTreeNode> selected = getSelectedTreeNodes();
		boolean oneParent = XmlUtils.areChildrenOfOneParent(selected);
		if( !oneParent) {
			JOptionPane.showMessageDialog(this, L.get("NOT_ONE_PARENT"), L.get("NOT_ONE_PARENT_TITLE"), JOptionPane.WARNING_MESSAGE);
			return;
		}
		String entered = JOptionPane.showInputDialog(
			this, L.get("ENTER_NAME_OF_NEW_NODE"), 
			L.get("ENTER_NAME_OF_NEW_NODE_TITLE"), 
			JOptionPane.QUESTION_MESSAGE);
		if( entered != null)
			om.getFileTreeManager().handleEncloseInNewNode(selected, entered);
    }//GEN-LAST:event_jMenuItemEncloseInNewNodeActionPerformed

    /**
     * A nested selection is refused as a whole with a dialog. Otherwise each node without valid
     * children gets its own warning and is skipped, the rest are terminated, and the GUI is
     * refreshed once at the end.
     */
    private void jMenuItemTerminateNodeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemTerminateNodeActionPerformed
		boolean nested = isSelectionNestedWithDialog();
		if( nested)
			return;
		ArrayList<FileTreeNode> selected = getSelectedTreeNodes();
		for (FileTreeNode curr:selected) {
			ArrayList<FileTreeNode> children = XmlUtils.getValidChildren( curr, om);
			if( children.isEmpty()) {
				JOptionPane.showMessageDialog(this, L.get("HAS_NO_CHILDREN"), L.get("HAS_NO_CHILDREN_TITLE"), JOptionPane.WARNING_MESSAGE);
				continue;
			}
			om.getFileTreeManager().handleTerminateNode(curr);
		}
		om.getFileTreeManager().updateGuiAfterTreeChange();
    }//GEN-LAST:event_jMenuItemTerminateNodeActionPerformed

    /**
     * The nodes must share one parent. Only a multi-node selection is asked whether to comment as
     * blocks; a single node always uses false. An IOException is only logged.
     */
    private void jMenuItemCommentActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemCommentActionPerformed
		ArrayList<FileTreeNode> selected = getSelectedTreeNodes();
		boolean oneParent = XmlUtils.areChildrenOfOneParent(selected);
		if( !oneParent) {
			JOptionPane.showMessageDialog(this, L.get("NOT_ONE_PARENT"), L.get("NOT_ONE_PARENT_TITLE"), JOptionPane.WARNING_MESSAGE);
			return;
		}
		boolean asBlocks = false;
		if( selected.size() > 1) {
			int option = JOptionPane.showConfirmDialog(this, L.get("HANDLE_IN_BLOCKS"), L.get("HANDLE_IN_BLOCKS_TITLE"), JOptionPane.YES_NO_OPTION);
			if( option == JOptionPane.YES_OPTION)
				asBlocks = true;
		}
		try {
			om.getFileTreeManager().handleComment(selected, asBlocks);
		} catch (IOException ex) {
			LogHandler.error( ex);
		}
    }//GEN-LAST:event_jMenuItemCommentActionPerformed

    /**
     * Same as adding a new node except that INSERT_MODE_BEFORE is used, with null name and value,
     * so the manager supplies them.
     */
    private void jMenuItemInsertActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemInsertActionPerformed
		JFrameStart.triggerHelp("short_add_node_attr");
		ArrayList<FileTreeNode> treeNodes = getSelectedTreeNodes();
		om.getFileTreeManager().addObjects( treeNodes, nodeTypeNewNode, null, null, FileTreeManager.INSERT_MODE_BEFORE, true);
    }//GEN-LAST:event_jMenuItemInsertActionPerformed

    private void jMenuItemDuplicateAtEndActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemDuplicateAtEndActionPerformed
		duplicateSelected(FileTreeManager.INSERT_MODE_AT_END);
    }//GEN-LAST:event_jMenuItemDuplicateAtEndActionPerformed

    private void jMenuItemNewActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemNewActionPerformed
    }//GEN-LAST:event_jMenuItemNewActionPerformed

    /**
     * Each radio handler stores its node type and updates the add icons; the next add or insert
     * uses that type.
     */
    private void jRadioButtonNewNodeNodeTypePiActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonNewNodeNodeTypePiActionPerformed
		nodeTypeNewNode = NODE_TYPE.PI;
		updateIconNewNode();
    }//GEN-LAST:event_jRadioButtonNewNodeNodeTypePiActionPerformed

    private void jRadioButtonNewNodeNodeTypeCdataActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonNewNodeNodeTypeCdataActionPerformed
		nodeTypeNewNode = NODE_TYPE.CDATA;
		updateIconNewNode();
    }//GEN-LAST:event_jRadioButtonNewNodeNodeTypeCdataActionPerformed

    private void jRadioButtonNewNodeNodeTypeCommentActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonNewNodeNodeTypeCommentActionPerformed
		nodeTypeNewNode = NODE_TYPE.COMMENT;
		updateIconNewNode();
    }//GEN-LAST:event_jRadioButtonNewNodeNodeTypeCommentActionPerformed

    private void jRadioButtonNewNodeNodeTypeTextActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonNewNodeNodeTypeTextActionPerformed
		nodeTypeNewNode = NODE_TYPE.TEXT;
		updateIconNewNode();
    }//GEN-LAST:event_jRadioButtonNewNodeNodeTypeTextActionPerformed

    /**
     * Checks the radio item for the current type before the popup opens, so the popup shows what
     * is already in use.
     */
    private void jButtonNodeTypeNewNodeMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButtonNodeTypeNewNodeMousePressed
		if( nodeTypeNewNode == NODE_TYPE.ELEMENT) {
			jRadioButtonNewNodeNodeTypeElement.setSelected(true);
		} else if( nodeTypeNewNode == NODE_TYPE.TEXT) {
			jRadioButtonNewNodeNodeTypeText.setSelected(true);
		} else if( nodeTypeNewNode == NODE_TYPE.COMMENT) {
			jRadioButtonNewNodeNodeTypeComment.setSelected(true);
		} else if( nodeTypeNewNode == NODE_TYPE.CDATA) {
			jRadioButtonNewNodeNodeTypeCdata.setSelected(true);
		} else if( nodeTypeNewNode == NODE_TYPE.PI) {
			jRadioButtonNewNodeNodeTypePi.setSelected(true);
		} else if( nodeTypeNewNode == NODE_TYPE.ENTITY_REF) {
			jRadioButtonNewNodeNodeTypeEntityRef.setSelected(true);
		}
		jPopupMenuNodeTypeNewNode.show(evt.getComponent(), evt.getX(), evt.getY() );
    }//GEN-LAST:event_jButtonNodeTypeNewNodeMousePressed

    private void jRadioButtonNewNodeNodeTypeElementActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonNewNodeNodeTypeElementActionPerformed
		nodeTypeNewNode = NODE_TYPE.ELEMENT;
		updateIconNewNode();
    }//GEN-LAST:event_jRadioButtonNewNodeNodeTypeElementActionPerformed

    private void jButtonNodeTypeNewNodeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonNodeTypeNewNodeActionPerformed

    }//GEN-LAST:event_jButtonNodeTypeNewNodeActionPerformed

    /**
     * Returns when the button is disabled or nothing is selected. The helper's type is cleared
     * first and set again only for a single node, so with several nodes no type is preset.
     */
    private void jButtonNodeTypeMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButtonNodeTypeMouseReleased
		if( !jButtonNodeType.isEnabled())
			return;
		ArrayList<FileTreeNode> treeNodes = getSelectedTreeNodes();
		if (treeNodes.isEmpty())
			return;
		om.jPanelFile.jPopupMenuNodeTypeHelper.setTypeSelectedNull(); // set to null in case multiple items are selected
		if (treeNodes.size()==1) {
			FileTreeNode treeNode = treeNodes.get(0);
			Content node = treeNode.getNode();
			om.jPanelFile.jPopupMenuNodeTypeHelper.setTypeSelected( node);
		}
		om.jPanelFile.jPopupMenuNodeTypeHelper.show(evt);
    }//GEN-LAST:event_jButtonNodeTypeMouseReleased

    private void jTreeFileMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTreeFileMouseReleased
		handleTreePopupTrigger(evt);
		hideCompletionListPopup();
    }//GEN-LAST:event_jTreeFileMouseReleased

    /**
     * Duplicates just after the last selected node rather than at the end of its parent.
     */
    private void jMenuItemDuplicateInsertActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemDuplicateInsertActionPerformed
		duplicateSelected(FileTreeManager.INSERT_MODE_BEHIND);
    }//GEN-LAST:event_jMenuItemDuplicateInsertActionPerformed

    /**
     * Cut is copy followed by delete: the copy sorts the nodes into tree order, and the delete
     * then selects the first node's sibling.
     */
    private void jMenuItemCutActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemCutActionPerformed
    	jButtonCopyActionPerformed(null);
    	jButtonDeleteActionPerformed(null);
    }

    /**
     * Returns on an empty selection, so no shortcut below works without one. Within the first
     * chain, Shift+Enter, Ctrl+Enter and Alt+Enter are tested before plain Enter, so plain Enter
     * is left with the panel's selected mode. A synthetic F2 (key char '_') matches no branch here
     * and reaches the tree's own F2 binding, which starts the cell editor.
     */
    private void jTreeFileKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTreeFileKeyPressed
		ArrayList<FileTreeNode> treeNodes = getSelectedTreeNodes();
		if (treeNodes.isEmpty())
			return;
			
		// Unterscheide drucken/tippen und direktes Eingeben
		if (evt.getKeyCode() == KeyEvent.VK_INSERT) {
			jButtonNewActionPerformed(null);
		} else if (evt.getKeyCode() == KeyEvent.VK_X && (evt.getModifiers()&InputEvent.CTRL_MASK) != 0) {
			jMenuItemCutActionPerformed(null);
			evt.consume(); 
		} else if (evt.getKeyCode() == KeyEvent.VK_C && (evt.getModifiers()&InputEvent.CTRL_MASK) != 0) {
			jButtonCopyActionPerformed(null);
			evt.consume();
		} else if (evt.getKeyCode() == KeyEvent.VK_V && (evt.getModifiers()&InputEvent.CTRL_MASK) != 0) {
			jButtonPasteActionPerformed(null);
			evt.consume();
		} else if (evt.getKeyCode() == KeyEvent.VK_D && (evt.getModifiers()&InputEvent.CTRL_MASK) != 0) {
			duplicateSelected(om.getFileTreeManager().getDuplicateMode());
			evt.consume();
		} else if (evt.getKeyCode() == KeyEvent.VK_T && evt.isControlDown()) {
			openEditMultilineDialog();
			evt.consume();
		} else if ((evt.getKeyCode() == KeyEvent.VK_F2 && evt.getKeyChar() != '_')
			|| evt.isShiftDown()&&evt.getKeyCode() == KeyEvent.VK_ENTER ) { // a '_' key char marks an F2 dispatched by this panel itself
			ensureOnlyOneNodeSelected();
			triggerEditContent(JPanelEdit.MODE_NAME, true);
			evt.consume();
		} else if (evt.getKeyCode() == KeyEvent.VK_F3 || evt.isControlDown()&&evt.getKeyCode() == KeyEvent.VK_ENTER ){
			ensureOnlyOneNodeSelected();
			triggerEditContent(JPanelEdit.MODE_TEXT, true);
			evt.consume();
		} else if (evt.getKeyCode() == KeyEvent.VK_F4 && !evt.isAltDown()
			|| evt.isAltDown()&&evt.getKeyCode() == KeyEvent.VK_ENTER) {
			ensureOnlyOneNodeSelected();
			triggerEditContent(JPanelEdit.MODE_BOTH, true);
			evt.consume();
		} else if( evt.getKeyCode() == KeyEvent.VK_ENTER){
			ensureOnlyOneNodeSelected();
			triggerEditContent(om.jPanelEdit.getModeSelected(), true);
			evt.consume();
		}
		
		// Numpad plus is matched as a full KeyStroke: Ctrl+plus appends a node of the new-node
		// type, and Shift+plus inserts one before the selection.
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ADD, KeyEvent.CTRL_DOWN_MASK, false);
		KeyStroke eventStroke = KeyStroke.getKeyStrokeForEvent( evt);
		if( stroke.equals(eventStroke)) {
			jButtonNewActionPerformed(null);
			evt.consume();
		}
		KeyStroke strokeInsert = KeyStroke.getKeyStroke(KeyEvent.VK_ADD, KeyEvent.SHIFT_DOWN_MASK, false);
		if( strokeInsert.equals( eventStroke)) {
			jMenuItemInsertActionPerformed( null);
			evt.consume();
		}
		// Ctrl+Left collapses the children first and then the node itself. These shortcuts are not
		// consumed.
		if (evt.getKeyCode() == KeyEvent.VK_LEFT && evt.isControlDown() ) {
			collapseNextLevel();
			collapseCurrent();
		} else if (evt.getKeyCode() == KeyEvent.VK_RIGHT && evt.isControlDown() ) {
			expandNextLevel();
		} else if (evt.getKeyCode() == KeyEvent.VK_B && evt.isControlDown() ) {
			jMenuItemClearContentActionPerformed(null);
		} else if (evt.getKeyCode() == KeyEvent.VK_Q && evt.isControlDown() || evt.getKeyCode() == KeyEvent.VK_Y && evt.isControlDown() ) {
			// no action for Ctrl+Q / Ctrl+Y
		} else if (evt.getKeyCode() == KeyEvent.VK_R && evt.isControlDown() ) {
			if (evt.isShiftDown()) {
				jMenuItemUncommentActionPerformed( null);
			} else {
				jMenuItemCommentActionPerformed( null);
			}
		} else if (evt.getKeyCode() == KeyEvent.VK_M && evt.isControlDown() ) {
			jMenuItemSelectInTextActionPerformed( null);
		} else if( evt.getKeyCode() == KeyEvent.VK_MINUS && evt.isControlDown()) {
			jMenuItemTerminateNodeActionPerformed( null);
		} else if( evt.getKeyCode() == KeyEvent.VK_PERIOD && evt.isControlDown()) {
			jMenuItemEncloseInNewNodeActionPerformed( null);
		}
		
		// handle attribute edit requests including invocation 
		if (evt.getKeyCode() == KeyEvent.VK_1) {
			handleEditAttributeRequest( evt, 0);
		} else if (evt.getKeyCode() == KeyEvent.VK_2) {
			handleEditAttributeRequest( evt, 1);
		} else if (evt.getKeyCode() == KeyEvent.VK_3) {
			handleEditAttributeRequest( evt, 2);
		} else if (evt.getKeyCode() == KeyEvent.VK_4) {
			handleEditAttributeRequest( evt, 3);
		} else if (evt.getKeyCode() == KeyEvent.VK_5) {
			handleEditAttributeRequest( evt, 4);
		} else if (evt.getKeyCode() == KeyEvent.VK_6) {
			handleEditAttributeRequest( evt, 5);
		} else if (evt.getKeyCode() == KeyEvent.VK_7) {
			handleEditAttributeRequest( evt, 6);
		} else if (evt.getKeyCode() == KeyEvent.VK_8) {
			handleEditAttributeRequest( evt, 7);
		} else if (evt.getKeyCode() == KeyEvent.VK_9) {
			handleEditAttributeRequest( evt, 8);
		}
		// Alt+Up and Alt+Down move the selected node, subject to the same checks as the toolbar
		// arrows.
		if( evt.isAltDown()) {
			if (evt.getKeyCode() == KeyEvent.VK_UP) {
				jButtonUpActionPerformed(null);
			}
			if (evt.getKeyCode() == KeyEvent.VK_DOWN) {
				jButtonDownActionPerformed(null);
			}
		}
    }//GEN-LAST:event_jTreeFileKeyPressed

    /**
     * Starts editing the attribute with the given index of the selected element.
     * The modifier keys of the event determine the edit mode.
     * @param index The attribute index
     */
    private void handleEditAttributeRequest( KeyEvent evt, int index) {
    	ensureOnlyOneNodeSelected();
		FileTreeNode selected = getSelectedTreeNodes().get(0);
		if( !XmlUtils.isElement(selected))
			return;
		ArrayList<Pair<String,String>> attributes =  XmlUtils.getAttributesOnly(
			(Element)selected.getNode(), FileTreeNode.pairComparator);
		if( attributes.size() <= index) {
			// overwrite standard behaviour: only ignore the key press
			evt.consume();
			return;
		}
	
		// Prepare dispatched edit request with specific settings	
		if( evt.isControlDown()) 
			om.jPanelEdit.setModeNextOperation(JPanelEdit.MODE_TEXT);
		else if( evt.isShiftDown()) 
			om.jPanelEdit.setModeNextOperation(JPanelEdit.MODE_NAME);
		else if( evt.isAltDown())
			om.jPanelEdit.setModeNextOperation(JPanelEdit.MODE_BOTH);
		else
			om.jPanelEdit.setModeNextOperation(om.jPanelEdit.getModeSelected());
		om.getJPanelTree().setEditable(true);
		fileTreeCellEditor.setTargetNextOperation(FileTreeCellEditor.EDIT_TARGET.ATTRIBUTE);			
		fileTreeCellEditor.setIndexNextOperation(index);
		// The '_' key char lets jTreeFileKeyPressed skip its own F2 branch, so only the tree's
		// edit binding reacts, using the target and index set above.
		jTreeFile.dispatchEvent(new KeyEvent( jTreeFile, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F2, '_' ));
		evt.consume();
    }
    
    // Expand recursive
	private void expandRec(FileTreeNode treeNode) {
		expandPath(new TreePath(treeNode.getPath()));
		int childcount = treeNode.getChildCount();
		for (int i = 0; i < childcount; i++) {
			expandRec((FileTreeNode) treeNode.getChildAt(i));
		}
	}

	// Collapse recursive, all nodes
	private void collapseRec(FileTreeNode treeNode) {
		collapseNodes.add(new TreePath(treeNode.getPath()));
		int childcount = treeNode.getChildCount();
		for (int i = 0; i < childcount; i++) {
			collapseRec((FileTreeNode) treeNode.getChildAt(i));
		}
	}
	
	/**
	 * Trigger edit of Attribute.
	 * @param attribute The attribute to edit
	 * @param mode Edit mode of the next operation
	 * @param dispatchF2 Whether to start the edit by dispatching F2
	 */
	private void triggerEditAttribute(Attribute attribute, int mode, boolean dispatchF2) {
		om.jPanelEdit.setModeNextOperation(mode);
		fileTreeCellEditor.setTargetNextOperation(FileTreeCellEditor.EDIT_TARGET.ATTRIBUTE);			
		fileTreeCellEditor.setAttributeNextOperation(attribute);
		if( dispatchF2)
			jTreeFile.dispatchEvent(new KeyEvent( jTreeFile, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F2, '_' ));		
	}

	/**
	 * Trigger edit of content
	 * @param mode Edit mode of the next operation
	 * @param dispatchF2 Whether to start the edit by dispatching F2
	 */
	private void triggerEditContent(int mode, boolean dispatchF2) {
		// Makes the tree editable, sets the mode and content target, then optionally sends the '_'
		// F2 so the cell editor opens on the selected node.
		om.getJPanelTree().setEditable(true);
		om.jPanelEdit.setModeNextOperation(mode);
		fileTreeCellEditor.setTargetNextOperation(FileTreeCellEditor.EDIT_TARGET.CONTENT);
		if( dispatchF2)
			jTreeFile.dispatchEvent(new KeyEvent( jTreeFile, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F2, '_' ));
	}
	
	/**
	 * Returns null when the point lies outside every row.
	 */
	private FileTreeNode getPathClicked( Point point) {
		TreePath path = jTreeFile.getPathForLocation(point.x, point.y);
		if (path != null) {
			return (FileTreeNode) path.getLastPathComponent();
		}
		return null;

	}

	/**
	 * Returns a description about what was clicked on the node at the point
	 * or an object with all members null
	 */
	private FileTreeNode.ClickInfo getClickInfoFor(Point point) {
		// Get the path and return it
		TreePath path = jTreeFile.getPathForLocation(point.x, point.y);
		if (path != null) {
			FileTreeNode last = (FileTreeNode) path.getLastPathComponent();
			Rectangle rect = jTreeFile.getUI().getPathBounds(jTreeFile, path);

			Point offset = new Point(point.x - rect.x, point.y - rect.y);
			return( last.getClickInfo( offset));
		} else
			return new FileTreeNode.ClickInfo();
	}

	/**
	 * Updates editcontroller and triggers the current edit
	 * @return true if triggered edit, false otherwise
	 */
	private boolean triggerEditFor(FileTreeNode clicked, FileTreeNode.ClickInfo clickInfo, boolean dispatchF2) {
		int mode = JPanelEdit.MODE_NAME;
		if (!clickInfo.nameValue) {
			mode = JPanelEdit.MODE_TEXT;
		}
		if (clickInfo.attribute != null) {
			selectTreeNode(clicked);
			triggerEditAttribute(clickInfo.attribute, mode, dispatchF2);
			return true;
		} else if (clickInfo.content != null) {
			selectTreeNode(clicked);
			triggerEditContent(mode, dispatchF2);
			return true;
		}
		return false;
	}
	
	/**
	 * Handle mouse pressed on jTreeFile.
	 * If Edit on click is activated trigger edit if clicked on a valueKey.
	 */
	private void handleMousePressed(java.awt.event.MouseEvent evt) {
		if (evt.isShiftDown() || evt.isControlDown())
			return; // ctrl+single-click selects node
		boolean react = false;
		boolean dispatchF2 = true;
		// With single click editing is issued on the first click after selecting 
		// only. Otherwise nodes could not be selected for drag and drop operation
		// For double click no distinction between first click and others is needed
		// Trick: If node was not previously selected after the next click a cell editor is launched.
		if (evt.getClickCount() == 1 && om.getFileTreeManager().getTreeEditMode() == TREE_EDIT_MODE.singleclick) {
			// alt click disables autoedit
			if( evt.isAltDown())
				consumeAltUp=true; // instead of a capture event here it helps to consume the event on key released
			else
				react = true;
		}
		if (evt.getClickCount() > 1 && om.getFileTreeManager().getTreeEditMode() == TREE_EDIT_MODE.doubleclick) {
			react = true;
			dispatchF2 = false;
		}
		
		// Get the path and return it
		FileTreeNode clicked = getPathClicked(evt.getPoint());
		if (clicked == null)
			return;
		boolean selected = isTreeNodeSelected(clicked);
		if (react) {
			// Bedingungen: Es wurde ein ValueKey angeklickt
			if (!selectedOnLastClick)
				dispatchF2 = true;
			FileTreeNode.ClickInfo clickInfo = getClickInfoFor(evt.getPoint());
			if (clickInfo.content != null) {
				selectTreeNode( clicked);
				if (!clickInfo.nameValue && XmlUtils.isMultiline(clickInfo.content)) {
					FileTreeCellEditor editor =  (FileTreeCellEditor)jTreeFile.getCellEditor();
					editor.setIgnoreNextEdit(true);
					openEditMultilineDialog();
					evt.consume(); // must be last
					return;
				}
			}
			// The attribute's position among the sorted attributes is passed to the editor, so the
			// dispatched edit opens on the attribute that was clicked.
			if (clickInfo.attribute != null) {
				// Preselect the current index in the cell editor such that the next dispatched
				// edit is performed on this attribute.
				ArrayList<Pair<String,String>> attributes =  XmlUtils.getAttributesOnly(
					(Element)clicked.getNode(), FileTreeNode.pairComparator);
				int index = Utils.getKeyIndex( attributes, clickInfo.attribute.getName());
				fileTreeCellEditor.setIndexNextOperation( index);
			}
			boolean done = triggerEditFor( clicked, clickInfo, dispatchF2);
			if( done) // only consume event if an edit was dispatched (otherwise e.g treeNode selection is not possible)
				evt.consume(); // must be last
		} else {
			// Remember if node was already selected in case next click selects the same node
			selectedOnLastClick = selected;
		}
    }
    


	/**
	 * Marks every node dirty, starting at the manager's root; a null root is skipped.
	 */
	public void historyCleared() {
		if (om.getFileTreeManager().getRootTreeNode() != null)
			makeDirtyAll( om.getFileTreeManager().getRootTreeNode());
	}
	
    /**
     * Finds the position of the right-pressed button and removes that view; the full-document
     * button at position 0 is refused by removeSubview.
     */
    private void jMenuItemCloseSubviewActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemCloseSubviewActionPerformed
		for(int i=0; i<viewButtons.size(); i++) {
			if( viewButtons.get(i).equals(subviewButtonClicked)) {
				removeSubview(i);
				break;
			}
		}  
    }//GEN-LAST:event_jMenuItemCloseSubviewActionPerformed

    /**
     * The popup check runs even when handleMousePressed consumed the event.
     */
    private void jTreeFileMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTreeFileMousePressed
		handleMousePressed(evt);
		handleTreePopupTrigger(evt);    	
    }//GEN-LAST:event_jTreeFileMousePressed

	private void jButtonEditTextActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonEditTextActionPerformed
		ArrayList<FileTreeNode> treeNodes = getSelectedTreeNodes();
		if (treeNodes.isEmpty())
			return;
		JFrameStart.triggerHelp("short_edit_text_multiline");
		openEditMultilineDialog();
	}//GEN-LAST:event_jButtonEditTextActionPerformed

	/**
	 * Requires exactly one node, and that node must not be the document root. addSubview records
	 * the view, but only the following lines put its model into the tree and select row 0, the
	 * subview's root.
	 */
	private void jButtonAddSubviewActionPerformed (java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemAddSubviewActionPerformed
		ArrayList<FileTreeNode> treeNodes = getSelectedTreeNodes();
		if (treeNodes.isEmpty())
			return;
		// Change to subview that holds nodeSelected as top level and highlight it
		if( treeNodes.size()>1) {
			JOptionPane.showMessageDialog(om.jFrameStart, L.get("ONE_NODE_FOR_SUBVIEW"), L.get("OPEN_SUBVIEW_FAILED"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		FileTreeNode fileTreeNode = treeNodes.get(0);
		if (fileTreeNode.equals( om.getFileTreeManager().getRootTreeNode()))
			return;
		addSubview(new DefaultTreeModel( treeNodes.get(0)));
		jTreeFile.setModel(views.get(views.size()-1));
		jTreeFile.setSelectionRow( 0);
	}

	/**
	 * With Alt held, a positive rotation moves the node down and any other rotation moves it up,
	 * and consumeAltUp swallows the later Alt release. Without Alt, the event is redispatched to
	 * the scroll pane so normal scrolling still works.
	 */
	private void jTreeFileMouseWheelMoved(java.awt.event.MouseWheelEvent evt) {//GEN-FIRST:event_jTreeFileMouseWheelMoved
		if ( (evt.getModifiers() & InputEvent.ALT_MASK) != 0) {
			int notches = evt.getWheelRotation();
			if (notches > 0) {
				jButtonDownActionPerformed(null);
			} else {
				jButtonUpActionPerformed(null);
			}
			consumeAltUp = true;
		} else {
			jScrollPane1.dispatchEvent(evt);
		}
	}//GEN-LAST:event_jTreeFileMouseWheelMoved

	/**
	 * Checks run in this order: empty selection, root of the shown view (silently ignored), more
	 * than one node, and a node with no parent. The last check shows the deleted-node warning.
	 * After the move, the subview labels are recomputed because sibling indices changed.
	 */
	private void jButtonDownActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonDownActionPerformed
		ArrayList<FileTreeNode> treeNodes = getSelectedTreeNodes();
		if (treeNodes.isEmpty())
			return;
		FileTreeNode treeNode = treeNodes.get(0);
		if( isRoot( treeNode))
			return;
    	if( treeNodes.size()>1) {
			JOptionPane.showMessageDialog(om.jFrameStart, L.get("ONE_NODE_FOR_MOVE"), L.get("CANNOT_MOVE"), JOptionPane.INFORMATION_MESSAGE);
    		return;
    	}
    	if( treeNodes.get(0).getNodeParent() == null) {
    		JOptionPane.showMessageDialog( JFrameStart.inst, L.get("CANNOT_MOVE_DELETED_NODE"), L.get("CANNOT_MOVE"), JOptionPane.WARNING_MESSAGE);
    		return;
    	}
    	om.getFileTreeManager().moveNode( treeNode, true, true);
    	updateViewButtons();
    }//GEN-LAST:event_jButtonDownActionPerformed

    private void jButtonUpActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonUpActionPerformed
		ArrayList<FileTreeNode> treeNodes = getSelectedTreeNodes();
		if (treeNodes.isEmpty())
			return;
		FileTreeNode treeNode = treeNodes.get(0);
		if( isRoot( treeNode))
			return;
    	if( treeNodes.size()>1) {
			JOptionPane.showMessageDialog(om.jFrameStart, L.get("ONE_NODE_FOR_MOVE"), L.get("CANNOT_MOVE"), JOptionPane.INFORMATION_MESSAGE);
    		return;
    	}
    	if( treeNodes.get(0).getNodeParent() == null) {
    		JOptionPane.showMessageDialog( JFrameStart.inst, L.get("CANNOT_MOVE_DELETED_NODE"), L.get("CANNOT_MOVE"), JOptionPane.WARNING_MESSAGE);
    		return;
    	}
    	om.getFileTreeManager().moveNode( treeNode, false, true);
    	updateViewButtons();
    }//GEN-LAST:event_jButtonUpActionPerformed

	/**
	 * Both the nodes leaving the selection and the nodes entering it are marked dirty. The report
	 * is posted with invokeLater, so it runs after the current selection event has been fully
	 * handled.
	 */
	private void jTreeFileValueChanged(TreeSelectionEvent evt) {//GEN-FIRST:event_jTreeFileValueChanged
		// Mark node selected before as well as nodes that are newly selected "dirty"
		ArrayList<FileTreeNode> selected = getSelectedTreeNodes();
		for (FileTreeNode treeNode:selectionBefore) {
			om.getFileTreeManager().makeDirty( treeNode);
		}
		for (FileTreeNode treeNode:selected) {
			om.getFileTreeManager().makeDirty( treeNode);
		}
		selectionBefore.clear();
		selectionBefore.addAll( selected);
		SwingUtilities.invokeLater( new Runnable(){ public void run() {
			Shoutcast.reportTreeNodeSelectedChanged(om);
		}});
	}//GEN-LAST:event_jTreeFileValueChanged

	/**
	 * A CDATA section cannot hold "]]>" in XML, so the text is rewritten. For example, "a]]>b"
	 * becomes "a__>b", the field is updated and a warning is shown. Because text is rewritten in
	 * place, nodes after the first CDATA node receive the rewritten text. The GUI is refreshed
	 * once at the end.
	 */
	public void changeNodesText (String text) {
		ArrayList<FileTreeNode> treeNodes = getSelectedTreeNodes();
		if (treeNodes.isEmpty())
			return;
		for (int i=0; i<treeNodes.size(); i++) {
			Content node = treeNodes.get(i).getNode();

			if( XmlUtils.isCDATA( node) && text.indexOf( "]]>") != -1) {
				JOptionPane.showMessageDialog(this, L.get("CDATA_CANNOT_CONTAIN"), L.get("ENTRY_NOT_POSSIBLE"), JOptionPane.WARNING_MESSAGE);
				text = text.replaceAll("]]>", "__>");
				jTextFieldText.setText(text);
			}
			om.getFileTreeManager().changeNodeText(treeNodes.get(i), text, false);
		}            
		om.getFileTreeManager().updateGuiAfterTreeChange();
	}

	public void updateNodeName() {
		HighLevelUtils.changeNodeName(om, jTextFieldName, getSelectedTreeNodes());
	}
	
	public void updateNodeValue() {
		HighLevelUtils.updateTextFieldValue(jTextFieldText, jButtonEditText, getSelectedTreeNodes());
	}

	/**
	 * Casts the first selected node to Element; the context menu offers this only when exactly one
	 * element is selected.
	 */
	public void showEditNamespacesDialog() {
 		JDialogEditNamespaces dialog = new JDialogEditNamespaces( JFrameStart.inst, om, (Element)getSelectedTreeNodes().get(0).getNode());
		dialog.setVisible(true);
	}
	
	/**
	 * Editing keys such as arrows and Ctrl+A are ignored. The caret is put back only when the new
	 * text is longer than the saved position. Example: a caret at 3 in a text of length 5 is
	 * restored; if the text shrank to 3 or fewer characters it is left where the update put it.
	 */
	private void jTextFieldTextKeyReleased(KeyEvent evt) {//GEN-FIRST:event_jTextFieldTextKeyReleased
		if (Utils.isEditKeyEvent(evt))
			return; // Arrow key, Ctrl+A should not change text
		int caretPos = jTextFieldText.getCaretPosition();

		HighLevelUtils.changeNodesText(JFrameStart.inst, om, jTextFieldText, getSelectedTreeNodes());

		if (jTextFieldText.getText().length() > caretPos) {
			jTextFieldText.setCaretPosition(caretPos);
		}
    }//GEN-LAST:event_jTextFieldTextKeyReleased

    private void jTextFieldNameKeyReleased(KeyEvent evt) {//GEN-FIRST:event_jTextFieldNameKeyReleased
    	if (Utils.isEditKeyEvent(evt))
    		return; // Arrow key, Ctrl+A should not change text
		updateNodeName();
    }//GEN-LAST:event_jTextFieldNameKeyReleased

    /**
     * Appends a node of the chosen new-node type to every selected node, with null name and value
     * so the manager supplies them.
     */
    private void jButtonNewActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonNewActionPerformed
		JFrameStart.triggerHelp("short_add_node_attr");
		ArrayList<FileTreeNode> treeNodes = getSelectedTreeNodes();
		om.getFileTreeManager().addObjects( treeNodes, nodeTypeNewNode, null, null, FileTreeManager.INSERT_MODE_AT_END, true);
    }//GEN-LAST:event_jButtonNewActionPerformed

    /**
     * The sibling's content must be taken before the delete, since the first node is gone
     * afterwards; it is then selected in the view shown.
     */
    private void jButtonDeleteActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonDeleteActionPerformed
		ArrayList<FileTreeNode> treeNodes = getSelectedTreeNodes();
		if (treeNodes.isEmpty())
			return;

		Content siblingContent = XmlUtils.getSiblingContent( treeNodes.get(0));

		UtilsCopyPasteDelete.doDelete( om.jFrameStart, om, treeNodes);
		
		// Select sibling of the first deleted node
		selectNode( siblingContent);
		updateViewButtons();
    }//GEN-LAST:event_jButtonDeleteActionPerformed

    /**
     * Every paste attempt with a selection increments the FILE_OPERATION count before pasting. An
     * IOException shows an error dialog and is logged, and the subview labels are recomputed in
     * both cases.
     */
    private void jButtonPasteActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonPasteActionPerformed
		ArrayList<FileTreeNode> treeNodes = getSelectedTreeNodes();
		if (treeNodes.isEmpty())
			return;

		ObjectMasterFrame.incLicenseAccount( ObjectMasterFrame.FILE_OPERATION);

		try {
			UtilsCopyPasteDelete.doPaste( om.jFrameStart, om, treeNodes);
		} catch( IOException ex){
			JOptionPane.showMessageDialog(om.jFrameStart, L.get("PASTE_FAILED"), L.get("PASTE_FAILED_TITLE"), JOptionPane.ERROR_MESSAGE);
			LogHandler.warn("paste failed", ex);
		}
    	updateViewButtons();
    }
	
    /**
     * The copy is sorted into tree order. There is no empty-selection check, so doCopy may receive
     * an empty list.
     */
    private void jButtonCopyActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonCopyActionPerformed
		ArrayList<FileTreeNode> treeNodes = getSelectedTreeNodes();
		Collections.sort( treeNodes, new FileTreeNodeSorter());
		try {
			om.jPanelCopyPaste.doCopy( treeNodes);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(JFrameStart.inst,
				L.get("COPY_FAILED"), L.get("COPY_FAILED_TITLE"),
				JOptionPane.ERROR_MESSAGE);
		}
    }//GEN-LAST:event_jButtonCopyActionPerformed

    private void jTextFieldNameActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jTextFieldNameActionPerformed
    }//GEN-LAST:event_jTextFieldNameActionPerformed

    private void jMenuItemEditNamespacesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemEditNamespacesActionPerformed
		showEditNamespacesDialog();
    }//GEN-LAST:event_jMenuItemEditNamespacesActionPerformed

    private void jTextFieldNameFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTextFieldNameFocusGained
		// Notify parent
		om.jPanelFile.setTreeFocusTraversal();
    }//GEN-LAST:event_jTextFieldNameFocusGained

    private void jTreeFileFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTreeFileFocusGained
		om.jPanelFile.setTreeFocusTraversal();
    }//GEN-LAST:event_jTreeFileFocusGained

    private void jTextFieldTextFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTextFieldTextFocusGained
		om.jPanelFile.setTreeFocusTraversal();
		hideCompletionListPopup();
    }//GEN-LAST:event_jTextFieldTextFocusGained

    private void jMenuItemModifyActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemModifyActionPerformed
		JFrameStart.inst.showModificator();
		JFrameStart.inst.jFrameModificator.resetForIsSelected();
    }//GEN-LAST:event_jMenuItemModifyActionPerformed

    private void jTreeFileMouseDragged(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTreeFileMouseDragged

    }//GEN-LAST:event_jTreeFileMouseDragged

    private void jScrollPane1MouseDragged(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jScrollPane1MouseDragged

    }//GEN-LAST:event_jScrollPane1MouseDragged

    private void jTreeFileMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTreeFileMouseClicked
    }//GEN-LAST:event_jTreeFileMouseClicked

    /**
     * Opens the tree settings panel in a dialog of 430 by 420 and hands the panel that dialog.
     */
    private void jMenuItemTreeConfigActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemTreeConfigActionPerformed
		JPanelTreeConfig jPanelTreeConfig = new JPanelTreeConfig(om);
		JDialogSimple dialog = new JDialogSimple( om.jFrameStart, true, new Dimension(430,420), jPanelTreeConfig, L.get("TREE_CONFIG_TITLE"), "WINDOWS_TREE_CONFIG");
		jPanelTreeConfig.setDialog( dialog);
		dialog.setVisible(true);
    }//GEN-LAST:event_jMenuItemTreeConfigActionPerformed

    private void jTextFieldTextActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jTextFieldTextActionPerformed
    }//GEN-LAST:event_jTextFieldTextActionPerformed

    private void jRadioButtonNewNodeNodeTypeEntityRefActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonNewNodeNodeTypeEntityRefActionPerformed
		nodeTypeNewNode = NODE_TYPE.ENTITY_REF;
		updateIconNewNode();
    }//GEN-LAST:event_jRadioButtonNewNodeNodeTypeEntityRefActionPerformed

    /**
     * Returns on an empty selection, in which case consumeAltUp is not reset. E and A without Ctrl
     * open the quick-add dialog in element or attribute mode, but only while the tree has focus.
     * An Alt release is consumed when the flag is set, and the flag is then cleared.
     */
    private void jTreeFileKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTreeFileKeyReleased
		ArrayList<FileTreeNode> treeNodes = getSelectedTreeNodes();
		if (treeNodes.isEmpty())
			return;
		if (evt.getKeyCode() == KeyEvent.VK_E && !evt.isControlDown() && jTreeFile.hasFocus()) {
			showQuickAddDialog(false);
			evt.consume();
		}
		if (evt.getKeyCode() == KeyEvent.VK_A && !evt.isControlDown() && jTreeFile.hasFocus()) {
			showQuickAddDialog(true);
			evt.consume();
		}
		// consume the alt release if alt was used for an alt click or alt wheel action
		if( evt.getKeyCode() == KeyEvent.VK_ALT) {
			if( consumeAltUp)
				evt.consume();
			consumeAltUp = false;
		}
    }//GEN-LAST:event_jTreeFileKeyReleased

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroupNodeType;
    private javax.swing.ButtonGroup buttonGroupNodeTypeNewNode;
    private javax.swing.JButton jButtonAddSubview;
    private javax.swing.JButton jButtonCopy;
    private javax.swing.JButton jButtonDelete;
    private javax.swing.JButton jButtonDown;
    private javax.swing.JButton jButtonEditText;
    private javax.swing.JButton jButtonNew;
    private javax.swing.JButton jButtonNodeType;
    private javax.swing.JButton jButtonNodeTypeNewNode;
    private javax.swing.JButton jButtonPaste;
    private javax.swing.JButton jButtonUp;
    private javax.swing.JLabel jLabelName;
    private javax.swing.JLabel jLabelValue;
    private javax.swing.JMenuItem jMenuItemAddSubview;
    private javax.swing.JMenuItem jMenuItemClearContent;
    private javax.swing.JMenuItem jMenuItemCloseSubview;
    private javax.swing.JMenuItem jMenuItemComment;
    private javax.swing.JMenuItem jMenuItemCopy;
    private javax.swing.JMenuItem jMenuItemCut;
    private javax.swing.JMenuItem jMenuItemDelete;
    private javax.swing.JMenuItem jMenuItemDuplicateAtEnd;
    private javax.swing.JMenuItem jMenuItemDuplicateInsert;
    private javax.swing.JMenuItem jMenuItemEditNamespaces;
    private javax.swing.JMenuItem jMenuItemEncloseInNewNode;
    private javax.swing.JMenuItem jMenuItemInsert;
    private javax.swing.JMenuItem jMenuItemModify;
    private javax.swing.JMenuItem jMenuItemNew;
    private javax.swing.JMenuItem jMenuItemPaste;
    private javax.swing.JMenuItem jMenuItemSelectInText;
    private javax.swing.JMenuItem jMenuItemTerminateNode;
    private javax.swing.JMenuItem jMenuItemTreeConfig;
    private javax.swing.JMenuItem jMenuItemUncomment;
    private javax.swing.JMenu jMenuModify;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanelSubviews;
    private javax.swing.JPopupMenu jPopupMenuNode;
    private javax.swing.JPopupMenu jPopupMenuNodeTypeNewNode;
    private javax.swing.JPopupMenu jPopupMenuSubviewButton;
    private javax.swing.JRadioButtonMenuItem jRadioButtonNewNodeNodeTypeCdata;
    private javax.swing.JRadioButtonMenuItem jRadioButtonNewNodeNodeTypeComment;
    private javax.swing.JRadioButtonMenuItem jRadioButtonNewNodeNodeTypeElement;
    private javax.swing.JRadioButtonMenuItem jRadioButtonNewNodeNodeTypeEntityRef;
    private javax.swing.JRadioButtonMenuItem jRadioButtonNewNodeNodeTypePi;
    private javax.swing.JRadioButtonMenuItem jRadioButtonNewNodeNodeTypeText;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator10;
    private javax.swing.JSeparator jSeparator11;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator4;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator6;
    private javax.swing.JSeparator jSeparator8;
    private javax.swing.JSeparator jSeparator9;
    private javax.swing.JTextField jTextFieldName;
    private javax.swing.JTextField jTextFieldText;
    private javax.swing.JToolBar jToolBarTree;
    private javax.swing.JTree jTreeFile;
    // End of variables declaration//GEN-END:variables

	public void fireCutButton() {
		jMenuItemCutActionPerformed(null);
	}

	public void fireCopyButton() {	
		jButtonCopyActionPerformed(null);
	}

	public void firePasteButton() {	
		jButtonPasteActionPerformed(null);
	}

	public void fireDeleteButton() {	
		jButtonDeleteActionPerformed(null);
	}
	
	/**
	 * Duplicates using the mode configured in the file tree manager, like Ctrl+D.
	 */
	public void fireDuplicateButton() {	
		duplicateSelected( om.getFileTreeManager().getDuplicateMode());
	}

	/**
	 * Focus order inside the panel: the tree, then the name field, then the text field.
	 */
	public ArrayList<Component> getFocusTraversalComponents() {
		ArrayList<Component> components = new ArrayList<Component>();
		components.add( jTreeFile);
		components.add( jTextFieldName);
		components.add( jTextFieldText);
		return components;
	}

	public void setUpdateEnabled(boolean updateEnabled) {
		this.updateEnabled = updateEnabled;
	}
	
	/**
	 * Returns until both the tree panel and the text editor panel exist. The selection is compared
	 * element by element, in order, with the previous one to detect a new selection, which the
	 * field updates receive. Every toolbar button and both fields follow whether anything is
	 * selected. When the text editor's getSelectRange is true, the selection is mirrored there
	 * before the value field and the menus are refreshed.
	 */
	public void treeNodeSelectedChanged() {
		if( om.getJPanelTree() == null || om.getJPanelTextedit() == null)
			return;
		ArrayList<FileTreeNode> treeNodes = om.getJPanelTree().getSelectedTreeNodes();
		boolean nodeSelected = treeNodes.size() > 0;
		boolean newSelection = !treeNodes.equals( treeNodesSelectedOnLastRefresh);
		treeNodesSelectedOnLastRefresh = treeNodes;
	    jTextFieldName.setEnabled( nodeSelected);
	    jTextFieldText.setEnabled( nodeSelected);
		Utils.updateFieldNodeNames( jTextFieldName, treeNodes, newSelection);
		Utils.updateFieldNodeValues( jTextFieldText, treeNodes, newSelection);
		Utils.updateButtonNodeType( om, jButtonNodeType);
		HighLevelUtils.updateTextFieldBackground( jTextFieldName, treeNodes);
		
		boolean canAdd = true;
		if( !nodeSelected)
			canAdd = false;
		jButtonAddSubview.setEnabled(canAdd);
		jButtonCopy.setEnabled(canAdd);
		jButtonDelete.setEnabled(canAdd);
		jButtonDown.setEnabled(canAdd);
		jButtonEditText.setEnabled(canAdd);
		jButtonNew.setEnabled(canAdd);
		jButtonNodeType.setEnabled(canAdd);
		jButtonPaste.setEnabled(canAdd);
		jButtonUp.setEnabled(canAdd);
		
		if (om.getJPanelTextedit().getSelectRange()) {
			selectInTextedit();
		}
		
		updateNodeValue();
		JFrameStart.inst.updateMenus();
	}

	public void treeDataChanged() {
	}

	/**
	 * Returns the live list, so callers see subviews being added and removed.
	 */
	public ArrayList<TreeModel> getViews() {
		return views;
	}

	public TreeModel getFileTreeModel() {
		return fileTreeModel;
	}
	
	
}
