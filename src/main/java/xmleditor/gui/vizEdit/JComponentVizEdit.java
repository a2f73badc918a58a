/*
 * Shows the XML tree as a diagram of draggable boxes and edits it through mouse gestures and a
 * right-click menu. A Box tree, rooted at rootBox and mirroring the file tree held by
 * ObjectMaster, is painted lines first and boxes on top. Mouse handlers share the selection list,
 * the press position and the original drag positions, so press, drag and release must run in that
 * order. Edits go to the file tree manager and are followed by reInit, which re-syncs the boxes
 * with the tree. The component also prints itself, tiled across as many pages as its size needs.
 */
package xmleditor.gui.vizEdit;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JViewport;

import org.jdom2.Attribute;
import org.jdom2.Element;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import xml.LogHandler;

import xmleditor.ObjectMaster;
import xmleditor.XmlUtils;
import xmleditor.interfaces.ITreeListener;
import xmleditor.lang.L;
import xmleditor.misc.Utils;
import xmleditor.misc.UtilsCopyPasteDelete;
import xmleditor.print.IPrintSettingsListener;
import xmleditor.tree.FileTreeNode;

public class JComponentVizEdit extends JComponent implements MouseListener, MouseMotionListener, ActionListener, ITreeListener, Printable, IPrintSettingsListener {
    
    /**
     * Start value for the minimum searches in distribute and alignSelected, so the first box's
     * coordinate always replaces it.
     */
    private static int HIGH_NUMBER=999999999;
    /**
     * Margin added to the right and bottom of the content size, and the basis of the drag limit:
     * boxes may not move past -BORDER_WIDTH/2 (-30) on either axis.
     */
    public static final int BORDER_WIDTH = 60;        
    /**
     * Below this zoom, left clicks on a box's close, add and delete controls are ignored in
     * handleButtonsPressed.
     */
    public static double EDIT_MODE_MIN_ZOOM = 0.3;
    
    /**
     * Align modes, used both as indexes into menuItemsAlign and as the mode argument of
     * alignSelected and alignNeighbors, so the order of adds in init must match these values.
     */
    public static int LEFT=0,RIGHT=1,TOP=2,BOTTOM=3;
    
    /**
     * Shared application object; the constructor registers this component on it, and it supplies
     * the file tree manager and the surrounding panel and frame.
     */
    ObjectMaster om = null;
    
    private Box rootBox = null;
    Box boxDragged = null;
    int mouseDownX=0;
    int mouseDownY=0;    
    int mouseDownBoxOffsetX=0;
    int mouseDownBoxOffsetY=0;
    
    private Point mouseDownViewportPos = null;
    
    private VizDesign design = null;
    
    private Dimension preferredSize = new Dimension(800,600);
    
    /**
     * Current selection; addToSelectedBoxes keeps it free of duplicates and of null.
     */
    ArrayList<Box> selectedBoxes = new ArrayList<Box>();
    
    /**
     * Box under the cursor when the context menu was opened; showPopupMenu reads it to decide
     * whether the duplicate items are enabled.
     */
    Box boxRightClicked = null;
    JPopupMenu jPopupMenuBox = new JPopupMenu();
        JMenuItem jMenuItemDuplicate = new JMenuItem("");
        JMenuItem jMenuItemDuplicateEmpty = new JMenuItem("");
        JMenuItem jMenuItemCollapseAllChildren = new JMenuItem("");
        JMenuItem jMenuItemExpandAllChildren = new JMenuItem("");
        JMenuItem jMenuItemDistributeVert = new JMenuItem("");
        JMenuItem jMenuItemDistributeHorz = new JMenuItem("");
        JMenuItem jMenuItemCopy = new JMenuItem("");
        JMenuItem jMenuItemPaste = new JMenuItem("");
        JMenuItem jMenuItemCut = new JMenuItem("");
        JMenuItem jMenuItemDelete = new JMenuItem("");
        JMenuItem jMenuItemHide = new JMenuItem("");
            
        ArrayList<JMenuItem> menuItemsAlign = new ArrayList<JMenuItem>();

    /**
     * Positions of the selected boxes at mouse press, kept in the same order as selectedBoxes so
     * mouseDragged can pair them by index.
     */
    ArrayList<Point> dragOrgPositions= new ArrayList<Point>();
    
    private double zoom =1.0;
    
    /**
     * Gap between a parent and a newly expanded child, and the step used when searching for free
     * space; it is recomputed as 50*zoom on every paint and is 0 before the first paint.
     */
    int newBoxSpace=0;
    
    /**
     * Corners of the rubber-band rectangle: start is set on press, end on drag, and both are
     * cleared on release.
     */
    Point selectionStart=null;
    Point selectionEnd=null;
    
    /**
     * Set by mouseDragged and cleared by mousePressed, so mouseReleased can tell a click from a
     * drag.
     */
    public boolean hasDragged = false;
    
    /**
     * Registers itself on the ObjectMaster and as a tree listener, takes the first available
     * design and builds the root box from the root tree node at (10,10), using index -1 because
     * the root has no parent.
     */
    public JComponentVizEdit(ObjectMaster om){
        this.om = om;
        om.jComponentVizEdit = this;
        init();
        om.addTreeListener(this);
        
        design = VizDesign.designs.get(0);
        
        rootBox = new Box(om,-1,om.getFileTreeManager().getRootTreeNode(),10,10);

        
        addMouseListener(this);
        addMouseMotionListener(this);
        
        initPopupMenues();
        initLang();
        
        setLayout(new AbsoluteLayout());
                                
        refresh();
    }
    
    /**
     * Sets the visible text of the context-menu items; the align items get their text when they
     * are created in init.
     */
    private void initLang(){
        jMenuItemDuplicate.setText(L.get("DUPLICATE"));
        jMenuItemDuplicateEmpty.setText(L.get("DUPLICATE_ADD_EMPTY"));
        jMenuItemCollapseAllChildren.setText(L.get("HIDE_ALL_CHILDREN"));
        jMenuItemExpandAllChildren.setText(L.get("SHOW_ALL_CHILDREN"));
        jMenuItemDistributeVert.setText(L.get("DISTRIBUTE_VERT"));
        jMenuItemDistributeHorz.setText(L.get("DISTRIBUTE_HORZ"));
        jMenuItemCopy.setText(L.get("COPY"));
        jMenuItemPaste.setText(L.get("PASTE"));
        jMenuItemCut.setText(L.get("CUT"));
        jMenuItemDelete.setText(L.get("DELETE"));
        jMenuItemHide.setText(L.get("HIDE_ELEMENT"));        
    }
    
    /**
     * Drops every Swing child and replaces the box tree with a fresh root box, which discards all
     * expanded, hidden and moved boxes.
     */
    public void resetVizEdit(){
        removeAll();
        rootBox = new Box(om,-1,om.getFileTreeManager().getRootTreeNode(),10,10);
        refresh();
    }        
    
    /**
     * Repaints only the part visible in the viewport, which keeps redraws cheap on large diagrams;
     * without a parent only validate runs.
     */
    public void refresh(){
        if (((JViewport)getParent())!=null)
            repaint(((JViewport)getParent()).getViewRect());
        validate();
    }
    
    /**
     * Clears the selection only; callers repaint when needed.
     */
    public void deselectSelectedBoxes(){        
        selectedBoxes.clear();
    }
    
    /**
     * Creates the four align items in LEFT, RIGHT, TOP, BOTTOM order so they can be fetched by
     * those constants, attaches icons from class-path resources and wires all four to
     * actionPerformed.
     */
    private void init() {                
        menuItemsAlign.add(new JMenuItem(L.get("ALIGN_LEFT")));
        menuItemsAlign.add(new JMenuItem(L.get("ALIGN_RIGHT")));
        menuItemsAlign.add(new JMenuItem(L.get("ALIGN_TOP")));
        menuItemsAlign.add(new JMenuItem(L.get("ALIGN_BOTTOM")));
        menuItemsAlign.get(LEFT).setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/img/alignleft.png"))); // NOI18N
        menuItemsAlign.get(RIGHT).setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/img/alignright.png"))); // NOI18N
        menuItemsAlign.get(TOP).setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/img/aligntop.png"))); // NOI18N
        menuItemsAlign.get(BOTTOM).setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/img/alignbottom.png"))); // NOI18N
        
        jMenuItemCopy.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/_copy.png"))); // NOI18N
        jMenuItemPaste.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/_paste.gif"))); // NOI18N
        jMenuItemDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/_trash.gif"))); // NOI18N
        jMenuItemDistributeVert.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/img/distributeVert.png"))); // NOI18N
        jMenuItemDistributeHorz.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/img/distributeHorz.png"))); // NOI18N
        
        for (JMenuItem jMenuItem : menuItemsAlign){
            jMenuItem.addActionListener(this);
        }
    }

    /**
     * Enables the items that apply: duplicate is disabled on the root box, align needs at least
     * two selected boxes and distribute needs at least three, matching the early return in
     * distribute.
     */
    private void showPopupMenu(Point p) {
        boolean rootClicked = boxRightClicked.equals(rootBox); 
        boolean multipleSelection = selectedBoxes.size() > 2;
        boolean twoSelection = selectedBoxes.size() > 1;
        jMenuItemDuplicate.setEnabled(!rootClicked);
        jMenuItemDuplicateEmpty.setEnabled(!rootClicked);
        for (JMenuItem jMenuItem : menuItemsAlign){
            jMenuItem.setEnabled(twoSelection);
        }
        jMenuItemDistributeHorz.setEnabled(multipleSelection);
        jMenuItemDistributeVert.setEnabled(multipleSelection);
        jPopupMenuBox.show(this,(int)p.getX(),(int)p.getY());
    }
    
    /**
     * With reinit false only the zoom value changes and the box tree is left as it is.
     */
    public void setZoom(double zoom, boolean reinit){
        this.zoom = zoom;
        if (reinit) reInit();
    }
    
    /**
     * Changes the side from which each selected box draws its lines to its children; paintLinesRec
     * and expandIndex read this mode.
     */
    public void setModeSelectedBoxes(int mode){
        for (Box box : selectedBoxes){
            box.setModeLineOut(mode);  
        }
        refresh();
    }
    
    /**
     * Dispatches all context-menu items by comparing the event source; the checks are separate
     * ifs, so one event runs every matching block and ends with a single refresh.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // For each selected box that has a parent, duplicates its tree node, optionally empties
        // the copy, and expands the parent's last valid child index, then refreshes the GUI and
        // rebuilds the boxes.
        if (e.getSource().equals(jMenuItemDuplicate) || e.getSource().equals(jMenuItemDuplicateEmpty)){
            for (int i=0;i<selectedBoxes.size();i++){
                Box box = selectedBoxes.get(i);
                Box parentBox = VizUtils.getParentBoxRec(rootBox, box);
                if (parentBox != null){
                    FileTreeNode created = om.getFileTreeManager().duplicateNode(box.getTreeNode(), null, false);
                    if (e.getSource().equals(jMenuItemDuplicateEmpty)){
                        XmlUtils.clearContent(created);
                    }
                    expandIndex(parentBox, XmlUtils.getValidChildren(parentBox.getTreeNode(), om).size()-1,false);
                }
            }     
            om.getFileTreeManager().updateGuiAfterTreeChange();
            reInit();
        }
        // indexOf yields -1 for any source that is not an align item, and alignSelected matches no
        // mode for -1, so for other items with several boxes selected that call only refreshes.
        int mode = menuItemsAlign.indexOf(e.getSource());
        if (selectedBoxes.size() == 1){
        }
        if (selectedBoxes.size() > 1){
            alignSelected(mode);
        }
        // Expands or collapses every child index of each selected box, skipping boxes whose valid
        // child list is empty; expandIndex still refuses children that are not expandable.
        if (e.getSource().equals(jMenuItemExpandAllChildren)){
            for (int i=0;i<selectedBoxes.size();i++){
                Box box = selectedBoxes.get(i);
                ArrayList<FileTreeNode> children = XmlUtils.getValidChildren(box.getTreeNode(),om);
                for (int j=0;j<box.getTreeNode().getChildCount();j++){
                    if (!children.isEmpty() && !box.isChildExpanded(j)){
                        expandIndex(box, j, false);
                    }
                }
            }                
        }else if (e.getSource().equals(jMenuItemCollapseAllChildren)){
            for (int i=0;i<selectedBoxes.size();i++){
                Box box = selectedBoxes.get(i);
                ArrayList<FileTreeNode> children = XmlUtils.getValidChildren(box.getTreeNode(),om);
                for (int j=0;j<box.getTreeNode().getChildCount();j++){
                    if (!children.isEmpty() && box.isChildExpanded(j)){
                        box.collapseChild(j);
                    }
                }
            }                
        }else if (e.getSource().equals(jMenuItemHide)){
            for (int i=0;i<selectedBoxes.size();i++){
                VizUtils.hideBoxInParent(rootBox, selectedBoxes.get(i));
            }                            
        }
        if (e.getSource().equals(jMenuItemDistributeVert)){
            distribute(true);
        }else if (e.getSource().equals(jMenuItemDistributeHorz)){
            distribute(false);
        }
        
        // The selected boxes' tree nodes are gathered only for copy, paste, cut and delete, the
        // actions that work on tree nodes.
        ArrayList<FileTreeNode> treeNodes=null;
        if (e.getSource().equals(jMenuItemCopy)
                ||e.getSource().equals(jMenuItemPaste)
                ||e.getSource().equals(jMenuItemCut)
                ||e.getSource().equals(jMenuItemDelete)){
            treeNodes = new ArrayList<FileTreeNode>();
            for (Box box : selectedBoxes){
                treeNodes.add(box.getTreeNode());
            }
        }
        
        if (e.getSource().equals(jMenuItemCopy)){
            try {
                UtilsCopyPasteDelete.doCopyNodesXml(om.jFrameVizEdit,om,treeNodes,true);
            } catch (IOException ex) {
                JOptionPane.showMessageDialog(om.jFrameVizEdit, L.get("COPY_FAILED"), L.get("COPY_FAILED_TITLE"), JOptionPane.ERROR_MESSAGE);                
                LogHandler.warn("copy failed: vizEdit",ex);
            }
        }else if (e.getSource().equals(jMenuItemPaste)){
            try {
                UtilsCopyPasteDelete.doPaste(om.jFrameVizEdit,om,treeNodes);
            } catch (IOException ex) {
                JOptionPane.showMessageDialog(om.jFrameVizEdit, L.get("PASTE_FAILED"), L.get("PASTE_FAILED_TITLE"), JOptionPane.ERROR_MESSAGE);
                LogHandler.warn("paste failed: vizEdit",ex);
            }
        }else if (e.getSource().equals(jMenuItemCut)){
            try {
                UtilsCopyPasteDelete.doCopyNodesXml(om.jFrameVizEdit,om,treeNodes,true);
                UtilsCopyPasteDelete.doDelete(om.jFrameVizEdit, om, treeNodes);
                for (Box box : selectedBoxes){
                    VizUtils.removeBoxFromParent(rootBox, box);
                }                
            } catch (IOException ex) {
                JOptionPane.showMessageDialog(om.jFrameVizEdit, L.get("COPY_FAILED"), L.get("COPY_FAILED_TITLE"), JOptionPane.ERROR_MESSAGE);
                LogHandler.warn("copy failed2: vizEdit",ex);
            }
        }else if (e.getSource().equals(jMenuItemDelete)){
            UtilsCopyPasteDelete.doDelete(om.jFrameVizEdit, om, treeNodes);
            for (Box box : selectedBoxes){
                VizUtils.removeBoxFromParent(rootBox, box);
            }
        }
        refresh();
    }
    
    /**
     * Keeps the outermost edges fixed and spreads the boxes so the gaps between them are equal.
     * Example (vertical): heights 20, 30 and 10 spanning y 0 to 100 leave 40 pixels, so each gap
     * is 20 and the sorted boxes land at y 0, 40 and 90. The gap uses integer division, so any
     * remainder stays after the last box.
     */
    public void distribute(boolean vertOrHorz){
        if (selectedBoxes.size() < 3) return;
        
        if (vertOrHorz){
            int miny=HIGH_NUMBER;
            int maxy=0;
            int heightSum=0;
            for (Box curr : selectedBoxes){
                if (curr.getY() < miny) miny = curr.getY();
                if (curr.getY()+curr.getHeight() > maxy) maxy = curr.getY()+curr.getHeight();
                heightSum+=curr.getHeight();
            }
            
            int space = maxy-miny-heightSum;
            int singleSpace = space / (selectedBoxes.size()-1);
            
            // A sorted copy is used so the selection order, which dragOrgPositions relies on, is
            // not disturbed.
            ArrayList<Box> boxesSorted = (ArrayList<Box>)selectedBoxes.clone();
            VizUtils.BoxPosComparator comparator = new VizUtils.BoxPosComparator(true);
            Collections.sort(boxesSorted, comparator);
            int curry=miny;
            for (Box curr : boxesSorted){
                curr.setY(curry);
                curry+=curr.getHeight() + singleSpace;
            }
        }else{
            int minx=HIGH_NUMBER;
            int maxx=0;
            int widthSum=0;
            for (Box curr : selectedBoxes){
                if (curr.getX() < minx) minx = curr.getX();
                if (curr.getX()+curr.getWidth() > maxx) maxx = curr.getX()+curr.getWidth();
                widthSum+=curr.getWidth();
            }
            
            int space = maxx-minx-widthSum;
            int singleSpace = space / (selectedBoxes.size()-1);
            
            ArrayList<Box> boxesSorted = (ArrayList<Box>) selectedBoxes.clone();
            VizUtils.BoxPosComparator comparator = new VizUtils.BoxPosComparator(false);
            Collections.sort(boxesSorted, comparator);
            int currx=minx;
            for (Box curr : boxesSorted){
                curr.setX(currx);
                currx+=curr.getWidth() + singleSpace;
            }            
        }
        refresh();
    }
    
    /**
     * Aligns every sibling of the first selected box, inside that box's parent, to the given edge
     * of the first box; the first box itself does not move.
     */
    public void alignNeighbors(int mode){
        Box box = selectedBoxes.get(0);
        Box parentBox = VizUtils.getParentBoxRec(rootBox,box);
        
        if (mode==LEFT){
            int left = box.getX();
            for (Box curr : parentBox.getChildrenBoxes()){
                if (curr.equals(box)) continue;
                curr.setX(left);
            }
        }else if (mode==RIGHT){
            int right = box.getX() + box.getWidth();
            for (Box curr : parentBox.getChildrenBoxes()){
                if (curr.equals(box)) continue;
                curr.setX(right - curr.getWidth());
            }
        }else if (mode==TOP){
            int top = box.getY();
            for (Box curr : parentBox.getChildrenBoxes()){
                if (curr.equals(box)) continue;
                curr.setY(top);
            }
        }else if (mode==BOTTOM){
            int bottom = box.getY()+box.getHeight();
            for (Box curr : parentBox.getChildrenBoxes()){
                if (curr.equals(box)) continue;
                curr.setY(bottom - curr.getHeight());
            }
        }
        refresh();
    }
        
    /**
     * Moves all selected boxes to the outermost edge of the group: the smallest x or y for LEFT
     * and TOP, the largest right or bottom edge for RIGHT and BOTTOM. Example: boxes at x=40
     * (width 50) and x=70 (width 10) aligned RIGHT both end at 90, so they move to x=40 and x=80.
     */
    public void alignSelected(int mode){
        if (mode==LEFT){
            int min=HIGH_NUMBER;
            for (Box curr : selectedBoxes){
                if (min > curr.getX()) min = curr.getX();
            }
            for (Box curr : selectedBoxes){
                curr.setX(min);
            }            
        }else if (mode==RIGHT){
            int max=0;
            for (Box curr : selectedBoxes){
                int right = curr.getX() + curr.getWidth();
                if (max < right) max = right;
            }
            for (Box curr : selectedBoxes){
                curr.setX(max-curr.getWidth());
            }            
        }else if (mode==TOP){
            int min=HIGH_NUMBER;
            for (Box curr : selectedBoxes){
                if (min > curr.getY()) min = curr.getY();
            }
            for (Box curr : selectedBoxes){
                curr.setY(min);
            }            
        }else if (mode==BOTTOM){
            int max=0;
            for (Box curr : selectedBoxes){
                int right = curr.getY() + curr.getHeight();
                if (max < right) max = right;
            }
            for (Box curr : selectedBoxes){
                curr.setY(max-curr.getHeight());
            }            
        }
        refresh();
    }
    
    /**
     * Builds the context menu in groups split by separators: clipboard actions, visibility,
     * duplication, align and distribute; the align items got their listeners in init.
     */
    private void initPopupMenues(){
        jMenuItemCopy.addActionListener(this);
        jMenuItemPaste.addActionListener(this);
        jMenuItemDelete.addActionListener(this);
        jMenuItemCut.addActionListener(this);

        jPopupMenuBox.add(jMenuItemCut);
        jPopupMenuBox.add(jMenuItemCopy);
        jPopupMenuBox.add(jMenuItemPaste);
        jPopupMenuBox.add(jMenuItemDelete);
        jPopupMenuBox.addSeparator();
        jMenuItemExpandAllChildren.addActionListener(this);
        jMenuItemCollapseAllChildren.addActionListener(this);
        jMenuItemHide.addActionListener(this);
        jPopupMenuBox.add(jMenuItemHide);
        jPopupMenuBox.add(jMenuItemExpandAllChildren);
        jPopupMenuBox.add(jMenuItemCollapseAllChildren);
        jPopupMenuBox.addSeparator();
        jMenuItemDuplicate.addActionListener(this);
        jMenuItemDuplicateEmpty.addActionListener(this);
        jPopupMenuBox.add(jMenuItemDuplicate);
        jPopupMenuBox.add(jMenuItemDuplicateEmpty);
        
        jPopupMenuBox.addSeparator();
        
        for (JMenuItem jMenuItem : menuItemsAlign){
            jPopupMenuBox.add(jMenuItem);
        }
        jPopupMenuBox.addSeparator();
        jMenuItemDistributeVert.addActionListener(this);
        jMenuItemDistributeHorz.addActionListener(this);
        jPopupMenuBox.add(jMenuItemDistributeVert);
        jPopupMenuBox.add(jMenuItemDistributeHorz);        
    }
        
    /**
     * Brings the children of a box in line with its tree node, then recurses. A child is dropped
     * when its index is past the current valid children, or when it is not expandable and has no
     * valid attributes; the rest are re-initialised from the node now at their index, and
     * non-element nodes are removed.
     */
    public void setTreeNodeRec(Box box){
        ArrayList<FileTreeNode> children = XmlUtils.getValidChildren(box.getTreeNode(), om);
        
        for (int i=0;i<box.getChildrenBoxes().size();i++){
            Box child = box.getChildrenBoxes().get(i);
            ArrayList<Attribute> attributes = XmlUtils.getValidAttributes(child.getTreeNode(),om);
            boolean doShow = VizUtils.isExpandableChild(box, om, child.getIndexInParent());
            if (attributes.size()>0){
                doShow = true;
            }
            // Stepping i back after a removal keeps the loop from skipping the box that moves into
            // slot i.
            if (child.getIndexInParent() >= children.size() || !doShow){
                box.removeChild(child);
                i--;
            }            
        }        
        // This first pass has already removed out-of-range indexes, so children.get below stays in
        // range; non-element boxes are collected and removed after the loop, because removing
        // inside a for-each would throw ConcurrentModificationException.
        ArrayList<Box> childrenToRemove = new ArrayList<Box>();
        for (Box child : box.getChildrenBoxes()){                        
            FileTreeNode childTreeNode = children.get(child.getIndexInParent());
            if (!XmlUtils.isElement(childTreeNode)){
                childrenToRemove.add(child);
            }else{
                child.init(om,childTreeNode);
            }
        }
        box.getChildrenBoxes().removeAll(childrenToRemove);
        // Repeats the first check after init, because re-initialising a child can change its
        // attributes and so whether it should still be shown.
        for (int i=0;i<box.getChildrenBoxes().size();i++){
            Box child = box.getChildrenBoxes().get(i);
            ArrayList<Attribute> attributes = XmlUtils.getValidAttributes(child.getTreeNode(),om);
            boolean doShow = VizUtils.isExpandableChild(box, om, child.getIndexInParent());
            if (attributes.size()>0){
                doShow = true;
            }
            if (child.getIndexInParent() >= children.size() || !doShow){
                box.removeChild(child);
                i--;
            }            
        }                
        for (Box child : box.getChildrenBoxes()){
            setTreeNodeRec(child);
        }
    }
    
    /**
     * Rebuilds the diagram after any tree change: the root is re-initialised first, since
     * setTreeNodeRec compares boxes against the tree it holds; then come pruning, resizing,
     * repaint and the undo button update.
     */
    private void reInit(){                
        rootBox.init(om,om.getFileTreeManager().getRootTreeNode());
        setTreeNodeRec(rootBox);
        updatePreferredSize();
        refresh();
        om.jPanelVizEdit.updateUndoButtons();
    }
    
    @Override
    public void paintComponent(Graphics g) {
        // Gap scales with zoom, for example 25 pixels at zoom 0.5; lines are drawn before boxes so
        // the boxes cover the line ends, and the rubber band is drawn last, on top.
        newBoxSpace = (int) (50*zoom);
        paintLinesRec(g,rootBox);
        paintBoxRec(g,rootBox);    
                
        drawSelectionBorder(g);        
    }

    private void drawSelectionBorder(Graphics g) {
        if (selectionStart!=null && selectionEnd != null){
            Rectangle rect = VizUtils.getRectangleFrom2Points(selectionStart, selectionEnd);
            VizUtils.drawRect(g, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
        }
    }
    
    private void paintBoxRec(Graphics g,Box box){
        box.paint(g);
        
        for (Box child : box.getChildrenBoxes()){
            paintBoxRec(g, child);
        }
    }
    
    /**
     * Draws a line from each child's slot on the parent to the child's opposite side (parent right
     * to child left, top to bottom and so on, center to center), then recurses. The slot is the
     * child's position in the parent's valid children, so it follows the tree order rather than
     * the box order.
     */
    private void paintLinesRec(Graphics g,Box box){
        
        for (Box child : box.getChildrenBoxes()){
        
            ArrayList<FileTreeNode> children = XmlUtils.getValidChildren(box.getTreeNode(), om);
            int index = children.indexOf(child.getTreeNode());
            Point pointParent = box.getPos(box.getModeLineOut(),index);
            Point pointChild = null; 
            
            if (box.getModeLineOut()==Box.MODE_TOP){
                pointChild = child.getPos(Box.MODE_BOTTOM,-1);
            }else if (box.getModeLineOut()==Box.MODE_RIGHT){
                pointChild = child.getPos(Box.MODE_LEFT,-1);
            }else if (box.getModeLineOut()==Box.MODE_BOTTOM){
                pointChild = child.getPos(Box.MODE_TOP,-1);
            }else if (box.getModeLineOut()==Box.MODE_LEFT){
                pointChild = child.getPos(Box.MODE_RIGHT,-1);    
            }else if (box.getModeLineOut()==Box.MODE_CENTER){
                pointChild = child.getPos(Box.MODE_CENTER,-1);    
            }
            

            g.setColor(design.lineColor);            
            VizUtils.drawLine(g, pointParent, pointChild);
          
            paintLinesRec(g,child);
        }
    }
    
    /**
     * Shows the child at the given valid-child index. force skips the expandability check; an
     * already expanded child is left alone. A box hidden earlier for the same node is shown again
     * with its old position; otherwise a new box is placed newBoxSpace beyond the parent on its
     * line-out side and then moved clear of all other boxes.
     */
    public void expandIndex(Box box, int index, boolean force){
        if (!force && !VizUtils.isExpandableChild(box, om, index))
            return;
        if (box.isChildExpanded(index)) return;
        
        FileTreeNode treeNode = XmlUtils.getValidChildren(box.getTreeNode(), om).get(index);
        Box found = box.getHiddenChild(treeNode);
        if (found != null){
            box.showHiddenChild(found);
        }else{
        Box newBox = new Box(om, index, treeNode, 10, 10);
        Point startPos=null;
        
        // Example: a parent at x=10 with width 100 and mode right at zoom 1 places the new box at
        // x=160, level with the parent's top.
        if (box.getModeLineOut()==Box.MODE_RIGHT){
            startPos = new Point(box.getX()+box.getWidth()+newBoxSpace, box.getY());
        }else if (box.getModeLineOut()==Box.MODE_BOTTOM){
            startPos = new Point(box.getX(), box.getY()+box.getHeight()+newBoxSpace);
        }
        
        // For top and left the new box's own height or width is subtracted so its far edge, not
        // its origin, lies newBoxSpace from the parent.
        if (box.getModeLineOut()==Box.MODE_TOP){
            startPos = new Point(box.getX(), box.getY()-newBox.getHeight()-newBoxSpace);
        }else if (box.getModeLineOut()==Box.MODE_LEFT){
            startPos = new Point(box.getX()-newBox.getWidth()-newBoxSpace, box.getY());
        }
        
        if (box.getModeLineOut()==Box.MODE_CENTER){
            startPos = new Point(box.getX()+box.getWidth()/2, box.getY()+box.getHeight()/2);
        }
        newBox.setX(startPos.x);
        newBox.setY(startPos.y);

        // Children stacked above or below the parent are slid sideways to find space; all other
        // modes slide downwards.
        boolean verticalORHorizontal = true;
        if (box.getModeLineOut()==Box.MODE_TOP || box.getModeLineOut()==Box.MODE_BOTTOM){
            verticalORHorizontal = false;
        }        
        moveToFreeSpace(rootBox, newBox,verticalORHorizontal);
        box.addChild(newBox);
        }
        updatePreferredSize();
        refresh();
    }
    
    @Override
    public void mouseClicked(MouseEvent e){
        Box box = VizUtils.getBoxAt(rootBox, e.getX(), e.getY());
        
        if (e.getButton() == MouseEvent.BUTTON2){
            om.jPanelVizEdit.setViewportPosCenter(e.getPoint());
        }
        
        if (box == null){            
            deselectSelectedBoxes();
            return;
        }
        
        //add / remove from selectedBoxes
        if (e.getButton() == MouseEvent.BUTTON1 && (e.isShiftDown() || e.isControlDown())){                        
            toggleBoxSelected(box);                                                    
            return;
        }        
                
        //select single box
        if (e.getButton() != MouseEvent.BUTTON1) return;
        deselectSelectedBoxes();
        addToSelectedBoxes(box);        
    }
    
    @Override
    public void mousePressed(MouseEvent e) {        
        hasDragged = false;
        mouseDownX = e.getX();
        mouseDownY = e.getY();
        mouseDownViewportPos = om.jPanelVizEdit.getViewportPos();

        boxDragged = VizUtils.getBoxAt(rootBox, e.getX(),e.getY());        
        if (boxDragged == null){            
            deselectSelectedBoxes();                        
        }
        
        if (e.getButton() == MouseEvent.BUTTON3){
            if (!selectedBoxes.contains(boxDragged)){
                deselectSelectedBoxes();
            }
            if (boxDragged != null)
                addToSelectedBoxes(boxDragged);
            refresh();
        }
        
        dragOrgPositions.clear();
        for (Box box : selectedBoxes){
            dragOrgPositions.add(new Point(box.getX(),box.getY()));
        }
        
        selectionStart = e.getPoint();
    }
    
    @Override
    public void mouseReleased(MouseEvent e) {    
        Box box = VizUtils.getBoxAt(rootBox,e.getX(),e.getY());
                
        if (e.getButton() == MouseEvent.BUTTON3 && e.getClickCount()==1){
            boxRightClicked = box;
            if (boxRightClicked == null) return;
            
            showPopupMenu(new Point(e.getX(),e.getY()));
           return;
        }
        
        updatePreferredSize();
        
        // After dragging a single box its selection is dropped, so a simple move does not leave
        // the box selected.
        if (selectedBoxes.size() == 1 && hasDragged){
            if (selectedBoxes.contains(boxDragged)){
                deselectSelectedBoxes();
            }
        }
        
        if (!hasDragged && !e.isShiftDown() && !e.isControlDown() && box == null){
            deselectSelectedBoxes();
        }
        
        // A rubber band replaces the selection unless shift or ctrl is held, in which case the
        // boxes inside are added to it.
        if (selectionStart!=null && selectionEnd != null){
            Rectangle rect = VizUtils.getRectangleFrom2Points(selectionStart, selectionEnd);
           if (!e.isShiftDown() && !e.isControlDown())deselectSelectedBoxes();
            VizUtils.addBoxesInRect(rootBox, rect, selectedBoxes);            
        }                
        
        boxDragged = null;
        selectionStart = null;
        selectionEnd = null;
        refresh();
                    
        if (box != null){
            handleButtonsPressed(e,box);
        }
    }

    /**
     * Handles left clicks on a box's controls, testing in a fixed order: the close icon hides the
     * box; a click on an unselected box only selects it, so editing controls react only on an
     * already selected box; then delete attribute, delete child, add attribute, insert sibling and
     * add child, each ending with a rebuild.
     */
    private void handleButtonsPressed(MouseEvent e, Box box) {
        if (e.getButton() != MouseEvent.BUTTON1) return;
        if (e.isControlDown() || e.isShiftDown()) return;
        // editing is only possible at a sufficient zoom level
        if (zoom<EDIT_MODE_MIN_ZOOM) return;
        
        boolean closeIconClicked = VizUtils.isInRect(e.getX(),e.getY(),box.getCloseIconRect());
        //closeIcon
        if (closeIconClicked){                        
            VizUtils.hideBoxInParent(rootBox,box);
            refresh();
            return;
        }
        
        if (!selectedBoxes.contains(box)){
            deselectSelectedBoxes();
            addToSelectedBoxes(box);
            return;
        }
        
        int clickedIndex = box.getDeleteTreeNodeClickedAttr(e.getX(), e.getY());
        //delete attribute
        if (clickedIndex != -1){
            Attribute attribute = XmlUtils.getAttributeAt((Element) box.getTreeNode().getNode(), clickedIndex);
            om.getFileTreeManager().deleteAttribute(box.getTreeNode(), attribute, true);
            reInit();
            refresh();
            return;
        }
        //delete child
        clickedIndex = box.getDeleteTreeNodeClickedChild(e.getX(), e.getY());
        if (clickedIndex != -1){
            om.getFileTreeManager().deleteNode(XmlUtils.getValidChildren(box.getTreeNode(), om).get(clickedIndex), false, true);
            reInit();            
            refresh();
            return;
        }

        //add attribute
        boolean clicked = box.getAddClickedAttr(e.getX(), e.getY());
        if (clicked){
            om.getFileTreeManager().addAttribute(box.getTreeNode(), null, null, true, true);
            reInit();            
            refresh();
            return;
        }
        //insert child
        int index = box.getAddClickedNeighbour(e.getX(), e.getY());
        if (index != -99){
            ArrayList<FileTreeNode> children = XmlUtils.getValidChildren(box.getTreeNode(), om);
            if (index+1<children.size()){
                FileTreeNode neighbour = children.get(index+1);
                om.getFileTreeManager().insertNode(box.getTreeNode(), neighbour, XmlUtils.createEmptyElementNoNamespace(null,null), true);
            }else{
                om.getFileTreeManager().addNode(box.getTreeNode(), XmlUtils.createEmptyElementNoNamespace(null,null), true);
            }
            reInit();            
            refresh();
            return;
        }
        //add child
        index = box.getAddClickedChild(e.getX(), e.getY());
        if (index != -1){
            ArrayList<FileTreeNode> children = XmlUtils.getValidChildren(box.getTreeNode(), om);
            FileTreeNode child = children.get(index);
            if (XmlUtils.isElement(child.getNode())){
                om.getFileTreeManager().addNode(child, null, "", null,   true);                            
                expandIndex(box, index,false);        
                reInit();
                refresh();
            }
        }                
        return;        
    }

    /**
     * Sets the preferred size to the lower-right extent of all boxes plus BORDER_WIDTH, but
     * applies it only if it grows or falls below half the old size, which avoids jitter from small
     * moves. Example: with 1000x800 before, 600x790 is kept out, while a width of 450 (below 500)
     * is applied. Afterwards the viewport is put back to where it was at mouse press, once.
     */
    public void updatePreferredSize() {
        Dimension preferredSizeBefore = getPreferredSize();
        preferredSize = new Dimension(0,0);
        setPreferredSizeRec(rootBox);
        preferredSize.width+=BORDER_WIDTH;
        preferredSize.height+=BORDER_WIDTH;
        boolean update = false;
        if (preferredSize.width > preferredSizeBefore.width || preferredSize.height > preferredSizeBefore.height)
            update = true;
        
        if (preferredSize.width < preferredSizeBefore.width/2|| preferredSize.height < preferredSizeBefore.height/2)
            update = true;
            
        if (update)
            setPreferredSize(preferredSize);

        om.jPanelVizEdit.validate();
        
        if (mouseDownViewportPos != null){
            om.jPanelVizEdit.setViewportPos(mouseDownViewportPos);
            mouseDownViewportPos=null;
        }                     
    }
    
    /**
     * Grows preferredSize to cover the right and bottom edge of this box and all its descendants.
     */
    private void setPreferredSizeRec(Box box){
        if (preferredSize.width < box.getX() + box.getWidth())
            preferredSize.width = box.getX() + box.getWidth();
        if (preferredSize.height < box.getY() + box.getHeight())
            preferredSize.height = box.getY() + box.getHeight();
        
        for (Box child : box.getChildrenBoxes()){
            setPreferredSizeRec(child);
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (e.getButton()==MouseEvent.BUTTON3) return;
        hasDragged = true;
        selectionEnd = e.getPoint();
        boolean contains = selectedBoxes.contains(boxDragged);
        if (!contains && boxDragged != null){
            deselectSelectedBoxes();
            dragOrgPositions.clear();
            addToSelectedBoxes(boxDragged);
            dragOrgPositions.add(new Point(boxDragged.getX(),boxDragged.getY()));
        }
        
        if (selectedBoxes.contains(boxDragged)){
            // With shift held the move is locked to the dominant axis: for example, dx 30 and dy
            // 10 keep vertOrHorz true, which fixes y and allows only horizontal movement; on a tie
            // the movement is vertical.
            boolean vertOrHorz = true;
            if (e.isShiftDown()){
                int diffX = Math.abs(e.getX()-mouseDownX);
                int diffY = Math.abs(e.getY()-mouseDownY);
                if (diffX<=diffY){
                    vertOrHorz = false;
                }
            }
            
            HashMap<Box,Point> newPositions = new HashMap<Box, Point>();
            boolean doMove = true;
            for (int i=0;i<selectedBoxes.size();i++){
                Box box = selectedBoxes.get(i);
            
                int newX = (int) (dragOrgPositions.get(i).getX()+(e.getX()-mouseDownX));
                int newY = (int) (dragOrgPositions.get(i).getY()+(e.getY()-mouseDownY));

                if (e.isShiftDown()){
                    if (vertOrHorz) newY=(int) dragOrgPositions.get(i).getY();
                    else
                        newX=(int) dragOrgPositions.get(i).getX();
                }
                            
                if (newX < -BORDER_WIDTH/2 || newY < -BORDER_WIDTH/2) doMove = false;
                
                newPositions.put(box,new Point(newX,newY));
            }
            if (doMove){
                for (Map.Entry<Box,Point> entry : newPositions.entrySet()){
                    entry.getKey().setPos(entry.getValue().x, entry.getValue().y);
                }
            }

            selectionEnd=null;
        }
        if (boxDragged != null)
            boxDragged.setDirty(true);    
        
        repaint(((JViewport)getParent()).getViewRect());        
    }
    
    @Override
    public void mouseMoved(MouseEvent e) {
    }

    public VizDesign getDesign() {
        return design;
    }

    public void setDesign(VizDesign design) {
        this.design = design;
    }

    /**
     * Slides the box's rectangle by newBoxSpace steps, down or to the right, until canBePlacedHere
     * accepts it, then writes the position back.
     */
    private void moveToFreeSpace(Box startFrom, Box boxToPlace, boolean verticalORHorziontal) {
        Rectangle rect = boxToPlace.getRectangle();
        while (!canBePlacedHere(startFrom,rect)){
            if (verticalORHorziontal)
                rect.y+=newBoxSpace;
            else
                rect.x+=newBoxSpace;
        }
        boxToPlace.setX(rect.x);
        boxToPlace.setY(rect.y);
    }

    /**
     * Rejects the rectangle if any of its four corners lies inside this box or any descendant;
     * only the corners are tested, not the full overlap.
     */
    private boolean canBePlacedHere(Box currBox, Rectangle spaceNeeded) {
        //intersection 
        Rectangle rect = currBox.getRectangle();
        if (VizUtils.isInRect(spaceNeeded.x,spaceNeeded.y,rect))
            return false;
        if (VizUtils.isInRect(spaceNeeded.x + spaceNeeded.width,spaceNeeded.y,rect))
            return false;
        if (VizUtils.isInRect(spaceNeeded.x,spaceNeeded.y + spaceNeeded.height,rect))
            return false;
        if (VizUtils.isInRect(spaceNeeded.x + spaceNeeded.width,spaceNeeded.y  + spaceNeeded.height,rect))
            return false;
        
        for (Box child : currBox.getChildrenBoxes()){
            boolean ok = canBePlacedHere(child, spaceNeeded);
            if (!ok) return false;
        }        
        return true;                
    }

    @Override
    public void treeNodeSelectedChanged() {    
    }

    @Override
    public void treeDataChanged() {
        reInit();
    }
    
    /**
     * Tile count from the last print call; it starts at 1 so the first call for page 0 gets
     * through and computes the real count.
     */
    private int pageCount=1;
    private double scale = 1.0;
    
    /**
     * Tiles the scaled content across pages: columns = ceil(width/pageWidth) and rows likewise,
     * with pages numbered row by row. Example: 1200x700 on 500x600 pages gives 3 columns and 2
     * rows, so pageCount is 6 and page 4 shows column 1, row 1, starting at (500,600). The
     * graphics are shifted so that tile lands in the imageable area, and double buffering is
     * switched off while painting.
     */
    public int print(Graphics g, PageFormat pageFormat,int pageIndex) {
        if (pageIndex >= pageCount) {
            return Printable.NO_SUCH_PAGE;
        }
        updatePreferredSize();
        Graphics2D g2d = (Graphics2D) g;
        Dimension preferredSize = getPreferredSize();
        int width = (int)(preferredSize.width*scale);
        int height = (int)(preferredSize.height*scale);
        int pageWidth = (int) pageFormat.getImageableWidth();
        int pageHeight = (int) pageFormat.getImageableHeight();
        if (width == 0 || height == 0) {
            return Printable.NO_SUCH_PAGE;
        }
        int nCol = Math.max((int) Math.ceil(width / (double) pageWidth), 1);
        int nRow = Math.max((int) Math.ceil(height / (double) pageHeight), 1);
        pageCount = nCol * nRow;
        int iCol = pageIndex % nCol;
        int iRow = pageIndex / nCol;
        int x = iCol * pageWidth;
        int y = iRow * pageHeight;
        int wPage = Math.min(pageWidth, width - x);
        int hPage = Math.min(pageHeight, height - y);

        Utils.disableDoubleBuffering(this);        
        g2d.translate(-x + pageFormat.getImageableX(), -y + pageFormat.getImageableY());
        g2d.setClip(x, y,(int) pageFormat.getImageableWidth(), (int)pageFormat.getImageableHeight());

        g2d.scale(scale, scale);
        paint(g2d);
        Utils.enableDoubleBuffering(this);
        return Printable.PAGE_EXISTS;
    }    
    
    /**
     * Print scale; it does not affect the on-screen zoom.
     */
    public void setScale(double scale){
        this.scale = scale;
    }

    public double getZoom() {
        return zoom;
    }

    public Box getRootBox() {
        return rootBox;
    }

    public void setRootBox(Box rootBox) {
        this.rootBox = rootBox;
    }

    public boolean getHasDragged() {
        return hasDragged;
    }

    /**
     * Ignores null, logging an error with a stack trace, and ignores boxes already selected, which
     * keeps selectedBoxes free of duplicates.
     */
    private void addToSelectedBoxes(Box box) {
        if (box == null){
            LogHandler.error("Add null box", new Exception());
            return;
        }
        if (!selectedBoxes.contains(box))selectedBoxes.add(box);
            
    }
    
    /**
     * Removes the box if it is selected, otherwise adds it through addToSelectedBoxes, which keeps
     * the no-duplicate and no-null rules.
     */
    public void toggleBoxSelected(Box box){
        if (selectedBoxes.contains(box)){
            selectedBoxes.remove(box);
        }else{
            addToSelectedBoxes(box);
        }
    }        
}
