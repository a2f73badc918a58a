/*
 * Replacement for a class of the missing third-party component (salma-hayek's e.ptextarea, repackaged as
 * xmleditor.textedit2.ptextarea), written from the project's calls.
 */
package xmleditor.textedit2.ptextarea;

import java.util.Arrays;

import javax.swing.text.Segment;

import xmleditor.misc.Config;

/**
 * Kind of text shown in a PTextArea: XML gets the syntax colours of the options, plain text none.
 */
public enum FileType {
    XML, PLAIN_TEXT;

    /**
     * Scanner state at the start of the document.
     */
    static final int TEXT = 0;
    private static final int TAG_NAME = 1, TAG = 2, VALUE_DQ = 3, VALUE_SQ = 4, COMMENT = 5, CDATA = 6,
            PI_TARGET = 7, PI = 8, DECLARATION = 9;

    /**
     * Styles the scanner gives, indices into Config.colorsSyntaxPStyle.
     */
    private static final byte NAME = 0, CONTENT = 1, ATTR_NAME = 2, ATTR_VALUE = 3, COMMENTS = 4, CDATA_SECTION = 5;

    /**
     * Sets the colours of this file type on the text area. The options' colours are read anew on every call,
     * so changes made in the options show.
     */
    public void configureTextArea(PTextArea textArea) {
        textArea.setStyles(this == XML ? Config.colorsSyntaxPStyle.clone() : null);
    }

    /**
     * Scans XML text that starts in the given scanner state.
     *
     * @param styles if not null, receives the style of each character of text
     * @return the scanner state after text
     */
    static int scanXml(Segment text, int state, byte[] styles) {
        char[] a = text.array;
        int end = text.offset + text.count;
        for (int i = text.offset; i < end; ) {
            char c = a[i];
            int length = 1;
            byte style;
            switch (state) {
            case TEXT:
                if (c != '<') {
                    style = CONTENT;
                } else if (startsWith(a, i, end, "<!--")) {
                    length = 4;
                    style = COMMENTS;
                    state = COMMENT;
                } else if (startsWith(a, i, end, "<![CDATA[")) {
                    length = 9;
                    style = CDATA_SECTION;
                    state = CDATA;
                } else if (startsWith(a, i, end, "<?")) {
                    length = 2;
                    style = NAME;
                    state = PI_TARGET;
                } else if (startsWith(a, i, end, "<!")) {
                    length = 2;
                    style = NAME;
                    state = DECLARATION;
                } else {
                    length = startsWith(a, i, end, "</") ? 2 : 1;
                    style = NAME;
                    state = TAG_NAME;
                }
                break;
            case COMMENT:
                style = COMMENTS;
                if (startsWith(a, i, end, "-->")) {
                    length = 3;
                    state = TEXT;
                }
                break;
            case CDATA:
                style = CDATA_SECTION;
                if (startsWith(a, i, end, "]]>")) {
                    length = 3;
                    state = TEXT;
                }
                break;
            case PI_TARGET:
            case PI:
                // as in the tree: target and delimiters like a tag name, the data like text
                if (startsWith(a, i, end, "?>")) {
                    length = 2;
                    style = NAME;
                    state = TEXT;
                } else if (state == PI_TARGET && !Character.isWhitespace(c)) {
                    style = NAME;
                } else {
                    style = CONTENT;
                    state = PI;
                }
                break;
            case DECLARATION:
                style = NAME;
                if (c == '>') {
                    state = TEXT;
                }
                break;
            case VALUE_DQ:
            case VALUE_SQ:
                if (c == (state == VALUE_DQ ? '"' : '\'')) {
                    style = ATTR_NAME;
                    state = TAG;
                } else {
                    style = ATTR_VALUE;
                }
                break;
            default: // TAG_NAME, TAG
                if (c == '>' || startsWith(a, i, end, "/>")) {
                    length = c == '>' ? 1 : 2;
                    style = NAME;
                    state = TEXT;
                } else if (state == TAG_NAME && !Character.isWhitespace(c)) {
                    style = NAME;
                } else {
                    // attribute name, '=' and the quotes
                    style = ATTR_NAME;
                    state = c == '"' ? VALUE_DQ : c == '\'' ? VALUE_SQ : TAG;
                }
            }
            if (styles != null) {
                Arrays.fill(styles, i - text.offset, i - text.offset + length, style);
            }
            i += length;
        }
        return state;
    }

    private static boolean startsWith(char[] a, int i, int end, String s) {
        if (i + s.length() > end) {
            return false;
        }
        for (int k = 0; k < s.length(); k++) {
            if (a[i + k] != s.charAt(k)) {
                return false;
            }
        }
        return true;
    }
}
