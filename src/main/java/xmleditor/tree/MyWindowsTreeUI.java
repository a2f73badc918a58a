/*
 * Decides how the tree's structure is drawn from the FileTreeManager settings held by the
 * ObjectMaster, which are read again on every call. Expand controls are shown only when plus/minus
 * is enabled, and the vertical and horizontal connecting legs only when lines are enabled. When
 * plus/minus, icons and lines are all off, the indents asked for are replaced: the left indent
 * becomes 19 and the right indent 0. A settings change therefore affects painting on the next
 * repaint, but affects indents only when an indent setter is called again.
 */
package xmleditor.tree;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreePath;

import xmleditor.ObjectMaster;

public class MyWindowsTreeUI extends BasicTreeUI {

	// Paints expand controls and tree lines depending on the FileTreeManager settings.
	private ObjectMaster om = null;

	public MyWindowsTreeUI(ObjectMaster _om) {
		super();
		om = _om;
	}

	// Indentation when neither plus/minus, icons nor lines are shown

	private static final int INDENT_LEFT_DEFAULT = 19;

	@Override
	public void setLeftChildIndent(int newAmount) {
		// While the FileTreeManager is still null, the requested amount is passed through
		// unchanged.
		if ((om.getFileTreeManager() != null)
				&& (!om.getFileTreeManager().getShowPlusMinus() && (!om.getFileTreeManager().getShowIcons() && !om.getFileTreeManager().getShowLines()))) {
			super.setLeftChildIndent(INDENT_LEFT_DEFAULT);
		} else {
			super.setLeftChildIndent(newAmount);
		}
	}

	@Override
	public void setRightChildIndent(int newAmount) {
		// Uses the same all-off test as the left indent, so the two indents are always overridden
		// together.
		if ((om.getFileTreeManager() != null)
				&& (!om.getFileTreeManager().getShowPlusMinus() && (!om.getFileTreeManager().getShowIcons() && !om.getFileTreeManager().getShowLines()))) {
			super.setRightChildIndent(0);
		} else {
			super.setRightChildIndent(newAmount);
		}
	}

	/**
	 * The path, row, expansion and leaf arguments are ignored, so the setting gives the same
	 * answer for every row.
	 */
	@Override
	protected boolean shouldPaintExpandControl(TreePath path, int row, boolean isExpanded, boolean hasBeenExpanded, boolean isLeaf) {
		// Expand controls are painted only when showPlusMinus is set
		return om.getFileTreeManager().getShowPlusMinus();
	}

	@Override
	protected void paintVerticalPartOfLeg(Graphics g, Rectangle clipBounds, Insets insets, TreePath path) {
		// Skipping the base call leaves the vertical line between siblings unpainted; the
		// horizontal leg is handled the same way below.
		if (om.getFileTreeManager().getShowLines()) {
			super.paintVerticalPartOfLeg(g, clipBounds, insets, path);
		}
	}

	@Override
	protected void paintHorizontalPartOfLeg(Graphics g, Rectangle clipBounds, Insets insets, Rectangle bounds, TreePath path, int row, boolean isExpanded,
			boolean hasBeenExpanded, boolean isLeaf) {
		if (om.getFileTreeManager().getShowLines()) {
			super.paintHorizontalPartOfLeg(g, clipBounds, insets, bounds, path, row, isExpanded, hasBeenExpanded, isLeaf);
		}
	}

}
