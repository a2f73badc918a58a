package xmleditor.gui.vizEdit;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Comparator;

import xmleditor.ObjectMaster;
import xmleditor.XmlUtils;
import xmleditor.tree.FileTreeNode;

/**
 * Static helpers of the visual editor (hit tests, box tree search, drawing)
 */
public class VizUtils {

    /** Colour of the selection rectangle (rubber band) */
    private static final Color SELECTION_RECT_COLOR = Color.DARK_GRAY;

    /**
     * A box is edited (text fields and icons instead of labels), if it is
     * selected and the zoom allows editing
     */
    public static boolean isEdited(ObjectMaster om, Box box) {
        return isSelected(om, box) && om.jComponentVizEdit.getZoom() >= JComponentVizEdit.EDIT_MODE_MIN_ZOOM;
    }

    public static boolean isSelected(ObjectMaster om, Box box) {
        return om.jComponentVizEdit.selectedBoxes.contains(box);
    }

    public static boolean isInRect(int x, int y, Rectangle r) {
        return r.contains(x, y);
    }

    /**
     * Searches the box at the given position. Children are painted over
     * their parents, so the box painted last wins.
     *
     * @param root  box to start from
     * @return      the box at x/y, null if none
     */
    public static Box getBoxAt(Box root, int x, int y) {
        ArrayList<Box> children = root.getChildrenBoxes();
        for (int i = children.size() - 1; i >= 0; i--) {
            Box found = getBoxAt(children.get(i), x, y);
            if (found != null) {
                return found;
            }
        }
        if (isInRect(x, y, root.getRectangle())) {
            return root;
        }
        return null;
    }

    /**
     * Searches the parent box of child, starting at current
     *
     * @return      parent box, null if none (e.g. child is the root)
     */
    public static Box getParentBoxRec(Box current, Box child) {
        if (current.getChildrenBoxes().contains(child)) {
            return current;
        }
        for (Box curr : current.getChildrenBoxes()) {
            Box found = getParentBoxRec(curr, child);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Moves the box to the hidden children of its parent, so that it gets
     * its position back when it is expanded again
     */
    public static void hideBoxInParent(Box root, Box box) {
        Box parent = getParentBoxRec(root, box);
        if (parent != null) {
            parent.hideChild(box);
        }
    }

    /**
     * Removes the box from its parent (nothing happens if it is already gone)
     */
    public static void removeBoxFromParent(Box root, Box box) {
        Box parent = getParentBoxRec(root, box);
        if (parent != null) {
            parent.removeChild(box);
        }
    }

    /**
     * Whether the valid child number index of the box's tree node may get a
     * box of its own: it is an element with children or attributes.
     * Only the parent box is used (the child boxes may not have a tree node yet).
     */
    public static boolean isExpandableChild(Box box, ObjectMaster om, int index) {
        ArrayList<FileTreeNode> children = XmlUtils.getValidChildren(box.getTreeNode(), om);
        if (index < 0 || index >= children.size()) {
            return false;
        }
        FileTreeNode child = children.get(index);
        if (!XmlUtils.isElement(child)) {
            return false;
        }
        return XmlUtils.getValidChildren(child, om).size() > 0
                || XmlUtils.getValidAttributes(child, om).size() > 0;
    }

    /**
     * @return  rectangle spanned by the two points (positive width/height)
     */
    public static Rectangle getRectangleFrom2Points(Point a, Point b) {
        int x = Math.min(a.x, b.x);
        int y = Math.min(a.y, b.y);
        return new Rectangle(x, y, Math.abs(a.x - b.x), Math.abs(a.y - b.y));
    }

    /**
     * Draws the selection rectangle
     */
    public static void drawRect(Graphics g, double x, double y, double w, double h) {
        g.setColor(SELECTION_RECT_COLOR);
        g.drawRect((int) Math.rint(x), (int) Math.rint(y), (int) Math.rint(w), (int) Math.rint(h));
    }

    /**
     * Draws a connector line in the current colour
     */
    public static void drawLine(Graphics g, Point from, Point to) {
        g.drawLine(from.x, from.y, to.x, to.y);
    }

    /**
     * Adds all boxes lying in or intersecting r to target (no duplicates)
     */
    public static void addBoxesInRect(Box root, Rectangle r, ArrayList<Box> target) {
        if (r.intersects(root.getRectangle()) && !target.contains(root)) {
            target.add(root);
        }
        for (Box child : root.getChildrenBoxes()) {
            addBoxesInRect(child, r, target);
        }
    }

    /**
     * Orders boxes by their vertical (y) or horizontal (x) position
     */
    public static class BoxPosComparator implements Comparator<Box> {

        private boolean vertical = true;

        public BoxPosComparator(boolean vertical) {
            this.vertical = vertical;
        }

        public int compare(Box a, Box b) {
            if (vertical) {
                return Integer.compare(a.getY(), b.getY());
            }
            return Integer.compare(a.getX(), b.getX());
        }
    }
}
