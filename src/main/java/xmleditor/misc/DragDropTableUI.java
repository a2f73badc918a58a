/*
 * Table UI that lets the user drag the selected row to a new place. The installed mouse handler
 * records the source row (from) and the row under the pointer (to) while dragging. It sets the
 * shared draggingRow flag, which tells paint to draw a red 2-pixel drop line. On release it clears
 * the flag and reports from and to to the listener, but only if a drag took place and the rows
 * differ.
 */
package xmleditor.misc;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.basic.BasicTableUI;

public class DragDropTableUI extends BasicTableUI {

	private boolean draggingRow = false;
	private ITableDragDropListener listener = null;
	private DragDropRowMouseInputHandler handler = null;
	/**
	 * Colour of the drop indicator line.
	 */
	private Color colorLine = new Color(225, 0, 0);
	
	
	public DragDropTableUI(ITableDragDropListener listener) {
		this.listener = listener;
	}

	/**
	 * Kept in a field so that paint can read the handler's from and to rows.
	 */
	@Override
	protected MouseInputListener createMouseInputListener() {
	  this.handler = new DragDropRowMouseInputHandler();
	  this.handler.setListener(listener);
	  return this.handler;
	}
	
	public void paint(Graphics g, JComponent c) {
	  super.paint(g, c);
	
	  if (draggingRow) {
	    g.setColor(colorLine);
	    int to = this.handler.getTo();
	    int from = this.handler.getFrom();
	
	    int rowHeight = this.table.getRowHeight();
	    int x = 0;
	    int y = -1;

	    // Dragging down puts the line at the target row's bottom edge; for example, with rowHeight
	    // 20, from 1 and to 3 give y = 20 * 4 - 2 = 78.
	    if (to > from) {
	      y = rowHeight * (to + 1) - 2;
	      g.fillRect(x, y, this.table.getWidth(), 2);
	    } else if (from > to) {
	      // Dragging up puts the line at the target row's top edge; for example, with rowHeight
	      // 20, from 4 and to 2 give y = 38.
	      y = rowHeight * (to) - 2;
	    } else if (from == to) return;

	    // For row 0 the line would start at -2, above the table, so it is shifted to 0.
	    if (to == 0) y += 2;
	    g.fillRect(x, y, this.table.getWidth(), 2);
	  }
	}
	
	
	class DragDropRowMouseInputHandler extends BasicTableUI.MouseInputHandler {

		ITableDragDropListener listener = null;
		private int from = -1;
		private int to = -1;

		DragDropRowMouseInputHandler() {
			super();
		}

		public void setListener(ITableDragDropListener listener) {
			this.listener = listener;
		}

		public int getFrom() {
			return this.from;
		}

		public int getTo() {
			return this.to;
		}

		@Override
		public void mousePressed(MouseEvent e) {
			super.mousePressed(e);
			// A press resets the target to the selected row; from stays -1 until the first drag
			// event.
			this.to = table.getSelectedRow();
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			//Dont react if no row is selected
			int fromRow = table.getSelectedRow();
			// A selected row of -1 means no row is selected, so the drag is ignored.
			if (fromRow >= 0) {
				draggingRow = true;
				int rowHeight = table.getRowHeight();
				int yMousePoint = (int) e.getPoint().getY();
				//Find the according row of the mouse
				for (int i = 0; i < table.getRowCount(); i++) {
					final int rowStart = rowHeight * i;
					final int rowEnd = rowHeight * (i + 1);
					// The comparisons are strict, so a y exactly on a row border, or below the
					// last row, leaves to unchanged.
					if (yMousePoint > rowStart && yMousePoint < rowEnd) {
						this.to = i;
						break;
					}
				}
				table.repaint();
				// The source row is captured only on the first drag event of a gesture, and is
				// reset to -1 on release.
				if (this.from == -1) this.from = fromRow;
			}
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			super.mouseReleased(e);
	
			draggingRow = false;
			table.repaint();
			// No callback is made for a plain click or a drop onto the starting row.
			if (this.from == -1 || this.to == -1 ||  this.from == this.to) {
				this.from = -1;
				return;
			}
	
			this.listener.tableRowDropped(this.from, this.to);
			this.from = -1;
		}
	}
	
	
	/**
	 * Receives the source and target view row indexes of a finished row drag.
	 */
	public interface ITableDragDropListener {
		void tableRowDropped(int from, int to);
	}
		
}
