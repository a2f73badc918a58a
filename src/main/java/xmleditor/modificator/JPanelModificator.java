/*
 * Lets the user assemble a list of conditions and a list of actions, then scans the XML tree of
 * the current file or of every open file and applies each action to every element node that meets
 * the conditions. The AND/OR radio buttons decide whether all conditions or just one must hold.
 * One press of count or apply runs prepareScans first, then scanRequested for each file, which
 * fills actionsPlanned and nodesMatched. When applying, applyAllActions then runs the planned
 * pairs for that file. The counter fields, reset by prepareScans, are handed out through
 * getNextValue to actions that ask this panel, as ICounterProvider, for numbered values.
 */
package xmleditor.modificator;

import com.obtavio.misc.Pair;

import java.awt.GridBagConstraints;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import xmleditor.ObjectMaster;
import xmleditor.XmlUtils;
import xmleditor.gui.JDialogCounter;
import xmleditor.gui.JPanelFile;
import xmleditor.interfaces.ICounterProvider;
import xmleditor.lang.L;
import xmleditor.misc.Config;
import xmleditor.tree.FileTreeNode;

/**
 * Editor panel for condition/action rules. It implements ICounterProvider so that actions, which
 * receive this panel in execute, can draw consecutive formatted numbers from getNextValue during
 * one run.
 */
public class JPanelModificator extends JPanel implements ICounterProvider {

	/**
	 * Config key for the split pane divider position. The constructor reads it with a default of
	 * 140, and handleClose writes it back.
	 */
	private String DIVIDER_LOCATION_KEY = "MODIFICATOR_DIVIDER_LOCATION";

	/**
	 * Condition rows in display order, which is also the order scanTreeNode evaluates them in.
	 * They are removed by identity of the row panel.
	 */
	ArrayList<JPanelCondition> conditions = new ArrayList<JPanelCondition>();
	/**
	 * Action rows in display order. For each matched node, the planned pairs follow this order.
	 */
	ArrayList<JPanelAction> actions = new ArrayList<JPanelAction>();
	/**
	 * Pairs of action and target node built by scanTreeNode, in depth-first scan order and then
	 * action order. With 2 actions and 3 matched nodes it holds 6 pairs: node1-a1, node1-a2,
	 * node2-a1, and so on. Cleared at the start of every scanRequested, so it only ever holds
	 * nodes of one file.
	 */
	ArrayList<Pair<Action, FileTreeNode>> actionsPlanned = new ArrayList<Pair<Action, FileTreeNode>>();
	/**
	 * Count of matched element nodes. It is reset only in prepareScans and not per file, so in
	 * all-files mode it adds up over every file of one button press.
	 */
	int nodesMatched = 0;

	// nodes already visited during the current scan
	private HashSet<FileTreeNode> scannedNodes = new HashSet<FileTreeNode>();

	/**
	 * Next counter value handed out. It is set from COUNTER_FROM in prepareScans and advanced by
	 * counterInc on each getNextValue call.
	 */
	double counter = 1;
	double counterInc = 1;
	/**
	 * Stays null until prepareScans builds it from COUNTER_FORMAT, so getNextValue needs
	 * prepareScans to have run first.
	 */
	DecimalFormat counterFormat = null;

	// access to parent
	private JFrameModificator jFrameModificator = null;

	// nodes to be selected after the actions were applied
	public ArrayList<FileTreeNode> selectNodesList = new ArrayList<FileTreeNode>();

	// nodes that were selected before the scan
	public ArrayList<FileTreeNode> selectedNodesList = new ArrayList<FileTreeNode>();

	/**
	 * Creates new form JPanelModificator
	 */
	public JPanelModificator(JFrameModificator jFrameModificator) {
		// Must run before anything below, because the default rows, divider and texts all use the
		// components created here.
		initComponents();
		
		Action.updateAllDesc();
		
		// Must be set before the next call: jMenuItemAddConditionActionPerformed reaches the tree
		// through getCurrentObjectMaster, which goes through this field.
		this.jFrameModificator = jFrameModificator;

		// Seeds the panel with one default condition and one default action by calling the menu
		// handlers directly with a null event.
		jMenuItemAddConditionActionPerformed(null);
		jMenuItemAddActionActionPerformed(null);

		// Overrides the 160 set in initComponents with the stored position, or 140 when none is
		// stored.
		int dividerLocation = Config.getIntProperty(DIVIDER_LOCATION_KEY, 140);
		jSplitPane1.setDividerLocation(dividerLocation);

		// Replaces the placeholder texts set in initComponents with strings looked up through L.
		initLang();
	}

	private void initLang() {
		jLabelInfotext.setText("");
		jMenuItemAddCondition.setText(L.get("ADD_CONDITION"));
		jMenuItemAddAction.setText(L.get("ADD_ACTION"));
		jMenuItemRemoveAllConditions.setText(L.get("REMOVE_ALL"));
		jMenuItemRemoveAllActions.setText(L.get("REMOVE_ALL"));
		jLabelConditions.setText(L.get("CONDITIONS") + ":");
		jLabelActions.setText(L.get("ACTIONS") + ":");
		jRadioButtonAnd.setText(L.get("ALL_CONDITIONS_MATCH"));
		jRadioButtonOr.setText(L.get("ONE_CONDITION_MATCHES"));
		jLabelApplyTo.setText(L.get("APPLY_TO") + ":");
		
		jRadioButtonApplyToFile.setText(L.get("FILE"));
		jRadioButtonApplyToFile.setToolTipText(L.get("APPLY_TO_FILE_TT"));
		
		jRadioButtonApplyToAllFiles.setText(L.get("APPLY_TO_ALL_FILES"));
		jRadioButtonApplyToAllFiles.setToolTipText(L.get("APPLY_TO_ALL_FILES_TT"));
		
		jCheckBoxSelectionOnly.setText(L.get("APPLY_TO_SELECTION_ONLY"));
		jCheckBoxSelectionOnly.setToolTipText(L.get("APPLY_TO_SELECTION_ONLY_TT"));
		
		jButtonCounter.setText(L.get("CONFIGURE_COUNTER"));
		jButtonCounter.setToolTipText(L.get("CONFIGURE_COUNTER_TT"));
		
		jButtonCountOnly.setText(L.get("JUST_COUNT"));
		jButtonCountOnly.setToolTipText(L.get("JUST_COUNT_TT"));
		
		jButtonExecute.setText(L.get("APPLY"));
		jButtonExecute.setToolTipText(L.get("APPLY_TT"));
	}

	/**
	 * Delegates to the parent frame, so the result follows whatever that frame currently considers
	 * the active file.
	 */
	public ObjectMaster getCurrentObjectMaster() {
		return jFrameModificator.getCurrentObjectMaster();
	}

	/**
	 * Replaces every condition with a single ConditionIsSelected built from the tree selection of
	 * the frame's om. The action list is left as it is. The row panels are refreshed by
	 * addCondition, not by the clear.
	 */
	public void resetForIsSelected() {
		// remove all conditions
		conditions.clear();

		// force, that the user can apply the actions to files aswell
		jRadioButtonApplyToFile.setEnabled(true);

		// add the special condition "is selected"
		ArrayList<FileTreeNode> selected = jFrameModificator.om.getJPanelTree().getSelectedTreeNodes();
		Condition condition = new ConditionIsSelected(selected);
		addCondition(condition);
	}

	/**
	 * Stores the divider position as a string in Config.properties so the constructor can restore
	 * it next time.
	 */
	public void handleClose() {
		// save divider location
		Config.properties.setProperty(DIVIDER_LOCATION_KEY, jSplitPane1.getDividerLocation() + "");
	}

	/**
	 * Rebuilds both grids from the conditions and actions lists. Each row panel goes into column
	 * 0, row i, stretched horizontally. Only the last row gets weighty 1, so leftover height
	 * collects there and the rows stay packed at the top.
	 */
	private void refreshEntries() {
		// update condition panels
		GridBagConstraints constraintsX1 = new GridBagConstraints();
		constraintsX1.anchor = GridBagConstraints.WEST;
		constraintsX1.gridx = 1;
		constraintsX1.gridy = 0;
		constraintsX1.weightx = 1;
		
		// Clears the grid first, since panels removed from the list would otherwise stay visible.
		jPanelConditions.removeAll();
		for (int i = 0; i < conditions.size(); i++) {
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = i;
			gridBagConstraints.weightx = 1;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			if ((i + 1) == conditions.size()) {
				gridBagConstraints.weighty = 1;
			}

			jPanelConditions.add(conditions.get(i), gridBagConstraints);
		}
		// Adds an empty label at column 1, row 0 with weightx 1 to the conditions grid only, so it
		// shares the horizontal space with the condition rows.
		jPanelConditions.add(new JLabel(), constraintsX1);

		// update action panels
		jPanelActions.removeAll();
		for (int i = 0; i < actions.size(); i++) {
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = i;
			gridBagConstraints.weightx = 1;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			if ((i + 1) == actions.size()) {
				gridBagConstraints.weighty = 1;
			}

			jPanelActions.add(actions.get(i), gridBagConstraints);
		}

		
		// Needed because components were added and removed on a panel that may already be showing.
		// Without it the layout would not update.
		validate();
		repaint();
	}

	/**
	 * Wraps the condition in a new row panel that keeps a reference back to this panel, then
	 * redraws the grid.
	 */
	private void addCondition(Condition condition) {
		JPanelCondition panel = new JPanelCondition(this);
		panel.setCondition(condition);

		// wrap panel
		conditions.add(panel);

		// update panel
		refreshEntries();
	}

	/**
	 * Called by a row panel to remove itself. An unknown panel leaves the list unchanged, but the
	 * grid is still rebuilt.
	 */
	public void removeCondition(JPanelCondition panel) {
		conditions.remove(panel);

		// update panel
		refreshEntries();
	}

	/**
	 * Wraps the action in a new row panel that keeps a reference back to this panel, then redraws
	 * the grid.
	 */
	private void addAction(Action action) {
		JPanelAction panel = new JPanelAction(this);
		panel.setAction(action);

		// wrap panel
		actions.add(panel);

		// update panel
		refreshEntries();
	}

	public void removeAction(JPanelAction panel) {
		actions.remove(panel);

		// update panel
		refreshEntries();
	}

	/**
	 * Depth-first pre-order walk. It tests one node, plans all actions for it if it matches, then
	 * recurses into the children returned by XmlUtils.getValidChildren.
	 */
	private void scanTreeNode(FileTreeNode treeNode, ObjectMaster om) {
		// Non-element nodes are skipped together with everything below them.
		if (!XmlUtils.isElement(treeNode)) {
			return;
		}

		// HashSet.add returns false for a node already seen in this scan. This keeps a node from
		// being planned twice when the selection holds both it and one of its ancestors.
		if (!scannedNodes.add(treeNode)) {
			return;
		}

		// The start value depends on the mode. AND starts true and can only turn false; OR starts
		// false and can only turn true. With no conditions, AND therefore matches every element
		// and OR matches none.
		boolean matches = true;

		if (jRadioButtonOr.isSelected()) {
			matches = false;
		}

		// check all conditions
		for (JPanelCondition curr : conditions) {
			Condition condition = curr.getCondition();
			// Conditions are tested in row order, and the loop stops at the first result that
			// decides the outcome, so later conditions are not evaluated for that node.
			boolean conditionMatches = condition.matches(om, treeNode);

			// AND mode: the first failing condition rejects the node.
			if ((jRadioButtonAnd.isSelected()) && (!conditionMatches)) {
				matches = false;
				break;
			}

			// OR mode: the first passing condition accepts the node.
			if ((jRadioButtonOr.isSelected()) && (conditionMatches)) {
				matches = true;
				break;
			}
		}

		// if matches, add an action
		if (matches) {
			// One pair per action row for this node. Nothing is executed here; applyAllActions
			// runs the pairs later.
			for (JPanelAction curr : actions) {
				Pair<Action, FileTreeNode> planned = new Pair<Action, FileTreeNode>();
				planned.setFirst(curr.getAction());
				planned.setSecond(treeNode);
				actionsPlanned.add(planned);
			}

			// update count
			nodesMatched += 1;
		}

		// check children
		ArrayList<FileTreeNode> children = XmlUtils.getValidChildren(treeNode, om);
		// Children are scanned whether or not this node matched, so matches deeper in the tree are
		// still found.
		for (FileTreeNode child : children) {
			scanTreeNode(child, om);
		}
	}

	/**
	 * Run once at the start of each count or apply press, before any scanRequested call. It resets
	 * the match total and the counter state for the whole press.
	 */
	private void prepareScans() {
		// reset values
		nodesMatched = 0;

		// update all conditions and actions in advance (to update the GUI view)
		for (JPanelCondition curr : conditions) {
			// Done before scanning, because scanTreeNode and the planning step read the objects
			// returned by getCondition and getAction.
			curr.updateCondition();
		}
		for (JPanelAction curr : actions) {
			curr.updateAction();
		}

		// read from config
		counter = Config.getDoubleProperty("COUNTER_FROM", 1);
		counterInc = Config.getDoubleProperty("COUNTER_STEP_SIZE", 1);
		counterFormat = new DecimalFormat(Config.properties.getProperty("COUNTER_FORMAT", "#"));
	}

	/**
	 * Executes every planned pair in order against the given file and returns how many executions
	 * reported success. Pairs whose action class may not be used unregistered are skipped and not
	 * counted.
	 */
	private int applyAllActions(ObjectMaster om) {
		int successCounter = 0;

		// Every ActionSelectInTree created here shares this list. Emptying it first means the
		// selection applied at the end only holds what this run added.
		selectNodesList.clear();

		boolean hadUnregistered = false;
		// Needs the preceding scanRequested to have been for the same om, since actionsPlanned
		// holds that file's nodes.
		for (Pair<Action, FileTreeNode> curr : actionsPlanned) {

			// check, if the user has a valid registration or is using an action
			// which is also available unregistered
			if (Action.unregisteredMayUse(curr.getFirst().getClass())) {
				// The action receives this panel, which gives it access to getNextValue for
				// numbering.
				boolean success = curr.getFirst().execute(om, curr.getSecond(), this);
				if (success) {
					successCounter++;
				}
			}
			else {
				// Only records that something was skipped. No matter how many pairs were skipped,
				// a single warning is shown after the loop.
				hadUnregistered = true;
			}

		}
		
		if (hadUnregistered) {
			JOptionPane.showMessageDialog(this, 
					L.get("NOT_REGISTERED_ACTIONS"),
					L.get("NOT_LICENZED"), 
					JOptionPane.WARNING_MESSAGE);
		}

		// Applied even when the list is empty. The execute handler handles that case by restoring
		// the earlier selection afterwards.
		om.getJPanelTree().selectTreeNodes(selectNodesList);

		// Shows this file's success count. In all-files mode the label ends up showing only the
		// last file's count.
		jLabelInfotext.setText(L.get("MATCHES_CHANGED") + ": " + successCounter);

		return successCounter;
	}

	/**
	 * Plans actions for one file without executing them and shows the running match total. It
	 * starts with fresh planned and visited sets, but nodesMatched is not reset here.
	 */
	private void scanRequested(ObjectMaster om) {
		// reset action list
		actionsPlanned.clear();
		scannedNodes.clear();

		// save the origin, to be able to update the GUI accordingly later on
		selectedNodesList.clear();
		// Records the tree selection before any action can change it.
		selectedNodesList.addAll(om.getJPanelTree().getSelectedTreeNodes());

		// remember the entry point
		FileTreeNode root = om.getFileTreeManager().getRootTreeNode();

		// scan actions
		if (jCheckBoxSelectionOnly.isSelected()) {
			// With selection-only checked, each selected node is a starting point and is scanned
			// with its descendants. Overlapping subtrees are visited once thanks to scannedNodes.
			ArrayList<FileTreeNode> selected = om.getJPanelTree().getSelectedTreeNodes();
			for (FileTreeNode treeNode : selected) {
				scanTreeNode(treeNode, om);
			}
		}
		else {
			// Otherwise the whole file is scanned from its root tree node.
			scanTreeNode(root, om);
		}

		// Shows nodesMatched, which after several files is the total over all of them.
		jLabelInfotext.setText(L.get("MATCHES_FOUND") + ": " + nodesMatched);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is always
	 * regenerated by the Form Editor.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		buttonGroupAndOr = new javax.swing.ButtonGroup();
		jPopupMenuConditionsContext = new javax.swing.JPopupMenu();
		jMenuItemAddCondition = new javax.swing.JMenuItem();
		jSeparator1 = new javax.swing.JSeparator();
		jMenuItemRemoveAllConditions = new javax.swing.JMenuItem();
		jPopupMenuActionsContext = new javax.swing.JPopupMenu();
		jMenuItemAddAction = new javax.swing.JMenuItem();
		jSeparator2 = new javax.swing.JSeparator();
		jMenuItemRemoveAllActions = new javax.swing.JMenuItem();
		buttonGroupApplyTo = new javax.swing.ButtonGroup();
		jSplitPane1 = new javax.swing.JSplitPane();
		jScrollPane1 = new javax.swing.JScrollPane();
		jPanel1 = new javax.swing.JPanel();
		jPanelConditions = new javax.swing.JPanel();
		jPanel2 = new javax.swing.JPanel();
		jLabelConditions = new javax.swing.JLabel();
		jRadioButtonAnd = new javax.swing.JRadioButton();
		jRadioButtonOr = new javax.swing.JRadioButton();
		jScrollPane2 = new javax.swing.JScrollPane();
		jPanel3 = new javax.swing.JPanel();
		jPanelActions = new javax.swing.JPanel();
		jPanel4 = new javax.swing.JPanel();
		jLabelActions = new javax.swing.JLabel();
		jPanelBottom = new javax.swing.JPanel();
		jLabelApplyTo = new javax.swing.JLabel();
		jRadioButtonApplyToFile = new javax.swing.JRadioButton();
		jRadioButtonApplyToAllFiles = new javax.swing.JRadioButton();
		jCheckBoxSelectionOnly = new javax.swing.JCheckBox();
		jButtonCounter = new javax.swing.JButton();
		jLabelInfotext = new javax.swing.JLabel();
		jButtonCountOnly = new javax.swing.JButton();
		jButtonExecute = new javax.swing.JButton();

		jMenuItemAddCondition.setText("ADD_CONDITION");
		jMenuItemAddCondition.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jMenuItemAddConditionActionPerformed(evt);
			}
		});
		jPopupMenuConditionsContext.add(jMenuItemAddCondition);
		jPopupMenuConditionsContext.add(jSeparator1);

		jMenuItemRemoveAllConditions.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/_trash.gif"))); // NOI18N
		jMenuItemRemoveAllConditions.setText("REMOVE_ALL");
		jMenuItemRemoveAllConditions.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jMenuItemRemoveAllConditionsActionPerformed(evt);
			}
		});
		jPopupMenuConditionsContext.add(jMenuItemRemoveAllConditions);

		jMenuItemAddAction.setText("ADD_ACTION");
		jMenuItemAddAction.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jMenuItemAddActionActionPerformed(evt);
			}
		});
		jPopupMenuActionsContext.add(jMenuItemAddAction);
		jPopupMenuActionsContext.add(jSeparator2);

		jMenuItemRemoveAllActions.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/_trash.gif"))); // NOI18N
		jMenuItemRemoveAllActions.setText("REMOVE_ALL");
		jMenuItemRemoveAllActions.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jMenuItemRemoveAllActionsActionPerformed(evt);
			}
		});
		jPopupMenuActionsContext.add(jMenuItemRemoveAllActions);

		setLayout(new java.awt.BorderLayout());

		// Replaced in the constructor by the stored or default divider position.
		jSplitPane1.setDividerLocation(160);
		jSplitPane1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);

		jPanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
		jPanel1.setLayout(new java.awt.BorderLayout());

		// A right click on the empty area of the conditions grid opens the add/remove-all popup.
		jPanelConditions.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseReleased(java.awt.event.MouseEvent evt) {
				jPanelConditionsMouseReleased(evt);
			}
		});
		jPanelConditions.setLayout(new java.awt.GridBagLayout());
		jPanel1.add(jPanelConditions, java.awt.BorderLayout.CENTER);

		jPanel2.setLayout(new java.awt.GridBagLayout());

		jLabelConditions.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
		jLabelConditions.setText("CONDITIONS");
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		jPanel2.add(jLabelConditions, gridBagConstraints);

		buttonGroupAndOr.add(jRadioButtonAnd);
		// AND mode is the default. Both radio buttons share one group, so exactly one mode is
		// active when scanTreeNode reads them.
		jRadioButtonAnd.setSelected(true);
		jRadioButtonAnd.setText("ALL_CONDITIONS_MATCH");
		jRadioButtonAnd.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jRadioButtonAnd.setMargin(new java.awt.Insets(0, 0, 0, 0));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.weightx = 1.0;
		jPanel2.add(jRadioButtonAnd, gridBagConstraints);

		buttonGroupAndOr.add(jRadioButtonOr);
		jRadioButtonOr.setText("ONE_CONDITION_MATCHES");
		jRadioButtonOr.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jRadioButtonOr.setMargin(new java.awt.Insets(0, 0, 0, 0));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(0, 8, 0, 0);
		jPanel2.add(jRadioButtonOr, gridBagConstraints);

		jPanel1.add(jPanel2, java.awt.BorderLayout.NORTH);

		jScrollPane1.setViewportView(jPanel1);

		jSplitPane1.setTopComponent(jScrollPane1);

		jPanel3.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
		jPanel3.setLayout(new java.awt.BorderLayout());

		jPanelActions.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseReleased(java.awt.event.MouseEvent evt) {
				jPanelActionsMouseReleased(evt);
			}
		});
		jPanelActions.setLayout(new java.awt.GridBagLayout());
		jPanel3.add(jPanelActions, java.awt.BorderLayout.CENTER);

		jPanel4.setLayout(new java.awt.GridBagLayout());

		jLabelActions.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
		jLabelActions.setText("ACTIONS");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		jPanel4.add(jLabelActions, gridBagConstraints);

		jPanel3.add(jPanel4, java.awt.BorderLayout.NORTH);

		jScrollPane2.setViewportView(jPanel3);

		jSplitPane1.setBottomComponent(jScrollPane2);

		add(jSplitPane1, java.awt.BorderLayout.CENTER);

		jPanelBottom.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
		jPanelBottom.setLayout(new java.awt.GridBagLayout());

		jLabelApplyTo.setText("APPLY_TO");
		jPanelBottom.add(jLabelApplyTo, new java.awt.GridBagConstraints());

		buttonGroupApplyTo.add(jRadioButtonApplyToFile);
		// Single-file mode is the default. The two apply-to buttons share one group.
		jRadioButtonApplyToFile.setSelected(true);
		jRadioButtonApplyToFile.setText("FILE");
		jRadioButtonApplyToFile.setToolTipText("APPLY_TO_FILE_TT");
		jRadioButtonApplyToFile.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jRadioButtonApplyToFile.setMargin(new java.awt.Insets(0, 0, 0, 0));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
		jPanelBottom.add(jRadioButtonApplyToFile, gridBagConstraints);

		buttonGroupApplyTo.add(jRadioButtonApplyToAllFiles);
		jRadioButtonApplyToAllFiles.setText("APPLY_TO_ALL_FILES");
		jRadioButtonApplyToAllFiles.setToolTipText("APPLY_TO_ALL_FILES_TT");
		jRadioButtonApplyToAllFiles.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jRadioButtonApplyToAllFiles.setMargin(new java.awt.Insets(0, 0, 0, 0));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
		jPanelBottom.add(jRadioButtonApplyToAllFiles, gridBagConstraints);

		jCheckBoxSelectionOnly.setText("APPLY_TO_SELECTION_ONLY");
		jCheckBoxSelectionOnly.setToolTipText("APPLY_TO_SELECTION_ONLY_TT");
		jCheckBoxSelectionOnly.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jCheckBoxSelectionOnly.setMargin(new java.awt.Insets(0, 0, 0, 0));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
		jPanelBottom.add(jCheckBoxSelectionOnly, gridBagConstraints);

		jButtonCounter.setText("CONFIGURE_COUNTER");
		jButtonCounter.setToolTipText("CONFIGURE_COUNTER_TT");
		jButtonCounter.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonCounterActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.insets = new java.awt.Insets(0, 7, 0, 0);
		jPanelBottom.add(jButtonCounter, gridBagConstraints);

		jLabelInfotext.setText("MATCHES_FOUND");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.weightx = 1.0;
		jPanelBottom.add(jLabelInfotext, gridBagConstraints);

		// Placeholder text, replaced by the JUST_COUNT string in initLang.
		jButtonCountOnly.setText("COUNT_ONLY");
		jButtonCountOnly.setPreferredSize(new java.awt.Dimension(87, 23));
		jButtonCountOnly.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonCountOnlyActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
		jPanelBottom.add(jButtonCountOnly, gridBagConstraints);

		jButtonExecute.setText("APPLY");
		jButtonExecute.setPreferredSize(new java.awt.Dimension(87, 23));
		jButtonExecute.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonExecuteActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
		jPanelBottom.add(jButtonExecute, gridBagConstraints);

		add(jPanelBottom, java.awt.BorderLayout.SOUTH);
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Opens the counter dialog and, if OK was clicked, stores start, step and format as Config
	 * properties. The live counter fields change only at the next prepareScans.
	 */
	private void jButtonCounterActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCounterActionPerformed
		JDialogCounter dialog = new JDialogCounter(jFrameModificator);

		if (dialog.getOkClicked()) {
			Config.properties.setProperty("COUNTER_FROM", dialog.getFrom() + "");
			Config.properties.setProperty("COUNTER_STEP_SIZE", dialog.getStepSize() + "");
			Config.properties.setProperty("COUNTER_FORMAT", dialog.getFormat());
		}
	}//GEN-LAST:event_jButtonCounterActionPerformed

	/**
	 * Clears all action rows and redraws. A later apply will then plan nothing.
	 */
	private void jMenuItemRemoveAllActionsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemRemoveAllActionsActionPerformed
		actions.clear();

		refreshEntries();
	}//GEN-LAST:event_jMenuItemRemoveAllActionsActionPerformed

	/**
	 * Clears all condition rows and redraws. An empty list then matches every element in AND mode
	 * and none in OR mode.
	 */
	private void jMenuItemRemoveAllConditionsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemRemoveAllConditionsActionPerformed
		conditions.clear();

		refreshEntries();
	}//GEN-LAST:event_jMenuItemRemoveAllConditionsActionPerformed

	/**
	 * Default action for a new row. It is given the shared selectNodesList, which applyAllActions
	 * empties and then uses for the final selection.
	 */
	private void jMenuItemAddActionActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemAddActionActionPerformed
		// add an action (default)
		Action action = new ActionSelectInTree(selectNodesList);
		addAction(action);
	}//GEN-LAST:event_jMenuItemAddActionActionPerformed

	/**
	 * Shows the actions popup at the click position relative to the clicked component, on right
	 * button release only.
	 */
	private void jPanelActionsMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jPanelActionsMouseReleased
		// check if right click
		if (evt.getButton() == java.awt.event.MouseEvent.BUTTON3) {
			jPopupMenuActionsContext.show((java.awt.Component) evt.getSource(), evt.getX(), evt.getY());
		}
	}//GEN-LAST:event_jPanelActionsMouseReleased

	/**
	 * Default condition for a new row: the node name of the first selected tree node, or the
	 * localized NAME text when nothing is selected. The constructor also calls this with a null
	 * event.
	 */
	private void jMenuItemAddConditionActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemAddConditionActionPerformed
		// default condition
		ObjectMaster om = getCurrentObjectMaster();
		ArrayList<FileTreeNode> treeNodes = om.getJPanelTree().getSelectedTreeNodes();

		String name;
		if (treeNodes.isEmpty()) {
			name = L.get("NAME");
		}
		else {
			name = XmlUtils.getNodeName(treeNodes.get(0).getNode());
		}

		// add a simple condition (name is <currently selected name>)
		Condition condition = new ConditionNameIs(name);

		// add condition
		addCondition(condition);
	}//GEN-LAST:event_jMenuItemAddConditionActionPerformed

	/**
	 * Shows the conditions popup at the click position relative to the clicked component, on right
	 * button release only.
	 */
	private void jPanelConditionsMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jPanelConditionsMouseReleased
		// check if right click
		if (evt.getButton() == java.awt.event.MouseEvent.BUTTON3) {
			jPopupMenuConditionsContext.show((java.awt.Component) evt.getSource(), evt.getX(), evt.getY());
		}
	}//GEN-LAST:event_jPanelConditionsMouseReleased

	/**
	 * Count only: plans actions but never executes them. The plan is discarded at the next scan,
	 * and the counter is not consumed.
	 */
	private void jButtonCountOnlyActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCountOnlyActionPerformed
		prepareScans();

		if (jRadioButtonApplyToFile.isSelected()) {
			// counting only for this file
			scanRequested(jFrameModificator.om);
		}
		else if (jRadioButtonApplyToAllFiles.isSelected()) {
			// counting only for every file
			for (JPanelFile file : jFrameModificator.jFrameStart.getJPanelFiletabs().getFilePanes()) {
				// Each open file is scanned in turn. Because nodesMatched carries over, the label
				// ends with the total for all files.
				scanRequested(file.om);
			}
		}
	}//GEN-LAST:event_jButtonCountOnlyActionPerformed

	/**
	 * Apply: for each target file it scans, executes, restores the selection if needed and
	 * refreshes the tree view. It then reports the summed success count.
	 */
	private void jButtonExecuteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonExecuteActionPerformed
		prepareScans();

		int successCounter = 0;

		// Each file runs scan then apply before the next file starts, because actionsPlanned is
		// cleared by the next scanRequested.
		if (jRadioButtonApplyToFile.isSelected()) {
			// remember the `current selection` of this file
			ArrayList<FileTreeNode> selected = jFrameModificator.om.getJPanelTree().getSelectedTreeNodes();

			// configure all actions
			scanRequested(jFrameModificator.om);

			// execute all actions
			successCounter += applyAllActions(jFrameModificator.om);

			// set this file to its former selection state (only if no selection
			// is established by applyAllActions())
			if (selectNodesList.isEmpty()) {
				// applyAllActions has just applied an empty selection. Putting back the selection
				// saved before the scan keeps the tree from ending up with nothing selected.
				jFrameModificator.om.getJPanelTree().selectTreeNodes(selected);
			}

			// make sure, changes become effective
			jFrameModificator.om.getFileTreeManager().updateGuiAfterTreeChange();
		}
		else if (jRadioButtonApplyToAllFiles.isSelected()) {
			// applying all actions to every file

			for (JPanelFile file : jFrameModificator.jFrameStart.getJPanelFiletabs().getFilePanes()) {
				// remember the `current selection` of this file
				ArrayList<FileTreeNode> selected = file.om.getJPanelTree().getSelectedTreeNodes();

				// configure all actions
				scanRequested(file.om);

				// execute all actions
				successCounter += applyAllActions(file.om);

				// set this file to its former selection state (only if no
				// selection is established by applyAllActions())
				if (selectNodesList.isEmpty()) {
					// Same restore as in single-file mode, done per file with that file's own
					// saved selection.
					file.om.getJPanelTree().selectTreeNodes(selected);
				}

				// make sure, changes become effective
				file.om.getFileTreeManager().updateGuiAfterTreeChange();
			}
		}

		// Text chosen by count: 0 gives the NONE text, 1 gives the singular text, and for example
		// 5 gives MATCHES_CHANGED_INFO formatted with 5.
		String text;
		if (successCounter == 0) {
			text = L.get("MATCHES_CHANGED_INFO_NONE");
		}
		else if (successCounter == 1) {
			text = L.get("MATCHES_CHANGED_INFO_SINGULAR");
		}
		else {
			text = L.get("MATCHES_CHANGED_INFO", successCounter);
		}

		// The title only tells apart zero from any nonzero count.
		String titleText;
		if (successCounter == 0) {
			titleText = L.get("MATCHES_CHANGED_INFO_NONE_TITLE");
		}
		else {
			titleText = L.get("MATCHES_CHANGED_INFO_TITLE");
		}

		// The summary dialog is skipped only when there is exactly one action and it is an
		// ActionSelectInTree. Two actions, even if one of them selects, still show it.
		if (!((actions.size() == 1) && (actions.get(0).getAction() instanceof ActionSelectInTree))) {
			JOptionPane.showMessageDialog(this, text, titleText, JOptionPane.INFORMATION_MESSAGE);
		}
	}//GEN-LAST:event_jButtonExecuteActionPerformed

	/**
	 * Returns the current counter formatted with counterFormat, then advances it. With a start of
	 * 1, a step of 2 and the format "#", successive calls return "1", "3", "5".
	 */
	public String getNextValue() {
		// get current value
		String value = counterFormat.format(counter);

		// increase counter
		counter += counterInc;

		// The value returned is the one formatted before the increment.
		return value;
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.ButtonGroup buttonGroupAndOr;
	private javax.swing.ButtonGroup buttonGroupApplyTo;
	private javax.swing.JButton jButtonCountOnly;
	private javax.swing.JButton jButtonCounter;
	private javax.swing.JButton jButtonExecute;
	private javax.swing.JCheckBox jCheckBoxSelectionOnly;
	private javax.swing.JLabel jLabelActions;
	private javax.swing.JLabel jLabelApplyTo;
	private javax.swing.JLabel jLabelConditions;
	private javax.swing.JLabel jLabelInfotext;
	private javax.swing.JMenuItem jMenuItemAddAction;
	private javax.swing.JMenuItem jMenuItemAddCondition;
	private javax.swing.JMenuItem jMenuItemRemoveAllActions;
	private javax.swing.JMenuItem jMenuItemRemoveAllConditions;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JPanel jPanelActions;
	private javax.swing.JPanel jPanelBottom;
	private javax.swing.JPanel jPanelConditions;
	private javax.swing.JPopupMenu jPopupMenuActionsContext;
	private javax.swing.JPopupMenu jPopupMenuConditionsContext;
	private javax.swing.JRadioButton jRadioButtonAnd;
	private javax.swing.JRadioButton jRadioButtonApplyToAllFiles;
	private javax.swing.JRadioButton jRadioButtonApplyToFile;
	private javax.swing.JRadioButton jRadioButtonOr;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JScrollPane jScrollPane2;
	private javax.swing.JSeparator jSeparator1;
	private javax.swing.JSeparator jSeparator2;
	private javax.swing.JSplitPane jSplitPane1;
	// End of variables declaration//GEN-END:variables

}
