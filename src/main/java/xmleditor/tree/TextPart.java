/*
 * Models the text of one tree node as a root part holding an ordered list of child parts. Each
 * child is either a colored string, with optional strikethrough and links to the JDOM content,
 * attribute or namespace it shows, or a newline marker that starts a new row. Callers fill a root
 * through the appendChild overloads and then measure it. getRowCount counts the rows, getFullWidth
 * returns the widest row, and getFullHeight adds one sample-glyph height per row. All measuring
 * goes through the FontMetrics and Graphics passed in.
 */
package xmleditor.tree;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import org.jdom2.Attribute;
import org.jdom2.Content;
import org.jdom2.Namespace;

/**
 * Holds information about a line (one or more) to be painted out for a tree node. It is built like a tree, held together by text parts.
 */

public class TextPart {
	public Color color = null;
	public Color bgColor = null;
	public boolean pattern = false; // If the bgColor should be filled out with a pattern
	public String text = null;
	public boolean strikethrough = false;
	public boolean nameValue = true; // true is name, false is value
	public Attribute attribute = null;
	public Content content = null;
	public Namespace namespace = null;
	public boolean newline = false; // for multiple line attributes...
	/**
	 * Stays null until the first appendChild; the measuring methods treat null as no children.
	 */
	public ArrayList<TextPart> children = null;

	FontMetrics fontMetrics = null;

	public TextPart() {
	}

	/**
	 * A marker built this way has no text, so getWidth returns 0 for it.
	 */
	public TextPart(boolean newline) {
		this.newline = newline;
	}

	public TextPart(Color color, String text) {
		this.color = color;
		this.text = text;
	}

	public TextPart(Color color, String text, boolean strikethrough) {
		this.color = color;
		this.text = text;
		this.strikethrough = strikethrough;
	}

	private void ensureChildrenExist() {
		if (children == null) {
			children = new ArrayList<TextPart>();
		}
	}

	public void appendChild(boolean newline) {
		ensureChildrenExist();
		children.add(new TextPart(newline));
	}

	public void appendChild(Color color, String text, Content content, Attribute attribute, Namespace namespace, boolean nameValue) {
		ensureChildrenExist();
		// Strikethrough stays false here; the overload below takes it as an argument.
		TextPart newTextPart = new TextPart(color, text);
		addRef(newTextPart, content, attribute, namespace);
		newTextPart.nameValue = nameValue;
		children.add(newTextPart);
	}

	public void appendChild(Color color, String text, boolean strikethrough, Content content, Attribute attribute, Namespace namespace, boolean nameValue) {
		ensureChildrenExist();
		TextPart newTextPart = new TextPart(color, text, strikethrough);
		addRef(newTextPart, content, attribute, namespace);
		newTextPart.nameValue = nameValue;
		children.add(newTextPart);
	}

	private void addRef(TextPart textPart, Content content, Attribute attribute, Namespace namespace) {
		textPart.content = content;
		textPart.attribute = attribute;
		textPart.namespace = namespace;
	}

	/**
	 * Example: children of widths 5 and 7, then a newline, then 9 give rows of 12 and 9, so the
	 * result is 12.
	 */
	public double getFullWidth(Graphics g, FontMetrics fontMetrics) { // width of the widest row of the children
		if (children == null)
			return 0;
		double maxLength = 0;
		double length = 0;
		for (TextPart child : children) {
			if (child.newline) {
				maxLength = Math.max(length, maxLength);
				length = 0;
			} else {
				length += child.getWidth(g, fontMetrics);
			}
		}
		// The last row has no trailing newline, so it is compared here.
		maxLength = Math.max(length, maxLength);
		return maxLength;
	}

	public double getWidth(Graphics g, FontMetrics fontMetrics) {
		// Newline markers and parts without text add nothing to a row's width.
		if (text == null) {
			return 0;
		}
		Rectangle2D textBounds = fontMetrics.getStringBounds(text, g);
		return textBounds.getWidth();
	}

	// This calculates the height of the node, by inspecting all newlines
	public double getFullHeight(Graphics g, FontMetrics fontMetrics) {
		// With no children the height is 0, although getRowCount still reports 1 row.
		if (children == null)
			return 0;
		double height = 0;

		for (TextPart child : children) {
			if (child.newline) {
				Rectangle2D textBounds = fontMetrics.getStringBounds("H", g);
				height = height + textBounds.getHeight();
			}
		}
		// Adds the first row, so two newline children give three times the height of "H".
		Rectangle2D textBounds = fontMetrics.getStringBounds("H", g);
		height = height + textBounds.getHeight();
		return height;
	}

	/**
	 * Counts one row plus one per newline marker, so null children still means a single row.
	 */
	public int getRowCount() {
		if (children == null)
			return 1;
		int ret = 1;
		for (TextPart child : children) {
			if (child.newline) {
				ret = ret + 1;
			}
		}
		return ret;
	}

}
