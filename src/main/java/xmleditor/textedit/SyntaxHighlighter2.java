/*
 * Recolors XML-like text in a Swing styled document after each insert or remove. Each edit's
 * offset range is mapped to paragraph elements of the default root, and the whole text is read
 * once. Each affected line is then cleared and rescanned token by token: quoted runs get the
 * attribute-value style, a token after '<' or '/' gets the element-name style, and a token after a
 * space inside a tag gets the attribute-name style. The isInElement flag carries across tokens and
 * lines, so lines are colorized in order. An edit touching a comment marker recolors every line
 * from the edit to the end of the document.
 */
package xmleditor.textedit;

import java.awt.Color;
import java.util.HashMap;

import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import xml.LogHandler;

public class SyntaxHighlighter2 extends DefaultStyledDocument{

	/**
	 * Keys into styleDefinitions, numbered one after another from 0.
	 */
	int STYLE_COMMENT = 0;
	int STYLE_ELEMENT_NAME = STYLE_COMMENT+1;
	int STYLE_ATTRIBUTE_NAME = STYLE_ELEMENT_NAME+1;
	int STYLE_ATTRIBUTE_VALUE = STYLE_ATTRIBUTE_NAME+1;
	int STYLE_PI = STYLE_ATTRIBUTE_VALUE+1;
	int STYLE_CDATA = STYLE_PI+1;
	final char START_ELEMENT = '<';
	final char END_ELEMENT = '>';
	String START_COMMENT = "<!--"; // + comment + -->
	String END_COMMENT = "-->";
	String START_PI = "<?"; // <?xml version="1.0" encoding="UTF-8"?
	String END_PI = "?>";
	String START_CDATA = "<![CDATA[";
	String END_CDATA = "]]>";
	private char quoteChar = '\"';
	int pos = 0;
	int end = 0;
	
	/**
	 * Filled once by initStyleDefinitions from the constructor, keyed by the STYLE_ numbers.
	 */
	HashMap<Integer, SimpleAttributeSet> styleDefinitions= new HashMap<Integer, SimpleAttributeSet>();
	private Element root;
	private boolean reformat = false;
	private static final boolean debug = false;
	/**
	 * A token never contains any of these characters; the quote is not among them, so
	 * _colorizeTokens can see it as the first character of a token.
	 */
	private String delimeter = "\n\r\t <>=/";
	int STATE_ELEMENT = 0;
	int STATE_DEFAULT = 1;
	int state = STATE_DEFAULT;
	/**
	 * Set when an element name follows '<' and cleared when a token is followed by '>'; it is kept
	 * between edits and decides whether a token after a space counts as an attribute name.
	 */
	boolean isInElement = false;
	private boolean enabled = true;
	
	public SyntaxHighlighter2()
	{
		super();
		
		initStyleDefinitions();
		root = getDefaultRootElement();
	}
	
	/**
	 * The text is inserted first so offsets and line elements already include it; failures are
	 * logged, not rethrown.
	 */
	public void insertString(int offset, String text, AttributeSet attrs)
	{
		try
		{
			super.insertString(offset, text, attrs);
		}
		catch (Exception e)
		{
			LogHandler.error(e);
		}
		
		if (!enabled)
			return;
		
		// A comment start or end can change the meaning of all later text, so the recolored range
		// is widened to the end of the document.
		if (text.indexOf(START_COMMENT) >= 0 ||
			text.indexOf(END_COMMENT) >= 0)
			reformat = true;
		
		_updateAffectedRegion(offset, text.length());
		reformat = false;
	}

	public void remove(int offset, int length)
	{
		// read the text before it is removed
		String removed = null;
		try
		{
			removed = getText(offset, length);
		}
		catch (Exception e)
		{
			LogHandler.error(e);
		}

		try
		{
			super.remove(offset, length);
		}
		catch (Exception e)
		{
			LogHandler.error(e);
		}

		if (!enabled)
			return;
		
		// getLength is now the remaining length. Example: removing 10 of 15 characters leaves 5,
		// so no recoloring happens.
		if (length >= getLength())
			return;
		
		if (removed != null &&
			(removed.indexOf(START_COMMENT) >= 0 ||
			removed.indexOf(END_COMMENT) >= 0))
			reformat = true;
		
		// Length 0 recolors only the line that now holds offset, unless reformat widens it to the
		// end.
		_updateAffectedRegion(offset, 0);
		reformat = false;
	}
	
	private void initStyleDefinitions()
	{
		// comment
	    SimpleAttributeSet as = new SimpleAttributeSet();
	    StyleConstants.setItalic(as, true);
	    StyleConstants.setForeground(as, Color.GREEN.darker());
	    styleDefinitions.put(STYLE_COMMENT, as);
	    
	    // element name
	    as = new SimpleAttributeSet();
	    StyleConstants.setBold(as, true);
	    styleDefinitions.put(STYLE_ELEMENT_NAME, as);
	    
	    // attribute name
       as = new SimpleAttributeSet();
       StyleConstants.setBold(as, true);
       styleDefinitions.put(STYLE_ATTRIBUTE_NAME, as);
       
       // attribute value
	    as = new SimpleAttributeSet();
	    StyleConstants.setForeground(as, Color.BLUE);
	    styleDefinitions.put(STYLE_ATTRIBUTE_VALUE, as);

	    // pi
       as = new SimpleAttributeSet();
       StyleConstants.setItalic(as, true);
       StyleConstants.setBold(as, true);
       StyleConstants.setForeground(as, Color.RED.darker());
       styleDefinitions.put(STYLE_PI, as);
	    
       // cdata
       as = new SimpleAttributeSet();
       StyleConstants.setItalic(as, true);
       StyleConstants.setBold(as, true);
       StyleConstants.setForeground(as, Color.ORANGE.darker());
       styleDefinitions.put(STYLE_CDATA, as);
	}
	
	private void _updateAffectedRegion(int offset, int length)
	{
		int startLine = root.getElementIndex(offset);
		int endOffset = getLength();
		if (!reformat)
			endOffset = offset + length;
		int endLine = root.getElementIndex(endOffset);
		
		String content = null;
		try
		{
			content = getText(0, getLength());
		}
		catch (Exception e)
		{
			LogHandler.error(e);
		}
		
		for (int i=startLine; i<=endLine; ++i)
		{
			_colorizeLine(content, i);
		}
		reformat = false;
	}

	/**
	 * applies the given style to each section from startMarker to the following endMarker
	 * @param content
	 * @param startMarker
	 * @param endMarker
	 * @param style
	 */
	private void _handleSpecial(String content, String startMarker, String endMarker, int style)
	{
		int bcStart = 0;
		do
		{
			bcStart = content.indexOf(startMarker, bcStart);
			if (bcStart < 0)
				break;
			
			int bcEnd = content.indexOf(endMarker, bcStart);
			if (bcEnd == -1)
			{
				bcStart++;
				continue;
			}
			setCharacterAttributes(bcStart, bcEnd - bcStart + 2, styleDefinitions.get(style), true);
			bcStart = bcEnd;
		}
		while (bcStart > 0);
	}
	
	/**
	 * Styles from the opening quote through the next quote, or through end when none lies before
	 * it, and returns the offset after that. Example: "a" at 10..12 with end 30 styles 3
	 * characters and returns 13.
	 */
	private int _colorizeQuotes(String content, int start, int end)
	{
		int tmpEnd = content.indexOf(quoteChar, start + 1);
		if (tmpEnd >= 0 && tmpEnd < end)
			end = tmpEnd;
		setCharacterAttributes(start, end - start + 1, styleDefinitions.get(STYLE_ATTRIBUTE_VALUE), false);

		return end + 1;
	}
	
	private void _colorizeLine(String content, int line) 
	{
		int lineStart = root.getElement(line).getStartOffset();
		// Subtracting 1 leaves the line's trailing newline out of the range.
		int lineEnd = root.getElement(line).getEndOffset() - 1;
		int lineLength = lineEnd - lineStart;
		// Replacing with an empty set removes any earlier styling on the line before it is
		// rescanned.
		setCharacterAttributes(lineStart, lineLength, new SimpleAttributeSet(), true);
		_colorizeTokens(content, lineStart, lineEnd);
	}

	/**
	 * Both branches return an offset past the current position, so the loop always advances.
	 */
	private void _colorizeTokens(String content, int current, int end)
	{
		while (current < end)
		{
			while (current < end && _isDelim(content.charAt(current)))
			{
				current++;
			}
			if (current < end)
			{
				if (content.charAt(current) == quoteChar) // quote
				{
					// get following quote
					current = _colorizeQuotes(content, current, end);
				}
				else
				{
					current = _colorizeKeywords(content, current, end);
				}
			}
		}		
	}
	
	/**
	 * Returns the offset one past the delimiter that ends the token. The 'x' defaults at the
	 * document bounds match no rule. Example: in "<a b>", "a" follows '<', gets the element style
	 * and sets isInElement; "b" follows a space, gets the attribute style, and, being followed by
	 * '>', clears isInElement.
	 */
	private int _colorizeKeywords(String content, int startOffset, int endOffset)
	{
		int tokenEnd = startOffset + 1;
		while (tokenEnd < endOffset && !_isDelim(content.charAt(tokenEnd)))
		{
			tokenEnd++;
		}

		String token = content.substring(startOffset, tokenEnd);

		char charBefore = 'x';
		if (startOffset-1 >= 0)
		{
			charBefore = content.charAt(startOffset - 1);
		}
		char charBehind = 'x';
		if (tokenEnd < content.length())
			charBehind = content.charAt(tokenEnd);
		
		if (charBefore == START_ELEMENT || charBefore == '/')
		{
			// element name
			setCharacterAttributes(startOffset, tokenEnd - startOffset, styleDefinitions.get(STYLE_ELEMENT_NAME), false);
			if (charBefore == START_ELEMENT)
				isInElement = true;
		}
		else if (charBefore == ' ' && isInElement)
		{
			// attribute name
			setCharacterAttributes(startOffset, tokenEnd - startOffset, styleDefinitions.get(STYLE_ATTRIBUTE_NAME), false);
		}
		if (charBehind == END_ELEMENT)
		{
			isInElement = false;
		}
		
		return tokenEnd + 1;
	}

	private boolean _isDelim(char character) {
		int len = delimeter.length();
		for (int i=0; i<len; i++)
		{
			if (delimeter.charAt(i) == character)
				return true;
		}
		return false;
	}

	/**
	 * When false, inserts and removes still change the text but leave existing attributes as they
	 * are.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
