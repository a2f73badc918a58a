/*
 * Shows several table panels side by side inside one content panel and lets the user resize them
 * by dragging the borders between them. Each panel belongs to one InteractivePart, and each part
 * keeps its position and size as percentages of an 800×600 area. A mouse press near the border
 * between two parts picks horizontal or vertical dragging, and each drag step rewrites the part
 * geometry and calls draw(), which turns the percentages back into pixel bounds. Parts in
 * selection mode show the node selected in the tree, and parts in other-table mode show the node
 * selected in the table they reference. A popup menu sets the mode of the right-clicked part, and
 * named layouts are saved and loaded through ViewManager.
 */
package xmleditor.gui.interactive;

import com.obtavio.misc.Pair;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import xmleditor.ObjectMaster;
import xmleditor.gui.JDialogSimple;
import xmleditor.gui.JPanelTableedit;
import xmleditor.interfaces.IPartListener;
import xmleditor.interfaces.ITableListener;
import xmleditor.interfaces.ITreeListener;
import xmleditor.tree.FileTreeNode;

/**
 * Registered as a tree listener in the constructor and passed as the owner to every table it
 * creates; of the table callbacks, only tableSelectionChanged does any work here.
 */
public class JPanelInteractive extends javax.swing.JPanel implements ITableListener, IPartListener, ITreeListener
{
    /**
     * Shared object master; the constructor stores this panel in it and registers with it for tree
     * events before building any child component.
     */
    private ObjectMaster om;
    private javax.swing.JFrame owner;
    JPanelConfigurePart jPanelConfigurePart = null;
    /**
     * The current set of parts that all geometry, drawing and mode methods iterate; setLayout and
     * loading a view from the combo box each replace it with a new object.
     */
    InteractiveView view = new InteractiveView();
    JDialogSimple dialog = null;
    /**
     * Press position, recorded only when the press was not next to a border between two parts; the
     * vertical drag branch measures its offset from these values.
     */
    int mouseDownX = 0;
    int mouseDownY = 0;
    /**
     * True when the press found a left/right pair of parts, which selects the x-axis branch in
     * mouseDragged; in every other case the y-axis branch runs.
     */
    boolean dragHorz = false;
    /**
     * Widths of the two neighbours, captured when the press lands on a border.
     */
    int dragPercent1 = 0;
    int dragPercent2 = 0;
    /**
     * The neighbour pair found at the press: first is the left or upper part, second is the right
     * or lower one.
     */
    Pair<InteractivePart,InteractivePart> dragNeighbors = null;
    /**
     * The table the popup menu acts on; the mode radio items and the table-definition submenu both
     * use it.
     */
    JPanelTableedit panelRightClicked = null;
    /**
     * Set by choosing "other table" in the popup; the next call to setPanelLeftClicked clears it
     * and takes the clicked table as the source.
     */
    boolean selectOtherTable = false;
    /**
     * Parts on the near side of the dragged border, captured at the first drag step after a press;
     * later steps that find a part outside this set are ignored, so the drag cannot switch to
     * another border it passes over.
     */
    HashSet<InteractivePart> draggedParts = new HashSet<>();
    /**
     * False between mouse press and release; reported through drawControls().
     */
    boolean drawControls = true;
    
    /** Creates new form JPanelInteractive */
    public JPanelInteractive(ObjectMaster om, javax.swing.JFrame owner)
    {
        this.om = om;
        this.owner = owner;
        // The panel is published on the object master before the config panel is built, so that
        // construction can already find it through om.
        this.om.jPanelInteractive = this;
        om.addTreeListener(this);
        
        jPanelConfigurePart = new JPanelConfigurePart(om, this);
        
        // initComponents must run before setLayout(1), because draw() fills jPanelContent.
        initComponents();
        // Default layout 1: one full-height column 30% wide on the left and two stacked parts,
        // each 70% wide and half high, on the right.
        setLayout(1);
        jPanelContent.addMouseListener(new java.awt.event.MouseListener() {
            public void mouseClicked(java.awt.event.MouseEvent e) {
            }
            @Override
            public void mousePressed(java.awt.event.MouseEvent evt) {
                // Controls stay hidden from the press until mouseReleased sets the flag back.
                drawControls = false;
                dragHorz = false;
                draggedParts.clear();
                // Tries a left/right pair first, so a press at a corner where both kinds of border
                // meet starts a width drag; only when no such pair exists is an upper/lower pair
                // looked for.
                dragNeighbors = getHorzNeighbors(evt.getX(), evt.getY());
                if(dragNeighbors.getFirst() != null && dragNeighbors.getSecond() != null) {
                    dragHorz = true;
                    setDragPercentHorz(dragNeighbors);
                    return;
                }
                dragNeighbors = getVertNeighbors(evt.getX(), evt.getY());
                if(dragNeighbors.getFirst() != null && dragNeighbors.getSecond() != null) {
                    dragHorz = false;
                    setDragPercentVert(dragNeighbors);
                    return;
                }
                // Reached only when the press is not on any border between two parts.
                mouseDownX = evt.getX();
                mouseDownY = evt.getY();
            }
            public void mouseReleased(java.awt.event.MouseEvent e) {
                // draggedParts is not cleared here; the next press clears it.
                drawControls = true;
            }
            public void mouseEntered(java.awt.event.MouseEvent e) {
            }
            public void mouseExited(java.awt.event.MouseEvent e) {
                // updateCursor only ever sets resize cursors, so leaving the panel is where the
                // default cursor comes back.
                java.awt.Cursor normalCursor = new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR);
                JPanelInteractive.this.setCursor(normalCursor);
            }
        } );
        jPanelContent.addMouseMotionListener(new java.awt.event.MouseMotionListener() {
            // Smallest gap, in percent, that a moved border must keep from the far edges of the
            // parts on both sides.
            int SPACE_BETWEEN = 10;
            public void mouseDragged(java.awt.event.MouseEvent e) {
                if(dragHorz)
                {
                    // The fixed divisors 800 and 600 match the size draw() forces. Example:
                    // mouseDownX 240 and e.getX() 320 give diff 80, and percentX = 320*100/800 =
                    // 40.
                    int diff = e.getX() - mouseDownX;
                    int percentX = (mouseDownX + diff) * 100 / 800;
                    int percentY = e.getY() * 100 / 600;
                    // Left parts are those whose right edge lies within 5 percent of the pointer;
                    // right parts are those whose left edge does. All of them are found regardless
                    // of height.
                    ArrayList<InteractivePart> foundLeft = getAllHorz(percentX, -1, false);
                    ArrayList<InteractivePart> foundRight = getAllHorz(percentX, -1, true);
                    
                    // determine min and max for this position
                    int maxXPercentOfLeftParts = -1;
                    int minXPercentOfRightParts = Integer.MAX_VALUE;
                    for(InteractivePart part:foundLeft) {
                        maxXPercentOfLeftParts = Math.max(maxXPercentOfLeftParts, part.xPercent);
                    }
                    for(InteractivePart part:foundRight) {
                        minXPercentOfRightParts = Math.min(minXPercentOfRightParts, part.xPercent + part.width);
                    }
                    // remember what got dragged
                    if(draggedParts.isEmpty()) {
                        draggedParts.addAll(foundLeft);
                    } else {
                        // check if they are the same now
                        if(!draggedParts.containsAll(foundLeft)) {
                            return;
                        }
                    }
                    // Clamp. With layout 1 the left part spans 0..30 and the right parts 30..100,
                    // so max left start is 0 and min right end is 100. A percentX of 5 fails
                    // because 0+10 > 5; values from 10 to 90 pass, since both comparisons are
                    // strict.
                    if(maxXPercentOfLeftParts + SPACE_BETWEEN > percentX || minXPercentOfRightParts - SPACE_BETWEEN < percentX) {
                        return;
                    }
                    
                    // Left parts keep their start and stretch or shrink so that their right edge
                    // lands on the pointer.
                    for(InteractivePart part:foundLeft) {
                        part.setWidth(percentX - part.xPercent);
                    }
                    for(InteractivePart part:foundRight) {
                        // Looks up the part behind this one at the new border plus the part's old
                        // width, before its position changes; only parts spanning the pointer's y
                        // are counted, and the first in list order is used.
                        ArrayList<InteractivePart> behind = getAllHorz(percentX + part.getWidth(), percentY, true);
                        part.xPercent = percentX;
                        // With nothing behind, the part reaches the right edge at 100. Example: a
                        // part at 30 with width 70 moved to 40 finds nothing at 110 and gets width
                        // 60.
                        int posBehind = 100;
                        if(behind.size() > 0) {
                            posBehind = behind.get(0).xPercent;
                        }
                        int width = posBehind - part.xPercent;
                        part.setWidth(width);
                    }
                }
                else 
                {
                    // Because mouseDownY + diff equals e.getY(), percentY is simply the pointer
                    // height; e.g. y 300 gives 300*100/600 = 50.
                    int diff = e.getY() - mouseDownY;
                    int percentX = (mouseDownX + diff) * 100 / 800;
                    int percentY = (mouseDownY + diff) * 100 / 600;
                    
                    int maxYPercentOfAboveParts = -1;
                    int minYPercentOfBelowParts = Integer.MAX_VALUE;
                    // Upper parts are those whose bottom edge lies near percentY, and lower parts
                    // those whose top edge does, within 5 percent.
                    Set<InteractivePart> foundTop = getAllVert(percentY, -1, false);
                    Set<InteractivePart> foundBottom = getAllVert(percentY, -1, true);

                    for(InteractivePart part:foundTop) {
                        maxYPercentOfAboveParts = Math.max(maxYPercentOfAboveParts, part.yPercent);
                    }
                    for(InteractivePart part:foundBottom) {
                        minYPercentOfBelowParts = Math.min(minYPercentOfBelowParts, part.yPercent + part.height);
                    }
                    // remember what got dragged
                    if(draggedParts.isEmpty()) {
                        draggedParts.addAll(foundTop);
                    } else {
                        // check if they are the same now
                        if(!draggedParts.containsAll(foundTop)) {
                            return;
                        }
                    }
                    // Same clamp as the horizontal case: the border must stay at least 10 percent
                    // below the highest upper-part top and 10 percent above the lowest lower-part
                    // bottom.
                    if(maxYPercentOfAboveParts + SPACE_BETWEEN > percentY || minYPercentOfBelowParts - SPACE_BETWEEN < percentY) {
                        return;
                    }
                    
                    for(InteractivePart part : foundTop) {
                        part.setHeight(percentY - part.yPercent);
                    }
                    // Unlike the horizontal branch, lower parts always extend to the bottom at 100
                    // without looking for a part behind them.
                    for(InteractivePart part:foundBottom) {
                        part.yPercent = percentY;
                        part.setHeight(100 - percentY);
                    }
                }
                // Runs only for steps that passed every check; the early returns leave the layout
                // unchanged.
                draw();
            }
            public void mouseMoved(java.awt.event.MouseEvent e) {
                updateCursor(e);
            }
        });

        updateViewList();
    }
    
    private void updateCursor(java.awt.event.MouseEvent e)
    {
        // Both checks run in turn, so where both a horizontal and a vertical pair are found the
        // north-resize cursor, set last, wins.
        Pair<InteractivePart,InteractivePart> found = getHorzNeighbors(e.getX(), e.getY());
        if(found.getFirst() != null && found.getSecond() != null) {
            java.awt.Cursor resizeCursor = new java.awt.Cursor(java.awt.Cursor.W_RESIZE_CURSOR);
            JPanelInteractive.this.setCursor(resizeCursor);
        }
        found = getVertNeighbors(e.getX(), e.getY());
        if(found.getFirst() != null && found.getSecond() != null) {
            java.awt.Cursor resizeCursor = new java.awt.Cursor(java.awt.Cursor.N_RESIZE_CURSOR);
            JPanelInteractive.this.setCursor(resizeCursor);
        }
    }
    public void setPanelRightClicked(JPanelTableedit panelRightClicked) {
        this.panelRightClicked = panelRightClicked;
    }
    /**
     * Only acts while selectOtherTable is armed: the clicked table's part becomes the source for
     * the previously right-clicked part, and the flag is cleared so only one click is used.
     */
    public void setPanelLeftClicked(JPanelTableedit panelLeftClicked) {
        if(selectOtherTable) {
            selectOtherTable = false;
            InteractivePart source = getPart(panelLeftClicked);
            InteractivePart part = getPart(panelRightClicked);
            part.setModeOtherTable(source);
        }
    }

    public JPopupMenu getTableeditPopupMenu() {
        return jPopupMenuTableEditMode;
    }
    
    /**
     * Always true, so drawControls() depends only on the drawControls field.
     */
    public boolean inEditMode() {
        return true;
    }
    
    /**
     * find all parts whose top (startAt) or bottom edge lies near the given percent,
     * optionally only those spanning xPos (-1 for any)
     */
    private Set<InteractivePart> getAllVert(int percent, int xPos, boolean startAt)
    {
        // Tolerance in percent, strict on both sides: an edge at 30 matches values 26 through 34.
        // The optional xPos test is also strict, so a part starting exactly at xPos is left out.
        // Because a HashSet is returned, the order is not defined.
        Set<InteractivePart> found = new HashSet<>();
        int SPACE = 5;
        for(InteractivePart part:view.parts)
        {
            int pos = -1;
            if(startAt) {
                pos = part.yPercent;                
            } else {
                pos = part.yPercent + part.getHeight();
            }            
            if(pos + SPACE > percent && pos - SPACE < percent)
            {
                if(xPos == -1) {
                    found.add(part);
                } else {
                    if(part.xPercent < xPos && part.xPercent + part.width > xPos) {
                        found.add(part);
                    }
                }
            }
        }
        return found;
    }

    /**
     * find all parts whose left (startAt) or right edge lies near the given percent,
     * optionally only those spanning yPos (-1 for any). Several parts can be at the same position.
     */
    private ArrayList<InteractivePart> getAllHorz(int percent, int yPos, boolean startAt)
    {
        // Same 5 percent strict window as getAllVert, but the list keeps view.parts order;
        // mouseDragged relies on that order when it takes get(0) as the part behind.
        ArrayList<InteractivePart> found = new ArrayList<>();
        int SPACE = 5;
        for(InteractivePart part : view.parts)
        {
            int pos = -1;
            if(startAt) {
                pos = part.xPercent;
            } else {
                pos = part.xPercent + part.getWidth();
            }
            if(pos + SPACE > percent && pos - SPACE < percent) {
                if(yPos == -1) {
                    found.add(part);
                } else {
                    if(part.yPercent < yPos && part.yPercent + part.height > yPos) {
                        found.add(part);
                    }
                }
            }
        }
        return found;
    }


    private void setDragPercentHorz(Pair<InteractivePart,InteractivePart> dragNeighbors)
    {
        // The widths are read here for a left/right pair.
        dragPercent1 = dragNeighbors.getFirst().getWidth();
        dragPercent2 = dragNeighbors.getSecond().getWidth();
        setDragPercentCommon();
    }
    
    private void setDragPercentVert(Pair<InteractivePart,InteractivePart> dragNeighbors)
    {
        dragPercent1 = dragNeighbors.getFirst().getWidth();
        dragPercent2 = dragNeighbors.getSecond().getWidth();
        setDragPercentCommon();
    }
    
    private void setDragPercentCommon()
    {
    }
    
    public void draw()
    {
        // Forcing 800×600 and then reading the size back makes the percent-to-pixel scale match
        // the fixed divisors used in mouseDragged. Example: a part at 30% with width 70% gets x
        // 240 px and width 560 px.
        setSize(800, 600);
        JPanel panel = jPanelContent;
        // Children are removed and re-added on every call; the table components themselves are
        // cached on the parts, so their contents are kept across redraws.
        panel.removeAll();

        int panelWidth = getSize().width;
        int panelHeight = getSize().height;

        for(InteractivePart part : view.parts)
        {            
            int partWidth = (int) (panelWidth * (part.getWidth() / 100.0));
            int partHeight= (int) (panelHeight * (part.getHeight() / 100.0));
            int xPos = (int) (panelWidth * (part.xPercent / 100.0));
            int yPos = (int) (panelHeight * (part.yPercent / 100.0));
            JPanelTableedit jPanelTableedit = getJPanelTableedit(part);
            jPanelTableedit.setBounds(xPos, yPos, partWidth, partHeight);
            
            panel.add(jPanelTableedit);
        }

        // Pushes the current tree selection into selection-mode tables before the look is
        // refreshed.
        refresh();
        updateUI();
    }

    // return pair.first=left  pair.second=right
    private Pair<InteractivePart,InteractivePart> getHorzNeighbors(int x, int y)
    {
        // Works in pixels, using the table components' current bounds. Only parts whose vertical
        // extent strictly contains y are checked. A part counts as right neighbour when its left
        // edge lies 1 to 4 px to the right of x, and as left neighbour when its right edge lies
        // within 4 px of x on either side. Example: with a border at 240, x 238 finds both parts;
        // x 240 finds only the left one, so no drag starts.
        int SPACE = 5;
        Pair<InteractivePart,InteractivePart> found = new Pair<>();
        for(InteractivePart part : view.parts)
        {
            // Every part already has its table here, because setLayout calls draw() before the
            // constructor attaches the mouse listeners.
            Rectangle bounds = part.getJPanelTableedit().getBounds();
            
            int endX = bounds.x + bounds.width;
            int endY = bounds.y + bounds.height;
            if(y > bounds.y && y < endY) {
                
                if(bounds.x > x && bounds.x - SPACE < x) {
                    if(found.getSecond() != null) {
                        // Two parts matching the same side at one point means they overlap there,
                        // which this method does not accept.
                        throw new RuntimeException("Part already found: " + found.getSecond() + "; " + part);
                    }
                    found.setSecond(part);
                }
                if(endX - SPACE < x && endX + SPACE > x) {
                    if(found.getFirst() != null)
                        throw new RuntimeException("Part already found2: " + found.getFirst() + "; " + part);
                    found.setFirst(part);
                }
            }
        }
        return found;
    }

    private Pair<InteractivePart,InteractivePart> getVertNeighbors(int x, int y)
    {
        // Same as getHorzNeighbors with the axes swapped: parts must strictly span x, the lower
        // part's top edge must lie 1 to 4 px below y, and the upper part's bottom edge must lie
        // within 4 px of y.
        int SPACE = 5;
        Pair<InteractivePart,InteractivePart> found = new Pair<>();
        for(InteractivePart part : view.parts)
        {
            Rectangle bounds = part.getJPanelTableedit().getBounds();
            
            int endX = bounds.x + bounds.width;
            int endY = bounds.y + bounds.height;
            if(x > bounds.x && x < endX) {
                
                if(bounds.y > y && bounds.y - SPACE < y) {
                    if(found.getSecond() != null) {
                        throw new RuntimeException("Part already found: " + found.getSecond() + "; " + part);
                    }
                    found.setSecond(part);
                }
                if(endY - SPACE < y && endY + SPACE > y) {
                    if(found.getFirst() != null)
                        throw new RuntimeException("Part already found2: " + found.getFirst() + "; " + part);
                    found.setFirst(part);
                }
            }
        }
        return found;
    }
    
    private JPanelTableedit getJPanelTableedit(InteractivePart part)
    {
        JPanelTableedit table = null;
        // The table is created on first use and then kept on the part, so each part owns one table
        // for its lifetime. makeSimple and the back reference are applied once, at creation.
        if(part.getJPanelTableedit() == null) {
            table = new JPanelTableedit(om, owner, this, false);
            table.makeSimple();
            table.setJPanelInteractive(this);
            part.setJPanelTableedit(table);
        } else {
            table = part.getJPanelTableedit();
        }
        return table;
    }

    @Override
    public void treeNodeSelectedChanged() {
        refresh();
    }

    @Override
    public void treeDataChanged() {
    }

    
    /**
     * update "selection" type views with the selected tree node
     */
    public void refresh()
    {
        // The tree panel may not exist yet; in that case there is no selection to show.
        if(om.getJPanelTree() == null) {
            return;
        }
        ArrayList<FileTreeNode> treeNodes = om.getJPanelTree().getSelectedTreeNodes();
        // Only the first selected node is shown, and only parts in selection mode follow it.
        if(treeNodes.size() > 0)
        {
            // update all "selection" views
            for(InteractivePart part:view.parts)
            {
                if(part.getMode() == InteractivePart.PART_MODE.SELECTION) 
                {
                    showTreeNode(part.getJPanelTableedit(), treeNodes.get(0));
                }
            }
        }
    }

    /**
     * show the tree node in the part's table: a default (or no) table definition is built anew for it,
     * a chosen one is kept
     */
    private void showTreeNode(JPanelTableedit jPanelTableedit, FileTreeNode treeNode)
    {
        // A non-null node together with no pattern or the default pattern builds a new pattern for
        // that node. A chosen pattern is kept and only its root is moved; a null node also takes
        // this second path.
        if(treeNode != null && (jPanelTableedit.getPattern() == null || jPanelTableedit.getPattern().getIsDefault())) {
            jPanelTableedit.setPattern(null, treeNode, true);
        } else {
            jPanelTableedit.setRootTreeNode(treeNode);
            jPanelTableedit.updateData(true);
        }
    }

    @Override
    public void partChanged() {
    }

    @Override
    public void drawParts() {
    }

    @Override
    public void addNewPart() {
    }

    @Override
    public void deletePart(InteractivePart part) {
    }
    @Override
    public void tableClicked(JPanelTableedit jPanelTableedit) {
    }
    @Override
    public void tableSelectionChanged(JPanelTableedit jPanelTableedit)
    {
        // Every other-table part whose referenced part owns the table that raised the event shows
        // that table's selected node.
        for(InteractivePart part:view.parts) {
            if(part.getMode() == InteractivePart.PART_MODE.OTHER_TABLE
                    && part.getRefPart() != null
                    && part.getRefPart().getJPanelTableedit().equals(jPanelTableedit))
            {
                showTreeNode(part.getJPanelTableedit(), jPanelTableedit.getSelectedFileTreeNode());
            }
        }
    }
    private InteractivePart getPart(JPanelTableedit jPanelTableedit)
    {
        // Parts without a table are skipped; null comes back when no part owns the given table.
        for(InteractivePart part : view.parts) {
            if(part.getJPanelTableedit() != null && part.getJPanelTableedit().equals(jPanelTableedit)) {
                return part;
            }
        }
        return null;
    }

    
    private void handleModeSelection()
    {
        // Finds the part whose table was right-clicked, then applies the mode of the selected
        // radio item; the button group allows at most one of them to be selected.
        InteractivePart found = null;
        for(InteractivePart part:view.parts) {
            if(part.getJPanelTableedit().equals(panelRightClicked)) {
                found = part;
                break;
            }
        }
        
        if(jRadioButtonSelection.isSelected()) {
            found.setModeSelected();
        }
        else if(jRadioButtonOtherTable.isSelected()) {
            found.setModeOtherTable();
            // Picking the other table happens in two steps: this arms the flag, and the next
            // left-clicked table becomes the source in setPanelLeftClicked.
            selectOtherTable = true;
        }
        else if(jRadioButtonConstantNode.isSelected()) {
            found.setModeFixedPath();
        }
    }
    
    public boolean getSelectOtherTable() {
        return selectOtherTable;
    }
    
    /**
     * Outside edit mode controls are never drawn; inside it they are hidden while the mouse button
     * is held.
     */
    public boolean drawControls() {
        if(!inEditMode()) {
            return false;
        }
        return drawControls;
    }

    public void setLayout(int index) {
        // The old view is cleared before a new one replaces it. Index 0 gives three full-height
        // columns, each 30% wide, starting at 0, 30 and 60. Index 1 gives the left column plus two
        // stacked halves. Any other index leaves the view empty, so draw() shows nothing.
        view.clear();
        view = new InteractiveView();
        InteractivePart one = new InteractivePart();
        InteractivePart two = new InteractivePart();
        InteractivePart three = new InteractivePart();

        if(index == 0) {
            one.setWidth(30);
            one.setHeight(100);

            two.setWidth(30);
            two.setHeight(100);
            two.xPercent = 30;

            three.setWidth(30);
            three.setHeight(100);
            three.xPercent = 60;

            view.addPart(one);
            view.addPart(two);
            view.addPart(three);
        }
        else if(index == 1)
        {
            one.setWidth(30);
            one.setHeight(100);

            two.setWidth(70);
            two.setHeight(50);
            two.xPercent = 30;

            three.setWidth(70);
            three.setHeight(50);
            three.xPercent = 30;
            three.yPercent = 50;

            view.addPart(one);
            view.addPart(two);
            view.addPart(three);
        }

        draw();
    }

    private void updateViewList()
    {
        // Adding the first name to the emptied model selects it, and that selection fires
        // jComboBoxViewActionPerformed, so the first saved view loads; clearing the list fires it
        // with no selection, which the null check there handles.
        java.util.ArrayList<String> names = ViewManager.readViewNames();
        jComboBoxView.removeAllItems();
        for(String name : names) {
            jComboBoxView.addItem(name);
        }
    }

    
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents

    private void initComponents() {//GEN-BEGIN:initComponents
        // Builds a popup with a mode submenu and a table-definition submenu, a button row at the
        // top, and a content panel with no layout manager.
        jPopupMenuTableEditMode = new javax.swing.JPopupMenu();
        jMenuMode = new javax.swing.JMenu();
        jRadioButtonConstantNode = new javax.swing.JRadioButtonMenuItem();
        jRadioButtonOtherTable = new javax.swing.JRadioButtonMenuItem();
        jRadioButtonSelection = new javax.swing.JRadioButtonMenuItem();
        jMenuTabledef = new javax.swing.JMenu();
        buttonGroupMode = new javax.swing.ButtonGroup();
        jPanelButtons = new javax.swing.JPanel();
        jPanelSpace = new javax.swing.JPanel();
        jButtonOptions = new javax.swing.JButton();
        jButtonSave = new javax.swing.JButton();
        jComboBoxView = new javax.swing.JComboBox<String>();
        jPanelContent = new javax.swing.JPanel();

        jMenuMode.setText("mode");

        // The three mode items share one button group, so selecting one deselects the others;
        // constant node starts selected.
        buttonGroupMode.add(jRadioButtonConstantNode);
        jRadioButtonConstantNode.setSelected(true);
        jRadioButtonConstantNode.setText("constant node");
        jRadioButtonConstantNode.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonConstantNodeActionPerformed(evt);
            }
        });
        jMenuMode.add(jRadioButtonConstantNode);

        buttonGroupMode.add(jRadioButtonOtherTable);
        jRadioButtonOtherTable.setText("other table");
        jRadioButtonOtherTable.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonOtherTableActionPerformed(evt);
            }
        });
        jMenuMode.add(jRadioButtonOtherTable);

        buttonGroupMode.add(jRadioButtonSelection);
        jRadioButtonSelection.setText("selected node");
        jRadioButtonSelection.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonSelectionActionPerformed(evt);
            }
        });
        jMenuMode.add(jRadioButtonSelection);

        jPopupMenuTableEditMode.add(jMenuMode);

        jMenuTabledef.setText("jMenu1");
        // The submenu is filled when it opens, from the table that was last right-clicked.
        jMenuTabledef.addMenuListener(new javax.swing.event.MenuListener() {
            public void menuCanceled(javax.swing.event.MenuEvent evt) {
            }
            public void menuDeselected(javax.swing.event.MenuEvent evt) {
            }
            public void menuSelected(javax.swing.event.MenuEvent evt) {
                jMenuTabledefMenuSelected(evt);
            }
        });
        jPopupMenuTableEditMode.add(jMenuTabledef);

        // A LayoutManager argument picks Container.setLayout, not the setLayout(int) that builds
        // parts.
        setLayout(new java.awt.BorderLayout());

        jPanelButtons.setLayout(new java.awt.GridBagLayout());

        java.awt.GridBagConstraints gridBagConstraints;
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        jPanelButtons.add(jPanelSpace, gridBagConstraints);

        jButtonOptions.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/img/wrench.png"))); // NOI18N
        jButtonOptions.setToolTipText("OPTIONS");
        jButtonOptions.setMargin(new java.awt.Insets(1, 1, 1, 1));
        jButtonOptions.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOptionsActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(6, 0, 3, 0);
        jPanelButtons.add(jButtonOptions, gridBagConstraints);

        jButtonSave.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/_save.png"))); // NOI18N
        jButtonSave.setToolTipText("OPTIONS");
        jButtonSave.setMargin(new java.awt.Insets(1, 1, 1, 1));
        jButtonSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSaveActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(6, 0, 3, 0);
        jPanelButtons.add(jButtonSave, gridBagConstraints);

        // These items are replaced by updateViewList at the end of the constructor.
        jComboBoxView.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxView.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxViewActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        jPanelButtons.add(jComboBoxView, gridBagConstraints);

        add(jPanelButtons, java.awt.BorderLayout.NORTH);

        // A null layout makes the setBounds calls in draw() decide where each table sits.
        jPanelContent.setLayout(null);
        add(jPanelContent, java.awt.BorderLayout.CENTER);
    }//GEN-END:initComponents

    private void jRadioButtonConstantNodeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonConstantNodeActionPerformed
        handleModeSelection();
    }//GEN-LAST:event_jRadioButtonConstantNodeActionPerformed

    private void jRadioButtonSelectionActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonSelectionActionPerformed
        handleModeSelection();
    }//GEN-LAST:event_jRadioButtonSelectionActionPerformed

    private void jRadioButtonOtherTableActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonOtherTableActionPerformed
        handleModeSelection();
    }//GEN-LAST:event_jRadioButtonOtherTableActionPerformed

    private void jMenuTabledefMenuSelected(javax.swing.event.MenuEvent evt) {//GEN-FIRST:event_jMenuTabledefMenuSelected
        // Lists the pattern choices for the root node currently shown in the right-clicked table.
        panelRightClicked.addPatternMenuItems(jMenuTabledef, panelRightClicked.getRootTreeNode(), false);
    }//GEN-LAST:event_jMenuTabledefMenuSelected

    private void jButtonOptionsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOptionsActionPerformed
    }//GEN-LAST:event_jButtonOptionsActionPerformed

    private void jButtonSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSaveActionPerformed
        // Asks for a name, stores the current view under it, and then reloads the combo box so the
        // new name appears.
        String name = javax.swing.JOptionPane.showInputDialog(this, "name:", "the title", JOptionPane.QUESTION_MESSAGE);
        ViewManager.writeView(view, name);
        updateViewList();
    }//GEN-LAST:event_jButtonSaveActionPerformed

    private void jComboBoxViewActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jComboBoxViewActionPerformed
        // A null selection happens while the combo box is being cleared; nothing is loaded then.
        Object selected = jComboBoxView.getSelectedItem();
        if(selected == null) {
            return;
        }
        // The selected item is turned into a string name, and the loaded view replaces the current
        // one before redrawing.
        view = ViewManager.readView("" + selected);
        draw();
    }//GEN-LAST:event_jComboBoxViewActionPerformed

    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroupMode;
    private javax.swing.JButton jButtonOptions;
    private javax.swing.JButton jButtonSave;
    private javax.swing.JComboBox<String> jComboBoxView;
    private javax.swing.JMenu jMenuMode;
    private javax.swing.JMenu jMenuTabledef;
    private javax.swing.JPanel jPanelButtons;
    private javax.swing.JPanel jPanelContent;
    private javax.swing.JPanel jPanelSpace;
    private javax.swing.JPopupMenu jPopupMenuTableEditMode;
    private javax.swing.JRadioButtonMenuItem jRadioButtonConstantNode;
    private javax.swing.JRadioButtonMenuItem jRadioButtonOtherTable;
    private javax.swing.JRadioButtonMenuItem jRadioButtonSelection;
    // End of variables declaration//GEN-END:variables

    
}
