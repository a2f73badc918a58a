package xmleditor.tree;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.geom.Rectangle2D;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.tree.DefaultTreeCellRenderer;

import xmleditor.ObjectMaster;
import xmleditor.XmlUtils;
import xmleditor.gui.JDialogOptions;
import xmleditor.gui.TreeDragDropListener;
import xmleditor.misc.App;
import xmleditor.misc.Config;

/**
 * Helper class non-editable nodes for tree objects. Draws the nodes the special XML aware way, with colors, strike through deleted nodes etc.
 */
@SuppressWarnings("serial")
public class MyTreeCellRenderer extends DefaultTreeCellRenderer {
	public static final int IMAGE_WIDTH = 16;
	public static final int LINES_WIDTH = 0;
	ObjectMaster om = null;
	FileTreeNode treeNode = null;
	int myWidth = 0; // this is the width needed for a specific node instance
	int myHeight = 0; // this is the height needed for a specific node instance
	int xPos = 0; // this is the xPos needed in order to paint multipart nodes
	double yPos = 0; // this is the yPos needed in order to paint multipart nodes
	private boolean drawsFocusBorderAroundIcon;
	private boolean drawDashedFocusIndicator;

	// When DashedFocusIndicator is painted, it is done so using background color
	// of the tree as the dashes. Therefore we need to check if background color
	// of the tree has changed from last painting, in which case colors must be
	// inverted for the dashes.
	private Color treeBGColor;
	private Color focusBGColor;
	TextPart rootTextPart = null;
	private boolean suppressShowModifications = false; // passed on when the root text part of a node is built
	public static Font theFont = null; // This will not be set until the first paintComponent method is run
	public static Graphics graphics = null; // This will not be set until the first paintComponent method is run
	public static int labelStart = -1; // This is the X position within the node where the paintComponent will start painting
	private int indentTop = 1;
	private int rowHeight = 5;

	boolean doMark;

	public MyTreeCellRenderer(ObjectMaster _om, boolean _doMark) {
		super();
		om = _om;
		doMark = _doMark;

		Object value = UIManager.get("Tree.drawsFocusBorderAroundIcon");
		drawsFocusBorderAroundIcon = (value != null && ((Boolean) value).booleanValue());

		value = UIManager.get("Tree.drawDashedFocusIndicator");
		drawDashedFocusIndicator = (value != null && ((Boolean) value).booleanValue());
	}

	/*
	 * Configures the renderer for the given node: selection and focus state, size and icon. Values that are not FileTreeNodes are rendered by
	 * the default renderer.
	 */
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
		if (value instanceof JTree) {
			return (JLabel) super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		} else if (!(value instanceof FileTreeNode)) {
			return (JLabel) super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		}
		// Every time this method is run, there will be a new value...so a new tree node.
		// So we need to update the size of this renderer.
		treeNode = (FileTreeNode) value;

		if (om.getJPanelTree() != null) { // This will be null before the panel tree is loaded
			// A node not in the panel's selected set is drawn unselected even when Swing passes
			// selected, except during a drag; this only ever turns selected from true to false.
			boolean isReallySelected = om.getJPanelTree().getSelectedTreeNodesSet().contains(treeNode); // this is the real truth if the tree
																										// node is highlighted or not.
			if (selected && (isReallySelected != selected) && !TreeDragDropListener.isDragActive)
				selected = isReallySelected; // selected can be true in some cases even though the node is not highlighted
		}

		treeNode.setSelected(selected);
		this.selected = selected;
		this.hasFocus = hasFocus;

		// Must run after treeNode is set and before painting, since painting reads rootTextPart
		// and the sizes computed here.
		updateSize(); // It is important that this is run before each rendering

		// Indices 0 to 7 are read, so once the list is non-empty it must hold at least eight
		// icons. Node type is checked before leaf and expanded state.
		if (om.getFileTreeManager().getShowIcons() && (App.icons.size() > 0)) {
			if (XmlUtils.isComment(treeNode))
				setIcon(App.icons.get(3));
			else if (XmlUtils.isText(treeNode))
				setIcon(App.icons.get(4));
			else if (XmlUtils.isCDATA(treeNode))
				setIcon(App.icons.get(5));
			else if (XmlUtils.isPI(treeNode))
				setIcon(App.icons.get(6));
			else if (XmlUtils.isEntityRef(treeNode))
				setIcon(App.icons.get(7));
			else if (leaf)
				setIcon(App.icons.get(0));
			else if (expanded)
				setIcon(App.icons.get(2));
			else
				setIcon(App.icons.get(1));
		}
		return this;
	}

	/**
	 * This method paints the text for a tree node
	 * 
	 * @param g
	 */
	private void paintText(Graphics g) {
		// rootTextPart is built in updateSize()

		if (treeNode == null)
			return;

		xPos = getLabelStart() + 2;
		yPos = indentTop + 1; // It starts on pixel row 1 in the tree...this is also the indentTop

		if (rootTextPart.children != null) {
			for (TextPart child : rootTextPart.children) {
				// Passing the root's strikethrough makes every part struck through when the whole
				// node is.
				double length = paintTextPart(g, child, xPos, (int) yPos, rootTextPart.strikethrough);
				xPos += length;
			}
		}
	}

	/**
	 * This will write the text out on the screen, using the coordinates x, y as starting point.
	 * 
	 * @param g
	 *            a Graphics instance to be used
	 * @param textPart
	 *            contains the text to be written out
	 * @param x
	 *            the x starting position where text should be written out, from left
	 * @param y
	 *            the y starting position where text should be written out, from top
	 * @param globalStrikethrough
	 *            if the entire text should be striked through
	 * @return the width of the text, for the x increase; 0 for a newline part
	 */

	private int paintTextPart(Graphics g, TextPart textPart, int x, int y, boolean globalStrikethrough) {

		String text = textPart.text;
		Color color = textPart.color;
		boolean striketrough = textPart.strikethrough;
		if (globalStrikethrough)
			striketrough = true;

		FontMetrics fontMetrics = getFontMetrics(getFont());

		// A newline part moves the shared xPos and yPos fields instead of drawing; paintText
		// passes these fields on for the next part, so later parts start on the new row at the
		// label start.
		if (textPart.newline) { // This compensates the yPos for a new line, in the case there are
			Rectangle2D textBounds = fontMetrics.getStringBounds("Y", g); // calls to paint more than one row for a specific object (typically
																			// attributes with line breaks).
			// This is how much we need to adjust the yPos:
			yPos += textBounds.getHeight() + indentTop + 1; // this will include adjustment for indentTop+1
			xPos = getLabelStart() + 2;
			return 0;
		}

		Rectangle2D textBounds = fontMetrics.getStringBounds(text, g); // Important - this returns accurate width and height of the string in the
																		// graphics m/ the font in the graphics

		int yOffset = fontMetrics.getHeight() - 3; // This is the vertical adjustment needed to keep text in the middle of the row

		g.setColor(color);
		g.drawString(text, x, y + yOffset);

		// The line is drawn only while modifications are shown, although the text itself is drawn
		// either way.
		if (striketrough && om.getFileTreeManager().getShowModifications()) {
			int height = fontMetrics.getHeight();
			int lineY = y + yOffset - height / 2 + height / 4 + 1; // get the vertical middle down...
			g.drawLine(x, lineY, (int) (x + textBounds.getWidth()), lineY); // and another quarter lower to make a strikethrough --
		}

		return (int) textBounds.getWidth();
	}

	/**
	 * Adds the width of the icon and the tree lines, when shown, to the given X position.
	 */
	private int applyOffsetX(int x) {
		int offsetX = x;
		if (om.getFileTreeManager().getShowIcons()) {
			offsetX += IMAGE_WIDTH;
		}
		if (om.getFileTreeManager().getShowLines()) {
			offsetX += LINES_WIDTH;
		}
		return offsetX;
	}

	/**
	 * This is generally X position within the node where the paintComponent will start painting
	 */
	private int getLabelStart() {
		// Example: an icon text gap of 4 with icons shown gives 3 + 16 = 19.
		int ret = Math.max(0, getIconTextGap() - 1);
		ret = applyOffsetX(ret);
		// Stored in the static field as well, so the last computed start can be read from outside
		// this renderer.
		labelStart = ret;
		return ret;
	}

	/**
	 * Paints the icon
	 * 
	 * @param g
	 */
	private void paintIcon(Graphics g) {
		Icon icon = getIcon();

		if (om.getFileTreeManager().getShowIcons() && (icon != null)) {
			int yLoc = Math.max(0, (getSize().height - icon.getIconHeight()) / 2);
			icon.paintIcon(this, g, 0, yLoc);
		}
	}

	private void paintBackground(Graphics g) {
		// First paint a background color for this row
		int imageOffset = -1;

		Color bgColor;
		if (selected) {
			// Selected rows use the configured special color rather than the look and feel's
			// selection color.
			bgColor = Config.colorsSpecial[1];
		} else { // Not selected
			bgColor = getBackgroundNonSelectionColor();
			if (bgColor == null) {
				bgColor = getBackground();
			}
		}

		// A background color set on the text part overrides the others
		if (rootTextPart.bgColor != null) {
			bgColor = rootTextPart.bgColor;
		}

		if (bgColor != null) {
			imageOffset = getLabelStart(); // The background is painted from where the label starts
			g.setColor(bgColor);

			if (getComponentOrientation().isLeftToRight()) {
				// The pattern fill is used only for left-to-right orientation.
				if (rootTextPart.pattern) {
					fillArea2(g, imageOffset, 0, getWidth() - imageOffset, getHeight());
				} else {
					g.fillRect(imageOffset, 0, getWidth() - imageOffset, getHeight());
				}
			} else {
				g.fillRect(0, 0, getWidth() - imageOffset, getHeight());
			}
		}

		if (hasFocus) {
			if (drawsFocusBorderAroundIcon) {
				// With this look and feel setting the focus rectangle starts at 0 and so covers
				// the icon too.
				imageOffset = 0;
			} else if (imageOffset == -1) {
				imageOffset = getLabelStart();
			}
			if (getComponentOrientation().isLeftToRight()) {
				paintFocus(g, imageOffset, 0, getWidth() - imageOffset, getHeight());
			} else {
				paintFocus(g, 0, 0, getWidth() - imageOffset, getHeight());
			}
		}
	}

	private void fillArea(Graphics g, int x, int y, int w, int h) {
		// Use a 3*3 pattern...
		int GAP = 3;

		int startIndex = 0;
		for (int i = y; i < y + h; i++) {
			int counter = startIndex;
			for (int j = x; j < x + w; j++) {
				// One pixel in every three, with the start shifted by one per row, gives a
				// diagonal dot pattern.
				if ((counter % GAP) == 0) {
					g.drawLine(j, i, j, i);
				}
				counter++;
			}
			startIndex++;
			if (startIndex == GAP)
				startIndex = 0;
		}
	}

	private void fillArea2(Graphics g, int startX, int startY, int w, int h) {

		// Use a line to paint stripes...

		int GAP = 2;

		// Diagonal lines every 2 px across the width; the second loop covers the lower-left
		// corner.
		for (int x = startX; x < startX + w; x = x + GAP) {
			int endX = x + h;
			int endY = 0 + h;
			g.drawLine(x, startY, endX, endY);
		}

		for (int y = startY; y < startY + h; y = y + GAP) {
			g.drawLine(startX, startY + y, startX + h - y, startY + h);
		}

		g.drawLine(startX, startY + h, startX, startY + h);
	}

	private void paintFocus(Graphics g, int x, int y, int w, int h) {
		// No focus is painted when the text part has its own background color
		if (rootTextPart.bgColor != null)
			return;

		Color bsColor = getBorderSelectionColor();

		if (bsColor != null && (selected || !drawDashedFocusIndicator)) {
			g.setColor(bsColor);
			g.drawRect(x, y, w - 1, h - 1);
		}

		if (drawDashedFocusIndicator) {
			Color color;
			if (selected) {
				color = getBackgroundSelectionColor();
			} else {
				color = getBackgroundNonSelectionColor();
				if (color == null) {
					color = getBackground();
				}
			}
			// The inverted color is cached and recomputed only when a different color object is
			// seen.
			if (treeBGColor != color) {
				treeBGColor = color;
				focusBGColor = new Color(~color.getRGB());
			}

			g.setColor(focusBGColor);
			BasicGraphicsUtils.drawDashedRect(g, x, y, w, h);
		}
	}

	@Override
	public void paintComponent(Graphics theGraphics) {
		graphics = theGraphics;
		theFont = getCurrentFont(); // This will set the 'real' font to use, derived from looking up the chain

		// Apply the desktop font rendering hints
		Graphics2D g2d = (Graphics2D) theGraphics;
		Toolkit tk = Toolkit.getDefaultToolkit();
		@SuppressWarnings("unchecked")
		Map desktopHints = (Map) tk.getDesktopProperty("awt.font.desktophints");
		// The desktop property is null where the platform provides no font hints.
		if (desktopHints != null) {
			g2d.addRenderingHints(desktopHints);
		}

		// Reread on every paint so changes in the options take effect on the next repaint.
		indentTop = Config.getIntProperty("treeIndentTop", JDialogOptions.STANDARD_INDENT_TOP);
		updateRowHeight();

		// Paint on a copy, so the original graphics stays unchanged
		Graphics g = theGraphics.create();

		paintBackground(g);
		paintIcon(g);
		paintText(g);
		g.dispose();
	}

	/**
	 * This method will return the font to use where looking most granular for a not null value
	 */
	private Font getCurrentFont() {
		// Falls back from this renderer's font to the panel tree's font, then to plain Tahoma 11.
		Font font = getFont();
		if (font == null) {
			if (om.getJPanelTree() != null) {
				font = om.getJPanelTree().getFont();
			}
			if (font == null) {
				font = new Font("Tahoma", 0, 11);
			}
		}
		return font;
	}

	private void updateRowHeight() {
		rowHeight = Config.getIntProperty("treeRowHeight", JDialogOptions.STANDARD_HEIGHT_TREE);
	}

	/**
	 * This should always be called before each rendering of a tree node, updating the sizes
	 */
	public void updateSize() {
		updateRowHeight();

		Font font = getCurrentFont();
		// Always build a new, since the content can change

		int rowCount = 1;

		// Rebuilt on every call because the node's content can change between renderings;
		// paintText and paintBackground read this result.
		rootTextPart = treeNode.getRootTextPart(suppressShowModifications);

		FontMetrics fontMetrics = getFontMetrics(font);
		// The width is the widest row, not the sum of all rows, so a multi-line attribute does not
		// widen the node beyond its longest line.
		double fullWidth = rootTextPart.getFullWidth(getGraphics(), fontMetrics);
		rowCount = rootTextPart.getRowCount();

		fullWidth = applyOffsetX((int) fullWidth); // Add width for icon and branch lines; this way the text do not start to be painted on top of the
													// branch lines

		this.myWidth = (int) fullWidth + 7;

		// Example: font height 15, two rows and a configured row height of 18 give 30.6 and 39, so
		// the node is 39 px high; the configured height wins unless the font is taller.
		float textHeight = fontMetrics.getHeight() * rowCount * 1.02f;
		float configuredHeight = rowHeight * rowCount + 3;
		myHeight = (int) Math.max(textHeight, configuredHeight);
	}

	@Override
	public int getWidth() {
		// Sizes come from updateSize rather than the component bounds, so backgrounds are filled
		// to the computed node width.
		return myWidth;
	}

	@Override
	public Dimension getPreferredSize() {
		// Before the first FileTreeNode is rendered there is nothing to measure.
		if (treeNode == null) {
			return new Dimension();
		}
		return new Dimension(myWidth, myHeight);
	}

	@Override
	public int getHeight() {
		return myHeight;
	}

	public void setSuppressShowModifications(boolean suppressShowModifications) {
		this.suppressShowModifications = suppressShowModifications;
	}

}
