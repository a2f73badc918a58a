package xmleditor.textedit;

import java.awt.Color;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * A styled document that recolours the lines touched by each insert or remove. It then rescans the
 * whole text for block comments.
 */
public class SyntaxHighlighter extends DefaultStyledDocument
{
  // Sets to hold various kinds of keywords
  private HashSet keywords1 = new HashSet();
  private HashSet keywords2 = new HashSet();
  private HashSet keywords3 = new HashSet();
  private HashSet keywords4 = new HashSet();

  // Styles for various kinds of keywords
  private MutableAttributeSet keyword1Style;
  private MutableAttributeSet keyword2Style;
  private MutableAttributeSet keyword3Style;
  private MutableAttributeSet keyword4Style;
  private MutableAttributeSet normalStyle;
  private MutableAttributeSet commentStyle;
  private MutableAttributeSet quoteStyle;

  // Various delimeters
  private String lineComment      = "//";
  private String blockCommentStart= "/*";
  private String blockCommentEnd  = "*/";
  private char   quoteChar        = '"';
  /**
   * Must be non-null before any text is inserted, because _isDelim reads it on every character.
   */
  private String delimeter;

  private Element root;
  /**
   * When true, the next update restyles from the edited line to the end of the document. It is
   * reset after each update.
   */
  private boolean reformat = false;

  public SyntaxHighlighter()
  {
    super();
    root = getDefaultRootElement();

    // Hookup predefined keywords
    _setupStyles();
    _setupSpotKeyWords();
  }

  //
  // Adds lower cased versions of all specified keywords to the keyword list.
  //
  private void addLowerCase() {
      HashSet [] kSets = {keywords1, keywords2, keywords3, keywords4};
      for (int i = 0; i < kSets.length; i++) {
          // The lower-case forms go into an array first. Adding to a HashSet while iterating it
          // throws ConcurrentModificationException.
          Iterator iter = kSets[i].iterator();
          String[] lcKeywords = new String[kSets[i].size ()];
          int x = 0;
          while (iter.hasNext ()) {
              // Both the original and the lower-case spellings stay in the set. A mixed-case token
              // such as "Drop" still does not match.
              lcKeywords[x++] = ((String)iter.next()).toLowerCase();
          }
          for (int m = 0; m < lcKeywords.length; m++) {
              kSets[i].add (lcKeywords[m]);
          }
      }
  }

  //
  // Setup various styles
  //
  private void _setupStyles() {

      keyword1Style = new SimpleAttributeSet();
      StyleConstants.setForeground(keyword1Style, new Color(0,0,128));
      StyleConstants.setBold(keyword1Style, true );

      keyword2Style = new SimpleAttributeSet();
      StyleConstants.setForeground(keyword2Style, new Color(102, 14, 122));
      StyleConstants.setBold(keyword2Style, true );

      keyword3Style = new SimpleAttributeSet();
      StyleConstants.setForeground(keyword3Style, new Color(00, 102, 102));
      StyleConstants.setBold(keyword3Style, true );

      keyword4Style = new SimpleAttributeSet();
      StyleConstants.setForeground(keyword4Style, new Color(102, 00, 0));
      StyleConstants.setBold(keyword4Style, true );

      normalStyle = new SimpleAttributeSet();
      StyleConstants.setForeground(normalStyle, Color.black);

      commentStyle = new SimpleAttributeSet();
      StyleConstants.setForeground(commentStyle, new Color(160,160,160));
      StyleConstants.setItalic(commentStyle,true);

      quoteStyle = new SimpleAttributeSet();
      StyleConstants.setForeground(quoteStyle, new Color(0,128,0));
      StyleConstants.setBold(quoteStyle, true );

  }

  //
  // Override to apply syntax highlighting after the document has been updated
  //
  public void insertString(int offset, String str, AttributeSet a) throws BadLocationException
  {
    // Such text can create or break a comment marker together with the characters next to it, so
    // later lines may change style.
    if (str.indexOf(blockCommentStart) >= 0 || str.indexOf(blockCommentEnd) >= 0 || str.startsWith("*") || str.endsWith("/"))
        reformat = true;
    super.insertString(offset, str, a);
    _updateAffectedRegion(offset, str.length());
  }

  //
  // Override to apply syntax highlighting after the document has been updated
  //
  public void remove(int offset, int length) throws BadLocationException
  {
    // Read before super.remove, because the text is gone afterwards.
    String str = getText(offset, length);
    if (str.indexOf(blockCommentStart) >= 0 || str.indexOf(blockCommentEnd) >= 0 || str.startsWith("*") || str.endsWith("/"))
        reformat = true;
    super.remove(offset, length);
    _updateAffectedRegion(offset, 0);
  }

  //
  // This determines the extent of the region affected by a content change, which is
  // necessarily a complete line.  We do it this way because tokens (such as block
  // comment delimeters) can be changed simply by typing other characters around them;
  // extending the region we repaint to span complete lines catches all of the cases.
  //
  private void _updateAffectedRegion(int offset, int length) throws BadLocationException
  {
    int startLine = root.getElementIndex(offset);
    int endOffset = getLength();
    // Without reformat, only the lines from offset to offset+length are restyled. For example,
    // inserting 4 characters at 10 covers lines containing offsets 10 to 14.
    if (!reformat) endOffset = offset+length;
    int endLine   = root.getElementIndex( endOffset );

    // Fetched after the change, so offsets match the current document.
    String content = getText(0, getLength());

    // Colorize all of the affected lines
    for(int i=startLine; i<=endLine; i++ )
      _colorizeLine( content, i );

    // Scan for and process any block comments
    _handleComments( content );
    reformat = false;
  }

  //
  // In this method we find and display any (possibly multi-line) block comments
  // in the document, ignoring block comment starts that directly follow a slash.
  //
  private void _handleComments( String content )
  {
    int bcStart = 0;

    do {
      // First, find any comment starts on the line
      boolean blockStartFound = false;
      do {
          bcStart = content.indexOf(blockCommentStart, bcStart);

          // Ignore block comments inside line comments
          if (bcStart > 0 && content.charAt(bcStart - 1) == '/') {
            bcStart = content.indexOf('\n', bcStart);
          } else {
            blockStartFound = true;
          }
      } while (bcStart > 0 && blockStartFound == false);

      // Process all of the block comments in this document
      if( bcStart >= 0 )
      {
        // Find the next block close marker
        int bcEnd = content.indexOf(blockCommentEnd, bcStart);
        // With no closing marker, the comment runs to the end of the document.
        if( bcEnd < 0 ) // Unterminated block extends to the end of the document
          bcEnd = content.length();

        // Colorize the entire comment.
        setCharacterAttributes(bcStart, bcEnd-bcStart+2, commentStyle, true);

        // Position next search after the block we just found
        bcStart = bcEnd;
      }
      // Process all block comments
    } while( bcStart > 0 );
  }

  // This function finds and properly styles all elements of a particular line
  // in the document.
  private void _colorizeLine(String content, int line)
  {
    int lineStart = root.getElement(line).getStartOffset();
    // getEndOffset is exclusive and includes the newline, so the -1 leaves the newline out. For
    // "ab\n" at 0, lineEnd is 2 and lineLength is 2.
    int lineEnd   = root.getElement(line).getEndOffset() - 1;
    int lineLength= lineEnd - lineStart;

    // Set overall line style for normal text
    setCharacterAttributes(lineStart, lineLength, normalStyle, true);

    // Locate and make note of any line comments
    int lineCommentIndex = content.indexOf(lineComment,lineStart);
    if( lineCommentIndex > -1 && lineCommentIndex < lineEnd )
    {
      // replace=false layers comment attributes over the normal style set above.
      setCharacterAttributes(lineCommentIndex,
            lineEnd-lineCommentIndex+1, commentStyle, false );
      // Tokens are coloured only in the part before the line comment.
      lineEnd = lineCommentIndex - 1;
    }

    // Do the token colorizing, which can alter the font style
    _colorizeTokens( content, lineStart, lineEnd );
  }

  //
  // Handles the parsing and colorization of the actual code text.
  //
  private void _colorizeTokens( String content, int current, int end )
  {
    // Colorize all of the tokens in the line we were given
    while( current < end )
    {
      // Advance to the beginning of the next token (usually a space)
      while(current < end && _isDelim(content.charAt(current)) )
        ++current;

      if( current < end )
      {
        if( content.charAt(current) == quoteChar )
          // Quoted string
          current = _colorizeQuotes(content, current, end);
        else
          // Token
          current = _colorizeKeywords(content,current,end);
      }
    }
    return;
  }

  //
  // Colorizes keywords in the passed line from startOffset to endOffset
  //
  private int _colorizeKeywords(String content, int startOffset, int endOffset)                              {
    // Colorize a token which is not a comment or quoted string
    int tokenEnd = startOffset+1;
    // The first character is always part of the token, because the caller has already skipped
    // delimiters.
    while( tokenEnd < endOffset && !_isDelim(content.charAt(tokenEnd)) )
      ++tokenEnd;
    String token = content.substring(startOffset,tokenEnd);

    // Determine correct style
    if( keywords1.contains(token) )
      setCharacterAttributes(startOffset, tokenEnd-startOffset, keyword1Style, false);
    else if( keywords2.contains(token) )
      setCharacterAttributes(startOffset, tokenEnd-startOffset, keyword2Style, false);
    else if( keywords3.contains(token) )
      setCharacterAttributes(startOffset, tokenEnd-startOffset, keyword3Style, false);
    else if( keywords4.contains(token) )
      setCharacterAttributes(startOffset, tokenEnd-startOffset, keyword4Style, false);

    // The +1 skips the delimiter that ended the token.
    return tokenEnd+1;
  }

  //
  // Finds and does the colorization for quoted strings in the passed line.
  //
  private int _colorizeQuotes( String content, int start, int end )
  {
    // Looks for first occurrence of quote marker on line
    int index = content.indexOf(quoteChar, start+1);
    if( index >= 0 && index < end )
      end = index;

    // Style the quoted string
    setCharacterAttributes(start, end-start+1, quoteStyle, false);
    // Continues after the closing quote.
    return end + 1;
  }

  //
  // Returns whether the passed character is a delimeter
  //
  private boolean _isDelim( char character )
  {
    int len = delimeter.length();

    for( int i=0; i<len; i++ )
    {
      if( delimeter.charAt(i) == character )
          return true;
    }
    return false;
  }

  //
  // Sets up SQL keywords
  //
  private void _setupSQLKeyWords()
  {
    // Replaces any delimiters set earlier.
    delimeter = "\n\r\t ,;()";

    // Hookup a list of SQL keywords
    keywords1.add("DROP");
    keywords1.add("ADD");
    keywords1.add("CREATE");
    keywords1.add("ALTER");

    keywords2.add("CHARACTER");
    keywords2.add("INTEGER");
    keywords2.add("DECIMAL");
    keywords2.add("CONSTRAINT");
    keywords2.add("PRIMARY");
    keywords2.add("FOREIGN");
    keywords2.add("REFERENCES");
    keywords2.add("ON");
    keywords2.add("DELETE");
    keywords2.add("UPDATE");
    keywords2.add("KEY");

    keywords3.add("NOT");
    keywords3.add("NULL");
    keywords3.add("WITH");
    keywords3.add("DEFAULT");

    keywords4.add("CASCADE");
    keywords4.add("RESTRICT");
    keywords4.add("TABLE");
  }

  //
  // Sets up SpOt delimeters
  //
  private void _setupSpotKeyWords()
  {
    delimeter = "\n\r\t ,;+-<>=(){}[]/!|&"; // & to handle '&&'
  }



}
