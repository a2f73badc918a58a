package xmleditor.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import xml.LogHandler;

import xmleditor.ObjectMaster;
import xmleditor.PersonalInfo;
import xmleditor.XmlUtils;
import xmleditor.lang.L;
import xmleditor.misc.FileDropHandler;
import xmleditor.misc.Utils;
import xmleditor.tree.FileTreeNode;

/**
 * Manages drag and drop operations on the tree.
 */
public class TreeDragDropListener implements TreeSelectionListener,
        DragGestureListener, DropTargetListener, DragSourceListener {

    final static boolean cvDebug = false;

    /**
     * Pixel band at the top and bottom of a row that counts as "above" or "below" instead of
     * "onto".
     */
    final static int MARGIN_VERT = 4;
    final static int MARGIN_HORZ = 16;

    // Definition of the position of the pointer to a tree element.
    /** The mouse points at the lower edge of the element. */
    public final static int ADD_BELOW = 0;
    /** The mouse points at the upper edge of the element. */
    public final static int ADD_ABOVE = 1;
    /** The mouse points ON the element. */
    public final static int ADD_TO_SELECTED = 2;

    public static boolean isDragActive = false;

    protected Rectangle2D rectLine = new Rectangle2D.Float();
    protected Rectangle2D rectDragOver = new Rectangle2D.Float();
    /** The cursor position over an element. */
    protected int dragPos = ADD_TO_SELECTED;
    /** Selected tree path. */
    protected TreePath treePathSelected = null;
    /** The path the cursor points to. */
    protected TreePath pathDraggedOver = null;

    private DragSource dragSource = null;
    private ObjectMaster om = null;
    private boolean dragDropEnabled = true;

    ArrayList<FileTreeNode> treeNodesDragged = new ArrayList<>();

    Point lastDragPoint = null;
    Rectangle lastRepaintBounds = null;

    static enum MOUSE_POS {
        UP, DOWN
    };

    /**
     * null means no auto-scroll direction is active.
     */
    MOUSE_POS mousePos = null;
    int yPos = 0;
    boolean doScroll = false;
    Timer timer = null;
    boolean go = true;

    public TreeDragDropListener() {
    }

    @Override
    public void valueChanged(TreeSelectionEvent evt) {
    }

    JTree tree = null;

    /**
     * This must be called before any drag, because every callback uses tree and om.
     */
    public void initDragDrop(ObjectMaster om, JTree tree, Frame parent) {
        this.tree = tree;
        this.om = om;

        dragSource = DragSource.getDefaultDragSource();
        DragGestureRecognizer dgr = dragSource
                .createDefaultDragGestureRecognizer(
                        tree,
                        DnDConstants.ACTION_COPY_OR_MOVE, this);

        // Clear the bit with value 4 (the value of InputEvent.BUTTON3_MASK)
        // from the source actions.
        dgr.setSourceActions(dgr.getSourceActions() & ~4);

        // Listen to myself.
        @SuppressWarnings("unused")
        DropTarget drop = new DropTarget(tree, this);
    }

    // ---------- DragGestureListener methods

    // Called when a drag gesture is recognized on the tree.
    @Override
    public void dragGestureRecognized(DragGestureEvent e) {
        if (!dragDropEnabled)
            return;

        // Get the path at the drag source (e.g., a click in a tree drags the
        // node where the click occurred).
        TreePath path = om.getJPanelTree().getJTree()
                .getPathForLocation((int) e.getDragOrigin().getX(),
                        (int) e.getDragOrigin().getY());

        if (path == null)
            return;

        // Get all selected objects.
        treeNodesDragged = om.getJPanelTree().getSelectedTreeNodes();

        // A drag starts only if at least one node is selected; treeNodesDragged is replaced by
        // that selection.
        if (treeNodesDragged.size() > 0) {

            tree.cancelEditing();

            // Create scroller.
            recreateScroller();

            Object userObject = null;
            if (userObject == null || !(userObject instanceof Transferable)) {
                userObject = new PersonalInfo("Alex", true);
            }
            Cursor cursor = null;

            cursor = DragSource.DefaultMoveDrop;

            // The drag is started with the default cursor.
            dragSource
                    .startDrag(e, null, (Transferable) userObject, this);

            // This flag is static, so it is shared by every instance.
            isDragActive = true;
        }
    }

    // ---------- DragSourceListener methods

    @Override
    public void dragDropEnd(DragSourceDropEvent dsde) {
        // Feedback was painted straight onto the tree's graphics, so a repaint is needed to remove
        // it.
        om.getJPanelTree().repaint();
        if (scrollerThread.isAlive())
            scrollerThread.cancel();
        // Clearing these stops the scroller from moving or scrolling further.
        doScroll = false;
        mousePos = null;

        isDragActive = false;
    }

    // Occurs inside our own widget during drag operation as the mouse enters.
    @Override
    public void dragEnter(DragSourceDragEvent e) {
        tree.cancelEditing();

        // Keep cancelling any cell editing for a few seconds.
        Thread t = new Thread() {
            @Override
            public void run() {

                for (int i = 0; i < 10; i++) {

                    javax.swing.SwingUtilities
                            .invokeLater(new java.lang.Runnable() {
                                @Override
                                public void run() {
                                    tree.cancelEditing();
                                }
                            });
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException ex) {
                        LogHandler.error(ex);
                    }
                }
            }
        };
        t.start();

    }

    /**
     * Scrolls the tree when the dragged item is past upperpoint or lowerpoint.
     * Scope is to keep the tree scrolling as long as it might be necessary,
     * i.e., while dragging and the item is over or above upperpoint or lowerpoint.
     * @see <code>mousePos</code>.
     */
    private class ScrollerThread extends Thread {
        // Stop the scrolling.
        boolean go = true;

        @Override
        public void run() {
            while (go) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ex) {
                    LogHandler.error("scroller InterruptedException", ex);
                }

                Rectangle visibleRect = tree.getVisibleRect();

                // Increase scrolled distance for each thread loop.
                if (mousePos == MOUSE_POS.UP)
                    yPos -= 10. * speed;
                if (mousePos == MOUSE_POS.DOWN)
                    yPos += 10. * speed;

                // yPos keeps moving while mousePos is set, but it is clamped and scrolled only
                // while doScroll is true.
                if (doScroll && mousePos != null) {
                    if (yPos < 0)
                        yPos = 0;

                    // The lower clamp is the bottom of the currently visible area, so each tick
                    // can reveal at most one step beyond it.
                    if (yPos > visibleRect.getY() + visibleRect.getHeight())
                        yPos = (int) (visibleRect.getY() + visibleRect
                                .getHeight());

                    final int newY = yPos;
                    // The scroller runs off the event thread, so tree access is queued onto it.
                    javax.swing.SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {

                            // A 1×1 target placed 10 × speed below newY makes scrollRectToVisible
                            // scroll just far enough to show it.
                            Rectangle r = new Rectangle(0, (int) (newY + 10
                                    * speed), 1, 1);
                            tree.scrollRectToVisible(r);
                        }
                    });
                }
            }
        }

        /**
         * This only clears the loop flag, so the thread may run one more tick, up to 100 ms,
         * before it exits.
         */
        public void cancel() {
            go = false;
        }

    }// end ScrollerThread

    ScrollerThread scrollerThread = null;

    /**
     * Any running scroller is cancelled first so that only one thread at a time updates yPos.
     */
    private void recreateScroller() {
        if (scrollerThread != null && scrollerThread.isAlive())
            scrollerThread.cancel();
        scrollerThread = new ScrollerThread();
        scrollerThread.start();
    }

    /**
     * Multiplier for the scroll step, set by setSpeed from the distance outside the tree's parent.
     */
    double speed = 1;

    // Drag is over a tree item.
    @Override
    public void dragOver(DragSourceDragEvent e) {

        tree.cancelEditing();

        // Current mouse point.
        Point dragPoint = new Point(
                (int) (e.getLocation().getX() - tree.getLocationOnScreen()
                        .getX()), (int) (e.getLocation().getY() - tree
                        .getLocationOnScreen().getY()));

        // The graphics context of the tree to be used as the output space.
        Graphics2D g2 = (Graphics2D) tree.getGraphics();


        // This runs before dragPos and the rectangles are updated, so it erases the feedback drawn
        // by the previous call before new feedback is painted.
        repaintDirtyRegion(dragPoint);

        // Ritorna l'elemento sopra cui si trova il mouse.
        pathDraggedOver = tree.getClosestPathForLocation(dragPoint.x,
                dragPoint.y);

        Rectangle pathBounds = tree.getPathBounds(pathDraggedOver);


        // Find the vertical position over the tree item.
        if (dragPoint.y > pathBounds.y + MARGIN_VERT) {
            if (dragPoint.y < (pathBounds.y + pathBounds.height) - MARGIN_VERT)
                dragPos = ADD_TO_SELECTED;
            else
                dragPos = ADD_BELOW;
        } else
            dragPos = ADD_ABOVE;

        // The bounds of the row dragged over.
        Rectangle currentPathBound = tree.getPathBounds(pathDraggedOver);
        // The ypos at which to draw the line.
        int ypos = currentPathBound.y;

        switch (dragPos) {
            case ADD_ABOVE:
                // Draw a dark line on the top of the rectangle.
                rectLine.setRect(0, ypos, tree.getWidth(), 2);
                g2.setColor(Color.DARK_GRAY);
                g2.fill(rectLine);
                break;
            case ADD_TO_SELECTED:
                // The currently dragged over path.
                rectDragOver = currentPathBound;
                _dragUnderFeedback(pathDraggedOver, currentPathBound);
                break;
            case ADD_BELOW:
                // Draw a dark line at the bottom.
                ypos += currentPathBound.getHeight();
                rectLine.setRect(0, ypos, tree.getWidth(), 2);
                g2.setColor(Color.DARK_GRAY);
                g2.fill(rectLine);
                break;
        }

        // Auto-scroll is driven by the pointer leaving the parent's screen bounds; e.getY() is
        // also a screen coordinate.
        Point treePos = Utils.getPositionOnScreen(tree.getParent());
        Rectangle visibleRect = tree.getVisibleRect();
        if (e.getY() < treePos.getY()) {
            int diff = (int) (treePos.getY() - e.getY());
            // diff is how far the pointer is outside the parent; for example, 45 px above gives
            // speed 2.0.
            setSpeed(diff);
            doScroll = true;
            // yPos is reset only when the direction changes, so repeated calls in the same
            // direction keep accumulating distance.
            if (mousePos != MOUSE_POS.UP) {
                mousePos = MOUSE_POS.UP;
                yPos = (int) visibleRect.getY();
            }
        } else if (e.getY() > treePos.getY() + tree.getParent().getHeight()) {
            int diff = (int) (e.getY() - treePos.getY()
                    - tree.getParent().getHeight());
            setSpeed(diff);
            doScroll = true;
            if (mousePos != MOUSE_POS.DOWN) {
                mousePos = MOUSE_POS.DOWN;
                // Scrolling down starts from the bottom edge of the visible area.
                yPos = (int) visibleRect.getY() + (int) visibleRect.getHeight();
            }
        } else {
            doScroll = false;
        }
    }

    /**
     * Adapts the speed accelleration according to the size of the gap.
     */
    private void setSpeed(int diff) {
        // Gap-to-speed mapping: 0 px gives 0.5, 30 px gives 1.5 and 100 px about 3.83. Above 100
        // px it jumps to 30, and above 150 px to 50.
        speed = diff / 30. + .5;
        if (diff > 100)
            speed = 30;
        if (diff > 150)
            speed = 50;
    }


    @Override
    public void dropActionChanged(DragSourceDragEvent e) {
    }

    @Override
    public void dragExit(DragSourceEvent dsde) {
    }

    /**
     * Called by drag under feedback to repaint the tree so that the last drop
     * target location is shown correctly. <BR>
     * Add several conditions to avoid artifacts while drawing drag selection.
     */
    protected void repaintDirtyRegion(Point dragPoint) {
        // Add the previous bounds over the region the cursor is crossing by
        // looking at the dragPos.
        Rectangle paintBounds = null;
        // dragPos still holds the previous call's value here, so this picks the bounds of the
        // feedback that was last drawn.
        if (dragPos != ADD_TO_SELECTED)
            paintBounds = rectLine.getBounds();

        if (dragPos == ADD_TO_SELECTED)
            paintBounds = rectDragOver.getBounds();

        // Plot the last repaint bounds and the currently dragged over
        // one only when it's not equal to the one we are over.
        if (lastDragPoint == null || (!lastDragPoint.equals(dragPoint))) {
            if (lastRepaintBounds != null
                    && !(lastRepaintBounds.equals(paintBounds))) {
                // Draw the accumulated feedback bounds.
                tree.paintImmediately(lastRepaintBounds);
            }
            lastRepaintBounds = paintBounds;
            lastDragPoint = dragPoint;
        }
    }

    /**
     * The default implementation draws the drag feedback for a text cell.
     * 
     * @param path
     *            The tree path to the item where we are.
     * @param currentPathBound
     *            The bounding rectangle of the currently dragged over item.
     */
    protected void _dragUnderFeedback(TreePath path, Rectangle currentPathBound) {

        // The renderer is asked for a selected, unfocused cell, so the row is repainted
        // highlighted. It must return a JLabel for this cast to succeed.
        JLabel cell = (JLabel) tree.getCellRenderer()
                .getTreeCellRendererComponent(
                        tree,
                        path.getLastPathComponent(),
                        true,
                        tree.isExpanded(path),
                        tree.getModel().isLeaf(path.getLastPathComponent()), 0,
                        false);

        cell.setSize((int) currentPathBound.getWidth(),
                (int) currentPathBound.getHeight());
        Graphics2D g2 = (Graphics2D) tree.getGraphics();
        // The translation makes the label paint at the row's origin instead of the tree's top-left
        // corner.
        g2.translate(currentPathBound.x, currentPathBound.y);
        cell.paint(g2);
    }

    // ---------- DropTargetListener methods

    @Override
    public void dropActionChanged(DropTargetDragEvent e) {
    }

    @Override
    public void drop(DropTargetDropEvent e) {
        // File drops are handled first; when one is handled, no tree node is moved.
        boolean done = FileDropHandler.handleDrop(e);
        if (done)
            return;

        int action = e.getDropAction();
        // Any action other than ACTION_COPY is treated as a move.
        boolean copyAction = (action == DnDConstants.ACTION_COPY);

        if (pathDraggedOver == null)
            return;

        // The destination node.
        FileTreeNode destinationNode = (FileTreeNode) pathDraggedOver
                .getLastPathComponent();

        // If any dragged node no longer has a parent, the whole drop is abandoned and the drag
        // list is cleared.
        for (FileTreeNode treeNode : treeNodesDragged)
            if (treeNode.getNodeParent() == null) {
                JOptionPane.showMessageDialog(JFrameStart.inst, L
                        .get("CANNOT_MOVE_DELETED_NODE"), L
                        .get("CANNOT_MOVE"), JOptionPane.WARNING_MESSAGE);
                treeNodesDragged.clear();
                return;
            }

        // Get the transfer data.
        Transferable tr = e.getTransferable();
        try {
            if (!tr.isDataFlavorSupported(PersonalInfo.INFO_FLAVOR)) {
                e.rejectDrop();
            }

            // Cast the data back to the correct type.
            PersonalInfo childInfo = (PersonalInfo) tr
                    .getTransferData(PersonalInfo.INFO_FLAVOR);

            // Every node uses the same dragPos and destination and is processed in selection
            // order.
            for (FileTreeNode treeNode : treeNodesDragged) {
                om.getFileTreeManager().handleDrop(treeNode, destinationNode,
                        dragPos, copyAction);
            }

            // Clear the dragged nodes.
            treeNodesDragged.clear();

            // Notify the source that it can remove from its JTree the data
            // that has been moved away.
            try {
                if (copyAction)
                    e.acceptDrop(DnDConstants.ACTION_COPY);
                else
                    e.acceptDrop(DnDConstants.ACTION_MOVE);
            } catch (java.lang.IllegalStateException ils) {
                e.rejectDrop();
            }
            e.getDropTargetContext().dropComplete(true);

            // updateUI refreshes the tree after the model has changed.
            tree.updateUI();
        } catch (IOException io) {
            e.rejectDrop();
        } catch (UnsupportedFlavorException ufe) {
            e.rejectDrop();
        }
    }

    // Source comes into my area.
    @Override
    public void dragEnter(DropTargetDragEvent e) {
        tree.cancelEditing();
    }

    // Source goes out over my area.
    @Override
    public void dragExit(DropTargetEvent e) {
    }

    /**
     * Called while a drag moves over the tree; accepts or rejects the drag at
     * the current location.
     */
    @Override
    public void dragOver(DropTargetDragEvent e) {

        e.getDropAction();
        // Supported file flavors are accepted anywhere, independent of the node under the cursor.
        boolean canHandle = FileDropHandler.canHandle(e.getCurrentDataFlavors());
        if (canHandle) {
            e.acceptDrag(e.getDropAction());
            return;
        }

        // The last destination to where the mouse points.
        Point cursorLocationBis = e.getLocation();
        // Unlike getClosestPathForLocation, this returns null when the pointer is not over a row,
        // and that case is rejected below.
        TreePath destinationPath = tree.getPathForLocation(
                cursorLocationBis.x,
                cursorLocationBis.y
        );

        FileTreeNode destinationNode = null;
        if (destinationPath != null)
            destinationNode = (FileTreeNode) destinationPath.getLastPathComponent();

        // Only drags started from this tree fill treeNodesDragged; any other drag gets here with
        // an empty list.
        if (treeNodesDragged.size() == 0) {
            e.rejectDrag();
            return;
        }

        // Non permetto di ricopiare l'elemento del drag su se stesso.
        for (FileTreeNode treeNode : treeNodesDragged) {
            // A node cannot be dropped onto itself.
            if (treeNode.equals(destinationNode)) {
                e.rejectDrag();
                return;
            }

            // Reject dragged nodes that have been removed from the tree.
            if (treeNode.getParent() == null) {
                e.rejectDrag();
                return;
            }
        }

        // No node under the cursor.
        if (destinationNode == null) {
            e.rejectDrag();
            return;
        }

        // Elements accept every position. Other nodes accept only above or below, never onto.
        // dragPos is set by this listener's source-side dragOver.
        if (XmlUtils.isElement(destinationNode.getNode())) {
            e.acceptDrag(e.getDropAction());
        } else if (dragPos == ADD_TO_SELECTED)
            e.rejectDrag();
        else
            e.acceptDrag(e.getDropAction());
    }

    public boolean getDragDropEnabled() {
        return dragDropEnabled;
    }

    public void setDragDropEnabled(boolean dragDropEnabled) {
        this.dragDropEnabled = dragDropEnabled;
    }

}
