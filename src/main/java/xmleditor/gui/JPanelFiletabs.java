/*
 * Manages the main window's tabbed area of open documents. Each open document is a JPanelFile,
 * kept both in filePanes and as a tab of jTabbedPane at the same index, so getFileSelected turns
 * the selected tab index straight into a list lookup. openFile builds a panel, appends it to both
 * places and gives it splitter positions, while closeFileSelected removes it from both and
 * disposes the document's extra windows. Saving has two phases: saveToFile marks saveInProgresss
 * and disables the save buttons, and saveCallback later receives the outcome, re-enables them and
 * refreshes the titles. The toolbar also offers tree/text view toggles with a right-click mode
 * popup, and a help strip that shows the most recently triggered HelpItem.
 */
package xmleditor.gui;

import com.obtavio.misc.Pair;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.ToolTipManager;

import xmleditor.ObjectMaster;
import xmleditor.ObjectMasterFrame;
import xmleditor.gui.interactive.JPanelInteractive;
import xmleditor.Shoutcast;
import xmleditor.lang.L;
import xmleditor.misc.Config;
import xmleditor.misc.HelpItem;
import xmleditor.misc.Utils;

public class JPanelFiletabs extends javax.swing.JPanel {
	/**
	 * Config key for the help toggle's state. The constructor reads it (default true) and
	 * jToggleButtonHelpActionPerformed writes it on every toggle as "true" or "false".
	 */
	String TIPS_ACTIVATED = "TIPS_ACTIVATED";
	public static Object filePanesLockObj = new Object();

	/**
	 * Open document panels in tab order. Element i must be the component of tab i in jTabbedPane,
	 * because getFileSelected, updateAllTabTitles, getLastFile and closeFileSelected index one by
	 * the other.
	 */
	private ArrayList<JPanelFile> filePanes = new ArrayList<JPanelFile>();
	JFrameStart jFrameStart = null;
	/**
	 * Stack of help items for the help strip. The last element is the one displayed, and
	 * triggerHelp keeps each item in it at most once.
	 */
	ArrayList<HelpItem> helpItemsTriggered = new ArrayList<HelpItem>();
	/**
	 * Tooltip delays saved when the pointer enters the help label and put back when it leaves.
	 * They hold -1 until the first entry.
	 */
	int tooltipInitDelay = -1;
	int tooltipDismissDelay = -1;
	
	/**
	 * Panel whose save was last started by saveToFile. saveCallback reads it to add that document
	 * to the recent-files list.
	 */
	JPanelFile fileSaved;
	/**
	 * Set by saveToFile and cleared by saveFinished, so it is true only while a save is running.
	 */
	boolean saveInProgresss = false;
	/**
	 * While false, the tree and text toggle action handlers return at once. setMode clears it
	 * around its own selection changes when called with doSet false.
	 */
	boolean handleModeChange = true;
	
	/** Creates new form JPanelFiletabs */
	public JPanelFiletabs(JFrameStart jFrameStart, boolean startWithEmptyFile) {
		this.jFrameStart = jFrameStart; 
		// Publishes this panel in ObjectMasterFrame before the components are built or any file is
		// opened.
		ObjectMasterFrame.jPanelFiletabs = this;
		// Must come before openFile, which adds a tab to jTabbedPane and reads the toolbar
		// buttons.
		initComponents();
		if (startWithEmptyFile) {
			openFile(Config.FILE_DEFAULT_XML.getAbsolutePath());
		}
		// Restores the stored help toggle. Calling the action handler with a null event applies
		// the matching visibility to the help widgets and writes the value back to Config.
		boolean tipsActivated = Config.getBooleanProperty(TIPS_ACTIVATED, true);
		jToggleButtonHelp.setSelected(tipsActivated);
		jToggleButtonHelpActionPerformed(null);
		// Runs last, after initComponents has created every widget it relabels.
		initLang();
	}
	
	/**
	 * Replaces the key-like placeholder tooltips and labels that initComponents assigns with
	 * strings looked up through L. Every widget it touches must already exist.
	 */
	private void initLang() {
		jButtonNew.setToolTipText(L.get("NEW_FILE_TT"));
		jButtonOpen.setToolTipText(L.get("OPEN_FILE_TT"));
		jButtonSave.setToolTipText(L.get           ("SAVE"));
		jButtonSaveAll.setToolTipText(L.get            ("SAVE_ALL_FILES_TT"));
		jButtonClose.setToolTipText(L.get           ("CLOSE"));
		jButtonVizEdit.setToolTipText(L.get("EDIT_FILE_AS_GRAPH_TT"));
		jButtonInteractive.setToolTipText(L.get("VIEW_TABLEEDIT"));
		jToggleButtonHelp.setToolTipText(L.get("TIPPS_TOGGLE_TT"));
		jButtonDeleteHelpItem.setToolTipText(L.get("DELETE_HELP_ITEM_TT"));
		jButtonDisableHelpItem.setToolTipText(L.get            ("DISABLE_HELP_ITEM_TT"));
		jToggleButtonTreeOnly.setToolTipText(L.get            ("SHOW_TREE_ONLY"));
		jToggleButtonTextOnly.setToolTipText(L.get            ("SHOW_TEXT_ONLY"));
		jRadioButtonTreeOnly.setText(L.get              ("XML_TREE"));
		jRadioButtonTextOnly.setText(L.get              ("XML_TEXT"));
		jRadioButtonSplitHorz.setText(L.get            ("SPLIT_HORZ"));
		jRadioButtonSplitVert.setText(L.get            ("SPLIT_VERT"));
		jRadioButtonTextInWindow.setText(L.get("TEXT_IN_WINDOW"));
	}
	
	/**
	 * Asks each open document's VizEdit panel to reload its layout list. Documents whose
	 * om.jPanelVizEdit is null are skipped.
	 */
	public void refreshAllVizEdits() {
		for (JPanelFile current: filePanes) {
			if (current.om.jPanelVizEdit == null) continue;
			current.om.jPanelVizEdit.refreshLayoutList();
		}
	}

	/**
	 * Opens a separate table-edit window for the selected document, titled with its shortened file
	 * name. DISPOSE_ON_CLOSE frees only this window and leaves the tab open. A tab must be
	 * selected; updateIcons enables the button that calls this only when one is.
	 */
	private void showInteractive() {
		JFrame frame = new JFrame(L.get("VIEW_TABLEEDIT") + ": " + getFileSelected().getLimitedFilename());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setIconImage(Toolkit.getDefaultToolkit().getImage(Config.iconUrlMain));
		frame.add(new JPanelInteractive(getFileSelected().om, frame));
		frame.setSize(800, 600);
		Utils.centerWindowScreen(frame);
		frame.setVisible(true);
	}
	
	/**
	 * Makes the two toolbar toggles reflect a view mode. Both are cleared, then the one matching
	 * MODE_TREE_ONLY or MODE_TEXT_ONLY is selected. Any other mode, for example MODE_SPLIT, leaves
	 * both unselected. With doSet false, handleModeChange is cleared for the duration so the
	 * toggle handlers ignore what happens meanwhile. With doSet true, the flag is left unchanged.
	 */
	public void setMode(int mode, boolean doSet) {
		if (!doSet) handleModeChange = false;
			jToggleButtonTreeOnly.setSelected(false);
			jToggleButtonTextOnly.setSelected(false);
			if (mode==JPanelContentContainer.MODE_TREE_ONLY) {
				jToggleButtonTreeOnly.setSelected(true);
			}
			else
			if (mode==JPanelContentContainer.MODE_TEXT_ONLY) {
				jToggleButtonTextOnly.setSelected(true);
			}
			if (!doSet) handleModeChange = true;
	}

	/**
	 * Moves helpItem to the top of the stack. The loop removes every entry that is the same object
	 * (reference comparison), stepping i back after each removal so the element that slid into
	 * slot i is not skipped. The item is then appended. Example: stack [A, B, C], triggerHelp(B)
	 * gives [A, C, B], and B is shown.
	 */
	public void triggerHelp(HelpItem helpItem) {
		for (int i=0; i<helpItemsTriggered.size(); i++) {
			HelpItem curr = helpItemsTriggered.get(i);
			if (curr==helpItem) {
				helpItemsTriggered.remove(i);
				i--;
				continue;
			}
		}
		helpItemsTriggered.add(helpItem);
		updateHelpItem();
	}
	
	/**
	 * Shows the last item's short text, with its long text as the tooltip. If the stack is empty,
	 * both are cleared.
	 */
	private void updateHelpItem() {
		boolean hasItem = helpItemsTriggered.size()>0;
		if (!hasItem) {
			jLabelHelpText.setText(null);
			jLabelHelpText.setToolTipText(null);
		}
		else {
			jLabelHelpText.setText(helpItemsTriggered.get(helpItemsTriggered.size()-1).getTextShort());
			jLabelHelpText.setToolTipText(helpItemsTriggered.get(helpItemsTriggered.size()-1).getTextLong());
		}
		
		// The delete and disable buttons are enabled only when an item exists, because their
		// handlers read the last element of helpItemsTriggered.
		jButtonDeleteHelpItem.setEnabled(hasItem);
		jButtonDisableHelpItem.setEnabled(hasItem);
	}
	
	/**
	 * Enables the document-dependent toolbar buttons only while a tab is selected, and disables
	 * them all when no tab is open.
	 */
	public void updateIcons() {
		boolean fileOpened = getFileSelected()!=null;
		this.jToggleButtonTextOnly.setEnabled(fileOpened);
		this.jToggleButtonTreeOnly.setEnabled(fileOpened);
		this.jButtonSave.setEnabled(fileOpened);
		this.jButtonSaveAll.setEnabled(fileOpened);
		this.jButtonClose.setEnabled(fileOpened);
		this.jButtonVizEdit.setEnabled(fileOpened);
		this.jButtonInteractive.setEnabled(fileOpened);
		if (fileOpened) {
			if (!saveInProgresss) {
				this.jButtonSave.setEnabled(true);
			}
		}
	}
	
	public void updateTitlesAndIcons() {
		// Icons first, then the main frame's title and the modificator frame's title.
		updateIcons();
		updateFrameTitles();
	}

	/**
	 * Passes the selected document's opened File to the main frame's title, or null when no tab is
	 * selected. The modificator frame's title is refreshed only if that frame exists.
	 */
	private void updateFrameTitles() {
		if (getFileSelected()==null) {
			JFrameStart.inst.updateFrameTitle(null);
		}
		else {
			JFrameStart.inst.updateFrameTitle(getFileSelected().om.getFileTreeManager().getFileOpened());
		}
		
		if (jFrameStart.jFrameModificator!=null) jFrameStart.jFrameModificator.updateTitle();
	}

	/**
	 * Runs when the application closes. It remembers the selected document's two divider
	 * positions, then closes tabs one at a time, always the selected one, until none remain. If
	 * any close is refused (closeFileSelected returns false), it returns at once and writes
	 * nothing to Config.
	 */
	public void handleClosing() {
		JPanelFile selected = getFileSelected();
		int dividerLocation1 = -1;
		int dividerLocation2 = -1;
		if (selected!=null) {
			// Read before the loop, because once the panel's tab is closed these values can no
			// longer be read from it.
			dividerLocation1 = selected.om.jPanelCenter.getDividerLocation();
			dividerLocation2 = selected.om.jPanelFile.getMainSplitPane().getDividerLocation();
		}
		//close all opened files
		while (filePanes.size()>0) {
			boolean close = closeFileSelected();
			if (!close) return;
		}
		if (selected!=null) {
			// A position is stored only for an area that Utils.isAreaClosed reports as open. For
			// an area reported closed, the value stored earlier is kept.
			if (!Utils.isAreaClosed(JFrameStart.inst, selected, 1)) {
				Config.properties.setProperty("dividerLocation1", dividerLocation1+"");
			}
			if (!Utils.isAreaClosed(JFrameStart.inst, selected, 2)) {
				Config.properties.setProperty("dividerLocation2", dividerLocation2+"");
			}
		}
	}
	
	/**
	 * Requires a selected tab. With none open, getFileSelected returns null.
	 */
	public void selectTab(String key) {
		getFileSelected().setTabSelected(key);
	}
	
	/**
	 * Shows the new-file dialog and reads its selection after setVisible returns. Selections 0, 1
	 * and 2 open the default XML, XSD and XSL templates, each with the matching completion mode.
	 * Any other value leaves opened null and returns without action.
	 */
	public void showNewFileDialog() {
		JDialogNewFile dialog = new JDialogNewFile(jFrameStart);
		dialog.setVisible(true);
		int selection = dialog.getSelection();
		JPanelFile opened = null;
		if (selection==0) {
			opened = openFile(Config.FILE_DEFAULT_XML.getAbsolutePath());
			if (opened==null) return;
			opened.om.completionListMode = ObjectMaster.COMPLETION_MODE_SELF;
		}
		else if (selection==1) {
			opened = openFile(Config.FILE_DEFAULT_XSD.getAbsolutePath());
			if (opened == null) return;
			opened.om.completionListMode = ObjectMaster.COMPLETION_MODE_XSD;
		}
		else if (selection==2) {
			opened = openFile(Config.FILE_DEFAULT_XSL.getAbsolutePath());
			if (opened == null) return;
			opened.om.completionListMode = ObjectMaster.COMPLETION_MODE_XSL;
		}
		
		if (opened==null) return;
		// Applies the configured show-modifications setting for new documents. It then clears the
		// dirty flag, so opening a template does not count as an unsaved change.
		opened.setShowModifications(Config.getShowModificationsNew());
		opened.om.getFileTreeManager().setNotDirty();
	}
	
	/**
	 * Opens a document in a new tab and returns its panel, or returns null on failure. A null
	 * filename opens an empty panel titled FILE_NEW, which is not added to the recent list. A
	 * missing file produces an error dialog and null. Any Throwable while building the panel also
	 * returns null, with an error dialog only when getErrorForFileOpenException yields text. A
	 * panel whose document is null is dropped without being added.
	 */
	public JPanelFile openFile(String filename) {
		// Captured before the new tab exists, because afterwards getFileSelected returns the new
		// panel, and the old one's dividers are needed below.
		JPanelFile selected = getFileSelected();
		JPanelFile tmp = null;
		try {
			File file = null;
			if (filename!=null) file = new File(filename);
			if (file!=null && !file.exists()) {
				JOptionPane.showMessageDialog(ObjectMasterFrame.jFrameStart,
						L.get("OPEN_FAILED_MISSING", file.getAbsolutePath()), 
						L.get("OPEN_FAILED_TITLE"), JOptionPane.ERROR_MESSAGE);
				return null;
			}
			boolean bigFile = false;
			if (file!=null) {
				// BIG_FILE_LIMIT is counted in thousands of bytes and defaults to 500. Example: a
				// 600,000-byte file exceeds 500 * 1000 and counts as big. The information dialog
				// appears only if BIG_FILE_SHOW_INFORMATION is not turned off, but the file is
				// marked big either way.
				int fileSizeLimit = Config.getIntProperty("BIG_FILE_LIMIT", 500);
				if (file.length()>fileSizeLimit*1000) {
					String text = L.get("BIG_FILE_INFORMATION", fileSizeLimit+"");
					if (Config.getBooleanProperty("BIG_FILE_SHOW_INFORMATION", true)) {
						JDialogBigFile dialog = new JDialogBigFile(ObjectMasterFrame.jFrameStart, text );
						dialog.setVisible(true);
					}
					bigFile = true;
				}
			}
			tmp = new JPanelFile(jFrameStart, file);
			// For big files, the add-similar panel and applying text changes are switched off in
			// the new panel.
			if (bigFile) {
				tmp.om.jPanelAddSimilar.setAktivated(false);
				tmp.om.getJPanelTextedit().deactivateApplyChanges();
			}
		} catch (Throwable ex) {
			String errorText = JPanelFile.getErrorForFileOpenException(ex);
			if (errorText!=null) JOptionPane.showMessageDialog(ObjectMasterFrame.jFrameStart,
					L.get("CANNOT_OPEN_FILE", errorText), 
					L.get("CANNOT_OPEN_FILE_TITLE"), JOptionPane.ERROR_MESSAGE);
			return null;
		}
		if (tmp.om.getFileTreeManager().getDocument()==null) {
			return null;
		}
		// Appended to filePanes before the tab is added. Adding the first tab changes the
		// selection, which fires jTabbedPaneStateChanged, and that handler looks the panel up by
		// tab index.
		filePanes.add(tmp);
		if (filename==null) { 
			jTabbedPane.add(L.get("FILE_NEW"), filePanes.get(filePanes.size()-1));
			jTabbedPane.setSelectedIndex(jTabbedPane.getTabCount()-1);
		}
		else {
			jTabbedPane.add(new File(filename).getName(), filePanes.get(filePanes.size()-1));
			jTabbedPane.setSelectedIndex(jTabbedPane.getTabCount()-1);
			Config.addToOpenedRecent(tmp.om);
		}
		
		// With no previous tab, both divider positions come from Config. Otherwise the new tab
		// copies each position from the previously selected panel, except for areas reported
		// closed, which use the Config value.
		if (selected==null) {
			tmp.setDividerLocation1(Config.getIntProperty("dividerLocation1"));
			tmp.setDividerLocation2(Config.getIntProperty("dividerLocation2"));
		}
		else {
			if (Utils.isAreaClosed(JFrameStart.inst, selected, 1)) {
				tmp.setDividerLocation1(Config.getIntProperty("dividerLocation1"));
			}
			else {
				tmp.setDividerLocation1(selected.getDividerLocation1());
			}
			if (Utils.isAreaClosed(JFrameStart.inst, selected, 2)) {
				tmp.setDividerLocation2(Config.getIntProperty("dividerLocation2"));
			}
			else {
				tmp.setDividerLocation2(selected.getDividerLocation2());
			}
		}
			
		// The new tab is selected at this point, so this replaces its plain file-name title with
		// the panel's title and tooltip strings.
		updateTabTitleOfSelected();
		return tmp;
	}

	public void selectFile(JPanelFile file) {
		jTabbedPane.setSelectedComponent(file);
	}
		
	/**
	 * Returns the panel of the selected tab, or null when jTabbedPane reports no selection (-1),
	 * which is the case when no tabs are open.
	 */
	public JPanelFile getFileSelected() {
		int index = jTabbedPane.getSelectedIndex();
		if (index==-1) return null;
		return filePanes.get(index);
	}
	
	/**
	 * The Pair's first string becomes the tab title and its second the tab tooltip.
	 */
	public void setTitleOfIndex(int index, Pair<String, String> titleStrings) {
		jTabbedPane.setTitleAt(index, titleStrings.getFirst());
		jTabbedPane.setToolTipTextAt(index, titleStrings.getSecond());
	}
	
	public void updateTabTitleOfSelected() {
		if (getFileSelected()==null) return;
		setTitleOfIndex(jTabbedPane.getSelectedIndex(), getFileSelected().getTitleStrings());
	}

	/**
	 * Relies on filePanes order matching tab order, so index i in the loop addresses tab i.
	 */
	public void updateAllTabTitles() {
		int i = 0;
		for (JPanelFile panel: filePanes) {
			Pair<String, String> titleStrings = panel.getTitleStrings();
			setTitleOfIndex(i, titleStrings);
			i++;
		}
	}

	/**
	 * Panel of the last tab. Requires at least one open tab.
	 */
	public JPanelFile getLastFile() {
		return filePanes.get(jTabbedPane.getTabCount()-1);
	}
	
	/**
	 * Returns the list itself, not a copy, so any change a caller makes must keep it aligned with
	 * the tabs.
	 */
	public ArrayList<JPanelFile> getFilePanes() {
		return filePanes;
	}
	
	/**
	 * Closes the selected tab only if the panel's doClose returns true, and returns that answer.
	 * With no selection it returns false. The menus and titles are refreshed whether or not the
	 * close went ahead.
	 */
	public boolean closeFileSelected() {
		JPanelFile fileSelected = getFileSelected(); 
		if (fileSelected==null) return false;
		boolean close = fileSelected.doClose();
		if (close) {
			int tabIndex = jTabbedPane.getSelectedIndex();
			ObjectMaster omTmp = filePanes.get(tabIndex).om;
			// Every table-edit panel whose owner window is not the main frame has its window
			// hidden and disposed. Panels owned by the main frame are left alone.
			for (int i=0; i<omTmp.jPanelsTableedit.size(); i++) {
				if (!omTmp.jPanelsTableedit.get(i).getOwner().equals(ObjectMasterFrame.jFrameStart)) {
					omTmp.jPanelsTableedit.get(i).getOwner().setVisible(false);
					omTmp.jPanelsTableedit.get(i).getOwner().dispose();
				}
			}
			// The VizEdit frame is disposed and the reference is cleared.
			if (omTmp.jFrameVizEdit!=null) {			
				omTmp.jFrameVizEdit.setVisible(false);
				omTmp.jFrameVizEdit.dispose();
				omTmp.jFrameVizEdit = null;
			}
			// The list entry is removed before the tab. Removing the tab changes the selection and
			// fires jTabbedPaneStateChanged, which must find filePanes already shifted to match
			// the remaining tabs.
			filePanes.remove(tabIndex);
			jTabbedPane.remove(fileSelected);
		}
		JFrameStart.inst.updateMenus();
		updateTitlesAndIcons();
		return close;
	}
	
	/**
	 * Saves the given panel and returns false only if applying the text edits or the Save-As step
	 * fails or is cancelled. A true result means a save was started; the outcome arrives later
	 * through saveCallback.
	 */
	public boolean doSave(JPanelFile jPanelFile) {
		boolean saveAs = false;
	
		// In text-only view, the editor's text is applied to the document before saving. If
		// applying fails, nothing is saved.
		if (jPanelFile.om.jPanelContentContainer.getViewMode()==JPanelContentContainer.MODE_TEXT_ONLY) {
			Dimension dim = new Dimension(420,170);
			JDialogSimpleWithCheckbox dialog = new JDialogSimpleWithCheckbox(jFrameStart, true, dim, 
					L.get("TEXT_APPLIED_AND_SAVED"), L.get("TEXT_APPLIED_AND_SAVED_TITLE"), 
					"WINDOW_MESSAGE_SAVING_TEXT", "SHOW_MESSAGE_SAVING_TEXT");
			boolean ok = jPanelFile.om.getJPanelTextedit().applyChangesRequested();
			if (!ok) return false;
		}
		
		// A document never saved to disk has no opened File, so it goes through doSaveAs instead.
		if (jPanelFile.om.getFileTreeManager().getFileOpened()==null) saveAs = true;
		boolean ok = true;
		if (saveAs) {
			ok = doSaveAs();
		}
		else {
			saveToFile(jPanelFile, null, false);
		}
		return ok;
	}

	/**
	 * Asks for a target file and saves the selected document there. It returns false when no tab
	 * is selected or the dialog is cancelled, and true once the save has started.
	 */
	public boolean doSaveAs() {
		JPanelFile fileSelected = getFileSelected();
		if (fileSelected==null) return false;
		final String CONFIG_STRING = "SAVE_AS_PATH";
		File fileOpened = fileSelected.om.getFileTreeManager().getFileOpened();
		File preselect = null;
		// The dialog starts in the current file's folder. If there is no current file, it starts
		// in the folder last stored under SAVE_AS_PATH, if any.
		if (fileOpened!=null) {
			preselect = fileOpened.getParentFile();
		}
		
		if (preselect==null) {
			String configValue = Config.properties.getProperty(CONFIG_STRING);
			if (configValue!=null) {
				preselect = new File(configValue);
			}
		}
		
		String filename = Utils.saveDialog(L.get("OPEN_FILE_TYPES"), new String[] {"xml","xsd","xsl"}, 
				L.get("SAVE_AS"), JFrameStart.inst, preselect, fileOpened);
		if (filename==null) return false;

		File file = new File(filename);
		// Stores the chosen file's parent folder, or the path itself when it has no parent, for
		// the next Save As.
		String fileString = file.getPath();
		if (file.getParent()!=null) fileString = file.getParent();
		Config.properties.setProperty(CONFIG_STRING, fileString);

		String ending = ".xml";
		
		// ".xml" is appended only when the name contains no dot at all. Example: "notes" becomes
		// "notes.xml", while "data.xsd" is kept unchanged.
		if (!filename.contains(".") && !filename.substring(filename.length()-4).equalsIgnoreCase(ending)) {
			filename += ending;
		}

		
		// The frame title is updated before the write starts.
		JFrameStart.inst.updateFrameTitle(new File(file.getParentFile(), filename));
		saveToFile(fileSelected, filename, false);
		return true;
	}

	/**
	 * Starts a save. It records the panel, disables both save buttons and sets saveInProgresss,
	 * then hands the work to the document's file tree manager.
	 */
	private void saveToFile(JPanelFile jPanelFile, String filename, boolean forceOverwrite) {
		fileSaved = jPanelFile;
		jButtonSave.setEnabled(false);
		jButtonSaveAll.setEnabled(false);
		saveInProgresss = true;
		boolean triedToSave = jPanelFile.om.getFileTreeManager().saveToFile(filename, forceOverwrite);
		// If the manager reports that it did not attempt a save, the buttons and flag are reset
		// here at once. Otherwise saveCallback resets them later.
		if (!triedToSave) {
			saveFinished();
		}
	}
	
	private void saveFinished() {
		saveInProgresss = false;
		jButtonSave.setEnabled(true);
		jButtonSaveAll.setEnabled(true);
	}

	/**
	 * Receives the save result. The buttons are always re-enabled. Only a successful save adds the
	 * document to the recent-files list. Titles are refreshed in both cases.
	 */
	public void saveCallback(boolean success) {
		saveFinished();
		if (success) {
			if (fileSaved==null) {
				System.out.println("fileSaved == null");
			}
			else {
				Config.addToOpenedRecent(fileSaved.om);
			}
		}
		
		doSaveCommon();
	}
	
	/**
	 * Does nothing when the selected document has no file on disk, and requires a tab to be
	 * selected. Otherwise it refreshes every tab title, counts a FILE_OPERATION through
	 * ObjectMasterFrame.incLicenseAccount, and updates the frame titles.
	 */
	private void doSaveCommon() {
		if (getFileSelected().om.getFileTreeManager().getFileOpened()==null) return;
		//updates all tabs containing the filename of the saved file
		updateAllTabTitles();
		ObjectMasterFrame.incLicenseAccount(ObjectMasterFrame.FILE_OPERATION);
		updateFrameTitles();
	}
	
	
	/**
	 * Selects the popup radio item that matches the selected document's view mode. In split mode,
	 * MODE_SPLIT_HORZ picks the horizontal item and any other split mode picks the vertical one.
	 * An unrecognised view mode leaves the popup's selection unchanged.
	 */
	private void updatePreselectViewRadiobuttons() {
		int viewMode = getFileSelected().om.jPanelContentContainer.getViewMode();
		if (viewMode==JPanelContentContainer.MODE_TREE_ONLY) {
			jRadioButtonTreeOnly.setSelected(true);
		}
		else
		if (viewMode==JPanelContentContainer.MODE_TEXT_ONLY) {
			jRadioButtonTextOnly.setSelected(true);
		}
		else
		if (viewMode==JPanelContentContainer.MODE_SPLIT) {
			int splitMode = getFileSelected().om.jPanelContentContainer.getSplitMode();
			if (splitMode==JPanelContentContainer.MODE_SPLIT_HORZ) {
				jRadioButtonSplitHorz.setSelected(true);
			}
			else {
				jRadioButtonSplitVert.setSelected(true);
			}
		}
		else
		if (viewMode==JPanelContentContainer.MODE_TEXT_IN_WINDOW) {
			jRadioButtonTextInWindow.setSelected(true);
		}
	}
	
	/**
	 * Syncs the radio items first, so the popup opened at the click point shows the current mode.
	 */
	private void showViewModePopup(MouseEvent evt) {
		updatePreselectViewRadiobuttons();
		jPopupMenuViewMode.show((Component)evt.getSource(), evt.getX(), evt.getY());
	}

	/**
	 * Re-selects the toggle that matches the current view mode. Example: in tree-only view,
	 * clicking the already selected tree toggle unselects it, the handler does not change the
	 * mode, and this method selects it again, so the toolbar never shows both toggles off while a
	 * toggle mode is active.
	 */
	private void checkModeDisplay() {
		int mode = getFileSelected().om.jPanelContentContainer.getViewMode();  
		if (mode==JPanelContentContainer.MODE_TREE_ONLY) {
			if (!jToggleButtonTreeOnly.isSelected()) jToggleButtonTreeOnly.setSelected(true);
		}
		if (mode==JPanelContentContainer.MODE_TEXT_ONLY) {
			if (!jToggleButtonTextOnly.isSelected()) jToggleButtonTextOnly.setSelected(true);
		}
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
    private void initComponents() {//GEN-BEGIN:initComponents
        buttonGroupView = new javax.swing.ButtonGroup();
        buttonGroupViewMode = new javax.swing.ButtonGroup();
        jPopupMenuViewMode = new javax.swing.JPopupMenu();
        jRadioButtonTreeOnly = new javax.swing.JRadioButtonMenuItem();
        jRadioButtonTextOnly = new javax.swing.JRadioButtonMenuItem();
        jSeparator5 = new javax.swing.JSeparator();
        jRadioButtonSplitVert = new javax.swing.JRadioButtonMenuItem();
        jRadioButtonSplitHorz = new javax.swing.JRadioButtonMenuItem();
        jSeparator6 = new javax.swing.JSeparator();
        jRadioButtonTextInWindow = new javax.swing.JRadioButtonMenuItem();
        buttonGroupViewModePopup = new javax.swing.ButtonGroup();
        jTabbedPane = new javax.swing.JTabbedPane();
        jToolBar1 = new javax.swing.JToolBar();
        jButtonNew = new javax.swing.JButton();
        jButtonOpen = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JSeparator();
        jButtonSave = new javax.swing.JButton();
        jButtonSaveAll = new javax.swing.JButton();
        jSeparator2 = new javax.swing.JSeparator();
        jButtonClose = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JSeparator();
        jButtonVizEdit = new javax.swing.JButton();
        jButtonInteractive = new javax.swing.JButton();
        jSeparator4 = new javax.swing.JSeparator();
        jToggleButtonTreeOnly = new javax.swing.JToggleButton();
        jToggleButtonTextOnly = new javax.swing.JToggleButton();
        jPanelHelp = new javax.swing.JPanel();
        jPanelFill1 = new javax.swing.JPanel();
        jToggleButtonHelp = new javax.swing.JToggleButton();
        jPanelSpace2 = new javax.swing.JPanel();
        jLabelHelpText = new javax.swing.JLabel();
        jButtonDeleteHelpItem = new javax.swing.JButton();
        jButtonDisableHelpItem = new javax.swing.JButton();

        // The popup's radio items share buttonGroupViewModePopup, so only one is selected at a
        // time. The texts set here are placeholders that initLang replaces.
        buttonGroupViewModePopup.add(jRadioButtonTreeOnly);
        jRadioButtonTreeOnly.setSelected(true);
        jRadioButtonTreeOnly.setText("IN_TABS");
        jRadioButtonTreeOnly.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonTreeOnlyActionPerformed(evt);
            }
        });

        jPopupMenuViewMode.add(jRadioButtonTreeOnly);

        buttonGroupViewModePopup.add(jRadioButtonTextOnly);
        jRadioButtonTextOnly.setText("IN_TABS");
        jRadioButtonTextOnly.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonTextOnlyActionPerformed(evt);
            }
        });

        jPopupMenuViewMode.add(jRadioButtonTextOnly);

        jPopupMenuViewMode.add(jSeparator5);

        buttonGroupViewModePopup.add(jRadioButtonSplitVert);
        jRadioButtonSplitVert.setText("SPLIT_VERT");
        jRadioButtonSplitVert.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonSplitVertActionPerformed(evt);
            }
        });

        jPopupMenuViewMode.add(jRadioButtonSplitVert);

        buttonGroupViewModePopup.add(jRadioButtonSplitHorz);
        jRadioButtonSplitHorz.setText("SPLIT_HORZ");
        jRadioButtonSplitHorz.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonSplitHorzActionPerformed(evt);
            }
        });

        jPopupMenuViewMode.add(jRadioButtonSplitHorz);

        jPopupMenuViewMode.add(jSeparator6);

        buttonGroupViewModePopup.add(jRadioButtonTextInWindow);
        jRadioButtonTextInWindow.setText("TEXT_IN_WINDOW");
        jRadioButtonTextInWindow.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonTextInWindowActionPerformed(evt);
            }
        });

        jPopupMenuViewMode.add(jRadioButtonTextInWindow);

        // Key releases on this panel go to formKeyReleased.
        addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                formKeyReleased(evt);
            }
        });
        setLayout(new java.awt.BorderLayout());

        // Every change of tab selection, including those caused by adding or removing tabs, goes
        // to jTabbedPaneStateChanged.
        jTabbedPane.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jTabbedPaneStateChanged(evt);
            }
        });

        add(jTabbedPane, java.awt.BorderLayout.CENTER);

        // The toolbar cannot be dragged out of the panel.
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jButtonNew.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/_neu.gif")));
        jButtonNew.setToolTipText("NEW_FILE_TT");
        jButtonNew.setMaximumSize(new java.awt.Dimension(29, 28));
        jButtonNew.setMinimumSize(new java.awt.Dimension(29, 28));
        jButtonNew.setPreferredSize(new java.awt.Dimension(29, 28));
        jButtonNew.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonNewActionPerformed(evt);
            }
        });

        jToolBar1.add(jButtonNew);

        jButtonOpen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/_open.gif")));
        jButtonOpen.setToolTipText("OPEN_FILE_TT");
        jButtonOpen.setMaximumSize(new java.awt.Dimension(29, 28));
        jButtonOpen.setMinimumSize(new java.awt.Dimension(29, 28));
        jButtonOpen.setPreferredSize(new java.awt.Dimension(29, 28));
        jButtonOpen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOpenActionPerformed(evt);
            }
        });

        jToolBar1.add(jButtonOpen);

        jSeparator1.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator1.setMaximumSize(new java.awt.Dimension(3, 32767));
        jSeparator1.setMinimumSize(new java.awt.Dimension(3, 10));
        jSeparator1.setPreferredSize(new java.awt.Dimension(3, 10));
        jToolBar1.add(jSeparator1);

        jButtonSave.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/_save.png")));
        jButtonSave.setToolTipText("SAVE");
        jButtonSave.setMaximumSize(new java.awt.Dimension(29, 28));
        jButtonSave.setMinimumSize(new java.awt.Dimension(29, 28));
        jButtonSave.setPreferredSize(new java.awt.Dimension(29, 28));
        jButtonSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSaveActionPerformed(evt);
            }
        });

        jToolBar1.add(jButtonSave);

        jButtonSaveAll.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/save_all.gif")));
        jButtonSaveAll.setToolTipText("SAVE_ALL_FILES");
        jButtonSaveAll.setMaximumSize(new java.awt.Dimension(29, 28));
        jButtonSaveAll.setMinimumSize(new java.awt.Dimension(29, 28));
        jButtonSaveAll.setPreferredSize(new java.awt.Dimension(29, 28));
        jButtonSaveAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSaveAllActionPerformed(evt);
            }
        });

        jToolBar1.add(jButtonSaveAll);

        jSeparator2.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator2.setMaximumSize(new java.awt.Dimension(3, 32767));
        jSeparator2.setMinimumSize(new java.awt.Dimension(3, 10));
        jSeparator2.setPreferredSize(new java.awt.Dimension(3, 10));
        jToolBar1.add(jSeparator2);

        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/_close.gif")));
        jButtonClose.setToolTipText("CLOSE");
        jButtonClose.setMaximumSize(new java.awt.Dimension(29, 28));
        jButtonClose.setMinimumSize(new java.awt.Dimension(29, 28));
        jButtonClose.setPreferredSize(new java.awt.Dimension(29, 28));
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        jToolBar1.add(jButtonClose);

        jSeparator3.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator3.setMaximumSize(new java.awt.Dimension(10, 32767));
        jSeparator3.setMinimumSize(new java.awt.Dimension(3, 10));
        jSeparator3.setPreferredSize(new java.awt.Dimension(3, 10));
        jToolBar1.add(jSeparator3);

        jButtonVizEdit.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/img/viz.png")));
        jButtonVizEdit.setToolTipText("EDIT_FILE_AS_GRAPH");
        jButtonVizEdit.setMargin(new java.awt.Insets(2, 4, 2, 4));
        jButtonVizEdit.setMaximumSize(new java.awt.Dimension(29, 28));
        jButtonVizEdit.setMinimumSize(new java.awt.Dimension(29, 28));
        jButtonVizEdit.setPreferredSize(new java.awt.Dimension(29, 28));
        jButtonVizEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonVizEditActionPerformed(evt);
            }
        });

        jToolBar1.add(jButtonVizEdit);

        jButtonInteractive.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/_pattern.gif")));
        jButtonInteractive.setToolTipText("VIEW_TABLEEDIT");
        jButtonInteractive.setMargin(new java.awt.Insets(2, 4, 2, 4));
        jButtonInteractive.setMaximumSize(new java.awt.Dimension(29, 28));
        jButtonInteractive.setMinimumSize(new java.awt.Dimension(29, 28));
        jButtonInteractive.setPreferredSize(new java.awt.Dimension(29, 28));
        jButtonInteractive.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonInteractiveActionPerformed(evt);
            }
        });

        jToolBar1.add(jButtonInteractive);

        jSeparator4.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator4.setMinimumSize(new java.awt.Dimension(3, 10));
        jSeparator4.setPreferredSize(new java.awt.Dimension(3, 10));
        jToolBar1.add(jSeparator4);

        // The view toggles carry two listeners each: the mouse listener opens the mode popup on a
        // right-click, and the action listener switches the mode on an ordinary click.
        jToggleButtonTreeOnly.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/img/tree.png")));
        jToggleButtonTreeOnly.setSelected(true);
        jToggleButtonTreeOnly.setToolTipText("SHOW_TREE_ONLY");
        jToggleButtonTreeOnly.setFocusable(false);
        jToggleButtonTreeOnly.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jToggleButtonTreeOnly.setMargin(new java.awt.Insets(2, 4, 2, 4));
        jToggleButtonTreeOnly.setMaximumSize(new java.awt.Dimension(29, 28));
        jToggleButtonTreeOnly.setMinimumSize(new java.awt.Dimension(29, 28));
        jToggleButtonTreeOnly.setPreferredSize(new java.awt.Dimension(29, 28));
        jToggleButtonTreeOnly.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToggleButtonTreeOnly.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jToggleButtonTreeOnlyMousePressed(evt);
            }
        });
        jToggleButtonTreeOnly.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jToggleButtonTreeOnlyActionPerformed(evt);
            }
        });

        jToolBar1.add(jToggleButtonTreeOnly);

        jToggleButtonTextOnly.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/img/textedit.png")));
        jToggleButtonTextOnly.setToolTipText("SHOW_TEXTEDIT_ONLY");
        jToggleButtonTextOnly.setFocusable(false);
        jToggleButtonTextOnly.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jToggleButtonTextOnly.setMargin(new java.awt.Insets(2, 4, 2, 4));
        jToggleButtonTextOnly.setMaximumSize(new java.awt.Dimension(29, 28));
        jToggleButtonTextOnly.setMinimumSize(new java.awt.Dimension(29, 28));
        jToggleButtonTextOnly.setPreferredSize(new java.awt.Dimension(29, 28));
        jToggleButtonTextOnly.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToggleButtonTextOnly.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jToggleButtonTextOnlyMousePressed(evt);
            }
        });
        jToggleButtonTextOnly.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jToggleButtonTextOnlyActionPerformed(evt);
            }
        });

        jToolBar1.add(jToggleButtonTextOnly);

        // jPanelFill1 takes all extra width (weightx 1.0), which pushes the help toggle, label and
        // buttons to the right end of the toolbar.
        jPanelHelp.setLayout(new java.awt.GridBagLayout());

        java.awt.GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.weightx = 1.0;
        jPanelHelp.add(jPanelFill1, gridBagConstraints1);

        jToggleButtonHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/img/lightbulb.png")));
        jToggleButtonHelp.setSelected(true);
        jToggleButtonHelp.setToolTipText("TIPPS_TOGGLE_TT");
        jToggleButtonHelp.setBorder(null);
        jToggleButtonHelp.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jToggleButtonHelp.setMargin(new java.awt.Insets(1, 1, 1, 1));
        jToggleButtonHelp.setMaximumSize(new java.awt.Dimension(29, 28));
        jToggleButtonHelp.setMinimumSize(new java.awt.Dimension(29, 28));
        jToggleButtonHelp.setPreferredSize(new java.awt.Dimension(27, 26));
        jToggleButtonHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jToggleButtonHelpActionPerformed(evt);
            }
        });

        jPanelHelp.add(jToggleButtonHelp, new java.awt.GridBagConstraints());

        jPanelSpace2.setMinimumSize(new java.awt.Dimension(3, 10));
        jPanelSpace2.setPreferredSize(new java.awt.Dimension(3, 10));
        jPanelHelp.add(jPanelSpace2, new java.awt.GridBagConstraints());

        // The fixed 240-pixel width keeps the toolbar layout from changing as help texts of
        // different lengths are shown.
        jLabelHelpText.setMinimumSize(new java.awt.Dimension(240, 14));
        jLabelHelpText.setPreferredSize(new java.awt.Dimension(240, 14));
        jLabelHelpText.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseMoved(java.awt.event.MouseEvent evt) {
                jLabelHelpTextMouseMoved(evt);
            }
        });
        jLabelHelpText.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jLabelHelpTextMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                jLabelHelpTextMouseExited(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        jPanelHelp.add(jLabelHelpText, gridBagConstraints1);

        jButtonDeleteHelpItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/_trash.gif")));
        jButtonDeleteHelpItem.setToolTipText("DELETE_HELP_ITEM_TT");
        jButtonDeleteHelpItem.setBorder(null);
        // Starts disabled and is enabled by updateHelpItem once an item is on the stack.
        jButtonDeleteHelpItem.setEnabled(false);
        jButtonDeleteHelpItem.setMargin(new java.awt.Insets(2, 4, 2, 4));
        jButtonDeleteHelpItem.setMaximumSize(new java.awt.Dimension(29, 28));
        jButtonDeleteHelpItem.setMinimumSize(new java.awt.Dimension(29, 28));
        jButtonDeleteHelpItem.setPreferredSize(new java.awt.Dimension(29, 28));
        jButtonDeleteHelpItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDeleteHelpItemActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        jPanelHelp.add(jButtonDeleteHelpItem, gridBagConstraints1);

        jButtonDisableHelpItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/_delete.png")));
        jButtonDisableHelpItem.setToolTipText("DISABLE_HELP_ITEM_TT");
        jButtonDisableHelpItem.setBorder(null);
        jButtonDisableHelpItem.setEnabled(false);
        jButtonDisableHelpItem.setMargin(new java.awt.Insets(2, 4, 2, 4));
        jButtonDisableHelpItem.setMaximumSize(new java.awt.Dimension(29, 28));
        jButtonDisableHelpItem.setMinimumSize(new java.awt.Dimension(29, 28));
        jButtonDisableHelpItem.setPreferredSize(new java.awt.Dimension(29, 28));
        jButtonDisableHelpItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDisableHelpItemActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        jPanelHelp.add(jButtonDisableHelpItem, gridBagConstraints1);

        jToolBar1.add(jPanelHelp);

        add(jToolBar1, java.awt.BorderLayout.NORTH);

    }//GEN-END:initComponents

	/**
	 * Requires a selected tab. updateIcons enables this button only when one exists.
	 */
	private void jButtonVizEditActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonVizEditActionPerformed
		getFileSelected().showVizEdit();
	}//GEN-LAST:event_jButtonVizEditActionPerformed

	private void jButtonInteractiveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonInteractiveActionPerformed
		showInteractive();
	}//GEN-LAST:event_jButtonInteractiveActionPerformed

	/**
	 * Removes the displayed item, which is the last one, and shows the next one down. The button
	 * is enabled only while the stack is non-empty.
	 */
	private void jButtonDeleteHelpItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonDeleteHelpItemActionPerformed
		helpItemsTriggered.remove(helpItemsTriggered.size()-1);
		updateHelpItem();
	}//GEN-LAST:event_jButtonDeleteHelpItemActionPerformed

	/**
	 * Restores the tooltip delays saved when the pointer entered the label.
	 */
	private void jLabelHelpTextMouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabelHelpTextMouseExited
		ToolTipManager.sharedInstance().setInitialDelay(tooltipInitDelay);
		ToolTipManager.sharedInstance().setDismissDelay(tooltipDismissDelay);
	}//GEN-LAST:event_jLabelHelpTextMouseExited

	/**
	 * While the pointer is over the help label, tooltips appear at once and stay for 30,000 ms,
	 * long enough to read the long help text. The previous shared delays are saved first so the
	 * exit handler can restore them.
	 */
	private void jLabelHelpTextMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabelHelpTextMouseEntered
		tooltipInitDelay = ToolTipManager.sharedInstance().getInitialDelay();
		tooltipDismissDelay = ToolTipManager.sharedInstance().getDismissDelay();
		ToolTipManager.sharedInstance().setInitialDelay(0);
		ToolTipManager.sharedInstance().setDismissDelay(30000);
	}//GEN-LAST:event_jLabelHelpTextMouseEntered

	private void jLabelHelpTextMouseMoved(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabelHelpTextMouseMoved
		
	}//GEN-LAST:event_jLabelHelpTextMouseMoved

	/**
	 * Shows or hides the help label and its two buttons, and stores the state in Config as "true"
	 * or "false".
	 */
	private void jToggleButtonHelpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jToggleButtonHelpActionPerformed
		boolean selected = jToggleButtonHelp.isSelected();
		jLabelHelpText.setVisible(selected);
		jButtonDeleteHelpItem.setVisible(selected);
		jButtonDisableHelpItem.setVisible(selected);
		Config.properties.setProperty(TIPS_ACTIVATED, selected+"");
	}//GEN-LAST:event_jToggleButtonHelpActionPerformed

	/**
	 * Adds the displayed item's id to the tipsExcluded list in Config, then removes the item from
	 * the stack through the delete handler. The id is appended without checking whether it is
	 * already listed.
	 */
	private void jButtonDisableHelpItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonDisableHelpItemActionPerformed
		HelpItem top = helpItemsTriggered.get(helpItemsTriggered.size()-1);
		ArrayList<String> excluded = Config.getListProperty("tipsExcluded", new ArrayList<String>());
		excluded.add(top.getId());
		Config.setListProperty("tipsExcluded", excluded);
		jButtonDeleteHelpItemActionPerformed(null);
	}//GEN-LAST:event_jButtonDisableHelpItemActionPerformed

	private void formKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_formKeyReleased

	}//GEN-LAST:event_formKeyReleased

	/**
	 * When a tab becomes selected, its panel stops editing, sets its tree focus traversal, and has
	 * its title and icons refreshed. setMode with doSet false then syncs the toggles to its view
	 * mode. The main frame and Shoutcast are notified even when no tab remains.
	 */
	private void jTabbedPaneStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jTabbedPaneStateChanged
		if (getFileSelected()!=null) {
			getFileSelected().stopEditing();
			getFileSelected().setTreeFocusTraversal();
			updateTitlesAndIcons();
			int viewMode = getFileSelected().om.jPanelContentContainer.getViewMode();
			setMode(viewMode, false);
		}
		jFrameStart.onFileTabChange();
		Shoutcast.reportFileTabChanged();
	}//GEN-LAST:event_jTabbedPaneStateChanged

	/**
	 * Selects each tab in turn so that doSaveSelected acts on that document, then selects the
	 * previous tab again. Each selection fires the tab-change handler.
	 */
	private void jButtonSaveAllActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSaveAllActionPerformed
		JPanelFile selected = getFileSelected();
		for (JPanelFile curr: filePanes) {
			jTabbedPane.setSelectedComponent(curr);
			ObjectMasterFrame.jFrameStart.doSaveSelected();
		}
		if (selected!=null) jTabbedPane.setSelectedComponent(selected);
	}//GEN-LAST:event_jButtonSaveAllActionPerformed

	private void jButtonNewActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonNewActionPerformed
		showNewFileDialog();
	}//GEN-LAST:event_jButtonNewActionPerformed

	private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
		closeFileSelected();
	}//GEN-LAST:event_jButtonCloseActionPerformed

	private void jButtonSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSaveActionPerformed
		ObjectMasterFrame.jFrameStart.doSaveSelected();
	}//GEN-LAST:event_jButtonSaveActionPerformed

	private void jButtonOpenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOpenActionPerformed
		ObjectMasterFrame.jFrameStart.doOpen();
	}//GEN-LAST:event_jButtonOpenActionPerformed

	/**
	 * Switches the view only when the toggle is now selected, and clears the text toggle either
	 * way. checkModeDisplay then re-selects whichever toggle matches the actual mode.
	 */
	private void jToggleButtonTreeOnlyActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jToggleButtonTreeOnlyActionPerformed
		if (!handleModeChange) return;
		if (jToggleButtonTreeOnly.isSelected()) {
			getFileSelected().om.jPanelContentContainer.initMode(JPanelContentContainer.MODE_TREE_ONLY, -1);
		}
		jToggleButtonTextOnly.setSelected(false);
		checkModeDisplay();
	}//GEN-LAST:event_jToggleButtonTreeOnlyActionPerformed

	/**
	 * Mirror of the tree handler: switches to text-only when the toggle is now selected, clears
	 * the tree toggle, then lets checkModeDisplay correct the display.
	 */
	private void jToggleButtonTextOnlyActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jToggleButtonTextOnlyActionPerformed
		if (!handleModeChange) return;
		if (jToggleButtonTextOnly.isSelected()) {
			getFileSelected().om.jPanelContentContainer.initMode(JPanelContentContainer.MODE_TEXT_ONLY, -1);
		}	
		jToggleButtonTreeOnly.setSelected(false);
		checkModeDisplay();
	}//GEN-LAST:event_jToggleButtonTextOnlyActionPerformed

	/**
	 * The popup items pass a split orientation as the second argument. Non-split modes pass -1.
	 */
	private void jRadioButtonSplitVertActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonSplitVertActionPerformed
		getFileSelected().om.jPanelContentContainer.initMode(JPanelContentContainer.MODE_SPLIT, JPanelContentContainer.MODE_SPLIT_VERT);
	}//GEN-LAST:event_jRadioButtonSplitVertActionPerformed

	private void jRadioButtonSplitHorzActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonSplitHorzActionPerformed
		getFileSelected().om.jPanelContentContainer.initMode(JPanelContentContainer.MODE_SPLIT, JPanelContentContainer.MODE_SPLIT_HORZ);
	}//GEN-LAST:event_jRadioButtonSplitHorzActionPerformed

	private void jRadioButtonTextInWindowActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonTextInWindowActionPerformed
		getFileSelected().om.jPanelContentContainer.initMode(JPanelContentContainer.MODE_TEXT_IN_WINDOW, -1);
	}//GEN-LAST:event_jRadioButtonTextInWindowActionPerformed

	/**
	 * Only a right-click (BUTTON3) opens the mode popup, and only while the toggle is enabled,
	 * which means a tab is selected.
	 */
	private void jToggleButtonTreeOnlyMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jToggleButtonTreeOnlyMousePressed
		if (evt.getButton()==MouseEvent.BUTTON3 && jToggleButtonTreeOnly.isEnabled()) {
			showViewModePopup(evt);
		}
	}//GEN-LAST:event_jToggleButtonTreeOnlyMousePressed

	/**
	 * Checks the tree toggle's enabled state, which updateIcons always sets to the same value as
	 * the text toggle's.
	 */
	private void jToggleButtonTextOnlyMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jToggleButtonTextOnlyMousePressed
		if (evt.getButton()==MouseEvent.BUTTON3 && jToggleButtonTreeOnly.isEnabled()) {
			showViewModePopup(evt);
		}
	}//GEN-LAST:event_jToggleButtonTextOnlyMousePressed

	/**
	 * Like the other popup items, this requires a selected tab. The popup opens only from an
	 * enabled toggle, which ensures one is selected.
	 */
	private void jRadioButtonTreeOnlyActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonTreeOnlyActionPerformed
		getFileSelected().om.jPanelContentContainer.initMode(JPanelContentContainer.MODE_TREE_ONLY, -1);
	}//GEN-LAST:event_jRadioButtonTreeOnlyActionPerformed

	private void jRadioButtonTextOnlyActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonTextOnlyActionPerformed
		getFileSelected().om.jPanelContentContainer.initMode(JPanelContentContainer.MODE_TEXT_ONLY, -1);
	}//GEN-LAST:event_jRadioButtonTextOnlyActionPerformed

//GEN-BEGIN:variables
    // Variables declaration
    private javax.swing.ButtonGroup buttonGroupView;
    private javax.swing.ButtonGroup buttonGroupViewMode;
    private javax.swing.ButtonGroup buttonGroupViewModePopup;
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonDeleteHelpItem;
    private javax.swing.JButton jButtonDisableHelpItem;
    private javax.swing.JButton jButtonNew;
    private javax.swing.JButton jButtonOpen;
    private javax.swing.JButton jButtonSave;
    private javax.swing.JButton jButtonSaveAll;
    private javax.swing.JButton jButtonVizEdit;
    private javax.swing.JButton jButtonInteractive;
    private javax.swing.JLabel jLabelHelpText;
    private javax.swing.JPanel jPanelFill1;
    private javax.swing.JPanel jPanelHelp;
    private javax.swing.JPanel jPanelSpace2;
    /**
     * Right-click popup for the view toggles. Its radio items are synced by
     * updatePreselectViewRadiobuttons each time before it is shown.
     */
    private javax.swing.JPopupMenu jPopupMenuViewMode;
    private javax.swing.JRadioButtonMenuItem jRadioButtonSplitHorz;
    private javax.swing.JRadioButtonMenuItem jRadioButtonSplitVert;
    private javax.swing.JRadioButtonMenuItem jRadioButtonTextInWindow;
    private javax.swing.JRadioButtonMenuItem jRadioButtonTextOnly;
    private javax.swing.JRadioButtonMenuItem jRadioButtonTreeOnly;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator4;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator6;
    /**
     * Its tab order must mirror filePanes.
     */
    private javax.swing.JTabbedPane jTabbedPane;
    private javax.swing.JToggleButton jToggleButtonHelp;
    private javax.swing.JToggleButton jToggleButtonTextOnly;
    private javax.swing.JToggleButton jToggleButtonTreeOnly;
    private javax.swing.JToolBar jToolBar1;
    // End of variables declaration//GEN-END:variables
	
}
