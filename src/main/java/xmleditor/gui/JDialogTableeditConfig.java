/*
 * Implements a modal Swing dialog for building or editing a table-edit pattern (a PatternFlexible)
 * over a subtree of XML nodes. The user selects a reference node in the tree. Columns are then
 * derived from that node's attributes and child elements, plus one index column per path step.
 * They appear in a column-definitions table and are rendered live in a preview through
 * FilteredTableModel. Every table model reads currentPattern and the available-name lists
 * directly, so each edit is followed by updatePreview and updateTables. On Save the title and
 * columns are checked and the pattern is stored with PatternManager. Closing saves the divider and
 * window geometry and clears the tree marks.
 */
package xmleditor.gui;

import com.obtavio.misc.PathSteps;
import com.obtavio.xml.misc.XmlUtilsCommon;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.jdesktop.layout.GroupLayout;
import org.jdom2.Element;

import xml.LogHandler;

import xmleditor.ObjectMaster;
import xmleditor.XmlUtils;
import xmleditor.lang.L;
import xmleditor.misc.Config;
import xmleditor.misc.DragDropTableUI;
import xmleditor.misc.HashtableExt;
import xmleditor.misc.Utils;
import xmleditor.misc.checkboxlist.JCheckBoxList;
import xmleditor.tableedit.ColumnConfiguration;
import xmleditor.tableedit.ColumnConfigurationAttr;
import xmleditor.tableedit.ColumnConfigurationElem;
import xmleditor.tableedit.ColumnConfigurationPath;
import xmleditor.tableedit.FilteredTableModel;
import xmleditor.tableedit.PatternFlexible;
import xmleditor.tableedit.PatternGroup;
import xmleditor.tableedit.PatternManager;
import xmleditor.tree.FileTreeNode;
import xmleditor.tree.MyTreeCellRenderer;

public class JDialogTableeditConfig extends JDialog implements DragDropTableUI.ITableDragDropListener {

	/**
	 * Key under which Config stores the dialog's bounds on close and reads them back in the
	 * constructor.
	 */
	private static String WINDOW_KEY = "TABLEEDIT_CONFIG_WINDOW";
	
	/**
	 * Gives access to the owner frame, the file tree manager and the main tree panel.
	 */
	ObjectMaster om = null;
	ArrayList<JMenuItem> popupMenuItems = new ArrayList<JMenuItem>();
	/**
	 * Root of the subtree shown in jTreeSubtree, set by initTree; the pattern path and the path
	 * text are computed relative to it.
	 */
	FileTreeNode rootTreeNode = null;
	/**
	 * Model of the preview table; a null root tree node blocks adding columns, and a null pattern
	 * blocks saving.
	 */
	FilteredTableModel tableModel = null;
	JCheckBoxList jCheckBoxListColumns = null;
	JCheckBoxList jCheckBoxListAttributes = null;
	ArrayList<String> columnNames = new ArrayList<>();
	ArrayList<String> attributeNames = new ArrayList<>();
	/**
	 * Element names offered in jTableElements; row i of that table is entry i, filled in the index
	 * order of elementNamesWithCount.
	 */
	ArrayList<String> elementNamesAvailable = new ArrayList<String>();
	/**
	 * Attribute names of the selected element node; row i of jTableAttributes is entry i.
	 */
	ArrayList<String> attributeNamesAvailable = new ArrayList<String>();
	/**
	 * Maps each child element name of the selected node to how often it occurs; that number
	 * becomes the column count of an element column.
	 */
	HashtableExt elementNamesWithCount = new HashtableExt();
	/**
	 * Group in which duplicate titles are checked, old patterns deleted and the new pattern saved.
	 */
	PatternGroup patternGroup = null;
	private JTableWithoutHeader jTableAttributes = new JTableWithoutHeader();
	private JTableWithoutHeader jTableElements = new JTableWithoutHeader();
	/**
	 * The pattern under edit; the column-definitions table reads it on every repaint, and Cancel
	 * sets it to null.
	 */
	private PatternFlexible currentPattern = new PatternFlexible();
	/**
	 * Becomes true only after a successful save, so callers can tell Save from Cancel.
	 */
	private boolean okClicked = false;
	/**
	 * Every node marked by markTreeNodeAndSubnodes, kept so unmarkAllTreeNodes can clear exactly
	 * those marks.
	 */
	ArrayList<FileTreeNode> markedTreeNodes = new ArrayList<>();
	/**
	 * Reference node of the pattern; null until the set-path button picks one or the edited
	 * pattern's path is found. Column steps are relative to it.
	 */
	FileTreeNode refNode = null;
	/**
	 * Set by any user edit; a non-forced close asks for confirmation only while this is true.
	 */
	boolean hasChanges = false;

	/**
	 * The setup order matters: initComponents creates jTablePreview before the preview model is
	 * built on it. initTree sets rootTreeNode before anything reads it. updateControlsEnabled runs
	 * last so it sees the final state.
	 */
	public JDialogTableeditConfig(ObjectMaster om, PatternGroup patternGroup, FileTreeNode rootTreeNode) {
		// Modal and owned by the main frame, so setVisible(true) blocks the caller until the
		// dialog is closed.
		super(om.jFrameStart, true);
		this.om = om;
		this.patternGroup = patternGroup;

		initComponents();
		tableModel = new FilteredTableModel(om, false, jTablePreview, null);
		jTablePreview.setModel(tableModel);

		// set key pressed listener (escape)
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// Escape takes the same path as the window's close button, including the unsaved-changes
		// confirmation.
		getRootPane().registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close(false);
			}
		}, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

		// Stops Swing from disposing the window on its own, so closing always goes through
		// formWindowClosing and close(false).
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setTitle(L.get("TABLECONF_TITLE"));
		initTables();
		initLang();
		initTree(rootTreeNode);
		restoreConfig();
		updateControlsEnabled();

		// set location of dialog
		Rectangle bounds = Config.getWindowBounds(WINDOW_KEY);
		// Restores the last stored bounds; without any, the dialog opens at 700 by 550 and centred
		// on the screen.
		if (bounds != null) {
			setBounds(bounds);
		} else {
			Dimension dim = new Dimension(700, 550);
			setSize(dim);
			setPreferredSize(dim);
			Utils.centerWindowScreen(this);
		}
	}
	
	/**
	 * Opens the dialog on an existing pattern: runs the main constructor, then works on the value
	 * returned by getClone, not on the passed pattern itself. If the pattern's path leads to a
	 * node, that subtree is marked and selected. Otherwise no node is marked and the path field
	 * keeps its initial text.
	 */
	public JDialogTableeditConfig(ObjectMaster om, PatternGroup patternGroup, FileTreeNode rootTreeNode, PatternFlexible pattern) {
		this(om,  patternGroup, rootTreeNode);
		this.currentPattern = pattern.getClone();
		refNode = XmlUtils.findTreeNode(rootTreeNode, currentPattern.getPath(), om);
		if (refNode!=null) {
			markTreeNodeAndSubnodes(refNode, markedTreeNodes);
			// Passes false so that index columns are not added again on top of those the pattern
			// already holds.
			updateGuiForPattern(refNode, false);
			selectNode(refNode);
		}
		// Overwrites the default title that initLang put into the field.
		jTextFieldTitle.setText(currentPattern.title);
	}

	/**
	 * select the tree node and scroll to the node
	 * 
	 * @param treeNode the node to select
	 */
	public void selectNode(FileTreeNode treeNode) {
		// A failed selection is only logged; the scroll to the path is still attempted.
		TreePath path = XmlUtils.getRootToTreeNodePath(rootTreeNode, treeNode);
		try {
			jTreeSubtree.setSelectionPath(path);
		} catch (Exception e) {
			LogHandler.error("Select node failed", e);
		}
		jTreeSubtree.scrollPathToVisible(path);
	}

	/**
	 * Replaces the placeholder key strings set in initComponents with localized text, including a
	 * default title that the editing constructor may overwrite.
	 */
	private void initLang() {
		jPanelTitle.setBorder(BorderFactory.createTitledBorder(L.get("TABLECONF_TITLE_LABEL_LONG")));
		jPanelColumnsDefined.setBorder(BorderFactory.createTitledBorder(L.get("TABLECONF_COLUMNS_DEFINED")));
		jLabelTitle.setText(L.get("TABLECONF_TITLE_LABEL") + ":");
		jTextFieldTitle.setText(L.get("TABLECONF_TITLE_DEFAULT"));
		jPanelPath.setBorder(BorderFactory.createTitledBorder(L.get("TABLECONF_PATH")));
		jPanelAttributesAndElements.setBorder(BorderFactory.createTitledBorder(L.get("TABLECONF_COLUMNS")));
		jTextFieldPath.setText(L.get("TABLECONF_INITIAL_PATH"));
		jButtonSetPath.setToolTipText(L.get("TABLECONF_GET_PATH"));
		jLabelAttributes.setText(L.get("ATTRIBUTES"));
		jLabelChildren.setText(L.get("CHILDREN"));
		jButtonAddColumn.setToolTipText(L.get("TABLECONF_EDIT_ADD_COLUMN_TT"));
		jTableAttributes.setToolTipText(L.get("TABLECONF_EDIT_DOUBLE_CLICK_TO_ADD_TT"));
		jTableElements.setToolTipText(L.get("TABLECONF_EDIT_DOUBLE_CLICK_TO_ADD_TT"));
		jButtonSave.setText(L.get("SAVE"));
		jButtonCancel.setText(L.get("CANCEL"));
		jMenuItemEdit.setText(L.get("EDIT") + "...");
		jMenuItemMoveDown.setText(L.get("MOVE_DOWN"));
		jMenuItemMoveUp.setText(L.get("MOVE_UP"));
		jMenuItemDelete.setText(L.get("REMOVE"));
		jMenuItemAddAttribute.setText(L.get("ADD"));
		jMenuItemAddElement.setText(L.get("ADD"));
		
	}

	private void restoreConfig() {
		// These values, with defaults of 360 and 270, override the divider positions set in
		// initComponents; close writes them back.
		jSplitPaneMain.setDividerLocation(Config.getIntProperty("TABLEEDIT_CONFIG_DIVIDER_LOCATION_MAIN", 360));
		jSplitPaneTop.setDividerLocation(Config.getIntProperty("TABLEEDIT_CONFIG_DIVIDER_LOCATION_TOP", 270));
	}

	/**
	 * With force true (Save and Cancel) the dialog closes at once. Otherwise, and only while
	 * hasChanges holds, the user must confirm. JOptionPane.OK_OPTION has the same value as
	 * YES_OPTION, so only Yes proceeds, while No, Cancel or closing the prompt keeps the dialog
	 * open. The rest saves the layout, clears the marks, resets the preview-root flag, hides and
	 * disposes.
	 */
	private void close(boolean force) {
		if (!force) {
			// if changes have been made, request confirmation
			if (hasChanges) {
					int result = JOptionPane.showConfirmDialog(this, L.get("TABLEEDIT_CONFIG_CONFIRM_CLOSE"), L.get("CONFIRM"),
							JOptionPane.YES_NO_CANCEL_OPTION);
					if (result != JOptionPane.OK_OPTION) {
						return;
					}
			}
		}
		Config.properties.setProperty("TABLEEDIT_CONFIG_DIVIDER_LOCATION_MAIN", jSplitPaneMain.getDividerLocation() + "");
		Config.properties.setProperty("TABLEEDIT_CONFIG_DIVIDER_LOCATION_TOP", jSplitPaneTop.getDividerLocation() + "");
		Config.storeWindowBounds(getBounds(), WINDOW_KEY);
		// Clears the highlight of the reference subtree so the main tree stops showing it once the
		// dialog is gone.
		unmarkAllTreeNodes();
		// Reverses the flag that initTree set on the root.
		rootTreeNode.setIsRootOfSimplePreview(false);
		setVisible(false);
		dispose();
	}

	/**
	 * Returns the last node of the tree selection, or null when nothing is selected.
	 */
	private FileTreeNode getSelectedTreeNode() {
		if (jTreeSubtree.getSelectionPath() != null) {
			return (FileTreeNode) jTreeSubtree.getSelectionPath()
					.getLastPathComponent();
		} else {
			return null;
		}
	}

	/**
	 * Adds the attribute selected in jTableAttributes as a column. It is refused with a message
	 * until the preview model has a root tree node, and does nothing when no row is selected.
	 */
	private void addAttributeSelected() {
		if (this.tableModel.getRootTreeNode()==null) {
			JOptionPane.showMessageDialog(this, L.get("NO_REFERENCE_NODE_SELECTED2"),
					L.get("NO_REFERENCE_NODE_SELECTED_TITLE"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		int selected = jTableAttributes.getSelectedRow();
		if (selected!=-1) {
			addAttributeToDef(attributeNamesAvailable.get(selected));
			hasChanges = true;
		}
	}

	/**
	 * Adds the selected child element as a column whose column count is the number of children
	 * with that name. A count of -1 is replaced by 1, so the column always gets at least one.
	 */
	private void addElementSelected() {
		if (this.tableModel.getRootTreeNode()==null) {
			JOptionPane.showMessageDialog(this, L.get("NO_REFERENCE_NODE_SELECTED2"),
					L.get("NO_REFERENCE_NODE_SELECTED_TITLE"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		int selected = jTableElements.getSelectedRow();
		if (selected!=-1) {
			String elementName = elementNamesAvailable.get(selected);
			int count = elementNamesWithCount.getValue(elementName);
			if (count==-1) {
				count = 1;
			}
			addElementToDef(elementName, count);
			hasChanges = true;
		}
	}
	
	/**
	 * Builds the three live table models. None of them keeps its own data, so changes to the lists
	 * or the pattern only show after updateTables fires a data change.
	 */
	private void initTables() {

		// init table jTableAttributes
		AbstractTableModel tm1 = new AbstractTableModel() {
			@Override
			public int getColumnCount() {
				return 1;
			}

			@Override
			public int getRowCount() {
				return attributeNamesAvailable.size();
			}

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				return attributeNamesAvailable.get(rowIndex);
			}
		};
		jTableAttributes.setModel(tm1);
		// A double click with the left button adds the attribute; releasing the right button opens
		// the add menu at the pointer.
		jTableAttributes.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent evt) {
				if (evt.getClickCount() > 1 && evt.getButton() == MouseEvent.BUTTON1) {
					addAttributeSelected();
				}
			}

			@Override
			public void mouseReleased(MouseEvent evt) {
				if (evt.getButton() == MouseEvent.BUTTON3) {
					jPopupMenuAttributes.show((Component) evt.getSource(), evt.getX(), evt.getY());
				}
			}
		});
		jScrollPaneAttributes.setViewportView(jTableAttributes);

		// init table jTableElements
		AbstractTableModel tm2 = new AbstractTableModel() {
			@Override
			public int getColumnCount() {
				return 1;
			}

			@Override
			public int getRowCount() {
				return elementNamesAvailable.size();
			}

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				String name = elementNamesAvailable.get(rowIndex);
				Integer count = elementNamesWithCount.getValue(name);
				if (count!=null && count > 1) {
					name += " (" + count + "x)";
				}
				return name;
			}
		};
		jTableElements.setModel(tm1);
		// The same double-click and right-click behaviour as the attribute table, but for child
		// elements.
		jTableElements.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent evt) {
				if (evt.getClickCount() > 1 && evt.getButton() == MouseEvent.BUTTON1) {
					addElementSelected();
				}
			}

			@Override
			public void mouseReleased(MouseEvent evt) {
				if (evt.getButton() == MouseEvent.BUTTON3) {
					jPopupMenuElements.show((Component) evt.getSource(), evt.getX(), evt.getY());
				}
			}
		});
		jScrollPaneElements.setViewportView(jTableElements);
		jTableElements.setModel(tm2);
		
		// init table for the column configurations
		AbstractTableModel tm3 = new AbstractTableModel() {
			@Override
			public int getColumnCount() {
				return 4;
			}

			@Override
			public int getRowCount() {
				return currentPattern.getColumnConfigurations().size();
			}

			@Override
			public Object getValueAt(int row, int col) {
				ColumnConfiguration config = currentPattern.getColumnConfigurations().get(row);
				if (col==0) {
					// type
					return config.getTypeString();
				} else if (col==1) {
					// name
					return config.getTitle();
				} else if (col==2) {
					// path
					return config.getStepsString();
				} else if (col==3) {
					// misc
					if (config instanceof ColumnConfigurationElem) {
						ColumnConfigurationElem elem = (ColumnConfigurationElem)config;
						return L.get("TABLECONF_COLUMN_COUNT") + ": " + elem.getColumnCount();
					} else if (config instanceof ColumnConfigurationPath) {
						ColumnConfigurationPath path = (ColumnConfigurationPath)config;
						return L.get("TABLECONF_PATH_TEXT_SHORT") + ": " + path.getPattern();
					} else {
						return null;
					}
				}
				return null;
			}
			
			@Override
			public String getColumnName(int col) {
				if (col==0) {
					return L.get("TYPE");
				} else if (col==1) {
					return L.get("ATTRIBUTE_OR_ELEMENT");
				} else if (col==2) {
					return L.get("TABLECONF_PATH_TO_REF_NODE");
				} else if (col==3) {
					return L.get("MISC");
				}
				return null;
			}

		};
		jTableColumnDefinitions.setModel(tm3);
		
		// Single selection, so getSelectedRow names exactly one entry of the backing list.
		jTableAttributes.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);  
		jTableElements.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The drag-and-drop UI reports a drop of a row in the column-definitions table through
		// tableRowDropped on this dialog.
		DragDropTableUI ui = new DragDropTableUI(this);
		jTableColumnDefinitions.setUI(ui);
		
		// The preview's column order comes from the pattern, so moving headers there is disabled;
		// columns are reordered in the definitions table instead.
		jTablePreview.getTableHeader().setReorderingAllowed(false);
		Utils.setMaximumTableHeaderHeight(jTableColumnDefinitions.getTableHeader());
	}
	
	/** 
	 * a table row in the pattern definition has been moved to another row.
	 */
	public void tableRowDropped(int from, int to) {
		currentPattern.moveColumnDefinition(from, to);
		updatePreview();
		updateTables();
		jTableColumnDefinitions.setRowSelectionInterval(to, to);
	}
	
	/**
	 * Has to be called after any change to the available-name lists or to the pattern's column
	 * list; the models are not notified otherwise.
	 */
	private void updateTables() {
		((AbstractTableModel)jTableAttributes.getModel()).fireTableDataChanged();
		((AbstractTableModel)jTableElements.getModel()).fireTableDataChanged();
		((AbstractTableModel)jTableColumnDefinitions.getModel()).fireTableDataChanged();
	}

	/**
	 * checks that the pattern name is not empty and contains only valid
	 * characters; shows a warning otherwise
	 * 
	 * @param title
	 *            the pattern name
	 * @return true if the pattern name is valid
	 */
	private boolean titleOk(String title) {
		// A title of only whitespace counts as empty. Any of the characters / \ : * ? " < > |
		// rejects the title, so "Orders: all" fails because of the colon.
		if (title.trim().length() == 0) {
			JOptionPane.showMessageDialog(this, L.get("ENTER_PATTERN_NAME"),
					L.get("NO_TITLE_SET"), JOptionPane.WARNING_MESSAGE);
			return false;
		}
		if (title.indexOf("/") != -1 || title.indexOf("\\") != -1
				|| title.indexOf(":") != -1 || title.indexOf("*") != -1
				|| title.indexOf("?") != -1 || title.indexOf("\"") != -1
				|| title.indexOf("<") != -1 || title.indexOf(">") != -1
				|| title.indexOf("|") != -1) {
			JOptionPane.showMessageDialog(this, L.get("TITLE_INVALID"),
					L.get("TITLE_INVALID_TITLE"), JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}

	
	/**
	 * Builds the steps from refNode down to the selected node, appends a step for elementName at
	 * index 0 and adds an element column with the given count. The lists, the preview and the
	 * tables are then refreshed; callers set hasChanges themselves.
	 */
	private void addElementToDef(String elementName, int count) {
		FileTreeNode treeNode = getSelectedTreeNode();
		PathSteps steps = XmlUtils.getTreeNodePathSteps(treeNode, refNode);
		steps.addStep(elementName, 0);
		ColumnConfiguration config = new ColumnConfigurationElem(steps, elementName, count);
		currentPattern.addColumnConfiguration(config);		
		updateElementList();
		updatePreview();
		updateTables();
	}
	
	/**
	 * Requires a tree selection, because the selection path is read without a null check. The
	 * attribute name serves as both the column title and its name.
	 */
	private void addAttributeToDef(String attrName) {
		FileTreeNode treeNode = (FileTreeNode)jTreeSubtree.getSelectionPath().getLastPathComponent();
		PathSteps steps = XmlUtils.getTreeNodePathSteps(treeNode, refNode);
		ColumnConfiguration config = new ColumnConfigurationAttr(steps, attrName, attrName);
		currentPattern.addColumnConfiguration(config);		
		updateAttributeList();
		updatePreview();
		updateTables();
	}
	
	/**
	 * The three main areas are enabled only once the pattern has a path. When a node is selected,
	 * the add panel gets a new title and state: with no refNode it is enabled and shows the
	 * selected node's path. Otherwise it is enabled only when the selected node lies below the
	 * pattern path; if not, the panel shows that path in a not-a-descendant message and is
	 * disabled.
	 */
	private void updateControlsEnabled() {
		boolean hasPath = currentPattern.hasPath();
		Utils.setComponentsEnabled(jPanelAttributesAndElements, hasPath);
		Utils.setComponentsEnabled(jPanelColumnsDefined, hasPath);
		Utils.setComponentsEnabled(jScrollPanePreview, hasPath);
		if (jTreeSubtree.getSelectionPath()==null) {
			return;
		}
		FileTreeNode treeNode = (FileTreeNode) jTreeSubtree.getSelectionPath().getLastPathComponent();
		PathSteps steps = XmlUtils.getTreeNodePathSteps(treeNode, rootTreeNode);
		if (refNode==null) {
			jPanelAttributesAndElements.setBorder(BorderFactory.createTitledBorder(
					L.get("ADD_COLUMNS", steps.getPathStringWithIndices())));
			// Re-enables the add panel even when the pattern has no path yet, so columns can be
			// chosen before a reference node is set.
			Utils.setComponentsEnabled(jPanelAttributesAndElements, true);
		} else {
			boolean descendant = currentPattern.getPath().isDescendant(steps);

			if (descendant) {
				jPanelAttributesAndElements.setBorder(BorderFactory.createTitledBorder(
						L.get("ADD_COLUMNS", steps.getPathStringWithIndices())));
				Utils.setComponentsEnabled(jPanelAttributesAndElements, true);
			} else {
				jPanelAttributesAndElements.setBorder(BorderFactory.createTitledBorder(
						L.get("NOT_A_DESCENDANT", currentPattern.getPath().getPathStringWithIndices())));
				Utils.setComponentsEnabled(jPanelAttributesAndElements, false);
			}
		}			
	}

	/**
	 * Hands the pattern to the preview model and shows the node's path in the read-only path
	 * field. With updateIndexColumns true, it adds one index column per step of the pattern path.
	 */
	private void updateGuiForPattern(FileTreeNode treeNode, boolean updateIndexColumns) {
		tableModel.setPattern(currentPattern, rootTreeNode, null);
		
		String text = XmlUtils.getTreeNodePathStringWithIndices(treeNode, rootTreeNode);
		jTextFieldPath.setText(text);
		jTextFieldPath.setToolTipText(text);
		
		if (updateIndexColumns) {
			PathSteps path = currentPattern.getPath();
			if (path!=null) {
				// The column for step i gets the path prefix from step 0 to step i, the index i
				// and the text pattern "$i". For example, steps (a,0),(b,2),(c,0) yield three
				// columns with prefixes [(a,0)], [(a,0),(b,2)] and [(a,0),(b,2),(c,0)] and indices
				// 0, 1 and 2.
				for (int i=0;i<path.size(); i++) {
					path.get(i);
					PathSteps configPath = new PathSteps();
					for (int j=0; j<=i; j++) {
						configPath.addStep(path.get(j).getFirst(), path.get(j).getSecond());
					}
					ColumnConfiguration config = new ColumnConfigurationPath(configPath, i, "$i");
					currentPattern.addColumnConfiguration(config);
				}
			}			
		}

		updateControlsEnabled();
		updatePreview();
		updateTables();
		// Repaints the tree so that mark changes made before this call are shown.
		jTreeSubtree.updateUI();
	}

	/**
	 * Recomputes both name lists from the current tree selection.
	 */
	private void updateAddLists() {
		updateElementList();
		updateAttributeList();
	}
	
	/**
	 * Edits the selected column definition. An index column has its text pattern changed in place.
	 * An attribute or element column is rebuilt from the dialog's answer and put back at the same
	 * position. The preview and tables are refreshed even when the edit is cancelled.
	 */
	private void editColumnDefinitionSelected() {
		int selected = jTableColumnDefinitions.getSelectedRow();
		if (selected==-1) {
			return;
		}
		ColumnConfiguration config = this.getCurrentPattern().getColumnConfigurations().get(selected);
		if (config instanceof ColumnConfigurationPath) {
			// edit index column
			JDialogTableeditConfigIndex dialog = new JDialogTableeditConfigIndex(this, config);
			dialog.setVisible(true);
			if (dialog.getOkClicked()) {
				ColumnConfigurationPath configPath = (ColumnConfigurationPath)config;
				configPath.setPattern(dialog.getValue());
				hasChanges = true;
			}
		} else if (config instanceof ColumnConfigurationAttr || config instanceof ColumnConfigurationElem) {
			// edit normal attribute or element column
			JDialogTableeditConfigAttrElem dialog = new JDialogTableeditConfigAttrElem(this, config);
			dialog.setVisible(true);
			if (dialog.getOkClicked()) {
				XmlUtilsCommon.NODE_TYPE type = dialog.getNodeType();
				// the new column keeps the path of the edited column's node, not the node selected in the tree
				PathSteps steps = config.getSteps().getClone();
				if (config instanceof ColumnConfigurationElem) {
					// An element column's steps end with the element's own step, added in
					// addElementToDef, so popping it leaves the path of the parent node for the
					// new column.
					steps.pop();
				}
				if (type==XmlUtilsCommon.NODE_TYPE.ATTRIBUTE) {
					currentPattern.addColumnConfiguration(new ColumnConfigurationAttr(steps, dialog.getName(), dialog.getName()));
				} else if (type == XmlUtilsCommon.NODE_TYPE.ELEMENT) {
					steps.addStep(dialog.getName(), 0);
					currentPattern.addColumnConfiguration(new ColumnConfigurationElem(steps, dialog.getName(), dialog.getColumnCount()));
				}
				updateAddLists();
				// replace the item in position selected by the newly added last item
				ColumnConfiguration last = this.getCurrentPattern().getColumnConfigurations().get(this.getCurrentPattern().getColumnConfigurations().size()-1);
				// Moves the newly appended column into the old slot and drops the tail. For
				// [A,B,C] with row 0 edited into N this goes [A,B,C,N], then [N,B,C,N], then
				// [N,B,C]. Removing by index matters here because N appears twice at that moment.
				this.getCurrentPattern().getColumnConfigurations().set(selected, last);
				this.getCurrentPattern().getColumnConfigurations().remove(this.getCurrentPattern().getColumnConfigurations().size()-1);
				hasChanges = true;
			}			
		}
		updatePreview();
		updateTables();
	}
	
	/**
	 * Marks the given node and every descendant depth first, and records each one in marked so the
	 * marks can be removed later.
	 */
	private static void markTreeNodeAndSubnodes(FileTreeNode treeNode, ArrayList<FileTreeNode> marked) {
		treeNode.setMark(true);
		marked.add(treeNode);
		int count = treeNode.getChildCount();
		for (int i = 0; i < count; i++) {
			markTreeNodeAndSubnodes((FileTreeNode) treeNode.getChildAt(i), marked);
		}
	}

	/**
	 * removes the mark from all marked tree nodes
	 */
	private void unmarkAllTreeNodes() {
		for (FileTreeNode curr : markedTreeNodes) {
			curr.setMark(false);
		}
		markedTreeNodes.clear();
		// Has the main tree panel mark its whole file tree dirty from the root so the removed
		// highlights get redrawn.
		om.getJPanelTree().makeDirtyAll(om.getFileTreeManager().getRootTreeNode());
	}

	/**
	 * Calls makeDirty on the given node and, recursively, on every descendant. It runs after tree
	 * setup, selection changes and path changes so that marks are redrawn.
	 */
	public void makeDirtyAll(FileTreeNode treeNode) {
		om.getFileTreeManager().makeDirty(treeNode);
		int count = treeNode.getChildCount();
		for (int i = 0; i < count; i++) {
			FileTreeNode child = (FileTreeNode) treeNode.getChildAt(i);
			this.makeDirtyAll(child);
		}
	}
	
	
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPopupMenuColumnDefinitions = new JPopupMenu();
        jMenuItemEdit = new JMenuItem();
        jSeparator2 = new JSeparator();
        jMenuItemMoveUp = new JMenuItem();
        jMenuItemMoveDown = new JMenuItem();
        jSeparator1 = new JSeparator();
        jMenuItemDelete = new JMenuItem();
        jPopupMenuAddProperty = new JPopupMenu();
        jPopupMenuAttributes = new JPopupMenu();
        jMenuItemAddAttribute = new JMenuItem();
        jPopupMenuElements = new JPopupMenu();
        jMenuItemAddElement = new JMenuItem();
        jPanel5 = new JPanel();
        jSplitPaneMain = new JSplitPane();
        jSplitPaneTop = new JSplitPane();
        jScrollPane1 = new JScrollPane();
        jTreeSubtree = new JTree();
        jPanel1 = new JPanel();
        jPanelPath = new JPanel();
        jButtonSetPath = new JButton();
        jTextFieldPath = new JTextField();
        jPanelAttributesAndElements = new JPanel();
        jLabelAttributes = new JLabel();
        jLabelChildren = new JLabel();
        jScrollPaneAttributes = new JScrollPane();
        jScrollPaneElements = new JScrollPane();
        jButtonAddColumn = new JButton();
        jPanelColumnsDefined = new JPanel();
        jScrollPaneColumnDefinitions = new JScrollPane();
        jTableColumnDefinitions = new JTable();
        jPanelTitle = new JPanel();
        jLabelTitle = new JLabel();
        jTextFieldTitle = new JTextField();
        jScrollPanePreview = new JScrollPane();
        jTablePreview = new JTable();
        jPanel6 = new JPanel();
        jButtonSave = new JButton();
        jButtonCancel = new JButton();

        // Enables or disables the context menu items each time the menu is about to open.
        jPopupMenuColumnDefinitions.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuCanceled(PopupMenuEvent evt) {
            }
            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) {
            }
            public void popupMenuWillBecomeVisible(PopupMenuEvent evt) {
                jPopupMenuColumnDefinitionsPopupMenuWillBecomeVisible(evt);
            }
        });

        jMenuItemEdit.setText("EDIT");
        jMenuItemEdit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemEditActionPerformed(evt);
            }
        });
        jPopupMenuColumnDefinitions.add(jMenuItemEdit);
        jPopupMenuColumnDefinitions.add(jSeparator2);

        jMenuItemMoveUp.setText("MOVE_UP");
        jMenuItemMoveUp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemMoveUpActionPerformed(evt);
            }
        });
        jPopupMenuColumnDefinitions.add(jMenuItemMoveUp);

        jMenuItemMoveDown.setText("MOVE_DOWN");
        jMenuItemMoveDown.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemMoveDownActionPerformed(evt);
            }
        });
        jPopupMenuColumnDefinitions.add(jMenuItemMoveDown);
        jPopupMenuColumnDefinitions.add(jSeparator1);

        jMenuItemDelete.setText("REMOVE");
        jMenuItemDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemDeleteActionPerformed(evt);
            }
        });
        jPopupMenuColumnDefinitions.add(jMenuItemDelete);

        jMenuItemAddAttribute.setText("jMenuItem1");
        jMenuItemAddAttribute.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemAddAttributeActionPerformed(evt);
            }
        });
        jPopupMenuAttributes.add(jMenuItemAddAttribute);

        jMenuItemAddElement.setText("jMenuItem1");
        jMenuItemAddElement.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemAddElementActionPerformed(evt);
            }
        });
        jPopupMenuElements.add(jMenuItemAddElement);

        // Placeholder; the constructor sets the localized title.
        setTitle("TABLECONF_TITLE");
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        // Starting divider positions; restoreConfig replaces them with stored or default values.
        jSplitPaneMain.setDividerLocation(270);
        jSplitPaneMain.setOrientation(JSplitPane.VERTICAL_SPLIT);

        jSplitPaneTop.setDividerLocation(250);

        jTreeSubtree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent evt) {
                jTreeSubtreeValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(jTreeSubtree);

        jSplitPaneTop.setLeftComponent(jScrollPane1);

        jPanel1.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jPanel1.setLayout(new GridBagLayout());

        jPanelPath.setBorder(BorderFactory.createTitledBorder("TABLECONF_PATH"));
        jPanelPath.setLayout(new GridBagLayout());

        jButtonSetPath.setIcon(new ImageIcon(getClass().getResource("/xmleditor/gui/_set_refnode.gif")));
        jButtonSetPath.setToolTipText("TABLECONF_GET_PATH");
        jButtonSetPath.setMargin(new Insets(2, 4, 2, 4));
        jButtonSetPath.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonSetPathActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        jPanelPath.add(jButtonSetPath, gridBagConstraints);

        // Read-only; only updateGuiForPattern writes the reference node's path here.
        jTextFieldPath.setEditable(false);
        jTextFieldPath.setText("TABLECONF_INITIAL_PATH");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 7, 0, 7);
        jPanelPath.add(jTextFieldPath, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        jPanel1.add(jPanelPath, gridBagConstraints);

        jPanelAttributesAndElements.setBorder(BorderFactory.createTitledBorder("TABLECONF_COLUMNS"));
        jPanelAttributesAndElements.setMinimumSize(new Dimension(127, 100));
        jPanelAttributesAndElements.setPreferredSize(new Dimension(127, 100));
        jPanelAttributesAndElements.setLayout(new GridBagLayout());

        jLabelAttributes.setText("ATTRIBUTES");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 4, 0);
        jPanelAttributesAndElements.add(jLabelAttributes, gridBagConstraints);

        jLabelChildren.setText("CHILDREN");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 7, 4, 0);
        jPanelAttributesAndElements.add(jLabelChildren, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 5, 0);
        jPanelAttributesAndElements.add(jScrollPaneAttributes, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 6, 5, 6);
        jPanelAttributesAndElements.add(jScrollPaneElements, gridBagConstraints);

        jButtonAddColumn.setIcon(new ImageIcon(getClass().getResource("/xmleditor/gui/_add.gif")));
        jButtonAddColumn.setToolTipText("TABLECONF_EDIT_ADD_COLUMN_TT");
        jButtonAddColumn.setMargin(new Insets(2, 4, 2, 4));
        jButtonAddColumn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonAddColumnActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 3, 0, 0);
        jPanelAttributesAndElements.add(jButtonAddColumn, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        jPanel1.add(jPanelAttributesAndElements, gridBagConstraints);

        jPanelColumnsDefined.setBorder(BorderFactory.createTitledBorder("blubb"));
        jPanelColumnsDefined.setLayout(new GridBagLayout());

        // Placeholder model; initTables installs the pattern-backed model.
        jTableColumnDefinitions.setModel(new DefaultTableModel(
            new Object [][] {
                new Object [0],
                new Object [0],
                new Object [0],
                new Object [0]
            }, new String [] {

            }
        ));
        // The wheel listener implements Alt+wheel reordering; without Alt the event is passed on
        // for scrolling.
        jTableColumnDefinitions.addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent evt) {
                jTableColumnDefinitionsMouseWheelMoved(evt);
            }
        });
        jTableColumnDefinitions.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jTableColumnDefinitionsMouseClicked(evt);
            }
            public void mouseReleased(MouseEvent evt) {
                jTableColumnDefinitionsMouseReleased(evt);
            }
        });
        jScrollPaneColumnDefinitions.setViewportView(jTableColumnDefinitions);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 3, 5);
        jPanelColumnsDefined.add(jScrollPaneColumnDefinitions, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weighty = 1.0;
        jPanel1.add(jPanelColumnsDefined, gridBagConstraints);

        jPanelTitle.setBorder(BorderFactory.createTitledBorder("TITLE"));
        jPanelTitle.setLayout(new GridBagLayout());

        jLabelTitle.setText("TABLECONF_TITLE_LABEL");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 7, 5, 0);
        jPanelTitle.add(jLabelTitle, gridBagConstraints);

        jTextFieldTitle.setText("TABLECONF_TITLE_DEFAULT");
        // Any key released in the title field counts as a change for the close confirmation.
        jTextFieldTitle.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                jTextFieldTitleKeyReleased(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 6);
        jPanelTitle.add(jTextFieldTitle, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        jPanel1.add(jPanelTitle, gridBagConstraints);

        jSplitPaneTop.setRightComponent(jPanel1);

        jSplitPaneMain.setTopComponent(jSplitPaneTop);

        jScrollPanePreview.setMaximumSize(new Dimension(436, 140));
        jScrollPanePreview.setPreferredSize(new Dimension(436, 140));

        // Placeholder model; the constructor installs the FilteredTableModel.
        jTablePreview.setModel(new DefaultTableModel(
            new Object [][] {
                new Object [0],
                new Object [0],
                new Object [0],
                new Object [0]
            }, new String [] {

            }
        ));
        jScrollPanePreview.setViewportView(jTablePreview);

        jSplitPaneMain.setRightComponent(jScrollPanePreview);

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING).add(jSplitPaneMain, GroupLayout.DEFAULT_SIZE, 648, Short.MAX_VALUE)
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING).add(jSplitPaneMain, GroupLayout.DEFAULT_SIZE, 535, Short.MAX_VALUE)
        );

        getContentPane().add(jPanel5, BorderLayout.CENTER);

        jPanel6.setPreferredSize(new Dimension(100, 33));
        jPanel6.setLayout(new FlowLayout(FlowLayout.RIGHT));

        jButtonSave.setText("SAVE");
        jButtonSave.setPreferredSize(new Dimension(87, 23));
        jButtonSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonSaveActionPerformed(evt);
            }
        });
        jPanel6.add(jButtonSave);

        jButtonCancel.setText("CANCEL");
        jButtonCancel.setPreferredSize(new Dimension(87, 23));
        jButtonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });
        jPanel6.add(jButtonCancel);

        getContentPane().add(jPanel6, BorderLayout.SOUTH);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jMenuItemAddElementActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemAddElementActionPerformed
    	addElementSelected();
    }//GEN-LAST:event_jMenuItemAddElementActionPerformed

    private void jMenuItemAddAttributeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemAddAttributeActionPerformed
    	addAttributeSelected();
    }//GEN-LAST:event_jMenuItemAddAttributeActionPerformed

    private void jMenuItemEditActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemEditActionPerformed
    	editColumnDefinitionSelected();
    }//GEN-LAST:event_jMenuItemEditActionPerformed

    /**
     * A left double click opens the editor for the clicked definition.
     */
    private void jTableColumnDefinitionsMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jTableColumnDefinitionsMouseClicked
    	if (evt.getButton()==MouseEvent.BUTTON1 && evt.getClickCount()==2) {
    		editColumnDefinitionSelected();
    	}
    }//GEN-LAST:event_jTableColumnDefinitionsMouseClicked

    /**
     * Opens the add-column dialog prefilled with the selected node's steps relative to refNode,
     * then adds an attribute or element column depending on the chosen node type.
     */
    private void jButtonAddColumnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonAddColumnActionPerformed
    	FileTreeNode selected = getSelectedTreeNode();
    	JDialogTableeditConfigAttrElem dialog = new JDialogTableeditConfigAttrElem(this, XmlUtils.getTreeNodePathSteps(selected, refNode));
    	dialog.setVisible(true);
    	if (dialog.getOkClicked()) {
    		XmlUtilsCommon.NODE_TYPE type = dialog.getNodeType();
    		if (type==XmlUtilsCommon.NODE_TYPE.ATTRIBUTE) {
    			addAttributeToDef(dialog.getName());
    		} else if (type == XmlUtilsCommon.NODE_TYPE.ELEMENT) {
    			addElementToDef(dialog.getName(), dialog.getColumnCount());
    		}
    	}
    }//GEN-LAST:event_jButtonAddColumnActionPerformed

    /**
     * The edit, delete and move items are enabled only while a definition row is selected.
     */
    private void jPopupMenuColumnDefinitionsPopupMenuWillBecomeVisible(PopupMenuEvent evt) {//GEN-FIRST:event_jPopupMenuColumnDefinitionsPopupMenuWillBecomeVisible
    	int selected = jTableColumnDefinitions.getSelectedRow();
    	if (selected==-1) {
    		jMenuItemEdit.setEnabled(false);
            jMenuItemDelete.setEnabled(false);
            jMenuItemMoveDown.setEnabled(false);
            jMenuItemMoveUp.setEnabled(false);
    		return;
    	}
    	jMenuItemEdit.setEnabled(true);
    	jMenuItemDelete.setEnabled(true);
        jMenuItemMoveDown.setEnabled(true);
        jMenuItemMoveUp.setEnabled(true);
    }//GEN-LAST:event_jPopupMenuColumnDefinitionsPopupMenuWillBecomeVisible

    /**
     * Collects the selected configurations as objects first and removes them afterwards. Removing
     * by index in a loop would shift later rows: removing rows 1 and 3 from [A,B,C,D] by index
     * would delete B and then find no row 3.
     */
    private void jMenuItemDeleteActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemDeleteActionPerformed
        int[] selected = jTableColumnDefinitions.getSelectedRows();
        if (selected.length > 0) {
        	ArrayList<ColumnConfiguration> toRemove = new ArrayList<>();
            for (int curr : selected) {
            	toRemove.add(currentPattern.getColumnConfigurations().get(curr));
            }
            for (ColumnConfiguration curr : toRemove) {
            	currentPattern.getColumnConfigurations().remove(curr);
            }            
            // A removed column may change what the add lists offer, so both are rebuilt.
            updateAddLists();
        }
        updatePreview();
        updateTables();
    }//GEN-LAST:event_jMenuItemDeleteActionPerformed

    /**
     * Moves the single selected definition one row down. On the last row nothing moves and that
     * row stays selected: with 4 rows and row 3 selected, newIndex 4 is not below 4, so it becomes
     * 3. Multiple selections are refused with a warning.
     */
    private void jMenuItemMoveDownActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemMoveDownActionPerformed
    	if (jTableColumnDefinitions.getSelectedRows().length > 1) {
            JOptionPane.showMessageDialog(this, L.get("SELECT_ONE_ITEM_FOR_MOVE"),
                    L.get("CANNOT_MOVE"), JOptionPane.WARNING_MESSAGE);
            return;
        }
    	int selected = jTableColumnDefinitions.getSelectedRow();
        int newIndex = selected + 1;
        ArrayList<ColumnConfiguration> configurations = currentPattern.getColumnConfigurations();
        if (newIndex < configurations.size()) {
            ColumnConfiguration config = configurations.get(selected);
            configurations.remove(config);
            configurations.add(newIndex, config);
        } else {
            newIndex = configurations.size() - 1;
        }
        updatePreview();
        updateTables();
        jTableColumnDefinitions.setRowSelectionInterval(newIndex, newIndex);
        hasChanges = true;
    }//GEN-LAST:event_jMenuItemMoveDownActionPerformed

    /**
     * Mirrors the move down: row 0 stays in place and stays selected, since newIndex -1 is turned
     * into 0.
     */
    private void jMenuItemMoveUpActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemMoveUpActionPerformed
    	if (jTableColumnDefinitions.getSelectedRows().length > 1) {
            JOptionPane.showMessageDialog(this, L.get("SELECT_ONE_ITEM_FOR_MOVE"),
                    L.get("CANNOT_MOVE"), JOptionPane.WARNING_MESSAGE);
            return;
        }
        int selected = jTableColumnDefinitions.getSelectedRow();
        int newIndex = selected - 1;
        ArrayList<ColumnConfiguration> configurations = currentPattern.getColumnConfigurations();
        if (newIndex >= 0) {
            ColumnConfiguration config = configurations.get(selected);
            configurations.remove(config);
            configurations.add(newIndex, config);
        } else {
            newIndex = 0;
        }
        updatePreview();
        updateTables();

        jTableColumnDefinitions.setRowSelectionInterval(newIndex, newIndex);
        hasChanges = true;
    }//GEN-LAST:event_jMenuItemMoveUpActionPerformed

    /**
     * A right click on a row outside the current selection selects that row alone; a click inside
     * a multi-row selection keeps it so Delete can act on all of them.
     */
    private void jTableColumnDefinitionsMouseReleased(MouseEvent evt) {//GEN-FIRST:event_jTableColumnDefinitionsMouseReleased
    	if (evt.getButton() == MouseEvent.BUTTON3) {
            int rowNumber = jTableColumnDefinitions.rowAtPoint(evt.getPoint());
            int[] selected = jTableColumnDefinitions.getSelectedRows();
            if (!Utils.arrayContains(selected, rowNumber)) {
            	jTableColumnDefinitions.setRowSelectionInterval(rowNumber, rowNumber);
            }
            jPopupMenuColumnDefinitions.show((Component) evt.getSource(), evt.getX(), evt.getY());
        }
    }//GEN-LAST:event_jTableColumnDefinitionsMouseReleased

    /**
     * A new tree selection changes which attributes and children can be added, and whether adding
     * is allowed, so both lists and the enabled state are refreshed before the tree is marked
     * dirty.
     */
    private void jTreeSubtreeValueChanged(TreeSelectionEvent evt) {//GEN-FIRST:event_jTreeSubtreeValueChanged
    	updateAddLists();
    	updateControlsEnabled();
    	makeDirtyAll(rootTreeNode);
    }//GEN-LAST:event_jTreeSubtreeValueChanged

    /**
     * Nulling the pattern makes getCurrentPattern return null after Cancel; the forced close skips
     * the confirmation.
     */
    private void jButtonCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonCancelActionPerformed
        currentPattern = null;
        close(true);
    }//GEN-LAST:event_jButtonCancelActionPerformed

    /**
     * Saves only when the title passes titleOk, at least one column is defined and the preview
     * model holds a pattern. For an existing title the user must agree to overwrite, and the old
     * pattern is deleted before the new one is saved. Then okClicked is set and the dialog closes
     * without confirmation.
     */
    private void jButtonSaveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonSaveActionPerformed
    	// validate title
    	String title = jTextFieldTitle.getText();
    	if (!titleOk(title)) {
			return;
		}
    	if (currentPattern.getColumnConfigurations().isEmpty()) {
    		JOptionPane.showMessageDialog(this, L.get("NO_COLUMN_SELECTED"), L.get("NO_COLUMN_SELECTED_TITLE"),
    				JOptionPane.WARNING_MESSAGE);
    		return;
    	}
    	
        // warn if no reference node has been selected
        if (tableModel.getPattern()==null) {
        	JOptionPane.showMessageDialog(this, L.get("NO_REFERENCE_NODE_SELECTED"),
                    L.get("NO_REFERENCE_NODE_SELECTED_TITLE"),
                    JOptionPane.WARNING_MESSAGE);
        	return;
        }
        
        // check if pattern title already exists
        if (PatternManager.patternExists(patternGroup, title)) {
            int option = JOptionPane.showConfirmDialog(this,
                    L.get("TABLE_PATTERN_EXISTS"),
                    L.get("TABLE_PATTERN_EXISTS_TITLE"),
                    JOptionPane.YES_NO_OPTION);
            if (option != JOptionPane.YES_OPTION) {
                return;
            }
            PatternManager.deletePattern(patternGroup, title);
        }

        // The title is copied from the field at save time; typing alone does not change the
        // pattern.
        currentPattern.setTitle(title);
        PatternManager.savePattern(patternGroup, currentPattern);
        okClicked = true;
        close(true);
    }//GEN-LAST:event_jButtonSaveActionPerformed

    /**
     * Makes the selected node the reference node and rebuilds the column set from scratch. The
     * root and nodes for which isSingleTreeNode holds are rejected. The pattern path is taken
     * relative to rootTreeNode and existing columns are cleared. The new subtree is marked, index
     * columns are added, and then every attribute and every child element name of the node becomes
     * a column.
     */
    private void jButtonSetPathActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonSetPathActionPerformed
    	if (jTreeSubtree.getSelectionPath()==null) {
    		return;
    	}
        FileTreeNode treeNode = (FileTreeNode) jTreeSubtree.getSelectionPath().getLastPathComponent();

        if (treeNode == rootTreeNode) {
            JOptionPane.showMessageDialog(this, L.get("ROOT_CANNOT_BE_USED"),
                    L.get("SELECTION_NOT_POSSIBLE"), JOptionPane.OK_OPTION);
            return;
        }

        if (XmlUtils.isSingleTreeNode(treeNode)) {
            JOptionPane.showMessageDialog(this,
                    L.get("SELECT_ONLY_ELEMENT_NODES"), L.get("SELECTION_NOT_POSSIBLE"),
                    JOptionPane.OK_OPTION);
            return;
        }
        
        refNode = treeNode;
        currentPattern.setPath(XmlUtils.getTreeNodePathSteps(treeNode, rootTreeNode));
        
        // delete all column configurations (maybe set from another node before)
        currentPattern.getColumnConfigurations().clear();
        
        // highlight the newly selected refNode
        unmarkAllTreeNodes();
        markTreeNodeAndSubnodes(treeNode, markedTreeNodes);
        updateGuiForPattern(treeNode, true);
        // The lists must be rebuilt for the new reference node before the loops below read them.
        updateAddLists();
        
        // add all attributes
		for (int i = 0; i < attributeNamesAvailable.size(); i++) {
			addAttributeToDef(attributeNamesAvailable.get(i));
		}
		
		// add all elements
		for (int i = 0; i < elementNamesAvailable.size(); i++) {
			String elementName = elementNamesAvailable.get(i);
			int count = elementNamesWithCount.getValue(elementName);
			if (count==-1) {
				count = 1;
			}
			addElementToDef(elementName, count);
		}
		
		this.hasChanges = true;
		makeDirtyAll(rootTreeNode);
		
    }//GEN-LAST:event_jButtonSetPathActionPerformed

    /**
     * With Alt held, a positive wheel rotation moves the selected row down, and zero or negative
     * moves it up.
     */
    private void jTableColumnDefinitionsMouseWheelMoved(MouseWheelEvent evt) {//GEN-FIRST:event_jTableColumnDefinitionsMouseWheelMoved
    	// move up/down on table with mouse wheel and alt key pressed
    	if ((evt.getModifiers() & MouseWheelEvent.ALT_MASK) != 0) {
            int notches = evt.getWheelRotation();
            if (notches > 0) {
            	jMenuItemMoveDownActionPerformed(null);
            } else {
            	jMenuItemMoveUpActionPerformed(null);
            }
		} else { 
			// if not pressed, scroll the scrollpane instead
			jScrollPaneColumnDefinitions.dispatchEvent(evt);
		}
    }//GEN-LAST:event_jTableColumnDefinitionsMouseWheelMoved

    /**
     * The window's close button asks for confirmation when there are unsaved changes.
     */
    private void formWindowClosing(WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
    	close(false);
    }//GEN-LAST:event_formWindowClosing

    private void jTextFieldTitleKeyReleased(KeyEvent evt) {//GEN-FIRST:event_jTextFieldTitleKeyReleased
    	hasChanges = true;
    }//GEN-LAST:event_jTextFieldTitleKeyReleased

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jButtonAddColumn;
    private JButton jButtonCancel;
    private JButton jButtonSave;
    private JButton jButtonSetPath;
    private JLabel jLabelAttributes;
    private JLabel jLabelChildren;
    private JLabel jLabelTitle;
    private JMenuItem jMenuItemAddAttribute;
    private JMenuItem jMenuItemAddElement;
    private JMenuItem jMenuItemDelete;
    private JMenuItem jMenuItemEdit;
    private JMenuItem jMenuItemMoveDown;
    private JMenuItem jMenuItemMoveUp;
    private JPanel jPanel1;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanelAttributesAndElements;
    private JPanel jPanelColumnsDefined;
    private JPanel jPanelPath;
    private JPanel jPanelTitle;
    private JPopupMenu jPopupMenuAddProperty;
    private JPopupMenu jPopupMenuAttributes;
    private JPopupMenu jPopupMenuColumnDefinitions;
    private JPopupMenu jPopupMenuElements;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPaneAttributes;
    private JScrollPane jScrollPaneColumnDefinitions;
    private JScrollPane jScrollPaneElements;
    private JScrollPane jScrollPanePreview;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSplitPane jSplitPaneMain;
    private JSplitPane jSplitPaneTop;
    private JTable jTableColumnDefinitions;
    private JTable jTablePreview;
    private JTextField jTextFieldPath;
    private JTextField jTextFieldTitle;
    private JTree jTreeSubtree;
    // End of variables declaration//GEN-END:variables

	public void initTree(FileTreeNode treeNode) {
		jTreeSubtree.setModel(new DefaultTreeModel(treeNode));
		rootTreeNode = treeNode;
		rootTreeNode.setIsRootOfSimplePreview(true);
		MyTreeCellRenderer cellRenderer = new MyTreeCellRenderer(om, true);
		cellRenderer.setSuppressShowModifications(true);
		jTreeSubtree.setCellRenderer(cellRenderer);
		updatePreview();
		makeDirtyAll(rootTreeNode);
	}

	/**
	 * Rebuilds the preview's columns from currentPattern and reinstalls the model so the table
	 * picks up the new column set.
	 */
	public void updatePreview() {
		tableModel.initPatternColumns(currentPattern);
		
		// set a temporary model so that the table is rebuilt from the table model
		jTablePreview.setModel(new DefaultTableModel());
        jTablePreview.setModel(tableModel);
	}

	/**
	 * Counts how often each name occurs among the valid children of the selected node, for example
	 * children item, item, note give item 2 and note 1. The distinct names become the element
	 * list. With no selection the list stays empty.
	 */
	public void updateElementList() {
		FileTreeNode treeNode = getSelectedTreeNode();
        columnNames.clear();
        elementNamesAvailable.clear();
        if (treeNode != null) {
            ArrayList<FileTreeNode> children = XmlUtils.getValidChildren(treeNode, om);
            elementNamesWithCount.clear();
            for (int i = 0; i < children.size(); i++) {
                String nodeName = XmlUtils.getNodeName(children.get(i).getNode());
                // getIndex returns -1 for a name not seen yet, which starts that name's count at
                // 1; otherwise the count at that index is incremented.
                int index = elementNamesWithCount.getIndex(nodeName);
                if (index == -1) {
                    elementNamesWithCount.setValue(nodeName, 1);
                } else {
                    elementNamesWithCount.setValue(index, elementNamesWithCount.getValue(index) + 1);
                }
            }
            elementNamesAvailable.clear();
            for (int i = 0; i < elementNamesWithCount.size(); i++) {
                elementNamesAvailable.add(elementNamesWithCount.getKey(i));
            }
        }
        updateTables();
	}

	/**
	 * Only an element node has attributes to offer; for any other selection, or none, the list
	 * stays empty.
	 */
	public void updateAttributeList() {
        FileTreeNode treeNode = getSelectedTreeNode();
        attributeNames.clear();
        attributeNamesAvailable.clear();
        if (treeNode != null) {
            if (XmlUtils.isElement(treeNode)) {
                attributeNamesAvailable.addAll(XmlUtils.getAttributeNames((Element)treeNode.getNode()));
            }
        }
        updateTables();
	}
	
	/**
	 * Returns the edited pattern after Save, or null after Cancel.
	 */
	public PatternFlexible getCurrentPattern() {
		return currentPattern;
	}	
	
	/**
	 * Lets the caller check, after the modal dialog returns, whether the pattern was saved.
	 */
	public boolean getOkClicked() {
		return okClicked;
	}
}
