package xmleditor.tree;

import com.obtavio.misc.Pair;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

import org.jdom2.Attribute;
import org.jdom2.Element;
import org.jdom2.EntityRef;

import xmleditor.ObjectMaster;
import xmleditor.XmlUtils;
import xmleditor.gui.JDialogOptions;
import xmleditor.gui.JPanelEdit;
import xmleditor.gui.JFrameStart;
import xmleditor.lang.L;
import xmleditor.misc.App;
import xmleditor.misc.Config;
import xmleditor.misc.InputChecks;
import xmleditor.misc.Utils;

public class FileTreeCellEditor extends DefaultTreeCellEditor implements CellEditorListener, IMyTextFieldMultilineListener
{
	/** Target of the next edit */
	public enum EDIT_TARGET {
		/** Edit name and content of selected node */
		CONTENT, 
		/** Edit name and value of selected attribute */
		ATTRIBUTE
	};
	private EDIT_TARGET targetNextOperation = null;
	/** Index of the edited attribute. Only used when targetNextOperation==EDIT_TARGET.ATTRIBUTE */
	private int indexNextOperation = -1;
	/** The attribute to edit. This attribute can change over time. */
	private Attribute attributeNextOperation = null;
	/** Node edited */
	FileTreeNode treeNodeEdited = null;
	/** Handle to the OM */
	ObjectMaster om = null;
	/** The edit component */
	JTextField editorComponent = null;
	/** Handler for the completion list */
	CompletionListHandler completionListHandler = null;
	/** When a multiline node is edited and the multiline editor is opened,
	 * don't open the multiline editor again when the node returns
	 */
	private boolean ignoreNextEdit = false;
	
	public FileTreeCellEditor (JTree tree, DefaultTreeCellRenderer renderer, ObjectMaster om)
	{
		super(tree, renderer);
		// The container is replaced after super() has built its own. setLocalCopy() in
		// getTreeCellEditorComponent() casts editingContainer to WideEditorContainer, so this
		// assignment must stay.
		editingContainer = new WideEditorContainer();
		this.om = om;
		addCellEditorListener(this);
	}
	
	/** Starts the non-repeating edit timer with a delay of 250 ms */
	@Override
	protected void startEditingTimer() {
		if(timer == null) {
			// The timer's action goes to this editor, whose inherited actionPerformed() starts
			// editing. It fires once per click, 250 ms after start() is called.
			timer = new Timer(250, this);    
			timer.setRepeats(false);      
		}
		timer.start();
	}
	
	/**
	 * @return 	The cell's editor component, its value converted to string and its GUI settings configured for editing 
	 * 			(but invisible to the user) or the renderer component for multiline contents
	 */
	@Override
	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row)
	{
		//Convert the value to a FileTreeNode and store it for use in the editingStopped() method
		FileTreeNode treeNode = (FileTreeNode)value;
		// Kept because the cell editor value is only the text; editingStopped() needs the node
		// itself.
		this.treeNodeEdited = treeNode;

		//Trigger help
		JFrameStart.triggerHelp("short_edit_in_tree");
		
		//Make sure we don't register ourself as KeyListener
		//multiple times to the editing component
		Utils.stripKeyListeners(editingComponent);

		// Get mode: 0=NAME,1=TEXT,2=BOTH
		int modeSelected = om.jPanelEdit.getEditMode();
		
		//Determine the correct editing mode
		String text = null;
		Icon iconUsed = null;
		
		// Indices 0 to 7 are read, so a non-empty icon list must hold at least eight entries.
		if (App.icons.size() > 0 && om.getFileTreeManager().getShowIcons()) 
		{
			if (XmlUtils.isComment(treeNode)) editingIcon = App.icons.get(3);
			else if (XmlUtils.isText(treeNode)) editingIcon = App.icons.get(4);
			else if (XmlUtils.isCDATA(treeNode)) editingIcon = App.icons.get(5);
			else if (XmlUtils.isPI(treeNode)) editingIcon = App.icons.get(6);
			else if (XmlUtils.isEntityRef(treeNode)) editingIcon = App.icons.get(7);
			else if (leaf) editingIcon = App.icons.get(0);
			else if (expanded) editingIcon = App.icons.get(2);
			else editingIcon = App.icons.get(1);
			iconUsed = editingIcon;
		}
		
		//Next operation is by default on the content of a node
		if (targetNextOperation == null)
			targetNextOperation = EDIT_TARGET.CONTENT;
		
		if (targetNextOperation == EDIT_TARGET.CONTENT)
		{
			boolean wrapLinesGui = om.getFileTreeManager().getWrapLinesGui();
			if (modeSelected==JPanelEdit.MODE_NAME) text=XmlUtils.getNodeName(treeNode.getNode());
			else if (modeSelected==JPanelEdit.MODE_TEXT) text=XmlUtils.getNodeText(treeNode,wrapLinesGui);
			else if (modeSelected==JPanelEdit.MODE_BOTH) text=XmlUtils.getNodeName(treeNode.getNode())+"="+XmlUtils.getNodeText(treeNode,false);
			
			// Text-only nodes always edit their text, and entity refs always edit their name,
			// whatever mode is selected. editingStopped() applies the same precedence.
			if (XmlUtils.isTextOnlyNode(treeNode.getNode())) text=XmlUtils.getNodeText(treeNode,wrapLinesGui);
			if (XmlUtils.isEntityRef(treeNode.getNode())) text=XmlUtils.getEntityRefName((EntityRef)treeNode.getNode());
		}
		else if (targetNextOperation == EDIT_TARGET.ATTRIBUTE)
		{
			Attribute attribute = null;
			Element element = (Element)treeNode.getNode();
			// The explicitly set attribute is used once and then cleared, so the following edit
			// falls back to indexNextOperation.
			if (attributeNextOperation != null)
			{
				attribute = attributeNextOperation;
				attributeNextOperation = null;
			}
			else
			{
				//Get list of all non-namespaces attributes:
				ArrayList<Pair<String,String>> attributes = XmlUtils.getAttributesOnly((Element)treeNode.getNode(),FileTreeNode.pairComparator);
				//Get the nth non-namespace attribute:
				if (attributes.size() > indexNextOperation) 
					attribute = XmlUtils.getAttribute(element,attributes.get(indexNextOperation).getFirst());
			}
			
			if (modeSelected==JPanelEdit.MODE_NAME) text=XmlUtils.getNameWithNamespace(attribute);
			else if (modeSelected==JPanelEdit.MODE_TEXT) text=XmlUtils.getValue(attribute);
			else if (modeSelected==JPanelEdit.MODE_BOTH) text=XmlUtils.getNameWithNamespace(attribute)+"="+XmlUtils.getValue(attribute);
		}
		
		// Multiline text is not edited inline. The dialog opens and the renderer component is
		// returned in place of the editor. ignoreNextEdit suppresses the dialog for one call only
		// and is then cleared, so a node coming back from the dialog does not reopen it.
		if (XmlUtils.isMultiline(text))
		{
			//When already editing, don't reopen editor
			if (!ignoreNextEdit) om.getJPanelTree().openEditMultilineDialog();
			//Reenable check
			ignoreNextEdit = false;
			//Return the renderer component instead
			return renderer.getTreeCellRendererComponent(tree, value, leaf, expanded, leaf, row, false);
		}
		
		//Invoke super's implementation
		Component component = super.getTreeCellEditorComponent(tree,text,isSelected,expanded,leaf,row);
		// super.getTreeCellEditorComponent() recomputes editingIcon from the renderer. Restoring
		// it here keeps the node-type icon chosen above, or no icon when icons are hidden or the
		// list is empty.
		editingIcon = iconUsed;
		
		//Add completion list for node names when changing (or inserting) nodes in GUI
		if (modeSelected==JPanelEdit.MODE_NAME) 
		{
			// The last argument is true when the node's content, not an attribute, is being named.
			completionListHandler = new CompletionListHandler(JFrameStart.inst,om,(JTextComponent)editingComponent,targetNextOperation==EDIT_TARGET.CONTENT);
		}
		
		//Change text margin temporarily to match the text margin in node rendering mode 
		JTextComponent textComponent = (JTextComponent)editingComponent;
		textComponent.setMargin(new Insets(7,7,0,0));
		
		//Add a key listener to intercept some keys used in the completion dialog
		editingComponent.addKeyListener(new KeyListener() {
			@Override public void keyTyped(KeyEvent e) {}
			
			@Override
			public void keyPressed(KeyEvent e) {
				if (completionListHandler!=null)
				{
					// Swallows the Escape that closed the completion popup, so the same key press
					// does not also cancel the tree edit.
					if (completionListHandler.getClosedByEscape() && e.getKeyCode() == KeyEvent.VK_ESCAPE) e.consume();
				}
			}
			
			@Override public void keyReleased(KeyEvent e) {}
		});
		
		// A null policy makes the frame use its default focus traversal while editing;
		// editingStopped() and editingCanceled() restore the tree's own traversal.
		om.jFrameStart.setFocusTraversalPolicy(null);
		
		//Adjust container size to the width and height required to show the editor's contents
		((WideEditorContainer)editingContainer).setLocalCopy(tree,lastPath,offset,editingComponent);
		
		return component;
	}
	
	/** Renames the currently edited node in the model and updates the GUI */
	private void requestRenameNode (String name)
	{
		// The name is verified twice. An invalid name is corrected first and renamed only if the
		// corrected form passes. The generic warning means the corrected name was applied; the
		// extended one means nothing was renamed.
		boolean ok = InputChecks.verfiyNodeName(name) == null;
		boolean showErrorMessage = false;
		
		//If name is invalid, correct name and show error message
		if (!ok)
		{
			//Correct non-allowed XML chars / namespace prefixes
			name = XmlUtils.replaceInvalidChars(name);
			showErrorMessage = true;
		}
		
		String error = InputChecks.verfiyNodeName(name);
		
		//If the node is valid, rename node
		if (error == null) 
			om.getFileTreeManager().renameNode(treeNodeEdited,name,true);

		if (showErrorMessage)
		{
			if (error == null)
				JOptionPane.showMessageDialog(om.jFrameStart,
						L.get("NAME_ENTERED_INVALID"),
						L.get("NAME_INVALID"),
						JOptionPane.WARNING_MESSAGE);
			else
				JOptionPane.showMessageDialog(om.jFrameStart,
						L.get("NAME_ENTERED_INVALID_EXT",error),
						L.get("NAME_INVALID"),
						JOptionPane.WARNING_MESSAGE);
		}
	}
	
	/** Called when editing is finished successfully */
	@Override
	public void editingStopped(ChangeEvent e)
	{
		//Read all needed data
		TreeCellEditor editor = (TreeCellEditor)e.getSource();
		String text;	//The editors text
		int modeSelected;
		modeSelected = om.jPanelEdit.getEditMode();
		text = (String)editor.getCellEditorValue();
		// The pending mode is cleared before the edit is applied, so it affects only one edit.
		om.jPanelEdit.setModeNextOperation(-1);
		
		//Get the affected attribute (if needed)
		Attribute attribute = null;
		// The attribute is looked up again by index; attributeNextOperation is not consulted here.
		// It stays null when the index is -1, out of range, or the node is not an element.
		if (targetNextOperation == EDIT_TARGET.ATTRIBUTE && XmlUtils.isElement(treeNodeEdited))
		{
			//Get list of non-namespace attributes:
			ArrayList<Pair<String,String>> attributes = XmlUtils.getAttributesOnly((Element)treeNodeEdited.getNode(),
					FileTreeNode.pairComparator);
			//Get nth non-namespace attribute:
			if (indexNextOperation != -1 && attributes.size() > indexNextOperation)
				attribute = XmlUtils.getAttribute((Element)treeNodeEdited.getNode(),
					attributes.get(indexNextOperation).getFirst());
		}
		
		
		if (XmlUtils.isTextOnlyNode(treeNodeEdited.getNode()))
		{
			om.getFileTreeManager().changeNodeText(treeNodeEdited,(String)editor.getCellEditorValue(),true);
		}
		else if (XmlUtils.isEntityRef(treeNodeEdited.getNode()))
		{
			String name=(String)editor.getCellEditorValue();
			requestRenameNode(name);
		}
		else if (modeSelected == JPanelEdit.MODE_NAME)
		{
			String name=(String)editor.getCellEditorValue();
			
			// A blank or whitespace-only name changes nothing and only shows a message.
			if (name.trim().length() > 0)
			{
				if (targetNextOperation == EDIT_TARGET.CONTENT)
					requestRenameNode(name);
				else if (targetNextOperation == EDIT_TARGET.ATTRIBUTE)
					om.getFileTreeManager().renameAttribute(treeNodeEdited, attribute, name,true);
			}
			else
				JOptionPane.showMessageDialog(om.jFrameStart, 
						 L.get("NO_NAME_ENTERED"), 
						 L.get("NO_NAME_ENTERED_TITLE"), 
						 JOptionPane.INFORMATION_MESSAGE);
		}
		else if (modeSelected == JPanelEdit.MODE_TEXT)
		{
			if (targetNextOperation == EDIT_TARGET.CONTENT)
				om.getFileTreeManager().changeNodeText(treeNodeEdited,text,true);
			else if (targetNextOperation == EDIT_TARGET.ATTRIBUTE)
				om.getFileTreeManager().setAttribute(treeNodeEdited,XmlUtils.getNameWithNamespace (attribute),text,true);
		}
		else if (modeSelected == JPanelEdit.MODE_BOTH)
		{
			//Check and split input:
			int pos = text.indexOf("=");
			
			if (pos == -1)
			{
				JOptionPane.showMessageDialog(om.jFrameStart, 
						L.get("EDIT_MODE_ERROR1"), 
						L.get("INPUT_INVALID"), 
						JOptionPane.INFORMATION_MESSAGE);
				// Returning here skips the resets at the end of this method. targetNextOperation,
				// indexNextOperation and the completion list keep their values.
				return;
			}
			
			//Split:
			String [] splitted = text.split("=");
			
			if (splitted.length==0)
			{
				JOptionPane.showMessageDialog(om.jFrameStart, 
						L.get("EDIT_MODE_ERROR2"), 
						L.get("INPUT_INVALID"), 
						JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			
			String name=splitted[0];
			String value=text.substring(pos+1);
			
			if (name != null)
			{
				if (targetNextOperation == EDIT_TARGET.CONTENT)
					requestRenameNode (name);
				else if (targetNextOperation == EDIT_TARGET.ATTRIBUTE)
					om.getFileTreeManager().renameAttribute(treeNodeEdited,attribute,name,true);
			}
			
			// The value is written after the rename, whether or not the rename succeeded.
			if (targetNextOperation == EDIT_TARGET.CONTENT)
				om.getFileTreeManager().changeNodeText(treeNodeEdited,value,true);
			else if (targetNextOperation == EDIT_TARGET.ATTRIBUTE)
				om.getFileTreeManager().setAttribute(treeNodeEdited,XmlUtils.getNameWithNamespace (attribute),value,true);
		}
		
		//Reset for future edits
		targetNextOperation = null;
		indexNextOperation = -1;
		//Destroy completion list as it isn't needed anymore
		destroyCompletionList();
		//When editing has finished, focus should go back to the tree.
		//Otherwise, the tab key can't be used to leave an editor started
		//with F2.
		om.jPanelFile.setTreeFocusTraversal();
		//Update the enabled / disabled status of editing the tree
		om.getJPanelTree().setEditable(om.jPanelEdit.getEditEnabled());
	}
	
	/** Called when editing is canceled (e.g. due to pressing escape) */
	@Override
	public void editingCanceled(ChangeEvent e)
	{
		//Enable traversal via tab / shift+tab. See editingStopped() for details.
		om.jPanelFile.setTreeFocusTraversal();
		//Destroy completion list as it isn't needed anymore
		destroyCompletionList();
		om.jPanelEdit.setModeNextOperation(-1);
		//Update the enabled / disabled status of editing the tree
		om.getJPanelTree().setEditable(om.jPanelEdit.getEditEnabled());
		//Reset for future edits
		targetNextOperation = null;
	}
	
	/** Destroys the currently active completion list, if any */
	private void destroyCompletionList()
	{
		if (completionListHandler != null)
		{
			completionListHandler.destroyCompletionList();
			completionListHandler.hidePopup();
			completionListHandler = null;
		}
	}
	
	class WideEditorContainer extends DefaultTreeCellEditor.EditorContainer {
		JTree tree;
		TreePath lastPath;
		int xOffset;
		Component editingComponent;
		
		WideEditorContainer() {
			super();
		}
		
		@Override
		public void doLayout()
		{
			// Nothing is laid out before setLocalCopy() has supplied the path.
			if(lastPath == null) return;
			if( editingComponent != null )
			{
				int BORDER_RIGHT = 30;
				Dimension cSize = getSize();
				// Always displayed nodes at indentation position
				Dimension eSize = editingComponent.getPreferredSize();
				
				int pathCount = lastPath.getPathCount();
				Rectangle r = new Rectangle();
				r = tree.getBounds(r);
				
				// Width is the tree width minus one offset per path level: a tree 400 wide, offset
				// 20 and depth 3 gives 340, so the field gets 340-30=310.
				eSize.width = r.width - xOffset*pathCount ;
				
				int yOffset = 0;
				// x starts at the renderer offset and is shifted left by the width of any hidden
				// icon or hidden lines, then moved 2 pixels right.
				int x = xOffset;
				if (!FileTreeCellEditor.this.om.getFileTreeManager().getShowIcons())
					x -= MyTreeCellRenderer.IMAGE_WIDTH;
				
				if (!FileTreeCellEditor.this.om.getFileTreeManager().getShowLines())
					x -= MyTreeCellRenderer.LINES_WIDTH;
				x+=2;
				
				editingComponent.setBounds(x, 0+ yOffset, eSize.width-BORDER_RIGHT, cSize.height);
				cSize.setSize(eSize.width + x-BORDER_RIGHT, cSize.height);
				setSize(cSize);
			}
		}
		
		private int getMyWidth()
		{
	        Dimension eSize = editingComponent.getPreferredSize();
			Rectangle r = new Rectangle();
			r = tree.getBounds(r);
			int pathCount = lastPath.getPathCount();
	        eSize.width = r.width-xOffset*pathCount;
			return (int)eSize.getWidth();
		}
		
		private int getMyHeight()
		{
			TextPart textPart = treeNodeEdited.getRootTextPart(false);
			int rowHeight = Config.getIntProperty("treeRowHeight",JDialogOptions.STANDARD_HEIGHT_TREE);
			int rowCount = textPart.getRowCount();
			// Example: 3 rows at row height 20 give 3*20+3=63.
			return rowCount*rowHeight+3;
	    }
		
		void setLocalCopy(JTree tree, TreePath lastPath, int offset, Component editingComponent){
			this.tree = tree;
			this.lastPath = lastPath;
			this.xOffset = offset;
			this.editingComponent =  editingComponent;
		}
	}
	
	public EDIT_TARGET getTargetNextOperation() {
		return targetNextOperation;
	}

	public void setTargetNextOperation(EDIT_TARGET targetNextOperation) {
		this.targetNextOperation = targetNextOperation;
	}

	public int getIndexNextOperation() {
		return indexNextOperation;
	}

	public void setIndexNextOperation(int indexNextOperation) {
		this.indexNextOperation = indexNextOperation;
	}

	public void setAttributeNextOperation(Attribute attributeNextOperation) {
		this.attributeNextOperation = attributeNextOperation;
	}
	
	/** Update editor size after change in row count */
	@Override
	public void rowsChanged()
	{
		// Revalidating runs doLayout() again, so the editor is resized to the new row count.
		editingContainer.invalidate();
		editingContainer.validate();
		editingContainer.repaint();
	}

	@Override
	public void setIgnoreNextEdit(boolean ignoreNextEdit) {
		this.ignoreNextEdit = ignoreNextEdit;
	}
}
