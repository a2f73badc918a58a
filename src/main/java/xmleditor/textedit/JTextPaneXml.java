package xmleditor.textedit;

import java.awt.Font;

import javax.swing.JTextPane;

import xmleditor.ObjectMaster;
import xmleditor.misc.Config;

/**
 * Text manipulation class customized for XML
 */
public class JTextPaneXml extends JTextPane {

    ObjectMaster om = null;

    int STATE_ELEMENT = 0;
    int STATE_DEFAULT = 1;

    String text;

    int state = STATE_DEFAULT;


    /**
     * Tracks the viewport width if line wrapping is enabled
     */
    @Override
    public boolean getScrollableTracksViewportWidth() {
        // The setting is read on every layout call, so a change to wrapLines applies at the next
        // relayout.
        boolean wrapLines = Config.getBooleanProperty("wrapLines", false);
        return wrapLines;
    }    
    
    
    /**
     * Constructor
     */
    public JTextPaneXml(ObjectMaster om) {
        super(new SyntaxHighlighter2());
        this.om = om;
        init();
    }


    /**
     * Sets the text pane options
     */
    private void init() {
        // Uses the default font size plus two points, in Monospaced.
        Font font = new Font("Monospaced", Font.PLAIN, this.getFont().getSize() + 2);
        changeFont(font);
    }

    
    /**
     * Return the line number the caret is in
     */
    public int getLineSelected() {
        int caret = getCaretPosition();
        int index = 0;
        String[] lines = getText().split("\n");
        
        int i = 0;
        for (String line : lines) {
            index += line.length() + 1;
            if (index > caret) return i;
            i++;
        }
        // Reached when the caret is past every counted line. split drops trailing empty lines, so
        // a caret after a final newline gives -1.
        return -1;
    }
    

    /**
     * Sets the font and invalidates the textpane
     */
    public void changeFont(Font font) {
        int borderOfJTextPane = 3;
        setFont(font);
        getFontMetrics(font);
        invalidate();
    }


}
