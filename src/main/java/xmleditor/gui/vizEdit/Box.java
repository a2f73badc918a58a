/*
 * Draws one XML tree node as a box on the visual editor: a name tab, one row per attribute, one
 * row per child, and a text row at the bottom. The constructor or a later init call builds or
 * reuses the Swing fields and labels for these rows and wires listeners that write edits back into
 * the tree through HighLevelUtils. Each paint call then draws the frame and icons and moves the
 * components into place with setBounds. Both steps depend on updateZoom having filled the
 * zoom-scaled layout fields, and on init having sized the component lists that paint walks. Click
 * hit tests reuse the icon rectangles that paint draws.
 */
package xmleditor.gui.vizEdit;

import com.obtavio.xml.misc.XmlUtilsCommon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jdom2.Attribute;
import org.netbeans.lib.awtextra.AbsoluteConstraints;

import xmleditor.ObjectMaster;
import xmleditor.XmlUtils;
import xmleditor.gui.JFrameStart;
import xmleditor.misc.App;
import xmleditor.misc.Config;
import xmleditor.misc.HighLevelUtils;
import xmleditor.misc.Utils;
import xmleditor.tree.FileTreeNode;

/**
 * Keeps its position in zoom-independent units, keeps its expanded child boxes in a visible list
 * and a hidden list, and lays out its Swing components in om.jComponentVizEdit with absolute
 * constraints.
 */
public class Box {

    /**
     * Anchor modes for getPos: top, right and bottom give the centre of that edge, left gives a
     * line start, and center gives the middle of the box.
     */
    public static int MODE_TOP = 0;
    public static int MODE_RIGHT = 1;
    public static int MODE_BOTTOM = 2;
    public static int MODE_LEFT = 3;
    public static int MODE_CENTER = 4;
	//values for dynamic arrays:
	private static double fieldBorderMargin = 0;
	/**
	 * The transient doubles below are pixel sizes at the current zoom. updateZoom recomputes them,
	 * and at zoom 1 each one equals its base constant.
	 */
	private transient double offsetTop = 0;
	private transient double textFieldWidth = 0;
    private transient double textFieldWidthName = 0;
    private transient double textFieldWidthText = 0;
	private transient double textFieldGap = 0;
	private transient double lineHeight = 0;
	private transient double labelWidth = 0;
	private transient double space = 0;
	private transient double space2 = 0;
	private transient double space3 = 0;
	private transient double space4 = 0;
	private transient double expandButtonYCorrector = 0;
	private transient double border = 0;
	private transient double closeIconEdgeLength = 0;
	private transient double labelChildrenWidth = 0;
	private transient double labelChildrenLeftSpace = 0;
    private transient double fieldsLeftSpace = 0;
    private transient double nameHeight = 0;
    private transient double nameWidthPercent = 0;
    private transient double nameSpaceLeftPercent = 0;
    private transient double nameSpaceTop = 0;
    private transient double smallZoomCorrector = 0;
    /**
     * Width and height of the box in screen pixels at the current zoom, set by updateSize.
     */
    transient private int width = 0;
    transient private int height = 0;
	/**
	 * Parallel lists: entry i of the four child lists and of labelsChildren all belong to child
	 * row i, and the attribute lists line up the same way. init keeps the lists the same length
	 * and adds or removes their components in om.jComponentVizEdit in step.
	 */
	transient ArrayList<JTextField> textFieldsName = null;
	transient ArrayList<JTextField> textFieldsText = null;
	transient ArrayList<JTextField> textFieldsAttrName = null;
	transient ArrayList<JTextField> textFieldsAttrText = null;
	transient ArrayList<JLabel> labelsName = null;
	transient ArrayList<JLabel> labelsText = null;
	transient ArrayList<JLabel> labelsAttrName = null;
	transient ArrayList<JLabel> labelsAttrText = null;
	transient ArrayList<JLabel> labelsChildren = null;
	transient JLabel jLabelName = null;
	transient JLabel jLabelText = null;
    transient JTextField jTextFieldName = null;
	transient JTextField jTextFieldText = null;
	private transient FileTreeNode treeNode = null;
	private transient ObjectMaster om = null;
	/**
	 * Field to focus on the next paint. The selection listener sets it, and paint clears it once
	 * focus is requested.
	 */
	private transient JTextField gainFocus = null;
    /**
     * Child boxes taken out of view. They are kept so getHiddenChild can show them again instead
     * of building new ones.
     */
    private transient ArrayList<Box> childrenBoxesHidden = null;
    private transient boolean dirty = true;
    transient JPopupMenu jPopupMenuTextField = null;
    transient JRadioButtonMenuItem jRadioButtonMenuItemNodeTypeElement = null;
    transient JRadioButtonMenuItem jRadioButtonMenuItemNodeTypeText = null;
    transient JRadioButtonMenuItem jRadioButtonMenuItemNodeTypeComment = null;
    transient JRadioButtonMenuItem jRadioButtonMenuItemNodeTypeCdata = null;
    transient JRadioButtonMenuItem jRadioButtonMenuItemNodeTypePi = null;
    /**
     * Row of the child whose name field was last right-clicked. The node type menu listener reads
     * it to know which child to convert.
     */
    transient int childIndexRightClicked = -1;
    /**
     * Tells init whether the four header components are already in the container, so that repeated
     * init calls do not add them again.
     */
    transient boolean mainFieldsAdded = false;

    //values for saving into file:
    private int x = 0;
    private int y = 0;
    private int modeLineOut = MODE_RIGHT;
    private int indexInParent = -1;
    /**
     * Boxes of expanded children, matched to rows by their indexInParent.
     */
    private ArrayList<Box> childrenBoxes = null;
	
	/**
	 * Creates an empty box whose transient state is all null; initComponents and then init must
	 * run before it can be painted or take part in hit tests.
	 */
	public Box(){
		
	}

	/**
	 * om is set before setX and setY because both read the zoom through it, and initComponents has
	 * to create the lists and components before init fills them.
	 */
	public Box(ObjectMaster om, int indexInParent, FileTreeNode treeNode, int x, int y) {
        this.om = om;
        this.treeNode = treeNode;
        setX(x);
        setY(y);
        this.indexInParent = indexInParent;
        initComponents();
        init(om, treeNode);
    }

    /**
     * A single node type popup per box, shared by every child row. The menu items get their
     * captions from Config.nodeTypeTexts in element, text, comment, CDATA, PI order.
     */
    private void initPopupMenues() {
        jPopupMenuTextField = new JPopupMenu();
        jRadioButtonMenuItemNodeTypeElement = new JRadioButtonMenuItem();
        jRadioButtonMenuItemNodeTypeText = new JRadioButtonMenuItem();
        jRadioButtonMenuItemNodeTypeComment = new JRadioButtonMenuItem();
        jRadioButtonMenuItemNodeTypeCdata = new JRadioButtonMenuItem();
        jRadioButtonMenuItemNodeTypePi = new JRadioButtonMenuItem();
        jPopupMenuTextField.add(jRadioButtonMenuItemNodeTypeElement);
        jPopupMenuTextField.add(jRadioButtonMenuItemNodeTypeText);
        jPopupMenuTextField.add(jRadioButtonMenuItemNodeTypeComment);
        jPopupMenuTextField.add(jRadioButtonMenuItemNodeTypeCdata);
        jPopupMenuTextField.add(jRadioButtonMenuItemNodeTypePi);
        jRadioButtonMenuItemNodeTypeElement.setText(Config.nodeTypeTexts[0]);
        jRadioButtonMenuItemNodeTypeText.setText(Config.nodeTypeTexts[1]);
        jRadioButtonMenuItemNodeTypeComment.setText(Config.nodeTypeTexts[2]);
        jRadioButtonMenuItemNodeTypeCdata.setText(Config.nodeTypeTexts[3]);
        jRadioButtonMenuItemNodeTypePi.setText(Config.nodeTypeTexts[4]);
    }

	/**
	 * Replaces every component list and header component with fresh ones and clears
	 * mainFieldsAdded, so the next init adds them all to the container again.
	 */
	public void initComponents(){
		textFieldsName = new ArrayList<JTextField>();
		textFieldsText = new ArrayList<JTextField>();
		textFieldsAttrName = new ArrayList<JTextField>();
		textFieldsAttrText = new ArrayList<JTextField>();
		labelsName = new ArrayList<JLabel>();
		labelsText = new ArrayList<JLabel>();
		labelsAttrName = new ArrayList<JLabel>();
		labelsAttrText = new ArrayList<JLabel>();
		labelsChildren = new ArrayList<JLabel>();
		jLabelName = new JLabel();
		jLabelText = new JLabel();
		jTextFieldName = new JTextField();
		jTextFieldText = new JTextField();
        dirty = true;
        mainFieldsAdded = false;
        initPopupMenues();
	}
	
	/**
	 * Scales every layout size by the editor zoom. For example, at zoom 0.5 lineHeight is 10 and
	 * textFieldWidthName is 50. Below zoom 0.2, smallZoomCorrector moves the attribute and child
	 * sections up by 5 pixels.
	 */
	public void updateZoom(){
        double zoom = om.jComponentVizEdit.getZoom();
        smallZoomCorrector = 0;
        if(zoom < 0.2){
            smallZoomCorrector = -5;
        }
        // These two are fractions of the box width rather than pixel sizes, so they do not change
        // with zoom.
        nameWidthPercent = 0.4;
        nameSpaceLeftPercent = 0.04;
        fieldsLeftSpace = 10 * zoom;
        labelChildrenLeftSpace = 12 * zoom;
        closeIconEdgeLength = 7 * zoom;
        nameHeight = 25 * zoom;
		fieldBorderMargin = 2 * zoom;
		offsetTop = 25 * zoom;
		textFieldWidth = 150 * zoom;
        textFieldWidthName = 100 * zoom;
        textFieldWidthText = 130 *zoom;
		textFieldGap = 3 * zoom;
		lineHeight = 20 * zoom;
		labelWidth = 50 * zoom;
		space = 5 * zoom;
		space2 = 10 * zoom;
		space3 = 7 * zoom;
		space4 = 12 * zoom;
		expandButtonYCorrector = 5 * zoom;
		border = 10 * zoom;
        nameSpaceTop = 2 * zoom;
        labelChildrenWidth = 20 * zoom;
	}

	/**
	 * Can be called again on the same box. It reuses fields and labels by row index, adds
	 * components only for new rows, removes surplus ones from the end, and re-registers listeners
	 * each time. It then refreshes texts and fonts from the tree and finishes with updateSize.
	 */
	public void init(final ObjectMaster om, final FileTreeNode treeNode) {
        this.treeNode = treeNode;
		this.om = om;
		om.jComponentVizEdit.getDesign();
		updateZoom();
        dirty = true;
		
		final ObjectMaster omFinal = om;
		// A one-element list, because the HighLevelUtils change methods work on a list of tree
		// nodes.
		final ArrayList<FileTreeNode> treeNodesFinal1 = new ArrayList<FileTreeNode>();
		final FileTreeNode treeNodeFinal = treeNode;
        final Box thisObj = this;
		treeNodesFinal1.add(treeNode);

        int fontsize;
        Font fontNormal;
        Font fontBold;
        // Font size is truncated to an int. For example, zoom 0.5 gives (int) 5.5 = 5.
        fontsize = (int) (11 * om.jComponentVizEdit.getZoom());
        fontNormal = new Font("Tahoma", Font.PLAIN, fontsize);
        fontBold = new Font("Tahoma", Font.BOLD, fontsize);
        jLabelName.setFont(fontBold);
        jLabelText.setFont(fontNormal);
        jTextFieldName.setFont(fontNormal);
        jTextFieldText.setFont(fontNormal);

        if(! mainFieldsAdded){
            // Header components go in with zero bounds; paintBorder gives them their real bounds.
            om.jComponentVizEdit.add(jLabelName, getAbsConst(0, 0, 0, 0));
            om.jComponentVizEdit.add(jTextFieldName, getAbsConst(0, 0, 0, 0));
            om.jComponentVizEdit.add(jLabelText, getAbsConst(0, 0, 0, 0));
            om.jComponentVizEdit.add(jTextFieldText, getAbsConst(0, 0, 0, 0));
            mainFieldsAdded = true;
        }

		final JTextField jTextFieldNameFinal = jTextFieldName;
		final JTextField jTextFieldTextFinal = jTextFieldText;
		
		// One listener shared by every label of this box. It selects the box and marks the
		// matching text field to receive focus at the next paint.
		MouseListener selectWhenClicked = new MouseListener() {
			public void mouseClicked(MouseEvent e) {
			}
			public void mousePressed(MouseEvent e) {
			}
			public void mouseReleased(MouseEvent e) {
                // A release that ends a drag in the editor does not change the selection.
                if(omFinal.jComponentVizEdit.getHasDragged()){
					return;
				}
				if(e.getButton() != MouseEvent.BUTTON1){
					return;
				}
				// A plain click replaces the selection. With Shift or Ctrl held, it toggles this
				// box within the current selection.
				if(!(e.isShiftDown() || e.isControlDown())){
					omFinal.jComponentVizEdit.deselectSelectedBoxes();
				}
				omFinal.jComponentVizEdit.toggleBoxSelected(thisObj);
				if(e.getSource().equals(jLabelName)){
					setGainFocus(jTextFieldName);
				}
				else if(e.getSource().equals(jLabelText)){
					setGainFocus(jTextFieldText);
				}
				// indexOf returns -1 when the source label is not in the list, so only the list
				// that holds the clicked label picks a field.
				int index = labelsName.indexOf(e.getSource());
				if(index != -1){
					setGainFocus(textFieldsName.get(index));
				}
				index = labelsText.indexOf(e.getSource());
				if(index != -1){
					setGainFocus(textFieldsText.get(index));
				}
				index = labelsAttrName.indexOf(e.getSource());
				if(index != -1){
					setGainFocus(textFieldsAttrName.get(index));
				}
				index = labelsAttrText.indexOf(e.getSource());
				if(index != -1){
					setGainFocus(textFieldsAttrText.get(index));
				}
				omFinal.jComponentVizEdit.refresh();
			}
			public void mouseEntered(MouseEvent e) {
			}
			public void mouseExited(MouseEvent e) {
			}
		};

		// init can run many times on the same components, so each listener is added only after the
		// matching Utils strip call on that component.
		Utils.stripMouseListeners(jLabelName);
		Utils.stripMouseMotionListeners(jLabelName);
		Utils.dispatchMouseMotionEvents(jLabelName, om.jComponentVizEdit);
		Utils.dispatchMouseEvents(jLabelName, om.jComponentVizEdit);
		Utils.stripMouseListeners(jLabelText);
		Utils.stripMouseMotionListeners(jLabelText);
		Utils.dispatchMouseMotionEvents(jLabelText, om.jComponentVizEdit);
		Utils.dispatchMouseEvents(jLabelText, om.jComponentVizEdit);
		jLabelName.addMouseListener(selectWhenClicked);
		jLabelText.addMouseListener(selectWhenClicked);
		Utils.stripKeyListeners(jTextFieldName);
		// The node name is written back on each key release, except for the keys
		// Utils.isEditKeyEvent picks out.
		jTextFieldName.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent e) {
			}
			public void keyPressed(KeyEvent e) {
			}
			public void keyReleased(KeyEvent e) {
				if(Utils.isEditKeyEvent(e)){
					return;
				}
				HighLevelUtils.changeNodeName(omFinal, jTextFieldNameFinal, treeNodesFinal1);
			}
		});

		Utils.stripKeyListeners(jTextFieldText);
		jTextFieldText.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent e) {
			}
			public void keyPressed(KeyEvent e) {
			}
			public void keyReleased(KeyEvent e) {
				if(Utils.isEditKeyEvent(e)){
					return;
				}
				HighLevelUtils.changeNodesText(JFrameStart.inst, omFinal, jTextFieldTextFinal, treeNodesFinal1);	
			}
		});


		// Lazily created, so a Box built with the no-argument constructor gets its lists on its
		// first init.
		if(this.childrenBoxes == null){
			childrenBoxes = new ArrayList<Box>();
		}
		if(this.childrenBoxesHidden == null){
			childrenBoxesHidden = new ArrayList<Box>();
		}

        ArrayList<Attribute> validAttributes = XmlUtils.getValidAttributes(treeNode, om);
        if(validAttributes != null){
            // Shrinks the four attribute lists from the end until they match the attribute count.
            // Each removed component also leaves the container.
            while(textFieldsAttrName.size() > validAttributes.size()){
                int top = textFieldsAttrName.size()-1;
                removeFromList(textFieldsAttrName, top);
                removeFromList(textFieldsAttrText, top);
                removeFromList(labelsAttrName, top);
                removeFromList(labelsAttrText, top);
            }
        }
        for(int i = 0; i < validAttributes.size(); i++){
            final Attribute attr = validAttributes.get(i);
            String attrName = XmlUtils.getNameWithNamespace(attr);
            String attrValue = XmlUtils.getValue(attr);

            // True when row i already existed before this call, meaning its components are already
            // in the container and must not be added again.
            boolean contains = textFieldsAttrName.size()-1 >= i;

            JTextField newFieldName = getValidTextField(textFieldsAttrName, i);
            Utils.stripKeyListeners(newFieldName);
            final JTextField newFieldNameFinal = newFieldName;

            Utils.stripFocusListeners(newFieldNameFinal);
            // The attribute name is committed when the field loses focus. The attribute value,
            // further down, is committed on each key release.
            newFieldName.addFocusListener(new FocusListener() {
                public void focusGained(FocusEvent e) {}

                public void focusLost(FocusEvent e) {
                    HighLevelUtils.changeAttrName(omFinal, attr, newFieldNameFinal, treeNodeFinal);
                }
            });

            // Text is not overwritten while the field has focus, so a refresh does not replace
            // what the user is typing.
            if(!newFieldName.getText().equals(attrName) && !newFieldName.hasFocus()) {
                newFieldName.setText(attrName);
            }
            newFieldName.setFont(fontNormal);
            JTextField newFieldText = getValidTextField(textFieldsAttrText, i);
            Utils.stripKeyListeners(newFieldText);
            final JTextField newFieldTextFinal = newFieldText;
            newFieldText.addKeyListener(new KeyListener() {
                public void keyTyped(KeyEvent e) {}

                public void keyPressed(KeyEvent e) {}

                public void keyReleased(KeyEvent e) {
                    if (Utils.isEditKeyEvent(e)) {
                        return;
                    }
                    HighLevelUtils.changeAttrText(omFinal, attr, newFieldTextFinal, treeNodeFinal);
                }
            });
            if(!newFieldText.getText().equals(attrValue) && !newFieldText.hasFocus()) {
                newFieldText.setText(attrValue);
            }
            newFieldText.setFont(fontNormal);
            JLabel labelName = getValidLabel(labelsAttrName, i);
            Utils.stripMouseListeners(labelName);
            labelName.setText(attrName);
            labelName.setToolTipText(attrName);
            labelName.setFont(fontNormal);
            labelName.addMouseListener(selectWhenClicked);
            JLabel labelText = getValidLabel(labelsAttrText, i);
            Utils.stripMouseListeners(labelText);
            labelText.setText(attrValue);
            // A value that is empty or only whitespace gets no tooltip.
            if(attrValue.trim().length() == 0){
                labelText.setToolTipText(null);
            }else {
                labelText.setToolTipText(attrValue);
            }
            labelText.setFont(fontNormal);
            labelText.addMouseListener(selectWhenClicked);
            if(!contains) {
                om.jComponentVizEdit.add(newFieldName, getAbsConst(0, 0, 0, 0));
                om.jComponentVizEdit.add(newFieldText, getAbsConst(0, 0, 0, 0));
                om.jComponentVizEdit.add(labelName, getAbsConst(0, 0, 0, 0));
                om.jComponentVizEdit.add(labelText, getAbsConst(0, 0, 0, 0));
            }
        }

        final ArrayList<FileTreeNode> validChildren = XmlUtils.getValidChildren(treeNode, om);
        // Trims the five child row lists from the end until they match the number of children.
        while(textFieldsName.size() > validChildren.size()){
			int top = textFieldsName.size()-1;
            removeFromList(textFieldsName, top);
            removeFromList(textFieldsText, top);
            removeFromList(labelsName, top);
            removeFromList(labelsText, top);
            removeFromList(labelsChildren, top);
		}
        // One listener for all five menu items. It converts the child at childIndexRightClicked to
        // the type of the item that fired, using the child list captured in this init call.
        ActionListener alNodeType = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                FileTreeNode child = validChildren.get(childIndexRightClicked);
                if(e.getSource().equals(jRadioButtonMenuItemNodeTypeCdata)){
                    omFinal.getFileTreeManager().changeNodeType(omFinal.jFrameVizEdit, child, XmlUtilsCommon.NODE_TYPE.CDATA, false, true);
                }
                else if(e.getSource().equals(jRadioButtonMenuItemNodeTypeComment)){
                    omFinal.getFileTreeManager().changeNodeType(omFinal.jFrameVizEdit, child, XmlUtilsCommon.NODE_TYPE.COMMENT, false, true);
                }
                else if(e.getSource().equals(jRadioButtonMenuItemNodeTypeElement)){
                    omFinal.getFileTreeManager().changeNodeType(omFinal.jFrameVizEdit, child, XmlUtilsCommon.NODE_TYPE.ELEMENT, false, true);
                }
                else if(e.getSource().equals(jRadioButtonMenuItemNodeTypePi)){
                    omFinal.getFileTreeManager().changeNodeType(omFinal.jFrameVizEdit, child, XmlUtilsCommon.NODE_TYPE.PI, false, true);
                }
                else if(e.getSource().equals(jRadioButtonMenuItemNodeTypeText)){
                    omFinal.getFileTreeManager().changeNodeType(omFinal.jFrameVizEdit, child, XmlUtilsCommon.NODE_TYPE.TEXT, false, true);
                }
            }
        };
        Utils.stripActionListeners(jRadioButtonMenuItemNodeTypeCdata);
        Utils.stripActionListeners(jRadioButtonMenuItemNodeTypeComment);
        Utils.stripActionListeners(jRadioButtonMenuItemNodeTypeElement);
        Utils.stripActionListeners(jRadioButtonMenuItemNodeTypePi);
        Utils.stripActionListeners(jRadioButtonMenuItemNodeTypeText);
        jRadioButtonMenuItemNodeTypeCdata.addActionListener(alNodeType);
        jRadioButtonMenuItemNodeTypeComment.addActionListener(alNodeType);
        jRadioButtonMenuItemNodeTypeElement.addActionListener(alNodeType);
        jRadioButtonMenuItemNodeTypePi.addActionListener(alNodeType);
        jRadioButtonMenuItemNodeTypeText.addActionListener(alNodeType);
		// Builds or refreshes one row per valid child: name and text fields for editing, labels
		// for display, and a label that shows the child's own child count in brackets.
		for(int i=0; i< validChildren.size(); i++){
			final FileTreeNode child = validChildren.get(i);
			String nodeName = XmlUtils.getNodeName(child.getNode());
			String nodeText = XmlUtils.getNodeText(child, false);
			final XmlUtilsCommon.NODE_TYPE nodeType = XmlUtils.getNodeType(child.getNode());
			final int iFinal = i;

			boolean contains = textFieldsName.size()-1 >= i;

			final ArrayList<FileTreeNode> children = XmlUtils.getValidChildren(child, om);
			ArrayList<FileTreeNode> treeNodesFinal = new ArrayList<FileTreeNode>();
			treeNodesFinal.add(child);

			// The name field's old key and mouse listeners are stripped first, so the type popup
			// listener is not added twice.
			JTextField newFieldName = getValidTextField(textFieldsName, i);
			Utils.stripKeyListeners(newFieldName);
	        Utils.stripMouseListeners(newFieldName);
			final JTextField newFieldNameFinal = newFieldName;
            newFieldName.addKeyListener(new KeyListener() {
                public void keyTyped(KeyEvent e) {}

                public void keyPressed(KeyEvent e) {}

                public void keyReleased(KeyEvent e) {
                    if (Utils.isEditKeyEvent(e)) {
                        return;
                    }
                    HighLevelUtils.changeNodeName(omFinal, newFieldNameFinal, treeNodesFinal);
                }
            });
            if(!newFieldName.getText().equals(nodeName) && !newFieldName.hasFocus()) {
                newFieldName.setText(nodeName);
            }
            newFieldName.setFont(fontNormal);
            // On a right click, marks only the item for this child's current type, records the
            // row, and opens the shared popup at the click point.
            MouseListener listenerNodeType = new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
	                if(e.getButton() == MouseEvent.BUTTON3) {
                        jRadioButtonMenuItemNodeTypeCdata.setSelected(false);
                        jRadioButtonMenuItemNodeTypeComment.setSelected(false);
                        jRadioButtonMenuItemNodeTypeElement.setSelected(false);
                        jRadioButtonMenuItemNodeTypePi.setSelected(false);
                        jRadioButtonMenuItemNodeTypeText.setSelected(false);
                        if(nodeType == XmlUtilsCommon.NODE_TYPE.CDATA){
                            jRadioButtonMenuItemNodeTypeCdata.setSelected(true);
                        }
                        else if(nodeType == XmlUtilsCommon.NODE_TYPE.COMMENT){
                            jRadioButtonMenuItemNodeTypeComment.setSelected(true);
                        }
                        else if(nodeType == XmlUtilsCommon.NODE_TYPE.ELEMENT){
                            jRadioButtonMenuItemNodeTypeElement.setSelected(true);
                        }
                        else if(nodeType == XmlUtilsCommon.NODE_TYPE.PI){
                            jRadioButtonMenuItemNodeTypePi.setSelected(true);
                        }
                        else if(nodeType == XmlUtilsCommon.NODE_TYPE.TEXT){
                            jRadioButtonMenuItemNodeTypeText.setSelected(true);
                        }
                        childIndexRightClicked = iFinal;
                        jPopupMenuTextField.show(e.getComponent(), e.getX(), e.getY());
	                }
	            }
            };
            newFieldName.addMouseListener(listenerNodeType);
            // Enabled only when XmlUtils.hasName holds for the child node.
            newFieldName.setEnabled(XmlUtils.hasName(child.getNode()));
			JTextField newFieldText = getValidTextField(textFieldsText, i);
			Utils.stripKeyListeners(newFieldText);
			final JTextField newFieldTextFinal = newFieldText;
			newFieldText.addKeyListener(new KeyListener() {
				public void keyTyped(KeyEvent e) {
				}
				public void keyPressed(KeyEvent e) {
				}
				public void keyReleased(KeyEvent e) {
					if(Utils.isEditKeyEvent(e)){
						return;
					}
					HighLevelUtils.changeNodesText(JFrameStart.inst, omFinal, newFieldTextFinal, treeNodesFinal);
				}
			});
            if(!newFieldText.getText().equals(nodeText) && !newFieldText.hasFocus()) {
                newFieldText.setText(XmlUtils.getNodeText(child, false));
            }
            newFieldText.setFont(fontNormal);
			JLabel labelName = getValidLabel(labelsName, i);
	        Utils.stripMouseListeners(labelName);
	        labelName.setText(nodeName);
	        labelName.setToolTipText(nodeName);
	        labelName.setFont(fontNormal);
	        labelName.addMouseListener(selectWhenClicked);
			JLabel labelText = getValidLabel(labelsText, i);
	        Utils.stripMouseListeners(labelText);
	        labelText.setText(nodeText);
            if(nodeText.trim().length() == 0){
                labelText.setToolTipText(null);
            }else {
                labelText.setToolTipText(nodeText);
            }
            labelText.setFont(fontNormal);
	        labelText.addMouseListener(selectWhenClicked);
			
			// Child count label. For example, an element with three valid children shows "[3]".
			JLabel labelChildren = getValidLabel(labelsChildren, i);
	        Utils.stripMouseListeners(labelChildren);
			
	        labelChildren.setFont(fontNormal);
			labelChildren.setText("["+children.size()+"]");
			labelChildren.setToolTipText("["+children.size()+"]");
			labelChildren.setHorizontalAlignment(SwingConstants.CENTER);
			final JLabel labelChildrenFinal = labelChildren;
			final int indexFinal = i;
			labelChildren.addMouseListener(new MouseListener() {
				public void mouseClicked(MouseEvent e) {
					if(e.getButton() != MouseEvent.BUTTON1){
						return;
					}
					// Expand and collapse only work at or above the edit mode zoom. Expanding uses
					// the label's current position in labelsChildren, looked up at click time.
					if(omFinal.jComponentVizEdit.getZoom() >= JComponentVizEdit.EDIT_MODE_MIN_ZOOM){
                        if (isChildExpanded(indexFinal)) {
                            collapseChild(indexFinal);
                        }else{
                            omFinal.jComponentVizEdit.expandIndex(thisObj, labelsChildren.indexOf(labelChildrenFinal),
                                    true);
                        }
                        omFinal.jComponentVizEdit.refresh();
                    }
				}
				public void mousePressed(MouseEvent e) {
				}
				public void mouseReleased(MouseEvent e) {
				}
				public void mouseEntered(MouseEvent e) {
				}
				public void mouseExited(MouseEvent e) {
				}
			});

			if(!contains) {
				om.jComponentVizEdit.add(newFieldName, getAbsConst(0, 0, 0, 0));
				om.jComponentVizEdit.add(newFieldText, getAbsConst(0, 0, 0, 0));
				om.jComponentVizEdit.add(labelName, getAbsConst(0, 0, 0, 0));
				om.jComponentVizEdit.add(labelText, getAbsConst(0, 0, 0, 0));
				om.jComponentVizEdit.add(labelChildren, getAbsConst(0, 0, 0, 0));
			}

            // Done on every call, whether the row is new or reused, so the count label stays in
            // the container only for element children and is removed for any other node type.
            if(XmlUtils.isElement(child)){
                om.jComponentVizEdit.add(labelChildren, getAbsConst(0, 0, 0, 0));
            }else{
                om.jComponentVizEdit.remove(labelChildren);
            }
		}
		
		// A node with a parent is labelled with its path from that parent including indices; the
		// root shows its plain name.
		String nodeName = XmlUtils.getNodeName(treeNode.getNode());
		String nodeNameForLabel = nodeName;
		if(treeNode.getParent() != null){
			nodeNameForLabel = XmlUtils.getTreeNodePathStringWithIndices(treeNode, (FileTreeNode) treeNode.getParent());
		}
		jLabelName.setText(nodeNameForLabel);
		jLabelName.setToolTipText(nodeNameForLabel);
		jLabelText.setText(XmlUtils.getNodeText(treeNode, false));
		jLabelText.setToolTipText(XmlUtils.getNodeText(treeNode, false));
		jTextFieldName.setText(nodeName);
        if(!jTextFieldText.hasFocus()) {
            jTextFieldText.setText(XmlUtils.getNodeText(treeNode, false));
        }
        jTextFieldName.setFont(fontNormal);
		jTextFieldText.setFont(fontNormal);
		
		// Has to run last, because the height depends on the list sizes set above.
		updateSize();
	}
	
    /**
     * Removes the component from the editor container before removing it from the list, so the
     * container and the list stay in step.
     */
    private void removeFromList(ArrayList list, int index) {
        om.jComponentVizEdit.remove((Component) list.get(index));
        list.remove(index);
    }

    /**
     * Expanded means a visible child box has this row index as its indexInParent. Hidden child
     * boxes do not count.
     */
    public boolean isChildExpanded(int index) {
	    for(Box currBox : childrenBoxes){
		    if(currBox.getIndexInParent() == index){
			    return true;
		    }
	    }
	    return false;
    }

    /**
     * Moves only the first visible child box with this index to the hidden list.
     */
    public void collapseChild(int index){
	    for(Box currBox : childrenBoxes){
		    if(currBox.getIndexInParent() == index){
			    hideChild(currBox);
			    break;
		    }
	    }
	}

	/**
	 * gets the hidden child box of the given tree node
	 * @param treeNode
	 * @return		null, if not found
	 */
	public Box getHiddenChild(FileTreeNode treeNode){
		for(Box currBox : childrenBoxesHidden){
			if(currBox.getTreeNode().equals(treeNode)){
				return currBox;
			}
		}
		return null;
	}
	
	/**
	 * Moves the box from the hidden list back to the visible list.
	 */
	public void showHiddenChild(Box child){
		childrenBoxesHidden.remove(child);
		childrenBoxes.add(child);
	}
	
	public void addChild(Box box){
		childrenBoxes.add(box);
	}
	
	/**
	 * Moves the box to the hidden list so getHiddenChild can restore it later.
	 */
	public void hideChild(Box box){
		childrenBoxesHidden.add(box);
		childrenBoxes.remove(box);
	}
	
	/**
	 * Removes the child from visible children, not hidden children
	 * @param box
	 */
	public void removeChild(Box box){
		childrenBoxes.remove(box);
	}

	
	/**
	 * Each += truncates to int. At zoom 1 with 2 attributes and 3 children: 20 + 25 + 40 + 60 + 20
	 * + 5 + 20 = 190 high, and 50 + 100 + 130 + 20 = 300 wide. At zoom 0.5, border gives 10, and
	 * adding offsetTop 12.5 leaves 22.
	 */
	public void updateSize(){
		int newHeight = (int) (border * 2);
		newHeight += offsetTop;
		newHeight += textFieldsAttrName.size() * lineHeight;
		newHeight += textFieldsName.size() * lineHeight;
		newHeight += lineHeight;
		newHeight += space;
		newHeight += lineHeight;
		height = newHeight;
		width = (int) (labelWidth + textFieldWidthName + textFieldWidthText + 20);
	}

	/**
	 * Draws an optional shadow, then the outline as a name tab on top of the body, then the fills.
	 * It also places and shows either the edit fields or the labels for the header name and the
	 * node text.
	 */
	public void paintBorder(Graphics g){
		VizDesign design = om.jComponentVizEdit.getDesign();
		boolean isEdited = VizUtils.isEdited(om, this);
		boolean isSelected = VizUtils.isSelected(om, this);
		
		// The tab runs from 4% to 40% of the width. For a box 300 wide that is x + 12 to x + 120.
		int xBeginnTitel = getX() + (int) (width * nameSpaceLeftPercent);
		int xEndeTitel = getX() + (int) (width * nameWidthPercent);
		int yTitelOben = getY() + 2;
		int yTitelUnten = getY() + (int) nameHeight;
		int xLinks = getX();
		int xRechts = getX() + width;
		int yOben = getY();
		int yUnten = getY() + height;
		// The design's shadow gap is scaled by zoom, and no shadow is drawn when the design sets
		// no gap.
		int shadowGap = (int) (design.shadowGap * om.jComponentVizEdit.getZoom());
		if(design.shadowGap > 0){
			g.setColor(design.shadowFillColor);
			g.fillRect(xBeginnTitel + shadowGap, yTitelOben + shadowGap + 1, 
					xEndeTitel - xBeginnTitel , yTitelUnten - yTitelOben);
			g.setColor(design.shadowBorderColor);
			g.drawRect(xBeginnTitel + shadowGap, yTitelOben + shadowGap + 1, 
					xEndeTitel - xBeginnTitel , yTitelUnten - yTitelOben);
			
			g.setColor(design.shadowFillColor);
			g.fillRect(getX() + shadowGap, yTitelUnten + shadowGap + 1, 
					width , (int) (height - nameHeight));
			g.setColor(design.shadowBorderColor);
			g.drawRect(getX() + shadowGap, yTitelUnten  + shadowGap + 1, 
					width , (int) (height - nameHeight));
		}

		if(isSelected){
			g.setColor(design.selectionBorderColor);
		}
		else{
			g.setColor(design.border1Color);
		}
		
		// The body's top edge is drawn in two pieces, left and right of the tab, so it leaves an
		// opening under the tab.
		drawHorz(g, xLinks, yTitelUnten, xBeginnTitel-xLinks);
		
		drawVert(g, xBeginnTitel, yTitelOben, yTitelUnten - yTitelOben);
		drawHorz(g, xBeginnTitel, yTitelOben, xEndeTitel - xBeginnTitel);
		drawVert(g, xEndeTitel, yTitelOben, yTitelUnten - yTitelOben);

		drawHorz(g, xEndeTitel, yTitelUnten, xRechts-xEndeTitel);
		
		drawVert(g, xRechts, yTitelUnten, yUnten - yTitelUnten);
		
		drawHorz(g, xLinks, yUnten, xRechts-xLinks);		
		drawVert(g, xLinks, yTitelUnten, yUnten - yTitelUnten);
		
		//fill
		g.setColor(Color.WHITE);
		g.fillRect(xBeginnTitel + 1, yTitelOben + 1, 
				xEndeTitel - xBeginnTitel - 1, yTitelUnten - yTitelOben);
		g.fillRect(xLinks + 1, yTitelUnten + 1,
				xRechts-xLinks-1, yUnten - yTitelUnten - 1);
		g.setColor(design.fillColorName);
		g.fillRect(xBeginnTitel + 2, yTitelOben + 2, 
				xEndeTitel - xBeginnTitel - 3, yTitelUnten - yTitelOben - 1);
		g.setColor(design.fillColor);
		g.fillRect(xLinks + 2, yTitelUnten + 2, 
				xRechts - xLinks - 3, yUnten - yTitelUnten - 3);
		Rectangle rectName = new Rectangle(xBeginnTitel + 8,yTitelOben + 2,
                xEndeTitel - xBeginnTitel - 12, (int) lineHeight);

        // The node text row sits one lineHeight plus space2 below the top of the last child row,
        // which places it under the child section.
        Rectangle rectText = new Rectangle(xBeginnTitel + 8, (int) (getChildrenPosY(textFieldsName.size() - 1) + lineHeight + space2),
                xRechts-xBeginnTitel - 12, (int) lineHeight);
		// In edit mode the text fields take the header slots, otherwise the labels do; the
		// setVisible calls below hide whichever pair is not in use.
		if(isEdited){
			setBounds(jTextFieldName, rectName.x, rectName.y, rectName.width, rectName.height);
		    setBounds(jTextFieldText, rectText.x, rectText.y, rectText.width, rectText.height);
		}
		else{
			setBounds(jLabelName, rectName.x, rectName.y, rectName.width, rectName.height);
		    setBounds(jLabelText, rectText.x, rectText.y, rectText.width, rectText.height);
		}
		setVisible(jTextFieldName, isEdited);
		setVisible(jLabelName, !isEdited);
		setVisible(jTextFieldText, isEdited);
		setVisible(jLabelText, !isEdited);
	}
	
	/**
	 * In edit mode, places the attribute fields and draws a delete icon on each row and an add
	 * icon under the last row. Otherwise it draws a filled frame per row and places the labels on
	 * top.
	 */
	private void paintAttrSection(Graphics g){
		double xPos = getX() + border + fieldsLeftSpace;
		VizDesign design = om.jComponentVizEdit.getDesign();
		boolean isEdited = VizUtils.isEdited(om, this);
		Rectangle deleteIcon = null;
		for(int i=0; i < textFieldsAttrName.size(); i++){
			if(isEdited){
				setBounds(textFieldsAttrName.get(i), xPos, getAttrPosY(i), textFieldWidthName, lineHeight);
				setBounds(textFieldsAttrText.get(i), xPos + textFieldWidthName + textFieldGap, 
						getAttrPosY(i), 
						textFieldWidthText, lineHeight);
				deleteIcon = getDeleteIconRectAttr(i);
                Utils.drawImageEnsure(g, App.deleteImage, deleteIcon);
			}
			else{
				g.setColor(design.fillColorFieldsAttr);
				fillRect(g, xPos - fieldBorderMargin, getAttrPosY(i) + smallZoomCorrector,
						textFieldWidthName + textFieldWidthText, lineHeight);
				g.setColor(design.borderColorFieldsAttr);
				drawRect(g, xPos - fieldBorderMargin,
						getAttrPosY(i) + smallZoomCorrector,
                        textFieldWidthName, lineHeight);
                drawRect(g, xPos - fieldBorderMargin + textFieldWidthName,
						getAttrPosY(i) + smallZoomCorrector,
                        textFieldWidthText, lineHeight);
				setBounds(labelsAttrName.get(i), xPos,
						getAttrPosY(i) + smallZoomCorrector,
                        textFieldWidthName, lineHeight);
				setBounds(labelsAttrText.get(i),
                        xPos + textFieldWidthName + textFieldGap,
						getAttrPosY(i) + smallZoomCorrector,
                        textFieldWidthText, lineHeight);
			}
			setVisible(textFieldsAttrName.get(i), isEdited);
			setVisible(textFieldsAttrText.get(i), isEdited);
			// Attribute labels are hidden below zoom 0.4, in both edit and display mode.
			if (om.jComponentVizEdit.getZoom() < 0.4) {
				setVisible(labelsAttrName.get(i), false);
				setVisible(labelsAttrText.get(i), false);
			}else{
				setVisible(labelsAttrName.get(i), !isEdited);
				setVisible(labelsAttrText.get(i), !isEdited);
			}
		}
		Rectangle addIcon = null;
		if(isEdited){
			addIcon = getAddIconRectAttr();
            Utils.drawImageEnsure(g, App.addAttrImage, addIcon);
		}
	}

	/**
	 * Child rows mirror the attribute rows. Edit mode also draws insert icons between rows, which
	 * line up with the indices that getAddClickedNeighbour returns.
	 */
	private void paintChildrenSection(Graphics g){
		double xPos = getX() + border + fieldsLeftSpace;
		VizDesign design = om.jComponentVizEdit.getDesign();
		boolean isEdited = VizUtils.isEdited(om, this);
		Rectangle deleteIcon = null;
		Rectangle addIcon;
		
		ArrayList<FileTreeNode> children = XmlUtils.getValidChildren(treeNode, om);

		//Add Neighbour 0
		if(isEdited){
			// Index -1 is the slot above the first child row.
			addIcon = getAddIconRectNeighbour(-1);
            Utils.drawImageEnsure(g, App.insertImage, addIcon);
		}

		for(int i=0; i < textFieldsName.size(); i++){
			boolean labelChildrenVisible = isEdited;

			if(isEdited){
                FileTreeNode child = children.get(i);

                JTextField textFieldName = textFieldsName.get(i);
                setBounds(textFieldName, xPos, getChildrenPosY(i),
                        textFieldWidthName, lineHeight);
                setBounds(textFieldsText.get(i), xPos + textFieldWidthName +
                        textFieldGap, getChildrenPosY(i), textFieldWidthText,
                        lineHeight);

                addIcon = getAddIconRectNeighbour(i);
                // The slot after the last row is skipped inside the loop and drawn after it with
                // the add image instead of the insert image.
                if (i < textFieldsName.size()-1) {
                    Utils.drawImageEnsure(g, App.insertImage, addIcon);
                }
                deleteIcon = getDeleteIconRectChild(i);
                Utils.drawImageEnsure(g, App.deleteImage, deleteIcon);

                // Only element children get the add-child icon.
                if(XmlUtils.isElement(child)) {
                    addIcon = getAddIconRectChild(i);
                    Utils.drawImageEnsure(g, App.addImage, addIcon);
                }
			}
			else{                              
                ArrayList<FileTreeNode> children2 =
                        XmlUtils.getValidChildren(children.get(i), om);
                ArrayList<Attribute> attributes2 =
                        new ArrayList<Attribute>();
                if(XmlUtils.isElement(children.get(i))){
                    attributes2 = XmlUtils.getValidAttributes(children.get(i), om);
                }
                g.setColor(design.fillColorFieldsChildren);
				fillRect(g, xPos - fieldBorderMargin, getChildrenPosY(i),
                        textFieldWidthName + textFieldWidthText,
                        lineHeight);
				g.setColor(design.borderColorFieldsChildren);
				drawRect(g, xPos - fieldBorderMargin, getChildrenPosY(i),
                        textFieldWidthName, lineHeight);
                drawRect(g, xPos - fieldBorderMargin + textFieldWidthName,
						getChildrenPosY(i), textFieldWidthText,
                        lineHeight);
				setBounds(labelsName.get(i), xPos, getChildrenPosY(i),
                        textFieldWidthName, lineHeight);
				setBounds(labelsText.get(i), xPos + textFieldWidthName +
                        textFieldGap, getChildrenPosY(i),
                        textFieldWidthText, lineHeight);
                // Outside edit mode, the count label shows only for children that have their own
                // children or attributes. Attributes are checked only for elements.
                labelChildrenVisible = children2.size() > 0 ||
                        attributes2.size() > 0;
			}
			setVisible(labelsChildren.get(i), labelChildrenVisible);
			setVisible(textFieldsName.get(i), isEdited);
			setVisible(textFieldsText.get(i), isEdited);
			// As with attributes, child labels are hidden below zoom 0.4.
			if (om.jComponentVizEdit.getZoom() < 0.4) {
				setVisible(labelsName.get(i), false);
				setVisible(labelsText.get(i), false);
			}else{
				setVisible(labelsName.get(i), !isEdited);
				setVisible(labelsText.get(i), !isEdited);
			}
			setBounds(labelsChildren.get(i), getLabelChildrenPosX(),
					getChildrenPosY(i), labelChildrenWidth, lineHeight);
		}
		//Add Neighbour last
		if(isEdited){
			// Uses the last row's slot, or -1 when there are no children, so the icon sits just
			// below the rows.
			addIcon = getAddIconRectNeighbour(textFieldsName.size()-1);
            Utils.drawImageEnsure(g, App.addImage, addIcon);
		}
	}
	
	/**
	 * Calls setVisible only on a change, because paint runs this for every component on every
	 * repaint.
	 */
	private void setVisible(JComponent comp, boolean visible){
		if(comp.isVisible() != visible){
			comp.setVisible(visible);
		}
	}
	
	private void drawVert(Graphics g, int x, int y, int length){
		g.drawLine(x, y, x, y+length);
	}
	
	private void drawHorz(Graphics g, int x, int y, int length){
		g.drawLine(x, y, x+length, y);
	}
	
	/**
	 * Rounds every coordinate and size separately with getNearest before drawing.
	 */
	private void fillRect(Graphics g, double x, double y, double width, double height){
		g.fillRect(getNearest(x), getNearest(y), getNearest(width), getNearest(height));
	}
	
	private void drawRect(Graphics g, double x, double y, double width, double height){
		g.drawRect(getNearest(x), getNearest(y), getNearest(width), getNearest(height));
	}
	
	/**
	 * Order matters: the frame and fills are drawn first and the icons on top of them, and focus
	 * is requested only after the sections have given the fields their bounds.
	 */
	public void paint(Graphics g){
		VizDesign design = om.jComponentVizEdit.getDesign();
		
		paintBorder(g);
		//draw close icon
		if(!treeNode.equals(om.getFileTreeManager().getRootTreeNode())){
			Rectangle closeIcon = getCloseIconRect();
            Utils.drawImageEnsure(g, App.closeImage, closeIcon);
		}
		paintAttrSection(g);
		paintChildrenSection(g);


		// The request runs once, then the field is cleared so later repaints do not move focus
		// again.
		if(gainFocus!=null){
			gainFocus.requestFocus();
			gainFocus=null;
		}
		
		
		jLabelName.setForeground(design.textColorName);
		dirty=false;
    }

	/**
	 * Builds absolute layout constraints with each value rounded separately.
	 */
	public AbsoluteConstraints getAbsConst(double x, double y, double width, double height){
		return new AbsoluteConstraints(getNearest(x), getNearest(y), getNearest(width), getNearest(height));
	}
	
	/**
	 * Uses the stored, unzoomed x and y fields directly, not getX and getY.
	 */
	public AbsoluteConstraints getAbsoluteConstraints(){	
		return new AbsoluteConstraints(getNearest(x), getNearest(y), getNearest(width), getNearest(height));
	}
	
	/**
	 * Calls setBounds only when a rounded value differs from the current bounds.
	 */
	public void setBounds(Component c, double x, double y, double width, double height){
		Rectangle bounds = c.getBounds();
		int x2 = getNearest(x);
		int y2 = getNearest(y);
		int width2 = getNearest(width);
		int height2 = getNearest(height);
		if(bounds.x != x2 || bounds.y != y2 || 
			bounds.width != width2 || bounds.height != height2){
			c.setBounds(x2, y2, width2, height2);
		}
	}
			
	
	public Rectangle getRect(double x, double y, double width, double height){
		return new Rectangle(getNearest(x), getNearest(y), getNearest(width), getNearest(height));
	}	
	
	/**
	 * At zoom 1 the icon x is getX() + 10 + 100 + 130 + 3 + 12 = getX() + 255, and it is 9 by 10
	 * pixels at 30% of the row height.
	 */
	public Rectangle getDeleteIconRectAttr(int lineIndex){
		double xPos = getX() + border + textFieldWidthName + textFieldWidthText + textFieldGap + space4;
		double yPos = getAttrPosY(lineIndex) + (lineHeight * 0.3);
		double zoom = om.jComponentVizEdit.getZoom();
		return getRect(xPos, yPos, 9 * zoom, 10 * zoom);
		//TODO:from xPos yPos and zoom -> getAbsoluteConstraints?
	}
	
	/**
	 * Same x as the attribute delete icon, but placed at 20% of a child row's height.
	 */
	public Rectangle getDeleteIconRectChild(int lineIndex){
        double xPos = getX() + border + textFieldWidthName + textFieldWidthText + textFieldGap + space4;
		double yPos = getChildrenPosY(lineIndex) + (lineHeight * 0.2);
		double zoom = om.jComponentVizEdit.getZoom();
		return getRect(xPos, yPos, 9 * zoom, 10 * zoom);
		//TODO:from xPos yPos and zoom -> getAbsoluteConstraints?
	}

	/**
	 * The icon sits below the name tab and is inset from the right edge by the border.
	 */
	public Rectangle getCloseIconRect(){
		return getRect(getX() + width - border - closeIconEdgeLength * om.jComponentVizEdit.getZoom(),
				getY() + border + nameHeight,
				closeIconEdgeLength,
				closeIconEdgeLength);
		//TODO:from xPos yPos and zoom -> getAbsoluteConstraints?
	}
	
	/**
	 * With no attributes, size() - 1 is -1, so the icon lands just above the first attribute row
	 * position.
	 */
	public Rectangle getAddIconRectAttr(){
		double yPos = getAttrPosY(textFieldsAttrName.size() -1) +
                (lineHeight * 0.7);
		double xPos = getX() + space;
		double zoom = om.jComponentVizEdit.getZoom();
		return getRect(xPos, yPos, 12 * zoom, 12 * zoom);
		//TODO:from xPos yPos and zoom -> getAbsoluteConstraints?
	}
	
	/**
	 * 70% down row index, so the icon sits over the boundary between that row and the next. With
	 * index -1 it is the boundary above row 0.
	 */
	public Rectangle getAddIconRectNeighbour(int index){
		double yPos = getChildrenPosY(index) + (lineHeight * 0.7);
		double xPos = getX() + space;
		double zoom = om.jComponentVizEdit.getZoom();
		return getRect(xPos, yPos, 12 * zoom, 12 * zoom);
		//TODO:from xPos yPos and zoom -> getAbsoluteConstraints?
	}
	
	/**
	 * At zoom 1 the count label starts at getX() + 10 + 10 + 100 + 3 + 130 + 12 = getX() + 265,
	 * and this icon 20 pixels further right, at 285.
	 */
	public Rectangle getAddIconRectChild(int index) {
		double yPos = getChildrenPosY(index) + (lineHeight * 0.2);
		double xPos = getLabelChildrenPosX() +
                (20 * om.jComponentVizEdit.getZoom());
		double zoom = om.jComponentVizEdit.getZoom();
		return getRect(xPos, yPos, 12 * zoom, 12 * zoom);
		//TODO:from xPos yPos and zoom -> getAbsoluteConstraints?
	}
	
	private double getFieldsPosY(){
		return getYAttrSection() + space + (2 * lineHeight);
	}
	
	/**
	 * Rows are one lineHeight apart from the section top.
	 */
	private double getAttrPosY(int lineIndex){
		return getYAttrSection() + (lineIndex * lineHeight);
	}

	private double getChildrenPosY(int lineIndex){
		return getYChildrenSection() + (lineIndex * lineHeight);
	}
	
	private double getLabelChildrenPosX(){
        return getX() + border + fieldsLeftSpace + textFieldWidthName + textFieldGap + textFieldWidthText + labelChildrenLeftSpace;
	}
	
	/**
	 * At zoom 1 the attribute section starts at getY() + 25 + 10 = getY() + 35, and the corrector
	 * applies only below zoom 0.2.
	 */
	private double getYAttrSection(){
		return getY() + offsetTop + border + smallZoomCorrector;
	}

	private double getHeightAttrSection() {
		return textFieldsAttrName.size() * lineHeight;
	}

	private double getHeightChildrenSection() {
		return textFieldsName.size() * lineHeight;
	}


	/**
	 * The child section starts after all attribute rows plus a zoom-scaled 12 pixel gap. At zoom 1
	 * with two attributes that is getY() + 35 + 40 + 12 = getY() + 87.
	 */
	private double getYChildrenSection(){
        return getYAttrSection() + getHeightAttrSection() + (12 *
                om.jComponentVizEdit.getZoom());
	}
	
	/**
	 * Vertical middle of a child row, minus one pixel, used where connecting lines attach to a
	 * row.
	 */
	private double getLinePosYCenter(int lineIndex){
		return getChildrenPosY(lineIndex) + 
                (lineHeight / 2) - 1;
	}

	public Rectangle getRectangle(){
		return new Rectangle(getX(), getY(), getWidth(), getHeight());
	}

	private void fillOval(Graphics g, double x, double y, double width, double height){
		g.fillOval(getNearest(x), getNearest(y), getNearest(width), getNearest(height));
	}
	
	private void drawOval(Graphics g, double x, double y, double width, double height){
		g.drawOval(getNearest(x), getNearest(y), getNearest(width), getNearest(height));
	}
	
	/**
	 * Returns the first attribute row whose delete icon contains the point, or -1 if none does.
	 */
	public int getDeleteTreeNodeClickedAttr(int xClicked, int yClicked){
		for(int i=0; i < textFieldsAttrName.size(); i++){
			if(VizUtils.isInRect(xClicked, yClicked, getDeleteIconRectAttr(i))){
				return i;
			}
		}
		return -1;
	}
	
	public int getDeleteTreeNodeClickedChild(int xClicked, int yClicked){
		for(int i=0; i < textFieldsName.size(); i++){
			if(VizUtils.isInRect(xClicked, yClicked, getDeleteIconRectChild(i))){
					return i;
			}
		}
		return -1;
	}
	
	public boolean getAddClickedAttr(int xClicked, int yClicked){
		return VizUtils.isInRect(xClicked, yClicked, getAddIconRectAttr());
	}

	/**
	 * Returns -99 when nothing is hit, because -1 is itself a valid slot meaning above the first
	 * row.
	 */
	public int getAddClickedNeighbour(int xClicked, int yClicked){
		for(int i=-1; i < textFieldsName.size(); i++){
			boolean inRect = VizUtils.isInRect(xClicked, yClicked, getAddIconRectNeighbour(i));
			if(inRect){
				return i;
			}
		}
		return -99;
	}
	
	/**
	 * Returns the row whose add-child icon was hit, or -1. The rectangle is checked for every row,
	 * including rows where paint draws no icon because the child is not an element.
	 */
	public int getAddClickedChild(int xClicked, int yClicked){
		for(int i=0; i < textFieldsName.size(); i++){
			boolean inRect = VizUtils.isInRect(xClicked, yClicked, getAddIconRectChild(i));
			if(inRect){
				return i;
			}
		}
		return -1;
	}
	
	public void setPos(int x, int y){
		setX(x);
		setY(y);
	}

	public FileTreeNode getTreeNode() {
		return treeNode;
	}
	
	public Point getPosLeftCenter(){
		return new Point(getX(), getY() + (height/2));
	}
	
	/**
	 * For MODE_RIGHT and MODE_LEFT, index is a child row, or -1 for the middle of the box. Any
	 * other mode returns null.
	 */
	public Point getPos(int mode, int index) {
		if(mode == MODE_TOP) {
			return new Point(getX() + (width/2), getY());
		}
		else if(mode == MODE_RIGHT) {
			return getPosLineEnd(index);
		}
		else if(mode == MODE_BOTTOM) {
			return new Point(getX() + (width/2), getY() + height);
		}
		else if(mode == MODE_LEFT) {
			return getPosLineStart(index);
		}
		else if(mode == MODE_CENTER) {
			return new Point(getX() + (width/2), getY() + (height/2));
		}
		return null;
	}


    /**
     *
     * @param lineIndex     -1 for node
      */
    public Point getPosLineEnd(int lineIndex) {
        // Index -1 gives the middle of the right edge. Any other index gives the right edge at
        // that row's centre.
        if(lineIndex == -1) {
            return new Point(getX() + width, getY() + (height/2));
        }
		return new Point(getX() + width, getNearest(getLinePosYCenter(lineIndex)));
	}

    /**
     *
     * @param lineIndex     -1 for node
      */
    public Point getPosLineStart(int lineIndex) {
        if(lineIndex == -1) {
            return new Point(getX(), getY() + (height/2));
        }
		return new Point(getX(), getNearest(getLinePosYCenter(lineIndex)));
	}
	
	/**
	 * DO NOT modify this array!
	 * The array MUST NOT be modified to not corrupt tree structure 
	 * @return		internal array of children
	 */
	public ArrayList<Box> getChildrenBoxes(){
		return childrenBoxes;
	}

    public int getIndexInParent() {
        return indexInParent;
    }

	public int getModeLineOut() {
		return modeLineOut;
	}

	public void setModeLineOut(int posLineOut) {
		this.modeLineOut = posLineOut;
	}

	/**
	 * Stored value times zoom, truncated. For example, a stored 50 at zoom 2 gives 100.
	 */
	public int getX() {
		return (int)(x * om.jComponentVizEdit.getZoom());
	}

	public void setX(int x) {
		// Screen value divided by zoom, truncated. For example, setX(101) at zoom 2 stores 50,
		// which reads back as 100.
		double zoomInv = 1 / om.jComponentVizEdit.getZoom();
		this.x = (int)(x * zoomInv);
	}

	public int getY() {
		return (int)(y * om.jComponentVizEdit.getZoom());
	}

	public void setY(int y) {
		double zoomInv = 1 / om.jComponentVizEdit.getZoom();
		this.y = (int)(y * zoomInv);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	@Override
	public String toString() {
		return "BOX: " + getRectangle();
	}

	/**
	 * Math.rint rounds halves to the even neighbour, so 2.5 gives 2 and 3.5 gives 4.
	 */
	public int getNearest(double d){
		return (int) Math.rint(d);
	}

	/**
	 * Only records the field; paint requests focus for it on the next repaint.
	 */
	public void setGainFocus(JTextField gainFocus) {
		this.gainFocus = gainFocus;
	}

	/**
	 * Returns the existing field at index with its key listeners stripped, or appends a new field
	 * when index is past the end. Callers pass indices in order, so the append always lands at
	 * position index.
	 */
	private JTextField getValidTextField(ArrayList<JTextField> fields, int index){
		JTextField field;
		if(fields.size()-1 >= index){
			field = fields.get(index);
			Utils.stripKeyListeners(field);
		}
		else{
			field = new JTextField();
            fields.add(field);
		}
		return field;
	}

	/**
	 * Same reuse rule as getValidTextField, but for labels, and it strips mouse listeners.
	 */
	private JLabel getValidLabel(ArrayList<JLabel> labels, int index){
		JLabel label;
		if(labels.size()-1 >= index){
			label = labels.get(index);
			Utils.stripMouseListeners(label);
		}
		else{
			label = new JLabel();
            labels.add(label);
		}
		return label;
	}

    public void setIndexInParent(int indexInParent) {
        this.indexInParent = indexInParent;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
}
