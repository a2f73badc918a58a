/*
 * Shows one opened XML file in the editor window and manages that file's view. It builds the tree,
 * text edit and tool panels around the shared ObjectMaster, asks about reloading when the file
 * changes on disk, and prompts to save before closing. It can also print a chosen component tiled
 * over several pages. The constructor puts this panel into om, creates the tree panel, loads the
 * document through the FileTreeManager, and only then creates the text edit and the tool panels.
 * Tool panels are placed into tabs from the Config lists layoutParts0 to layoutParts3. Bottom
 * slots read lists 0 and 1 and right slots read lists 2 and 3; GUI refreshes are queued on the
 * event dispatch thread.
 */
package xmleditor.gui;

import com.obtavio.misc.Pair;
import com.obtavio.xml.exception.EncodingNotSupportedException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import xml.LogHandler;

import xmleditor.ObjectMaster;
import xmleditor.ObjectMasterFrame;
import xmleditor.gui.vizEdit.JFrameVizEdit;
import xmleditor.lang.L;
import xmleditor.misc.Config;
import xmleditor.misc.JPopupMenuNodeTypeHelper;
import xmleditor.misc.Utils;
import xmleditor.print.IPrintSettingsListener;
import xmleditor.qa.Event;
import xmleditor.qa.Trace;
import xmleditor.tree.FileTreeManager;
import xmleditor.tree.FileTreeNode;

/**
 * Printable tiles printComponent across as many pages as its scaled size needs; of the print
 * settings callbacks only setScale has an effect here.
 */
public class JPanelFile extends JPanel implements Printable, IPrintSettingsListener {
	
	/** Object Master */
	public ObjectMaster om = new ObjectMaster();

	/**
	 * Vertical split of the center panel over the bottom parts panel; it stays null until the
	 * first updateParts call, so the constructor must call updateParts before adding it.
	 */
	private JSplitPane mainSplitPane = null;
	
	/** 
	* True, wenn die Ansicht mit Textfeld geteilt ist; 
	* false, wenn nur die Baumansicht gezeigt wird.
	*/
	boolean textEditShown = false;
	
	/** Oberes Panel der Hauptteilung */
	private JPanel firstPanel = null;
	
	/** Unteres Panel der Hauptteilung mit den Teilen */
	private JPanel secondPanel = null;

	/**
	 * Created only after updateParts, once the tool panels exist.
	 */
	JPopupMenuNodeTypeHelper jPopupMenuNodeTypeHelper = null;

	/** 
	 * Shows the given File in a new JPanel.
	 * @param jFrameStart
	 * @param file
	 */
	public JPanelFile(JFrameStart jFrameStart, File file) throws Exception {
		// The frame and this panel are put into om before any panel is built from om.
		om.jFrameStart = jFrameStart;
		om.jPanelFile = this;
		// The constructed container is not kept here; the next line reaches it through
		// om.jPanelContentContainer.
		new JPanelContentContainer(om);
		om.jPanelContentContainer.createJPanelTree();
		// A new file gets its own show-modifications setting and the default encoding, and is
		// marked not dirty, so closing it untouched asks nothing (doCloseType only prompts when
		// getDirty is true).
		if(Config.isNewFile(file)) {
			om.getFileTreeManager().setShowModifications(Config.getShowModificationsNew());
			om.getFileTreeManager().setEncoding(Config.getAppDefaultEncoding());
			om.getFileTreeManager().setNotDirty();
		} else {
			om.getFileTreeManager().setShowModifications(Config.getShowModificationsOpened());
		}
		// If loading fails, the tree panel and manager are removed from om and the exception is
		// rethrown, so no half-built panel is used; a null manager makes checkFileModified return
		// false and doCloseType close without a prompt.
		try {
			om.getFileTreeManager().initDocument(file);
		} catch (Exception ex) {
			om.setJPanelTree(null);
			om.setFileTreeManager(null);
			throw ex;//rethrow
		} 
		// The text edit is created only after the document has loaded.
		om.jPanelContentContainer.createTextedit();
		//Global layout: start with tree only (and rightmost panel):
		om.jPanelContentContainer.initMode(JPanelContentContainer.MODE_TREE_ONLY, -1);
		om.getJPanelTextedit().updateTextedit(true);
		// Builds mainSplitPane on this first call, which the add below needs.
		updateParts();
		jPopupMenuNodeTypeHelper = new JPopupMenuNodeTypeHelper(om);
		setLayout(new BorderLayout());
		add(mainSplitPane, BorderLayout.CENTER);
		//select root after init.:
		om.getJPanelTree().setUpdateEnabled(true);
		// Selects the model's root so the panels start with a node selected.
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)om.getJPanelTree().getJTree().getModel().getRoot();
		om.getJPanelTree().getJTree().setSelectionPath(new TreePath(root.getPath()));
		restoreDuplicateSetting();
	}
	
	/**
	 * Shows the visual editor, creating it on first use.
	 */
	public void showVizEdit() {
		if(om.jFrameVizEdit == null) {
			om.jFrameVizEdit = new JFrameVizEdit(JFrameStart.inst, om);
		}
		om.jFrameVizEdit.setVisible(true);
	}

	private void restoreDuplicateSetting() {
		// Falls back to inserting duplicates behind the original when DUPLICATION_MODE is not
		// configured.
		int duplicateMode = Config.getIntProperty("DUPLICATION_MODE", FileTreeManager.INSERT_MODE_BEHIND);
		om.getFileTreeManager().setDuplicateMode(duplicateMode);
	}
	
	/**
	 * Triggers changing the tree if needed.
	 * Caution: do not call checkSave to avoid recursive access 
	 * @return isModified (after display of dialogs to change setting)
	 */
	public boolean checkFileModified() {
		// No manager means nothing to check, e.g. after a failed load.
		FileTreeManager manager = om.getFileTreeManager();
		if( manager == null ) {
			return false;
		}
		if( manager.saveThread != null ) {
			return false;//we are saving currently, an additional dialog is not allowed here
		}
		// Returns true whenever the manager reports a change, whether or not the user chose to
		// reload.
		boolean modified = manager.isModified();
		if( modified ) {
			handleFileModified(manager);
			return true;
		}
		return false;
	}

	/** Opens dialog and distinguishes reload or check canceled */
	private void handleFileModified(FileTreeManager manager) {
		// Once the user ticked keep-setting, the dialog is skipped and the remembered reload
		// choice is reused for every later change.
		if( ! manager.onChangeKeepSetting ) {
			String text = L.get("FILE_HAS_CHANGED", manager.getFileOpened().getAbsolutePath());
			JDialogFileModified dialog = new JDialogFileModified(om.jFrameStart, text);
			dialog.setVisible(true);
			manager.onChangeReload = dialog.getYesClicked();
			manager.onChangeKeepSetting = dialog.getKeepSetting();
		}
		if( manager.onChangeReload ) {
			try {
				// After a successful reload the whole GUI is refreshed, tree first and then the
				// tool panels.
				manager.reloadFile();
				updateGuiFull();
			} catch (IOException ioEx) {
				// An IOException is only logged; the user sees no dialog.
				LogHandler.warn("IOException bei reload: " + ioEx);
			} catch (Throwable ex) {
				// For an OutOfMemoryError the helper already shows its own dialog and returns
				// null, so no second dialog appears.
				String errorText = getErrorForFileOpenException(ex);
				if( errorText != null ) {
					JOptionPane.showMessageDialog(this, L.get("RELOAD_FAILED", manager.getFileOpened().getAbsolutePath(), errorText), L.get("RELOAD_FAILED_TITLE"), JOptionPane.ERROR_MESSAGE);				
				}
				LogHandler.warn("reload failed", ex);
			}
		}
	}
	
	/** @return String for JDialog error message, or null if a dialog was already shown */
	public static String getErrorForFileOpenException(Throwable ex) {
		// The returned text always starts with two line breaks so it can be appended after a
		// localized lead text.
		String errorText;
		if( ex instanceof OutOfMemoryError ) {
			JOptionPane.showMessageDialog(ObjectMasterFrame.jFrameStart, L.get("NOT_ENOUGH_MEMORY"), L.get("NOT_ENOUGH_MEMORY_TITLE"), JOptionPane.ERROR_MESSAGE);
			return null;
		}
		// A non-null message wins over the exception type. An EncodingNotSupportedException that
		// has a message is reported by its message, not by the encoding branch.
		if( ex.getMessage() != null ) {
			errorText = "\n\n" + L.get("ERROR") + ": " + ex.getMessage();
			if( ex.getMessage().contains("The processing instruction target matching \"[xX][mM][lL]\" is not allowed") ) {
				errorText += "\n\n" + L.get("TEXT_BEFORE_PROLOG");
			}
			// Example: the message The prefix "x" for element "x:a" is not bound. matches, so the
			// missing namespace hint is appended.
			if ( ex.getMessage().matches( ".*The prefix \".*\" for element \".*\" is not bound.") ) {
			        errorText += "\n\n" + L.get("NS_MISSING");
			}
		} else if( ex instanceof EncodingNotSupportedException ) {
			errorText = "\n\n" + L.get("ERROR") + ": " + L.get("ENCODING_NOT_SUPPORTED", ((EncodingNotSupportedException)ex).encodingString);
		} else {
			errorText = "\n\n" + L.get("CANNOT_DESCRIBE_ERROR");
		}
		return errorText;
	}

	public void setPartsEnabled(boolean enabled) {
		// For the tableedit key this only reaches the first table panel; the loop below covers
		// every table panel and lets each update its own enabled state.
		for(String part: partsKeys) {
			JPanel panel = getPartForKey(part);
			if( panel != null ) {
				Utils.setComponentsEnabled(panel, enabled);
			}
		}
		for(int i=0; i<om.jPanelsTableedit.size(); i++) {
			JPanelTableedit t = om.jPanelsTableedit.get(i);
			Utils.setComponentsEnabled(t, enabled);
			t.updateEnabledDisabled();
		}
	}
	
	public void setPartEnabled(String key, boolean enabled) {
		JPanel panel = getPartForKey(key);
		if( panel != null ) {
			Utils.setComponentsEnabled(panel, enabled);
		}
	}

	
	/**
	 * Gets the title and tooltip based on the currently opened file 
	 * and also considers dirty state, i.e. unsaved changes.
	 */
	public Pair<String, String> getTitleStrings() {
		// A new, unsaved file has no File, so both title and tooltip use the localized new-file
		// text.
		File fileOpened = om.getFileTreeManager().getFileOpened();
		String text = L.get("FILE_NEW");
		String tooltip = L.get("FILE_NEW");
		if( fileOpened != null ) {
			text = fileOpened.getName();
			tooltip = fileOpened.getPath();
		}
		// The 100 character limit applies before the dirty star is added, so a dirty title can be
		// 101 characters long; the tooltip keeps the full path.
		text = Utils.limitText(text, 100);
		if( om.getFileTreeManager().getDirty() ) {
			text += "*";
		}
		return new Pair<String, String>(text, tooltip);
	}

	/** @return the currently opened filename without path and without the dirty marker * */
	public String getLimitedFilename() {
		Pair<String, String> strings = getTitleStrings();
		String ret = strings.getFirst();
		// Strips the single trailing star that getTitleStrings adds for unsaved changes.
		if( ret.endsWith("*") ) {
			return ret.substring(0, ret.length()-1);
		}
		return ret;
	}
	
	/**
	 * Each of these focus methods installs a frame-wide policy over one panel's components and
	 * does nothing while that panel is absent.
	 */
	public void setTreeFocusTraversal() {
		if( om.getJPanelTree() == null ) {
			return;
		}
		ArrayList<Component> components = om.getJPanelTree().getFocusTraversalComponents();
		om.jFrameStart.setFocusTraversalPolicy(new FocusTraversalPolicy_ArrayList(components));
	}

	public void setEditFocusTraversal() {
		if( om.jPanelEdit == null ) {
			return;
		}
		ArrayList<Component> components = om.jPanelEdit.getFocusTraversalComponents();
		om.jFrameStart.setFocusTraversalPolicy(new FocusTraversalPolicy_ArrayList(components));
	}

	public void setSearchFocusTraversal() {
		if( om.jPanelSearch == null ) {
			return;
		}
		ArrayList<Component> components = om.jPanelSearch.getFocusTraversalComponents();
		om.jFrameStart.setFocusTraversalPolicy(new FocusTraversalPolicy_ArrayList(components));
	}

	/** 
	 * @return false if the user canceled or saving failed, true if saved or discarded
	 */
	public boolean handleDoClose() {
		// The prompt names the absolute path, or the new-file text when the file was never saved.
		String filepath = L.get("FILE_NEW");
		File fileOpened = om.getFileTreeManager().getFileOpened();
		if( fileOpened != null ) {
			filepath = fileOpened.getAbsolutePath();
		}
		int option = JOptionPane.showConfirmDialog(om.jFrameStart, 
				L.get("SAVE_CHANGES", filepath), 
				L.get("SAVE_CHANGES_TITLE"), JOptionPane.YES_NO_CANCEL_OPTION);
		// No discards the changes and allows closing; Yes closes only if saving succeeds. Cancel,
		// or closing the dialog, keeps the file open.
		if( option == JOptionPane.NO_OPTION ) {
			return true;
		} else if( option == JOptionPane.YES_OPTION ) {
			return ObjectMasterFrame.jFrameStart.getJPanelFiletabs().doSave(this);
		} else {
			return false;
		}
	}
	
	/** 
	 * Asks to save unsaved changes and, if closing is OK, closes the dialogs and panels 
	 * referencing ObjectMaster.
	 * 
	 * @return true, if closing is OK, else false
	 */
	public boolean doCloseType() {
		boolean close;
		boolean clean = false;
		// The condition reduces to manager missing or not dirty.
		if( om.getFileTreeManager() == null 
				|| om.getFileTreeManager() != null && ! om.getFileTreeManager().getDirty() ) {
			clean = true;//no changes anyway, no prompt to save
		}
		if( clean ) {
			close = true;
		} else {
			close = handleDoClose();
		}
		
		// The dialogs and panels are closed before om.dispose runs.
		if( close ) {
			if( om.jDialogTextedit != null ) {
				om.jDialogTextedit.forceClose();
			}
			if( om.jDialogExport != null ) {
				om.jDialogExport.closeAndDispose();
			}
			if( om.getJPanelTextedit() != null ) {
				om.getJPanelTextedit().onClose();
			}
			if( om.jPanelAddSimilar != null ) {
				om.jPanelAddSimilar.onClose();
			}
			
			om.dispose();
		}
		
		return close;
	}	

	public boolean doClose() {
		boolean close = doCloseType();
		if( close == false ) {
			return false;
		}
		// Runs only when closing was accepted, after doCloseType has already called om.dispose.
		om.jPanelContentContainer.storeDividerLocation();
		return true;
	}

	/**
	 * The key order sets the order in which unplaced parts are appended in updateParts. Each key
	 * must also be known to getPartForKey and getTextForKey.
	 */
	private static ArrayList<String> partsKeys = new ArrayList<String>();
	
	static {
		partsKeys.add("edit");
		partsKeys.add("copypaste");
		partsKeys.add("patternAssignments");
		partsKeys.add("attributes");
		partsKeys.add("elements");
		partsKeys.add("tableedit");
		partsKeys.add("search");
		partsKeys.add("history");
		partsKeys.add("addsimilar");
	}
	
	private JPanel getPartForKey(String key) {
		if( key.equals("edit") ) {
			return om.jPanelEdit;
		} else if( key.equals("copypaste") ) {
			return om.jPanelCopyPaste;
		} else if( key.equals("patternAssignments") ) {
			return om.jPanelPatternAssignments;
		} else if( key.equals("attributes") ) {
			return om.jPanelAttributes;
		} else if( key.equals("elements") ) {
			return om.jPanelElements;
		} else if( key.equals("tableedit") ) {
			// Only the first table panel stands for the tableedit key; with no table panel the key
			// yields null.
			if( om.jPanelsTableedit.size() > 0 ) {
				return om.jPanelsTableedit.get(0);
			}
		} else if( key.equals("search") ) {
			return om.jPanelSearch;
		} else if( key.equals("history") ) {
			return om.jPanelHistory;
		} else if( key.equals("addsimilar") ) {
			return om.jPanelAddSimilar;
		}
		return null;
	}
	
	/**
	 * Gives the localized tab label for a part key, or null for an unknown key.
	 */
	public static String getTextForKey(String key) {
		if( key.equals("edit") ) {
			return L.get("TAB_EDIT");
		} else if( key.equals("copypaste") ) {
			return L.get("TAB_COPY_PASTE");
		} else if( key.equals("patternAssignments") ) {
			return L.get("TAB_TABLEEDIT_ASSIGNMENTS");
		} else if( key.equals("attributes") ) {
			return L.get("TAB_ATTRIBUTES");
		} else if( key.equals("elements") ) {
			return L.get("TAB_CHILDREN");
		} else if( key.equals("tableedit") ) {
			return L.get("TAB_TABLEEDIT");
		} else if( key.equals("search") ) {
			return L.get("TAB_FIND");
		} else if( key.equals("history") ) {
			return L.get("TAB_HISTORY");
		} else if( key.equals("addsimilar") ) {
			return L.get("TAB_ADD_SIMILAR");
		}
		return null;
	}

	public void setTabSelected(String key) {
		JPanel panel = getPartForKey(key);
		om.jPanelBottom.setTabSelected(panel);
		om.jPanelRight.setTabSelected(panel);
	}
	
	public void updateParts() {
		// The first call builds the split panes and all tool panels; later calls only place the
		// parts into tabs again.
		if( firstPanel == null ) {
			firstPanel = new JPanelCenter(om);
			om.jPanelCenter.setLeftComponent(om.jPanelContentContainer);
			om.jPanelCenter.setRightComponent(new JPanelParts(om, 1));
			secondPanel = new JPanelParts(om, 0);
			mainSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
			mainSplitPane.setLeftComponent(firstPanel);
			mainSplitPane.setRightComponent(secondPanel);
			new JPanelEdit(om);
			new JPanelCopyPaste(om);
			new JPanelPatternAssignments(om);
			new JPanelNodes(JFrameStart.inst, om, 1, true, false);
			new JPanelNodes(JFrameStart.inst, om, 0, true, false);
			new JPanelTableedit(om, ObjectMasterFrame.jFrameStart, null, true);
			new JPanelSearch(om);
			new JPanelHistory(om);
			new JPanelAddSimilar(om);
		}
		
		// Starts with every key; each key placed from a layout list is removed, so what remains
		// has no configured place yet.
		ArrayList<String> partsLeft = new ArrayList<String>();
		for(String part : partsKeys) {
			partsLeft.add(part);
		}
		ArrayList<String> parts2 = Config.getListProperty("layoutParts2", new ArrayList<String>());
		ArrayList<String> parts3 = Config.getListProperty("layoutParts3", new ArrayList<String>());
		// An empty layoutParts3 gives the right container a single slot; otherwise its second slot
		// is filled first, then its first slot from layoutParts2.
		if( parts3.isEmpty() ) {
			om.jPanelRight.updateLayout(false);
		} else {
			om.jPanelRight.updateLayout(true);
			for(int i=0; i<parts3.size(); i++) {
				om.jPanelRight.addTabSecond(getTextForKey(parts3.get(i)), getPartForKey(parts3.get(i)));
				partsLeft.remove(parts3.get(i));
			}
		}
		for(int i=0; i<parts2.size(); i++) {
			om.jPanelRight.addTabFirst(getTextForKey(parts2.get(i)), getPartForKey(parts2.get(i)));
			partsLeft.remove(parts2.get(i));
		}
		// The bottom container follows the same scheme: layoutParts1 decides whether there is a
		// second slot and layoutParts0 fills the first.
		ArrayList<String> parts0 = Config.getListProperty("layoutParts0", new ArrayList<String>());
		ArrayList<String> parts1 = Config.getListProperty("layoutParts1", new ArrayList<String>());
		if( parts1.isEmpty() ) {
			om.jPanelBottom.updateLayout(false);
		} else {
			om.jPanelBottom.updateLayout(true);
			for(int i=0; i<parts1.size(); i++) {
				om.jPanelBottom.addTabSecond(getTextForKey(parts1.get(i)), getPartForKey(parts1.get(i)));
				partsLeft.remove(parts1.get(i));
			}
		}
		for(int i=0; i<parts0.size(); i++) {
			om.jPanelBottom.addTabFirst(getTextForKey(parts0.get(i)), getPartForKey(parts0.get(i)));
			partsLeft.remove(parts0.get(i));
		}
		// Example: parts2 holds edit and search, parts0 holds history, and parts1 and parts3 are
		// empty; then copypaste, patternAssignments, attributes, elements, tableedit and
		// addsimilar stay, and each goes to the right first slot and is appended to layoutParts2.
		while(partsLeft.size() > 0) {	
			//new parts besides those in layout properties are added to right (first) slot
			om.jPanelRight.addTabFirst(getTextForKey(partsLeft.get(0)), getPartForKey(partsLeft.get(0)));
			//and added to layout properties as well:
			ArrayList<String> parts2new = Config.getListProperty("layoutParts2", new ArrayList<String>());
			// The property is read again on each pass, so each append builds on the list saved by
			// the previous pass.
			parts2new.add(partsLeft.get(0));
			Config.setListProperty("layoutParts2", parts2new);
			partsLeft.remove(0);
		}
		// Lays out the container again after tabs were added.
		validate();
	}

	public void updateGuiFull() {
		// updateGui queues the tree update first and this refresh after it; invokeLater runs them
		// in that order on the event dispatch thread.
		updateGui();
		Trace.event(Event.EVENT_UPDATE_GUI_FULL, Thread.currentThread(), 2);
		SwingUtilities.invokeLater( new Runnable() {
			public void run() {
				if( om.jPanelAttributes != null ) {
					om.jPanelAttributes.refresh();
				}
				if( om.jPanelElements != null ) {
					om.jPanelElements.refresh();
				}
				if( om.jPanelEdit != null ) {
					om.jPanelEdit.refresh(true);
				}
				if( om.jPanelHistory != null ) {
					om.jPanelHistory.refresh();
				}
				if( om.jPanelPatternAssignments != null ) {
					om.jPanelPatternAssignments.refresh();
				}
				for(int i=0; i<om.jPanelsTableedit.size(); i++) {
					JPanelTableedit panel = om.jPanelsTableedit.get(i);
					// Table panels without auto refresh keep their content until they refresh
					// themselves.
					if( panel.getAutoRefresh() ) {
						panel.refresh();
					}
				}
			}
		});
	}

	/**
	 * Updates the tree, tab titles and menus.
	 * The tree update is queued on the event dispatch thread.
	 */
	public void updateGui() {
		// Without a tree panel, the tree, view buttons, selected tab title and add-similar refresh
		// are all skipped.
		if( om.getJPanelTree() != null ) {
			Trace.event(Event.EVENT_UPDATE_GUI, Thread.currentThread(), 2);
			SwingUtilities.invokeLater( new Runnable() {
				public void run() {
					if( om.getJPanelTree() == null ) {//the panel may have been closed in between
						return;
					}
					try {
						om.getJPanelTree().updateTree();
					} catch(Exception ex) {//may happen if modifications are made in still invalid .xml
					}
					om.getJPanelTree().updateViewButtons();
					if( om.jFrameStart.getJPanelFiletabs() != null ) {
						om.jFrameStart.getJPanelFiletabs().updateTabTitleOfSelected();
					}
					if( om.jPanelAddSimilar != null ) {
						om.jPanelAddSimilar.refresh();
					}
				}
			});
		}
		// Menus and tab titles and icons are updated right away on the calling thread, not queued.
		JFrameStart.inst.updateMenus();
		if( JFrameStart.inst.getJPanelFiletabs() != null ) {
			//filetabs may not exist yet
			JFrameStart.inst.getJPanelFiletabs().updateTitlesAndIcons();
		}
	}

	/** 
	 * Updates only the text panel incl. caret position, but not the tree! 
	 */
	public void updateOnNodeSelection(FileTreeNode treeNode, String text) {
		// The caret is saved before setText, which replaces the whole text.
		int caretPos = om.jPanelEdit.jTextAreaText.getCaretPosition();
		// Pilcrow signs in the node text become real line breaks for the text area.
		text = text.replaceAll("\u00b6", "\n");
		om.jPanelEdit.jTextAreaText.setText(text);//full text for this tree node
		// The caret is restored only if the new text is longer than its old position. Example:
		// caret 10 and new text of 8 characters keeps the position setText left; caret 8 with 8
		// characters is also not restored.
		if( om.jPanelEdit.jTextAreaText.getText().length() > caretPos ) {
			om.jPanelEdit.jTextAreaText.setCaretPosition(caretPos);
		}
	}

	/** 
	 * @param show if true, it is set, if false it is reset. 
	 * In any case, related GUI Elements are updated 
	 */
	public void setShowModifications(boolean show) {
		om.getFileTreeManager().setShowModifications(show);
		// Refreshes the GUI so the changed setting shows at once.
		updateGui();
	}

	/** @return boolean if modifications are shown */
	public boolean getShowModifications() {
		return om.getFileTreeManager().getShowModifications();
	}

	
	/** 
	 * Does nothing.
	 */
	public void stopEditing() {
	}

	public JSplitPane getMainSplitPane() {
		return mainSplitPane;
	}
	
   /**
    * Location 1 is the divider of the center split between content and right parts, location 2
    * that of the main vertical split.
    */
   public int getDividerLocation1() {
	   return om.jPanelCenter.getDividerLocation();
   }
	public int getDividerLocation2() {
	   return om.jPanelFile.getMainSplitPane().getDividerLocation();
	}
	public void setDividerLocation1(int location) {
		om.jPanelCenter.setDividerLocation(location);
	}
	
	public void setDividerLocation2(int location) {
		om.jPanelFile.getMainSplitPane().setDividerLocation(location);
	}
	/**
	 * These are -1 until a caller stores a value through the setters.
	 */
	private int dividerLocationSaved1 = -1;
	private int dividerLocationSaved2 = -1;
	
	
	/**
	 * Starts at 1 so page 0 is always rendered; print then computes the real count.
	 */
	private int pageCount = 1;
	/** initial zoom scale factor */
	private double scale = 1;
	
	JComponent printComponent = null;
	
	/**
	 * Resets page count and scale for a new print job on the given component.
	 */
	public void preparePrint(JComponent printComponent) {
		pageCount = 1;
		scale = 1;
		this.printComponent = printComponent;
	}
	
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
		// The check uses the count computed on an earlier call; page 0 is always allowed and sets
		// it.
		if( pageIndex >= pageCount ) {
			return NO_SUCH_PAGE;
		}
    	Graphics2D g2d = (Graphics2D)g;
    	Dimension preferredSize = printComponent.getPreferredSize();
    	int width = (int)(preferredSize.width * scale);
    	int height = (int)(preferredSize.height * scale);
    	int pageWidth = (int)pageFormat.getImageableWidth();
		int pageHeight = (int)pageFormat.getImageableHeight();
    	// adjust paper format
		int nCol = Math.max((int)Math.ceil((double)width / pageWidth), 1);
		// Math.max keeps at least one row and column even for a zero-sized component.
		int nRow = Math.max((int)Math.ceil((double)height / pageHeight), 1);
		pageCount = nCol * nRow;
		int iCol  = pageIndex % nCol;
		int iRow  = pageIndex / nCol;
		int x = iCol * pageWidth;
		int y = iRow * pageHeight;
		// Turn off double buffering
		Utils.disableDoubleBuffering(printComponent);
		// move Graphics origin to the Upper left corner of the current page
		g2d.translate(-x +  pageFormat.getImageableX(), -y +  pageFormat.getImageableY());
		// define the clip bounds
		g2d.setClip(x, y, (int)pageFormat.getImageableWidth(), (int)pageFormat.getImageableHeight());
		// Scaling comes after translate and clip, so the tile offsets are in scaled units and
		// match the scaled width and height used for the page count.
		g2d.scale(scale, scale);
		// print the shape
		printComponent.paint(g2d);
		// Turn double buffering back on
		Utils.enableDoubleBuffering(printComponent);
		return PAGE_EXISTS;
	}

	/**
	 * Takes effect on the next print call; preparePrint resets it to 1.
	 */
	@Override
	public void setScale(double scale) {
		this.scale = scale;
	}

	/**
	 * Zoom is not used for printing here, so this does nothing.
	 */
	@Override
	public void setZoom(double zoom, boolean reinit) {
	}

	@Override
	public double getZoom() {
		// Returns -1 because this panel keeps no zoom value.
		return -1;
	}

	public int getDividerLocationSaved1() {
		return dividerLocationSaved1;
	}

	public void setDividerLocationSaved1(int dividerLocationSaved1) {
		this.dividerLocationSaved1 = dividerLocationSaved1;
	}

	public int getDividerLocationSaved2() {
		return dividerLocationSaved2;
	}

	public void setDividerLocationSaved2(int dividerLocationSaved2) {
		this.dividerLocationSaved2 = dividerLocationSaved2;
	}

}
