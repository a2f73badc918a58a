/*
 * A Swing panel that edits one InteractivePart and reports each edit through an IPartListener.
 * setPart installs the part, or, after the "select" button has set inSelectState, links the given
 * part to the current one as its reference. Every edit goes through onChange, which notifies the
 * listener and then has update refresh the width, height, pattern and path labels from the part.
 * drawControls paints the move and resize buttons onto another component's Graphics at spots
 * computed from a given size. setPart must be called before any button, radio or pattern handler
 * runs, since those handlers read part without a null check.
 */
package xmleditor.gui.interactive;

import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import xmleditor.ObjectMaster;
import xmleditor.XmlUtils;
import xmleditor.interfaces.IPartListener;

public class JPanelConfigurePart extends JPanel implements MouseListener
{
	/**
	 * Used only in update, to supply the file tree root that the part's path is measured from.
	 */
	ObjectMaster om = null;
	/**
	 * The part being edited; it stays null until the first setPart call, and most handlers assume
	 * it is set.
	 */
	InteractivePart part = null;
	/**
	 * Receives partChanged after every edit, plus the add and delete requests from the Options
	 * buttons.
	 */
	IPartListener partListener = null;
	/**
	 * Set by the "select" button and cleared by the next setPart call, so it lasts for exactly one
	 * selection.
	 */
	boolean inSelectState = false;
	
	public JPanelConfigurePart(ObjectMaster om, IPartListener partListener)
	{
		this.om=om;
		this.partListener = partListener;
		
		// The combo boxes and their listeners must exist before items are added. Adding the first
		// item to an empty combo box selects it and fires an action event while part is still
		// null, which is why the combo handlers check for null.
		initComponents();
		
		jComboBoxWeightX.addItem( getWeightText(0) );
		jComboBoxWeightX.addItem( getWeightText(1) );
		jComboBoxWeightX.addItem( getWeightText(2) );
		
		jComboBoxWeightY.addItem( getWeightText(0) );
		jComboBoxWeightY.addItem( getWeightText(1) );
		jComboBoxWeightY.addItem( getWeightText(2) );
	}
	
	public void drawControls(Graphics g, int w, int h)
	{
		// The buttons are placed by their top-left corner, not centred. For w=200, h=100: mw=100,
		// mh=50, so Left is at (0,50), Right at (172,50), Up at (100,0) and Down at (100,75).
		int mw = w/2;
		int mh = h/2;
		
		// The offset of the resize buttons from the midpoint. For the same 200x100 area, Width- is
		// at (75,50), Width+ at (125,50), Height- at (100,25) and Height+ at (100,75).
		int abstand = 25;
		int buttonW = 28;
		int buttonH = 25;
		
		drawButton( jButtonLeft, 0, mh, buttonW, buttonH, g );
		drawButton( jButtonRight, w-buttonW, mh, buttonW, buttonH, g);
		drawButton( jButtonUp, mw, 0, buttonW, buttonH, g );
		drawButton( jButtonDown, mw, h-buttonH, buttonW, buttonH, g );
		
		drawButton( jButtonWidthMinus, mw-abstand, mh, buttonW, buttonH, g );
		drawButton( jButtonWidthPlus,  mw+abstand, mh, buttonW, buttonH, g );
		
		drawButton( jButtonHeightMinus, mw, mh-abstand, buttonW, buttonH, g );
		drawButton( jButtonHeightPlus,  mw, mh+abstand, buttonW, buttonH, g );
		
		
	}
	
	// paints the button at (x, y) on the given graphics by temporarily shifting its origin
	private void drawButton(JButton button, int x, int y, int w, int h, Graphics g)
	{
		// JComponent.paint draws at the graphics origin, so the origin is shifted to (x, y) first.
		// The matching translate afterwards restores it for the next call.
		g.translate(x, y);
		
		// setBounds gives the button the size it paints at. It also changes the button's bounds
		// inside its own parent panel.
		button.setBounds(x, y, w, h);
		button.paint(g);
		
		g.translate(-x, -y);
	}
	
	public void setPart(InteractivePart part)
	{
		// in select state the given part becomes the reference of the current part
		if (this.inSelectState)
		{
			// The flag is cleared before the equality check, so a refused selection still ends the
			// selection state.
			this.inSelectState = false;
			
			// A part cannot reference itself. The method returns before update, and the current
			// part stays unchanged.
			if (this.part.equals(part))
			{
				JOptionPane.showMessageDialog(this, "Failed");
				return;
			}
			
			
			// this.part is not replaced here. The clicked part only becomes the reference of the
			// part already being edited.
			this.part.setModeOtherTable(part);
		}
		else
		{
			this.part = part;
		}

		update();
	}
	
	/**
	 * Expects part to be non-null. It copies the part's width and height into their labels as
	 * plain numbers.
	 */
	private void update()
	{
		jLabelWidth.setText(part.width+"");
		jLabelHeight.setText(part.height+"");
		
		// With no pattern the label reads "no pattern"; otherwise it shows the pattern's title.
		if (part.getJPanelTableedit().getPattern() == null)
			jLabelPatternSelected.setText("no pattern");
		else
			jLabelPatternSelected.setText( part.getJPanelTableedit().getPattern().title );
		
		// When the table editor has no root node, the path label keeps whatever text it last had,
		// possibly from a previous part or the initial placeholder.
		if (part.getJPanelTableedit().getRootTreeNode() != null)
		{
			// The path is built from the part's root node relative to the file tree's root node
			// held by om.
			String path = XmlUtils.getTreeNodePathStringWithIndices( part.getJPanelTableedit().getRootTreeNode(), om.getFileTreeManager().getRootTreeNode() );
			jLabelPath.setText( path );
		}
	}
	
	/**
	 * The listener is notified before the labels are refreshed. Both happen on every edit, even
	 * when the part's values did not change.
	 */
	private void onChange()
	{
		partListener.partChanged();
		update();
	}
	
	/**
	 * Maps combo index to display text: 0 "low", 1 "medium", 2 "high". Any other index gives null.
	 */
	private String getWeightText(int index)
	{
		if (index == 0) return "low";
		
		if (index == 1) return "medium";
		
		if (index == 2) return "high";
		
		return null;
	}
	
	/**
	 * Inverse of getWeightForIndex, using exact double comparison: 0.25 gives 0, 0.5 gives 1, 1.0
	 * gives 2. Any other value, such as 0.3, gives -1.
	 */
	private int getWeightIndex(double weightx)
	{
		if (weightx == 0.25) return 0;
		
		if (weightx == 0.5) return 1;
		
		if (weightx == 1.0) return 2;
		
		return -1;
	}
	
	/**
	 * Maps combo index to a weight: 0 is 0.25, 1 is 0.5 and 2 is 1.0. So "medium" at index 1
	 * stands for 0.5, and an out-of-range index gives 0.0.
	 */
	private double getWeightForIndex(int index)
	{
		if (index == 0) return 0.25;
		
		if (index == 1) return 0.5;
		
		if (index == 2) return 1.0;
		
		return 0.0;
	}
	
	/**
	 * The three radios share buttonGroupModes, so at most one branch applies. "ref" calls the
	 * no-argument setModeOtherTable, while a reference picked through setPart uses the
	 * one-argument form.
	 */
	private void handleModeSelection()
	{
		if (jRadioButtonTableSelection.isSelected())
			part.setModeOtherTable();
		else if (jRadioButtonSelectedTreeNode.isSelected())
			part.setModeSelected();
		else if (jRadioButtonFixedPath.isSelected())
			part.setModeFixedPath();
	}
	
	public void mouseClicked(MouseEvent e)
	{
		// Only prints the click position to standard output. It does not change the part or the
		// labels.
		System.out.println("clicked: " + e.getX() + ", " + e.getY() );
	}

	/**
	 * The remaining MouseListener methods are empty, so press, release, enter and exit events have
	 * no effect.
	 */
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
	
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}

	/**
	 * All components below are created in initComponents and laid out in a single column of titled
	 * panels.
	 */
	private ButtonGroup buttonGroupModes;
    private JButton jButtonAddPart;
    private JButton jButtonDeletePart;
    private JButton jButtonDown;
    private JButton jButtonHeightMinus;
    private JButton jButtonHeightPlus;
    private JButton jButtonLeft;
    private JButton jButtonPatternMenu;
    private JButton jButtonRight;
    private JButton jButtonSelectRef;
    private JButton jButtonUp;
    private JButton jButtonWidthMinus;
    private JButton jButtonWidthPlus;
    private JComboBox jComboBoxWeightX;
    private JComboBox jComboBoxWeightY;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabelHeight;
    private JLabel jLabelPath;
    private JLabel jLabelPathLabel;
    private JLabel jLabelPatternSelected;
    private JLabel jLabelWidth;
    private JLabel jLabelX;
    private JLabel jLabelY;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanelHeight;
    private JPanel jPanelPosition;
    private JPanel jPanelWidth;
    private JRadioButton jRadioButtonFixedPath;
    private JRadioButton jRadioButtonSelectedTreeNode;
    private JRadioButton jRadioButtonTableSelection;

    private void initComponents() {

        buttonGroupModes = new ButtonGroup();
        jPanel5 = new JPanel();
        jLabel2 = new JLabel();
        jLabelPatternSelected = new JLabel();
        jButtonPatternMenu = new JButton();
        jPanel4 = new JPanel();
        jLabel1 = new JLabel();
        jRadioButtonSelectedTreeNode = new JRadioButton();
        jRadioButtonTableSelection = new JRadioButton();
        jRadioButtonFixedPath = new JRadioButton();
        jButtonSelectRef = new JButton();
        jLabelPathLabel = new JLabel();
        jLabelPath = new JLabel();
        jPanel1 = new JPanel();
        jPanelPosition = new JPanel();
        jButtonLeft = new JButton();
        jButtonUp = new JButton();
        jButtonRight = new JButton();
        jButtonDown = new JButton();
        jLabelX = new JLabel();
        jLabelY = new JLabel();
        jPanel2 = new JPanel();
        jPanelWidth = new JPanel();
        jButtonWidthMinus = new JButton();
        jLabelWidth = new JLabel();
        jButtonWidthPlus = new JButton();
        jLabel6 = new JLabel();
        jComboBoxWeightX = new JComboBox<>();
        jPanel3 = new JPanel();
        jPanelHeight = new JPanel();
        jButtonHeightMinus = new JButton();
        jLabelHeight = new JLabel();
        jButtonHeightPlus = new JButton();
        jLabel7 = new JLabel();
        jComboBoxWeightY = new JComboBox<>();
        jPanel6 = new JPanel();
        jButtonAddPart = new JButton();
        jButtonDeletePart = new JButton();

        // The main grid uses column 0 only. Rows run 1 Mode, 2 Tabledef, 3 Pos, 4 Width, 5 Height
        // and 6 Options.
        setLayout(new GridBagLayout());

        jPanel5.setBorder(BorderFactory.createTitledBorder("Tabledef"));
        jPanel5.setLayout(new GridBagLayout());

        jLabel2.setText("Pattern:");
        jPanel5.add(jLabel2, new GridBagConstraints());

        // Placeholder text. update replaces it with the pattern title or "no pattern" once a part
        // is set.
        jLabelPatternSelected.setText("jLabel3");
        jPanel5.add(jLabelPatternSelected, new GridBagConstraints());

        // The icons are loaded from the classpath. If a resource is missing, getResource returns
        // null and building the ImageIcon throws, so the panel cannot be constructed.
        jButtonPatternMenu.setIcon(new ImageIcon(getClass().getResource("/xmleditor/gui/arrow_down.gif"))); // NOI18N
        jButtonPatternMenu.setMargin(new Insets(2, 4, 2, 4));
        jButtonPatternMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
    			jButtonPatternMenuActionPerformed(evt);
            }
        });
        jPanel5.add(jButtonPatternMenu, new GridBagConstraints());

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(jPanel5, gridBagConstraints);

        jPanel4.setBorder(BorderFactory.createTitledBorder("Mode"));
        jPanel4.setLayout(new GridBagLayout());

        // No shown method changes this label's text. The same holds for jLabelX, jLabelY, jLabel6
        // and jLabel7.
        jLabel1.setText("jLabel1");
        jPanel4.add(jLabel1, new GridBagConstraints());

        buttonGroupModes.add(jRadioButtonSelectedTreeNode);
        // "selected" is the default mode shown, but handleModeSelection is not called here, so the
        // part is not switched to that mode until a radio is clicked.
        jRadioButtonSelectedTreeNode.setSelected(true);
        jRadioButtonSelectedTreeNode.setText("selected");
        jRadioButtonSelectedTreeNode.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRadioButtonSelectedTreeNodeActionPerformed(evt);
            }
        });
        jPanel4.add(jRadioButtonSelectedTreeNode, new GridBagConstraints());

        buttonGroupModes.add(jRadioButtonTableSelection);
        jRadioButtonTableSelection.setText("ref");
        jRadioButtonTableSelection.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRadioButtonTableSelectionActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel4.add(jRadioButtonTableSelection, gridBagConstraints);

        buttonGroupModes.add(jRadioButtonFixedPath);
        jRadioButtonFixedPath.setText("fixed");
        jRadioButtonFixedPath.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRadioButtonFixedPathActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel4.add(jRadioButtonFixedPath, gridBagConstraints);

        // Only sets inSelectState. The actual reference is taken from the next setPart call.
        jButtonSelectRef.setText("select");
        jButtonSelectRef.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonSelectRefActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        jPanel4.add(jButtonSelectRef, gridBagConstraints);

        jLabelPathLabel.setText("Path:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        jPanel4.add(jLabelPathLabel, gridBagConstraints);

        // Placeholder text that update overwrites only when the part's table editor has a root
        // node.
        jLabelPath.setText("jLabel4");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        jPanel4.add(jLabelPath, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(jPanel4, gridBagConstraints);

        jPanel1.setBorder(BorderFactory.createTitledBorder("Pos"));
        jPanel1.setLayout(new GridBagLayout());

        jPanelPosition.setLayout(new GridBagLayout());

        jButtonLeft.setIcon(new ImageIcon(getClass().getResource("/xmleditor/gui/img/move_left.png"))); // NOI18N
        jButtonLeft.setMargin(new Insets(2, 4, 2, 4));
        jButtonLeft.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonLeftActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        jPanelPosition.add(jButtonLeft, gridBagConstraints);

        jButtonUp.setIcon(new ImageIcon(getClass().getResource("/xmleditor/gui/img/move_up.png"))); // NOI18N
        jButtonUp.setMargin(new Insets(2, 4, 2, 4));
        jButtonUp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonUpActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        jPanelPosition.add(jButtonUp, gridBagConstraints);

        jButtonRight.setIcon(new ImageIcon(getClass().getResource("/xmleditor/gui/img/move_right.png"))); // NOI18N
        jButtonRight.setMargin(new Insets(2, 4, 2, 4));
        jButtonRight.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonRightActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        jPanelPosition.add(jButtonRight, gridBagConstraints);

        jButtonDown.setIcon(new ImageIcon(getClass().getResource("/xmleditor/gui/img/move_down.png"))); // NOI18N
        jButtonDown.setMargin(new Insets(2, 4, 2, 4));
        jButtonDown.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonDownActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        jPanelPosition.add(jButtonDown, gridBagConstraints);

        // The arrow cluster spans two rows so the X and Y labels can stack beside it.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel1.add(jPanelPosition, gridBagConstraints);

        jLabelX.setText("jLabel1");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel1.add(jLabelX, gridBagConstraints);

        jLabelY.setText("jLabel2");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel1.add(jLabelY, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(jPanel1, gridBagConstraints);

        jPanel2.setBorder(BorderFactory.createTitledBorder("Width"));
        jPanel2.setLayout(new GridBagLayout());

        jPanelWidth.setLayout(new GridBagLayout());

        jButtonWidthMinus.setIcon(new ImageIcon(getClass().getResource("/xmleditor/gui/img/arrows/move_left.png"))); // NOI18N
        jButtonWidthMinus.setMargin(new Insets(2, 4, 2, 4));
        jButtonWidthMinus.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonWidthMinusActionPerformed(evt);
            }
        });
        jPanelWidth.add(jButtonWidthMinus, new GridBagConstraints());

        // Placeholder text, replaced by update with part.width.
        jLabelWidth.setText("jLabel3");
        jPanelWidth.add(jLabelWidth, new GridBagConstraints());

        jButtonWidthPlus.setIcon(new ImageIcon(getClass().getResource("/xmleditor/gui/img/arrows/move_right.png"))); // NOI18N
        jButtonWidthPlus.setMargin(new Insets(2, 4, 2, 4));
        jButtonWidthPlus.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonWidthPlusActionPerformed(evt);
            }
        });
        jPanelWidth.add(jButtonWidthPlus, new GridBagConstraints());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel2.add(jPanelWidth, gridBagConstraints);

        jLabel6.setText("jLabel6");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        jPanel2.add(jLabel6, gridBagConstraints);

        // The item listener does nothing. Only the action listener reacts to a new weight, by
        // calling onChange.
        jComboBoxWeightX.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jComboBoxWeightXItemStateChanged(evt);
            }
        });
        jComboBoxWeightX.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jComboBoxWeightXActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        jPanel2.add(jComboBoxWeightX, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(jPanel2, gridBagConstraints);

        jPanel3.setBorder(BorderFactory.createTitledBorder("Height"));
        jPanel3.setLayout(new GridBagLayout());

        jPanelHeight.setLayout(new GridBagLayout());

        jButtonHeightMinus.setIcon(new ImageIcon(getClass().getResource("/xmleditor/gui/img/arrows/move_up.png"))); // NOI18N
        jButtonHeightMinus.setMargin(new Insets(2, 4, 2, 4));
        jButtonHeightMinus.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonHeightMinusActionPerformed(evt);
            }
        });
        jPanelHeight.add(jButtonHeightMinus, new GridBagConstraints());

        // The height label sits between the two height buttons in a vertical stack, with minus
        // above and plus below.
        jLabelHeight.setText("jLabel3");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        jPanelHeight.add(jLabelHeight, gridBagConstraints);

        jButtonHeightPlus.setIcon(new ImageIcon(getClass().getResource("/xmleditor/gui/img/arrows/move_down.png"))); // NOI18N
        jButtonHeightPlus.setMargin(new Insets(2, 4, 2, 4));
        jButtonHeightPlus.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonHeightPlusActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        jPanelHeight.add(jButtonHeightPlus, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        jPanel3.add(jPanelHeight, gridBagConstraints);

        jLabel7.setText("jLabel7");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        jPanel3.add(jLabel7, gridBagConstraints);

        jComboBoxWeightY.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jComboBoxWeightYItemStateChanged(evt);
            }
        });
        jComboBoxWeightY.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jComboBoxWeightYActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        jPanel3.add(jComboBoxWeightY, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // Only the Height panel has nonzero weights, so it takes up all extra space in the panel,
        // keeping the other sections at their preferred size at the top.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(jPanel3, gridBagConstraints);

        jPanel6.setBorder(BorderFactory.createTitledBorder("Options"));
        jPanel6.setLayout(new GridBagLayout());

        jButtonAddPart.setText("Add");
        jButtonAddPart.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonAddPartActionPerformed(evt);
            }
        });
        jPanel6.add(jButtonAddPart, new GridBagConstraints());

        jButtonDeletePart.setText("Delete");
        jButtonDeletePart.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonDeletePartActionPerformed(evt);
            }
        });
        jPanel6.add(jButtonDeletePart, new GridBagConstraints());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(jPanel6, gridBagConstraints);

    }

    /**
     * The four move handlers change nothing on the part. They only notify the listener and refresh
     * the labels.
     */
    private void jButtonDownActionPerformed(ActionEvent evt) {
		onChange();
	}

	private void jButtonUpActionPerformed(ActionEvent evt) {
		onChange();
	}

	private void jButtonLeftActionPerformed(ActionEvent evt) {
		onChange();
	}

	private void jButtonRightActionPerformed(ActionEvent evt) {
		onChange();
	}

	private void jButtonWidthMinusActionPerformed(ActionEvent evt) {
		// There is no lower bound. Repeated presses take width to zero and then below zero.
		part.width--;
		onChange();
	}

	private void jButtonWidthPlusActionPerformed(ActionEvent evt) {
		part.width++;
		onChange();
	}

	private void jButtonHeightMinusActionPerformed(ActionEvent evt) {
		// As with width, height can be decreased to zero or negative.
		part.height--;
		onChange();
	}

	private void jButtonHeightPlusActionPerformed(ActionEvent evt) {
		part.height++;
		onChange();
	}

	private void jComboBoxWeightXItemStateChanged(ItemEvent evt) {
		
	}

	private void jComboBoxWeightYItemStateChanged(ItemEvent evt) {
		
	}

	/**
	 * The guard matters during construction, when addItem fires this handler before any part is
	 * set. The chosen weight is not written to the part.
	 */
	private void jComboBoxWeightXActionPerformed(ActionEvent evt) {
		if (part == null) return;
		
		onChange();
	}

	private void jComboBoxWeightYActionPerformed(ActionEvent evt) {
		if (part == null) return;
		
		onChange();
	}

	private void jButtonPatternMenuActionPerformed(ActionEvent evt) {
		// Delegates to the part's table editor, with the pattern button as the menu's anchor and
		// the editor's own root node as the node argument.
		part.getJPanelTableedit().showPatternMenu(this.jButtonPatternMenu, part.getJPanelTableedit().getRootTreeNode(), false);
	}

	private void jRadioButtonSelectedTreeNodeActionPerformed(ActionEvent evt) {
		handleModeSelection();
	}

	private void jRadioButtonTableSelectionActionPerformed(ActionEvent evt) {
		handleModeSelection();
	}

	private void jButtonSelectRefActionPerformed(ActionEvent evt) {
		// Pressing "select" with no part set clears the state instead of setting it, so setPart
		// never takes the select branch with a null part.
		this.inSelectState = (part != null);
	}

	private void jRadioButtonFixedPathActionPerformed(ActionEvent evt) {
		handleModeSelection();
	}

	private void jButtonAddPartActionPerformed(ActionEvent evt) {
		// Creating the part is left to the listener. This panel's current part is not changed
		// here.
		partListener.addNewPart();
	}

	private void jButtonDeletePartActionPerformed(ActionEvent evt) {
		// Passes the current part, which may be null. This panel keeps its reference afterwards
		// unless setPart is called with another part.
		partListener.deletePart(part);
	}
}
